// Stand-in for the IntelliJ Platform: creates live templates and runs them in an editor.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class TemplateManager {
    private final Project project;

    private TemplateManager(Project project) { this.project = project; }

    /**
     * A new instance on each call here; the platform returns one service per project.
     */
    public static TemplateManager getInstance(Project project) { return new TemplateManager(project); }

    public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) { return new TemplateImpl(key, "", group); }

    public @NotNull Template createTemplate(@NotNull String key, @NotNull String group, @NotNull String text) { return new TemplateImpl(key, text, group); }

    public void startTemplate(@NotNull Editor editor, @NotNull Template template) { startTemplate(editor, template, null); }

    /** Inserts the template at the caret with every variable set to its value and the caret at $END$. */
    public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener) {
        int start = editor.getCaretModel().getOffset();
        ExpressionContext context = new ExpressionContext() {
            @Override
            public Project getProject() { return project; }

            @Override
            public Editor getEditor() { return editor; }

            @Override
            public int getStartOffset() { return start; }

            @Override
            public PsiElement getPsiElementAtStartOffset() {
                PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
                return file == null ? null : file.findElementAt(start);
            }
        };
        String text = template.getTemplateText();
        if (template instanceof TemplateImpl) {
            for (Map.Entry<String, Object> v : ((TemplateImpl) template).getVariables().entrySet()) {
                Object value = v.getValue();
                if (value instanceof Expression) {
                    Result result = ((Expression) value).calculateResult(context);
                    value = result == null ? "" : result.toString();
                }
                text = text.replace("$" + v.getKey() + "$", value == null ? "" : value.toString());
            }
        }
        int end = text.indexOf("$" + TemplateImpl.END + "$");
        text = text.replace("$" + TemplateImpl.END + "$", "").replace("$$", "$");
        // The text goes in at once with every variable already filled, and the listener hears
        // templateFinished with brokenOff false straight away, unlike the platform, which lets the
        // user step through the variables first.
        editor.getDocument().insertString(start, text);
        editor.getCaretModel().moveToOffset(start + (end >= 0 ? end : text.length()));
        if (listener != null) listener.templateFinished(template, false);
    }
}
