/*
 * Groups named completion rules under one named context. When asked for completions at the caret,
 * it gathers the registered completion elements around the caret, sorts them into those before and
 * after it, and runs each rule of the context over that split in the order the rules were added.
 * Rules are stored under names prefixed with the context name, both by name and by the element
 * type each rule reports, and a context can take over the rules of other contexts. While rules
 * run, the context and the current rule are published through thread-local slots that rule code
 * can read back. A global set of registered element types decides which PSI elements count as
 * completion elements, both here and in the recursive type collector.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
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
     * Set only while getCompletions runs on the calling thread and cleared in a finally block, so
     * a read made outside a running rule gets null.
     */
    private static final ThreadLocal<ApexCompletionContext> CURRENT_COMPLETION_CONTEXT = new ThreadLocal<ApexCompletionContext>();
    /**
     * Works like the context slot but holds the rule being run; it is reset after each rule, so
     * between rules it reads null.
     */
    private static final ThreadLocal<ApexCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<ApexCompletionContextRule>();

    /**
     * Lets rule code find the context that is calling it without that context being passed through
     * every call.
     */
    public static ApexCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }

    public static ApexCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }

    /**
     * Shared by all contexts: element types outside this set are neither collected as neighbours
     * in getExistingCompletionElements nor reported by getCompletionElementTypes.
     */
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<IElementType>();

    /**
     * Registration only adds types; a repeated type is absorbed by the set.
     */
    public static void registerCompletionElementTypes(IElementType... elementTypes) {
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(elementTypes));
    }

    /**
     * A null type gives false without a lookup.
     */
    public static boolean isCompletionElementType(IElementType elementType) {
        return (elementType != null) && COMPLETION_ELEMENT_TYPES.contains(elementType);
    }

    private final String name;
    private final IElementType elementType;

    /**
     * Insertion-ordered, so rules run in the order they were added; keys are the names qualified
     * with this context's name.
     */
    private final Map<String, ApexCompletionContextRule> completionContextRulesByName = new LinkedHashMap<String, ApexCompletionContextRule>();
    /**
     * Indexes the same wrappers by the element type their completion rule reports;
     * getCompletionRules reads from this index.
     */
    private final MultiMap<IElementType, ApexCompletionContextRule> completionContextRulesByType = new LinkedSetBasedMultiMap<IElementType, ApexCompletionContextRule>();

    public ApexCompletionContext(String name, IElementType elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    public String getName() {
        return this.name;
    }

    public IElementType getElementType() {
        return this.elementType;
    }

    private Collection<ApexCompletionContextRule> getCompletionContextRules() {
        return this.completionContextRulesByName.values();
    }

    /**
     * Copies the rules of each given context in turn; see addCompletionContext for how their names
     * change.
     */
    public ApexCompletionContext addCompletionContexts(ApexCompletionContext... completionContexts) {
        for (ApexCompletionContext completionContext : completionContexts) {
            addCompletionContext(completionContext);
        }
        return this;
    }

    /**
     * Each copied rule gets a new name made of this context's name, a dot and the name it carries
     * in the source context; the source context itself is left unchanged.
     */
    public ApexCompletionContext addCompletionContext(ApexCompletionContext completionContext) {
        for (ApexCompletionContextRule contextRule : completionContext.getCompletionContextRules()) {
            addCompletionRules(contextRule);
        }
        return this;
    }

    private ApexCompletionContext addCompletionRules(ApexCompletionContextRule... contextRules) {
        for (ApexCompletionContextRule contextRule : contextRules) {
            // The new rule name is qualified with this context's name
            addCompletionRule(getName() + "." + contextRule.getName(), contextRule.getCompletionRule());
        }
        return this;
    }

    /**
     * Public entry point for plain rules; for a context named "Stmt" and a rule named "if", the
     * key becomes "Stmt.if".
     */
    public ApexCompletionContext addCompletionRules(ApexCompletionRule... completionRules) {

        for (ApexCompletionRule completionRule : completionRules) {
            // The new rule name is qualified with this context's name
            addCompletionRule(getName() + "." + completionRule.getName(), completionRule);
        }
        return this;
    }

    /**
     * Adding the very same rule object again under the same name is allowed and replaces the
     * stored wrapper; a different rule under a name already taken throws IllegalStateException
     * before anything is changed.
     */
    private void addCompletionRule(String ruleName, ApexCompletionRule completionRule) {
        if (this.completionContextRulesByName.containsKey(ruleName)) {
            ApexCompletionContextRule contextRule = this.completionContextRulesByName.get(ruleName);
            ApexCompletionRule cRule = contextRule.getCompletionRule();
            if (cRule != completionRule) {
                throw new IllegalStateException("A rule named " + ruleName + " already exists in completion context " + this.name);
            }
        }

        // The wrapper ties the rule to this context and to its qualified name; it is what the
        // thread-local rule slot exposes during getCompletions.
        final ApexCompletionContextRule contextRule = new ApexCompletionContextRule(this, completionRule, ruleName);

        this.completionContextRulesByName.put(ruleName, contextRule);

        IElementType elementType = completionRule.getElementType();
        this.completionContextRulesByType.putValue(elementType, contextRule);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Registered completion rule " + ruleName + " for element type " + elementType);
        }
    }

    /**
     * Returns a new LinkedList built from the type index, so callers can change it without
     * touching the index; it is empty when no rule reports that type.
     */
    List<ApexCompletionRule> getCompletionRules(IElementType elementType) {
        List<ApexCompletionRule> list = new LinkedList<ApexCompletionRule>();
        for (ApexCompletionContextRule contextRule : this.completionContextRulesByType.get(elementType)) {
            list.add(contextRule.getCompletionRule());
        }
        return list;
    }

    /**
     * The result joins every rule's completions in rule order; completions that several rules
     * return are all kept.
     */
    public List<ApexCompletion> getCompletions(CompletionProviderParameters params, final PsiElement element) {
        List<ApexCompletion> result;

        final CompletionParameters parameters = params.getCompletionParameters();
        // The original position points into the real file and is used for the before and after
        // ordering below, while rules receive the position in the completion copy.
        PsiElement currentElement = parameters.getOriginalPosition();
        if (currentElement == null) {
            currentElement = parameters.getPosition();
        }
        // A linked set keeps the types in the order their elements were met, without repeats.
        final Set<IElementType> completionElementTypes = new LinkedHashSet<IElementType>();
        final List<PsiElement> beforeElements = new ArrayList<PsiElement>();
        final List<PsiElement> afterElements = new ArrayList<PsiElement>();

        final List<PsiElement> existingCompletionElements = getExistingCompletionElements(params, element);

        for (PsiElement completionElement : existingCompletionElements) {
            // A neighbour that contains parse errors is skipped entirely: it is not placed before
            // or after, and its type is not recorded.
            if (PsiTreeUtil.hasErrorElements(completionElement)) {
                continue;
            }

            if (ApexPsiUtil.isBefore(completionElement, currentElement)) {
                ContainerUtil.addIfNotNull(completionElementTypes, ApexPsiUtil.getElementType(completionElement));
                beforeElements.add(completionElement);
            } else if (ApexPsiUtil.isAfter(completionElement, currentElement)) {
                ContainerUtil.addIfNotNull(completionElementTypes, ApexPsiUtil.getElementType(completionElement));
                afterElements.add(completionElement);
            } else if (completionElement != currentElement) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found different element (" + completionElement + ") at same text offset as current element (" + currentElement + ")");
                }
            }
        }

        PsiElement psiElement = parameters.getPosition();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where contextElement = " + ApexPsiUtil.getElementType(element) + ", currentElement = " + ApexPsiUtil.getElementType(psiElement)
                    + ", beforeElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(beforeElements.toArray(new PsiElement[beforeElements.size()])))
                    + ", afterElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(afterElements.toArray(new PsiElement[afterElements.size()]))));
        }

        result = new ArrayList<ApexCompletion>();

        try {
            // Set before any rule runs, so rule code can call getCurrentCompletionContext.
            CURRENT_COMPLETION_CONTEXT.set(this);

            Collection<ApexCompletionContextRule> completionRules = getCompletionContextRules();
            for (final ApexCompletionContextRule contextRule : completionRules) {
                try {
                    // Cleared in the finally below even when a rule throws, so the wrapper is not
                    // left visible on this thread; the exception still propagates and ends the
                    // loop.
                    CURRENT_COMPLETION_CONTEXT_RULE.set(contextRule);

                    ApexCompletionRule completionRule = contextRule.getCompletionRule();
                    List<ApexCompletion> completions = completionRule
                            .getCompletions(params, element, psiElement, beforeElements, afterElements, completionElementTypes);
                    if ((!completions.isEmpty()) && (LOG.isDebugEnabled())) {
                        LOG.debug("    Rule " + contextRule.getName() + " added " + completions.size() + " completions");
                    }

                    result.addAll(completions);
                } finally {
                    CURRENT_COMPLETION_CONTEXT_RULE.remove();
                }
            }
        } finally {
            CURRENT_COMPLETION_CONTEXT.remove();
        }

        if ((!result.isEmpty()) && (LOG.isDebugEnabled())) {
            LOG.debug("  Context " + getName() + " added " + result.size() + " completions");
        }

        return result;
    }

    /**
     * Collects descendants of element that have a registered completion type. It leaves out
     * whitespace, error elements, dummy elements, empty elements, anything whose range covers the
     * caret element, and anything nested inside a context-type element already recorded.
     */
    private static List<PsiElement> getExistingCompletionElements(CompletionProviderParameters params, final PsiElement element) {
        final CompletionParameters parameters = params.getCompletionParameters();
        PsiElement currentElement = parameters.getOriginalPosition();
        if (currentElement == null) {
            currentElement = parameters.getPosition();
        }

        // An effectively final copy, so the anonymous filter can capture it.
        final PsiElement finalOriginalPosition = currentElement;

        // Filled as a side effect of filtering, so which candidates it shields depends on the
        // order in which collectElements visits them.
        final Set<PsiElement> completionContextElements = new HashSet<PsiElement>();

        return ApexPsiUtil.collectElements(element, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement candidate) {
                if (candidate == element) {
                    return false;
                }

                if ((candidate instanceof PsiWhiteSpace) || (candidate instanceof PsiErrorElement)) {
                    return false;
                }

                // EXCLUDE if dummy completion element is present
                if (ApexPsiUtil.isDummy(candidate)) {
                    return false;
                }

                // EXCLUDE if current original element is inside the children of this candidate
                if (finalOriginalPosition != null && candidate.getTextRange().contains(finalOriginalPosition.getTextRange())) {
                    return false;
                }

                // EXCLUDE if the candidate lies inside an already collected context element
                for (PsiElement contextElement : completionContextElements) {
                    // With strict set to true, the recorded element itself is not rejected here,
                    // only the elements below it.
                    if (PsiTreeUtil.isAncestor(contextElement, candidate, true)) {
                        return false;
                    }
                }

                if (candidate.getTextLength() == 0) {
                    return false;
                }

                IElementType candidateElementType = ApexPsiUtil.getElementType(candidate);

                // This is recorded before the type check below, so a context-type element shields
                // its descendants even when its own type is not registered and it is rejected.
                if (ApexCompletionProvider.getInstance().isCompletionContextElementType(candidateElementType)) {
                    completionContextElements.add(candidate);
                }

                // Bail if the current element is some random unregistered element type
                if ((candidateElementType == null) || (!isCompletionElementType(candidateElementType))) {
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * Collects the registered completion types of element and its descendants. Depending on
     * traverseStrategy it recurses into all children, into the first child only, or into the last
     * child only, so LEFT_ONLY follows the leftmost chain down to a leaf. The types come out in
     * pre-order.
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement element, ElementTypeSelector traverseStrategy) {
        Set<IElementType> result = new LinkedHashSet<IElementType>();

        // A null element gives a set holding only null, which is distinct from the empty set
        // returned for an element with no registered types.
        if (element == null) {
            result.add(null);
        } else {
            IElementType elementType = ApexPsiUtil.getElementType(element);
            if (isCompletionElementType(elementType)) {
                result.add(elementType);
            }

            ASTNode astNode = element.getNode();
            // An element without an AST node adds at most its own type.
            if (astNode != null) {
                ASTNode[] childNodes = null;
                switch (traverseStrategy) {
                    case ALL:
                        // A null filter passes all child nodes.
                        childNodes = astNode.getChildren(null);
                        break;
                    case LEFT_ONLY:
                        ASTNode firstChildNode = ApexPsiUtil.getFirstChildNode(astNode);
                        childNodes = firstChildNode != null ? new ASTNode[] { firstChildNode } : new ASTNode[0];
                        break;
                    case RIGHT_ONLY:
                        ASTNode lastChildNode = ApexPsiUtil.getLastChildNode(astNode);
                        childNodes = lastChildNode != null ? new ASTNode[] { lastChildNode } : new ASTNode[0];
                        break;
                }

                for (ASTNode childNode : childNodes) {
                    PsiElement psiElement = childNode.getPsi();
                    result.addAll(getCompletionElementTypes(psiElement, traverseStrategy));
                }
            }
        }

        return result;
    }

    /**
     * Chooses which children getCompletionElementTypes descends into.
     */
    public static enum ElementTypeSelector {
        ALL,
        LEFT_ONLY,
        RIGHT_ONLY;
    }

    @Override
    public String toString() {
        return this.name + "(" + this.elementType + ")";
    }
}
