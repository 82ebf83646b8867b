/*
 * Wraps an editor action so that, when the caret or selection sits on Markdown list lines inside
 * an ApexDoc comment, those lines are re-indented as list items instead of running the wrapped
 * action. inApexDocMarkdownListItem first decides whether the lines qualify; if they don't,
 * doExecute passes the call to the wrapped handler. Otherwise doExecute takes the list items up to
 * the caret from ApexDocMarkdownUtil and lets the subclass's isReferenceListItem pick the item
 * whose indent to copy. It then rewrites each matching selected line, and can reformat and shift
 * the caret and selection by the change in document length. Subclasses may narrow which lines
 * qualify through checkMatch.
 */
package com.raldevo.intellij.apex.apexdoc.editor.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil;
import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil.ApexDocMarkdownListItemDetails;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Indent/Unindent markdown list items in ApexDoc comments.
 */
abstract class AbstractApexDocMarkdownIndentListItemHandler extends EditorActionHandler {

	/**
	 * Bullet characters; inApexDocMarkdownListItem also uses this to rewrite any bullet as '*'
	 * when comparing markers.
	 */
	private static final String UNORDERED_LIST_LINE_MARKER_PATTERN_TEXT = "[*+-]";
	/**
	 * Numbered marker such as '12.'; it is rewritten to '1.' so that items of one ordered list
	 * compare equal.
	 */
	private static final String ORDERED_LIST_LINE_MARKER_PATTERN_TEXT = "\\d+\\.";

	/**
	 * Action run instead when the lines are not ApexDoc list items; when it is null,
	 * isEnabledForCaret keeps this handler disabled.
	 */
	private final EditorActionHandler originalHandler;

	public AbstractApexDocMarkdownIndentListItemHandler(@Nullable EditorActionHandler originalHandler) {
		this.originalHandler = originalHandler;
	}

	@Override
	protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
		return originalHandler != null && originalHandler.isEnabled(editor, caret, dataContext);
	}

	/**
	 * Group indexes into MARKDOWN_LIST_ITEM_PATTERN.
	 */
	protected static final int DOC_COMMENT_PREFIX_GROUP = 1;
	protected static final int INDENT_WHITESPACE_GROUP = 2;
	protected static final int LIST_ITEM_MARKER_GROUP = 3;
	protected static final int LIST_ITEM_TEXT_GROUP = 4;

	/**
	 * Matches a doc comment line: group 1 is the leading blanks and '*', group 2 the blanks after
	 * it, group 3 an optional bullet or number marker, and group 4 the blanks and text that
	 * follow. For ' *   - foo' the groups are ' *', '   ', '-' and ' foo'; a line with no marker
	 * is a continuation line.
	 */
	private static final Pattern MARKDOWN_LIST_ITEM_PATTERN = java.util.regex.Pattern
			.compile("^([ \t]*\\*)([ \t]+)(" + UNORDERED_LIST_LINE_MARKER_PATTERN_TEXT + "|" + ORDERED_LIST_LINE_MARKER_PATTERN_TEXT + ")?([ \t]+.*)$");

	/**
	 * Decides whether all lines touched by the caret or selection are Markdown list lines in one
	 * ApexDoc comment. Marker lines must share one indent and one kind of marker; a line without a
	 * marker must follow a marker line, be indented deeper than it and carry text.
	 */
	private boolean inApexDocMarkdownListItem(@NotNull Editor editor, @NotNull Caret caret) {
		if (LicenseValidator.isProductDisabled()) {
			return false;
		}
		final PsiFile psiFile = PsiEditorUtil.getPsiFile(editor);
		if (psiFile == null) {
			return false;
		}

		final int startOffset;
		int endOffset;
		if (caret.hasSelection()) {
			startOffset = caret.getSelectionStart();
			endOffset = caret.getSelectionEnd();
		} else {
			startOffset = caret.getOffset();
			endOffset = caret.getOffset();
		}

		// The common parent of both ends is tested, so a selection spanning code and comment is
		// rejected.
		final PsiElement startElement = psiFile.findElementAt(startOffset);
		final PsiElement endElement = psiFile.findElementAt(endOffset);
		final PsiElement commonParent;
		if (startElement != null && endElement != null) {
			commonParent = PsiTreeUtil.findCommonParent(startElement, endElement);
		} else {
			commonParent = null;
		}
		if (!ApexCommenter.isApexDocComment(commonParent)) {
			return false;
		}

		final List<String> selectionLines = new LinkedList<String>();
		final Document document = editor.getDocument();
		final int startLine = document.getLineNumber(startOffset);

		int endLine = document.getLineNumber(endOffset);
		// A selection ending exactly at a line start does not include that line. With no selection
		// and the caret at column 0, endLine drops below startLine, no lines are collected, and
		// the empty-list check returns false.
		if (document.getLineStartOffset(endLine) == endOffset) {
			endLine--;
			endOffset--;
		}
		for (int lineNumber = startLine; lineNumber <= endLine; lineNumber++) {
			selectionLines.add(document.getText(TextRange.create(document.getLineStartOffset(lineNumber), document.getLineEndOffset(lineNumber))));
		}
		if (selectionLines.isEmpty()) {
			return false;
		}

		final Set<String> listItemIdents = new HashSet<String>();
		final Set<String> listItemMarkers = new HashSet<String>();
		String previousIdent = null;
		for (final String lineText : selectionLines) {
			final Matcher markdownListItemMatcher = MARKDOWN_LIST_ITEM_PATTERN.matcher(lineText);

			if (!checkMatch(markdownListItemMatcher)) {
				return false;
			}

			final String currentIdent = markdownListItemMatcher.group(INDENT_WHITESPACE_GROUP);
			if (StringUtil.isNotEmpty(markdownListItemMatcher.group(LIST_ITEM_MARKER_GROUP))) {
				listItemIdents.add(currentIdent);

				// Normalize the list item marker: unordered lists become '*', ordered lists
				// become '1.'.
				final String currentMarker = markdownListItemMatcher.group(LIST_ITEM_MARKER_GROUP);
				// For example, '-' and '+' both become '*' and '3.' becomes '1.', so a bullet and
				// a numbered item in one selection leave two entries and fail.
				listItemMarkers.add(currentMarker.replaceFirst(UNORDERED_LIST_LINE_MARKER_PATTERN_TEXT, "*")
						.replaceFirst(ORDERED_LIST_LINE_MARKER_PATTERN_TEXT, "1."));

				if (listItemIdents.size() > 1 || listItemMarkers.size() > 1) {
					return false;
				}

				previousIdent = currentIdent;
			} else {
				// A continuation line is accepted only after a marker line has set previousIdent,
				// so the selection may not start with one.
				if (previousIdent == null) {
					return false;
				}
				if (currentIdent.length() <= previousIdent.length() || StringUtil.isEmpty(markdownListItemMatcher.group(LIST_ITEM_TEXT_GROUP))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Hook that lets a subclass tighten which lines count as list lines; it is used both when
	 * checking the selection and when rewriting lines, so the two agree.
	 */
	protected boolean checkMatch(@NotNull Matcher markdownListItemMatcher) {
		return markdownListItemMatcher.matches();
	}

	@Override
	protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
		if (!inApexDocMarkdownListItem(editor, caret)) {
			originalHandler.execute(editor, caret, dataContext);
			return;
		}

		final Document document = editor.getDocument();
		final int caretOffset = caret.getOffset();

		final PsiFile psiFile = PsiEditorUtil.getPsiFile(editor);
		final PsiElement currentElem = psiFile.findElementAt(caretOffset);
		// Proceeds only when the element at the caret is itself the ApexDoc comment, because it is
		// cast to PsiComment next.
		if (!ApexCommenter.isApexDocComment(currentElem)) {
			return;
		}

		final PsiComment apexDocComment = (PsiComment) currentElem;
		final TextRange apexDocCommentTextRange = apexDocComment.getTextRange();

		final List<ApexDocMarkdownListItemDetails> listItemDetails = ApexDocMarkdownUtil.getListItemDetails(apexDocComment, caretOffset);
		// The last entry is taken as the item at the caret; with one entry or none there is no
		// earlier item to align with, so nothing changes.
		if (listItemDetails.size() <= 1) {
			return;
		}

		// Walk the list from the bottom up and look for the item that serves as reference for the
		// new indent. If there is none, use the item preceding the current one.
		final ApexDocMarkdownListItemDetails currentListItemDetails = ContainerUtil.getLastItem(listItemDetails);

		boolean foundReferenceItem = true;
		// findLast scans from the end, so the nearest earlier accepted item wins; the current item
		// is also in the list, but its own indent fails both subclasses' strict length comparison.
		ApexDocMarkdownListItemDetails referenceItem = ContainerUtil.findLast(listItemDetails, details -> isReferenceListItem(currentListItemDetails, details));
		if (referenceItem == null) {
			// Fallback to the item right before the current one, kept in range by the size check
			// above.
			referenceItem = listItemDetails.get(listItemDetails.size() - 2);
			foundReferenceItem = false;
		}

		if (referenceItem == null) {
			return;
		}

		// Advanced line by line so that consecutive items get successive markers from
		// getNextListItemMarker.
		String referenceItemListItemMarker = referenceItem.listItemMarker;

		final int selectionStartOffset;
		int selectionEndOffset;
		if (caret.hasSelection()) {
			selectionStartOffset = caret.getSelectionStart();
			selectionEndOffset = caret.getSelectionEnd();
		} else {
			selectionStartOffset = caretOffset;
			selectionEndOffset = caretOffset;
		}

		final int firstSelectedLineNo = document.getLineNumber(selectionStartOffset);

		int lastSelectedLineNo = document.getLineNumber(selectionEndOffset);
		// Same rule as in inApexDocMarkdownListItem: a selection ending at a line start excludes
		// that line.
		if (document.getLineStartOffset(lastSelectedLineNo) == selectionEndOffset) {
			lastSelectedLineNo--;
			selectionEndOffset--;
		}

		boolean docChanged = false;

		final int originalDocumentLength = document.getTextLength();
		final int originalCommentEndOffset = apexDocCommentTextRange.getEndOffset();
		for (int lineNo = firstSelectedLineNo; lineNo <= lastSelectedLineNo; lineNo++) {
			final int lineStartOffset = document.getLineStartOffset(lineNo);
			final int lineEndOffset = document.getLineEndOffset(lineNo);
			final TextRange lineRange = TextRange.create(lineStartOffset, lineEndOffset);
			final String lineText = document.getText(lineRange);

			final Matcher markdownListItemMatcher = MARKDOWN_LIST_ITEM_PATTERN.matcher(lineText);

			// Lines that do not match are left untouched.
			if (checkMatch(markdownListItemMatcher)) {
				String newIndent = referenceItem.listItemIdent;
				if (!foundReferenceItem) {
					// Without a reference, the line nests under the preceding item: its indent
					// plus spaces as wide as its marker and one blank. For example, indent ' '
					// with marker '-' gives three spaces.
					newIndent += StringUtil.repeat(" ", referenceItem.listItemMarker.length() + 1);
				}

				// An empty indent leaves the line as it is.
				if (newIndent.length() > 0) {
					String newLineListItemMarker = ApexDocMarkdownUtil.getNextListItemMarker(referenceItemListItemMarker);

					final String prevLineListItemMarker = markdownListItemMatcher.group(LIST_ITEM_MARKER_GROUP);
					if (prevLineListItemMarker == null) {
						// Continuation line: align with the marker using spaces
						newLineListItemMarker = StringUtil.repeat(" ", newLineListItemMarker.length());
					} else {
						// Only real list items advance the marker; continuation lines borrow its
						// width as spaces.
						referenceItemListItemMarker = newLineListItemMarker;
					}

					String prevLineListItemText = markdownListItemMatcher.group(LIST_ITEM_TEXT_GROUP);
					if (StringUtil.isEmpty(prevLineListItemText)) {
						prevLineListItemText = "";
					}

					// The text group keeps its leading blanks, so marker and text stay separated;
					// the '*' prefix comes from the reference item, not from the line itself.
					final String replacementText = referenceItem.commentStart + newIndent + newLineListItemMarker + prevLineListItemText;
					document.replaceString(lineStartOffset, lineEndOffset, replacementText);

					docChanged = true;
				}
			}
		}

		final Project project = editor.getProject();
		// Runs only after a change and when list formatting is enabled; the document is committed
		// first so that the reformatter sees the edited text.
		if (docChanged && ApexCodeStyleSettings.getInstance(project).APEX_DOC_MARKDOWN_FORMAT_LISTS) {
			PsiDocumentManager.getInstance(project).commitDocument(document);
			final TextRange formatRange = TextRange.create(apexDocCommentTextRange.getStartOffset(),
					originalCommentEndOffset + selectionEndOffset);
			CodeStyleManager.getInstance(project).reformatText(psiFile, Collections.singleton(formatRange));

			// The caret and selection end move by the total length change; for example, two lines
			// gaining two spaces each shift them by 4.
			final int deltaDocLength = document.getTextLength() - originalDocumentLength;

			final int newCaretPosition = caretOffset + deltaDocLength;

			caret.moveToOffset(newCaretPosition);
			if (selectionEndOffset > selectionStartOffset) {
				// restore the selection
				caret.setSelection(selectionStartOffset, selectionEndOffset + deltaDocLength);
			}
		}
	}

	/**
	 * Subclass rule for choosing, among earlier list items, the one whose indent the current item
	 * adopts.
	 */
	protected abstract boolean isReferenceListItem(@NotNull ApexDocMarkdownListItemDetails currentListItemDetails,
			@NotNull ApexDocMarkdownListItemDetails previousListItemDetails);
}
