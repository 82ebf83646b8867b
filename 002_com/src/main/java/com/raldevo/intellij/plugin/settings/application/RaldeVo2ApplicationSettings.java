/*
 * Holds every application-wide option of the plugin as one bean that the IntelliJ platform stores
 * in raldeVo.xml under the state name RaldeVoSettings. Each option is a private field seeded from
 * a DEFAULT_ constant or an inline literal and exposed through an interface getter and setter. The
 * two exceptions are file header and method folding, which read and write the platform's shared
 * CodeFoldingSettings. On save the platform calls getState, which returns a copy whose connection
 * list is rebuilt so that SFDX connections lose their org ids, tokens and URLs. On load it calls
 * loadState, which copies the loaded bean's values into this live instance.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.apex.settings.application.ApexCoverageAnnotationScope;
import com.raldevo.intellij.apex.settings.application.ApexSkippedUnitTestPolicy;
import com.raldevo.intellij.builder.subscription.settings.application.SubscriptionManagementPolicy;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.SubscriptionUpdatePolicy;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.intellij.codeInsight.folding.CodeFoldingSettings;
import com.intellij.openapi.components.PersistentStateComponent;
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
 * The platform creates this component, writes whatever getState returns into the raldeVo.xml
 * storage under the name RaldeVoSettings, and hands the parsed bean to loadState. The type
 * argument to PersistentStateComponent makes both sides of that exchange this same class, so every
 * field here is part of the persisted shape.
 */
@State(
        name = "RaldeVoSettings",
        storages = {
                @Storage("raldeVo.xml")
        }
)
public class RaldeVo2ApplicationSettings implements RaldeVoApplicationSettings, PersistentStateComponent<RaldeVo2ApplicationSettings> {
    // Several constants seed fields with different names. DEFAULT_PREFER_TOOLING_API_FOR_AURA
    // seeds preferToolingApiForLightning, and
    // DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE seeds
    // deployStaticResourceBundleOnContentsChange. DEFAULT_COLLAPSE_CUSTOM_LABELS seeds both custom
    // label folding fields, so changing one of these constants moves every field it feeds.
    private static final FileTypeAssistancePolicy DEFAULT_FILE_TYPE_ASSISTANCE_POLICY = FileTypeAssistancePolicy.PROMPT;
    // The remembered answer to a deployment prompt is kept as a plain int. This class never
    // interprets it, and 0 is only its starting value.
    private static final int DEFAULT_FORCE_DEPLOY_RESPONSE = 0;
    private static final boolean DEFAULT_REMEMBER_FORCE_DEPLOY_CHOICE_SELECTED = false;
    private static final boolean DEFAULT_PROMPT_FOR_PROFILE_PERMISSION_SET_ONLY_DEPLOYMENT = true;
    private static final boolean DEFAULT_DEPLOY_ON_SAVE = true;
    private static final boolean DEFAULT_DEPLOY_ALL_MODIFIED_FILES = true;
    private static final boolean DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE = true;
    private static final boolean DEFAULT_PROPAGATE_LOCAL_DELETES = true;
    private static final boolean DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES = false;
    private static final boolean DEFAULT_UPDATE_OST_ON_SUCCESSFUL_DEPLOYMENT = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_APEX = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_AURA = true;
    private static final boolean DEFAULT_PREFER_TOOLING_API_FOR_LWC = true;
    private static final boolean DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE = true;
    private static final boolean DEFAULT_VALIDATE_APEX_ON_EDIT = false;
    private static final boolean DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = false;
    private static final boolean DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT = false;
    private static final boolean DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT = true;
    private static final boolean DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT = false;
    private static final boolean DEFAULT_SFDX_LOG_COMMANDS = false;
    private static final boolean DEFAULT_SFDX_SET_DEFAULT_USERNAME = true;
    private static final boolean DEFAULT_SFDX_SHOW_STDERR_MESSAGES = true;
    private static final boolean DEFAULT_SFDX_IGNORE_WARNINGS_ON_PUSH = false;
    private static final boolean DEFAULT_SFDX_ALWAYS_FORCE = false;
    private static final boolean DEFAULT_SFDX_USE_FORCE_IGNORE = true;
    private static final boolean DEFAULT_SFDX_PUSH_ON_SAVE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_CREATE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_DELETE = false;
    private static final boolean DEFAULT_SFDX_PUSH_ON_RENAME_MOVE = false;
    // The template preference is kept as a name string. getSfdxPreferredProjectTemplate turns it
    // into an enum with valueOf, which matches constant names exactly and case-sensitively. If
    // this default is not such a name, the getter falls back to RECOMMENDED.
    private static final String DEFAULT_SFDX_PREFERRED_PROJECT_TEMPLATE_NAME = "Standard";
    private static final boolean DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE = false;
    private static final boolean DEFAULT_PROMPT_FOR_TEST_AGAINST_NON_PROJECT_CONNECTION = true;
    private static final ApexSkippedUnitTestPolicy DEFAULT_SKIPPED_UNIT_TEST_POLICY = ApexSkippedUnitTestPolicy.IGNORE;
    private static final ApexCoverageAnnotationScope DEFAULT_COVERAGE_ANNOTATION_SCOPE = ApexCoverageAnnotationScope.SOURCE_ROOTS;
    private static final boolean DEFAULT_SHOW_FULL_COVERAGE_IN_PROJECT_VIEW = true;
    private static final boolean DEFAULT_CREATE_ALL_TESTS_RUN_CONFIG = true;
    private static final boolean DEFAULT_COLLAPSE_INNER_CLASSES = false;
    private static final boolean DEFAULT_COLLAPSE_ACCESSORS = false;
    private static final boolean DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS = false;
    private static final boolean DEFAULT_COLLAPSE_CUSTOM_LABELS = false;
    private static final boolean DEFAULT_SHOW_META_XML_FILES = false;
    private static final boolean DEFAULT_ADD_TOOLBAR_TO_NEW_UI = true;
    private static final boolean DEFAULT_USE_TABBED_EDITORS_FOR_META_XML_FILES = true;
    private static final boolean DEFAULT_USE_TABBED_EDITORS_FOR_LIGHTNING_BUNDLE_FILES = true;
    private static final boolean DEFAULT_USE_PREVIEW_EDITOR_FOR_FLOW_FILES = true;
    private static final boolean DEFAULT_ENABLE_SIMPLE_JAVASCRIPT_COMPLETION = true;
    private static final boolean DEFAULT_ENABLE_SIMPLE_CSS_COMPLETION = true;

    // Starts as null. Nothing in this class compares or parses it, so any string a caller stores
    // is kept as given.
    private String lastChangeNotesVersion = null;
    private FileTypeAssistancePolicy fileTypeAssistancePolicy = DEFAULT_FILE_TYPE_ASSISTANCE_POLICY;
    // Starts as null beside useSystemSfdxExecutablePath, which starts true. The two are stored
    // independently, with no check here that a path is present when the flag is false.
    private String sfdxExecutablePath = null;
    // This field, sortPackageXmlEntries, editDelay, the connection fields and
    // alwaysRunUnitTestsAsync start from literals written inline rather than from DEFAULT_
    // constants.
    private boolean useSystemSfdxExecutablePath = true;
    private boolean sfdxLogCommands = DEFAULT_SFDX_LOG_COMMANDS;
    private boolean sfdxSetDefaultUsername = DEFAULT_SFDX_SET_DEFAULT_USERNAME;
    private boolean sfdxShowStderrMessages = DEFAULT_SFDX_SHOW_STDERR_MESSAGES;
    private boolean sfdxIgnoreWarningsOnPush = DEFAULT_SFDX_IGNORE_WARNINGS_ON_PUSH;
    private boolean sfdxAlwaysForce = DEFAULT_SFDX_ALWAYS_FORCE;
    private boolean sfdxUseForceIgnore = DEFAULT_SFDX_USE_FORCE_IGNORE;
    // The default is the packed int returned by getRGB() on
    // DEFAULT_SFDX_FORCE_IGNORE_FILE_STATUS_COLOR, so the option persists as a plain number. The
    // setter stores any int without checks.
    private int sfdxForceIgnoreFileStatusColorRgb = DEFAULT_SFDX_FORCE_IGNORE_FILE_STATUS_COLOR.getRGB();
    private boolean sfdxPushOnSave = DEFAULT_SFDX_PUSH_ON_SAVE;
    private boolean sfdxPushOnCreate = DEFAULT_SFDX_PUSH_ON_CREATE;
    private boolean sfdxPushOnDelete = DEFAULT_SFDX_PUSH_ON_DELETE;
    private boolean sfdxPushOnRenameMove = DEFAULT_SFDX_PUSH_ON_RENAME_MOVE;
    // This is the string read back by getSfdxPreferredProjectTemplate. Null, an empty string or an
    // unknown name may be stored here, and each reads back through that getter as RECOMMENDED.
    private String sfdxPreferredProjectTemplateName = DEFAULT_SFDX_PREFERRED_PROJECT_TEMPLATE_NAME;
    // This value and rememberLastForceDeploymentResultSelected are independent fields. Nothing
    // here ties the stored result to whether remembering is turned on.
    private int lastForceDeploymentResult = DEFAULT_FORCE_DEPLOY_RESPONSE;
    private boolean rememberLastForceDeploymentResultSelected = DEFAULT_REMEMBER_FORCE_DEPLOY_CHOICE_SELECTED;
    private boolean promptForProfilePermissionSetOnlyDeployment = DEFAULT_PROMPT_FOR_PROFILE_PERMISSION_SET_ONLY_DEPLOYMENT;
    private boolean deployOnSave = DEFAULT_DEPLOY_ON_SAVE;
    private boolean deployAllModifiedFiles = DEFAULT_DEPLOY_ALL_MODIFIED_FILES;
    private boolean deployStaticResourceBundleOnContentsChange = DEFAULT_DEPLOY_STATIC_RESOURCE_BUNDLE_CONTENTS_ON_SAVE;
    private boolean propagateLocalDeletes = DEFAULT_PROPAGATE_LOCAL_DELETES;
    private boolean useSeparateSourceRootForStaticResourceBundles = DEFAULT_USE_SEPARATE_SOURCE_ROOT_FOR_STATIC_RESOURCE_BUNDLES;
    private boolean updateOstOnSuccessfulDeployment = DEFAULT_UPDATE_OST_ON_SUCCESSFUL_DEPLOYMENT;
    // Starts from DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY, which is not among this class's own
    // constants and so is inherited from an implemented interface.
    private SubscriptionManagementPolicy subscriptionManagementPolicy = DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY;
    private boolean sortPackageXmlEntries = false;
    // The three update policy fields all start from DEFAULT_SUBSCRIPTION_UPDATE_POLICY but are
    // independent afterwards, so setting one leaves the other two unchanged.
    private SubscriptionUpdatePolicy retrieveAddedMetadataPolicy = DEFAULT_SUBSCRIPTION_UPDATE_POLICY;
    private SubscriptionUpdatePolicy removeLocalMetadataFilesPolicy = DEFAULT_SUBSCRIPTION_UPDATE_POLICY;
    private SubscriptionUpdatePolicy removeLocalChildMetadataPolicy = DEFAULT_SUBSCRIPTION_UPDATE_POLICY;
    private boolean preferToolingApiForApex = DEFAULT_PREFER_TOOLING_API_FOR_APEX;
    private boolean preferToolingApiForVisualforce = DEFAULT_PREFER_TOOLING_API_FOR_VISUALFORCE;
    private boolean preferToolingApiForStaticResource =  DEFAULT_PREFER_TOOLING_API_FOR_STATIC_RESOURCE;
    // The Lightning flag takes the AURA default, while the LWC flag below has its own constant, so
    // the two bundle kinds can be set apart.
    private boolean preferToolingApiForLightning = DEFAULT_PREFER_TOOLING_API_FOR_AURA;
    private boolean preferToolingApiForLwc = DEFAULT_PREFER_TOOLING_API_FOR_LWC;
    private boolean useSalesforceReportedOrganizationType = DEFAULT_USE_SALESFORCE_REPORTED_ORGANIZATION_TYPE;
    // On-edit validation and validation despite local errors are separate flags per language. By
    // default Apex skips validation when local errors exist, while Visualforce validates anyway.
    private boolean validateApexOnEdit = DEFAULT_VALIDATE_APEX_ON_EDIT;
    private boolean validateApexWhenLocalErrorsArePresent = DEFAULT_APEX_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;
    private boolean validateVisualforceOnEdit = DEFAULT_VALIDATE_VISUALFORCE_ON_EDIT;
    private boolean validateVisualforceWhenLocalErrorsArePresent = DEFAULT_VISUALFORCE_VALIDATE_WHEN_LOCAL_ERRORS_ARE_PRESENT;
    private boolean validateOtherMetadataOnEdit = DEFAULT_VALIDATE_OTHER_METADATA_ON_EDIT;
    // Starts at 7500, with no unit stated in this class. The setter stores any int, including zero
    // or negative values, without bounds.
    private int editDelay = 7500;
    // Starts as an empty LinkedList, but setConnectionConfigs replaces it with an ArrayList copy,
    // so callers must not rely on the concrete list type. getConnectionConfigs returns this live
    // list, so edits made through it change the settings directly.
    private List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<>();
    // Starts at -1, which is never a valid list position. Nothing here checks it against
    // connectionConfigs, so readers must range-check before indexing the list.
    private int selectedConnectionIndex = -1;
    private int selectedTabIndex = 0;
    private boolean connectionMruEnabled = true;
    // The limit starts at 10. The setter stores zero or negative values as given.
    private int maxConnectionMruEntries = 10;
    private ConnectionMruEntrySortOrder connectionMruEntrySortOrder = ConnectionMruEntrySortOrder.LAST_USED;
    private boolean alwaysRunUnitTestsAsync = false;
    private boolean alwaysCollectCodeCoverage = DEFAULT_ALWAYS_COLLECT_CODE_COVERAGE;
    private boolean promptForTestAgainstNonProjectConnection = DEFAULT_PROMPT_FOR_TEST_AGAINST_NON_PROJECT_CONNECTION;
    private ApexSkippedUnitTestPolicy skippedUnitTestPolicy = DEFAULT_SKIPPED_UNIT_TEST_POLICY;
    private ApexCoverageAnnotationScope coverageAnnotationScope = DEFAULT_COVERAGE_ANNOTATION_SCOPE;
    private boolean showFullCoverageInProjectView = DEFAULT_SHOW_FULL_COVERAGE_IN_PROJECT_VIEW;
    private boolean createAllTestsRunConfig = DEFAULT_CREATE_ALL_TESTS_RUN_CONFIG;
    private boolean collapseInnerClasses = DEFAULT_COLLAPSE_INNER_CLASSES;
    private boolean collapseAccessors = DEFAULT_COLLAPSE_ACCESSORS;
    private boolean collapseConstructorGenericParameters = DEFAULT_COLLAPSE_CONSTRUCTOR_GENERIC_PARAMETERS;
    private boolean collapseApexCustomLabels = DEFAULT_COLLAPSE_CUSTOM_LABELS;
    // Shares DEFAULT_COLLAPSE_CUSTOM_LABELS with the Apex field above but is stored separately, so
    // the two folding choices can differ after either setter runs.
    private boolean collapseEmbeddedMarkupCustomLabels = DEFAULT_COLLAPSE_CUSTOM_LABELS;
    private boolean showMetaXmlFiles = DEFAULT_SHOW_META_XML_FILES;
    private boolean addToolbarToNewUi = DEFAULT_ADD_TOOLBAR_TO_NEW_UI;
    private boolean useTabbedEditorsForMetaXmlFiles = DEFAULT_USE_TABBED_EDITORS_FOR_META_XML_FILES;
    private boolean useTabbedEditorsForLightningBundleFiles = DEFAULT_USE_TABBED_EDITORS_FOR_LIGHTNING_BUNDLE_FILES;
    private boolean usePreviewEditorForFlowFiles = DEFAULT_USE_PREVIEW_EDITOR_FOR_FLOW_FILES;
    // Each instance starts with its own FlowDiagramSettings. The getter hands out this same
    // object, so changes made to it become part of this bean's state without calling the setter.
    private FlowDiagramSettings flowDiagramSettings = new FlowDiagramSettings();
    private boolean enableSimpleJavaScriptCompletion = DEFAULT_ENABLE_SIMPLE_JAVASCRIPT_COMPLETION;
    private boolean enableSimpleCssCompletion = DEFAULT_ENABLE_SIMPLE_CSS_COMPLETION;

    @Override
    public String getLastChangeNotesVersion() {
        return lastChangeNotesVersion;
    }

    @Override
    public void setLastChangeNotesVersion(String lastChangeNotesVersion) {
        this.lastChangeNotesVersion = lastChangeNotesVersion;
    }

    @Override
    public FileTypeAssistancePolicy getFileTypeAssistancePolicy() {
        return fileTypeAssistancePolicy;
    }

    @Override
    public void setFileTypeAssistancePolicy(FileTypeAssistancePolicy fileTypeAssistancePolicy) {
        this.fileTypeAssistancePolicy = fileTypeAssistancePolicy;
    }

    @Override
    public String getSfdxExecutablePath() {
        return sfdxExecutablePath;
    }

    @Override
    public void setSfdxExecutablePath(String sfdxExecutablePath) {
        this.sfdxExecutablePath = sfdxExecutablePath;
    }

    // Read together with getSfdxExecutablePath by callers. This getter returns the stored flag
    // alone and does not consult the path.
    @Override
    public boolean isUseSystemSfdxExecutablePath() {
        return useSystemSfdxExecutablePath;
    }

    @Override
    public void setUseSystemSfdxExecutablePath(boolean useSystemSfdxExecutablePath) {
        this.useSystemSfdxExecutablePath = useSystemSfdxExecutablePath;
    }

    @Override
    public boolean isSfdxLogCommands() {
        return sfdxLogCommands;
    }

    @Override
    public void setSfdxLogCommands(boolean sfdxLogCommands) {
        this.sfdxLogCommands = sfdxLogCommands;
    }

    @Override
    public boolean isSfdxSetDefaultUsername() {
        return sfdxSetDefaultUsername;
    }

    @Override
    public void setSfdxSetDefaultUsername(boolean sfdxSetDefaultUsername) {
        this.sfdxSetDefaultUsername = sfdxSetDefaultUsername;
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
    public boolean isSfdxIgnoreWarningsOnPush() {
        return sfdxIgnoreWarningsOnPush;
    }

    @Override
    public void setSfdxIgnoreWarningsOnPush(boolean sfdxIgnoreWarningsOnPush) {
        this.sfdxIgnoreWarningsOnPush = sfdxIgnoreWarningsOnPush;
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
    public boolean isSfdxUseForceIgnore() {
        return sfdxUseForceIgnore;
    }

    @Override
    public void setSfdxUseForceIgnore(boolean sfdxUseForceIgnore) {
        this.sfdxUseForceIgnore = sfdxUseForceIgnore;
    }

    @Override
    public int getSfdxForceIgnoreFileStatusColorRgb() {
        return sfdxForceIgnoreFileStatusColorRgb;
    }

    @Override
    public void setSfdxForceIgnoreFileStatusColorRgb(int sfdxForceIgnoreFileStatusColorRgb) {
        this.sfdxForceIgnoreFileStatusColorRgb = sfdxForceIgnoreFileStatusColorRgb;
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

    // Starts from RECOMMENDED and replaces it only when the stored name is non-empty and names a
    // constant. For example, a stored null or "" skips the lookup. A stored "Foo" makes valueOf
    // throw IllegalArgumentException, which is swallowed, so all three cases return RECOMMENDED.
    @Override
    public SfdxProjectTemplate getSfdxPreferredProjectTemplate() {
        SfdxProjectTemplate template = SfdxProjectTemplate.RECOMMENDED;
        String sfdxPreferredProjectTemplateName = getSfdxPreferredProjectTemplateName();

        if (StringUtil.isNotEmpty(sfdxPreferredProjectTemplateName)) {
            try {
                template = SfdxProjectTemplate.valueOf(sfdxPreferredProjectTemplateName);
            } catch (IllegalArgumentException iae) {
                // ignore, already set to default
            }
        }

        return template;
    }

    @Override
    public void setSfdxPreferredProjectTemplate(SfdxProjectTemplate template) {
        // Null is stored as a null name, which the getter above reads back as RECOMMENDED.
        // Clearing the preference and choosing RECOMMENDED therefore give the same read result.
        setSfdxPreferredProjectTemplateName(template != null ? template.name() : null);
    }

    // Raw string accessors kept beside the enum pair. They store any string, even one that matches
    // no constant, and only the enum getter applies the RECOMMENDED fallback.
    public String getSfdxPreferredProjectTemplateName() {
        return sfdxPreferredProjectTemplateName;
    }

    public void setSfdxPreferredProjectTemplateName(String sfdxPreferredProjectTemplateName) {
        this.sfdxPreferredProjectTemplateName = sfdxPreferredProjectTemplateName;
    }

    @Override
    public int getLastForceDeploymentResult() {
        return lastForceDeploymentResult;
    }

    @Override
    public void setLastForceDeploymentResult(int lastForceDeploymentResult) {
        // Stores any int as given. Only callers give the number meaning.
        this.lastForceDeploymentResult = lastForceDeploymentResult;
    }

    @Override
    public boolean isRememberLastForceDeploymentResultSelected() {
        return rememberLastForceDeploymentResultSelected;
    }

    @Override
    public void setRememberLastForceDeploymentResultSelected(boolean rememberLastForceDeploymentResultSelected) {
        this.rememberLastForceDeploymentResultSelected = rememberLastForceDeploymentResultSelected;
    }

    @Override
    public boolean isPromptForProfilePermissionSetOnlyDeployment() {
        return promptForProfilePermissionSetOnlyDeployment;
    }

    @Override
    public void setPromptForProfilePermissionSetOnlyDeployment(boolean promptForProfilePermissionSetOnlyDeployment) {
        this.promptForProfilePermissionSetOnlyDeployment = promptForProfilePermissionSetOnlyDeployment;
    }

    @Override
    public boolean isDeployOnSave() {
        return deployOnSave;
    }

    // The parameter name differs from the field, but the value goes straight into deployOnSave.
    @Override
    public void setDeployOnSave(boolean autoDeploy) {
        this.deployOnSave = autoDeploy;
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
    public boolean isDeployStaticResourceBundleOnContentsChange() {
        return deployStaticResourceBundleOnContentsChange;
    }

    @Override
    public void setDeployStaticResourceBundleOnContentsChange(boolean deployStaticResourceBundleOnContentsChange) {
        this.deployStaticResourceBundleOnContentsChange = deployStaticResourceBundleOnContentsChange;
    }

    @Override
    public boolean isPropagateLocalDeletes() {
        return propagateLocalDeletes;
    }

    @Override
    public void setPropagateLocalDeletes(boolean propagateLocalDeletes) {
        this.propagateLocalDeletes = propagateLocalDeletes;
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
    public boolean isUpdateOstOnSuccessfulDeployment() {
        return updateOstOnSuccessfulDeployment;
    }

    @Override
    public void setUpdateOstOnSuccessfulDeployment(boolean updateOstOnSuccessfulDeployment) {
        this.updateOstOnSuccessfulDeployment = updateOstOnSuccessfulDeployment;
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
    public SubscriptionUpdatePolicy getRetrieveAddedMetadataPolicy() {
        return retrieveAddedMetadataPolicy;
    }

    @Override
    public void setRetrieveAddedMetadataPolicy(SubscriptionUpdatePolicy retrieveAddedMetadataPolicy) {
        this.retrieveAddedMetadataPolicy = retrieveAddedMetadataPolicy;
    }

    @Override
    public SubscriptionUpdatePolicy getRemoveLocalMetadataFilesPolicy() {
        return removeLocalMetadataFilesPolicy;
    }

    @Override
    public void setRemoveLocalMetadataFilesPolicy(SubscriptionUpdatePolicy removeLocalMetadataFilesPolicy) {
        this.removeLocalMetadataFilesPolicy = removeLocalMetadataFilesPolicy;
    }

    @Override
    public SubscriptionUpdatePolicy getRemoveLocalChildMetadataPolicy() {
        return removeLocalChildMetadataPolicy;
    }

    @Override
    public void setRemoveLocalChildMetadataPolicy(SubscriptionUpdatePolicy removeLocalChildMetadataPolicy) {
        this.removeLocalChildMetadataPolicy = removeLocalChildMetadataPolicy;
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
    public boolean isPreferToolingApiForLwc() {
        return preferToolingApiForLwc;
    }

    @Override
    public void setPreferToolingApiForLwc(boolean preferToolingApiForLwc) {
        this.preferToolingApiForLwc = preferToolingApiForLwc;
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
        return this.editDelay;
    }

    @Override
    public void setEditDelay(int editDelay) {
        this.editDelay = editDelay;
    }

    // Returns the live list rather than a copy. getState reads it to build the saved copies, so
    // entries added here before a save are included.
    @Override
    public List<RaldeVoConnectionConfig> getConnectionConfigs() {
        return connectionConfigs;
    }

    // Copies the given list into a new ArrayList, so later changes to the caller's list do not
    // reach this bean. A null argument makes the ArrayList constructor throw NullPointerException.
    // The config objects themselves are shared between both lists.
    @Override
    public void setConnectionConfigs(List<RaldeVoConnectionConfig> list) {
        this.connectionConfigs = new ArrayList<>(list);
    }

    @Override
    public int getSelectedConnectionIndex() {
        return selectedConnectionIndex;
    }

    // No bounds check is made, so an index left past the end after configs are removed stays
    // stored as is.
    @Override
    public void setSelectedConnectionIndex(int selectedConnectionIndex) {
        this.selectedConnectionIndex = selectedConnectionIndex;
    }

    @Override
    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    // Stored without validation against any tab count. It starts at 0.
    @Override
    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    @Override
    public boolean isConnectionMruEnabled() {
        return connectionMruEnabled;
    }

    @Override
    public void setConnectionMruEnabled(boolean connectionMruEnabled) {
        this.connectionMruEnabled = connectionMruEnabled;
    }

    @Override
    public int getMaxConnectionMruEntries() {
        return maxConnectionMruEntries;
    }

    // Accepts any int. A lower value does not trim anything in this class.
    @Override
    public void setMaxConnectionMruEntries(int maxConnectionMruEntries) {
        this.maxConnectionMruEntries = maxConnectionMruEntries;
    }

    @Override
    public ConnectionMruEntrySortOrder getConnectionMruEntrySortOrder() {
        return connectionMruEntrySortOrder;
    }

    @Override
    public void setConnectionMruEntrySortOrder(ConnectionMruEntrySortOrder connectionMruEntrySortOrder) {
        this.connectionMruEntrySortOrder = connectionMruEntrySortOrder;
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
    public boolean isPromptForTestAgainstNonProjectConnection() {
        return promptForTestAgainstNonProjectConnection;
    }

    @Override
    public void setPromptForTestAgainstNonProjectConnection(boolean promptForTestAgainstNonProjectConnection) {
        this.promptForTestAgainstNonProjectConnection = promptForTestAgainstNonProjectConnection;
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
    public ApexCoverageAnnotationScope getCoverageAnnotationScope() {
        return coverageAnnotationScope;
    }

    @Override
    public void setCoverageAnnotationScope(ApexCoverageAnnotationScope coverageAnnotationScope) {
        this.coverageAnnotationScope = coverageAnnotationScope;
    }

    @Override
    public boolean isShowFullCoverageInProjectView() {
        return showFullCoverageInProjectView;
    }

    @Override
    public void setShowFullCoverageInProjectView(boolean showFullCoverageInProjectView) {
        this.showFullCoverageInProjectView = showFullCoverageInProjectView;
    }

    @Override
    public boolean isCreateAllTestsRunConfig() {
        return this.createAllTestsRunConfig;
    }

    @Override
    public void setCreateAllTestsRunConfig(boolean createAllTestsRunConfig) {
        this.createAllTestsRunConfig = createAllTestsRunConfig;
    }

    // No field backs this option. It reads the platform's application-wide CodeFoldingSettings, so
    // changes made elsewhere in the IDE show up here.
    @Override
    public boolean isCollapseFileHeader() {
        return CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER;
    }

    // Writes straight into the shared CodeFoldingSettings instance, so the change reaches every
    // editor that consults that setting, not just this plugin's.
    @Override
    public void setCollapseFileHeader(boolean collapseFileHeader) {
        CodeFoldingSettings.getInstance().COLLAPSE_FILE_HEADER = collapseFileHeader;
    }

    // Unlike the file header and method options, this flag and the remaining folding flags are
    // plain fields of this bean.
    @Override
    public boolean isCollapseInnerClasses() {
        return this.collapseInnerClasses;
    }

    @Override
    public void setCollapseInnerClasses(boolean collapseInnerClasses) {
        this.collapseInnerClasses = collapseInnerClasses;
    }

    // Delegates to CodeFoldingSettings, like the file header option, so it holds no value of its
    // own here.
    @Override
    public boolean isCollapseMethods() {
        return CodeFoldingSettings.getInstance().COLLAPSE_METHODS;
    }

    // Updates the shared platform setting directly, so any other code that reads COLLAPSE_METHODS
    // sees the new value at once.
    @Override
    public void setCollapseMethods(boolean collapseMethods) {
        CodeFoldingSettings.getInstance().COLLAPSE_METHODS = collapseMethods;
    }

    @Override
    public boolean isCollapseAccessors() {
        return this.collapseAccessors;
    }

    @Override
    public void setCollapseAccessors(boolean collapseAccessors) {
        this.collapseAccessors = collapseAccessors;
    }

    @Override
    public boolean isCollapseConstructorGenericParameters() {
        return this.collapseConstructorGenericParameters;
    }

    @Override
    public void setCollapseConstructorGenericParameters(boolean collapseConstructorGenericParameters) {
        this.collapseConstructorGenericParameters = collapseConstructorGenericParameters;
    }

    @Override
    public boolean isCollapseApexCustomLabels() {
        return collapseApexCustomLabels;
    }

    @Override
    public void setCollapseApexCustomLabels(boolean collapseApexCustomLabels) {
        this.collapseApexCustomLabels = collapseApexCustomLabels;
    }

    @Override
    public boolean isCollapseEmbeddedMarkupCustomLabels() {
        return collapseEmbeddedMarkupCustomLabels;
    }

    @Override
    public void setCollapseEmbeddedMarkupCustomLabels(boolean collapseEmbeddedMarkupCustomLabels) {
        this.collapseEmbeddedMarkupCustomLabels = collapseEmbeddedMarkupCustomLabels;
    }

    @Override
    public boolean isShowMetaXmlFiles() {
        return this.showMetaXmlFiles;
    }

    @Override
    public void setShowMetaXmlFiles(boolean showMetaXmlFiles) {
        this.showMetaXmlFiles = showMetaXmlFiles;
    }

    @Override
    public boolean isAddToolbarToNewUi() {
        return addToolbarToNewUi;
    }

    @Override
    public void setAddToolbarToNewUi(boolean addToolbarToNewUi) {
        this.addToolbarToNewUi = addToolbarToNewUi;
    }

    @Override
    public boolean isUseTabbedEditorsForMetaXmlFiles() {
        return this.useTabbedEditorsForMetaXmlFiles;
    }

    @Override
    public void setUseTabbedEditorsForMetaXmlFiles(boolean useTabbedEditorsForMetaXmlFiles) {
        this.useTabbedEditorsForMetaXmlFiles = useTabbedEditorsForMetaXmlFiles;
    }

    @Override
    public boolean isUseTabbedEditorsForLightningBundleFiles() {
        return useTabbedEditorsForLightningBundleFiles;
    }

    @Override
    public void setUseTabbedEditorsForLightningBundleFiles(boolean useTabbedEditorsForLightningBundleFiles) {
        this.useTabbedEditorsForLightningBundleFiles = useTabbedEditorsForLightningBundleFiles;
    }

    @Override
    public boolean isUsePreviewEditorForFlowFiles() {
        return usePreviewEditorForFlowFiles;
    }

    @Override
    public void setUsePreviewEditorForFlowFiles(boolean usePreviewEditorForFlowFiles) {
        this.usePreviewEditorForFlowFiles = usePreviewEditorForFlowFiles;
    }

    @Override
    public FlowDiagramSettings getFlowDiagramSettings() {
        return flowDiagramSettings;
    }

    // Replaces the whole object. Null is accepted, and the getter would then return null.
    @Override
    public void setFlowDiagramSettings(FlowDiagramSettings flowDiagramSettings) {
        this.flowDiagramSettings = flowDiagramSettings;
    }

    @Override
    public boolean isEnableSimpleJavaScriptCompletion() {
        return enableSimpleJavaScriptCompletion;
    }

    @Override
    public void setEnableSimpleJavaScriptCompletion(boolean enableSimpleJavaScriptCompletion) {
        this.enableSimpleJavaScriptCompletion = enableSimpleJavaScriptCompletion;
    }

    @Override
    public boolean isEnableSimpleCssCompletion() {
        return enableSimpleCssCompletion;
    }

    @Override
    public void setEnableSimpleCssCompletion(boolean enableSimpleCssCompletion) {
        this.enableSimpleCssCompletion = enableSimpleCssCompletion;
    }

    // Returns a fresh copy for the platform to write instead of this instance. The live connection
    // configs keep their tokens and org ids in memory, while the saved form of SFDX connections
    // drops them.
    @Nullable
    @Override
    public RaldeVo2ApplicationSettings getState() {
        // createCopy builds a second bean from this one's properties. Its connection list is then
        // emptied and refilled below from this instance's configs.
        RaldeVo2ApplicationSettings applicationSettings = XmlSerializerUtil.createCopy(this);
        List<RaldeVoConnectionConfig> connectionConfigs = applicationSettings.getConnectionConfigs();

        // Clearing first leaves the copy's list holding only the processed copies added by the
        // loop, in the order of this instance's list.
        connectionConfigs.clear();

        for (RaldeVoConnectionConfig config : getConnectionConfigs()) {
            // Each config is copied on its own, so the nulling below changes only the saved copy
            // and not the config still used at runtime.
            RaldeVoConnectionConfig configCopy = XmlSerializerUtil.createCopy(config);
            RaldeVoConnectionConfig.OrganizationType organizationType = configCopy.getOrganizationType();
            // A config with no organization type yields a null connection type, and that null is
            // passed to isOneOf as it is.
            RaldeVoConnectionConfig.ConnectionType connectionType = organizationType != null ? organizationType.getConnectionType() : null;

            if (RaldeVoConnectionConfig.ConnectionType.isOneOf(connectionType, RaldeVoConnectionConfig.ConnectionType.SFDX_CONNECTION_TYPES)) {
                // org details and tokens of SFDX connections are not persisted
                configCopy.setOrgId(null);
                // Because these six values are saved as null, configs of SFDX connection types
                // come back through loadState without them until something sets them again.
                configCopy.setDevHubOrgId(null);
                configCopy.setAccessToken(null);
                configCopy.setRefreshToken(null);
                configCopy.setLoginUrl(null);
                configCopy.setInstanceUrl(null);

                // The API version is filled in only when both conditions hold: the copy has none
                // (null or empty, per StringUtil.isEmpty) and its connection type is exactly
                // OAUTH. Other types with an empty version are saved with it still empty, and the
                // live config is never changed.
                if (StringUtil.isEmpty(configCopy.getApiVersion()) && connectionType == RaldeVoConnectionConfig.ConnectionType.OAUTH) {
                    configCopy.setApiVersion("60.0");
                }
            }

            // Configs outside the SFDX connection types reach this line untouched apart from being
            // copies, so every one of their values stays in the saved state.
            connectionConfigs.add(configCopy);
        }

        // The returned bean is what the platform serializes. Nothing here caches it, so every save
        // builds a new copy.
        return applicationSettings;
    }

    // copyBean copies the loaded bean's values onto this existing instance instead of replacing
    // it, so code holding a reference to this component sees the loaded values. Values the stored
    // file lacked are whatever the loaded bean was created with.
    @Override
    public void loadState(@NotNull RaldeVo2ApplicationSettings applicationSettings) {
        XmlSerializerUtil.copyBean(applicationSettings, this);
    }
}
