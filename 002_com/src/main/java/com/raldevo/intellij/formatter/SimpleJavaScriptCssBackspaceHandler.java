/*
 * After a backspace in a JavaScript or CSS file, or in script or style code inside an embedded
 * markup file, this handler also removes the closing partner of a just-deleted bracket or quote
 * when that partner sits right after the caret. It acts only when the product is enabled on the
 * community edition. beforeCharDeleted does nothing, and charDeleted does the work after the
 * character has already left the document.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleJavaScriptCssBackspaceHandler extends BackspaceHandlerDelegate {

	/**
	 * Maps each opener to the closer removed with it; quotes map to themselves, so deleting one
	 * quote also drops an identical quote right after it.
	 */
	private static final Map<Character, Character> PAIRS = new HashMap<Character, Character>() {{
		put('{', '}');
		put('(', ')');
		put('[', ']');
		put('\'', '\'');
		put('"', '"');
	}};
	private static final Set<Character> PAIR_OPENERS = PAIRS.keySet();

	@Override
	public void beforeCharDeleted(char charDeleted, PsiFile file, Editor editor) {

	}

	@Override
	public boolean charDeleted(char charDeleted, PsiFile file, Editor editor) {

		// make sure we have a valid license and are operating on the community edition
		if ( !LicenseValidator.isProductEnabled() || !RaldeVoPlatformUtil.isCommunityEdition() ) {

			return false;

		}

		// The caret now sits where the deleted character was, so the candidate closer is the
		// character at this offset; e.g. deleting '(' in '()' leaves ')' at the caret.
		int offset = editor.getCaretModel().getOffset();
		PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(file, offset);

		if ( (
				( EmbeddedMarkupFileType.isInstance(file) &&
						( SimpleJavaScriptUtil.inJavaScriptBlock(elementAtOffset) || SimpleCssUtil.inStyleElement(elementAtOffset) )
				) ||
				SimpleJavaScriptUtil.isJavaScriptFile(file) || SimpleCssUtil.isCssFile(file) ) &&
				PAIR_OPENERS.contains(charDeleted) ) {

			Character pairCloser = PAIRS.get(charDeleted);

			if ( pairCloser != null ) {
				// the user deleted the beginning of a pair so also delete the auto-inserted pair closer
				Document document = editor.getDocument();
				CharSequence charsSequence = document.getCharsSequence();

				// At the end of the document there is no following character to compare.
				if (offset < document.getTextLength()) {
					char nextCharacter = charsSequence.charAt(offset);

					if (pairCloser == nextCharacter) {
						// the next character is the pair closer, so delete it

						document.replaceString(offset, offset + 1, "");
						return true;
					}
				}

			}

		}

		return false;

	}
}
