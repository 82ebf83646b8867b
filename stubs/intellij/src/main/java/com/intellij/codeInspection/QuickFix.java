// Stand-in for the IntelliJ Platform: a fix offered for a problem.
package com.intellij.codeInspection;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface QuickFix<D> {
    @IntentionFamilyName @NotNull String getFamilyName();

    default @IntentionName @NotNull String getName() { return getFamilyName(); }

    void applyFix(@NotNull Project project, @NotNull D descriptor);
}
