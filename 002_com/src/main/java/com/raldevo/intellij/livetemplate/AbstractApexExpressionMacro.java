/*
 * Base for Apex live-template macros that need the declared type on the left of an assignment and
 * the type of the value on its right, found from the caret position. getAssignmentExpressionTypes
 * starts at the element that getCurrentElement returns and tries four enclosing constructs in
 * turn, stopping once both types are known. getExpressionType turns each side into a single type
 * after removing casts. Subclasses call the pair method from calculateResult and must cope with
 * either half being null.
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
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexExpressionMacro extends AbstractApexMacro {

    /**
     * The returned pair is never null, but either half may be null when no enclosing construct
     * yields both types. Each later fallback runs only while a half is still unset, and when it
     * finds its construct it overwrites both halves, so the two halves are always set together by
     * one step.
     */
    @NotNull
    protected Pair<ApexExpressionType, ApexExpressionType> getAssignmentExpressionTypes(@NotNull ExpressionContext context) {

        ApexExpressionType lhsExpressionType = null;
        ApexExpressionType rhsExpressionType = null;

        final PsiElement element = getCurrentElement(context);
        final ApexAssignmentExpression assignmentExpression =
                ApexPsiUtil.getParentOfType(element, ApexAssignmentExpression.class, false);

        if (assignmentExpression != null) {
            lhsExpressionType = getExpressionType(assignmentExpression.getLhsExpression());
            rhsExpressionType = getExpressionType(assignmentExpression.getRhsExpression());
        }

        // Falls back to a local declaration such as Integer a = x, b = y; only the first
        // declarator is read, so a's declared type and x's type are used even when the caret sits
        // in y.
        if (lhsExpressionType == null || rhsExpressionType == null) {
            final ApexLocalVariableDeclaration localVariableDeclaration =
                    ApexPsiUtil.getParentOfType(element, ApexLocalVariableDeclaration.class, false);

            if (localVariableDeclaration != null) {
                final List<ApexVariableDeclaration> variableDeclarations =
                        localVariableDeclaration.getVariableDeclarationList();

                if (!ContainerUtil.isEmpty(variableDeclarations)) {
                    final ApexVariableDeclaration variableDeclaration =
                            ContainerUtil.getFirstItem(variableDeclarations);

                    if (variableDeclaration != null) {
                        lhsExpressionType = variableDeclaration.getExpressionType();
                        rhsExpressionType = getExpressionType(variableDeclaration.getExpression());
                    }
                }
            }
        }

        // Applies the same first-declarator rule to class fields, tried only after the
        // local-declaration lookup left a half unset.
        if (lhsExpressionType == null || rhsExpressionType == null) {
            final ApexFieldDeclaration fieldDeclaration =
                    ApexPsiUtil.getParentOfType(element, ApexFieldDeclaration.class, false);

            if (fieldDeclaration != null) {
                final List<ApexVariableDeclaration> variableDeclarations = fieldDeclaration.getVariableDeclarationList();

                if (!ContainerUtil.isEmpty(variableDeclarations)) {
                    final ApexVariableDeclaration variableDeclaration =
                            ContainerUtil.getFirstItem(variableDeclarations);

                    if (variableDeclaration != null) {
                        lhsExpressionType = variableDeclaration.getExpressionType();
                        rhsExpressionType = getExpressionType(variableDeclaration.getExpression());
                    }
                }
            }
        }

        // As a last resort, uses the nearest single variable declaration, which can reach a
        // declarator other than the first one the list-based lookups read.
        if (lhsExpressionType == null || rhsExpressionType == null) {
            final ApexVariableDeclaration variableDeclaration =
                    ApexPsiUtil.getParentOfType(element, ApexVariableDeclaration.class, false);

            if (variableDeclaration != null) {
                lhsExpressionType = variableDeclaration.getExpressionType();
                rhsExpressionType = getExpressionType(variableDeclaration.getExpression());
            }
        }

        return Pair.create(lhsExpressionType, rhsExpressionType);
    }

    /**
     * Strips any chain of casts, so ((Account) (SObject) value) is typed by value itself. It then
     * returns the first type ApexExpressionUtil reports, or null when it reports none.
     */
    @Nullable
    private ApexExpressionType getExpressionType(@NotNull final ApexExpression expression) {
        ApexExpression e = expression;
        while (e instanceof ApexCastExpression) {
            ApexCastExpression castExpression = (ApexCastExpression) e;
            e = castExpression.getExpression();
        }

        final Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(e);
        if (!ContainerUtil.isEmpty(expressionTypes)) {
            return ContainerUtil.getFirstItem(expressionTypes);
        }

        return null;
    }
}
