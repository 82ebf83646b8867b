// Stand-in for the IntelliJ Platform: a postfix template backed by a live template.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * expand takes the first expression, puts its text wherever $EXPR$ appears in the live template,
 * deletes from the expression's start to the caret and starts the filled template there;
 * applicability means at least one expression exists.
 */
public abstract class EditablePostfixTemplate extends PostfixTemplate {
    private final TemplateImpl liveTemplate;

    protected EditablePostfixTemplate(@NotNull String templateId, @NotNull String templateName, @NotNull TemplateImpl liveTemplate,
                                      @NotNull String example, @NotNull PostfixTemplateProvider provider) {
        super(templateId, templateName, example, provider);
        this.liveTemplate = liveTemplate;
    }

    public @NotNull TemplateImpl getLiveTemplate() { return liveTemplate; }

    protected abstract List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

    protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {}

    @Override
    public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        return !getExpressions(context, copyDocument, newOffset).isEmpty();
    }

    @Override
    public void expand(@NotNull PsiElement context, @NotNull Editor editor) {
        List<PsiElement> expressions = getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset());
        if (expressions.isEmpty()) return;
        PsiElement expression = expressions.get(0);
        TemplateImpl template = new TemplateImpl(getId(), liveTemplate.getTemplateText().replace("$EXPR$", expression.getText()), "");
        addTemplateVariables(expression, template);
        int start = expression.getTextRange().getStartOffset();
        editor.getDocument().deleteString(start, editor.getCaretModel().getOffset());
        editor.getCaretModel().moveToOffset(start);
        TemplateManager.getInstance(expression.getProject()).startTemplate(editor, template);
    }

    @Override
    public boolean isBuiltin() { return false; }
}
