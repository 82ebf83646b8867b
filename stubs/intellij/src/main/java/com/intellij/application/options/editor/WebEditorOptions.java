// Stand-in for the IntelliJ Platform: the HTML/XML editor options.
package com.intellij.application.options.editor;

public class WebEditorOptions {
    private static final WebEditorOptions INSTANCE = new WebEditorOptions();

    public static WebEditorOptions getInstance() { return INSTANCE; }

    public boolean isAutomaticallyInsertClosingTag() { return true; }
}
