package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry annotation is how JAXB finds this class when it builds a context for the
 * package. Each no-argument create method tells JAXB which type it returns and gives it a way to
 * make an empty instance of that type. If a method is removed, its type is bound only if JAXB can
 * still reach it some other way, for example as a field of another bound type.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sforce.soap.tooling.sobject
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PackageUploadError }
     * 
     */
    public PackageUploadError createPackageUploadError() {
        // Every create method here calls new each time and never returns null. Each call gives a
        // separate object, so changes made to one result are never seen through another. The
        // factory has no fields, so one shared factory keeps no state between calls.
        return new PackageUploadError();
    }

    /**
     * Create an instance of {@link PackageUploadErrors }
     * 
     */
    public PackageUploadErrors createPackageUploadErrors() {
        return new PackageUploadErrors();
    }

    /**
     * Create an instance of {@link SubscriberPackageDestinationProfile }
     * 
     */
    public SubscriberPackageDestinationProfile createSubscriberPackageDestinationProfile() {
        return new SubscriberPackageDestinationProfile();
    }

    /**
     * Create an instance of {@link SubscriberPackageInstallError }
     * 
     */
    public SubscriberPackageInstallError createSubscriberPackageInstallError() {
        return new SubscriberPackageInstallError();
    }

    /**
     * Create an instance of {@link SubscriberPackageInstallErrors }
     * 
     */
    public SubscriberPackageInstallErrors createSubscriberPackageInstallErrors() {
        return new SubscriberPackageInstallErrors();
    }

    /**
     * Create an instance of {@link SubscriberPackageProfileMapping }
     * 
     */
    public SubscriberPackageProfileMapping createSubscriberPackageProfileMapping() {
        return new SubscriberPackageProfileMapping();
    }

    /**
     * Create an instance of {@link SubscriberPackageProfileMappings }
     * 
     */
    public SubscriberPackageProfileMappings createSubscriberPackageProfileMappings() {
        return new SubscriberPackageProfileMappings();
    }

    /**
     * Create an instance of {@link SubscriberPackageProfiles }
     * 
     */
    public SubscriberPackageProfiles createSubscriberPackageProfiles() {
        return new SubscriberPackageProfiles();
    }

    /**
     * Create an instance of {@link SubscriberPackageSourceProfile }
     * 
     */
    public SubscriberPackageSourceProfile createSubscriberPackageSourceProfile() {
        return new SubscriberPackageSourceProfile();
    }

    /**
     * Create an instance of {@link SubscriberPackageRemoteSiteSetting }
     * 
     */
    public SubscriberPackageRemoteSiteSetting createSubscriberPackageRemoteSiteSetting() {
        return new SubscriberPackageRemoteSiteSetting();
    }

    /**
     * Create an instance of {@link SubscriberPackageRemoteSiteSettings }
     * 
     */
    public SubscriberPackageRemoteSiteSettings createSubscriberPackageRemoteSiteSettings() {
        return new SubscriberPackageRemoteSiteSettings();
    }

    /**
     * Create an instance of {@link SObject }
     * 
     */
    public SObject createSObject() {
        // This method follows the same rule as the rest: a new, independent instance on each call,
        // with nothing cached in the factory.
        return new SObject();
    }

    /**
     * Create an instance of {@link AccountSettings }
     * 
     */
    public AccountSettings createAccountSettings() {
        return new AccountSettings();
    }

    /**
     * Create an instance of {@link WorkflowApex }
     * 
     */
    public WorkflowApex createWorkflowApex() {
        return new WorkflowApex();
    }

    /**
     * Create an instance of {@link WorkflowAlert }
     * 
     */
    public WorkflowAlert createWorkflowAlert() {
        return new WorkflowAlert();
    }

    /**
     * Create an instance of {@link WorkflowFieldUpdate }
     * 
     */
    public WorkflowFieldUpdate createWorkflowFieldUpdate() {
        return new WorkflowFieldUpdate();
    }

    /**
     * Create an instance of {@link ActionLinkGroupTemplateChange }
     * 
     */
    public ActionLinkGroupTemplateChange createActionLinkGroupTemplateChange() {
        return new ActionLinkGroupTemplateChange();
    }

    /**
     * Create an instance of {@link WorkflowOutboundMessage }
     * 
     */
    public WorkflowOutboundMessage createWorkflowOutboundMessage() {
        return new WorkflowOutboundMessage();
    }

    /**
     * Create an instance of {@link ActionOverride }
     * 
     */
    public ActionOverride createActionOverride() {
        return new ActionOverride();
    }

    /**
     * Create an instance of {@link WorkflowTask }
     * 
     */
    public WorkflowTask createWorkflowTask() {
        return new WorkflowTask();
    }

    /**
     * Create an instance of {@link ActivitiesSettings }
     * 
     */
    public ActivitiesSettings createActivitiesSettings() {
        return new ActivitiesSettings();
    }

    /**
     * Create an instance of {@link AddressSettings }
     * 
     */
    public AddressSettings createAddressSettings() {
        return new AddressSettings();
    }

    /**
     * Create an instance of {@link AdjustmentsSettings }
     * 
     */
    public AdjustmentsSettings createAdjustmentsSettings() {
        return new AdjustmentsSettings();
    }

    /**
     * Create an instance of {@link AnalyticSnapshotChange }
     * 
     */
    public AnalyticSnapshotChange createAnalyticSnapshotChange() {
        return new AnalyticSnapshotChange();
    }

    /**
     * Create an instance of {@link ApexClass }
     * 
     */
    public ApexClass createApexClass() {
        return new ApexClass();
    }

    /**
     * Create an instance of {@link ApexClassChange }
     * 
     */
    public ApexClassChange createApexClassChange() {
        return new ApexClassChange();
    }

    /**
     * Create an instance of {@link ApexMember }
     * 
     */
    public ApexMember createApexMember() {
        return new ApexMember();
    }

    /**
     * Create an instance of {@link ApexClassMember }
     * 
     */
    public ApexClassMember createApexClassMember() {
        return new ApexClassMember();
    }

    /**
     * Create an instance of {@link ApexCodeCoverage }
     * 
     */
    public ApexCodeCoverage createApexCodeCoverage() {
        return new ApexCodeCoverage();
    }

    /**
     * Create an instance of {@link ApexCodeCoverageAggregate }
     * 
     */
    public ApexCodeCoverageAggregate createApexCodeCoverageAggregate() {
        return new ApexCodeCoverageAggregate();
    }

    /**
     * Create an instance of {@link ApexComponent }
     * 
     */
    public ApexComponent createApexComponent() {
        return new ApexComponent();
    }

    /**
     * Create an instance of {@link ApexComponentChange }
     * 
     */
    public ApexComponentChange createApexComponentChange() {
        return new ApexComponentChange();
    }

    /**
     * Create an instance of {@link ApexComponentMember }
     * 
     */
    public ApexComponentMember createApexComponentMember() {
        return new ApexComponentMember();
    }

    /**
     * Create an instance of {@link ApexDebuggerBreakpoint }
     * 
     */
    public ApexDebuggerBreakpoint createApexDebuggerBreakpoint() {
        return new ApexDebuggerBreakpoint();
    }

    /**
     * Create an instance of {@link ApexDebuggerEvent }
     * 
     */
    public ApexDebuggerEvent createApexDebuggerEvent() {
        return new ApexDebuggerEvent();
    }

    /**
     * Create an instance of {@link ApexDebuggerLicense }
     * 
     */
    public ApexDebuggerLicense createApexDebuggerLicense() {
        return new ApexDebuggerLicense();
    }

    /**
     * Create an instance of {@link ApexDebuggerRequest }
     * 
     */
    public ApexDebuggerRequest createApexDebuggerRequest() {
        return new ApexDebuggerRequest();
    }

    /**
     * Create an instance of {@link ApexDebuggerSession }
     * 
     */
    public ApexDebuggerSession createApexDebuggerSession() {
        return new ApexDebuggerSession();
    }

    /**
     * Create an instance of {@link ApexEmailNotification }
     * 
     */
    public ApexEmailNotification createApexEmailNotification() {
        return new ApexEmailNotification();
    }

    /**
     * Create an instance of {@link ApexExecutionOverlayAction }
     * 
     */
    public ApexExecutionOverlayAction createApexExecutionOverlayAction() {
        return new ApexExecutionOverlayAction();
    }

    /**
     * Create an instance of {@link ApexExecutionOverlayResult }
     * 
     */
    public ApexExecutionOverlayResult createApexExecutionOverlayResult() {
        return new ApexExecutionOverlayResult();
    }

    /**
     * Create an instance of {@link ApexLog }
     * 
     */
    public ApexLog createApexLog() {
        return new ApexLog();
    }

    /**
     * Create an instance of {@link ApexOrgWideCoverage }
     * 
     */
    public ApexOrgWideCoverage createApexOrgWideCoverage() {
        return new ApexOrgWideCoverage();
    }

    /**
     * Create an instance of {@link ApexPage }
     * 
     */
    public ApexPage createApexPage() {
        return new ApexPage();
    }

    /**
     * Create an instance of {@link ApexPageChange }
     * 
     */
    public ApexPageChange createApexPageChange() {
        return new ApexPageChange();
    }

    /**
     * Create an instance of {@link ApexPageInfo }
     * 
     */
    public ApexPageInfo createApexPageInfo() {
        return new ApexPageInfo();
    }

    /**
     * Create an instance of {@link ApexPageMember }
     * 
     */
    public ApexPageMember createApexPageMember() {
        return new ApexPageMember();
    }

    /**
     * Create an instance of {@link ApexTestQueueItem }
     * 
     */
    public ApexTestQueueItem createApexTestQueueItem() {
        return new ApexTestQueueItem();
    }

    /**
     * Create an instance of {@link ApexTestResult }
     * 
     */
    public ApexTestResult createApexTestResult() {
        return new ApexTestResult();
    }

    /**
     * Create an instance of {@link ApexTestResultLimits }
     * 
     */
    public ApexTestResultLimits createApexTestResultLimits() {
        return new ApexTestResultLimits();
    }

    /**
     * Create an instance of {@link ApexTestRunResult }
     * 
     */
    public ApexTestRunResult createApexTestRunResult() {
        return new ApexTestRunResult();
    }

    /**
     * Create an instance of {@link ApexTestSuite }
     * 
     */
    public ApexTestSuite createApexTestSuite() {
        return new ApexTestSuite();
    }

    /**
     * Create an instance of {@link ApexTestSuiteChange }
     * 
     */
    public ApexTestSuiteChange createApexTestSuiteChange() {
        return new ApexTestSuiteChange();
    }

    /**
     * Create an instance of {@link ApexTrigger }
     * 
     */
    public ApexTrigger createApexTrigger() {
        return new ApexTrigger();
    }

    /**
     * Create an instance of {@link ApexTriggerChange }
     * 
     */
    public ApexTriggerChange createApexTriggerChange() {
        return new ApexTriggerChange();
    }

    /**
     * Create an instance of {@link ApexTriggerMember }
     * 
     */
    public ApexTriggerMember createApexTriggerMember() {
        return new ApexTriggerMember();
    }

    /**
     * Create an instance of {@link ApprovalProcessChange }
     * 
     */
    public ApprovalProcessChange createApprovalProcessChange() {
        return new ApprovalProcessChange();
    }

    /**
     * Create an instance of {@link Artifact }
     * 
     */
    public Artifact createArtifact() {
        return new Artifact();
    }

    /**
     * Create an instance of {@link ArtifactDefinition }
     * 
     */
    public ArtifactDefinition createArtifactDefinition() {
        return new ArtifactDefinition();
    }

    /**
     * Create an instance of {@link ArtifactMember }
     * 
     */
    public ArtifactMember createArtifactMember() {
        return new ArtifactMember();
    }

    /**
     * Create an instance of {@link ArtifactVersion }
     * 
     */
    public ArtifactVersion createArtifactVersion() {
        return new ArtifactVersion();
    }

    /**
     * Create an instance of {@link ArtifactVersionCreateRequest }
     * 
     */
    public ArtifactVersionCreateRequest createArtifactVersionCreateRequest() {
        return new ArtifactVersionCreateRequest();
    }

    /**
     * Create an instance of {@link ArtifactVersionDefinition }
     * 
     */
    public ArtifactVersionDefinition createArtifactVersionDefinition() {
        return new ArtifactVersionDefinition();
    }

    /**
     * Create an instance of {@link ArtifactVersionInstallRequest }
     * 
     */
    public ArtifactVersionInstallRequest createArtifactVersionInstallRequest() {
        return new ArtifactVersionInstallRequest();
    }

    /**
     * Create an instance of {@link ArtifactVersionUninstallRequest }
     * 
     */
    public ArtifactVersionUninstallRequest createArtifactVersionUninstallRequest() {
        return new ArtifactVersionUninstallRequest();
    }

    /**
     * Create an instance of {@link AssignmentRule }
     * 
     */
    public AssignmentRule createAssignmentRule() {
        return new AssignmentRule();
    }

    /**
     * Create an instance of {@link AssignmentRuleChange }
     * 
     */
    public AssignmentRuleChange createAssignmentRuleChange() {
        return new AssignmentRuleChange();
    }

    /**
     * Create an instance of {@link AssistantRecommendationType }
     * 
     */
    public AssistantRecommendationType createAssistantRecommendationType() {
        return new AssistantRecommendationType();
    }

    /**
     * Create an instance of {@link AssistantRecommendationTypeChange }
     * 
     */
    public AssistantRecommendationTypeChange createAssistantRecommendationTypeChange() {
        return new AssistantRecommendationTypeChange();
    }

    /**
     * Create an instance of {@link AsyncApexJob }
     * 
     */
    public AsyncApexJob createAsyncApexJob() {
        return new AsyncApexJob();
    }

    /**
     * Create an instance of {@link AuraDefinition }
     * 
     */
    public AuraDefinition createAuraDefinition() {
        return new AuraDefinition();
    }

    /**
     * Create an instance of {@link AuraDefinitionBundle }
     * 
     */
    public AuraDefinitionBundle createAuraDefinitionBundle() {
        return new AuraDefinitionBundle();
    }

    /**
     * Create an instance of {@link AuraDefinitionBundleChange }
     * 
     */
    public AuraDefinitionBundleChange createAuraDefinitionBundleChange() {
        return new AuraDefinitionBundleChange();
    }

    /**
     * Create an instance of {@link AuraDefinitionChange }
     * 
     */
    public AuraDefinitionChange createAuraDefinitionChange() {
        return new AuraDefinitionChange();
    }

    /**
     * Create an instance of {@link AuthProviderChange }
     * 
     */
    public AuthProviderChange createAuthProviderChange() {
        return new AuthProviderChange();
    }

    /**
     * Create an instance of {@link AutoResponseRule }
     * 
     */
    public AutoResponseRule createAutoResponseRule() {
        return new AutoResponseRule();
    }

    /**
     * Create an instance of {@link AutoResponseRuleChange }
     * 
     */
    public AutoResponseRuleChange createAutoResponseRuleChange() {
        return new AutoResponseRuleChange();
    }

    /**
     * Create an instance of {@link BusinessHoursEntry }
     * 
     */
    public BusinessHoursEntry createBusinessHoursEntry() {
        return new BusinessHoursEntry();
    }

    /**
     * Create an instance of {@link BusinessHoursEntryChange }
     * 
     */
    public BusinessHoursEntryChange createBusinessHoursEntryChange() {
        return new BusinessHoursEntryChange();
    }

    /**
     * Create an instance of {@link BusinessHoursSettings }
     * 
     */
    public BusinessHoursSettings createBusinessHoursSettings() {
        return new BusinessHoursSettings();
    }

    /**
     * Create an instance of {@link BusinessProcess }
     * 
     */
    public BusinessProcess createBusinessProcess() {
        return new BusinessProcess();
    }

    /**
     * Create an instance of {@link BusinessProcessChange }
     * 
     */
    public BusinessProcessChange createBusinessProcessChange() {
        return new BusinessProcessChange();
    }

    /**
     * Create an instance of {@link CallCenterChange }
     * 
     */
    public CallCenterChange createCallCenterChange() {
        return new CallCenterChange();
    }

    /**
     * Create an instance of {@link CampaignInfluenceModelChange }
     * 
     */
    public CampaignInfluenceModelChange createCampaignInfluenceModelChange() {
        return new CampaignInfluenceModelChange();
    }

    /**
     * Create an instance of {@link CaseSettings }
     * 
     */
    public CaseSettings createCaseSettings() {
        return new CaseSettings();
    }

    /**
     * Create an instance of {@link Certificate }
     * 
     */
    public Certificate createCertificate() {
        return new Certificate();
    }

    /**
     * Create an instance of {@link CertificateChange }
     * 
     */
    public CertificateChange createCertificateChange() {
        return new CertificateChange();
    }

    /**
     * Create an instance of {@link ChannelLayoutChange }
     * 
     */
    public ChannelLayoutChange createChannelLayoutChange() {
        return new ChannelLayoutChange();
    }

    /**
     * Create an instance of {@link ChatterAnswersSettings }
     * 
     */
    public ChatterAnswersSettings createChatterAnswersSettings() {
        return new ChatterAnswersSettings();
    }

    /**
     * Create an instance of {@link ChatterMobileSettings }
     * 
     */
    public ChatterMobileSettings createChatterMobileSettings() {
        return new ChatterMobileSettings();
    }

    /**
     * Create an instance of {@link CleanDataService }
     * 
     */
    public CleanDataService createCleanDataService() {
        return new CleanDataService();
    }

    /**
     * Create an instance of {@link CleanDataServiceChange }
     * 
     */
    public CleanDataServiceChange createCleanDataServiceChange() {
        return new CleanDataServiceChange();
    }

    /**
     * Create an instance of {@link CleanRule }
     * 
     */
    public CleanRule createCleanRule() {
        return new CleanRule();
    }

    /**
     * Create an instance of {@link ColorDefinition }
     * 
     */
    public ColorDefinition createColorDefinition() {
        return new ColorDefinition();
    }

    /**
     * Create an instance of {@link CommunityChange }
     * 
     */
    public CommunityChange createCommunityChange() {
        return new CommunityChange();
    }

    /**
     * Create an instance of {@link CommunityTemplateDefinition }
     * 
     */
    public CommunityTemplateDefinition createCommunityTemplateDefinition() {
        return new CommunityTemplateDefinition();
    }

    /**
     * Create an instance of {@link CommunityTemplateDefinitionChange }
     * 
     */
    public CommunityTemplateDefinitionChange createCommunityTemplateDefinitionChange() {
        return new CommunityTemplateDefinitionChange();
    }

    /**
     * Create an instance of {@link CommunityThemeDefinition }
     * 
     */
    public CommunityThemeDefinition createCommunityThemeDefinition() {
        return new CommunityThemeDefinition();
    }

    /**
     * Create an instance of {@link CommunityThemeDefinitionChange }
     * 
     */
    public CommunityThemeDefinitionChange createCommunityThemeDefinitionChange() {
        return new CommunityThemeDefinitionChange();
    }

    /**
     * Create an instance of {@link CompactLayout }
     * 
     */
    public CompactLayout createCompactLayout() {
        return new CompactLayout();
    }

    /**
     * Create an instance of {@link CompactLayoutChange }
     * 
     */
    public CompactLayoutChange createCompactLayoutChange() {
        return new CompactLayoutChange();
    }

    /**
     * Create an instance of {@link CompactLayoutInfo }
     * 
     */
    public CompactLayoutInfo createCompactLayoutInfo() {
        return new CompactLayoutInfo();
    }

    /**
     * Create an instance of {@link CompactLayoutItemInfo }
     * 
     */
    public CompactLayoutItemInfo createCompactLayoutItemInfo() {
        return new CompactLayoutItemInfo();
    }

    /**
     * Create an instance of {@link CompactLayoutMapping }
     * 
     */
    public CompactLayoutMapping createCompactLayoutMapping() {
        return new CompactLayoutMapping();
    }

    /**
     * Create an instance of {@link CompanySettings }
     * 
     */
    public CompanySettings createCompanySettings() {
        return new CompanySettings();
    }

    /**
     * Create an instance of {@link ConnectedAppChange }
     * 
     */
    public ConnectedAppChange createConnectedAppChange() {
        return new ConnectedAppChange();
    }

    /**
     * Create an instance of {@link ConnectedApplication }
     * 
     */
    public ConnectedApplication createConnectedApplication() {
        return new ConnectedApplication();
    }

    /**
     * Create an instance of {@link ContainerAsyncRequest }
     * 
     */
    public ContainerAsyncRequest createContainerAsyncRequest() {
        return new ContainerAsyncRequest();
    }

    /**
     * Create an instance of {@link ContentAssetChange }
     * 
     */
    public ContentAssetChange createContentAssetChange() {
        return new ContentAssetChange();
    }

    /**
     * Create an instance of {@link ContractSettings }
     * 
     */
    public ContractSettings createContractSettings() {
        return new ContractSettings();
    }

    /**
     * Create an instance of {@link CorsWhitelistOriginChange }
     * 
     */
    public CorsWhitelistOriginChange createCorsWhitelistOriginChange() {
        return new CorsWhitelistOriginChange();
    }

    /**
     * Create an instance of {@link CountriesAndStates }
     * 
     */
    public CountriesAndStates createCountriesAndStates() {
        return new CountriesAndStates();
    }

    /**
     * Create an instance of {@link Country }
     * 
     */
    public Country createCountry() {
        return new Country();
    }

    /**
     * Create an instance of {@link CustomApplicationChange }
     * 
     */
    public CustomApplicationChange createCustomApplicationChange() {
        return new CustomApplicationChange();
    }

    /**
     * Create an instance of {@link CustomApplicationComponentChange }
     * 
     */
    public CustomApplicationComponentChange createCustomApplicationComponentChange() {
        return new CustomApplicationComponentChange();
    }

    /**
     * Create an instance of {@link CustomDataTypeChange }
     * 
     */
    public CustomDataTypeChange createCustomDataTypeChange() {
        return new CustomDataTypeChange();
    }

    /**
     * Create an instance of {@link CustomObject }
     * 
     */
    public CustomObject createCustomObject() {
        return new CustomObject();
    }

    /**
     * Create an instance of {@link CustomExperienceChange }
     * 
     */
    public CustomExperienceChange createCustomExperienceChange() {
        return new CustomExperienceChange();
    }

    /**
     * Create an instance of {@link CustomFeedFilterChange }
     * 
     */
    public CustomFeedFilterChange createCustomFeedFilterChange() {
        return new CustomFeedFilterChange();
    }

    /**
     * Create an instance of {@link CustomFieldChange }
     * 
     */
    public CustomFieldChange createCustomFieldChange() {
        return new CustomFieldChange();
    }

    /**
     * Create an instance of {@link CustomField }
     * 
     */
    public CustomField createCustomField() {
        return new CustomField();
    }

    /**
     * Create an instance of {@link CustomFieldMember }
     * 
     */
    public CustomFieldMember createCustomFieldMember() {
        return new CustomFieldMember();
    }

    /**
     * Create an instance of {@link CustomLabelChange }
     * 
     */
    public CustomLabelChange createCustomLabelChange() {
        return new CustomLabelChange();
    }

    /**
     * Create an instance of {@link CustomObjectChange }
     * 
     */
    public CustomObjectChange createCustomObjectChange() {
        return new CustomObjectChange();
    }

    /**
     * Create an instance of {@link HomePageLayout }
     * 
     */
    public HomePageLayout createHomePageLayout() {
        return new HomePageLayout();
    }

    /**
     * Create an instance of {@link CustomPageWebLinkChange }
     * 
     */
    public CustomPageWebLinkChange createCustomPageWebLinkChange() {
        return new CustomPageWebLinkChange();
    }

    /**
     * Create an instance of {@link CustomPermissionChange }
     * 
     */
    public CustomPermissionChange createCustomPermissionChange() {
        return new CustomPermissionChange();
    }

    /**
     * Create an instance of {@link CustomTabChange }
     * 
     */
    public CustomTabChange createCustomTabChange() {
        return new CustomTabChange();
    }

    /**
     * Create an instance of {@link CustomTab }
     * 
     */
    public CustomTab createCustomTab() {
        return new CustomTab();
    }

    /**
     * Create an instance of {@link CustomValueChange }
     * 
     */
    public CustomValueChange createCustomValueChange() {
        return new CustomValueChange();
    }

    /**
     * Create an instance of {@link DashboardChange }
     * 
     */
    public DashboardChange createDashboardChange() {
        return new DashboardChange();
    }

    /**
     * Create an instance of {@link DashboardFolderChange }
     * 
     */
    public DashboardFolderChange createDashboardFolderChange() {
        return new DashboardFolderChange();
    }

    /**
     * Create an instance of {@link DashboardMobileSettings }
     * 
     */
    public DashboardMobileSettings createDashboardMobileSettings() {
        return new DashboardMobileSettings();
    }

    /**
     * Create an instance of {@link DataDotComEntitySetting }
     * 
     */
    public DataDotComEntitySetting createDataDotComEntitySetting() {
        return new DataDotComEntitySetting();
    }

    /**
     * Create an instance of {@link DataPipeline }
     * 
     */
    public DataPipeline createDataPipeline() {
        return new DataPipeline();
    }

    /**
     * Create an instance of {@link DataPipelineJob }
     * 
     */
    public DataPipelineJob createDataPipelineJob() {
        return new DataPipelineJob();
    }

    /**
     * Create an instance of {@link DataSourceSettings }
     * 
     */
    public DataSourceSettings createDataSourceSettings() {
        return new DataSourceSettings();
    }

    /**
     * Create an instance of {@link DataType }
     * 
     */
    public DataType createDataType() {
        return new DataType();
    }

    /**
     * Create an instance of {@link DebugLevel }
     * 
     */
    public DebugLevel createDebugLevel() {
        return new DebugLevel();
    }

    /**
     * Create an instance of {@link DelegateGroupChange }
     * 
     */
    public DelegateGroupChange createDelegateGroupChange() {
        return new DelegateGroupChange();
    }

    /**
     * Create an instance of {@link DivisionChange }
     * 
     */
    public DivisionChange createDivisionChange() {
        return new DivisionChange();
    }

    /**
     * Create an instance of {@link Document }
     * 
     */
    public Document createDocument() {
        return new Document();
    }

    /**
     * Create an instance of {@link DocumentChange }
     * 
     */
    public DocumentChange createDocumentChange() {
        return new DocumentChange();
    }

    /**
     * Create an instance of {@link DocumentFolderChange }
     * 
     */
    public DocumentFolderChange createDocumentFolderChange() {
        return new DocumentFolderChange();
    }

    /**
     * Create an instance of {@link DuplicateRuleChange }
     * 
     */
    public DuplicateRuleChange createDuplicateRuleChange() {
        return new DuplicateRuleChange();
    }

    /**
     * Create an instance of {@link EmailFolderChange }
     * 
     */
    public EmailFolderChange createEmailFolderChange() {
        return new EmailFolderChange();
    }

    /**
     * Create an instance of {@link EmailTemplate }
     * 
     */
    public EmailTemplate createEmailTemplate() {
        return new EmailTemplate();
    }

    /**
     * Create an instance of {@link EmailTemplateChange }
     * 
     */
    public EmailTemplateChange createEmailTemplateChange() {
        return new EmailTemplateChange();
    }

    /**
     * Create an instance of {@link EmailToCaseRoutingAddress }
     * 
     */
    public EmailToCaseRoutingAddress createEmailToCaseRoutingAddress() {
        return new EmailToCaseRoutingAddress();
    }

    /**
     * Create an instance of {@link EmailToCaseSettings }
     * 
     */
    public EmailToCaseSettings createEmailToCaseSettings() {
        return new EmailToCaseSettings();
    }

    /**
     * Create an instance of {@link EmbeddedServiceConfig }
     * 
     */
    public EmbeddedServiceConfig createEmbeddedServiceConfig() {
        return new EmbeddedServiceConfig();
    }

    /**
     * Create an instance of {@link EmbeddedServiceConfigChange }
     * 
     */
    public EmbeddedServiceConfigChange createEmbeddedServiceConfigChange() {
        return new EmbeddedServiceConfigChange();
    }

    /**
     * Create an instance of {@link EmbeddedServiceLiveAgent }
     * 
     */
    public EmbeddedServiceLiveAgent createEmbeddedServiceLiveAgent() {
        return new EmbeddedServiceLiveAgent();
    }

    /**
     * Create an instance of {@link EmbeddedServiceLiveAgentChange }
     * 
     */
    public EmbeddedServiceLiveAgentChange createEmbeddedServiceLiveAgentChange() {
        return new EmbeddedServiceLiveAgentChange();
    }

    /**
     * Create an instance of {@link EntitlementProcessChange }
     * 
     */
    public EntitlementProcessChange createEntitlementProcessChange() {
        return new EntitlementProcessChange();
    }

    /**
     * Create an instance of {@link EntitlementSettings }
     * 
     */
    public EntitlementSettings createEntitlementSettings() {
        return new EntitlementSettings();
    }

    /**
     * Create an instance of {@link EntitlementTemplateChange }
     * 
     */
    public EntitlementTemplateChange createEntitlementTemplateChange() {
        return new EntitlementTemplateChange();
    }

    /**
     * Create an instance of {@link EntityDefinition }
     * 
     */
    public EntityDefinition createEntityDefinition() {
        return new EntityDefinition();
    }

    /**
     * Create an instance of {@link EntityLimit }
     * 
     */
    public EntityLimit createEntityLimit() {
        return new EntityLimit();
    }

    /**
     * Create an instance of {@link EntityParticle }
     * 
     */
    public EntityParticle createEntityParticle() {
        return new EntityParticle();
    }

    /**
     * Create an instance of {@link EscalationRuleChange }
     * 
     */
    public EscalationRuleChange createEscalationRuleChange() {
        return new EscalationRuleChange();
    }

    /**
     * Create an instance of {@link EventDelivery }
     * 
     */
    public EventDelivery createEventDelivery() {
        return new EventDelivery();
    }

    /**
     * Create an instance of {@link EventDeliveryChange }
     * 
     */
    public EventDeliveryChange createEventDeliveryChange() {
        return new EventDeliveryChange();
    }

    /**
     * Create an instance of {@link EventSubscription }
     * 
     */
    public EventSubscription createEventSubscription() {
        return new EventSubscription();
    }

    /**
     * Create an instance of {@link EventSubscriptionChange }
     * 
     */
    public EventSubscriptionChange createEventSubscriptionChange() {
        return new EventSubscriptionChange();
    }

    /**
     * Create an instance of {@link EventType }
     * 
     */
    public EventType createEventType() {
        return new EventType();
    }

    /**
     * Create an instance of {@link EventTypeChange }
     * 
     */
    public EventTypeChange createEventTypeChange() {
        return new EventTypeChange();
    }

    /**
     * Create an instance of {@link ExternalActionParameter }
     * 
     */
    public ExternalActionParameter createExternalActionParameter() {
        return new ExternalActionParameter();
    }

    /**
     * Create an instance of {@link ExternalDataSourceChange }
     * 
     */
    public ExternalDataSourceChange createExternalDataSourceChange() {
        return new ExternalDataSourceChange();
    }

    /**
     * Create an instance of {@link ExternalServiceAction }
     * 
     */
    public ExternalServiceAction createExternalServiceAction() {
        return new ExternalServiceAction();
    }

    /**
     * Create an instance of {@link ExternalServiceRegistration }
     * 
     */
    public ExternalServiceRegistration createExternalServiceRegistration() {
        return new ExternalServiceRegistration();
    }

    /**
     * Create an instance of {@link ExternalServiceRegistrationChange }
     * 
     */
    public ExternalServiceRegistrationChange createExternalServiceRegistrationChange() {
        return new ExternalServiceRegistrationChange();
    }

    /**
     * Create an instance of {@link ExternalServiceType }
     * 
     */
    public ExternalServiceType createExternalServiceType() {
        return new ExternalServiceType();
    }

    /**
     * Create an instance of {@link ExternalString }
     * 
     */
    public ExternalString createExternalString() {
        return new ExternalString();
    }

    /**
     * Create an instance of {@link FTestFieldMappingMd }
     * 
     */
    public FTestFieldMappingMd createFTestFieldMappingMd() {
        return new FTestFieldMappingMd();
    }

    /**
     * Create an instance of {@link FTestGenBodyInterface }
     * 
     */
    public FTestGenBodyInterface createFTestGenBodyInterface() {
        return new FTestGenBodyInterface();
    }

    /**
     * Create an instance of {@link FTestGenInterface }
     * 
     */
    public FTestGenInterface createFTestGenInterface() {
        return new FTestGenInterface();
    }

    /**
     * Create an instance of {@link FTestGeneratedEntityFtest }
     * 
     */
    public FTestGeneratedEntityFtest createFTestGeneratedEntityFtest() {
        return new FTestGeneratedEntityFtest();
    }

    /**
     * Create an instance of {@link FTestGeneratedEntityWithLongishNameFtest }
     * 
     */
    public FTestGeneratedEntityWithLongishNameFtest createFTestGeneratedEntityWithLongishNameFtest() {
        return new FTestGeneratedEntityWithLongishNameFtest();
    }

    /**
     * Create an instance of {@link FTestMetadataCatalogEntity }
     * 
     */
    public FTestMetadataCatalogEntity createFTestMetadataCatalogEntity() {
        return new FTestMetadataCatalogEntity();
    }

    /**
     * Create an instance of {@link FTestSystemCatalogEntity }
     * 
     */
    public FTestSystemCatalogEntity createFTestSystemCatalogEntity() {
        return new FTestSystemCatalogEntity();
    }

    /**
     * Create an instance of {@link FTestToolingFLU }
     * 
     */
    public FTestToolingFLU createFTestToolingFLU() {
        return new FTestToolingFLU();
    }

    /**
     * Create an instance of {@link FTestToolingFLUInfo }
     * 
     */
    public FTestToolingFLUInfo createFTestToolingFLUInfo() {
        return new FTestToolingFLUInfo();
    }

    /**
     * Create an instance of {@link FeedItemSettings }
     * 
     */
    public FeedItemSettings createFeedItemSettings() {
        return new FeedItemSettings();
    }

    /**
     * Create an instance of {@link PostTemplate }
     * 
     */
    public PostTemplate createPostTemplate() {
        return new PostTemplate();
    }

    /**
     * Create an instance of {@link FieldDefinition }
     * 
     */
    public FieldDefinition createFieldDefinition() {
        return new FieldDefinition();
    }

    /**
     * Create an instance of {@link FieldMapping }
     * 
     */
    public FieldMapping createFieldMapping() {
        return new FieldMapping();
    }

    /**
     * Create an instance of {@link FieldMappingField }
     * 
     */
    public FieldMappingField createFieldMappingField() {
        return new FieldMappingField();
    }

    /**
     * Create an instance of {@link FieldMappingRow }
     * 
     */
    public FieldMappingRow createFieldMappingRow() {
        return new FieldMappingRow();
    }

    /**
     * Create an instance of {@link FieldSet }
     * 
     */
    public FieldSet createFieldSet() {
        return new FieldSet();
    }

    /**
     * Create an instance of {@link FieldSetChange }
     * 
     */
    public FieldSetChange createFieldSetChange() {
        return new FieldSetChange();
    }

    /**
     * Create an instance of {@link FindSimilarOppFilter }
     * 
     */
    public FindSimilarOppFilter createFindSimilarOppFilter() {
        return new FindSimilarOppFilter();
    }

    /**
     * Create an instance of {@link FlexiPage }
     * 
     */
    public FlexiPage createFlexiPage() {
        return new FlexiPage();
    }

    /**
     * Create an instance of {@link FlexiPageChange }
     * 
     */
    public FlexiPageChange createFlexiPageChange() {
        return new FlexiPageChange();
    }

    /**
     * Create an instance of {@link FlowChange }
     * 
     */
    public FlowChange createFlowChange() {
        return new FlowChange();
    }

    /**
     * Create an instance of {@link FlowDefinition }
     * 
     */
    public FlowDefinition createFlowDefinition() {
        return new FlowDefinition();
    }

    /**
     * Create an instance of {@link FlowDefinitionChange }
     * 
     */
    public FlowDefinitionChange createFlowDefinitionChange() {
        return new FlowDefinitionChange();
    }

    /**
     * Create an instance of {@link ForecastRangeSettings }
     * 
     */
    public ForecastRangeSettings createForecastRangeSettings() {
        return new ForecastRangeSettings();
    }

    /**
     * Create an instance of {@link ForecastingSettings }
     * 
     */
    public ForecastingSettings createForecastingSettings() {
        return new ForecastingSettings();
    }

    /**
     * Create an instance of {@link ForecastingTypeSettings }
     * 
     */
    public ForecastingTypeSettings createForecastingTypeSettings() {
        return new ForecastingTypeSettings();
    }

    /**
     * Create an instance of {@link FtestGenTemplate }
     * 
     */
    public FtestGenTemplate createFtestGenTemplate() {
        return new FtestGenTemplate();
    }

    /**
     * Create an instance of {@link FtestSetup }
     * 
     */
    public FtestSetup createFtestSetup() {
        return new FtestSetup();
    }

    /**
     * Create an instance of {@link GlobalPicklistValueChange }
     * 
     */
    public GlobalPicklistValueChange createGlobalPicklistValueChange() {
        return new GlobalPicklistValueChange();
    }

    /**
     * Create an instance of {@link GlobalValueSetChange }
     * 
     */
    public GlobalValueSetChange createGlobalValueSetChange() {
        return new GlobalValueSetChange();
    }

    /**
     * Create an instance of {@link Group }
     * 
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Create an instance of {@link GroupChange }
     * 
     */
    public GroupChange createGroupChange() {
        return new GroupChange();
    }

    /**
     * Create an instance of {@link HistoryRetentionJob }
     * 
     */
    public HistoryRetentionJob createHistoryRetentionJob() {
        return new HistoryRetentionJob();
    }

    /**
     * Create an instance of {@link HomePageComponentChange }
     * 
     */
    public HomePageComponentChange createHomePageComponentChange() {
        return new HomePageComponentChange();
    }

    /**
     * Create an instance of {@link HomePageLayoutChange }
     * 
     */
    public HomePageLayoutChange createHomePageLayoutChange() {
        return new HomePageLayoutChange();
    }

    /**
     * Create an instance of {@link IDEPerspective }
     * 
     */
    public IDEPerspective createIDEPerspective() {
        return new IDEPerspective();
    }

    /**
     * Create an instance of {@link IDEWorkspace }
     * 
     */
    public IDEWorkspace createIDEWorkspace() {
        return new IDEWorkspace();
    }

    /**
     * Create an instance of {@link IconDefinition }
     * 
     */
    public IconDefinition createIconDefinition() {
        return new IconDefinition();
    }

    /**
     * Create an instance of {@link IdeasSettings }
     * 
     */
    public IdeasSettings createIdeasSettings() {
        return new IdeasSettings();
    }

    /**
     * Create an instance of {@link InstalledArtifactVersion }
     * 
     */
    public InstalledArtifactVersion createInstalledArtifactVersion() {
        return new InstalledArtifactVersion();
    }

    /**
     * Create an instance of {@link InstalledPackageChange }
     * 
     */
    public InstalledPackageChange createInstalledPackageChange() {
        return new InstalledPackageChange();
    }

    /**
     * Create an instance of {@link InstalledSubscriberPackage }
     * 
     */
    public InstalledSubscriberPackage createInstalledSubscriberPackage() {
        return new InstalledSubscriberPackage();
    }

    /**
     * Create an instance of {@link Flow }
     * 
     */
    public Flow createFlow() {
        return new Flow();
    }

    /**
     * Create an instance of {@link IpRange }
     * 
     */
    public IpRange createIpRange() {
        return new IpRange();
    }

    /**
     * Create an instance of {@link KeywordList }
     * 
     */
    public KeywordList createKeywordList() {
        return new KeywordList();
    }

    /**
     * Create an instance of {@link KeywordListChange }
     * 
     */
    public KeywordListChange createKeywordListChange() {
        return new KeywordListChange();
    }

    /**
     * Create an instance of {@link KnowledgeAnswerSettings }
     * 
     */
    public KnowledgeAnswerSettings createKnowledgeAnswerSettings() {
        return new KnowledgeAnswerSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCaseField }
     * 
     */
    public KnowledgeCaseField createKnowledgeCaseField() {
        return new KnowledgeCaseField();
    }

    /**
     * Create an instance of {@link KnowledgeCaseFieldsSettings }
     * 
     */
    public KnowledgeCaseFieldsSettings createKnowledgeCaseFieldsSettings() {
        return new KnowledgeCaseFieldsSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCaseSettings }
     * 
     */
    public KnowledgeCaseSettings createKnowledgeCaseSettings() {
        return new KnowledgeCaseSettings();
    }

    /**
     * Create an instance of {@link KnowledgeLanguage }
     * 
     */
    public KnowledgeLanguage createKnowledgeLanguage() {
        return new KnowledgeLanguage();
    }

    /**
     * Create an instance of {@link KnowledgeLanguageSettings }
     * 
     */
    public KnowledgeLanguageSettings createKnowledgeLanguageSettings() {
        return new KnowledgeLanguageSettings();
    }

    /**
     * Create an instance of {@link KnowledgeSettings }
     * 
     */
    public KnowledgeSettings createKnowledgeSettings() {
        return new KnowledgeSettings();
    }

    /**
     * Create an instance of {@link KnowledgeSitesSettings }
     * 
     */
    public KnowledgeSitesSettings createKnowledgeSitesSettings() {
        return new KnowledgeSitesSettings();
    }

    /**
     * Create an instance of {@link KnowledgeSuggestedArticlesSettings }
     * 
     */
    public KnowledgeSuggestedArticlesSettings createKnowledgeSuggestedArticlesSettings() {
        return new KnowledgeSuggestedArticlesSettings();
    }

    /**
     * Create an instance of {@link Layout }
     * 
     */
    public Layout createLayout() {
        return new Layout();
    }

    /**
     * Create an instance of {@link LayoutChange }
     * 
     */
    public LayoutChange createLayoutChange() {
        return new LayoutChange();
    }

    /**
     * Create an instance of {@link LayoutParticle }
     * 
     */
    public LayoutParticle createLayoutParticle() {
        return new LayoutParticle();
    }

    /**
     * Create an instance of {@link LeadConvertSettings }
     * 
     */
    public LeadConvertSettings createLeadConvertSettings() {
        return new LeadConvertSettings();
    }

    /**
     * Create an instance of {@link LetterheadChange }
     * 
     */
    public LetterheadChange createLetterheadChange() {
        return new LetterheadChange();
    }

    /**
     * Create an instance of {@link LicenseDefinitionChange }
     * 
     */
    public LicenseDefinitionChange createLicenseDefinitionChange() {
        return new LicenseDefinitionChange();
    }

    /**
     * Create an instance of {@link ListViewChange }
     * 
     */
    public ListViewChange createListViewChange() {
        return new ListViewChange();
    }

    /**
     * Create an instance of {@link LiveAgentSettings }
     * 
     */
    public LiveAgentSettings createLiveAgentSettings() {
        return new LiveAgentSettings();
    }

    /**
     * Create an instance of {@link LiveChatAgentConfigChange }
     * 
     */
    public LiveChatAgentConfigChange createLiveChatAgentConfigChange() {
        return new LiveChatAgentConfigChange();
    }

    /**
     * Create an instance of {@link LiveChatButtonChange }
     * 
     */
    public LiveChatButtonChange createLiveChatButtonChange() {
        return new LiveChatButtonChange();
    }

    /**
     * Create an instance of {@link LiveChatDeploymentChange }
     * 
     */
    public LiveChatDeploymentChange createLiveChatDeploymentChange() {
        return new LiveChatDeploymentChange();
    }

    /**
     * Create an instance of {@link LmaApiSession }
     * 
     */
    public LmaApiSession createLmaApiSession() {
        return new LmaApiSession();
    }

    /**
     * Create an instance of {@link MailAppOwaWhitelist }
     * 
     */
    public MailAppOwaWhitelist createMailAppOwaWhitelist() {
        return new MailAppOwaWhitelist();
    }

    /**
     * Create an instance of {@link MarketingActionSettings }
     * 
     */
    public MarketingActionSettings createMarketingActionSettings() {
        return new MarketingActionSettings();
    }

    /**
     * Create an instance of {@link MarketingResourceTypeChange }
     * 
     */
    public MarketingResourceTypeChange createMarketingResourceTypeChange() {
        return new MarketingResourceTypeChange();
    }

    /**
     * Create an instance of {@link MatchingRuleChange }
     * 
     */
    public MatchingRuleChange createMatchingRuleChange() {
        return new MatchingRuleChange();
    }

    /**
     * Create an instance of {@link MenuItem }
     * 
     */
    public MenuItem createMenuItem() {
        return new MenuItem();
    }

    /**
     * Create an instance of {@link MetadataChangeTemplate }
     * 
     */
    public MetadataChangeTemplate createMetadataChangeTemplate() {
        return new MetadataChangeTemplate();
    }

    /**
     * Create an instance of {@link MetadataContainer }
     * 
     */
    public MetadataContainer createMetadataContainer() {
        return new MetadataContainer();
    }

    /**
     * Create an instance of {@link MetadataContainerMember }
     * 
     */
    public MetadataContainerMember createMetadataContainerMember() {
        return new MetadataContainerMember();
    }

    /**
     * Create an instance of {@link MetadataFacadeTemplate }
     * 
     */
    public MetadataFacadeTemplate createMetadataFacadeTemplate() {
        return new MetadataFacadeTemplate();
    }

    /**
     * Create an instance of {@link MetadataPackage }
     * 
     */
    public MetadataPackage createMetadataPackage() {
        return new MetadataPackage();
    }

    /**
     * Create an instance of {@link MetadataPackageVersion }
     * 
     */
    public MetadataPackageVersion createMetadataPackageVersion() {
        return new MetadataPackageVersion();
    }

    /**
     * Create an instance of {@link MilestoneTypeChange }
     * 
     */
    public MilestoneTypeChange createMilestoneTypeChange() {
        return new MilestoneTypeChange();
    }

    /**
     * Create an instance of {@link MobileSettings }
     * 
     */
    public MobileSettings createMobileSettings() {
        return new MobileSettings();
    }

    /**
     * Create an instance of {@link ModerationRule }
     * 
     */
    public ModerationRule createModerationRule() {
        return new ModerationRule();
    }

    /**
     * Create an instance of {@link ModerationRuleChange }
     * 
     */
    public ModerationRuleChange createModerationRuleChange() {
        return new ModerationRuleChange();
    }

    /**
     * Create an instance of {@link ModuleNamespace }
     * 
     */
    public ModuleNamespace createModuleNamespace() {
        return new ModuleNamespace();
    }

    /**
     * Create an instance of {@link Name }
     * 
     */
    public Name createName() {
        return new Name();
    }

    /**
     * Create an instance of {@link NameSettings }
     * 
     */
    public NameSettings createNameSettings() {
        return new NameSettings();
    }

    /**
     * Create an instance of {@link NamedCredentialChange }
     * 
     */
    public NamedCredentialChange createNamedCredentialChange() {
        return new NamedCredentialChange();
    }

    /**
     * Create an instance of {@link LookupFilter }
     * 
     */
    public LookupFilter createLookupFilter() {
        return new LookupFilter();
    }

    /**
     * Create an instance of {@link NetworkAccess }
     * 
     */
    public NetworkAccess createNetworkAccess() {
        return new NetworkAccess();
    }

    /**
     * Create an instance of {@link NetworkChange }
     * 
     */
    public NetworkChange createNetworkChange() {
        return new NetworkChange();
    }

    /**
     * Create an instance of {@link ObjectSearchSetting }
     * 
     */
    public ObjectSearchSetting createObjectSearchSetting() {
        return new ObjectSearchSetting();
    }

    /**
     * Create an instance of {@link OperationLog }
     * 
     */
    public OperationLog createOperationLog() {
        return new OperationLog();
    }

    /**
     * Create an instance of {@link OpportunityListFieldsSelectedSettings }
     * 
     */
    public OpportunityListFieldsSelectedSettings createOpportunityListFieldsSelectedSettings() {
        return new OpportunityListFieldsSelectedSettings();
    }

    /**
     * Create an instance of {@link OpportunityListFieldsUnselectedSettings }
     * 
     */
    public OpportunityListFieldsUnselectedSettings createOpportunityListFieldsUnselectedSettings() {
        return new OpportunityListFieldsUnselectedSettings();
    }

    /**
     * Create an instance of {@link OpportunitySettings }
     * 
     */
    public OpportunitySettings createOpportunitySettings() {
        return new OpportunitySettings();
    }

    /**
     * Create an instance of {@link OpportunitySplitType }
     * 
     */
    public OpportunitySplitType createOpportunitySplitType() {
        return new OpportunitySplitType();
    }

    /**
     * Create an instance of {@link OrderSettings }
     * 
     */
    public OrderSettings createOrderSettings() {
        return new OrderSettings();
    }

    /**
     * Create an instance of {@link OrgPreferenceSettings }
     * 
     */
    public OrgPreferenceSettings createOrgPreferenceSettings() {
        return new OrgPreferenceSettings();
    }

    /**
     * Create an instance of {@link OrganizationSettingsDetail }
     * 
     */
    public OrganizationSettingsDetail createOrganizationSettingsDetail() {
        return new OrganizationSettingsDetail();
    }

    /**
     * Create an instance of {@link OverridableEntities }
     * 
     */
    public OverridableEntities createOverridableEntities() {
        return new OverridableEntities();
    }

    /**
     * Create an instance of {@link OwnerChangeOptionInfo }
     * 
     */
    public OwnerChangeOptionInfo createOwnerChangeOptionInfo() {
        return new OwnerChangeOptionInfo();
    }

    /**
     * Create an instance of {@link PackageInstallRequest }
     * 
     */
    public PackageInstallRequest createPackageInstallRequest() {
        return new PackageInstallRequest();
    }

    /**
     * Create an instance of {@link PackageUploadRequest }
     * 
     */
    public PackageUploadRequest createPackageUploadRequest() {
        return new PackageUploadRequest();
    }

    /**
     * Create an instance of {@link HomePageComponent }
     * 
     */
    public HomePageComponent createHomePageComponent() {
        return new HomePageComponent();
    }

    /**
     * Create an instance of {@link PartitionLevelScheme }
     * 
     */
    public PartitionLevelScheme createPartitionLevelScheme() {
        return new PartitionLevelScheme();
    }

    /**
     * Create an instance of {@link PasswordPolicies }
     * 
     */
    public PasswordPolicies createPasswordPolicies() {
        return new PasswordPolicies();
    }

    /**
     * Create an instance of {@link PathAssistant }
     * 
     */
    public PathAssistant createPathAssistant() {
        return new PathAssistant();
    }

    /**
     * Create an instance of {@link PathAssistantSettings }
     * 
     */
    public PathAssistantSettings createPathAssistantSettings() {
        return new PathAssistantSettings();
    }

    /**
     * Create an instance of {@link PathAssistantStepInfo }
     * 
     */
    public PathAssistantStepInfo createPathAssistantStepInfo() {
        return new PathAssistantStepInfo();
    }

    /**
     * Create an instance of {@link PathAssistantStepItem }
     * 
     */
    public PathAssistantStepItem createPathAssistantStepItem() {
        return new PathAssistantStepItem();
    }

    /**
     * Create an instance of {@link PermissionSet }
     * 
     */
    public PermissionSet createPermissionSet() {
        return new PermissionSet();
    }

    /**
     * Create an instance of {@link PermissionSetChange }
     * 
     */
    public PermissionSetChange createPermissionSetChange() {
        return new PermissionSetChange();
    }

    /**
     * Create an instance of {@link PermissionSetLicenseChange }
     * 
     */
    public PermissionSetLicenseChange createPermissionSetLicenseChange() {
        return new PermissionSetLicenseChange();
    }

    /**
     * Create an instance of {@link PermissionSetTabSetting }
     * 
     */
    public PermissionSetTabSetting createPermissionSetTabSetting() {
        return new PermissionSetTabSetting();
    }

    /**
     * Create an instance of {@link PersonListSettings }
     * 
     */
    public PersonListSettings createPersonListSettings() {
        return new PersonListSettings();
    }

    /**
     * Create an instance of {@link PersonalJourneySettings }
     * 
     */
    public PersonalJourneySettings createPersonalJourneySettings() {
        return new PersonalJourneySettings();
    }

    /**
     * Create an instance of {@link PicklistValueChange }
     * 
     */
    public PicklistValueChange createPicklistValueChange() {
        return new PicklistValueChange();
    }

    /**
     * Create an instance of {@link PicklistValueInfo }
     * 
     */
    public PicklistValueInfo createPicklistValueInfo() {
        return new PicklistValueInfo();
    }

    /**
     * Create an instance of {@link PlatformActionList }
     * 
     */
    public PlatformActionList createPlatformActionList() {
        return new PlatformActionList();
    }

    /**
     * Create an instance of {@link PlatformActionListItem }
     * 
     */
    public PlatformActionListItem createPlatformActionListItem() {
        return new PlatformActionListItem();
    }

    /**
     * Create an instance of {@link PlatformCachePartition }
     * 
     */
    public PlatformCachePartition createPlatformCachePartition() {
        return new PlatformCachePartition();
    }

    /**
     * Create an instance of {@link PlatformCachePartitionChange }
     * 
     */
    public PlatformCachePartitionChange createPlatformCachePartitionChange() {
        return new PlatformCachePartitionChange();
    }

    /**
     * Create an instance of {@link PlatformCachePartitionType }
     * 
     */
    public PlatformCachePartitionType createPlatformCachePartitionType() {
        return new PlatformCachePartitionType();
    }

    /**
     * Create an instance of {@link PortalChange }
     * 
     */
    public PortalChange createPortalChange() {
        return new PortalChange();
    }

    /**
     * Create an instance of {@link PostTemplateChange }
     * 
     */
    public PostTemplateChange createPostTemplateChange() {
        return new PostTemplateChange();
    }

    /**
     * Create an instance of {@link PresenceUserConfigInfo }
     * 
     */
    public PresenceUserConfigInfo createPresenceUserConfigInfo() {
        return new PresenceUserConfigInfo();
    }

    /**
     * Create an instance of {@link ProductSettings }
     * 
     */
    public ProductSettings createProductSettings() {
        return new ProductSettings();
    }

    /**
     * Create an instance of {@link Profile }
     * 
     */
    public Profile createProfile() {
        return new Profile();
    }

    /**
     * Create an instance of {@link ProfileActionOverride }
     * 
     */
    public ProfileActionOverride createProfileActionOverride() {
        return new ProfileActionOverride();
    }

    /**
     * Create an instance of {@link ProfileChange }
     * 
     */
    public ProfileChange createProfileChange() {
        return new ProfileChange();
    }

    /**
     * Create an instance of {@link ProfileLayout }
     * 
     */
    public ProfileLayout createProfileLayout() {
        return new ProfileLayout();
    }

    /**
     * Create an instance of {@link ProfileTabSetConfiguration }
     * 
     */
    public ProfileTabSetConfiguration createProfileTabSetConfiguration() {
        return new ProfileTabSetConfiguration();
    }

    /**
     * Create an instance of {@link Publisher }
     * 
     */
    public Publisher createPublisher() {
        return new Publisher();
    }

    /**
     * Create an instance of {@link QueueChange }
     * 
     */
    public QueueChange createQueueChange() {
        return new QueueChange();
    }

    /**
     * Create an instance of {@link QuickActionChange }
     * 
     */
    public QuickActionChange createQuickActionChange() {
        return new QuickActionChange();
    }

    /**
     * Create an instance of {@link QuickActionDefinition }
     * 
     */
    public QuickActionDefinition createQuickActionDefinition() {
        return new QuickActionDefinition();
    }

    /**
     * Create an instance of {@link QuickActionList }
     * 
     */
    public QuickActionList createQuickActionList() {
        return new QuickActionList();
    }

    /**
     * Create an instance of {@link QuickActionListItem }
     * 
     */
    public QuickActionListItem createQuickActionListItem() {
        return new QuickActionListItem();
    }

    /**
     * Create an instance of {@link QuotasSettings }
     * 
     */
    public QuotasSettings createQuotasSettings() {
        return new QuotasSettings();
    }

    /**
     * Create an instance of {@link QuoteSettings }
     * 
     */
    public QuoteSettings createQuoteSettings() {
        return new QuoteSettings();
    }

    /**
     * Create an instance of {@link RecentlyViewed }
     * 
     */
    public RecentlyViewed createRecentlyViewed() {
        return new RecentlyViewed();
    }

    /**
     * Create an instance of {@link RecordType }
     * 
     */
    public RecordType createRecordType() {
        return new RecordType();
    }

    /**
     * Create an instance of {@link RecordTypeChange }
     * 
     */
    public RecordTypeChange createRecordTypeChange() {
        return new RecordTypeChange();
    }

    /**
     * Create an instance of {@link RelatedEntity }
     * 
     */
    public RelatedEntity createRelatedEntity() {
        return new RelatedEntity();
    }

    /**
     * Create an instance of {@link RelationshipDomain }
     * 
     */
    public RelationshipDomain createRelationshipDomain() {
        return new RelationshipDomain();
    }

    /**
     * Create an instance of {@link RelationshipInfo }
     * 
     */
    public RelationshipInfo createRelationshipInfo() {
        return new RelationshipInfo();
    }

    /**
     * Create an instance of {@link RemoteProxy }
     * 
     */
    public RemoteProxy createRemoteProxy() {
        return new RemoteProxy();
    }

    /**
     * Create an instance of {@link RemoteSiteSettingChange }
     * 
     */
    public RemoteSiteSettingChange createRemoteSiteSettingChange() {
        return new RemoteSiteSettingChange();
    }

    /**
     * Create an instance of {@link ReportChange }
     * 
     */
    public ReportChange createReportChange() {
        return new ReportChange();
    }

    /**
     * Create an instance of {@link ReportFolderChange }
     * 
     */
    public ReportFolderChange createReportFolderChange() {
        return new ReportFolderChange();
    }

    /**
     * Create an instance of {@link ReportTypeChange }
     * 
     */
    public ReportTypeChange createReportTypeChange() {
        return new ReportTypeChange();
    }

    /**
     * Create an instance of {@link RoleChange }
     * 
     */
    public RoleChange createRoleChange() {
        return new RoleChange();
    }

    /**
     * Create an instance of {@link SFDCMobileSettings }
     * 
     */
    public SFDCMobileSettings createSFDCMobileSettings() {
        return new SFDCMobileSettings();
    }

    /**
     * Create an instance of {@link SamlSsoConfigChange }
     * 
     */
    public SamlSsoConfigChange createSamlSsoConfigChange() {
        return new SamlSsoConfigChange();
    }

    /**
     * Create an instance of {@link SandboxInfo }
     * 
     */
    public SandboxInfo createSandboxInfo() {
        return new SandboxInfo();
    }

    /**
     * Create an instance of {@link SandboxProcess }
     * 
     */
    public SandboxProcess createSandboxProcess() {
        return new SandboxProcess();
    }

    /**
     * Create an instance of {@link Scontrol }
     * 
     */
    public Scontrol createScontrol() {
        return new Scontrol();
    }

    /**
     * Create an instance of {@link ScontrolChange }
     * 
     */
    public ScontrolChange createScontrolChange() {
        return new ScontrolChange();
    }

    /**
     * Create an instance of {@link SearchLayout }
     * 
     */
    public SearchLayout createSearchLayout() {
        return new SearchLayout();
    }

    /**
     * Create an instance of {@link SearchSettings }
     * 
     */
    public SearchSettings createSearchSettings() {
        return new SearchSettings();
    }

    /**
     * Create an instance of {@link SearchSettingsByObject }
     * 
     */
    public SearchSettingsByObject createSearchSettingsByObject() {
        return new SearchSettingsByObject();
    }

    /**
     * Create an instance of {@link SecurityHealthCheck }
     * 
     */
    public SecurityHealthCheck createSecurityHealthCheck() {
        return new SecurityHealthCheck();
    }

    /**
     * Create an instance of {@link SecurityHealthCheckRisks }
     * 
     */
    public SecurityHealthCheckRisks createSecurityHealthCheckRisks() {
        return new SecurityHealthCheckRisks();
    }

    /**
     * Create an instance of {@link SecuritySettings }
     * 
     */
    public SecuritySettings createSecuritySettings() {
        return new SecuritySettings();
    }

    /**
     * Create an instance of {@link Service }
     * 
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Create an instance of {@link ServiceDataType }
     * 
     */
    public ServiceDataType createServiceDataType() {
        return new ServiceDataType();
    }

    /**
     * Create an instance of {@link ServicePresenceStatusInfo }
     * 
     */
    public ServicePresenceStatusInfo createServicePresenceStatusInfo() {
        return new ServicePresenceStatusInfo();
    }

    /**
     * Create an instance of {@link ServiceVersion }
     * 
     */
    public ServiceVersion createServiceVersion() {
        return new ServiceVersion();
    }

    /**
     * Create an instance of {@link SessionSettings }
     * 
     */
    public SessionSettings createSessionSettings() {
        return new SessionSettings();
    }

    /**
     * Create an instance of {@link SettingsTemplate }
     * 
     */
    public SettingsTemplate createSettingsTemplate() {
        return new SettingsTemplate();
    }

    /**
     * Create an instance of {@link SetupCustomNode }
     * 
     */
    public SetupCustomNode createSetupCustomNode() {
        return new SetupCustomNode();
    }

    /**
     * Create an instance of {@link SetupNode }
     * 
     */
    public SetupNode createSetupNode() {
        return new SetupNode();
    }

    /**
     * Create an instance of {@link SharingReasonChange }
     * 
     */
    public SharingReasonChange createSharingReasonChange() {
        return new SharingReasonChange();
    }

    /**
     * Create an instance of {@link SharingSetChange }
     * 
     */
    public SharingSetChange createSharingSetChange() {
        return new SharingSetChange();
    }

    /**
     * Create an instance of {@link SharingTerritoryRuleChange }
     * 
     */
    public SharingTerritoryRuleChange createSharingTerritoryRuleChange() {
        return new SharingTerritoryRuleChange();
    }

    /**
     * Create an instance of {@link SiteDetail }
     * 
     */
    public SiteDetail createSiteDetail() {
        return new SiteDetail();
    }

    /**
     * Create an instance of {@link SiteDotComChange }
     * 
     */
    public SiteDotComChange createSiteDotComChange() {
        return new SiteDotComChange();
    }

    /**
     * Create an instance of {@link SkillChange }
     * 
     */
    public SkillChange createSkillChange() {
        return new SkillChange();
    }

    /**
     * Create an instance of {@link SourceMetadataMember }
     * 
     */
    public SourceMetadataMember createSourceMetadataMember() {
        return new SourceMetadataMember();
    }

    /**
     * Create an instance of {@link StandardAction }
     * 
     */
    public StandardAction createStandardAction() {
        return new StandardAction();
    }

    /**
     * Create an instance of {@link StandardValueChange }
     * 
     */
    public StandardValueChange createStandardValueChange() {
        return new StandardValueChange();
    }

    /**
     * Create an instance of {@link State }
     * 
     */
    public State createState() {
        return new State();
    }

    /**
     * Create an instance of {@link StaticResource }
     * 
     */
    public StaticResource createStaticResource() {
        return new StaticResource();
    }

    /**
     * Create an instance of {@link StaticResourceChange }
     * 
     */
    public StaticResourceChange createStaticResourceChange() {
        return new StaticResourceChange();
    }

    /**
     * Create an instance of {@link SubscriberPackage }
     * 
     */
    public SubscriberPackage createSubscriberPackage() {
        return new SubscriberPackage();
    }

    /**
     * Create an instance of {@link SubscriberPackageVersion }
     * 
     */
    public SubscriberPackageVersion createSubscriberPackageVersion() {
        return new SubscriberPackageVersion();
    }

    /**
     * Create an instance of {@link SynonymDictionaryChange }
     * 
     */
    public SynonymDictionaryChange createSynonymDictionaryChange() {
        return new SynonymDictionaryChange();
    }

    /**
     * Create an instance of {@link TabDefinition }
     * 
     */
    public TabDefinition createTabDefinition() {
        return new TabDefinition();
    }

    /**
     * Create an instance of {@link CustomApplication }
     * 
     */
    public CustomApplication createCustomApplication() {
        return new CustomApplication();
    }

    /**
     * Create an instance of {@link Territory2Change }
     * 
     */
    public Territory2Change createTerritory2Change() {
        return new Territory2Change();
    }

    /**
     * Create an instance of {@link Territory2RuleChange }
     * 
     */
    public Territory2RuleChange createTerritory2RuleChange() {
        return new Territory2RuleChange();
    }

    /**
     * Create an instance of {@link Territory2Settings }
     * 
     */
    public Territory2Settings createTerritory2Settings() {
        return new Territory2Settings();
    }

    /**
     * Create an instance of {@link Territory2SettingsOpportunityFilter }
     * 
     */
    public Territory2SettingsOpportunityFilter createTerritory2SettingsOpportunityFilter() {
        return new Territory2SettingsOpportunityFilter();
    }

    /**
     * Create an instance of {@link Territory2TypeChange }
     * 
     */
    public Territory2TypeChange createTerritory2TypeChange() {
        return new Territory2TypeChange();
    }

    /**
     * Create an instance of {@link TerritoryChange }
     * 
     */
    public TerritoryChange createTerritoryChange() {
        return new TerritoryChange();
    }

    /**
     * Create an instance of {@link TestSuiteMembership }
     * 
     */
    public TestSuiteMembership createTestSuiteMembership() {
        return new TestSuiteMembership();
    }

    /**
     * Create an instance of {@link TouchMobileSettings }
     * 
     */
    public TouchMobileSettings createTouchMobileSettings() {
        return new TouchMobileSettings();
    }

    /**
     * Create an instance of {@link TraceFlag }
     * 
     */
    public TraceFlag createTraceFlag() {
        return new TraceFlag();
    }

    /**
     * Create an instance of {@link TransactionSecurityPolicy }
     * 
     */
    public TransactionSecurityPolicy createTransactionSecurityPolicy() {
        return new TransactionSecurityPolicy();
    }

    /**
     * Create an instance of {@link TransactionSecurityPolicyChange }
     * 
     */
    public TransactionSecurityPolicyChange createTransactionSecurityPolicyChange() {
        return new TransactionSecurityPolicyChange();
    }

    /**
     * Create an instance of {@link TranslationsChange }
     * 
     */
    public TranslationsChange createTranslationsChange() {
        return new TranslationsChange();
    }

    /**
     * Create an instance of {@link UiPlugin }
     * 
     */
    public UiPlugin createUiPlugin() {
        return new UiPlugin();
    }

    /**
     * Create an instance of {@link UiPluginChange }
     * 
     */
    public UiPluginChange createUiPluginChange() {
        return new UiPluginChange();
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        return new User();
    }

    /**
     * Create an instance of {@link UserChange }
     * 
     */
    public UserChange createUserChange() {
        return new UserChange();
    }

    /**
     * Create an instance of {@link UserEntityAccess }
     * 
     */
    public UserEntityAccess createUserEntityAccess() {
        return new UserEntityAccess();
    }

    /**
     * Create an instance of {@link UserFieldAccess }
     * 
     */
    public UserFieldAccess createUserFieldAccess() {
        return new UserFieldAccess();
    }

    /**
     * Create an instance of {@link UserLicenseChange }
     * 
     */
    public UserLicenseChange createUserLicenseChange() {
        return new UserLicenseChange();
    }

    /**
     * Create an instance of {@link UserMappedChange }
     * 
     */
    public UserMappedChange createUserMappedChange() {
        return new UserMappedChange();
    }

    /**
     * Create an instance of {@link UserPreference }
     * 
     */
    public UserPreference createUserPreference() {
        return new UserPreference();
    }

    /**
     * Create an instance of {@link UserProvisioningConfig }
     * 
     */
    public UserProvisioningConfig createUserProvisioningConfig() {
        return new UserProvisioningConfig();
    }

    /**
     * Create an instance of {@link UserRole }
     * 
     */
    public UserRole createUserRole() {
        return new UserRole();
    }

    /**
     * Create an instance of {@link ValidationRule }
     * 
     */
    public ValidationRule createValidationRule() {
        return new ValidationRule();
    }

    /**
     * Create an instance of {@link ValidationRuleChange }
     * 
     */
    public ValidationRuleChange createValidationRuleChange() {
        return new ValidationRuleChange();
    }

    /**
     * Create an instance of {@link ValidationRuleMember }
     * 
     */
    public ValidationRuleMember createValidationRuleMember() {
        return new ValidationRuleMember();
    }

    /**
     * Create an instance of {@link VisibilityOperation }
     * 
     */
    public VisibilityOperation createVisibilityOperation() {
        return new VisibilityOperation();
    }

    /**
     * Create an instance of {@link VisualizationPluginChange }
     * 
     */
    public VisualizationPluginChange createVisualizationPluginChange() {
        return new VisualizationPluginChange();
    }

    /**
     * Create an instance of {@link WebLink }
     * 
     */
    public WebLink createWebLink() {
        return new WebLink();
    }

    /**
     * Create an instance of {@link WebLinkChange }
     * 
     */
    public WebLinkChange createWebLinkChange() {
        return new WebLinkChange();
    }

    /**
     * Create an instance of {@link WebServiceDefinition }
     * 
     */
    public WebServiceDefinition createWebServiceDefinition() {
        return new WebServiceDefinition();
    }

    /**
     * Create an instance of {@link WebToCaseSettings }
     * 
     */
    public WebToCaseSettings createWebToCaseSettings() {
        return new WebToCaseSettings();
    }

    /**
     * Create an instance of {@link WorkflowAlertChange }
     * 
     */
    public WorkflowAlertChange createWorkflowAlertChange() {
        return new WorkflowAlertChange();
    }

    /**
     * Create an instance of {@link WorkflowAlertMember }
     * 
     */
    public WorkflowAlertMember createWorkflowAlertMember() {
        return new WorkflowAlertMember();
    }

    /**
     * Create an instance of {@link WorkflowApexChange }
     * 
     */
    public WorkflowApexChange createWorkflowApexChange() {
        return new WorkflowApexChange();
    }

    /**
     * Create an instance of {@link WorkflowApexMember }
     * 
     */
    public WorkflowApexMember createWorkflowApexMember() {
        return new WorkflowApexMember();
    }

    /**
     * Create an instance of {@link WorkflowFieldUpdateChange }
     * 
     */
    public WorkflowFieldUpdateChange createWorkflowFieldUpdateChange() {
        return new WorkflowFieldUpdateChange();
    }

    /**
     * Create an instance of {@link WorkflowFieldUpdateMember }
     * 
     */
    public WorkflowFieldUpdateMember createWorkflowFieldUpdateMember() {
        return new WorkflowFieldUpdateMember();
    }

    /**
     * Create an instance of {@link WorkflowFlowActionChange }
     * 
     */
    public WorkflowFlowActionChange createWorkflowFlowActionChange() {
        return new WorkflowFlowActionChange();
    }

    /**
     * Create an instance of {@link WorkflowKnowledgePublishChange }
     * 
     */
    public WorkflowKnowledgePublishChange createWorkflowKnowledgePublishChange() {
        return new WorkflowKnowledgePublishChange();
    }

    /**
     * Create an instance of {@link WorkflowOutboundMessageChange }
     * 
     */
    public WorkflowOutboundMessageChange createWorkflowOutboundMessageChange() {
        return new WorkflowOutboundMessageChange();
    }

    /**
     * Create an instance of {@link WorkflowOutboundMessageMember }
     * 
     */
    public WorkflowOutboundMessageMember createWorkflowOutboundMessageMember() {
        return new WorkflowOutboundMessageMember();
    }

    /**
     * Create an instance of {@link WorkflowRule }
     * 
     */
    public WorkflowRule createWorkflowRule() {
        return new WorkflowRule();
    }

    /**
     * Create an instance of {@link WorkflowRuleChange }
     * 
     */
    public WorkflowRuleChange createWorkflowRuleChange() {
        return new WorkflowRuleChange();
    }

    /**
     * Create an instance of {@link WorkflowRuleMember }
     * 
     */
    public WorkflowRuleMember createWorkflowRuleMember() {
        return new WorkflowRuleMember();
    }

    /**
     * Create an instance of {@link WorkflowSendChange }
     * 
     */
    public WorkflowSendChange createWorkflowSendChange() {
        return new WorkflowSendChange();
    }

    /**
     * Create an instance of {@link WorkflowTaskChange }
     * 
     */
    public WorkflowTaskChange createWorkflowTaskChange() {
        return new WorkflowTaskChange();
    }

    /**
     * Create an instance of {@link WorkflowTaskMember }
     * 
     */
    public WorkflowTaskMember createWorkflowTaskMember() {
        return new WorkflowTaskMember();
    }

    /**
     * Create an instance of {@link WsdlDataType }
     * 
     */
    public WsdlDataType createWsdlDataType() {
        return new WsdlDataType();
    }

    /**
     * Create an instance of {@link XOrgHubChange }
     * 
     */
    public XOrgHubChange createXOrgHubChange() {
        return new XOrgHubChange();
    }

    /**
     * Create an instance of {@link XmlSchema }
     * 
     */
    public XmlSchema createXmlSchema() {
        return new XmlSchema();
    }

    /**
     * Create an instance of {@link AutogenActionLinkGroupTemplate }
     * 
     */
    public AutogenActionLinkGroupTemplate createAutogenActionLinkGroupTemplate() {
        return new AutogenActionLinkGroupTemplate();
    }

    /**
     * Create an instance of {@link AutogenAnalyticSnapshot }
     * 
     */
    public AutogenAnalyticSnapshot createAutogenAnalyticSnapshot() {
        return new AutogenAnalyticSnapshot();
    }

    /**
     * Create an instance of {@link AutogenApexClass }
     * 
     */
    public AutogenApexClass createAutogenApexClass() {
        return new AutogenApexClass();
    }

    /**
     * Create an instance of {@link AutogenApexComponent }
     * 
     */
    public AutogenApexComponent createAutogenApexComponent() {
        return new AutogenApexComponent();
    }

    /**
     * Create an instance of {@link AutogenApexPage }
     * 
     */
    public AutogenApexPage createAutogenApexPage() {
        return new AutogenApexPage();
    }

    /**
     * Create an instance of {@link AutogenApexTestSuite }
     * 
     */
    public AutogenApexTestSuite createAutogenApexTestSuite() {
        return new AutogenApexTestSuite();
    }

    /**
     * Create an instance of {@link AutogenApexTrigger }
     * 
     */
    public AutogenApexTrigger createAutogenApexTrigger() {
        return new AutogenApexTrigger();
    }

    /**
     * Create an instance of {@link AutogenApprovalProcess }
     * 
     */
    public AutogenApprovalProcess createAutogenApprovalProcess() {
        return new AutogenApprovalProcess();
    }

    /**
     * Create an instance of {@link AutogenAssignmentRule }
     * 
     */
    public AutogenAssignmentRule createAutogenAssignmentRule() {
        return new AutogenAssignmentRule();
    }

    /**
     * Create an instance of {@link AutogenAssistantRecommendationType }
     * 
     */
    public AutogenAssistantRecommendationType createAutogenAssistantRecommendationType() {
        return new AutogenAssistantRecommendationType();
    }

    /**
     * Create an instance of {@link AutogenAuraDefinitionBundle }
     * 
     */
    public AutogenAuraDefinitionBundle createAutogenAuraDefinitionBundle() {
        return new AutogenAuraDefinitionBundle();
    }

    /**
     * Create an instance of {@link AutogenAuthProvider }
     * 
     */
    public AutogenAuthProvider createAutogenAuthProvider() {
        return new AutogenAuthProvider();
    }

    /**
     * Create an instance of {@link AutogenAutoResponseRule }
     * 
     */
    public AutogenAutoResponseRule createAutogenAutoResponseRule() {
        return new AutogenAutoResponseRule();
    }

    /**
     * Create an instance of {@link AutogenBusinessHoursEntry }
     * 
     */
    public AutogenBusinessHoursEntry createAutogenBusinessHoursEntry() {
        return new AutogenBusinessHoursEntry();
    }

    /**
     * Create an instance of {@link AutogenBusinessProcess }
     * 
     */
    public AutogenBusinessProcess createAutogenBusinessProcess() {
        return new AutogenBusinessProcess();
    }

    /**
     * Create an instance of {@link AutogenCallCenter }
     * 
     */
    public AutogenCallCenter createAutogenCallCenter() {
        return new AutogenCallCenter();
    }

    /**
     * Create an instance of {@link AutogenCertificate }
     * 
     */
    public AutogenCertificate createAutogenCertificate() {
        return new AutogenCertificate();
    }

    /**
     * Create an instance of {@link AutogenChannelLayout }
     * 
     */
    public AutogenChannelLayout createAutogenChannelLayout() {
        return new AutogenChannelLayout();
    }

    /**
     * Create an instance of {@link AutogenCleanDataService }
     * 
     */
    public AutogenCleanDataService createAutogenCleanDataService() {
        return new AutogenCleanDataService();
    }

    /**
     * Create an instance of {@link AutogenCommunity }
     * 
     */
    public AutogenCommunity createAutogenCommunity() {
        return new AutogenCommunity();
    }

    /**
     * Create an instance of {@link AutogenCommunityTemplateDefinition }
     * 
     */
    public AutogenCommunityTemplateDefinition createAutogenCommunityTemplateDefinition() {
        return new AutogenCommunityTemplateDefinition();
    }

    /**
     * Create an instance of {@link AutogenCommunityThemeDefinition }
     * 
     */
    public AutogenCommunityThemeDefinition createAutogenCommunityThemeDefinition() {
        return new AutogenCommunityThemeDefinition();
    }

    /**
     * Create an instance of {@link AutogenCompactLayout }
     * 
     */
    public AutogenCompactLayout createAutogenCompactLayout() {
        return new AutogenCompactLayout();
    }

    /**
     * Create an instance of {@link AutogenConnectedApp }
     * 
     */
    public AutogenConnectedApp createAutogenConnectedApp() {
        return new AutogenConnectedApp();
    }

    /**
     * Create an instance of {@link AutogenContentAsset }
     * 
     */
    public AutogenContentAsset createAutogenContentAsset() {
        return new AutogenContentAsset();
    }

    /**
     * Create an instance of {@link AutogenCorsWhitelistOrigin }
     * 
     */
    public AutogenCorsWhitelistOrigin createAutogenCorsWhitelistOrigin() {
        return new AutogenCorsWhitelistOrigin();
    }

    /**
     * Create an instance of {@link AutogenCustomApplication }
     * 
     */
    public AutogenCustomApplication createAutogenCustomApplication() {
        return new AutogenCustomApplication();
    }

    /**
     * Create an instance of {@link AutogenCustomApplicationComponent }
     * 
     */
    public AutogenCustomApplicationComponent createAutogenCustomApplicationComponent() {
        return new AutogenCustomApplicationComponent();
    }

    /**
     * Create an instance of {@link AutogenCustomDataType }
     * 
     */
    public AutogenCustomDataType createAutogenCustomDataType() {
        return new AutogenCustomDataType();
    }

    /**
     * Create an instance of {@link AutogenCustomExperience }
     * 
     */
    public AutogenCustomExperience createAutogenCustomExperience() {
        return new AutogenCustomExperience();
    }

    /**
     * Create an instance of {@link AutogenCustomFeedFilter }
     * 
     */
    public AutogenCustomFeedFilter createAutogenCustomFeedFilter() {
        return new AutogenCustomFeedFilter();
    }

    /**
     * Create an instance of {@link AutogenCustomField }
     * 
     */
    public AutogenCustomField createAutogenCustomField() {
        return new AutogenCustomField();
    }

    /**
     * Create an instance of {@link AutogenCustomLabel }
     * 
     */
    public AutogenCustomLabel createAutogenCustomLabel() {
        return new AutogenCustomLabel();
    }

    /**
     * Create an instance of {@link AutogenCustomObject }
     * 
     */
    public AutogenCustomObject createAutogenCustomObject() {
        return new AutogenCustomObject();
    }

    /**
     * Create an instance of {@link AutogenCustomPageWebLink }
     * 
     */
    public AutogenCustomPageWebLink createAutogenCustomPageWebLink() {
        return new AutogenCustomPageWebLink();
    }

    /**
     * Create an instance of {@link AutogenCustomPermission }
     * 
     */
    public AutogenCustomPermission createAutogenCustomPermission() {
        return new AutogenCustomPermission();
    }

    /**
     * Create an instance of {@link AutogenCustomTab }
     * 
     */
    public AutogenCustomTab createAutogenCustomTab() {
        return new AutogenCustomTab();
    }

    /**
     * Create an instance of {@link AutogenCustomValue }
     * 
     */
    public AutogenCustomValue createAutogenCustomValue() {
        return new AutogenCustomValue();
    }

    /**
     * Create an instance of {@link AutogenDashboard }
     * 
     */
    public AutogenDashboard createAutogenDashboard() {
        return new AutogenDashboard();
    }

    /**
     * Create an instance of {@link AutogenDashboardFolder }
     * 
     */
    public AutogenDashboardFolder createAutogenDashboardFolder() {
        return new AutogenDashboardFolder();
    }

    /**
     * Create an instance of {@link AutogenDelegateGroup }
     * 
     */
    public AutogenDelegateGroup createAutogenDelegateGroup() {
        return new AutogenDelegateGroup();
    }

    /**
     * Create an instance of {@link AutogenDivision }
     * 
     */
    public AutogenDivision createAutogenDivision() {
        return new AutogenDivision();
    }

    /**
     * Create an instance of {@link AutogenDocument }
     * 
     */
    public AutogenDocument createAutogenDocument() {
        return new AutogenDocument();
    }

    /**
     * Create an instance of {@link AutogenDocumentFolder }
     * 
     */
    public AutogenDocumentFolder createAutogenDocumentFolder() {
        return new AutogenDocumentFolder();
    }

    /**
     * Create an instance of {@link AutogenDuplicateRule }
     * 
     */
    public AutogenDuplicateRule createAutogenDuplicateRule() {
        return new AutogenDuplicateRule();
    }

    /**
     * Create an instance of {@link AutogenEmailFolder }
     * 
     */
    public AutogenEmailFolder createAutogenEmailFolder() {
        return new AutogenEmailFolder();
    }

    /**
     * Create an instance of {@link AutogenEmailTemplate }
     * 
     */
    public AutogenEmailTemplate createAutogenEmailTemplate() {
        return new AutogenEmailTemplate();
    }

    /**
     * Create an instance of {@link AutogenEmbeddedServiceConfig }
     * 
     */
    public AutogenEmbeddedServiceConfig createAutogenEmbeddedServiceConfig() {
        return new AutogenEmbeddedServiceConfig();
    }

    /**
     * Create an instance of {@link AutogenEmbeddedServiceLiveAgent }
     * 
     */
    public AutogenEmbeddedServiceLiveAgent createAutogenEmbeddedServiceLiveAgent() {
        return new AutogenEmbeddedServiceLiveAgent();
    }

    /**
     * Create an instance of {@link AutogenEntitlementProcess }
     * 
     */
    public AutogenEntitlementProcess createAutogenEntitlementProcess() {
        return new AutogenEntitlementProcess();
    }

    /**
     * Create an instance of {@link AutogenEntitlementTemplate }
     * 
     */
    public AutogenEntitlementTemplate createAutogenEntitlementTemplate() {
        return new AutogenEntitlementTemplate();
    }

    /**
     * Create an instance of {@link AutogenEscalationRule }
     * 
     */
    public AutogenEscalationRule createAutogenEscalationRule() {
        return new AutogenEscalationRule();
    }

    /**
     * Create an instance of {@link AutogenEventDelivery }
     * 
     */
    public AutogenEventDelivery createAutogenEventDelivery() {
        return new AutogenEventDelivery();
    }

    /**
     * Create an instance of {@link AutogenEventSubscription }
     * 
     */
    public AutogenEventSubscription createAutogenEventSubscription() {
        return new AutogenEventSubscription();
    }

    /**
     * Create an instance of {@link AutogenEventType }
     * 
     */
    public AutogenEventType createAutogenEventType() {
        return new AutogenEventType();
    }

    /**
     * Create an instance of {@link AutogenExternalDataSource }
     * 
     */
    public AutogenExternalDataSource createAutogenExternalDataSource() {
        return new AutogenExternalDataSource();
    }

    /**
     * Create an instance of {@link AutogenExternalServiceRegistration }
     * 
     */
    public AutogenExternalServiceRegistration createAutogenExternalServiceRegistration() {
        return new AutogenExternalServiceRegistration();
    }

    /**
     * Create an instance of {@link AutogenFieldSet }
     * 
     */
    public AutogenFieldSet createAutogenFieldSet() {
        return new AutogenFieldSet();
    }

    /**
     * Create an instance of {@link AutogenFlexiPage }
     * 
     */
    public AutogenFlexiPage createAutogenFlexiPage() {
        return new AutogenFlexiPage();
    }

    /**
     * Create an instance of {@link AutogenFlow }
     * 
     */
    public AutogenFlow createAutogenFlow() {
        return new AutogenFlow();
    }

    /**
     * Create an instance of {@link AutogenFlowDefinition }
     * 
     */
    public AutogenFlowDefinition createAutogenFlowDefinition() {
        return new AutogenFlowDefinition();
    }

    /**
     * Create an instance of {@link AutogenGlobalPicklistValue }
     * 
     */
    public AutogenGlobalPicklistValue createAutogenGlobalPicklistValue() {
        return new AutogenGlobalPicklistValue();
    }

    /**
     * Create an instance of {@link AutogenGlobalValueSet }
     * 
     */
    public AutogenGlobalValueSet createAutogenGlobalValueSet() {
        return new AutogenGlobalValueSet();
    }

    /**
     * Create an instance of {@link AutogenGroup }
     * 
     */
    public AutogenGroup createAutogenGroup() {
        return new AutogenGroup();
    }

    /**
     * Create an instance of {@link AutogenHomePageComponent }
     * 
     */
    public AutogenHomePageComponent createAutogenHomePageComponent() {
        return new AutogenHomePageComponent();
    }

    /**
     * Create an instance of {@link AutogenHomePageLayout }
     * 
     */
    public AutogenHomePageLayout createAutogenHomePageLayout() {
        return new AutogenHomePageLayout();
    }

    /**
     * Create an instance of {@link AutogenInstalledPackage }
     * 
     */
    public AutogenInstalledPackage createAutogenInstalledPackage() {
        return new AutogenInstalledPackage();
    }

    /**
     * Create an instance of {@link AutogenKeywordList }
     * 
     */
    public AutogenKeywordList createAutogenKeywordList() {
        return new AutogenKeywordList();
    }

    /**
     * Create an instance of {@link AutogenLayout }
     * 
     */
    public AutogenLayout createAutogenLayout() {
        return new AutogenLayout();
    }

    /**
     * Create an instance of {@link AutogenLetterhead }
     * 
     */
    public AutogenLetterhead createAutogenLetterhead() {
        return new AutogenLetterhead();
    }

    /**
     * Create an instance of {@link AutogenLicenseDefinition }
     * 
     */
    public AutogenLicenseDefinition createAutogenLicenseDefinition() {
        return new AutogenLicenseDefinition();
    }

    /**
     * Create an instance of {@link AutogenListView }
     * 
     */
    public AutogenListView createAutogenListView() {
        return new AutogenListView();
    }

    /**
     * Create an instance of {@link AutogenLiveChatAgentConfig }
     * 
     */
    public AutogenLiveChatAgentConfig createAutogenLiveChatAgentConfig() {
        return new AutogenLiveChatAgentConfig();
    }

    /**
     * Create an instance of {@link AutogenLiveChatButton }
     * 
     */
    public AutogenLiveChatButton createAutogenLiveChatButton() {
        return new AutogenLiveChatButton();
    }

    /**
     * Create an instance of {@link AutogenLiveChatDeployment }
     * 
     */
    public AutogenLiveChatDeployment createAutogenLiveChatDeployment() {
        return new AutogenLiveChatDeployment();
    }

    /**
     * Create an instance of {@link AutogenMarketingResourceType }
     * 
     */
    public AutogenMarketingResourceType createAutogenMarketingResourceType() {
        return new AutogenMarketingResourceType();
    }

    /**
     * Create an instance of {@link AutogenMatchingRule }
     * 
     */
    public AutogenMatchingRule createAutogenMatchingRule() {
        return new AutogenMatchingRule();
    }

    /**
     * Create an instance of {@link AutogenMilestoneType }
     * 
     */
    public AutogenMilestoneType createAutogenMilestoneType() {
        return new AutogenMilestoneType();
    }

    /**
     * Create an instance of {@link AutogenModerationRule }
     * 
     */
    public AutogenModerationRule createAutogenModerationRule() {
        return new AutogenModerationRule();
    }

    /**
     * Create an instance of {@link AutogenNamedCredential }
     * 
     */
    public AutogenNamedCredential createAutogenNamedCredential() {
        return new AutogenNamedCredential();
    }

    /**
     * Create an instance of {@link AutogenNetwork }
     * 
     */
    public AutogenNetwork createAutogenNetwork() {
        return new AutogenNetwork();
    }

    /**
     * Create an instance of {@link AutogenPermissionSet }
     * 
     */
    public AutogenPermissionSet createAutogenPermissionSet() {
        return new AutogenPermissionSet();
    }

    /**
     * Create an instance of {@link AutogenPermissionSetLicense }
     * 
     */
    public AutogenPermissionSetLicense createAutogenPermissionSetLicense() {
        return new AutogenPermissionSetLicense();
    }

    /**
     * Create an instance of {@link AutogenPicklistValue }
     * 
     */
    public AutogenPicklistValue createAutogenPicklistValue() {
        return new AutogenPicklistValue();
    }

    /**
     * Create an instance of {@link AutogenPlatformCachePartition }
     * 
     */
    public AutogenPlatformCachePartition createAutogenPlatformCachePartition() {
        return new AutogenPlatformCachePartition();
    }

    /**
     * Create an instance of {@link AutogenPortal }
     * 
     */
    public AutogenPortal createAutogenPortal() {
        return new AutogenPortal();
    }

    /**
     * Create an instance of {@link AutogenPostTemplate }
     * 
     */
    public AutogenPostTemplate createAutogenPostTemplate() {
        return new AutogenPostTemplate();
    }

    /**
     * Create an instance of {@link AutogenProfile }
     * 
     */
    public AutogenProfile createAutogenProfile() {
        return new AutogenProfile();
    }

    /**
     * Create an instance of {@link AutogenQueue }
     * 
     */
    public AutogenQueue createAutogenQueue() {
        return new AutogenQueue();
    }

    /**
     * Create an instance of {@link AutogenQuickAction }
     * 
     */
    public AutogenQuickAction createAutogenQuickAction() {
        return new AutogenQuickAction();
    }

    /**
     * Create an instance of {@link AutogenRecordType }
     * 
     */
    public AutogenRecordType createAutogenRecordType() {
        return new AutogenRecordType();
    }

    /**
     * Create an instance of {@link AutogenRemoteSiteSetting }
     * 
     */
    public AutogenRemoteSiteSetting createAutogenRemoteSiteSetting() {
        return new AutogenRemoteSiteSetting();
    }

    /**
     * Create an instance of {@link AutogenReport }
     * 
     */
    public AutogenReport createAutogenReport() {
        return new AutogenReport();
    }

    /**
     * Create an instance of {@link AutogenReportFolder }
     * 
     */
    public AutogenReportFolder createAutogenReportFolder() {
        return new AutogenReportFolder();
    }

    /**
     * Create an instance of {@link AutogenReportType }
     * 
     */
    public AutogenReportType createAutogenReportType() {
        return new AutogenReportType();
    }

    /**
     * Create an instance of {@link AutogenRole }
     * 
     */
    public AutogenRole createAutogenRole() {
        return new AutogenRole();
    }

    /**
     * Create an instance of {@link AutogenSamlSsoConfig }
     * 
     */
    public AutogenSamlSsoConfig createAutogenSamlSsoConfig() {
        return new AutogenSamlSsoConfig();
    }

    /**
     * Create an instance of {@link AutogenScontrol }
     * 
     */
    public AutogenScontrol createAutogenScontrol() {
        return new AutogenScontrol();
    }

    /**
     * Create an instance of {@link AutogenSharingReason }
     * 
     */
    public AutogenSharingReason createAutogenSharingReason() {
        return new AutogenSharingReason();
    }

    /**
     * Create an instance of {@link AutogenSharingSet }
     * 
     */
    public AutogenSharingSet createAutogenSharingSet() {
        return new AutogenSharingSet();
    }

    /**
     * Create an instance of {@link AutogenSharingTerritoryRule }
     * 
     */
    public AutogenSharingTerritoryRule createAutogenSharingTerritoryRule() {
        return new AutogenSharingTerritoryRule();
    }

    /**
     * Create an instance of {@link AutogenSiteDotCom }
     * 
     */
    public AutogenSiteDotCom createAutogenSiteDotCom() {
        return new AutogenSiteDotCom();
    }

    /**
     * Create an instance of {@link AutogenSkill }
     * 
     */
    public AutogenSkill createAutogenSkill() {
        return new AutogenSkill();
    }

    /**
     * Create an instance of {@link AutogenStandardValue }
     * 
     */
    public AutogenStandardValue createAutogenStandardValue() {
        return new AutogenStandardValue();
    }

    /**
     * Create an instance of {@link AutogenStaticResource }
     * 
     */
    public AutogenStaticResource createAutogenStaticResource() {
        return new AutogenStaticResource();
    }

    /**
     * Create an instance of {@link AutogenSynonymDictionary }
     * 
     */
    public AutogenSynonymDictionary createAutogenSynonymDictionary() {
        return new AutogenSynonymDictionary();
    }

    /**
     * Create an instance of {@link AutogenTerritory }
     * 
     */
    public AutogenTerritory createAutogenTerritory() {
        return new AutogenTerritory();
    }

    /**
     * Create an instance of {@link AutogenTerritory2 }
     * 
     */
    public AutogenTerritory2 createAutogenTerritory2() {
        return new AutogenTerritory2();
    }

    /**
     * Create an instance of {@link AutogenTerritory2Rule }
     * 
     */
    public AutogenTerritory2Rule createAutogenTerritory2Rule() {
        return new AutogenTerritory2Rule();
    }

    /**
     * Create an instance of {@link AutogenTerritory2Type }
     * 
     */
    public AutogenTerritory2Type createAutogenTerritory2Type() {
        return new AutogenTerritory2Type();
    }

    /**
     * Create an instance of {@link AutogenTransactionSecurityPolicy }
     * 
     */
    public AutogenTransactionSecurityPolicy createAutogenTransactionSecurityPolicy() {
        return new AutogenTransactionSecurityPolicy();
    }

    /**
     * Create an instance of {@link AutogenTranslations }
     * 
     */
    public AutogenTranslations createAutogenTranslations() {
        return new AutogenTranslations();
    }

    /**
     * Create an instance of {@link AutogenUiPlugin }
     * 
     */
    public AutogenUiPlugin createAutogenUiPlugin() {
        return new AutogenUiPlugin();
    }

    /**
     * Create an instance of {@link AutogenUser }
     * 
     */
    public AutogenUser createAutogenUser() {
        return new AutogenUser();
    }

    /**
     * Create an instance of {@link AutogenUserLicense }
     * 
     */
    public AutogenUserLicense createAutogenUserLicense() {
        return new AutogenUserLicense();
    }

    /**
     * Create an instance of {@link AutogenUserMapped }
     * 
     */
    public AutogenUserMapped createAutogenUserMapped() {
        return new AutogenUserMapped();
    }

    /**
     * Create an instance of {@link AutogenValidationRule }
     * 
     */
    public AutogenValidationRule createAutogenValidationRule() {
        return new AutogenValidationRule();
    }

    /**
     * Create an instance of {@link AutogenVisualizationPlugin }
     * 
     */
    public AutogenVisualizationPlugin createAutogenVisualizationPlugin() {
        return new AutogenVisualizationPlugin();
    }

    /**
     * Create an instance of {@link AutogenWebLink }
     * 
     */
    public AutogenWebLink createAutogenWebLink() {
        return new AutogenWebLink();
    }

    /**
     * Create an instance of {@link AutogenWorkflowAlert }
     * 
     */
    public AutogenWorkflowAlert createAutogenWorkflowAlert() {
        return new AutogenWorkflowAlert();
    }

    /**
     * Create an instance of {@link AutogenWorkflowApex }
     * 
     */
    public AutogenWorkflowApex createAutogenWorkflowApex() {
        return new AutogenWorkflowApex();
    }

    /**
     * Create an instance of {@link AutogenWorkflowFieldUpdate }
     * 
     */
    public AutogenWorkflowFieldUpdate createAutogenWorkflowFieldUpdate() {
        return new AutogenWorkflowFieldUpdate();
    }

    /**
     * Create an instance of {@link AutogenWorkflowFlowAction }
     * 
     */
    public AutogenWorkflowFlowAction createAutogenWorkflowFlowAction() {
        return new AutogenWorkflowFlowAction();
    }

    /**
     * Create an instance of {@link AutogenWorkflowKnowledgePublish }
     * 
     */
    public AutogenWorkflowKnowledgePublish createAutogenWorkflowKnowledgePublish() {
        return new AutogenWorkflowKnowledgePublish();
    }

    /**
     * Create an instance of {@link AutogenWorkflowOutboundMessage }
     * 
     */
    public AutogenWorkflowOutboundMessage createAutogenWorkflowOutboundMessage() {
        return new AutogenWorkflowOutboundMessage();
    }

    /**
     * Create an instance of {@link AutogenWorkflowRule }
     * 
     */
    public AutogenWorkflowRule createAutogenWorkflowRule() {
        return new AutogenWorkflowRule();
    }

    /**
     * Create an instance of {@link AutogenWorkflowSend }
     * 
     */
    public AutogenWorkflowSend createAutogenWorkflowSend() {
        return new AutogenWorkflowSend();
    }

    /**
     * Create an instance of {@link AutogenWorkflowTask }
     * 
     */
    public AutogenWorkflowTask createAutogenWorkflowTask() {
        return new AutogenWorkflowTask();
    }

    /**
     * Create an instance of {@link AutogenXOrgHub }
     * 
     */
    public AutogenXOrgHub createAutogenXOrgHub() {
        return new AutogenXOrgHub();
    }

}
