/*
 * Works out, for the element at the template's caret, the declared type of an assignment target
 * and the type of the value assigned to it, so subclass macros can compare the two. It tries
 * enclosing constructs in a fixed order: an assignment expression, a local variable declaration, a
 * field declaration, then any variable declaration. It moves to the next construct only while
 * either type is still unknown. Only the first declarator of a multi-variable declaration is used,
 * and either half of the result can be null when nothing yields a type.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexCastExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexExpressionMacro extends AbstractApexMacro {

    @NotNull
    protected Pair<ApexExpressionType, ApexExpressionType> getAssignmentExpressionTypes(@NotNull final ExpressionContext context) {
        ApexExpressionType currentAssignmentType = null;
        ApexExpressionType currentRightHandExpressionType = null;
        PsiElement element = getCurrentElement(context);
        ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(element, ApexAssignmentExpression.class, false);
        if (assignmentExpression != null) {
            currentAssignmentType = getExpressionType(assignmentExpression.getLhsExpression());
            currentRightHandExpressionType = getExpressionType(assignmentExpression.getRhsExpression());
        }
        // Reached when there is no enclosing assignment or a side's type is unresolved; e.g.
        // `Integer x = 5;` has no assignment expression, so the local declaration supplies both
        // types.
        if (currentAssignmentType == null ||  currentRightHandExpressionType == null) {
            ApexLocalVariableDeclaration localVariableDeclaration = IcPsiUtil.getParentOfType(element, ApexLocalVariableDeclaration.class, false);
            if (localVariableDeclaration != null) {
                List<ApexVariableDeclaration> variableDeclarationList = localVariableDeclaration.getVariableDeclarationList();
                if (!ContainerUtil.isEmpty(variableDeclarationList)) {
                    // For `Integer a = 1, b = 2;` only `a` is considered, even when the caret is
                    // inside `b`.
                    ApexVariableDeclaration firstVariableDeclaration = ContainerUtil.getFirstItem(variableDeclarationList);
                    if (firstVariableDeclaration != null) {
                        currentAssignmentType = firstVariableDeclaration.getExpressionType();
                        currentRightHandExpressionType = getExpressionType(firstVariableDeclaration.getExpression());
                    }
                }
            }
        }
        if (currentAssignmentType == null ||  currentRightHandExpressionType == null) {
            ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType(element, ApexFieldDeclaration.class, false);
            if (fieldDeclaration != null) {
                List<ApexVariableDeclaration> variableDeclarationList = fieldDeclaration.getVariableDeclarationList();
                if (!ContainerUtil.isEmpty(variableDeclarationList)) {
                    ApexVariableDeclaration firstVariableDeclaration = ContainerUtil.getFirstItem(variableDeclarationList);
                    if (firstVariableDeclaration != null) {
                        currentAssignmentType = firstVariableDeclaration.getExpressionType();
                        currentRightHandExpressionType = getExpressionType(firstVariableDeclaration.getExpression());
                    }
                }
            }
        }
        if (currentAssignmentType == null ||  currentRightHandExpressionType == null) {
            // Last lookup matches a single variable declaration directly, covering cases the two
            // list-based lookups above left unresolved.
            ApexVariableDeclaration variableDeclaration = IcPsiUtil.getParentOfType(element, ApexVariableDeclaration.class, false);
            if (variableDeclaration != null) {
                currentAssignmentType = variableDeclaration.getExpressionType();
                currentRightHandExpressionType = getExpressionType(variableDeclaration.getExpression());
            }
        }
        return Pair.create(currentAssignmentType, currentRightHandExpressionType);
    }

    @Nullable
    private ApexExpressionType getExpressionType(@NotNull ApexExpression expression) {
        while (expression instanceof ApexCastExpression) {
            expression = ((ApexCastExpression) expression).getExpression();
        }
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (!ContainerUtil.isEmpty(expressionTypes)) {
            return ContainerUtil.getFirstItem(expressionTypes);
        }
        return null;
    }
}
