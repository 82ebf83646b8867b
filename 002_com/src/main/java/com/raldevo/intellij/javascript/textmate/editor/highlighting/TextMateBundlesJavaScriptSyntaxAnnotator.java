/*
 * Enables TextMate bundle syntax annotation for JavaScript by giving the base annotator the key
 * js, the JavaScript file type, the script-tag check and the event-handler attribute filter.
 */
package com.raldevo.intellij.javascript.textmate.editor.highlighting;

import com.raldevo.intellij.common.textmate.editor.highlighting.AbstractTextMateBundlesSyntaxAnnotator;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;

public class TextMateBundlesJavaScriptSyntaxAnnotator extends AbstractTextMateBundlesSyntaxAnnotator {

    public TextMateBundlesJavaScriptSyntaxAnnotator() {
        super("js", IcJavaScriptUtil.getJavaScriptFileType(), IcJavaScriptUtil::isScriptTag, IcJavaScriptUtil.EVENT_HANDLER_ATTRIBUTE_NAME_FILTER);
    }
}
