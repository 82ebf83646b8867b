/*
 * Chooses how the spellchecker splits Apex PSI elements into words. Documentation comments are
 * read as comment text, string literals as plain text and name identifiers as identifiers, and
 * everything else goes to the platform default. The checks run in a fixed order, so an element
 * that passes an earlier check never reaches a later one. While the product is disabled by the
 * license check, every element gets the default tokenizer.
 */
package com.raldevo.intellij.apex.editor.spellchecker;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.CommentSplitter;
import com.intellij.spellchecker.inspections.IdentifierSplitter;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.EscapeSequenceTokenizer;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public class ApexSpellcheckingStrategy extends SpellcheckingStrategy
{
	@NotNull
	@Override
	public Tokenizer getTokenizer(PsiElement element)
	{
		// A disabled product must behave like the stock platform, so the license check comes
		// before any Apex-specific branch.
		if (LicenseValidator.isProductDisabled())
		{
			return super.getTokenizer(element);
		}

		if (ApexCommenter.isDocumentationComment(element))
		{
			return new Tokenizer()
			{
				public void tokenize(@NotNull PsiElement element, TokenConsumer consumer)
				{
					// The whole element goes to the comment splitter as one token.
					consumer.consumeToken(element, CommentSplitter.getInstance());
				}
			};
		}

		if (IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL)
		{
			// The override replaces the inherited tokenize, so the element's full text goes to the
			// plain text splitter as one token.
			return new EscapeSequenceTokenizer()
			{
				public void tokenize(@NotNull PsiElement element, TokenConsumer consumer)
				{
					consumer.consumeToken(element, PlainTextSplitter.getInstance());
				}
			};
		}

		// Both declaring names and referencing identifiers use the identifier splitter, so
		// compound names are split into their parts.
		if (element instanceof ApexNameIdentifier || element instanceof ApexIdentifier)
		{
			return new Tokenizer()
			{
				public void tokenize(@NotNull PsiElement element, TokenConsumer consumer)
				{
					consumer.consumeToken(element, IdentifierSplitter.getInstance());
				}
			};
		}

		return super.getTokenizer(element);
	}
}
