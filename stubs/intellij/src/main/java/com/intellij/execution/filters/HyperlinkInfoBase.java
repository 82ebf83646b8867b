// Stand-in for the IntelliJ Platform: a console hyperlink that knows where it was clicked.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HyperlinkInfoBase implements HyperlinkInfo {
    public abstract void navigate(@NotNull Project project, @Nullable RelativePoint hyperlinkLocationPoint);

    @Override
    public final void navigate(@NotNull Project project) { navigate(project, null); }
}
