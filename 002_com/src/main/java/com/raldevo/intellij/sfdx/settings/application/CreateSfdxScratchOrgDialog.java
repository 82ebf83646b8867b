/*
 * Dialog that collects the settings for a new scratch org: dev hub, org name, alias, edition,
 * duration, namespace and ancestor flags, username, admin email, country, language, features and
 * tri-state org preferences. The constructor builds the form in setupUI, then picks or offers a
 * dev hub, wires the listeners that derive the alias from the org name, fills in any values passed
 * for a retry, and only then calls init(). A definition can also come from a JSON file the user
 * picks; it is kept in loadedScratchOrgDefinition and copied into the fields by
 * showScratchOrgDefinition, while getScratchOrgDefinition reads the fields back into a new
 * definition. doValidateAll checks the free-text fields, isModified compares the fields with the
 * loaded definition, and the public getters give callers the chosen values.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.model.SfdxEdition;
import com.raldevo.intellij.sfdx.model.SfdxFeature;
import com.raldevo.intellij.sfdx.model.SfdxOrgPreference;
import com.raldevo.intellij.sfdx.model.SfdxScratchOrgDefinition;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.json.JsonFileType;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

import org.apache.commons.lang.LocaleUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateSfdxScratchOrgDialog extends DialogWrapper {

    /**
     * Looks up the IDE frame of the given project through the WindowManager and returns that
     * frame's component.
     */
    @NotNull
    private static JComponent getParent(@NotNull Project project) {
        JComponent component = WindowManager.getInstance().getIdeFrame(project).getComponent();
        return component;
    }

    /**
     * An alias must start and end with a letter or digit and may hold underscores or dashes only
     * in between. For example "my-org_1" and "a" match, while "-org", "org_" and "my org" do not.
     */
    static final Pattern ALIAS_PATTERN = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?");
    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("\\S+@\\S+(\\.\\S+)+");
    /**
     * Locale.getISOCountries returns two-letter uppercase codes, so the country check is
     * case-sensitive: "US" passes and "us" fails.
     */
    private static final HashSet<String> ISO_COUNTRIES = new HashSet<>(Arrays.asList(Locale.getISOCountries()));
    private JPanel rootPanel;
    private JLabel orgNameLabel;
    private JTextField orgNameTextField;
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
    private JTextField aliasTextField;
    private JLabel devHubLabel;
    private ComboBox devHubComboBox;
    private JPanel devHubLabelPanel;
    private JPanel devHubComboBoxPanel;
    private JPanel orgNamePanel;
    private JButton loadFromFileButton;
    private JLabel orgDurationLabel;
    private JSpinner orgDurationSpinner;
    private JCheckBox noNamespaceCheckBox;
    private JCheckBox noAncestorsCheckBox;

    private final Project project;
    /**
     * Set only when exactly one dev hub exists, because its combo box is then hidden. Otherwise it
     * stays null and the combo box selection is used.
     */
    private RaldeVoConnectionConfig devHubConnectionConfig = null;
    /**
     * False while the alias still follows the org name. Any edit to the alias field sets it to
     * true, and from then on changes to the org name leave the alias alone.
     */
    private boolean explicitlySetAlias = false;
    /**
     * The definition last passed in or loaded from a file. showScratchOrgDefinition reads it and
     * isModified compares against it. It stays null until one of these happens.
     */
    private SfdxScratchOrgDefinition loadedScratchOrgDefinition = null;

    public CreateSfdxScratchOrgDialog(@Nullable Module module, @NotNull JComponent parent) {
        // Without a module the default project is used. The dialog opens with no prefilled
        // definition, dev hub or alias, a 30-day duration and both flags cleared.
        this(module != null ? module.getProject() : ProjectManager.getInstance().getDefaultProject(), parent, null, null, null, 30, false, false);
    }

    /**
     * Opens with the given values filled in, e.g. to retry a failed creation. Null values leave the
     * defaults.
     */
    public CreateSfdxScratchOrgDialog(@NotNull Project project, @NotNull JComponent parent, @Nullable SfdxScratchOrgDefinition scratchOrgDefinition,
                                      @Nullable RaldeVoConnectionConfig devHubConnectionConfig, @Nullable String alias, int orgDuration,
                                      boolean noNamespace, boolean noAncestors) {
        // The false argument stops the dialog from acting as a parent for other windows. setupUI
        // must run right after it, because every step below uses the components it creates.
        super(parent, false);
        this.project = project;
        setupUI();

        // initialize dev hub
        List<RaldeVoConnectionConfig> devHubConnectionConfigs = RaldeVoConnectionConfig.getDevHubConnectionConfigs(project);
        // Without any dev hub the dialog cannot be used. The user sees an error and the dialog is
        // closed with the cancel code, but the rest of the constructor still runs.
        if (devHubConnectionConfigs.isEmpty()) {
            Messages.showErrorDialog(
                    "No dev hub found. A dev hub must be configured before scratch orgs can be created.",
                    "No Dev Hub Found");
            close(DialogWrapper.CANCEL_EXIT_CODE);
        } else if (devHubConnectionConfigs.size() == 1) {
            // With a single dev hub there is nothing to choose, so both panels are hidden. Each
            // panel holds its own 4dlu gap row, so hiding them also removes the spacing. The hub
            // is stored in the field.
            devHubLabelPanel.setVisible(false);
            devHubComboBoxPanel.setVisible(false);
            devHubConnectionConfig = ContainerUtil.getFirstItem(devHubConnectionConfigs);
        } else {
            devHubComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(
                    project,
                    devHubConnectionConfigs,
                    false,
                    false));
            devHubComboBox.setSelectedItem(ContainerUtil.getFirstItem(devHubConnectionConfigs));
            devHubComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        }

        // initialize doc listeners
        orgNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                // This guard keeps a user-typed alias from being overwritten by later changes to
                // the org name.
                if (!explicitlySetAlias) {
                    // update alias automatically based on org name
                    String orgName = orgNameTextField.getText();
                    // Example: org name " My Org #2 " is trimmed to "My Org #2", the spaces become
                    // "My_Org_#2", and dropping the "#" gives "My_Org_2".
                    String alias = orgName
                            .trim()
                            .replaceAll("\\s+", "_") // replace all spaces with underscores
                            .replaceAll("[^a-zA-Z0-9_-]", ""); // remove all non-alphanumeric characters except for underscore and dash
                    aliasTextField.setText(alias);
                    // The setText call above fires the alias listener, which sets the flag to
                    // true. Resetting it here keeps the alias tracking the org name.
                    explicitlySetAlias = false; // reset this flag after explicitly setting alias
                }
            }
        });
        // This fires for every change to the alias text, including the programmatic setText calls
        // in this constructor. That is why the org name listener resets the flag itself.
        aliasTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                // leave user-added alias intact from this point on
                explicitlySetAlias = true;
            }
        });

        // Duration is in days, from 1 to 30 in steps of 1, starting at 30. This matches the range
        // shown in the tooltip.
        orgDurationSpinner.setModel(new SpinnerNumberModel(30, 1, 30, 1));
        JComponent editor = orgDurationSpinner.getEditor();
        // The check is needed because a spinner editor is not always a NumberEditor. When it is
        // one, its text field is left-aligned.
        if (editor instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor numberEditor = (JSpinner.NumberEditor) editor;
            JFormattedTextField textField = numberEditor.getTextField();
            textField.setHorizontalAlignment(SwingConstants.LEFT);
        }

        // loading scratch org definition files
        loadFromFileButton.addActionListener(e -> loadScratchOrgDefinitionFromFile());

        // initialize edition dropdown
        editionComboBox.setModel(new SfdxEditionComboBoxModel());
        // The SfdxEditionComboBoxModel set just above replaces the placeholder string model that
        // setupUI installs, so selections are SfdxEdition values, as getScratchOrgDefinition casts
        // them.
        editionComboBox.setRenderer(new SfdxEditionCellRenderer());

        // Gives the dialog a minimum size of 800 by 600 so the two growing list rows stay usable.
        rootPanel.setMinimumSize(new Dimension(800, 600));

        // The parameter hides the field of the same name. The passed dev hub is applied only when
        // the field is still null, which means the multi-hub case. With a single hub, that hub is
        // used no matter what was passed.
        if (devHubConnectionConfig != null && this.devHubConnectionConfig == null) devHubComboBox.setSelectedItem(devHubConnectionConfig);
        if (scratchOrgDefinition != null) {
            loadedScratchOrgDefinition = scratchOrgDefinition;
            showScratchOrgDefinition();
        }
        if (alias != null) aliasTextField.setText(alias);
        // This applies the caller's duration over the spinner default. The two-argument
        // constructor passes 30.
        orgDurationSpinner.setValue(orgDuration);
        noNamespaceCheckBox.setSelected(noNamespace);
        noAncestorsCheckBox.setSelected(noAncestors);

        // DialogWrapper.init() builds the dialog content through createCenterPanel, so it comes
        // last, after every component is configured and prefilled.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Focus goes to the dev hub combo box only when it is visible, which means several hubs
        // exist. Otherwise it goes to the org name field.
        return devHubComboBoxPanel.isVisible() ? devHubComboBox : orgNameTextField;
    }

    @Override
    protected @NotNull List<ValidationInfo> doValidateAll() {
        // Each problem is tied to the field that caused it. An empty list means the input is
        // valid. Every check skips an empty field, because an empty field is left out of the
        // definition.
        List<ValidationInfo> validationInfos = new LinkedList<>();

        String orgName = getOrgName();
        String username = getUsername();
        // A trailing period in the org name is rejected only when no username is given. A username
        // typed in by the user is not affected by the org name.
        if (orgName.endsWith(".") && StringUtil.isEmpty(username)) {
            validationInfos.add(new ValidationInfo(
                    "Don\u2019t use a period as the last character in the org name " +
                    "because it causes an undesirable extra period in the scratch org username",
                    orgNameTextField));
        }

        String alias = getAlias();
        if (StringUtil.isNotEmpty(alias) && !ALIAS_PATTERN.matcher(alias).matches()) {
            validationInfos.add(new ValidationInfo("Alias must be alphanumeric with underscores (_) or dashes (-)", aliasTextField));
        }

        if (StringUtil.isNotEmpty(username) && !EMAIL_ADDRESS_PATTERN.matcher(username).matches()) {
            validationInfos.add(new ValidationInfo("Invalid username email address", usernameTextField));
        }

        String adminEmail = getAdminEmail();
        if (StringUtil.isNotEmpty(adminEmail) && !EMAIL_ADDRESS_PATTERN.matcher(adminEmail).matches()) {
            validationInfos.add(new ValidationInfo("Invalid admin email address", adminEmailTextField));
        }

        String country = getCountry();
        if (StringUtil.isNotEmpty(country) && !ISO_COUNTRIES.contains(country)) {
            validationInfos.add(new ValidationInfo("Invalid ISO country code", countryTextField));
        }

        String language = getLanguage();
        // A language is valid when LocaleUtils.toLocale parses it without throwing. For example
        // "en" or "en_US" passes. Any exception it throws becomes a single language error.
        if (StringUtil.isNotEmpty(language)) {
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
        // Returns the stored single hub if there is one, otherwise the current combo box
        // selection.
        RaldeVoConnectionConfig config = devHubConnectionConfig != null ? devHubConnectionConfig : (RaldeVoConnectionConfig) devHubComboBox.getSelectedItem();
        return config;
    }

    @NotNull
    private String getOrgName() {
        // The value is trimmed so that spaces around it neither fail validation nor end up in the
        // definition. The other text getters below do the same.
        String s = StringUtil.trim(orgNameTextField.getText());
        return s;
    }

    @NotNull
    public String getAlias() {
        String s = StringUtil.trim(aliasTextField.getText());
        return s;
    }

    public int getOrgDuration() {
        Object orgDurationValue = orgDurationSpinner.getValue();
        // Falls back to 30 days if the spinner value is not an Integer.
        return orgDurationValue instanceof Integer ? (int) orgDurationValue : 30;
    }

    @NotNull
    private String getUsername() {
        String s = StringUtil.trim(usernameTextField.getText());
        return s;
    }

    @NotNull
    private String getAdminEmail() {
        String s = StringUtil.trim(adminEmailTextField.getText());
        return s;
    }

    @NotNull
    private String getCountry() {
        String s = StringUtil.trim(countryTextField.getText());
        return s;
    }

    @NotNull
    private String getLanguage() {
        String s = StringUtil.trim(languageTextField.getText());
        return s;
    }

    public boolean isNoNamespace() {
        return noNamespaceCheckBox.isSelected();
    }

    public boolean isNoAncestors() {
        return noAncestorsCheckBox.isSelected();
    }

    public boolean isModified() {
        // Counts as modified when nothing was loaded, or when a definition rebuilt from the
        // current fields is not equal to the loaded one, using SfdxScratchOrgDefinition's equals.
        return loadedScratchOrgDefinition == null || !loadedScratchOrgDefinition.equals(getScratchOrgDefinition());
    }

    private void loadScratchOrgDefinitionFromFile() {
        // The chooser allows files only, no folders or jar contents, and a single selection.
        FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        FileChooserDialog loadDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, project, rootPanel);

        VirtualFile[] virtualFiles = loadDialog.choose(project, new VirtualFile[0]);
        // Cancelling or choosing nothing gives no single file, so nothing happens and the current
        // fields stay as they are.
        if (virtualFiles != null && virtualFiles.length == 1) {
            VirtualFile virtualFile = virtualFiles[0];
            // Only files the IDE recognises as JSON are read. Any other file type gets an error
            // message.
            if (virtualFile != null && virtualFile.getFileType() == JsonFileType.INSTANCE) {
                try {
                    String scratchOrgDefinitionJson = VfsUtil.loadText(virtualFile);
                    // The field is replaced only after parsing succeeds. If reading or parsing
                    // throws, the previous definition and fields stay and the error is passed to
                    // IcExceptionUtil.handleError.
                    loadedScratchOrgDefinition = SfdxScratchOrgDefinition.fromJson(scratchOrgDefinitionJson);
                    showScratchOrgDefinition();
                } catch (Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }
            } else {
                Messages.showErrorDialog(project, "The selected file is not a JSON file.", "Illuminated Cloud");
            }
        }
    }

    /** Fills the fields from loadedScratchOrgDefinition. */
    private void showScratchOrgDefinition() {
                    // An empty or missing text value becomes "", so each text field is cleared
                    // rather than left with the old input. Setting the org name also re-derives
                    // the alias unless the user has edited it.
                    orgNameTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getOrgName()) ? loadedScratchOrgDefinition.getOrgName() : "");
                    usernameTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getUsername()) ? loadedScratchOrgDefinition.getUsername() : "");
                    adminEmailTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getAdminEmail()) ? loadedScratchOrgDefinition.getAdminEmail() : "");
                    // A missing edition leaves the current combo box selection as it is instead of
                    // clearing it.
                    if (loadedScratchOrgDefinition.getEdition() != null) editionComboBox.setSelectedItem(loadedScratchOrgDefinition.getEdition());
                    countryTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getCountry()) ? loadedScratchOrgDefinition.getCountry() : "");
                    languageTextField.setText(StringUtil.isNotEmpty(loadedScratchOrgDefinition.getLanguage()) ? loadedScratchOrgDefinition.getLanguage() : "");

                    // handle features
                    Set<SfdxFeature> features = loadedScratchOrgDefinition.getFeatures().stream().map(ParameterizedSfdxFeature::getFeature).collect(Collectors.toSet());
                    int numFeatures = featuresCheckboxList.getItemsCount();
                    for (int i = 0; i < numFeatures; i++) {
                        SfdxFeature feature = (SfdxFeature) featuresCheckboxList.getItemAt(i);
                        featuresCheckboxList.setItemSelected(feature, features.contains(feature));
                    }

                    // handle org preferences
                    SfdxScratchOrgDefinition.SfdxOrgPreferences orgPreferences = loadedScratchOrgDefinition.getOrgPreferences();
                    List<SfdxOrgPreference> enabledOrgPreferences = orgPreferences.getEnabled();
                    List<SfdxOrgPreference> disabledOrgPreferences = orgPreferences.getDisabled();
                    int numOrgPreferences = orgPreferencesCheckboxList.getItemsCount();
                    for (int i = 0; i < numOrgPreferences; i++) {
                        SfdxOrgPreference orgPreference = orgPreferencesCheckboxList.getItemAt(i);
                        // Each preference is mapped to one of three states: enabled becomes
                        // SELECTED, else disabled becomes NOT_SELECTED, else DONT_CARE. A
                        // preference found in both lists shows as SELECTED.
                        orgPreferencesCheckboxList.setItemState(orgPreference, enabledOrgPreferences.contains(orgPreference)
                                ? ThreeStateCheckBox.State.SELECTED
                                : disabledOrgPreferences.contains(orgPreference)
                                ? ThreeStateCheckBox.State.NOT_SELECTED : ThreeStateCheckBox.State.DONT_CARE);
                    }
    }

    @NotNull
    public SfdxScratchOrgDefinition getScratchOrgDefinition() {
        // A fresh definition is built on every call. Empty text fields are left unset so their
        // defaults apply, but the edition is always set from the combo box selection.
        SfdxScratchOrgDefinition scratchOrgDefinition = new SfdxScratchOrgDefinition();

        // basics
        String orgName = getOrgName();
        if (StringUtil.isNotEmpty(orgName)) scratchOrgDefinition.setOrgName(orgName);
        String username = getUsername();
        if (StringUtil.isNotEmpty(username)) scratchOrgDefinition.setUsername(username);
        String adminEmail = getAdminEmail();
        if (StringUtil.isNotEmpty(adminEmail)) scratchOrgDefinition.setAdminEmail(adminEmail);
        scratchOrgDefinition.setEdition((SfdxEdition) editionComboBox.getSelectedItem());
        String country = getCountry();
        if (StringUtil.isNotEmpty(country)) scratchOrgDefinition.setCountry(country);
        String language = getLanguage();
        if (StringUtil.isNotEmpty(language)) scratchOrgDefinition.setLanguage(language);

        // features
        int numFeatures = featuresCheckboxList.getItemsCount();
        for (int i = 0; i < numFeatures; i++) {
            if (featuresCheckboxList.isItemSelected(i)) {
                SfdxFeature feature = (SfdxFeature) featuresCheckboxList.getItemAt(i);
                // Each checked feature is wrapped in a ParameterizedSfdxFeature built from the
                // feature alone, so no parameter is attached.
                scratchOrgDefinition.addFeature(new ParameterizedSfdxFeature(feature));
            }
        }

        // org preferences
        int numOrgPreferences = orgPreferencesCheckboxList.getItemsCount();
        for (int i = 0; i < numOrgPreferences; i++) {
            SfdxOrgPreference orgPreference = orgPreferencesCheckboxList.getItemAt(i);
            ThreeStateCheckBox.State state = orgPreferencesCheckboxList.getItemState(i);
            // DONT_CARE matches neither case, so that preference goes into neither list and keeps
            // its default setting.
            switch (state) {
                case SELECTED:
                    scratchOrgDefinition.getOrgPreferences().getEnabled().add(orgPreference);
                    break;
                case NOT_SELECTED:
                    scratchOrgDefinition.getOrgPreferences().getDisabled().add(orgPreference);
                    break;
            }
        }

        return scratchOrgDefinition;
    }

    private void createUIComponents() {
        // The button is created and given its icon before the rest of setupUI runs, because
        // setupUI sets its text and tooltip and places it in the org name panel.
        loadFromFileButton = new JButton();
        loadFromFileButton.setIcon(AllIcons.Actions.Menu_open);
    }

    // builds the form layout and its components
    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        // There are five columns: padding, labels in column 2, a gap, fields in column 4 which
        // grows, and padding. Fields sit in the even rows from 2 to 20 and in row 21, with 4dlu
        // gap rows in between. Rows 19 and 21 hold the feature and preference lists, and they fill
        // and grow with a 100px minimum.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
                "center:4dlu:noGrow,center:max(d;4px):noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;100px):grow,top:4dlu:noGrow,fill:max(d;100px):grow,center:4dlu:noGrow"));
        orgNameLabel = new JLabel();
        orgNameLabel.setText("Org Name");
        orgNameLabel.setToolTipText("The name of the created scratch org. Defaults to the dev hub org company name if unspecified.");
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
        DefaultComboBoxModel editionModel = new DefaultComboBoxModel<>();
        editionModel.addElement("Developer");
        editionModel.addElement("Enterprise");
        editionModel.addElement("Group");
        editionModel.addElement("Professional");
        editionComboBox.setModel(editionModel);
        editionComboBox.setToolTipText("The edition for which the scratch org should be created.");
        rootPanel.add(editionComboBox, cc.xy(4, 7));
        devHubLabelPanel = new JPanel();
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
        // The org name field grows, and the load button to its right has a fixed width of 25dlu
        // with a 4dlu gap between them.
        orgNamePanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:grow"));
        rootPanel.add(orgNamePanel, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        orgNameTextField = new JTextField();
        orgNameTextField.setToolTipText("The name of the created scratch org. Defaults to the dev hub org company name if unspecified.");
        orgNamePanel.add(orgNameTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        loadFromFileButton.setText("");
        loadFromFileButton.setToolTipText("Load the scratch org definition from an existing file.");
        orgNamePanel.add(loadFromFileButton, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
        orgDurationLabel = new JLabel();
        orgDurationLabel.setText("Duration");
        orgDurationLabel.setToolTipText("The scratch org's duration in days from 1-30.");
        rootPanel.add(orgDurationLabel, cc.xy(2, 9));
        orgDurationSpinner = new JSpinner();
        orgDurationSpinner.setToolTipText("The scratch org's duration in days from 1-30.");
        noNamespaceCheckBox = new JCheckBox("No namespace");
        noNamespaceCheckBox.setToolTipText("Creates the scratch org with no namespace.");
        noAncestorsCheckBox = new JCheckBox("No ancestors");
        noAncestorsCheckBox.setToolTipText("Creates the scratch org without the package ancestors.");
        // The spinner and the two checkboxes share row 9, laid out left to right with no gaps.
        JPanel orgDurationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        orgDurationPanel.add(orgDurationSpinner);
        orgDurationPanel.add(noNamespaceCheckBox);
        orgDurationPanel.add(noAncestorsCheckBox);
        rootPanel.add(orgDurationPanel, cc.xy(4, 9));
        // Linking each label to its component lets the label's mnemonic and accessibility name
        // point at that field.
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
     * Returns the same root panel that createCenterPanel hands to the dialog.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
