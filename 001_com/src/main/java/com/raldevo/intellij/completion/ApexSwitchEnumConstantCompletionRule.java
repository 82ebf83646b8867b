/*
 * Completes enum constants in the when clauses of a switch whose expression has an enum type. It
 * walks up from the previous leaf to the enclosing switch and takes the first enum declaration
 * among the expression's resolved types. It then gathers the constants already named in the
 * switch's when clauses. The constants not yet used, compared ignoring case, are returned sorted
 * at priority 90; if the switch, its expression or an enum type cannot be found, an empty list is
 * returned.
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
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSwitchEnumConstantCompletionRule extends ApexCompletionRule {

    public ApexSwitchEnumConstantCompletionRule() {
        // Applies at SWITCH_ENUM_CONSTANT nodes under the rule name When.EnumConstant.
        super("When.EnumConstant", ApexTypes.SWITCH_ENUM_CONSTANT);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement element,
                                                    PsiElement previousLeaf,
                                                    List<PsiElement> siblingsBefore,
                                                    List<PsiElement> siblingsAfter,
                                                    Set<IElementType> nodePositions) {

        ApexSwitchStatement switchStatement =
                ApexPsiUtil.getParentOfType(previousLeaf, ApexSwitchStatement.class, true);
        if (switchStatement == null) {
            return Collections.emptyList();
        }

        ApexExpression expression = switchStatement.getExpression();
        if (expression == null) {
            return Collections.emptyList();
        }

        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (ContainerUtil.isEmpty(expressionTypes)) {
            return Collections.emptyList();
        }

        ApexEnumDeclaration enumDeclaration = null;
        // An expression can resolve to several types; the first one that is an enum is used and
        // the rest are ignored.
        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration declaration = expressionType.getTypeDeclaration();
            if (declaration instanceof ApexEnumDeclaration) {
                enumDeclaration = (ApexEnumDeclaration) declaration;
                break;
            }
        }
        if (enumDeclaration == null) {
            return Collections.emptyList();
        }

        // Holds the upper-cased names of constants already used in this switch's when clauses, so
        // reuse is detected regardless of case.
        Set<String> whenNames = new HashSet<>();
        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        List<ApexSwitchWhen> whens = switchBody != null ? switchBody.getSwitchWhenList() : Collections.emptyList();
        for (ApexSwitchWhen switchWhen : whens) {
            List<ApexSwitchEnumConstant> list = switchWhen.getSwitchEnumConstantList();
            if (!ContainerUtil.isEmpty(list)) {
                for (ApexSwitchEnumConstant switchEnumConstant : list) {
                    ApexIdentifier identifier = switchEnumConstant.getIdentifier();
                    // A when constant without an identifier is skipped rather than recorded.
                    String constantName = identifier != null ? identifier.getText() : null;
                    if (constantName != null) {
                        whenNames.add(constantName.toUpperCase());
                    }
                }
            }
        }

        List<String> names = new LinkedList<>();
        ApexEnumBody enumBody = enumDeclaration.getEnumBody();
        List<ApexEnumConstant> enumConstants = (enumBody != null) ? enumBody.getEnumConstantList() :
                Collections.emptyList();
        for (ApexEnumConstant enumConstant : enumConstants) {
            String name = enumConstant.getName();
            // For example, with constants RED, GREEN and BLUE and a clause naming "red", only
            // GREEN and BLUE remain.
            if (!whenNames.contains(name.toUpperCase())) {
                names.add(name);
            }
        }
        // Uses natural String order, which is case-sensitive, so upper-case names sort before
        // lower-case ones.
        names.sort(null);

        // Sized to the full constant count, which is an upper bound on the names kept.
        List<ApexCompletion> completions = new ArrayList<>(enumConstants.size());
        for (String name : names) {
            completions.add(new ApexCompletion(name, name, 90));
        }

        return completions;
    }
}
