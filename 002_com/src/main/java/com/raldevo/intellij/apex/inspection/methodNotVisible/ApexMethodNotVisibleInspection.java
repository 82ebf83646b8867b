/*
 * Reports calls to methods that resolve to a declaration which is not visible from the call site.
 * The visitor looks only at simple reference expressions that carry an argument list, resolves
 * their declarations through ApexDeclarationReference, and asks each method declaration whether it
 * is visible from that expression. Each failing check is registered with the shared ProblemsHolder
 * as an error-or-warning on the method name only.
 */
package com.raldevo.intellij.apex.inspection.methodNotVisible;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodNotVisibleInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports usages of methods which are included in the offline symbol table for linkage purposes but are not considered visible.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ApexVisitor() {
            @Override
            public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression) {
                // Selectors may be absent, so the invocation selector is read null-safely. A
                // reference without an argument list, such as a field or variable use, is not a
                // call and is skipped.
                ApexInvocationSelector invocationSelector = simpleRefExpression.getSelectors() != null ? simpleRefExpression.getSelectors().getInvocationSelector() : null;
                if (invocationSelector == null || invocationSelector.getArguments() == null) {
                    return;
                }
                // The callback returns false right after a problem is registered and true for
                // every other declaration.
                ApexDeclarationReference.visitReferencedDeclarations(
                        simpleRefExpression,
                        (reference, declaration) -> {
                            // Only report invocations of methods that are not visible.
                            if (declaration instanceof ApexMethodDeclaration &&
                                    !((ApexMethodDeclaration) declaration).isVisible(simpleRefExpression)) {
                                holder.registerProblem(
                                        holder.getManager().createProblemDescriptor(
                                                simpleRefExpression,
                                                simpleRefExpression.getIdentifier().getTextRange().shiftLeft(simpleRefExpression.getTextRange().getStartOffset()),
                                                "Method is not visible",
                                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                isOnTheFly));
                                return false;
                            }
                            return true;
                        }
                );
            }
        };
    }

}
