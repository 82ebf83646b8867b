/*
 * Element type for this language's tokens or nodes, identified by a debug name.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupElementType extends IElementType {
  public EmbeddedMarkupElementType(@NotNull @NonNls String debugName) {
    // Binds the type to the language object from getInstance, so every instance made here reports
    // that language.
    super(debugName, EmbeddedMarkupLanguage.getInstance());
  }
}
