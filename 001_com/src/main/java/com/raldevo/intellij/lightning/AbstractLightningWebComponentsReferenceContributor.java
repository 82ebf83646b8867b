/*
 * Gates JavaScript module references for Lightning Web Components. The license check runs first,
 * then the host must sit in a JavaScript file of an LWC bundle before subclasses supply references
 * through doGetAllReferences. getAllReferences is final, so every subclass gets the license gate
 * before its own hook runs. Common JS module references are always empty here, so all references
 * come from getAllReferences.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.lang.javascript.psi.resolve.JSModuleReferenceContributor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLightningWebComponentsReferenceContributor implements JSModuleReferenceContributor {
    protected static final int HIGHEST_WEIGHT = 100;
    protected static final int VERY_HIGH_WEIGHT = 90;
    protected static final int HIGH_WEIGHT = 80;

    public AbstractLightningWebComponentsReferenceContributor() {
    }

    @Override
    public int getDefaultWeight() {
        // Contributors that do not override this report 80, below the 90 and 100 weights kept for
        // subclasses.
        return HIGH_WEIGHT;
    }

    @Override
    @NotNull
    public PsiReference[] getCommonJSModuleReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider defaultProvider) {
        // CommonJS-style requires never resolve through this contributor.
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    @NotNull
    public final PsiReference[] getAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider defaultProvider) {
        // With the product disabled, no subclass hook runs and the element gets no references.
        if (LicenseValidator.isProductDisabled()) {
            return PsiReference.EMPTY_ARRAY;
        }

        return doGetAllReferences(unquotedRefText, host, offset, defaultProvider);
    }

    @NotNull
    protected abstract PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider defaultProvider);

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        Project project = host.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(host);
        LightningBundleType lightningBundleType;

        // The bundle type is checked before the file type, so a JavaScript file in an Aura bundle
        // is rejected here.
        if ((lightningBundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile)) != LightningBundleType.LWC) {
            return false;
        }

        if (!SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            return false;
        }

        return true;
    }

    public static final String SALESFORCE_IMPORT_PREFIX = "@salesforce/";
}
