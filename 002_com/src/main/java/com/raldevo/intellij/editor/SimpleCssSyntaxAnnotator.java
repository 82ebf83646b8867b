/*
 * Configures the inherited embedded-language annotator with the simple CSS file type, "style" and
 * the CSS attribute-name filter.
 */
package com.raldevo.intellij.editor;

import com.raldevo.css.SimpleCssUtil;

public class SimpleCssSyntaxAnnotator extends EmbeddedCustomFileTypeSyntaxAnnotator {

  public SimpleCssSyntaxAnnotator() {
    super(SimpleCssUtil.getCssFileType(), "style", SimpleCssUtil.CSS_ATTRIBUTE_NAME_FILTER);
  }
}
