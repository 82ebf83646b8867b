// Stand-in for the IntelliJ Platform: a source root found while importing a project from existing sources.
package com.intellij.ide.util.projectWizard.importSources;

import java.io.File;

public abstract class DetectedSourceRoot extends DetectedProjectRoot {
    private final String packagePrefix;

    protected DetectedSourceRoot(File directory, String packagePrefix) {
        super(directory);
        this.packagePrefix = packagePrefix;
    }

    public String getPackagePrefix() { return packagePrefix; }
}
