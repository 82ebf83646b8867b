// Stand-in for the IntelliJ Platform: an action handler that says whether it belongs in a quick list for the context.
package com.intellij.lang;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface ContextAwareActionHandler {
    boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext);
}
