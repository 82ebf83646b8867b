/*
 * Resolves one JavaScript file of a Lightning Web Components bundle by a 1-based position that
 * each numbered subclass fixes. accept defers to the parent's check, then admits only files whose
 * bundle type is LWC. getBundleFile collects the directory's JavaScript children except the one
 * named after the directory. It adds every JavaScript file from a __tests__ subdirectory, sorts
 * the combined list by name ignoring case and returns the entry at that position, or null if there
 * are too few.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider
        extends AbstractLightningFileEditorProvider {
    /**
     * 1-based position into the combined sorted list, set once by the subclass constructor.
     */
    private final int          index;

    protected LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider(final int index) {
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
        // Only direct children are scanned here, and the main file named after the directory,
        // ignoring case, is left out.
        for (final VirtualFile file : bundleDirectory.getChildren()) {
            if (SimpleJavaScriptUtil.isJavaScriptFile(file) &&
                    !StringUtil.equalsIgnoreCase(bundleName, file.getNameWithoutExtension())) {
                bundleFiles.add(file);
            }
        }
        VirtualFile testBundleDirectory;
        // A __tests__ entry that is a plain file rather than a directory is treated as absent.
        if (!((testBundleDirectory = bundleDirectory.findChild("__tests__")) != null &&
                testBundleDirectory.isDirectory())) {
            testBundleDirectory = null;
        }
        if (testBundleDirectory != null) {
            // Test files skip the name check, so a test named after the bundle is still kept.
            for (final VirtualFile file2 : testBundleDirectory.getChildren()) {
                if (SimpleJavaScriptUtil.isJavaScriptFile(file2)) {
                    bundleFiles.add(file2);
                }
            }
        }
        if (this.index > bundleFiles.size()) {
            return null;
        }
        // Sorting is by file name only, so test files interleave with bundle files. For bundle cmp
        // with helper.js and __tests__/cmp.test.js, assuming both count as JavaScript, the order
        // is cmp.test.js, helper.js, and index 1 picks cmp.test.js.
        bundleFiles.sort((Comparator<? super VirtualFile>) ((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true)));
        return bundleFiles.get(this.index - 1);
    }

    /**
     * Codes 0 and 1 name accept's parameters, and codes 2 and 3 name getBundleFile's; code 2 falls
     * to the default, project.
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

        args[1] = "com/raldevo/intellij/editor/LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider";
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
