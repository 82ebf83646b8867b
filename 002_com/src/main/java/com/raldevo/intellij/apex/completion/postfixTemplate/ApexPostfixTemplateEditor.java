/*
 * Builds the settings form for creating or editing a user-defined Apex postfix template. It puts
 * an example text field above the inherited template-and-conditions panel, and it offers a fixed
 * menu of expression conditions. createTemplate turns the form's current state into an
 * ApexExternalPostfixTemplate. The constructor fills the example field from the template being
 * edited, if there is one. createTemplate later reads that field together with the template
 * document text, the chosen condition list and the topmost checkbox.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.intellij.codeInsight.template.postfix.settings.PostfixTemplateEditorBase;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.Dimension;
import java.util.LinkedHashSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPostfixTemplateEditor extends PostfixTemplateEditorBase<ApexPostfixTemplateExpressionCondition> {

    private final JPanel formPanel;
    private final JTextField exampleTextField = new JTextField();

    public ApexPostfixTemplateEditor(@NotNull ApexPostfixTemplateProvider provider, @Nullable ApexExpressionPostfixTemplate<? extends ApexPostfixTemplateExpressionCondition> currentTemplate) {
        super(provider, true);

        // A null template means a new one is being created, so the example field starts empty.
        if (currentTemplate != null) {
            exampleTextField.setText(currentTemplate.getExample());
        }

        // The example row comes first, and the inherited template-and-conditions panel fills the
        // remaining vertical space below it.
        formPanel = FormBuilder
                .createFormBuilder()
                .addLabeledComponent("Example:", exampleTextField)
                .addComponentFillVertically(myEditTemplateAndConditionsPanel, 4)
                .getPanel();
        // Sets a floor of 600 by 400 pixels on the form's size.
        formPanel.setMinimumSize(new Dimension(600, 400));
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return formPanel;
    }

    @Override
    protected void fillConditions(@NotNull DefaultActionGroup group) {
        // Each entry adds an action that appends a new condition instance to the template's
        // condition list, and entries are added to the menu group in the order written here.
        group.add(new AddConditionAction(new ApexAnyExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexNonVoidExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexVoidExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexBooleanExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexNumericExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexListTypeExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexMapTypeExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexIterableExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexUserExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexSobjectTypeExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexExceptionTypeExpressionPostfixTemplateExpressionCondition()));
        group.add(new AddConditionAction(new ApexConstructableTypeExpressionPostfixTemplateExpressionCondition()));
    }

    @NotNull
    @Override
    public PostfixTemplate createTemplate(@NotNull String id, @NotNull String name) {
        final String example = exampleTextField.getText();
        final String template = myTemplateEditor.getDocument().getText();

        // A LinkedHashSet keeps the conditions in list order and drops any later entry that
        // compares equal to an earlier one.
        final LinkedHashSet<ApexPostfixTemplateExpressionCondition> conditionSet = new LinkedHashSet<>();
        ContainerUtil.addAll(conditionSet, this.myExpressionTypesListModel.elements());
        final boolean appliesToTopmost = this.myApplyToTheTopmostJBCheckBox.isSelected();

        // The cast holds because the constructor passes only an ApexPostfixTemplateProvider to the
        // base class, which exposes it as myProvider.
        return new ApexExternalPostfixTemplate((ApexPostfixTemplateProvider) myProvider, id, name, example, template, conditionSet, appliesToTopmost);
    }

}
