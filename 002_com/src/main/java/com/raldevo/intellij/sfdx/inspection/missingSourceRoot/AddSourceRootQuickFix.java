/*
 * Quick fix that marks a package directory as a production or test source root in its module. It
 * finds the module that owns the directory and edits a modifiable copy of the module's roots. It
 * reuses or creates a content entry, adds the source folder and prunes nested folders of the same
 * kind. It then commits the change in a write action and restarts highlighting so the warning can
 * clear.
 */
package com.raldevo.intellij.sfdx.inspection.missingSourceRoot;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

class AddSourceRootQuickFix extends AbstractIntentionAction {

    /**
     * Directory to be marked, set once in the constructor.
     */
    private final VirtualFile sourceRootDir;
    /**
     * Chooses between a test and a production root, and also decides the action text and which
     * nested folders are removed.
     */
    private final boolean isTestSource;

    AddSourceRootQuickFix(@NotNull VirtualFile sourceRootDir, boolean isTestSource) {
        this.sourceRootDir = sourceRootDir;
        this.isTestSource = isTestSource;
    }

    @IntentionName
    @NotNull
    @Override
    public String getText() {
        // For example, true gives "Mark as test source root".
        return "Mark as " + (isTestSource ? "test " : "") + "source root";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile psiFile) {
        Module module = IcFileUtil.findModuleForFile(sourceRootDir, project);
        ModuleRootManager moduleRootManager = module != null ? ModuleRootManager.getInstance(module) : null;
        // If no module or model is found, the fix does nothing.
        ModifiableRootModel modifiableModel = moduleRootManager != null ? moduleRootManager.getModifiableModel() : null;
        if (modifiableModel != null) {
            ContentEntry contentEntry = null;
            // The first content entry whose root contains or equals the directory (non-strict
            // ancestor check) receives the new folder.
            for (ContentEntry entry : modifiableModel.getContentEntries()) {
                VirtualFile contentEntryFile = entry.getFile();
                if (contentEntryFile != null && VfsUtil.isAncestor(contentEntryFile, sourceRootDir, false)) {
                    contentEntry = entry;
                    break;
                }
            }

            // With no enclosing entry, the directory itself becomes a new content root so the
            // folder has somewhere to live.
            if (contentEntry == null) {
                contentEntry = modifiableModel.addContentEntry(sourceRootDir);
            }

            contentEntry.addSourceFolder(sourceRootDir, isTestSource);
            // Drop nested source folders of the same kind that the new root now covers
            for (ContentEntry entry : modifiableModel.getContentEntries()) {
                for (SourceFolder folder : entry.getSourceFolders()) {
                    VirtualFile sourceFolderFile = folder.getFile();
                    // The strict check keeps the new root itself and removes only matching-kind
                    // folders strictly below it. For example, marking src when src/classes is
                    // already a production root removes src/classes.
                    if (VfsUtil.isAncestor(sourceRootDir, sourceFolderFile, true) && folder.isTestSource() == isTestSource) {
                        entry.removeSourceFolder(folder);
                        // A content entry left with no source folders is dropped as well.
                        if (ArrayUtil.isEmpty(entry.getSourceFolders())) {
                            modifiableModel.removeContentEntry(entry);
                        }
                    }
                }
            }

            // Committing applies the edited model to the project and needs write access.
            ApplicationManager.getApplication().runWriteAction((Runnable) modifiableModel::commit);
            // Re-runs annotators so the file-level warning is worked out again.
            DaemonCodeAnalyzer.getInstance(project).restart();
        }
    }
}
