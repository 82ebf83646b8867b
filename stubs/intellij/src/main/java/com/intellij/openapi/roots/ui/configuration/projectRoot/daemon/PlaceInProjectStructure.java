// Stand-in for the IntelliJ Platform: where a Project Structure problem is shown.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public abstract class PlaceInProjectStructure {
}
