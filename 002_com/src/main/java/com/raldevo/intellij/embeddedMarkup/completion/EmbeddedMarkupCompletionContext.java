/*
 * Groups named completion rules under a context and runs them to produce markup completions at the
 * caret. A context is built by adding rules directly or by copying the rules of other contexts.
 * Each rule is stored under a name prefixed with this context's name and is also indexed by the
 * element type the rule reports. getCompletions gathers the completion elements already present
 * around the caret, splits them into those before and after it, then calls every rule in
 * registration order and concatenates their results. While a rule runs, thread-local fields expose
 * the current context and rule through static getters, and both are cleared when the call ends.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupCompletionContext implements Cloneable {

    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupCompletionContext.class);

    /**
     * Set only while getCompletions runs on the calling thread, so code invoked by a rule can find
     * the running context; it is null outside that call.
     */
    private static final ThreadLocal<EmbeddedMarkupCompletionContext> CURRENT_COMPLETION_CONTEXT = new ThreadLocal<>();

    public static EmbeddedMarkupCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }
    /**
     * Holds the rule currently being asked for completions; it is reset after each rule, even if
     * that rule throws, so one rule's entry never lingers into the next.
     */
    private static final ThreadLocal<EmbeddedMarkupCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<>();

    public static EmbeddedMarkupCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }

    /**
     * Shared by all contexts: the element types that count as completion elements, both when
     * scanning the tree for existing elements and when building type sets; filled only through
     * registerCompletionElementTypes.
     */
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<>();

    public static void registerCompletionElementTypes(IElementType... types) {
        // Adds to the global set; registering a type twice has no further effect.
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(types));
    }

    private static boolean isCompletionElementType(IElementType type) {
        // A null type is never a completion element type.
        return type != null ? COMPLETION_ELEMENT_TYPES.contains(type) : false;
    }

    private final String name;
    private final IElementType elementType;

    /**
     * Keyed by the prefixed rule name; the insertion order of this map is the order in which
     * getCompletions calls the rules.
     */
    private final Map<String, EmbeddedMarkupCompletionContextRule> completionContextRulesByName = new LinkedHashMap<String, EmbeddedMarkupCompletionContextRule>();
    /**
     * The same wrapped rules indexed by the element type each rule reports, read by
     * getCompletionRules.
     */
    private final MultiMap<IElementType, EmbeddedMarkupCompletionContextRule> completionContextRulesByType = MultiMap.createLinkedSet();


    public EmbeddedMarkupCompletionContext(String name, IElementType elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    public String getName() {
        return name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    private Collection<EmbeddedMarkupCompletionContextRule> getCompletionContextRules() {
        return completionContextRulesByName.values();
    }

    public EmbeddedMarkupCompletionContext addCompletionContexts(EmbeddedMarkupCompletionContext... completionContexts) {
        // Copies the rules of each given context in argument order; returns this so that calls can
        // be chained.
        for (EmbeddedMarkupCompletionContext completionContext : completionContexts) {
            addCompletionContext(completionContext);
        }
        return this;
    }

    public EmbeddedMarkupCompletionContext addCompletionContext(EmbeddedMarkupCompletionContext completionContext) {
        // Only the rules present in the other context at the moment of this call are copied; rules
        // added to it later do not appear here.
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContext.getCompletionContextRules()) {
            addCompletionRules(completionContextRule);
        }
        return this;
    }

    private EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionContextRule... completionRules) {
        for (EmbeddedMarkupCompletionContextRule completionRule : completionRules) {
            // The source name already carries its own context's prefix, so copying rule
            // "attr.value" into context "tag" registers it as "tag.attr.value".
            addCompletionRule(getName() + "." + completionRule.getName(), completionRule.getCompletionRule());
        }
        return this;
    }

    public EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionRule... completionRules) {
        for (EmbeddedMarkupCompletionRule completionRule : completionRules) {
            // Plain rules get one prefix: rule "name" added to context "tag" is stored as
            // "tag.name".
            addCompletionRule(getName() + "." + completionRule.getName(), completionRule);
        }
        return this;
    }

    private void addCompletionRule(String completionRuleName, EmbeddedMarkupCompletionRule completionRule) {
        // Re-adding the same rule instance under an existing name is allowed and replaces its
        // wrapper; a different rule under that name is rejected, so names stay unique within a
        // context.
        if (completionContextRulesByName.containsKey(completionRuleName) && completionContextRulesByName.get(completionRuleName).getCompletionRule() != completionRule) {
            throw new IllegalStateException("A rule named " + completionRuleName + " already exists in completion context " + name);
        }
        EmbeddedMarkupCompletionContextRule completionContextRule = new EmbeddedMarkupCompletionContextRule(this, completionRule, completionRuleName);
        // Replacing an existing key in a LinkedHashMap keeps its first position, so a re-added
        // rule still runs in its original slot.
        completionContextRulesByName.put(completionRuleName, completionContextRule);

        IElementType elementType = completionRule.getElementType();
        completionContextRulesByType.putValue(elementType, completionContextRule);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Registered completion rule " + completionRuleName +  " for element type " + elementType);
        }
    }

    /**
     * Returns the plain rules registered for one element type, in the order they were added, as a
     * fresh list.
     */
    List<EmbeddedMarkupCompletionRule> getCompletionRules(IElementType elementType) {
        List<EmbeddedMarkupCompletionRule> completionRules = new LinkedList<>();
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRulesByType.get(elementType)) {
            completionRules.add(completionContextRule.getCompletionRule());
        }
        return completionRules;
    }


    public List<EmbeddedMarkupCompletion> getCompletions(CompletionProviderParameters parameters, PsiElement element) {
        CompletionParameters completionParameters = parameters.getCompletionParameters();
        PsiElement originalPosition = completionParameters.getOriginalPosition();
        // Without an original position, the before/after split falls back to the position in the
        // completion copy.
        if (originalPosition == null) {
            originalPosition = completionParameters.getPosition();
        }


        // Collect context element types and update before/after elements based on where they
        // are relative to the original position
        Set<IElementType> contextElementTypes = new LinkedHashSet<>();
        // The type set keeps each non-null type once, in first-seen order across both sides, while
        // the two lists keep the scan order.
        List<PsiElement> beforeElements = new ArrayList<>();
        List<PsiElement> afterElements = new ArrayList<>();
        List<PsiElement> existingCompletionElements = getExistingCompletionElements(completionParameters, element);
            for (PsiElement existingCompletionElement : existingCompletionElements) {

                // Only deal with normal, non-error related PSI elements
                if (PsiTreeUtil.hasErrorElements(existingCompletionElement)) {
                    continue;
                }

                if (IcPsiUtil.isBefore(existingCompletionElement, originalPosition)) {
                    // The offset of the previous element is before the offset of the current element
                    ContainerUtil.addIfNotNull(contextElementTypes, IcPsiUtil.getElementType(existingCompletionElement));
                    beforeElements.add(existingCompletionElement);
                } else if (IcPsiUtil.isAfter(existingCompletionElement, originalPosition)) {
                    // The offset of the next element is after the offset of the current element
                    ContainerUtil.addIfNotNull(contextElementTypes, IcPsiUtil.getElementType(existingCompletionElement));
                    afterElements.add(existingCompletionElement);
                } else if (existingCompletionElement != originalPosition) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Found different element (" + existingCompletionElement + ") at same text offset as current element (" + originalPosition + ")");
                    }
                }
            }

        // Rules receive the position in the completion copy as the current element, whereas the
        // before/after split used the original position.
        PsiElement currentElement = completionParameters.getPosition();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where contextElement = " + IcPsiUtil.getElementType(element) + ", currentElement = " + IcPsiUtil.getElementType(currentElement) + ", beforeElements = " + Arrays.toString(IcPsiUtil.getElementTypes(beforeElements.toArray(new PsiElement[0]))) + ", afterElements = " + Arrays.toString(IcPsiUtil.getElementTypes(afterElements.toArray(new PsiElement[0]))));
        }

        List<EmbeddedMarkupCompletion> allCompletions = new ArrayList<EmbeddedMarkupCompletion>();
        try {

            // If a rule throws, the finally blocks clear both thread-locals before the exception
            // propagates.
            CURRENT_COMPLETION_CONTEXT.set(this);

            for (EmbeddedMarkupCompletionContextRule completionContextRule : getCompletionContextRules()) {
                try {

                    CURRENT_COMPLETION_CONTEXT_RULE.set(completionContextRule);
                    // Every rule sees the same lists and type set and must return a non-null list,
                    // possibly empty; results are appended in rule order without removing
                    // duplicates.
                    List<EmbeddedMarkupCompletion> completions = completionContextRule.getCompletionRule().getCompletions(parameters, element, currentElement, beforeElements, afterElements, contextElementTypes);
                    if (!completions.isEmpty()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Rule " + completionContextRule.getName() + " added " + completions.size() + " completions");
                        }
                    }
                    allCompletions.addAll(completions);
                } finally {
                    CURRENT_COMPLETION_CONTEXT_RULE.remove();
                }
            }
        } finally {
            CURRENT_COMPLETION_CONTEXT.remove();
        }
        if (!allCompletions.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Context " + getName() + " added " + allCompletions.size() + " completions");
            }
        }
        return allCompletions;
    }

    /**
     * Keeps those elements from IcPsiUtil.collectElementsAsList under contextElement that the
     * filter accepts: non-empty, non-whitespace, non-error, non-dummy elements that do not enclose
     * the caret and whose type is a registered completion element type.
     */
    private static List<PsiElement> getExistingCompletionElements(CompletionParameters completionParameters, PsiElement contextElement) {
        PsiElement originalPosition = completionParameters.getOriginalPosition();
        if (originalPosition == null) {
            originalPosition = completionParameters.getPosition();
        }
        final PsiElement finalOriginalPosition = originalPosition;

        // Filled inside the filter whenever an element of a context element type is seen, so that
        // elements beneath it which are visited later are rejected; elements visited before it are
        // not affected.
        final Set<PsiElement> contextElements = new HashSet<>();

        List<PsiElement> collectedElements = IcPsiUtil.collectElementsAsList(contextElement, (element) -> {
            if (element == contextElement) {
                return false;
            }

            if (element instanceof PsiWhiteSpace) {
                return false;
            }

            // Corrupted PSI?
            if (element instanceof PsiErrorElement) {
                return false;
            }

            // Skip over dummy element
            if (IcPsiUtil.isDummy(element)) {
                return false;
            }

            // Outside of the current position?
            if (finalOriginalPosition != null) {
                // TextRange.contains is inclusive, so an element whose range equals the caret's is
                // also excluded: a range of 10 to 15 contains 10 to 15.
                if (element.getTextRange().contains(finalOriginalPosition.getTextRange())) {
                    return false; // some parent element of current position
                }
            }

            for (PsiElement contextElem : contextElements) {
                // Don't collect elements beneath context elements that were already found
                if (PsiTreeUtil.isAncestor(contextElem, element, true)) {
                    return false;
                }
            }

            if (element.getTextLength() == 0) {
                return false;
            }


            IElementType elementType = IcPsiUtil.getElementType(element);
            EmbeddedMarkupCompletionProvider completionProvider = EmbeddedMarkupCompletionProvider.getInstance();
            // The element is recorded before the completion-type check, so the same element can be
            // collected and can also hide its own descendants.
            if (completionProvider.isCompletionContextElementType(elementType)) {
                contextElements.add(element);
            }

            if (isCompletionElementType(elementType)) {
                return true;
            }
            return false;

        });
        return collectedElements;
    }

    /**
     * Gathers registered completion element types from element and, recursively, from the children
     * that selector picks, parent before child and in first-seen order; a null element yields a
     * set holding only null.
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement element, ElementTypeSelector selector) {
        Set<IElementType> types = new LinkedHashSet<IElementType>();
        if (element == null) {
            types.add(null);
        } else {
            IElementType type = IcPsiUtil.getElementType(element);
            if (isCompletionElementType(type)) {
                types.add(type);
            }
            final ASTNode node = element.getNode();
            if (node != null) {

                ASTNode[] children = null;
                switch (selector) {
                    case ALL:
                        // A null filter asks the AST node for all of its children.
                        children = node.getChildren(null);
                        break;

                    case LEFT_ONLY:
                        // LEFT_ONLY and RIGHT_ONLY follow a single child per level, namely the
                        // node IcPsiUtil returns, so the walk traces one edge path down the tree;
                        // a node without such a child ends the descent.
                        ASTNode firstChild = IcPsiUtil.getFirstChildNode(node);
                        children = firstChild == null ? ASTNode.EMPTY_ARRAY : new ASTNode[]{ firstChild };
                        break;

                    case RIGHT_ONLY:
                        ASTNode lastChild = IcPsiUtil.getLastChildNode(node);
                        children = lastChild == null ? ASTNode.EMPTY_ARRAY : new ASTNode[]{ lastChild };
                        break;

                }
                for (ASTNode child : children) {
                    types.addAll(getCompletionElementTypes(child.getPsi(), selector));
                }
            }
        }
        return types;
    }

    @Override
    public String toString() {
        // Renders as the context name followed by its element type in parentheses.
        return name + "(" + elementType + ")";
    }

    /**
     * Chooses which children getCompletionElementTypes descends into at every level.
     */
    public enum ElementTypeSelector {
        ALL,
        LEFT_ONLY,
        RIGHT_ONLY
    }
}
