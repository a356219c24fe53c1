/*
 * Reads a file or stream fully into a UTF-8 string through one 2048-byte buffer held by the
 * instance, so concurrent reads on one instance share it. readFile delegates to readStream,
 * rethrows IOException unchecked and closes the file quietly.
 */
package com.zenletia.sdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    private byte[] buffer = new byte[2048];

    public String readFile(File file) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return readStream(stream);
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        } finally {
            closeQuietly(stream);
        }
    }

    public String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int n;
            while ((n = stream.read(buffer)) >= 0) {
                if (n > 0) {
                    outputStream.write(buffer, 0, n);
                }
            }
            // Decoding waits until all bytes are collected, so multi-byte characters split across
            // reads stay intact.
            byte[] bytes = outputStream.toByteArray();
            return new String(bytes, "utf-8");
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is allowed because readFile passes null when opening the file failed.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
