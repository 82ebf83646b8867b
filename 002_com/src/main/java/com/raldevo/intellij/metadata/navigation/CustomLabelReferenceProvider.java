/*
 * Attaches a custom-label reference to the full name text of a label in a labels file. Nothing is
 * computed while the product is disabled. Otherwise the answer is cached per element, and any
 * element that does not qualify gets an empty cached result.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.LabelsFileType;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class CustomLabelReferenceProvider extends RaldeVoXmlReferenceProvider {

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {

        if (LicenseValidator.isProductDisabled()) {
            return PsiReference.EMPTY_ARRAY;
        }

        // The cached array depends on the enclosing XML text, so editing the label name recomputes
        // it.
        return CachedValuesManager.getCachedValue(element, () -> {

            if (LabelsFileType.isInstance(IcPsiUtil.getVirtualFile(element))) {
                final XmlText xmlText = getXmlText(element);
                // The text's own tag must be fullName and that tag's enclosing tag must be labels,
                // with both names compared ignoring case.
                if (xmlText != null && hasAncestor(xmlText, "fullName", "labels")) {
                    // Strip the completion placeholder so the label name matches during completion
                    final String labelName = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                    // Only the first data-characters token gets a reference, because the loop
                    // returns as soon as one is found; later tokens are never examined.
                    for (PsiElement child : xmlText.getChildren()) {
                        if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                            final TextRange textRange = TextRange.create(child.getText().indexOf(labelName), labelName.length());
                            final CustomLabelReference psiReference = new CustomLabelReference(child, textRange, Collections.singleton(xmlText));
                            return CachedValueProvider.Result.create(new PsiReference[] {psiReference}, xmlText);
                        }
                    }
                }
            }

            return IcCacheUtil.createEmptyResult(element);
        });
    }
}
