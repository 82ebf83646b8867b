// Stand-in for the IntelliJ Platform: the base editor of user-defined postfix templates.
package com.intellij.codeInsight.template.postfix.settings;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds a template-text editor, a list model of conditions and a topmost checkbox; setTemplate
 * copies a template's text, conditions and topmost flag into them, and dispose releases the
 * editor.
 */
public abstract class PostfixTemplateEditorBase<Condition extends PostfixTemplateExpressionCondition<?>> implements PostfixTemplateEditor {
    protected final @NotNull PostfixTemplateProvider myProvider;
    protected final @NotNull Editor myTemplateEditor;
    protected final @NotNull DefaultListModel<Condition> myExpressionTypesListModel = new DefaultListModel<>();
    protected final @NotNull JCheckBox myApplyToTheTopmostJBCheckBox = new JCheckBox("Apply to the &topmost expression");
    /**
     * Left as an empty panel here, whereas the platform lays out the template editor and the
     * conditions list in it.
     */
    protected final @NotNull JComponent myEditTemplateAndConditionsPanel = new JPanel();

    public PostfixTemplateEditorBase(@NotNull PostfixTemplateProvider provider, boolean showExpressionTypes) {
        myProvider = provider;
        myTemplateEditor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(""));
        DefaultActionGroup group = new DefaultActionGroup();
        if (showExpressionTypes) fillConditions(group);
    }

    protected abstract void fillConditions(@NotNull DefaultActionGroup group);

    @SuppressWarnings("unchecked")
    public void setTemplate(PostfixTemplate template) {
        if (template instanceof EditablePostfixTemplate) {
            myTemplateEditor.getDocument().setText(((EditablePostfixTemplate) template).getLiveTemplate().getTemplateText());
        }
        if (template instanceof EditablePostfixTemplateWithMultipleExpressions<?> t) {
            myExpressionTypesListModel.clear();
            for (Object condition : t.getExpressionConditions()) myExpressionTypesListModel.addElement((Condition) condition);
            myApplyToTheTopmostJBCheckBox.setSelected(t.isUseTopmostExpression());
        }
    }

    @Override
    public void dispose() { EditorFactory.getInstance().releaseEditor(myTemplateEditor); }

    protected class AddConditionAction extends AnAction {
        private final Condition condition;

        public AddConditionAction(@NotNull Condition condition) { this.condition = condition; }

        @Override
        public void actionPerformed(AnActionEvent e) { myExpressionTypesListModel.addElement(condition); }
    }
}
