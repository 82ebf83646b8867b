/*
 * Element type for lexer tokens; each instance is registered under the embedded markup language
 * with the debug name it is given.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.intellij.psi.tree.IElementType;

public class EmbeddedMarkupTokenType extends IElementType {

    public EmbeddedMarkupTokenType(String debugName) {
        super(debugName, EmbeddedMarkupLanguage.INSTANCE);
    }
}
