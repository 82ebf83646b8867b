/*
 * Sets up syntax annotation for JavaScript embedded in other files by giving the base annotator
 * the JavaScript file type, a script-tag test and an event-handler attribute-name filter.
 */
package com.raldevo.intellij.javascript.simple.editor;

import com.raldevo.intellij.common.simple.editor.highlighting.EmbeddedCustomFileTypeSyntaxAnnotator;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;

public class SimpleJavaScriptSyntaxAnnotator extends EmbeddedCustomFileTypeSyntaxAnnotator {

  public SimpleJavaScriptSyntaxAnnotator() {
    super(IcJavaScriptUtil.getJavaScriptFileType(), IcJavaScriptUtil::isScriptTag, IcJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER);
  }

}
