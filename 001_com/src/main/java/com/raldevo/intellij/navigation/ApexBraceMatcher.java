/*
 * Tells the IDE which Apex token pairs match as braces and before which following tokens a closing
 * brace may be auto-inserted.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexBraceMatcher implements ApexTypes, PairedBraceMatcher
{
	private static final BracePair[]  BRACE_PAIRS;
	private static final TokenSet     WHITE_SPACE_TOKENS;
	private static final TokenSet     COMMENT_TOKENS;
	
	static
	{
		// Only the curly-brace pair is marked structural (true). Parentheses and square brackets
		// are not.
		BRACE_PAIRS = new BracePair[]
		{
			new BracePair(LPAREN, RPAREN, false),
			new BracePair(LBRACE, RBRACE, true),
			new BracePair(LBRACK, RBRACK, false)
		};

		WHITE_SPACE_TOKENS = TokenSet.create(new IElementType[]{TokenType.WHITE_SPACE});
		COMMENT_TOKENS = TokenSet.create(new IElementType[]{BLOCK_COMMENT, LINE_COMMENT});
	}

	@Override
	public BracePair[] getPairs()
	{
		return BRACE_PAIRS;
	}

	@Override
	public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType)
	{
		// A closing brace is paired automatically only when the next token is whitespace, a
		// comment, a semicolon, a comma, a closing bracket of any kind or an opening curly brace.
		// Before an identifier, for example, nothing is inserted.
		return WHITE_SPACE_TOKENS.contains(contextType) ||
			   COMMENT_TOKENS.contains(contextType) ||
			   contextType == SEMICOLON ||
			   contextType == COMMA ||
			   contextType == RPAREN ||
			   contextType == RBRACK ||
			   contextType == RBRACE ||
			   contextType == LBRACE;
	}

	@Override
	public int getCodeConstructStart(PsiFile psiFile, int closingBraceOffset)
	{
		// Returns the closing brace's own offset, so no earlier start of the construct is
		// reported.
		return closingBraceOffset;
	}
}
