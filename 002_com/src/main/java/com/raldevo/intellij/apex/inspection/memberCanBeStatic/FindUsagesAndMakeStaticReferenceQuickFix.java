/*
 * Quick fix that rewrites each found usage of a declaration into a type-based reference. It
 * searches references within the declaration's use scope and walks up from each simple reference
 * to its outermost enclosing expression. It then asks the completion utility for the element to
 * replace and delegates each rewrite to MakeStaticReferenceQuickFix, using the same project and
 * problem descriptor.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.raldevo.intellij.apex.completion.ApexCompletionUtil;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.intention.MakeStaticReferenceQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class FindUsagesAndMakeStaticReferenceQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {
    FindUsagesAndMakeStaticReferenceQuickFix(@NotNull ApexDeclaration declaration) {
        super(declaration);
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Update all instance-based usages to be type-based usages";
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexDeclaration declaration = getElement();
        List<PsiReference> refList = new LinkedList<>();
        // Null references are dropped while copying, so the loop below never sees a null entry.
        ContainerUtil.addAllNotNull(refList, ReferencesSearch.search(declaration, declaration.getUseScope()).findAll());
        // The rewrites run in the reverse of the order the search returned the references.
        Collections.reverse(refList);
        for (PsiReference ref : refList) {
            PsiElement element = ref.getElement();
            // Only simple reference expressions are rewritten; any other kind of usage is left
            // unchanged.
            if (!(element instanceof ApexSimpleRefExpression))
                continue;

            ApexSimpleRefExpression refExpression = (ApexSimpleRefExpression) element;
            PsiElement top = refExpression.getParent();
            // Climbs while the parent is still an expression, so for a chain like a.b.c the result
            // is the whole chain, not just a.b.
            while (top instanceof ApexExpression
                    && top.getParent() instanceof ApexExpression) {
                top = top.getParent();
            }

            ApexExpression topExpression = top instanceof ApexExpression ? (ApexExpression) top : null;
            // A reference whose parent is not an expression has no enclosing expression to
            // rewrite, so it is skipped.
            if (topExpression == null)
                continue;

            PsiElement completed = ApexCompletionUtil.findCompletedElement(topExpression, refExpression);
            // Skips the usage when the completion utility does not return an expression.
            if (!(completed instanceof ApexExpression))
                continue;

            ApexExpression expressionToReplace = (ApexExpression) completed;
            new MakeStaticReferenceQuickFix(refExpression, declaration, expressionToReplace)
                    .applyFix(project, descriptor);
        }
    }
}
