package com.zenletia.sdk.base.util;

import android.text.TextUtils;

import com.google.X.E_2;
import com.google.X.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonNode {
    private static JsonNode emptyInstance;
    private m element;

    public JsonNode(m elm) {
        element = elm;
    }

    private static JsonNode empty() {
        if (emptyInstance == null) {
            synchronized (JsonNode.class) {
                if (emptyInstance == null) {
                    emptyInstance = new JsonNode(null);
                }
            }
        }

        return emptyInstance;
    }

    public static JsonNode parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                com.google.X.p parser = new com.google.X.p();
                m element = parser.o(json, m.class);
                return new JsonNode(element);
            } catch (Exception e) {
                // parse failed
            }
        }

        return empty();
    }

    public List<JsonEntry> getChildren() {
        if (element != null && element.l()) {
            Set<Map.Entry<String, m>> entry = element.Y().q();
            if (entry != null && entry.size() > 0) {

                List<JsonEntry> its = new ArrayList<JsonEntry>(entry.size());
                JsonNode jn;
                for(Map.Entry<String, m> it : entry) {
                    jn = new JsonNode(it.getValue());
                    its.add(new JsonEntry(it.getKey(), jn));
                }
                return its;
            }
        }
        return null;
    }

    public Integer asInteger() {
        try {
            if (element != null && element.M()) {
                return element.y().D();
            } else {
                return null;
            }
        } catch (Exception er) {
            return null;
        }
    }

    public float asFloat(float def) {
        try {
            if (element != null && element.M()) {
                return element.y().n();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public int asInt(int def) {
        try {
            if (element != null && element.M()) {
                return element.y().D();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public long asLong(long def) {
        try {
            if (element != null && element.M()) {
                return element.y().Z();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public boolean isPresent() {
        return element != null;
    }

    public boolean asBoolean(boolean def) {
        try {
            if (element != null && element.M()) {
                return element.y().H();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public int size() {
        if (element != null) {
            if (element.R()) return element.p().q();
            else if (element.l()) return element.Y().E();
        }
        return 0;
    }

    public JsonNode getChildAt(int index) {
        if (element != null && element.R()) {
            m child = element.p().o(index);
            if(child != null) return new JsonNode(child);
        }
        return empty();
    }

    public JsonNode getChild(String name) {
        if (element != null && element.l()) {
            m child = element.Y().o(name);
            if(child != null) return new JsonNode(child);
        }

        return empty();
    }

    @Override
    public String toString() {
        return element != null ? element.toString() : E_2.o.toString();
    }

    public String asString() {
        try {
            if (element != null && element.M()) {
                return element.y().v();
            } else {
                return null;
            }
        } catch (Exception er) {
            return null;
        }
    }

    public static class JsonEntry {
        private String key;
        private JsonNode node;
        public JsonEntry(String key, JsonNode val) {
            this.key = key;
            this.node = val;
        }

        public String getKey() {
            return key;
        }

        public JsonNode getNode() {
            return node;
        }
    }
}
