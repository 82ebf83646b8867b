// Stand-in for the IntelliJ Platform: the live template context of JavaScript statements.
package com.intellij.lang.javascript;

import com.intellij.codeInsight.template.TemplateContextType;

public abstract class JSStatementContextType extends TemplateContextType {
    protected JSStatementContextType(String id, String presentableName) { super(id, presentableName); }
}
