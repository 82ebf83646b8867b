// Stand-in for the IntelliJ Platform: a Generate action that offers to edit its template.
package com.intellij.codeInsight.generation.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.Nullable;

public interface GenerateActionPopupTemplateInjector {
    @Nullable AnAction createEditTemplateAction(DataContext dataContext);
}
