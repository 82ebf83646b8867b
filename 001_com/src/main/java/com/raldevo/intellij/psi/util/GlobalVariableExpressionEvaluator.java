/*
 * Infers a global variable expression's type from the declarations its last reference resolves to.
 * It gathers every element in the subtree that holds a reference cache and takes the last one. If
 * that element's reference is an ApexDeclarationReference, the non-null expression types of all
 * its declarations are collected. Any missing step, or an empty result, yields the OBJECT fallback
 * set.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class GlobalVariableExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  GlobalVariableExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupGlobalVariableExpression globalVariable = (EmbeddedMarkupGlobalVariableExpression)expression;
    // collectElements walks the subtree in pre-order, so the last match is the one that comes last
    // in the text.
    PsiElement[] children = PsiTreeUtil.collectElements(globalVariable, new ReferenceCacheHolderFilter(this));

    if (null != children && children.length > 0) {
      PsiElement child = children[children.length - 1];
      PsiReference reference = child.getReference();

      if (reference instanceof ApexDeclarationReference) {
        ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
        Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();

        if (!ContainerUtil.isEmpty(declarations)) {
          // This is a HashSet, so declarations that give equal types collapse into a single entry.
          Set<ApexExpressionType> types = new HashSet<ApexExpressionType>();

          for (ApexDeclaration declaration : declarations) {
            ContainerUtil.addIfNotNull(types, declaration.getExpressionType());
          }

          if (!ContainerUtil.isEmpty(types)) {
            return types;
          }
        }
      }
    }

    return EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
  }

}
