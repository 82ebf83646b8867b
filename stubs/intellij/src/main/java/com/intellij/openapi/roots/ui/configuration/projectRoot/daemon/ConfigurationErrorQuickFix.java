// Stand-in for the IntelliJ Platform: a named fix offered for a Project Structure problem.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public abstract class ConfigurationErrorQuickFix {
    protected ConfigurationErrorQuickFix(String actionName) {}

    public abstract void performFix();
}
