/*
 * Builds a combo box model that lists every root named src, in any case, first and then all other
 * roots, with each group sorted by IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR.
 */
package com.raldevo.intellij.plugin.settings.module;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class SourceRootComboBoxModel extends DefaultComboBoxModel<VirtualFile> {
    public SourceRootComboBoxModel(@NotNull Set<VirtualFile> sourceRoots) {
        // DefaultComboBoxModel keeps this vector as its item list and, when it is not empty,
        // preselects its first element, which is the first src folder if there is one.
        super(getSortedSourceRoots(sourceRoots));
    }

    /**
     * For roots /a/lib, /b/SRC and /a/src, both src folders come before /a/lib and are ordered
     * between themselves by the comparator.
     */
    @NotNull
    private static Vector<VirtualFile> getSortedSourceRoots(@NotNull Set<VirtualFile> sourceRoots) {
        Vector<VirtualFile> virtualFiles = new Vector<>();

        List<VirtualFile> srcFolders = new LinkedList<>();
        List<VirtualFile> otherRoots = new LinkedList<>();
        for (VirtualFile sourceRoot : sourceRoots) {
            if (StringUtil.equalsIgnoreCase("src", sourceRoot.getName())) {
                srcFolders.add(sourceRoot);
            } else {
                otherRoots.add(sourceRoot);
            }
        }

        srcFolders.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);
        otherRoots.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);

        ContainerUtil.addAllNotNull(virtualFiles, srcFolders);
        ContainerUtil.addAllNotNull(virtualFiles, otherRoots);

        return virtualFiles;
    }
}
