// Stand-in for the IntelliJ Platform: the builder of a project imported from existing sources.
package com.intellij.ide.util.projectWizard.importSources;

public interface ProjectFromSourcesBuilder {
}
