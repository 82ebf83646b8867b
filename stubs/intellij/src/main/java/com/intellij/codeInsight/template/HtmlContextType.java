// Stand-in for the IntelliJ Platform: the live template context of HTML files.
package com.intellij.codeInsight.template;

import com.intellij.lang.html.HTMLLanguage;
import org.jetbrains.annotations.NotNull;

public class HtmlContextType extends TemplateContextType {
    public HtmlContextType() { super("HTML", "HTML"); }

    @Override
    public boolean isInContext(@NotNull TemplateActionContext templateActionContext) {
        return templateActionContext.getFile().getLanguage().isKindOf(HTMLLanguage.INSTANCE);
    }
}
