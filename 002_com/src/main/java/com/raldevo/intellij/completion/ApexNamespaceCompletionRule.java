/*
 * Offers the namespace names known for the module that contains the current element, as
 * completions at IDENTIFIER positions. When no module is found, or the module has no namespaces,
 * the list comes back empty.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNamespaceCompletionRule extends ApexCompletionRule {

    public ApexNamespaceCompletionRule(String name) {
        // Binds the rule to IDENTIFIER elements.
        super(name, ApexTypes.IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement contextElement,
                                                    PsiElement currentElement,
                                                    List<PsiElement> beforeElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> existingElementTypes) {
        List<ApexCompletion> namespaceCompletions = new LinkedList<ApexCompletion>();
        // Namespaces are looked up per module, so an element that ApexPsiUtil places in no module
        // gets no namespace suggestions.
        Module module = ApexPsiUtil.findModuleForPsiElement(currentElement);
        if (module != null) {
            Set<String> namespaces = ApexLanguage.getNamespaces(module);
            if (!ContainerUtil.isEmpty(namespaces)) {
                for (String namespace : namespaces) {
                    // Each namespace is its own lookup string, matched case-sensitively and shown
                    // with the package icon.
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(namespace)
                            .withPresentableText(namespace)
                            .withCaseSensitivity(true)
                            .withIcon(RaldeVoIcons.PACKAGE_ICON);
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                            lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 10);
                    // The namespace string itself is the completion's unique name.
                    namespaceCompletions.add(new ApexCompletion(lookupElement, namespace, 10));
                }
            }
        }
        return namespaceCompletions;
    }
}
