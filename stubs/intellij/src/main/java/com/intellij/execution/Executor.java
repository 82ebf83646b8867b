// Stand-in for the IntelliJ Platform: a way to run (Run, Debug, Profile ...).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class Executor {
    public abstract @NotNull String getId();

    public abstract @NotNull String getActionName();

    public abstract Icon getIcon();

    public abstract String getDescription();

    public abstract @NotNull String getStartActionText();

    public @NotNull String getStartActionText(@NotNull String configurationName) { return getStartActionText() + " '" + shortenNameIfNeeded(configurationName) + "'"; }

    public abstract String getContextActionId();

    public abstract String getHelpId();

    protected @NotNull String shortenNameIfNeeded(@NotNull String name) { return name.length() > 40 ? name.substring(0, 37) + "..." : name; }
}
