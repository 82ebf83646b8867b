// Stand-in for the IntelliJ Platform: the live template context of JavaScript class bodies.
package com.intellij.lang.javascript.liveTemplates.javascript;

import com.intellij.codeInsight.template.TemplateContextType;

public abstract class JSClassContextType extends TemplateContextType {
    protected JSClassContextType(String id, String presentableName) { super(id, presentableName); }
}
