// Stand-in for the IntelliJ Platform: a directory found while importing a project from existing sources.
package com.intellij.ide.util.projectWizard.importSources;

import java.io.File;

public abstract class DetectedProjectRoot {
    private final File directory;

    protected DetectedProjectRoot(File directory) { this.directory = directory; }

    public File getDirectory() { return directory; }

    public abstract String getRootTypeName();
}
