package com.raldevo.intellij.apex.apexdoc;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for finding Markdown list items inside ApexDoc comment lines.
 */
public final class ApexDocMarkdownUtil {
	/** Represents a completely empty multi-line APEX doc comment line. */
	private static final Pattern EMPTY_COMMENT_LINE_PATTERN = Pattern.compile("(?ms)^[ \t]*\\*[ \t]*(\n|$)");
	/** A capturing pattern which finds one or more Markdown list items (formatted like <code>* list item</code>). */
	private static final Pattern MARKDOWN_LIST_ITEM_PATTERN = Pattern.compile("(?ms)^([ \t]*\\*)([ \t]+)([*+-]|\\d+\\.)[ \t]+([^\n]*)$");
	private static final Pattern MARKDOWN_ORDERED_LIST_ITEM_MARKER_PATTERN = Pattern.compile("(\\d+)(\\.)");

	private ApexDocMarkdownUtil () {}

	/**
	 * Collects the Markdown list items found in the given APEX doc comment before
	 * the specified offset and after the last empty comment line.
	 *
	 * @param comment The {@link PsiComment} to be checked.
	 * @param offset  The document offset up to which <code>comment</code> is examined.
	 * @return The {@link ApexDocMarkdownListItemDetails} of each list item found.
	 */
	@NotNull
	public static List<ApexDocMarkdownListItemDetails> getListItemDetails (@NotNull final PsiComment comment, final int offset) {
		// Items are kept in the order they appear in the comment.
		final List<ApexDocMarkdownListItemDetails> listItems = new LinkedList<>();

		final String text = comment.getText();
		// The offset is absolute in the document; this makes it relative to the comment's start.
		final int relativeOffset = offset - IcPsiUtil.getStartOffset(comment);

		// An offset at or beyond the comment's end examines the whole text.
		String out = relativeOffset < text.length() ?
				text.substring(0, relativeOffset) :
				text;

		// Only consider the text after the last empty comment line
		int lastEmptyLineIndex = -1;
		Matcher matcher = EMPTY_COMMENT_LINE_PATTERN.matcher(out);

		while (matcher.find()) {
			// End of the last empty line, so only the current paragraph's items are collected.
			lastEmptyLineIndex = matcher.end();
		}

		if (lastEmptyLineIndex > -1 && lastEmptyLineIndex <= out.length()) {
			out = out.substring(lastEmptyLineIndex);
		}

		if (StringUtil.isNotEmpty(out)) {
			matcher = MARKDOWN_LIST_ITEM_PATTERN.matcher(out);

			while (matcher.find()) {
				final String commentStart = matcher.group(1);            // "*"
				final String listItemIdent = matcher.group(2);           // " "
				final String listItemMarker = matcher.group(3);          // "*"
				final String listItemText = matcher.group(4);            // "item details"

				listItems.add(new ApexDocMarkdownListItemDetails(commentStart, listItemIdent, listItemMarker, listItemText));
			}
		}

		return listItems;
	}

	@NotNull
	public static String getNextListItemMarker (@NotNull final String previousListItemMarker) {
		// matches() requires the whole marker to be digits then a dot; bullets like "*" fall
		// through unchanged.
		final Matcher matcher = MARKDOWN_ORDERED_LIST_ITEM_MARKER_PATTERN.matcher(previousListItemMarker);

		if (matcher.matches()) {
			final String number = matcher.group(1);
			final String dot = matcher.group(2);

			try {
				// e.g. "3." gives "4."; digits too long for an int throw and the marker is
				// returned unchanged.
				return (Integer.parseInt(number) + 1) + dot;

			} catch (NumberFormatException ignore) {
			}
		}

		return previousListItemMarker;
	}

	/**
	 * Details about a Markdown list item.
	 */
	public static class ApexDocMarkdownListItemDetails {
		public final String commentStart;
		public final String listItemIdent;
		public final String listItemMarker;
		public final String listItemText;

		/**
		 * Creates an instance of this class with the given details.
		 *
		 * @param commentStart   The start of the APEX doc comment line.
		 * @param listItemIdent  Any indentation before the Markdown
		 *                       {@link #listItemMarker list item marker}.
		 * @param listItemMarker The Markdown list item marker.
		 * @param listItemText   Any text after the {@link #listItemMarker list item marker}.
		 */
		ApexDocMarkdownListItemDetails (@NotNull final String commentStart,
										@NotNull final String listItemIdent,
										@NotNull final String listItemMarker,
										@NotNull final String listItemText) {
			this.commentStart = commentStart;
			this.listItemIdent = listItemIdent;
			this.listItemMarker = listItemMarker;
			this.listItemText = listItemText;
		}
	}
}
