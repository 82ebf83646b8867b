/*
 * Configures the embedded syntax annotator with the JavaScript file type, "script" and the
 * event-handler attribute name filter.
 */
package com.raldevo.intellij.editor;

import com.raldevo.javascript.SimpleJavaScriptUtil;

public class SimpleJavaScriptSyntaxAnnotator extends EmbeddedCustomFileTypeSyntaxAnnotator {

	public SimpleJavaScriptSyntaxAnnotator() {
		super(SimpleJavaScriptUtil.getJavaScriptFileType(), "script",
				SimpleJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER);
	}

}
