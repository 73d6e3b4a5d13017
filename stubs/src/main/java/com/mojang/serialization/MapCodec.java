// Stand-in for Mojang DataFixerUpper's MapCodec: plain replacement, see README (no serialization ops;
// a codec here only names how a value is rebuilt).
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public String toString() {
                return "UnitCodec[" + value.get() + "]";
            }
        };
    }
}
