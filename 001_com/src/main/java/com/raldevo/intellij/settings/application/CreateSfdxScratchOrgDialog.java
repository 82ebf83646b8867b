/*
 * Presents a form for describing a new scratch org, validates the entries, and turns them into an
 * SfdxScratchOrgDefinition for the caller. The constructor builds the widgets, decides where the
 * dev hub comes from (one fixed hub or a combo box of several), wires listeners and then calls
 * init. Typing an org name copies it into the alias until the alias is edited directly, which the
 * shared explicitlySetAlias flag records. The load button fills the widgets from a chosen JSON
 * definition and keeps that definition, so isModified can compare it with getScratchOrgDefinition,
 * which reads the widgets back into a fresh definition.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxEdition;
import com.raldevo.intellij.sfdx.SfdxFeature;
import com.raldevo.intellij.sfdx.SfdxOrgPreference;
import com.raldevo.intellij.sfdx.SfdxScratchOrgDefinition;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.LocaleUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callers read the results through getDevHubConnectionConfig, getAlias, getOrgDuration and
 * getScratchOrgDefinition. Validation goes through doValidateAll, which reports every problem at
 * once.
 */
public class CreateSfdxScratchOrgDialog extends DialogWrapper {

    /**
     * Used with matches(), so the whole alias must fit. It must start and end with a letter or
     * digit, and underscores and dashes may appear only in between. For example "a" and
     * "dev_org-2" pass, while "-dev" and "dev_" fail.
     */
    private static final Pattern ALIAS_PATTERN = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?");
    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("\\S+@\\S+(\\.\\S+)+");
    /**
     * Built once from the JDK's two-letter country codes, which are upper case, so the lookup is
     * case-sensitive: "US" passes and "us" fails.
     */
    private static final HashSet<String> ISO_COUNTRIES = new HashSet<>(Arrays.asList(Locale.getISOCountries()));
    private JPanel rootPanel;
    private JLabel orgNameLabel;
    /**
     * Package-visible. Every change to its text is copied into aliasTextField until the alias has
     * been edited directly.
     */
    JTextField orgNameTextField;
    private JLabel countryLabel;
    private JTextField countryTextField;
    private JLabel adminEmailLabel;
    private JTextField adminEmailTextField;
    private JLabel editionLabel;
    private ComboBox editionComboBox;
    private JLabel usernameLabel;
    private JTextField usernameTextField;
    private JLabel languageLabel;
    private JTextField languageTextField;
    private JLabel featuresLabel;
    private SfdxFeaturesSelectionList featuresCheckboxList;
    private JLabel orgPreferencesLabel;
    private SfdxOrgPreferencesSelectionList orgPreferencesCheckboxList;
    private JScrollPane featuresScrollPane;
    private JScrollPane orgPreferencesScrollPane;
    private JLabel aliasLabel;
    JTextField aliasTextField;
    private JLabel devHubLabel;
    private ComboBox devHubComboBox;
    private JPanel devHubLabelPanel;
    private JPanel devHubComboBoxPanel;
    private JPanel orgNamePanel;
    private JButton loadFromFileButton;
    private JLabel orgDurationLabel;
    private JSpinner orgDurationSpinner;
    /**
     * Set only when exactly one dev hub exists. Otherwise it stays null and the combo box
     * selection is used instead.
     */
    private RaldeVoConnectionConfig devHubConnectionConfig = null;
    /**
     * Shared by both document listeners. It becomes true on any alias edit, and only the org-name
     * listener resets it, right after its own programmatic alias update.
     */
    boolean explicitlySetAlias = false;
    /**
     * Stays null until a definition file has been parsed. isModified uses it as the baseline.
     */
    private SfdxScratchOrgDefinition loadedScratchOrgDefinition = null;

    public CreateSfdxScratchOrgDialog() {
        // $$$setupUI$$$ must run before anything else here, because until it runs every widget
        // field is null.
        super(getParent(), false);
        $$$setupUI$$$();
        // The number of dev hubs picks one of three layouts: an error and close for none, a hidden
        // chooser for exactly one, and a combo box for two or more.
        List<RaldeVoConnectionConfig> devHubs = RaldeVoConnectionConfig.getDevHubConnectionConfigs(null, true);
        if (devHubs.isEmpty()) {
            Messages.showErrorDialog("No dev hub found. A dev hub must be configured before scratch orgs can be created.", "No Dev Hub Found");
            // Closes with the cancel exit code right after the error dialog, so the caller sees
            // the dialog as cancelled.
            close(DialogWrapper.CANCEL_EXIT_CODE);
        } else if (devHubs.size() == 1) {
            // With a single hub there is nothing to choose, so both the label panel and the combo
            // panel are hidden and the hub is stored directly.
            devHubLabelPanel.setVisible(false);
            devHubComboBoxPanel.setVisible(false);
            devHubConnectionConfig = ContainerUtil.getFirstItem(devHubs);
        } else {
            // With several hubs devHubConnectionConfig stays null, so getDevHubConnectionConfig
            // falls back to this combo box's selection.
            devHubComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(null, devHubs, RaldeVoConnectionConfig.ConnectionType.SFDX, false, false));
            devHubComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        }
        // Keeps the alias in step with the org name until the user takes over the alias field.
        orgNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                if (!explicitlySetAlias) {
                    // setText on the alias fires the alias listener (possibly once for removal and
                    // once for insertion), and that listener sets explicitlySetAlias to true. The
                    // reset on the next line undoes that, so copying continues.
                    aliasTextField.setText(orgNameTextField.getText());
                    // A programmatic alias update doesn't count as an explicit alias
                    explicitlySetAlias = false;
                }
            }

            // Same rule for deletions from the org name, so clearing the name also clears an alias
            // that has not been set by hand.
            @Override
            public void removeUpdate(DocumentEvent event) {
                if (!explicitlySetAlias) {
                    aliasTextField.setText(orgNameTextField.getText());
                    explicitlySetAlias = false;
                }
            }

            // Same rule for attribute changes reported by the document.
            @Override
            public void changedUpdate(DocumentEvent event) {
                if (!explicitlySetAlias) {
                    aliasTextField.setText(orgNameTextField.getText());
                    explicitlySetAlias = false;
                }
            }
        });
        // Any direct edit of the alias, even clearing it, marks the alias as explicit. Nothing in
        // this class turns that back off, so later org-name changes leave the alias alone.
        aliasTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                explicitlySetAlias = true;
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                explicitlySetAlias = true;
            }

            @Override
            public void changedUpdate(DocumentEvent event) {
                explicitlySetAlias = true;
            }
        });
        // Starts at 30 days and limits the value to 1 through 30 in steps of 1. The model rejects
        // values outside that range.
        orgDurationSpinner.setModel(new SpinnerNumberModel(30, 1, 30, 1));
        JComponent editor = orgDurationSpinner.getEditor();
        // Left-aligns the number only when the spinner uses the standard number editor. Any other
        // editor is left as it is.
        if (editor instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor numberEditor = (JSpinner.NumberEditor) editor;
            JFormattedTextField textField = numberEditor.getTextField();
            textField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        loadFromFileButton.addActionListener(event -> loadScratchOrgDefinitionFromFile());
        // Replaces the placeholder string model created in setup. The cast in
        // getScratchOrgDefinition expects the combo items to be SfdxEdition values.
        editionComboBox.setModel(new SfdxEditionComboBoxModel());
        editionComboBox.setRenderer(new SfdxEditionCellRenderer());
        rootPanel.setMinimumSize(new Dimension(800, 600));
        // Must come last. DialogWrapper.init calls createCenterPanel, which needs rootPanel and
        // all the wiring done above.
        init();
    }

    @NotNull
    private static JComponent getParent() {
        // Uses the IDE frame that is not tied to a specific project as the dialog's parent
        // component.
        IdeFrame ideFrame = WindowManager.getInstance().getIdeFrame(null);
        JComponent component = ideFrame.getComponent();
        return component;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // The combo panel is hidden only in the single-hub case. In that case focus starts on the
        // org name, since there is no hub to choose.
        if (devHubComboBoxPanel.isVisible()) {
            return devHubComboBox;
        } else {
            return orgNameTextField;
        }
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // Shows only the first problem found. doValidateAll supplies them in field order.
        return ContainerUtil.getFirstItem(doValidateAll());
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
        // An empty list means the input is valid. Each entry names the component to highlight.
        List<ValidationInfo> validationInfos = new LinkedList<>();
        String orgName = getOrgName();
        String username = getUsername();
        // Only checked when no username is given. For example the org name "Acme." with an empty
        // username is rejected, but "Acme." with a username is accepted.
        if (orgName.endsWith(".") && StringUtil.isEmpty(username)) {
            validationInfos.add(new ValidationInfo("Don\u2019t use a period as the last character in the org name because it causes an undesirable extra period in the scratch org username", orgNameTextField));
        }
        String alias = getAlias();
        // An empty alias is allowed. Only a non-empty alias has to match ALIAS_PATTERN.
        if (StringUtil.isNotEmpty(alias) && !ALIAS_PATTERN.matcher(alias).matches()) {
            validationInfos.add(new ValidationInfo("Alias must be alphanumeric with underscores (_) or dashes (-)", aliasTextField));
        }
        // Username and admin email are optional, and each is checked against the same loose email
        // pattern only when non-empty.
        if (StringUtil.isNotEmpty(username) && !EMAIL_ADDRESS_PATTERN.matcher(username).matches()) {
            validationInfos.add(new ValidationInfo("Invalid username email address", usernameTextField));
        }
        String adminEmail = getAdminEmail();
        if (StringUtil.isNotEmpty(adminEmail) && !EMAIL_ADDRESS_PATTERN.matcher(adminEmail).matches()) {
            validationInfos.add(new ValidationInfo("Invalid admin email address", adminEmailTextField));
        }
        String country = getCountry();
        // A blank country is allowed. Anything else must be an exact upper-case ISO country code.
        if (StringUtil.isNotEmpty(country) && !ISO_COUNTRIES.contains(country)) {
            validationInfos.add(new ValidationInfo("Invalid ISO country code", countryTextField));
        }
        String language = getLanguage();
        if (StringUtil.isNotEmpty(language)) {
            // Whatever LocaleUtils.toLocale rejects by throwing counts as invalid. The value
            // itself is discarded, because only the check matters.
            try {
                LocaleUtils.toLocale(language);
            } catch (Exception e) {
                validationInfos.add(new ValidationInfo("Invalid language code", languageTextField));
            }
        }
        return validationInfos;
    }

    @NotNull
    public RaldeVoConnectionConfig getDevHubConnectionConfig() {
        RaldeVoConnectionConfig model;
        // The stored single hub takes precedence. Otherwise the current combo box selection is
        // returned.
        if (devHubConnectionConfig != null) {
            model = devHubConnectionConfig;
        } else {
            model = (RaldeVoConnectionConfig) devHubComboBox.getSelectedItem();
        }
        return model;
    }

    @NotNull
    private String getOrgName() {
        // Every text getter reads its field through RaldeVoStringUtil.trim, so validation and
        // getScratchOrgDefinition see the same values.
        String s = RaldeVoStringUtil.trim(orgNameTextField.getText());
        return s;
    }

    @NotNull
    public String getAlias() {
        String s = RaldeVoStringUtil.trim(aliasTextField.getText());
        return s;
    }

    public int getOrgDuration() {
        // The spinner model holds Integer values. The branch that returns 30 covers any other
        // value type.
        Object value = orgDurationSpinner.getValue();
        if (value instanceof Integer) {
            return (Integer) value;
        } else {
            // default to 30 days
            return 30;
        }
    }

    @NotNull
    private String getUsername() {
        String s = RaldeVoStringUtil.trim(usernameTextField.getText());
        return s;
    }

    @NotNull
    private String getAdminEmail() {
        String s = RaldeVoStringUtil.trim(adminEmailTextField.getText());
        return s;
    }

    @NotNull
    private String getCountry() {
        String s = RaldeVoStringUtil.trim(countryTextField.getText());
        return s;
    }

    @NotNull
    private String getLanguage() {
        String s = RaldeVoStringUtil.trim(languageTextField.getText());
        return s;
    }

    public boolean isModified() {
        // Returns true whenever no file has been loaded. After a load it relies on
        // SfdxScratchOrgDefinition.equals to compare the loaded definition with the current widget
        // state.
        return loadedScratchOrgDefinition == null || !loadedScratchOrgDefinition.equals(getScratchOrgDefinition());
    }

    private void loadScratchOrgDefinitionFromFile() {
        Project project = ProjectUtil.guessCurrentProject(rootPanel);
        // Lets the user pick a single file only, with folders and jars not selectable.
        FileChooserDescriptor fileChooserDescriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        FileChooserDialog fileChooserDialog = FileChooserFactory.getInstance().createFileChooser(fileChooserDescriptor, project, rootPanel);
        VirtualFile[] virtualFiles = fileChooserDialog.choose(null, project);
        // A cancelled chooser yields no files, and nothing changes in that case.
        if (virtualFiles != null && virtualFiles.length == 1) {
            VirtualFile virtualFile = virtualFiles[0];
            // The extension check ignores case, so "project-scratch-def.JSON" is accepted while a
            // file with no extension is rejected.
            if (virtualFile == null || !StringUtil.equalsIgnoreCase("json", virtualFile.getExtension())) {
                Messages.showErrorDialog(project, "The selected file is not a JSON file.", "Illuminated Cloud");
            } else {
                try {
                    // The parsed definition is stored before any widget is filled, so isModified
                    // compares against the file's contents.
                    loadedScratchOrgDefinition = SfdxScratchOrgDefinition.fromJson(VfsUtil.loadText(virtualFile));
                    // Empty values become "" so that fields left over from earlier input are
                    // cleared. Setting the org name also fires the alias-sync listener.
                    orgNameTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getOrgName()) ? loadedScratchOrgDefinition.getOrgName() : "");
                    usernameTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getUsername()) ? loadedScratchOrgDefinition.getUsername() : "");
                    adminEmailTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getAdminEmail()) ? loadedScratchOrgDefinition.getAdminEmail() : "");
                    // A missing edition leaves the current combo box selection unchanged.
                    if (loadedScratchOrgDefinition.getEdition() != null) {
                        editionComboBox.setSelectedItem(loadedScratchOrgDefinition.getEdition());
                    }
                    countryTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getCountry()) ? loadedScratchOrgDefinition.getCountry() : "");
                    languageTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getLanguage()) ? loadedScratchOrgDefinition.getLanguage() : "");
                    Set<SfdxFeature> features = loadedScratchOrgDefinition.getFeatures();
                    int featuresCount = featuresCheckboxList.getItemsCount();
                    // Each listed feature is ticked exactly when the file's set contains it.
                    // Features in the file that the list does not show are ignored.
                    for (int i = 0; i < featuresCount; i++) {
                        SfdxFeature item = featuresCheckboxList.getItemAt(i);
                        featuresCheckboxList.setItemSelected(item, features.contains(item));
                    }
                    SfdxScratchOrgDefinition.SfdxOrgPreferences orgPreferences = loadedScratchOrgDefinition.getOrgPreferences();
                    List<SfdxOrgPreference> enabled = orgPreferences.getEnabled();
                    List<SfdxOrgPreference> disabled = orgPreferences.getDisabled();
                    int orgPreferencesCount = orgPreferencesCheckboxList.getItemsCount();
                    for (int i = 0; i < orgPreferencesCount; i++) {
                        SfdxOrgPreference item = orgPreferencesCheckboxList.getItemAt(i);
                        // Enabled is checked first, so a preference listed as both enabled and
                        // disabled shows as selected. A preference in neither list shows as
                        // don't-care.
                        orgPreferencesCheckboxList.setItemState(item, enabled.contains(item) ? ThreeStateCheckBox.State.SELECTED : disabled.contains(item) ? ThreeStateCheckBox.State.NOT_SELECTED : ThreeStateCheckBox.State.DONT_CARE);
                    }
                } catch (Exception e) {
                    // Errors from reading or parsing the file are passed to
                    // RaldeVoExceptionUtil.handleError instead of propagating out of the button
                    // handler.
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        }
    }

    @NotNull
    public SfdxScratchOrgDefinition getScratchOrgDefinition() {
        // Builds a new definition on every call, so the caller gets a snapshot of the widgets at
        // that moment.
        SfdxScratchOrgDefinition orgDefinition = new SfdxScratchOrgDefinition();
        String orgName = getOrgName();
        // Blank text fields are left unset on the definition rather than stored as empty strings.
        if (StringUtil.isNotEmpty(orgName)) {
            orgDefinition.setOrgName(orgName);
        }
        String username = getUsername();
        if (StringUtil.isNotEmpty(username)) {
            orgDefinition.setUsername(username);
        }
        String adminEmail = getAdminEmail();
        if (StringUtil.isNotEmpty(adminEmail)) {
            orgDefinition.setAdminEmail(adminEmail);
        }
        // The edition is always copied, and is null if nothing is selected.
        orgDefinition.setEdition((SfdxEdition) editionComboBox.getSelectedItem());
        String country = getCountry();
        if (StringUtil.isNotEmpty(country)) {
            orgDefinition.setCountry(country);
        }
        String language = getLanguage();
        if (StringUtil.isNotEmpty(language)) {
            orgDefinition.setLanguage(language);
        }
        int featuresCount = featuresCheckboxList.getItemsCount();
        // Features are added in list order, one for each ticked item.
        for (int i = 0; i < featuresCount; i++) {
            if (featuresCheckboxList.isItemSelected(i)) {
                orgDefinition.addFeature(featuresCheckboxList.getItemAt(i));
            }
        }
        int orgPreferencesCount = orgPreferencesCheckboxList.getItemsCount();
        for (int i = 0; i < orgPreferencesCount; i++) {
            SfdxOrgPreference item = orgPreferencesCheckboxList.getItemAt(i);
            // Selected items go to enabled, not-selected items go to disabled, and don't-care
            // items match neither case and are left out.
            switch (orgPreferencesCheckboxList.getItemState(i)) {
                case SELECTED:
                    orgDefinition.getOrgPreferences().addEnabled(item);
                    break;
                case NOT_SELECTED:
                    orgDefinition.getOrgPreferences().addDisabled(item);
                    break;
            }
        }
        return orgDefinition;
    }

    private void createUIComponents() {
        // Creates the button ahead of the rest of the layout. Setup only configures it and never
        // constructs it.
        loadFromFileButton = new JButton();
        loadFromFileButton.setIcon(AllIcons.Actions.Menu_open);
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must run first, because loadFromFileButton is used further down in this method.
        createUIComponents();
        rootPanel = new JPanel();
        // Column 2 holds labels and column 4 holds the growing inputs. Rows 2 to 17 are dev hub,
        // org name, alias, edition, duration, username, admin email, country and language. Rows 19
        // and 21 hold the features and preferences lists, each at least 100px tall and growing.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;100px):grow,top:4dlu:noGrow,fill:max(d;100px):grow,center:4dlu:noGrow"));
        orgNameLabel = new JLabel();
        orgNameLabel.setText("Org Name");
        orgNameLabel.setToolTipText("The name of the created scratch org. Defaults to the dev hub org company name if unspecified.");
        // One CellConstraints instance is reused throughout. Each xy(column, row) call returns it
        // configured for the next add.
        CellConstraints cc = new CellConstraints();
        rootPanel.add(orgNameLabel, cc.xy(2, 3));
        adminEmailLabel = new JLabel();
        adminEmailLabel.setText("Admin Email");
        adminEmailLabel.setToolTipText("The email address of the scratch org administor. Defaults to the dev hub org user email address if unspecified.");
        rootPanel.add(adminEmailLabel, cc.xy(2, 13));
        adminEmailTextField = new JTextField();
        adminEmailTextField.setToolTipText("The email address of the scratch org administor. Defaults to the dev hub org user email address if unspecified.");
        rootPanel.add(adminEmailTextField, cc.xy(4, 13, CellConstraints.FILL, CellConstraints.DEFAULT));
        usernameLabel = new JLabel();
        usernameLabel.setText("Username");
        usernameLabel.setToolTipText("The globally-unique username of the scratch org administor. Defaults to 'test-uniqueId@orgName.net' if unspecified.");
        rootPanel.add(usernameLabel, cc.xy(2, 11));
        usernameTextField = new JTextField();
        usernameTextField.setToolTipText("The globally-unique username of the scratch org administor. Defaults to 'test-uniqueId@orgName.net' if unspecified.");
        rootPanel.add(usernameTextField, cc.xy(4, 11, CellConstraints.FILL, CellConstraints.DEFAULT));
        languageLabel = new JLabel();
        languageLabel.setText("Language");
        languageLabel.setToolTipText("The locale languge code for the new scratch organization. Defaults to the default language for the country if unspecified.");
        rootPanel.add(languageLabel, cc.xy(2, 17));
        languageTextField = new JTextField();
        languageTextField.setToolTipText("The locale languge code for the new scratch organization. Defaults to the default language for the country if unspecified.");
        rootPanel.add(languageTextField, cc.xy(4, 17, CellConstraints.FILL, CellConstraints.DEFAULT));
        featuresLabel = new JLabel();
        featuresLabel.setText("Features");
        featuresLabel.setToolTipText("The features which should be enabled in the scratch org.");
        rootPanel.add(featuresLabel, cc.xy(2, 19, CellConstraints.DEFAULT, CellConstraints.TOP));
        orgPreferencesLabel = new JLabel();
        orgPreferencesLabel.setText("Org Preferences");
        orgPreferencesLabel.setToolTipText("The org preferences which should be explicitly enabled (bold) or disabled (strikethrough) in the scratch org. If not explicitly enabled or disabled, the default seting for the org preference is used.");
        rootPanel.add(orgPreferencesLabel, cc.xy(2, 21, CellConstraints.DEFAULT, CellConstraints.TOP));
        featuresScrollPane = new JScrollPane();
        rootPanel.add(featuresScrollPane, cc.xy(4, 19));
        featuresCheckboxList = new SfdxFeaturesSelectionList();
        featuresCheckboxList.setToolTipText("The features which should be enabled in the scratch org.");
        featuresScrollPane.setViewportView(featuresCheckboxList);
        orgPreferencesScrollPane = new JScrollPane();
        rootPanel.add(orgPreferencesScrollPane, cc.xy(4, 21));
        orgPreferencesCheckboxList = new SfdxOrgPreferencesSelectionList();
        orgPreferencesCheckboxList.setToolTipText("The org preferences which should be explicitly enabled (bold) or disabled (strikethrough) in the scratch org. If not explicitly enabled or disabled, the default seting for the org preference is used.");
        orgPreferencesScrollPane.setViewportView(orgPreferencesCheckboxList);
        aliasLabel = new JLabel();
        aliasLabel.setText("Alias");
        aliasLabel.setToolTipText("The scratch org alias which can be used with the '-u' argument in the sfdx CLI.");
        rootPanel.add(aliasLabel, cc.xy(2, 5));
        aliasTextField = new JTextField();
        aliasTextField.setToolTipText("The scratch org alias which can be used with the '-u' argument in the sfdx CLI.");
        rootPanel.add(aliasTextField, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        countryLabel = new JLabel();
        countryLabel.setText("Country");
        countryLabel.setToolTipText("The country code for the new scratch organization. Defaults to the dev hub org's country code if unspecified.");
        rootPanel.add(countryLabel, cc.xy(2, 15));
        countryTextField = new JTextField();
        countryTextField.setToolTipText("The country code for the new scratch organization. Defaults to the dev hub org's country code if unspecified.");
        rootPanel.add(countryTextField, cc.xy(4, 15, CellConstraints.FILL, CellConstraints.DEFAULT));
        editionLabel = new JLabel();
        editionLabel.setText("Edition");
        editionLabel.setToolTipText("The edition for which the scratch org should be created.");
        rootPanel.add(editionLabel, cc.xy(2, 7));
        editionComboBox = new ComboBox();
        // Placeholder entries only. The constructor swaps in SfdxEditionComboBoxModel.
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("Developer");
        defaultComboBoxModel1.addElement("Enterprise");
        defaultComboBoxModel1.addElement("Group");
        defaultComboBoxModel1.addElement("Professional");
        editionComboBox.setModel(defaultComboBoxModel1);
        editionComboBox.setToolTipText("The edition for which the scratch org should be created.");
        rootPanel.add(editionComboBox, cc.xy(4, 7));
        devHubLabelPanel = new JPanel();
        // The 4dlu gap under the dev hub row lives inside this panel instead of being its own
        // rootPanel row.
        devHubLabelPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        rootPanel.add(devHubLabelPanel, cc.xy(2, 2, CellConstraints.FILL, CellConstraints.FILL));
        devHubLabel = new JLabel();
        devHubLabel.setText("Dev Hub");
        devHubLabel.setToolTipText("The dev hub against which the scratch org should be created.");
        devHubLabelPanel.add(devHubLabel, cc.xy(1, 1));
        devHubComboBoxPanel = new JPanel();
        devHubComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        rootPanel.add(devHubComboBoxPanel, cc.xy(4, 2));
        devHubComboBox = new ComboBox();
        devHubComboBox.setToolTipText("The dev hub against which the scratch org should be created.");
        devHubComboBoxPanel.add(devHubComboBox, cc.xy(1, 1));
        orgNamePanel = new JPanel();
        // The text field takes the remaining width, followed by a 4dlu gap and a fixed 25dlu
        // column for the load button.
        orgNamePanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:grow"));
        rootPanel.add(orgNamePanel, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        orgNameTextField = new JTextField();
        orgNameTextField.setToolTipText("The name of the created scratch org. Defaults to the dev hub org company name if unspecified.");
        orgNamePanel.add(orgNameTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        // The button shows only the icon set in createUIComponents, with its tooltip as the
        // description.
        loadFromFileButton.setText("");
        loadFromFileButton.setToolTipText("Load the scratch org definition from an existing file.");
        orgNamePanel.add(loadFromFileButton, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
        orgDurationLabel = new JLabel();
        orgDurationLabel.setText("Duration");
        orgDurationLabel.setToolTipText("The scratch org's duration in days from 1-30.");
        rootPanel.add(orgDurationLabel, cc.xy(2, 9));
        orgDurationSpinner = new JSpinner();
        orgDurationSpinner.setToolTipText("The scratch org's duration in days from 1-30.");
        rootPanel.add(orgDurationSpinner, cc.xy(4, 9));
        // Links each label to its input so that Swing's label-for association applies to the pair.
        orgNameLabel.setLabelFor(orgNameTextField);
        adminEmailLabel.setLabelFor(adminEmailTextField);
        usernameLabel.setLabelFor(usernameTextField);
        languageLabel.setLabelFor(languageTextField);
        aliasLabel.setLabelFor(aliasTextField);
        countryLabel.setLabelFor(countryTextField);
        editionLabel.setLabelFor(editionComboBox);
        devHubLabel.setLabelFor(devHubComboBox);
        orgDurationLabel.setLabelFor(orgDurationSpinner);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that createCenterPanel hands to the dialog.
        return rootPanel;
    }
}
