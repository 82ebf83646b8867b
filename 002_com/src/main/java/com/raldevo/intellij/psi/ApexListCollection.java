/*
 * List collection type node whose type parameters element may be null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexListCollection extends ApexListCollectionExt {

  @Nullable
  ApexTypeParameters getTypeParameters();

}
