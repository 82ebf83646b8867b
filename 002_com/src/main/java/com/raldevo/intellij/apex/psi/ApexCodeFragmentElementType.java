/*
 * Element type for Apex code fragments. The constructor fixes the language to
 * ApexLanguage.INSTANCE, so callers supply only a non-null debug name.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.psi.impl.source.tree.ICodeFragmentElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexCodeFragmentElementType extends ICodeFragmentElementType {

  public ApexCodeFragmentElementType(@NotNull @NonNls String debugName) {
    super(debugName, ApexLanguage.INSTANCE);
  }
}
