/*
 * Collects the choices for extracting the selected Apex code into a new method: name, visibility,
 * return type, static and virtual flags, and parameters, and shows a live preview of the resulting
 * signature. The constructor stores the analysis results and builds the widgets, then init() makes
 * the base dialog build the north and center panels. Listeners on the name field, checkboxes,
 * visibility panel, return type combo and parameter table all lead to updateSignature, and most
 * also lead to update, which keeps the options consistent. On OK, doAction checks for name
 * clashes, remembers the visibility and closes, after which the caller reads the chosen values
 * through the public getters.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.refactoring.ui.MethodSignatureComponent;
import com.intellij.refactoring.ui.NameSuggestionsField;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.NonFocusableCheckBox;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.DialogUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExtractMethodDialog extends RefactoringDialog {

    /**
     * Key under which the last visibility chosen is stored in the project's properties, so it can
     * be offered again next time.
     */
    private static final String EXTRACT_METHOD_DEFAULT_VISIBILITY = "extract.method.default.visibility";
    private final Project project;
    /**
     * Candidate method names offered by the name field.
     */
    private final Set<String> names;
    /**
     * Candidate return types in insertion order; the first becomes the combo's default, and a
     * single VOID entry means the method returns nothing.
     */
    private final LinkedHashSet<ApexExpressionType> expressionTypes;
    private final boolean mustBeStatic;
    private final boolean canBeStatic;

    private final PsiElement[] elementsToExtract;
    private final String helpId;

    private final NameSuggestionsField nameSuggestionsField;

    private final MethodSignatureComponent methodSignatureComponent;
    private final JCheckBox makeStaticCheckBox;
    private final JCheckBox makeVirtualCheckBox;
    private ComboBoxVisibilityPanel<String> visibilityPanel;
    private JPanel centerPanel;
    private JPanel paramTablePanel;
    /**
     * Variables the selection reads; each flags whether it is passed as a parameter and whether it
     * is an instance field.
     */
    private List<ApexVariableData> inputVariables;
    private final int duplicatesCount;

    private ComboBox<ApexExpressionType> returnTypeComboBox;

    public ApexExtractMethodDialog(Project project,
                      Set<String> names,
                      List<ApexVariableData> inputVariables,
                      LinkedHashSet<ApexExpressionType> expressionTypes,
                      boolean mustBeStatic,
                      boolean canBeStatic,
                      String title,
                      String helpId,
                      PsiElement[] elementsToExtract,
                      int duplicatesCount) {
        // The dialog and its listeners read the fields assigned below, so all of them are set
        // before init() at the end.
        super(project, true);
        this.project = project;
        this.names = names;
        this.expressionTypes = expressionTypes;
        this.mustBeStatic = mustBeStatic;
        this.canBeStatic = canBeStatic;
        this.elementsToExtract = elementsToExtract;
        this.helpId = helpId;

        // Starts with an empty signature; updateSignature fills it in once the panels it reads
        // have been built.
        methodSignatureComponent = new MethodSignatureComponent("", project, ApexClassFileType.INSTANCE);
        methodSignatureComponent.setPreferredSize(JBUI.size(500, 100));
        methodSignatureComponent.setMinimumSize(JBUI.size(500, 100));

        setTitle(title);

        nameSuggestionsField = new NameSuggestionsField(suggestMethodNames(), this.project);

        makeStaticCheckBox = new NonFocusableCheckBox();
        makeStaticCheckBox.setText(RefactoringBundle.message("declare.static.checkbox"));

        makeVirtualCheckBox = new NonFocusableCheckBox();
        makeVirtualCheckBox.setText("Declare virtual");
        makeVirtualCheckBox.setMnemonic('T');

        this.inputVariables = inputVariables;

        this.duplicatesCount = duplicatesCount;
        // Preview results are turned on only when duplicates of the selection were found.
        setPreviewResults(duplicatesCount != 0);

        // Builds the panels through createNorthPanel and createCenterPanel. getSignature reads
        // visibilityPanel and, for a non-void return, returnTypeComboBox, both of which are
        // created in createNorthPanel.
        init();
    }

    private String[] suggestMethodNames() {
        return names.toArray(new String[0]);
    }

    private boolean areTypesDirected() {
        return true;
    }

    /**
     * mustBeStatic overrides the checkbox. Otherwise both canBeStatic and the checkbox must hold,
     * so a selected box with canBeStatic false still gives false.
     */
    public boolean isStatic() {
        if (mustBeStatic) {
            return true;
        }
        return canBeStatic && makeStaticCheckBox.isSelected();
    }

    public boolean isVirtual() {
        return makeVirtualCheckBox.isSelected();
    }

    @Override
    @NotNull
    protected Action[] createActions() {
        // isPreviewSupported is constant false here, so the custom action list below is the one
        // used.
        if (isPreviewSupported()) return super.createActions();

        // The Help button is added only when a help id was passed in.
        if (hasHelpAction()) {
            return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
        }
        else {
            return new Action[]{getOKAction(), getCancelAction()};
        }
    }

    protected boolean hasHelpAction() {
        return getHelpId() != null;
    }

    private boolean isPreviewSupported() {
        return false;
    }

    private int getDuplicatesCount() {
        return duplicatesCount;
    }

    public String getChosenMethodName() {
        return nameSuggestionsField.getEnteredName().trim();
    }

    /**
     * Result depends on the static flag. With inputs a (passed), f (instance field, passed) and b
     * (not passed), a non-static method gets [a], and a static one gets [a, f], because instance
     * fields must then arrive as parameters.
     */
    public ApexVariableData[] getChosenParameters() {
        List<ApexVariableData> parameters = new ArrayList<>(inputVariables.size());
        // Copies only the non-null entries, so removeIf never sees a null.
        ContainerUtil.addAllNotNull(parameters, inputVariables);
        parameters.removeIf(inputVariable -> !inputVariable.passAsParameter || (!isStatic() && inputVariable.isInstanceField));
        return parameters.toArray(new ApexVariableData[0]);
    }

    public JComponent getPreferredFocusedComponent() {
        return nameSuggestionsField.getFocusableComponent();
    }

    protected String getHelpId() {
        return helpId;
    }

    /**
     * If the user declines the conflicts, the dialog stays open for edits, unless the conflicts
     * dialog asked to show the conflicts, in which case this dialog closes with the cancel code.
     */
    protected void doAction() {
        MultiMap<PsiElement, String> conflicts = new MultiMap<>();
        checkMethodConflicts(conflicts);
        if (!conflicts.isEmpty()) {
            ConflictsDialog conflictsDialog = new ConflictsDialog(project, conflicts);
            if (!conflictsDialog.showAndGet()) {
                if (conflictsDialog.isShowConflicts()) close(CANCEL_EXIT_CODE);
                return;
            }
        }
        // Visibility is saved under the same condition (containing method is public) that
        // createVisibilityPanel checks before reading it back.
        ApexMethodDeclaration containingMethod = getContainingMethod();
        if (containingMethod != null && containingMethod.getVisibility() == ApexDeclaration.Visibility.PUBLIC) {
            PropertiesComponent.getInstance(project).setValue(EXTRACT_METHOD_DEFAULT_VISIBILITY, getVisibility());
        }
        close(OK_EXIT_CODE);
    }

    protected JComponent createNorthPanel() {
        JPanel main = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new BorderLayout(0, 2));
        final JLabel nameLabel = new JLabel();
        nameLabel.setText(RefactoringBundle.message("changeSignature.name.prompt"));
        namePanel.add(nameLabel, BorderLayout.NORTH);
        namePanel.add(nameSuggestionsField, BorderLayout.SOUTH);
        nameLabel.setLabelFor(nameSuggestionsField);
        // Every edit of the name reruns update, which refreshes the signature and enables the
        // actions only for a valid name.
        nameSuggestionsField.addDataChangedListener(this::update);

        visibilityPanel = createVisibilityPanel();
        // Up and down keys in the name field step through the visibility choices only when the
        // field has no suggestions.
        if (!nameSuggestionsField.hasSuggestions()) {
            visibilityPanel.registerUpDownActionsFor(nameSuggestionsField);
        }

        JPanel visibilityAndReturnType = new JPanel(new BorderLayout(2, 0));
        visibilityAndReturnType.add(visibilityPanel, BorderLayout.WEST);
        // The return type combo exists only for non-void extractions. For void ones
        // returnTypeComboBox stays null, which getReturnType allows for by checking isVoidReturn
        // first.
        if (!isVoidReturn()) {
            final JPanel returnTypePanel = createReturnTypePanel();
            if (returnTypePanel != null) {
                visibilityAndReturnType.add(returnTypePanel, BorderLayout.EAST);
            }
        }

        JPanel visibilityAndName = new JPanel(new BorderLayout(2, 0));
        visibilityAndName.add(visibilityAndReturnType, BorderLayout.WEST);
        visibilityAndName.add(namePanel, BorderLayout.CENTER);
        main.add(visibilityAndName, BorderLayout.CENTER);

        // OK starts disabled, then is enabled at once if the first suggested name already passes
        // the identifier check.
        setOKActionEnabled(false);
        setActionEnabled(isValidIdentifierName(nameSuggestionsField.getEnteredName()));

        JPanel options = new JPanel(new BorderLayout());
        options.add(createOptionsPanel(), BorderLayout.WEST);
        main.add(options, BorderLayout.SOUTH);

        return main;
    }

    /**
     * Applies Java identifier rules: "doWork" passes, "2x" and "" fail.
     */
    private static boolean isValidIdentifierName(@Nullable String enteredName) {
        return StringUtil.isNotEmpty(enteredName) && StringUtil.isJavaIdentifier(enteredName);
    }

    /**
     * Keeps OK, Refactor and Preview in step, so none can start with an invalid name.
     */
    private void setActionEnabled(boolean enabled) {
        setOKActionEnabled(enabled);
        getRefactorAction().setEnabled(enabled);
        getPreviewAction().setEnabled(enabled);
    }

    /**
     * True only for exactly one type that is VOID. A set holding VOID plus another type counts as
     * non-void and gets a combo.
     */
    protected boolean isVoidReturn() {
        return expressionTypes.size() == 1 && ContainerUtil.getFirstItem(expressionTypes).getDataType() ==
            ApexDataType.VOID;
    }

    @Nullable
    private JPanel createReturnTypePanel() {
        // Items keep the LinkedHashSet order, and the combo selects the first one by default.
        returnTypeComboBox = new ComboBox<>(expressionTypes.toArray(new ApexExpressionType[0]));
        final JPanel returnTypePanel = new JPanel(new BorderLayout(2, 0));
        final JLabel label = new JLabel(RefactoringBundle.message("changeSignature.return.type.prompt"));
        returnTypePanel.add(label, BorderLayout.NORTH);
        returnTypePanel.add(returnTypeComboBox, BorderLayout.SOUTH);
        DialogUtil.registerMnemonic(label, returnTypeComboBox);
        ((JComboBox<ApexExpressionType>) returnTypeComboBox).addActionListener(e -> {
            final ApexExpressionType selectedExpressionType = (ApexExpressionType) returnTypeComboBox.getSelectedItem();
            resizeReturnCombo(returnTypeComboBox, selectedExpressionType);

            returnTypePanel.revalidate();
            returnTypePanel.repaint();

            updateSignature();
        });
        // Initial sizing, since the listener only fires on later changes.
        resizeReturnCombo(returnTypeComboBox, (ApexExpressionType) returnTypeComboBox.getSelectedItem());
        return returnTypePanel;
    }

    /**
     * Sets the combo width to the pixel width of the selected type's name in the combo's font.
     * With no selection the width is left as it is.
     */
    private static void resizeReturnCombo(JComponent component, ApexExpressionType selectedExpressionType) {
        if (selectedExpressionType != null) {
            String presentableText = selectedExpressionType.toTypeName(selectedExpressionType.getReferenceElement());
            int presentableTextWidth = component.getFontMetrics(component.getFont()).stringWidth(presentableText);
            ((ComboBox<?>) component).setMinimumAndPreferredWidth(presentableTextWidth);
        }
    }

    private JPanel createOptionsPanel() {
        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        createStaticOptions(optionsPanel, RefactoringBundle.message("declare.static.pass.fields.checkbox"));
        createVirtualOptions(optionsPanel);
        return optionsPanel;
    }

    /**
     * The checkbox is shown only when static is possible. A forced static method gets a ticked,
     * disabled box. Otherwise the box is left unticked and disabled, and isStatic ignores it.
     */
    private void createStaticOptions(JPanel optionsPanel, String passFieldsAsParamsLabel) {
        if (mustBeStatic || canBeStatic) {
            makeStaticCheckBox.setEnabled(!mustBeStatic);
            makeStaticCheckBox.setSelected(mustBeStatic);
            // If any input is an instance field, going static turns fields into parameters, so the
            // checkbox takes the label that says so.
            for (ApexVariableData inputVariable : inputVariables) {
                if (inputVariable.isInstanceField) {
                    makeStaticCheckBox.setText(passFieldsAsParamsLabel);
                    break;
                }
            }
            // The parameter table is rebuilt because which instance fields it shows depends on
            // isStatic.
            makeStaticCheckBox.addItemListener(e -> {
                update();
                updateSignature();
                createParametersPanel();
            });
            optionsPanel.add(makeStaticCheckBox);
        }
        else {
            makeStaticCheckBox.setSelected(false);
            makeStaticCheckBox.setEnabled(false);
        }
        makeStaticCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
    }

    /**
     * Not added for forced-static methods. Otherwise it starts unticked and is enabled only while
     * the method is not static.
     */
    private void createVirtualOptions(JPanel optionsPanel) {
        if (!mustBeStatic) {
            makeVirtualCheckBox.setEnabled(!isStatic());
            makeVirtualCheckBox.setSelected(false);
            makeVirtualCheckBox.addItemListener(e -> {
                update();
                updateSignature();
            });
            optionsPanel.add(makeVirtualCheckBox);
            makeVirtualCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
        }
    }

    /**
     * Defaults to private. When the code sits in a public method, the stored visibility is used
     * instead, falling back to private if nothing was stored.
     */
    private ComboBoxVisibilityPanel<String> createVisibilityPanel() {
        final ApexComboBoxVisibilityPanel panel = new ApexComboBoxVisibilityPanel();
        final ApexMethodDeclaration containingMethod = getContainingMethod();
        panel.setVisibility(containingMethod != null && containingMethod.getVisibility() == ApexDeclaration.Visibility.PUBLIC ?
            PropertiesComponent.getInstance(project).getValue(EXTRACT_METHOD_DEFAULT_VISIBILITY, ApexDeclaration.Visibility.PRIVATE.getPreferredForm()) :
            ApexDeclaration.Visibility.PRIVATE.getPreferredForm());
        panel.addListener(e -> updateSignature());
        return panel;
    }

    /**
     * Nearest method around the selection's common parent. It is null when the selection is
     * outside any method, and both visibility callers then treat it as not public.
     */
    private ApexMethodDeclaration getContainingMethod() {
        return com.intellij.psi.util.PsiTreeUtil.getParentOfType(
            com.intellij.psi.util.PsiTreeUtil.findCommonParent(elementsToExtract),
            ApexMethodDeclaration.class
        );
    }

    /**
     * Keeps static and virtual mutually exclusive: going static clears and disables virtual.
     * Virtual with private visibility (case-insensitive) is raised to protected, so ticking
     * virtual on a private method shows protected.
     */
    private void update() {
        nameSuggestionsField.setEnabled(true);
        if (makeStaticCheckBox != null) {
            // The box stays enabled only when static is optional, not forced or impossible.
            makeStaticCheckBox.setEnabled(!mustBeStatic && canBeStatic);
        }
        if (makeVirtualCheckBox.isSelected() && isStatic()) {
            makeVirtualCheckBox.setSelected(false);
        }
        if (isVirtual() && StringUtil.equalsIgnoreCase(getVisibility(), ApexDeclaration.Visibility.PRIVATE.getPreferredForm())) {
            visibilityPanel.setVisibility(ApexDeclaration.Visibility.PROTECTED.getPreferredForm());
        }
        makeVirtualCheckBox.setEnabled(!isStatic());
        updateSignature();
        setActionEnabled(isValidIdentifierName(nameSuggestionsField.getEnteredName()));
    }

    @NotNull
    public String getVisibility() {
        // Falls back to the public form when the panel reports no visibility.
        final String s = (String) ObjectUtils.notNull(
            visibilityPanel.getVisibility(),
            ApexDeclaration.Visibility.PUBLIC.getPreferredForm()
        );
        return s;
    }

    protected JComponent createCenterPanel() {
        centerPanel = new JPanel(new BorderLayout());
        createParametersPanel();
        // Vertical split: the parameter table on top, the signature preview below.
        final Splitter splitter = new Splitter(true);
        splitter.setShowDividerIcon(false);
        splitter.setFirstComponent(centerPanel);
        JPanel secondPanel = new JPanel(new BorderLayout(0, 5));
        secondPanel.add(createSignaturePanel(), BorderLayout.CENTER);
        // The duplicates note appears only when preview is supported.
        if (isPreviewSupported()) {
            JBLabel duplicatesComment = new JBLabel(
                RefactoringBundle.message("refactoring.extract.method.dialog.comment", getDuplicatesCount())
            );
            secondPanel.add(duplicatesComment, BorderLayout.SOUTH);
        }
        splitter.setSecondComponent(secondPanel);
        return splitter;
    }

    /**
     * May run again when the static box changes. The old table is removed first so tables do not
     * stack, and the separator simply replaces the previous NORTH component.
     */
    private void createParametersPanel() {
        if (paramTablePanel != null) {
            centerPanel.remove(paramTablePanel);
        }
        paramTablePanel = createParameterTableComponent();
        paramTablePanel.setMinimumSize(JBUI.size(500, 100));
        centerPanel.add(paramTablePanel, BorderLayout.CENTER);
        JTable table = UIUtil.findComponentOfType(paramTablePanel, JTable.class);
        centerPanel.add(SeparatorFactory.createSeparator("&Parameters", table), BorderLayout.NORTH);
        if (table != null) {
            // When the table gains focus with no selected cell, the first cell is selected so
            // keyboard editing has a target row.
            table.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    if (table.getRowCount() > 0) {
                        int col = table.getSelectedColumn(), row = table.getSelectedRow();
                        if (col == -1 || row == -1) {
                            table.getSelectionModel().setSelectionInterval(0, 0);
                            table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike getChosenParameters, this keeps inputs marked as not passed, so the table can still
     * show them. Instance fields are listed only for a static method.
     */
    private ApexParameterTablePanel createParameterTableComponent() {
        List<ApexVariableData> parameters = new LinkedList<>();
        ContainerUtil.addAllNotNull(parameters, inputVariables);
        parameters.removeIf(parameter -> parameter.isInstanceField && !isStatic());
        // Routes the table's signature refresh, Enter, Escape and type-direction queries to this
        // dialog.
        return new ApexParameterTablePanel(project, parameters.toArray(new ApexVariableData[0])) {
            @Override
            protected void updateSignature() {
                ApexExtractMethodDialog.this.updateSignature();
            }

            @Override
            protected void doEnterAction() {
                ApexExtractMethodDialog.this.clickDefaultButton();
            }

            @Override
            protected void doCancelAction() {
                ApexExtractMethodDialog.this.doCancelAction();
            }

            @Override
            protected boolean areTypesDirected() {
                return ApexExtractMethodDialog.this.areTypesDirected();
            }
        };
    }

    private JComponent createSignaturePanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        final String borderTitle = RefactoringBundle.message("signature.preview.border.title");
        panel.add(SeparatorFactory.createSeparator(borderTitle, null), BorderLayout.NORTH);
        panel.add(methodSignatureComponent, BorderLayout.CENTER);
        updateSignature();
        return panel;
    }

    private void updateSignature() {
        if (methodSignatureComponent != null) {
            // Rebuilt from the current widget state each time, so every listener can call it
            // freely.
            methodSignatureComponent.setSignature(getSignature());
        }
    }

    protected String getSignature() {
        return ApexExtractMethodHandler.getSignature(
            getVisibility(),
            isStatic(),
            isVirtual(),
            isVoidReturn(),
            getReturnType(),
            nameSuggestionsField.getEnteredName(),
            getChosenParameters(),
            false
        );
    }

    protected String getDimensionServiceKey() {
        return "extract.method.dialog";
    }

    /**
     * Reports a clash only when a method of the containing class has the same name (ignoring
     * case), the same parameter count, and equal parameter types position by position. New
     * foo(Integer) clashes with FOO(Integer) but not with FOO(String).
     */
    private void checkMethodConflicts(@NotNull MultiMap<PsiElement, String> conflicts) {
        checkParametersConflicts(conflicts);

        final PsiElement commonParent = PsiTreeUtil.findCommonParent(elementsToExtract);
        final ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(commonParent);
        if (classDeclaration != null) {
            final String methodName = getChosenMethodName();
            ApexVariableData[] parameters = getChosenParameters();

            List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
            for (final ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                if (StringUtil.equalsIgnoreCase(methodName, methodDeclaration.getName())) {
                    ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                    // A method with no parameter list is treated as having zero parameters, so it
                    // clashes only with a parameterless extraction.
                    List<ApexFormalParameter> formalParameterList = formalParameters != null ? formalParameters.getFormalParameterList() :
                        Collections.emptyList();
                    if (parameters.length == formalParameterList.size()) {
                        boolean parametersMatch = true;
                        // The loop stops at the first mismatch, because parametersMatch is part of
                        // its condition.
                        for (int i = 0; parametersMatch && i < parameters.length; i++) {
                            ApexExpressionType chosenExpressionType = parameters[i].expressionType;
                            ApexExpressionType existingExpressionType = formalParameterList.get(i).getExpressionType();
                            if (!chosenExpressionType.equals(existingExpressionType)) {
                                parametersMatch = false;
                            }
                        }
                        if (parametersMatch) {
                            String methodSignature =
                                    methodDeclaration.getName() + methodDeclaration.getParametersPresentableText(methodDeclaration, false);
                            String methodLocation = RefactoringBundle.message("current.class");
                            conflicts.putValue(
                                    methodDeclaration,
                                    RefactoringBundle.message("method.0.is.already.defined.in.the.1", methodSignature, methodLocation)
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Names are compared in upper case, so a and A collide. Every repeat after the first is
     * reported, so a, A, a gives two messages, each with no element attached.
     */
    private void checkParametersConflicts(@NotNull MultiMap<PsiElement, String> conflicts) {
        Set<String> usedParameterNames = new HashSet<>();
        for (ApexVariableData parameter : getChosenParameters()) {
            String parameterName = parameter.name.toUpperCase();
            if (usedParameterNames.contains(parameterName)) {
                conflicts.putValue(
                        null,
                        "Conflicting parameter name: " + parameter.name
                );
            }
            usedParameterNames.add(parameterName);
        }
    }

    /**
     * Null for a void extraction, where no combo exists. Otherwise it is the type currently
     * selected in the combo.
     */
    @Nullable
    public ApexExpressionType getReturnType() {
        return !isVoidReturn() ? (ApexExpressionType)returnTypeComboBox.getSelectedItem() : null;
    }
}
