/*
 * Base for the per-construct type evaluators. Each subclass declares the element types it handles,
 * and EmbeddedMarkupExpressionUtil reads them to build its dispatch map; each subclass also
 * implements getExpressionTypes for one expression. The reference evaluators pass their results
 * through adjustForSelectors so that index selectors narrow the type.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

abstract class EmbeddedMarkupExpressionTypeEvaluator {
  /**
   * This array is stored as passed, without a copy, and the getter returns it as is.
   */
  private final IElementType[] supportedExpressions;

  public EmbeddedMarkupExpressionTypeEvaluator(IElementType... supportedExpressions) {
    this.supportedExpressions = supportedExpressions;
  }

  public final IElementType[] getSupportedExpressions() {
    return supportedExpressions;
  }

  public abstract Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression);

  /**
   * With no selectors, the input set comes back unchanged. Otherwise each selector is applied to
   * the original type on its own rather than chained, and the results are collected in an
   * insertion-ordered set.
   */
  protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> types, List<EmbeddedMarkupSelector> selectors) {
    if (ContainerUtil.isEmpty(selectors)) {
      return types;
    }

    final Set<ApexExpressionType> adjustedTypes = new LinkedHashSet<ApexExpressionType>();

    for (ApexExpressionType type : types) {
      for (EmbeddedMarkupSelector selector : selectors) {
        if (selector.getArrayIndexSelector() != null) {
          // Indexing a list yields its element type; indexing an array drops one dimension
          String typeName = type.getFullTypeName();
          int arrayDimensions = type.getArrayDimensions();
          ApexDataType dataType = type.getDataType();
          ApexExpressionType[] typeParameters = type.getTypeParameters();

          // For example, a LIST whose single type parameter is String becomes String, taking that
          // parameter's own type parameters and dimensions. A LIST without exactly one parameter
          // keeps its data, and a type with two array dimensions drops to one, never below zero.
          if (dataType == ApexDataType.LIST) {
            if (typeParameters != null && typeParameters.length == 1) {
              ApexExpressionType typeParam = typeParameters[0];
              typeName = typeParam.getFullTypeName();
              dataType = typeParam.getDataType();
              typeParameters = typeParam.getTypeParameters();
              arrayDimensions = typeParam.getArrayDimensions();
            }
          } else {
            arrayDimensions = Math.max(arrayDimensions - 1, 0);
          }

          adjustedTypes.add(new ApexExpressionType(type.getReferenceElement(), type.getProject(), typeName).typeParameters(typeParameters).arrayDimensions(arrayDimensions));
        } else {
          adjustedTypes.add(type);
        }
      }
    }

    return adjustedTypes;
  }
}
