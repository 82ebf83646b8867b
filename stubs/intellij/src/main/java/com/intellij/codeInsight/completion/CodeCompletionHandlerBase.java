// Stand-in for the IntelliJ Platform: starts code completion in an editor.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class CodeCompletionHandlerBase {
    public static CodeCompletionHandlerBase createHandler(CompletionType completionType, boolean invokedExplicitly, boolean autopopup, boolean synchronous) {
        return new CodeCompletionHandlerBase();
    }

    /** Shows the completion popup (here: nothing, there is no lookup UI). */
    public void invokeCompletion(Project project, Editor editor, int time) {}
}
