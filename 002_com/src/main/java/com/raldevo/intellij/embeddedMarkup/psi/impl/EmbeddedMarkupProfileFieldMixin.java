/*
 * Resolves a profile field name in embedded markup to a field declaration of the Profile SObject
 * type. doGetReferences asks EmbeddedMarkupUtil for that type, scans the body declarations that
 * this element can access, and links the element to the first one that matches its text and is an
 * SObject type or field. The resulting reference spans the whole element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupProfileField;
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

public abstract class EmbeddedMarkupProfileFieldMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupProfileField {
  public EmbeddedMarkupProfileFieldMixin(@NotNull ASTNode profileField) {
    super(profileField);
    if (profileField == null) $$$reportNull$$$0(0);
  }

  /**
   * Returns an empty list when the Profile type cannot be found, when it has no accessible
   * declarations, or when no declaration passes both checks. Otherwise it returns one reference
   * with a single target.
   */
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();

    ApexTypeDeclaration profileType = EmbeddedMarkupUtil.getSobjectType("Profile", this);
    if (profileType != null) {
      List<ApexDeclaration> fields = profileType.getAccessibleBodyDeclarations(this);
      if (!ContainerUtil.isEmpty(fields)) {
        String fieldName = getText();
        for (ApexDeclaration field : fields) {
          // Both checks must pass. ApexDeclarationUtil decides whether the declaration matches the
          // written name, and SObjectUtil rejects declarations that are not SObject types or
          // fields.
          if (ApexDeclarationUtil.isReferenceToDeclaration(field, fieldName, this) && SObjectUtil.isSObjectTypeOrField(field)) {
            TextRange textRange = new TextRange(0, getTextLength());
            references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(field)));
            // Only the first matching field is referenced
            break;
          }
        }
      }
    }

    return references;
  }

  /**
   * Only the constructor argument is checked here, so the message always names profileField and
   * <init>.
   */
  private static void $$$reportNull$$$0(int n) {
    throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "profileField",
        "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupProfileFieldMixin",
        "<init>"));
  }
}
