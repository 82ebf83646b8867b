/*
 * Lists the four Apex access levels, pairing each constant with the ApexTypes element type of its
 * keyword and giving its lowercase source spelling.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.tree.IElementType;

public enum ApexDeclaration$Visibility {

  /**
   * Declaration order fixes ordinal() and compareTo(), so reordering these constants changes any
   * code that relies on them.
   */
  PRIVATE(ApexTypes.PRIVATE),
  PROTECTED(ApexTypes.PROTECTED),
  PUBLIC(ApexTypes.PUBLIC),
  GLOBAL(ApexTypes.GLOBAL);

  private final IElementType elementType;

  ApexDeclaration$Visibility(final IElementType elementType) {
    this.elementType = elementType;
  }

  public final IElementType getElementType() {
    return elementType;
  }

  /**
   * Built from the constant name, e.g. PROTECTED gives "protected"; toLowerCase() without a Locale
   * uses the default locale.
   */
  public final String getPreferredForm() {
    return name().toLowerCase();
  }

}
