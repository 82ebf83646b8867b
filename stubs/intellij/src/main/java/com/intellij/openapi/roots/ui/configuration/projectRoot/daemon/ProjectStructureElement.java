// Stand-in for the IntelliJ Platform: an element of Project Structure that can have problems.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public abstract class ProjectStructureElement {
}
