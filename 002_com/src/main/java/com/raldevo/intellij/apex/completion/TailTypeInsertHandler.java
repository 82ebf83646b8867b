package com.raldevo.intellij.apex.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

/**
 * Applies the given tail type after the inserted item, then clears the selection.
 */
public class TailTypeInsertHandler implements InsertHandler<LookupElement> {
	private final TailType tailType;
	
	public TailTypeInsertHandler(@NotNull TailType tailType) {
		super();
		
		this.tailType = tailType;
	}
	
	@Override
	public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
		Editor editor = context.getEditor();
		
		// Place the caret at the end of the selection so that the tail is added at the
		// end as opposed to the beginning.
		
		editor.getCaretModel().moveToOffset(context.getSelectionEndOffset());
		// The tail is processed at the selection end, the same offset the caret was moved to
		// above.
		this.tailType.processTail(editor, context.getSelectionEndOffset());
		
		// And get rid of the selection.
		
		editor.getSelectionModel().removeSelection();
	}
}
