/*
 * Hides the CssInvalidFunction inspection for CSS tokens written inside token(...) or t(...) calls
 * in the CSS files of Aura bundles. The check applies only when the product is enabled and the IDE
 * is not a community edition. It offers no suppress actions of its own.
 */
package com.raldevo.intellij.aura.inspection.suppress;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.impl.CssTokenImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraCssInspectionSuppressor implements InspectionSuppressor {

    // Constants
    private static final String CSS_INVALID_FUNCTION_INSPECTION_ID = "CssInvalidFunction";

    // Method overrides
    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String id) {
        // Every suppression is gated by these two conditions. Whenever any check in the chain
        // fails, control falls through to the final return false and the warning is shown.
        if (LicenseValidator.isProductEnabled() && !IcPlatformUtil.isCommunityEdition()) {
            Project project = element.getProject ();
            VirtualFile file = IcPsiUtil.getVirtualFile (element);
            VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory (project, file);
            if (bundleDir != null) {
                LightningBundleType bundleType =
                    LightningBundleUtil.getLightningBundleType (project, bundleDir);
                if (bundleType == LightningBundleType.AURA) {
                    // Only this one inspection id, and only in CSS files, is affected. Every other
                    // inspection and file type is reported as usual.
                    if (IcCssUtil.isCssFile (file) && CSS_INVALID_FUNCTION_INSPECTION_ID.equals (id)){
                        if (element instanceof CssTokenImpl) {
                            CssFunction function = IcPsiUtil.getParentOfType (element, CssFunction.class);
                            if (function != null) {
                                String functionName = function.getName ();
                                // A token inside token(brandColor) or t(brandColor) is suppressed.
                                // A token inside any other function, such as rgb(...), is not.
                                return "token".equals (functionName) || "t".equals (functionName);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String id) {
        // An empty array means no quick fixes for suppressing by comment are offered for any
        // element or inspection.
        return new SuppressQuickFix[0];
    }
}
