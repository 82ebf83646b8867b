// Stand-in for the IntelliJ Platform: inserts a space after the completed word.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
    public static final InsertHandler<LookupElement> INSTANCE = new AddSpaceInsertHandler(false);
    public static final InsertHandler<LookupElement> INSTANCE_WITH_AUTO_POPUP = new AddSpaceInsertHandler(true);
    private final boolean triggerAutoPopup;

    public AddSpaceInsertHandler(boolean triggerAutoPopup) { this.triggerAutoPopup = triggerAutoPopup; }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Editor editor = context.getEditor();
        int tail = context.getTailOffset();
        CharSequence text = editor.getDocument().getCharsSequence();
        if (tail < text.length() && text.charAt(tail) == ' ') {
            editor.getCaretModel().moveToOffset(tail + 1);
        } else {
            editor.getDocument().insertString(tail, " ");
            editor.getCaretModel().moveToOffset(tail + 1);
        }
        if (triggerAutoPopup) AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(editor, null);
    }
}
