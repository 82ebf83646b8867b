/*
 * Supplies identifier completions for Apex code. doGetCompletions takes one of two paths. Inside
 * the second expression of an upsert DML statement, it offers only the non-collection SObject
 * fields of the upserted record type. Everywhere else it merges four sources: namespace
 * completions from a companion ApexNamespaceCompletionRule, visible members filtered for static
 * context, type-declaration completions narrowed by the ApexIdentifierTypeFilter, and, in smart
 * completion only, constants of enums expected by the context. Each helper fills a new list of
 * ApexCompletion entries, each holding a lookup element, a unique full name and a priority;
 * $$$reportNull$$$0 turns null arguments into exceptions.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexIdentifierCompletionRule
  extends ApexCompletionRule {

    /**
     * Handed unchanged to getTypeDeclarationCompletions; it does not influence member,
     * enum-constant or upsert field completions.
     */
    private final ApexIdentifierTypeFilter filter;
    /**
     * Built with this rule's own name and called directly, so namespace suggestions are merged
     * into this rule's result rather than produced separately.
     */
    private final ApexNamespaceCompletionRule namespaceCompletionRule;

    public ApexIdentifierCompletionRule(String name, ApexIdentifierTypeFilter filter) {
        super(name, ApexTypes.IDENTIFIER);
        this.filter = filter;
        this.namespaceCompletionRule = new ApexNamespaceCompletionRule(name);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement contextElement,
                                                    PsiElement currentElement,
                                                    List<PsiElement> beforeElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> presentElementTypes) {
        // Shared accumulator for all sources; addAllNotNull skips any null entries a source
        // returns.
        List<ApexCompletion> completions = new LinkedList<>();
        // The upsert external-ID position replaces every other source, so only field names are
        // suggested there.
        if (inUpsertExternalIdFieldExpression(contextElement, currentElement)) {
            ContainerUtil.addAllNotNull(completions, getUpsertExternalIdFieldCompletions(contextElement, currentElement));
        }
        else {
            // The namespace rule receives the same context, before/after elements and present
            // types as this rule.
            ContainerUtil.addAllNotNull(completions,
                    namespaceCompletionRule.doGetCompletions(parameters, contextElement, currentElement,
                            beforeElements,
                            afterElements,
                            presentElementTypes)
            );
            ContainerUtil.addAllNotNull(completions, getMemberCompletions(parameters, currentElement));
            ContainerUtil.addAllNotNull(completions,
                    getTypeDeclarationCompletions(parameters, contextElement, currentElement, beforeElements,
                            afterElements,
                            presentElementTypes, filter));
            // Enum constants depend on the type inferred from the surrounding expression, so they
            // are only added for SMART completion, not basic.
            if (parameters.getCompletionParameters().getCompletionType() == CompletionType.SMART) {
                ContainerUtil.addAllNotNull(completions, getEnumConstantCompletions(currentElement));
            }
        }
        return completions;
    }

    @NotNull
    static private List<ApexCompletion> getMemberCompletions(@NotNull CompletionProviderParameters completionProviderParameters, @NotNull PsiElement currentElement) {
        // Each null argument raises an IllegalArgumentException naming the parameter and this
        // method.
        if (completionProviderParameters == null) {
            $$$reportNull$$$0(0);
        }

        if (currentElement == null) {
            $$$reportNull$$$0(1);
        }

        List<ApexCompletion> completions = new LinkedList<>();
        // Static context means the nearest enclosing invokable carries the static modifier; with
        // no enclosing invokable it is false and instance members stay eligible.
        ApexInvokableDeclaration invokableDeclaration =
                IcPsiUtil.getParentOfType(currentElement, ApexInvokableDeclaration.class);
        boolean inStaticContext = invokableDeclaration != null && invokableDeclaration.hasModifier(ApexTypes.STATIC);
        // Text typed so far, used to narrow the collector to matching declaration names.
        String completionPrefix = getSearchPattern(completionProviderParameters, currentElement);
        // Collects top-level declarations visible from the caret in the caret's namespace,
        // excluding triggers, constructors, fields, local variables, enum constants and tooling
        // SObject types.
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder().
                currentNamespace(NamespaceUtil.getNamespace(currentElement))
                .relativeTo(currentElement)
                .topLevelOnly(true)
                .matching(completionPrefix, false)
                .filterDeclarationsBy(declaration ->
                        !(declaration instanceof ApexTriggerDeclaration
                                || declaration instanceof ApexConstructorDeclaration
                                || declaration instanceof ApexFieldDeclaration
                                || declaration instanceof ApexLocalVariableDeclaration
                                || declaration instanceof ApexEnumConstant
                                || (
                                        declaration instanceof ApexTypeDeclaration
                                                && SObjectUtil.isToolingSObjectType((ApexTypeDeclaration) declaration)
                                )
                        )
                )
                .create();
        // Must run before getDeclarations, which only returns what this call gathered.
        collector.collectVisibleDeclarations(currentElement);

        for (ApexDeclaration declaration : collector.getDeclarations()) {
            // Only declarations whose owning scope is a type declaration are subject to the static
            // check below.
            ApexDeclarationScope parentScope = IcPsiUtil.getParentOfType(declaration, ApexDeclarationScope.class, true);
            // Instance members of a type are not offered from a static context
            if (!(parentScope instanceof ApexTypeDeclaration
                    && inStaticContext
              && (!inStaticContext || !declaration.hasModifier(ApexTypes.STATIC)) )
            ) {
                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(
                        declaration, currentElement);
                // Priority comes from ApexCompletion.getPriority for the declaration, and the
                // unique full name identifies the entry.
                completions.add(new ApexCompletion(lookupElement,
                                declaration.getUniqueFullName(),
                                ApexCompletion.getPriority(declaration)
                        ));
            }
        }

        if (completions == null) {
            $$$reportNull$$$0(2);
        }

        return completions;
    }

    @NotNull
    static private List<ApexCompletion> getEnumConstantCompletions(@NotNull PsiElement currentElement) {
        if (currentElement == null) {
            $$$reportNull$$$0(3);
        }

        List<ApexCompletion> completions = new LinkedList<>();
        // Expected types are inferred from the caret's context; only those resolving to an enum
        // declaration contribute constants.
        for (ApexExpressionType expressionType :
                ApexExpressionUtil.inferExpressionTypesFromContext(currentElement, false)) {
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            if (typeDeclaration instanceof ApexEnumDeclaration) {
                ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) typeDeclaration;
                List<ApexEnumConstant> enumConstants = enumDeclaration.getEnumConstants();
                // Enums with no constants produce nothing.
                if (!ContainerUtil.isEmpty(enumConstants)) {
                    String enumTypeName = enumDeclaration.getFullName();
                    String namespace = NamespaceUtil.getNamespace(enumDeclaration);
                    // Strips the namespace and its separator case-insensitively, for display: with
                    // namespace ns, "ns.Color" or "NS__Color" becomes "Color"; without a namespace
                    // the full name is kept.
                    String namespacedTypeName = StringUtil.isNotEmpty(namespace)
                            ? enumTypeName.replaceFirst("(?i)^" + namespace + "(\\.|__)", "")
                            : enumTypeName;
                    // Name of the enum as it is written when referenced from currentElement; this,
                    // not the display name, goes into the inserted text.
                    String enumShortName =
                            ApexNameUtil.getDeclarationName(enumDeclaration, currentElement, currentElement);
                    for (ApexEnumConstant enumConstant : enumConstants) {
                        // Inserted text such as "Color.RED", while the list shows the
                        // namespace-stripped name and the type column the full enum name.
                        String lookupString = enumShortName + "." + enumConstant.getName();
                        String namespacedLookupString = namespacedTypeName + "." + enumConstant.getName();
                        // Matching is case-sensitive, a deprecated enum shows its constants struck
                        // out, and GIVE_CHANCE_TO_OVERWRITE keeps a single match from being
                        // inserted automatically.
                        LookupElement lookupElement = LookupElementBuilder
                                .create(enumConstant, lookupString)
                                .withPresentableText(namespacedLookupString)
                                .withTypeText(enumTypeName, true)
                                .withCaseSensitivity(true)
                                .withIcon(enumConstant.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS))
                                .withStrikeoutness(enumDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION))
                                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
                        // The same priority is set on the lookup element itself and recorded in
                        // the ApexCompletion.
                        lookupElement = PrioritizedLookupElement.withPriority(lookupElement, ApexCompletion.getPriority(enumConstant));
                        completions.add(new ApexCompletion(lookupElement,
                                enumConstant.getUniqueFullName(),
                                ApexCompletion.getPriority(enumConstant)));
                    }
                }
            }
        }

        if (completions == null) {
            $$$reportNull$$$0(4);
        }

        return completions;
    }

    private static boolean inUpsertExternalIdFieldExpression(
            @NotNull PsiElement contextElement,
            @NotNull PsiElement currentElement
    ) {
        if (contextElement == null) {
            $$$reportNull$$$0(5);
        }

        if (currentElement == null) {
            $$$reportNull$$$0(6);
        }

        // True only for an upsert statement with exactly two expressions whose second contains the
        // caret element; with strict set to false, isAncestor also accepts the caret element being
        // that expression itself.
        if (contextElement instanceof ApexDmlStatement) {
            ApexDmlStatement dmlStatement = (ApexDmlStatement) contextElement;
            if (dmlStatement.getUpsert() != null) {
                List<ApexExpression> dmlExpressions = dmlStatement.getExpressionList();
                if (dmlExpressions.size() == 2
                        && PsiTreeUtil.isAncestor(dmlExpressions.get(1), currentElement, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    @NotNull
    private static List<ApexCompletion> getUpsertExternalIdFieldCompletions(
            @NotNull PsiElement contextElement,
            @NotNull PsiElement currentElement
    ) {
        if (contextElement == null) {
            $$$reportNull$$$0(7);
        }

        if (currentElement == null) {
            $$$reportNull$$$0(8);
        }

        List<ApexCompletion> completions = new LinkedList<>();
        if (contextElement instanceof ApexDmlStatement) {
            ApexDmlStatement dmlStatement = (ApexDmlStatement) contextElement;
            if (dmlStatement.getUpsert() != null) {

                // The first expression holds the record or record collection being upserted, and
                // its types decide which fields are offered.
                ApexExpression recordListExpressions = ContainerUtil.getFirstItem(dmlStatement.getExpressionList());
                for (ApexExpressionType expressionType : ApexExpressionUtil.getExpressionTypes(recordListExpressions)) {
                    // A collection with exactly one type parameter is unwrapped to its element
                    // type, e.g. List<Account> to Account; any other parameter count yields null
                    // and that type is skipped.
                    if (expressionType.isCollectionType()) {
                        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                        expressionType = typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;
                    }

                    ApexTypeDeclaration typeDeclaration = expressionType != null ? expressionType.getTypeDeclaration() : null;
                    // Only SObject types have their body declarations scanned for fields.
                    if (SObjectUtil.isSObjectType(typeDeclaration)) {
                        for (ApexDeclaration field : typeDeclaration.getBodyDeclarations()) {
                            // no collection fields
                            if (SObjectUtil.isSObjectField(field) && !field.getExpressionType().isCollectionType()) {
                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(
                                        field, currentElement
                                );
                                // Every field suggestion gets the fixed priority 60.
                                completions.add(new ApexCompletion(lookupElement, field.getUniqueFullName(), 60));
                            }
                        }
                    }
                }
            }
        }
        if (completions == null) {
            $$$reportNull$$$0(9);
        }

        return completions;
    }

    // @formatter:off
    @SuppressWarnings("ALL")
    private static void $$$reportNull$$$0(int i) {
        // Indexes 2, 4 and 9 mark a null return and use the two-slot message (class, method);
        // every other index marks a null parameter and uses three slots (parameter, class,
        // method).
        String format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        switch (i) {
            case 2:
            case 4:
            case 9:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                break;
        }

        Object[] args;
        switch (i) {
            case 2:
            case 4:
            case 9:
                args = new Object[2];
                break;
            default:
                args = new Object[3];
                break;
        }

        // Fills the first slot: the parameter name for argument failures, or the class path for
        // return failures.
        switch (i) {
            case 1:
            case 3:
            case 6:
            case 8:
                args[0] = "currentElement";
                break;
            case 2:
            case 4:
            case 9:
                args[0] = "com/raldevo/intellij/apex/completion/ApexIdentifierCompletionRule";
                break;
            case 5:
            case 7:
                args[0] = "contextElement";
                break;
            default:
                args[0] = "completionProviderParameters";
                break;
        }

        switch (i) {
            case 2:
                args[1] = "getMemberCompletions";
                break;
            case 4:
                args[1] = "getEnumConstantCompletions";
                break;
            case 9:
                args[1] = "getUpsertExternalIdFieldCompletions";
                break;
            default:
                args[1] = "com/raldevo/intellij/apex/completion/ApexIdentifierCompletionRule";
        }

        // Third slot names the method for argument failures; return failures leave it unset, since
        // their message has only two placeholders.
        switch (i) {
            case 2:
            case 4:
            case 9:
                break;
            case 3:
                args[2] = "getEnumConstantCompletions";
                break;
            case 5:
            case 6:
                args[2] = "inUpsertExternalIdFieldExpression";
                break;
            case 7:
            case 8:
                args[2] = "getUpsertExternalIdFieldCompletions";
                break;
            default:
                args[2] = "getMemberCompletions";
        }

        String msg = String.format(format, args);

        // Null returns raise IllegalStateException, null arguments IllegalArgumentException.
        switch (i) {
            case 2:
            case 4:
            case 9:
                throw new IllegalStateException(msg);
            default:
                throw new IllegalArgumentException(msg);
        }
    }
}
