/*
 * PSI node for a type reference. Its primitive, collection or declared part and its array bounds
 * are each nullable.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexType extends ApexTypeExt{

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexCollectionType getCollectionType();

  @Nullable
  ApexDeclaredType getDeclaredType();

  @Nullable
  ApexPrimitiveType getPrimitiveType();

}
