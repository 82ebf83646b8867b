/*
 * Flags uses of declared names whose case differs from the declaration and offers a quick fix that
 * rewrites the use to the declared spelling. For each visited element, UsageCaseUtil returns a
 * list of mismatches. Each mismatch carries the referencing element, a range inside it and both
 * names, and becomes one problem. Unlike the keyword check, the highlight can cover only part of
 * an element, and it may sit on an element other than the visited one.
 */
package com.raldevo.intellij.apex.inspection.caseMismatch;

import com.raldevo.intellij.apex.editor.formatter.UsageCaseUtil;
import com.raldevo.intellij.apex.editor.formatter.UsageCaseUtil.UsageCaseMismatch;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUsageCaseMismatchInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports all usages of declarations where the usage case doesn't match the declaration case exactly. While Apex is a case-insensitive " +
                "language, differences in case between declarations and their usages can be confusing.\n" +
                "\n" +
                "The quick fix for the inspection changes the usage to its declaration form.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // One element can yield several mismatches, each reported on its own; an empty
                // list means nothing to report.
                List<UsageCaseMismatch> usageCaseMismatches = UsageCaseUtil.getUsageCaseMismatches(element);
                if (!usageCaseMismatches.isEmpty()) {
                    for (UsageCaseMismatch mismatch : usageCaseMismatches) {
                        // The range is relative to the referencing element's start, which
                        // ChangeCaseQuickFix relies on when it shifts it to document offsets.
                        ProblemDescriptor descriptor = holder.getManager().createProblemDescriptor(
                                mismatch.referencingElement,
                                mismatch.rangeInReferencingElement,
                                "Usage case does not match declaration case: " + mismatch.referencingName + " != " + mismatch.referencedName,
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                isOnTheFly,
                                new ChangeCaseQuickFix("usage", "declaration", mismatch.referencedName)
                        );
                        holder.registerProblem(descriptor);
                    }
                }
            }
        };
    }
}
