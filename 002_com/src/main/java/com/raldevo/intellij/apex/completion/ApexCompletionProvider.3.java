package com.raldevo.intellij.apex.completion;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCompletionProvider extends CompletionProvider<CompletionParameters> implements ApexTypes {
    /**
     * One context per element type. Registering the same element type again returns the existing
     * context, and the later id is ignored.
     */
    private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<>();

    private ApexCompletionContext createCompletionContext(String id, IElementType elementType) {
        ApexCompletionContext completionContext = completionContexts.get(elementType);
        if (completionContext == null) {
            completionContext = new ApexCompletionContext(id, elementType);
            completionContexts.put(elementType, completionContext);
        }
        return completionContext;
    }

    /**
     * Returns null for element types that were never registered.
     */
    private ApexCompletionContext getCompletionContext(IElementType elementType) {
        return completionContexts.get(elementType);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isCompletionContextElementType(IElementType elementType) {
        return completionContexts.containsKey(elementType);
    }

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        if (parameters == null) {
            $$$reportNull$$$0(0);
        }

        if (context == null) {
            $$$reportNull$$$0(1);
        }

        if (result == null) {
            $$$reportNull$$$0(2);
        }

        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        PsiFile file = parameters.getOriginalFile();

        Language language = file.getLanguage();
        // Only Apex files or files in a language derived from it are handled.
        if (!language.isKindOf(ApexLanguage.INSTANCE)) {
            return;
        }

        PsiElement position = parameters.getPosition();

        // No completions are offered inside comments.
        PsiComment comment = IcPsiUtil.getParentOfType(position, PsiComment.class, false);
        if (comment != null) return;

        // don't complete string literals
        IElementType elementType = IcPsiUtil.getElementType(position);
        if (elementType == STRING_LITERAL) return;

        PsiElement completionContextElement = findCompletionContextElement(position);
        // The case-insensitive result set also supplies the prefix matcher read below.
        CompletionResultSet completionResultSet = result.caseInsensitive();
        List<LookupElement> suggestions = getCompletions(new CompletionProviderParameters(parameters, context, completionResultSet), position, completionContextElement);

        // get context name (if any)
        String completionContextName = null;
        PsiElement originalPosition = parameters.getOriginalPosition();
        PsiElement originalPositionCompletionContextElement = originalPosition != null ?
                findCompletionContextElement(originalPosition) : null;
        // The upward search is bounded by the completion context element and uses the identifier
        // and type tokens listed. An ApexType gives its name; any other match gives its raw text.
        PsiElement completionContextElementParent = originalPosition != null ? IcPsiUtil.getParentOfType(originalPosition, originalPositionCompletionContextElement, CollectionUtil.set(new IElementType[]{IDENT, IDENTIFIER, SOBJECT_IDENTIFIER, TYPE})) : null;
        if (completionContextElementParent instanceof ApexType) {
            completionContextName = ((ApexType) completionContextElementParent).getName();
        } else if (completionContextElementParent != null) {
            // fallback to using the parent element text (if any)
            completionContextName = completionContextElementParent.getText();
        }

        // fallback to using the original position text (if any) if the element type
        // for the element is a language element
        if (StringUtil.isEmpty(completionContextName)) {
            // Used only when no name was found above, and only when the original token is a known
            // language element.
            IElementType type = originalPosition != null ? IcPsiUtil.getElementType(originalPosition) : null;
            ApexLanguageElement languageElement = type != null ? ApexLanguageElement.getInstance(type) : null;
            if (languageElement != null) {
                completionContextName = originalPosition.getText();
            }
        }

        // get expected expressions and expected argument names (if any)
        Set<Pair<String, ApexExpressionType>> expectedParameters = new LinkedHashSet<>();
        Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<>();
        // Inside an argument, the expected types come from the formal parameters. Elsewhere they
        // are inferred from the surrounding expression.
        ApexArgument argument = IcPsiUtil.getParentOfType(position, completionContextElement, ApexArgument.class, false);
        if (argument != null) {
            ContainerUtil.addAllNotNull(expectedParameters, ApexExpressionUtil.getFormalParameterNamesAndExpressionTypes(argument, completionContextElement, false));

            // update expected expression types from the set of expected parameter types
            for (Pair<String, ApexExpressionType> expectedParameter : expectedParameters) {
                // Parameters with no known type add nothing to the expected types.
                ContainerUtil.addIfNotNull(expectedExpressionTypes, expectedParameter.getSecond());
            }
        } else {
            Set<ApexExpressionType> expectedTypes = ApexExpressionUtil.inferExpressionTypesFromContext(position, false);
            ContainerUtil.addAllNotNull(expectedExpressionTypes, expectedTypes);
        }

        // generate suggestions for the expected parameter names (if any)
        Set<String> expectedNames = new HashSet<>();
        Set<String> expectedNamesUpper = new HashSet<>();
        if (!ContainerUtil.isEmpty(expectedParameters)) {
            Set<String> expectedParameterNames = new LinkedHashSet<>();
            for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                String parameterName = pair.getFirst();
                // An all-uppercase parameter name yields uppercase suggestions, so the exact-case
                // check below can still match.
                String[] nameSuggestions = NameUtil.getSuggestionsByName(parameterName, "", "", StringUtil.isUpperCase(parameterName), true, false);
                ContainerUtil.addAllNotNull(expectedParameterNames, nameSuggestions);
            }
            for (String expectedParameterName : expectedParameterNames) {
                expectedNames.add(expectedParameterName);
                // Upper-cased copies allow case-insensitive set lookups without scanning the whole
                // set.
                expectedNamesUpper.add(expectedParameterName.toUpperCase());
            }
        }

        // generate names suggestions for the expected parameter (if any)
        Set<String> expectedExpressionNames = new HashSet<>();
        Set<String> expectedExpressionNamesUpper = new HashSet<>();
        if (!ContainerUtil.isEmpty(expectedParameters)) {
            for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                // get suggested names for this expression type
                String parameterName = pair.getFirst();
                // Name suggestions are built from each parameter's type and the context name,
                // rather than from the parameter name.
                Collection<String> expressionNameSuggestions = ApexNameUtil.getExpressionNames(Collections.singleton(pair.getSecond()), completionContextName, null, StringUtil.isUpperCase(parameterName));
                for (String expectedName : expressionNameSuggestions) {
                    expectedExpressionNames.add(expectedName);
                    expectedExpressionNamesUpper.add(expectedName.toUpperCase());
                }
            }
        }

        PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
        String prefixText = prefixMatcher != null ? prefixMatcher.getPrefix() : null;
        // strip the completion dummy identifier from the prefix text
        String defaultPrefixText = prefixText != null ? prefixText.replace("IntellijIdeaRulezzz ", "") : prefixText;

        // Bucketing runs only when there is something to match against. Otherwise the suggestions
        // keep their original order going into the rank scoring.
        if (StringUtil.isNotEmpty(completionContextName) || !ContainerUtil.isEmpty(expectedParameters) || StringUtil.isNotEmpty(defaultPrefixText)) {
            // Boosts fall in the same order as the buckets are concatenated below, so the list
            // order and the priorities agree. For example, an invokable with priority 100 whose
            // name exactly matches the context name inside an invocation selector becomes 100 + 35
            // + 10 = 145.
            int exactMatchBoost = 35;
            int ignoreCaseMatchBoost = 34;
            int exactExpectedParameterBoost = 25;
            int ignoreCaseExpectedParameterBoost = 24;
            int exactExpectedNameBoost = 15;
            int ignoreCaseExpectedBoost = 14;
            int exactExpectedExpressionNameBoost = 13;
            int ignoreCaseExpectedExpressionBoost = 12;
            int prefixMatchBoost = 10;
            int ignoreCasePrefixMatchBoost = 9;
            int camelHumpBoost = 5;
            int camelHumpBoostIgnoreCase = 4;
            List<LookupElement> exactMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseMatches = new LinkedList<>();
            List<LookupElement> exactExpectedParameterMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedParameterMatches = new LinkedList<>();
            List<LookupElement> exactExpectedNameMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedNameMatches = new LinkedList<>();
            List<LookupElement> exactExpectedExpressionNameMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedExpressionNameMatches = new LinkedList<>();
            List<LookupElement> prefixMatches = new LinkedList<>();
            List<LookupElement> ignoreCasePrefixMatches = new LinkedList<>();
            List<LookupElement> camelHumpMatches = new LinkedList<>();
            List<LookupElement> camelHumpMatchesIgnoreCase = new LinkedList<>();
            List<LookupElement> contextualMatches = new LinkedList<>();
            List<LookupElement> others = new LinkedList<>();

            // check if the original position is part of a simple ref expression and if so, an invocation selector
            ApexSimpleRefExpression simpleRefExpression = originalPosition != null ? IcPsiUtil.getParentOfType(originalPosition, originalPositionCompletionContextElement, ApexSimpleRefExpression.class, false) : null;
            ApexInvocationSelector invocationSelector = simpleRefExpression != null ? simpleRefExpression.getInvocationSelector() : null;

            for (LookupElement element : suggestions) {
                String lookupString = element.getLookupString();

                boolean sorted = false;

                PrioritizedLookupElement prioritizedLookupElement = null;
                // Smart argument elements wrap a prioritized delegate, so the base priority is
                // read from the delegate. The new priority wraps the outer element, so its smart
                // behaviour is kept. Elements with no priority skip all matching and end up in
                // others unchanged.
                LookupElement lookupElement = element instanceof ApexArgumentSmartCompletionLookupElement ? ((ApexArgumentSmartCompletionLookupElement) element).getDelegate() : element;
                if (lookupElement instanceof PrioritizedLookupElement) {
                    prioritizedLookupElement = (PrioritizedLookupElement) lookupElement;
                }
                if (prioritizedLookupElement != null) {
                    PsiElement psi = element.getPsiElement();
                    ApexDeclaration declaration = psi instanceof ApexDeclaration ? (ApexDeclaration) psi : null;

                    // boost invokable declarations for invocation selectors and all other non-type declarations for non-invocation selectors
                    int contextBoost = 0;
                    // Inside an invocation selector only invokables get the context boost.
                    // Elsewhere every declaration that is not a type gets it. Non-declarations
                    // always get 0.
                    if (declaration != null && ((declaration instanceof ApexInvokableDeclaration && invocationSelector != null) ||
                            (!(declaration instanceof ApexTypeDeclaration) && invocationSelector == null))) {
                        contextBoost = 10;
                    }

                    // match the completion context name (if any) if the lookup element's name matches the context name,
                    // we'll boost the element's priority.
                    if (StringUtil.isNotEmpty(completionContextName)) {
                        if (StringUtil.equals(completionContextName, lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactMatchBoost + contextBoost);
                            exactMatches.add(element);
                            sorted = true;
                        } else if (StringUtil.equalsIgnoreCase(completionContextName, lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseMatchBoost + contextBoost);
                            ignoreCaseMatches.add(element);
                            sorted = true;
                        }
                    }

                    // match the expected parameter names (if any) if the lookup element's name matches the parameter name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedParameters)) {
                        for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                            String parameterName = pair.getFirst();
                            if (StringUtil.equals(parameterName, lookupString)) {
                                element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedParameterBoost + contextBoost);
                                exactExpectedParameterMatches.add(element);
                                sorted = true;
                                break;
                            } else if (StringUtil.equalsIgnoreCase(parameterName, lookupString)) {
                                element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedParameterBoost + contextBoost);
                                ignoreCaseExpectedParameterMatches.add(element);
                                sorted = true;
                                break;
                            }
                        }
                    }

                    // match the expected names (if any) if the lookup element's name matches the expected name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedNames)) {
                        if (expectedNames.contains(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedNameBoost + contextBoost);
                            exactExpectedNameMatches.add(element);
                            sorted = true;
                        } else if (expectedNamesUpper.contains(lookupString.toUpperCase())) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedBoost + contextBoost);
                            ignoreCaseExpectedNameMatches.add(element);
                            sorted = true;
                        }
                    }

                    // match the expected expression names (if any) if the lookup element's name matches the expression name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedExpressionNames)) {
                        if (expectedExpressionNames.contains(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedExpressionNameBoost + contextBoost);
                            exactExpectedExpressionNameMatches.add(element);
                            sorted = true;
                        } else if (expectedExpressionNamesUpper.contains(lookupString.toUpperCase())) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedExpressionBoost + contextBoost);
                            ignoreCaseExpectedExpressionNameMatches.add(element);
                            sorted = true;
                        }
                    }

                    // if the lookup element's name starts with the prefix, we'll boost the element.
                    if (!sorted && StringUtil.isNotEmpty(defaultPrefixText)) {
                        // The second constructor argument is case sensitivity, so the strict
                        // matcher must match case and outrank the lax one. Both are built per
                        // element because they are only needed once the earlier rules have failed.
                        CamelHumpMatcher strictCamelHumpPrefixMatcher = new CamelHumpMatcher(defaultPrefixText, true);
                        CamelHumpMatcher laxCamelHumpPrefixMatcher = new CamelHumpMatcher(defaultPrefixText, false);
                        if (StringUtil.startsWith(lookupString, defaultPrefixText)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + prefixMatchBoost + contextBoost);
                            prefixMatches.add(element);
                            sorted = true;
                        } else if (StringUtil.startsWithIgnoreCase(lookupString, defaultPrefixText)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCasePrefixMatchBoost + contextBoost);
                            ignoreCasePrefixMatches.add(element);
                            sorted = true;
                        } else if (strictCamelHumpPrefixMatcher.isStartMatch(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + camelHumpBoost + contextBoost);
                            camelHumpMatches.add(element);
                            sorted = true;
                        } else if (laxCamelHumpPrefixMatcher.isStartMatch(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + camelHumpBoostIgnoreCase + contextBoost);
                            camelHumpMatchesIgnoreCase.add(element);
                            sorted = true;
                        }
                    }

                    // we'll boost the element if the lookup element is a declaration and a boost is needed based on context.
                    if (!sorted && contextBoost > 0) {
                        element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + contextBoost);
                        contextualMatches.add(element);
                        sorted = true;
                    }
                }

                // anything that didn't match goes in the others.
                if (!sorted) {
                    others.add(element);
                }
            }

            // sort the suggestions by their match criteria
            suggestions = new ArrayList<>(suggestions.size());
            ContainerUtil.addAllNotNull(suggestions, exactMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedParameterMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedParameterMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedNameMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedNameMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedExpressionNameMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedExpressionNameMatches);
            ContainerUtil.addAllNotNull(suggestions, prefixMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCasePrefixMatches);
            ContainerUtil.addAllNotNull(suggestions, camelHumpMatches);
            ContainerUtil.addAllNotNull(suggestions, camelHumpMatchesIgnoreCase);
            ContainerUtil.addAllNotNull(suggestions, contextualMatches);
            ContainerUtil.addAllNotNull(suggestions, others);
        }

        // create priority map of el => the inverse rank of the element. we'll
        // use it in the next section as a boost.
        Map<LookupElement, Double> priorities = new HashMap<>();
        // Turns list position into a rank score from 1.0 down to 1/size; for example, four
        // suggestions get 1.0, 0.75, 0.5 and 0.25. The map is keyed by the element as it stands
        // after bucketing, and the loop below reads the same instances, so the lookups match. An
        // empty list leaves the map empty with no division.
        for (int i = 0, suggestionsSize = suggestions.size(); i < suggestionsSize; i++) {
            LookupElement suggestion = suggestions.get(i);
            priorities.put(suggestion, ((double) suggestionsSize - i) / suggestionsSize);
        }

        // determine if we're in a new expression; if so, only constructors get the assignability boost
        PsiElement contextElement = originalPosition != null ? originalPosition : position;
        // Prefers the element from the original file. It falls back to the copy holding the
        // completion position when there is no original.
        PsiElement completionContext = originalPositionCompletionContextElement != null ?
                originalPositionCompletionContextElement : completionContextElement;
        boolean inNewExpression = ApexPsiUtil.isInNewExpressionStrict(contextElement, completionContext);

        String namespace = NamespaceUtil.getNamespace(position);

        // Counts elements that were judged assignable, including those with a zero boost. The
        // check below allows a boost while counter is at most 250, so at most 251 elements receive
        // an assignability boost, and later elements in rank order get none.
        int counter = 0;
        int maxPositiveBoostInclusive = 250;
        List<LookupElement> boostedList = new ArrayList<>(suggestions.size());
        for (LookupElement element : suggestions) {
            PrioritizedLookupElement prioritizedLookupElement = null;
            LookupElement lookupElement = element instanceof ApexArgumentSmartCompletionLookupElement ? ((ApexArgumentSmartCompletionLookupElement) element).getDelegate() : element;
            if (lookupElement instanceof PrioritizedLookupElement) {
                prioritizedLookupElement = (PrioritizedLookupElement)lookupElement;
            }

            if (prioritizedLookupElement != null) {
                double priority = prioritizedLookupElement.getPriority();

                PsiElement psi = element.getPsiElement();
                ApexDeclaration declaration = psi instanceof ApexDeclaration ? (ApexDeclaration) psi : null;

                // boost assignable expressions
                //
                // NOTE: once a threshold of boosted elements is passed, the boosting for assignable
                // expressions stops
                if ((!inNewExpression || declaration instanceof ApexConstructorDeclaration) && counter <= maxPositiveBoostInclusive && declaration != null && !ContainerUtil.isEmpty(expectedExpressionTypes)) {
                    ApexExpressionType.Assignability assignability = getAssignability(declaration, position, expectedExpressionTypes);

                    // NOTE: if the assignability is not assignable and it's a return statement,
                    // then we re-compute the assignability from the declaration's own expression type
                    if (assignability.isNotAssignable() && completionContextElement instanceof ApexReturnStatement) {
                        ApexExpressionType expressionType = declaration.getExpressionType();
                        if (expressionType != null) {
                            Set<ApexExpressionType> left = Collections.singleton(expressionType);
                            Set<ApexExpressionType> right = expectedExpressionTypes;
                            assignability = ApexExpressionUtil.getAssignability(left, right);
                        }
                    }

                    if (assignability.isAssignable()) {
                        int assignabilityBoost = 0;
                        // Exact matches get 20 and polymorphic ones 16. Any other assignable kind
                        // adds nothing but still counts toward the limit.
                        if (assignability == ApexExpressionType.Assignability.EXACT) {
                            assignabilityBoost = 20;
                        } else if (assignability == ApexExpressionType.Assignability.POLYMORPHIC) {
                            assignabilityBoost = 16;
                        }
                        priority += assignabilityBoost;
                        counter++;
                    }
                }

                // if the element has a declaration, boost based on scope
                if (declaration != null) {
                    // is this declaration local in scope?
                    boolean isLocal = declaration.isLocalDeclaration();

                    // is this declaration a nested type declaration? (for a constructor declaration,
                    // its containing type is checked)
                    ApexTypeDeclaration typeDeclaration = null;
                    if (declaration instanceof ApexTypeDeclaration) {
                        typeDeclaration = (ApexTypeDeclaration) declaration;
                    } else if (declaration instanceof ApexConstructorDeclaration) {
                        typeDeclaration = declaration.getContainingTypeDeclaration();
                    }
                    // A constructor counts as nested when its containing type is itself nested.
                    boolean isNestedTypeDeclaration = typeDeclaration != null && typeDeclaration.getContainingTypeDeclaration() != null;

                    // is this declaration in the same file as the completion?
                    VirtualFile completionFile = IcPsiUtil.getVirtualFile(originalPosition != null ? originalPosition : position);
                    VirtualFile declarationFile = IcPsiUtil.getVirtualFile(declaration);
                    boolean isDeclarationFile = Objects.equals(completionFile, declarationFile);

                    // is the declaration is in the OST?
                    boolean isOSTDeclaration = OfflineSymbolTable.contains(declarationFile);

                    // get the namespace for this declaration
                    // is the declaration in the same namespace as the completion?
                    String declarationNamespace = NamespaceUtil.getNamespace(declaration);
                    // Namespaces are compared ignoring case. Two null namespaces count as the
                    // same.
                    boolean isSameNamespace = StringUtil.equalsIgnoreCase(namespace, declarationNamespace);

                    // is the declaration an implicit namespace for the user?
                    boolean isSObjectType = typeDeclaration != null && SObjectUtil.isSObjectType(typeDeclaration);
                    boolean isImplicitNamespace = ApexSystemNamespace.isImplicitNamespace(declarationNamespace, position);

                    // Only declarations that are local, nested in this file, top-level in the same
                    // namespace and outside the offline symbol table, or types in an implicit
                    // namespace get a scope boost. The else-if chain below relies on this: its
                    // last two branches are reached only through the implicit-namespace clause.
                    if (isLocal ||
                            (isNestedTypeDeclaration && isDeclarationFile) ||
                            (typeDeclaration != null && !isNestedTypeDeclaration && !isOSTDeclaration && isSameNamespace) ||
                            (typeDeclaration != null && isImplicitNamespace)) {

                        // the rank boost is scaled by a factor depending on the scope
                        Double scopeBoost = priorities.get(element);
                        if (scopeBoost != null) {
                            double scopeFactor = 1.0D;
                            if (isLocal) {
                                scopeFactor = 6.0D;
                            } else if (isNestedTypeDeclaration && isDeclarationFile) {
                                scopeFactor = 5.0D;
                            } else if (typeDeclaration != null && !isNestedTypeDeclaration && !isOSTDeclaration && isSameNamespace) {
                                // Top-level types in the user's own namespace that come from the
                                // source rather than the offline symbol table.
                                scopeFactor = 4.0D;
                            } else if (isSObjectType) {
                                // if the type is a data type (e.g. system.Id) we'll boost the
                                // priority. otherwise feature objects get a lower factor than
                                // other sobject types.
                                ApexDataType dataType = ApexDataType.getInstance(typeDeclaration.getFullName());
                                // A type that maps to a data type ranks like a local. Feature
                                // objects get 2 and other SObject types get 3.
                                if (dataType != null) {
                                    scopeFactor = 6.0D;
                                } else {
                                    String myName = typeDeclaration.getName();
                                    scopeFactor = SObjectUtil.isFeatureObject(myName) ? 2.0 : 3.0;
                                }
                            } else if (typeDeclaration != null && !isNestedTypeDeclaration && isImplicitNamespace) {
                                // System types backed by a data type get the highest factor. Other
                                // System types get 4.
                                if (ApexSystemNamespace.SYSTEM.is(declarationNamespace)) {
                                    // boost the system namespace more if the type is a data type
                                    ApexExpressionType typeRef = new ApexExpressionType(position, typeDeclaration);
                                    ApexDataType dataType = typeRef.getDataType();
                                    scopeFactor = dataType != null ? 6.0D : 4.0D;
                                } else {
                                    // other implicit namespaces keep the plain rank boost
                                    scopeFactor = 1.0D;
                                }
                            }
                            // The scope boost is the rank score times a factor from 1 to 6. For
                            // example, a local at rank score 0.75 gains 4.5, which is enough to
                            // reorder elements whose bucket boosts differ by only 1.
                            priority += scopeBoost * scopeFactor;
                        }
                    }
                }

                // update the weight for the prioritized element
                boostedList.add(PrioritizedLookupElement.withPriority(element, priority));
                continue;
            }

            // Elements without a priority pass through unchanged and sort as priority 0 below.
            boostedList.add(element);
        }

        // finally re-sort the boosted list
        suggestions = new ArrayList<>(boostedList);
        // Only the outer element's priority is read here. After the pass above every prioritized
        // element is wrapped, while unwrapped smart elements count as 0. Equal priorities fall
        // back to a case-insensitive comparison of lookup strings, which keeps the order stable
        // for the user.
        suggestions.sort((left, right) -> {
            // favor ones with greater weights, then fallback to alpha sorting
            PrioritizedLookupElement leftPrioritized = null;
            if (left instanceof PrioritizedLookupElement) {
                leftPrioritized = (PrioritizedLookupElement) left;
            }
            double leftPriority = leftPrioritized != null ? leftPrioritized.getPriority() : 0.0D;

            PrioritizedLookupElement rightPrioritized = null;
            if (right instanceof PrioritizedLookupElement) {
                rightPrioritized = (PrioritizedLookupElement) right;
            }
            double rightPriority = rightPrioritized != null ? rightPrioritized.getPriority() : 0.0D;

            if (leftPriority != rightPriority) {
                return Double.compare(rightPriority, leftPriority);
            }

            String leftString = left != null ? left.getLookupString() : "";
            String rightString = right != null ? right.getLookupString() : "";
            return StringUtil.compare(leftString, rightString, true);
        });

        for (LookupElement suggestion : suggestions) {
            completionResultSet.addElement(suggestion);
        }
        // No other completion contributor adds results after this provider, so its ordering is
        // final.
        completionResultSet.stopHere();
    }
}
