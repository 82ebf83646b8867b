/*
 * Browse handler for the package.xml text field. It picks where the file chooser opens and applies
 * the chosen file to the editor. The start point is tried in order: the file named by the field's
 * relative path, the module's only source root, the module's only content root, and then the
 * project base directory. A chosen file is stored on the editor, the field text is refreshed, the
 * metadata tree is rebuilt and the editor is marked modified, but only when the field is editable
 * or the module is an sfdx manifest module.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PackageXmlBrowseListener extends TextBrowseFolderListener {

    final ModuleSubscriptionEditor editor;
    final Project project;

    PackageXmlBrowseListener(ModuleSubscriptionEditor editor, FileChooserDescriptor descriptor, Project project) {
        super(descriptor);
        this.editor = editor;
        this.project = project;
    }


    /**
     * Each fallback runs only when the one before gave nothing; for example, a module with two
     * source roots and one content root opens at that content root.
     */
    @Nullable
    protected VirtualFile getInitialFile() {
        String packageXmlRelativePath = editor.packageXmlTextField.getText();
        if (project != null && StringUtil.isNotEmpty(packageXmlRelativePath)) {
            VirtualFile packageXmlFile = IcMetadataUtil.getPackageXmlFile(project, packageXmlRelativePath);
            if (packageXmlFile != null) {
                return packageXmlFile;
            }
        }

        VirtualFile selectedFolder = null;

        // Without a module, both root lookups are skipped and only the project base directory is
        // left; with no project either, the result is null.
        ModuleRootManager moduleRootManager = editor.module != null ? ModuleRootManager.getInstance(editor.module) : null;

        if (moduleRootManager != null) {
            Set<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(editor.module);

            // A start folder is taken only when it is the only candidate; zero or several source
            // roots fall through to the content roots.
            if (sourceRoots.size() == 1) {
                selectedFolder = ContainerUtil.getFirstItem(sourceRoots);
            } else {
                VirtualFile[] contentRoots = moduleRootManager.getContentRoots();

                if (contentRoots != null && contentRoots.length == 1) {
                    selectedFolder = contentRoots[0];
                }
            }
        }

        // Also reached when the module has several content roots, so the chooser falls back to the
        // project base directory.
        if (selectedFolder == null && project != null) {
            selectedFolder = IcProjectUtil.getBaseDir(project);
        }

        return selectedFolder;
    }


    @Override
    protected void onFileChosen(@NotNull VirtualFile packageXmlFile) {
        // only allow updates if the text field is editable or this is an sfdx manifest module
        if  (editor.packageXmlTextField.isEditable() || SfdxUtil.isSfdxManifestModule(editor.module, true)) {
            // Otherwise the choice is ignored and the editor's file, field text and tree stay
            // unchanged.
            editor.packageXmlFile = packageXmlFile;

            // set the text for the file and update the tree
            editor.updatePackageXmlTextField();
            editor.populateMetadataSelectionTree();

            // set unsaved changes
            editor.setModified(true);
        }
    }
}
