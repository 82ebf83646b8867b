/*
 * Resolves a custom setting field name, written inside a setup global variable expression, to the
 * matching field declared on a hierarchical custom setting class. doGetReferences first calls
 * getCustomSetting, which climbs to the enclosing setup global variable, reads its custom setting
 * text and looks that name up in the Apex type stub index. If a hierarchical custom setting class
 * is found, its accessible body declarations are scanned for a variable that is an SObject type or
 * field and that this element's text refers to. At most one reference is produced, and it spans
 * the whole element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupCustomSettingFieldNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupCustomSettingFieldName {

  public EmbeddedMarkupCustomSettingFieldNameMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // Whenever a lookup step finds nothing, this list is returned empty, so callers see no
    // reference instead of null.
    List<PsiReference> references = new LinkedList<>();

    PsiElement elem = this;

    ApexClassDeclaration customSetting = getCustomSetting(getProject(), elem);
    if (customSetting != null) {
      // Only declarations visible from this element's position are offered as targets.
      List<? extends ApexDeclaration> declarations = customSetting.getAccessibleBodyDeclarations(elem);

      if (!ContainerUtil.isEmpty(declarations)) {
        String fieldName = getText();

        for (ApexDeclaration declaration : declarations) {
          // All three checks must pass: the declaration must be a variable, be an SObject type or
          // field, and be matched by this element's text.
          if (declaration instanceof ApexVariableDeclaration && SObjectUtil.isSObjectTypeOrField(declaration) && ApexDeclarationUtil.isReferenceToDeclaration(declaration, fieldName, elem)) {
            // The range covers the full element text, so a name eight characters long gets the
            // range 0 to 8.
            TextRange rangeInElement = new TextRange(0, getTextLength());
            PsiReference reference = new ApexDeclarationReference(elem, rangeInElement, Collections.singleton(declaration));

            references.add(reference);
            // The first matching declaration wins, which keeps the result to a single reference.
            break;
          }
        }
      }
    }

    return references;
  }

  /**
   * Gets the custom setting.
   *
   * @param project          The project.
   * @param referenceElement The reference element.
   * @return The custom setting.
   */
  @Nullable
  private static ApexClassDeclaration getCustomSetting(@NotNull Project project, @NotNull PsiElement referenceElement) {
    // This stays null if there is no enclosing setup global variable, no custom setting child, no
    // index hit, or no hierarchical custom setting among the hits.
    ApexClassDeclaration customSetting = null;

    EmbeddedMarkupSetupGlobalVariable globalSetupVariable = IcPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupSetupGlobalVariable.class);

    if (globalSetupVariable != null) {
      EmbeddedMarkupCustomSetting customSettingElement = globalSetupVariable.getCustomSetting();

      if (customSettingElement != null) {
        String referenceText = customSettingElement.getText();
        // The stub index is keyed by simple type name, so the custom setting text is reduced to
        // that form before the lookup.
        String simpleTypeName = ApexNameUtil.toSimpleName(project, referenceText);
        // The search scope comes from the referencing element, so only types visible from it are
        // considered.
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(referenceElement);
        Collection<ApexTypeDeclaration> declarations = ApexTypeDeclarationStubIndex.INSTANCE.get(simpleTypeName, project, searchScope);

        if (!ContainerUtil.isEmpty(declarations)) {
          for (ApexTypeDeclaration declaration : declarations) {
            // Several types can share a simple name, and the first one that is a hierarchical
            // custom setting is chosen, in the order the index returns them.
            if (SObjectUtil.isHierarchicalCustomSetting(declaration)) {
              customSetting = (ApexClassDeclaration) declaration;
              break;
            }
          }
        }
      }
    }

    return customSetting;
  }
}
