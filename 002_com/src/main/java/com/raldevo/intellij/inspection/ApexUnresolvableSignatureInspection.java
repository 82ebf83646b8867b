/*
 * Reports Apex method and constructor calls whose argument count matches none of the declarations
 * their references resolve to. buildVisitor returns the empty visitor when the product is disabled
 * or the file is not an Apex source file. Otherwise it returns a visitor whose three visit methods
 * each pull the argument list out of a call-like node and hand it, with the node as reference
 * holder, to the shared visitInvocation. That method walks the resolved declarations and stops at
 * the first one that accepts the arguments. Otherwise it keeps the last mismatched one, which
 * shapes the error message, and highlights the argument list.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspects invocation of methods, check if their signature can be resolved.
 */

public class ApexUnresolvableSignatureInspection extends LocalInspectionTool {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports method and constructor invocations that cannot be resolved to corresponding signatures.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // When the license check reports the product disabled, nothing in the file is inspected.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }
        // The file type is looked up null-safely, and only types that ApexSourceFileType accepts
        // get the real visitor.
        final PsiFile file = holder.getFile();
        FileType fileType = file != null ? file.getFileType() : null;
        if (!ApexSourceFileType.isInstance(fileType)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // Check if the reference method call is resolvable.

        ApexVisitor apexVisitor = new ApexVisitor() {

            @Override
            public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression) {
                // Only nodes that also implement PsiReferenceCacheHolder carry the references
                // visitInvocation reads, so other nodes are skipped.
                if (!(simpleRefExpression instanceof PsiReferenceCacheHolder)) {
                    return;
                }
                PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCacheHolder) simpleRefExpression;
                ApexSelectors selectors = simpleRefExpression.getSelectors();
                // The chain is null-safe: a reference with no selectors or no invocation selector
                // is not a call, so no arguments reach visitInvocation.
                ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                if (arguments != null) {
                    visitInvocation(referenceCacheHolder, arguments);
                }
            }

            @Override
            public void visitNewExpression(@NotNull ApexNewExpression newExpression) {
                // New expressions follow the same path as simple references, using the node itself
                // as the reference holder.
                if (!(newExpression instanceof PsiReferenceCacheHolder)) {
                    return;
                }
                PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCacheHolder) newExpression;
                ApexSelectors selectors = newExpression.getSelectors();
                ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                if (arguments != null) {
                    visitInvocation(referenceCacheHolder, arguments);
                }
            }

            @Override
            public void visitExplicitConstructorInvocationStatement(@NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
                if (!(explicitConstructorInvocationStatement instanceof PsiReferenceCacheHolder)) {
                    return;
                }
                PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCacheHolder) explicitConstructorInvocationStatement;
                // Here the invocation selector comes straight from the statement rather than
                // through a selectors wrapper.
                ApexInvocationSelector invocationSelector = explicitConstructorInvocationStatement.getInvocationSelector();
                ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                if (arguments != null) {
                    visitInvocation(referenceCacheHolder, arguments);
                }
            }

            // Decides whether any declaration behind the holder's references accepts this many
            // arguments, and registers one problem on the holder if none does.
            private void visitInvocation(@NotNull PsiReferenceCacheHolder referenceCacheHolder, @NotNull ApexArguments arguments) {
                PsiReference[] references = referenceCacheHolder.getReferences();
                // With no references or no argument list there is nothing to compare, so no
                // problem is reported.
                if (references.length <= 0) {
                    return;
                }
                List<ApexArgument> argumentList = arguments.getArgumentList();
                if (argumentList == null) {
                    return;
                }

                // resolvable marks a found match, and targetDeclaration holds the last mismatched
                // candidate. References that resolve to nothing, or only to other kinds of
                // declaration, leave both unset and produce no warning.
                boolean resolvable = false;
                ApexDeclaration targetDeclaration = null;
                for (PsiReference reference : references) {
                    if (reference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                        if (!ContainerUtil.isEmpty(declarations)) {
                            for (ApexDeclaration declaration : declarations) {
                                if (declaration instanceof ApexInvokableDeclaration) {
                                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                                    ApexTypeDeclaration containingTypeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
                                    // Constructors of SObject or exception types are skipped
                                    // outright, counting neither as a match nor as a mismatch.
                                    if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                                        if (ApexLanguage.isSObjectType(containingTypeDeclaration)) {
                                            continue;
                                        }
                                        if (ApexLanguage.isExceptionType(containingTypeDeclaration)) {
                                            continue;
                                        }
                                    }
                                    final List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
                                    // A declaration whose parameter list is null is ignored rather
                                    // than treated as a mismatch.
                                    if (formalParameters == null) {
                                        continue;
                                    }
                                    // Only the count is compared, not the types. Two arguments
                                    // against foo(Integer a) records a mismatch and moves on. Two
                                    // arguments against foo(String s, Integer i) resolves even if
                                    // the argument types differ.
                                    if (argumentList.size() != formalParameters.size()) {
                                        targetDeclaration = declaration;
                                        continue;
                                    }
                                    resolvable = true;
                                    break;
                                } else if (declaration instanceof ApexClassDeclaration) {
                                    ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
                                    if (!argumentList.isEmpty()
                                            && !ApexLanguage.isSObjectType(classDeclaration)
                                            && !ApexLanguage.isExceptionType(classDeclaration)) {
                                        targetDeclaration = declaration;
                                        continue;
                                    }
                                    resolvable = true;
                                    break;
                                }
                            }
                            // Leaves the outer loop over references as well once any declaration
                            // matched.
                            if (resolvable) {
                                break;
                            }
                        }
                    }
                }
                if (!resolvable && targetDeclaration != null) { // report only targeted when resolved items are unmatched
                    // A class declaration is its own containing type, so its name is used in the
                    // message.
                    ApexTypeDeclaration containingTypeDeclaration = targetDeclaration instanceof ApexClassDeclaration
                            ? (ApexClassDeclaration)targetDeclaration
                            : targetDeclaration.getContainingTypeDeclaration();
                    // Report unresolved method signature
                    TextRange argumentsTextRange = arguments.getTextRange();
                    // Offsets are made relative to the holder, because the descriptor's range is
                    // taken inside that element. For example, a holder starting at 100 with
                    // arguments spanning 110 to 118 gives the range 10 to 18.
                    int highlightStartOffset = argumentsTextRange.getStartOffset() - ApexPsiUtil.getStartOffset(referenceCacheHolder);
                    int highlightEndOffset = argumentsTextRange.getEndOffset() - ApexPsiUtil.getStartOffset(referenceCacheHolder);
                    TextRange textRange = TextRange.create(highlightStartOffset, highlightEndOffset);
                    String message = "";
                    if (targetDeclaration instanceof ApexConstructorDeclaration || targetDeclaration instanceof ApexClassDeclaration) {
                        // For a class Foo called with an Integer and a String, this yields
                        // "Constructor not defined: [Foo].<Constructor>(Integer, String)" once the
                        // argument types are appended.
                        message = "Constructor not defined: [" + containingTypeDeclaration.getFullName() + "].<Constructor>";
                    } else {
                        // The identifier type's preferred form starts the message for
                        // non-constructor targets.
                        String usageTokenPreferredForm = targetDeclaration.getIdentifierType().getPreferredForm();
                        message = usageTokenPreferredForm + " does not exist or incorrect signature: ";
                        // Include the method name
                        TextRange referenceTextRange = referenceCacheHolder.getReferenceTextRange();
                        // The reference range is shifted left by the holder's start so that it
                        // indexes into the holder's own text, and substring then extracts the
                        // invoked name.
                        TextRange invocableNameRange = referenceTextRange.shiftLeft(ApexPsiUtil.getStartOffset(referenceCacheHolder));
                        message += referenceCacheHolder.getText().substring(invocableNameRange.getStartOffset(), invocableNameRange.getEndOffset());
                    }
                    // Each argument is shown as the name of the first of its expression types. A
                    // null argument or an empty type set prints "<unknown>".
                    message += "(" + StringUtil.join(argumentList, argument -> {
                        ApexExpression expression = argument != null ? argument.getExpression() : null;
                        Set<ApexExpressionType> expressionTypes = argument != null ? ApexExpressionUtil.getExpressionTypes(expression) : Collections.emptySet();
                        ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
                        String typeName = expressionType != null ? expressionType.toTypeName(referenceCacheHolder) : "<unknown>";
                        return typeName;
                    }, ", ") + ")";

                    // Constructor messages already name the type in brackets, so only method
                    // messages get the trailing type name.
                    if (targetDeclaration instanceof ApexConstructorDeclaration || targetDeclaration instanceof ApexClassDeclaration) {
                    } else {
                        message += " from the type " + containingTypeDeclaration.getFullName();
                    }
                    InspectionManager manager = holder.getManager();
                    // GENERIC_ERROR_OR_WARNING lets the inspection's configured severity decide
                    // how the problem is shown.
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(referenceCacheHolder, textRange, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true);
                    holder.registerProblem(problemDescriptor);
                }
                return;
            }

        };
        return apexVisitor;
    }
}
