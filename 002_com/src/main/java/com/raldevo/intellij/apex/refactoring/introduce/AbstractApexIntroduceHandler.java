/*
 * Implements the shared flow for Apex introduce refactorings. invoke checks that the file can be
 * written, then introduceFromExpression gathers candidate expressions from the selection or caret
 * through getSelectedExpressions. A single candidate goes straight to
 * introduceDeclarationFromExpression. Several are offered in IntroduceTargetChooser, labelled by
 * getExpressionText. Inside one command, the final method rejects untyped or void-only expressions
 * unless supportsVoid allows them, collects occurrences, and hands off to the abstract subclass
 * hook.
 */
package com.raldevo.intellij.apex.refactoring.introduce;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexIntroduceHandler implements RefactoringActionHandler {
	private static final Logger LOG = Logger.getInstance(AbstractApexIntroduceHandler.class);

	/**
	 * Lowercased for log text and capitalized for the command name, so "VARIABLE" gives the undo
	 * entry "Extract Variable".
	 */
	protected final String declarationType;

	protected AbstractApexIntroduceHandler(@NotNull String declarationType) {
		this.declarationType = declarationType;
	}

	@Override
	public void invoke(@NotNull final Project project, Editor editor, PsiFile file, DataContext dataContext) {
		LOG.info("Introducing " + declarationType.toLowerCase() +
				" for project = " + project + ", file = " + file + ", dataContext = " + dataContext);

		// Stops before any PSI change when the file cannot be made writable.
		if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) {
			LOG.warn("File " + file.getName() + " is read-only. Skipping introduce " + declarationType.toLowerCase() + " refactoring.");
			return;
		}

		try {
			// A false result means no candidate expression was found; raising the same exception
			// type lets one catch block show every hint.
			if (!introduceFromExpression(project, editor, file)) {
				throw new CommonRefactoringUtil.RefactoringErrorHintException(RefactoringBundle.message("selected.block.should.represent.an.expression"));
			}
		} catch (CommonRefactoringUtil.RefactoringErrorHintException e) {
			LOG.warn("Refactoring failed: " + e.getMessage());
			CommonRefactoringUtil.showErrorHint(project, editor, e.getMessage(), "Error", null);
		}
	}

	protected boolean introduceFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull PsiFile file) {
		List<ApexExpression> expressions = getSelectedExpressions(editor, file);

		if (expressions.isEmpty()) {
			return false;
		} else if (expressions.size() == 1) {
			introduceDeclarationFromExpression(project, editor, ContainerUtil.getFirstItem(expressions));
		} else {
			// The chooser returns at once, so true is returned before the user picks; the
			// declaration is made later in the callback.
			IntroduceTargetChooser.showChooser(editor, expressions,
					new Pass<ApexExpression>() {
						@Override
						public void pass(ApexExpression expression) {
							introduceDeclarationFromExpression(project, editor, expression);
						}
					},
					expression -> getExpressionText(expression));
		}

		return true;
	}

	/**
	 * This entry point only logs; nothing is introduced from an element array.
	 */
	@Override
	public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
		LOG.info("Introducing " + declarationType.toLowerCase() +
				" for project = " + project + ", elements = " + StringUtil.join(elements, element -> (element != null ) ? element.toString() : "null", ", ") + ", dataContext = " + dataContext);
	}

	@NotNull
	protected List<ApexExpression> getSelectedExpressions(@NotNull Editor editor, @NotNull PsiFile file) {
		List<ApexExpression> expressions = new LinkedList<>();

		SelectionModel selectionModel = editor.getSelectionModel();
		// With a selection, only expressions whose range equals the selection exactly are
		// returned.
		if (selectionModel.hasSelection()) {
			ApexExpression expression = null;

			int selectionStart = selectionModel.getSelectionStart();
			TextRange selectionRange = TextRange.create(selectionStart, selectionModel.getSelectionEnd());
			if (LOG.isDebugEnabled()) {
				LOG.debug("Looking for expressions in text range " + selectionRange + ": " + selectionModel.getSelectedText());
			} else {
				LOG.info("Looking for expressions in text range " + selectionRange + ".");
			}

			// Walk up from the selection start to find an expression that exactly matches the selection
			PsiElement element = PsiUtilCore.getElementAtOffset(file, selectionStart);
			ApexExpression candidate = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
			// Walks outward while the candidate fits inside the selection. For a selection of
			// [10,20), a candidate [12,15) climbs, a parent [10,20) matches, and a parent [8,25)
			// ends the loop with nothing found.
			while (candidate != null && selectionRange.contains(candidate.getTextRange())) {
				if (candidate != null && selectionRange.equals(candidate.getTextRange())) {
					expression = candidate;
					break;
				}
				candidate = IcPsiUtil.getParentOfType(candidate, ApexExpression.class, true);
			}

			if (expression != null) {
				// Adds the match and then each ancestor with the identical range, innermost first,
				// stopping at the first ancestor whose range differs.
				while (true) {
					LOG.info("Found expression for selected text range: " + expression);
					expressions.add(expression);
					expression = IcPsiUtil.getParentOfType(expression, ApexExpression.class, true);
					if (expression == null || !selectionRange.equals(expression.getTextRange())) {
						break;
					}
				}
			}
		} else {
			// Without a selection, the caret offset is tried first, then one character before it,
			// then one after; a neighbour counts only if it lies on the caret's line.
			Document document = editor.getDocument();
			final int caretOffset = editor.getCaretModel().getOffset();
			final int caratLine = document.getLineNumber(caretOffset);
			PsiElement element = PsiUtilCore.getElementAtOffset(file, caretOffset);
			ApexExpression expression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);

			// The offset guards keep the probes inside the text, avoiding offset -1 and the last
			// index.
			if (expression == null && caretOffset > 0) {
				element = PsiUtilCore.getElementAtOffset(file, caretOffset - 1);
				if (element != null && caratLine == document.getLineNumber(caretOffset - 1)) {
					expression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
				}
			}
			if (expression == null && caretOffset < file.getTextLength() - 1) {
				element = PsiUtilCore.getElementAtOffset(file, caretOffset + 1);
				if (element != null && caratLine == document.getLineNumber(caretOffset + 1)) {
					expression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
				}
			}
			// Falls back to the nearest preceding non-whitespace sibling of the last probed
			// element when that sibling ends on the caret line, taking the whole expression of its
			// enclosing statement.
			if (expression == null) {
				ApexExpressionStatement expressionStatement;
				PsiElement previousSibling = IcPsiUtil.getPreviousNonWhitespaceSibling(element);
				if (previousSibling != null && caratLine == document.getLineNumber(previousSibling.getTextRange().getEndOffset()) && null != (expressionStatement = IcPsiUtil.getParentOfType(previousSibling, ApexExpressionStatement.class, false))) {
					expression = expressionStatement.getExpression();
				}
			}

			// Climbs to the outermost enclosing expression but never from an assignment's
			// right-hand side into the assignment. If x = y + 1 parses that way, a caret on y
			// stops at y + 1, while a caret on x reaches the whole assignment.
			while (expression != null && expression.getParent() instanceof ApexExpression
					&& (!(expression.getParent() instanceof ApexAssignmentExpression) || expression == ((ApexAssignmentExpression)expression.getParent()).getLhsExpression())) {
				expression = (ApexExpression) expression.getParent();
			}

			if (expression != null) {
				// Keeps only sub-expressions that start at the outermost expression's offset and
				// have no parse errors, so for a.b.c only expressions beginning at a remain.
				final int expressionOffset = expression.getTextRange().getStartOffset();
				Collection<ApexExpression> expressionCollection = PsiTreeUtil.collectElementsOfType(expression, ApexExpression.class);

				expressionCollection.removeIf(e -> e.getTextRange().getStartOffset() > expressionOffset || PsiTreeUtil.hasErrorElements(e));
				expressions.addAll(expressionCollection);
			}
		}

		// Shortest first, so the chooser lists inner expressions before outer ones; the util call
		// then filters the list, told to exclude void expressions when supportsVoid is false.
		expressions.sort(Comparator.comparingInt(PsiElement::getTextLength));
		ApexExpressionUtil.removeExpressionFragments(expressions, !supportsVoid());

		return expressions;
	}

	@NotNull
	private static String getExpressionText(@Nullable ApexExpression expression) {
		// Builds a one-line chooser label: line breaks next to dots and brackets vanish, and other
		// breaks become one space, so "foo\n    .bar(\n  x)" becomes "foo.bar( x)".
		String expressionText = expression != null ? expression.getText() : "";
		return expressionText.replaceAll("(?m)(\\.)\\s*\\n+\\s*", "$1")
				.replaceAll("(?m)\\s*\\n+\\s*(\\.)", "$1")
				.replaceAll("(?m)(\\[)\\s*\\n+\\s*", "$1")
				.replaceAll("(?m)\\s*\\n+\\s*(])", "$1")
				.replaceAll("(?m)\\s*\\n+\\s*", " ");
	}

	final void introduceDeclarationFromExpression(@NotNull final Project project, @NotNull final Editor editor, @NotNull final ApexExpression expression) {
		// Wrapping the whole edit in a named command makes it one undo step.
		CommandProcessor.getInstance().executeCommand(project, () -> {
			Set<ApexExpressionType> types = ApexExpressionUtil.getExpressionTypes(expression);

			// An expression with no resolvable type cannot be introduced.
			if (ContainerUtil.isEmpty(types)) {
				CommonRefactoringUtil.showErrorHint(project, editor,
						RefactoringBundle.message("selected.block.should.represent.an.expression"),
						"Error", null);
				return;
			} else if (types.size() == 1
					&& ContainerUtil.getFirstItem(types).getDataType() == ApexDataType.VOID
					&& !supportsVoid()) {
				CommonRefactoringUtil.showErrorHint(project, editor,
						"Cannot find a statement for the selected expression.",
						"Error", null);
				return;
			}

			ApexExpression[] occurrences;
			// An expression that forms a whole statement is handled alone; any other expression
			// gets the occurrences from getOccurrences.
			if (expression.getParent() instanceof ApexExpressionStatement) {
				occurrences = new ApexExpression[] { expression };
			} else {
				occurrences = getOccurrences(expression);
			}

			introduceDeclarationFromExpression(project, editor, expression, occurrences);

		}, "Extract " + StringUtil.capitalize(declarationType.toLowerCase()), null);
	}

	/**
	 * Controls both the void filtering in getSelectedExpressions and the void rejection in the
	 * command.
	 */
	protected boolean supportsVoid() {
		return false;
	}

	/**
	 * The default finds no occurrences, so only the chosen expression is passed on unless a
	 * subclass overrides this.
	 */
	@NotNull
	protected ApexExpression[] getOccurrences(@NotNull PsiElement context) {
		return new ApexExpression[0];
	}

	/**
	 * Performs the actual edit; it is called inside the command started above, with occurrences
	 * either the lone statement expression or the getOccurrences result.
	 */
	protected abstract void introduceDeclarationFromExpression(@NotNull Project project, @NotNull Editor editor, @NotNull ApexExpression expression, @NotNull ApexExpression[] occurrences);
}
