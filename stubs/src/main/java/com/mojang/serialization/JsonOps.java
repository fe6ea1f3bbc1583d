// Stand-in for DataFixerUpper com.mojang.serialization.JsonOps (the library cannot be had here).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }

    public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }

    public JsonElement createString(String s) { return new JsonPrimitive(s); }

    public JsonElement createList(Stream<JsonElement> elements) {
        JsonArray a = new JsonArray();
        elements.forEach(a::add);
        return a;
    }

    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::add);
        return o;
    }

    public DataResult<Number> getNumberValue(JsonElement e) {
        if (e instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
        if (e instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + e);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement e) {
        if (e instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        if (e instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + e);
    }

    public DataResult<String> getStringValue(JsonElement e) {
        return e instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + e);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement e) {
        if (!(e instanceof JsonArray a)) return DataResult.error(() -> "Not a json array: " + e);
        Stream.Builder<JsonElement> b = Stream.builder();
        a.forEach(b);
        return DataResult.success(b.build());
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement e) {
        if (!(e instanceof JsonObject o)) return DataResult.error(() -> "Not a json object: " + e);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        // JSON null values are kept here. DataFixerUpper's JsonOps treats them as absent, so there
        // a null field reads as missing rather than failing to parse.
        o.entrySet().forEach(en -> m.put(en.getKey(), en.getValue()));
        return DataResult.success(m);
    }

    @Override
    public String toString() { return "JSON"; }
}
