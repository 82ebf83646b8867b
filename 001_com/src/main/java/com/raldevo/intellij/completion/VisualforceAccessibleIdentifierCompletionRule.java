/*
 * Builds completion entries for identifiers that can be reached at a position in a Visualforce
 * page. doGetCompletions checks that the file is a Visualforce file and asks
 * EmbeddedMarkupAccessibleIdentifierCollector for the identifiers visible from the context
 * element. It then turns each identifier into an entry through createVisualforceCompletion. That
 * public static method chooses among three shapes: a declaration reached by its own name, a
 * declaration reached by another name, and an identifier with no Apex declaration behind it. Two
 * private createLookupElement overloads build the underlying lookup items. All entries created
 * here carry the completion priority 90.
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
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Visualforce completion rule for accessible identifiers.
 *
 */
public class VisualforceAccessibleIdentifierCompletionRule extends VisualforceCompletionRule {
    /**
     * The rule is registered for the IDENTIFIER element type, and the name is passed straight to
     * the superclass.
     */
    public VisualforceAccessibleIdentifierCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.IDENTIFIER);
    }

    /**
     * Returns an empty list when the file is not a Visualforce file or the collector finds
     * nothing, including when it returns null.
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement completionElement,
                                                              PsiElement contextElement,
                                                              List<PsiElement> prefixElements,
                                                              List<PsiElement> suffixElements,
                                                              Set<IElementType> prefixTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(contextElement);

        if (VisualforceFileType.isInstance(virtualFile)) {
            MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiersMap = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(contextElement);

            if (accessibleIdentifiersMap != null && !accessibleIdentifiersMap.isEmpty()) {
                // Values are taken across every key of the multimap, so several identifiers stored
                // under one key each produce their own entry.
                for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiersMap.values()) {
                    final String expressionName = accessibleIdentifier.getName();
                    ContainerUtil.addIfNotNull(completions, createVisualforceCompletion(expressionName,
                            accessibleIdentifier.getTargetElement(),
                            accessibleIdentifier.getExpressionType(),
                            contextElement));
                }
            }
        }

        return completions;
    }

    @NotNull
    public static EmbeddedMarkupCompletion createVisualforceCompletion(String preferredName,
                                                                       PsiElement targetElement,
                                                                       ApexExpressionType expressionType,
                                                                       PsiElement contextElement) {
        EmbeddedMarkupCompletion completion;

        // A target that is null or not an ApexDeclaration falls through to the expression-type
        // branch at the end.
        if (targetElement instanceof ApexDeclaration) {
            ApexDeclaration targetDeclaration = (ApexDeclaration) targetElement;

            // The exact, case-sensitive equality decides between the name branch and the alias
            // branch.
            if (StringUtil.equals(preferredName, targetDeclaration.getName())) {
                // Method declarations get a lookup built from the name alone and no insert
                // handler, unlike other declarations reached by their own name.
                if (targetDeclaration instanceof ApexMethodDeclaration) {
                    // methods get a plain lookup element keyed by name only
                    LookupElement lookupElement = createLookupElement(targetDeclaration, preferredName);

                    completion = new EmbeddedMarkupCompletion(lookupElement,
                            targetDeclaration.getUniqueFullName(),
                            90,
                            targetDeclaration.getElementIcon(),
                            null,
                            null,
                            targetDeclaration.getFullTypeName()
                    );
                } else {
                    // Other declarations reuse the lookup element built by
                    // ApexDeclarationReference, and SmartDeclarationNameInsertHandler adjusts the
                    // name on insert.
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(targetDeclaration, contextElement);

                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(targetDeclaration, contextElement);
                    completion = new EmbeddedMarkupCompletion(lookupElement,
                            targetDeclaration.getUniqueFullName(),
                            90,
                            targetDeclaration.getElementIcon(),
                            insertHandler,
                            null,
                            targetDeclaration.getFullTypeName()
                    );
                }
            } else {
                // In this alias case the preferred name is what the user sees and types, while the
                // unique name and type still come from the declaration.
                LookupElement lookupElement = createLookupElement(targetDeclaration, preferredName);

                // the preferredName is not the declaration's name so an alias
                completion = new EmbeddedMarkupCompletion(lookupElement,
                        targetDeclaration.getUniqueFullName(),
                        90,
                        targetDeclaration.getElementIcon(),
                        null,
                        null,
                        targetDeclaration.getFullTypeName()
                );
            }
        } else {
            // Without a declaration, the preferred name doubles as the unique name, the icon is
            // the generic variable icon and no full type name is given.
            LookupElement lookupElement = createLookupElement(expressionType, preferredName);

            completion = new EmbeddedMarkupCompletion(lookupElement,
                    preferredName,
                    90,
                    RaldeVoIcons.VARIABLE_ICON,
                    null,
                    null,
                    null
            );
        }

        return completion;
    }

    /**
     * Builds a case-sensitive lookup showing the given string, the declaration's icon and its
     * expression type as type text. It is ranked by ApexCompletion.getPriority for that
     * declaration.
     */
    private static LookupElement createLookupElement(ApexDeclaration declaration, String lookupString) {
        ApexExpressionType expressionType = declaration.getExpressionType();

        LookupElementBuilder builder = LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3)).withTypeText(expressionType.toString());
        // GIVE_CHANCE_TO_OVERWRITE is the IntelliJ policy for a completion that is the only
        // candidate. It lets the user keep typing instead of having the item inserted
        // automatically.
        LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                ApexCompletion.getPriority(declaration));
        return lookupElement;
    }

    /**
     * Same shape as the declaration overload, but with the variable icon and a fixed priority of
     * 80.0, since there is no declaration to rank by.
     */
    private static LookupElement createLookupElement(ApexExpressionType expressionType, String lookupString) {
        LookupElementBuilder builder = LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true)
                .withIcon(RaldeVoIcons.VARIABLE_ICON).withTypeText(expressionType.toString());
        LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(
                        AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                80.0);
        return lookupElement;
    }
}
