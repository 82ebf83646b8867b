// Stand-in for the IntelliJ Platform: a new-project template with a settings panel.
package com.intellij.ide.util.projectWizard;

import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.platform.ProjectGeneratorPeer;

public abstract class WebProjectTemplate<T> implements DirectoryProjectGenerator<T> {
    public abstract String getDescription();

    public String getHelpId() { return null; }

    public boolean postponeValidation() { return true; }

    public abstract ProjectGeneratorPeer<T> createPeer();
}
