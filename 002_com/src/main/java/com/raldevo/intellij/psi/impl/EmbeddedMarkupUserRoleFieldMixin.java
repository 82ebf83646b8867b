/*
 * Resolves the text of a user-role field to a matching declaration on the UserRole SObject type.
 * doGetReferences finds that type through EmbeddedMarkupUtil, walks the declarations accessible
 * from this element, and builds at most one reference. It fills the reference-producing hook of
 * the cache holder base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleField;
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

public abstract class EmbeddedMarkupUserRoleFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupUserRoleField {

  public EmbeddedMarkupUserRoleFieldMixin(@NotNull ASTNode userRoleField) {
    super(userRoleField);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();

    ApexTypeDeclaration userRoleSobjectType = EmbeddedMarkupUtil.getSobjectType("UserRole", this);
    // A missing UserRole type leaves the list empty, so the field gets no reference and nothing
    // resolves.
    if (userRoleSobjectType != null) {

      List<ApexDeclaration> bodyDeclarations = userRoleSobjectType.getAccessibleBodyDeclarations(this);

      if (!ContainerUtil.isEmpty(bodyDeclarations)) {
        String userRoleFieldName = getText();
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
          // A name match that is not an SObject type or field is skipped without ending the loop,
          // so a later declaration can still be chosen.
          if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, userRoleFieldName, this)) {
            if (ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
              // Only the first matching UserRole field is referenced
              TextRange textRange = new TextRange(0, getTextLength());
              // The range is relative to this element and spans all of its text; a field written
              // as Name gives 0 to 4.
              references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(bodyDeclaration)));
              break;
            }
          }
        }
      }
    }

    return references;
  }
}
