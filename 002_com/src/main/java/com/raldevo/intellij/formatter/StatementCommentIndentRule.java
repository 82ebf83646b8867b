/*
 * Gives a child the indent that ApexFormattingModel.getChildIndent assigns to the first later
 * sibling that is neither a comment nor whitespace, so a comment lines up with the code after it.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class StatementCommentIndentRule implements ApexIndentRule {
	public static final StatementCommentIndentRule INSTANCE = new StatementCommentIndentRule();

	StatementCommentIndentRule() {
	}

	@Override
	public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {
		PsiElement nextChildElement = childElement != null ? childElement.getNextSibling() : null;
		while (nextChildElement != null && (nextChildElement instanceof PsiComment || nextChildElement instanceof PsiWhiteSpace)) {
			nextChildElement = nextChildElement.getNextSibling();
		}
		// Only comments or whitespace follow the child, or the child is null, so no indent is
		// used.
		if (nextChildElement == null) {
			return Indent.getNoneIndent();
		}
		return ApexFormattingModel.getChildIndent(parentElement, nextChildElement);
	}
}
