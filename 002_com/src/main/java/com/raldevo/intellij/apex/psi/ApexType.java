/*
 * Describes a type reference node with four optional parts: array bounds, a collection type, a
 * declared type and a primitive type, each of which may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexType extends ApexTypeExt {

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexCollectionType getCollectionType();

  @Nullable
  ApexDeclaredType getDeclaredType();

  @Nullable
  ApexPrimitiveType getPrimitiveType();

}
