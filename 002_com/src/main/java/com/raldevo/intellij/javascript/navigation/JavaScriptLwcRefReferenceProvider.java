/*
 * Resolves JavaScript reference expressions in Lightning bundle scripts to the lwc:ref attribute
 * values in the component's HTML, so a ref name used in code navigates to the template tag that
 * declares it. The provider first drops the request when the product is disabled, the file is not
 * JavaScript, the file is outside a bundle, or the element is not a reference expression. The
 * references are then built inside a value cached on the element. LightningWebComponentsUtil
 * supplies both the ref name read from the expression and a map from ref names to tags for the
 * bundle.
 */
package com.raldevo.intellij.javascript.navigation;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class JavaScriptLwcRefReferenceProvider extends PsiReferenceProvider {

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (LicenseValidator.isProductDisabled()) {
      return PsiReference.EMPTY_ARRAY;
    }

    Project project = element.getProject();
    VirtualFile elementFile = IcPsiUtil.getVirtualFile(element);

    if (
      !IcJavaScriptUtil.isJavaScriptFile(elementFile) ||
      !LightningBundleUtil.isLightningBundleContent(project, elementFile) ||
      !(element instanceof JSReferenceExpression)
    ) {
      return PsiReference.EMPTY_ARRAY;
    }

    // The result is cached on the element and dropped when any element in referencedElements
    // changes: the expression itself plus each HTML file holding a matched lwc:ref value, so
    // editing the template refreshes the targets.
    return CachedValuesManager.getCachedValue(element, () -> {
      JSReferenceExpression reference = (JSReferenceExpression) element;
      List<PsiReference> references = new LinkedList<>();
      Set<PsiElement> referencedElements = new HashSet<>();
      referencedElements.add(reference);

      String refName = LightningWebComponentsUtil.getLwcRefName(reference);
      if (StringUtil.isNotEmpty(refName)) {
        MultiMap<String, XmlTag> refTagsMap = LightningWebComponentsUtil.getHtmlTagsByLwcRef(project, elementFile);
        // Several tags may carry the same ref name, and all of them become targets of the one
        // reference created below; a name with no tags gives an empty array.
        Collection<XmlTag> refTags = refTagsMap.get(refName);

        if (!ContainerUtil.isEmpty(refTags)) {
          List<XmlAttributeValue> targetRefElements = new ArrayList<>(refTags.size());

          refTags.forEach(refTag -> {
            // A tag without an lwc:ref attribute, or one without a value element, adds no target,
            // so targetRefElements can end up empty even when refTags is not.
            XmlAttribute lwcRefAttribute = refTag.getAttribute("lwc:ref");
            XmlAttributeValue lwcRefAttributeValue = lwcRefAttribute != null ? lwcRefAttribute.getValueElement() : null;
            ContainerUtil.addIfNotNull(targetRefElements, lwcRefAttributeValue);
            ContainerUtil.addIfNotNull(referencedElements, IcPsiUtil.getContainingFile(lwcRefAttributeValue));
          });

          if (!ContainerUtil.isEmpty(targetRefElements)) {
            // The range is relative to the expression's own text and is placed from the last
            // occurrence of the ref name within it.
            String referenceText = reference.getText();
            int startOffset = referenceText.lastIndexOf(refName) + 1;
            int endOffset = startOffset + refName.length();
            TextRange textRange = TextRange.create(startOffset, endOffset);

            references.add(new PsiElementReference(reference, textRange, targetRefElements));
          }
        }
      }

      return Result.create(references.toArray(PsiReference.EMPTY_ARRAY), referencedElements.toArray());
    });
  }

}
