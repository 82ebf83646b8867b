/*
 * Renders a source root in a list cell as its path relative to the module content root that holds
 * it, with a folder icon.
 */
package com.raldevo.intellij.plugin.settings.module;

import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SourceRootCellRenderer extends ColoredListCellRenderer<VirtualFile> {
    private final Module module;

    public SourceRootCellRenderer(Module module) {
        this.module = module;
    }

    /**
     * Checks every content entry of the module and appends the path relative to the entry's
     * directory for each entry whose source folders include this root. A root listed in no entry
     * leaves the cell empty, and a root listed in several entries has each of its paths appended.
     */
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends VirtualFile> sourceRoots, VirtualFile sourceRoot, int index, boolean selected, boolean hasFocus) {
        if (sourceRoot != null) {
            // Always show relative to the content root
            ContentEntry[] contentEntries = ModuleRootManager.getInstance(module).getContentEntries();
            for (ContentEntry contentEntry : contentEntries) {
                VirtualFile baseDir = contentEntry.getFile();
                // A content entry whose directory cannot be resolved falls back to the project
                // base directory for the relative path.
                if (baseDir == null) {
                    baseDir = IcProjectUtil.getBaseDir(module.getProject());
                }

                // Show source folder
                Set<VirtualFile> sourceFolders = new HashSet<>();
                // Copies the source folder files into a set, dropping nulls, so the membership
                // test is a hash lookup.
                ContainerUtil.addAllNotNull(sourceFolders, contentEntry.getSourceFolderFiles());
                if (sourceFolders.contains(sourceRoot)) {
                    String path = VfsUtil.getRelativePath(sourceRoot, baseDir, '/');
                    append(path, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    setIcon(AllIcons.Nodes.Folder);
                }
            }
        }
    }
}
