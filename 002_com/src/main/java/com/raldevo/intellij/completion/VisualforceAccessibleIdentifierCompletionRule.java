/*
 * Builds completions for identifiers reachable from a point in Visualforce markup.
 * `doGetCompletions` asks `EmbeddedMarkupAccessibleIdentifierCollector` for the identifiers at the
 * current element and passes each one to `createVisualforceCompletion`. That method picks the kind
 * of lookup element from whether the identifier's target is an Apex declaration, whether the names
 * match, and whether the declaration is a method. All three branches give the completion priority
 * 90. The two private `createLookupElement` overloads build case-sensitive lookup items: one takes
 * its icon, type text and priority from a declaration, the other uses the variable icon and a
 * fixed priority.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class VisualforceAccessibleIdentifierCompletionRule extends VisualforceCompletionRule {

    public VisualforceAccessibleIdentifierCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.IDENTIFIER);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(currentElement);

        if (VisualforceFileType.isInstance(virtualFile)) {
            MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(currentElement);

            if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
                // Iterates over all values of the multimap, so one name bound to several
                // identifiers yields several completions.
                for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiers.values()) {
                    String name = accessibleIdentifier.getName();
                    PsiElement target = accessibleIdentifier.getTargetElement();
                    ApexExpressionType expressionType = accessibleIdentifier.getExpressionType();

                    EmbeddedMarkupCompletion completion = createVisualforceCompletion(name, target, expressionType, currentElement);
                    ContainerUtil.addIfNotNull(completions, completion);
                }
            }
        }

        return completions;
    }

    @NotNull
    public static EmbeddedMarkupCompletion createVisualforceCompletion(String name, PsiElement target, ApexExpressionType expressionType, PsiElement currentElement) {
        EmbeddedMarkupCompletion completion;

        if (target instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) target;

            // `StringUtil.equals` compares case-sensitively, so "myVar" and "MyVar" take the
            // mismatch branch.
            if (StringUtil.equals(name, declaration.getName())) {
                if (declaration instanceof ApexMethodDeclaration) {
                    // Method declarations get the plain builder-based element and no insert
                    // handler, unlike other matching declarations.
                    LookupElement lookupElement = createLookupElement(declaration, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
                }
                else {
                    // Other matching declarations reuse the Apex reference lookup element and add
                    // a `SmartDeclarationNameInsertHandler` bound to the current element.
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, currentElement);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName());
                }
            }
            else {
                // The identifier's own name is offered as the lookup text, but the key, icon and
                // type text still come from the declaration.
                LookupElement lookupElement = createLookupElement(declaration, name);
                completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
            }
        }
        else {
            // Without a declaration, the identifier name itself is used as the key and no type
            // text is passed to the completion; `expressionType.toString()` is called, so the
            // expression type must not be null here.
            LookupElement lookupElement = createLookupElement(expressionType, name);
            completion = new EmbeddedMarkupCompletion(lookupElement, name, 90, RaldeVoIcons.VARIABLE_ICON, null, null, null);
        }

        return completion;
    }

    /**
     * The lookup string and the display text are both the given name. The type text is the
     * declaration's expression type, and the priority comes from `ApexCompletion.getPriority`, so
     * declarations of different kinds can rank differently.
     */
    private static LookupElement createLookupElement(ApexDeclaration declaration, final String presentableText) {
        ApexExpressionType returnExpressionType = declaration.getExpressionType();
        LookupElementBuilder lookupElementBuilder =
            LookupElementBuilder
                .create(presentableText)
                .withPresentableText(presentableText)
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3))
                .withTypeText(returnExpressionType.toString());

        lookupElementBuilder = lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        return PrioritizedLookupElement.withPriority(lookupElementBuilder, ApexCompletion.getPriority(declaration));
    }

    private static LookupElement createLookupElement(ApexExpressionType expressionType, final String presentableText) {
        LookupElementBuilder lookupElementBuilder =
            LookupElementBuilder
                .create(presentableText)
                .withPresentableText(presentableText)
                .withCaseSensitivity(true)
                .withIcon(RaldeVoIcons.VARIABLE_ICON)
                .withTypeText(expressionType.toString());

        lookupElementBuilder = lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        // Every non-declaration identifier gets the same fixed priority of 80.0, whatever its
        // type.
        return PrioritizedLookupElement.withPriority(lookupElementBuilder, 80.0);
    }
}
