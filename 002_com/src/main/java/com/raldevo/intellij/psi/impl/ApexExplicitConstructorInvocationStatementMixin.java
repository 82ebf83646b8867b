/*
 * Resolves an explicit this(...) or super(...) constructor call inside an Apex class to the
 * constructors it may target. For super, the search moves to the base class of the enclosing
 * class, and for this it stays in the enclosing class. Each candidate constructor is indexed by
 * its unique full name and by a score of its parameters against the call's arguments, and
 * ApexExpressionUtil then narrows the names by those scores. The survivors become a single
 * reference spanning the this or super keyword. If the class declares no constructors, an
 * argument-less call points at the class itself.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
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

public abstract class ApexExplicitConstructorInvocationStatementMixin
        extends PsiReferenceCacheHolderExpression
        implements ApexExplicitConstructorInvocationStatement {
    public ApexExplicitConstructorInvocationStatementMixin(
            @NotNull ASTNode explicitConstructorInvocationStatement) {
        super(explicitConstructorInvocationStatement);
    }

    @Override
    public boolean canResolve() {
        // An argument-less super() is reported as resolvable whatever the inherited check says;
        // every other form, including this(), defers to super.canResolve().
        if (getSuper() != null) {
            ApexInvocationSelector invocationSelector = getInvocationSelector();
            if (invocationSelector != null) {
                ApexArguments arguments = invocationSelector.getArguments();
                if (arguments != null) {
                    List<ApexArgument> argumentList = arguments.getArgumentList();
                    if (ContainerUtil.isEmpty(argumentList)) {
                        return true;
                    }
                }
            }
        }

        return super.canResolve();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<ApexDeclarationReference> references = new LinkedList<>();

        ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
        if (classDeclaration != null) {
            ApexInvocationSelector invocationSelector = getInvocationSelector();
            ApexArguments arguments =
                    (invocationSelector != null) ? invocationSelector.getArguments() : null;
            if (arguments != null) {
                // this takes precedence. Only when it is absent is super used, and the target
                // class becomes the base class. A super call with no base class leaves
                // classDeclaration null, so both branches below are skipped and no reference is
                // produced.
                PsiElement selector = this.getThis();

                if (selector == null) {
                    selector = this.getSuper();
                    if (selector != null) {
                        classDeclaration = classDeclaration.getBaseClassDeclaration();
                    }
                }

                if (selector != null) {
                    List<ApexConstructorDeclaration> constructorDeclarations = (classDeclaration != null)
                            ? classDeclaration.getConstructorDeclarations()
                            : Collections.emptyList();
                    if (!ContainerUtil.isEmpty(constructorDeclarations)) {
                        // Keying by unique full name means constructors that report the same full
                        // name share one entry. The score map groups the same constructors by how
                        // well their parameters fit the arguments, so filterDeclarationsByScores
                        // can prune the by-name map.
                        MultiMap<String, ApexDeclaration> invokableDeclarationsByName = new LinkedSetBasedMultiMap<>();
                        MultiMap<Integer, ApexDeclaration> invokableDeclarationsByScore = new LinkedSetBasedMultiMap<>();

                        for (ApexConstructorDeclaration constructorDeclaration : constructorDeclarations) {
                            invokableDeclarationsByName
                                    .putValue(constructorDeclaration.getUniqueFullName(), constructorDeclaration);

                            List<ApexFormalParameter> formalParameters = constructorDeclaration.getParameters();
                            int invocationScore = ApexExpressionUtil.score(formalParameters, arguments);
                            invokableDeclarationsByScore.putValue(invocationScore, constructorDeclaration);
                        }

                        // The by-name map is re-checked after filtering because scoring may remove
                        // every candidate, and in that case no reference is added.
                        if (!invokableDeclarationsByName.isEmpty()) {
                            ApexExpressionUtil
                                    .filterDeclarationsByScores(invokableDeclarationsByName, invokableDeclarationsByScore);
                            if (!invokableDeclarationsByName.isEmpty()) {
                                // The range is relative to this statement and covers only the
                                // keyword. For example, in "super(a, b)" the keyword starts at
                                // offset 0 with length 5, giving [0, 5).
                                int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, selector);
                                int endOffset = startOffset + selector.getTextLength();
                                TextRange textRange = new TextRange(startOffset, endOffset);

                                references.add(new ApexDeclarationReference(this, textRange, invokableDeclarationsByName.values()));
                            }
                        }
                    } else if (classDeclaration != null) {
                        // No declared constructors: an argument-less call resolves to the implicit default constructor
                        List<ApexArgument> argumentList = arguments.getArgumentList();
                        // When the class declares no constructors and the call passes arguments,
                        // nothing can match, so no reference is created.
                        if (ContainerUtil.isEmpty(argumentList)) {
                            int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, selector);
                            int endOffset = startOffset + selector.getTextLength();
                            TextRange textRange = new TextRange(startOffset, endOffset);

                            // The class declaration serves as the target because no constructor
                            // element exists to point at.
                            references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(classDeclaration)));
                        }
                    }
                }
            }
        }

        // The result holds at most one reference and is empty whenever any lookup step above
        // fails.
        return references;
    }
}
