/*
 * Offers each namespace known to the module that holds the completion position as an IDENTIFIER
 * suggestion. Each entry is a case-sensitive lookup with a package icon and priority 10, below the
 * 65 used for name suggestions, so namespaces rank after them.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNamespaceCompletionRule extends ApexCompletionRule {

    public ApexNamespaceCompletionRule(String name) {
        super(name, ApexTypes.IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement completionPosition, PsiElement position,
                                                    List<PsiElement> backwardElements, List<PsiElement> forwardElements,
                                                    Set<IElementType> typesImmediatelyBeforeCompletionPosition) {
        List<ApexCompletion> completions = new LinkedList<>();
        // A position outside any module, or a module with no namespaces, yields an empty list
        // rather than null.
        Module module = IcPsiUtil.findModuleForPsiElement(position);
        if (module == null) {
            return completions;
        }
        Set<String> namespaces = NamespaceUtil.getNamespaces(module);
        if (ContainerUtil.isEmpty(namespaces)) {
            return completions;
        }
        for (String namespace : namespaces) {
            // The same priority goes to the lookup element and to its ApexCompletion wrapper, with
            // the namespace itself as the token.
            LookupElement lookupElement = PrioritizedLookupElement.withPriority(LookupElementBuilder.create(namespace)
                    .withPresentableText(namespace)
                    .withCaseSensitivity(true)
                    .withIcon(AllIcons.Nodes.Package)
                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 10.0);
            completions.add(new ApexCompletion(lookupElement, namespace, 10));
        }
        return completions;
    }
}
