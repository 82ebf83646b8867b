/*
 * Resolves an Apex `this(...)` or `super(...)` constructor call to the constructors it may invoke.
 * doGetReferences starts from the enclosing class and switches to its base class for `super`. It
 * keeps the constructors whose parameters accept the call's arguments, narrows them by
 * assignability, and returns one reference spanning the keyword. When the target class declares no
 * constructors and the call has no arguments, the reference points at the class itself. canResolve
 * adds a shortcut: an argument-less `super` call counts as resolvable. getInvokedName and
 * getSelectors supply the keyword text and a null selector list as overrides of the expression
 * base class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Model implementation mix-in for an explicit constructor invocation statement.
 */
public abstract class ApexExplicitConstructorInvocationStatementMixin
    extends PsiReferenceCacheHolderExpression
    implements ApexExplicitConstructorInvocationStatement {

  /**
   * Constructor.
   *
   * @param explicitConstructorInvocationStatement AST node for the explicit constructor invocation
   *                                               statement.
   */
  public ApexExplicitConstructorInvocationStatementMixin(
      @NotNull ASTNode explicitConstructorInvocationStatement) {
    super(explicitConstructorInvocationStatement);
  }

  /**
   * An explicit constructor invocation does not have any selectors.
   *
   * @return null always.
   */
  @Override
  public ApexSelectors getSelectors() {
    return null;
  }

  /**
   * Returns the name of the invoked constructor.
   *
   * @return The text of the <code>super</code> or <code>this</code> keyword, or null if neither is present.
   */
  @Override
  public String getInvokedName() {
    PsiElement superExpression = getSuper();
    PsiElement thisExpression = getThis();
    // `super` is checked before `this`, so if both keywords were present the `super` text would be
    // returned.
    return superExpression != null
        ? superExpression.getText()
        : thisExpression != null
            ? thisExpression.getText()
            : null;
  }

  /**
   * A <code>super</code> constructor invocation without arguments always resolves; anything else
   * is resolved as usual.
   *
   * @return true if the invocation can be resolved.
   */
  @Override
  public boolean canResolve() {
    // An empty `super()` returns true without looking at the computed references, even when
    // doGetReferences yields none, for example when the base class cannot be found.
    if (getSuper() != null) {
      ApexInvocationSelector invocationSelector = getInvocationSelector();
      if (invocationSelector != null) {
        ApexArguments arguments = invocationSelector.getArguments();
        // A missing argument node does not take the shortcut, but a null or empty argument list
        // inside an existing node does, since ContainerUtil.isEmpty treats both as empty.
        if (arguments != null && ContainerUtil.isEmpty(arguments.getArgumentList())) {
          return true;
        }
      }
    }
    // Every other case, including any `this(...)` call, uses the inherited check.
    return super.canResolve();
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // At most one reference is ever added; the list stays empty when the class, the argument node,
    // the keyword or a matching constructor is missing.
    final List<PsiReference> references = new LinkedList<>();
    // This starts as the enclosing class and is replaced by the base class for a `super` call, so
    // later steps search whichever class is actually invoked.
    ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
    if (classDeclaration != null) {
      ApexInvocationSelector invocationSelector = getInvocationSelector();
      ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
      // Without an argument node there is nothing to match constructor parameters against, so no
      // reference is made.
      if (arguments != null) {
        // The invoked keyword is either this or super; super refers to the base class.
        PsiElement expression = getThis();
        // `this` is tried first, and the class switches to the base class only on the `super`
        // path; a class with no base class leaves classDeclaration null here.
        if (expression == null) {
          expression = getSuper();
          if (expression != null) {
            classDeclaration = classDeclaration.getBaseClassDeclaration();
          }
        }
        if (expression != null) {
          // A null class yields an empty list, which sends control to the else-if below, where the
          // null check again prevents a reference.
          final List<ApexConstructorDeclaration> constructorDeclarations =
              classDeclaration != null
                  ? classDeclaration.getConstructorDeclarations()
                  : Collections.emptyList();
          if (!ContainerUtil.isEmpty(constructorDeclarations)) {
            // Linked sets keep constructors in declaration order and drop duplicate entries under
            // the same key.
            final MultiMap<String, ApexDeclaration> declarationsByName =
                MultiMap.createLinkedSet();
            final MultiMap<ApexExpressionType.Assignability, ApexDeclaration> declarationsByAssignability =
                MultiMap.createLinkedSet();
            for (final ApexConstructorDeclaration constructorDeclaration : constructorDeclarations) {
              // Each constructor's parameters are compared with the call arguments; constructors
              // that are not assignable are left out of both maps.
              ApexExpressionType.Assignability assignability = ApexExpressionUtil.getAssignability(
                  constructorDeclaration.getParameters(), arguments);
              if (assignability.isAssignable()) {
                // Candidates are keyed by getUniqueFullName, and a second map groups the same
                // constructors by their assignability result so they can be ranked.
                declarationsByName.putValue(
                    constructorDeclaration.getUniqueFullName(), constructorDeclaration);
                declarationsByAssignability.putValue(assignability, constructorDeclaration);
              }
            }
            if (!declarationsByName.isEmpty()) {
              // This filter may remove entries from declarationsByName using the assignability
              // grouping, so emptiness is checked again afterwards.
              ApexExpressionUtil.filterDeclarationsByAssignability(declarationsByName, declarationsByAssignability);
              if (!declarationsByName.isEmpty()) {
                // The range is relative to this statement and covers only the keyword; for
                // `super(a)` at the statement's start it is 0 to 5.
                int start = IcPsiUtil.getStartOffsetInAncestor(this, expression);
                int end = start + expression.getTextLength();
                TextRange textRange = new TextRange(start, end);
                // All surviving constructors go into a single reference, so several overloads can
                // remain as candidates.
                references.add(
                    new ApexDeclarationReference(this, textRange, declarationsByName.values()));
              }
            }
          } else if (classDeclaration != null
              && ContainerUtil.isEmpty(arguments.getArgumentList())) {
            // Both super and this default constructors always resolve if they take no arguments.
            int start = IcPsiUtil.getStartOffsetInAncestor(this, expression);
            // This branch runs only when the target class declares no constructors; if
            // constructors exist but none match, no reference is produced.
            int end = start + expression.getTextLength();
            TextRange textRange = new TextRange(start, end);
            // The class declaration itself is the target, standing for its implicit no-argument
            // constructor.
            references.add(
                new ApexDeclarationReference(
                    this, textRange, Collections.<ApexDeclaration>singleton(classDeclaration)));
          }
        }
      }
    }
    // The returned list is empty in every case that did not reach one of the two add calls.
    return references;
  }
}
