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

/**
 * Contains completion rules that apply when in the given IElementType.
 */
public class EmbeddedMarkupCompletionContext implements Cloneable {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupCompletionContext.class);

    /**
     * These hold the context and rule being evaluated so rules can look them up during
     * getCompletions. Both are cleared in finally blocks, so nothing carries over to a later
     * completion on the same thread.
     */
    private static final ThreadLocal<EmbeddedMarkupCompletionContext> CURRENT_COMPLETION_CONTEXT = new ThreadLocal<EmbeddedMarkupCompletionContext>();
    private static final ThreadLocal<EmbeddedMarkupCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<EmbeddedMarkupCompletionContextRule>();

    /**
     * Returns null outside a getCompletions call on this thread.
     */
    public static EmbeddedMarkupCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }

    public static EmbeddedMarkupCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }

    // Keep track of all completion element types
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<IElementType>();

    /**
     * Remember IElementTypes used in completion rules.
     */
    public static void registerCompletionElementTypes(IElementType... elementTypes) {
        // The registry is static and only grows. Registering a type twice has no effect.
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(elementTypes));
    }

    /**
     * Check whether the given IElementType is used by any current rules.
     */
    public static boolean isCompletionElementType(IElementType elementType) {
        // A null type always yields false.
        return (elementType != null) ? COMPLETION_ELEMENT_TYPES.contains(elementType) : false;
    }

    private final String name;
    private final IElementType elementType;

    /**
     * A map of name-to-context rule. Keys are names of the completion rule.
     */
    private final Map<String, EmbeddedMarkupCompletionContextRule> completionContextRulesByName = new LinkedHashMap<String, EmbeddedMarkupCompletionContextRule>();

    /**
     * A map of element type-to-context rule. Keys are element types.
     */
    private final MultiMap<IElementType, EmbeddedMarkupCompletionContextRule> completionContextRulesByType = new LinkedSetBasedMultiMap<IElementType, EmbeddedMarkupCompletionContextRule>();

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

    /**
     * Return all completion rules defined for this context.
     */
    private Collection<EmbeddedMarkupCompletionContextRule> getCompletionContextRules() {
        // Insertion order of the LinkedHashMap, so rules run in the order they were registered.
        return completionContextRulesByName.values();
    }

    /**
     * Import all the rules from given contexts into this context
     */
    public EmbeddedMarkupCompletionContext addCompletionContexts(EmbeddedMarkupCompletionContext... completionContexts) {
        for (EmbeddedMarkupCompletionContext completionContext : completionContexts) {
            addCompletionContext(completionContext);
        }

        return this;
    }

    /**
     * Import all the rules from given context into this context
     */
    public EmbeddedMarkupCompletionContext addCompletionContext(EmbeddedMarkupCompletionContext completionContext) {
        Collection<EmbeddedMarkupCompletionContextRule> completionContextRules = completionContext.getCompletionContextRules();
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
            addCompletionRules(completionContextRule);
        }

        return this;
    }

    /**
     * Import all rules from nested contexts and add them in the current context
     */
    private EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionContextRule... completionContextRules) {
        // Create a copy of each rule in the nested context and register that with this context
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
            // The nested rule's name already carries its own context prefix. For example, "attr"
            // registered in "inner" is "inner.attr", and importing it into "outer" gives
            // "outer.inner.attr".
            String contextRuleName = getName() + "." + completionContextRule.getName();
            EmbeddedMarkupCompletionRule completionRule = completionContextRule.getCompletionRule();
            // The underlying rule object is shared between contexts; only the context wrapper
            // created in addCompletionRule is new.
            addCompletionRule(contextRuleName, completionRule);
        }

        return this;
    }

    /**
     * Add rules to the context.
     */
    public EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionRule... completionRules) {
        for (EmbeddedMarkupCompletionRule completionRule : completionRules) {
            String contextRuleName = getName() + "." + completionRule.getName();
            addCompletionRule(contextRuleName, completionRule);
        }

        return this;
    }

    private void addCompletionRule(String contextRuleName, EmbeddedMarkupCompletionRule completionRule) {
        // A name may only be reused for the same rule
        if (completionContextRulesByName.containsKey(contextRuleName)) {
            EmbeddedMarkupCompletionContextRule completionContextRule = completionContextRulesByName.get(contextRuleName);
            EmbeddedMarkupCompletionRule existingCompletionRule = completionContextRule.getCompletionRule();
            // Identity comparison, not equals. Re-adding the same instance under its name is
            // allowed and replaces the by-name wrapper.
            if (existingCompletionRule != completionRule) {
                throw new IllegalStateException("A rule named " + contextRuleName + " already exists in completion context " + name);
            }
        }
        EmbeddedMarkupCompletionContextRule newCompletionContextRule = new EmbeddedMarkupCompletionContextRule(this, completionRule, contextRuleName);
        completionContextRulesByName.put(contextRuleName, newCompletionContextRule);
        IElementType ruleElementType = completionRule.getElementType();
        // Keyed by the rule's own element type, which need not match this context's elementType.
        completionContextRulesByType.putValue(ruleElementType, newCompletionContextRule);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Registered completion rule " + contextRuleName + " for element type " + ruleElementType);
        }
    }

    /**
     * Rules come back in registration order; a type with no rules gives an empty list.
     */
    List<EmbeddedMarkupCompletionRule> getCompletionRules(IElementType elementType) {
        List<EmbeddedMarkupCompletionRule> completionRules = new LinkedList<EmbeddedMarkupCompletionRule>();
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRulesByType.get(elementType)) {
            completionRules.add(completionContextRule.getCompletionRule());
        }

        return completionRules;
    }

    public List<EmbeddedMarkupCompletion> getCompletions(CompletionProviderParameters completionProviderParameters,
                                                         final PsiElement contextElement) {
        CompletionParameters completionParameters = completionProviderParameters.getCompletionParameters();
        // The original position lies in the real file, while getPosition lies in the completion
        // copy that holds the dummy identifier. Fall back to the copy when there is no original.
        PsiElement realCurrentElement = completionParameters.getOriginalPosition();
        if (realCurrentElement == null) {
            realCurrentElement = completionParameters.getPosition();
        }

        Set<IElementType> existingElementTypes = new LinkedHashSet<IElementType>();
        List<PsiElement> beforeElements = new ArrayList<PsiElement>();
        List<PsiElement> afterElements = new ArrayList<PsiElement>();

        for (PsiElement existingElement : getExistingCompletionElements(completionParameters, contextElement)) {
            // Skip any element that contains error elements
            if (PsiTreeUtil.hasErrorElements(existingElement)) {
                continue;
            }

            // Track element types where these elements occur before the statement being processed
            // Note: input `existingElements` will NEVER include whitespace or error elements (see getExistingCompletionElements below)
            if (ApexPsiUtil.isBefore(existingElement, realCurrentElement)) {
                // A null type is not recorded, but the element is still kept in beforeElements.
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(existingElement));
                beforeElements.add(existingElement);
            }
            // Track element types where these elements occur after the statement being processed
            else if (ApexPsiUtil.isAfter(existingElement, realCurrentElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(existingElement));
                afterElements.add(existingElement);
            }
            // Check for a different element at the same position as the current element
            else if (existingElement != realCurrentElement && LOG.isDebugEnabled()) {
                LOG.debug("Found different element (" + existingElement + ") at same text offset as current element (" + realCurrentElement + ")");
            }
        }

        // Rules receive the copy's position, even though before/after were computed against the
        // original position.
        PsiElement currentElement = completionParameters.getPosition();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where contextElement = " + ApexPsiUtil.getElementType(contextElement) +
                    ", currentElement = " +ApexPsiUtil.getElementType(currentElement) +
                    ", beforeElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(beforeElements.toArray(new PsiElement[beforeElements.size()]))) +
                    ", afterElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(afterElements.toArray(new PsiElement[afterElements.size()]))));
        }

        // Check all the element types against all the rules in this context and collect the completions from each rule
        List<EmbeddedMarkupCompletion> completions = new ArrayList<EmbeddedMarkupCompletion>();
        try {
            // Set before any rule runs so rules can call getCurrentCompletionContext. The finally
            // block clears it even if a rule throws.
            CURRENT_COMPLETION_CONTEXT.set(this);

            Collection<EmbeddedMarkupCompletionContextRule> completionContextRules = getCompletionContextRules();
            for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
                try {
                    CURRENT_COMPLETION_CONTEXT_RULE.set(completionContextRule);

                    EmbeddedMarkupCompletionRule completionRule = completionContextRule.getCompletionRule();
                    List<EmbeddedMarkupCompletion> ruleCompletions = completionRule.getCompletions(completionProviderParameters,
                            contextElement, currentElement, beforeElements, afterElements, existingElementTypes);
                    if (!ruleCompletions.isEmpty() && LOG.isDebugEnabled()) {
                        LOG.debug("    Rule " + completionContextRule.getName() + " added " + ruleCompletions.size() + " completions");
                    }
                    // Results are concatenated in rule order without removing duplicates.
                    completions.addAll(ruleCompletions);
                }
                finally {
                    CURRENT_COMPLETION_CONTEXT_RULE.remove();
                }
            }
        }
        finally {
            CURRENT_COMPLETION_CONTEXT.remove();
        }
        if (!completions.isEmpty() && LOG.isDebugEnabled()) {
            LOG.debug("  Context " + getName() + " added " + completions.size() + " completions");
        }

        return completions;
    }

    private static List<PsiElement> getExistingCompletionElements(CompletionParameters completionParameters, final PsiElement contextElement) {
        // Determine what already exists in the PSI around the caret
        PsiElement originalPosition = completionParameters.getOriginalPosition();
        if (originalPosition == null) {
            originalPosition = completionParameters.getPosition();
        }
        final PsiElement finalOriginalPosition = originalPosition;

        // Completion context elements found so far; their descendants are excluded
        final Set<PsiElement> completionContextElements = new HashSet<PsiElement>();
        return ApexPsiUtil.collectElements(contextElement, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                // Skip the context element itself
                if (element == contextElement) {
                    return false;
                }

                // Skip whitespace and error elements
                if (element instanceof PsiWhiteSpace || element instanceof PsiErrorElement) {
                    return false;
                }

                // Ignore the dummy identifier in the PSI
                if (ApexPsiUtil.isDummy(element)) {
                    return false;
                }

                // Don't add the original position
                if (finalOriginalPosition != null &&
                        element.getTextRange().contains(finalOriginalPosition.getTextRange())) {
                    return false;
                }

                // Exclude any children of context elements
                for (PsiElement completionContextElement : completionContextElements) {
                    if (PsiTreeUtil.isAncestor(completionContextElement, element, true)) {
                        return false;
                    }
                }

                // Ignore synthetic elements that have 0-length
                if (element.getTextLength() == 0) {
                    return false;
                }

                IElementType elementType = ApexPsiUtil.getElementType(element);
                // Recording only hides this element's descendants; the element itself can still be
                // accepted below.
                if (EmbeddedMarkupCompletionProvider.getInstance().isCompletionContextElementType(elementType)) {
                    completionContextElements.add(element);
                }

                // Track all valid element types that already exist, which we send into the completion rules
                return elementType != null && isCompletionElementType(elementType); // Ignore any unknown elements
            }
        });
    }

    public enum ElementTypeSelector {
        ALL, // get element types of all children
        LEFT_ONLY, // get element types on left side
        RIGHT_ONLY // get element types on right side
    }

    /* ==================================================
         Utility Methods
     */

    /**
     * Get a set containing all applicable IElementTypes.
     * A null element yields a set containing the null type.
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement element, ElementTypeSelector elementTypeSelector) {
        // Insertion order is the element first, then its children depth-first.
        Set<IElementType> elementTypes = new LinkedHashSet<IElementType>();
        if (element == null) {
            // Callers can use the null entry to match the absence of an element.
            elementTypes.add(null); // Add the null type for a missing element
        }
        else {
            IElementType elementType = ApexPsiUtil.getElementType(element);
            // An unregistered type is dropped, but its children are still visited.
            if (isCompletionElementType(elementType)) {
                // Only track known element types
                elementTypes.add(elementType);
            }

            ASTNode node = element.getNode();
            if (node != null) {
                // A new selector constant needs its own case, or childNodes stays null and the
                // loop below throws.
                ASTNode[] childNodes = null;
                switch (elementTypeSelector) {
                    case ALL:
                        // Includes every child node; types of whitespace or comments are kept only
                        // if registered.
                        childNodes = node.getChildren(null);
                        break;
                    case LEFT_ONLY:
                        // Recursion follows only the first-child chain. For A with children B and
                        // C, where B has children D and E, the result is A, B, D (those that are
                        // registered).
                        ASTNode firstChildNode = ApexPsiUtil.getFirstChildNode(node);
                        childNodes = (firstChildNode != null) ? new ASTNode[]{firstChildNode} : new ASTNode[0];
                        break;
                    case RIGHT_ONLY:
                        // Mirrors LEFT_ONLY along the last-child chain: the example above gives A,
                        // C.
                        ASTNode lastChildNode = ApexPsiUtil.getLastChildNode(node);
                        childNodes = (lastChildNode != null) ? new ASTNode[]{lastChildNode} : new ASTNode[0];
                        break;
                }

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
        // For example, a context named "expr" with element type T prints as "expr(T)".
        return name + "(" + elementType + ")";
    }
}
