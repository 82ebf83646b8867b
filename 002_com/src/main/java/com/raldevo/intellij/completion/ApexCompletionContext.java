/*
 * Groups completion rules under a named context, storing each one as a context rule named
 * "contextName.ruleName" in a by-name map that keeps registration order and in a multimap keyed by
 * the element type the rule produces. getCompletions collects completion elements already present
 * inside the context element, splits them into those before and after the caret, then runs every
 * rule in registration order and concatenates their results. While a rule runs, two thread-locals
 * expose the current context and context rule to code that rule calls. A static set of completion
 * element types, filled through registerCompletionElementTypes, decides which PSI elements count
 * when collecting existing elements and when getCompletionElementTypes walks a subtree.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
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

public class ApexCompletionContext implements Cloneable {

    private static final Logger LOG = Logger.getInstance(ApexCompletionContext.class);

    /**
     * Set only for the length of getCompletions and removed in finally, so on any other thread or
     * outside that call the getters below return null.
     */
    private static final ThreadLocal<ApexCompletionContext> CURRENT_COMPLETION_CONTEXT      = new ThreadLocal<>();
    private static final ThreadLocal<ApexCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<>();

    public static ApexCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }

    public static ApexCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }

    /**
     * Static, so it is shared by every context; registrations accumulate and repeated types are
     * ignored by the set.
     */
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<>();
    public static void registerCompletionElementTypes(IElementType... elementTypes) {
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(elementTypes));
    }

    private static boolean isCompletionElementType(IElementType elementType) {
        // A null type never counts as a completion element type.
        return elementType != null && COMPLETION_ELEMENT_TYPES.contains(elementType);
    }

    private final String name;
    /**
     * Reported by getElementType and toString; rule lookup in this class goes through each rule's
     * own element type instead.
     */
    private final IElementType elementType;

    /**
     * Insertion order of this map is the order in which getCompletions runs the rules.
     */
    private final Map<String, ApexCompletionContextRule> completionContextRulesByName = new LinkedHashMap<>();
    /**
     * Indexes the same context rules by the element type each rule produces, for
     * getCompletionRules.
     */
    private final MultiMap<IElementType, ApexCompletionContextRule> completionContextRulesByType =
        new LinkedSetBasedMultiMap<>();

    public ApexCompletionContext(String name, IElementType elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    public String getName() {
        return name;
    }

    public IElementType getElementType() {
        return elementType;
    }

    private Collection<ApexCompletionContextRule> getCompletionContextRules() {
        return completionContextRulesByName.values();
    }

    public ApexCompletionContext addCompletionContexts(ApexCompletionContext... completionContexts) {
        for (ApexCompletionContext completionContext: completionContexts) {
            addCompletionContext(completionContext);
        }
        return this;
    }

    /**
     * Re-registers each rule of the other context under this context's prefix; a rule named
     * "Expr.Bool.True" in context Expr becomes "Stmt.Expr.Bool.True" in context Stmt, and the same
     * rule object is shared, not copied.
     */
    public ApexCompletionContext addCompletionContext(ApexCompletionContext completionContext) {
        Collection<ApexCompletionContextRule> completionContextRules = completionContext.getCompletionContextRules();
        for (ApexCompletionContextRule completionContextRule: completionContextRules) {
            addCompletionRules(completionContextRule);
        }
        return this;
    }

    /**
     * Private overload for context rules; the public overload below takes bare rules, and Java
     * picks between them by argument type.
     */
    private ApexCompletionContext addCompletionRules(ApexCompletionContextRule... completionContextRules) {
        for (ApexCompletionContextRule completionContextRule: completionContextRules) {
            String contextRuleName = getName() + "." + completionContextRule.getName();
            ApexCompletionRule completionRule = completionContextRule.getCompletionRule();
            addCompletionRule(contextRuleName, completionRule);
        }
        return this;
    }

    public ApexCompletionContext addCompletionRules(ApexCompletionRule... completionRules) {
        for (ApexCompletionRule completionRule: completionRules) {
            // A rule named "Bool.True" added to context "Expr" is registered as "Expr.Bool.True".
            String contextRuleName = getName() + "." + completionRule.getName();
            addCompletionRule(contextRuleName, completionRule);
        }
        return this;
    }

    private void addCompletionRule(String contextRuleName, ApexCompletionRule completionRule) {
        // check for conflicts
        if (completionContextRulesByName.containsKey(contextRuleName)) {
            ApexCompletionContextRule completionContextRule = completionContextRulesByName.get(contextRuleName);
            ApexCompletionRule existingCompletionRule = completionContextRule.getCompletionRule();
            // Adding the same rule object again under the same name is allowed and replaces its
            // wrapper; a different rule under a taken name throws.
            if (existingCompletionRule != completionRule) {
                throw new IllegalStateException("A rule named " + contextRuleName + " already exists in completion " +
                                                "context " + name);
            }
        }
        // add the rule
        ApexCompletionContextRule newCompletionContextRule = new ApexCompletionContextRule(this,
                                                                                           completionRule,
                                                                                           contextRuleName);
        // Replacing an existing key in a LinkedHashMap keeps its original position, so re-adding a
        // rule does not change run order.
        completionContextRulesByName.put(contextRuleName, newCompletionContextRule);

        IElementType ruleElementType = completionRule.getElementType();
        completionContextRulesByType.putValue(ruleElementType, newCompletionContextRule);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Registered completion rule " + contextRuleName + " for element type " + ruleElementType);
        }
    }

    /**
     * Returns a new list of the rules registered for one element type, in the multimap's order;
     * callers may change it without touching the index.
     */
    List<ApexCompletionRule> getCompletionRules(IElementType elementType) {
        List<ApexCompletionRule> completionRules = new LinkedList<>();
        for (ApexCompletionContextRule completionContextRule : completionContextRulesByType.get(elementType)) {
            completionRules.add(completionContextRule.getCompletionRule());
        }
        return completionRules;
    }

    public List<ApexCompletion> getCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement) {
        CompletionParameters completionParameters = completionProviderParameters.getCompletionParameters();

        // Prefer the element from the original file over the completion copy
        PsiElement realCurrentElement = completionParameters.getOriginalPosition();
        // The original position can be null, so the copy's position is used for the before/after
        // comparisons instead.
        if (realCurrentElement == null) {
            realCurrentElement = completionParameters.getPosition();
        }

        // Element types of both the before and the after elements, in the order met, with null
        // types skipped.
        Set<IElementType> existingElementTypes = new LinkedHashSet<>();
        List<PsiElement> beforeElements = new ArrayList<>();
        List<PsiElement> afterElements = new ArrayList<>();
        for (PsiElement existingElement : getExistingCompletionElements(completionProviderParameters, contextElement)) {
            // Discard elements that have errors
            if (PsiTreeUtil.hasErrorElements(existingElement)) {
                continue;
            }

            // Elements neither before nor after the caret sit at the same offset and are dropped;
            // they are only logged when they are a different object from the current element.
            if (ApexPsiUtil.isBefore(existingElement, realCurrentElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(existingElement));
                beforeElements.add(existingElement);
            } else if (ApexPsiUtil.isAfter(existingElement, realCurrentElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(existingElement));
                afterElements.add(existingElement);
            } else if (existingElement != realCurrentElement) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found different element (" + existingElement + ") at same text offset as current " +
                                  "element (" + realCurrentElement + ")");
                }
            }
        }

        // Unlike realCurrentElement, the rules receive the position inside the completion copy.
        PsiElement currentElement = completionParameters.getPosition();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where contextElement = " + ApexPsiUtil.getElementType(contextElement) +
                          ", currentElement = " + ApexPsiUtil.getElementType(currentElement) +
                          ", beforeElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(beforeElements.toArray
                                                                                                     (new
                                                                                                          PsiElement[beforeElements.size()]))) +
                          ", afterElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(afterElements.toArray
                                                                                                     (new
                                                                                                          PsiElement[afterElements.size()]))));
        }

        List<ApexCompletion> completions = new ArrayList<>();
        try {
            // Cleared in finally even if a rule throws, so later work on this thread never sees a
            // stale context.
            CURRENT_COMPLETION_CONTEXT.set(this);

            Collection<ApexCompletionContextRule> completionContextRules = getCompletionContextRules();
            for (ApexCompletionContextRule completionContextRule : completionContextRules) {
                try {
                    // Set per rule and removed after each one, so code called by a rule can find
                    // which named rule is running.
                    CURRENT_COMPLETION_CONTEXT_RULE.set(completionContextRule);
                    ApexCompletionRule completionRule = completionContextRule.getCompletionRule();

                    List<ApexCompletion> ruleCompletions = completionRule.getCompletions(completionProviderParameters,
                                                                                         contextElement,
                                                                                         currentElement,
                                                                                         beforeElements,
                                                                                         afterElements,
                                                                                         existingElementTypes);
                    if (!ruleCompletions.isEmpty() && LOG.isDebugEnabled()) {
                        LOG.debug("    Rule " + completionContextRule.getName() + " added " + ruleCompletions.size()
                                      + " completions");
                    }

                    // Results are concatenated as they come; candidates with equal unique keys
                    // from different rules both stay in the list.
                    completions.addAll(ruleCompletions);
                } finally {
                    CURRENT_COMPLETION_CONTEXT_RULE.remove();
                }
            }
        } finally {
            CURRENT_COMPLETION_CONTEXT.remove();
        }

        if (!completions.isEmpty() && LOG.isDebugEnabled()) {
            LOG.debug("  Context " + getName() + " added " + completions.size() + " completions");
        }

        return completions;
    }

    /**
     * Collects the descendants of contextElement whose type is a registered completion element
     * type, skipping whitespace, errors, dummy elements, elements covering the caret, empty
     * elements and anything inside a nested completion context element.
     */
    private static List<PsiElement> getExistingCompletionElements(CompletionProviderParameters
                                                                      completionProviderParameters,
                                                                  PsiElement contextElement) {
        CompletionParameters completionParameters = completionProviderParameters.getCompletionParameters();
        // Prefer the element from the original file over the completion copy
        PsiElement originalPosition0 = completionParameters.getOriginalPosition();
        if (originalPosition0 == null) {
            originalPosition0 = completionParameters.getPosition();
        }
        // A final copy is needed so the anonymous filter below can capture it.
        final PsiElement finalOriginalPosition = originalPosition0;

        // Completion context elements found so far; their descendants are not collected
        final Set<PsiElement> completionContextElements = new HashSet<>();
        // The filter keeps state: it only excludes descendants of context elements it has already
        // seen, so the result depends on collectElements visiting an element before its
        // descendants.
        return ApexPsiUtil.collectElements(contextElement, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                if (element == contextElement) {
                    return false;
                }
                if (element instanceof PsiWhiteSpace || element instanceof PsiErrorElement) {
                    return false;
                }

                // skip over "dummy" elements inserted by the completion provider
                if (ApexPsiUtil.isDummy(element)) {
                    return false;
                }

                // skip over elements that contain the current completion position
                if (finalOriginalPosition != null &&
                    element.getTextRange().contains(finalOriginalPosition.getTextRange())) {
                    return false;
                }

                // skip over descendants of any completion context elements
                for (PsiElement completionContextElement : completionContextElements) {
                    // Strict ancestry, so a nested context element itself is still checked and may
                    // be collected, while everything inside it is not.
                    if (PsiTreeUtil.isAncestor(completionContextElement, element, true)) {
                        return false;
                    }
                }

                // skip over any 0-length elements
                if (element.getTextLength() == 0) {
                    return false;
                }

                IElementType elementType = ApexPsiUtil.getElementType(element);

                // If this is a completion context element, mark it such
                if (ApexCompletionProvider.getInstance().isCompletionContextElementType(elementType)) {
                    // Marked even when its type is not a completion type, so its descendants are
                    // still skipped.
                    completionContextElements.add(element);
                }

                // Only completion elements are collected
                return elementType != null && isCompletionElementType(elementType);
            }
        });
    }

    /**
     * Chooses which children getCompletionElementTypes descends into at each level.
     */
    public enum ElementTypeSelector {
        ALL,
        LEFT_ONLY,
        RIGHT_ONLY
    }

    /** Given a PSI element, builds the set of completion element types found in it and its descendants, following
     * all children, only the first child or only the last child at each level.
     * @param element the element to inspect; null yields a set containing null
     * @param elementTypeSelector controls which children are followed. Choices: LEFT_ONLY, RIGHT_ONLY, ALL
     * @return set of completion element types found
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement element, ElementTypeSelector
        elementTypeSelector) {
        // LinkedHashSet keeps types in the order found, parents before their children, and drops
        // repeats.
        Set<IElementType> elementTypes = new LinkedHashSet<>();

        if (element == null) {
            // A null element yields a set holding null rather than an empty set, while a non-null
            // element with no completion types yields an empty set.
            elementTypes.add(null);
        } else {
            IElementType elementType = ApexPsiUtil.getElementType(element);
            if (isCompletionElementType(elementType)) {
                elementTypes.add(elementType);
            }

            ASTNode node = element.getNode();
            if (node != null) {
                ASTNode[] childNodes = null;

                // Choose which children to descend into
                switch (elementTypeSelector) {
                    case ALL:
                        // A null filter returns every child node, including whitespace and
                        // comments.
                        childNodes = node.getChildren(null);
                        break;
                    case LEFT_ONLY:
                        // LEFT_ONLY follows only the leftmost spine: for node A whose first child
                        // is B, whose first child is C, the set holds the registered types among
                        // A, B and C.
                        ASTNode firstChildNode = ApexPsiUtil.getFirstChildNode(node);
                        childNodes = firstChildNode != null ? new ASTNode[]{firstChildNode} : new ASTNode[0];
                        break;
                    case RIGHT_ONLY:
                        ASTNode lastChildNode = ApexPsiUtil.getLastChildNode(node);
                        childNodes = lastChildNode != null ? new ASTNode[]{lastChildNode} : new ASTNode[0];
                        break;
                }

                // Each enum value sets childNodes, so it is non-null here; a leaf has no children
                // and ends the recursion, whose depth equals the tree depth.
                for (ASTNode childNode : childNodes) {
                    PsiElement childElement = childNode.getPsi();
                    elementTypes.addAll(getCompletionElementTypes(childElement, elementTypeSelector));
                }
            }
        }

        return elementTypes;
    }

    @Override
    public String toString() {
        // For example, a context named Expr with element type EXPRESSION prints as
        // "Expr(EXPRESSION)".
        return name + "(" + elementType + ")";
    }
}
