// Stand-in for the IntelliJ Platform: the icon an editor gutter shows for a line marker.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class GutterIconRenderer {
    public enum Alignment { LEFT, RIGHT, CENTER }

    public abstract @NotNull Icon getIcon();

    public @Nullable AnAction getClickAction() { return null; }

    public @Nullable ActionGroup getPopupMenuActions() { return null; }

    public boolean isNavigateAction() { return false; }

    public @Nullable String getTooltipText() { return null; }

    public @NotNull Alignment getAlignment() { return Alignment.CENTER; }
}
