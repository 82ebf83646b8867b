/*
 * Hides the unbound namespace prefix warning for the directive names that Lightning web component
 * templates use, such as if:true and for:each. Suppression applies only when the license is
 * enabled, the inspection is XmlUnboundNsPrefix, and the element is an XML name token whose text
 * is one of the listed names. The file must also belong to a Lightning web component. No suppress
 * actions are offered.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsInspectionSuppressor implements InspectionSuppressor {

    private static final String XML_UNBOUND_NS_PREFIX_INSPECTION_ID = "XmlUnboundNsPrefix";


    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        if (LicenseValidator.isProductEnabled() && XML_UNBOUND_NS_PREFIX_INSPECTION_ID.equals(toolId) && element instanceof XmlToken) {
            XmlToken token = (XmlToken) element;
            if (token.getTokenType() == XmlElementType.XML_NAME) {
                String tokenText = token.getText();
                // Matching is exact and case-sensitive, and iterator is accepted only as
                // iterator:it, so an iterator with any other name still gets the warning.
                if (("if:true".equals(tokenText) || "if:false".equals(tokenText) || "for:each".equals(tokenText) ||
                        "for:index".equals(tokenText) || "for:item".equals(tokenText) || "iterator:it".equals(tokenText)) &&
                        LightningWebComponentsUtil.isLightningWebComponent(element.getProject(), ApexPsiUtil.getVirtualFile(element))) {
                    return true;
                }
            }
        }
        return false;
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means no suppress quick fixes are contributed for any inspection.
        return new SuppressQuickFix[0];
    }

}
