/*
 * Wraps a Gson JsonElement so callers can walk parsed JSON without null checks or exceptions. A
 * missing or mismatched value becomes a shared empty node whose element is null. The typed
 * accessors then return null or the caller's default, so a chain such as
 * parse(s).getChild("a").getChildAt(0).asInt(0) fails only on an out-of-range array index.
 */
package com.zenletia.sdk.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonNode {
    /**
     * Shared node with a null element, created on first use by empty().
     */
    private static JsonNode emptyInstance;
    private JsonElement element;

    public JsonNode(JsonElement elm) {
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

    /**
     * A null or empty string, or text that Gson cannot parse, yields the empty node instead of an
     * exception.
     */
    public static JsonNode parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson parser = new Gson();
                JsonElement element = parser.fromJson(json, JsonElement.class);
                return new JsonNode(element);
            } catch (Exception e) {
                // parse failed
            }
        }

        return empty();
    }

    /**
     * Returns null, not an empty list, when the node is not an object or the object has no
     * members; entries keep the object's iteration order.
     */
    public List<JsonEntry> getChildren() {
        if (element != null && element.isJsonObject()) {
            Set<Map.Entry<String, JsonElement>> entries = element.getAsJsonObject().entrySet();
            if (entries != null && entries.size() > 0) {

                List<JsonEntry> its = new ArrayList<JsonEntry>(entries.size());
                for(Map.Entry<String, JsonElement> it : entries) {
                    its.add(new JsonEntry(it.getKey(), new JsonNode(it.getValue())));
                }
                return its;
            }
        }
        return null;
    }

    /**
     * Any primitive is converted: the string "12" gives 12, while "abc" or true makes Gson throw,
     * and that becomes null.
     */
    public Integer asInteger() {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsInt();
            } else {
                return null;
            }
        } catch (Exception er) {
            return null;
        }
    }

    /**
     * Follows the asInteger pattern but returns the caller's default instead of null for a missing
     * node, an object, an array or an unconvertible primitive.
     */
    public float asFloat(float def) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsFloat();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public int asInt(int def) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsInt();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    public long asLong(long def) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsLong();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    /**
     * Also true for an explicit JSON null, because Gson stores it as a non-null JsonNull element.
     */
    public boolean isPresent() {
        return element != null;
    }

    public boolean asBoolean(boolean def) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsBoolean();
            } else {
                return def;
            }
        } catch (Exception er) {
            return def;
        }
    }

    /**
     * Counts array elements or object members; primitives, JSON null and the empty node all give
     * 0.
     */
    public int size() {
        if (element != null) {
            if (element.isJsonArray()) return element.getAsJsonArray().size();
            else if (element.isJsonObject()) return element.getAsJsonObject().size();
        }
        return 0;
    }

    public JsonNode getChildAt(int index) {
        if (element != null && element.isJsonArray()) {
            // Gson throws for an index outside 0 to size()-1, and that exception is not caught
            // here.
            JsonElement child = element.getAsJsonArray().get(index);
            if(child != null) return new JsonNode(child);
        }
        return empty();
    }

    public JsonNode getChild(String name) {
        if (element != null && element.isJsonObject()) {
            // A missing key yields the empty node; a key mapped to JSON null yields a present node
            // whose typed accessors return their defaults.
            JsonElement child = element.getAsJsonObject().get(name);
            if(child != null) return new JsonNode(child);
        }

        return empty();
    }

    @Override
    public String toString() {
        // The empty node prints as the JSON text null.
        return element != null ? element.toString() : JsonNull.INSTANCE.toString();
    }

    public String asString() {
        try {
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().getAsString();
            } else {
                return null;
            }
        } catch (Exception er) {
            return null;
        }
    }

    /**
     * Key and child node pair, as produced by getChildren.
     */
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
