package com.raldevo.intellij.lwc.editor;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

/**
 * Handles various auto-expand cases like braces.
 */
public class LightningWebComponentsTypedHandler extends TypedHandlerDelegate {
	// The 'DOT' triggers its own auto-complete.
	private static final char LEFT_BRACE = '{';
	private static final char RIGHT_BRACE = '}';
	private static final char DOT = '.';

	/**
	 * Set in beforeCharTyped and read in charTyped for the same keystroke, so the '{' checks only
	 * need to run once, before the character lands. charTyped always clears it when it uses it.
	 */
	private boolean leftBraceTyped = false;

	// Handles left brace by setting a flag for pending completion, and right brace by skipping over an existing one.
	@NotNull
	@Override
	public Result beforeCharTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, @NotNull FileType fileType) {
		if (LicenseValidator.isProductDisabled()) return Result.CONTINUE;
		if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return Result.CONTINUE;
		if (LEFT_BRACE != c && RIGHT_BRACE != c) return Result.CONTINUE;
		// We only care about web component bundles
		final VirtualFile vFile = IcPsiUtil.getVirtualFile(file);
		if (LightningWebComponentBundleContentType.forFile(project, vFile) != LightningWebComponentBundleContentType.COMPONENT) {
			return Result.CONTINUE;
		}
		final int offset = editor.getCaretModel().getOffset();
		final PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
		if (LEFT_BRACE == c) {
			// Inside text content or before an end tag the brace may be auto-paired
			final XmlText xmlText = IcPsiUtil.getParentOfType(element, XmlText.class, false);
			if (xmlText == null) {
				// Otherwise only when the previous sibling is an attribute or the '=' of an attribute
				if (XmlTokenType.XML_END_TAG_START != IcPsiUtil.getElementType(element)) {
					final PsiElement previousSibling = IcPsiUtil.getPreviousNonWhitespaceSibling(element);
					if (!(previousSibling instanceof XmlAttribute)) {
						if (previousSibling != null && XmlTokenType.XML_EQ == IcPsiUtil.getElementType(previousSibling)) {
							// A bare '=' counts only when it belongs to an attribute.
							if (IcPsiUtil.getParentOfType(previousSibling, XmlAttribute.class, true) == null) {
								return Result.CONTINUE;
							}
						} else {
							return Result.CONTINUE;
						}
					}
				}
			}
			final CharSequence chars = editor.getDocument().getCharsSequence();
			final char thisChar = chars.charAt(offset);
			final char nextChar = chars.length() > offset + 1 ? chars.charAt(offset + 1) : '\0';
			final char nextNextChar = chars.length() > offset + 2 ? chars.charAt(offset + 2) : '\0';
			final char nextNextNextChar = chars.length() > offset + 3 ? chars.charAt(offset + 3) : '\0';
			// Pairing happens only when the caret sits before whitespace, an HTML comment start
			// "<!--", an end tag "</", '>', '}' or '{'. This avoids adding a '}' in front of
			// existing text.
			if (Character.isWhitespace(thisChar) ||
				(thisChar == '<' && nextChar == '!' && nextNextChar == '-' && nextNextNextChar == '-') ||
				(thisChar == '<' && nextChar == '/') ||
				thisChar == '>' ||
				thisChar == '}' ||
				thisChar == '{') {
				// Marker for charTyped to insert the closing brace and start completion.
				// This flag is unset in 'charTyped'.
				leftBraceTyped = true;
			}
		} else if (RIGHT_BRACE == c) {
			// Skipping over an existing '}' is limited to attribute values and XML tokens.
			final XmlElement xmlElement = PsiTreeUtil.getNonStrictParentOfType(element, XmlAttributeValue.class, XmlToken.class);
			if (xmlElement != null) {
				// Returning STOP here means the typed '}' is never inserted. The caret just moves
				// past the one already there.
				if (handleRightBrace(editor)) {
					// The caret was moved over an existing right brace, so no new one is inserted
					return Result.STOP;
				}
			}
		}

		return Result.CONTINUE;
	}

	// Handles left brace with completion request and inserting right brace automatically before completion is finished.
	@NotNull
	@Override
	public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
		if (LicenseValidator.isProductDisabled()) return Result.CONTINUE;
		if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return Result.CONTINUE;
		// The dot case runs before the brace and bundle-type checks, so it is not limited to
		// component bundles.
		if (DOT == c) {
			if (handleDot(editor, file)) {
				// Completion was started for a dot inside braces
				return Result.STOP;
			}
		}
		if (LEFT_BRACE != c && RIGHT_BRACE != c) return Result.CONTINUE;
		// We only care about web component bundles
		final VirtualFile vFile = IcPsiUtil.getVirtualFile(file);
		if (LightningWebComponentBundleContentType.forFile(project, vFile) != LightningWebComponentBundleContentType.COMPONENT) {
			return Result.CONTINUE;
		}

		if (leftBraceTyped) {
			// Insert the right brace, start completion and clear the flag
			handleLeftBrace(editor);
			leftBraceTyped = false;
			return Result.STOP;
		}

		return Result.CONTINUE;
	}

	private void handleLeftBrace(@NotNull Editor editor) {
		final Document document = editor.getDocument();
		final int offset = editor.getCaretModel().getOffset();
		// At the end of the document nextChar is empty, so the '}' is always inserted.
		String nextChar = offset < document.getTextLength() ?
			document.getText(TextRange.create(offset, offset + 1)) : "";

		// Despite the name, this is a single closing brace.
		final String doubleBraces = String.valueOf(RIGHT_BRACE);
		// Insert right brace if it's not already there
		if (!doubleBraces.equals(nextChar)) {
			document.insertString(offset, doubleBraces);
		}
		startCodeCompletion(editor);
	}

	/**
	 * Handles incrementing the caret location if the caret is already over a curly brace so
	 * we don't end up with a trailing curly.
	 * @param editor the current editor we are inserting into
	 * @return true if we incremented so we can tell the event to stop
	 */
	private boolean handleRightBrace(@NotNull Editor editor) {
		final Document document = editor.getDocument();
		final int offset = editor.getCaretModel().getOffset();
		// With the caret at the end there is no character to step over.
		if (offset == document.getTextLength()) {
			return false;
		}
		if (document.getCharsSequence().charAt(offset) == RIGHT_BRACE) {
			final CaretModel caretModel = editor.getCaretModel();
			caretModel.moveToOffset(caretModel.getOffset() + 1);
			return true;
		}
		return false;
	}

	private boolean handleDot(@NotNull Editor editor, @NotNull PsiFile file) {
		final int offset = editor.getCaretModel().getOffset();
		// This requires at least one character before the caret and at least two after it.
		if (offset <= 0) return false;
		if (offset >= editor.getDocument().getTextLength() - 1) return false;
		final PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
		final XmlText xmlText = IcPsiUtil.getParentOfType(element, XmlText.class, false);
		if (xmlText != null) {
			Document document = editor.getDocument();
			String fileText = document.getText();

			// If the left brace is before the caret and the right brace is after
			if (fileText.lastIndexOf(LEFT_BRACE, offset) > -1
				&& fileText.indexOf(RIGHT_BRACE, offset) > -1) {
				startCodeCompletion(editor);
				return true;
			}
		}
		return false;
	}

	private void startCodeCompletion(@NotNull Editor editor) {
		// Deferred with invokeLater so completion starts after the current typing action, once the
		// typed character and any inserted '}' are in the document.
		ApplicationManager.getApplication().invokeLater(
			() -> CodeCompletionHandlerBase.createHandler(CompletionType.BASIC, false, false, true).invokeCompletion(editor.getProject(), editor, 1));
	}
}
