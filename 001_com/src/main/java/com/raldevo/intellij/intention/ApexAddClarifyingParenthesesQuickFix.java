/*
 * Offers an intention at the caret that wraps nested binary, logical, arithmetic, shift and
 * instanceof expressions in parentheses. getUnclearExpressions finds the outermost Apex expression
 * around the caret element, or around the last leaf of its previous sibling, and collects the
 * qualifying nested expressions with parents before children. isAvailable shows the intention only
 * when the product is enabled, the element is Apex and that list is non-empty. invoke rebuilds the
 * list, reverses it, turns each entry into a smart pointer and rewrites the document one
 * expression at a time, committing after each edit.
 */
package com.raldevo.intellij.intention;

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
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexAddClarifyingParenthesesQuickFix extends BaseElementAtCaretIntentionAction {

    public ApexAddClarifyingParenthesesQuickFix() {
        setText("Add clarifying parentheses");
    }

    @Nls
    @NotNull
    public String getFamilyName() {
        return "Salesforce";
    }

    /**
     * The checks run in order, so the license check and the language check both happen before the
     * cost of getUnclearExpressions is paid.
     */
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (project == null) {
            $$$reportNull$$$0(0);
        }

        if (element == null) {
            $$$reportNull$$$0(1);
        }

        if (LicenseValidator.isProductDisabled()) {
            return false;
        } else if (!ApexLanguage.getInstance().is(element.getLanguage())) {
            return false;
        } else {
            List<ApexExpression> unclearExpressions;
            // The list is computed here only to test emptiness and is then discarded; invoke
            // computes it again for the same element.
            if (!ContainerUtil.isEmpty(unclearExpressions = getUnclearExpressions(element))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (project == null) {
            $$$reportNull$$$0(2);
        }

        if (element == null) {
            $$$reportNull$$$0(3);
        }

        List<ApexExpression> unclearExpressions;
        // An empty list leaves the document untouched.
        if (!ContainerUtil.isEmpty(unclearExpressions = getUnclearExpressions(element))) {
            // Nested expressions come after their parents, so handle them first
            Collections.reverse(unclearExpressions);
            // Pointers are taken for every target before the first edit, because each replacement
            // and commit reparses the file and would leave the raw PSI references stale.
            SmartPointerManager instance = SmartPointerManager.getInstance(project);
            List<SmartPsiElementPointer<ApexExpression>> pointers = new ArrayList(unclearExpressions.size());
            Iterator expressionIterator = unclearExpressions.iterator();

            while (expressionIterator.hasNext()) {
                ApexExpression expression = (ApexExpression) expressionIterator.next();
                pointers.add(instance.createSmartPsiElementPointer(expression));
            }

            Document document = editor.getDocument();
            Iterator pointerIterator = pointers.iterator();

            while (pointerIterator.hasNext()) {
                SmartPsiElementPointer<ApexExpression> pointerCopy;
                // Each pointer is resolved only now, after the earlier edits were committed, so
                // its element and range reflect the current text.
                ApexExpression element1 = (pointerCopy = (SmartPsiElementPointer) pointerIterator.next()).getElement();
                // For example, an expression whose text is a && b at offsets 10 to 16 is replaced
                // by (a && b), which grows the text by two characters and shifts every later
                // offset.
                String replacement = "(" + element1.getText() + ")";
                TextRange textRange = element1.getTextRange();
                document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), replacement);
                // Committing after every replacement keeps the PSI tree in step with the document;
                // without it the next pointer could resolve against the old tree, and its range
                // would not match the changed text.
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }

        }
    }

    /**
     * Never returns null: the result is an empty list when no Apex expression encloses or precedes
     * the caret element, and otherwise holds the matches in the order collectElements visits them.
     */
    @NotNull
    private static List<ApexExpression> getUnclearExpressions(@NotNull PsiElement element) {
        if (element == null) {
            $$$reportNull$$$0(4);
        }

        LinkedList list = new LinkedList();
        ApexExpression topmostParentOfType;
        if ((topmostParentOfType = (ApexExpression) PsiTreeUtil
                .getTopmostParentOfType(element, ApexExpression.class)) == null) {
            // The caret may sit just past an expression; look at the preceding sibling instead
            PsiElement prevSibling;
            PsiElement element1;
            // Covers a caret resting outside any expression: the deepest last leaf of the previous
            // sibling becomes the starting point instead, and with no previous sibling nothing is
            // found.
            if ((element1 = (prevSibling = element.getPrevSibling()) != null
                    ? PsiTreeUtil.getDeepestLast(prevSibling) : null) != null) {
                topmostParentOfType = (ApexExpression) PsiTreeUtil
                        .getTopmostParentOfType(element1, ApexExpression.class);
            } else {
                topmostParentOfType = null;
            }
        }

        if (topmostParentOfType != null) {
            PsiElement[] elements;
            // The topmost expression itself can never match, because its parent is not an
            // ApexExpression, so only expressions nested inside another expression are chosen.
            int length = (elements = PsiTreeUtil.collectElements(topmostParentOfType, element2 -> {
                if (element2 != null && (element2 instanceof ApexBinaryExpression
                        || element2 instanceof ApexLogicalExpression || element2 instanceof ApexArithmeticExpression
                        || element2 instanceof ApexLshiftExpression || element2 instanceof ApexUrshiftExpression
                        || element2 instanceof ApexRshiftExpression || element2 instanceof ApexInstanceOfExpression)) {
                    PsiElement parent;
                    // An expression directly inside an ApexSubExpression is skipped, as is one
                    // whose parent is not an ApexExpression at all.
                    if ((parent = element2.getParent()) instanceof ApexExpression
                            && !(parent instanceof ApexSubExpression)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            })).length;

            for (int i = 0; i < length; ++i) {
                PsiElement element1;
                if ((element1 = elements[i]) instanceof ApexExpression) {
                    list.add((ApexExpression) element1);
                }
            }
        }

        return list;
    }

    /**
     * Builds a message from the index and throws. Indexes 0 to 4 name the null parameter and its
     * method and raise an IllegalArgumentException; index 5 reports a null return from
     * getUnclearExpressions as an IllegalStateException. For example, index 3 reports that
     * parameter element of invoke must not be null.
     */
    private static void $$$reportNull$$$0(int index) {
        String message;
        switch (index) {
            case 5:
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        int argCount;
        switch (index) {
            case 5:
                argCount = 2;
                break;
            default:
                argCount = 3;
                break;
        }

        Object[] args = new Object[argCount];
        switch (index) {
            case 1:
            case 3:
            case 4:
                args[0] = "element";
                break;
            case 5:
                args[0] = "com/raldevo/intellij/intention/ApexAddClarifyingParenthesesQuickFix";
                break;
            default:
                args[0] = "project";
                break;
        }

        switch (index) {
            case 5:
                args[1] = "getUnclearExpressions";
                break;
            default:
                args[1] = "com/raldevo/intellij/intention/ApexAddClarifyingParenthesesQuickFix";
                break;
        }

        switch (index) {
            case 2:
            case 3:
                args[2] = "invoke";
                break;
            case 4:
                args[2] = "getUnclearExpressions";
                break;
            case 5:
                break;
            default:
                args[2] = "isAvailable";
                break;
        }

        String formatted = String.format(message, args);
        RuntimeException exception;
        switch (index) {
            case 5:
                exception = new IllegalStateException(formatted);
                break;
            default:
                exception = new IllegalArgumentException(formatted);
                break;
        }

        throw exception;
    }
}
