// Stand-in for the IntelliJ Platform: the editor of a user-defined postfix template.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface PostfixTemplateEditor extends Disposable {
    @NotNull PostfixTemplate createTemplate(@NotNull String templateId, @NotNull String templateName);

    @NotNull JComponent getComponent();

    @Override
    default void dispose() {}
}
