/*
 * Links a component id in embedded markup to the XML attribute values that declare that id. The
 * candidate values are fixed when the reference is built: multiResolve returns them all, resolve
 * picks one only when it is unambiguous, and no completion is offered.
 */
package com.raldevo.intellij.psi.reference;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupComponentIdReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  /**
   * A LinkedHashSet keeps the caller's order and drops duplicate attribute values, and
   * addAllNotNull leaves out nulls, so every stored entry is a real candidate.
   */
  private final Set<XmlAttributeValue> componentIdAttributeValues = new LinkedHashSet<XmlAttributeValue>();

  public EmbeddedMarkupComponentIdReference(PsiElement element, TextRange textRange, Collection<XmlAttributeValue> componentIdAttributeValues) {
    super(element, textRange);
    ContainerUtil.addAllNotNull(this.componentIdAttributeValues, componentIdAttributeValues);
  }

  /**
   * Returns one result per stored attribute value, in insertion order, and an empty array when
   * none were supplied.
   */
  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> resolveResults = new ArrayList<ResolveResult>(componentIdAttributeValues.size());
    for (XmlAttributeValue componentIdAttributeValue : componentIdAttributeValues) {
      resolveResults.add(new PsiElementResolveResult(componentIdAttributeValue));
    }

    ResolveResult[] results = resolveResults.toArray(new ResolveResult[resolveResults.size()]);
    return results;
  }

  /**
   * With zero candidates, or with two or more ids matching, this returns null instead of picking
   * one.
   */
  @Override
  @Nullable
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(false);
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  /**
   * Completion is not offered for component ids here.
   */
  @Override
  @NotNull
  public Object[] getVariants() {
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public String toString() {
    // Prints the candidate attribute values so each instance can be told apart when debugging.
    return new ToStringBuilder(this).append(componentIdAttributeValues).toString();
  }
}
