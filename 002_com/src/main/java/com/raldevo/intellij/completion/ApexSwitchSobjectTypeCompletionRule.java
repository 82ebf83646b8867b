/*
 * Offers type names for a switch "when" clause, but only when the switched expression has at least
 * one type the symbol table treats as an SObject. doGetCompletions first finds the enclosing
 * switch and checks its expression types. It then gathers the full names of types already used in
 * sObject when clauses. Next it walks the project-wide sObject type name index, shortening names
 * where the namespace allows and dropping names already used. The surviving names come back
 * sorted, and each inserts a trailing space and reopens the completion popup.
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
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSwitchSobjectTypeCompletionRule extends ApexCompletionRule {

    public ApexSwitchSobjectTypeCompletionRule() {
        super("When.SobjectType", ApexTypes.TYPE);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement parent, PsiElement current,
                                                    List<PsiElement> elementsBefore, List<PsiElement> elementsAfter,
                                                    Set<IElementType> elementsBeforeTypes) {

        // No enclosing switch statement means there is no switched expression to type, so nothing
        // is offered.
        ApexSwitchStatement switchStatement = ApexPsiUtil.getParentOfType(current, ApexSwitchStatement.class, true);
        if (switchStatement == null) {
            return Collections.emptyList();
        }

        ApexExpression apexExpression = switchStatement.getExpression();
        if (apexExpression == null) {
            return Collections.emptyList();
        }

        boolean isSobject = false;
        ApexTypeDeclaration apexEnumTypeDeclaration = null;
        // The expression may resolve to several candidate types. Finding one sObject among them is
        // enough to continue, and an empty or unresolved set ends early with no completions.
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(apexExpression);
        if (ContainerUtil.isEmpty(expressionTypes)) {
            return Collections.emptyList();
        } else {
            for (ApexExpressionType expressionType : expressionTypes) {
                ApexTypeDeclaration apexClassTypeDeclaration = expressionType.getTypeDeclaration();
                if (ApexDataType.isInstance(apexClassTypeDeclaration, ApexDataType.SOBJECT)) {
                    isSobject = true;
                    break;
                }
            }

            if (!isSobject) {
                return Collections.emptyList();
            }
        }

        // Names are stored upper-cased so the later contains check ignores case. For example, a
        // clause using "Account" blocks an index entry "account".
        Set<String> existingSobjectTypes = new HashSet<String>();
        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        // A missing body counts as no when clauses. The null chain below skips any clause without
        // an sObject declaration, or whose type doesn't resolve to a declaration with a full name.
        List<ApexSwitchWhen> switchWhens = switchBody != null ? switchBody.getSwitchWhenList() : Collections.emptyList();
        for (ApexSwitchWhen apexSwitchWhen : switchWhens) {
            ApexSwitchSobjectDeclaration apexSwitchSobjectDeclaration = apexSwitchWhen.getSwitchSobjectDeclaration();
            ApexType apexType = apexSwitchSobjectDeclaration != null ? apexSwitchSobjectDeclaration.getType() : null;
            ApexExpressionType apexExpressionType = apexType != null ? apexType.getExpressionType() : null;
            ApexTypeDeclaration apexTypeDeclaration = apexExpressionType != null ? apexExpressionType.getTypeDeclaration() : null;
            String sobjectType = apexTypeDeclaration != null ? apexTypeDeclaration.getFullName() : null;
            if (sobjectType != null) {
                existingSobjectTypes.add(sobjectType.toUpperCase());
            }
        }

        List<String> sobjectTypeNames = new LinkedList<String>();

        Project project = current.getProject();
        String namespace = ApexLanguage.getNamespace(current);

        // The index covers the whole project. Any name that ApexDataType.isInstance matches
        // against SOBJECT is skipped, and every other name becomes a candidate.
        Set<String> allSobjectTypeNames = ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project);
        for (String sobjectTypeName : allSobjectTypeNames) {
            if (!ApexDataType.isInstance(sobjectTypeName, ApexDataType.SOBJECT)) {
                String sobjectTypeNamespace = ApexLanguage.getNamespace(project, sobjectTypeName);
                if (StringUtil.isNotEmpty(sobjectTypeNamespace)) {
                    // If the namespaces match or the namespace is implicit, refer to the type without its namespace
                    if (StringUtil.equalsIgnoreCase(namespace, sobjectTypeNamespace) ||
                            ApexSystemNamespace.isImplicitSystemNamespace(sobjectTypeNamespace)) {
                        // Names in the file's own namespace, or in an implicit system namespace,
                        // are offered without their namespace prefix. The duplicate check below
                        // tests this possibly shortened name.
                        sobjectTypeName = ApexLanguage.toNamespaceRelativeName(sobjectTypeNamespace, sobjectTypeName);
                    }
                }

                if (!existingSobjectTypes.contains(sobjectTypeName.toUpperCase())) {
                    sobjectTypeNames.add(sobjectTypeName);
                }
            }
        }
        // String natural order is case-sensitive, so names starting with an upper-case letter sort
        // before lower-case ones.
        Collections.sort(sobjectTypeNames);

        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        for (String sobjectTypeName : sobjectTypeNames) {
            completions.add(new ApexCompletion(sobjectTypeName, sobjectTypeName, 90, AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        }

        return completions;
    }

}
