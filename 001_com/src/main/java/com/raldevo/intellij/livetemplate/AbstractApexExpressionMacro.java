/*
 * Works out the declared type on the receiving side of an assignment or initializer around the
 * template's insertion point, and the type of the value placed there, returning them as a
 * left/right pair. getAssignmentExpressionTypes climbs from the element at the caret through four
 * enclosing shapes in a fixed order: an assignment expression, a local variable declaration, a
 * field declaration, then any variable declaration. It stops as soon as both sides are known. Each
 * right-hand side goes through getExpressionType, which peels off casts before asking for
 * candidate types. Subclasses call it from calculateResult and must accept either half of the pair
 * being null.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexCastExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link com.intellij.codeInsight.template.Macro macro} that can read the expression context for an
 * {@link com.raldevo.intellij.psi.ApexAssignmentExpression ApexAssignmentExpression} and
 * determine the types of the left-hand and right-hand sides.
 */
public abstract class AbstractApexExpressionMacro extends AbstractApexMacro {

    @java.lang.SuppressWarnings({"ConstantConditions"})
    @org.jetbrains.annotations.NotNull
    protected Pair<ApexExpressionType, ApexExpressionType> getAssignmentExpressionTypes(@org.jetbrains.annotations.NotNull final ExpressionContext context) {
        if (context == null) {
            throw new java.lang.IllegalArgumentException(java.lang.String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "context", "com/raldevo/intellij/livetemplate/AbstractApexExpressionMacro", "getAssignmentExpressionTypes"));
        }

        ApexExpressionType lhsType = null;
        ApexExpressionType rhsType = null;

        final PsiElement currentElement = this.getCurrentElement(context);

        ApexAssignmentExpression assignmentExpression;
        // The nearest enclosing assignment is tried first: with the caret inside `x = y`, the two
        // types come from the operands `x` and `y`.
        if ((assignmentExpression = ApexPsiUtil.getParentOfType(currentElement, ApexAssignmentExpression.class, false)) != null) {
            lhsType = this.getExpressionType(assignmentExpression.getLhsExpression());
            rhsType = this.getExpressionType(assignmentExpression.getRhsExpression());
        }

        ApexLocalVariableDeclaration localVarDecl;
        List<ApexVariableDeclaration> localVarDecls;

        // This stage runs only when a side is still unknown, and it then replaces both halves, so
        // a left type found by the assignment stage is discarded here.
        if ((lhsType == null || rhsType == null) && (localVarDecl = ApexPsiUtil.getParentOfType(currentElement, ApexLocalVariableDeclaration.class, false)) != null &&
                !ContainerUtil.isEmpty(localVarDecls = localVarDecl.getVariableDeclarationList())) {
            final ApexVariableDeclaration varDecl;
            // Only the first declarator is read: in `Integer a = 1, b = c;` both types come from
            // `a` even when the caret is inside `b`.
            if ((varDecl = ContainerUtil.getFirstItem(localVarDecls)) != null) {
                lhsType = varDecl.getExpressionType();
                // getExpressionType throws IllegalArgumentException if getExpression() returns
                // null.
                rhsType = this.getExpressionType(varDecl.getExpression());
            }
        }

        ApexFieldDeclaration fieldDecl;
        List<ApexVariableDeclaration> fieldVarDecls;

        // The same first-declarator rule as the local stage, applied to class fields.
        if ((lhsType == null || rhsType == null) && (fieldDecl = ApexPsiUtil.getParentOfType(currentElement, ApexFieldDeclaration.class, false)) != null &&
                !ContainerUtil.isEmpty(fieldVarDecls = fieldDecl.getVariableDeclarationList())) {
            final ApexVariableDeclaration varDecl;
            if ((varDecl = ContainerUtil.getFirstItem(fieldVarDecls)) != null) {
                lhsType = varDecl.getExpressionType();
                rhsType = this.getExpressionType(varDecl.getExpression());
            }
        }

        ApexVariableDeclaration varDecl;
        // As a last resort, the nearest variable declaration of any kind is used directly rather
        // than through a declaration list.
        if ((lhsType == null || rhsType == null) && (varDecl = ApexPsiUtil.getParentOfType(currentElement, ApexVariableDeclaration.class, false)) != null) {
            lhsType = varDecl.getExpressionType();
            rhsType = this.getExpressionType(varDecl.getExpression());
        }

        // Either element may still be null when no stage produced a type, but a pair is always
        // returned.
        final Pair<ApexExpressionType, ApexExpressionType> pair = Pair.create(lhsType, rhsType);
        if (pair == null) {
            throw new java.lang.IllegalStateException(java.lang.String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/livetemplate/AbstractApexExpressionMacro", "getAssignmentExpressionTypes"));
        }
        return pair;
    }

    @Nullable
    private ApexExpressionType getExpressionType(@org.jetbrains.annotations.NotNull final ApexExpression expression) {
        if (expression == null) {
            throw new java.lang.IllegalArgumentException(java.lang.String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "expression", "com/raldevo/intellij/livetemplate/AbstractApexExpressionMacro", "getExpressionType"));
        }

        ApexExpression actualExpression = expression;
        // Unwraps nested casts, so for `(Account) (SObject) rec` the type asked for is that of
        // `rec`, not the cast target.
        while (actualExpression instanceof ApexCastExpression) {
            actualExpression = ((ApexCastExpression) actualExpression).getExpression();
        }
        final Set<ApexExpressionType> possibleTypes;
        // When several types are possible, the first in the set's iteration order wins; if none
        // are reported the result is null.
        if (!ContainerUtil.isEmpty(possibleTypes = ApexExpressionUtil.getExpressionTypes(actualExpression))) {
            return ContainerUtil.getFirstItem(possibleTypes);
        }

        return null;
    }
}
