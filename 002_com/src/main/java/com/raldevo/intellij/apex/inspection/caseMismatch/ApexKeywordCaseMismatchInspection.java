/*
 * Flags keyword elements whose text differs in case from a preferred spelling and offers a quick
 * fix that writes that spelling in. The visitor built by buildVisitor is called for each element
 * and asks KeywordCaseUtil for a preferred form. A non-null answer marks a mismatch. The whole
 * element is then reported, with a ChangeCaseQuickFix carrying the replacement text.
 */
package com.raldevo.intellij.apex.inspection.caseMismatch;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.common.editor.formatter.KeywordCaseUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexKeywordCaseMismatchInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports all keywords which don't use the preferred case exactly. While Apex is a case-insensitive " +
                "language, variations in case within the same code base can be confusing.\n" +
                "\n" +
                "The quick fix for the inspection changes the keyword to its preferred form.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // A null result means no report; otherwise the string is the exact text the fix
                // will write.
                String preferredFormIfIncorrect = KeywordCaseUtil.getPreferredFormIfIncorrect(element);
                if (preferredFormIfIncorrect != null) {
                    // The range runs from 0 to the element's text length, so the whole element is
                    // highlighted and replaced; an element of length 6 gives the range 0 to 6.
                    ProblemDescriptor descriptor = holder.getManager().createProblemDescriptor(element, TextRange.create(0, element.getTextLength()),
                            "Keyword does not use preferred form: " + element.getText() + " != " + preferredFormIfIncorrect,
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly,
                            new ChangeCaseQuickFix("keyword", "preferred", preferredFormIfIncorrect)
                    );
                    // One problem is registered per mismatching element.
                    holder.registerProblem(descriptor);
                }
            }
        };
    }
}
