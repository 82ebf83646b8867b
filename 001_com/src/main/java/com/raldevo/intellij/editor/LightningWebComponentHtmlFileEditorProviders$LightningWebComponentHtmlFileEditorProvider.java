/*
 * Resolves one HTML file of a Lightning Web Components bundle by a 1-based position that each
 * numbered subclass fixes. accept defers to the parent's check, then admits only files whose
 * bundle type is LWC. getBundleFile collects the directory's HTML children except the one named
 * after the directory. It sorts them by name ignoring case and returns the entry at that position,
 * or null if there are too few.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider
        extends AbstractLightningFileEditorProvider {
    /**
     * 1-based position into the sorted file list, set once by the subclass constructor.
     */
    private final int          index;

    protected LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider(final int index) {
        this.index = index;
    }

    @Override
    public boolean accept( @NotNull final Project project,  @NotNull final VirtualFile file) {
        if (project == null) {
            $$$reportNull$$$0(0);
        }
        if (file == null) {
            $$$reportNull$$$0(1);
        }
        if (!super.accept(project, file)) {
            return false;
        }
        final LightningBundleType lightningBundleType;

        if ((lightningBundleType = LightningBundleUtil.getLightningBundleType(project, file)) !=
                LightningBundleType.LWC) {
            return false;
        }
        return true;
    }

    @Override
    @Nullable
    protected VirtualFile getBundleFile( @NotNull final Project project,
                                         @NotNull final VirtualFile bundleDirectory) {
        if (project == null) {
            $$$reportNull$$$0(2);
        }
        if (bundleDirectory == null) {
            $$$reportNull$$$0(3);
        }
        final List<VirtualFile> bundleFiles = new LinkedList<VirtualFile>();
        final String bundleName = bundleDirectory.getName();
        for (final VirtualFile file : bundleDirectory.getChildren()) {
            // Skips the file named after the directory, ignoring case: in directory myCmp,
            // MyCmp.html is dropped while extra.html is kept.
            if (Objects.equals(HtmlFileType.INSTANCE, file.getFileType()) &&
                    !StringUtil.equalsIgnoreCase(bundleName, file.getNameWithoutExtension())) {
                bundleFiles.add(file);
            }
        }
        // With two kept files, index 2 returns the second one and index 3 returns null.
        if (this.index > bundleFiles.size()) {
            return null;
        }
        // The case-insensitive sort fixes the order whatever getChildren returns: b.html, A.html
        // becomes A.html, b.html, so index 1 picks A.html.
        bundleFiles.sort((Comparator<? super VirtualFile>) ((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true)));
        return bundleFiles.get(this.index - 1);
    }

    /**
     * Codes 0 and 1 name accept's parameters, and codes 2 and 3 name getBundleFile's; code 2
     * reaches project through the default branch.
     */
    private static void $$$reportNull$$$0(int n) {
        Object[] args = new Object[3];
        switch (n) {
            default:
                args[0] = "project";
                break;
            case 1:
                args[0] = "file";
                break;
            case 3:
                args[0] = "bundleDirectory";
                break;
        }

        args[1] = "com/raldevo/intellij/editor/LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider";
        switch (n) {
            default:
                args[2] = "accept";
                break;
            case 2:
            case 3:
                args[2] = "getBundleFile";
                break;
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
