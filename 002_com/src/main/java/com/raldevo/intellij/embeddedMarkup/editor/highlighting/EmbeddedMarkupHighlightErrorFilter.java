/*
 * Configures the platform's template-language error filter for embedded markup: errors from the
 * outer template data language are suppressed next to a FORMULA_OPEN token, only in files backed
 * by EmbeddedMarkupFileViewProvider.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileViewProvider;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.highlighting.TemplateLanguageErrorFilter;
import com.intellij.psi.tree.TokenSet;

public class EmbeddedMarkupHighlightErrorFilter extends TemplateLanguageErrorFilter {
    public EmbeddedMarkupHighlightErrorFilter() {
        super(
                TokenSet.create(EmbeddedMarkupTypes.FORMULA_OPEN),
                EmbeddedMarkupFileViewProvider.class,
                EmbeddedMarkupLanguage.INSTANCE.getDisplayName()
        );
    }
}
