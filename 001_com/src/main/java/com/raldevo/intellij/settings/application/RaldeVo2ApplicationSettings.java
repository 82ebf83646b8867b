package com.raldevo.intellij.settings.application;

import com.intellij.codeInsight.folding.CodeFoldingSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Application-level component saved in raldeVo.xml under this name; changing the name or
 * file means settings saved earlier are no longer loaded.
 */
@State(name = "RaldeVoSettings", storages = {@Storage(file = "raldeVo.xml")})
public class RaldeVo2ApplicationSettings implements RaldeVoApplicationSettings, PersistentStateComponent<RaldeVo2ApplicationSettings> {

    // defaults when the user has not specified any custom settings
    private static final boolean DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION = true;
    // Defaults used by the field initializers, so a fresh install and any setting missing from the
    // stored file both end up with these values.
    private static final boolean DEFAULT_DEPLOY_ALL_MODIFIED_FILES = true;
    private static final boolean DEFAULT_DEPLOY_ON_SAVE = true;
    // Unlike deploy on save, deploying after an external change is off by default.
    private static final boolean DEFAULT_DEPLOY_ON_EXTERNAL_CHANGE = false;
    private static final boolean DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE = true;
    private static final boolean DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES = false;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_APEX = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_LIGHTNING = true;
    private static final boolean DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE = true;
    private static final boolean DEFAULT_VALIDATE_APEX_ON_EDIT = false;
    private static final boolean DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = false;
    private static final boolean DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT = false;
    // Visualforce defaults to validating even when local errors exist, while Apex does not; the
    // two defaults differ on purpose in the constants.
    private static final boolean DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = true;
    private static final boolean DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT = false;
    // All SFDX write and push options start off, so nothing is deployed, forced or pushed through
    // SFDX until the user opts in.
    private static final boolean DEFAULT_SFDX_ALLOW_DEPLOY_RETRIEVE_DELETE = false;
    private static final boolean DEFAULT_SFDX_ALWAYS_FORCE = false;
    private static final boolean DEFAULT_SFDX_SHOW_STDERR_MESSAGES = true;
    private static final boolean DEFAULT_SFDX_PUSH_ON_SAVE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_CREATE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_DELETE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_RENAME_MOVE = false;
    private static final boolean DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE = false;
    // An enum default; the field below falls back to it.
    private static final ApexSkippedUnitTestPolicy DEFAULT_SKIPPED_UNIT_TEST_POLICY = ApexSkippedUnitTestPolicy.IGNORE;
    private static final boolean DEFAULT_COLLAPSE_INNER_CLASSES = false;
    private static final boolean DEFAULT_COLLAPSE_ACCESSORS = false;
    private static final boolean DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS = false;

    /**
     * The path to the SFDX executable to use.
     */
    @Nullable
    private String sfdxExecutablePath = null;

    /**
     * If true, SFDX deploy, retrieve and delete operations are allowed.
     */
    private boolean sfdxAllowDeployRetrieveDelete = DEFAULT_SFDX_ALLOW_DEPLOY_RETRIEVE_DELETE;

    /**
     * If false, will not add "--force" to SFDX commands.
     */
    private boolean sfdxAlwaysForce = DEFAULT_SFDX_ALWAYS_FORCE;

    /**
     * If false, will not display SFDX "stderr" messages to the user.
     */
    private boolean sfdxShowStderrMessages = DEFAULT_SFDX_SHOW_STDERR_MESSAGES;

    /**
     * If true, we'll automatically perform an SFDX push on save.
     */
    private boolean sfdxPushOnSave = DEFAULT_SFDX_PUSH_ON_SAVE;

    /**
     * If true, we'll automatically perform an SFDX push on file / folder creation.
     */
    private boolean sfdxPushOnCreate = DEFAULT_SFDX_PUSH_ON_CREATE;

    /**
     * If true, we'll automatically perform an SFDX push on file / folder deletion.
     */
    private boolean sfdxPushOnDelete = DEFAULT_SFDX_PUSH_ON_DELETE;

    /**
     * If true, we'll automatically perform an SFDX push on file / folder rename/move.
     */
    private boolean sfdxPushOnRenameMove = DEFAULT_SFDX_PUSH_ON_RENAME_MOVE;

    /**
     * If true, we prompt before overriding the save all action.
     */
    private boolean promptOverrideSaveAllAction = DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION;

    /**
     * If true, all modified metadata files are deployed together.
     */
    private boolean deployAllModifiedFiles = DEFAULT_DEPLOY_ALL_MODIFIED_FILES;

    /**
     * If true, when you save a changed file, we attempt to deploy its contents to Salesforce.
     */
    private boolean deployOnSave = DEFAULT_DEPLOY_ON_SAVE;

    /**
     * If true, when you modify a file externally, we attempt to deploy its contents to Salesforce.
     */
    private boolean deployOnExternalChange = DEFAULT_DEPLOY_ON_EXTERNAL_CHANGE;

    /**
     * If true, when you modify a static resource bundle's contents, we attempt to deploy it to Salesforce.
     */
    private boolean deployStaticResourceBundleOnContentsChange = DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE;

    /**
     * If true, static resource bundle contents are kept under a separate source root.
     */
    private boolean useSeparateSourceRootForStaticResourceBundles = DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES;

    // Defaults to a constant not declared among the ones above.
    private SubscriptionManagementPolicy subscriptionManagementPolicy = DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY;

    // Defaults to false without a named constant.
    private boolean sortPackageXmlEntries = false;

    /**
     * If true, the Tooling API is preferred for Apex classes and triggers.
     */
    private boolean preferToolingApiForApex = DEFAULT_PREFER_TOOLING_API_FOR_APEX;

    /**
     * If true, the Tooling API is preferred for Visualforce pages and components.
     */
    private boolean preferToolingApiForVisualforce = DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE;

    /**
     * If true, the Tooling API is preferred for static resources.
     */
    private boolean preferToolingApiForStaticResource = DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE;

    /**
     * If true, the Tooling API is preferred for Lightning bundles.
     */
    private boolean preferToolingApiForLightning = DEFAULT_PREFER_TOOLING_API_FOR_LIGHTNING;

    /**
     * If true, the organization type reported by Salesforce is used.
     */
    private boolean useSalesforceReportedOrganizationType = DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE;

    /**
     * If true, when you change an Apex class or Apex trigger, we validate it against Salesforce.
     */
    private boolean validateApexOnEdit = DEFAULT_VALIDATE_APEX_ON_EDIT;

    // Only relevant together with Apex validation on edit.
    private boolean validateApexWhenLocalErrorsArePresent = DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;

    /**
     * If true, when you change a Visualforce page or Visualforce component, we validate it against Salesforce.
     */
    private boolean validateVisualforceOnEdit = DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT;

    // Only relevant together with Visualforce validation on edit.
    private boolean validateVisualforceWhenLocalErrorsArePresent = DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;

    /**
     * If true, when you change other metadata, we validate it against Salesforce.
     */
    private boolean validateOtherMetadataOnEdit = DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT;

    /**
     * The delay after an edit before it is validated against Salesforce.
     */
    private int editDelay = 7500;

    // the saved connection configurations
    private List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<>();

    // the user's last selected connection index (-1 means nothing was selected)
    private int selectedConnectionIndex = -1;

    /**
     * The selected tab index for the Illuminated Cloud UI.
     */
    private int selectedTabIndex = 0;

    /**
     * If true, unit tests are always run asynchronously.
     */
    private boolean alwaysRunUnitTestsAsync = false;

    /**
     * If true, code coverage is always collected when running unit tests.
     */
    private boolean alwaysCollectCodeCoverage = DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE;

    /**
     * How do we behave when one or more Apex unit test classes or methods are skipped?
     */
    private ApexSkippedUnitTestPolicy skippedUnitTestPolicy = DEFAULT_SKIPPED_UNIT_TEST_POLICY;

    // Stored in this component, unlike file header and method folding, which live in the IDE-wide
    // folding settings.
    private boolean collapseInnerClasses = DEFAULT_COLLAPSE_INNER_CLASSES;

    // Stored here as well, not in the IDE-wide folding settings.
    private boolean collapseAccessors = DEFAULT_COLLAPSE_ACCESSORS;

    // whether constructor generic parameters are collapsed
    private boolean collapseConstructorGenericParameters = DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS;

    // whether a plugin conflict has been detected
    private boolean detectedPluginConflict = false;

    @Override
    public String getSfdxExecutablePath() {
        // May be null when no path has been set.
        return sfdxExecutablePath;
    }

    @Override
    public void setSfdxExecutablePath(String sfdxExecutablePath) {
        this.sfdxExecutablePath = sfdxExecutablePath;
    }

    @Override
    public boolean isSfdxAllowDeployRetrieveDelete() {
        return sfdxAllowDeployRetrieveDelete;
    }

    @Override
    public void setSfdxAllowDeployRetrieveDelete(boolean sfdxAllowDeployRetrieveDelete) {
        this.sfdxAllowDeployRetrieveDelete = sfdxAllowDeployRetrieveDelete;
    }

    @Override
    public boolean isSfdxAlwaysForce() {
        return sfdxAlwaysForce;
    }

    @Override
    public void setSfdxAlwaysForce(boolean sfdxAlwaysForce) {
        this.sfdxAlwaysForce = sfdxAlwaysForce;
    }

    @Override
    public boolean isSfdxShowStderrMessages() {
        return sfdxShowStderrMessages;
    }

    @Override
    public void setSfdxShowStderrMessages(boolean sfdxShowStderrMessages) {
        this.sfdxShowStderrMessages = sfdxShowStderrMessages;
    }

    @Override
    public boolean isSfdxPushOnSave() {
        return sfdxPushOnSave;
    }

    @Override
    public void setSfdxPushOnSave(boolean sfdxPushOnSave) {
        this.sfdxPushOnSave = sfdxPushOnSave;
    }

    @Override
    public boolean isSfdxPushOnCreate() {
        return sfdxPushOnCreate;
    }

    @Override
    public void setSfdxPushOnCreate(boolean sfdxPushOnCreate) {
        this.sfdxPushOnCreate = sfdxPushOnCreate;
    }

    @Override
    public boolean isSfdxPushOnDelete() {
        return sfdxPushOnDelete;
    }

    @Override
    public void setSfdxPushOnDelete(boolean sfdxPushOnDelete) {
        this.sfdxPushOnDelete = sfdxPushOnDelete;
    }

    @Override
    public boolean isSfdxPushOnRenameMove() {
        return sfdxPushOnRenameMove;
    }

    @Override
    public void setSfdxPushOnRenameMove(boolean sfdxPushOnRenameMove) {
        this.sfdxPushOnRenameMove = sfdxPushOnRenameMove;
    }

    @Override
    public boolean isPromptOverrideSaveAllAction() {
        return promptOverrideSaveAllAction;
    }

    @Override
    public void setPromptOverrideSaveAllAction(boolean promptOverrideSaveAllAction) {
        this.promptOverrideSaveAllAction = promptOverrideSaveAllAction;
    }

    @Override
    public boolean isDeployAllModifiedFiles() {
        return deployAllModifiedFiles;
    }

    @Override
    public void setDeployAllModifiedFiles(boolean deployAllModifiedFiles) {
        this.deployAllModifiedFiles = deployAllModifiedFiles;
    }

    @Override
    public boolean isDeployOnSave() {
        return deployOnSave;
    }

    @Override
    public void setDeployOnSave(boolean deployOnSave) {
        this.deployOnSave = deployOnSave;
    }

    @Override
    public boolean isDeployOnExternalChange() {
        return deployOnExternalChange;
    }

    @Override
    public void setDeployOnExternalChange(boolean deployOnExternalChange) {
        this.deployOnExternalChange = deployOnExternalChange;
    }

    @Override
    public boolean isDeployStaticResourceBundleOnContentsChange() {
        return deployStaticResourceBundleOnContentsChange;
    }

    @Override
    public void setDeployStaticResourceBundleOnContentsChange(boolean deployStaticResourceBundleOnContentsChange) {
        this.deployStaticResourceBundleOnContentsChange = deployStaticResourceBundleOnContentsChange;
    }

    @Override
    public boolean isUseSeparateSourceRootForStaticResourceBundles() {
        return useSeparateSourceRootForStaticResourceBundles;
    }

    @Override
    public void setUseSeparateSourceRootForStaticResourceBundles(boolean useSeparateSourceRootForStaticResourceBundles) {
        this.useSeparateSourceRootForStaticResourceBundles = useSeparateSourceRootForStaticResourceBundles;
    }

    @Override
    public SubscriptionManagementPolicy getSubscriptionManagementPolicy() {
        return subscriptionManagementPolicy;
    }

    @Override
    public void setSubscriptionManagementPolicy(SubscriptionManagementPolicy subscriptionManagementPolicy) {
        this.subscriptionManagementPolicy = subscriptionManagementPolicy;
    }

    @Override
    public boolean isSortPackageXmlEntries() {
        return sortPackageXmlEntries;
    }

    @Override
    public void setSortPackageXmlEntries(boolean sortPackageXmlEntries) {
        this.sortPackageXmlEntries = sortPackageXmlEntries;
    }

    @Override
    public boolean isPreferToolingApiForApex() {
        return preferToolingApiForApex;
    }

    @Override
    public void setPreferToolingApiForApex(boolean preferToolingApiForApex) {
        this.preferToolingApiForApex = preferToolingApiForApex;
    }

    @Override
    public boolean isPreferToolingApiForVisualforce() {
        return preferToolingApiForVisualforce;
    }

    @Override
    public void setPreferToolingApiForVisualforce(boolean preferToolingApiForVisualforce) {
        this.preferToolingApiForVisualforce = preferToolingApiForVisualforce;
    }

    @Override
    public boolean isPreferToolingApiForStaticResource() {
        return preferToolingApiForStaticResource;
    }

    @Override
    public void setPreferToolingApiForStaticResource(boolean preferToolingApiForStaticResource) {
        this.preferToolingApiForStaticResource = preferToolingApiForStaticResource;
    }

    @Override
    public boolean isPreferToolingApiForLightning() {
        return preferToolingApiForLightning;
    }

    @Override
    public void setPreferToolingApiForLightning(boolean preferToolingApiForLightning) {
        this.preferToolingApiForLightning = preferToolingApiForLightning;
    }

    @Override
    public boolean isUseSalesforceReportedOrganizationType() {
        return useSalesforceReportedOrganizationType;
    }

    @Override
    public void setUseSalesforceReportedOrganizationType(boolean useSalesforceReportedOrganizationType) {
        this.useSalesforceReportedOrganizationType = useSalesforceReportedOrganizationType;
    }

    @Override
    public boolean isValidateApexOnEdit() {
        return validateApexOnEdit;
    }

    @Override
    public void setValidateApexOnEdit(boolean validateApexOnEdit) {
        this.validateApexOnEdit = validateApexOnEdit;
    }

    @Override
    public boolean isValidateApexWhenLocalErrorsArePresent() {
        return validateApexWhenLocalErrorsArePresent;
    }

    @Override
    public void setValidateApexWhenLocalErrorsArePresent(boolean validateApexWhenLocalErrorsArePresent) {
        this.validateApexWhenLocalErrorsArePresent = validateApexWhenLocalErrorsArePresent;
    }

    @Override
    public boolean isValidateVisualforceOnEdit() {
        return validateVisualforceOnEdit;
    }

    @Override
    public void setValidateVisualforceOnEdit(boolean validateVisualforceOnEdit) {
        this.validateVisualforceOnEdit = validateVisualforceOnEdit;
    }

    @Override
    public boolean isValidateVisualforceWhenLocalErrorsArePresent() {
        return validateVisualforceWhenLocalErrorsArePresent;
    }

    @Override
    public void setValidateVisualforceWhenLocalErrorsArePresent(boolean validateVisualforceWhenLocalErrorsArePresent) {
        this.validateVisualforceWhenLocalErrorsArePresent = validateVisualforceWhenLocalErrorsArePresent;
    }

    @Override
    public boolean isValidateOtherMetadataOnEdit() {
        return validateOtherMetadataOnEdit;
    }

    @Override
    public void setValidateOtherMetadataOnEdit(boolean validateOtherMetadataOnEdit) {
        this.validateOtherMetadataOnEdit = validateOtherMetadataOnEdit;
    }

    @Override
    public int getEditDelay() {
        return editDelay;
    }

    @Override
    public void setEditDelay(int editDelay) {
        // Stored without bounds; the default set on the field is 7500.
        this.editDelay = editDelay;
    }

    @Override
    public List<RaldeVoConnectionConfig> getConnectionConfigs() {
        // Returns the live list, so adding or removing entries through it changes the settings
        // directly.
        return connectionConfigs;
    }

    @Override
    public void setConnectionConfigs(List<RaldeVoConnectionConfig> connectionConfigs) {
        // Stores a copy, so later changes to the caller's list do not reach these settings. A null
        // argument throws here. The list starts as a LinkedList but is an ArrayList after any
        // call.
        this.connectionConfigs = new ArrayList<>(connectionConfigs);
    }

    @Override
    public int getSelectedConnectionIndex() {
        return selectedConnectionIndex;
    }

    @Override
    public void setSelectedConnectionIndex(int selectedConnectionIndex) {
        // Stored exactly as given with no range check; callers must test it against the connection
        // configs, -1 meaning nothing selected.
        this.selectedConnectionIndex = selectedConnectionIndex;
    }

    @Override
    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    @Override
    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    @Override
    public boolean isAlwaysRunUnitTestsAsync() {
        return alwaysRunUnitTestsAsync;
    }

    @Override
    public void setAlwaysRunUnitTestsAsync(boolean alwaysRunUnitTestsAsync) {
        this.alwaysRunUnitTestsAsync = alwaysRunUnitTestsAsync;
    }

    @Override
    public boolean isAlwaysCollectCodeCoverage() {
        return alwaysCollectCodeCoverage;
    }

    @Override
    public void setAlwaysCollectCodeCoverage(boolean alwaysCollectCodeCoverage) {
        this.alwaysCollectCodeCoverage = alwaysCollectCodeCoverage;
    }

    @Override
    public ApexSkippedUnitTestPolicy getSkippedUnitTestPolicy() {
        return skippedUnitTestPolicy;
    }

    @Override
    public void setSkippedUnitTestPolicy(ApexSkippedUnitTestPolicy skippedUnitTestPolicy) {
        this.skippedUnitTestPolicy = skippedUnitTestPolicy;
    }

    @Override
    public boolean isCollapseFileHeader() {
        // Read from the IDE-wide folding settings rather than from this component, so it is not
        // persisted in this file.
        return CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER;
    }

    @Override
    public void setCollapseFileHeader(boolean collapseFileHeader) {
        // Writes the IDE-wide folding setting, which changes it for every language, not only for
        // this plugin.
        CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER = collapseFileHeader;
    }

    @Override
    public boolean isCollapseInnerClasses() {
        return collapseInnerClasses;
    }

    @Override
    public void setCollapseInnerClasses(boolean collapseInnerClasses) {
        this.collapseInnerClasses = collapseInnerClasses;
    }

    @Override
    public boolean isCollapseMethods() {
        // Shared IDE-wide setting, like the file header one; it is not saved with these settings.
        return CodeFoldingSettings.getInstance().COLLAPSE_METHODS;
    }

    @Override
    public void setCollapseMethods(boolean collapseMethods) {
        // Changes the IDE-wide method folding for every language.
        CodeFoldingSettings.getInstance().COLLAPSE_METHODS = collapseMethods;
    }

    @Override
    public boolean isCollapseAccessors() {
        return collapseAccessors;
    }

    @Override
    public void setCollapseAccessors(boolean collapseAccessors) {
        this.collapseAccessors = collapseAccessors;
    }

    @Override
    public boolean isCollapseConstructorGenericParameters() {
        return collapseConstructorGenericParameters;
    }

    @Override
    public void setCollapseConstructorGenericParameters(boolean collapseConstructorGenericParameters) {
        this.collapseConstructorGenericParameters = collapseConstructorGenericParameters;
    }

    @Override
    public boolean isDetectedPluginConflict() {
        return detectedPluginConflict;
    }

    @Override
    public void setDetectedPluginConflict(boolean detectedPluginConflict) {
        this.detectedPluginConflict = detectedPluginConflict;
    }

    // Never returns null, although the annotation allows it.
    @Nullable
    @Override
    public RaldeVo2ApplicationSettings getState() {
        // Persist a serialized copy rather than this instance, so that clearing the secrets of
        // SFDX connections below never touches the settings still in use.
        var result = (RaldeVo2ApplicationSettings)XmlSerializerUtil.createCopy(this);
        var resultConfigs = result.getConnectionConfigs();
        resultConfigs.clear();
        // The copy's list is rebuilt from the live configs, one separately copied entry each,
        // because the setters below must act on persisted copies only.
        for (var config: getConnectionConfigs()) {
            var resultConfig = (RaldeVoConnectionConfig)XmlSerializerUtil.createCopy(config);
            var organizationType = resultConfig.getOrganizationType();
            // A config with no organization type gets a null connection type here instead of
            // throwing, and the check below then decides whether it is treated as SFDX.
            var connectionType = organizationType != null ? organizationType.getConnectionType() : null;
            // Only SFDX connection types are stripped; every other connection type is written out
            // with all its fields, including tokens and URLs.
            if (ArrayUtil.contains(connectionType, RaldeVoConnectionConfig.ConnectionType.SFDX_CONNECTION_TYPES)) {
                // For SFDX connections, the org ids, tokens and URLs are
                // not persisted and the API version is reset.
                resultConfig.setOrgId(null);
                resultConfig.setDevHubOrgId(null);
                resultConfig.setAccessToken(null);
                resultConfig.setRefreshToken(null);
                resultConfig.setLoginUrl(null);
                resultConfig.setInstanceUrl(null);
                // SFDX connections are always stored with this fixed API version, whatever version
                // the live config held.
                resultConfig.setApiVersion("48.0");
            }
            // Added after the SFDX stripping so that the persisted list keeps the same order and
            // count as the live one.
            resultConfigs.add(resultConfig);
        }
        return result;
    }

    @Override
    public void loadState(@NotNull RaldeVo2ApplicationSettings applicationSettings) {
        // Values are copied onto this instance instead of replacing it, so code already holding
        // this object sees the loaded settings. A setting absent from the stored file keeps the
        // field initializer of the freshly created state object. SFDX connections come back with
        // no org ids, tokens or URLs.
        XmlSerializerUtil.copyBean(applicationSettings, this);
    }
}
