package com.raldevo.intellij.apex.apexdoc.generator;

import com.raldevo.intellij.apex.apexdoc.settings.workspace.GenerateApexDocWorkspaceSettings;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the ApexDoc generation options. They start from, and on OK are saved to, the workspace
 * settings of the module (or of the project when there is no single module).
 */
public class GenerateApexDocDialog extends DialogWrapper {

    private final GenerateApexDocWorkspaceSettings settings;

    private final ComboBox<ComponentManager> scopeComboBox = new ComboBox<>();
    private final TextFieldWithBrowseButton executablePathField = pathField(true, false);
    private final TextFieldWithBrowseButton optionsPathField = pathField(true, false);
    private final JCheckBox downloadOrgTypesCheckBox = new JCheckBox("Download org types");
    private final JCheckBox generateOrgTypesCheckBox = new JCheckBox("Generate org types");
    private final TextFieldWithBrowseButton outputPathField = pathField(false, true);
    private final JTextField excludePathsField = new JTextField();
    private final ComboBox<ApexDeclaration.Visibility> minimumVisibilityComboBox = new ComboBox<>(ApexDeclaration.Visibility.values());
    private final JTextField namespaceField = new JTextField();
    private final JCheckBox noNamespaceCheckBox = new JCheckBox("No namespace");
    private final TextFieldWithBrowseButton customTemplatesPathField = pathField(false, true);
    private final TextFieldWithBrowseButton groupContentPathField = pathField(true, false);
    private final JTextField titleField = new JTextField();
    private final TextFieldWithBrowseButton overviewPathField = pathField(true, false);
    private final TextFieldWithBrowseButton cssPathField = pathField(true, false);
    private final TextFieldWithBrowseButton validatorOptionsPathField = pathField(true, false);
    private final JCheckBox useInspectionSettingsCheckBox = new JCheckBox("Use ApexDoc validation inspection settings");
    private final JCheckBox verboseCheckBox = new JCheckBox("Verbose");
    private final JCheckBox displayWarningsCheckBox = new JCheckBox("Display warnings");
    private final JCheckBox openInBrowserCheckBox = new JCheckBox("Open in browser");

    public GenerateApexDocDialog(@NotNull Project project, @Nullable Module module) {
        super(project);
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        settings = module != null
                ? workspaceSettings.getModuleWorkspaceSettings(module).getGenerateApexDocWorkspaceSettings()
                : workspaceSettings.getProjectWorkspaceSettings().getGenerateApexDocWorkspaceSettings();

        // Module scope is only offered when a single module is in scope.
        scopeComboBox.addItem(project);
        if (module != null) {
            scopeComboBox.addItem(module);
            scopeComboBox.setSelectedItem(settings.isModuleScope() ? module : project);
        }
        scopeComboBox.setRenderer(new ScopeListCellRenderer());
        minimumVisibilityComboBox.setRenderer(new VisibilityListCellRenderer(project));

        executablePathField.setText(settings.getExecutablePath());
        optionsPathField.setText(settings.getOptionsPath());
        downloadOrgTypesCheckBox.setSelected(settings.isDownloadOrgTypes());
        generateOrgTypesCheckBox.setSelected(settings.isGenerateOrgTypes());
        outputPathField.setText(settings.getOutputPath());
        excludePathsField.setText(settings.getExcludePaths() != null ? StringUtil.join(settings.getExcludePaths(), ", ") : "");
        minimumVisibilityComboBox.setSelectedItem(settings.getMinimumVisibility());
        namespaceField.setText(settings.getNamespace());
        noNamespaceCheckBox.setSelected(settings.isNoNamespace());
        customTemplatesPathField.setText(settings.getCustomTemplatesPath());
        groupContentPathField.setText(settings.getGroupContentPath());
        titleField.setText(settings.getTitle());
        overviewPathField.setText(settings.getOverviewPath());
        cssPathField.setText(settings.getCssPath());
        validatorOptionsPathField.setText(settings.getValidatorOptionsPath());
        useInspectionSettingsCheckBox.setSelected(settings.isUseInspectionSettings());
        verboseCheckBox.setSelected(settings.isVerbose());
        displayWarningsCheckBox.setSelected(settings.isDisplayWarnings());
        openInBrowserCheckBox.setSelected(settings.isOpenInBrowser());

        setTitle("Generate ApexDoc");
        setOKButtonText("Generate");
        init();
    }

    @NotNull
    private static TextFieldWithBrowseButton pathField(boolean chooseFiles, boolean chooseFolders) {
        TextFieldWithBrowseButton field = new TextFieldWithBrowseButton();
        field.addBrowseFolderListener(new TextBrowseFolderListener(new FileChooserDescriptor(chooseFiles, chooseFolders, false, false, false, false)));
        return field;
    }

    @Override
    protected JComponent createCenterPanel() {
        return FormBuilder.createFormBuilder()
                .addLabeledComponent("Scope:", scopeComboBox)
                .addLabeledComponent("ApexDoc executable:", executablePathField)
                .addLabeledComponent("Options file:", optionsPathField)
                .addLabeledComponent("", downloadOrgTypesCheckBox)
                .addLabeledComponent("", generateOrgTypesCheckBox)
                .addLabeledComponent("Output directory:", outputPathField)
                .addLabeledComponent("Exclude paths (comma-separated):", excludePathsField)
                .addLabeledComponent("Minimum visibility:", minimumVisibilityComboBox)
                .addLabeledComponent("Namespace:", namespaceField)
                .addLabeledComponent("", noNamespaceCheckBox)
                .addLabeledComponent("Custom templates directory:", customTemplatesPathField)
                .addLabeledComponent("Group content file:", groupContentPathField)
                .addLabeledComponent("Title:", titleField)
                .addLabeledComponent("Overview file:", overviewPathField)
                .addLabeledComponent("CSS file:", cssPathField)
                .addLabeledComponent("Validator options file:", validatorOptionsPathField)
                .addLabeledComponent("", useInspectionSettingsCheckBox)
                .addLabeledComponent("", verboseCheckBox)
                .addLabeledComponent("", displayWarningsCheckBox)
                .addLabeledComponent("", openInBrowserCheckBox)
                .getPanel();
    }

    @Override
    protected void doOKAction() {
        settings.setExecutablePath(executablePathField.getText());
        settings.setModuleScope(isModuleScope());
        settings.setOptionsPath(getOptionsPath());
        settings.setDownloadOrgTypes(isDownloadOrgTypes());
        settings.setGenerateOrgTypes(isGenerateOrgTypes());
        settings.setOutputPath(getOutputPath());
        settings.setExcludePaths(getExcludePaths());
        settings.setMinimumVisibility(getMinimumVisibility());
        settings.setNamespace(getNamespace());
        settings.setNoNamespace(isNoNamespace());
        settings.setCustomTemplatesPath(getCustomTemplatesPath());
        settings.setGroupContentPath(getGroupContentPath());
        settings.setTitle(getTitleValue());
        settings.setOverviewPath(getOverviewPath());
        settings.setCssPath(getCssPath());
        settings.setValidatorOptionsPath(getValidatorOptionsPath());
        settings.setUseInspectionSettings(isUseInspectionSettings());
        settings.setVerbose(isVerbose());
        settings.setDisplayWarnings(isDisplayWarnings());
        settings.setOpenInBrowser(isOpenInBrowser());
        super.doOKAction();
    }

    /**
     * With no path given, the ApexDoc script is looked up on the PATH.
     */
    @NotNull
    public String getExecutablePath() {
        return StringUtil.notNullize(nullIfBlank(executablePathField.getText()), IcApexDocUtil.APEXDOC_SCRIPT);
    }

    public boolean isModuleScope() {
        return scopeComboBox.getItem() instanceof Module;
    }

    @Nullable
    public String getOptionsPath() {
        return nullIfBlank(optionsPathField.getText());
    }

    public boolean isDownloadOrgTypes() {
        return downloadOrgTypesCheckBox.isSelected();
    }

    public boolean isGenerateOrgTypes() {
        return generateOrgTypesCheckBox.isSelected();
    }

    @NotNull
    public String getOutputPath() {
        return StringUtil.trim(outputPathField.getText());
    }

    @NotNull
    public List<String> getExcludePaths() {
        List<String> excludePaths = new ArrayList<>();
        for (String excludePath : StringUtil.split(excludePathsField.getText(), ",")) {
            if (StringUtil.isNotEmpty(excludePath.trim())) excludePaths.add(excludePath.trim());
        }
        return excludePaths;
    }

    @Nullable
    public ApexDeclaration.Visibility getMinimumVisibility() {
        return minimumVisibilityComboBox.getItem();
    }

    @Nullable
    public String getNamespace() {
        return nullIfBlank(namespaceField.getText());
    }

    public boolean isNoNamespace() {
        return noNamespaceCheckBox.isSelected();
    }

    @Nullable
    public String getCustomTemplatesPath() {
        return nullIfBlank(customTemplatesPathField.getText());
    }

    @Nullable
    public String getGroupContentPath() {
        return nullIfBlank(groupContentPathField.getText());
    }

    @Nullable
    public String getTitleValue() {
        return nullIfBlank(titleField.getText());
    }

    @Nullable
    public String getOverviewPath() {
        return nullIfBlank(overviewPathField.getText());
    }

    @Nullable
    public String getCssPath() {
        return nullIfBlank(cssPathField.getText());
    }

    @Nullable
    public String getValidatorOptionsPath() {
        return nullIfBlank(validatorOptionsPathField.getText());
    }

    public boolean isUseInspectionSettings() {
        return useInspectionSettingsCheckBox.isSelected();
    }

    public boolean isVerbose() {
        return verboseCheckBox.isSelected();
    }

    public boolean isDisplayWarnings() {
        return displayWarningsCheckBox.isSelected();
    }

    public boolean isOpenInBrowser() {
        return openInBrowserCheckBox.isSelected();
    }

    @Nullable
    private static String nullIfBlank(@Nullable String text) {
        return StringUtil.isEmptyOrSpaces(text) ? null : text.trim();
    }
}
