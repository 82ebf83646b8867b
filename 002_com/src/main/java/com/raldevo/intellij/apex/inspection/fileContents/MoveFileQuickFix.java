/*
 * Quick fix that moves an Apex source file, plus its companion meta XML file when one exists, into
 * a named directory beside the file's current directory, creating that directory if needed. The
 * virtual file is resolved when the fix is built. applyFix does the directory creation and both
 * moves in one write action. The title shows the new file name passed in, which the visitor also
 * gives to the rename fix it bundles with this move.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class MoveFileQuickFix extends AbstractApexLocalQuickFix<ApexSourceFile> {

    /**
     * Resolved once at construction; applyFix works on this virtual file rather than looking the
     * PSI file up again.
     */
    private final VirtualFile virtualSourceFile;
    private final String newFileName;
    private final String newParentDirectoryName;

    MoveFileQuickFix(@NotNull ApexSourceFile sourceFile, @NotNull String newFileName, @NotNull String newParentDirectoryName) {
        super(sourceFile);
        this.virtualSourceFile = IcPsiUtil.getVirtualFile(sourceFile);
        this.newFileName = newFileName;
        this.newParentDirectoryName = newParentDirectoryName;
    }
    
    @Override
    @NotNull
    public @IntentionName String getName() {
        return "Move file '" + this.newFileName + "' to directory '" + this.newParentDirectoryName + "'";
    }

    @Override
    @NotNull
    public @IntentionFamilyName String getFamilyName() {
        return "Move Apex source files to correct metadata type directories";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        // Synchronous, non-recursive refresh so the parent lookups below see the file's current
        // place on disk.
        virtualSourceFile.refresh(false, false);

        // Resolved before any move, while the source file is still in its original directory.
        VirtualFile virtualMetaXmlFile = MetaXmlFileType.getMetaXmlFile(project, this.virtualSourceFile);

        VirtualFile virtualSourceDirectory = this.virtualSourceFile.getParent();
        // The target directory is a sibling of the current parent, e.g. root/classes/X.cls moves
        // to root/triggers/X.cls; with no grandparent directory the fix does nothing.
        VirtualFile virtualSalesforceRootDirectory = virtualSourceDirectory != null ? virtualSourceDirectory.getParent() : null;
        if (virtualSalesforceRootDirectory != null) {
            // Virtual file system changes must run inside a write action.
            ApplicationManager.getApplication().runWriteAction(() -> {
                try {
                    VirtualFile virtualTargetDirectory = virtualSalesforceRootDirectory.findChild(this.newParentDirectoryName);
                    if (virtualTargetDirectory == null) {
                        // The fix itself is passed as the requestor for the virtual file system
                        // events.
                        virtualTargetDirectory = virtualSalesforceRootDirectory.createChildDirectory(this, this.newParentDirectoryName);
                    }
                    this.virtualSourceFile.move(this, virtualTargetDirectory);
                    // The meta XML file goes to the same target directory as the source when one
                    // was found.
                    if (virtualMetaXmlFile != null)
                        virtualMetaXmlFile.move(this, virtualTargetDirectory);
                }
                catch (IOException ex) {
                    // An IOException from creating the directory or from either move goes to
                    // IcExceptionUtil with the element's project; steps that already succeeded are
                    // not undone.
                    IcExceptionUtil.handleError(this.getElement().getProject(), ex);
                }
            });
        }
    }
}
