/*
 * Drives Apex "introduce declaration" refactorings from the editor. It finds the expressions the
 * user selected, or the ones at or near the caret. It drops those that cannot become a declaration
 * and hands the chosen one to a subclass. invoke checks that the file is writable, then
 * introduceFromExpression gathers candidates through getSelectedExpressions; a single candidate
 * goes straight through, while several open a chooser. The private
 * introduceDeclarationFromExpression wraps the work in a command, rejects untyped or void-only
 * expressions, gathers occurrences and calls the abstract overload that performs the edit.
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
     * Used only as text: lower-cased in log messages and capitalized in the command name.
     */
    protected final String declarationType;

    protected AbstractApexIntroduceHandler(@NotNull final String declarationType) {
        this.declarationType = declarationType;
    }

    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {
        LOG.info("Introducing " + this.declarationType.toLowerCase() + " for project = " + project + ", file = " + file + ", dataContext = " + dataContext);

        // Stops before any edit when the file cannot be made writable; checkReadOnlyStatus does
        // the reporting itself.
        if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
            LOG.warn("File " + file.getName() + " is read-only. Skipping introduce " + this.declarationType.toLowerCase() + " refactoring.");
            return;
        }

        try {
            // A false result means no usable expression was found. It is raised as the same hint
            // exception the catch below handles, so every failure is shown to the user through one
            // error hint.
            if (!introduceFromExpression(project, editor, file)) {
                throw new CommonRefactoringUtil.RefactoringErrorHintException(RefactoringBundle.message("selected.block.should.represent.an.expression"));
            }
        } catch (CommonRefactoringUtil.RefactoringErrorHintException ex) {
            LOG.warn("Refactoring failed: " + ex.getMessage());
            CommonRefactoringUtil.showErrorHint(project, editor, ex.getMessage(), "Error", null);
        }
    }

    protected boolean introduceFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
        final List<ApexExpression> selectedExpressions = this.getSelectedExpressions(editor, file);

        if (selectedExpressions.isEmpty()) {
            return false;
        }
        // With one candidate the chooser is skipped.
        if (selectedExpressions.size() == 1) {
            final ApexExpression selectedExpression = ContainerUtil.getFirstItem(selectedExpressions);
            this.introduceDeclarationFromExpression(project, editor, selectedExpression);

            return true;
        }
        // The chooser lists candidates in the innermost-first order built by
        // getSelectedExpressions, labelled with flattened text. The choice arrives later through
        // the Pass callback, so this method returns true before anything is introduced.
        IntroduceTargetChooser.showChooser(
            editor,
            selectedExpressions,
            new Pass<ApexExpression>() {
                @Override
                public void pass(final ApexExpression expression) {
                    AbstractApexIntroduceHandler.this.introduceDeclarationFromExpression(project, editor, expression);
                }
            },
            expression -> getExpressionText((ApexExpression) expression)
        );

        return true;
    }

    @Override
    public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
        LOG.info("Introducing " + this.declarationType.toLowerCase() + " for project = " + project + ", elements = " + StringUtil.join(elements, element -> (element != null ? element.toString() : "null"), ", ") + ", dataContext = " + dataContext);
    }

    /**
     * Returns candidates ordered from innermost outward, or an empty list when nothing matches.
     * With a selection, only expressions whose range equals the selection exactly qualify. Without
     * one, it takes the expression at or beside the caret plus its chain of expression parents.
     * Type references, unresolved simple references and, unless supportsVoid, possibly-void
     * expressions are then removed.
     */
    @NotNull
    protected List<ApexExpression> getSelectedExpressions(@NotNull final Editor editor, @NotNull final PsiFile file) {
        final List<ApexExpression> selectedExpressions = new LinkedList<>();
        final SelectionModel selectionModel = editor.getSelectionModel();

        // If text is selected, use the selected expression
        if (selectionModel.hasSelection()) {
            ApexExpression selectedExpression = null;

            final int selectionStart = selectionModel.getSelectionStart();
            final int selectionEnd = selectionModel.getSelectionEnd();
			final TextRange selectedTextRange = TextRange.create(selectionStart, selectionEnd);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for expressions in text range " + selectedTextRange + ": " + selectionModel.getSelectedText());
            } else {
                LOG.info("Looking for expressions in text range " + selectedTextRange + ".");
            }
            // Climbs expression ancestors from the leaf at the selection start while they stay
            // inside the selection. The first one whose range equals the selection is taken. If an
            // ancestor grows past the selection first, nothing is found.
            PsiElement element = PsiUtilCore.getElementAtOffset(file, selectionStart);
            ApexExpression expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);

            while (expression != null && selectedTextRange.contains(expression.getTextRange())) {
                if (expression != null && selectedTextRange.equals(expression.getTextRange())) {
                    selectedExpression = expression;

                    break;
                }
                expression = ApexPsiUtil.getParentOfType(expression, ApexExpression.class, true);
            }
            if (selectedExpression != null) {
                // Nested expressions can share exactly the selected range, so all of them are
                // added, stopping at the first ancestor whose range differs.
                while (true) {
                    LOG.info("Found expression for selected text range: " + selectedExpression);
                    selectedExpressions.add(selectedExpression);
                    selectedExpression = ApexPsiUtil.getParentOfType(selectedExpression, ApexExpression.class, true);
                    if(selectedExpression == null || !selectedTextRange.equals(selectedExpression.getTextRange())) {
                        break;
                    }
                }
            }
        }
        // Otherwise, get an expression from the current (or previous) position
        else {
            final Document document = editor.getDocument();
            final CaretModel caretModel = editor.getCaretModel();
            final int currentOffset = caretModel.getOffset();
            int currentLineNumber = document.getLineNumber(currentOffset);

            PsiElement element = PsiUtilCore.getElementAtOffset(file, currentOffset);
            ApexExpression expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);

            // Consider element immediately before the caret position (i.e., left offset) if expression is null
            if (expression == null) {
                // Tries the character left of the caret, but only on the caret's own line. This
                // lets a caret placed just after an expression still pick it up, without reaching
                // back into the previous line.
                if (currentOffset > 0) {
                    final int beforeOffset = currentOffset - 1;
                    element = PsiUtilCore.getElementAtOffset(file, beforeOffset);
                    if (element != null) {
                        final int beforeLineNumber = document.getLineNumber(beforeOffset);
                        if (currentLineNumber == beforeLineNumber) {
                            expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);
                        }
                    }
                }

                // ...otherwise, consider element immediately after the caret position (i.e., right offset)
                if (expression == null) {
                    // Then tries one offset past the caret, again only on the same line. The bound
                    // keeps afterOffset inside the file text.
                    if (currentOffset < file.getTextLength() - 1) {
                        final int afterOffset = currentOffset + 1;
                        element = PsiUtilCore.getElementAtOffset(file, afterOffset);
                        if (element != null) {
                            final int afterLineNumber = document.getLineNumber(afterOffset);
                            if (currentLineNumber == afterLineNumber) {
                                expression = ApexPsiUtil.getParentOfType(element, ApexExpression.class, false);
                            }
                        }
                    }

                    // ...otherwise, check for previous element on the same line
                    if (expression == null) {
                        // Uses the last element looked up. If its nearest non-whitespace previous
                        // sibling ends on the caret line inside an expression statement, that
                        // statement's whole expression becomes the candidate.
                        final PsiElement previousSibling = ApexPsiUtil.getPreviousNonWhitespaceSibling(element);
                        if (previousSibling != null) {
                            final int previousSiblingLineNumber = document.getLineNumber(previousSibling.getTextRange().getEndOffset());
                            if (currentLineNumber == previousSiblingLineNumber) {
                                final ApexExpressionStatement expressionStatement = ApexPsiUtil.getParentOfType(previousSibling, ApexExpressionStatement.class, false);
                                if (expressionStatement != null) {
                                    expression = expressionStatement.getExpression();
                                }
                            }
                        }
                    }
                }
            }
            // Each direct parent that is itself an expression is added, so the list runs innermost
            // to outermost. The walk stops at the first expression containing parse errors; if the
            // starting expression has errors, the caret path yields nothing.
            while (expression != null && !PsiTreeUtil.hasErrorElements(expression)) {
                selectedExpressions.add(expression);

                final PsiElement parentElement = expression.getParent();
                expression = (parentElement instanceof ApexExpression) ? (ApexExpression) parentElement : null;
            }
        }
        // Remove any expressions that cannot be introduced (e.g., type references, or void expressions when unsupported)
        selectedExpressions.removeIf(expression -> {
            // A simple reference survives only if no expression sibling precedes it and at least
            // one of its declaration references resolves to a non-type declaration. A bare type
            // name, or a reference that resolves to nothing, returns true and is removed.
            if (expression instanceof ApexSimpleRefExpression) {
                final ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class);
                if (previousExpression == null) {
                    final PsiReference[] references = expression.getReferences();

                    for (final PsiReference reference : references) {
                        if (reference instanceof ApexDeclarationReference) {
                            final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
							final Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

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
            // Here an expression is dropped if any of its possible types is void, which is
            // stricter than the single-type check made later.
            if (!supportsVoid()) {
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
        return selectedExpressions;
    }

    @NotNull
    private static String getExpressionText(@Nullable final ApexExpression expression) {
        String expressionText = expression != null ? expression.getText() : "";

        // Flattens multi-line text for the chooser. Line breaks next to '.', after '[' and before
        // ']' vanish entirely, so "foo\n    .bar()" shows as "foo.bar()"; any other break and its
        // surrounding spaces become a single space.
        expressionText = expressionText.replaceAll("(?m)(\\.)\\s*\\n+\\s*", "$1");
        expressionText = expressionText.replaceAll("(?m)\\s*\\n+\\s*(\\.)", "$1");
        expressionText = expressionText.replaceAll("(?m)(\\[)\\s*\\n+\\s*", "$1");
        expressionText = expressionText.replaceAll("(?m)\\s*\\n+\\s*(])", "$1");
        expressionText = expressionText.replaceAll("(?m)\\s*\\n+\\s*", " ");

        return expressionText;
    }

    private void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression) {
        final CommandProcessor commandProcessor = CommandProcessor.getInstance();

        // Runs as one named command; for example, declarationType "VARIABLE" is lower-cased and
        // capitalized into "Extract Variable".
        commandProcessor.executeCommand(
            project,
            () -> {
                // The types are recomputed when the command runs; an expression with no known type
                // is reported as not being an expression.
                final Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);

                if (ContainerUtil.isEmpty(expressionTypes)) {
                    CommonRefactoringUtil.showErrorHint(project, editor, RefactoringBundle.message("selected.block.should.represent.an.expression"), "Error", null);

                    return;
                } else if (expressionTypes.size() == 1 &&
                    ((ApexExpressionType) ContainerUtil.getFirstItem(expressionTypes)).getDataType() == ApexDataType.VOID &&
                    !AbstractApexIntroduceHandler.this.supportsVoid()
                ) {
                    CommonRefactoringUtil.showErrorHint(project, editor, "Cannot find a statement for the selected expression.", "Error", null);

                    return;
                }
                // An expression that forms a whole statement is handled alone. Any other
                // expression gets whatever getOccurrences supplies, which by default is nothing.
                final boolean isExpressionStatement = expression.getParent() instanceof ApexExpressionStatement;
                final ApexExpression[] occurrences = isExpressionStatement ? new ApexExpression[]{expression} : AbstractApexIntroduceHandler.this.getOccurrences(expression);

                AbstractApexIntroduceHandler.this.introduceDeclarationFromExpression(project, editor, expression, occurrences);
            },
            "Extract " + StringUtil.capitalize(this.declarationType.toLowerCase()),
            null
        );
    }

    /**
     * Subclasses return true to allow void expressions, which affects both the candidate filtering
     * and the check inside the command.
     */
    protected boolean supportsVoid() {
        return false;
    }

    /**
     * By default an empty array, not even containing the expression itself, so a non-statement
     * expression reaches the subclass with no occurrences unless this is overridden.
     */
    @NotNull
    protected ApexExpression[] getOccurrences(@NotNull final PsiElement expression) {
        return new ApexExpression[0];
    }

    /**
     * Performs the actual edit inside the command started above. occurrences holds only the
     * expression when it is a whole statement, otherwise the result of getOccurrences.
     */
    protected abstract void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression, @NotNull final ApexExpression[] occurrences);
}
