/*
 * Infers a simple reference's types by resolving each of its references and applying its selectors
 * to the merged result. A method declaration gives its return type, and a type declaration gives a
 * type bound to this reference. Any other declaration, and an element reference, gives its own
 * expression type. With no references the result is an empty set, not the fallback.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class SimpleRefExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  SimpleRefExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    Set<ApexExpressionType> types = new HashSet<ApexExpressionType>();
    EmbeddedMarkupSimpleRefExpression simpleRef = (EmbeddedMarkupSimpleRefExpression)expression;
    PsiReference[] references = simpleRef.getReferences();

    // Types from every reference and declaration are merged into one HashSet, so a name that
    // resolves several ways can yield several types.
    for (PsiReference reference : references) {
      if (reference instanceof ApexDeclarationReference) {
        ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
        Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();

        for (ApexDeclaration declaration : declarations) {
          if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;
            // When an expression comes before this reference among its siblings,
            // ApexParameterizedTypeUtil computes the return type from the method together with
            // that expression. Otherwise the method's own expression type is used.
            EmbeddedMarkupExpression prevExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRef, EmbeddedMarkupExpression.class);

            if (prevExpression != null) {
              ContainerUtil.addAllNotNull(types, new ApexExpressionType[]{ApexParameterizedTypeUtil.getReturnType(methodDeclaration, prevExpression)});
            } else {
              ContainerUtil.addIfNotNull(types, methodDeclaration.getExpressionType());
            }
          } else if (declaration instanceof ApexTypeDeclaration) {
            ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)declaration;
            // The type is bound to this reference element and built from the type declaration
            // rather than from the declaration's expression type.
            types.add(new ApexExpressionType(simpleRef, typeDeclaration));
          } else {
            types.add(declaration.getExpressionType());
          }
        }
      } else if (reference instanceof PsiElementReference) {
        PsiElementReference elementReference = (PsiElementReference)reference;
        ContainerUtil.addIfNotNull(types, elementReference.getExpressionType());
      }
    }

    return adjustForSelectors(types, simpleRef.getSelectorList());
  }
}
