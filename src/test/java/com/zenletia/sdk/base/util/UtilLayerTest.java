package com.zenletia.sdk.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.database.BaseDbPlugin;
import com.zenletia.sdk.base.database.DbHelper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilLayerTest {

    @Test
    public void jsonNodeReadsPresentAndMissingValues() {
        JsonNode root = JsonNode.parse("{\"a\":{\"n\":7,\"f\":1.5,\"s\":\"x\",\"b\":true},\"list\":[1,2,3]}");
        JsonNode a = root.getChild("a");
        assertEquals(7, a.getChild("n").asInt(0));
        assertEquals(1.5f, a.getChild("f").asFloat(0f), 0f);
        assertEquals("x", a.getChild("s").asString());
        assertTrue(a.getChild("b").asBoolean(false));
        assertEquals(4, a.size());
        assertEquals(4, a.getChildren().size());
        assertEquals(3, root.getChild("list").size());
        assertEquals(2, root.getChild("list").getChildAt(1).asInt(0));
        // missing and mistyped values fall back to the default
        assertFalse(root.getChild("nope").getChild("deeper").isPresent());
        assertEquals(9, a.getChild("s").asInt(9));
        assertNull(a.asString());
        assertFalse(JsonNode.parse("{not json").isPresent());
    }

    @Test
    public void encodedTextDecodesAndMd5IsHex() {
        String encoded = GameServer.encode("{\"data\":[\"ü\"]}", SdkConstants.getAKey(), SdkConstants.getBKey());
        assertEquals("{\"data\":[\"ü\"]}", EncodeUtils.decode(encoded));
        assertEquals("", EncodeUtils.decode(""));
        assertEquals("http://log.zenletia.example/upload.php", EncodeUtils.decode(SdkConstants.getUploadLogUrl()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodeUtils.md5("abc"));
    }

    @Test
    public void queryBuilderBuildsUrlsAndSignsSortedParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2 3");
        params.put("a", "&");
        assertEquals("http://h/p?b=2+3&a=%26", QueryBuilder.buildUrl("http://h/p", params));
        assertEquals("http://h/p?x=1&b=2+3&a=%26", QueryBuilder.buildUrl("http://h/p?x=1", params));
        assertEquals("http://h/p?x=1&b=2+3&a=%26", QueryBuilder.buildUrl("http://h/p?x=1&", params));

        ApiVersion.getInstance().init(RuntimeEnvironment.getApplication());
        QueryBuilder.signParams(params);
        assertEquals(EncodeUtils.md5("a=>&&b=>2 3&zenletia-secret"), params.get("access_token"));
    }

    static class LogPluginForTest extends BaseDbPlugin {
        final SqliteTable<LogData> table = new SqliteTable<>(LogData.class, null);
        final List<String> upgrades = new ArrayList<>();

        LogPluginForTest(int version) {
            super("test_logs", version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            table.createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrades.add(oldVersion + "->" + newVersion);
        }
    }

    @Test
    public void sqliteTableStoresQueriesUpdatesAndDeletesThroughDbHelper() {
        DbHelper helper = new DbHelper("util_test.db", 1);
        helper.open(RuntimeEnvironment.getApplication());
        final LogPluginForTest plugin = new LogPluginForTest(1);
        helper.register(plugin);
        final SqliteTable<LogData> t = plugin.table;
        helper.run(db -> {
            for (int level = 1; level <= 3; level++) {
                LogData row = new LogData();
                row.level = level;
                row.content = "log" + level;
                t.insert(db, row);
            }
            return null;
        });
        SQLiteDatabase db = helper.getHelper().getWritableDatabase();
        List<LogData> urgent = t.query(db, 10, 0, t.bean.level, t.compare(">=", 2));
        assertEquals(2, urgent.size());
        long id = urgent.get(0).id;
        t.update(db, id, t.bean.content, "changed");
        assertEquals("changed", t.query(db, 1, 0, t.bean.id, id).get(0).content);
        t.delete(db, t.bean.id, new long[]{id});
        assertEquals(2, t.query(db, 0, 0).size());

        // a plugin registered again with a higher version is upgraded once
        LogPluginForTest newer = new LogPluginForTest(2);
        helper.register(newer);
        helper.register(new LogPluginForTest(2));
        assertEquals(List.of("1->2"), newer.upgrades);
    }

    @Test
    public void writeBeforeOpenLeavesTheLockFreeForOtherThreads() throws Exception {
        DbHelper helper = new DbHelper("util_unopened.db", 1);
        assertThrows(NullPointerException.class, () -> helper.run(db -> null));
        helper.open(RuntimeEnvironment.getApplication());
        Thread other = new Thread(() -> helper.run(db -> null));
        other.setDaemon(true);
        other.start();
        other.join(5000);
        assertFalse(other.isAlive());
    }

    @Test
    public void pluginWhoseCreateThrowsLeavesNoTransactionOpen() {
        DbHelper helper = new DbHelper("util_broken.db", 1);
        helper.open(RuntimeEnvironment.getApplication());
        BaseDbPlugin broken = new BaseDbPlugin("broken", 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                throw new IllegalStateException("create failed");
            }
        };
        assertThrows(IllegalStateException.class, () -> helper.register(broken));
        assertFalse(helper.getHelper().getWritableDatabase().inTransaction());
    }
}
