/*
 * Groups named completion rules under one context, indexing each rule by its qualified name and by
 * the element type that the rule reports as its root. To complete, getCompletions gathers the
 * completion-type PSI elements inside a context element and splits them into those before and
 * those after the caret, leaving out any that contain errors. It then asks every rule, in
 * registration order, for completions and joins the results. While the rules run, thread-locals
 * hold the current context and rule so rule code can read them through the static getters, and the
 * finally blocks clear them. A static registry of element types decides which elements count as
 * completion elements.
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
import org.jetbrains.annotations.Nullable;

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
     * Set only while getCompletions runs on this thread and removed afterwards, so the getters
     * return null at any other time.
     */
    private static final ThreadLocal<EmbeddedMarkupCompletionContext> CURRENT_COMPLETION_CONTEXT = new ThreadLocal<EmbeddedMarkupCompletionContext>();
    private static final ThreadLocal<EmbeddedMarkupCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<EmbeddedMarkupCompletionContextRule>();

    @Nullable
    public static EmbeddedMarkupCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }
    
    @Nullable
    public static EmbeddedMarkupCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }
    
    
    /**
     * Shared by every context instance and every thread; registering the same type twice has no
     * extra effect.
     */
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<IElementType>();
    public static void registerCompletionElementTypes(IElementType... elementTypes) {
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(elementTypes));
    }
    /**
     * A null type is never a completion element type.
     */
    public static boolean isCompletionElementType(@Nullable IElementType elementType) {
        return (elementType != null) && COMPLETION_ELEMENT_TYPES.contains(elementType);
    }


    private final String name;
    private final IElementType elementType;

    /**
     * Keyed by "contextName.ruleName"; insertion order is the order in which getCompletions runs
     * the rules and joins their results.
     */
    private final Map<String, EmbeddedMarkupCompletionContextRule>  completionContextRulesByName = new LinkedHashMap<String, EmbeddedMarkupCompletionContextRule>();
    /**
     * Keyed by each rule's own root element type, not by this context's element type;
     * getCompletionRules reads it.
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


    private Collection<EmbeddedMarkupCompletionContextRule> getCompletionContextRules() {
        return completionContextRulesByName.values();
    }

    /**
     * Returns this so registrations can be chained.
     */
    public EmbeddedMarkupCompletionContext addCompletionContexts(EmbeddedMarkupCompletionContext... completionContexts) {
        for (EmbeddedMarkupCompletionContext completionContext : completionContexts) {
            addCompletionContext(completionContext);
        }
        return this;
    }

    /**
     * Imports every rule entry of the other context, re-registering each one under this context's
     * name followed by a dot and the entry's name.
     */
    public EmbeddedMarkupCompletionContext addCompletionContext(EmbeddedMarkupCompletionContext completionContext) {
        Collection<EmbeddedMarkupCompletionContextRule> completionContextRules = completionContext.getCompletionContextRules();
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
            addCompletionRules(completionContextRule);
        }
        return this;
    }
    
    /**
     * Unwraps each context rule into its underlying rule, so the new entry is owned by this
     * context rather than the source context.
     */
    private EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionContextRule... rules) {
        for (EmbeddedMarkupCompletionContextRule rule : rules) {
            addCompletionRule(getName() + "." + rule.getName(), rule.getCompletionRule());
        }
        return this;
    }
    
    /**
     * Qualifies each name with this context, so a rule named "value" in context "attr" is stored
     * as "attr.value".
     */
    public EmbeddedMarkupCompletionContext addCompletionRules(EmbeddedMarkupCompletionRule... rules) {
        for (EmbeddedMarkupCompletionRule rule : rules) {
            addCompletionRule(getName() + "." + rule.getName(), rule);
        }
        return this;
    }
    
    /**
     * Registering the same rule instance again under an existing name is allowed and replaces the
     * entry, while a different rule under that name throws IllegalStateException before anything
     * is changed.
     */
    private void addCompletionRule(String completionRuleName, EmbeddedMarkupCompletionRule completionRule) {
        if (completionContextRulesByName.containsKey(completionRuleName)
                && completionContextRulesByName.get(completionRuleName).getCompletionRule() != completionRule) {
            throw new IllegalStateException("A rule named " + completionRuleName + " already exists in completion context " + name);
        }
        
        // The wrapper records the owning context and the qualified name that the thread-local rule
        // getter exposes.
        EmbeddedMarkupCompletionContextRule completionContextRule = new EmbeddedMarkupCompletionContextRule(this, completionRule, completionRuleName);
        completionContextRulesByName.put(completionRuleName, completionContextRule);

        IElementType rootElementType = completionRule.getElementType();
        completionContextRulesByType.putValue(rootElementType, completionContextRule);
        if (LOG.isDebugEnabled()) LOG.debug("Registered completion rule " + completionRuleName + " for element type " + rootElementType);
    }

    /**
     * Returns, as a new list, the rules whose root element type equals the argument, in the order
     * the multimap yields them.
     */
    List<EmbeddedMarkupCompletionRule> getCompletionRules(IElementType elementType) {
        List<EmbeddedMarkupCompletionRule> completionRules = new LinkedList<EmbeddedMarkupCompletionRule>();
        Collection<EmbeddedMarkupCompletionContextRule> completionContextRules = completionContextRulesByType.get(elementType);
        for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
            EmbeddedMarkupCompletionRule completionRule = completionContextRule.getCompletionRule();
            completionRules.add(completionRule);
        }
        return completionRules;
    }

    /**
     * Rules receive the context element, the caret element from the completion copy, the elements
     * before and after the caret, and the set of element types already present.
     */
    public List<EmbeddedMarkupCompletion> getCompletions(final CompletionProviderParameters parameters, PsiElement contextElement) {
        final CompletionParameters completionParameters = parameters.getCompletionParameters();
        // The original position lies in the real file and the position lies in the completion
        // copy, so before/after tests use the real file when it is available.
        PsiElement originalElement = completionParameters.getOriginalPosition();
        if (originalElement == null) {
            originalElement = completionParameters.getPosition();
        }
        // Keeps the types of the accepted before and after elements once each, in the order they
        // are met; null types are not added.
        Set<IElementType> existingElementTypes = new LinkedHashSet<IElementType>();
        List<PsiElement> beforeElements = new ArrayList<PsiElement>();
        List<PsiElement> afterElements = new ArrayList<PsiElement>();
        for (PsiElement element : getExistingCompletionElements(completionParameters, contextElement)) {
            // Any element whose subtree has parse errors is dropped, so half-typed constructs
            // neither add types nor appear in either list.
            if (PsiTreeUtil.hasErrorElements(element)) {
                continue;
            }
            if (ApexPsiUtil.isBefore(element, originalElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(element));
                beforeElements.add(element);
            } else if (ApexPsiUtil.isAfter(element, originalElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, ApexPsiUtil.getElementType(element));
                afterElements.add(element);
            } else {
                if (element != originalElement && LOG.isDebugEnabled()) {
                    LOG.debug("Found different element (" + element 
                        + ") at same text offset as current element ("
                        + originalElement + ")");
                }
            }
        }
        
        // Unlike originalElement, this is always the element in the completion copy.
        PsiElement currentElement = completionParameters.getPosition();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where"
                + " contextElement = " + ApexPsiUtil.getElementType(contextElement)
                + ", currentElement = " + ApexPsiUtil.getElementType(currentElement)
                + ", beforeElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(beforeElements.toArray(new PsiElement[beforeElements.size()])))
                + ", afterElements = " + Arrays.toString(ApexPsiUtil.getElementTypes(afterElements.toArray(new PsiElement[afterElements.size()]))));
        }

        List<EmbeddedMarkupCompletion> completions = new ArrayList<EmbeddedMarkupCompletion>();
        try {
            // The outer finally clears the context even if a rule throws, so the exception
            // propagates without leaving stale state on this thread.
            CURRENT_COMPLETION_CONTEXT.set(this);
            Collection<EmbeddedMarkupCompletionContextRule> completionContextRules = getCompletionContextRules();
            for (EmbeddedMarkupCompletionContextRule completionContextRule : completionContextRules) {
                try {
                    // Each rule sees itself as the current rule only during its own call, and the
                    // inner finally removes it before the next rule runs.
                    CURRENT_COMPLETION_CONTEXT_RULE.set(completionContextRule);
                    EmbeddedMarkupCompletionRule completionRule = completionContextRule.getCompletionRule();
                    List<EmbeddedMarkupCompletion> ruleCompletions = completionRule.getCompletions(
                        parameters, contextElement, currentElement, beforeElements, afterElements, existingElementTypes);
                    if (!ruleCompletions.isEmpty() && LOG.isDebugEnabled()) LOG.debug("    Rule " + completionContextRule.getName() + " added " + ruleCompletions.size() + " completions");
                    completions.addAll(ruleCompletions);
                } finally {
                    CURRENT_COMPLETION_CONTEXT_RULE.remove();
                }
            }
        } finally {
            CURRENT_COMPLETION_CONTEXT.remove();
        }

        if (!completions.isEmpty() && LOG.isDebugEnabled()) LOG.debug("  Context " + getName() + " added " + completions.size() + " completions");
        return completions;
    }
    
    /**
     * Recomputes the original element in the same way as getCompletions, so both use the same
     * caret reference.
     */
    private static List<PsiElement> getExistingCompletionElements(CompletionParameters completionParameters, final PsiElement contextElement) {
        PsiElement originalElement = completionParameters.getOriginalPosition();
        if (originalElement == null) {
            originalElement = completionParameters.getPosition();
        }
        final PsiElement finalOriginalElement = originalElement;
        final Set<PsiElement> completionContextElements = new HashSet<PsiElement>();

        // The filter keeps state: completionContextElements grows as elements are checked, so the
        // nesting test only sees context elements the filter has already visited.
        return ApexPsiUtil.collectElements(contextElement, new PsiElementFilter() {
            public boolean isAccepted(PsiElement element) {
                if (element == contextElement) {
                    return false;
                }
                if (element instanceof PsiWhiteSpace) {
                    return false;
                }
                if (element instanceof PsiErrorElement) {
                    return false;
                }
                if (ApexPsiUtil.isDummy(element)) {
                    return false;
                }
                // Any element whose range contains the caret element's range, including the caret
                // element itself, is excluded, so only siblings and other subtrees beside the
                // caret remain.
                if (finalOriginalElement != null && element.getTextRange().contains(finalOriginalElement.getTextRange())) {
                    return false;
                }
                // Skip anything nested inside an already collected completion context element
                for (PsiElement completionContextElement : completionContextElements) {
                    if (PsiTreeUtil.isAncestor(completionContextElement, element, true)) {
                        return false;
                    }
                }
                // Zero-length elements carry no text to complete against.
                if (element.getTextLength() == 0) {
                    return false;
                }
                IElementType elementType = ApexPsiUtil.getElementType(element);
                // Context-type elements are recorded whether or not they are returned, so their
                // descendants are skipped from then on; the element itself is still returned if
                // its type is a registered completion type.
                if (EmbeddedMarkupCompletionProvider.getInstance().isCompletionContextElementType(elementType)) {
                    completionContextElements.add(element);
                }
                return (elementType != null) && isCompletionElementType(elementType);
            }
        });
    }

    /**
     * Recursively gathers the registered completion types of the element and its descendants
     * chosen by the selector. A null element yields a set containing only null. For example, with
     * RIGHT_ONLY on a node whose children are A and B, only B is visited, then B's last child, and
     * so on, so only the types along the rightmost chain are collected.
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement sourceElement,
                                                              ElementTypeSelector elementTypeSelector) {
        Set<IElementType> elementTypes = new LinkedHashSet<IElementType>();
        if (sourceElement == null) {
            elementTypes.add(null);
        } else {
            IElementType elementType = ApexPsiUtil.getElementType(sourceElement);
            if (isCompletionElementType(elementType)) {
                elementTypes.add(elementType);
            }
            
            ASTNode node = sourceElement.getNode();
            if (node != null) {
                ASTNode[] children = null;

                switch (elementTypeSelector) {
                    case ALL:
                        children = node.getChildren(null);
                        break;
                    case LEFT_ONLY: {
                        ASTNode firstChildNode = ApexPsiUtil.getFirstChildNode(node);
                        // An empty array ends the recursion at a node that has no child.
                        children = (firstChildNode != null) ? new ASTNode[] { firstChildNode } : new ASTNode[0];
                        break;
                    }
                    case RIGHT_ONLY: {
                        ASTNode lastChildNode = ApexPsiUtil.getLastChildNode(node);
                        children = (lastChildNode != null) ? new ASTNode[] { lastChildNode } : new ASTNode[0];
                        break;
                    }
                }
                // Descendants add their types after the element's own type, so the linked set
                // lists outer types first.
                for (ASTNode child : children) {
                    elementTypes.addAll(getCompletionElementTypes(child.getPsi(), elementTypeSelector));
                }
            }
        }
        return elementTypes;
    }


    /**
     * ALL descends into every child, LEFT_ONLY only into the first child, and RIGHT_ONLY only into
     * the last child.
     */
    public enum ElementTypeSelector { ALL, LEFT_ONLY, RIGHT_ONLY }


    /**
     * Yields, for example, "name(TYPE)" for the context name and its element type.
     */
    public String toString() {
        return name + "(" + elementType + ")";
    }
}
