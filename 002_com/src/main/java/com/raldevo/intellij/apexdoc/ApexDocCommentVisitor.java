/*
 * Callback used by ApexDocUtil.visitApexDocComment, which calls it once for each tag or HTML tag
 * it finds and for the word after an @param or @see tag.
 */
package com.raldevo.intellij.apexdoc;

import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;

public interface ApexDocCommentVisitor {

	/**
	 * Start and end are offsets into comment.getText(). The end is exclusive, as a regex match end
	 * is.
	 */
	void visitDocTag(@NotNull final PsiComment comment, int tagStartIndex, int tagEndIndex, @NotNull String docTagName);

	void visitHtmlTag(@NotNull final PsiComment comment, int htmlTagStartIndex, int htmlTagEndIndex, @NotNull final String htmlTagString);

	/**
	 * Called only when that word is followed by whitespace and does not begin with '*' or '@'.
	 */
	void visitParamName(@NotNull final PsiComment comment, int paramStartIndex, int paramEndIndex, @NotNull final String paramName);

	void visitSeeIdentifierName(@NotNull final PsiComment comment, int identifierStartIndex, int identifierEndIndex, @NotNull final String identifierName);

}
