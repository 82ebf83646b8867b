// Stand-in for the IntelliJ Platform: access to the code style settings in effect.
package com.intellij.application.options;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CodeStyle {
    private static final CodeStyleSettings SETTINGS = new CodeStyleSettings();

    private CodeStyle() {}

    /**
     * One shared instance regardless of project or editor; the platform returns each project's own
     * settings.
     */
    public static @NotNull CodeStyleSettings getSettings(@Nullable Project project) { return SETTINGS; }

    public static @NotNull CodeStyleSettings getSettings(@NotNull Editor editor) { return SETTINGS; }

    public static @Nullable CommonCodeStyleSettings getLocalLanguageSettings(@NotNull Editor editor, int offset) {
        Project project = editor.getProject();
        PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        return file == null ? null : SETTINGS.getCommonSettings(file.getLanguage());
    }
}
