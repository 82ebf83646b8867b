/*
 * Describes one completion candidate, a single element type, together with the constraints that
 * decide whether it is offered at the caret. Callers build a rule by chaining methods such as
 * after, before, inContext, once and ifNotPresent, and each of these also registers the named
 * types with EmbeddedMarkupCompletionContext. During completion, getCompletions runs
 * evaluateCompletionRules against the caret element, its context element, the elements around it
 * and the types already present. Only when every check passes does doGetCompletions build a
 * completion from the rule's language element. Rules read the current context statically, and the
 * ordering check reads the before() sets of the rules for the preceding element's type.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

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
    private final EmbeddedMarkupLanguageElement.ElementCategory elementCategory;
    /**
     * Null means no filter; it is set by contextFilter() and is the first test in
     * evaluateCompletionRules, applied to the context element.
     */
    private Filter<PsiElement> contextFilter;
    /**
     * Each set is filled by the builder with the mirrored name: after() fills beforeElementTypes,
     * before() fills afterElementTypes, notAfter() fills notBeforeElementTypes and notBefore()
     * fills notAfterElementTypes, because each field names where the other element sits relative
     * to this one.
     */
    private final Set<IElementType> inContextElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<>();
    /**
     * When true, the rule is dropped once its element type is among the existing types, unless the
     * caret element is itself of that type.
     */
    private boolean once = false;

    /**
     * Registers the rule's own type with the completion context as soon as the rule is built, just
     * as every builder method registers the types it receives.
     */
    public EmbeddedMarkupCompletionRule(String name, IElementType elementType, EmbeddedMarkupLanguageElement.ElementCategory elementCategory) {
        this.name = name;
        this.elementType = elementType;
        this.elementCategory = elementCategory;

        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementType);
    }

    /**
     * Without a category, getCompletion looks up the language element by type alone.
     */
    public EmbeddedMarkupCompletionRule(String name, IElementType elementType) {
        this(name, elementType, null);
    }

    protected String getName() {
        return name;
    }

    /**
     * Prefixes the name with the current context's name, so context "tag" and rule "attr" give
     * "tag.attr"; with no current context only the rule name is returned.
     */
    public String getFullName() {
        EmbeddedMarkupCompletionContext completionContext = EmbeddedMarkupCompletionContext.getCurrentCompletionContext();
        return completionContext != null ? completionContext.getName() + "." + name : name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    /**
     * Replaces any earlier filter rather than combining with it.
     */
    public EmbeddedMarkupCompletionRule contextFilter(Filter<PsiElement> contextFilter) {
        this.contextFilter = contextFilter;
        return this;
    }

    /**
     * Type sets accumulate across repeated calls, duplicates collapse, and insertion order is
     * kept, which fixes the order in log messages.
     */
    public EmbeddedMarkupCompletionRule inContext(IElementType ... inContextElementTypes) {
        this.inContextElementTypes.addAll(Arrays.asList(inContextElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(inContextElementTypes);
        return this;
    }

    /**
     * These are the types the nearest preceding element must match; including null allows the rule
     * when nothing precedes the caret.
     */
    public EmbeddedMarkupCompletionRule after(IElementType ... beforeElementTypes) {
        this.beforeElementTypes.addAll(Arrays.asList(beforeElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(beforeElementTypes);
        return this;
    }

    /**
     * Unlike after(), a match on any preceding element's type is enough, not only a match on the
     * nearest one.
     */
    public EmbeddedMarkupCompletionRule afterInContext(IElementType ... beforeInContextElementTypes) {
        this.beforeInContextElementTypes.addAll(Arrays.asList(beforeInContextElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(beforeInContextElementTypes);
        return this;
    }

    public EmbeddedMarkupCompletionRule notAfter(IElementType ... notBeforeElementTypes) {
        this.notBeforeElementTypes.addAll(Arrays.asList(notBeforeElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(notBeforeElementTypes);
        return this;
    }

    public EmbeddedMarkupCompletionRule notAfterInContext(IElementType ... notBeforeInContextElementTypes) {
        this.notBeforeInContextElementTypes.addAll(Arrays.asList(notBeforeInContextElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(notBeforeInContextElementTypes);
        return this;
    }

    /**
     * This rule never reads this set itself; when an element of this type precedes the caret, a
     * rule of another type passes the ordering check only if its type is listed here or the set is
     * empty.
     */
    public EmbeddedMarkupCompletionRule before(IElementType ... afterElementTypes) {
        this.afterElementTypes.addAll(Arrays.asList(afterElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(afterElementTypes);
        return this;
    }

    /**
     * Checked against the first following element, or against null when nothing follows.
     */
    public EmbeddedMarkupCompletionRule notBefore(IElementType ... notAfterElementTypes) {
        this.notAfterElementTypes.addAll(Arrays.asList(notAfterElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(notAfterElementTypes);
        return this;
    }

    public EmbeddedMarkupCompletionRule once() {
        this.once = true;
        return this;
    }

    /**
     * Blocks the rule when any listed type already exists, unless the caret element is of this
     * rule's own type.
     */
    public EmbeddedMarkupCompletionRule ifNotPresent(IElementType ... mutuallyExclusiveElementTypes) {
        this.mutuallyExclusiveElementTypes.addAll(Arrays.asList(mutuallyExclusiveElementTypes));
        EmbeddedMarkupCompletionContext.registerCompletionElementTypes(mutuallyExclusiveElementTypes);
        return this;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first rejection, logging the
     * reason at debug level. The last entry of beforeElements is treated as the element just
     * before the caret, and the first entry of afterElements as the one just after it.
     */
    protected boolean evaluateCompletionRules(PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        PsiElement commonParentElement;

        // see if the rule is rejected by the context filter
        EmbeddedMarkupCompletionContextRule completionContextRule = EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule();
        // The log name comes from the context's current rule, so a current context rule must be
        // set before evaluation.
        String completionContextRuleName = completionContextRule.getName();
        if (contextFilter != null && !contextFilter.accept(contextElement)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + completionContextRuleName + " rejected by the context filter");
            }
            return false;
        }

        // see if the rule is rejected by the current context type
        if (!inContextElementTypes.isEmpty() && !ApexPsiUtil.hasParentOfType(currentElement, contextElement, inContextElementTypes)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + completionContextRuleName + " rejected because current element must be in context of one of " + inContextElementTypes);
            }
            return false;
        }

        // see if the rule is rejected by the previous element's type
        PsiElement previousElement = !beforeElements.isEmpty() ? ContainerUtil.getLastItem(beforeElements) : null;
        // With no preceding element the type search is bounded by the context element instead of a
        // common parent.
        commonParentElement = previousElement != null ? PsiTreeUtil.findCommonParent(currentElement, previousElement) : contextElement;
        if (commonParentElement != null) {
            // If the common parent lies above the context element, it is clamped to the context
            // element so the type search never climbs out of the current context.
            if (PsiTreeUtil.isAncestor(commonParentElement, contextElement, true)) {
                commonParentElement = contextElement;
            }
            // Example: after(null, X) accepts when the caret starts the context, because
            // previousElement is null and the set holds null, and also when hasParentOfType finds
            // X for the previous element up to the common parent.
            if ((!beforeElementTypes.isEmpty())
                    &&
                    ((previousElement != null && !ApexPsiUtil.hasParentOfType(previousElement, commonParentElement, beforeElementTypes))
                            || (previousElement == null && !beforeElementTypes.contains(null)))
                    ) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName + " rejected because previous element must be one of " + beforeElementTypes);
                }
                return false;
            }
            // Mirrors the after() check: rejects when the previous element matches a listed type,
            // and notAfter(null) rejects when nothing precedes the caret.
            if ((!notBeforeElementTypes.isEmpty())
                    &&
                    ((previousElement != null && ApexPsiUtil.hasParentOfType(previousElement, commonParentElement, notBeforeElementTypes))
                            || (previousElement == null && notBeforeElementTypes.contains(null)))
                    ) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName + " rejected because previous element must not be one of " + notBeforeElementTypes);
                }
                return false;
            }
        }

        // see if the rule is rejected by elements ahead of the previous element
        Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
        // The local set declared above shadows the field of the same name from here on and holds
        // the types of all preceding elements, not just the nearest one.
        for (PsiElement beforeElement : beforeElements) {
            IElementType beforeElementType = ApexPsiUtil.getElementType(beforeElement);
            beforeElementTypes.add(beforeElementType);
        }
        if (beforeElementTypes.isEmpty()) {
            // no preceding elements are represented by null
            beforeElementTypes.add(null);
        }
        // Passes if any preceding type is in the set, with null standing for an empty list; for
        // example afterInContext(null) accepts only when no element precedes the caret.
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
                    LOG.debug("  " + completionContextRuleName + " rejected because previous element in context must be one of " + beforeInContextElementTypes);
                }
                return false;
            }
        }
        // Rejects if any preceding type is listed, so notAfterInContext(null) rejects only when
        // the preceding list is empty.
        if ((!notBeforeInContextElementTypes.isEmpty()) && ! beforeElementTypes.isEmpty()) {
            for (IElementType beforeElementType : beforeElementTypes) {
                if (notBeforeInContextElementTypes.contains(beforeElementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName + " rejected because previous element in context must not be one of " + notBeforeInContextElementTypes);
                    }
                    return false;
                }
            }
        }

        // does the current rule come after a previous element?
        Set<IElementType> previousElementTypes = EmbeddedMarkupCompletionContext.getCompletionElementTypes(previousElement, EmbeddedMarkupCompletionContext.ElementTypeSelector.RIGHT_ONLY);
        // For each type of the previous element, the check looks up that type's rules in the
        // current context. It passes as soon as one of those rules has an empty before() set or
        // lists this rule's type, or when a type has no rules at all. The collected before() types
        // only feed the rejection message.
        if (! previousElementTypes.isEmpty()) {
            boolean canFollowPreviousElement = false;
            Set<IElementType> previousElementRulesAfterElementTypes = new HashSet<>();
            for (IElementType previousElementType : previousElementTypes) {
                EmbeddedMarkupCompletionContext parentCompletionContext = EmbeddedMarkupCompletionContext.getCurrentCompletionContext();
                Collection<? extends EmbeddedMarkupCompletionRule> previousElementRules = parentCompletionContext != null ? parentCompletionContext.getCompletionRules(previousElementType) : Collections.<EmbeddedMarkupCompletionRule>emptyList();
                if (! previousElementRules.isEmpty()) {
                    for (EmbeddedMarkupCompletionRule previousElementRule : previousElementRules) {
                        if (previousElementRule.afterElementTypes.isEmpty() || previousElementRule.afterElementTypes.contains(elementType)) {
                            canFollowPreviousElement = true;
                            break;
                        }
                        previousElementRulesAfterElementTypes.addAll(previousElementRule.afterElementTypes);
                    }
                } else {
                    canFollowPreviousElement = true;
                }
                if (canFollowPreviousElement) {
                    // Stops at the first previous-element type that permits this rule.
                    break;
                }
            }
            if (!canFollowPreviousElement) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName + " rejected because previous element must be followed by one of " + previousElementRulesAfterElementTypes);
                }
                return false;
            }
        }

        // does the current rule come before a next element?
        PsiElement nextElement = ContainerUtil.getFirstItem(afterElements);
        // Only notBefore() is enforced against the following element here; before() constraints
        // take effect through the ordering check of rules evaluated after an element of this type.
        commonParentElement = nextElement != null ? PsiTreeUtil.findCommonParent(currentElement, nextElement) : contextElement;
        if (commonParentElement != null) {
            if (PsiTreeUtil.isAncestor(commonParentElement, contextElement, true)) {
                commonParentElement = contextElement;
            }
            if ((!notAfterElementTypes.isEmpty())
                    &&
                    ((nextElement != null && ApexPsiUtil.hasParentOfType(nextElement, commonParentElement, notAfterElementTypes))
                            || (nextElement == null && notAfterElementTypes.contains(null)))
                    ) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + completionContextRuleName + " rejected because next element must not be one of " + notAfterElementTypes);
                }
                return false;
            }
        }

        IElementType currentElementType = ApexPsiUtil.getElementType(currentElement);
        // The own-type exemption keeps the rule available when completing over an existing element
        // of that type, such as editing the single allowed occurrence.
        if ((currentElementType != elementType) && once && existingElementTypes.contains(elementType)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + completionContextRuleName + " rejected because element cannot repeat and already exists");
            }
            return false;
        }

        // The same own-type exemption applies to mutual exclusion; any one listed type already
        // present rejects the rule.
        if (currentElementType != elementType) {
            for (IElementType mutuallyExclusiveElementType : mutuallyExclusiveElementTypes) {
                if (existingElementTypes.contains(mutuallyExclusiveElementType)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completionContextRuleName + " rejected because element is mutually-exclusive with " + mutuallyExclusiveElementTypes + " and " + mutuallyExclusiveElementType + " already exists");
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Final, so subclasses can change only evaluateCompletionRules and doGetCompletions, never the
     * order in which they run; a rejected rule yields an empty immutable list.
     */
    public final List<EmbeddedMarkupCompletion> getCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement,
                                                      List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        if (evaluateCompletionRules(currentElement, contextElement, beforeElements, afterElements, existingElementTypes)) {
            return doGetCompletions(completionProviderParameters, contextElement, currentElement, beforeElements, afterElements, existingElementTypes);
        }
        return Collections.emptyList();
    }

    /**
     * By default this produces at most one completion, and subclasses may override it to return
     * several.
     */
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new ArrayList<>();
        EmbeddedMarkupCompletion completion = getCompletion(completionProviderParameters, currentElement, contextElement, beforeElements, afterElements, existingElementTypes);
        if (completion != null) {
            completions.add(completion);
        }
        return completions;
    }

    private EmbeddedMarkupCompletion getCompletion(CompletionProviderParameters completionParameters, PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        EmbeddedMarkupLanguageElement languageElement;

        // Returns null when no language element exists for the type or it is not marked as a
        // completion, which leaves the list from doGetCompletions empty.
        languageElement = (elementCategory != null) ? EmbeddedMarkupLanguageElement.getInstance(elementType, elementCategory) : EmbeddedMarkupLanguageElement.getInstance(elementType);
        if (languageElement != null && languageElement.isCompletion()) {
            EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(languageElement, currentElement);
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule().getName() + " accepted as a completion");
            }
            return completion;
        } else {
            return null;
        }
    }

    /**
     * Example: an element spanning offsets 10 to 18 with the caret at 14 gives a length of 8 - (18
     * - 14) = 4. The first four characters of the element text are kept, and then IntelliJ's
     * completion placeholder, any "<>" and surrounding whitespace are removed.
     */
    protected static String getSearchPattern(CompletionProviderParameters completionProviderParameters, PsiElement currentElement) {
        TextRange currentElementTextRange = currentElement.getTextRange();
        int currentElementEndOffset = currentElementTextRange.getEndOffset();
        int endOffset = completionProviderParameters.getCompletionParameters().getOffset();
        int searchPatternLength = currentElement.getTextLength() - (currentElementEndOffset - endOffset);
        String searchPattern = currentElement.getText();
        searchPattern = searchPattern.substring(0, searchPatternLength);
        searchPattern = searchPattern.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
        searchPattern = searchPattern.replace("<>", "");
        searchPattern = searchPattern.trim();
        return searchPattern;
    }

    @Override
    public String toString() {
        return getFullName() + "(" + elementType + ")";
    }
}
