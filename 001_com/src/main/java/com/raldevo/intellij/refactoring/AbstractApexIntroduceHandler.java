/*
 * Drives an introduce-declaration refactoring for Apex code from the editor. invoke checks that
 * the file is writable, then collects candidate expressions from the selection or the caret. It
 * refactors a single candidate at once, or shows a chooser labelled with flattened text when there
 * are several. The chosen expression is checked for a known, non-void type inside an undoable
 * command, then handed with its occurrences to the subclass's abstract
 * introduceDeclarationFromExpression. Subclasses set the kind word used in logs and the command
 * name, and may override supportsVoid and getOccurrences.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexIntroduceHandler implements RefactoringActionHandler {

    private static final Logger LOG = Logger.getInstance(AbstractApexIntroduceHandler.class);

    /**
     * Kind of declaration being introduced; it is lower-cased in log text and capitalized in the
     * command name, so "VARIABLE" becomes "Extract Variable".
     */
    protected final String declarationType;

    protected AbstractApexIntroduceHandler(@NotNull final String declarationType) {
        this.declarationType = declarationType;
    }

    /**
     * Editor entry point: a read-only file ends the refactoring with only a warning log. When no
     * candidate is found, the error hint exception is raised and caught right here, so the user
     * sees the message as an editor hint rather than a propagated error.
     */
    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {

        LOG.info("Introducing " + declarationType.toLowerCase() + " for project = " + project + ", file = " + file
                + ", dataContext = " + dataContext);

        if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
            LOG.warn("File " + file.getName() + " is read-only. Skipping introduce " + declarationType.toLowerCase() + " refactoring.");
            return;
        }

        try {
            if (!introduceFromExpression(project, editor, file)) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(RefactoringBundle.message("selected.block.should.represent.an.expression"));
            }
        } catch (final CommonRefactoringUtil.RefactoringErrorHintException e) {
            LOG.warn("Refactoring failed: " + e.getMessage());
            CommonRefactoringUtil.showErrorHint(project, editor, e.getMessage(), "Error", null);
        }
    }

    /**
     * Returns false only when no candidate remains after filtering. With one candidate it
     * refactors at once; with several it shows a chooser whose entries are labelled by
     * getExpressionText, and the refactoring then runs from the chooser callback after this method
     * has already returned true.
     */
    protected boolean introduceFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
        final List<ApexExpression> expressions;
        if ((expressions = getSelectedExpressions(editor, file)).isEmpty()) {
            return false;
        }
        if (expressions.size() == 1) {
            introduceDeclarationFromExpression(project, editor, ContainerUtil.getFirstItem(expressions));
            return true;
        }
        IntroduceTargetChooser.showChooser(editor, expressions, new Pass<ApexExpression>() {

            @Override
            public void pass(ApexExpression selectedExpression) {
                introduceDeclarationFromExpression(project, editor, selectedExpression);
            }
        }, element -> getExpressionText((ApexExpression) element));
        return true;
    }

    /**
     * Element-based entry point only logs the elements, printing null entries as "null"; it
     * performs no refactoring.
     */
    @Override
    public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
        LOG.info("Introducing " + declarationType.toLowerCase() + " for project = " + project + ", elements = "
                + StringUtil.join(elements, element -> element != null ? element.toString() : "null", ", ")
                + ", dataContext = " + dataContext);
    }

    /**
     * Builds candidates ordered from innermost to outermost, then drops unwanted ones with the
     * filter at the end; the result may be empty but is never null.
     */
    @NotNull
    protected List<ApexExpression> getSelectedExpressions(@NotNull final Editor editor, @NotNull final PsiFile file) {

        final List<ApexExpression> expressions = new LinkedList<>();

        final SelectionModel selection;
        if ((selection = editor.getSelectionModel()).hasSelection()) {

            final int selectionStart = selection.getSelectionStart();
            final TextRange selectionRange = TextRange.create(selectionStart, selection.getSelectionEnd());

            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for expressions in text range " + selectionRange + ": " + selection.getSelectedText());
            } else {
                LOG.info("Looking for expressions in text range " + selectionRange + ".");
            }

            // Starts at the element under the selection start and climbs enclosing expressions
            // while they stay inside the selection, collecting only those whose range equals the
            // selection exactly; nested expressions sharing that same range are all added before
            // the loop stops. For a selection 10-15, an expression at 10-12 is skipped, a parent
            // at 10-15 is added, and a grandparent at 8-20 ends the search.
            final PsiElement element = PsiUtilCore.getElementAtOffset(file, selectionStart);
            ApexExpression expr = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);

            while (expr != null && selectionRange.contains(expr.getTextRange())) {

                if (expr != null && selectionRange.equals(expr.getTextRange())) {
                    do {
                        LOG.info("Found expression for selected text range: " + expr);
                        expressions.add(expr);
                    } while ((expr = ApexPsiUtil.getParentOfType(expr, ApexExpression.class, true)) != null
                            && selectionRange.equals(expr.getTextRange()));

                    break;
                }
                expr = ApexPsiUtil.getParentOfType(expr, ApexExpression.class, true);

            }

            // TODO add partial selection support
        } else {

            // Without a selection, the caret is tried first, then the character before it, then
            // the character after it, and finally the statement just before it. Each fallback
            // counts only when the found position lies on the caret's own line.
            final Document document = editor.getDocument();
            final CaretModel caretModel = editor.getCaretModel();

            final int caretOffset = caretModel.getOffset();
            final int caretLine = document.getLineNumber(caretOffset);

            PsiElement element;

            ApexExpression expression = null;

            // The caret position is checked for an enclosing expression first.
            element = PsiUtilCore.getElementAtOffset(file, caretOffset);
            expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);

            if (expression == null) {

                // The enclosed expression might have not been found
                // if the caret is at the end of the line
                // -> Check the line backwards
                if (caretOffset > 0) {
                    // Covers a caret sitting just past an expression, such as at a line end, by
                    // probing one character to the left, provided that character is still on the
                    // caret line.
                    final int previousOffset = caretOffset - 1;
                    element = PsiUtilCore.getElementAtOffset(file, previousOffset);
                    if (element != null
                            && caretLine == document.getLineNumber(previousOffset)) {

                        expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);
                    }
                }

                if (expression == null) {

                    // The position is checked for the next element on the same line
                    if (caretOffset < file.getTextLength() - 1) {
                        // The bound check above keeps nextOffset inside the text: for a
                        // 100-character file the caret must be at 98 or less, so nextOffset is at
                        // most 99.
                        final int nextOffset = caretOffset + 1;
                        element = PsiUtilCore.getElementAtOffset(file, nextOffset);

                        if (element != null
                                && caretLine == document.getLineNumber(nextOffset)) {

                            expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);
                        }
                    }

                    // The previous statement on the same line is checked last
                    if (expression == null) {
                        // Anchors on the element from the most recent lookup above. Its previous
                        // non-whitespace sibling must end on the caret line, and then the whole
                        // expression of its enclosing expression statement becomes the candidate.
                        element = ApexPsiUtil.getPreviousNonWhitespaceSibling(element);

                        if (element != null
                                && caretLine == document.getLineNumber(element.getTextRange().getEndOffset())) {

                            final ApexExpressionStatement statement = ApexPsiUtil.getParentOfType(element, ApexExpressionStatement.class, false);
                            if (statement != null) {
                                expression = statement.getExpression();
                            }
                        }
                    }
                }
            }

            // Collect the expression and its directly enclosing expressions
            while (expression != null && !PsiTreeUtil.hasErrorElements(expression)) {
                // Climbs direct expression parents only; the chain stops at the first
                // non-expression parent, or at an expression containing parse errors, which is
                // itself not added because the check runs before each add.
                expressions.add(expression);
                final PsiElement parent = expression.getParent();
                expression = parent instanceof ApexExpression ? (ApexExpression) parent : null;
            }
        }

        // A simple reference is kept only when it has no earlier expression sibling and some
        // declaration reference resolves to at least one non-type declaration. So a reference
        // naming only a class is dropped, while one naming a local variable stays.
        expressions.removeIf(expression -> {
            if (expression instanceof ApexSimpleRefExpression) {
                // Simple references are kept only if they resolve to something other than a type
                if (PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class) == null) {
                    for (final PsiReference reference : expression.getReferences()) {
                        if (reference instanceof ApexDeclarationReference) {
                            final Collection<? extends ApexDeclaration> declarations = ((ApexDeclarationReference) reference).getDeclarations();
                            if (!ContainerUtil.isEmpty(declarations)) {
                                for (final ApexDeclaration declaration : declarations) {
                                    if (!(declaration instanceof ApexTypeDeclaration)) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }

            // Filter out expressions of type "void"
            if (!supportsVoid()) {
                // When void is unsupported, a candidate with VOID among its possible types is
                // removed, even if other types are also possible.
                final Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    for (final ApexExpressionType expressionType : expressionTypes) {
                        if (expressionType.getDataType() == ApexDataType.VOID) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });

        return expressions;
    }

    /**
     * Flattens expression text to one line for chooser labels. Line breaks next to a dot or
     * bracket vanish, and any other run of breaks with surrounding spaces becomes one space, so
     * "a\n   .b(x,\n y)" becomes "a.b(x, y)"; null gives an empty string.
     */
    @NotNull
    private static String getExpressionText(@Nullable final ApexExpression expr) {
        final String text = expr != null ? expr.getText() : "";
        // reformat multi-line expressions
        return text.replaceAll("(?m)(\\.)\\s*\\n+\\s*", "$1")
                .replaceAll("(?m)\\s*\\n+\\s*(\\.)", "$1")
                .replaceAll("(?m)(\\[)\\s*\\n+\\s*", "$1")
                .replaceAll("(?m)\\s*\\n+\\s*(])", "$1")
                .replaceAll("(?m)\\s*\\n+\\s*", " ");
    }

    /**
     * Runs inside a named command so the edit is one undoable step. It stops with an error hint
     * when no type is known, or when the only type is VOID and void is unsupported; a mix of VOID
     * and other types passes. An expression whose parent is an expression statement is passed as
     * its sole occurrence; otherwise getOccurrences supplies them.
     */
    final void introduceDeclarationFromExpression(@NotNull final Project project,
                                                  @NotNull final Editor editor, @NotNull final ApexExpression expression) {

        CommandProcessor.getInstance().executeCommand(project, () -> {
            Set<ApexExpressionType> expressionTypes;
            if (ContainerUtil.isEmpty(expressionTypes = ApexExpressionUtil.getExpressionTypes(expression))) {
                CommonRefactoringUtil.showErrorHint(project, editor, RefactoringBundle.message("selected.block.should.represent.an.expression"),
                    "Error", null);
                return;
            }
            if (expressionTypes.size() == 1 && ContainerUtil.getFirstItem(expressionTypes).getDataType() == ApexDataType.VOID && !this.supportsVoid()) {
                CommonRefactoringUtil.showErrorHint(project, editor, "Cannot find a statement for the selected expression.", "Error", null);
                return;
            }
            final boolean replaceAll = expression.getParent() instanceof ApexExpressionStatement;
            final ApexExpression finalExpression = expression;
            final ApexExpression[] expressions = replaceAll ? new ApexExpression[] {finalExpression} : this.getOccurrences(finalExpression);
            introduceDeclarationFromExpression(project, editor, expression, expressions);
        }, "Extract " + StringUtil.capitalize(declarationType.toLowerCase()), null);

    }

    /**
     * Default false makes both the candidate filter and the final check in the command reject void
     * expressions; a subclass returns true to allow them.
     */
    protected boolean supportsVoid() {
        return false;
    }

    /**
     * Default returns an empty array, so a non-statement expression reaches the abstract method
     * with no occurrences unless a subclass overrides this.
     */
    @NotNull
    protected ApexExpression[] getOccurrences(@NotNull final PsiElement expression) {
        return new ApexExpression[0];
    }

    /**
     * Performs the declaration edit inside the command started above. Occurrences may be empty, or
     * hold only the expression itself when it forms a whole statement.
     */
    protected abstract void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor,
                                                               @NotNull final ApexExpression expression, @NotNull final ApexExpression[] occurrences);
}
