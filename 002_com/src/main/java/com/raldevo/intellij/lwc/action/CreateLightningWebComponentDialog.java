/*
 * Collects the settings for a new Lightning web component in a modal dialog: its type, component
 * name, JavaScript class name, display name, description, and whether it is exposed and gets a CSS
 * file. The constructor builds the form with $$$setupUI$$$, then fills the type combo, attaches
 * listeners and calls init() last. The listeners keep the form consistent: a type change enables,
 * disables or presets fields, and typing a component name fills the class and display names until
 * the user edits those fields. doValidate reports one problem at a time, and the trimmed getters
 * return the values once the dialog closes.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.util.function.Predicate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateLightningWebComponentDialog extends RaldeVoDialogWrapper {

    private JPanel formPanel;
    private JLabel displayNameLabel;
    JTextField displayNameTextField;
    private JLabel componentNameLabel;
    private JTextField componentNameTextField;
    private JLabel classNameLabel;
    JTextField classNameTextField;
    private JLabel descriptionLabel;
    private JTextField descriptionTextField;
    private JCheckBox isExposedCheckBox;
    private JCheckBox createCssCheckBox;
    private JLabel componentTypeLabel;
    private ComboBox<LightningWebComponentType> componentTypeComboBox;

    /**
     * Directory the bundle will be created in; when null, doValidate skips the uniqueness check.
     */
    private final PsiDirectory parentDirectory;

    /**
     * Set by each class or display name document event; the component name listener resets them
     * after its own setText calls, so they stay true only after a user edit.
     */
    boolean explicitlySetClassName = false;
    boolean explicitlySetDisplayName = false;

    public CreateLightningWebComponentDialog(@NotNull final Project project, @NotNull String title, @Nullable final PsiDirectory parentDirectory) {
        super(project, title);

        // Must run first, because every later statement in the constructor dereferences the
        // components it creates.
        $$$setupUI$$$();

        this.parentDirectory = parentDirectory;

        setResizable(false);

        // Replaces the empty model installed by $$$setupUI$$$ with every enum constant;
        // DefaultComboBoxModel built from a non-empty array selects its first element, which
        // getComponentType relies on.
        componentTypeComboBox.setModel(new DefaultComboBoxModel<>(LightningWebComponentType.values()));
        componentTypeComboBox.setRenderer(new SimpleListCellRenderer<LightningWebComponentType>() {
            @Override
            public void customize(@NotNull JList list, LightningWebComponentType value, int index, boolean selected, boolean hasFocus) {
                // Shows each type by its label instead of its toString form.
                setText(value.getLabel());
            }
        });

        // Reacts only to SELECTED events, so the deselection half of a change is ignored and each
        // switch is handled once.
        componentTypeComboBox.addItemListener((e) -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                LightningWebComponentType selectedType = getComponentType();
                boolean isUI = selectedType == LightningWebComponentType.UI;
                boolean isModal = selectedType == LightningWebComponentType.MODAL;
                boolean isService = selectedType == LightningWebComponentType.SERVICE;
                boolean isStyle = selectedType == LightningWebComponentType.STYLE;

                // Style components have no class name, matching doValidate, which skips the class
                // and display name checks for STYLE.
                classNameTextField.setEnabled(!isStyle);
                displayNameTextField.setEnabled(true);
                descriptionTextField.setEnabled(true);

                // The checkboxes stay editable only for UI and Modal; those two types keep
                // whatever the user had ticked.
                isExposedCheckBox.setEnabled(isUI || isModal);
                createCssCheckBox.setEnabled(isUI || isModal);

                // Service and Style force fixed checkbox values because the disabled boxes can no
                // longer be changed by the user: Service gets neither option, Style always gets a
                // CSS file and is never exposed.
                if (isService) {
                    isExposedCheckBox.setSelected(false);
                    createCssCheckBox.setSelected(false);
                } else if (isStyle) {
                    isExposedCheckBox.setSelected(false);
                    createCssCheckBox.setSelected(true);
                }
            }
        });

        // Derive the class and display names from the component name until the user edits them
        componentNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // The class name is derived only for non-Style types and only until the user types
                // in that field.
                if ((getComponentType() != LightningWebComponentType.STYLE) && !explicitlySetClassName) {
                    // Strips every character other than letters, digits, underscores and spaces,
                    // splits into words, lower-cases and capitalises each word and joins them with
                    // no separator; for example myNewComponent yields MyNewComponent.
                    String derivedClassName = StringUtil.join(
                        NameUtil.splitNameIntoWords(getComponentName().trim().replaceAll("[^a-zA-Z0-9_ ]", "")),
                        (s) -> StringUtil.capitalize(s.toLowerCase()),
                        ""
                    );
                    classNameTextField.setText(derivedClassName);
                    // setText fires the class name field's own listener, which sets the flag to
                    // true; resetting it here keeps programmatic updates from counting as a user
                    // edit, so later component name changes still update the class name.
                    explicitlySetClassName = false;
                }

                if (!explicitlySetDisplayName) {
                    // Same derivation, but joined with spaces; myNewComponent yields My New
                    // Component.
                    String derivedDisplayName = StringUtil.join(
                        NameUtil.splitNameIntoWords(getComponentName().trim().replaceAll("[^a-zA-Z0-9_ ]", "")),
                        (s) -> StringUtil.capitalize(s.toLowerCase()),
                        " "
                    );
                    displayNameTextField.setText(derivedDisplayName);
                    // Undoes the flag set by the display name listener during the setText above,
                    // as for the class name.
                    explicitlySetDisplayName = false;
                }
            }
        });

        classNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // Any change marks the class name as user-owned, including changes made by the
                // derivation, which the component name listener then reverts.
                explicitlySetClassName = true;
            }
        });

        displayNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                explicitlySetDisplayName = true;
            }
        });

        // Called after all components and listeners exist, since DialogWrapper builds its content
        // from createCenterPanel during init.
        init();

    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return formPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Focus starts on the type selector because the type decides which other fields are
        // enabled.
        return componentTypeComboBox;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        // Uses the fully qualified class name as the help topic id.
        return CreateLightningWebComponentDialog.class.getName();
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        ValidationInfo result = null;

        String componentName = getComponentName();
        // A valid component name starts with a lower-case letter, continues with letters, digits
        // or underscores, and has no double or trailing underscore; myComp_1 passes, while MyComp,
        // my__comp and my_ are rejected.
        if (StringUtil.isEmpty(componentName) ||
            !componentName.matches("[a-z][a-zA-Z0-9_]*") ||
            componentName.contains("__") ||
            componentName.endsWith("_")) {

            result = new ValidationInfo("Invalid component name", componentNameTextField);
        } else if (parentDirectory != null) {
            // Asks findConflicts for entries under the parent directory that clash with the name,
            // filtering files by whether they are Lightning bundle directories; any result blocks
            // the name.
            if (!ContainerUtil.isEmpty(IcFileTemplateUtil.findConflicts(parentDirectory, componentName,
                (Predicate<VirtualFile>) file -> LightningBundleUtil.isLightningBundleDirectory(parentDirectory.getProject(), file)))) {

                result = new ValidationInfo("Bundle name must be unique", componentNameTextField);
            }
        }

        // Class and display names are checked only once the component name is valid, so the
        // component name error is always reported first.
        if (result == null) {
            if (getComponentType() != LightningWebComponentType.STYLE) {
                String className = getClassName();
                // The class name must start with an underscore or letter followed by word
                // characters, so 1Comp or My-Comp fail.
                if (StringUtil.isEmpty(className) || !className.matches("(_|\\p{Alpha})\\w*")) {
                    result = new ValidationInfo("Invalid class name", classNameTextField);
                } else if (StringUtil.isEmpty(getDisplayName())) {
                    result = new ValidationInfo("Display name is required", displayNameTextField);
                }
            }
        }

        return result;
    }

    @NotNull
    public LightningWebComponentType getComponentType() {
        // Cast of the current selection; it is non-null because the model built in the constructor
        // always has a selected item.
        return (LightningWebComponentType) componentTypeComboBox.getSelectedItem();
    }

    @NotNull
    public String getComponentName() {
        // All text getters trim, so a name made only of spaces reads as empty and fails
        // validation.
        return StringUtil.trim(componentNameTextField.getText());
    }

    @NotNull
    public String getClassName() {
        return StringUtil.trim(classNameTextField.getText());
    }

    @NotNull
    public String getDisplayName() {
        return StringUtil.trim(displayNameTextField.getText());
    }

    @NotNull
    public String getDescription() {
        return StringUtil.trim(descriptionTextField.getText());
    }

    public boolean isExposed() {
        return isExposedCheckBox.isSelected();
    }

    public boolean isCreateCssFile() {
        return createCssCheckBox.isSelected();
    }

    /**
     * Builds the form without filling the type combo; the constructor supplies its model and
     * renderer afterwards.
     */
    private void $$$setupUI$$$() {
        formPanel = new JPanel();
        // Three columns (labels, a 4dlu gap, fields at least 250px wide that grow) and twelve
        // rows, where even rows up to 10 are 4dlu gaps; type sits in row 1, component name 3,
        // class name 5, display name 7, description 9, and the two checkboxes share rows 11 and 12
        // with no gap.
        formPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:250px:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        componentNameLabel = new JLabel();
        componentNameLabel.setText("Component Name:");
        componentNameLabel.setToolTipText("The component's tag or service name which is how the component is referenced in markup and JavaScript.");
        CellConstraints cc = new CellConstraints();
        formPanel.add(componentNameLabel, cc.xy(1, 3));
        componentNameTextField = new JTextField();
        componentNameTextField.setToolTipText("The component's tag or service name which is how the component is referenced in markup and JavaScript.");
        formPanel.add(componentNameTextField, cc.xy(3, 3));
        classNameLabel = new JLabel();
        classNameLabel.setText("Class Name:");
        classNameLabel.setToolTipText("The component's JavaScript class name.");
        formPanel.add(classNameLabel, cc.xy(1, 5));
        classNameTextField = new JTextField();
        classNameTextField.setToolTipText("The component's JavaScript class name.");
        formPanel.add(classNameTextField, cc.xy(3, 5));
        descriptionLabel = new JLabel();
        descriptionLabel.setText("Description:");
        descriptionLabel.setToolTipText("A short description of the component, usually a single sentence. Appears in list views, like the list of Lightning Components in Setup, and in the Lightning App Builder. Also used for integrated component API documentation.");
        formPanel.add(descriptionLabel, cc.xy(1, 9));
        descriptionTextField = new JTextField();
        descriptionTextField.setToolTipText("A short description of the component, usually a single sentence. Appears in list views, like the list of Lightning Components in Setup, and in the Lightning App Builder. Also used for integrated component API documentation.");
        formPanel.add(descriptionTextField, cc.xy(3, 9));
        isExposedCheckBox = new JCheckBox();
        isExposedCheckBox.setText("Exposed");
        isExposedCheckBox.setToolTipText("A Boolean value used to expose the component in all orgs. To make a component usable in a managed package or by Lightning App Builder in another org, set isExposed to true.");
        formPanel.add(isExposedCheckBox, cc.xy(1, 11));
        createCssCheckBox = new JCheckBox();
        createCssCheckBox.setText("Create CSS File");
        createCssCheckBox.setToolTipText("When checked, a CSS file is created for the component immediately. The CSS file can be created at any later point as well.");
        formPanel.add(createCssCheckBox, cc.xy(1, 12));
        componentTypeLabel = new JLabel();
        componentTypeLabel.setText("Type:");
        componentTypeLabel.setToolTipText("The type of component, one of UI, Modal, Service, or Style.");
        formPanel.add(componentTypeLabel, cc.xy(1, 1));
        // Raw combo with an empty model; both are replaced in the constructor.
        componentTypeComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        componentTypeComboBox.setModel(defaultComboBoxModel1);
        componentTypeComboBox.setToolTipText("The type of component, one of UI, Modal, Service, or Style.");
        formPanel.add(componentTypeComboBox, cc.xy(3, 1));
        displayNameLabel = new JLabel();
        displayNameLabel.setText("Display Name:");
        displayNameLabel.setToolTipText("The component's display name which is also used as the value for masterLabel.");
        formPanel.add(displayNameLabel, cc.xy(1, 7));
        displayNameTextField = new JTextField();
        displayNameTextField.setToolTipText("The component's display name which is also used as the value for masterLabel.");
        formPanel.add(displayNameTextField, cc.xy(3, 7));
        // Links each label to its text field; the type label is not linked.
        componentNameLabel.setLabelFor(componentNameTextField);
        classNameLabel.setLabelFor(classNameTextField);
        descriptionLabel.setLabelFor(descriptionTextField);
        displayNameLabel.setLabelFor(displayNameTextField);
    }

    /**
     * Returns the same panel that createCenterPanel hands to the dialog.
     */
    public JComponent $$$getRootComponent$$$() {
        return formPanel;
    }

}
