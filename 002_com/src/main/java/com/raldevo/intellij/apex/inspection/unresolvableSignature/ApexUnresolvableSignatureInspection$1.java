/*
 * Walks Apex code for method calls, `new` expressions and explicit constructor calls, and reports
 * calls whose resolved targets cannot take the given number of arguments. It also reports attempts
 * to construct an abstract class. Each of the three visit methods pulls the argument list from the
 * element's invocation selector and hands it, with the element as the reference holder, to
 * visitInvocation. That method gathers the declarations the element's references resolve to and
 * narrows them to candidates. It accepts the call as soon as one candidate fits; otherwise it
 * registers a problem on the holder naming the last candidate that did not fit.
 */
package com.raldevo.intellij.apex.inspection.unresolvableSignature;

import com.raldevo.intellij.apex.intention.RemoveModifierQuickFix;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassModifiers;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFile;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Built fresh by the inspection for each pass and keeps no state besides its three final fields,
 * so nothing carries over between visited elements.
 */
class ApexUnresolvableSignatureInspection$1 extends ApexVisitor {
    /**
     * Receives every problem this visitor registers, both the abstract-construction error and the
     * signature error.
     */
    final ProblemsHolder holder;
    /**
     * Passed unchanged to each problem descriptor created below.
     */
    final boolean isOnTheFly;
    final ApexUnresolvableSignatureInspection inspection;

    ApexUnresolvableSignatureInspection$1(ApexUnresolvableSignatureInspection apexUnresolvableSignatureInspection, ProblemsHolder problemsHolder, boolean isOnTheFly) {
        this.inspection = apexUnresolvableSignatureInspection;
        this.holder = problemsHolder;
        this.isOnTheFly = isOnTheFly;
    }

    /**
     * Handles a reference followed by a call, such as foo(x) or a.foo(x); a reference without an
     * invocation selector is skipped because arguments stays null.
     */
    @Override
    public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression) {
        if (simpleRefExpression instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
            PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) simpleRefExpression;
            ApexSelectors selectors = simpleRefExpression.getSelectors();
            ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
            ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
            if (arguments != null) {
                visitInvocation(psiReferenceCacheHolder, arguments);
            }
        }
    }

    /**
     * For new expressions the element itself carries the references to the constructed type or its
     * constructors; a new expression with no invocation selector is not checked.
     */
    @Override
    public void visitNewExpression(@NotNull ApexNewExpression newExpression) {
        if (newExpression instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
            PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) newExpression;
            ApexSelectors selectors = newExpression.getSelectors();
            ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
            ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
            if (arguments != null) {
                visitInvocation(psiReferenceCacheHolder, arguments);
            }
        }
    }

    /**
     * Reads the invocation selector straight from the statement rather than through a selectors
     * node as the other two visit methods do.
     */
    @Override
    public void visitExplicitConstructorInvocationStatement(@NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
        if (explicitConstructorInvocationStatement instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
            PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) explicitConstructorInvocationStatement;
            ApexInvocationSelector invocationSelector = explicitConstructorInvocationStatement.getInvocationSelector();
            ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
            if (arguments != null) {
                visitInvocation(psiReferenceCacheHolder, arguments);
            }
        }
    }

    /**
     * Only argument counts are compared with parameter counts; argument types are computed solely
     * to build the problem message.
     */
    private void visitInvocation(@NotNull PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder, @NotNull ApexArguments apexArguments) {
        PsiReference[] references = psiReferenceCacheHolder.getReferences();
        // An element with no references is left alone, so a call that resolves to nothing is not
        // reported by this inspection.
        if (references.length > 0) {
            List<ApexArgument> argumentList = apexArguments.getArgumentList();
            if (argumentList != null) {
                List<ApexInvokableDeclaration> invokableDeclarations = new LinkedList<>();
                List<ApexTypeDeclaration> typeDeclarations = new LinkedList<>();
                // Declarations from all references are pooled together; any declaration that is
                // neither invokable nor a type declaration is dropped.
                for (PsiReference psiReference : references) {
                    if (psiReference instanceof ApexDeclarationReference) {
                        for (ApexDeclaration apexDeclaration : ApexDeclarationReference.getReferencedDeclarations(psiReference)) {
                            if (apexDeclaration instanceof ApexInvokableDeclaration) {
                                invokableDeclarations.add((ApexInvokableDeclaration) apexDeclaration);
                            } else if (apexDeclaration instanceof ApexTypeDeclaration) {
                                typeDeclarations.add((ApexTypeDeclaration) apexDeclaration);
                            }
                        }
                    } else if ((psiReference instanceof PsiElementReference) && ((PsiElementReference) psiReference).getTargetElements().stream().anyMatch(element -> element instanceof VisualforceComponentFile)) {
                        // Visualforce component invocations are not checked here
                        return;
                    }
                }

                // Invokables plus the types containing them, or only the outermost referenced types
                List<ApexDeclaration> candidateDeclarations = new LinkedList<>();
                // Example: a reference resolving to method foo in class A and to A itself yields
                // candidates [foo, A], while a referenced class B containing none of the
                // invokables is left out.
                if (!ContainerUtil.isEmpty(invokableDeclarations)) {
                    ContainerUtil.addAllNotNull(candidateDeclarations, invokableDeclarations);
                    Set<ApexTypeDeclaration> containingTypes = new HashSet<>();
                    for (ApexInvokableDeclaration apexInvokableDeclaration : invokableDeclarations) {
                        ContainerUtil.addIfNotNull(containingTypes, apexInvokableDeclaration.getContainingTypeDeclaration());
                    }
                    // The intersection keeps only referenced types that contain at least one
                    // invokable; the set stops overloads in the same type from adding it twice.
                    ContainerUtil.addAllNotNull(candidateDeclarations, ContainerUtil.intersection(typeDeclarations, containingTypes));
                } else {
                    ContainerUtil.addAllNotNull(candidateDeclarations, typeDeclarations);
                    // Each referenced type that encloses another referenced type is removed: if
                    // Outer and Outer.Inner are both referenced, only Inner stays a candidate.
                    for (ApexTypeDeclaration apexTypeDeclaration : typeDeclarations) {
                        ApexTypeDeclaration containingTypeDeclaration = apexTypeDeclaration.getContainingTypeDeclaration();
                        if (containingTypeDeclaration != null) {
                            candidateDeclarations.remove(containingTypeDeclaration);
                        }
                    }
                }
                // resolved turns true on the first acceptable candidate and ends the scan;
                // violatingDeclaration is overwritten by each rejected candidate, so the last one
                // is named in the report.
                boolean resolved = false;
                ApexDeclaration violatingDeclaration = null;
                Iterator<ApexDeclaration> iterator = candidateDeclarations.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        final ApexDeclaration declaration = iterator.next();
                        // A constructor candidate is checked through its containing class and a
                        // class candidate through itself; any other candidate skips the abstract
                        // check.
                        ApexClassDeclaration apexClassDeclaration = declaration instanceof ApexConstructorDeclaration ? ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration() : declaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) declaration : null;
                        // The abstract error needs the arguments inside a new expression with both
                        // a declared type and an invocation selector; it does not end the scan, so
                        // the signature check still runs for the same candidate.
                        if (apexClassDeclaration != null && apexClassDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
                            ApexNewExpression apexNewExpression = IcPsiUtil.getParentOfType(apexArguments, ApexNewExpression.class);
                            final ApexDeclaredType declaredType = apexNewExpression != null ? apexNewExpression.getDeclaredType() : null;
                            final ApexInvocationSelector invocationSelector = apexNewExpression != null ? apexNewExpression.getInvocationSelector() : null;
                            if (declaredType != null && invocationSelector != null) {
                                LocalQuickFix[] fixes = LocalQuickFix.EMPTY_ARRAY;
                                final ApexClassModifiers classModifiers = apexClassDeclaration.getClassModifiers();
                                ASTNode node = classModifiers == null ? null : classModifiers.getNode();
                                // The quick fix is offered only when an abstract keyword token is
                                // found among the class modifiers, and the first one found is the
                                // one it removes.
                                final ASTNode[] children = node != null ? node.getChildren(TokenSet.create(ApexTypes.ABSTRACT)) : ASTNode.EMPTY_ARRAY;
                                ASTNode abstractModifier = (ASTNode) ArrayUtil.getFirstElement(children);
                                PsiElement abstractModifierElement = abstractModifier != null ? abstractModifier.getPsi() : null;
                                if (abstractModifierElement != null) {
                                    fixes = new LocalQuickFix[]{new RemoveModifierQuickFix(abstractModifierElement)};
                                }
                                // The range is relative to the start of the new expression
                                TextRange problemRange = TextRange.create(declaredType.getTextRange().getStartOffset(), invocationSelector.getTextRange().getEndOffset()).shiftLeft(apexNewExpression.getTextRange().getStartOffset());
                                this.holder.registerProblem(this.holder.getManager().createProblemDescriptor(apexNewExpression, problemRange, "Abstract class '" + apexClassDeclaration.getFullName() + "' cannot be constructed", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, this.isOnTheFly, fixes));
                            }
                        }
                        // Any other invokable is judged by parameter count alone; constructors of
                        // SObject and dynamic Visualforce component types are passed over, leaving
                        // both resolved and violatingDeclaration unchanged.
                        if (declaration instanceof ApexInvokableDeclaration) {
                            ApexInvokableDeclaration apexInvokableDeclaration = (ApexInvokableDeclaration) declaration;
                            ApexTypeDeclaration invokableContainingType = apexInvokableDeclaration.getContainingTypeDeclaration();
                            // SObject and dynamic Visualforce component constructors accept any arguments
                            if (!(apexInvokableDeclaration instanceof ApexConstructorDeclaration) || (!SObjectUtil.isSObjectType(invokableContainingType) && !ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(invokableContainingType))) {
                                List<?> parameters = apexInvokableDeclaration.getParameters();
                                // A null parameter list skips the candidate without marking it as
                                // violating.
                                if (parameters == null) {
                                    continue;
                                } else if (argumentList.size() == parameters.size()) {
                                    resolved = true;
                                    break;
                                } else {
                                    violatingDeclaration = declaration;
                                }
                            }
                        } else if (declaration instanceof ApexClassDeclaration) {
                            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
                            // A class candidate accepts only an empty argument list, except for
                            // SObject and dynamic Visualforce component types, which accept any
                            // arguments.
                            if (argumentList.isEmpty() || SObjectUtil.isSObjectType(classDeclaration) || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(classDeclaration)) {
                                resolved = true;
                                break;
                            }
                            violatingDeclaration = declaration;
                        }
                    } else {
                        break;
                    }
                }
                // Nothing is reported when every candidate was passed over, for example when the
                // list is empty or all parameter lists were null, because violatingDeclaration
                // then stays null.
                if (!resolved && violatingDeclaration != null) {
                    final ApexDeclaration violatingTypeDeclaration = violatingDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) violatingDeclaration : violatingDeclaration.getContainingTypeDeclaration();
                    // A declaration outside any type falls back to its enclosing trigger for the
                    // name; if neither exists, fullName is null and the message leaves out the
                    // type.
                    ApexDeclaration containerDeclaration = violatingTypeDeclaration == null ? IcPsiUtil.getParentOfType(violatingDeclaration, ApexTriggerDeclaration.class) : violatingTypeDeclaration;
                    String fullName = containerDeclaration == null ? null : containerDeclaration.getFullName();
                    TextRange textRange = apexArguments.getTextRange();
                    // Offsets are made relative to the holder element: a holder at 100 with
                    // arguments spanning 110 to 115 gives 10 to 15, so only the arguments are
                    // highlighted.
                    TextRange problemRange = TextRange.create(textRange.getStartOffset() - IcPsiUtil.getStartOffset(psiReferenceCacheHolder), textRange.getEndOffset() - IcPsiUtil.getStartOffset(psiReferenceCacheHolder));
                    String message;
                    if (((violatingDeclaration instanceof ApexConstructorDeclaration) || (violatingDeclaration instanceof ApexClassDeclaration)) && fullName != null) {
                        message = "Constructor not defined: [" + fullName + "].<Constructor>";
                    } else {
                        // The reference text is cut from the holder's own text, so its range is
                        // first shifted into offsets local to the holder.
                        TextRange referenceRange = psiReferenceCacheHolder.getReferenceTextRange().shiftLeft(IcPsiUtil.getStartOffset(psiReferenceCacheHolder));
                        message = violatingDeclaration.getIdentifierType().getPreferredForm() + " does not exist or incorrect signature: " + psiReferenceCacheHolder.getText().substring(referenceRange.getStartOffset(), referenceRange.getEndOffset());
                    }
                    // Each argument is shown by the first of its inferred expression types, or by
                    // <unknown> when none is found, and the names are joined with commas inside
                    // the parentheses.
                    String join = StringUtil.join(argumentList, apexArgument -> {
                        ApexExpression expression = apexArgument == null ? null : apexArgument.getExpression();
                        Set<ApexExpressionType> expressionTypes = apexArgument == null ? Collections.emptySet() : ApexExpressionUtil.getExpressionTypes(expression);
                        ApexExpressionType apexExpressionType = ContainerUtil.getFirstItem(expressionTypes);
                        return apexExpressionType != null ? apexExpressionType.toTypeName(psiReferenceCacheHolder) : "<unknown>";
                    }, ", ");
                    String fullMessage = message + "(" + join + ")";
                    // Only method-style messages name the type at the end, because constructor
                    // messages already carry it in brackets.
                    if (!(violatingDeclaration instanceof ApexConstructorDeclaration) && !(violatingDeclaration instanceof ApexClassDeclaration) && fullName != null) {
                        fullMessage = fullMessage + " from the type " + fullName;
                    }
                    // No quick fix is offered for a signature mismatch.
                    this.holder.registerProblem(this.holder.getManager().createProblemDescriptor(psiReferenceCacheHolder, problemRange, fullMessage, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, this.isOnTheFly, new LocalQuickFix[0]));
                }
            }
        }
    }
}
