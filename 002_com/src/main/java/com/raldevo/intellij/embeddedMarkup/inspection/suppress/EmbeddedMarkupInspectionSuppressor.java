/*
 * Hides HtmlUnknownAttribute warnings on the aura:id attribute name when the license check reports
 * the product enabled and LightningBundleUtil reports the file as Lightning bundle content. Every
 * other inspection, element and file is left unsuppressed.
 */
package com.raldevo.intellij.embeddedMarkup.inspection.suppress;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupInspectionSuppressor implements InspectionSuppressor {

    private static final String HTML_UNKNOWN_ATTRIBUTE_INSPECTION_ID = "HtmlUnknownAttribute";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        if (!LicenseValidator.isProductEnabled()) {
            return false;
        }
        // Any other inspection id returns false before the PSI element is examined.
        if (!HTML_UNKNOWN_ATTRIBUTE_INSPECTION_ID.equals(toolId)) {
            return false;
        }
        // Only an XML_NAME token whose text is exactly aura:id qualifies, so attribute values and
        // other attribute names still get the warning.
        if (element instanceof XmlToken) {
            XmlToken xmlToken = (XmlToken)element;
            if (xmlToken.getTokenType() == XmlElementType.XML_NAME && "aura:id".equals(xmlToken.getText())) {
                Project project = element.getProject();
                VirtualFile file = IcPsiUtil.getVirtualFile(element);
                if (LightningBundleUtil.isLightningBundleContent(project, file)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty array, so no suppress quick fix is offered for any element.
     */
    @Override
    public SuppressQuickFix @NotNull [] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        return new SuppressQuickFix[0];
    }
}
