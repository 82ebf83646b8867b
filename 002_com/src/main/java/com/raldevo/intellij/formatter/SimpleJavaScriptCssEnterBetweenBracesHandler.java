/*
 * Extends the platform's enter-between-braces handling for JavaScript and CSS, in plain files or
 * in script and style elements. preprocessEnter runs before the newline goes in and records in two
 * instance fields whether the caret followed an opening bracket and whether its matching closer
 * came next. postProcessEnter runs after the newline, reads and clears those flags, and inserts an
 * indent plus, between a pair, a second line that puts the closer back at the line's indent. The
 * flags carry state from the first call to the second, so the two must run in that order. Both
 * methods defer to the superclass when the product is not enabled on the community edition.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.enter.EnterBetweenBracesHandler;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.BidirectionalMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptCssEnterBetweenBracesHandler extends EnterBetweenBracesHandler {

	/**
	 * Opening brackets mapped to their closers; unlike the backspace handler, quotes are not
	 * included.
	 */
	private static final Map<Character, Character> BRACE_PAIRS = new BidirectionalMap<Character, Character>() {{
		put('{', '}');
		put('(', ')');
		put('[', ']');
	}};
	private static final Set<Character> OPEN_BRACES = BRACE_PAIRS.keySet();
	/**
	 * Set by preprocessEnter and read, then cleared, by postProcessEnter on the same handler
	 * instance.
	 */
	private boolean enterAfterOpenBrace = false;
	private boolean enterBeforeCloseBrace = false;

	@Override
	public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file,
	                              @NotNull Editor editor,
	                              @NotNull Ref<Integer> caretOffset,
	                              @NotNull Ref<Integer> caretAdvance,
	                              @NotNull DataContext dataContext,
	                              @Nullable EditorActionHandler originalHandler) {

		// make sure we have a valid license and are operating on the community edition
		if ( !LicenseValidator.isProductEnabled() || !RaldeVoPlatformUtil.isCommunityEdition() ) {

			return super.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, originalHandler);

		}

		CaretModel caretModel = editor.getCaretModel();
		int offset = caretModel.getOffset();

		// Offset 0 has no previous character to read.
		if ( offset > 0 ) {

			PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

			if ( SimpleJavaScriptUtil.isJavaScriptFile(file) || SimpleJavaScriptUtil.inScriptElement(element) || SimpleCssUtil.isCssFile(file) || SimpleCssUtil.inStyleElement(element) ) {

				Document document = editor.getDocument();
				CharSequence charsSequence = document.getCharsSequence();
				// The character left of the caret decides the case; e.g. in 'f(|)' it is '(' and
				// ')' follows, so both flags get set.
				char previousCharacter = charsSequence.charAt(offset - 1);

				if ( OPEN_BRACES.contains(previousCharacter) ) {
					enterAfterOpenBrace = true;

					Character closeBrace = BRACE_PAIRS.get(previousCharacter);

					// The length check keeps charAt from reading past the end when the bracket is
					// the document's last character.
					if ( closeBrace != null && offset < charsSequence.length() ) {

						// the user wrote the beginning of a brace pair so let's see if we should enter between braces
						char nextCharacter = charsSequence.charAt(offset);

						if ( closeBrace == nextCharacter ) {
							enterBeforeCloseBrace = true;
						}

					}

				}

			}

		}

		// The superclass runs in every case, so its own enter handling is kept.
		return super.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, originalHandler);

	}

	@Override
	public EnterHandlerDelegate.Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext) {

		// make sure we have a valid license and are operating on the community edition
		if ( !LicenseValidator.isProductEnabled() || !RaldeVoPlatformUtil.isCommunityEdition() ) {

			return super.postProcessEnter(file, editor, dataContext);

		}

		if ( enterAfterOpenBrace ) {
			// Cleared first, so a later enter that is not after a bracket does not reuse it.
			enterAfterOpenBrace = false;	// reset the enterAfterOpenBrace flag

			CaretModel caretModel = editor.getCaretModel();
			int offset = caretModel.getOffset();
			PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

			if ( ( SimpleJavaScriptUtil.isJavaScriptFile(file) || SimpleJavaScriptUtil.inScriptElement(element) ||
					SimpleCssUtil.isCssFile(file) || SimpleCssUtil.inStyleElement(element)) &&
					CodeInsightSettings.getInstance().SMART_INDENT_ON_ENTER ) {

				Document document = editor.getDocument();

				if (document != null) {

					// Reads the text of the caret's line after the newline has been inserted.
					int lineNumber = document.getLineNumber(offset);
					int lineStart = document.getLineStartOffset(lineNumber);
					int lineEnd = document.getLineEndOffset(lineNumber);
					final String lineText = document.getText(new TextRange(lineStart, lineEnd));
					int currentIndent = 0;

					if ( StringUtil.isNotEmpty(lineText) ) {

						// The index of the first non-whitespace character becomes the indent; an
						// empty or all-whitespace line leaves it at 0. E.g. '    }' gives 4.
						for ( int i = 0, length = lineText.length(); i < length; i++ ) {

							char c = lineText.charAt(i);

							if ( !Character.isWhitespace(c) ) {

								currentIndent = i;
								break;

							}

						}

					}

					Project project = editor.getProject();
					CodeStyleSettingsManager codeStyleSettingsManager = CodeStyleSettingsManager.getInstance(project);
					// Each lookup has a fallback, so with no settings manager, no settings or no
					// backing file the indent size becomes 0.
					CodeStyleSettings codeStyleSettings = codeStyleSettingsManager != null ? codeStyleSettingsManager.getCurrentSettings() : null;
					VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
					int indentSize = codeStyleSettings != null && virtualFile != null ? codeStyleSettings.getIndentSize(virtualFile.getFileType()) : 0;
					// The added indent is built from spaces, indentSize of them.
					String indentedNewline = StringUtil.repeatSymbol(' ', indentSize);

					if ( enterBeforeCloseBrace ) {
						enterBeforeCloseBrace = false;

						// Between a pair, a second newline with the line's current indent follows,
						// so the closer moves down to that indent; e.g. indentSize 4 and
						// currentIndent 0 insert four spaces, a newline, then nothing before ')'.
						indentedNewline += "\n" + StringUtil.repeatSymbol(' ', currentIndent);

					}

					document.insertString(offset, indentedNewline);

					// Places the caret after the new indent, ahead of any second newline.
					caretModel.moveToOffset(offset + indentSize);

					// Stop keeps later enter handlers from processing this enter any further.
					return EnterHandlerDelegate.Result.Stop;

				}

			}

		}

		return super.postProcessEnter(file, editor, dataContext);

	}
}
