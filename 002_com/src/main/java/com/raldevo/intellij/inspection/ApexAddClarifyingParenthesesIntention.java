/*
 * Offers an editor intention that wraps nested operator expressions in parentheses.
 * getUnclearExpressions finds the outermost Apex expression at the caret, falling back to the
 * previous sibling's last leaf, and collects every binary, logical, arithmetic, shift or
 * instanceof expression whose parent is another expression other than an ApexSubExpression.
 * isAvailable shows the action only when that list is non-empty and the product is enabled. invoke
 * builds the same list again, reverses it and edits the document one expression at a time,
 * committing after each edit.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArithmeticExpression;
import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.psi.ApexLogicalExpression;
import com.raldevo.intellij.psi.ApexLshiftExpression;
import com.raldevo.intellij.psi.ApexRshiftExpression;
import com.raldevo.intellij.psi.ApexSubExpression;
import com.raldevo.intellij.psi.ApexUrshiftExpression;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexAddClarifyingParenthesesIntention extends BaseElementAtCaretIntentionAction {
    public ApexAddClarifyingParenthesesIntention() {
        setText("Add clarifying parentheses");
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Salesforce";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Elements from other languages in the same file are ignored, so the action never appears
        // outside Apex code.
        if (!ApexLanguage.getInstance().is(element.getLanguage())) {
            return false;
        }

        List<ApexExpression> unclearExpressions = getUnclearExpressions(element);
        return !ContainerUtil.isEmpty(unclearExpressions);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        List<ApexExpression> unclearExpressions = getUnclearExpressions(element);
        if (!ContainerUtil.isEmpty(unclearExpressions)) {
            // Wrap the innermost expressions first
            Collections.reverse(unclearExpressions);

            // Each replaceString plus commit reparses the file and can invalidate plain PSI
            // references, so every target is pinned by a smart pointer before any edit is made.
            SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(project);
            List<SmartPsiElementPointer<ApexExpression>> unclearExpressionRefs = new ArrayList<>(unclearExpressions.size());
            for (ApexExpression unclearExpression : unclearExpressions) {
                SmartPsiElementPointer<ApexExpression> unclearExpressionRef =
                        smartPointerManager.createSmartPsiElementPointer(unclearExpression);
                unclearExpressionRefs.add(unclearExpressionRef);
            }

            Document document = editor.getDocument();
            for (SmartPsiElementPointer<ApexExpression> unclearExpressionRef : unclearExpressionRefs) {
                ApexExpression unclearExpression = unclearExpressionRef.getElement();
                // The expression's current text is wrapped as it stands, e.g. a && b becomes (a &&
                // b); inner expressions already wrapped earlier in the loop keep their parentheses
                // inside this text.
                String replacementText = '(' + unclearExpression.getText() + ')';
                TextRange textRange = unclearExpression.getTextRange();
                document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), replacementText);
                // Committing resyncs the PSI with the document, so the next pointer resolves to an
                // element whose text and range reflect the parentheses just inserted.
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }
        }
    }

    @NotNull
    private static List<ApexExpression> getUnclearExpressions(@NotNull PsiElement element) {
        List<ApexExpression> unclearExpressions = new LinkedList<>();

        // Starting from the outermost expression means every unclear expression in the whole
        // statement is wrapped, not only the one under the caret.
        ApexExpression topmostExpression = PsiTreeUtil.getTopmostParentOfType(element, ApexExpression.class);
        if (topmostExpression == null) {
            // If we couldn't find the topmost parent for the caret offset, then the caret is likely at
            // the end of a line, so let's look at the sibling to get the previous element and see if
            // we're in some unclear expressions

            PsiElement prevSibling = element.getPrevSibling();
            // The deepest last leaf of the previous sibling is the token just before the caret,
            // which still sits inside the expression when the caret follows it.
            PsiElement deepestPrevSibling = prevSibling != null ? PsiTreeUtil.getDeepestLast(prevSibling) : null;

            topmostExpression = deepestPrevSibling != null ? PsiTreeUtil.getTopmostParentOfType(deepestPrevSibling, ApexExpression.class) : null;
        }

        if (topmostExpression != null) {
            // collectElements walks the tree parent-first and tests the root too, so the array
            // lists outer expressions before the ones nested in them; invoke relies on this order
            // when it reverses the list.
            PsiElement[] collectedUnclearExpressions = PsiTreeUtil.collectElements(topmostExpression, unclearExpressionCandidate -> {
                if (unclearExpressionCandidate != null &&
                        (unclearExpressionCandidate instanceof ApexBinaryExpression ||
                                unclearExpressionCandidate instanceof ApexLogicalExpression ||
                                unclearExpressionCandidate instanceof ApexArithmeticExpression ||
                                unclearExpressionCandidate instanceof ApexLshiftExpression ||
                                unclearExpressionCandidate instanceof ApexUrshiftExpression ||
                                unclearExpressionCandidate instanceof ApexRshiftExpression ||
                                unclearExpressionCandidate instanceof ApexInstanceOfExpression)) {
                    PsiElement parent = unclearExpressionCandidate.getParent();
                    // An operator expression counts as unclear only when it is an operand of
                    // another expression; the outermost one, whose parent is not an expression,
                    // and one directly under an ApexSubExpression are left unwrapped.
                    return parent instanceof ApexExpression && !(parent instanceof ApexSubExpression);
                }
                return false;
            });

            for (PsiElement collectedUnclearExpression : collectedUnclearExpressions) {
                // The filter only accepts ApexExpression subtypes, so this check serves the cast
                // into the typed list.
                if (collectedUnclearExpression instanceof ApexExpression) {
                    unclearExpressions.add((ApexExpression) collectedUnclearExpression);
                }
            }
        }
        return unclearExpressions;
    }
}
