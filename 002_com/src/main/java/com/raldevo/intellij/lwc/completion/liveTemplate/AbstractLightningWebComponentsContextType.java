/*
 * Decides whether a live template context applies. A template is offered only when the product is
 * enabled, the subclass's base context also matches, the file lies in a Lightning bundle of LWC
 * type, and the caret is neither in a comment nor on a string literal. Subclasses pass an id,
 * label and base context class through the constructor, and narrow the check further by requiring
 * this isInContext to hold first.
 */
package com.raldevo.intellij.lwc.completion.liveTemplate;

import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

class AbstractLightningWebComponentsContextType extends TemplateContextType {

    protected AbstractLightningWebComponentsContextType(@NotNull String id,
                                                        @NotNull @NlsContexts.Label String presentableName,
                                                        @NotNull Class<? extends TemplateContextType> baseContextType) {
        super(id, presentableName, baseContextType);
    }

    @Override
    public boolean isInContext(@NotNull final TemplateActionContext context) {
        // Checked before any PSI or bundle lookup, so a disabled product short-circuits every
        // subclass to false.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final TemplateContextType baseContextType = getBaseContextType();
        // A null base context counts as out of context, so each concrete type depends on its base
        // type matching too; for the HTML subclass, the HTML context must hold at the same spot.
        if (baseContextType == null || !baseContextType.isInContext(context)) {
            return false;
        }

        PsiFile file = context.getFile();
        Project project = file.getProject();

        // Without a virtual file the bundle lookups below have nothing to resolve, so the check
        // fails early.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile == null) {
            return false;
        }

        // Only enable Lightning Web Component Context if the file is part of a Lightning Bundle
        final VirtualFile lightningBundle = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (lightningBundle == null) {
            return false;
        }

        // Being inside a bundle directory is not enough: only bundles typed LWC qualify.
        final LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
        if (lightningBundleType != LightningBundleType.LWC) {
            return false;
        }


        // The element at the template's start offset decides the last rule; since the parent
        // search is not strict, a comment element itself also counts, and string literals are
        // rejected separately.
        final int startOffset = context.getStartOffset();
        PsiElement element = file.findElementAt(startOffset);

        return IcPsiUtil.getParentOfType(element, PsiComment.class, false) == null &&
                !ApexPsiUtil.isStringLiteral(element);
    }

}
