/*
 * Supplies references for custom label names in labels XML files. For an element in such a file,
 * it finds the enclosing XmlText and checks that it sits under fullName within labels. It then
 * builds one CustomLabelReference from the first data-characters token child to that XmlText.
 * Results are cached per element, and a reference result depends on the XmlText, so it is
 * recomputed when that text changes. Every other element gets an empty cached result.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.filetype.LabelsFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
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
  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // When the product is disabled, an empty array is returned at once and nothing is cached.
    return  LicenseValidator.isProductDisabled() ? PsiReference.EMPTY_ARRAY : CachedValuesManager.getCachedValue(element,
      () -> {
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);

        if (LabelsFileType.isInstance(virtualFile)) {
          XmlText xmlText = getXmlText(element);

          if (xmlText != null && hasAncestor(xmlText, "fullName", "labels")) {
            // During completion the text contains the dummy identifier, so it is removed before
            // trimming. For example, "  Greeting" followed by the dummy gives "Greeting".
            String labelName = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
            PsiElement[] children = xmlText.getChildren();

            for (PsiElement child : children) {
              // Only the first data-characters token gets a reference, because the return inside
              // the loop skips any later tokens.
              if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                TextRange range = TextRange.create(child.getText().indexOf(labelName), labelName.length());

                PsiElementReference reference = new CustomLabelReference(child, range, Collections.singleton(xmlText));

                return CachedValueProvider.Result.create(new PsiReference[]{reference}, xmlText);
              }
            }
          }
        }

        // This empty result is cached like the non-empty one, so later calls skip the checks above
        // while it stays valid.
        return ApexPsiUtil.createEmptyResult(element);
      }
    );
  }
}
