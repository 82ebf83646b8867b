/*
 * Names the three kinds of build problem and pairs each with a display label and an icon from
 * ProblemTypeIcons. The renderer pluralizes the label for group headings, and the root node uses
 * these constants as keys to find or create one group per kind.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public enum ProblemType {

    FAILURE("Failure", ProblemTypeIcons.FAILURE_ICON),
    TRANSITIVE_FAILURE("Transitive failure", ProblemTypeIcons.TRANSITIVE_FAILURE_ICON),
    UNEXPECTED_ERROR("Unexpected error", ProblemTypeIcons.UNEXPECTED_ERROR_ICON);

    private final String displayName;
    private final Icon icon;

    ProblemType(@NotNull String displayName, @NotNull Icon icon) {
        this.displayName = displayName;
        this.icon = icon;
    }

    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public Icon getIcon() {
        return this.icon;
    }
}
