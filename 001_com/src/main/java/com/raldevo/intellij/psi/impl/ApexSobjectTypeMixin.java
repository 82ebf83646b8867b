/*
 * Resolves this element's text inside a SOQL query to a declaration. In a query that is not within
 * a subquery, the reference points to the sObject type that SObjectUtil reports for the query.
 * Inside a subquery the text is looked up as a field name of the FROM type of the query enclosing
 * the current one. Dummy elements and elements outside any SOQL query get no references.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSubquery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSobjectTypeMixin extends PsiReferenceCacheHolderImpl implements ApexSobjectType {

  public ApexSobjectTypeMixin(@NotNull ASTNode sobjectType) {
    super(sobjectType);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    final List<PsiReference> result = new LinkedList<PsiReference>();
    // Dummy elements return an immutable empty list before any tree search is done.
    if (ApexPsiUtil.isDummy(this)) {
      return Collections.emptyList();
    }
    ApexSoqlQuery query = ApexPsiUtil.getParentOfType(this, ApexSoqlQuery.class);
    if (query == null) {
      return result;
    }

    ApexSoqlSubquery subquery = ApexPsiUtil.getParentOfType(this, ApexSoqlSubquery.class, true);
    if (subquery == null) {
      ApexTypeDeclaration typeDeclaration   = SObjectUtil.getSObjectType(query);
      if (typeDeclaration != null) {
        // The reference covers the whole element text, from 0 to its length.
        TextRange range = new TextRange(0, getTextLength());
        result.add(new ApexDeclarationReference(this, range, Collections.singleton(typeDeclaration)));
      }
    }
    else {
      // In a subquery, resolution starts from the query that encloses the current query rather
      // than from the current query itself.
      ApexSoqlQuery parentQuery = ApexPsiUtil.getParentOfType(query, ApexSoqlQuery.class, true);
      ApexTypeDeclaration parentFromType = SObjectUtil.getSoqlFromType(parentQuery);
      // The field lookup uses this element's full text as the field name and runs only when the
      // outer FROM type was found.
      ApexDeclaration fieldDeclaration = parentFromType == null ? null: SObjectUtil.getFieldDeclaration(parentFromType, getText(), this);
      if (fieldDeclaration != null) {
        TextRange range = new TextRange(0, getTextLength());
        // A found field is returned as a one-element set; when no field matches, the empty result
        // list is returned below.
        return Collections.singleton(new ApexDeclarationReference(this, range, Collections.singleton(fieldDeclaration)));
      }

    }

    return result;
  }
}
