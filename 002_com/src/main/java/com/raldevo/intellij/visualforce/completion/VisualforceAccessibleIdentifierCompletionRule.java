/*
 * Produces code-completion entries for identifiers that are reachable at the caret in Visualforce
 * files. doGetCompletions checks the file type, asks EmbeddedMarkupAccessibleIdentifierCollector
 * for the reachable identifiers as a multimap, and turns every value into an entry through
 * createVisualforceCompletion. That static method builds one of three entry shapes, depending on
 * whether the target is an Apex declaration and whether it is offered under its own name. The two
 * private createLookupElement overloads build the case-sensitive lookup items and attach their
 * priorities.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.ApexCompletion;
import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifier;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifierCollector;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class VisualforceAccessibleIdentifierCompletionRule extends VisualforceCompletionRule {
    public VisualforceAccessibleIdentifierCompletionRule(String ruleName) {
        super(ruleName, EmbeddedMarkupTypes.IDENTIFIER);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement position, PsiElement parent,
                                                              List<PsiElement> contextLeft,
                                                              List<PsiElement> contextRight,
                                                              Set<IElementType> keywords) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList();
        VirtualFile file = IcPsiUtil.getVirtualFile(parent);
        // For a file of any other type the method returns the empty list, so this rule contributes
        // nothing outside Visualforce files.
        if (VisualforceFileType.isInstance(file)) {
            MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(parent);
            // A null or empty map also yields the empty list.
            if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
                // The loop walks the values under every key. Identifiers that share a name
                // therefore each produce their own entry, and no de-duplication happens here.
                Iterator iterator = accessibleIdentifiers.values().iterator();

                while (iterator.hasNext()) {
                    EmbeddedMarkupAccessibleIdentifier accessibleIdentifier = (EmbeddedMarkupAccessibleIdentifier) iterator.next();
                    ContainerUtil.addIfNotNull(completions, createVisualforceCompletion(accessibleIdentifier.getName(), accessibleIdentifier.getTargetElement(), accessibleIdentifier.getExpressionType(), parent));
                }
            }
        }

        return completions;
    }

    @NotNull
    public static EmbeddedMarkupCompletion createVisualforceCompletion(String name, PsiElement targetElement, ApexExpressionType expressionType, PsiElement position) {
        EmbeddedMarkupCompletion completion;
        if (targetElement instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) targetElement;
            // StringUtil.equals compares case-sensitively and accepts nulls, so names that differ
            // only in case take the different-name branch.
            if (StringUtil.equals(name, declaration.getName())) {
                if (declaration instanceof ApexMethodDeclaration) {
                    LookupElement lookupElement = createLookupElement(declaration, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
                } else {
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, position);
                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, position);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName());
                }
            } else {
                LookupElement lookupElement = createLookupElement(declaration, name);
                completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
            }
        } else {
            // The name itself serves as the entry's unique key, and no full type name is given.
            // Because createLookupElement calls toString on expressionType, the type must be
            // non-null on this path.
            LookupElement lookupElement = createLookupElement(expressionType, name);
            completion = new EmbeddedMarkupCompletion(lookupElement, name, 90, AllIcons.Nodes.Variable, null, null, null);
        }

        return completion;
    }

    private static LookupElement createLookupElement(ApexDeclaration declaration, String name) {
        // The declaration must report a non-null expression type, because its toString becomes the
        // type text shown in the popup.
        ApexExpressionType expressionType = declaration.getExpressionType();
        LookupElementBuilder builder = LookupElementBuilder.create(name)
                .withPresentableText(name)
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3))
                .withTypeText(expressionType.toString())
                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        // Declaration entries take their sort weight from ApexCompletion.getPriority, so their
        // ordering follows the Apex completion rules.
        return PrioritizedLookupElement.withPriority(builder, ApexCompletion.getPriority(declaration));
    }

    private static LookupElement createLookupElement(ApexExpressionType expressionType, String name) {
        LookupElementBuilder builder = LookupElementBuilder.create(name)
                .withPresentableText(name)
                .withCaseSensitivity(true)
                .withIcon(AllIcons.Nodes.Variable)
                .withTypeText(expressionType.toString())
                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        // Every entry whose target is not a declaration gets the same fixed priority of 60.0.
        return PrioritizedLookupElement.withPriority(builder, 60.0D);
    }
}
