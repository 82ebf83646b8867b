/*
 * Provides the shared flow for in-place introduce refactorings on Apex expressions, with
 * subclasses supplying the search scope and the introducer. introduceDeclarationFromExpression
 * shows an occurrence chooser and passes the user's choice to the subclass-built introducer, which
 * starts the in-place template. getOccurrences searches the subclass's scope for elements that
 * match the given element structurally. A match has the same class and the same run of
 * non-whitespace, non-comment leaves, with equal element types and text that is equal ignoring
 * case.
 */
package com.raldevo.intellij.apex.refactoring.introduce;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base handler for in-place introduce refactorings.
 */
public abstract class AbstractApexInplaceIntroduceHandler<T extends ApexDeclaration> extends AbstractApexIntroduceHandler {

    /**
     * The declaration type is handed unchanged to the base handler.
     */
    protected AbstractApexInplaceIntroduceHandler(@NotNull String declarationType) {
        super(declarationType);
    }

    @Override
    protected void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression, @NotNull final ApexExpression[] occurrences) {
        // The callback runs only once the user picks a replace choice, so no introducer is built
        // if the chooser is dismissed.
        OccurrencesChooser
                .simpleChooser(editor)
                .showChooser(expression, Arrays.asList(occurrences), new Pass<OccurrencesChooser.ReplaceChoice>() {

                    @Override
                    public void pass(OccurrencesChooser.ReplaceChoice replaceChoice) {
                        // A fresh introducer is built for each choice, using the final parameters
                        // captured by the anonymous class.
                        getInplaceIntroducer(replaceChoice, project, editor, expression, occurrences)
                                .startInplaceIntroduceTemplate();
                    }
                });
    }

    /**
     * Returns a new instance of an AbstractApexInplaceIntroducer for the given element type. All subclass responsibility.
     */
    @NotNull
    protected abstract AbstractApexInplaceIntroducer<T> getInplaceIntroducer(OccurrencesChooser.ReplaceChoice replaceChoice, @NotNull Project project, @NotNull Editor editor, @NotNull ApexExpression expression, ApexExpression[] occurrences);

    @Override
    @NotNull
    protected ApexExpression[] getOccurrences(@NotNull final PsiElement element) {
        PsiElement scope = getOccurrenceScope(element);

        // With no scope, not even the original element is returned.
        if (scope == null) {
            return new ApexExpression[0];
        }

        // This leaf signature of the original ignores whitespace and comments, so occurrences that
        // differ only in formatting or comments still match.
        final PsiElement[] original = PsiTreeUtil.collectElements(element, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement psiElement) {
                return !(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && IcPsiUtil.isLeaf(psiElement);
            }
        });

        final PsiElement[] occurrences = PsiTreeUtil.collectElements(scope, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement candidate) {
                // The original is matched here only when it lies inside the scope that was
                // searched.
                if (element == candidate) return true; // the original element is always an occurrence

                // same class and same leaves (types and case-insensitive text)
                if (candidate.getClass().equals(element.getClass())) {
                    // For example, "a + B" and "A+b" both yield the leaves a, +, B and A, +, b,
                    // with the same types and text equal ignoring case, so they match.
                    final PsiElement[] candidateChildren = PsiTreeUtil.collectElements(candidate, new PsiElementFilter() {
                        @Override
                        public boolean isAccepted(PsiElement psiElement) {
                            return !(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && IcPsiUtil.isLeaf(psiElement);
                        }
                    });

                    // A different leaf count rejects the candidate without comparing any leaves.
                    if (original.length == candidateChildren.length) {
                        for (int i = 0; i < original.length; i++) {
                            final PsiElement o = original[i];
                            final PsiElement c = candidateChildren[i];
                            if (IcPsiUtil.getElementType(o) != IcPsiUtil.getElementType(c) || !StringUtil.equalsIgnoreCase(o.getText(), c.getText())) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
                // Elements of any other class are rejected even if their text is identical.
                return false;
            }
        });

        // By here we had collected all potential occurrences.
        final ApexExpression[] potentials = new ApexExpression[occurrences.length];
        for (int i = 0; i < occurrences.length; i++) {
            // The cast depends on every accepted element sharing the original element's class.
            potentials[i] = (ApexExpression) occurrences[i];
        }

        // Occurrences keep the order in which collectElements visited them within the scope.
        return potentials;
    }

    /**
     * Returns an element befitting as the scope for looking for occurrences of the given element. All subclass responsibility.
     */
    @Nullable
    protected abstract PsiElement getOccurrenceScope(@NotNull PsiElement element);
}
