/*
 * Suppresses the Velocity file-reference inspection for a string literal inside a #parse directive
 * when the literal names one of the ApexDoc template files. No other inspection id is affected,
 * and nothing is suppressed unless the product is enabled.
 */
package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.velocity.psi.VtlLiteralExpressionType;
import com.intellij.velocity.psi.directives.VtlParse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IcApexDocVelocityTemplateUnresolvableParseReferenceInspectionSuppressor implements InspectionSuppressor {
    private static final String VTL_FILE_REFERENCES_INSPECTION_ID = "VtlFileReferencesInspection";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        if (LicenseValidator.isProductEnabled()) {
            if (VTL_FILE_REFERENCES_INSPECTION_ID.equals(toolId)
                    && element instanceof VtlLiteralExpressionType.VtlStringLiteral
                    && IcPsiUtil.getParentOfType(element, VtlParse.class) != null) {
                // unquoteString strips the surrounding quotes, so the literal "headInclude.vm" is
                // compared as headInclude.vm. A value that includes a path part does not match.
                String fileName = StringUtil.unquoteString(element.getText());
                return IcApexDocVelocityTemplateUtil.isTemplateFilename(fileName);
            }
        }
        return false;
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means the editor offers no suppress actions for this suppressor.
        return new SuppressQuickFix[0];
    }
}
