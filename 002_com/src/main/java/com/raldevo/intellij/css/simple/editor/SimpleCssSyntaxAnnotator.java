/*
 * Configures the inherited embedded-file-type annotator for CSS. It passes the CSS file type,
 * IcCssUtil::isStyleTag and CSS_ATTRIBUTE_NAME_FILTER to the base constructor, which does all the
 * annotating.
 */
package com.raldevo.intellij.css.simple.editor;

import com.raldevo.intellij.common.simple.editor.highlighting.EmbeddedCustomFileTypeSyntaxAnnotator;
import com.raldevo.intellij.css.util.IcCssUtil;

public class SimpleCssSyntaxAnnotator extends EmbeddedCustomFileTypeSyntaxAnnotator {
    public SimpleCssSyntaxAnnotator() {
        super(IcCssUtil.getCssFileType(), IcCssUtil::isStyleTag, IcCssUtil.CSS_ATTRIBUTE_NAME_FILTER);
    }
}
