/*
 * Edits the per-breakpoint options of an Apex offline debugger line breakpoint in a Swing panel:
 * suspend, heap dump, iteration count, an action type (none, SOQL or Apex) and an action script.
 * setupUI builds every component, and the constructor then adds mnemonics, the spinner model and
 * listeners, so it must run first. loadFrom copies a breakpoint's properties into the controls and
 * saveTo writes them back. The action type radio buttons drive whether the script editor is
 * enabled. A project listener frees the script editor when its project closes.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.SpellCheckingEditorCustomizationProvider;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.EditorCustomization;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.MonospaceEditorCustomization;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexExecutionOverlayActionType;

import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;

/**
 * Property panel plugged into the platform's breakpoint dialog for line breakpoints whose
 * properties are ApexOfflineDebuggerBreakpointProperties; getComponent hands back rootPanel as the
 * whole UI.
 */
public class ApexOfflineDebuggerBreakpointPropertiesPanel extends XBreakpointCustomPropertiesPanel<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> {
    private JPanel rootPanel;
    private JCheckBox dumpHeapCheckBox;
    private JLabel actionTypeLabel;
    private EditorTextField actionScriptEditorTextField;
    private JLabel actionScriptLabel;
    private JPanel actionTypePanel;
    private JRadioButton actionTypeNoneRadioButton;
    private JRadioButton actionTypeSoqlRadioButton;
    private JRadioButton actionTypeApexRadioButton;
    private JCheckBox suspendCheckBox;
    private JLabel iterationLabel;
    private JSpinner iterationSpinner;
    private JPanel iterationSpinnerPanel;
    /**
     * Project the panel was created for; used to get the editor field service, to find the
     * breakpoint file's module and to recognise this project's closing.
     */
    private final Project project;
    /**
     * Set by setModule to the file resolved from the breakpoint's URL, or null when the URL
     * resolves to nothing.
     */
    private VirtualFile virtualFile;

    public ApexOfflineDebuggerBreakpointPropertiesPanel(@NotNull Project project) {
        super();

        this.project = project;

        // Must come first: the blocks below dereference the components that setupUI creates, and
        // would throw NullPointerException without it.
        setupUI();

        {
            suspendCheckBox.setMnemonic('U');
        }
        {
            dumpHeapCheckBox.setMnemonic('H');
        }
        {
            // Starts at 1 with a minimum of 1, so the iteration can never be zero or negative; the
            // upper bound is Integer.MAX_VALUE in steps of 1.
            final SpinnerNumberModel model = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
            iterationSpinner.setModel(model);
        }
        {
            final ItemListener actionTypeRadioButtonListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Each button in the group fires for both the newly selected and the
                    // deselected button; reacting only to SELECTED avoids running the update twice
                    // per change.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        updateEnabled();

                        final KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        final Component focusOwner = keyboardFocusManager.getFocusOwner();

                        // Focus moves to the script editor only when the user has focus on SOQL or
                        // Apex and it is selected, so choosing None or a programmatic selection in
                        // loadFrom does not pull focus away.
                        if ((focusOwner == actionTypeSoqlRadioButton && actionTypeSoqlRadioButton.isSelected()) ||
                                (focusOwner == actionTypeApexRadioButton && actionTypeApexRadioButton.isSelected())) {
                            actionScriptEditorTextField.requestFocusInWindow();
                        }
                    }
                }
            };
            actionTypeNoneRadioButton.addItemListener(actionTypeRadioButtonListener);
            actionTypeNoneRadioButton.setMnemonic('N');
            actionTypeSoqlRadioButton.addItemListener(actionTypeRadioButtonListener);
            actionTypeSoqlRadioButton.setMnemonic('O');
            actionTypeApexRadioButton.addItemListener(actionTypeRadioButtonListener);
            actionTypeApexRadioButton.setMnemonic('A');
        }
        {
            // The script editor is created through the editor field service and is not released by
            // the panel itself; this listener releases it once this project starts closing, then
            // unregisters itself so it runs at most once.
            ProjectManager.getInstance().addProjectManagerListener(new ProjectManagerAdapter() {
                @Override
                public void projectClosing(Project openProject) {
                    if (Comparing.equal(project, openProject)) {
                        // The editor may not have been created yet, for example if the field was
                        // never shown, so both the field and its editor are null-checked.
                        final Editor editor = actionScriptEditorTextField == null ? null : actionScriptEditorTextField.getEditor();
                        if (editor != null) {
                            EditorFactory.getInstance().releaseEditor(editor);
                        }

                        ProjectManager.getInstance().removeProjectManagerListener(this);
                    }
                }
            });
        }
        {
            actionScriptLabel.setDisplayedMnemonic('S');
        }
    }

    private void updateEnabled() {
        // The script field is editable only when SOQL or Apex is chosen; with None the script is
        // kept but greyed out.
        actionScriptEditorTextField.setEnabled(ApexExecutionOverlayActionType.NONE != getSelectedActionType());
    }

    @NotNull
    private ApexExecutionOverlayActionType getSelectedActionType() {
        final ApexExecutionOverlayActionType actionType;

        if (actionTypeSoqlRadioButton.isSelected()) {
            actionType = ApexExecutionOverlayActionType.SOQL;
        } else if (actionTypeApexRadioButton.isSelected()) {
            actionType = ApexExecutionOverlayActionType.APEX;
        } else {
            actionType = ApexExecutionOverlayActionType.NONE;
        }

        return actionType;
    }

    private void setSelectedActionType(ApexExecutionOverlayActionType actionType) {
        // actionType must not be null, because a switch on a null enum throws
        // NullPointerException. Selecting one button clears the others through the ButtonGroup
        // built in setupUI.
        switch (actionType) {
            case NONE:
                actionTypeNoneRadioButton.setSelected(true);
                break;
            case SOQL:
                actionTypeSoqlRadioButton.setSelected(true);
                break;
            case APEX:
                actionTypeApexRadioButton.setSelected(true);
                break;
        }
    }

    @Override
    public void saveTo(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {
        // When the breakpoint has no properties object nothing is written, and the edits made in
        // the panel are dropped.
        final ApexOfflineDebuggerBreakpointProperties breakpointProperties = lineBreakpoint.getProperties();
        if (breakpointProperties != null) {
            breakpointProperties.setSuspend(suspendCheckBox.isSelected());
            breakpointProperties.setDumpHeap(dumpHeapCheckBox.isSelected());
            final Object value = iterationSpinner.getValue();
            // Falls back to 1 unless the spinner holds an Integer; with the SpinnerNumberModel set
            // in the constructor it holds Integer values such as 3, which is stored as 3.
            int iteration = 1;
            if (value instanceof Integer) {
                iteration = (Integer) value;
            }
            breakpointProperties.setIteration(iteration);
            breakpointProperties.setActionType(getSelectedActionType());
            breakpointProperties.setActionScript(actionScriptEditorTextField.getText());
        }
    }

    @Override
    public void loadFrom(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {
        // Runs before the fields are filled so the script editor's file is linked to the
        // breakpoint's module before any script text is set.
        setModule(lineBreakpoint);
        final ApexOfflineDebuggerBreakpointProperties breakpointProperties = lineBreakpoint.getProperties();
        if (breakpointProperties != null) {
            suspendCheckBox.setSelected(breakpointProperties.isSuspend());
            dumpHeapCheckBox.setSelected(breakpointProperties.isDumpHeap());
            iterationSpinner.setValue(breakpointProperties.getIteration());
            setSelectedActionType(breakpointProperties.getActionType());
            actionScriptEditorTextField.setText(breakpointProperties.getActionScript());
        }
        // Called explicitly because setSelected fires no item event when the button is already
        // selected, e.g. when loading NONE while None is already chosen, so the listener would not
        // refresh the editor's state.
        updateEnabled();
    }

    private void setModule(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {
        // Finds the module of the file holding the breakpoint and stores it as user data under
        // ApexPsiUtil.MODULE_KEY on the file behind the script editor's document, so code reading
        // that key from the script's file can see that module. Any missing link (empty URL,
        // unresolved file, no module, no document or no file) leaves it unset.
        final String fileUrl = lineBreakpoint.getFileUrl();
        if (StringUtil.isNotEmpty(fileUrl)) {
            virtualFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
            if (virtualFile != null) {
                final Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                if (module != null) {
                    final Document document = actionScriptEditorTextField.getDocument();
                    if (document != null) {
                        // This local shadows the field: it is the script editor's own file, not
                        // the breakpoint's file.
                        final VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
                        if (virtualFile != null) {
                            virtualFile.putUserData(ApexPsiUtil.MODULE_KEY, module);
                        }
                    }
                }
            }
        }
    }

    @Override
    @NotNull
    public JComponent getComponent() {
        return rootPanel;
    }

    private void createUIComponents() {
        // Creates the script editor as an Apex-language editor field for the project. It must
        // exist before setupUI adds it to the layout, which is why setupUI calls this first.
        EditorTextFieldProvider service = ServiceManager.getService(project, EditorTextFieldProvider.class);
        List<EditorCustomization> features = new ArrayList<>();
        // addAllNotNull drops any null customization, so a null result from the spell-checking
        // provider leaves the other two features in place.
        ContainerUtil.addAllNotNull(features, Arrays.asList(
                MonospaceEditorCustomization.getInstance(),
                SoftWrapsEditorCustomization.ENABLED,
                SpellCheckingEditorCustomizationProvider.getInstance().getEnabledCustomization()
        ));

        actionScriptEditorTextField = service.getEditorField(ApexLanguage.getInstance(), project, features);
        // Multi-line mode lets the action script span several lines instead of a single-line text
        // field.
        actionScriptEditorTextField.setOneLineMode(false);
    }

    // Builds the panel layout: suspend, dump heap, iteration, action type and action script rows
    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        // One growing column and 13 rows: odd rows 1 to 11 hold content, the even rows are 4dlu
        // gaps, and row 13 holds the script editor, which grows with at least 100px height.
        rootPanel.setLayout(new FormLayout("fill:d:grow",
                "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;100px):grow"));
        dumpHeapCheckBox = new JCheckBox();
        dumpHeapCheckBox.setSelected(true);
        dumpHeapCheckBox.setText("Dump Heap");
        dumpHeapCheckBox.setToolTipText("Dumps the state of all variables for close inspection when the breakpoint is reached.");
        final CellConstraints cc = new CellConstraints();
        // Row 3; suspend sits in row 1, the iteration panel in row 5, the action type label in row
        // 7, its buttons in row 9 and the script label in row 11.
        rootPanel.add(dumpHeapCheckBox, cc.xy(1, 3));
        actionTypeLabel = new JLabel();
        actionTypeLabel.setText("Action Type");
        actionTypeLabel.setToolTipText("The type of action which should be executed when the current line is reached.");
        rootPanel.add(actionTypeLabel, cc.xy(1, 7));
        actionScriptEditorTextField.setEnabled(true);
        rootPanel.add(actionScriptEditorTextField, cc.xy(1, 13));
        actionScriptLabel = new JLabel();
        actionScriptLabel.setText("Action Script");
        actionScriptLabel.setToolTipText("The Apex or SOQL script which should be executed when the current line is reached.");
        rootPanel.add(actionScriptLabel, cc.xy(1, 11));
        actionTypePanel = new JPanel();
        // One row of three cells, one per action type button, with zero insets and default gaps.
        actionTypePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(actionTypePanel, cc.xy(1, 9));
        actionTypeNoneRadioButton = new JRadioButton();
        // None starts selected so the group never begins with no choice; loadFrom replaces this
        // with the breakpoint's stored type.
        actionTypeNoneRadioButton.setSelected(true);
        actionTypeNoneRadioButton.setText("None");
        actionTypeNoneRadioButton.setToolTipText("No action script is executed when the breakpoint is reached.");
        actionTypePanel.add(actionTypeNoneRadioButton,
                new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        actionTypeSoqlRadioButton = new JRadioButton();
        actionTypeSoqlRadioButton.setText("SOQL");
        actionTypeSoqlRadioButton.setToolTipText("Runs the provided SOQL query when the breakpoint is reached.");
        actionTypePanel.add(actionTypeSoqlRadioButton,
                new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        actionTypeApexRadioButton = new JRadioButton();
        actionTypeApexRadioButton.setSelected(false);
        actionTypeApexRadioButton.setText("Apex");
        actionTypeApexRadioButton.setToolTipText("Runs the provided Apex code when the breakpoint is reached.");
        actionTypePanel.add(actionTypeApexRadioButton,
                new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        suspendCheckBox = new JCheckBox();
        suspendCheckBox.setSelected(true);
        suspendCheckBox.setText("Suspend");
        suspendCheckBox.setToolTipText("Whether the debugging session should suspend execution when the breakpoint is reached.");
        rootPanel.add(suspendCheckBox, cc.xy(1, 1));
        iterationSpinnerPanel = new JPanel();
        // Label in column 1, a 4dlu gap in column 2, and the spinner in a fixed 50px column 3.
        iterationSpinnerPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,left:50px:noGrow",
                "center:d:grow"));
        rootPanel.add(iterationSpinnerPanel, cc.xy(1, 5));
        iterationSpinner = new JSpinner();
        iterationSpinner.setToolTipText("The iteration of the line in which the checkpoint will be evaluated.");
        iterationSpinnerPanel.add(iterationSpinner, cc.xy(3, 1));
        iterationLabel = new JLabel();
        iterationLabel.setText("Iteration");
        iterationLabel.setToolTipText("The iteration of the line in which the checkpoint will be evaluated.");
        iterationSpinnerPanel.add(iterationLabel, cc.xy(1, 1));
        // Associates the labels with their fields, which lets the displayed mnemonic set on the
        // script label move focus to the editor.
        actionScriptLabel.setLabelFor(actionScriptEditorTextField);
        iterationLabel.setLabelFor(iterationSpinner);
        // The group makes the three action type buttons mutually exclusive, which
        // getSelectedActionType relies on.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(actionTypeNoneRadioButton);
        buttonGroup.add(actionTypeSoqlRadioButton);
        buttonGroup.add(actionTypeApexRadioButton);
    }

    /**
     * Returns the same root panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
