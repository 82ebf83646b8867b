/*
 * Builds the "go to related" list for a file inside an LWC bundle, and only when the license check
 * passes. The list holds three groups, each tagged with its label: the bundle's other files
 * ("LWC"), JavaScript test files under __tests__ ("Tests"), and UTAM files under __utam__
 * ("UTAM"). The bundle directory and its type come from the context file's virtual file. Any other
 * bundle type, or a context without a project or virtual file, gives an empty list.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.common.navigation.AbstractRaldeVoGoToRelatedProvider;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsGoToRelatedProvider extends AbstractRaldeVoGoToRelatedProvider {

    @NotNull
    @Override
    public List<? extends GotoRelatedItem> getItems(@NotNull PsiElement context) {
        List<GotoRelatedItem> relatedItems = new LinkedList<>();
        // When the product is not enabled, the empty list is returned straight away.
        if(LicenseValidator.isProductEnabled()) {
            Project project = context.getProject();
            VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(context);
            if(project != null && contextVirtualFile != null) {
                VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, contextVirtualFile);
                LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, bundleDir);
                // Only LWC bundles go on; bundleDir is dereferenced only after this type check
                // passes.
                if(bundleType == LightningBundleType.LWC) {
                    VirtualFile[] bundleDirChildren = bundleDir.getChildren();
                    if(bundleDirChildren != null) {
                        for(VirtualFile childFile : bundleDirChildren) {
                            // The context file is left out of its own list. Child directories such
                            // as __tests__ also pass this test, but findFile returns null for a
                            // directory, so the null check below skips them.
                            if(!Comparing.equal(contextVirtualFile, childFile)) {
                                PsiFile childPsiFile = PsiManager.getInstance(project).findFile(childFile);
                                if(childPsiFile != null) {
                                    relatedItems.add(new GotoRelatedItem(childPsiFile, "LWC"));
                                }
                            }
                        }

                        // find JavaScript test files in the __tests__ directory
                        VirtualFile testsDir = bundleDir.findChild("__tests__");
                        if(testsDir != null) {
                            VirtualFile[] testDirFileChildren = testsDir.getChildren();
                            if(testDirFileChildren != null) {
                                for (VirtualFile testFile : testDirFileChildren) {
                                    // A test file must pass both the test-name check and the
                                    // JavaScript-file check. The context file is excluded, so
                                    // opening a test does not list that test again.
                                    if (!Objects.equals(testFile, contextVirtualFile) && LightningWebComponentsUtil.isTest(testFile) && IcJavaScriptUtil.isJavaScriptFile(testFile)) {
                                        PsiFile testPsiFile = PsiManager.getInstance(project).findFile(testFile);
                                        if(testPsiFile != null) {
                                            relatedItems.add(new GotoRelatedItem(testPsiFile, "Tests"));
                                        }
                                    }
                                }
                            }
                        }

                        // find UTAM files in the __utam__ directory
                        VirtualFile utamDir = bundleDir.findChild("__utam__");
                        if(utamDir != null) {
                            VirtualFile[] utamDirFileChildren = utamDir.getChildren();
                            if(utamDirFileChildren != null) {
                                for (VirtualFile utamFile : utamDirFileChildren) {
                                    // UTAM entries only need the UTAM file check; unlike tests,
                                    // they have no JavaScript-file requirement.
                                    if (!Objects.equals(utamFile, contextVirtualFile) && LightningWebComponentsUtil.isUtamFile(utamFile)) {
                                        PsiFile utamPsiFile = PsiManager.getInstance(project).findFile(utamFile);
                                        if(utamPsiFile != null) {
                                            relatedItems.add(new GotoRelatedItem(utamPsiFile, "UTAM"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Items come in a fixed order: bundle files, then tests, then UTAM files, each group in
        // the order getChildren returned.
        return relatedItems;
    }
}
