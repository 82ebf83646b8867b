/*
 * Offers SObject types and fields as completions inside a query expression, after a dot, and after
 * a field name or identifier within a SOQL WHERE clause. getCompletedElement finds the element
 * just before the trailing dot. The topmost reference-cache holder above it supplies its
 * references, and getCompletions keeps only the variants whose element is an SObject type or field
 * variable declaration, each at priority 65.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectFieldVariantsCompletionRule extends ApexCompletionRule implements ApexTypes {

  public ApexSObjectFieldVariantsCompletionRule(String name) {
    super(name, QUERY_EXPRESSION);

    after(DOT);
    afterInContext(SOBJECT_FIELD_NAME, IDENT, SOQL_WHERE_CLAUSE);
  }

  @Override
  protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> leftElements, List<PsiElement> rightElements, Set<IElementType> tokens) {
    final List<ApexCompletion> completions = new LinkedList<>();

    // The search for the topmost holder is bounded by contextElement, so the references come from
    // the outermost qualified expression that contains the completed element.
    final PsiReferenceCache.PsiReferenceCacheHolder referenceOwner = IcPsiUtil.getTopmostParentOfType(getCompletedElement(contextElement, currentElement), PsiReferenceCache.PsiReferenceCacheHolder.class, contextElement);
    if (referenceOwner != null) {
      completions.addAll(getCompletions(referenceOwner.getReferences()));
    }

    return completions;
  }

  @Nullable
  private PsiElement getCompletedElement(@NotNull PsiElement contextElement, @NotNull PsiElement currentElement) {
    // Collects the elements under contextElement that come before the caret, skipping error
    // elements, elements that contain errors, and whitespace.
    final List<PsiElement> elements = IcPsiUtil.collectElementsAsList(contextElement, psi -> !(psi instanceof PsiErrorElement)
            && !PsiTreeUtil.hasErrorElements(psi)
            && !(psi instanceof PsiWhiteSpace)
            && IcPsiUtil.isBefore(psi, currentElement));

    // Needs at least the qualifier and the dot. For `x.` the list ends with x and the dot, so x is
    // returned; a null-safe dot (QDOT) counts the same as DOT.
    if (elements.size() >= 2) {
      final IElementType tailElementType = IcPsiUtil.getElementType(elements.get(elements.size() - 1));
      if (tailElementType == DOT || tailElementType == QDOT) {
        return elements.get(elements.size() - 2);
      }
    }

    // Without a trailing dot there is no qualifier to complete against.
    return null;
  }

  /**
   * Tolerates a null array and merges the variants of every reference in order.
   */
  private List<ApexCompletion> getCompletions(PsiReference... references) {
    final List<ApexCompletion> completions = new LinkedList<>();
    if (references != null) {
      for (PsiReference reference : references) {
        completions.addAll(getCompletions(reference));
      }
    }
    return completions;
  }

  private List<ApexCompletion> getCompletions(PsiReference reference) {
    final List<ApexCompletion> completions = new LinkedList<>();
    // Non-LookupElement variants are skipped, and so are lookups backed by anything other than an
    // SObject type or field variable declaration.
    for (Object object : reference.getVariants()) {
      if (object instanceof LookupElement) {
        LookupElement lookupElement = (LookupElement)object;
        final PsiElement memberElement = lookupElement.getPsiElement();

        if (memberElement instanceof ApexVariableDeclaration && SObjectUtil.isSObjectTypeOrField((ApexVariableDeclaration)memberElement)) {
          completions.add(new ApexCompletion(lookupElement, lookupElement.getLookupString(), 65));
        }
      }
    }
    return completions;
  }
}
