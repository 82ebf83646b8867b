/*
 * PSI node for a set collection that adds optional type parameters to the getter inherited from
 * ApexSetCollectionExt.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexSetCollection extends ApexSetCollectionExt {

  @Nullable
  ApexTypeParameters getTypeParameters();

}
