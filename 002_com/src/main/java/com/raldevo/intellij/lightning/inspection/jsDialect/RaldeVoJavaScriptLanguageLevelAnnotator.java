/*
 * Adds a file-level warning when a JavaScript file inside a Lightning bundle uses a language level
 * that differs from the level the bundle type expects. The file's level comes from its dialect
 * mapping, or otherwise from the project setting. Each warning offers two fixes: map the bundle
 * type directory to the expected level, or ignore the check for the project.
 */
package com.raldevo.intellij.lightning.inspection.jsDialect;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.dialects.JSDialectsMappings;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoJavaScriptLanguageLevelAnnotator implements Annotator {
    @Override
    public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
        final Project project = element.getProject();

        // annotate is called for many elements, but only the JSFile element passes here, so at
        // most one warning is added per file.
        if (LicenseValidator.isProductEnabled() &&
            !RaldeVoProjectSettings.getInstance(project).isIgnoreJavaScriptLanguageLevel() &&
            element instanceof JSFile) {

            final VirtualFile jsFile = IcPsiUtil.getVirtualFile(element);
            // Null when the file is not inside a bundle, and then nothing is reported.
            final VirtualFile lightningBundleDir = LightningBundleUtil.getLightningBundleDirectory(project, jsFile);

            if (lightningBundleDir != null) {

                final LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, lightningBundleDir);
                final String bundleDialect = bundleType.getLanguageLevel();
                // The explicit per-file mapping; null when none applies, in which case the project
                // level is used.
                String fileDialect = (String) JSDialectsMappings.getInstance(project).getMapping(jsFile);

                if (fileDialect == null) {
                    final JSLanguageLevel projectLanguageLevel = JSRootConfiguration.getInstance(project).getLanguageLevel();

                    // Only ES5 and ES6 keep their enum names. Any other project level becomes
                    // "<unknown>", which fails the comparison below unless bundleDialect has that
                    // same text.
                    if (projectLanguageLevel == JSLanguageLevel.ES5 || projectLanguageLevel == JSLanguageLevel.ES6) {
                        fileDialect = projectLanguageLevel.name();
                    } else {
                        fileDialect = "<unknown>";
                    }
                }

                // The comparison ignores case, so a bundle level "ES6" and a mapped "es6" count as
                // equal and produce no warning.
                if (!StringUtil.equalsIgnoreCase(bundleDialect, fileDialect)) {

                    // The quick fix maps this ancestor directory rather than the file. If no such
                    // ancestor exists, the mismatch is dropped silently.
                    final VirtualFile bundleTypeDir = getBundleTypeDir(lightningBundleDir, bundleType);

                    if (bundleTypeDir != null) {

                        final String annotationText = "Incorrect JavaScript language level " + fileDialect + " for " + bundleType.getName() + ".";

                        holder.newAnnotation(HighlightSeverity.WARNING, annotationText)
                              .fileLevel()
                              .withFix(new SetJavaScriptLanguageLevelAction(bundleTypeDir, bundleDialect))
                              .withFix(new IgnoreJavaScriptLanguageLevelAction())
                              .create();
                    }
                }
            }
        }
    }

    /**
     * Walks upward from the bundle directory's parent to the nearest ancestor whose name matches
     * the bundle type's directory name exactly, with case counting. For example, with
     * /src/aura/myCmp and name "aura", it returns /src/aura. It returns null at the root.
     */
    @Nullable
    private VirtualFile getBundleTypeDir(@NotNull VirtualFile bundleDirectory, @NotNull LightningBundleType bundleType) {
        final String bundleTypeDirName = bundleType.getDirectoryName();
        VirtualFile bundleTypeDir = bundleDirectory.getParent();

        while (bundleTypeDir != null && !StringUtil.equals(bundleTypeDirName, bundleTypeDir.getName())) {
            bundleTypeDir = bundleTypeDir.getParent();
        }

        if (bundleTypeDir != null && StringUtil.equals(bundleTypeDirName, bundleTypeDir.getName())) {
            return bundleTypeDir;
        }

        return null;
    }
}
