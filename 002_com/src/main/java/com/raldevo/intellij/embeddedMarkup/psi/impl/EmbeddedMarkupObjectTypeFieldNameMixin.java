/*
 * Resolves a field name written after an object type in the embedded markup to a field declaration
 * of that SObject type in the Apex index. getSobjectType walks up to the enclosing object-type
 * global variable and reduces its object-type text to a simple name. It then returns the first
 * indexed type of that name that passes the SObject check. doGetReferences scans the members of
 * that type accessible from this element and links the whole element text to the first suitable
 * variable declaration. The list stays empty when no enclosing variable, type or field matches.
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
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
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

public abstract class EmbeddedMarkupObjectTypeFieldNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupObjectTypeFieldName {

  public EmbeddedMarkupObjectTypeFieldNameMixin(@NotNull ASTNode node) {
    super(node);
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    Project project = getProject();

    // The object type is derived from the tree and the index on every call, not stored in a field.
    ApexClassDeclaration objectType = getSobjectType(project, this);
    if (objectType != null) {
      List<ApexDeclaration> objectTypeFields = objectType.getAccessibleBodyDeclarations(this);
      if (!ContainerUtil.isEmpty(objectTypeFields)) {
        // The element's full text is the name. Whether it refers to a member is decided by
        // ApexDeclarationUtil.isReferenceToDeclaration, so that method's matching rules apply
        // here.
        String fieldName = getText();
        for (ApexDeclaration objectTypeField : objectTypeFields) {
          // A member qualifies only if it is a variable declaration, passes
          // SObjectUtil.isSObjectTypeOrField and is referred to by the name; methods and nested
          // types are skipped.
          if (objectTypeField instanceof ApexVariableDeclaration &&
              SObjectUtil.isSObjectTypeOrField(objectTypeField) &&
              ApexDeclarationUtil.isReferenceToDeclaration(objectTypeField, fieldName, this)) {
            // The range starts at 0 and spans the element's full length, so the whole name is the
            // reference's target text; for the text Name this is 0 to 4.
            TextRange rangeInOutermostElement = new TextRange(0, this.getTextLength());
            references.add(new ApexDeclarationReference(this, rangeInOutermostElement, Collections.singleton(objectTypeField)));
            break; // Stop after the first match
          }
        }
      }
    }

    return references;
  }

  @Nullable
  public static ApexClassDeclaration getSobjectType(@NotNull Project project, @NotNull PsiElement referenceElement) {
    if (project == null) {
      $$$reportNull$$$0(1);
    }
    if (referenceElement == null) {
      $$$reportNull$$$0(2);
    }
    ApexClassDeclaration result = null;

    EmbeddedMarkupObjectTypeGlobalVariable parentObjectTypeGlobalVariable =
        IcPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupObjectTypeGlobalVariable.class);
    if (parentObjectTypeGlobalVariable != null) {
      EmbeddedMarkupSobjectType objectTypeName = parentObjectTypeGlobalVariable.getSobjectType();
      if (objectTypeName != null) {
        // The index is queried with the simple form of the written name. Several types can come
        // back for one name, hence the loop below that picks the first SObject type.
        String objectTypeSimpleName = ApexNameUtil.toSimpleName(project, objectTypeName.getText());
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(referenceElement);
        Collection<ApexTypeDeclaration> objectTypes = ApexTypeDeclarationStubIndex.INSTANCE.get(objectTypeSimpleName, project, searchScope);
        if (!ContainerUtil.isEmpty(objectTypes)) {
          for (ApexTypeDeclaration objectType : objectTypes) {
            if (SObjectUtil.isSObjectType(objectType)) {
              // The cast relies on every type that passes isSObjectType being a class declaration.
              result = (ApexClassDeclaration) objectType;
              break;
            }
          }
        }
      }
    }

    return result;
  }

  private static void $$$reportNull$$$0(int index) {
    // Indices 1 and 2 name the project and referenceElement parameters of getSobjectType; index 0
    // belongs to the constructor.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{index == 0 ?
        "objectTypeFieldName" : index == 1 ? "project" : "referenceElement", "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupObjectTypeFieldNameMixin", index == 1 || index == 2 ? "getSobjectType" : "<init>"});
    throw new IllegalArgumentException(message);
  }
}
