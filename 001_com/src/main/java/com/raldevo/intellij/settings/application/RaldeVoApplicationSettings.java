/*
 * Holds the plugin's application-wide options as plain fields with getters and setters, and acts
 * as its own persisted state: the IDE reads it back through getState and hands a stored copy to
 * loadState, which copies it onto this instance. Fields start at the DEFAULT_ constants, so any
 * option absent from storage keeps its default. Callers reach the shared instance through
 * getInstance. A second group of deprecated enums and fields holds the older behavior-based
 * options. The startup upgrade reads those once, maps them onto the newer boolean options, and
 * then marks the work done through needsConfigUpgrade.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Stored as application-level state in raldeVo.xml under the RaldeVoSettings
 * name, shared by all projects.
 */
@State(
        name = "RaldeVoSettings",
        storages = {
        @Storage(
                file = "$APP_CONFIG$/raldeVo.xml",
                scheme = StorageScheme.DIRECTORY_BASED)
        }
)
public class RaldeVoApplicationSettings implements PersistentStateComponent<RaldeVoApplicationSettings> {

    // The private defaults below only seed the matching instance fields; changing one alters what
    // a user with no stored value gets, not values already stored.
    private static final boolean DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION = true;

    private static final boolean DEFAULT_DEPLOY_ON_SAVE = true;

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

    private static final boolean DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = true;

    private static final boolean DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT = false;

    // Public so other code can read it; it is also the baseline the upgrade compares against, so a
    // stored delay of exactly 7500 does not by itself trigger a migration.
    public static final int DEFAULT_EDIT_DELAY = 7500;

    // Lowest delay the upgrade step allows; that step clamps with the literal 2000, which must
    // stay equal to this value if either changes. setEditDelay does not enforce it.
    public static final int MINIMUM_EDIT_DELAY = 2000;

    // Steps of 250 line up with both bounds: 2000 + 22 * 250 = 7500, so stepping up from the
    // minimum reaches the default exactly.
    public static final int EDIT_DELAY_STEP_SIZE = 250;



    private boolean promptOverrideSaveAllAction = DEFAULT_PROMPT_OVERRIDE_SAVE_ALL_ACTION;

    private boolean deployOnSave = DEFAULT_DEPLOY_ON_SAVE;

    private boolean deployOnExternalChange = DEFAULT_DEPLOY_ON_EXTERNAL_CHANGE;

    // When the upgrade migrates, it overwrites this with the deprecated
    // deployBundleOnContentsChange value, whatever this field held before.
    private boolean deployStaticResourceBundleOnContentsChange = DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE;

    private boolean useSeparateSourceRootForStaticResourceBundles = DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES;

    // The upgrade sets this true only when the old apex save behavior was DEPLOY_TOOLING; any
    // other old value turns it off.
    private boolean preferToolingApiForApex = DEFAULT_PREFER_TOOLING_API_FOR_APEX;

    private boolean preferToolingApiForVisualforce = DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE;

    private boolean preferToolingApiForStaticResource = DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE;

    private boolean preferToolingApiForLightning = DEFAULT_PREFER_TOOLING_API_FOR_LIGHTNING;

    private boolean useSalesforceReportedOrganizationType = DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE;

    // Defaults to false, but a migration sets it true unless the old apex edit behavior was
    // NOTHING. So migrated users who kept the old default COMPILE_TOOLING end up with true.
    private boolean validateApexOnEdit = DEFAULT_VALIDATE_APEX_ON_EDIT;

    private boolean validateApexWhenLocalErrorsArePresent = DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;

    private boolean validateVisualforceOnEdit = DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT;

    private boolean validateVisualforceWhenLocalErrorsArePresent = DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;

    private boolean validateOtherMetadataOnEdit = DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT;

    // Stored exactly as set, with no range check here; see MINIMUM_EDIT_DELAY and
    // EDIT_DELAY_STEP_SIZE for the intended bounds.
    private int editDelay = DEFAULT_EDIT_DELAY;


    // Synchronized static access to the registered service. If the service manager returns null, a
    // fresh default instance is built on every such call, so setter changes made on it are not
    // seen by later calls.
    public static synchronized RaldeVoApplicationSettings getInstance() {
        RaldeVoApplicationSettings settings =
                ServiceManager.getService(RaldeVoApplicationSettings.class);
        if (settings == null) {
            settings = new RaldeVoApplicationSettings();
        }
        return settings;
    }

    public boolean isPromptOverrideSaveAllAction() {
        return promptOverrideSaveAllAction;
    }

    public void setPromptOverrideSaveAllAction(boolean promptOverrideSaveAllAction) {
        this.promptOverrideSaveAllAction = promptOverrideSaveAllAction;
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

    // No clamping: a value below MINIMUM_EDIT_DELAY, or one that is not a multiple of
    // EDIT_DELAY_STEP_SIZE, is kept as given.
    public void setEditDelay(int editDelay) {
        this.editDelay = editDelay;
    }



    // Returns the live instance rather than a copy, so the serializer reads current field values;
    // whatever a setter last wrote is what gets saved.
    @Nullable
    @Override
    public RaldeVoApplicationSettings getState() {
        return this;
    }

    // Copies the loaded bean's properties onto this instance in place rather than keeping the
    // deserialized object, so references already obtained through getInstance see the restored
    // values.
    @Override
    public void loadState(RaldeVoApplicationSettings raldeVoApplicationSettings) {
        XmlSerializerUtil.copyBean(raldeVoApplicationSettings, this);
    }


    // region Deprecated Settings

    @Deprecated
    public enum ApexVisualforceBehavior {
        /**
         * Constant order is also the order ApexVisualforceBehaviorComboBoxModel lists, since it
         * fills itself from values(). In the upgrade, NOTHING is the only edit value that turns
         * validation off, and DEPLOY_TOOLING is the only save value that keeps the tooling-API
         * preference on.
         */
        COMPILE_TOOLING,

        DEPLOY_TOOLING,

        COMPILE_METADATA,

        DEPLOY_METADATA,

        NOTHING
    }

    @Deprecated
    public enum OtherMetadataBehavior {
        /**
         * For other metadata the upgrade maps only the edit behavior, checked against NOTHING; the
         * save behavior only affects whether the migration runs at all.
         */
        VALIDATE_METADATA,

        DEPLOY_METADATA,

        NOTHING
    }

    // These deprecated defaults are the baseline the upgrade compares stored values against. Any
    // stored value that differs makes it rewrite every mapped new option, so editing them would
    // change which users are migrated.
    @Deprecated
    static final ApexVisualforceBehavior DEFAULT_APEX_EDIT_BEHAVIOR = ApexVisualforceBehavior.COMPILE_TOOLING;

    @Deprecated
    static final ApexVisualforceBehavior DEFAULT_APEX_SAVE_BEHAVIOR = ApexVisualforceBehavior.DEPLOY_TOOLING;

    @Deprecated
    static final ApexVisualforceBehavior DEFAULT_VISUALFORCE_EDIT_BEHAVIOR = ApexVisualforceBehavior.COMPILE_TOOLING;

    @Deprecated
    static final ApexVisualforceBehavior DEFAULT_VISUALFORCE_SAVE_BEHAVIOR = ApexVisualforceBehavior.DEPLOY_TOOLING;

    @Deprecated
    static final OtherMetadataBehavior DEFAULT_OTHER_METADATA_EDIT_BEHAVIOR = OtherMetadataBehavior.VALIDATE_METADATA;

    @Deprecated
    static final OtherMetadataBehavior DEFAULT_OTHER_METADATA_SAVE_BEHAVIOR = OtherMetadataBehavior.DEPLOY_METADATA;

    @Deprecated
    static final boolean DEFAULT_DEPLOY_BUNDLE_CONTENTS_ON_CHANGE = true;

    // Starts true, so an instance with no stored flag is checked once. The upgrade clears it in a
    // finally block whether or not the mapping succeeded, and it is then saved with the rest of
    // the state.
    private boolean needsConfigUpgrade = true;

    // These deprecated fields have getters but no setters in this class; the values the upgrade
    // reads come from the state passed to loadState, and otherwise they hold the defaults above.
    private ApexVisualforceBehavior apexEditBehavior = DEFAULT_APEX_EDIT_BEHAVIOR;

    private ApexVisualforceBehavior apexSaveBehavior = DEFAULT_APEX_SAVE_BEHAVIOR;

    private ApexVisualforceBehavior visualforceEditBehavior = DEFAULT_VISUALFORCE_EDIT_BEHAVIOR;

    private ApexVisualforceBehavior visualforceSaveBehavior = DEFAULT_VISUALFORCE_SAVE_BEHAVIOR;

    private OtherMetadataBehavior otherMetadataEditBehavior = DEFAULT_OTHER_METADATA_EDIT_BEHAVIOR;

    private OtherMetadataBehavior otherMetadataSaveBehavior = DEFAULT_OTHER_METADATA_SAVE_BEHAVIOR;

    private boolean deployBundleOnContentsChange = DEFAULT_DEPLOY_BUNDLE_CONTENTS_ON_CHANGE;

    @Deprecated
    public boolean isNeedsConfigUpgrade() {
        return needsConfigUpgrade;
    }

    @Deprecated
    public void setNeedsConfigUpgrade(boolean needsConfigUpgrade) {
        this.needsConfigUpgrade = needsConfigUpgrade;
    }

    @Deprecated
    public ApexVisualforceBehavior getApexEditBehavior() {
        return apexEditBehavior;
    }

    @Deprecated
    public ApexVisualforceBehavior getApexSaveBehavior() {
        return apexSaveBehavior;
    }

    @Deprecated
    public ApexVisualforceBehavior getVisualforceEditBehavior() {
        return visualforceEditBehavior;
    }

    @Deprecated
    public ApexVisualforceBehavior getVisualforceSaveBehavior() {
        return visualforceSaveBehavior;
    }

    @Deprecated
    public OtherMetadataBehavior getOtherMetadataEditBehavior() {
        return otherMetadataEditBehavior;
    }

    @Deprecated
    public OtherMetadataBehavior getOtherMetadataSaveBehavior() {
        return otherMetadataSaveBehavior;
    }

    @Deprecated
    public boolean isDeployBundleOnContentsChange() {
        return deployBundleOnContentsChange;
    }

    // endregion

}
