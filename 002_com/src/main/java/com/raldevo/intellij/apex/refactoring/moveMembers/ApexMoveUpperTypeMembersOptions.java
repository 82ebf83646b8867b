/*
 * Feeds the upper-type move dialog's state to the move-members options. The single selected member
 * is the dialog's type declaration, no member visibility is given, and the target name is read
 * from the dialog's class-name editor at each call.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexMoveUpperTypeMembersOptions implements ApexMoveMembersOptions {
    final ApexMoveUpperTypeToInnerDialog dialog;

    ApexMoveUpperTypeMembersOptions(ApexMoveUpperTypeToInnerDialog dialog) {
        this.dialog = dialog;
    }

    @NotNull
    public Collection<ApexDeclaration> getSelectedMembers() {
        Set<ApexDeclaration> set = Collections.singleton(this.dialog.typeDeclaration);
        return set;
    }

    @Nullable
    public String getMemberVisibility() {
        return null;
    }

    @NotNull
    public String getTargetClassName() {
        String text = this.dialog.targetClassNameEditor.getText();
        return text;
    }
}
