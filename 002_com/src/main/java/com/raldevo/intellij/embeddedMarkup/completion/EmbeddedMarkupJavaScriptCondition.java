/*
 * Pattern condition that accepts an element only while the product is enabled, its file is
 * Lightning bundle content, and the element is either in a JavaScript file or inside a JavaScript
 * block.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

class EmbeddedMarkupJavaScriptCondition extends PatternCondition<PsiElement> {
    EmbeddedMarkupJavaScriptCondition(String debugName) {
        super(debugName);
    }

    @Override
    public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
        // The checks are joined with short-circuit &&, so the bundle and JavaScript checks run
        // only after the license check passes.
        return LicenseValidator.isProductEnabled() && LightningBundleUtil.isLightningBundleContent(element.getProject(), virtualFile) && (IcJavaScriptUtil.isJavaScriptFile(virtualFile) || IcJavaScriptUtil.inJavaScriptBlock(element));
    }
}
