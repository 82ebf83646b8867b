/*
 * Describes when one markup element type may be offered as a code-completion item, and turns an
 * accepted rule into a completion. Rules are configured by chaining builder calls. These fill type
 * sets for the enclosing context, the required or forbidden neighbours, one-off use and mutual
 * exclusion, and each call also registers its types with EmbeddedMarkupCompletionContext. At
 * completion time getCompletions runs evaluateCompletionRules against the element at the caret,
 * its context, the elements before and after it and the types already present, and only on success
 * asks doGetCompletions for items. The checks read the current completion context and its current
 * rule, so they must run while one is active.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupCompletionRule {

    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupCompletionRule.class);

    private final String name;
    private final IElementType elementType;

    /**
     * Optional predicate applied to the context before any other check; null means no restriction.
     */
    private Filter<PsiElement> contextFilter;

    /**
     * Filled by inContext(). When non-empty, the element must have an ancestor of one of these
     * types, searched up to the context.
     */
    private final Set<IElementType> inContextElementTypes = new LinkedHashSet<IElementType>();

    /**
     * Filled by after() and afterInContext() respectively: types that the immediately preceding
     * element, or any preceding element, must have. A null entry permits the case where nothing
     * precedes.
     */
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<IElementType>();
    private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by notAfter() and notAfterInContext(): the forbidden counterparts of the two sets
     * above, where a null entry forbids the case with nothing before.
     */
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<IElementType>();
    private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<IElementType>();

    /**
     * Filled by before(). It is never tested against this rule's own neighbours. It is read when
     * another rule of type E is evaluated and this rule is a candidate to follow E's predecessor:
     * an empty set, or one containing E, lets E through.
     */
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<IElementType>();
    /**
     * Filled by notBefore(). The rule is rejected when the first following element has one of
     * these types within the scope, or, with a null entry, when nothing follows.
     */
    private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<IElementType>();

    /**
     * Filled by ifNotPresent(); any of these types already in the existing set blocks the rule.
     */
    private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<IElementType>();

    /**
     * Set by once(); the rule is then rejected when its own type is already in the existing set.
     */
    private boolean once = false;

    public EmbeddedMarkupCompletionRule(final String name, final IElementType elementType) {
        this.name = name;
        this.elementType = elementType;

        // Passes the rule's own type to registerCompletionElementTypes, as every set-based builder
        // method below does for its arguments.
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementType);
    }

    protected String getName() {
        return name;
    }

    /**
     * Qualifies the name with the active completion context's name: a context named tag and a rule
     * named attr give tag.attr. With no active context the bare name is returned.
     */
    public String getFullName() {
        EmbeddedMarkupCompletionContext context;
        if ((context = EmbeddedMarkupCompletionContext.getCurrentCompletionContext()) != null) {
            return context.getName() + "." + name;
        }
        return name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    /**
     * Replaces any earlier filter, unlike the set-based builders below, which accumulate across
     * calls.
     */
    public EmbeddedMarkupCompletionRule contextFilter(final Filter<PsiElement> contextFilter) {
        this.contextFilter = contextFilter;
        return this;
    }

    public EmbeddedMarkupCompletionRule inContext(final IElementType... elementTypes) {
        inContextElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    /**
     * Stores the types for the preceding element in beforeElementTypes; the set is named for where
     * those types stand relative to this element.
     */
    public EmbeddedMarkupCompletionRule after(final IElementType... elementTypes) {
        beforeElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    public EmbeddedMarkupCompletionRule afterInContext(final IElementType... elementTypes) {
        beforeInContextElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    public EmbeddedMarkupCompletionRule notAfter(final IElementType... elementTypes) {
        notBeforeElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    public EmbeddedMarkupCompletionRule notAfterInContext(final IElementType... elementTypes) {
        notBeforeInContextElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    /**
     * Mirrors after(): the types this element must stand before go into afterElementTypes.
     */
    public EmbeddedMarkupCompletionRule before(final IElementType... elementTypes) {
        afterElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    public EmbeddedMarkupCompletionRule notBefore(final IElementType... elementTypes) {
        notAfterElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    public EmbeddedMarkupCompletionRule once() {
        once = true;
        return this;
    }

    public EmbeddedMarkupCompletionRule ifNotPresent(final IElementType... elementTypes) {
        mutuallyExclusiveElementTypes.addAll(Arrays.asList(elementTypes));

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);

        return this;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, logging the reason
     * at debug level. Checks whose set is empty are skipped, so a rule with no constraints passes
     * unless once() or ifNotPresent() apply.
     */
    protected boolean evaluateCompletionRules(final PsiElement element,
                                              final PsiElement context,
                                              final List<PsiElement> previous,
                                              final List<PsiElement> next,
                                              final Set<IElementType> existing) {
        final EmbeddedMarkupCompletionContextRule rule;
        // Requires an active context rule, since getName() is called on it directly; its name, not
        // this rule's own, labels the debug messages.
        final String name = (rule = EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule()).getName();

        if (contextFilter != null && !contextFilter.accept(context)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + name + " rejected by the context filter");
            }

            return false;
        }

        if (!inContextElementTypes.isEmpty()) {
            if (!ApexPsiUtil.hasParentOfType(element, context, inContextElementTypes)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name + " rejected because current element must be in context of one of "
                        + inContextElementTypes);
                }

                return false;
            }
        }

        // The last entry of previous is taken as the immediate predecessor. The scope for ancestor
        // searches is the common parent of the element and that predecessor, or the context when
        // nothing precedes.
        final PsiElement previousElement = !previous.isEmpty() ? ContainerUtil.getLastItem(previous) : null;
        PsiElement scope = previousElement != null ? PsiTreeUtil.findCommonParent(element, previousElement) : context;

        if (scope != null) {
            // A scope strictly above the context is narrowed to the context, so the type searches
            // never climb out of it.
            if (PsiTreeUtil.isAncestor(scope, context, true)) {
                scope = context;
            }

            if (!beforeElementTypes.isEmpty()) {
                // With a predecessor, hasParentOfType must find a matching type between it and the
                // scope; without one, the rule passes only if null was given to after().
                if ((previousElement != null
                    && !ApexPsiUtil.hasParentOfType(previousElement, scope, beforeElementTypes))
                    || (previousElement == null && !beforeElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name
                            + " rejected because previous element must be one of " + beforeElementTypes);
                    }

                    return false;
                }
            }

            if (!notBeforeElementTypes.isEmpty()) {
                // Same shape, inverted: a match, or a null entry when there is no predecessor,
                // rejects.
                if ((previousElement != null
                    && ApexPsiUtil.hasParentOfType(previousElement, scope, notBeforeElementTypes))
                    || (previousElement == null && notBeforeElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name
                            + " rejected because previous element must not be one of " + notBeforeElementTypes);
                    }

                    return false;
                }
            }
        }

        // Collects the types of every preceding element, not just the last, for the in-context
        // checks. An empty list becomes a single null so that afterInContext(null) and
        // notAfterInContext(null) can express "nothing before". For example, previous elements of
        // types A and B give {A, B}.
        final Set<IElementType> previousTypes = new LinkedHashSet<IElementType>();

        for (final PsiElement e : previous) {
            previousTypes.add(ApexPsiUtil.getElementType(e));
        }

        if (previousTypes.isEmpty()) {
            previousTypes.add(null);
        }

        if (!beforeInContextElementTypes.isEmpty()) {
            boolean found = false;

            for (final IElementType elementType : previousTypes) {
                if (beforeInContextElementTypes.contains(elementType)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name
                        + " rejected because previous element in context must be one of " + beforeInContextElementTypes);
                }

                return false;
            }
        }

        if (!notBeforeInContextElementTypes.isEmpty() && !previousTypes.isEmpty()) {
            for (final IElementType elementType : previousTypes) {
                if (notBeforeInContextElementTypes.contains(elementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name
                            + " rejected because previous element in context must not be one of "
                            + notBeforeInContextElementTypes);
                    }

                    return false;
                }
            }
        }

        final Set<IElementType> followingTypes;

        // Follower check on the types getCompletionElementTypes returns for the predecessor with
        // RIGHT_ONLY. It passes when some follower type has no rules, or has a rule whose before()
        // set is empty or names this rule's type; otherwise the before() sets seen are reported.
        if (!(followingTypes = EmbeddedMarkupCompletionContext.getCompletionElementTypes(previousElement,
            EmbeddedMarkupCompletionContext.ElementTypeSelector.RIGHT_ONLY)).isEmpty()) {
            boolean found = false;

            final Set<IElementType> expectedFollowers = new HashSet<IElementType>();

            for (final IElementType elementType : followingTypes) {
                final EmbeddedMarkupCompletionContext current;

                final Collection<EmbeddedMarkupCompletionRule> rules;

                // With no current context, every follower type counts as having no rules, so the
                // check passes.
                if (!(rules = (current = EmbeddedMarkupCompletionContext.getCurrentCompletionContext()) != null
                    ? current.getCompletionRules(elementType) : Collections.<EmbeddedMarkupCompletionRule>emptyList())
                    .isEmpty()) {
                    for (final EmbeddedMarkupCompletionRule followerRule : rules) {
                        if (followerRule.afterElementTypes.isEmpty()
                            || followerRule.afterElementTypes.contains(this.elementType)) {
                            found = true;
                            break;
                        } else {
                            expectedFollowers.addAll(followerRule.afterElementTypes);
                        }
                    }
                } else {
                    found = true;
                }

                if (found) {
                    break;
                }
            }

            if (!found) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + name
                        + " rejected because previous element must be followed by one of " + expectedFollowers);
                }

                return false;
            }
        }

        // The next-side scope is built the same way, from the first following element.
        final PsiElement firstNext;
        scope = (firstNext = ContainerUtil.getFirstItem(next)) != null ?
            PsiTreeUtil.findCommonParent(element, firstNext) : context;

        if (scope != null) {
            if (PsiTreeUtil.isAncestor(scope, context, true)) {
                scope = context;
            }

            if (!notAfterElementTypes.isEmpty()) {
                // A null in notBefore() rejects the rule at the end of the sequence, where nothing
                // follows.
                if ((firstNext != null
                    && ApexPsiUtil.hasParentOfType(firstNext, scope, notAfterElementTypes))
                    || (firstNext == null && notAfterElementTypes.contains(null))) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name
                            + " rejected because next element must not be one of " + notAfterElementTypes);
                    }

                    return false;
                }
            }
        }

        final IElementType currentType;

        // The once and exclusion checks are skipped when the element at the caret already has this
        // rule's type, so re-completing an existing element is not blocked by its own entry in
        // existing.
        if ((currentType = ApexPsiUtil.getElementType(element)) != elementType && once
            && existing.contains(elementType)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + name + " rejected because element cannot repeat and already exists");
            }

            return false;
        }

        if (currentType != elementType) {
            for (final IElementType blocking : mutuallyExclusiveElementTypes) {
                if (existing.contains(blocking)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + name
                            + " rejected because element is mutually-exclusive with "
                            + mutuallyExclusiveElementTypes + " and " + blocking + " already exists");
                    }

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Entry point for callers: items are produced only when the rules pass; otherwise an immutable
     * empty list is returned.
     */
    public final List<EmbeddedMarkupCompletion> getCompletions(final CompletionProviderParameters parameters,
                                                               final PsiElement element,
                                                               final PsiElement context,
                                                               final List<PsiElement> previous,
                                                               final List<PsiElement> next,
                                                               final Set<IElementType> existing) {
        if (evaluateCompletionRules(context, element, previous, next, existing)) {
            return doGetCompletions(parameters, element, context, previous, next, existing);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The default yields at most one item, from getCompletion; subclasses may override this to
     * offer several.
     */
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
                                                              final PsiElement element,
                                                              final PsiElement context,
                                                              final List<PsiElement> previous,
                                                              final List<PsiElement> next,
                                                              final Set<IElementType> existing) {
        final List<EmbeddedMarkupCompletion> completions = new ArrayList<EmbeddedMarkupCompletion>();

        final EmbeddedMarkupCompletion completion;

        if ((completion = getCompletion(parameters, context, element, previous, next, existing)) != null) {
            completions.add(completion);
        }

        return completions;
    }

    /**
     * Offers the language element registered for this rule's type, but only when that element is
     * marked as a completion. Otherwise it returns null and the list stays empty. The positional
     * arguments are not read.
     */
    private EmbeddedMarkupCompletion getCompletion(final CompletionProviderParameters parameters,
                                                   final PsiElement element,
                                                   final PsiElement context,
                                                   List<PsiElement> previous,
                                                   final List<PsiElement> next,
                                                   final Set<IElementType> existing) {
        final EmbeddedMarkupLanguageElement literal;

        if ((literal = EmbeddedMarkupLanguageElement.getInstance(elementType)) != null && literal.isCompletion()) {
            final EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(literal);

            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule().getName()
                    + " accepted as a completion");
            }

            return completion;
        }

        return null;
    }

    /**
     * Returns what has been typed inside element before the caret, with the completion dummy
     * identifier and any "<>" removed, then trimmed. For a range from 10 to 20 and a caret at 15,
     * the offset is 10 - (20 - 15) = 5, so the first five characters are used. The caret must lie
     * within the element's range, or substring throws.
     */
    protected static String getSearchPattern(final CompletionProviderParameters parameters, final PsiElement element) {
        final TextRange textRange;
        final int end = (textRange = element.getTextRange()).getEndOffset();

        final int position = parameters.getCompletionParameters().getOffset();

        final int offset = element.getTextLength() - (end - position);

        String text = element.getText();

        return text.substring(0, offset).replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").replace("<>", "").trim();
    }

    @Override
    public String toString() {
        return getFullName() + "(" + elementType + ")";
    }
}
