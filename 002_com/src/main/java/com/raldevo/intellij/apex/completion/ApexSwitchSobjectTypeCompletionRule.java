/*
 * Offers SObject type names as completions in a when clause of a switch statement whose switch
 * expression resolves to an SObject. It climbs from the completion context to the enclosing switch
 * and checks the expression's possible types. It then collects the types already named in when
 * clauses and walks the project's SObject full-name index. Names in the current namespace or an
 * implicit one are shortened, names already used are dropped, and the rest are returned sorted,
 * each with a fixed priority and an insert handler that adds a space and reopens the popup.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSwitchBody;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
        // The rule is registered under the name "When.SobjectType" for the TYPE element type.
        super("When.SobjectType", ApexTypes.TYPE);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement position,
                                                    PsiElement context,
                                                    List<PsiElement> prefixElements,
                                                    List<PsiElement> suffixElements,
                                                    Set<IElementType> prefixElementTypes) {
        ApexSwitchStatement switchStatement = IcPsiUtil.getParentOfType(context, ApexSwitchStatement.class, true);
        // With no enclosing switch statement there is nothing to complete, so an empty list is
        // returned.
        if(switchStatement == null) return Collections.emptyList();

        // Preconditions:
        // - switch expression is of type SObject
        ApexExpression switchExpression = switchStatement.getExpression();
        if(switchExpression == null) return Collections.emptyList();
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(switchExpression);
        if(ContainerUtil.isEmpty(expressionTypes)) return Collections.emptyList();
        boolean found = false;
        // Only one of the expression's possible types needs to be an SObject; the loop stops at
        // the first match.
        for(ApexExpressionType expressionType : expressionTypes) {
            if(ApexDataType.isInstance(expressionType.getTypeDeclaration(), ApexDataType.SOBJECT)) {
                found = true;
                break;
            }
        }
        if(!found) return Collections.emptyList();

        // Let's find the types used in when clauses
        Set<String> whenSobjectTypeNames = new HashSet<>();
        ApexSwitchBody switchBody = switchStatement.getSwitchBody();
        // A switch with no body yields no used types, so every index name stays a candidate.
        List<ApexSwitchWhen> switchWhens = switchBody != null ? switchBody.getSwitchWhenList() : Collections.emptyList();
        for(ApexSwitchWhen switchWhen : switchWhens) {
            ApexSwitchSobjectDeclaration sobjectDeclaration = switchWhen.getSwitchSobjectDeclaration();
            ApexType type = sobjectDeclaration != null ? sobjectDeclaration.getType() : null;
            // Each step of this chain may yield null, and any null skips that when clause; the
            // type is resolved relative to the completion context.
            ApexExpressionType exprType = type != null ? type.getExpressionType(context) : null;
            ApexTypeDeclaration typeDecl = exprType != null ? exprType.getTypeDeclaration() : null;
            String fullName = typeDecl != null ? typeDecl.getFullName() : null;

            if(fullName != null)
                whenSobjectTypeNames.add(fullName.toUpperCase()); // upper-cased for case-insensitive comparison
        }

        // Everything checks out so far! Get our completions.
        List<String> completions = new LinkedList<>();
        Project project = context.getProject();
        String thisNamespace = NamespaceUtil.getNamespace(context);
        for(String name : ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project)) {
            // Skips any index name that ApexDataType.isInstance matches to the SOBJECT data type
            // itself.
            if(ApexDataType.isInstance(name, ApexDataType.SOBJECT)) continue;
            String namespace = NamespaceUtil.getNamespace(project, name);

            // Example: if the file's namespace equals the type's namespace, the name is rewritten
            // by toNamespaceRelativeName. A name with an empty namespace, or a foreign namespace
            // that is not implicit, keeps its full indexed form.
            if(StringUtil.isNotEmpty(namespace) &&
               (StringUtil.equalsIgnoreCase(thisNamespace, namespace) ||
                ApexSystemNamespace.isImplicitNamespace(namespace, context))) { // implicit namespaces don't require the prefix
                name = NamespaceUtil.toNamespaceRelativeName(namespace, name);
            }

            // filter out any types already referenced in a when clause
            if(!whenSobjectTypeNames.contains(name.toUpperCase()))
                completions.add(name);
        }

        // Sorting uses natural String order, which is case-sensitive, so uppercase names sort
        // before lowercase ones.
        Collections.sort(completions);
        List<ApexCompletion> apexCompletions = new LinkedList<>();
        for(String completion : completions) {
            // The same text serves as both lookup string and presentation, and every entry gets
            // priority 65.
            apexCompletions.add(new ApexCompletion(completion, completion, 65, AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        }

        return apexCompletions;
    }

}
