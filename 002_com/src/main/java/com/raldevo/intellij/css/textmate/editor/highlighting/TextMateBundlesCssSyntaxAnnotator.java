/*
 * Builds a TextMate-bundle syntax annotator for CSS, giving the shared base class a "css" key, the
 * CSS file type, a style-tag test and an attribute-name filter.
 */
package com.raldevo.intellij.css.textmate.editor.highlighting;

import com.raldevo.intellij.common.textmate.editor.highlighting.AbstractTextMateBundlesSyntaxAnnotator;
import com.raldevo.intellij.css.util.IcCssUtil;

public class TextMateBundlesCssSyntaxAnnotator extends AbstractTextMateBundlesSyntaxAnnotator {
    public TextMateBundlesCssSyntaxAnnotator() {
        super("css", IcCssUtil.getCssFileType(), IcCssUtil::isStyleTag, IcCssUtil.CSS_ATTRIBUTE_NAME_FILTER);
    }
}
