/*
 * Resolves an SObject type name written in markup to Apex class declarations. The element text is
 * made namespace-relative, looked up in the SObject type short-name index within this element's
 * search scope, and each hit is kept only if it checks as a reference to that declaration from
 * this element. All surviving declarations are wrapped in a single reference that is returned to
 * the reference-holder superclass.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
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

public abstract class EmbeddedMarkupSobjectTypeMixin extends PsiReferenceCacheHolderImpl
        implements EmbeddedMarkupSobjectType {

  public EmbeddedMarkupSobjectTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Builds the references from scratch on each call, and adds at most one reference.
   */
  @Override
  protected Collection<? extends PsiReference> doGetReferences()
  {
    List<ApexDeclarationReference> references = new LinkedList<>();
    Project project = this.getProject();
    String name = this.getText();
    // The index is queried with the namespace-relative form, but the match check below is given
    // the raw text.
    String sobjectTypeName = NamespaceUtil.toNamespaceRelativeName(project, name);
    GlobalSearchScope scope = IcPsiUtil.getSearchScope(this);

    // The search scope comes from this element, so the declarations that can be found depend on
    // where the markup lives.
    List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE
      .findSObjectTypes(sobjectTypeName, project, scope);

    if(!ContainerUtil.isEmpty(sobjectTypes))
    {
      List<ApexClassDeclaration> matchingTypes = new LinkedList<>();

      for (ApexClassDeclaration sobjectType : sobjectTypes)
      {
        // Each index hit is checked again against the raw text, with this element as context,
        // before it is kept.
        if(ApexDeclarationUtil.isReferenceToDeclaration(sobjectType, name, this))
        {
          matchingTypes.add(sobjectType);
        }
      }

      if(!ContainerUtil.isEmpty(matchingTypes))
      {
        // The range covers the whole element, so text of length 7 gives the range 0 to 7, and one
        // reference carries every matching declaration.
        TextRange range = new TextRange(0, this.getTextLength());
        ApexDeclarationReference reference = new ApexDeclarationReference(this, range, matchingTypes);
        references.add(reference);
      }
    }

    // The list is empty when the index finds nothing or no hit passes the check; it is never null.
    return references;
  }
}
