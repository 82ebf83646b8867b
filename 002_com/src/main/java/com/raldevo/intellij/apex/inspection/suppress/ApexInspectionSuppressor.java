/*
 * Hides spell-checking warnings on Apex string literals whose unquoted text SalesforceIdUtil
 * accepts as a Salesforce id, only while the product is enabled; it offers no suppress actions of
 * its own.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SalesforceIdUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInspectionSuppressor implements InspectionSuppressor {

    private static final String SPELL_CHECKING_INSPECTION_ID = "SpellCheckingInspection";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        if (LicenseValidator.isProductEnabled() &&
                ApexLanguage.INSTANCE.equals(element.getLanguage()) &&
                SPELL_CHECKING_INSPECTION_ID.equals(toolId)) {
            // Only string literal elements qualify; unquoteString removes the surrounding quotes
            // before the id check, so a quoted id is tested as its bare text.
            if (IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL) {
                String unquotedString = StringUtil.unquoteString(element.getText());
                if (SalesforceIdUtil.isSalesforceId(unquotedString)) {
                    return true;
                }
            }
        }
        return false;
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means this suppressor adds no entries to the IDE's suppress menu.
        return new SuppressQuickFix[0];
    }
}
