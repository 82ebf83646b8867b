/*
 * A collection type node with optional list, map and set collection children; any of the three
 * getters may return null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexCollectionType extends ApexCollectionTypeExt {

  @Nullable
  ApexListCollection getListCollection();

  @Nullable
  ApexMapCollection getMapCollection();

  @Nullable
  ApexSetCollection getSetCollection();

}
