/*
 * Unindent variant of the list handler: the reference item is the nearest earlier item with a
 * shallower indent, and the current item adopts that indent.
 */
package com.raldevo.intellij.apex.apexdoc.editor.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil.ApexDocMarkdownListItemDetails;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDocMarkdownUnindentListItemHandler extends AbstractApexDocMarkdownIndentListItemHandler {
	public ApexDocMarkdownUnindentListItemHandler(@Nullable EditorActionHandler originalHandler) {
		super(originalHandler);
	}

	@Override
	protected boolean checkMatch(@NotNull Matcher markdownListItemMatcher) {
		if (!super.checkMatch(markdownListItemMatcher)) {
			return false;
		}

		final String currentIdent = markdownListItemMatcher.group(INDENT_WHITESPACE_GROUP);
		// One blank after the '*', as in ' * - a', is the shallowest indent, so such a line is
		// rejected: the selection check fails and the wrapped action runs instead.
		return currentIdent.length() > 1;
	}

	@Override
	protected boolean isReferenceListItem(@NotNull ApexDocMarkdownListItemDetails currentListItemDetails,
			@NotNull ApexDocMarkdownListItemDetails previousListItemDetails) {
		return previousListItemDetails.listItemIdent.length() < currentListItemDetails.listItemIdent.length();
	}
}
