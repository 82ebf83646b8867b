/*
 * Supplies ApexMoveMembersProcessor with the members to move, an optional visibility and the
 * target class name, read from the dialog on demand.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexMoveMembersOptions {
    @NotNull
    Collection<ApexDeclaration> getSelectedMembers();

    @Nullable
    String getMemberVisibility();

    @NotNull
    String getTargetClassName();
}
