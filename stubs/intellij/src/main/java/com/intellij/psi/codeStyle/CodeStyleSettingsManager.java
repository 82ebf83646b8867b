// Stand-in for the IntelliJ Platform: the code style settings of a project.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CodeStyleSettingsManager {
    private final Project project;

    private CodeStyleSettingsManager(Project project) { this.project = project; }

    public static @NotNull CodeStyleSettingsManager getInstance(Project project) { return new CodeStyleSettingsManager(project); }

    public @NotNull CodeStyleSettings getCurrentSettings() { return CodeStyle.getSettings(project); }

    /**
     * Does nothing here; the platform notifies its settings listeners.
     */
    public void notifyCodeStyleSettingsChanged() {}
}
