package com.zenletia.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

/** The game-server stand-in that the tests run against, and waiting for what the SDK does. */
public final class TestServer {
    private static GameServer server;

    private TestServer() {
    }

    public static synchronized GameServer get() throws Exception {
        if (server == null) {
            server = new GameServer(0);
            server.start();
            server.proxyHere();
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
