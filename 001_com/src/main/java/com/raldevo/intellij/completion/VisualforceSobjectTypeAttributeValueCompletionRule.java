/*
 * Completes an attribute value with the names of top-level SObject types visible from the current
 * file. A collector is configured with the current namespace, the search scope, the typed search
 * pattern and a filter that accepts only SObject classes. It is then run over the project. Each
 * collected declaration becomes a completion with the same lookup element and insert handler
 * construction as the field rule. The tag and attribute this rule answers to are supplied by the
 * caller.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectTypeAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    public VisualforceSobjectTypeAttributeValueCompletionRule(@NotNull String namespacePrefix, @NotNull String tagName, @NotNull String attributeName) {
        super(namespacePrefix, tagName, attributeName);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(@NotNull CompletionProviderParameters parameters, @NotNull PsiElement expression, @NotNull PsiElement completionContext, @NotNull List<PsiElement> contextStatements, @NotNull List<PsiElement> settableFields, @NotNull Set<IElementType> previousElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = completionContext.getProject();
        // The current namespace lets the collector judge visibility and qualification relative to
        // the file being edited.
        String currentNamespace = ApexLanguage.getNamespace(completionContext);
        // Derived from the completion parameters by the parent class, so results narrow as the
        // user types.
        String searchPattern = getSearchPattern(parameters, completionContext);

        // The scope bounds which files the collector searches; declarations outside it are never
        // offered.
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(completionContext);

        // Only top-level SObject types are offered
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(currentNamespace)
                .inScope(searchScope)
                .matching(searchPattern, false)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration declaration) {
                        // Only class declarations that the language reports as SObject types pass.
                        // Every other declaration kind, such as a non-class declaration or an
                        // ordinary Apex class, is rejected.
                        if (declaration instanceof ApexClassDeclaration && ApexLanguage.isSObjectType((ApexClassDeclaration) declaration)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .topLevelOnly(true)
                .create();

        // The collector fills its result list only here, so getDeclarations must be read after
        // this call.
        collector.collectVisibleDeclarations(project);

        // With no matches the loop is skipped and an empty list is returned.
        if (!collector.getDeclarations().isEmpty()) {
            for (ApexDeclaration setup : collector.getDeclarations()) {
                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(setup, completionContext);
                SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(setup, completionContext);
                // The last argument is null here, so no type text is attached, unlike the field
                // rule.
                completions.add(new EmbeddedMarkupCompletion(lookupElement, setup.getUniqueFullName(), 90, setup.getElementIcon(), insertHandler, null, null));
            }
        }

        return completions;
    }
}
