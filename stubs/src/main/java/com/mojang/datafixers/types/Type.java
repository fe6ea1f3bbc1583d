// Stand-in for DataFixerUpper com.mojang.datafixers.types.Type (the library cannot be had here); only named as a parameter type.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
