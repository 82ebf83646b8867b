// Stand-in for the IntelliJ Platform: the remembered choices of the template page of the new project wizard.
package com.intellij.ide.util.newProjectWizard;

public class SelectTemplateSettings {
    private static final SelectTemplateSettings INSTANCE = new SelectTemplateSettings();

    public boolean EXPERT_MODE;

    public static SelectTemplateSettings getInstance() { return INSTANCE; }
}
