package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningWebComponentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ListCellRendererWrapper;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;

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

public class CreateLightningWebComponentDialog extends DialogWrapper {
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
    private final PsiDirectory parentDirectory;
    boolean explicitlySetClassName = false;
    boolean explicitlySetDisplayName = false;

    public CreateLightningWebComponentDialog(@NotNull Project project, @Nullable PsiDirectory parentDirectory) {
        super(project);
        $$$setupUI$$$();
        this.parentDirectory = parentDirectory;
        componentTypeComboBox.setModel(
            new DefaultComboBoxModel<>(new LightningWebComponentType[] {
                LightningWebComponentType.UI, LightningWebComponentType.SERVICE
            })
        );
        componentTypeComboBox.setRenderer(new ListCellRendererWrapper<LightningWebComponentType>() {
            public void customize(JList list, LightningWebComponentType componentType, int index, boolean selected, boolean hasFocus) {
                setText(componentType.getLabel());
            }
        });
        componentTypeComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                LightningWebComponentType componentType = getComponentType();
                boolean isUi = componentType == LightningWebComponentType.UI;
                boolean isStyle = componentType == LightningWebComponentType.STYLE;

                classNameTextField.setEnabled(!isStyle);
                displayNameTextField.setEnabled(!isStyle);
                descriptionTextField.setEnabled(!isStyle);
                isExposedCheckBox.setEnabled(isUi);
                createCssCheckBox.setEnabled(isUi);
                if (isStyle) {
                    createCssCheckBox.setSelected(true);
                }
            }
        });
        componentNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                if (getComponentType() != LightningWebComponentType.STYLE) {
                    if (!explicitlySetClassName) {
                        final String componentName = getComponentName().trim();
                        final String componentClassName = StringUtil.join(
                            NameUtil.splitNameIntoWords(componentName.replaceAll("[^a-zA-Z0-9_ ]", "")),
                            s -> StringUtil.capitalize(s.toLowerCase()),
                            ""
                        );
                        classNameTextField.setText(componentClassName);
                        explicitlySetClassName = false;
                    }
                    if (!explicitlySetDisplayName) {
                        final String componentName = getComponentName().trim();
                        final String componentDisplayName = StringUtil.join(
                            NameUtil.splitNameIntoWords(componentName.replaceAll("[^a-zA-Z0-9_ ]", "")),
                            s -> StringUtil.capitalize(s.toLowerCase()),
                            " "
                        );
                        displayNameTextField.setText(componentDisplayName);
                        explicitlySetDisplayName = false;
                    }
                }
            }
        });
        classNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                explicitlySetClassName = true;
            }
        });
        displayNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                explicitlySetDisplayName = true;
            }
        });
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
        return componentTypeComboBox;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        return CreateLightningWebComponentDialog.class.getName();
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        String componentName = getComponentName();

        if (StringUtil.isEmpty(componentName) || !componentName.matches("[a-z][a-zA-Z0-9_]*") || componentName.contains("__") || componentName.endsWith("_")) {
            return new ValidationInfo("Invalid component name", componentNameTextField);
        }

        if (parentDirectory != null) {
            PsiDirectory sameName = parentDirectory.findSubdirectory(componentName);
            if (sameName != null) {
                return new ValidationInfo("Component " + componentName + " already exists", componentNameTextField);
            }
        }

        LightningWebComponentType componentType = getComponentType();
        if (componentType != LightningWebComponentType.STYLE) {
            String className = getClassName();
            if (StringUtil.isEmpty(className) || !className.matches("(_|\\p{Alpha})\\w*")) {
                return new ValidationInfo("Invalid class name", classNameTextField);
            }

            if (StringUtil.isEmpty(getDisplayName())) {
                return new ValidationInfo("Display name is required", displayNameTextField);
            }
        }

        return null;
    }

    @NotNull
    public LightningWebComponentType getComponentType() {
        return (LightningWebComponentType) componentTypeComboBox.getSelectedItem();
    }

    @NotNull
    public String getComponentName() {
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
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        formPanel = new JPanel();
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
        componentTypeLabel.setToolTipText("The type of component, one of UI, Service, or Style.");
        formPanel.add(componentTypeLabel, cc.xy(1, 1));
        componentTypeComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        componentTypeComboBox.setModel(defaultComboBoxModel1);
        componentTypeComboBox.setToolTipText("The type of component, one of UI, Service, or Style.");
        formPanel.add(componentTypeComboBox, cc.xy(3, 1));
        displayNameLabel = new JLabel();
        displayNameLabel.setText("Display Name:");
        displayNameLabel.setToolTipText("The component's display name which is also used as the value for masterLabel.");
        formPanel.add(displayNameLabel, cc.xy(1, 7));
        displayNameTextField = new JTextField();
        displayNameTextField.setToolTipText("The component's display name which is also used as the value for masterLabel.");
        formPanel.add(displayNameTextField, cc.xy(3, 7));
        componentNameLabel.setLabelFor(componentNameTextField);
        classNameLabel.setLabelFor(classNameTextField);
        descriptionLabel.setLabelFor(descriptionTextField);
        displayNameLabel.setLabelFor(displayNameTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return formPanel;
    }

}
