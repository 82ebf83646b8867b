/*
 * Collects completion rules under one context name and element type, and runs every rule for a
 * single completion request. Each rule is stored under the key "contextName.ruleName", indexed by
 * name in registration order and also by the element type it targets. getCompletions gathers the
 * PSI elements under the context element that are of registered completion types, ignores those
 * containing parse errors and splits the rest into those before and after the caret. It then hands
 * both lists, plus the set of their element types, to each rule in turn and concatenates the
 * results. While the rules run, the context and the current rule are exposed through thread locals
 * and cleared in finally blocks. Which element types count is held in a static registry shared by
 * every context.
 */
package com.raldevo.intellij.apex.completion;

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

/**
 * ApexCompletionContext groups together ApexCompletionRule implementations.
 */
public class ApexCompletionContext implements Cloneable {
    private static final Logger LOG = Logger.getInstance(ApexCompletionContext.class);

    // current completion context and rule available via thread locals
    private static final ThreadLocal<ApexCompletionContext> CURRENT_COMPLETION_CONTEXT = new ThreadLocal<ApexCompletionContext>();
    private static final ThreadLocal<ApexCompletionContextRule> CURRENT_COMPLETION_CONTEXT_RULE = new ThreadLocal<ApexCompletionContextRule>();

    /**
     * Returns null on any thread that is not inside getCompletions. The same holds for the rule
     * accessor below, outside a single rule's call.
     */
    public static ApexCompletionContext getCurrentCompletionContext() {
        return CURRENT_COMPLETION_CONTEXT.get();
    }

    public static ApexCompletionContextRule getCurrentCompletionContextRule() {
        return CURRENT_COMPLETION_CONTEXT_RULE.get();
    }

    // these are the element types that should be included when building a list of existing
    // PsiElements during completion processing
    private static final Set<IElementType> COMPLETION_ELEMENT_TYPES = new HashSet<IElementType>();

    /**
     * The registry is static, so a type registered here counts for every context. Repeated types
     * are stored once.
     */
    public static void registerCompletionElementTypes(IElementType... elementTypes) {
        COMPLETION_ELEMENT_TYPES.addAll(Arrays.asList(elementTypes));
    }

    /**
     * A null type never counts as a completion element type.
     */
    private static boolean isCompletionElementType(IElementType elementType) {
        return elementType != null && COMPLETION_ELEMENT_TYPES.contains(elementType);
    }

    /**
     * Decides which children getCompletionElementTypes descends into: every child, only the first,
     * or only the last.
     */
    public enum ElementTypeSelector {
        ALL,
        LEFT_ONLY,
        RIGHT_ONLY
    }

    private final String name;
    private final IElementType elementType;
    /**
     * The insertion order of this map is the order in which getCompletions runs the rules.
     */
    private final Map<String, ApexCompletionContextRule> completionContextRulesByName =
            new LinkedHashMap<String, ApexCompletionContextRule>();
    /**
     * A linked-set multimap, so one element type can map to several rules, each listed once and in
     * insertion order.
     */
    private final MultiMap<IElementType, ApexCompletionContextRule> completionContextRulesByType =
            MultiMap.createLinkedSet();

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
        for (ApexCompletionContext completionContext : completionContexts) {
            addCompletionContext(completionContext);
        }
        return this;
    }

    /**
     * The other context's rule names already carry its prefix, so they are nested under this one.
     * For example, rule "foo" in context "B" is stored as "B.foo", and merging B into context "A"
     * registers it as "A.B.foo".
     */
    public ApexCompletionContext addCompletionContext(ApexCompletionContext completionContext) {
        for (ApexCompletionContextRule rule : completionContext.getCompletionContextRules()) {
            addCompletionRules(rule);
        }
        return this;
    }

    private ApexCompletionContext addCompletionRules(ApexCompletionContextRule... completionContextRules) {
        for (ApexCompletionContextRule rule : completionContextRules) {
            addCompletionRule(getName() + "." + rule.getName(), rule.getCompletionRule());
        }
        return this;
    }

    /**
     * Qualifies each rule's name with this context's name; for example, rule "literal" added to
     * context "expr" is stored as "expr.literal".
     */
    public ApexCompletionContext addCompletionRules(ApexCompletionRule... completionRules) {
        for (ApexCompletionRule rule : completionRules) {
            addCompletionRule(getName() + "." + rule.getName(), rule);
        }
        return this;
    }

    private void addCompletionRule(String ruleName, ApexCompletionRule rule) {
        // Registering the very same rule instance again under an existing name is accepted and
        // replaces the wrapper in the name map. A different rule under a name that is already
        // taken throws.
        if (!completionContextRulesByName.containsKey(ruleName) ||
                completionContextRulesByName.get(ruleName).getCompletionRule() == rule) {
            ApexCompletionContextRule completionContextRule = new ApexCompletionContextRule(this, rule, ruleName);
            completionContextRulesByName.put(ruleName, completionContextRule);
            IElementType elementType = rule.getElementType();
            completionContextRulesByType.putValue(elementType, completionContextRule);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Registered completion rule " + ruleName + " for element type " + elementType);
            }
        } else {
            throw new IllegalStateException(
                    "A rule named " + ruleName + " already exists in completion context " + name);
        }
    }

    /**
     * Builds a new list on each call, holding the rules registered for the given element type in
     * registration order.
     */
    List<ApexCompletionRule> getCompletionRules(IElementType elementType) {
        List<ApexCompletionRule> rules = new LinkedList<ApexCompletionRule>();
        Collection<ApexCompletionContextRule> completionContextRules =
                completionContextRulesByType.get(elementType);
        for (ApexCompletionContextRule rule : completionContextRules) {
            rules.add(rule.getCompletionRule());
        }
        return rules;
    }

    public List<ApexCompletion> getCompletions(CompletionProviderParameters providerParameters,
                                               PsiElement contextElement) {
        CompletionParameters completionParameters = providerParameters.getCompletionParameters();
        // The original position lies in the user's file. getPosition is the fallback, which points
        // into the copy that completion works on.
        PsiElement currentElement = completionParameters.getOriginalPosition();
        if (currentElement == null) {
            currentElement = completionParameters.getPosition();
        }

        Set<IElementType> existingElementTypes = new LinkedHashSet<IElementType>();
        List<PsiElement> beforeElements = new ArrayList<PsiElement>();
        List<PsiElement> afterElements = new ArrayList<PsiElement>();

        List<PsiElement> completionElements = getExistingCompletionElements(providerParameters, contextElement);
        for (PsiElement completionElement : completionElements) {
            // Skipping subtrees that contain parse errors means the rules only ever see
            // well-formed structure.
            if (PsiTreeUtil.hasErrorElements(completionElement)) {
                continue;
            }
            else if (IcPsiUtil.isBefore(completionElement, currentElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, IcPsiUtil.getElementType(completionElement));
                beforeElements.add(completionElement);
            }
            else if (IcPsiUtil.isAfter(completionElement, currentElement)) {
                ContainerUtil.addIfNotNull(existingElementTypes, IcPsiUtil.getElementType(completionElement));
                afterElements.add(completionElement);
            }
            else if (completionElement != currentElement) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found different element (" + completionElement +
                            ") at same text offset as current element (" + currentElement + ")");
                }
            }
        }

        // The rules receive the position in the completion copy, whereas the before/after split
        // above used the original position when one existed.
        PsiElement positionElement = completionParameters.getPosition();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for completions where contextElement = " + IcPsiUtil.getElementType(contextElement) +
                    ", currentElement = " + IcPsiUtil.getElementType(positionElement) +
                    ", beforeElements = " + Arrays.toString(IcPsiUtil.getElementTypes(beforeElements.toArray(new PsiElement[0]))) +
                    ", afterElements = " + Arrays.toString(IcPsiUtil.getElementTypes(afterElements.toArray(new PsiElement[0]))));
        }

        List<ApexCompletion> completions = new ArrayList<ApexCompletion>();
        try {
            // The thread locals are set before any rule runs, so code a rule calls can reach the
            // current context and rule. The finally blocks clear them even when a rule throws.
            CURRENT_COMPLETION_CONTEXT.set(this);
            for (ApexCompletionContextRule rule : getCompletionContextRules()) {
                try {
                    CURRENT_COMPLETION_CONTEXT_RULE.set(rule);
                    List<ApexCompletion> ruleCompletions = rule.getCompletionRule().getCompletions(
                            providerParameters, contextElement, positionElement, beforeElements, afterElements, existingElementTypes);
                    if (!ruleCompletions.isEmpty() && LOG.isDebugEnabled()) {
                        LOG.debug("    Rule " + rule.getName() + " added " + ruleCompletions.size() + " completions");
                    }
                    // Results are appended in rule order without removing duplicates, so the same
                    // suggestion can appear more than once in the returned list.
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

    /**
     * Walks the subtree of contextElement and keeps only elements whose type is a registered
     * completion type. As a side effect, the filter records nested completion-context elements so
     * that their contents are skipped.
     */
    private static List<PsiElement> getExistingCompletionElements(
            CompletionProviderParameters providerParameters, PsiElement contextElement) {
        // determine current element
        CompletionParameters completionParameters = providerParameters.getCompletionParameters();
        PsiElement currentElement = completionParameters.getOriginalPosition();
        if (currentElement == null) {
            currentElement = completionParameters.getPosition();
        }

        // get elements that fall before or after the current element
        final PsiElement anchorElement = currentElement;
        // This set grows during the walk. Only children of context elements already recorded at an
        // earlier point in the walk are excluded.
        final Set<PsiElement> contextElements = new HashSet<PsiElement>();
        return IcPsiUtil.collectElementsAsList(contextElement, element -> {
            if (element == contextElement) {
                // ignore this element
                return false;
            }
            if (element instanceof PsiWhiteSpace || element instanceof PsiErrorElement) {
                // ignore white space or error elements
                return false;
            }
            if (IcPsiUtil.isDummy(element)) {
                // ignore dummy elements
                return false;
            }
            // Any element whose range contains the caret element's range, such as the enclosing
            // statement, is an ancestor of the caret and is dropped.
            if (anchorElement != null && element.getTextRange().contains(anchorElement.getTextRange())) {
                // ignore parent elements that contain current element
                return false;
            }
            for (PsiElement existingContextElement : contextElements) {
                if (PsiTreeUtil.isAncestor(existingContextElement, element, true)) {
                    // ignore children of context elements
                    return false;
                }
            }
            if (element.getTextLength() == 0) {
                // ignore elements with no text
                return false;
            }

            IElementType elementType = IcPsiUtil.getElementType(element);

            // save any/all completion context elements that are found
            ApexCompletionProvider completionProvider = ApexCompletionProvider.getInstance();
            // A nested context element is recorded whatever its type. It is still returned itself
            // if its type is a completion type, while its children are excluded from then on.
            if (completionProvider.isCompletionContextElementType(elementType)) {
                contextElements.add(element);
            }

            return isCompletionElementType(elementType);
        });
    }

    /**
     * Walks the element's subtree recursively and collects registered completion types in
     * preorder. A null element yields a set holding a single null. With LEFT_ONLY the walk follows
     * the chain of first children downward, so for an expression whose first child is a method
     * call, the result includes types found along that left edge only.
     */
    public static Set<IElementType> getCompletionElementTypes(PsiElement element, ElementTypeSelector selector) {
        Set<IElementType> types = new LinkedHashSet<IElementType>();
        if (element == null) {
            types.add(null);
        } else {
            IElementType elementType = IcPsiUtil.getElementType(element);
            if (isCompletionElementType(elementType)) {
                types.add(elementType);
            }
            ASTNode elementNode = element.getNode();
            if (elementNode != null) {
                ASTNode[] childNodes = null;
                switch (selector) {
                    case ALL:
                        // getChildren(null) returns every child node, whitespace included;
                        // unregistered types are dropped by the check at the start of each
                        // recursive call.
                        childNodes = elementNode.getChildren(null);
                        break;
                    case LEFT_ONLY:
                        ASTNode firstChildNode = IcPsiUtil.getFirstChildNode(elementNode);
                        childNodes = firstChildNode != null ? new ASTNode[]{firstChildNode} : new ASTNode[0];
                        break;
                    case RIGHT_ONLY:
                        ASTNode lastChildNode = IcPsiUtil.getLastChildNode(elementNode);
                        childNodes = lastChildNode != null ? new ASTNode[]{lastChildNode} : new ASTNode[0];
                        break;
                }
                for (ASTNode childNode : childNodes) {
                    types.addAll(getCompletionElementTypes(childNode.getPsi(), selector));
                }
            }
        }
        return types;
    }

    @Override
    public String toString() {
        return name + "(" + elementType + ")";
    }

}
