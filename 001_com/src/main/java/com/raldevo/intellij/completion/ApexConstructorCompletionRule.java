/*
 * At a name-identifier position, finds the class that contains the context element and offers its
 * name as a constructor completion. The lookup element it builds shows the simple class name and
 * the namespace as tail text, and inserts parentheses on acceptance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexConstructorCompletionRule extends ApexCompletionRule
{
    public ApexConstructorCompletionRule(String name)
    {
        super(name, ApexTypes.NAME_IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params,
                                                    PsiElement fileElement, PsiElement contextElement,
                                                    List<PsiElement> precedingElements,
                                                    List<PsiElement> followingElements,
                                                    Set<IElementType> precedingElementTypes)
    {
        List<ApexCompletion> completions = new LinkedList<>();

        // Outside any class the list stays empty, so this rule contributes nothing.
        ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(contextElement);
        if (classDeclaration != null)
        {
            LookupElement lookupElement = createLookupElement(classDeclaration);
            // The class's full name is the completion's key, and 90 matches the priority that
            // createLookupElement gives the lookup element.
            completions.add(new ApexCompletion(lookupElement, classDeclaration.getFullName(), 90));
        }

        return completions;
    }

    public LookupElement createLookupElement(ApexClassDeclaration classDeclaration)
    {
        int priority = 90;

        String namespace = ApexLanguage.getNamespace(classDeclaration);
        // A namespace of "ns" gives the tail text " (ns)"; a null or empty namespace gives no tail
        // text.
        String typeText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";

        // The lookup object is the declaration itself, and only the simple name is shown and
        // matched case-sensitively; WITH_PARAMETERS inserts "()" and leaves the caret between the
        // parentheses for arguments.
        LookupElementBuilder lookupElementBuilder =
                LookupElementBuilder.create(classDeclaration)
                        .withPresentableText(classDeclaration.getName())
                        .withCaseSensitivity(true)
                        .withIcon(RaldeVoIcons.METHOD_ICON)
                        .withTailText(typeText, true)
                        .withInsertHandler(ParenthesesInsertHandler.WITH_PARAMETERS);

        // GIVE_CHANCE_TO_OVERWRITE keeps a sole match in the lookup instead of inserting it
        // outright.
        lookupElementBuilder =
                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);

        // Wrapping with priority 90 ranks this item above lookup items of lower priority.
        return PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
    }
}
