// Stand-in for the IntelliJ Platform: a place in Project Structure given by a settings place.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.ui.navigation.Place;

public class PlaceInProjectStructureBase extends PlaceInProjectStructure {
    public PlaceInProjectStructureBase(Project project, Place place, ProjectStructureElement element) {}
}
