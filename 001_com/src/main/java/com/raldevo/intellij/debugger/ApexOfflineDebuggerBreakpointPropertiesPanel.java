/*
 * Builds the Swing panel that edits an Apex offline-debugger line breakpoint's settings: suspend,
 * heap dump, iteration count, an action type of none, SOQL or Apex, and an action script. The
 * constructor calls $$$setupUI$$$, which first runs createUIComponents to make the Apex script
 * editor and then lays out every control. The constructor then adds the spinner model, mnemonics
 * and listeners. loadFrom copies a breakpoint's properties into the controls and tags the script
 * editor's file with the module of the breakpoint's file; saveTo writes the controls back. The
 * selected radio button decides, through updateEnabled, whether the script editor accepts input.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.spellchecker.ui.SpellCheckingEditorCustomization;
import com.intellij.ui.EditorCustomization;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.SimpleEditorCustomization;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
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
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;

public class ApexOfflineDebuggerBreakpointPropertiesPanel extends
        XBreakpointCustomPropertiesPanel<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> {
    /**
     * Used by createUIComponents to get the editor field provider, and by setModule to find the
     * module that owns the breakpoint's file.
     */
    private final Project project;
    /**
     * Set by setModule on each loadFrom whose breakpoint has a non-empty file URL; an empty URL
     * leaves the previous value in place.
     */
    private VirtualFile virtualFile;

    private JPanel rootPanel;

    /**
     * Together with the None button, these share one ButtonGroup, so selecting one deselects the
     * other two.
     */
    JRadioButton actionTypeSoqlRadioButton;
    JRadioButton actionTypeApexRadioButton;
    EditorTextField actionScriptEditorTextField;

    private JCheckBox dumpHeapCheckBox;
    private JLabel actionTypeLabel;
    private JLabel actionScriptLabel;

    private JPanel actionTypePanel;
    private JRadioButton actionTypeNoneRadioButton;
    private JCheckBox suspendCheckBox;
    private JPanel iterationSpinnerPanel;
    private JSpinner iterationSpinner;
    private JLabel iterationLabel;

    public ApexOfflineDebuggerBreakpointPropertiesPanel(@NotNull Project project) {

        // Must be assigned before $$$setupUI$$$, because createUIComponents reads project to build
        // the script editor.
        this.project = project;

        // Set up all the components programmatically
        $$$setupUI$$$();

        suspendCheckBox.setMnemonic(KeyEvent.VK_U);
        dumpHeapCheckBox.setMnemonic(KeyEvent.VK_H);

        // Starts at 1 with a minimum of 1, a maximum of Integer.MAX_VALUE and a step of 1, so the
        // arrows never take the iteration below 1.
        SpinnerNumberModel numberModel = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
        iterationSpinner.setModel(numberModel);

        // One listener serves all three radio buttons. Each change fires DESELECTED on the old
        // button and SELECTED on the new one, and only SELECTED is handled, so updateEnabled runs
        // once per change.
        ItemListener itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    updateEnabled();

                    // When a script action type is chosen from its focused radio button, move focus to the
                    // script editor
                    KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                    Component defaultFocusComponent = focusManager.getFocusOwner();

                    // Since && binds tighter than ||, this matches either script button that both
                    // owns focus and is selected, as when the user clicks it or presses its
                    // mnemonic. Selection made by setSelectedActionType while focus is elsewhere
                    // leaves focus alone.
                    if (defaultFocusComponent == actionTypeSoqlRadioButton && actionTypeSoqlRadioButton.isSelected() ||
                            (defaultFocusComponent == actionTypeApexRadioButton && actionTypeApexRadioButton.isSelected())) {
                        actionScriptEditorTextField.requestFocus();
                    }
                }
            }
        };

        actionTypeNoneRadioButton.addItemListener(itemListener);
        actionTypeNoneRadioButton.setMnemonic(KeyEvent.VK_N);
        actionTypeSoqlRadioButton.addItemListener(itemListener);
        actionTypeSoqlRadioButton.setMnemonic(KeyEvent.VK_O);
        actionTypeApexRadioButton.addItemListener(itemListener);
        actionTypeApexRadioButton.setMnemonic(KeyEvent.VK_A);

        // When a project closes, the script editor's Editor is released if one exists. getEditor
        // can return null when the field was never shown, hence the check.
        ProjectManager.getInstance().addProjectManagerListener(new ProjectManagerAdapter() {
            @Override
            public void projectClosing(Project project) {
                final Editor editor = actionScriptEditorTextField != null
                        ? actionScriptEditorTextField.getEditor()
                        : null;

                if(editor != null) {
                    EditorFactory.getInstance().releaseEditor(editor);
                }

                // After resource cleanup, remove this instance as a ProjectManager listener
                ProjectManager.getInstance().removeProjectManagerListener(this);
            }
        });

        // Works because $$$setupUI$$$ links this label to the script editor with setLabelFor, so
        // Alt+S moves focus there.
        actionScriptLabel.setDisplayedMnemonic(KeyEvent.VK_S);
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return rootPanel;
    }

    /**
     * The editor is enabled for SOQL or APEX and disabled for NONE. Its text is kept while
     * disabled.
     */
    final void updateEnabled() {
        actionScriptEditorTextField.setEnabled(ApexExecutionOverlayActionType.NONE != getSelectedActionType());
    }

    /**
     * NONE is returned both when the None button is selected and when no button is selected.
     */
    @NotNull
    private ApexExecutionOverlayActionType getSelectedActionType() {
        ApexExecutionOverlayActionType actionType = ApexExecutionOverlayActionType.NONE;
        if (actionTypeSoqlRadioButton.isSelected()) {
            actionType = ApexExecutionOverlayActionType.SOQL;
        } else if (actionTypeApexRadioButton.isSelected()) {
            actionType = ApexExecutionOverlayActionType.APEX;
        }
        return actionType;
    }

    /**
     * The switch has no default, so any other enum value changes nothing. A null argument throws
     * NullPointerException when the switch runs.
     */
    private void setSelectedActionType(ApexExecutionOverlayActionType actionType) {
        switch (actionType) {
            case NONE:
                actionTypeNoneRadioButton.setSelected(true);
                break;
            case APEX:
                actionTypeApexRadioButton.setSelected(true);
                break;
            case SOQL:
                actionTypeSoqlRadioButton.setSelected(true);
                break;
        }
    }

    /**
     * Nothing is written when the breakpoint has no properties object.
     */
    @Override
    public void saveTo(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {
        ApexOfflineDebuggerBreakpointProperties properties = lineBreakpoint.getProperties();
        if (properties != null) {
            properties.setSuspend(suspendCheckBox.isSelected());
            properties.setDumpHeap(dumpHeapCheckBox.isSelected());
            // The model yields Integer values; anything else is stored as 1, the model's minimum.
            Object iterationValue = iterationSpinner.getValue();
            properties.setIteration(iterationValue instanceof Integer
                    ? (Integer) iterationValue
                    : 1);
            properties.setActionType(getSelectedActionType());
            // The script text is saved even when the action type is NONE, so switching back to
            // SOQL or Apex later brings the same script back.
            properties.setActionScript(actionScriptEditorTextField.getText());
        }
    }

    @Override
    public void loadFrom(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {

        // Module tagging runs first and does not depend on whether properties exist.
        setModule(lineBreakpoint);

        ApexOfflineDebuggerBreakpointProperties properties = lineBreakpoint.getProperties();
        if (properties != null) {
            suspendCheckBox.setSelected(properties.isSuspend());
            dumpHeapCheckBox.setSelected(properties.isDumpHeap());
            iterationSpinner.setValue(properties.getIteration());
            setSelectedActionType(properties.getActionType());
            actionScriptEditorTextField.setText(properties.getActionScript());
        }

        // Runs even when properties are null, so the editor's enabled state always matches the
        // radio buttons. With the setup defaults, None is selected and the editor is disabled.
        updateEnabled();
    }

    /**
     * Resolves the breakpoint's file URL to a VirtualFile and finds its module. It then stores
     * that module under ApexPsiUtil.MODULE_KEY on the file behind the script editor's document, so
     * code that reads the key from that file can find the module. If any lookup step returns null,
     * it stops without a message.
     */
    private void setModule(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint) {
        String fileUrl = lineBreakpoint.getFileUrl();
        if(StringUtil.isNotEmpty(fileUrl)) {
            virtualFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);

            if(virtualFile != null) {
                Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);

                if (module != null) {
                    Document document = actionScriptEditorTextField.getDocument();
                    if (document != null) {
                        VirtualFile actionScriptFile = FileDocumentManager.getInstance().getFile(document);
                        if(actionScriptFile != null) {
                            actionScriptFile.putUserData(ApexPsiUtil.MODULE_KEY, module);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an Apex-language editor field with soft wraps on and spell checking off. It must run
     * before the layout code, which adds this field to rootPanel.
     */
    private void createUIComponents() {
        EditorTextFieldProvider service = ServiceManager.getService(project, EditorTextFieldProvider.class);
        Collection<EditorCustomization> editorCustomizations = new ArrayList<EditorCustomization>();

        // addAllNotNull skips any null customization instead of passing it to the provider.
        ContainerUtil.addAllNotNull(editorCustomizations, Arrays.asList(new SimpleEditorCustomization[]{
                SoftWrapsEditorCustomization.ENABLED,
                SpellCheckingEditorCustomization.DISABLED}));

        actionScriptEditorTextField = service.getEditorField(ApexLanguage.INSTANCE, project, editorCustomizations);
        // Multi-line mode lets the field hold scripts of several lines, such as an Apex block.
        actionScriptEditorTextField.setOneLineMode(false);
        actionScriptEditorTextField.setFont(RaldeVoUIUtil.getEditorFont());
    }

    /**
     * Builds the form components and their layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        // A single column fills the width. Its 13 rows alternate between controls on odd rows and
        // 4dlu gaps on even rows. Row 1 holds suspend, 3 dump heap, 5 the iteration panel, 7 the
        // action type label, 9 the radio buttons, 11 the script label and 13 the script editor.
        // Only row 13 grows, with a 100px minimum.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;100px):grow"));
        dumpHeapCheckBox = new JCheckBox();
        // Checked by default; loadFrom replaces this with the breakpoint's stored value when
        // properties exist.
        dumpHeapCheckBox.setSelected(true);
        dumpHeapCheckBox.setText("Dump Heap");
        dumpHeapCheckBox.setToolTipText("Dumps the state of all variables for close inspection when the breakpoint is reached.");
        CellConstraints cellConstraints = new CellConstraints();
        rootPanel.add(dumpHeapCheckBox, cellConstraints.xy(1, 3));
        actionTypeLabel = new JLabel();
        actionTypeLabel.setText("Action Type");
        actionTypeLabel.setToolTipText("The type of action which should be executed when the current line is reached.");
        rootPanel.add(actionTypeLabel, cellConstraints.xy(1, 7));
        // Enabled here, but the updateEnabled call at the end of loadFrom resets it from the
        // selected action type.
        actionScriptEditorTextField.setEnabled(true);
        rootPanel.add(actionScriptEditorTextField, cellConstraints.xy(1, 13));
        actionScriptLabel = new JLabel();
        actionScriptLabel.setText("Action Script");
        actionScriptLabel.setToolTipText("The Apex or SOQL script which should be executed when the current line is reached.");
        rootPanel.add(actionScriptLabel, cellConstraints.xy(1, 11));
        actionTypePanel = new JPanel();
        // One row of three columns holds None, SOQL and Apex side by side, without insets.
        actionTypePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(actionTypePanel, cellConstraints.xy(1, 9));
        actionTypeNoneRadioButton = new JRadioButton();
        // None starts selected, so getSelectedActionType returns NONE until loadFrom or the user
        // picks another button.
        actionTypeNoneRadioButton.setSelected(true);
        actionTypeNoneRadioButton.setText("None");
        actionTypeNoneRadioButton.setToolTipText("No action script is executed when the breakpoint is reached.");
        actionTypePanel.add(actionTypeNoneRadioButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        actionTypeSoqlRadioButton = new JRadioButton();
        actionTypeSoqlRadioButton.setText("SOQL");
        actionTypeSoqlRadioButton.setToolTipText("Runs the provided SOQL query when the breakpoint is reached.");
        actionTypePanel.add(actionTypeSoqlRadioButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        actionTypeApexRadioButton = new JRadioButton();
        actionTypeApexRadioButton.setSelected(false);
        actionTypeApexRadioButton.setText("Apex");
        actionTypeApexRadioButton.setToolTipText("Runs the provided Apex code when the breakpoint is reached.");
        actionTypePanel.add(actionTypeApexRadioButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        suspendCheckBox = new JCheckBox();
        suspendCheckBox.setSelected(true);
        suspendCheckBox.setText("Suspend");
        suspendCheckBox.setToolTipText("Whether the debugging session should suspend execution when the breakpoint is reached.");
        rootPanel.add(suspendCheckBox, cellConstraints.xy(1, 1));
        iterationSpinnerPanel = new JPanel();
        // Three columns hold the label, a 4dlu gap and a spinner fixed at 50px wide.
        iterationSpinnerPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,left:50px:noGrow", "center:d:grow"));
        rootPanel.add(iterationSpinnerPanel, cellConstraints.xy(1, 5));
        iterationSpinner = new JSpinner();
        iterationSpinner.setToolTipText("The iteration of the line in which the checkpoint will be evaluated.");
        iterationSpinnerPanel.add(iterationSpinner, cellConstraints.xy(3, 1));
        iterationLabel = new JLabel();
        iterationLabel.setText("Iteration");
        iterationLabel.setToolTipText("The iteration of the line in which the checkpoint will be evaluated.");
        iterationSpinnerPanel.add(iterationLabel, cellConstraints.xy(1, 1));
        // Links each label to its field so that the label's displayed mnemonic moves focus to that
        // field.
        actionScriptLabel.setLabelFor(actionScriptEditorTextField);
        iterationLabel.setLabelFor(iterationSpinner);
        ButtonGroup buttonGroup;
        // The group makes selection exclusive. setSelected on one button deselects the others and
        // fires the DESELECTED events that the shared listener ignores.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(actionTypeNoneRadioButton);
        buttonGroup.add(actionTypeSoqlRadioButton);
        buttonGroup.add(actionTypeApexRadioButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
