// Stand-in for the IntelliJ Platform: where an element description is shown.
package com.intellij.psi;

public abstract class ElementDescriptionLocation {
}
