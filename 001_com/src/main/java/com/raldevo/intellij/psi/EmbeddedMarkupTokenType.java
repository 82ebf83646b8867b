/*
 * Element type for embedded markup tokens, bound to that language's singleton and carrying only a
 * debug name.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.psi.tree.IElementType;

public class EmbeddedMarkupTokenType extends IElementType {
    public EmbeddedMarkupTokenType(String debugName) {
        super(debugName, EmbeddedMarkupLanguage.INSTANCE);
    }
}
