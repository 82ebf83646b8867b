/*
 * Annotator that warns, at file level, when a file in a Salesforce DX project lies under a
 * declared package directory that the module does not treat as a source root. For files outside
 * any source root, it checks each content root against each package directory not ignored in the
 * facet state. It attaches fixes to mark the directory as a source or test source root, open the
 * module configuration, or ignore the directory. Each file gets at most one warning.
 */
package com.raldevo.intellij.sfdx.inspection.missingSourceRoot;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SfdxMissingSourceRootFileAnnotator implements Annotator {

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // Only whole files are annotated, and only when the product license check passes, so other
        // elements pass straight through.
        if (LicenseValidator.isProductEnabled() && element instanceof PsiFile) {
            Module module = IcPsiUtil.findModuleForPsiElement(element);
            SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
            // Modules without an SFDX project descriptor get no warning.
            if (sfdxProject != null) {
                VirtualFile containingFile = IcPsiUtil.getVirtualFile(element);
                // Files already under a source root need no warning.
                if (!IcIndexUtil.getInstance().isSourceFile(containingFile, false)) {
                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                    if (facetState != null) {
                        VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
                        for (VirtualFile contentRoot : contentRoots) {
                            // Every content root is joined with every package directory path, for
                            // example root /proj with path force-app gives /proj/force-app.
                            for (SfdxProject.PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                                if (!facetState.isIgnoredPackageDirectory(packageDirectory.path)) {
                                    VirtualFile pkgDirVirtualFile = contentRoot.findFileByRelativePath(packageDirectory.path);
                                    // The strict ancestor check means the package directory must
                                    // contain the file, not be the file itself.
                                    if (pkgDirVirtualFile != null && VfsUtil.isAncestor(pkgDirVirtualFile, containingFile, true)) {
                                        String message = "Package directory '" + packageDirectory.path + "' is not a configured source root for module '" + module.getName() + "'";
                                        holder.newAnnotation(HighlightSeverity.WARNING, message)
                                                .fileLevel()
                                                .withFix(new AddSourceRootQuickFix(pkgDirVirtualFile, false))
                                                .withFix(new AddSourceRootQuickFix(pkgDirVirtualFile, true))
                                                .withFix(new ConfigureSourceRootsQuickFix())
                                                .withFix(new IgnoreMissingPackageDirectoryQuickFix(packageDirectory.path))
                                                .create();
                                        // Returning after the first match keeps one warning per
                                        // file even when several content roots or package
                                        // directories match.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
