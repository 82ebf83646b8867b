/*
 * Creates leaf nodes for the embedded markup syntax tree: FORMULA tokens become outer-language
 * elements, and every other token type falls back to the default ASTFactory leaf.
 */
package com.raldevo.intellij.embeddedMarkup.parser;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElementImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAstFactory extends ASTFactory{

    @Nullable
    @Override
    public LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
        if (type == EmbeddedMarkupTypes.FORMULA) {
            // Wrapping formula text as an outer-language element marks it as content that belongs
            // to another language layered over this file.
            return new OuterLanguageElementImpl(type, text);
        }
        return super.createLeaf(type, text);
    }
}
