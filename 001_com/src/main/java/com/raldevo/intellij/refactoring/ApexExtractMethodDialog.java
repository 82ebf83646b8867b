/*
 * Builds and runs the Apex extract-method dialog, which gathers the new method's name, visibility,
 * return type, static and virtual flags and parameter list, and keeps a signature preview up to
 * date. The constructor stores its inputs and then calls init(), which builds the UI through
 * createNorthPanel and createCenterPanel. Every option listener funnels into update or
 * updateSignature, and both read the current control state. isStatic is the shared switch: it
 * decides which instance fields appear in the parameter table and which are returned as chosen
 * parameters. On OK, doAction looks for conflicts, stores the chosen visibility in some cases, and
 * then closes the dialog.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExtractMethodDialog
        extends RefactoringDialog {
    /**
     * Project-level property key under which doAction saves the visibility and
     * createVisibilityPanel reads it back.
     */
    private static final String EXTRACT_METHOD_DEFAULT_VISIBILITY = "extract.method.default.visibility";
    private final Project project;
    private final Set<String> names;
    /**
     * Candidate return types in insertion order; the combo lists them in this order, and
     * isVoidReturn looks only at the first item.
     */
    private final LinkedHashSet<ApexExpressionType> expressionTypes;
    /**
     * mustBeStatic forces static and disables the checkbox; canBeStatic only lets the user choose
     * static.
     */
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
     * Every candidate variable, including instance fields; whether a field is shown or passed
     * depends on isStatic at the moment it is read.
     */
    private List<ApexVariableData> inputVariables;
    /**
     * A non-zero count turns on preview results; it also feeds the duplicates label in
     * createCenterPanel.
     */
    private final int duplicatesCount;
    private ComboBox<ApexExpressionType> returnTypeComboBox;

    public ApexExtractMethodDialog(Project project, Set<String> names, List<ApexVariableData> inputVariables,
                                   LinkedHashSet<ApexExpressionType> expressionTypes, boolean mustBeStatic, boolean canBeStatic,
                                   String title, String helpId, PsiElement[] elementsToExtract, int duplicatesCount) {
        super(project, true);
        this.project = project;
        this.names = names;
        this.expressionTypes = expressionTypes;
        this.mustBeStatic = mustBeStatic;
        this.canBeStatic = canBeStatic;
        this.elementsToExtract = elementsToExtract;
        this.helpId = helpId;
        // Fields are assigned before init() because the panel builders called from init() read
        // them.
        this.methodSignatureComponent = new MethodSignatureComponent("", project, ApexClassFileType.INSTANCE);
        this.methodSignatureComponent.setPreferredSize(JBUI.size(500, 100));
        this.methodSignatureComponent.setMinimumSize(JBUI.size(500, 100));
        this.setTitle(title);
        this.nameSuggestionsField = new NameSuggestionsField(this.suggestMethodNames(), project);
        this.makeStaticCheckBox = new NonFocusableCheckBox();
        this.makeStaticCheckBox.setText(RefactoringBundle.message("declare.static.checkbox"));
        this.makeVirtualCheckBox = new NonFocusableCheckBox();
        this.makeVirtualCheckBox.setText("Declare virtual");
        this.makeVirtualCheckBox.setMnemonic('T');
        this.inputVariables = inputVariables;
        this.duplicatesCount = duplicatesCount;
        // For example, duplicatesCount 2 enables preview results and 0 disables them.
        this.setPreviewResults(duplicatesCount != 0);
        this.init();
    }

    private String[] suggestMethodNames() {
        return this.names.toArray(new String[0]);
    }

    /**
     * Passed to the parameter table through the anonymous subclass in
     * createParameterTableComponent.
     */
    final boolean areTypesDirected() {
        return true;
    }

    /**
     * mustBeStatic overrides the checkbox; without it, a selected checkbox counts only when
     * canBeStatic is true.
     */
    public boolean isStatic() {
        if (this.mustBeStatic) {
            return true;
        }
        return this.canBeStatic && this.makeStaticCheckBox.isSelected();
    }

    public boolean isVirtual() {
        return this.makeVirtualCheckBox.isSelected();
    }

    /**
     * isPreviewSupported returns false, so this yields OK and Cancel, plus Help when a help id is
     * set.
     */
    @Override
    @NotNull
    protected Action[] createActions() {
        if (this.isPreviewSupported()) {
            return super.createActions();
        }
        if (this.hasHelpAction()) {
            return new Action[]{this.getOKAction(), this.getCancelAction(), this.getHelpAction()};
        }
        return new Action[]{this.getOKAction(), this.getCancelAction()};
    }

    protected boolean hasHelpAction() {
        return this.getHelpId() != null;
    }

    private boolean isPreviewSupported() {
        return false;
    }

    private int getDuplicatesCount() {
        return this.duplicatesCount;
    }

    public String getChosenMethodName() {
        return this.nameSuggestionsField.getEnteredName().trim();
    }

    /**
     * Drops null entries and variables not marked passAsParameter. When the method is not static,
     * instance fields are also dropped because the new method can reach them directly. When it is
     * static, they stay and become parameters.
     */
    public ApexVariableData[] getChosenParameters() {
        ArrayList<ApexVariableData> list = new ArrayList<ApexVariableData>(this.inputVariables.size());
        ContainerUtil.addAllNotNull(list, this.inputVariables);
        list.removeIf(data -> {
            if (!data.passAsParameter) return true;
            if (this.isStatic()) {
                return false;
            }
            return data.isInstanceField;
        });
        return list.toArray(new ApexVariableData[0]);
    }

    public JComponent getPreferredFocusedComponent() {
        return this.nameSuggestionsField.getFocusableComponent();
    }

    protected String getHelpId() {
        return this.helpId;
    }

    /**
     * Conflicts are collected first. If the user declines the conflicts dialog, this dialog closes
     * with exit code 1 when conflicts are to be shown, and otherwise stays open so the user can
     * edit. Accepting proceeds to exit code 0.
     */
    protected void doAction() {
        MultiMap<PsiElement, String> conflicts = new MultiMap<PsiElement, String>();
        this.checkMethodConflicts(conflicts);
        if (!conflicts.isEmpty()) {
            ConflictsDialog conflictsDialog = new ConflictsDialog(this.project, conflicts);
            boolean ok = conflictsDialog.showAndGet();
            if (!ok) {
                if (conflictsDialog.isShowConflicts()) {
                    this.close(1);
                }
                return;
            }
        }
        ApexMethodDeclaration containingMethod = this.getContainingMethod();
        // The visibility is remembered only when the code being extracted sits inside a public
        // method, matching the condition createVisibilityPanel uses when it reads the value.
        if (containingMethod != null && containingMethod.getVisibility() == ApexDeclaration.Visibility.PUBLIC) {
            PropertiesComponent.getInstance(this.project)
                    .setValue(EXTRACT_METHOD_DEFAULT_VISIBILITY, this.getVisibility());
        }
        this.close(0);
    }

    protected JComponent createNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel overloadPanel = new JPanel(new BorderLayout(0, 2));
        JLabel labelForName = new JLabel();
        labelForName.setText(RefactoringBundle.message("changeSignature.name.prompt"));
        overloadPanel.add(labelForName, "North");
        overloadPanel.add(this.nameSuggestionsField, "South");
        labelForName.setLabelFor(this.nameSuggestionsField);
        // Each edit of the name re-runs update, which re-validates the name and refreshes the
        // preview.
        this.nameSuggestionsField.addDataChangedListener(this::update);
        this.visibilityPanel = this.createVisibilityPanel();
        // When there are no name suggestions, the up and down keys in the name field cycle the
        // visibility combo instead.
        if (!this.nameSuggestionsField.hasSuggestions()) {
            this.visibilityPanel.registerUpDownActionsFor(this.nameSuggestionsField);
        }
        JPanel nameVisibilityPanel = new JPanel(new BorderLayout(2, 0));
        nameVisibilityPanel.add(this.visibilityPanel, "West");
        // The return-type combo is created only for non-void extractions, so returnTypeComboBox
        // stays null for void ones.
        if (!this.isVoidReturn()) {
            JPanel returnTypePanel = this.createReturnTypePanel();
            if (returnTypePanel != null) {
                nameVisibilityPanel.add(returnTypePanel, "East");
            }
        }
        JPanel header = new JPanel(new BorderLayout(2, 0));
        header.add(nameVisibilityPanel, "West");
        header.add(overloadPanel, "Center");
        panel.add(header, "Center");
        // The action buttons start disabled and are then enabled only if the initial name is
        // valid; an empty suggested name leaves them off.
        this.setOKActionEnabled(false);
        this.setActionEnabled(ApexExtractMethodDialog.isValidIdentifierName(this.nameSuggestionsField.getEnteredName()));
        JPanel optionsPanel = new JPanel(new BorderLayout());
        optionsPanel.add(this.createOptionsPanel(), "West");
        panel.add(optionsPanel, "South");
        return panel;
    }

    /**
     * Uses Java identifier rules. For example, "calcTotal" passes, while "" or "2total" fails.
     */
    private static boolean isValidIdentifierName(@Nullable String name) {
        return StringUtil.isNotEmpty(name) && StringUtil.isJavaIdentifier(name);
    }

    /**
     * Keeps OK, Refactor and Preview in step so none of them can run with an invalid name.
     */
    private void setActionEnabled(boolean enabled) {
        this.setOKActionEnabled(enabled);
        this.getRefactorAction().setEnabled(enabled);
        this.getPreviewAction().setEnabled(enabled);
    }

    /**
     * Void only when the single candidate is VOID. If VOID is one of two candidates, the result is
     * false and the combo is shown.
     */
    protected boolean isVoidReturn() {
        return this.expressionTypes.size() == 1 && ContainerUtil.getFirstItem(this.expressionTypes).getDataType() == ApexDataType.VOID;
    }

    @Nullable
    private JPanel createReturnTypePanel() {
        this.returnTypeComboBox = new ComboBox<ApexExpressionType>(this.expressionTypes.toArray(new ApexExpressionType[0]));
        JPanel panel = new JPanel(new BorderLayout(2, 0));
        JLabel label = new JLabel(RefactoringBundle.message("changeSignature.return.type.prompt"));
        panel.add(label, "North");
        panel.add(this.returnTypeComboBox, "South");
        DialogUtil.registerMnemonic(label, this.returnTypeComboBox);
        // On each new selection the combo is resized to the selected type's text, the panel is
        // re-laid out, and the preview is refreshed.
        this.returnTypeComboBox.addActionListener(event -> {
            ApexExpressionType type = (ApexExpressionType) this.returnTypeComboBox.getSelectedItem();
            ApexExtractMethodDialog.resizeReturnCombo(this.returnTypeComboBox, type);
            panel.revalidate();
            panel.repaint();
            this.updateSignature();
        });
        // The initial selection is sized once here, because the listener fires only on later
        // changes.
        ApexExpressionType type = (ApexExpressionType) this.returnTypeComboBox.getSelectedItem();
        ApexExtractMethodDialog.resizeReturnCombo(this.returnTypeComboBox, type);
        return panel;
    }

    /**
     * The minimum and preferred width are set to the pixel width of the type name as rendered in
     * the combo's own font. A null selection leaves the size unchanged.
     */
    private static void resizeReturnCombo(JComponent combo, ApexExpressionType selectedItem) {
        if (selectedItem != null) {
            String presentableReturnType = selectedItem.toTypeName(selectedItem.getReferenceElement());
            int width = combo.getFontMetrics(combo.getFont()).stringWidth(presentableReturnType);
            ((ComboBox) combo).setMinimumAndPreferredWidth(width);
        }
    }

    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel(new FlowLayout(0, 0, 5));
        this.createStaticOptions(panel, RefactoringBundle.message("declare.static.pass.fields.checkbox"));
        this.createVirtualOptions(panel);
        return panel;
    }

    private void createStaticOptions(JPanel panel, String passFieldsAsParams) {
        // The checkbox is shown only when static is possible. If static is forced, the checkbox is
        // ticked and locked.
        if (this.mustBeStatic || this.canBeStatic) {
            this.makeStaticCheckBox.setEnabled(!this.mustBeStatic);
            this.makeStaticCheckBox.setSelected(this.mustBeStatic);
            // The label switches to the pass-fields wording when at least one input is an instance
            // field, because going static turns those fields into parameters.
            for (ApexVariableData data : this.inputVariables) {
                if (!data.isInstanceField) continue;
                this.makeStaticCheckBox.setText(passFieldsAsParams);
                break;
            }
            // Toggling static changes which instance fields belong in the table, so the table is
            // rebuilt after the state and preview update.
            this.makeStaticCheckBox.addItemListener(e -> {
                this.update();
                this.updateSignature();
                this.createParametersPanel();
            });
            panel.add(this.makeStaticCheckBox);
        } else {
            this.makeStaticCheckBox.setSelected(false);
            this.makeStaticCheckBox.setEnabled(false);
        }
        this.makeStaticCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
    }

    private void createVirtualOptions(JPanel panel) {
        // Virtual is offered only when static is not forced, and it starts disabled if the method
        // is already static.
        if (!this.mustBeStatic) {
            this.makeVirtualCheckBox.setEnabled(!this.isStatic());
            this.makeVirtualCheckBox.setSelected(false);
            this.makeVirtualCheckBox.addItemListener(e -> {
                this.update();
                this.updateSignature();
            });
            panel.add(this.makeVirtualCheckBox);
            this.makeVirtualCheckBox.setBorder(JBUI.Borders.empty(5, 0, 5, 4));
        }
    }

    private ComboBoxVisibilityPanel<String> createVisibilityPanel() {
        ApexComboBoxVisibilityPanel panel = new ApexComboBoxVisibilityPanel();
        ApexMethodDeclaration containingMethod = this.getContainingMethod();
        // A stored choice is used only inside a public method, falling back to private if nothing
        // is stored. In any other context the default is always private.
        String preferredVisibility = containingMethod != null && containingMethod.getVisibility() == ApexDeclaration.Visibility.PUBLIC ? PropertiesComponent.getInstance(this.project).getValue(EXTRACT_METHOD_DEFAULT_VISIBILITY, ApexDeclaration.Visibility.PRIVATE.getPreferredForm()) : ApexDeclaration.Visibility.PRIVATE.getPreferredForm();
        panel.setVisibility(preferredVisibility);
        panel.addListener(event -> this.updateSignature());
        return panel;
    }

    /**
     * Returns the nearest method declaration enclosing the common parent of the extracted
     * elements, or null when they are not inside a method.
     */
    private ApexMethodDeclaration getContainingMethod() {
        PsiElement container = PsiTreeUtil.findCommonParent(this.elementsToExtract);
        return PsiTreeUtil.getParentOfType(container, ApexMethodDeclaration.class);
    }

    /**
     * Static and virtual cannot both be set, so a virtual tick is cleared once static is on.
     */
    private void update() {
        this.nameSuggestionsField.setEnabled(true);
        if (this.makeStaticCheckBox != null) {
            this.makeStaticCheckBox.setEnabled(!this.mustBeStatic && this.canBeStatic);
        }
        if (this.makeVirtualCheckBox.isSelected() && this.isStatic()) {
            this.makeVirtualCheckBox.setSelected(false);
        }
        // A virtual method is not left private. For example, ticking virtual while the visibility
        // is "private" switches it to protected.
        if (this.isVirtual() && StringUtil.equalsIgnoreCase(this.getVisibility(), ApexDeclaration.Visibility.PRIVATE.getPreferredForm())) {
            this.visibilityPanel.setVisibility(ApexDeclaration.Visibility.PROTECTED.getPreferredForm());
        }
        this.makeVirtualCheckBox.setEnabled(!this.isStatic());
        this.updateSignature();
        // The name is re-validated on every change, because update is also the name field's
        // listener.
        this.setActionEnabled(ApexExtractMethodDialog.isValidIdentifierName(this.nameSuggestionsField.getEnteredName()));
    }

    @NotNull
    public String getVisibility() {
        // Falls back to public when the panel reports no visibility.
        return ObjectUtils.notNull(this.visibilityPanel.getVisibility(), ApexDeclaration.Visibility.PUBLIC.getPreferredForm());
    }

    protected JComponent createCenterPanel() {
        this.centerPanel = new JPanel(new BorderLayout());
        this.createParametersPanel();
        Splitter splitter = new Splitter(true);
        splitter.setShowDividerIcon(false);
        splitter.setFirstComponent(this.centerPanel);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(this.createSignaturePanel(), "Center");
        // Always false here, so the duplicates label is never added.
        if (this.isPreviewSupported()) {
            panel.add(new JBLabel(RefactoringBundle.message("refactoring.extract.method.dialog.comment",
                    new Object[]{this.getDuplicatesCount()})), "South");
        }
        splitter.setSecondComponent(panel);
        return splitter;
    }

    /**
     * Can be called repeatedly from the static checkbox listener, so the previous table is removed
     * before the new one is added to the same Center slot.
     */
    private void createParametersPanel() {
        if (this.paramTablePanel != null) {
            this.centerPanel.remove(this.paramTablePanel);
        }
        this.paramTablePanel = this.createParameterTableComponent();
        this.paramTablePanel.setMinimumSize(JBUI.size(500, 100));
        this.centerPanel.add(this.paramTablePanel, "Center");
        JTable table = UIUtil.findComponentOfType(this.paramTablePanel, JTable.class);
        this.centerPanel.add(SeparatorFactory.createSeparator("&Parameters", table), "North");
        if (table != null) {
            table.addFocusListener(new FocusAdapter() {

                // When focus enters a non-empty table with no selected cell, the first cell is
                // selected so keyboard editing has a starting point.
                public void focusGained(FocusEvent event) {
                    if (table.getRowCount() > 0) {
                        int column = table.getSelectedColumn();
                        int row = table.getSelectedRow();
                        if (column == -1 || row == -1) {
                            table.getSelectionModel().setSelectionInterval(0, 0);
                            table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors the filtering in getChosenParameters. Instance fields are listed only for a static
     * method, because only then can they become parameters.
     */
    private ApexParameterTablePanel createParameterTableComponent() {
        LinkedList<ApexVariableData> list = new LinkedList<ApexVariableData>();
        ContainerUtil.addAllNotNull(list, this.inputVariables);
        list.removeIf(data -> {
            if (!data.isInstanceField) return false;
            return !this.isStatic();
        });
        return new ApexParameterTablePanel(this.project, list.toArray(new ApexVariableData[0])) {

            // Edits, Enter and Cancel inside the table are routed back to this dialog.
            protected void updateSignature() {
                ApexExtractMethodDialog.this.updateSignature();
            }

            protected void doEnterAction() {
                ApexExtractMethodDialog.this.clickDefaultButton();
            }

            protected void doCancelAction() {
                ApexExtractMethodDialog.this.doCancelAction();
            }

            protected boolean areTypesDirected() {
                return ApexExtractMethodDialog.this.areTypesDirected();
            }
        };
    }

    private JComponent createSignaturePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(SeparatorFactory.createSeparator(RefactoringBundle.message("signature.preview.border.title"), null), "North");
        panel.add(this.methodSignatureComponent, "Center");
        // Fills the preview once while building; later refreshes come from the listeners.
        this.updateSignature();
        return panel;
    }

    final void updateSignature() {
        if (this.methodSignatureComponent != null) {
            this.methodSignatureComponent.setSignature(this.getSignature());
        }
    }

    /**
     * Builds the preview from the live controls. The name is the raw entered text, not the trimmed
     * value from getChosenMethodName.
     */
    protected String getSignature() {
        return ApexExtractMethodHandler.getSignature(this.getVisibility(), this.isStatic(),
                this.isVirtual(), this.isVoidReturn(), this.getReturnType(),
                this.nameSuggestionsField.getEnteredName(), this.getChosenParameters(), false);
    }

    protected String getDimensionServiceKey() {
        return "extract.method.dialog";
    }

    private void checkMethodConflicts(@NotNull MultiMap<PsiElement, String> conflictDescriptions) {
        this.checkParametersConflicts(conflictDescriptions);

        // A clash means a method in the containing class with the same name, ignoring case, the
        // same parameter count, and equal expression types position by position. For example, a
        // new total(Integer) clashes with an existing Total(Integer x), but not with Total(String
        // s).
        PsiElement commonParent = PsiTreeUtil.findCommonParent(this.elementsToExtract);
        ApexClassDeclaration clazz = ApexPsiUtil.getContainingClassDeclaration(commonParent);
        if (clazz != null) {
            String newMethodName = this.getChosenMethodName();
            ApexVariableData[] params = this.getChosenParameters();
            List<ApexMethodDeclaration> methods = clazz.getMethodDeclarations();
            for (ApexMethodDeclaration md : methods) {
                if (!StringUtil.equalsIgnoreCase(newMethodName, md.getName())) continue;
                ApexFormalParameters formalParameters = md.getFormalParameters();
                // A method without a formal parameter list counts as having zero parameters.
                List<ApexFormalParameter> fpars = formalParameters != null ? formalParameters.getFormalParameterList() : Collections.emptyList();
                if (params.length != fpars.size()) continue;
                boolean allParametersMatched = true;
                for (int i = 0; allParametersMatched && i < params.length; ++i) {
                    if (params[i].expressionType.equals(fpars.get(i).getExpressionType())) continue;
                    allParametersMatched = false;
                }
                if (!allParametersMatched) continue;

                String methodText = md.getName() + md.getParametersPresentableText(md, false);
                String scope = RefactoringBundle.message("current.class");
                conflictDescriptions.putValue(md, RefactoringBundle.message("method.0.is.already.defined.in.the.1",
                        new Object[]{methodText, scope}));
            }
        }
    }

    /**
     * Names are compared in upper case, so parameters "count" and "Count" are reported as a clash.
     * These entries are keyed by null rather than by an element.
     */
    private void checkParametersConflicts(@NotNull MultiMap<PsiElement, String> conflictDescriptions) {
        HashSet<String> checkedParam = new HashSet<String>();
        for (ApexVariableData data : this.getChosenParameters()) {
            String name = data.name.toUpperCase();
            if (checkedParam.contains(name)) {
                conflictDescriptions.putValue(null, "Conflicting parameter name: " + data.name);
            }
            checkedParam.add(name);
        }
    }

    @Nullable
    public ApexExpressionType getReturnType() {
        // Returns null for a void extraction, which also avoids reading the combo that is never
        // created in that case.
        return !this.isVoidReturn() ? (ApexExpressionType) this.returnTypeComboBox.getSelectedItem() : null;
    }
}
