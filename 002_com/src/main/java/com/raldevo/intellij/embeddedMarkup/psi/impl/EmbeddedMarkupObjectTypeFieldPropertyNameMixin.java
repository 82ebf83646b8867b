/*
 * Lets a field-property keyword in embedded markup resolve to the matching getter on the Apex type
 * stored under ApexDataType.DESCRIBEFIELDRESULT's key. doGetReferences finds that type in the stub
 * index within this element's search scope and collects the body declarations accessible from this
 * element. It then returns one reference covering the whole keyword, or an empty list when nothing
 * matches.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupObjectTypeFieldPropertyNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupObjectTypeFieldPropertyName {

  public EmbeddedMarkupObjectTypeFieldPropertyNameMixin(@NotNull ASTNode fieldPropertyName) {
    super(fieldPropertyName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> refs = new LinkedList<>();
    Project project = getProject();

    ApexTypeDeclaration type = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(
        project, ApexDataType.DESCRIBEFIELDRESULT.getFullKeyForm(), IcPsiUtil.getSearchScope(this));
    // When the index holds no such type within the scope, the empty list is returned.
    if (type != null) {

      List<ApexDeclaration> declarations = type.getAccessibleBodyDeclarations(this);
      // ContainerUtil.isEmpty is true for both a null and an empty list, so either case returns no
      // references.
      if (ContainerUtil.isEmpty(declarations)) return refs;

      String name = getText();
      // For example, the text "label" gives "getLabel" here and "isLabel" below. The "is" form
      // catches boolean-style getters.
      String getter = "get" + StringUtil.capitalizeWithJavaBeanConvention(name);
      String booleanGetter = "is" + StringUtil.capitalizeWithJavaBeanConvention(name);

      for (ApexDeclaration decl : declarations) {
        if (decl instanceof ApexMethodDeclaration) {
          ApexMethodDeclaration method = (ApexMethodDeclaration) decl;

          // Names are compared ignoring case, so a method declared as getlabel also matches
          // "label".
          if (StringUtil.equalsIgnoreCase(getter, method.getName()) || StringUtil.equalsIgnoreCase(booleanGetter, method.getName())) {
            // Overloads that take parameters are skipped and the loop keeps looking.
            if (ContainerUtil.isEmpty(method.getParameters())) {  // Getters have no parameters
              // The range is relative to this element and spans its full text, so the whole
              // keyword becomes the navigable reference.
              TextRange range = new TextRange(0, getTextLength());
              refs.add(new ApexDeclarationReference(this, range, Collections.singleton(method)));
              // Returns at the first qualifying method, so at most one reference is produced even
              // if several declarations match.
              return refs;
            }
          }
        }
      }
    }

    return refs;
  }

}
