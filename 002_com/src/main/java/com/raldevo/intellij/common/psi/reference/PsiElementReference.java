/*
 * Resolves a text range inside an element to a fixed set of target elements given at construction,
 * together with an optional expression type. multiResolve turns each target into a resolve result,
 * keeping insertion order. resolve returns a target only when there is exactly one. isReferenceTo
 * asks the element's PsiManager whether any target is equivalent to the given element. No
 * completion variants are offered.
 */
package com.raldevo.intellij.common.psi.reference;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code PsiElementReference} is a basic implementation of a poly-variant reference that
 * has 1-n possible resolution targets.
 *
 * @param <T> the target element type.
 */
public class PsiElementReference<T extends PsiElement> extends PsiReferenceBase<PsiElement>
	implements PsiPolyVariantReference {
  private final Set<T> targetElements;
  private final ApexExpressionType expressionType;


  public PsiElementReference(PsiElement element, TextRange range, Collection<T> targetElements, ApexExpressionType expressionType) {
    super(element, range);

    // The LinkedHashSet keeps the caller's order and drops duplicates, and null entries are
    // skipped. Example: [A, null, A, B] is stored as {A, B}.
    this.targetElements = new LinkedHashSet<>();
    ContainerUtil.addAllNotNull(this.targetElements, targetElements);
    this.expressionType = expressionType;
  }

  public PsiElementReference(PsiElement element, TextRange range, Collection<T> targetElements) {
    // Leaves the expression type null.
    this(element, range, targetElements, null);
  }


  /**
   * Returns the stored set itself, so changes made by a caller alter what this reference resolves
   * to.
   */
  public Set<T> getTargetElements() {
    return targetElements;
  }

  public ApexExpressionType getExpressionType() {
    return expressionType;
  }

  @NotNull
  @Override
	public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> resultList = new ArrayList<>(targetElements.size());
    for (PsiElement targetElement : targetElements) {
      resultList.add(new PsiElementResolveResult(targetElement));
    }
    return resultList.toArray(new ResolveResult[0]);
  }

  @Nullable
  @Override
	public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    // With two or more targets this returns null rather than picking one, and with none it also
    // returns null; callers that need every target should use multiResolve.
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (!ContainerUtil.isEmpty(targetElements)) {
      PsiManager psiManager = getElement().getManager();

      for (PsiElement targetElement : targetElements) {
        //noinspection SimplifiableIfStatement
        if (targetElement != null && psiManager.areElementsEquivalent(targetElement, element)) {
          return true;
        }
      }
    }

    return false;
  }

  @NotNull
  @Override
	public Object[] getVariants() {
    // Always empty, so this reference offers no completion suggestions.
    Object[] references = EMPTY_ARRAY;
    return references;
  }

  @Override
	public String toString() {
    return new ToStringBuilder(this).append(targetElements).toString();
  }

}
