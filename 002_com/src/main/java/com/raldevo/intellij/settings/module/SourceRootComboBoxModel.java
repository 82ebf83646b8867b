/*
 * Combo box model listing the given source roots in a fixed order. Roots whose own name is "src",
 * in any letter case, come first, and the rest follow. Each group is sorted by full path, ignoring
 * case.
 */
package com.raldevo.intellij.settings.module;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class SourceRootComboBoxModel extends DefaultComboBoxModel<VirtualFile> {

    public SourceRootComboBoxModel(@NotNull Set<VirtualFile> sourceRoots) {
        super(getSortedSourceRoots(sourceRoots));
    }

    /**
     * Example: /p/b/src, /p/a/lib and /p/a/SRC come out as /p/a/SRC, /p/b/src, /p/a/lib. The two
     * "src" roots lead, ordered by path, and lib follows.
     */
    @NotNull
    private static Vector<VirtualFile> getSortedSourceRoots(@NotNull Set<VirtualFile> sourceRoots) {
        Vector<VirtualFile> sortedSourceRoots = new Vector<>();

        List<VirtualFile> srcSourceRoots = new LinkedList<>();
        List<VirtualFile> nonSrcSourceRoots = new LinkedList<>();

        for (VirtualFile sourceRoot : sourceRoots) {
            // Only the last path element is tested, so a root such as /p/src/main does not count
            // as "src".
            if (StringUtil.equalsIgnoreCase("src", sourceRoot.getName())) {
                srcSourceRoots.add(sourceRoot);
            } else {
                nonSrcSourceRoots.add(sourceRoot);
            }
        }

        srcSourceRoots.sort(SourceRootComparator.INSTANCE);
        nonSrcSourceRoots.sort(SourceRootComparator.INSTANCE);

        // Appending the "src" group first is what places those roots at the top of the combo box.
        ContainerUtil.addAllNotNull(sortedSourceRoots, srcSourceRoots);
        ContainerUtil.addAllNotNull(sortedSourceRoots, nonSrcSourceRoots);

        return sortedSourceRoots;
    }

    private static class SourceRootComparator implements Comparator<VirtualFile> {

        /**
         * The comparator holds no state, so one shared instance serves both sorts.
         */
        private static final SourceRootComparator INSTANCE = new SourceRootComparator();

        @Override
        public int compare(VirtualFile sourceRoot1, VirtualFile sourceRoot2) {
            String sourceRootPath1 = (null != sourceRoot1) ? sourceRoot1.getPath() : null;
            String sourceRootPath2 = (null != sourceRoot2) ? sourceRoot2.getPath() : null;
            // Paths are compared ignoring case, so /p/A/src and /p/a/src compare as 0 and may
            // appear in either order.
            return StringUtil.compare(sourceRootPath1, sourceRootPath2, true);
        }
    }
}
