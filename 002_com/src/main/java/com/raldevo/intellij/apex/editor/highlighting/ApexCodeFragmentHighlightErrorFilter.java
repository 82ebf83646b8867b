package com.raldevo.intellij.apex.editor.highlighting;

import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.psi.PsiErrorElement;

import org.jetbrains.annotations.NotNull;

/**
 * Suppresses the highlighting of error elements inside Apex code fragments.
 */
public class ApexCodeFragmentHighlightErrorFilter extends HighlightErrorFilter {
    /**
     * @param errorElement the error element to check, never {@code null}
     * @return {@code true} if this error should be highlighted; otherwise, {@code false}
     */
    @Override
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement errorElement) {
        // While the product is disabled this filter steps aside and every error is highlighted.
        if (LicenseValidator.isProductDisabled()) {
            return true;
        }
        // Errors anywhere inside a code fragment are hidden; errors elsewhere still show.
        ApexCodeFragment fragment = IcPsiUtil.getParentOfType(errorElement, ApexCodeFragment.class, false);
        return fragment == null;
    }
}
