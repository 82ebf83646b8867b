/*
 * Quick fix that renames an Apex declaration through the shared rename in
 * AbstractRenameElementQuickFix. The visitor uses it in both directions, renaming a declaration to
 * the file name, or a constructor or class so that one matches the other.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;

import org.jetbrains.annotations.NotNull;

class RenameDeclarationQuickFix extends AbstractRenameElementQuickFix<ApexDeclaration> {

    RenameDeclarationQuickFix(@NotNull ApexDeclaration declaration, @NotNull String newName) {
        super(declaration, newName);
    }

    @NotNull
    @Override
    public @IntentionName String getName() {
        // The title reads the declaration's current name each time it is built, so it shows the
        // name as it is when the fix list is displayed.
        ApexDeclaration declaration = getElement();
        String declarationName = declaration.getName();
        return "Rename " + declaration.getDeclarationTypeName() + " '" + declarationName + "' to '" + this.newName + "'";
    }

    @Override
    @NotNull
    public @IntentionFamilyName String getFamilyName() {
        return "Rename declarations to expected names";
    }
}
