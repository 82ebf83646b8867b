/*
 * Map type node, whose type parameters are null when none were parsed.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexMapCollection extends ApexMapCollectionExt {

  @Nullable
  ApexTypeParameters getTypeParameters();

}
