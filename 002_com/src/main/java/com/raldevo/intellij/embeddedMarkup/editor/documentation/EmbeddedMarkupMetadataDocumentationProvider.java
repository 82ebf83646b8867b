/*
 * Supplies quick documentation for XML text in embedded-markup files, rendered by
 * IcMetadataUtil.generateXmlDoc. getCustomDocumentationElement picks the XmlText around the caret
 * element or, failing that, an XmlText that the reference at that element resolves to. generateDoc
 * then renders that element. When the license check reports the product disabled, the first method
 * returns null and the second defers to the base class. Lookup items, full names and generation by
 * name are not handled here; those methods return null.
 */
package com.raldevo.intellij.embeddedMarkup.editor.documentation;

import com.raldevo.intellij.common.editor.documentation.AbstractDocumentationProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupMetadataDocumentationProvider extends AbstractDocumentationProvider {

    @Nullable
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int targetOffset) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else {
            // Enclosing XML text wins over any reference at the same spot.
            XmlText xmlText = IcPsiUtil.getParentOfType(contextElement, XmlText.class, false);
            if (xmlText != null) {
                return xmlText;
            } else {
                if (contextElement != null) {
                    // The reference is looked up at the context element's own text offset, not at
                    // targetOffset. A reference that resolves to anything other than XmlText gives
                    // no documentation element.
                    PsiReference reference = file.findReferenceAt(contextElement.getTextOffset());
                    if (reference != null) {
                        PsiElement element = reference.resolve();
                        if (element instanceof XmlText) {
                            return element;
                        }
                    }
                }

                return null;
            }
        }
    }

    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return super.generateDoc(element, originalElement);
        } else if (element instanceof XmlText) {
            return IcMetadataUtil.generateXmlDoc((XmlText)element);
        }

        return super.generateDoc(element, originalElement);
    }

    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object o, PsiElement psiElement) {
        return null;
    }

    protected String getFullName(PsiElement originalElement, PsiElement element) {
        return null;
    }

    protected String getGeneratedDoc(PsiElement element, String name) {
        return null;
    }
}
