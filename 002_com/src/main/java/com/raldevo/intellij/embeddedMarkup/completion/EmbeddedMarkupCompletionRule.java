package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement.ElementCategory;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionContext.ElementTypeSelector;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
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

/**
 * Base implementation for embedded markup completion rules.  A rule describes the element type it completes and
 * the conditions under which that completion is offered, configured through chained calls such as
 * {@link #inContext(IElementType...)}, {@link #after(IElementType...)}, {@link #before(IElementType...)},
 * {@link #once()} and {@link #ifNotPresent(IElementType...)}.
 *
 * All of these rules are checked before the completion result is added.
 *
 * @see EmbeddedMarkupCompletionContext
 * @see EmbeddedMarkupCompletionRuleFactory
 */
public class EmbeddedMarkupCompletionRule {

  /**
   * Every rejection branch checks isDebugEnabled first, so message strings are only concatenated
   * when debug output is on.
   */
  private static final Logger LOG = Logger.getInstance(EmbeddedMarkupCompletionRule.class);

  private final String name;
  private final IElementType elementType;
  private final ElementCategory elementCategory;
  private Filter<PsiElement> contextFilter;
  private final Set<IElementType> inContextElementTypes = new LinkedHashSet<>();
  /**
   * The before/after fields are named from the other element's side: after() fills
   * beforeElementTypes (types allowed before this one), notAfter() fills notBeforeElementTypes,
   * before() fills afterElementTypes, notBefore() fills notAfterElementTypes, and the InContext
   * variants follow the same pattern. A null entry in these sets stands for the start or end of
   * the context.
   */
  private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<>();
  private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<>();
  /**
   * Blocks the option only when its type already exists and the current element is not of that
   * type.
   */
  private boolean once = false;

  /**
   * Creates a completion rule.
   *
   * @param name the name of the completion for logging
   * @param elementType the element type this completion results in
   * @param elementCategory the category used to look up the language element, or null
   */
  public EmbeddedMarkupCompletionRule(final String name, final IElementType elementType, final ElementCategory elementCategory) {
    this.name = name;
    this.elementType = elementType;
    this.elementCategory = elementCategory;
    // The result type is registered with the completion context as soon as the rule exists. Every
    // configuration method below does the same for the types it receives.
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementType);
  }

  public EmbeddedMarkupCompletionRule(final String name, final IElementType elementType) {
    this(name, elementType, null);
  }

  /**
   * Returns the name of the rule, used in logging.
   * 
   * @return the name of the rule, used in logging
   */
  protected String getName() {
    return name;
  }

  /**
   * Returns the full name of the rule, including the context.
   * 
   * @return the full name of the rule, including the context
   */
  public String getFullName() {
    final EmbeddedMarkupCompletionContext currentCompletionContext = EmbeddedMarkupCompletionContext.getCurrentCompletionContext();
    // Outside a completion context the bare name is returned; context "a" and rule "b" give "a.b".
    return currentCompletionContext != null ? currentCompletionContext.getName() + "." + name : name;
  }

  /**
   * Returns the element type this completion results in.
   *
   * @return the element type this completion results in
   */
  public IElementType getElementType() {
    return elementType;
  }

  /**
   * Allow the completion option to be evaluated by a custom filter of type {@link Filter<PsiElement>}.
   *
   * @param contextFilter the context filter to apply
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule contextFilter(final Filter<PsiElement> contextFilter) {
    this.contextFilter = contextFilter;
    return this;
  }

  /**
   * Sets the context in which the completion option can be added - if not specified then it is not checked,
   * otherwise checks that the current element is at least a child of one of the specified element types.
   *
   * @param elementTypes types of the parent element to search up the tree for
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule inContext(final IElementType... elementTypes) {
    // In every configuration method, repeated calls add to the set rather than replace it. The
    // LinkedHashSet drops duplicates and keeps insertion order for log output.
    inContextElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * By default the completion option is available anywhere in the context - if you want to restrict it to after
   * a particular type of element then you can specify what that is using this method.  If null is included
   * then the completion will be allowed if there is no previous element in the context.
   *
   * @param elementTypes the element type(s) the previous element must be part of to be allowed, or null if the
   * completion rule can be triggered at the start of the completion context
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule after(final IElementType... elementTypes) {
    beforeElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * Allows this completion option to be evaluated based solely on the types of the previous elements in the context.
   * Unlike {@link #after(IElementType...)} this does not check the element hierarchy, it just uses the types.
   * 
   * @param elementTypes the allowed types of the previous elements
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule afterInContext(final IElementType... elementTypes) {
    beforeInContextElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * By default the completion option is available anywhere in the context - if you want to restrict it to not be after
   * a particular type of element then you can specify what that is using this method.  If null is included
   * then the completion will be disallowed if there is no previous element in the context.
   *
   * @param elementTypes the element type(s) the previous element must not be part of to be allowed, or null if the
   * completion rule cannot be triggered at the start of the completion context
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule notAfter(final IElementType... elementTypes) {
    notBeforeElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * Rejects this completion option if any previous element in the context has one of the given types.  Unlike
   * {@link #notAfter(IElementType...)} this does not check the element hierarchy, it just uses the types.
   *
   * @param elementTypes the disallowed types of the previous elements
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule notAfterInContext(final IElementType... elementTypes) {
    notBeforeInContextElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * By default the completion option is available anywhere in the context - if you want to restrict the elements
   * that may follow it then you can specify them using this method.
   *
   * @param elementTypes the element type(s) that may follow this element
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule before(final IElementType... elementTypes) {
    afterElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * By default the completion option is available anywhere in the context - if you want to restrict it to not exist
   * before a particular type of element then you can specify what that is using this method.
   *
   * @param elementTypes the element type(s) that must not follow this element
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule notBefore(final IElementType... elementTypes) {
    notAfterElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * By default the completion option can occur more than once within a context, but by calling this method you
   * can restrict that so that it can occur only once.
   *
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule once() {
    once = true;
    return this;
  }

  /**
   * By default, completion rules are evaluated independently of other completion rules, but a common use case is to
   * restrict one option from occurring if another option also occurs.
   *
   * @param elementTypes the element type(s) that must not already exist in the context for the option to be added
   * @return the completion rule for method chaining
   */
  public EmbeddedMarkupCompletionRule ifNotPresent(final IElementType... elementTypes) {
    mutuallyExclusiveElementTypes.addAll(Arrays.asList(elementTypes));
    EmbeddedMarkupCompletionContext.registerCompletionElementTypes(elementTypes);
    return this;
  }

  /**
   * Evaluates whether the rules defined for this completion option are valid based on the metadata provided in the
   * arguments.
   *
   * @param currentElement the current element from which the completion is requested
   * @param contextElement the context element from which completions should be derived
   * @param previousElements the sequential elements that precede the current element within the context, starting with the earliest element
   * @param nextElements the sequential elements that are next after the current element within the context, starting with the immediately next element
   * @param existingElementTypes the set of existing elements in the context
   * @return true if the completion option's rules result in it being valid
   */
  protected boolean evaluateCompletionRules(final PsiElement currentElement,
                                            final PsiElement contextElement,
                                            final List<PsiElement> previousElements,
                                            final List<PsiElement> nextElements,
                                            final Set<IElementType> existingElementTypes) {
    final String name = EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule().getName();

    // The filter receives the context element, not the current element.
    if (contextFilter != null && !contextFilter.accept(contextElement)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  " + name + " rejected by the context filter");
      }
      return false;
    }

    // An empty set means no restriction. Otherwise the current element must have an ancestor of
    // one of these types.
    if (!inContextElementTypes.isEmpty() && !IcPsiUtil.hasParentOfType(currentElement, contextElement, inContextElementTypes)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  " + name + " rejected because current element must be in context of one of " + inContextElementTypes);
      }
      return false;
    }

    // Only the nearest previous element is used for the hierarchical checks. With none, the scope
    // falls back to the context element and the null entry in the sets decides.
    PsiElement previousElement = !previousElements.isEmpty() ? ContainerUtil.getLastItem(previousElements) : null;
    PsiElement previousScope = previousElement != null ? PsiTreeUtil.findCommonParent(currentElement, previousElement) : contextElement;
    if (previousScope != null) {
      // ensure the scope is within our context so we don't match anything we shouldn't
      if (PsiTreeUtil.isAncestor(previousScope, contextElement, true)) {
        // Strict isAncestor is true only when the common parent lies above the context element. A
        // scope equal to the context element is left unchanged.
        previousScope = contextElement;
      }
      // && binds tighter than ||, so this reads: a previous element exists and has no ancestor of
      // an allowed type, or there is none and null was not allowed. For example, after(null, X)
      // also accepts the start of the context.
      if (!beforeElementTypes.isEmpty() &&
          (previousElement != null && !IcPsiUtil.hasParentOfType(previousElement, previousScope, beforeElementTypes) ||
           previousElement == null && !beforeElementTypes.contains(null))) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  " + name + " rejected because previous element must be one of " + beforeElementTypes);
        }
        return false;
      } else if (!notBeforeElementTypes.isEmpty() &&
                 (previousElement != null && IcPsiUtil.hasParentOfType(previousElement, previousScope, notBeforeElementTypes) ||
                  previousElement == null && notBeforeElementTypes.contains(null))) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  " + name + " rejected because previous element must not be one of " + notBeforeElementTypes);
        }
        return false;
      }
    }

    // check the types of all previous elements in the context; null stands for no previous element
    Set<IElementType> previousElementTypes = new LinkedHashSet<>();
    for (PsiElement previous : previousElements) {
      previousElementTypes.add(IcPsiUtil.getElementType(previous));
    }
    // With null added, afterInContext(null) accepts and notAfterInContext(null) rejects when
    // nothing precedes the current element.
    if (previousElementTypes.isEmpty()) {
      previousElementTypes.add(null);
    }
    // Passes if any previous element has an allowed type, not only the nearest one. For example,
    // previous types [A, B] satisfy afterInContext(A).
    if (!beforeInContextElementTypes.isEmpty()) {
      boolean found = false;
      for (IElementType type : previousElementTypes) {
        if (beforeInContextElementTypes.contains(type)) {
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
    // A single matching previous type is enough to reject.
    if (!notBeforeInContextElementTypes.isEmpty() && !previousElementTypes.isEmpty()) {
      for (IElementType type : previousElementTypes) {
        if (notBeforeInContextElementTypes.contains(type)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  " + name + " rejected because previous element in context must not be one of " + notBeforeInContextElementTypes);
          }
          return false;
        }
      }
    }

    // reject if the rules of the previous element do not allow it to be followed by this element type
    Set<IElementType> completionElementTypes = EmbeddedMarkupCompletionContext.getCompletionElementTypes(previousElement, ElementTypeSelector.RIGHT_ONLY);
    // An empty result skips this check. Otherwise the option is accepted as soon as one type has
    // no rules, or has a rule whose before() list is empty or contains this rule's type.
    if (!completionElementTypes.isEmpty()) {
      boolean found = false;
      Set<IElementType> expectedFollowingTypes = new HashSet<>();
      for (IElementType type : completionElementTypes) {
        EmbeddedMarkupCompletionContext currentCompletionContext = EmbeddedMarkupCompletionContext.getCurrentCompletionContext();
        // Without a current context no rules are found, which counts as accepted.
        Collection<EmbeddedMarkupCompletionRule> rules = currentCompletionContext != null ? currentCompletionContext.getCompletionRules(type) : Collections.emptyList();
        if (!rules.isEmpty()) {
          for (EmbeddedMarkupCompletionRule rule : rules) {
            // if the previous element requires that it is only followed by a specific type of element, then reject
            if (rule.afterElementTypes.isEmpty() || rule.afterElementTypes.contains(this.elementType)) {
              found = true;
              break;
            } else {
              // Collected only for the debug message when no type accepts.
              expectedFollowingTypes.addAll(rule.afterElementTypes);
            }
          }
        } else {
          found = true;
        }
        // Stop at the first accepting type; until then the loop keeps collecting expected types.
        if (found) {
          break;
        }
      }
      if (!found) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  " + name + " rejected because previous element must be followed by one of " + expectedFollowingTypes);
        }
        return false;
      }
    }

    // if the next element in the stream is of a type we are not allowed to be before, then reject
    PsiElement firstItem = ContainerUtil.getFirstItem(nextElements);
    // getFirstItem yields null for an empty list, and the scope then falls back to the context
    // element. Only the immediately next element is checked, and notBefore(null) rejects when
    // nothing follows.
    PsiElement nextScope = firstItem != null ? PsiTreeUtil.findCommonParent(currentElement, firstItem) : contextElement;
    if (nextScope != null) {
      // ensure the scope is within our context so we don't match anything we shouldn't
      if (PsiTreeUtil.isAncestor(nextScope, contextElement, true)) {
        nextScope = contextElement;
      }
      // As above, && binds tighter than ||.
      if (!notAfterElementTypes.isEmpty() && (firstItem != null && IcPsiUtil.hasParentOfType(firstItem, nextScope, notAfterElementTypes) ||
                                              firstItem == null && notAfterElementTypes.contains(null))) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  " + name + " rejected because next element must not be one of " + notAfterElementTypes);
        }
        return false;
      }
    }

    IElementType currentElementType = IcPsiUtil.getElementType(currentElement);
    // The once rule is skipped when the current element already has this type, so an existing
    // occurrence does not block the option on itself.
    if (currentElementType != elementType && once && existingElementTypes.contains(elementType)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  " + name + " rejected because element cannot repeat and already exists");
      }
      return false;
    }

    // The ifNotPresent check has the same exemption: when the current element already has this
    // type, existing mutually exclusive types do not reject it.
    if (currentElementType != elementType) {
      for (IElementType type : mutuallyExclusiveElementTypes) {
        if (existingElementTypes.contains(type)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  " + name + " rejected because element is mutually-exclusive with " + mutuallyExclusiveElementTypes + " and " + type + " already exists");
          }
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Returns the completions for this rule if the completion option passes the rules associated with the option.
   *
   * @param parameters the completion provider parameters
   * @param contextElement the context element from which completions should be derived
   * @param currentElement the current element from which the completion is requested
   * @param previousElements the sequential elements that precede the current element within the context, starting with the earliest element
   * @param nextElements the sequential elements that are next after the current element within the context, starting with the immediately next element
   * @param existingElementTypes the set of existing elements in the context
   * @return the completions for this rule, or an empty list if the rules are not satisfied
   */
  public final List<EmbeddedMarkupCompletion> getCompletions(final CompletionProviderParameters parameters,
                                                             final PsiElement contextElement,
                                                             final PsiElement currentElement,
                                                             final List<PsiElement> previousElements,
                                                             final List<PsiElement> nextElements,
                                                             final Set<IElementType> existingElementTypes) {
    // getCompletions is final and subclasses override doGetCompletions instead, so the rule checks
    // always run before any completion is built.
    if (evaluateCompletionRules(currentElement, contextElement, previousElements, nextElements, existingElementTypes)) {
      return doGetCompletions(parameters, contextElement, currentElement, previousElements, nextElements, existingElementTypes);
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Returns the completions for this rule once its rules have been satisfied.
   *
   * @param parameters the completion provider parameters
   * @param contextElement the context element from which completions should be derived
   * @param currentElement the current element from which the completion is requested
   * @param previousElements the sequential elements that precede the current element within the context, starting with the earliest element
   * @param nextElements the sequential elements that are next after the current element within the context, starting with the immediately next element
   * @param existingElementTypes the set of existing elements in the context
   * @return the completions for this rule
   */
  protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
                                                            final PsiElement contextElement,
                                                            final PsiElement currentElement,
                                                            final List<PsiElement> previousElements,
                                                            final List<PsiElement> nextElements,
                                                            final Set<IElementType> existingElementTypes) {
    List<EmbeddedMarkupCompletion> list = new ArrayList<>();
    // getCompletion takes currentElement before contextElement, the reverse of this method's
    // parameter order.
    EmbeddedMarkupCompletion completion = getCompletion(parameters, currentElement, contextElement, previousElements, nextElements, existingElementTypes);
    if (completion != null) {
      list.add(completion);
    }
    return list;
  }

  /**
   * Returns a completion representing our completion option if its language element is a completion.
   *
   * @param parameters the completion provider parameters
   * @param currentElement the current element from which the completion is requested
   * @param contextElement the context element from which completions should be derived
   * @param previousElements the sequential elements that precede the current element within the context, starting with the earliest element
   * @param nextElements the sequential elements that are next after the current element within the context, starting with the immediately next element
   * @param existingElementTypes the set of existing elements in the context
   * @return a completion representing this completion option, or null if there is none
   */
  private EmbeddedMarkupCompletion getCompletion(final CompletionProviderParameters parameters,
                                                 final PsiElement currentElement,
                                                 final PsiElement contextElement,
                                                 final List<PsiElement> previousElements,
                                                 final List<PsiElement> nextElements,
                                                 final Set<IElementType> existingElementTypes) {
    // With no category the language element is looked up by type alone. A missing element, or one
    // not marked as a completion, yields null and so an empty list.
    EmbeddedMarkupLanguageElement languageElement = elementCategory != null ?
                                                   EmbeddedMarkupLanguageElement.getInstance(elementType, elementCategory) :
                                                   EmbeddedMarkupLanguageElement.getInstance(elementType);
    if (languageElement != null && languageElement.isCompletion()) {
      EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(languageElement, currentElement);
      if (LOG.isDebugEnabled()) {
        LOG.debug("  " + EmbeddedMarkupCompletionContext.getCurrentCompletionContextRule().getName() + " accepted as a completion");
      }
      return completion;
    }
    return null;
  }

  /**
   * Returns the text of the element up to the completion offset, without the completion dummy identifier and
   * "&lt;&gt;", trimmed.
   *
   * @param parameters the completion provider parameters
   * @param element the element of the specific token type to get the search pattern for
   * @return the search pattern
   */
  protected static String getSearchPattern(final CompletionProviderParameters parameters, final PsiElement element) {
    int endOffset = element.getTextRange().getEndOffset();
    int offset = parameters.getCompletionParameters().getOffset();
    // This keeps the element's text up to the caret. For example, an element spanning offsets 10
    // to 20 with the caret at 15 gives 10 - (20 - 15) = 5 characters. The caret must lie within
    // the element's range, or substring throws StringIndexOutOfBoundsException.
    int endIndex = element.getTextLength() - (endOffset - offset);
    return element.getText().substring(0, endIndex).replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").replace("<>", "").trim();
  }

  @Override
  public String toString() {
    // toString goes through getFullName, so its output depends on which completion context is
    // current.
    return getFullName() + "(" + elementType + ")";
  }
}
