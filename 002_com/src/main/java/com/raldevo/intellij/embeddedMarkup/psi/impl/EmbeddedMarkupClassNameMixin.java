/*
 * Resolves a class name in embedded markup to Apex class declarations. The element text is
 * converted to a simple Apex name, looked up in the type-declaration stub index within this
 * element's search scope, and filtered down to class declarations that are not SObject types. The
 * matches are wrapped in at most one reference covering the whole element, so a name with no match
 * produces an empty list.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupClassNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupClassName {

  public EmbeddedMarkupClassNameMixin(@NotNull ASTNode className) {
    super(className);
  }

  // Resolves the name to the Apex class declarations that are not SObject types
  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();

    Project project = getProject();
    // The index is queried with the form returned by ApexNameUtil.toSimpleName rather than with
    // the raw element text.
    String apexName = ApexNameUtil.toSimpleName(project, getText());
    GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(this);
    Collection<ApexTypeDeclaration> candidates = ApexTypeDeclarationStubIndex.INSTANCE.get(apexName, project, searchScope);
    // With no index hits, the empty list is returned rather than a reference that could not
    // resolve.
    if (ContainerUtil.isEmpty(candidates)) return references;

    List<ApexClassDeclaration> declarations = new LinkedList<>();
    for (ApexTypeDeclaration tempDecl : candidates) {
      // Declarations that are not ApexClassDeclaration instances are dropped, and so are SObject
      // types.
      if (tempDecl instanceof ApexClassDeclaration && !SObjectUtil.isSObjectType(tempDecl)) declarations.add((ApexClassDeclaration) tempDecl);
    }
    if (ContainerUtil.isEmpty(declarations)) return references;

    // The range is relative to this element and spans all of it; for example, text of length 7
    // gives the range 0 to 7.
    TextRange range = new TextRange(0, getTextLength());
    // All surviving declarations share this one reference, so a name with several matching classes
    // becomes a single multi-target reference.
    references.add(new ApexDeclarationReference(this, range, declarations));

    return references;
  }

}
