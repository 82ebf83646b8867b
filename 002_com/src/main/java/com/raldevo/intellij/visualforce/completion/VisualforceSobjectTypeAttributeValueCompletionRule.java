/*
 * Completes the value of one XML attribute, whose tag and attribute are given at construction,
 * with the names of SObject types visible from the edited element. The method gathers the current
 * namespace, the text typed so far and the element's search scope. It feeds them into a
 * VisibleDeclarationCollector restricted to top-level declarations that are ApexClassDeclarations
 * and that SObjectUtil marks as SObject types. It runs the collector over the project and turns
 * each collected declaration into a completion with priority 90 and a smart insert handler.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupXmlAttributeValueCompletionRule;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectTypeAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    public VisualforceSobjectTypeAttributeValueCompletionRule(String ruleId, String tagName, String attributeName) {
        super(ruleId, tagName, attributeName);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement psiElement, PsiElement underlyingElement,
                                                              List<PsiElement> previous, List<PsiElement> ignored, Set<IElementType> remainingRuleElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        Project project = underlyingElement.getProject();

        // The namespace of the edited file is handed to the collector so visibility is judged
        // relative to it.
        String currentNamespace = NamespaceUtil.getNamespace(underlyingElement);

        // The search pattern narrows which declaration names the collector keeps.
        String matchingText = getSearchPattern(parameters, underlyingElement);

        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(underlyingElement);

        VisibleDeclarationCollector declarationCollector = (new VisibleDeclarationCollector.Builder())
                .currentNamespace(currentNamespace)
                .inScope(searchScope)
                .matching(matchingText, false)
                .filterDeclarationsBy(declaration -> {
                    // The instanceof test runs before the cast, so other declaration kinds are
                    // dropped instead of failing the cast.
                    return declaration instanceof ApexClassDeclaration &&
                            SObjectUtil.isSObjectType((ApexClassDeclaration)declaration);
                })
                .topLevelOnly(true)
                .create();
        // Collection has to run before getDeclarations is read, or the loop below would see
        // nothing from this request.
        declarationCollector.collectVisibleDeclarations(project);

        Collection<ApexDeclaration> declarations = declarationCollector.getDeclarations();
        for (ApexDeclaration declaration : declarations) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, underlyingElement);
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, underlyingElement);
            // Unlike the field rule, no type name is passed, so the last argument stays null.
            completions.add(new EmbeddedMarkupCompletion(
                    lookupElement, declaration.getUniqueFullName(), 90,
                    declaration.getElementIcon(), insertHandler, null, null));
        }

        return completions;
    }

}
