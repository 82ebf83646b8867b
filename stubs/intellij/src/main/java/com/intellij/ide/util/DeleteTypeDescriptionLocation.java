// Stand-in for the IntelliJ Platform: the element type description shown by the delete dialog.
package com.intellij.ide.util;

import com.intellij.psi.ElementDescriptionLocation;

public final class DeleteTypeDescriptionLocation extends ElementDescriptionLocation {
    public static final DeleteTypeDescriptionLocation SINGULAR = new DeleteTypeDescriptionLocation();

    private DeleteTypeDescriptionLocation() {}
}
