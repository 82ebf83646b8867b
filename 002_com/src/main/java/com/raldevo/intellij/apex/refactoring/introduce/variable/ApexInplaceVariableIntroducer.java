/*
 * Specializes the in-place introducer for Apex local variables. It builds the declaration text and
 * finds the declaration statement at an editor offset, along with its type element. When every
 * occurrence is replaced, it moves the insertion point to the direct child of the nearest
 * declaration owner that contains the earliest occurrence. It also recovers the introduced
 * expression from the first declarator's initializer.
 */
package com.raldevo.intellij.apex.refactoring.introduce.variable;

import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.apex.refactoring.introduce.AbstractApexInplaceIntroducer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInplaceVariableIntroducer extends
		AbstractApexInplaceIntroducer<ApexLocalVariableDeclaration> {

	/**
	 * The localized title comes from the platform's refactoring bundle and is handed to the base
	 * class by the constructor.
	 */
	private final static String INTRODUCE_VARIABLE_TITLE = RefactoringBundle
			.message("introduce.variable.title");

	/**
	 * The primary expression may be null; occurrences and the replace-all flag are passed to the
	 * base class unchanged.
	 */
	public ApexInplaceVariableIntroducer(Project project, Editor editor,
			@Nullable ApexExpression expression,
			ApexExpression[] occurrences, boolean replaceAllOccurrences) {
		super(project, editor, expression, occurrences, replaceAllOccurrences,
				INTRODUCE_VARIABLE_TITLE);
	}

	protected String getActionName() {
		return "IntroduceVariable";
	}

	@NotNull
	@Override
	protected String getDeclarationStatementText(
			@NotNull ApexExpressionType defaultExpressionType,
			@NotNull String defaultName,
			@NotNull PsiElement expression, boolean isEntireExpressionStatement) {
		String declarationStatementText = super.getDeclarationStatementText(
				defaultExpressionType, defaultName, expression,
				isEntireExpressionStatement);
		// A newline is appended only when the expression is part of a larger statement, so the
		// declaration gets its own line; when the expression is the whole statement, the base text
		// is kept as built.
		if (!isEntireExpressionStatement) {
			declarationStatementText += "\n";
		}
		return declarationStatementText;
	}

	@Override
	@Nullable
	protected ApexLocalVariableDeclarationStatement getDeclarationStatement(
			@NotNull PsiFile file, int offset) {
		PsiElement element = PsiUtilCore.getElementAtOffset(file,
				offset);

		// Walks up from the element at the offset to an enclosing local variable declaration
		// statement; the result is null when none encloses the offset.
		ApexLocalVariableDeclarationStatement declarationStatement = IcPsiUtil
				.getParentOfType(element,
						ApexLocalVariableDeclarationStatement.class, false);

		return declarationStatement;
	}

	@Override
	@Nullable
	protected ApexLocalVariableDeclaration getDeclaration(
			@NotNull PsiFile file, int offset) {
		ApexLocalVariableDeclarationStatement declarationStatement = getDeclarationStatement(
				file, offset);

		// Yields null when no statement is found, so callers get null rather than an exception for
		// offsets outside any declaration.
		return (declarationStatement != null ? declarationStatement
				.getLocalVariableDeclaration() : null);
	}

	@Override
	@Nullable
	protected PsiElement getDeclarationTypeElement() {
		ApexLocalVariableDeclaration localVariableDeclaration = getVariable();
		// The type element is null when the base class holds no current variable.
		return (localVariableDeclaration != null ? localVariableDeclaration
				.getType() : null);
	}

	@Override
	protected int getNewDeclarationStartOffset(int defaultStartOffset,
			boolean replaceAll) {
		int newDeclarationStartOffset = defaultStartOffset;

		// Without replace-all, or with fewer than two occurrences, the default offset from the
		// base class is kept.
		if (replaceAll) {
			ApexExpression[] occurrences = getOccurrences();
			if (occurrences != null && occurrences.length > 1) {
				PsiElement commonParent = !ArrayUtil.isEmpty(occurrences) ? PsiTreeUtil
						.findCommonParent(occurrences) : null;

				/*
				 * This value can be null if the expression occurrences do not
				 * have a common parent.
				 */
				ApexDeclarationOwner newDeclarationOwner = (commonParent != null ? IcPsiUtil
						.getParentOfType(commonParent,
								ApexDeclarationOwner.class, false) : null);

				if (newDeclarationOwner != null) {
					List<ApexExpression> sortedOccurrences = new ArrayList<>(
							occurrences.length);
					// Null entries in the occurrence array are dropped before sorting.
					ContainerUtil.addAllNotNull(sortedOccurrences, occurrences);

					sortedOccurrences
							.sort((occurrence1,
									occurrence2) -> {
								Document document = myEditor.getDocument();

								int occurrence1LineNumber = document
										.getLineNumber(IcPsiUtil
												.getStartOffset(occurrence1));
								int occurrence2LineNumber = document
										.getLineNumber(IcPsiUtil
												.getStartOffset(occurrence2));

								return occurrence1LineNumber
										- occurrence2LineNumber;
							});

					ApexExpression firstOccurrence = ContainerUtil
							.getFirstItem(sortedOccurrences);

					// Climbs from the first occurrence until its parent is the owner, giving the
					// owner's direct child that contains it, such as the statement holding the
					// first use. The declaration is then inserted before that child, which
					// precedes every occurrence.
					PsiElement newDeclarationOwnerChild = firstOccurrence;
					while (newDeclarationOwnerChild != null
							&& newDeclarationOwnerChild.getParent() != newDeclarationOwner) {
						newDeclarationOwnerChild = newDeclarationOwnerChild
								.getParent();
					}
					// If the climb runs off the tree without meeting the owner, the default offset
					// stands.
					if (newDeclarationOwnerChild != null) {
						newDeclarationStartOffset = IcPsiUtil
								.getStartOffset(newDeclarationOwnerChild);
					}
				}
			}
		}

		return newDeclarationStartOffset;
	}

	@Override
	public ApexExpression restoreExpression(@NotNull PsiFile file,
			@NotNull ApexLocalVariableDeclaration localVariableDeclaration,
			@NotNull RangeMarker marker, @Nullable String expressionText) {
		// The marker and expression text are not used; the expression is the initializer of the
		// first declared variable. It is null when there are no declarators or the first has no
		// initializer.
		List<ApexVariableDeclaration> variableDeclarations = localVariableDeclaration
				.getVariableDeclarationList();

		ApexVariableDeclaration variableDeclaration = ContainerUtil
				.getFirstItem(variableDeclarations);

		ApexExpression expression = (variableDeclaration != null ? variableDeclaration
				.getExpression() : null);

		return expression;
	}

}
