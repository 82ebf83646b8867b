/*
 * Quick fix that renames an Apex source file through the shared rename in
 * AbstractRenameElementQuickFix. The new name includes the extension, so the visitor uses it both
 * to align the base name with the declaration and to switch between .cls and .trigger.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;

import org.jetbrains.annotations.NotNull;

class RenameFileQuickFix extends AbstractRenameElementQuickFix<ApexSourceFile> {
    
    RenameFileQuickFix(@NotNull ApexSourceFile sourceFile, @NotNull String newName) {
        super(sourceFile, newName);
    }
    
    @NotNull
    @Override
    public @IntentionName String getName() {
        ApexSourceFile sourceFile = getElement();
        // Shows the file's current name next to the target, e.g. Rename file 'Foo.cls' to
        // 'Bar.cls'.
        return "Rename file '" + sourceFile.getName() + "' to '" + this.newName + "'";
    }

    @Override
    @NotNull
    public @IntentionFamilyName String getFamilyName() {
        return "Rename Apex source files to match top-level declarations";
    }
}
