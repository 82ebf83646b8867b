/*
 * Registers an Apex local inspection that flags calls whose argument count fits no resolved method
 * or constructor, and flags constructions of abstract classes; all checking is done by the visitor
 * that buildVisitor returns.
 */
package com.raldevo.intellij.apex.inspection.unresolvableSignature;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnresolvableSignatureInspection extends AbstractApexLocalInspection {
    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports method and constructor invocations that cannot be resolved " +
                "to corresponding signatures.";
    }

    @Override
    @NotNull
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // A new visitor is created for each call, bound to this pass's problems holder and
        // on-the-fly flag.
        return new ApexUnresolvableSignatureInspection$1(this, holder, isOnTheFly);
    }
}
