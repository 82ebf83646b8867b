/*
 * Provides ten editor providers that each expose one extra CSS file of a Lightning web component
 * bundle. A shared abstract subclass holds a fixed 1-based index and does the filtering and
 * lookup, while the ten public nested classes differ only in the index they pass, 1 through 10.
 * Acceptance needs the base class check and then an LWC bundle type, and getBundleFile rebuilds
 * its list on every call, so results follow the directory's current contents.
 */
package com.raldevo.intellij.editor;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentCssFileEditorProviders {

    static abstract class LightningWebComponentCssFileEditorProvider extends AbstractLightningFileEditorProvider {
        /**
         * Fixed 1-based position in the sorted list of eligible CSS files; the nested subclasses
         * pass only 1 to 10, so index - 1 is never negative.
         */
        private final int index;

        protected LightningWebComponentCssFileEditorProvider(int index) {
            this.index = index;
        }
        @Override
        public boolean accept(@NotNull Project project,
                              @NotNull VirtualFile file) {
            // The base class check runs first, so the bundle-type lookup happens only for files it
            // already accepts; the type is resolved from the file passed in, not from a bundle
            // directory.
            if (!super.accept(project, file)) {
                return false;
            }
            LightningBundleType bundleType;
            if ((bundleType = LightningBundleUtil.getLightningBundleType(project, file)) == LightningBundleType.LWC) {
                return true;
            } else {
                return false;
            }
        }

        // Returns the index-th (1-based, sorted by name) CSS file other than the bundle's main stylesheet
        @Override
        @Nullable
        protected VirtualFile getBundleFile(@NotNull Project project,
                                            @NotNull VirtualFile bundleDirectory) {
            List<VirtualFile> eligibleFiles = new LinkedList<>();
            String bundleName = bundleDirectory.getName();
            for (VirtualFile file : bundleDirectory.getChildren()) {
                if (SimpleCssUtil.isCssFile(file)) {
                    // Skips a CSS file whose name without extension matches the directory name
                    // ignoring case, such as myComp.css or MYCOMP.css in directory myComp; every
                    // other CSS child is kept.
                    if (StringUtil.equalsIgnoreCase(bundleName, file.getNameWithoutExtension())) {
                        continue;
                    }
                    eligibleFiles.add(file);
                }
            }
            // The count check can precede sorting because order does not change size: with two
            // eligible files, providers 3 through 10 return null, and with none every provider
            // does.
            if (index > eligibleFiles.size()) {
                return null;
            }
            // Case-insensitive name order gives each index a stable file: for myComp holding
            // myComp.css, b.css and A.css, the list becomes A.css, b.css, so provider 1 returns
            // A.css and provider 2 returns b.css.
            eligibleFiles.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), true));
            return eligibleFiles.get(index -1);
        }
    }

    /**
     * Each numbered class fixes one index through a public no-argument constructor; this one
     * selects the first eligible file, and classes 2 to 10 follow the same pattern with their own
     * number.
     */
    public static class LightningWebComponentCssFileEditorProvider1 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider1() {
            super(1);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider2 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider2() {
            super(2);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider3 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider3() {
            super(3);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider4 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider4() {
            super(4);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider5 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider5() {
            super(5);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider6 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider6() {
            super(6);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider7 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider7() {
            super(7);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider8 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider8() {
            super(8);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider9 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider9() {
            super(9);
        }
    }

    public static class LightningWebComponentCssFileEditorProvider10 extends LightningWebComponentCssFileEditorProvider {
        public LightningWebComponentCssFileEditorProvider10() {
            super(10);
        }
    }
}
