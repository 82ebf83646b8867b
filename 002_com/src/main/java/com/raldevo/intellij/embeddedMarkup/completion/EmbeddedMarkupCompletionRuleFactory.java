package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Base implementation of the embedded markup completion rule factory, which creates a group of completion rules.
 * Rule configuration calls on the factory are applied to every rule it creates, and {@link #create()} returns the
 * rules to be added to a completion context.  The factory itself cannot produce completions.
 *
 * @see EmbeddedMarkupCompletionContext
 * @see EmbeddedMarkupCompletionRule
 */
public abstract class EmbeddedMarkupCompletionRuleFactory extends EmbeddedMarkupCompletionRule implements EmbeddedMarkupTypes {

  /**
   * Read outside the lock in getCompletionRules. It stays null until the first call creates the
   * rules.
   */
  private volatile MultiMap<IElementType, EmbeddedMarkupCompletionRule> completionRules;

  /**
   * Creates a completion rule factory.
   *
   * @param name the name of the completion
   * @param elementType the element type this completion results in
   */
  public EmbeddedMarkupCompletionRuleFactory(final String name, final IElementType elementType) {
    // super registers the factory's own type with the context, just as it does for a plain rule.
    super(name, elementType);
  }

  /**
   * Returns the collection of completion rules created by this factory, creating them on first use.
   *
   * @return the collection of completion rules created by this factory
   */
  protected final Collection<? extends EmbeddedMarkupCompletionRule> getCompletionRules() {
    // createCompletionRules runs at most once per factory. The lock is reentrant and the field
    // stays null while it runs, so calling any configuration method of this factory from inside
    // createCompletionRules recurses without end.
    if (completionRules == null) {
      synchronized (this) {
        if (completionRules == null) {
          EmbeddedMarkupCompletionRule[] ar = createCompletionRules();
          // This linked-set multimap is keyed by result type. values() returns the rules grouped
          // by type, in the order each type first appears: rules A(t1), B(t2), C(t1) come back as
          // A, C, B. The same rule instance added twice is kept once.
          completionRules = MultiMap.createLinkedSet();
          for (EmbeddedMarkupCompletionRule rule : ar) {
            completionRules.putValue(rule.getElementType(), rule);
          }
        }
      }
    }
    return completionRules.values();
  }

  /**
   * Returns the array of completion rule options to be used for this factory.  It is called once, the first time
   * {@link #getCompletionRules()} is called.
   *
   * @return an array of completion rules representing specific completion rule options
   */
  protected abstract EmbeddedMarkupCompletionRule[] createCompletionRules();

  /**
   * Returns the array of completion rule options to be used in the completion context.
   *
   * @return an array of completion rule options to use
   */
  public EmbeddedMarkupCompletionRule[] create() {
    // Each call returns a new array holding the same rule instances, so configuration applied to
    // the factory later still reaches them.
    return getCompletionRules().toArray(new EmbeddedMarkupCompletionRule[0]);
  }

  /**
   * Allow the completion options to be evaluated by a custom filter of type {@link Filter<PsiElement>}.
   *
   * @param contextFilter the context filter to apply
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory contextFilter(final Filter<PsiElement> contextFilter) {
    // Configuration is pushed down to the created rules and super is not called, so the factory's
    // own sets stay empty. The first configuration call is what triggers createCompletionRules.
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.contextFilter(contextFilter);
    }
    return this;
  }

  /**
   * Sets the context in which the completion options can be added - if not specified then it is not checked,
   * otherwise checks that the current element is at least a child of one of the specified element types.
   *
   * @param elementTypes types of the parent element to search up the tree for
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory inContext(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.inContext(elementTypes);
    }
    return this;
  }

  /**
   * By default the completion options are available anywhere in the context - if you want to restrict them to after
   * a particular type of element then you can specify what that is using this method.  If null is included
   * then the completion will be allowed if there is no previous element in the context.
   *
   * @param elementTypes the element type(s) the previous element must be part of to be allowed, or null if the
   * completion rule can be triggered at the start of the completion context
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory after(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.after(elementTypes);
    }
    return this;
  }

  /**
   * Allows the completion options to be evaluated based solely on the types of the previous elements in the context.
   * Unlike {@link #after(IElementType...)} this does not check the element hierarchy, it just uses the types.
   *
   * @param elementTypes the allowed types of the previous elements
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory afterInContext(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.afterInContext(elementTypes);
    }
    return this;
  }

  /**
   * By default the completion options are available anywhere in the context - if you want to restrict them to not be
   * after a particular type of element then you can specify what that is using this method.  If null is included
   * then the completion will be disallowed if there is no previous element in the context.
   *
   * @param elementTypes the element type(s) the previous element must not be part of to be allowed, or null if the
   * completion rule cannot be triggered at the start of the completion context
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory notAfter(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.notAfter(elementTypes);
    }
    return this;
  }

  /**
   * Rejects the completion options if any previous element in the context has one of the given types.  Unlike
   * {@link #notAfter(IElementType...)} this does not check the element hierarchy, it just uses the types.
   *
   * @param elementTypes the disallowed types of the previous elements
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory notAfterInContext(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.notAfterInContext(elementTypes);
    }
    return this;
  }

  /**
   * By default the completion options are available anywhere in the context - if you want to restrict the elements
   * that may follow them then you can specify them using this method.
   *
   * @param elementTypes the element type(s) that may follow these elements
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory before(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.before(elementTypes);
    }
    return this;
  }

  /**
   * By default the completion options are available anywhere in the context - if you want to restrict them to not
   * exist before a particular type of element then you can specify what that is using this method.
   *
   * @param elementTypes the element type(s) that must not follow these elements
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory notBefore(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.notBefore(elementTypes);
    }
    return this;
  }

  /**
   * By default the completion options can occur more than once within a context, but by calling this method you
   * can restrict that so that each can occur only once.
   *
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory once() {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.once();
    }
    return this;
  }

  /**
   * By default, completion rules are evaluated independently of other completion rules, but a common use case is to
   * restrict one option from occurring if another option also occurs.
   *
   * @param elementTypes the element type(s) that must not already exist in the context for the options to be added
   * @return the completion rule for method chaining
   */
  @Override
  public EmbeddedMarkupCompletionRuleFactory ifNotPresent(final IElementType... elementTypes) {
    for (EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
      rule.ifNotPresent(elementTypes);
    }
    return this;
  }

  /**
   * Throws an exception, as this method should never be called on this type of completion rule.
   *
   * @param parameters the completion provider parameters
   * @param contextElement the context element from which completions should be derived
   * @param currentElement the current element from which the completion is requested
   * @param previousElements the sequential elements that precede the current element within the context, starting with the earliest element
   * @param nextElements the sequential elements that are next after the current element within the context, starting with the immediately next element
   * @param existingElementTypes the set of existing elements in the context
   * @throws UnsupportedOperationException always
   * @return nothing as this method throws an exception
   */
  @Override
  protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
                                                            final PsiElement contextElement,
                                                            final PsiElement currentElement,
                                                            final List<PsiElement> previousElements,
                                                            final List<PsiElement> nextElements,
                                                            final Set<IElementType> existingElementTypes) {
    // Reached only if the factory itself is placed in a context: the final getCompletions checks
    // the factory's own unconfigured rules and then calls this.
    throw new UnsupportedOperationException("Rules must be created using create() before being added to a context");
  }
}
