/*
 * Holds the plugin's application-wide preferences as one mutable bean that the IntelliJ platform
 * persists through the PersistentStateComponent contract. getState hands the platform this live
 * object to write, and loadState copies a loaded bean's properties onto this same instance, so
 * references obtained from getInstance stay valid after a reload. Most preferences are plain
 * fields that start at the DEFAULT_ constants and are exposed through matching accessor pairs. The
 * file-header and method folding preferences are not fields: their accessors read and write the
 * platform's shared CodeFoldingSettings singleton directly. Connection configurations are kept as
 * a list that can be searched by case-insensitive name.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.codeInsight.folding.CodeFoldingSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted application-wide in raldeVo.xml under the component name below. The stored
 * keys follow the bean property names, so renaming an accessor pair or field means previously
 * saved values for it no longer load.
 */
@State(
    name = "RaldeVoSettings",
    storages = {@Storage( file = "raldeVo.xml")}
)
public class RaldeVoApplicationSettings
        implements PersistentStateComponent<RaldeVoApplicationSettings> {

    // Starting values for the deployment preferences below; the fields are initialised from them,
    // so an instance built with the no-arg constructor begins with these values.
    private static final boolean DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION = true;
    private static final boolean DEFAULT_DEPLOY_ALL_MODIFIED_FILES = true;
    private static final boolean DEFAULT_DEPLOY_ON_SAVE = true;
    private static final boolean DEFAULT_DEPLOY_ON_EXTERNAL_CHANGE = false;
    private static final boolean DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE = true;
    private static final boolean DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES = false;

    // Three choices for how subscription updates are handled, each with a short label and a longer
    // tooltip sentence, presumably for a settings control.
    public enum SubscriptionManagementPolicy {
        ALWAYS_UPDATE("Always Update", "Always update Package.xml and Selected metadata subscriptions."),
        PROMPT("Prompt", "Ask whether to update Package.xml and Selected metadata subscriptions."),
        NEVER_UPDATE("Never Update", "Never update Package.xml and Selected metadata subscriptions.")
        ;

        /**
         * Both strings are fixed per constant by the constructor and never change afterwards.
         */
        private final String displayName;
        private final String toolTipText;

        /**
         * Enum constructors are implicitly private, so the three constants declared above are the
         * only instances.
         */
        private SubscriptionManagementPolicy(@NotNull String displayName, @NotNull String toolTipText) {
            this.displayName = displayName;
            this.toolTipText = toolTipText;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getToolTipText() {
            return toolTipText;
        }
    }

    // Public, unlike most defaults here, so other code can compare against or reset to PROMPT; it
    // also initialises the subscriptionManagementPolicy field.
    public static final SubscriptionManagementPolicy DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY =
                                                                    SubscriptionManagementPolicy.PROMPT;

    // Every Tooling API preference defaults to true, as does trusting the organisation type
    // Salesforce reports.
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_APEX = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_LIGHTNING = true;
    private static final boolean DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE = true;

    // Validation on edit is off by default for every metadata kind, while the Visualforce variant
    // that still validates when local errors are present defaults to true, unlike its Apex
    // counterpart.
    private static final boolean DEFAULT_VALIDATE_APEX_ON_EDIT = false;
    private static final boolean DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = false;
    private static final boolean DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT = false;
    private static final boolean DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = true;
    private static final boolean DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT = false;
    // The default sits on the step grid defined below: 2000 plus 22 steps of 250 gives 7500.
    public static final int DEFAULT_EDIT_DELAY = 7500;
    // Public lower bound for the edit delay; setEditDelay stores whatever it is given, so this
    // value only takes effect where callers apply it.
    public static final int MINIMUM_EDIT_DELAY = 2000;
    // Public increment for the edit delay, for callers that adjust it in fixed steps.
    public static final int EDIT_DELAY_STEP_SIZE = 250;

    // Every sfdx push trigger is off by default.
    private static final boolean DEFAULT_SFDX_PUSH_ON_SAVE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_CREATE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_DELETE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_RENAME_MOVE = false;

    // Public unit-test defaults; the skipped-test policy defaults to the IGNORE constant of
    // ApexSkippedUnitTestPolicy.
    public static final boolean DEFAULT_ALWAYS_RUN_UNIT_TESTS_ASYNC = false;
    public static final boolean DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE = false;
    public static final ApexSkippedUnitTestPolicy DEFAULT_SKIPPED_UNIT_TEST_POLICY =
                                                                    ApexSkippedUnitTestPolicy.IGNORE;

    // Defaults for the folding preferences that are stored in this class; file-header and method
    // folding have no default here because they live in CodeFoldingSettings.
    private static final boolean DEFAULT_COLLAPSE_INNER_CLASSES = false;
    private static final boolean DEFAULT_COLLAPSE_ACCESSORS = false;
    private static final boolean DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS = false;

    /* Sfdx Settings */
    private String sfdxExecutablePath = null;
    // The sfdx push triggers are independent flags, one each for save, create, delete and rename
    // or move.
    private boolean sfdxPushOnSave = DEFAULT_SFDX_PUSH_ON_SAVE;
    private boolean sfdxPushOnCreate = DEFAULT_SFDX_PUSH_ON_CREATE;
    private boolean sfdxPushOnDelete = DEFAULT_SFDX_PUSH_ON_DELETE;
    private boolean sfdxPushOnRenameMove = DEFAULT_SFDX_PUSH_ON_RENAME_MOVE;

    /* Deployment Settings */
    private boolean promptOverrideSaveAllAction = DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION;
    private boolean deployAllModifiedFiles = DEFAULT_DEPLOY_ALL_MODIFIED_FILES;
    private boolean deployOnSave = DEFAULT_DEPLOY_ON_SAVE;
    private boolean deployOnExternalChange = DEFAULT_DEPLOY_ON_EXTERNAL_CHANGE;

    // Initialised from the constant whose name ends in CONTENTS_ON_SAVE; the two names differ, so
    // search for both when tracing this setting.
    private boolean deployStaticResourceBundleOnContentsChange =
                                                    DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE;

    private boolean useSeparateSourceRootForStaticResourceBundles =
                                                    DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES;

    // Never null after construction, but setSubscriptionManagementPolicy accepts null and stores
    // it, so readers cannot rely on a non-null value.
    private SubscriptionManagementPolicy subscriptionManagementPolicy = DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY;

    private boolean preferToolingApiForApex = DEFAULT_PREFER_TOOLING_API_FOR_APEX;
    private boolean preferToolingApiForVisualforce = DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE;
    private boolean preferToolingApiForStaticResource = DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE;
    private boolean preferToolingApiForLightning = DEFAULT_PREFER_TOOLING_API_FOR_LIGHTNING;
    private boolean useSalesforceReportedOrganizationType = DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE;

    /* Metadata Validation Settings */
    private boolean validateApexOnEdit = DEFAULT_VALIDATE_APEX_ON_EDIT;
    private boolean validateApexWhenLocalErrorsArePresent = DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;
    private boolean validateVisualforceOnEdit = DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT;
    private boolean validateVisualforceWhenLocalErrorsArePresent =
                                                        DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;

    private boolean validateOtherMetadataOnEdit = DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT;
    // Starts at 7500 and holds whatever setEditDelay last received, with no clamping to the
    // minimum or rounding to the step.
    private int editDelay = DEFAULT_EDIT_DELAY;

    // Starts as an empty LinkedList; after setConnectionConfigs it is an ArrayList copy.
    private List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<RaldeVoConnectionConfig>();
    // Starts at -1, which no list position takes, so a fresh instance has no selection.
    private int selectedConnectionIndex = -1;
    // The first tab, index 0, is the starting selection.
    private int selectedTabIndex = 0;

    private boolean alwaysRunUnitTestsAsync = DEFAULT_ALWAYS_RUN_UNIT_TESTS_ASYNC;
    private boolean alwaysCollectCodeCoverage = DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE;
    private ApexSkippedUnitTestPolicy skippedUnitTestPolicy = DEFAULT_SKIPPED_UNIT_TEST_POLICY;

    private boolean collapseInnerClasses = DEFAULT_COLLAPSE_INNER_CLASSES;
    private boolean collapseAccessors = DEFAULT_COLLAPSE_ACCESSORS;
    private boolean collapseConstructorGenericParameters = DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS;

    // Starts false and changes only through its setter.
    private boolean detectedPluginConflict = false;

    // Synchronized on the class, so concurrent lookups are serialised; the lock does not guard any
    // of the instance's fields.
    public static synchronized RaldeVoApplicationSettings getInstance() {
        RaldeVoApplicationSettings applicationSettings =
                ServiceManager.getService(RaldeVoApplicationSettings.class);

        // The fallback is a fresh instance holding only the field defaults, separate from any
        // registered service, so each call that reaches it returns a different object.
        if (applicationSettings == null) {
            applicationSettings = new RaldeVoApplicationSettings();
        }

        return applicationSettings;
    }

    // Null until a path is set, since the field has no default.
    public String getSfdxExecutablePath() {
        return sfdxExecutablePath;
    }

    public void setSfdxExecutablePath(String sfdxExecutablePath) {
        this.sfdxExecutablePath = sfdxExecutablePath;
    }

    public boolean isSfdxPushOnSave() {
        return sfdxPushOnSave;
    }

    public void setSfdxPushOnSave(boolean sfdxPushOnSave) {
        this.sfdxPushOnSave = sfdxPushOnSave;
    }

    public boolean isSfdxPushOnCreate() {
        return sfdxPushOnCreate;
    }

    public void setSfdxPushOnCreate(boolean sfdxPushOnCreate) {
        this.sfdxPushOnCreate = sfdxPushOnCreate;
    }

    public boolean isSfdxPushOnDelete() {
        return sfdxPushOnDelete;
    }

    public void setSfdxPushOnDelete(boolean sfdxPushOnDelete) {
        this.sfdxPushOnDelete = sfdxPushOnDelete;
    }

    public boolean isSfdxPushOnRenameMove() {
        return sfdxPushOnRenameMove;
    }

    public void setSfdxPushOnRenameMove(boolean sfdxPushOnRenameMove) {
        this.sfdxPushOnRenameMove = sfdxPushOnRenameMove;
    }

    public boolean isPromptOverrideSaveAllAction() {
        return promptOverrideSaveAllAction;
    }

    public void setPromptOverrideSaveAllAction(boolean promptOverrideSaveAllAction) {
        this.promptOverrideSaveAllAction = promptOverrideSaveAllAction;
    }

    public boolean isDeployAllModifiedFiles() {
        return deployAllModifiedFiles;
    }

    public void setDeployAllModifiedFiles(boolean deployAllModifiedFiles) {
        this.deployAllModifiedFiles = deployAllModifiedFiles;
    }

    public boolean isDeployOnSave() {
        return deployOnSave;
    }

    public void setDeployOnSave(boolean deployOnSave) {
        this.deployOnSave = deployOnSave;
    }

    public boolean isDeployOnExternalChange() {
        return deployOnExternalChange;
    }

    public void setDeployOnExternalChange(boolean deployOnExternalChange) {
        this.deployOnExternalChange = deployOnExternalChange;
    }

    public boolean isDeployStaticResourceBundleOnContentsChange() {
        return deployStaticResourceBundleOnContentsChange;
    }

    public void setDeployStaticResourceBundleOnContentsChange(boolean deployStaticResourceBundleOnContentsChange) {
        this.deployStaticResourceBundleOnContentsChange = deployStaticResourceBundleOnContentsChange;
    }

    public boolean isUseSeparateSourceRootForStaticResourceBundles() {
        return useSeparateSourceRootForStaticResourceBundles;
    }

    public void setUseSeparateSourceRootForStaticResourceBundles(boolean useSeparateSourceRootForStaticResourceBundles) {
        this.useSeparateSourceRootForStaticResourceBundles = useSeparateSourceRootForStaticResourceBundles;
    }

    // May return null if null was set, even though the starting value is PROMPT.
    public SubscriptionManagementPolicy getSubscriptionManagementPolicy() {
        return subscriptionManagementPolicy;
    }

    public void setSubscriptionManagementPolicy(SubscriptionManagementPolicy subscriptionManagementPolicy) {
        this.subscriptionManagementPolicy = subscriptionManagementPolicy;
    }

    public boolean isPreferToolingApiForApex() {
        return preferToolingApiForApex;
    }

    public void setPreferToolingApiForApex(boolean preferToolingApiForApex) {
        this.preferToolingApiForApex = preferToolingApiForApex;
    }

    public boolean isPreferToolingApiForVisualforce() {
        return preferToolingApiForVisualforce;
    }

    public void setPreferToolingApiForVisualforce(boolean preferToolingApiForVisualforce) {
        this.preferToolingApiForVisualforce = preferToolingApiForVisualforce;
    }

    public boolean isPreferToolingApiForStaticResource() {
        return preferToolingApiForStaticResource;
    }

    public void setPreferToolingApiForStaticResource(boolean preferToolingApiForStaticResource) {
        this.preferToolingApiForStaticResource = preferToolingApiForStaticResource;
    }

    public boolean isPreferToolingApiForLightning() {
        return preferToolingApiForLightning;
    }

    public void setPreferToolingApiForLightning(boolean preferToolingApiForLightning) {
        this.preferToolingApiForLightning = preferToolingApiForLightning;
    }

    public boolean isUseSalesforceReportedOrganizationType() {
        return useSalesforceReportedOrganizationType;
    }

    public void setUseSalesforceReportedOrganizationType(boolean useSalesforceReportedOrganizationType) {
        this.useSalesforceReportedOrganizationType = useSalesforceReportedOrganizationType;
    }

    public boolean isValidateApexOnEdit() {
        return validateApexOnEdit;
    }

    public void setValidateApexOnEdit(boolean validateApexOnEdit) {
        this.validateApexOnEdit = validateApexOnEdit;
    }

    public boolean isValidateApexWhenLocalErrorsArePresent() {
        return validateApexWhenLocalErrorsArePresent;
    }

    public void setValidateApexWhenLocalErrorsArePresent(boolean validateApexWhenLocalErrorsArePresent) {
        this.validateApexWhenLocalErrorsArePresent = validateApexWhenLocalErrorsArePresent;
    }

    public boolean isValidateVisualforceOnEdit() {
        return validateVisualforceOnEdit;
    }

    public void setValidateVisualforceOnEdit(boolean validateVisualforceOnEdit) {
        this.validateVisualforceOnEdit = validateVisualforceOnEdit;
    }

    public boolean isValidateVisualforceWhenLocalErrorsArePresent() {
        return validateVisualforceWhenLocalErrorsArePresent;
    }

    public void setValidateVisualforceWhenLocalErrorsArePresent(boolean validateVisualforceWhenLocalErrorsArePresent) {
        this.validateVisualforceWhenLocalErrorsArePresent = validateVisualforceWhenLocalErrorsArePresent;
    }

    public boolean isValidateOtherMetadataOnEdit() {
        return validateOtherMetadataOnEdit;
    }

    public void setValidateOtherMetadataOnEdit(boolean validateOtherMetadataOnEdit) {
        this.validateOtherMetadataOnEdit = validateOtherMetadataOnEdit;
    }

    public int getEditDelay() {
        return editDelay;
    }

    // No range check: values below MINIMUM_EDIT_DELAY or off the 250 step are stored unchanged.
    public void setEditDelay(int editDelay) {
        this.editDelay = editDelay;
    }

    // Returns the first config whose name matches ignoring case, or null when the name is null or
    // empty or nothing matches; for example "Dev" finds a config named "dev", and if two configs
    // differ only in case, the one earlier in the list wins.
    @Nullable
    public RaldeVoConnectionConfig getConnectionConfig(@Nullable String connectionName) {
        // A null or empty name returns null without scanning the list.
        if (StringUtil.isNotEmpty(connectionName)) {
            for (RaldeVoConnectionConfig connectionConfig : getConnectionConfigs()) {
                // Comparison ignores case, so names that differ only in case cannot be told apart
                // by this lookup.
                if (StringUtil.equalsIgnoreCase(connectionName, connectionConfig.getConnectionName())) {
                    return connectionConfig;
                }
            }
        }

        return null;
    }

    // Returns the live list rather than a copy, so callers that add or remove entries change the
    // stored settings directly.
    public List<RaldeVoConnectionConfig> getConnectionConfigs() {
        return connectionConfigs;
    }

    // Copies the given list into a new ArrayList, so later changes to the caller's list do not
    // reach these settings; a null argument makes the ArrayList constructor throw
    // NullPointerException.
    public void setConnectionConfigs(List<RaldeVoConnectionConfig> connectionConfigs) {
        this.connectionConfigs = new ArrayList<RaldeVoConnectionConfig>(connectionConfigs);
    }

    public int getSelectedConnectionIndex() {
        return selectedConnectionIndex;
    }

    public void setSelectedConnectionIndex(int selectedConnectionIndex) {
        this.selectedConnectionIndex = selectedConnectionIndex;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public boolean isAlwaysRunUnitTestsAsync() {
        return alwaysRunUnitTestsAsync;
    }

    public void setAlwaysRunUnitTestsAsync(boolean alwaysRunUnitTestsAsync) {
        this.alwaysRunUnitTestsAsync = alwaysRunUnitTestsAsync;
    }

    public boolean isAlwaysCollectCodeCoverage() {
        return alwaysCollectCodeCoverage;
    }

    public void setAlwaysCollectCodeCoverage(boolean alwaysCollectCodeCoverage) {
        this.alwaysCollectCodeCoverage = alwaysCollectCodeCoverage;
    }

    public ApexSkippedUnitTestPolicy getSkippedUnitTestPolicy() {
        return skippedUnitTestPolicy;
    }

    public void setSkippedUnitTestPolicy(ApexSkippedUnitTestPolicy skippedUnitTestPolicy) {
        this.skippedUnitTestPolicy = skippedUnitTestPolicy;
    }

    // Reads the platform's shared folding setting rather than a field of this class, so every
    // instance and every other reader of CodeFoldingSettings sees the same value.
    public boolean isCollapseFileHeader() {
        return CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER;
    }

    // Writes straight into the IDE-wide CodeFoldingSettings singleton, so the change affects
    // folding outside this plugin's settings and is not undone by discarding this object.
    public void setCollapseFileHeader(boolean collapseFileHeader) {
        CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER = collapseFileHeader;
    }

    public boolean isCollapseInnerClasses() {
        return collapseInnerClasses;
    }

    public void setCollapseInnerClasses(boolean collapseInnerClasses) {
        this.collapseInnerClasses = collapseInnerClasses;
    }

    // Like file-header folding, this value is taken live from CodeFoldingSettings and has no field
    // or default in this class.
    public boolean isCollapseMethods() {
        return CodeFoldingSettings.getInstance().COLLAPSE_METHODS;
    }

    // Sets the IDE-wide method-folding flag, not a field of this object.
    public void setCollapseMethods(boolean collapseMethods) {
        CodeFoldingSettings.getInstance().COLLAPSE_METHODS = collapseMethods;
    }

    public boolean isCollapseAccessors() {
        return collapseAccessors;
    }

    public void setCollapseAccessors(boolean collapseAccessors) {
        this.collapseAccessors = collapseAccessors;
    }

    public boolean isCollapseConstructorGenericParameters() {
        return collapseConstructorGenericParameters;
    }

    public void setCollapseConstructorGenericParameters(boolean collapseConstructorGenericParameters) {
        this.collapseConstructorGenericParameters = collapseConstructorGenericParameters;
    }

    public boolean isDetectedPluginConflict() {
        return detectedPluginConflict;
    }

    public void setDetectedPluginConflict(boolean detectedPluginConflict) {
        this.detectedPluginConflict = detectedPluginConflict;
    }

    // Returns this instance itself, so the platform serialises the current field values with no
    // snapshot; the annotation permits null, but this implementation never returns it.
    @Nullable
    @Override
    public RaldeVoApplicationSettings getState() {
        return this;
    }

    // Copies the loaded bean into this instance instead of replacing it, so code that already
    // holds the object from getInstance sees the loaded values.
    @Override
    public void loadState(@NotNull RaldeVoApplicationSettings applicationSettings) {
        XmlSerializerUtil.copyBean(applicationSettings, this);
    }
}
