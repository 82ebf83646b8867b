/*
 * Maps each Lightning Web Component bundle's secondary files to numbered file editor providers by
 * giving every file a fixed position in a sorted list. The list is built from the bundle
 * directory's HTML, JavaScript and CSS files other than the component's primary ones. It also
 * takes JavaScript files directly inside __tests__ and UTAM files directly inside __utam__. Sixty
 * concrete providers differ only in the 1-based position they pass to the shared base class. Each
 * accepts a file when its bundle is an LWC bundle with at least that many auxiliary files. The
 * enum supplies the tie-break order for files sharing a base name, and nothing is cached, so every
 * check rereads the directory.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts only as a container: it declares no fields or methods of its own, and the nested types
 * carry all behavior.
 */
public class LightningWebComponentAuxiliaryFileEditorProviders {

    /**
     * Orders aux files.
     */
    enum AuxiliaryFileExtension {
        /**
         * Declaration order is the ranking the sort uses for files with the same base name:
         * compareTo on these constants puts HTML first and UNKNOWN last, so reordering the
         * constants reorders those files.
         */
        HTML, JS, CSS, SCOPED_CSS, UTAM_JSON, UNKNOWN;

        /**
         * Classifies a name by its last extension, upper-cased so that 'JS', 'js' and 'Js' all
         * reach the same case label. Only the CSS and JSON branches look at a longer suffix, and
         * that check is case-sensitive.
         */
        @NotNull
        static AuxiliaryFileExtension getExtension(@Nullable String filename) {
            // Null and empty names both return here, which keeps the endsWith calls below from
            // running on null.
            if (StringUtil.isEmpty(filename)) return UNKNOWN;

            final String s = FileUtilRt.getExtension(filename);
            // A name without a dot, such as 'README', or one ending in a dot has an empty
            // extension and is ranked UNKNOWN.
            if (StringUtil.isEmpty(s)) return UNKNOWN;

            switch (s.toUpperCase()) {
                case "HTML":
                    return HTML;
                case "JS":
                    return JS;
                case "CSS":
                    // 'card.scoped.css' yields SCOPED_CSS, while 'card.css' and 'card.SCOPED.css'
                    // yield CSS because endsWith matches case exactly.
                    return filename.endsWith(".scoped.css") ? SCOPED_CSS : CSS;
                case "JSON":
                    // Only '.utam.json' names count; other JSON such as 'package.json' falls to
                    // UNKNOWN and sorts last among same-base-name files.
                    return filename.endsWith(".utam.json") ? UTAM_JSON : UNKNOWN;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Subclasses only choose the position; collecting, filtering and ordering the auxiliary files
     * all happen here, and the position is the only state a provider holds.
     */
    abstract static class LightningWebComponentAuxiliaryFileEditorProvider extends AbstractLightningFileEditorProvider {

        /**
         * The 1-based slot in the sorted auxiliary list, set once and never changed. It must be at
         * least 1, because getBundleFile reads element index - 1.
         */
        private final int index;

        protected LightningWebComponentAuxiliaryFileEditorProvider(int index) {
            this.index = index;
        }

        /**
         * Accepts only when four checks pass in order: the base-class check, the file lies in a
         * Lightning bundle directory, that bundle is of type LWC, and the bundle has at least
         * index auxiliary files. Because the checks short-circuit, the directory scan in
         * getBundleFile runs only for LWC bundles.
         */
        @Override
        public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalFile) {
            if (!super.accept(project, file, originalFile)) {
                return false;
            }

            // A null directory means the file is outside any bundle, so no position can apply.
            VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
            if (bundleDirectory == null) {
                return false;
            }

            if (LightningBundleUtil.getLightningBundleType(project, bundleDirectory) != LightningBundleType.LWC) {
                return false;
            }

            // Only whether the slot exists matters here; the file found is discarded. With three
            // auxiliary files, providers 1 to 3 accept and 4 to 60 reject.
            return getBundleFile(project, bundleDirectory) != null;
        }

        // Returns the index-th (1-based) auxiliary file of the bundle in sorted order, or null if there are fewer.
        @Override
        @Nullable
        protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory) {
            // Rebuilds the list from the directory's current children on every call, so results
            // follow files added or removed since the previous call. Entries are added in three
            // passes: bundle root, then __tests__, then __utam__.
            List<VirtualFile> bundleFiles = new LinkedList<>();

            // The primary files share the directory's name, so for a bundle named card this name
            // is what excludes card.html, card.js and card.css below.
            String bundleName = bundleDirectory.getName();
            for (VirtualFile childFile : bundleDirectory.getChildren()) {
                // HTML is recognised by the IDE's file type, while JavaScript and CSS are
                // recognised by the shared utilities; any other root file is skipped.
                if (Objects.equals(HtmlFileType.INSTANCE, childFile.getFileType())
                        || IcJavaScriptUtil.isJavaScriptFile(childFile)
                        || IcCssUtil.isCssFile(childFile)) {

                    // getNameWithoutExtension strips only the last extension, so card.scoped.css
                    // has base 'card.scoped' and passes the first test; the second test excludes
                    // it by full name. Both tests ignore case, so Card.js is also excluded from
                    // bundle card, while card.test.js stays because its base is 'card.test'.
                    if (!StringUtil.equalsIgnoreCase(bundleName, childFile.getNameWithoutExtension()) &&
                            !StringUtil.equalsIgnoreCase(bundleName + ".scoped.css", childFile.getName())) {
                        bundleFiles.add(childFile);
                    }
                }
            }

            // Only direct children of __tests__ are scanned; subfolders are not entered, and a
            // plain file named __tests__ is ignored by the isDirectory check.
            VirtualFile testsVirtualFile = bundleDirectory.findChild("__tests__");
            if (testsVirtualFile != null && testsVirtualFile.isDirectory()) {
                for (VirtualFile childFile : testsVirtualFile.getChildren()) {
                    if (IcJavaScriptUtil.isJavaScriptFile(childFile)) {
                        bundleFiles.add(childFile);
                    }
                }
            }

            // Same one-level scan as for __tests__, but filtered by the UTAM check instead of the
            // JavaScript check, so other files in this folder are left out.
            VirtualFile utamVirtualFile = bundleDirectory.findChild("__utam__");
            if (utamVirtualFile != null && utamVirtualFile.isDirectory()) {
                for (VirtualFile childFile : utamVirtualFile.getChildren()) {
                    if (LightningWebComponentsUtil.isUtamFile(childFile)) {
                        bundleFiles.add(childFile);
                    }
                }
            }

            // Checked before sorting so an out-of-range slot skips the sort: with 2 files, index 3
            // returns null here and get(2) is never reached.
            if (index > bundleFiles.size()) {
                return null;
            }

            // Files sharing a base name are ordered by extension kind
            bundleFiles.sort((aFile, bFile) -> {
                final String aName = aFile.getName();
                final String bName = bFile.getName();

                // Exact duplicates can only come from different folders, such as helper.js in the
                // root and in __tests__. They compare as 0, and List.sort is stable, so the root
                // copy keeps its place ahead of the __tests__ copy. Names that differ only in case
                // compare case-sensitively.
                if (StringUtil.equalsIgnoreCase(aName, bName)) {
                    return StringUtil.compare(aName, bName, false);
                }

                // The base name is everything before the last dot. helper.css, helper.html and
                // helper.js sort as helper.html, helper.js, helper.css, although alphabetical
                // order would put the CSS file first. helper.css and helper.scoped.css have
                // different bases ('helper' and 'helper.scoped'), so they take the alphabetical
                // branch, where helper.css comes first.
                if (StringUtil.equalsIgnoreCase(FileUtilRt.getNameWithoutExtension(aName), FileUtilRt.getNameWithoutExtension(bName))) {
                    return AuxiliaryFileExtension.getExtension(aName).compareTo(AuxiliaryFileExtension.getExtension(bName));
                } else {
                    // Different bases compare by full name ignoring case, so alpha.js precedes
                    // Beta.js even though an uppercase B sorts before a lowercase a in a plain
                    // comparison.
                    return StringUtil.compare(aName, bName, true);
                }
            });

            // Converts the 1-based position to a list index, so index 1 yields the first sorted
            // file and index equal to the list size yields the last.
            return bundleFiles.get(index - 1);
        }
    }

    /**
     * Position 1. In a bundle card holding card.html, card.js, utils.js and
     * __tests__/card.test.js, the auxiliary list sorts to card.test.js then utils.js, so this
     * provider gets card.test.js.
     */
    public static class LightningWebComponentAuxiliaryFileEditorProvider1 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider1() {
            super(1);
        }
    }

    /**
     * Position 2; in the card example above it gets utils.js.
     */
    public static class LightningWebComponentAuxiliaryFileEditorProvider2 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider2() {
            super(2);
        }
    }

    /**
     * Position 3; with only two auxiliary files in the card example, its accept returns false.
     */
    public static class LightningWebComponentAuxiliaryFileEditorProvider3 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider3() {
            super(3);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider4 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider4() {
            super(4);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider5 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider5() {
            super(5);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider6 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider6() {
            super(6);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider7 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider7() {
            super(7);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider8 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider8() {
            super(8);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider9 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider9() {
            super(9);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider10 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider10() {
            super(10);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider11 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider11() {
            super(11);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider12 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider12() {
            super(12);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider13 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider13() {
            super(13);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider14 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider14() {
            super(14);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider15 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider15() {
            super(15);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider16 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider16() {
            super(16);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider17 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider17() {
            super(17);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider18 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider18() {
            super(18);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider19 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider19() {
            super(19);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider20 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider20() {
            super(20);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider21 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider21() {
            super(21);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider22 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider22() {
            super(22);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider23 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider23() {
            super(23);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider24 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider24() {
            super(24);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider25 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider25() {
            super(25);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider26 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider26() {
            super(26);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider27 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider27() {
            super(27);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider28 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider28() {
            super(28);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider29 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider29() {
            super(29);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider30 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider30() {
            super(30);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider31 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider31() {
            super(31);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider32 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider32() {
            super(32);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider33 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider33() {
            super(33);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider34 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider34() {
            super(34);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider35 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider35() {
            super(35);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider36 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider36() {
            super(36);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider37 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider37() {
            super(37);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider38 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider38() {
            super(38);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider39 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider39() {
            super(39);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider40 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider40() {
            super(40);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider41 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider41() {
            super(41);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider42 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider42() {
            super(42);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider43 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider43() {
            super(43);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider44 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider44() {
            super(44);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider45 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider45() {
            super(45);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider46 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider46() {
            super(46);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider47 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider47() {
            super(47);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider48 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider48() {
            super(48);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider49 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider49() {
            super(49);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider50 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider50() {
            super(50);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider51 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider51() {
            super(51);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider52 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider52() {
            super(52);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider53 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider53() {
            super(53);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider54 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider54() {
            super(54);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider55 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider55() {
            super(55);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider56 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider56() {
            super(56);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider57 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider57() {
            super(57);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider58 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider58() {
            super(58);
        }
    }

    public static class LightningWebComponentAuxiliaryFileEditorProvider59 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider59() {
            super(59);
        }
    }

    /**
     * Position 60 is the highest created here, so a bundle's auxiliary files past the sixtieth in
     * sorted order get no provider from these classes.
     */
    public static class LightningWebComponentAuxiliaryFileEditorProvider60 extends LightningWebComponentAuxiliaryFileEditorProvider {
        public LightningWebComponentAuxiliaryFileEditorProvider60() {
            super(60);
        }
    }

}
