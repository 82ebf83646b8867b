/*
 * Element type that records the embedded markup language on each token or node type built through
 * it, so the parser's types all answer to one language.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupElementType extends IElementType {

    /**
     * The debug name appears only in diagnostics and toString output, so it need not be unique.
     */
    public EmbeddedMarkupElementType(@NotNull @NonNls String debugName) {
        // Passing the language singleton here is what makes getLanguage() on every instance of
        // this class report the embedded markup language.
        super(debugName, EmbeddedMarkupLanguage.INSTANCE);
    }

}
