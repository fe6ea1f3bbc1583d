// Stand-in for DataFixerUpper com.mojang.serialization.DynamicOps (the library cannot be had here).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

// Maps are read and written as String-keyed maps (stand-in simplification of DFU's MapLike).
public interface DynamicOps<T> {
    T createNumeric(Number n);

    T createBoolean(boolean b);

    T createString(String s);

    T createList(Stream<T> elements);

    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);
}
