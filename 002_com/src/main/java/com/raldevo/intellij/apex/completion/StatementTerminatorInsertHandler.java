package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * After an invocation is completed, adds the missing ';' to the enclosing statement and can move
 * the caret past it.
 */
public class StatementTerminatorInsertHandler implements InsertHandler<LookupElement> {
	private final boolean moveToEnd;
	
	public StatementTerminatorInsertHandler(boolean moveToEnd) {
		this.moveToEnd = moveToEnd;
	}
	
	@Override
	public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement lookupElement) {
		Project project = context.getProject();
		Document document = context.getDocument();
		
		// First, commit the document to get the latest PSI updates.
		
		PsiDocumentManager.getInstance(project).commitDocument(document);
		
		PsiFile file = context.getFile();
		
		PsiElement elementAtInsertPoint = file.findElementAt(context.getStartOffset());
		ApexSimpleRefExpression referenceElement = IcPsiUtil.getParentOfType(
				elementAtInsertPoint, ApexSimpleRefExpression.class, false);
		
		// Only a reference with an invocation selector qualifies. Anything else leaves the
		// document unchanged.
		if ((referenceElement == null) ||
				(referenceElement.getSelectors() == null) || 
				(referenceElement.getSelectors().getInvocationSelector() == null)) {
			return;
		}
		
		// A reference outside any statement gets no terminator.
		ApexStatement statement = IcPsiUtil.getParentOfType(referenceElement, ApexStatement.class);
		
		if (statement == null) {
			return;
		}
		
		// See if the statement is in an error state, which would likely mean that there
		// is no terminator.  If there isn't, go ahead and add the terminator.
		
		int insertionOffset = -1;
		
		if (!PsiTreeUtil.hasErrorElements(statement)) {
			// Without errors, add the terminator at the end of the statement's expression or
			// local variable declaration.
			
			PsiElement lastChild = statement.getLastChild();
			// A statement with no children is left alone.
			IElementType lastChildElementType = 
					(lastChild == null) ? null : IcPsiUtil.getElementType(lastChild);
			
			// If the last child is a semicolon, no need to add one.
			
			if ((lastChildElementType != null) && (lastChildElementType != ApexTypes.SEMICOLON)) {
				// Only expression statements and local variable declarations get a terminator.
				// Other statement kinds keep the offset at -1.
				PsiElement lastDeclaration = (statement instanceof ApexExpressionStatement) ? 
						((ApexExpressionStatement) statement).getExpression() :
						((statement instanceof ApexLocalVariableDeclarationStatement) ? 
							((ApexLocalVariableDeclarationStatement) statement).getLocalVariableDeclaration() : null); 
				
				if (lastDeclaration != null) {
					// Inserts at the end of the expression or declaration, not at the end of the
					// whole statement.
					insertionOffset = lastDeclaration.getTextRange().getEndOffset();
				}
			}
		} else {
			// Add the terminator right after the reference element, but only if the next
			// non-whitespace, non-comment element after the topmost expression is an error.
			
			PsiElement nextNonWSNonCommentElement = 
					PsiTreeUtil.skipWhitespacesAndCommentsForward(
							PsiTreeUtil.getTopmostParentOfType(
									elementAtInsertPoint, ApexExpression.class));
			
			// Only an error element directly after the outermost expression counts as a missing
			// terminator. Any other following element leaves the text as is.
			if (nextNonWSNonCommentElement instanceof PsiErrorElement) {
				insertionOffset = referenceElement.getTextRange().getEndOffset();
			}
		}
		
		// An offset of -1 means no terminator is inserted.
		if (insertionOffset > -1) {
			document.insertString(insertionOffset, ";");
			
			if (this.moveToEnd) {
				// Move the caret to the end.
				
				int caretOffset = insertionOffset + ";".length();
				// Puts the caret just after the inserted semicolon.
				context.getEditor().getCaretModel().moveToOffset(caretOffset);
			}
		}
	}
}
