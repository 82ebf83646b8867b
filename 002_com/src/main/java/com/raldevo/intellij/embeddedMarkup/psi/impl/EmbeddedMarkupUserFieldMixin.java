/*
 * Resolves a user field element to a field declaration of the User sobject type. doGetReferences
 * looks up that type relative to this element and scans its accessible body declarations in order.
 * The first one that matches the element's text and is an sobject type or field is wrapped in a
 * single reference covering the whole element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupUserFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupUserField {

  public EmbeddedMarkupUserFieldMixin(@NotNull ASTNode userField) {
    super(userField);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // The result is a list even when nothing resolves: an unknown type, no accessible declarations
    // or no match each yield an empty collection rather than null.
    List<PsiReference> result = new LinkedList<>();

    ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType("User", this);
    if (sobjectType != null) {
      List<ApexDeclaration> fields = sobjectType.getAccessibleBodyDeclarations(this);

      if (!ContainerUtil.isEmpty(fields)) {
        String userFieldText = getText();
        // Resolve to the first accessible User field matching this text
        for (ApexDeclaration field : fields) {
          if (ApexDeclarationUtil.isReferenceToDeclaration(field, userFieldText, this)
              && SObjectUtil.isSObjectTypeOrField(field)) {
            // The range is relative to this element, so the text "Email" gives the range 0 to 5,
            // covering the full name.
            TextRange range = new TextRange(0, getTextLength());
            result.add(new ApexDeclarationReference(this, range, Collections.singleton(field)));
            // Stopping at the first match keeps the result to at most one reference, even if
            // several declarations share the name.
            break;
          }
        }
      }
    }

    return result;
  }

}
