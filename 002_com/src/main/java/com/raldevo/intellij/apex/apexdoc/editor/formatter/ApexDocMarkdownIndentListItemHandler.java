/*
 * Indent variant of the list handler: the reference item is the nearest earlier item indented
 * deeper than the item at the caret, so the item moves to that depth; if none exists, the base
 * class nests it one level under the preceding item.
 */
package com.raldevo.intellij.apex.apexdoc.editor.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil.ApexDocMarkdownListItemDetails;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Indent list items in ApexDoc comments.
 */
public class ApexDocMarkdownIndentListItemHandler extends AbstractApexDocMarkdownIndentListItemHandler {
	public ApexDocMarkdownIndentListItemHandler(@Nullable EditorActionHandler originalHandler) {
		super(originalHandler);
	}

	@Override
	protected boolean isReferenceListItem(@NotNull ApexDocMarkdownListItemDetails currentListItemDetails,
			@NotNull ApexDocMarkdownListItemDetails previousListItemDetails) {
		return previousListItemDetails.listItemIdent.length() > currentListItemDetails.listItemIdent.length();
	}

}
