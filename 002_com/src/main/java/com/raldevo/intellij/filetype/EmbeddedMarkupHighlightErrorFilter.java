/*
 * Hides HTML error highlights in files viewed through EmbeddedMarkupFileViewProvider when a
 * FORMULA_OPEN token causes them, since a formula inside markup would otherwise read as broken
 * HTML.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.highlighting.TemplateLanguageErrorFilter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class EmbeddedMarkupHighlightErrorFilter extends TemplateLanguageErrorFilter {
    public EmbeddedMarkupHighlightErrorFilter() {
        super(TokenSet.create(new IElementType[]{EmbeddedMarkupTypes.FORMULA_OPEN}), EmbeddedMarkupFileViewProvider.class, new String[]{EmbeddedMarkupLanguage.getInstance().getDisplayName()});
    }
}
