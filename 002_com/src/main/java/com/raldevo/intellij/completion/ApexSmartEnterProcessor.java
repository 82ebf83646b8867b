/*
 * Smart Enter handler for Apex. It appends a semicolon to the statement at the caret when the
 * statement's last meaningful element is not already one. It also closes a string literal left
 * open in an error element with "';". Both edits run inside write actions on the editor document.
 * The method returns false whatever it inserted.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSmartEnterProcessor extends SmartEnterProcessor {
	@Override
	public boolean process(@NotNull final Project project, @NotNull final Editor editor,
	                       @NotNull final PsiFile file) {
		final int offset = editor.getCaretModel().getOffset();

		// findElementAt yields null when the caret sits at the end of the file, so the element
		// just before the caret is tried instead.
		PsiElement currentElement = file.findElementAt(offset);
		if (currentElement == null) {
			currentElement = file.findElementAt(offset - 1);
		}

		// Skip back over any whitespace
		while (currentElement instanceof PsiWhiteSpace) {
			// The walk stops at the first non-whitespace sibling, or at null if none exists.
			currentElement = currentElement.getPrevSibling();
		}

		if (currentElement != null) {
			PsiErrorElement errorElement =
					PsiTreeUtil.getNextSiblingOfType(currentElement, PsiErrorElement.class);
			ApexStatement statement = ApexPsiUtil.getParentOfType(currentElement, ApexStatement.class, false);
			if (statement != null) {
				// An error element after the caret element that starts before the statement ends
				// is treated as the statement's tail. Otherwise the statement's last child is
				// used.
				PsiElement lastElement =
						(errorElement != null &&
								errorElement.getTextRange().getStartOffset() < statement.getTextRange().getEndOffset()) ?
								errorElement : statement.getLastChild();

				// Skip back over any error elements, whitespace and comments
				while (lastElement instanceof PsiErrorElement || lastElement instanceof PsiWhiteSpace ||
						lastElement instanceof PsiComment) {
					// Trailing errors, whitespace and comments are skipped so that a semicolon
					// followed by a comment still counts as terminated.
					lastElement = lastElement.getPrevSibling();
				}

				IElementType lastElementType = ApexPsiUtil.getElementType(lastElement);
				if (lastElementType != ApexTypes.SEMICOLON) {
					final PsiElement companionElement = lastElement;
					ApplicationManager.getApplication().runWriteAction(() -> {
						int insertPoint = companionElement.getTextRange().getEndOffset();
						Document document = editor.getDocument();
						// No text is inserted when the element ends exactly at the end of the
						// document; for example, with a document length of 20 and an element
						// ending at 20, nothing is added.
						if (insertPoint < document.getTextLength()) {
							document.insertString(insertPoint, ";");
						}
					});
				}
			}

			if (currentElement instanceof PsiErrorElement) {
				String currentElementText = currentElement.getText();
				// For error text such as 'abc, "';" is appended to give 'abc';. A lone quote both
				// starts and ends with a quote, so it gets nothing.
				if (currentElementText.startsWith("'") && !currentElementText.endsWith("'")) {
					final PsiElement companionElement = currentElement;
					ApplicationManager.getApplication().runWriteAction(() -> {
						int insertPoint = companionElement.getTextRange().getEndOffset();
						Document document = editor.getDocument();
						if (insertPoint < document.getTextLength()) {
							document.insertString(insertPoint, "';");
						}
					});
				}
			}
		}

		return false;
	}
}
