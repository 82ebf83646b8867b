/*
 * Exposes a set-collection node's optional type parameters and its set element.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexSetCollection extends ApexSetCollectionExt {

  @Nullable
  ApexTypeParameters getTypeParameters();

}
