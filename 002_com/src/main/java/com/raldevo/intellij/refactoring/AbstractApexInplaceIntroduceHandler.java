/*
 * Runs an in-place "introduce declaration" refactoring for an Apex expression.
 * introduceDeclarationFromExpression shows the editor's occurrence chooser and passes the user's
 * choice to an introducer that the subclass builds, which then starts the in-place template.
 * getOccurrences finds expressions that match the selected one within a scope the subclass
 * supplies, comparing their non-whitespace, non-comment leaf tokens by element type and
 * case-insensitive text. Subclasses provide both the scope and the introducer.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexInplaceIntroduceHandler<T extends ApexDeclaration>
        extends AbstractApexIntroduceHandler {

    protected AbstractApexInplaceIntroduceHandler(@NotNull String declarationType) {
        super(declarationType);
    }

    @Override
    protected void introduceDeclarationFromExpression(@NotNull Project project, @NotNull Editor editor,
                                                      @NotNull ApexExpression expression,
                                                      @NotNull ApexExpression[] occurrences) {
        // The chooser calls pass only after the user decides which occurrences to replace, so the
        // introducer is created then, with that choice in hand.
        OccurrencesChooser.simpleChooser(editor)
                .showChooser(
                        expression,
                        Arrays.asList(occurrences),
                        new Pass<OccurrencesChooser.ReplaceChoice>() {
                    @Override
                    public void pass(OccurrencesChooser.ReplaceChoice replaceChoice) {
                        final AbstractApexInplaceIntroducer<T> inplaceIntroducer =
                                getInplaceIntroducer(replaceChoice, project, editor, expression, occurrences);
                        inplaceIntroducer.startInplaceIntroduceTemplate();
                    }
                }
        );
    }

    /**
     * Builds the introducer for the chosen replacement mode; its template is started right after
     * it is returned.
     */
    protected abstract @NotNull
    AbstractApexInplaceIntroducer<T> getInplaceIntroducer(OccurrencesChooser.ReplaceChoice replaceChoice,
                                                          @NotNull Project project, @NotNull Editor editor,
                                                          @NotNull ApexExpression expression,
                                                          ApexExpression[] occurrences);

    @Override
    protected @NotNull
    ApexExpression[] getOccurrences(@NotNull PsiElement expression) {
        final PsiElement occurrenceScope = getOccurrenceScope(expression);
        // A null scope yields an empty array, which leaves out even the selected expression
        // itself.
        if (occurrenceScope == null) {
            return new ApexExpression[0];
        }

        // Keeps only childless tokens, skipping whitespace and comments, so "a+b" and "a + b" give
        // the same three-token sequence.
        final PsiElement[] expressionElements = PsiTreeUtil.collectElements(expression,
                element -> !(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment) && ArrayUtil.isEmpty(element.getChildren()));

        final PsiElement[] occurrenceElements = PsiTreeUtil.collectElements(occurrenceScope, occurrenceCandidate -> {
            // The selected expression is collected by identity, but only when it lies inside the
            // scope being walked.
            if (expression == occurrenceCandidate) {
                return true;
            }
            // Requires the exact same runtime class, so an expression whose PSI class differs
            // never matches, even if its text does.
            if (occurrenceCandidate.getClass().equals(expression.getClass())) {
                final PsiElement[] occurrenceCandidateElements = PsiTreeUtil.collectElements(occurrenceCandidate,
                        element -> !(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment) && ArrayUtil.isEmpty(element.getChildren()));
                // A differing token count rejects the candidate at once; with equal counts, tokens
                // are compared pairwise in tree order. For example, "Foo.bar" and "foo.BAR" match
                // because types agree and text differs only in case.
                if (expressionElements.length == occurrenceCandidateElements.length) {
                    // Leaf tokens must match by element type and case-insensitive text
                    for (int i = 0; i < expressionElements.length; i++) {
                        final PsiElement expressionElement = expressionElements[i];
                        final PsiElement occurrenceCandidateElement = occurrenceCandidateElements[i];

                        final IElementType expressionElementType = ApexPsiUtil.getElementType(expressionElement);
                        final IElementType occurrenceCandidateElementType = ApexPsiUtil.getElementType(occurrenceCandidateElement);
                        if (expressionElementType == occurrenceCandidateElementType) {
                            if (!StringUtil.equalsIgnoreCase(expressionElement.getText(), occurrenceCandidateElement.getText())) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        });

        // Matches keep the order in which collectElements visits the scope, and a matching nested
        // expression is collected alongside its enclosing match.
        final ApexExpression[] occurrences = new ApexExpression[occurrenceElements.length];
        for (int i = 0; i < occurrenceElements.length; i++) {
            occurrences[i] = (ApexExpression) occurrenceElements[i];
        }
        return occurrences;
    }

    /**
     * Returns the element to search for occurrences, or null if there is none.
     */
    protected abstract @Nullable
    PsiElement getOccurrenceScope(@NotNull PsiElement expression);
}
