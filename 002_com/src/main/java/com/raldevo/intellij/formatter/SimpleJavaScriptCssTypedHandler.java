/*
 * Adds bracket, quote and semicolon typing aids for JavaScript and CSS when the product is enabled
 * on the community edition. beforeCharTyped runs before the character reaches the document: inside
 * script or style code of an embedded markup file it steps over existing closers and quotes, pairs
 * new quotes, and for an opening bracket only records it in leftBraceTyped. charTyped runs after
 * the character is inserted and then adds the matching closer for that recorded bracket. Semicolon
 * stepping also covers plain JavaScript and CSS files. Returning STOP from beforeCharTyped keeps
 * the typed character out of the document.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.BidirectionalMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptCssTypedHandler extends TypedHandlerDelegate {

	private static final Map<Character, Character> BRACE_PAIRS = new BidirectionalMap<Character, Character>() {{
		put('{', '}');
		put('(', ')');
		put('[', ']');
	}};
	private static final Set<Character> OPEN_BRACES = BRACE_PAIRS.keySet();
	/**
	 * Closers gathered from the map's values, used to spot a typed ')', ']' or '}'.
	 */
	private static final Set<Character> CLOSE_BRACES = new HashSet<>(BRACE_PAIRS.values());

	// stores a left brace for later processing in the charTyped method
	private Character leftBraceTyped = null;

	@Override
	public Result beforeCharTyped(char charTyped, Project project, Editor editor, PsiFile file, FileType fileType) {

		// make sure we have a valid license and are operating on the community edition
		if ( !LicenseValidator.isProductEnabled() || !RaldeVoPlatformUtil.isCommunityEdition() ) {

			return Result.CONTINUE;

		}

		CaretModel caretModel = editor.getCaretModel();
		int offsetBefore = caretModel.getOffset();
		PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(file, offsetBefore);

		if ( EmbeddedMarkupFileType.isInstance(file) &&
				( SimpleJavaScriptUtil.inJavaScriptBlock(elementAtOffset) || SimpleCssUtil.inStyleElement(elementAtOffset) ) ) {

			// Pairing is armed only when the next character makes a closer harmless: whitespace, a
			// comment start, a separator or a bracket. E.g. typing '(' before 'x' leaves
			// leftBraceTyped null, so no ')' is added.
			if ( OPEN_BRACES.contains(charTyped) && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
				Document document = editor.getDocument();
				CharSequence charsSequence = document.getCharsSequence();
				char nextCharacter = charsSequence.charAt(offsetBefore);
				// A missing second character reads as '\0', which matches none of the tests below.
				char nextNextCharacter = (charsSequence.length() > offsetBefore + 1) ? charsSequence.charAt(offsetBefore + 1) : '\0';

				if (
						// do this if the next character is whitespace
						Character.isWhitespace(nextCharacter) ||
						// do this if the next character is a single or multi-line comment
						( (nextCharacter == '/') && ( (nextNextCharacter == '/') || (nextNextCharacter == '*') ) ) ||
						// do this if the next character is a separator or a brace
						(nextCharacter == ';') || (nextCharacter == ',') || (nextCharacter == ')') || (nextCharacter == ']') || (nextCharacter == '}') || (nextCharacter == '{')

						) {

					// save the leftBraceTyped char
					leftBraceTyped = charTyped;

				}

			} else if ( CLOSE_BRACES.contains(charTyped) && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {

				// When the same closer already follows, the caret steps over it and STOP keeps the
				// typed one from being added.
				if ( handleRightBrace(editor, charTyped) ) {

					return Result.STOP;

				}

			} else if ( ( ('\"' == charTyped) || ('\'' == charTyped) ) && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE ) {
				Document document = editor.getDocument();
				CharSequence charsSequence = document.getCharsSequence();
				// A quote right after a backslash is escaped, so it is neither paired nor stepped
				// over.
				char previousCharacter = charsSequence.charAt(offsetBefore - 1);

				if ( '\\' != previousCharacter ) {
					char nextCharacter = charsSequence.charAt(offsetBefore);

					// A different next character starts a new string and gets two quotes; the same
					// quote next is the closing one, and the caret steps past it.
					if ( nextCharacter != charTyped ) {

						handleLeftQuote(editor, charTyped);

						return Result.STOP;

					} else {

						if ( handleRightQuote(editor, charTyped) ) {

							return Result.STOP;

						}

					}

				}

			}

		}

		// Semicolons are checked after the block above, and here plain JavaScript and CSS files
		// qualify too.
		if ( ( ( EmbeddedMarkupFileType.isInstance(file) &&
				( SimpleJavaScriptUtil.inJavaScriptBlock(elementAtOffset) || SimpleCssUtil.inStyleElement(elementAtOffset) ) ) ||
				SimpleJavaScriptUtil.isJavaScriptFile(file) || SimpleCssUtil.isCssFile(file) ) &&
				( ';' == charTyped ) ) {

			if ( handleSemicolon(editor) ) {

				return Result.STOP;

			}

		}

		return Result.CONTINUE;

	}

	@Override
	public Result charTyped(char charTyped, Project project, @NotNull Editor editor, @NotNull PsiFile file) {

		// make sure we have a valid license and are operating on the community edition
		if ( !LicenseValidator.isProductEnabled() || !RaldeVoPlatformUtil.isCommunityEdition() ) {

			return Result.CONTINUE;

		}

		// Only a bracket recorded by beforeCharTyped in an embedded markup file leads to a closer
		// here.
		if ( !EmbeddedMarkupFileType.isInstance(file) || (leftBraceTyped == null) ) {

			return Result.CONTINUE;

		}

		// handle the leftBraceTyped saved earlier in beforeCharTyped
		handleLeftBrace(editor, leftBraceTyped);
		// Cleared so the next typed character does not add another closer.
		leftBraceTyped = null;

		return Result.STOP;

	}

	/**
	 * Called from charTyped once the opener is in the document, so the closer is inserted at the
	 * caret, right after the opener.
	 */
	private void handleLeftBrace(@NotNull Editor editor, char leftBrace) {

		if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {

			return;

		}

		Character rightBrace = BRACE_PAIRS.get(leftBrace);

		if ( rightBrace != null ) {
			CaretModel caretModel = editor.getCaretModel();
			int offset = caretModel.getOffset();

			editor.getDocument().insertString(offset, rightBrace.toString());

		}

	}

	/**
	 * Returns true only when it moved the caret over an identical closer; at the document end
	 * there is nothing to step over.
	 */
	private boolean handleRightBrace(@NotNull Editor editor, char rightBrace) {

		if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {

			return false;

		}

		Document document = editor.getDocument();
		CaretModel caretModel = editor.getCaretModel();
		int offset = caretModel.getOffset();

		if ( offset == document.getTextLength() ) {

			return false;

		}

		CharSequence charsSequence = document.getCharsSequence();
		char nextCharacter = charsSequence.charAt(offset);

		if ( nextCharacter == rightBrace ) {

			// don't insert the brace, just move the caret over it
			caretModel.moveToOffset(caretModel.getOffset() + 1);

			return true;

		}

		return false;

	}

	/**
	 * Inserts both quotes itself, because the caller returns STOP and the typed quote never goes
	 * in; the caret then moves one place right, between them.
	 */
	private void handleLeftQuote(@NotNull Editor editor, char leftQuote) {

		if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE ) {

			return;

		}

		CaretModel caretModel = editor.getCaretModel();
		int offset = caretModel.getOffset();
		String quotes = String.valueOf(leftQuote) + String.valueOf(leftQuote);

		editor.getDocument().insertString(offset, quotes);

		// move caret into the middle of the quotes
		caretModel.moveToOffset(caretModel.getOffset() + 1);

	}

	/**
	 * Works like handleRightBrace, but is governed by the quote setting.
	 */
	private boolean handleRightQuote(@NotNull Editor editor, char rightQuote) {

		if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE ) {

			return false;

		}

		Document document = editor.getDocument();
		CaretModel caretModel = editor.getCaretModel();
		int offset = caretModel.getOffset();

		if ( offset == document.getTextLength() ) {

			return false;

		}

		CharSequence charsSequence = document.getCharsSequence();
		char nextCharacter = charsSequence.charAt(offset);

		if ( nextCharacter == rightQuote ) {

			// don't insert the quote, just move the caret over it
			caretModel.moveToOffset(caretModel.getOffset() + 1);

			return true;

		}

		return false;

	}


	/**
	 * Unlike the bracket and quote helpers, no auto-insert setting governs it; typing ';' right
	 * before an existing ';' moves the caret over it instead of adding a second.
	 */
	private boolean handleSemicolon(@NotNull Editor editor) {

		Document document = editor.getDocument();
		CaretModel caretModel = editor.getCaretModel();
		int offset = caretModel.getOffset();

		if ( offset == document.getTextLength() ) {

			return false;

		}

		CharSequence charsSequence = document.getCharsSequence();
		char nextCharacter = charsSequence.charAt(offset);

		if ( nextCharacter == ';' ) {

			// don't insert the semicolon, just move the caret over it
			caretModel.moveToOffset(caretModel.getOffset() + 1);

			return true;

		}

		return false;

	}
}
