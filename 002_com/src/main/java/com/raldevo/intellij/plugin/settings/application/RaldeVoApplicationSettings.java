/*
 * Defines the plugin's application-wide settings as one interface. It holds constant defaults, a
 * static lookup that finds the implementation through the IntelliJ application service registry,
 * and getter/setter pairs grouped by area: file assistance, SFDX CLI, deployment, subscriptions,
 * Apex validation and tests, connections, and editor behaviour. Callers get an object from
 * getInstance and then read or write single properties on it. The interface keeps no state; the
 * values live in the RaldeVo2ApplicationSettings object that getInstance returns.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.apex.settings.application.ApexCoverageAnnotationScope;
import com.raldevo.intellij.apex.settings.application.ApexSkippedUnitTestPolicy;
import com.raldevo.intellij.builder.subscription.settings.application.SubscriptionManagementPolicy;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vcs.FileStatus;

import java.awt.Color;
import java.util.List;

/**
 * All fields here are implicitly public static final, so the defaults are shared constants. All
 * methods are implicitly public, and only getInstance has a body.
 */
public interface RaldeVoApplicationSettings {
    // Default Field Values
    SubscriptionManagementPolicy DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY  = SubscriptionManagementPolicy.PROMPT;
    /**
     * Default for isSortPackageXmlEntries. The interface only supplies the value; the
     * implementation decides whether to apply it.
     */
    boolean DEFAULT_SORT_PACKAGE_XML_ENTRIES                             = false;
    /**
     * Has the same enum type as the three Subscription Management policy accessors. Which of them
     * start from this value is decided by the implementation, not here.
     */
    ModuleContents.SubscriptionUpdatePolicy DEFAULT_SUBSCRIPTION_UPDATE_POLICY = ModuleContents.SubscriptionUpdatePolicy.LOCAL_FILES_ONLY;

    /**
     * The three edit-delay constants fit together. The default of 7500 is 5500 above the 2000
     * minimum, which is exactly 22 steps of 250. setEditDelay itself accepts any int, so nothing
     * in this interface enforces these bounds.
     */
    int DEFAULT_EDIT_DELAY                         = 7500;   // Milliseconds
    /**
     * The lowest delay meant to be offered. Values below it can still be passed to setEditDelay,
     * because the interface does not check them.
     */
    int MINIMUM_EDIT_DELAY                         = 2000;   // Milliseconds
    /**
     * The step between selectable delays. Stepping from the minimum reaches the default with no
     * remainder: 2000 + 22 × 250 = 7500.
     */
    int EDIT_DELAY_STEP_SIZE                       = 250;    // Milliseconds
    /**
     * Default for getMaxConnectionMruEntries. A plain int with no upper limit set here.
     */
    int DEFAULT_MAX_CONNECTION_MRU_ENTRIES         = 10;
    boolean DEFAULT_ALWAYS_RUN_UNIT_TESTS_ASYNC    = false;
    /**
     * Read once from FileStatus.IGNORED, when this interface is initialised. The setting itself is
     * kept as a packed int through the Rgb accessors, so comparing it with this default needs a
     * conversion between Color and int.
     */
    Color DEFAULT_SFDX_FORCE_IGNORE_FILE_STATUS_COLOR = FileStatus.IGNORED.getColor();


    /**
     * Returns the registered application service, or a fresh RaldeVo2ApplicationSettings
     * when the application returns null for it. That fallback is not registered or cached, so each
     * such call yields a separate object, and values set on one are not seen through the next
     * call.
     */
    static RaldeVoApplicationSettings getInstance() {
        // Locks on the implementation's Class object, so concurrent lookups run one at a time. Any
        // other code that synchronises on that class shares this lock.
        synchronized (RaldeVo2ApplicationSettings.class) {
            // Asks the platform's service container by class key; the container may create the
            // service on first request.
            final RaldeVo2ApplicationSettings service = ApplicationManager.getApplication().getService(RaldeVo2ApplicationSettings.class);
            return (service != null) ? service : new RaldeVo2ApplicationSettings();
        }
    }


    // Last version change notes version field
    String getLastChangeNotesVersion();
    /**
     * Stores the version as an opaque String. No format is checked here.
     */
    void setLastChangeNotesVersion(String version);

    // ==========================================================================
    //    Project File Management Assistance Settings
    // ==========================================================================
    FileTypeAssistancePolicy getFileTypeAssistancePolicy();
    /**
     * Takes one of the three FileTypeAssistancePolicy values declared at the end of this
     * interface.
     */
    void setFileTypeAssistancePolicy(FileTypeAssistancePolicy fileTypeAssistancePolicy);


    // ==========================================================================
    //    SFDX Direct Support Settings
    // ==========================================================================
    String getSfdxExecutablePath();
    /**
     * The explicit executable path and the use-system-path flag are stored separately. The
     * interface does not tie one to the other.
     */
    void setSfdxExecutablePath(String sfdxExecutablePath);

    boolean isUseSystemSfdxExecutablePath();
    void setUseSystemSfdxExecutablePath(boolean useSystemSfdxExecutablePath);

    boolean isSfdxLogCommands();
    void setSfdxLogCommands(boolean sfdxLogCommands);

    boolean isSfdxSetDefaultUsername();
    void setSfdxSetDefaultUsername(boolean sfdxSetDefaultUsername);

    boolean isSfdxShowStderrMessages();
    void setSfdxShowStderrMessages(boolean sfdxShowStderrMessages);

    boolean isSfdxIgnoreWarningsOnPush();
    void setSfdxIgnoreWarningsOnPush(boolean sfdxIgnoreWarningsOnPush);

    boolean isSfdxAlwaysForce();
    void setSfdxAlwaysForce(boolean sfdxAlwaysForce);

    boolean isSfdxUseForceIgnore();
    void setSfdxUseForceIgnore(boolean sfdxUseForceIgnore);
    /**
     * A packed int colour rather than a Color. java.awt.Color converts with getRGB and new
     * Color(int), and DEFAULT_SFDX_FORCE_IGNORE_FILE_STATUS_COLOR is the Color counterpart.
     */
    int getSfdxForceIgnoreFileStatusColorRgb();
    void setSfdxForceIgnoreFileStatusColorRgb(int colorRgb);

    boolean isSfdxPushOnSave();
    void setSfdxPushOnSave(boolean sfdxPushOnSave);

    boolean isSfdxPushOnCreate();
    void setSfdxPushOnCreate(boolean sfdxPushOnCreate);

    boolean isSfdxPushOnDelete();
    void setSfdxPushOnDelete(boolean sfdxPushOnDelete);

    boolean isSfdxPushOnRenameMove();
    void setSfdxPushOnRenameMove(boolean sfdxPushOnRenameMove);

    SfdxProjectTemplate getSfdxPreferredProjectTemplate();
    void setSfdxPreferredProjectTemplate(SfdxProjectTemplate sfdxPreferredProjectTemplate);

    // ==========================================================================
    //    Deployment Settings
    // ==========================================================================
    int getLastForceDeploymentResult();
    /**
     * A raw int result. It works together with the remember flag below, which says whether the
     * stored result should be reused.
     */
    void setLastForceDeploymentResult(int lastForceDeploymentResult);

    boolean isRememberLastForceDeploymentResultSelected();
    void setRememberLastForceDeploymentResultSelected(boolean rememberLastForceDeploymentResultSelected);

    boolean isPromptForProfilePermissionSetOnlyDeployment();
    void setPromptForProfilePermissionSetOnlyDeployment(boolean promptForProfilePermissionSetOnlyDeployment);

    boolean isDeployOnSave();
    void setDeployOnSave(boolean deployOnSave);

    boolean isDeployAllModifiedFiles();
    void setDeployAllModifiedFiles(boolean deployAllModifiedFiles);

    boolean isDeployStaticResourceBundleOnContentsChange();
    void setDeployStaticResourceBundleOnContentsChange(boolean deployStaticResourceBundleOnContentsChange);

    boolean isPropagateLocalDeletes();
    void setPropagateLocalDeletes(boolean propagateLocalDeletes);

    boolean isUseSeparateSourceRootForStaticResourceBundles();
    void setUseSeparateSourceRootForStaticResourceBundles(boolean useSeparateSourceRootForStaticResourceBundles);

    boolean isUpdateOstOnSuccessfulDeployment();
    void setUpdateOstOnSuccessfulDeployment(boolean updateOstOnSuccessfulDeployment);


    // ==========================================================================
    //    Subscription Management Settings
    // ==========================================================================
    SubscriptionManagementPolicy getSubscriptionManagementPolicy();
    /**
     * The default for this policy is DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY, which is PROMPT.
     */
    void setSubscriptionManagementPolicy(SubscriptionManagementPolicy subscriptionManagementPolicy);

    boolean isSortPackageXmlEntries();
    void setSortPackageXmlEntries(boolean sortPackageXmlEntries);

    ModuleContents.SubscriptionUpdatePolicy getRetrieveAddedMetadataPolicy();
    /**
     * The parameter names of this setter and the next two differ from their property names. All
     * three take the same SubscriptionUpdatePolicy type as DEFAULT_SUBSCRIPTION_UPDATE_POLICY.
     */
    void setRetrieveAddedMetadataPolicy(ModuleContents.SubscriptionUpdatePolicy retrieveAddedMetadataAutomatically);

    ModuleContents.SubscriptionUpdatePolicy getRemoveLocalMetadataFilesPolicy();
    void setRemoveLocalMetadataFilesPolicy(ModuleContents.SubscriptionUpdatePolicy removeMissingLocalMetadata);

    ModuleContents.SubscriptionUpdatePolicy getRemoveLocalChildMetadataPolicy();
    void setRemoveLocalChildMetadataPolicy(ModuleContents.SubscriptionUpdatePolicy removeMissingLocalChildMetadata);


    // ==========================================================================
    //    Apex Settings
    // ==========================================================================
    // Prefer Tooling API to Metadata API
    boolean isPreferToolingApiForApex();
    /**
     * This is the first of five independent Tooling API preferences, one each for Apex,
     * Visualforce, static resources, Lightning and LWC.
     */
    void setPreferToolingApiForApex(boolean preferToolingApiForApex);

    boolean isPreferToolingApiForVisualforce();
    void setPreferToolingApiForVisualforce(boolean preferToolingApiForVisualforce);

    boolean isPreferToolingApiForStaticResource();
    void setPreferToolingApiForStaticResource(boolean preferToolingApiForStaticResource);

    boolean isPreferToolingApiForLightning();
    void setPreferToolingApiForLightning(boolean preferToolingApiForLightning);

    boolean isPreferToolingApiForLwc();
    void setPreferToolingApiForLwc(boolean preferToolingApiForLwc);

    // Organization Type
    boolean isUseSalesforceReportedOrganizationType();
    void setUseSalesforceReportedOrganizationType(boolean useSalesforceReportOrganizationType);

    // Validation on Edit
    // ---  Apex
    boolean isValidateApexOnEdit();
    /**
     * Apex and Visualforce each pair an on-edit switch with a second flag for when local errors
     * are present. Other metadata has only the on-edit switch.
     */
    void setValidateApexOnEdit(boolean validateApexOnEdit);

    boolean isValidateApexWhenLocalErrorsArePresent();
    void setValidateApexWhenLocalErrorsArePresent(boolean validateApexWhenLocalErrorsArePresent);

    // --- Visualforce
    boolean isValidateVisualforceOnEdit();
    void setValidateVisualforceOnEdit(boolean validateVisualforceOnEdit);

    boolean isValidateVisualforceWhenLocalErrorsArePresent();
    void setValidateVisualforceWhenLocalErrorsArePresent(boolean validateVisualforceWhenLocalErrorsArePresent);

    // --- Other metadata
    boolean isValidateOtherMetadataOnEdit();
    void setValidateOtherMetadataOnEdit(boolean validateOtherMetadataOnEdit);

    // Server Interaction and Validation Delay in Milliseconds
    int getEditDelay();
    /**
     * The delay is in milliseconds. See DEFAULT_EDIT_DELAY, MINIMUM_EDIT_DELAY and
     * EDIT_DELAY_STEP_SIZE for the intended range and granularity.
     */
    void setEditDelay(int editDelay);

    // Connection Settings and State
    List<RaldeVoConnectionConfig> getConnectionConfigs();
    /**
     * The whole list is replaced in one call. Whether the list is copied on get or set is up to
     * the implementation.
     */
    void setConnectionConfigs(List<RaldeVoConnectionConfig> connectionConfigs);

    int getSelectedConnectionIndex();
    /**
     * Stored as a separate int. Nothing here checks it against the size of getConnectionConfigs,
     * so an empty list with a stale index is not rejected.
     */
    void setSelectedConnectionIndex(int selectedConnectionIndex);

    int getSelectedTabIndex();
    void setSelectedTabIndex(int selectedTabIndex);


    // Connection MRUs (list)
    boolean isConnectionMruEnabled();
    void setConnectionMruEnabled(boolean mruEnabled);

    int getMaxConnectionMruEntries();
    /**
     * The default is DEFAULT_MAX_CONNECTION_MRU_ENTRIES, which is 10. The interface accepts zero
     * or negative values without a check.
     */
    void setMaxConnectionMruEntries(int maxMruEntries);

    ConnectionMruEntrySortOrder getConnectionMruEntrySortOrder();
    void setConnectionMruEntrySortOrder(ConnectionMruEntrySortOrder connectionMruEntrySortOrder);

    // Always Run Unit Tests Async
    boolean isAlwaysRunUnitTestsAsync();
    /**
     * The default is DEFAULT_ALWAYS_RUN_UNIT_TESTS_ASYNC, which is false.
     */
    void setAlwaysRunUnitTestsAsync(boolean alwaysRunTestsAsync);

    // Always Collect Code Coverage
    boolean isAlwaysCollectCodeCoverage();
    void setAlwaysCollectCodeCoverage(boolean alwaysCollectCodeCoverage);

    // Prompt Before Beginning Unit Tests Against a Non-Project Connection
    boolean isPromptForTestAgainstNonProjectConnection();
    void setPromptForTestAgainstNonProjectConnection(boolean promptForTestAgainstNonProjectConnection);

    // --- Skipped Unit Test Policy
    ApexSkippedUnitTestPolicy getSkippedUnitTestPolicy();
    /**
     * Takes an ApexSkippedUnitTestPolicy value; its meaning is defined by that enum, not here.
     */
    void setSkippedUnitTestPolicy(ApexSkippedUnitTestPolicy skippedUnitTestPolicy);

    // --- Code Coverage in Editor
    ApexCoverageAnnotationScope getCoverageAnnotationScope();
    /**
     * The parameter is named for editor coverage, but the type is the general
     * ApexCoverageAnnotationScope.
     */
    void setCoverageAnnotationScope(ApexCoverageAnnotationScope codeCoverageInEditorScope);

    // --- Show Full Coverage in Project View
    boolean isShowFullCoverageInProjectView();
    void setShowFullCoverageInProjectView(boolean showFullCoverageInProjectView);

    // Create 'All Unit Tests' Run Configuration
    boolean isCreateAllTestsRunConfig();
    void setCreateAllTestsRunConfig(boolean createAllTestsRunConfig);


    // ==========================================================================
    //    Editor Settings
    // ==========================================================================
    // Collapse Settings
    boolean isCollapseFileHeader();
    void setCollapseFileHeader(boolean collapseFileHeader);

    boolean isCollapseInnerClasses();
    void setCollapseInnerClasses(boolean collapseInnerClasses);

    boolean isCollapseMethods();
    void setCollapseMethods(boolean collapseMethods);

    boolean isCollapseAccessors();
    void setCollapseAccessors(boolean collapseAccessors);

    boolean isCollapseConstructorGenericParameters();
    /**
     * Each collapse flag is an independent boolean. Setting one does not affect the others.
     */
    void setCollapseConstructorGenericParameters(boolean collapseConstructorGenericParameters);

    boolean isCollapseApexCustomLabels();
    void setCollapseApexCustomLabels(boolean collapseApexCustomLabels);

    boolean isCollapseEmbeddedMarkupCustomLabels();
    void setCollapseEmbeddedMarkupCustomLabels(boolean collapseEmbeddedMarkupCustomLabels);

    boolean isShowMetaXmlFiles();
    void setShowMetaXmlFiles(boolean showMetaXmlFiles);

    // Toolbar in the new UI
    boolean isAddToolbarToNewUi();
    void setAddToolbarToNewUi(boolean addToolbarToNewUi);

    // Editor work with multiple file editors in one tab
    boolean isUseTabbedEditorsForMetaXmlFiles();
    void setUseTabbedEditorsForMetaXmlFiles(boolean useTabbedEditorsForMetaXmlFiles);

    boolean isUseTabbedEditorsForLightningBundleFiles();
    void setUseTabbedEditorsForLightningBundleFiles(boolean useTabbedEditorsForLightningBundleFiles);

    boolean isUsePreviewEditorForFlowFiles();
    void setUsePreviewEditorForFlowFiles(boolean usePreviewEditorForFlowFiles);

    FlowDiagramSettings getFlowDiagramSettings();
    /**
     * Holds a whole FlowDiagramSettings object rather than flat values, so diagram options travel
     * together.
     */
    void setFlowDiagramSettings(FlowDiagramSettings flowDiagramSettings);

    // Misc. Editor Settings
    boolean isEnableSimpleJavaScriptCompletion();
    void setEnableSimpleJavaScriptCompletion(boolean enableSimpleJavaScriptCompletion);

    boolean isEnableSimpleCssCompletion();
    void setEnableSimpleCssCompletion(boolean enableSimpleCssCompletion);


    /**
     * A nested enum, implicitly public and static, with declaration order PROMPT, ALWAYS, NEVER.
     * Reordering it changes the ordinals.
     */
    enum FileTypeAssistancePolicy {
        PROMPT,
        ALWAYS,
        NEVER
    }
}
