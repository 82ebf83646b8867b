/*
 * Makes a field property name written in markup navigable by resolving it to a no-argument getter
 * on the DESCRIBEFIELDRESULT type. doGetReferences finds that type through the stub index in this
 * element's search scope, builds "get" and "is" method names from the element text, and scans the
 * declarations accessible from here. It yields at most one reference, spanning the whole element,
 * and an empty list when nothing matches.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupObjectTypeFieldPropertyNameMixin extends PsiReferenceCacheHolderImpl implements
    EmbeddedMarkupObjectTypeFieldPropertyName {

  public EmbeddedMarkupObjectTypeFieldPropertyNameMixin(@NotNull ASTNode fieldPropertyName) {
    super(fieldPropertyName);
  }

  /**
   * Returns a new list on each call, and caching is left to PsiReferenceCacheHolderImpl.
   */
  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    Project project = getProject();
    // Uses the data type's full key form as the index key for the type declaration.
    String typeName = ApexDataType.DESCRIBEFIELDRESULT.getFullKeyForm();
    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
    ApexTypeDeclaration typeDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, typeName,
        searchScope);
    if (typeDeclaration != null) {
      // Passing this element filters the declarations to those accessible from this location.
      List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(this);
      if (!ContainerUtil.isEmpty(bodyDeclarations)) {
        String propertyName = getText();
        // For text "nillable" the candidates are "getNillable" and "isNillable".
        String getterMethodName = "get" +
            StringUtil.capitalizeWithJavaBeanConvention(propertyName);
        String booleanGetterMethodName = "is" +
            StringUtil.capitalizeWithJavaBeanConvention(propertyName);
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
          if (bodyDeclaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) bodyDeclaration;
            // Compares case-insensitively, so "GETNILLABLE" would also match.
            if (StringUtil.equalsIgnoreCase(getterMethodName, methodDeclaration.getName()) ||
                StringUtil.equalsIgnoreCase(booleanGetterMethodName, methodDeclaration.getName())) {
              List<ApexFormalParameter> parameters = methodDeclaration.getParameters();
              // Overloads taking parameters are skipped, because only a no-argument getter fits
              // property access.
              if (ContainerUtil.isEmpty(parameters)) {
                // Range is relative to this element and covers all of its text.
                TextRange textRange = new TextRange(0, this.getTextLength());
                references.add(new ApexDeclarationReference(this, textRange,
                    Collections.singleton(methodDeclaration)));
                // Stops at the first matching getter, so any later match is ignored.
                return references;
              }
            }
          }
        }
      }
    }
    // Empty list when the type is not indexed, has no accessible members, or has no matching
    // getter.
    return references;
  }
}
