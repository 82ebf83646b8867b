/*
 * Hides error highlights that the template-data HTML layer raises around FORMULA_OPEN tokens. The
 * filter applies only to files whose view provider is EmbeddedMarkupFileViewProvider and to the
 * embedded-markup language's display name.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.highlighting.TemplateLanguageErrorFilter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class EmbeddedMarkupHighlightErrorFilter extends TemplateLanguageErrorFilter {
  public EmbeddedMarkupHighlightErrorFilter() {
    super(TokenSet.create(new IElementType[] { (IElementType)EmbeddedMarkupTypes.FORMULA_OPEN }), EmbeddedMarkupFileViewProvider.class, new String[] { EmbeddedMarkupLanguage.INSTANCE.getDisplayName() });
  }
}
