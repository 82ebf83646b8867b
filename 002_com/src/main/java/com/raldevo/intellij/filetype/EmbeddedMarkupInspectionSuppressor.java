/*
 * Stops the HtmlUnknownAttribute inspection from reporting the attribute name aura:id in files
 * that LightningBundleUtil counts as bundle content. It offers no suppression actions of its own.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupInspectionSuppressor implements InspectionSuppressor {
    private static final String HTML_UNKNOWN_ATTRIBUTE_INSPECTION_ID = "HtmlUnknownAttribute";

    public EmbeddedMarkupInspectionSuppressor() {
    }

    /**
     * The cheap checks on the tool id, token type and text run first, and the file is looked up
     * only for a matching token. Every other combination is reported normally.
     */
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        // aura:id is a valid attribute inside Lightning bundles
        if ("HtmlUnknownAttribute".equals(toolId) && element instanceof XmlToken) {
            XmlToken xmlToken = (XmlToken) element;
            if (xmlToken.getTokenType() == XmlElementType.XML_NAME && "aura:id".equals(xmlToken.getText())) {
                // When the element has no virtual file, the warning stays.
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
                if (virtualFile != null && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                    return true;
                }
            }
        }

        return false;
    }

    @NotNull
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means no suppress quick fixes come from this suppressor.
        return new SuppressQuickFix[0];
    }
}
