/*
 * Renders a module source folder as its path relative to the root of the content entry that
 * declares it, with a folder icon. For each value it scans the module's content entries, collects
 * each entry's source folder files and appends the relative path wherever the value is found.
 * Values that are not virtual files, or that belong to no entry, get no text.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.util.ContainerUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SourceRootCellRenderer extends ColoredListCellRenderer {

    private final Module module;

    public SourceRootCellRenderer(final Module module) {
        this.module = module;
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean focus) {

        if (value instanceof VirtualFile) {
            final VirtualFile sourcePathVirtualFile = (VirtualFile) value;
            final Project project = this.module.getProject();
            // Read once before the loop and used only when an entry has no root file of its own.
            final VirtualFile baseDir = project.getBaseDir();
            final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(this.module);
            for (ContentEntry contentEntry : moduleRootManager.getContentEntries()) {
                VirtualFile root = contentEntry.getFile();
                if (root == null) {
                    // Fall back to the project's base directory when the content entry has no root
                    root = baseDir;
                }
                // Null files are dropped before the lookup; for example, with root /proj and
                // source folder /proj/src, the appended text is "src".
                final Set<VirtualFile> sourceFolders = new HashSet<VirtualFile>();
                ContainerUtil.addAllNotNull(sourceFolders, contentEntry.getSourceFolderFiles());

                if (sourceFolders.contains(sourcePathVirtualFile)) {
                    this.append(VfsUtil.getRelativePath(sourcePathVirtualFile, root, '/'), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    this.setIcon(AllIcons.Nodes.Folder);
                }
            }
        }

    }
}
