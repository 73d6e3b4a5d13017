// Stand-in for DataFixerUpper's Type: plain replacement, see README.
package com.mojang.datafixers.types;

/**
 * A data-fixer type. The stand-in runs no data fixers; it only exists for the signatures that
 * take one (BlockEntityType.Builder.build).
 */
public abstract class Type<A> {
}
