/*
 * Completes a class name identifier with the name of the class that encloses the cursor.
 * doGetCompletions looks up that class and wraps one lookup element from createLookupElement, with
 * the class's full name and weight 65, and the element itself carries priority 65.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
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

/**
 * Completion rule for class name identifiers that offers the name of the containing class, with parentheses, as a
 * constructor completion.
 */
public class ApexConstructorCompletionRule extends ApexCompletionRule
{
    public ApexConstructorCompletionRule(@SuppressWarnings("SameParameterValue") String name)
    {
        // Matches only class name identifier positions.
        super(name, ApexTypes.CLASS_NAME_IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(
            final CompletionProviderParameters parameters,
            final PsiElement contextElement,
            final PsiElement referenceElement,
            final List<PsiElement> elements,
            final List<PsiElement> otherElements,
            Set<IElementType>elementTypes) {
        final List<ApexCompletion> completions = new LinkedList<>();
        // Outside any class the result is an empty list rather than null.
        final ApexClassDeclaration containingClass = ApexPsiUtil.getContainingClassDeclaration(referenceElement);
        if (containingClass != null) {
            completions.add(new ApexCompletion(
                    createLookupElement(containingClass),
                    containingClass.getFullName(),
                    65
            ));
        }
        return completions;
    }

    /**
     * Builds a case-sensitive entry that shows the class's simple name, its icon and its namespace
     * as greyed tail text, struck out when the class has the deprecated annotation. Choosing it
     * inserts parentheses for parameters, and it uses the GIVE_CHANCE_TO_OVERWRITE auto-completion
     * policy.
     */
    public LookupElement createLookupElement(final ApexClassDeclaration classDeclaration)
    {
        final String namespace = NamespaceUtil.getNamespace(classDeclaration);
        // A null or empty namespace gives no tail text, while a namespace ns gives " (ns)".
        final String tailText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";
        return PrioritizedLookupElement.withPriority(
                LookupElementBuilder.create(classDeclaration)
                        .withPresentableText(classDeclaration.getName())
                        .withCaseSensitivity(true)
                        .withIcon(classDeclaration.getElementIcon())
                        .withTailText(tailText, true)
                        .withInsertHandler(ParenthesesInsertHandler.WITH_PARAMETERS)
                        .withStrikeoutness(classDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION))
                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                65.0
        );
    }
}
