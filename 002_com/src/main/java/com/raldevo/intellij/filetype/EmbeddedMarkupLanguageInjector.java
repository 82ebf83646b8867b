/*
 * Marks XML attribute values in embedded-markup files as places to inject EmbeddedMarkupLanguage,
 * when the value starts inside an EmbeddedMarkupFormula. The platform calls getLanguagesToInject
 * for each injection host. This code registers at most one place per host, covering the whole
 * value text.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLanguageInjector implements LanguageInjector {
    public EmbeddedMarkupLanguageInjector() {
    }

    public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
        if (host instanceof XmlAttributeValue) {
            XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) host;
            PsiFile containingFile = ApexPsiUtil.getContainingFile(xmlAttributeValue);
            if (EmbeddedMarkupFileType.isInstance(containingFile)) {
                TextRange valueTextRange = xmlAttributeValue.getValueTextRange();
                // Only the token at the first character of the value is checked, so a value whose
                // formula begins later in the text gets no injection.
                PsiElement element = containingFile.findElementAt(valueTextRange.getStartOffset());
                if (element != null) {
                    // Passing false makes the found element itself count as a match if it is a
                    // formula.
                    EmbeddedMarkupFormula formula = ApexPsiUtil.getParentOfType(element, EmbeddedMarkupFormula.class, false);
                    if (formula != null) {
                        // Inject over the attribute value, relative to the attribute's own range
                        TextRange textRange = xmlAttributeValue.getTextRange();
                        // The registrar needs offsets relative to the host. For example, an
                        // attribute value at file offset 100 with text "{!x}" has a value range of
                        // 101 to 105 without the quotes, which gives the host range 1 to 5.
                        int startOffsetInHost = valueTextRange.getStartOffset() - textRange.getStartOffset();
                        int endOffsetInHost = valueTextRange.getEndOffset() - textRange.getStartOffset();
                        TextRange textRangeInHost = TextRange.create(startOffsetInHost, endOffsetInHost);
                        // No prefix or suffix is added around the injected text.
                        injectionPlacesRegistrar.addPlace(EmbeddedMarkupLanguage.getInstance(), textRangeInHost, (String) null, (String) null);
                    }
                }
            }
        }
    }
}
