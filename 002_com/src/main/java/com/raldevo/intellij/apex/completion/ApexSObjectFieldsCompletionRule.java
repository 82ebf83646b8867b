/*
 * Offers the fields of every SObject type available at the context as identifier completions. Each
 * accessible body declaration of each type that is an SObject field becomes a lookup element. The
 * builder is told whether more than one type contributed, and the combined list is sorted by
 * declaration name.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSObjectFieldsCompletionRule extends ApexCompletionRule {

  public ApexSObjectFieldsCompletionRule(String name) {
    super(name, ApexTypes.IDENTIFIER);
  }

  @Override
  protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> leftElements, List<PsiElement> rightElements, Set<IElementType> tokens) {
    final List<ApexCompletion> completions = new LinkedList<>();

    // The fields of every returned type are offered together, so a name shared by two types
    // appears once per type.
    final List<ApexTypeDeclaration> sObjectTypes = SObjectUtil.getSObjectTypes(contextElement, true);
    for (ApexTypeDeclaration type : sObjectTypes) {
      for (ApexDeclaration declaration : type.getAccessibleBodyDeclarations(contextElement)) {
        if (SObjectUtil.isSObjectField(declaration)) {
          final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement, true, sObjectTypes.size() > 1);
          // The unique full name keys each completion, which keeps same-named fields of different
          // types apart.
          completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
        }
      }
    }

    // Sorting runs after all types are merged, so the result is ordered by name rather than
    // grouped by type.
    completions.sort(ApexCompletion.DECLARATION_NAME_COMPARATOR);

    return completions;
  }
}
