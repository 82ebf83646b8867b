/*
 * Resolves a profile field name in embedded markup to a member of the Profile sObject type.
 * doGetReferences fetches that type and walks its body declarations that are accessible from this
 * element. It returns one reference to the first declaration that both matches the element's text
 * and is an sObject type or field. When the type is not found or nothing matches, the result is
 * empty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupProfileField;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupProfileFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupProfileField {

  public EmbeddedMarkupProfileFieldMixin(@NotNull ASTNode profileField) {
    super(profileField);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    // Null when no Profile type is available for this element, which leaves the field unresolved.
    ApexTypeDeclaration profileSobjectType = EmbeddedMarkupUtil.getSobjectType("Profile", this);
    if (profileSobjectType != null) {
      List<ApexDeclaration> bodyDeclarations = profileSobjectType.getAccessibleBodyDeclarations(this);
      if (!ContainerUtil.isEmpty(bodyDeclarations)) {
        String profileFieldName = getText();
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
          // Both conditions must hold, so a member that matches by name but is not an sObject type
          // or field is skipped.
          if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, profileFieldName, this) &&
              ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
            TextRange textRange = new TextRange(0, getTextLength());
            references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(bodyDeclaration)));
            // Stops at the first match, so at most one reference to a single declaration is
            // returned even if later declarations would also match.
            break;
          }
        }
      }
    }
    return references;
  }

}
