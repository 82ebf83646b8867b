/*
 * Completes SObject type names in the when clauses of a switch on an SObject expression. It first
 * checks that at least one of the expression's resolved types is an SObject. It then collects the
 * full type names already used in when clauses and walks every name in
 * ApexSObjectTypeFullNameIndex for the project. Names in the file's namespace or in an implicit
 * system namespace are shortened to namespace-relative form, and used names are dropped ignoring
 * case. The remaining names are returned sorted, at priority 90, with the auto-popup space
 * handler.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSwitchBody;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSwitchSobjectTypeCompletionRule extends ApexCompletionRule {

    public ApexSwitchSobjectTypeCompletionRule() {
        // Applies at TYPE nodes under the rule name When.SobjectType.
        super("When.SobjectType", ApexTypes.TYPE);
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

        boolean sobjectSwitchExpression = false;
        // A single SObject type among the resolved types is enough to enable the rule.
        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration declaration = expressionType.getTypeDeclaration();
            if (ApexDataType.isInstance(declaration, ApexDataType.SOBJECT)) {
                sobjectSwitchExpression = true;
                break;
            }
        }
        if (!sobjectSwitchExpression) {
            return Collections.emptyList();
        }

        Set<String> whenNames = new HashSet<>();
        // Each when clause with an SObject declaration contributes its type's full name,
        // upper-cased. A clause without one, or whose type does not resolve, adds nothing.
        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        List<ApexSwitchWhen> whens = switchBody != null ? switchBody.getSwitchWhenList() : Collections.emptyList();
        for (ApexSwitchWhen switchWhen : whens) {
            ApexSwitchSobjectDeclaration declaration = switchWhen.getSwitchSobjectDeclaration();
            ApexType apexType = (declaration != null) ? declaration.getType() : null;
            ApexExpressionType expressionType = (apexType != null) ? apexType.getExpressionType() : null;
            ApexTypeDeclaration typeDeclaration = (expressionType != null) ? expressionType.getTypeDeclaration() : null;
            String name = (typeDeclaration != null) ? typeDeclaration.getFullName() : null;
            if (name != null) {
                whenNames.add(name.toUpperCase());
            }
        }

        List<String> names = new LinkedList<>();
        Project project = previousLeaf.getProject();
        String contextNamespace = ApexLanguage.getNamespace(previousLeaf);
        for (String name : ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project)) {
            // Index names for which ApexDataType.isInstance reports SOBJECT are not offered.
            if (!ApexDataType.isInstance(name, ApexDataType.SOBJECT)) {
                String namespace = ApexLanguage.getNamespace(project, name);
                // A name is shortened only when its namespace is non-empty and either matches the
                // file's namespace ignoring case or is an implicit system namespace; names from
                // other namespaces keep their full form.
                if (StringUtil.isNotEmpty(namespace)
                        && (StringUtil.equalsIgnoreCase(contextNamespace, namespace) ||
                            ApexSystemNamespace.isImplicitSystemNamespace(namespace))) {
                    name = ApexLanguage.toNamespaceRelativeName(namespace, name);
                }

                // The used-name check runs on the name as it will be offered, after any
                // shortening.
                if (!whenNames.contains(name.toUpperCase())) {
                    names.add(name);
                }
            }
        }
        // Sorted by natural String order, which is case-sensitive.
        names.sort(null);

        List<ApexCompletion> completions = new LinkedList<>();
        for (String name : names) {
            // Each inserted type is followed by the auto-popup variant of the space handler, since
            // a when clause on SObjects continues with a variable name.
            completions.add(new ApexCompletion(name, name, 90,
                    AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        }

        return completions;
    }
}
