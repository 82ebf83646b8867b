// Stand-in for the IntelliJ Platform: after a completed attribute name, inserts ="" and puts the caret between the quotes.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

public class XmlAttributeInsertHandler implements InsertHandler<LookupElement> {
    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        Document document = context.getDocument();
        int tail = context.getTailOffset();
        if (tail < document.getTextLength() && document.getCharsSequence().charAt(tail) == '=') return;
        document.insertString(tail, "=\"\"");
        context.getEditor().getCaretModel().moveToOffset(tail + 2);
    }
}
