/*
 * Suggests the enum constants a switch statement's when clauses do not yet cover. It finds the
 * enclosing switch statement, resolves the types of its switch expression and takes the first enum
 * declaration among them. It collects the constant names already used in every when clause,
 * compared case-insensitively. The remaining constants of the enum are returned sorted at priority
 * 65, and any missing step yields an empty list.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSwitchBody;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The base rule receives the name "When.EnumConstant" and the SWITCH_ENUM_CONSTANT element type.
 */
public class ApexSwitchEnumConstantCompletionRule extends ApexCompletionRule {
    public ApexSwitchEnumConstantCompletionRule() {
        super("When.EnumConstant", ApexTypes.SWITCH_ENUM_CONSTANT);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params,
                                                    PsiElement previousElement, PsiElement position,
                                                    List<PsiElement> matchedElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> expectedTokens) {
        ApexSwitchStatement switchStatement = IcPsiUtil.getParentOfType(position, ApexSwitchStatement.class, true);
        if (switchStatement == null) {
            return Collections.emptyList();
        }

        ApexExpression switchExpression = switchStatement.getExpression();
        if (switchExpression == null) {
            return Collections.emptyList();
        }

        // An expression can resolve to several types, so the loop below picks the first one backed
        // by an enum declaration. Which one comes first follows the set's iteration order.
        Set<ApexExpressionType> switchExpressionTypes = ApexExpressionUtil.getExpressionTypes(switchExpression);
        if (ContainerUtil.isEmpty(switchExpressionTypes)) {
            return Collections.emptyList();
        }

        ApexEnumDeclaration switchEnumDeclaration = null;
        for (ApexExpressionType switchExpressionType : switchExpressionTypes) {
            ApexTypeDeclaration typeDeclaration = switchExpressionType.getTypeDeclaration();
            if (typeDeclaration instanceof ApexEnumDeclaration) {
                switchEnumDeclaration = (ApexEnumDeclaration) typeDeclaration;
                break;
            }
        }
        if (switchEnumDeclaration == null) {
            return Collections.emptyList();
        }

        // Names are stored upper-cased because the comparison ignores case, so "red" in a when
        // clause covers the constant RED.
        Set<String> matchedEnumConstants = new HashSet<>();

        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        // A switch without a body counts as having no matched constants, so every enum constant is
        // offered.
        List<ApexSwitchWhen> switchWhenList = (switchBody != null) ? switchBody.getSwitchWhenList() : Collections.emptyList();

        for (ApexSwitchWhen switchWhen : switchWhenList) {
            List<ApexSwitchEnumConstant> switchEnumConstantList = switchWhen.getSwitchEnumConstantList();
            if (!ContainerUtil.isEmpty(switchEnumConstantList)) {
                for (ApexSwitchEnumConstant apexSwitchEnumConstant : switchEnumConstantList) {
                    ApexIdentifier apexIdentifier = apexSwitchEnumConstant.getIdentifier();
                    // A when entry with no identifier yet, such as one still being typed, is
                    // skipped.
                    String enumConstantName = apexIdentifier != null ? apexIdentifier.getText() : null;
                    if (enumConstantName != null) {
                        matchedEnumConstants.add(enumConstantName.toUpperCase());
                    }
                }
            }
        }

        List<String> unmatchedEnumConstants = new LinkedList<>();

        ApexEnumBody switchEnumBody = switchEnumDeclaration.getEnumBody();
        List<ApexEnumConstant> switchEnumConstantList = (switchEnumBody != null) ? switchEnumBody.getEnumConstantList() : Collections.emptyList();

        // Example: an enum with RED, GREEN and BLUE, and a switch that already has "when red",
        // leaves GREEN and BLUE.
        for (ApexEnumConstant switchEnumConstant : switchEnumConstantList) {
            String switchEnumConstantName = switchEnumConstant.getName();
            if (!matchedEnumConstants.contains(switchEnumConstantName.toUpperCase())) {
                unmatchedEnumConstants.add(switchEnumConstantName);
            }
        }

        // Natural case-sensitive order, so in the example above the result is BLUE, GREEN.
        unmatchedEnumConstants.sort(null);

        // The full constant count is an upper bound on how many completions can be produced.
        List<ApexCompletion> completions = new ArrayList<>(switchEnumConstantList.size());
        for (String unmatchedEnumConstant : unmatchedEnumConstants) {
            // The constant name is both the lookup text and the inserted text, at priority 65.
            completions.add(new ApexCompletion(unmatchedEnumConstant, unmatchedEnumConstant, 65));
        }

        return completions;
    }
}
