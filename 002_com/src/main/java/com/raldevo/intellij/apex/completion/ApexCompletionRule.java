/*
 * Decides whether one language element type may be offered as a code-completion item at the caret,
 * and builds the items when it may. The fluent builder methods fill sets of element types that
 * must or must not surround the caret element, and each registers those types with
 * ApexCompletionContext. getCompletions first runs evaluateCompletionRules against the caret
 * element, its enclosing context and its previous and next peers, then hands off to
 * doGetCompletions, which subclasses can override. The current completion context and its rules
 * are read through static ApexCompletionContext accessors. getTypeDeclarationCompletions builds
 * type-name items from the index lookups, with an icon, a namespace tail and insert handlers
 * chosen by the surrounding syntax.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.completion.CompositeInsertHandler;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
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
 * Rules that define a single completion that can be made for a particular {@link ApexLanguageElement} (accessed by the
 * rule's {@link #elementType}). The {@code ApexCompletionRule} adds conditions to the base declaration name information
 * so that a decision to return or not return the type can be made based on the content surrounding the completion.
 */
public class ApexCompletionRule {
    /**
     * Writes debug messages that explain why a rule rejected the caret element; each message is
     * guarded by isDebugEnabled so the strings are only built when debug logging is on.
     */
    private static final Logger LOG = Logger.getInstance(ApexCompletionRule.class);

    /**
     * Short rule name; getFullName prefixes it with the name of the current completion context.
     */
    private final String name;
    private final IElementType elementType;
    /**
     * Optional override; when null, getCompletion picks QUERY inside a query expression and APEX
     * elsewhere.
     */
    private CompletionLanguage completionLanguage;
    /**
     * When set, getCompletion creates the ApexCompletion with priority 100 instead of using the
     * default constructor.
     */
    private boolean prioritize = false;
    /**
     * Checked before any other requirement; null means no filter.
     */
    private ContextFilter contextFilter;

    /**
     * Filled by inContext(); the caret element must have an ancestor of one of these types,
     * searched no higher than the context element.
     */
    private final Set<IElementType> inContextElementTypes = new LinkedHashSet<>();

    // previous neighboring rules
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
    /**
     * Filled by afterInContext(); matched against the types of all previous elements, with null
     * standing for "no previous element".
     */
    private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notAfter(); checked against the last previous element, as beforeElementTypes is.
     */
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notAfterInContext(); any previous element of one of these types rejects the rule.
     */
    private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<>();

    // next neighboring rules
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notBefore() and checked against the first next element; before() fills
     * afterElementTypes, which this rule never checks itself and which is read instead when a
     * following rule examines its previous peer.
     */
    private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<>();

    /**
     * Filled by ifNotPresent(); the rule is rejected when existingTypes already holds any of these
     * types.
     */
    private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<>();
    /**
     * Set by once(); the rule is rejected when its own element type is already in existingTypes.
     */
    private boolean once = false;

    /**
     * The element type is registered with ApexCompletionContext at construction, just as each
     * builder method below registers the types it receives.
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
     * With a current context named "Stmt" and a rule named "keyword", the result is
     * "Stmt.keyword"; without a current context it is just "keyword".
     */
    public String getFullName() {
        ApexCompletionContext ctx = ApexCompletionContext.getCurrentCompletionContext();
        return ctx != null ? ctx.getName() + "." + name : name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    /**
     * Forces the completion language instead of letting getCompletion infer it from the caret
     * position.
     */
    public ApexCompletionRule completionLanguage(CompletionLanguage completionLanguage) {
        this.completionLanguage = completionLanguage;
        return this;
    }

    public ApexCompletionRule prioritize() {
        prioritize = true;
        return this;
    }

    public ApexCompletionRule contextFilter(ContextFilter contextFilter) {
        this.contextFilter = contextFilter;
        return this;
    }

    /**
     * Combines filters: an existing filter F and a new filter G become CompositeContextFilter(F,
     * G). When no filter exists yet, G is stored as is, and passing null replaces any existing
     * filter with null.
     */
    public ApexCompletionRule andContextFilter(ContextFilter additionalFilter) {
        return contextFilter(contextFilter == null || additionalFilter == null ? additionalFilter : new CompositeContextFilter(contextFilter, additionalFilter));
    }

    /**
     * The caret element must lie inside an element of one of these types, within the completion
     * context.
     */
    public ApexCompletionRule inContext(IElementType... inTypes) {
        inContextElementTypes.addAll(Arrays.asList(inTypes));
        ApexCompletionContext.registerCompletionElementTypes(inTypes);
        return this;
    }

    /**
     * The types land in beforeElementTypes: the last previous element must sit under one of them.
     * Including null lets the rule match when there is no previous element at all.
     */
    public ApexCompletionRule after(IElementType... previousTypes) {
        beforeElementTypes.addAll(Arrays.asList(previousTypes));
        ApexCompletionContext.registerCompletionElementTypes(previousTypes);
        return this;
    }

    /**
     * The types land in beforeInContextElementTypes: at least one previous element, not only the
     * last one, must have one of these types.
     */
    public ApexCompletionRule afterInContext(IElementType... previousTypes) {
        beforeInContextElementTypes.addAll(Arrays.asList(previousTypes));
        ApexCompletionContext.registerCompletionElementTypes(previousTypes);
        return this;
    }

    /**
     * Inverse of after(): the last previous element must not sit under any of these types; null
     * forbids having no previous element.
     */
    public ApexCompletionRule notAfter(IElementType... notAfterTypes) {
        notBeforeElementTypes.addAll(Arrays.asList(notAfterTypes));
        ApexCompletionContext.registerCompletionElementTypes(notAfterTypes);
        return this;
    }

    /**
     * Rejects the rule when any previous element has one of these types, or when there is no
     * previous element and null is listed.
     */
    public ApexCompletionRule notAfterInContext(IElementType... notAfterTypes) {
        notBeforeInContextElementTypes.addAll(Arrays.asList(notAfterTypes));
        ApexCompletionContext.registerCompletionElementTypes(notAfterTypes);
        return this;
    }

    /**
     * The types land in afterElementTypes and constrain which rules may follow this one.
     * evaluateCompletionRules of the following rule reads this set from the rules registered for
     * its previous peer's types.
     */
    public ApexCompletionRule before(IElementType... beforeTypes) {
        afterElementTypes.addAll(Arrays.asList(beforeTypes));
        ApexCompletionContext.registerCompletionElementTypes(beforeTypes);
        return this;
    }

    /**
     * The types land in notAfterElementTypes: the first next element must not sit under any of
     * them; null forbids having no next element.
     */
    public ApexCompletionRule notBefore(IElementType... notBeforeTypes) {
        notAfterElementTypes.addAll(Arrays.asList(notBeforeTypes));
        ApexCompletionContext.registerCompletionElementTypes(notBeforeTypes);
        return this;
    }

    /**
     * Allows this element type only once; checked against existingTypes.
     */
    public ApexCompletionRule once() {
        once = true;
        return this;
    }

    /**
     * Makes this rule mutually exclusive with the given types: it is rejected once any of them is
     * in existingTypes.
     */
    public ApexCompletionRule ifNotPresent(IElementType... types) {
        mutuallyExclusiveElementTypes.addAll(Arrays.asList(types));
        ApexCompletionContext.registerCompletionElementTypes(types);
        return this;
    }

    /**
     * Runs the checks in a fixed order: context filter, inContext, previous peer (after/notAfter),
     * previous elements in context, rules of the previous peer, next peer (notBefore), then
     * once/ifNotPresent. The first failed check logs its reason and returns false; passing all of
     * them returns true.
     */
    private boolean evaluateCompletionRules(PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes) {
        // Log messages use the name of the rule reported by ApexCompletionContext as current; this
        // local shadows the field.
        String name = ApexCompletionContext.getCurrentCompletionContextRule().getName();

        // if the rule has a context filter, check the context filter first
        if (contextFilter != null && !contextFilter.accept(context, element)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + name + " rejected by the context filter");
            }
            return false;
        }

        // check "inContext" requirements
        if (!inContextElementTypes.isEmpty()) {
            // The search for an enclosing type climbs from the caret element and stops at the
            // context, so ancestors above the context do not count.
            if (!IcPsiUtil.hasParentOfType(element, context, inContextElementTypes)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because current element must be in context of one of " + inContextElementTypes);
                }
                return false;
            }
        }

        // grab the previous element and common parent between this element and the previous one
        PsiElement previousPeer = !previousElements.isEmpty() ? ContainerUtil.getLastItem(previousElements) : null;
        // The common ancestor of the caret element and its last previous element bounds the
        // ancestor search for the before checks; with no previous element the context is used.
        PsiElement commonParent = previousPeer != null ? PsiTreeUtil.findCommonParent(element, previousPeer) : context;
        // PsiTreeUtil.findCommonParent returns null when the two elements share no ancestor, and
        // then the after/notAfter checks are skipped entirely.
        if (commonParent != null) {
            // if the peer trees are not in context, assume the common parent of this element is the context
            if (PsiTreeUtil.isAncestor(commonParent, context, true)) {
                // When the common ancestor lies strictly above the context, it is clamped to the
                // context so the type search never climbs out of it.
                commonParent = context;
            }

            // check "before" requirements
            if (!beforeElementTypes.isEmpty()) {
                // A previous peer must sit under a listed type below commonParent. With no
                // previous peer the check passes only if null was registered, so
                // after(ApexTypes.NEW) alone rejects a caret element that has nothing before it.
                if (previousPeer != null && !IcPsiUtil.hasParentOfType(previousPeer, commonParent, beforeElementTypes) ||
                        previousPeer == null && !beforeElementTypes.contains(null)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name + " rejected because previous element must be one of " + beforeElementTypes);
                    }
                    return false;
                }
            }

            // check "not before" requirements
            if (!notBeforeElementTypes.isEmpty() &&
                    (previousPeer != null && IcPsiUtil.hasParentOfType(previousPeer, commonParent, notBeforeElementTypes)) ||
                    previousPeer == null && notBeforeElementTypes.contains(null)) {
                // Reached when the previous peer sits under a notAfter type, or when there is no
                // previous peer and null was registered. && binds tighter than ||, and with an
                // empty set the null case cannot hold either.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because previous element must not be one of " + notBeforeElementTypes);
                }
                return false;
            }
        }

        // check "beforeInContext" requirements
        Set<IElementType> prevInContextTypes = new LinkedHashSet<>();
        // Collects the type of every previous element, not just the last, for the in-context
        // checks.
        for (PsiElement prev : previousElements) {
            prevInContextTypes.add(IcPsiUtil.getElementType(prev));
        }

        // The null marker stands for "nothing before", so afterInContext(null) or
        // notAfterInContext(null) can match an empty previous list.
        if (prevInContextTypes.isEmpty()) {
            prevInContextTypes.add(null);
        }

        // Passes if any previous element's type is listed. For example, previous types {NEW, X}
        // satisfy afterInContext(NEW) even though X is the nearest one.
        if (!beforeInContextElementTypes.isEmpty()) {
            boolean found = false;
            for (IElementType elementType : prevInContextTypes) {
                if (beforeInContextElementTypes.contains(elementType)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because previous element in context must be one of " + beforeInContextElementTypes);
                }
                return false;
            }
        }

        // check "notBeforeInContext" requirements
        if (!notBeforeInContextElementTypes.isEmpty()) {
            if (!prevInContextTypes.isEmpty()) {
                // Any previous type in the forbidden set rejects the rule, including the null
                // marker when nothing precedes the caret element.
                for (IElementType elementType : prevInContextTypes) {
                    if (notBeforeInContextElementTypes.contains(elementType)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  " + name + " rejected because previous element in context must not be one of " + notBeforeInContextElementTypes);
                        }
                        return false;
                    }
                }
            }
        }

        // Re-read inside the loop below because the current context is held statically by
        // ApexCompletionContext.
        ApexCompletionContext ctx;

        // check rules associated with the previous peer
        Set<IElementType> prevTypes = ApexCompletionContext.getCompletionElementTypes(previousPeer, ApexCompletionContext.ElementTypeSelector.RIGHT_ONLY);
        // Only the right-hand types of the previous peer are consulted; with no previous peer or
        // no such types the check is skipped.
        if (!prevTypes.isEmpty()) {
            boolean found = false;
            Set<IElementType> possibleElementTypes = new HashSet<>();
            // Accepts as soon as a type of the previous peer has no registered rules, or one of
            // its rules declared no before() types or listed this rule's element type. With no
            // current context the rule list is empty, which also accepts.
            for (IElementType t : prevTypes) {
                ctx = ApexCompletionContext.getCurrentCompletionContext();
                Collection<ApexCompletionRule> rules = ctx != null ? ctx.getCompletionRules(t) : Collections.emptyList();
                if (!rules.isEmpty()) {
                    for (ApexCompletionRule rule : rules) {
                        // For example, if the only rule registered for NEW declared before(A), a
                        // rule for element type B that follows a NEW peer is rejected, and A is
                        // reported in the log.
                        if (rule.afterElementTypes.isEmpty() || rule.afterElementTypes.contains(elementType)) {
                            found = true;
                            break;
                        }
                        // Gathers the types the previous peer's rules allow, only to report them
                        // in the rejection message.
                        possibleElementTypes.addAll(rule.afterElementTypes);
                    }
                }
                else {
                    found = true;
                }

                if (found) {
                    break;
                }
            }

            if (!found) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because previous element must be followed by one of " + possibleElementTypes);
                }
                return false;
            }
        }

        // grab the next element and common parent between this element and the next one
        PsiElement nextPeer = ContainerUtil.getFirstItem(nextElements);
        // The same bounding as for the previous peer, now using the first next element; with no
        // next element the context is used.
        commonParent = nextPeer != null ? PsiTreeUtil.findCommonParent(element, nextPeer) : context;
        if (commonParent != null) {
            // if the peer trees are not in context, assume the common parent of this element is the context
            if (PsiTreeUtil.isAncestor(commonParent, context, true)) {
                commonParent = context;
            }

            // check "notAfter" requirements
            if (!notAfterElementTypes.isEmpty() &&
                    (nextPeer != null && IcPsiUtil.hasParentOfType(nextPeer, commonParent, notAfterElementTypes)) ||
                  nextPeer == null && notAfterElementTypes.contains(null)) {
                // Reached when the next peer sits under a notBefore type below commonParent, or
                // when there is no next peer and null was registered.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because next element must not be one of " + notAfterElementTypes);
                }
                return false;
            }
        }

        // once and ifNotPresent apply only when the caret element is not already of this rule's
        // type. Completing over an existing element of that type is therefore not blocked by its
        // own entry in existingTypes.
        IElementType next = IcPsiUtil.getElementType(element);
        if (next != elementType) {
            // check once/ifNotPresent requirements
            if (once && existingTypes.contains(elementType)) {
                // A once() rule whose type is already present would add a duplicate.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because element cannot repeat and already exists");
                }
                return false;
            }

            // The first mutually exclusive type found in existingTypes rejects the rule.
            for (IElementType mutuallyExclusiveElementType : mutuallyExclusiveElementTypes) {
                if (existingTypes.contains(mutuallyExclusiveElementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name + " rejected because element is mutually-exclusive with " + mutuallyExclusiveElementTypes + " and " + mutuallyExclusiveElementType + " already exists");
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Final, so every subclass goes through the rule checks; a rejected rule yields an empty list
     * rather than null.
     */
    public final List<ApexCompletion> getCompletions(CompletionProviderParameters parameters, PsiElement context,
                                                     PsiElement element, List<PsiElement> previousElements,
                                                     List<PsiElement> nextElements, Set<IElementType> existingTypes) {
        // evaluate rules regarding whether the declaration can be completed in this context, and if so,
        // delegate to the doGetCompletions method to build the actual completions
        if (evaluateCompletionRules(context, element, previousElements, nextElements, existingTypes)) {
            return doGetCompletions(parameters, context, element, previousElements, nextElements, existingTypes);
        }

        return Collections.emptyList();
    }

    /**
     * Performing the actual work of grabbing possible completions for this rule. By default, only the current token
     * completion is returned.
     */
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes) {
        // The default yields at most one item, for the rule's own element type; subclasses
        // override this to offer names, types and so on.
        List<ApexCompletion> completions = new ArrayList<>();

        // getCompletion returns null when the element type is not a completable language element,
        // and the list then stays empty.
        ApexCompletion completion = getCompletion(element);
        if (completion != null) {
            completions.add(completion);
        }

        return completions;
    }

    /**
     * Turns the rule's element type into a single completion, or null when no ApexLanguageElement
     * exists for it or that element is not marked as a completion.
     */
    private ApexCompletion getCompletion(PsiElement element) {
        // grab the ApexLanguageElement associated with this rule
        ApexLanguageElement languageElement = ApexLanguageElement.getInstance(elementType);

        if (languageElement == null || !languageElement.isCompletion()) {
            return null;
        }

        // A null element gives a null project and falls back to APEX language inference below.
        Project project = element != null ? element.getProject() : null;
        // The explicit language wins; otherwise a caret inside a query expression gives QUERY and
        // anything else gives APEX.
        CompletionLanguage completionLanguage = this.completionLanguage != null ?
                this.completionLanguage :
                ApexPsiUtil.inQueryExpression(element) ? CompletionLanguage.QUERY : CompletionLanguage.APEX;
        // Prioritized rules pass an explicit priority of 100; the others use ApexCompletion's
        // default.
        ApexCompletion completion = prioritize ?
                new ApexCompletion(project, languageElement, completionLanguage, 100) :
                new ApexCompletion(project, languageElement, completionLanguage);

        // Logs under the current context rule's name, the same name used for the rejection
        // messages.
        if (LOG.isDebugEnabled()) {
            LOG.debug("  " + ApexCompletionContext.getCurrentCompletionContextRule().getName() + " accepted as a completion");
        }

        return completion;
    }

    /**
     * Returns the typed prefix: the element text up to the caret, with the dummy identifier and
     * any "<>" removed, then trimmed. The caret offset must lie within the element's range, or
     * substring throws.
     */
    protected static String getSearchPattern(CompletionProviderParameters parameters, PsiElement element) {
        String searchPattern = element.getText();

        // if the pattern has the dummy identifier or <> characters, trim it
        int elementEnd = element.getTextRange().getEndOffset();
        // Example: an element spanning offsets 10 to 20 with the caret at 14 drops 20 - 14 = 6
        // trailing characters and keeps the first 4.
        int caretIndex = parameters.getCompletionParameters().getOffset();

        searchPattern = searchPattern.substring(0, searchPattern.length() - (elementEnd - caretIndex));
        searchPattern = searchPattern.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
        searchPattern = searchPattern.replace("<>", "");
        searchPattern = searchPattern.trim();

        return searchPattern;
    }

    /**
     * Offers type names from the short-name index and the SObject full-name index that match the
     * typed prefix. Each matching declaration found in the element's search scope becomes an item
     * with priority 50, unless it is a tooling SObject or the optional filter rejects it.
     */
    protected List<ApexCompletion> getTypeDeclarationCompletions(CompletionProviderParameters parameters, PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes, ApexIdentifierTypeFilter filter) {
        List<ApexCompletion> completions = new LinkedList<>();
        String searchPattern = getSearchPattern(parameters, element);

        // An empty prefix gives no matcher, and every indexed name is then offered; otherwise
        // matching ignores case.
        Matcher matcher = StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;
        Project project = element.getProject();

        // Both index name sets are merged into one set, so a name present in both is visited once.
        Set<String> coreTypeNames = ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project);
        Set<String> sObjectTypeNames = ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project);
        coreTypeNames.addAll(sObjectTypeNames);

        for (String coreTypeName : coreTypeNames) {
            if (matcher == null || matcher.matches(coreTypeName)) {
                // Convert the Full name from the index to a "namespace relative" name so it can be used in the stub index
                coreTypeName = NamespaceUtil.toNamespaceRelativeName(project, coreTypeName);

                // The stub index is keyed by namespace-relative names, so the converted name is
                // used here, limited to the element's search scope.
                Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(coreTypeName, project, IcPsiUtil.getSearchScope(element));
                for (ApexTypeDeclaration coreTypeDeclaration : typeDeclarations) {
                    // don't add tooling sobjects to the list
                    if (SObjectUtil.isToolingSObjectType(coreTypeDeclaration)) {
                        // Tooling SObject types are left out of the list.
                        continue;
                    }

                    // A null filter accepts every declaration.
                    if (filter == null || filter.evaluate(context, element, previousElements, nextElements, existingTypes, coreTypeDeclaration)) {
                        // An SObject whose full name also matches the prefix is inserted with or
                        // without its namespace, as NamespaceUtil decides from the caret's
                        // namespace. Every other declaration gets a simple-name item with the
                        // smart insert handler.
                        if (SObjectUtil.isSObjectType(coreTypeDeclaration) && (matcher == null || matcher.matches(coreTypeDeclaration.getFullName()))) {
                            // SObject types may need the namespace included in the inserted name
                            LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                    createLookupElementBuilder(coreTypeDeclaration, context, element, previousElements, nextElements, existingTypes, NamespaceUtil.includeNamespace(NamespaceUtil.getNamespace(element), coreTypeDeclaration.getNamespace()))
                                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 50);
                            // GIVE_CHANCE_TO_OVERWRITE lets the IDE avoid auto-inserting a lone
                            // item without showing it; the declaration's full name is kept for
                            // sorting.
                            completions.add(new ApexCompletion(lookupElement, coreTypeDeclaration.getFullName(), 50));
                        }
                        else {
                            LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                    createLookupElementBuilder(coreTypeDeclaration, context, element, previousElements, nextElements, existingTypes, false)
                                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 50);
                            completions.add(new ApexCompletion(lookupElement, coreTypeDeclaration.getFullName(), 50));
                        }
                    }
                }
            }
        }

        // Items are ordered by DECLARATION_NAME_COMPARATOR, so the index iteration order does not
        // show.
        completions.sort(ApexCompletion.DECLARATION_NAME_COMPARATOR);
        return completions;
    }

    /**
     * Builds the lookup item for one type declaration, choosing its icon, namespace tail, inserted
     * text, deprecation strikeout and insert handler.
     */
    private LookupElementBuilder createLookupElementBuilder(ApexTypeDeclaration coreTypeDeclaration, PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes, boolean includeNamespace) {
        Icon icon = null;
        // Icon precedence: SObject first, then exception types, then by identifier type, with any
        // other identifier type shown as a class.
        if (SObjectUtil.isSObjectType(coreTypeDeclaration)) {
            icon = SobjectFileType.INSTANCE.getIcon();
        }
        else if (ApexDeclarationUtil.isExceptionType(coreTypeDeclaration)) {
            icon = AllIcons.Nodes.ExceptionClass;
        }
        else {
            switch (coreTypeDeclaration.getIdentifierType()) {
                case CLASS:
                    icon = AllIcons.Nodes.Class;
                    break;
                case INTERFACE:
                    icon = AllIcons.Nodes.Interface;
                    break;
                case ENUM:
                    icon = AllIcons.Nodes.Enum;
                    break;
                default:
                    icon = AllIcons.Nodes.Class;
            }
        }

        // Stays empty when the full name equals the simple name, so unqualified types get no tail
        // text.
        String tailText = "";
        String simpleName = coreTypeDeclaration.getName();
        String coreTypeName = coreTypeDeclaration.getFullName();
        if (!StringUtil.equals(coreTypeName, simpleName)) {
            // The namespace is the full-name prefix minus its separator. "ns.Foo" with simple name
            // "Foo" gives "ns.", then "ns", then the tail " (ns)"; "abc__Widget__c" with simple
            // name "Widget__c" gives "abc__", then "abc".
            String namespace = coreTypeName.substring(0, coreTypeName.length() - simpleName.length());
            if (namespace.endsWith(".")) {
                namespace = namespace.substring(0, namespace.length() - ".".length());
            }
            else if (namespace.endsWith("__")) {
                namespace = namespace.substring(0, namespace.length() - "__".length());
            }
            tailText = " (" + namespace + ")";
        }

        // Inserts the full name only when the namespace is wanted, always shows the simple name,
        // matches case-sensitively and strikes out types carrying the deprecated annotation.
        LookupElementBuilder lookup = LookupElementBuilder.create(coreTypeDeclaration, includeNamespace ? coreTypeName : simpleName)
                .withPresentableText(simpleName)
                .withCaseSensitivity(true)
                .withIcon(icon)
                .withTailText(tailText, true)
                .withStrikeoutness(coreTypeDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION));

        // if the name does not include the namespace prefix, add the insert handler
        if (!includeNamespace) {
            // Namespaced inserts get no handler, so no parentheses or type parameters are added
            // for them.
            lookup = lookup.withInsertHandler(createInsertHandler(coreTypeDeclaration, context, element, previousElements, nextElements, existingTypes));
        }

        return lookup;
    }

    /**
     * Picks one of three outcomes. After "new", the name handler is chained with type parameters
     * and array bounds or parentheses. Inside an implements list, the name handler is chained with
     * type parameters. Anywhere else, only the name handler is used.
     */
    private InsertHandler<LookupElement> createInsertHandler(ApexTypeDeclaration coreTypeDeclaration, PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes) {
        SmartDeclarationNameInsertHandler handler = new SmartDeclarationNameInsertHandler(coreTypeDeclaration, element);

        // The handlers run in list order: the name is inserted first, then type parameters, then
        // the bounds or parentheses.
        if (isNewExpression(coreTypeDeclaration, context, element, previousElements, nextElements, existingTypes)) {
            List<InsertHandler<LookupElement>> handlers = new LinkedList<>();
            handlers.add(handler);

            InsertHandler<LookupElement> typeParametersInsertHandler = getTypeParametersInsertHandler(coreTypeDeclaration, element);
            if (typeParametersInsertHandler != null) {
                handlers.add(typeParametersInsertHandler);
            }

            // if the insert context type indicates we're dealing with an array, add the array bounds
            // insert handler, otherwise just add the parenthesis
            ApexExpressionType insertContextType = ApexExpressionUtil.inferExpressionTypeFromContext(element);
            // If the expected type of the surrounding expression is an array, array bounds follow;
            // otherwise parentheses for constructor arguments follow.
            if (insertContextType != null && insertContextType.isArray()) {
                handlers.add(new ArrayBoundsInsertHandler());
            }
            else {
                handlers.add(ParenthesesInsertHandler.WITH_PARAMETERS);
            }

            // CompositeInsertHandler receives the handlers as an array in the same order as the
            // list.
            return new CompositeInsertHandler(handlers.toArray(new InsertHandler[0]));
        }

        // Handle implements statements (add type parameters for parameterized types)
        if (IcPsiUtil.getParentOfType(element, ApexImplementedInterfaces.class, true) != null) {
            // In an implements list no parentheses are added, only the name and any type
            // parameters.
            List<InsertHandler<LookupElement>> handlers = new LinkedList<>();
            handlers.add(handler);

            InsertHandler<LookupElement> typeParametersInsertHandler = getTypeParametersInsertHandler(coreTypeDeclaration, element);
            if (typeParametersInsertHandler != null) {
                handlers.add(typeParametersInsertHandler);
            }

            return new CompositeInsertHandler(handlers.toArray(new InsertHandler[0]));
        }

        // The default for plain type references, which only inserts the declaration name.
        return handler;
    }

    /**
     * True only when the element just before the caret element is the NEW token; an empty previous
     * list gives false.
     */
    protected boolean isNewExpression(ApexTypeDeclaration coreTypeDeclaration, PsiElement context, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingTypes) {
        // check if this is a new statement
        PsiElement lastPreviousElement = ContainerUtil.getLastItem(previousElements);
        return lastPreviousElement != null && IcPsiUtil.getElementType(lastPreviousElement) == ApexTypes.NEW;
    }

    /**
     * Returns a handler that inserts type parameters, or null when none can be inferred, in which
     * case the callers add only the other handlers.
     */
    private InsertHandler<LookupElement> getTypeParametersInsertHandler(ApexTypeDeclaration coreTypeDeclaration, PsiElement element) {
        // if the instantiated type is a collection, assume we want to instantiate the same
        // collection types
        if (ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.LIST) ||
                ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.SET) ||
                ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.MAP)) {
            // For a List, Set or Map target, the type parameters are copied from the expected
            // type, so "List<String> x = new Li" uses the inferred List<String>; a non-collection
            // or unknown expected type falls through.
            ApexExpressionType insertContextType = ApexExpressionUtil.inferExpressionTypeFromContext(element);
            if (insertContextType != null && insertContextType.isCollectionType()) {
                return new TypeParametersInsertHandler(insertContextType);
            }
        }
        
        // if we're inside the implements declaration, look specifically at filling out
        // the parameterized types
        ApexImplementedInterfaces implementedInterfaces = IcPsiUtil.getParentOfType(element, ApexImplementedInterfaces.class, true);
        // Only the declared type in the implements list that contains the caret element is
        // considered.
        if (implementedInterfaces != null) {
            for (ApexDeclaredType declaredType : implementedInterfaces.getDeclaredTypeList()) {
                if (PsiTreeUtil.isAncestor(declaredType, element, false)) {
                    // check for a few parameterized types -- comparator, iterator, iterable, batchable
                    ApexDataType typeParameterType = null;
                    
                    // Comparator, Iterable and Iterator get Object as their parameter, and
                    // Database.Batchable, matched by full name ignoring case, gets SObject; any
                    // other interface yields no handler.
                    if (ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.COMPARATOR) || 
                            ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.ITERABLE) || 
                            ApexDataType.isInstance(coreTypeDeclaration, ApexDataType.ITERATOR)) {
                        typeParameterType = ApexDataType.OBJECT;
                    }
                    else if (StringUtil.equalsIgnoreCase(ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME, coreTypeDeclaration.getFullName())) {
                        typeParameterType = ApexDataType.SOBJECT;
                    }
                    
                    if (typeParameterType != null) {
                        ApexExpressionType insertContextType = new ApexExpressionType(element, coreTypeDeclaration)
                                .typeParameters(new ApexExpressionType(element, typeParameterType));
                        return new TypeParametersInsertHandler(insertContextType, true);
                    }
                }
            }
        }
        
        // Reached for non-collection types outside an implements list, or when nothing could be
        // inferred.
        return null;
    }


    /**
     * For example "Stmt.keyword(NEW)", with the element type's own string form shown in the
     * parentheses.
     */
    @Override
    public String toString() {
        return getFullName() + "(" + elementType + ")";
    }
}
