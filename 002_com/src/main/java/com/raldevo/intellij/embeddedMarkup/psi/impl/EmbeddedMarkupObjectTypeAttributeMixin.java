/*
 * Resolves an object-type attribute name against the members of the describe-result system type,
 * much as a bean property resolves to its getter. The type is looked up in the Apex type stub
 * index within this element's search scope, and only the members accessible from this element are
 * taken. The attribute's first child is then linked to the first parameterless method whose name
 * is the getter or boolean-getter form of that child's text. The result holds at most one
 * reference. It is empty whenever the type, its members or the first child is missing.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupObjectTypeAttributeMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupObjectTypeAttribute {

  public EmbeddedMarkupObjectTypeAttributeMixin(@NotNull ASTNode attribute) {
    super(attribute);
    if (attribute == null) {
      $$$reportNull$$$0(0);
    }
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    Project project = getProject();
    // Full key form of the describe-result type, used as the lookup key in the stub index.
    String systemSObjectName = ApexDataType.DESCRIBESOBJECTRESULT.getFullKeyForm();
    GlobalSearchScope scope = IcPsiUtil.getSearchScope(this);

    ApexTypeDeclaration systemObjectType = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, systemSObjectName, scope);
    if (systemObjectType != null) {
      List<ApexDeclaration> systemObjectAttributes = systemObjectType.getAccessibleBodyDeclarations(this);
      if (!ContainerUtil.isEmpty(systemObjectAttributes)) {
        // Resolve almost like a property name
        PsiElement referenceElement = getFirstChild();
        // Without a first child there is no text to resolve, so the list stays empty.
        if (referenceElement != null) {
          String name = referenceElement.getText();
          // Example: the attribute text labelplural gives getLabelplural and isLabelplural. The
          // comparison below ignores case, so a method named getLabelPlural also matches.
          String getterName = "get" + StringUtil.capitalizeWithJavaBeanConvention(name);
          String booleanGetterName = "is" + StringUtil.capitalizeWithJavaBeanConvention(name);

          findMatch:
          for (ApexDeclaration systemObjectAttribute : systemObjectAttributes) {
            if (systemObjectAttribute instanceof ApexMethodDeclaration) {
              ApexMethodDeclaration systemObjectAttributeMethod = (ApexMethodDeclaration) systemObjectAttribute;
              String systemObjectMethodName = systemObjectAttributeMethod.getName();
              // Both a name match and an empty parameter list are required, so methods of the same
              // name that take arguments are skipped.
              if ((StringUtil.equalsIgnoreCase(getterName, systemObjectMethodName) ||
                  StringUtil.equalsIgnoreCase(booleanGetterName, systemObjectMethodName)) &&
                  ContainerUtil.isEmpty(systemObjectAttributeMethod.getParameters())) {
                // The reference covers only the first child, not the whole attribute, and resolves
                // to exactly one method.
                references.add(new ApexDeclarationReference(this, referenceElement, Collections.singleton(systemObjectAttributeMethod)));
                // The labelled break ends the scan at the first match, so at most one reference is
                // added even if several members fit.
                break findMatch;
              }
            }
          }
        }
      }
    }

    return references;
  }

  private static void $$$reportNull$$$0(int index) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",  "attribute", "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupObjectTypeAttributeMixin", "<init>");
    throw new IllegalArgumentException(message);
  }
}
