/*
 * Renders a source root in a list as its path relative to the module content entry that owns it,
 * with a folder icon. Module roots are looked up again for every cell. Values that are not
 * VirtualFile instances, or that belong to none of the module's content entries, are drawn with no
 * text.
 */
package com.raldevo.intellij.settings.module;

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

public class SourceRootCellRenderer extends ColoredListCellRenderer {

    private final Module module;

    public SourceRootCellRenderer(Module module) {
        this.module = module;
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof VirtualFile) {
            VirtualFile sourceRoot = (VirtualFile) value;

            // When a content entry has no file, its source roots are made relative to the project
            // base directory instead.
            VirtualFile projectRoot = module.getProject().getBaseDir();
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            ContentEntry[] contentEntries = moduleRootManager.getContentEntries();
            for (ContentEntry contentEntry : contentEntries) {
                VirtualFile contentRoot = contentEntry.getFile();
                if (null == contentRoot) {
                    contentRoot = projectRoot;
                }

                Set<VirtualFile> sourceRootCandidates = new HashSet<>();
                // Nulls in the entry's source folder files are skipped. Collecting them into a set
                // makes the membership test below a hash lookup.
                ContainerUtil.addAllNotNull(sourceRootCandidates, contentEntry.getSourceFolderFiles());

                if (sourceRootCandidates.contains(sourceRoot)) {
                    // Example: content root /p/mod with source root /p/mod/src/main is shown as
                    // "src/main".
                    String relativePath = VfsUtil.getRelativePath(sourceRoot, contentRoot, '/');
                    append(relativePath, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    setIcon(AllIcons.Nodes.Folder);
                }
            }
        }
    }
}
