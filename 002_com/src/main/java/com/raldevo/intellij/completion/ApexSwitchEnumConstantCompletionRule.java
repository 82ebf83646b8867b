/*
 * Completes the when clauses of a switch over an enum by offering the constants not yet used. It
 * walks up from the current element to the enclosing switch statement and resolves the type of the
 * switch expression to an enum declaration. It then gathers the constant names already written in
 * every when clause of the switch body. The remaining constants of the enum are returned sorted by
 * name. No switch, no expression, no resolvable enum type, or no enum body each yields an empty
 * list rather than an error.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSwitchBody;
import com.raldevo.intellij.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSwitchEnumConstantCompletionRule extends ApexCompletionRule {

    /**
     * Fixed rule name and the switch-enum-constant element type; the constructor takes no options.
     */
    public ApexSwitchEnumConstantCompletionRule() {
        super("When.EnumConstant", ApexTypes.SWITCH_ENUM_CONSTANT);
    }


    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement contextElement, PsiElement currentElement,
                                                    List<PsiElement> beforeElements, List<PsiElement> afterElements,
                                                    Set<IElementType> existingElementTypes) {

        // get enclosing switch statement
        ApexSwitchStatement switchStatement = ApexPsiUtil.getParentOfType(currentElement, ApexSwitchStatement.class, true);
        if (switchStatement == null) {
            return Collections.emptyList();
        }

        // get switch statement value
        ApexExpression expression = switchStatement.getExpression();
        if (expression == null) {
            return Collections.emptyList();   // we don't have a valid expression (incomplete source code)
        }

        // find the enum declaration for the type of the switch expression
        ApexEnumDeclaration enumDeclaration = null;

        // An expression may resolve to several types; the loop below takes the first one declared
        // as an enum and ignores the rest.
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (ContainerUtil.isEmpty(expressionTypes)) {
            return Collections.emptyList();   // we don't have a valid expression (incomplete source code)
        }

        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            if (typeDeclaration instanceof ApexEnumDeclaration) {
                enumDeclaration = (ApexEnumDeclaration) typeDeclaration;
                break;
            }
        }

        if (enumDeclaration == null) {
            return Collections.emptyList();   // the switch expression is not an enum
        }

        // collect the enum constants already used in when clauses
        Set<String> existingEnumConstants = new HashSet<>();

        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        // A switch without a body has no when clauses, so every constant of the enum counts as
        // unused.
        List<ApexSwitchWhen> switchWhens = switchBody != null ?
                                            switchBody.getSwitchWhenList() :
                                            Collections.<ApexSwitchWhen>emptyList();

        // Only the enum-constant entries of each when clause are read; when clauses without them
        // add nothing, and entries without an identifier are skipped.
        for (ApexSwitchWhen switchWhen : switchWhens) {
            List<ApexSwitchEnumConstant> switchEnumConstants = switchWhen.getSwitchEnumConstantList();
            if (!ContainerUtil.isEmpty(switchEnumConstants)) {
                for (ApexSwitchEnumConstant switchEnumConstant : switchEnumConstants) {
                    ApexIdentifier identifier = switchEnumConstant.getIdentifier();
                    String existingEnumConstant = identifier != null ? identifier.getText() : null;
                    if (existingEnumConstant != null) {
                        // compare in upper case (Apex is case-insensitive)
                        existingEnumConstants.add(existingEnumConstant.toUpperCase());
                    }
                }
            }
        }

        // collect the enum constants not yet used
        List<String> missingEnumConstants = new LinkedList<>();

        // an enum without a body has no constants (incomplete source code)
        ApexEnumBody enumBody = enumDeclaration.getEnumBody();
        List<ApexEnumConstant> enumConstants = enumBody != null ?
                                                enumBody.getEnumConstantList() : Collections.<ApexEnumConstant>emptyList();

        for (ApexEnumConstant enumConstant : enumConstants) {
            String enumConstantName = enumConstant.getName();
            // Names are matched in upper case on both sides, so a when clause reading red hides
            // the constant Red. The completion keeps the constant's declared spelling.
            if (!existingEnumConstants.contains(enumConstantName.toUpperCase())) {
                missingEnumConstants.add(enumConstantName);
            }
        }

        // A null comparator means natural String order, which is case-sensitive, so names with an
        // upper-case initial sort before lower-case ones, e.g. Blue, Red, green.
        missingEnumConstants.sort(null);

        // Sized for all constants as an upper bound, though the list holds only the unused ones.
        List<ApexCompletion> enumConstantCompletions = new ArrayList<>(enumConstants.size());
        for (String missingEnumConstant : missingEnumConstants) {
            // The lookup text and the name are both the plain constant name, at priority 90.
            enumConstantCompletions.add(new ApexCompletion(missingEnumConstant, missingEnumConstant, 90));
        }

        return enumConstantCompletions;
    }
}
