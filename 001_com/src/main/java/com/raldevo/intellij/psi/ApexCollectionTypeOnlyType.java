/*
 * Narrows ApexType for a type written as a bare collection type: the collection part is declared
 * never null, while the array bounds may be absent.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexCollectionTypeOnlyType extends ApexType {

    @Override
    @Nullable
    ApexArrayBounds getArrayBounds();

    @Override
    @NotNull
    ApexCollectionType getCollectionType();

}
