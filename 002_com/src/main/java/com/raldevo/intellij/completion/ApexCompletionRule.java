/*
 * Defines one completion rule for a single Apex element type. The rule is set up through chained
 * builder calls that record which element types must or must not surround the caret, and it is
 * checked during completion. Each setup call also registers its element types with
 * ApexCompletionContext, and evaluation reads that context's current context and current context
 * rule, so the caller must have set both first. getCompletions runs evaluateCompletionRules
 * against the caret element, its context, the neighbouring elements and the types already present,
 * and asks doGetCompletions for results only when every check passes. Helpers build type-name
 * completions from the stub indexes, with icons, tail text and insert handlers that add type
 * parameters, array bounds or parentheses after a new keyword.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.Matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * Represents a rule to determine if a given element is allowed in different
 * contexts.
 */
public class ApexCompletionRule {
    private static final Logger LOG = Logger.getInstance(ApexCompletionRule.class);
    private final String name;
    private final IElementType elementType;
    /**
     * Optional fixed language for the produced completion; when null, getCompletion picks QUERY or
     * APEX from where the caret element sits.
     */
    private CompletionLanguage completionLanguage;
    /**
     * When set, getCompletion builds the completion with priority 100 instead of the default
     * constructor's.
     */
    private boolean prioritize = false;
    /**
     * Optional predicate on the context element, checked first; a rejection stops all further
     * checks.
     */
    private Filter<PsiElement> contextFilter;

    /**
     * Filled by inContext; the current element must have an ancestor of one of these types,
     * searching no higher than the context element.
     */
    private final Set<IElementType> inContextElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by after(); the last element before the caret must sit under one of these types. A
     * null entry lets the rule pass when nothing precedes the caret.
     */
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by afterInContext; at least one of the element types before the caret must be listed
     * here, with null standing for "no preceding element".
     */
    private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by notAfter(); the opposite of the after() set for the immediately preceding element,
     * where a null entry rejects when nothing precedes.
     */
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by notAfterInContext; any preceding element whose type is listed here rejects the
     * rule.
     */
    private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by before(); read from the previous element's rules, not this rule's own checks, to
     * decide which element types may follow that element. An empty set means any type may follow.
     */
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by notBefore(); the first element after the caret must not sit under one of these
     * types, and a null entry rejects when nothing follows.
     */
    private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by ifNotPresent; any of these types among the existing element types rejects the rule
     * unless the caret is on an element of this rule's own type.
     */
    private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<IElementType>();
    /**
     * When set, the rule is rejected once its element type already exists, unless the caret
     * element itself has that type.
     */
    private boolean once = false;

    /**
     * Registering the element type here makes it known to ApexCompletionContext even if no setup
     * method is ever called.
     */
    public ApexCompletionRule(String name, IElementType elementType) {
        this.name = name;
        this.elementType = elementType;
        ApexCompletionContext.registerCompletionElementTypes(elementType);
    }

    protected String getName() {
        return name;
    }

    /**
     * Prefixes the name with the current completion context's name when one is active. For
     * example, a rule "x" in context "c" reports "c.x"; otherwise the result is just "x".
     */
    public String getFullName() {
        ApexCompletionContext completionContext = ApexCompletionContext.getCurrentCompletionContext();
        return completionContext != null ? (completionContext.getName() + "." + name) : name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    public ApexCompletionRule completionLanguage(CompletionLanguage completionLanguage) {
        this.completionLanguage = completionLanguage;
        return this;
    }

    public ApexCompletionRule prioritize() {
        prioritize = true;
        return this;
    }

    public ApexCompletionRule contextFilter(Filter<PsiElement> contextFilter) {
        this.contextFilter = contextFilter;
        return this;
    }

    /**
     * Each setter from here on adds to a set rather than replacing it, so repeated calls
     * accumulate types, and each returns this for chaining.
     */
    public ApexCompletionRule inContext(IElementType... inContextElementTypes) {
        this.inContextElementTypes.addAll(Arrays.asList(inContextElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(inContextElementTypes);
        return this;
    }

    public ApexCompletionRule after(IElementType... beforeElementTypes) {
        this.beforeElementTypes.addAll(Arrays.asList(beforeElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(beforeElementTypes);
        return this;
    }

    public ApexCompletionRule afterInContext(IElementType... beforeInContextElementTypes) {
        this.beforeInContextElementTypes.addAll(Arrays.asList(beforeInContextElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(beforeInContextElementTypes);
        return this;
    }

    public ApexCompletionRule notAfter(IElementType... notBeforeElementTypes) {
        this.notBeforeElementTypes.addAll(Arrays.asList(notBeforeElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(notBeforeElementTypes);
        return this;
    }

    public ApexCompletionRule notAfterInContext(IElementType... notBeforeInContextElementTypes) {
        this.notBeforeInContextElementTypes.addAll(Arrays.asList(notBeforeInContextElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(notBeforeInContextElementTypes);
        return this;
    }

    public ApexCompletionRule before(IElementType... afterElementTypes) {
        this.afterElementTypes.addAll(Arrays.asList(afterElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(afterElementTypes);
        return this;
    }

    public ApexCompletionRule notBefore(IElementType... notAfterElementTypes) {
        this.notAfterElementTypes.addAll(Arrays.asList(notAfterElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(notAfterElementTypes);
        return this;
    }

    public ApexCompletionRule once() {
        once = true;
        return this;
    }

    public ApexCompletionRule ifNotPresent(IElementType... mutuallyExclusiveElementTypes) {
        this.mutuallyExclusiveElementTypes.addAll(Arrays.asList(mutuallyExclusiveElementTypes));
        ApexCompletionContext.registerCompletionElementTypes(mutuallyExclusiveElementTypes);
        return this;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, logging the reason
     * at debug level. The order is: context filter, ancestor context, immediately preceding
     * element, all preceding elements, whether the previous element's rules allow this type to
     * follow, the next element, and finally the once and ifNotPresent checks against existing
     * types.
     */
    protected boolean evaluateCompletionRules(PsiElement currentElement, PsiElement contextElement,
            List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        // Used only for its name in the debug messages, but a current context rule must be active
        // or this dereference fails.
        ApexCompletionContextRule completionContextRule = ApexCompletionContext.getCurrentCompletionContextRule();
        String completionContextRuleName = completionContextRule.getName();
        if (contextFilter != null) {
            if (!contextFilter.accept(contextElement)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName + " rejected by the context filter");
                }
                return false;
            }
        }
        if (!inContextElementTypes.isEmpty()) {
            if (!ApexPsiUtil.hasParentOfType(currentElement, contextElement, inContextElementTypes)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName
                            + " rejected because current element must be in context of one of " + inContextElementTypes);
                }
                return false;
            }
        }
        // Only the nearest preceding element is tested by the after()/notAfter() sets; the full
        // list is used later for the in-context sets.
        PsiElement previousElement = !beforeElements.isEmpty() ? ContainerUtil.getLastItem(beforeElements) : null;
        // The ancestor search for the previous element stops at the element it shares with the
        // caret element, so a parent of the right type above that point does not count.
        PsiElement commonParentElement = previousElement != null ? PsiTreeUtil.findCommonParent(currentElement,
                previousElement) : contextElement;
        if (commonParentElement != null) {
            // If the common parent lies above the context element, the search is clamped to the
            // context element so the checks never look outside the current context.
            if (PsiTreeUtil.isAncestor(commonParentElement, contextElement, true)) {
                commonParentElement = contextElement;
            }

            if (!beforeElementTypes.isEmpty()) {
                // The previous element passes when it, or an ancestor below the common parent, has
                // one of the listed types. With no previous element, only a null entry in the set
                // lets the rule through.
                if ((previousElement != null && !ApexPsiUtil.hasParentOfType(previousElement, commonParentElement,
                        beforeElementTypes))
                        || (previousElement == null && !beforeElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName
                                + " rejected because previous element must be one of " + beforeElementTypes);
                    }
                    return false;
                }
            }
            if (!notBeforeElementTypes.isEmpty()) {
                if ((previousElement != null && ApexPsiUtil.hasParentOfType(previousElement, commonParentElement,
                        notBeforeElementTypes))
                        || (previousElement == null && notBeforeElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName
                                + " rejected because previous element must not be one of " + notBeforeElementTypes);
                    }
                    return false;
                }
            }
        }
        // This local set shadows the field of the same name and holds the actual types of every
        // preceding element, not the configured ones.
        Set<IElementType> beforeElementTypes = new LinkedHashSet<IElementType>();
        for (PsiElement beforeElement : beforeElements) {
            IElementType beforeElementType = ApexPsiUtil.getElementType(beforeElement);
            beforeElementTypes.add(beforeElementType);
        }
        // Adding null when nothing precedes lets afterInContext and notAfterInContext sets match
        // the start of the context through a null entry. It also means the emptiness test on the
        // notAfterInContext branch always holds.
        if (beforeElementTypes.isEmpty()) {
            beforeElementTypes.add(null);
        }
        if (!beforeInContextElementTypes.isEmpty()) {
            boolean foundBeforeInContextElementType = false;
            for (IElementType beforeElementType : beforeElementTypes) {
                if (beforeInContextElementTypes.contains(beforeElementType)) {
                    foundBeforeInContextElementType = true;
                    break;
                }
            }
            if (!foundBeforeInContextElementType) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName
                            + " rejected because previous element in context must be one of "
                            + beforeInContextElementTypes);
                }
                return false;
            }
        }
        if (!notBeforeInContextElementTypes.isEmpty() && !beforeElementTypes.isEmpty()) {
            for (IElementType beforeElementType : beforeElementTypes) {
                if (notBeforeInContextElementTypes.contains(beforeElementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName
                                + " rejected because previous element in context must not be one of "
                                + notBeforeInContextElementTypes);
                    }
                    return false;
                }
            }
        }

        // Check if this element can follow the previous element
        Set<IElementType> previousElementTypes = ApexCompletionContext.getCompletionElementTypes(previousElement,
                ApexCompletionContext.ElementTypeSelector.RIGHT_ONLY);
        // An empty result, for example when there is no previous element, skips this check
        // entirely.
        if (!previousElementTypes.isEmpty()) {
            boolean canFollowPreviousElement = false;
            Set<IElementType> previousElementRulesAfterElementTypes = new HashSet<IElementType>();
            // Asks the previous element's own rules in the active context whether this type may
            // follow. The check passes as soon as one rule has an empty before() set or lists this
            // rule's type. A previous type with no rules at all also passes, and the types that
            // were allowed are collected only for the debug message.
            for (IElementType previousElementType : previousElementTypes) {
                ApexCompletionContext parentCompletionContext = ApexCompletionContext.getCurrentCompletionContext();
                Collection<? extends ApexCompletionRule> previousElementRules = parentCompletionContext != null ? parentCompletionContext
                        .getCompletionRules(previousElementType) : Collections.<ApexCompletionRule> emptyList();
                if (!previousElementRules.isEmpty()) {
                    for (ApexCompletionRule previousElementRule : previousElementRules) {
                        if (previousElementRule.afterElementTypes.isEmpty()
                                || previousElementRule.afterElementTypes.contains(elementType)) {
                            canFollowPreviousElement = true;
                            break;
                        } else {
                            previousElementRulesAfterElementTypes.addAll(previousElementRule.afterElementTypes);
                        }
                    }
                } else {
                    canFollowPreviousElement = true;
                }
                if (canFollowPreviousElement) {
                    break;
                }
            }
            if (!canFollowPreviousElement) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName
                            + " rejected because previous element must be followed by one of "
                            + previousElementRulesAfterElementTypes);
                }
                return false;
            }
        }

        // The next element is checked only against the notBefore() set; there is no positive "must
        // be followed by" set on this side.
        PsiElement nextElement = ContainerUtil.getFirstItem(afterElements);
        // The common parent is computed again against the next element, with the same clamping to
        // the context element as for the previous element.
        commonParentElement = nextElement != null ? PsiTreeUtil.findCommonParent(currentElement, nextElement)
                : contextElement;
        if (commonParentElement != null) {
            if (PsiTreeUtil.isAncestor(commonParentElement, contextElement, true)) {
                commonParentElement = contextElement;
            }
            if (!notAfterElementTypes.isEmpty()) {
                if ((nextElement != null && ApexPsiUtil.hasParentOfType(nextElement, commonParentElement,
                        notAfterElementTypes))
                        || (nextElement == null && notAfterElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName
                                + " rejected because next element must not be one of " + notAfterElementTypes);
                    }
                    return false;
                }
            }
        }

        IElementType currentElementType = ApexPsiUtil.getElementType(currentElement);
        // Comparing with the caret element's own type lets the user retype an existing element of
        // this type without the once flag hiding it. For example, with existing types {X}, a once
        // rule for X is rejected when the caret is on some other element, but kept when the caret
        // is on the X element.
        if (currentElementType != elementType && once && existingElementTypes.contains(elementType)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + completionContextRuleName
                        + " rejected because element cannot repeat and already exists");
            }
            return false;
        }

        if (currentElementType != elementType) {
            for (IElementType mutuallyExclusiveElementType : mutuallyExclusiveElementTypes) {
                if (existingElementTypes.contains(mutuallyExclusiveElementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName
                                + " rejected because element is mutually-exclusive with "
                                + mutuallyExclusiveElementTypes + " and " + mutuallyExclusiveElementType
                                + " already exists");
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Final so that the rule checks always run; subclasses change what is offered only through
     * doGetCompletions.
     */
    public final List<ApexCompletion> getCompletions(CompletionProviderParameters completionProviderParameters,
            PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        if (evaluateCompletionRules(currentElement, contextElement, beforeElements, afterElements, existingElementTypes)) {
            return doGetCompletions(completionProviderParameters, contextElement, currentElement, beforeElements,
                    afterElements, existingElementTypes);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * By default this yields at most one keyword-style completion for the rule's element type;
     * subclasses override it to offer names instead.
     */
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
            PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<ApexCompletion> completions = new ArrayList<ApexCompletion>();
        ApexCompletion completion = getCompletion(completionProviderParameters, currentElement, contextElement,
                beforeElements, afterElements, existingElementTypes);
        if (completion != null) {
            completions.add(completion);
        }
        return completions;
    }

    /**
     * The completion is produced only when the element type maps to an ApexLanguageElement flagged
     * as a completion, so structural types yield nothing. Note that the argument order here puts
     * the current element before the context element.
     */
    private ApexCompletion getCompletion(CompletionProviderParameters completionProviderParameters,
            PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        ApexCompletion completion = null;
        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);
        if (languageElement != null && languageElement.isCompletion()) {
            // An explicitly configured language wins; otherwise a caret inside a query expression
            // gets QUERY and anything else gets APEX.
            CompletionLanguage completionLanguage = this.completionLanguage != null ? this.completionLanguage
                    : (ApexPsiUtil.inQueryExpression(currentElement) ? CompletionLanguage.QUERY : CompletionLanguage.APEX);
            completion = prioritize ? new ApexCompletion(languageElement, completionLanguage, 100)
                    : new ApexCompletion(languageElement, completionLanguage);
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + ApexCompletionContext.getCurrentCompletionContextRule().getName()
                        + " accepted as a completion");
            }
        }
        return completion;
    }

    /**
     * Takes the caret element's text only up to the completion offset, then drops the completion
     * dummy identifier, any "<>" pair and surrounding whitespace. For example, an element spanning
     * offsets 100 to 120 with the caret at 103 keeps 20 - (120 - 103) = 3 characters. This assumes
     * the caret offset lies within the element's range.
     */
    protected static String getSearchPattern(CompletionProviderParameters completionProviderParameters,
            PsiElement currentElement) {
        TextRange currentElementTextRange = currentElement.getTextRange();
        int currentElementEndOffset = currentElementTextRange.getEndOffset();
        int endOffset = completionProviderParameters.getCompletionParameters().getOffset();
        int searchPatternLength = currentElement.getTextLength() - (currentElementEndOffset - endOffset);
        String searchPattern = currentElement.getText();
        searchPattern = searchPattern.substring(0, searchPatternLength);
        searchPattern = searchPattern.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
        searchPattern = searchPattern.replace("<>", "");
        return searchPattern.trim();
    }

    /**
     * Offers every indexed Apex type and SObject type whose name matches the typed prefix, each at
     * priority 50 with a policy that lets the user overwrite rather than auto-insert. The optional
     * filter decides per declaration whether it fits the surrounding context.
     */
    protected List<ApexCompletion> getTypeDeclarationCompletions(
            CompletionProviderParameters completionProviderParameters, PsiElement contextElement,
            PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements,
            Set<IElementType> existingElementTypes, ApexIdentifierTypeFilter filter) {
        List<ApexCompletion> typeDeclarationCompletions = new LinkedList<ApexCompletion>();
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        // An empty pattern gives no matcher, so every indexed name is offered. Matching ignores
        // case.
        Matcher matcher = StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern,
                NameUtil.MatchingCaseSensitivity.NONE) : null;
        Project project = currentElement.getProject();
        // Short type names and full SObject names are combined so both kinds can be matched
        // against the typed text.
        Set<String> typeNames = ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project);
        typeNames.addAll(ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project));
        for (String typeName : typeNames) {
            if ((matcher != null && !matcher.matches(typeName))) {
                continue;
            }
            // Index names are made relative to the project's namespace before the stub index
            // lookup, which is limited to the current element's search scope.
            typeName = ApexLanguage.toNamespaceRelativeName(project, typeName);
            Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(typeName,
                    project, ApexDeclarationUtil.getSearchScope(currentElement));
            for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                if (filter != null && !filter.evaluate(contextElement, currentElement, beforeElements, afterElements,
                        existingElementTypes, typeDeclaration)) {
                    continue;
                }
                // An SObject type takes this branch only if its full name also matches the
                // pattern. It is then inserted with its full name whenever the caller's namespace
                // and the type's namespace call for that; a non-matching full name falls through
                // to the short-name branch below.
                if (ApexLanguage.isSObjectType(typeDeclaration)
                        && (matcher == null || matcher.matches(typeDeclaration.getFullName()))) {
                    String currentNamespace = ApexLanguage.getNamespace(currentElement);
                    String sobjectTypeNamespace = typeDeclaration.getNamespace();
                    // When the full name is used, createLookupElementBuilder attaches no insert
                    // handler, so no parentheses or type parameters are added.
                    boolean useFullName = ApexLanguage.includeNamespace(currentNamespace, sobjectTypeNamespace);
                    LookupElementBuilder lookupElementBuilder = createLookupElementBuilder(typeDeclaration,
                            contextElement, currentElement, beforeElements, afterElements, existingElementTypes,
                            useFullName);
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                            lookupElementBuilder
                                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            50.0);
                    typeDeclarationCompletions.add(new ApexCompletion(lookupElement, typeDeclaration.getFullName(),
                            50));
                } else {
                    LookupElementBuilder lookupElementBuilder = createLookupElementBuilder(typeDeclaration,
                            contextElement, currentElement, beforeElements, afterElements, existingElementTypes, false);
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                            lookupElementBuilder
                                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            50.0);
                    typeDeclarationCompletions.add(new ApexCompletion(lookupElement, typeDeclaration.getFullName(),
                            50));
                }
            }
        }
        return typeDeclarationCompletions;
    }

    /**
     * Builds the popup entry: an icon chosen by kind, the short name as presented text, and the
     * qualifying prefix as grey tail text. SObject and exception checks come before the
     * class/interface/enum switch, so an exception class gets the exception icon.
     */
    protected LookupElementBuilder createLookupElementBuilder(ApexTypeDeclaration typeDeclaration,
            PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes, boolean useFullName) {
        Icon icon = null;
        if (ApexLanguage.isSObjectType(typeDeclaration)) {
            icon = RaldeVoIcons.SOBJECT_TYPE_ICON;
        } else if (ApexLanguage.isExceptionType(typeDeclaration)) {
            icon = RaldeVoIcons.EXCEPTION_CLASS_ICON;
        } else {
            switch (typeDeclaration.getIdentifierType()) {
            case CLASS:
                icon = RaldeVoIcons.CLASS_ICON;
                break;
            case INTERFACE:
                icon = RaldeVoIcons.INTERFACE_ICON;
                break;
            case ENUM:
                icon = RaldeVoIcons.ENUM_ICON;
                break;
            default:
                icon = RaldeVoIcons.CLASS_ICON;
                break;
            }
        }

        // Tail text is the part of the full name before the short name, minus one trailing "." or
        // "__". For example, full name "Outer.Inner" with name "Inner" gives " (Outer)", and
        // "acme__Thing" with name "Thing" gives " (acme)". Equal names give no tail text.
        String tailText = "";
        String typeName = typeDeclaration.getName();
        String typeFullName = typeDeclaration.getFullName();
        if (!StringUtil.equals(typeFullName, typeName)) {
            tailText = typeFullName.substring(0, typeFullName.length() - typeName.length());
            if (tailText.endsWith(".")) {
                tailText = tailText.substring(0, tailText.length() - ".".length());
            } else if (tailText.endsWith("__")) {
                tailText = tailText.substring(0, tailText.length() - "__".length());
            }
            tailText = " (" + tailText + ")";
        }
        // The inserted string is the full name when requested, but the presented text is always
        // the short name. Case-sensitive matching is turned on for the entry.
        String lookupString = useFullName ? typeFullName : typeName;
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(typeDeclaration, lookupString)
                .withPresentableText(typeName).withCaseSensitivity(true).withIcon(icon)
                .withTailText(tailText, true);
        if (!useFullName) {
            lookupElementBuilder = lookupElementBuilder.withInsertHandler(createInsertHandler(typeDeclaration,
                    contextElement, currentElement, beforeElements, afterElements, existingElementTypes));
        }
        return lookupElementBuilder;
    }

    /**
     * Always starts from the smart declaration-name handler. Only after a new keyword does it
     * chain further handlers in order: type parameters for collections, then array bounds or
     * parentheses.
     */
    private InsertHandler<LookupElement> createInsertHandler(ApexTypeDeclaration typeDeclaration,
            PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        SmartDeclarationNameInsertHandler smartDeclarationNameInsertHandler = new SmartDeclarationNameInsertHandler(
                typeDeclaration, currentElement);

        if (isNewExpression(typeDeclaration, contextElement, currentElement, beforeElements, afterElements,
                existingElementTypes)) {
            List<InsertHandler<LookupElement>> insertHandlers = new LinkedList<InsertHandler<LookupElement>>();
            insertHandlers.add(smartDeclarationNameInsertHandler);

            InsertHandler<LookupElement> typeParametersInsertHandler = getTypeParametersInsertHandler(typeDeclaration,
                    currentElement);
            if (typeParametersInsertHandler != null) {
                insertHandlers.add(typeParametersInsertHandler);
            }

            // The expected type at the caret decides the closing text: an array type gets array
            // bounds, and anything else, including an unknown type, gets parentheses that leave
            // the caret inside for arguments.
            ApexExpressionType expressionType = ApexExpressionUtil.inferExpressionTypeFromContext(currentElement);
            if (expressionType != null && expressionType.isArray()) {
                insertHandlers.add(new ArrayBoundsInsertHandler());
            } else {
                insertHandlers.add(ParenthesesInsertHandler.WITH_PARAMETERS);
            }
            // The handlers are combined in list order, so the name is inserted before type
            // parameters and the closing brackets.
            return new CompositeInsertHandler(insertHandlers.toArray(new InsertHandler[insertHandlers.size()]));
        }
        return smartDeclarationNameInsertHandler;
    }

    /**
     * Treats the position as a new expression only when the immediately preceding element is the
     * NEW token. Subclasses may override this with other contexts.
     */
    protected boolean isNewExpression(ApexTypeDeclaration typeDeclaration, PsiElement contextElement,
            PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements,
            Set<IElementType> existingElementTypes) {
        PsiElement previousElement = ContainerUtil.getLastItem(beforeElements);
        return previousElement != null ? (ApexPsiUtil.getElementType(previousElement) == ApexTypes.NEW) : false;
    }

    /**
     * Applies only to List, Set and Map types, and only when the expected type inferred at the
     * caret is a collection type. The type parameters are then taken from that inferred type;
     * every other case returns null and no handler is added.
     */
    private InsertHandler<LookupElement> getTypeParametersInsertHandler(ApexTypeDeclaration typeDeclaration,
            PsiElement currentElement) {
        String typeName = typeDeclaration.getFullName();
        if (ApexDataType.isInstance(typeName, ApexDataType.LIST) || ApexDataType.isInstance(typeName, ApexDataType.SET)
                || ApexDataType.isInstance(typeName, ApexDataType.MAP)) {
            ApexExpressionType inferredExpressionType = ApexExpressionUtil
                    .inferExpressionTypeFromContext(currentElement);
            if (inferredExpressionType != null && inferredExpressionType.isCollectionType()) {
                return new TypeParametersInsertHandler(inferredExpressionType);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getFullName() + "(" + elementType + ")";
    }
}
