// Stand-in for the IntelliJ Platform: tells whether Enter follows an unmatched opening brace.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;

public class EnterAfterUnmatchedBraceHandler {
    public static boolean isAfterUnmatchedLBrace(Editor editor, int offset, FileType fileType) {
        CharSequence text = editor.getDocument().getCharsSequence();
        int balance = 0;
        // Counts raw brace characters, even in strings and comments, while the platform works from
        // the lexer.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '{') balance++;
            else if (text.charAt(i) == '}') balance--;
        }
        return offset > 0 && offset <= text.length() && text.charAt(offset - 1) == '{' && balance > 0;
    }
}
