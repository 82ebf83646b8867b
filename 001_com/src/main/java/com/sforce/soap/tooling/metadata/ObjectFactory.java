package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry that JAXB consults when it builds a context for this package. The class holds no
 * fields, so one instance can be shared and its methods called in any order or from several
 * threads. Every create method does nothing but call the public no-argument constructor of its
 * type. The returned object therefore starts with only the defaults that type's own constructor
 * and field initialisers give it, and the caller owns it outright. Keep the public no-argument
 * constructor, because JAXB has to be able to instantiate this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:  com.sforce.soap.tooling.metadata
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AccessMapping }
     * 
     */
    public AccessMapping createAccessMapping() {
        // Each call returns a new object, never a cached one, so changing the result cannot affect
        // values handed out by earlier or later calls.
        return new AccessMapping();
    }

    /**
     * Create an instance of {@link AccountSettings }
     * 
     */
    public AccountSettings createAccountSettings() {
        return new AccountSettings();
    }

    /**
     * Create an instance of {@link MetadataForSettings }
     * 
     */
    public MetadataForSettings createMetadataForSettings() {
        return new MetadataForSettings();
    }

    /**
     * Create an instance of {@link Metadata }
     * 
     */
    public Metadata createMetadata() {
        // The plain Metadata type is also concrete, so a bare instance can be built and marshalled
        // without choosing a more specific type first.
        return new Metadata();
    }

    /**
     * Create an instance of {@link AbstractPlaceholderMetadata }
     * 
     */
    public AbstractPlaceholderMetadata createAbstractPlaceholderMetadata() {
        // Despite its name, this type is concrete: calling new on it compiles here. It can be
        // created and filled in directly, like any other type in this registry.
        return new AbstractPlaceholderMetadata();
    }

    /**
     * Create an instance of {@link CaseTeam }
     * 
     */
    public CaseTeam createCaseTeam() {
        return new CaseTeam();
    }

    /**
     * Create an instance of {@link CaseTeamRole }
     * 
     */
    public CaseTeamRole createCaseTeamRole() {
        return new CaseTeamRole();
    }

    /**
     * Create an instance of {@link Division }
     * 
     */
    public Division createDivision() {
        return new Division();
    }

    /**
     * Create an instance of {@link PermissionSetLicense }
     * 
     */
    public PermissionSetLicense createPermissionSetLicense() {
        return new PermissionSetLicense();
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        return new User();
    }

    /**
     * Create an instance of {@link UserMapped }
     * 
     */
    public UserMapped createUserMapped() {
        return new UserMapped();
    }

    /**
     * Create an instance of {@link UserLicense }
     * 
     */
    public UserLicense createUserLicense() {
        return new UserLicense();
    }

    /**
     * Create an instance of {@link ActionLinkGroupTemplate }
     * 
     */
    public ActionLinkGroupTemplate createActionLinkGroupTemplate() {
        return new ActionLinkGroupTemplate();
    }

    /**
     * Create an instance of {@link ActionLinkTemplate }
     * 
     */
    public ActionLinkTemplate createActionLinkTemplate() {
        return new ActionLinkTemplate();
    }

    /**
     * Create an instance of {@link AddOnDefinition }
     * 
     */
    public AddOnDefinition createAddOnDefinition() {
        return new AddOnDefinition();
    }

    /**
     * Create an instance of {@link IncludedPlatformLicenseDefinition }
     * 
     */
    public IncludedPlatformLicenseDefinition createIncludedPlatformLicenseDefinition() {
        return new IncludedPlatformLicenseDefinition();
    }

    /**
     * Create an instance of {@link IncludedUserLicenseDefinition }
     * 
     */
    public IncludedUserLicenseDefinition createIncludedUserLicenseDefinition() {
        return new IncludedUserLicenseDefinition();
    }

    /**
     * Create an instance of {@link AnalyticSnapshot }
     * 
     */
    public AnalyticSnapshot createAnalyticSnapshot() {
        return new AnalyticSnapshot();
    }

    /**
     * Create an instance of {@link AnalyticSnapshotMapping }
     * 
     */
    public AnalyticSnapshotMapping createAnalyticSnapshotMapping() {
        return new AnalyticSnapshotMapping();
    }

    /**
     * Create an instance of {@link AndroidPushApplicationSetup }
     * 
     */
    public AndroidPushApplicationSetup createAndroidPushApplicationSetup() {
        return new AndroidPushApplicationSetup();
    }

    /**
     * Create an instance of {@link ApexClass }
     * 
     */
    public ApexClass createApexClass() {
        return new ApexClass();
    }

    /**
     * Create an instance of {@link PackageVersion }
     * 
     */
    public PackageVersion createPackageVersion() {
        return new PackageVersion();
    }

    /**
     * Create an instance of {@link ApexComponent }
     * 
     */
    public ApexComponent createApexComponent() {
        return new ApexComponent();
    }

    /**
     * Create an instance of {@link ApexPage }
     * 
     */
    public ApexPage createApexPage() {
        return new ApexPage();
    }

    /**
     * Create an instance of {@link ApexTestSuite }
     * 
     */
    public ApexTestSuite createApexTestSuite() {
        return new ApexTestSuite();
    }

    /**
     * Create an instance of {@link ApexTrigger }
     * 
     */
    public ApexTrigger createApexTrigger() {
        return new ApexTrigger();
    }

    /**
     * Create an instance of {@link ApexTriggerCoupling }
     * 
     */
    public ApexTriggerCoupling createApexTriggerCoupling() {
        return new ApexTriggerCoupling();
    }

    /**
     * Create an instance of {@link AppNotificationType }
     * 
     */
    public AppNotificationType createAppNotificationType() {
        return new AppNotificationType();
    }

    /**
     * Create an instance of {@link ApplePushApplicationSetup }
     * 
     */
    public ApplePushApplicationSetup createApplePushApplicationSetup() {
        return new ApplePushApplicationSetup();
    }

    /**
     * Create an instance of {@link Application }
     * 
     */
    public Application createApplication() {
        return new Application();
    }

    /**
     * Create an instance of {@link ModuleRefs }
     * 
     */
    public ModuleRefs createModuleRefs() {
        return new ModuleRefs();
    }

    /**
     * Create an instance of {@link ModuleRef }
     * 
     */
    public ModuleRef createModuleRef() {
        return new ModuleRef();
    }

    /**
     * Create an instance of {@link ApprovalProcess }
     * 
     */
    public ApprovalProcess createApprovalProcess() {
        return new ApprovalProcess();
    }

    /**
     * Create an instance of {@link ApprovalSubmitter }
     * 
     */
    public ApprovalSubmitter createApprovalSubmitter() {
        return new ApprovalSubmitter();
    }

    /**
     * Create an instance of {@link ApprovalPageField }
     * 
     */
    public ApprovalPageField createApprovalPageField() {
        return new ApprovalPageField();
    }

    /**
     * Create an instance of {@link ApprovalStep }
     * 
     */
    public ApprovalStep createApprovalStep() {
        return new ApprovalStep();
    }

    /**
     * Create an instance of {@link ApprovalAction }
     * 
     */
    public ApprovalAction createApprovalAction() {
        return new ApprovalAction();
    }

    /**
     * Create an instance of {@link WorkflowActionReference }
     * 
     */
    public WorkflowActionReference createWorkflowActionReference() {
        return new WorkflowActionReference();
    }

    /**
     * Create an instance of {@link ApprovalStepApprover }
     * 
     */
    public ApprovalStepApprover createApprovalStepApprover() {
        return new ApprovalStepApprover();
    }

    /**
     * Create an instance of {@link Approver }
     * 
     */
    public Approver createApprover() {
        return new Approver();
    }

    /**
     * Create an instance of {@link ApprovalEntryCriteria }
     * 
     */
    public ApprovalEntryCriteria createApprovalEntryCriteria() {
        return new ApprovalEntryCriteria();
    }

    /**
     * Create an instance of {@link FilterItem }
     * 
     */
    public FilterItem createFilterItem() {
        return new FilterItem();
    }

    /**
     * Create an instance of {@link DuplicateRuleFilterItem }
     * 
     */
    public DuplicateRuleFilterItem createDuplicateRuleFilterItem() {
        return new DuplicateRuleFilterItem();
    }

    /**
     * Create an instance of {@link ApprovalStepRejectBehavior }
     * 
     */
    public ApprovalStepRejectBehavior createApprovalStepRejectBehavior() {
        return new ApprovalStepRejectBehavior();
    }

    /**
     * Create an instance of {@link NextAutomatedApprover }
     * 
     */
    public NextAutomatedApprover createNextAutomatedApprover() {
        return new NextAutomatedApprover();
    }

    /**
     * Create an instance of {@link AssignmentRule }
     * 
     */
    public AssignmentRule createAssignmentRule() {
        return new AssignmentRule();
    }

    /**
     * Create an instance of {@link RuleEntry }
     * 
     */
    public RuleEntry createRuleEntry() {
        return new RuleEntry();
    }

    /**
     * Create an instance of {@link EscalationAction }
     * 
     */
    public EscalationAction createEscalationAction() {
        return new EscalationAction();
    }

    /**
     * Create an instance of {@link AssignmentRules }
     * 
     */
    public AssignmentRules createAssignmentRules() {
        return new AssignmentRules();
    }

    /**
     * Create an instance of {@link AssistantRecommendationType }
     * 
     */
    public AssistantRecommendationType createAssistantRecommendationType() {
        return new AssistantRecommendationType();
    }

    /**
     * Create an instance of {@link AuraDefinitionBundle }
     * 
     */
    public AuraDefinitionBundle createAuraDefinitionBundle() {
        return new AuraDefinitionBundle();
    }

    /**
     * Create an instance of {@link AuthProvider }
     * 
     */
    public AuthProvider createAuthProvider() {
        return new AuthProvider();
    }

    /**
     * Create an instance of {@link AutoResponseRule }
     * 
     */
    public AutoResponseRule createAutoResponseRule() {
        return new AutoResponseRule();
    }

    /**
     * Create an instance of {@link AutoResponseRules }
     * 
     */
    public AutoResponseRules createAutoResponseRules() {
        return new AutoResponseRules();
    }

    /**
     * Create an instance of {@link BusinessHoursEntry }
     * 
     */
    public BusinessHoursEntry createBusinessHoursEntry() {
        return new BusinessHoursEntry();
    }

    /**
     * Create an instance of {@link BusinessProcess }
     * 
     */
    public BusinessProcess createBusinessProcess() {
        return new BusinessProcess();
    }

    /**
     * Create an instance of {@link PicklistValue }
     * 
     */
    public PicklistValue createPicklistValue() {
        return new PicklistValue();
    }

    /**
     * Create an instance of {@link GlobalPicklistValue }
     * 
     */
    public GlobalPicklistValue createGlobalPicklistValue() {
        return new GlobalPicklistValue();
    }

    /**
     * Create an instance of {@link CallCenter }
     * 
     */
    public CallCenter createCallCenter() {
        return new CallCenter();
    }

    /**
     * Create an instance of {@link CallCenterSection }
     * 
     */
    public CallCenterSection createCallCenterSection() {
        return new CallCenterSection();
    }

    /**
     * Create an instance of {@link CallCenterItem }
     * 
     */
    public CallCenterItem createCallCenterItem() {
        return new CallCenterItem();
    }

    /**
     * Create an instance of {@link CampaignInfluenceModel }
     * 
     */
    public CampaignInfluenceModel createCampaignInfluenceModel() {
        return new CampaignInfluenceModel();
    }

    /**
     * Create an instance of {@link CanvasMetadata }
     * 
     */
    public CanvasMetadata createCanvasMetadata() {
        return new CanvasMetadata();
    }

    /**
     * Create an instance of {@link Certificate }
     * 
     */
    public Certificate createCertificate() {
        return new Certificate();
    }

    /**
     * Create an instance of {@link ChannelLayout }
     * 
     */
    public ChannelLayout createChannelLayout() {
        return new ChannelLayout();
    }

    /**
     * Create an instance of {@link ChannelLayoutItem }
     * 
     */
    public ChannelLayoutItem createChannelLayoutItem() {
        return new ChannelLayoutItem();
    }

    /**
     * Create an instance of {@link CleanDataService }
     * 
     */
    public CleanDataService createCleanDataService() {
        return new CleanDataService();
    }

    /**
     * Create an instance of {@link CleanRule }
     * 
     */
    public CleanRule createCleanRule() {
        return new CleanRule();
    }

    /**
     * Create an instance of {@link FieldMapping }
     * 
     */
    public FieldMapping createFieldMapping() {
        return new FieldMapping();
    }

    /**
     * Create an instance of {@link FieldMappingRow }
     * 
     */
    public FieldMappingRow createFieldMappingRow() {
        return new FieldMappingRow();
    }

    /**
     * Create an instance of {@link FieldMappingField }
     * 
     */
    public FieldMappingField createFieldMappingField() {
        return new FieldMappingField();
    }

    /**
     * Create an instance of {@link CloudServiceProvider }
     * 
     */
    public CloudServiceProvider createCloudServiceProvider() {
        return new CloudServiceProvider();
    }

    /**
     * Create an instance of {@link CloudServiceProviderApi }
     * 
     */
    public CloudServiceProviderApi createCloudServiceProviderApi() {
        return new CloudServiceProviderApi();
    }

    /**
     * Create an instance of {@link Community }
     * 
     */
    public Community createCommunity() {
        return new Community();
    }

    /**
     * Create an instance of {@link ReputationLevels }
     * 
     */
    public ReputationLevels createReputationLevels() {
        return new ReputationLevels();
    }

    /**
     * Create an instance of {@link ChatterAnswersReputationLevel }
     * 
     */
    public ChatterAnswersReputationLevel createChatterAnswersReputationLevel() {
        return new ChatterAnswersReputationLevel();
    }

    /**
     * Create an instance of {@link IdeaReputationLevel }
     * 
     */
    public IdeaReputationLevel createIdeaReputationLevel() {
        return new IdeaReputationLevel();
    }

    /**
     * Create an instance of {@link CommunityTemplateDefinition }
     * 
     */
    public CommunityTemplateDefinition createCommunityTemplateDefinition() {
        return new CommunityTemplateDefinition();
    }

    /**
     * Create an instance of {@link CommunityTemplateBundleInfo }
     * 
     */
    public CommunityTemplateBundleInfo createCommunityTemplateBundleInfo() {
        return new CommunityTemplateBundleInfo();
    }

    /**
     * Create an instance of {@link CommunityTemplatePageSetting }
     * 
     */
    public CommunityTemplatePageSetting createCommunityTemplatePageSetting() {
        return new CommunityTemplatePageSetting();
    }

    /**
     * Create an instance of {@link CommunityThemeDefinition }
     * 
     */
    public CommunityThemeDefinition createCommunityThemeDefinition() {
        return new CommunityThemeDefinition();
    }

    /**
     * Create an instance of {@link CommunityThemeSetting }
     * 
     */
    public CommunityThemeSetting createCommunityThemeSetting() {
        return new CommunityThemeSetting();
    }

    /**
     * Create an instance of {@link CompactLayout }
     * 
     */
    public CompactLayout createCompactLayout() {
        return new CompactLayout();
    }

    /**
     * Create an instance of {@link ConnectedApp }
     * 
     */
    public ConnectedApp createConnectedApp() {
        return new ConnectedApp();
    }

    /**
     * Create an instance of {@link ConnectedAppAttribute }
     * 
     */
    public ConnectedAppAttribute createConnectedAppAttribute() {
        return new ConnectedAppAttribute();
    }

    /**
     * Create an instance of {@link ConnectedAppCanvasConfig }
     * 
     */
    public ConnectedAppCanvasConfig createConnectedAppCanvasConfig() {
        return new ConnectedAppCanvasConfig();
    }

    /**
     * Create an instance of {@link ConnectedAppIpRange }
     * 
     */
    public ConnectedAppIpRange createConnectedAppIpRange() {
        return new ConnectedAppIpRange();
    }

    /**
     * Create an instance of {@link ConnectedAppMobileDetailConfig }
     * 
     */
    public ConnectedAppMobileDetailConfig createConnectedAppMobileDetailConfig() {
        return new ConnectedAppMobileDetailConfig();
    }

    /**
     * Create an instance of {@link ConnectedAppOauthConfig }
     * 
     */
    public ConnectedAppOauthConfig createConnectedAppOauthConfig() {
        return new ConnectedAppOauthConfig();
    }

    /**
     * Create an instance of {@link ConnectedAppSamlConfig }
     * 
     */
    public ConnectedAppSamlConfig createConnectedAppSamlConfig() {
        return new ConnectedAppSamlConfig();
    }

    /**
     * Create an instance of {@link ContentAsset }
     * 
     */
    public ContentAsset createContentAsset() {
        return new ContentAsset();
    }

    /**
     * Create an instance of {@link ContentAssetRelationships }
     * 
     */
    public ContentAssetRelationships createContentAssetRelationships() {
        return new ContentAssetRelationships();
    }

    /**
     * Create an instance of {@link ContentAssetLink }
     * 
     */
    public ContentAssetLink createContentAssetLink() {
        return new ContentAssetLink();
    }

    /**
     * Create an instance of {@link ContentAssetVersions }
     * 
     */
    public ContentAssetVersions createContentAssetVersions() {
        return new ContentAssetVersions();
    }

    /**
     * Create an instance of {@link ContentAssetVersion }
     * 
     */
    public ContentAssetVersion createContentAssetVersion() {
        return new ContentAssetVersion();
    }

    /**
     * Create an instance of {@link CorsWhitelistOrigin }
     * 
     */
    public CorsWhitelistOrigin createCorsWhitelistOrigin() {
        return new CorsWhitelistOrigin();
    }

    /**
     * Create an instance of {@link CustomApplication }
     * 
     */
    public CustomApplication createCustomApplication() {
        return new CustomApplication();
    }

    /**
     * Create an instance of {@link AppActionOverride }
     * 
     */
    public AppActionOverride createAppActionOverride() {
        return new AppActionOverride();
    }

    /**
     * Create an instance of {@link ActionOverride }
     * 
     */
    public ActionOverride createActionOverride() {
        return new ActionOverride();
    }

    /**
     * Create an instance of {@link AppBrand }
     * 
     */
    public AppBrand createAppBrand() {
        return new AppBrand();
    }

    /**
     * Create an instance of {@link CustomApplicationComponents }
     * 
     */
    public CustomApplicationComponents createCustomApplicationComponents() {
        return new CustomApplicationComponents();
    }

    /**
     * Create an instance of {@link DomainWhitelist }
     * 
     */
    public DomainWhitelist createDomainWhitelist() {
        return new DomainWhitelist();
    }

    /**
     * Create an instance of {@link KeyboardShortcuts }
     * 
     */
    public KeyboardShortcuts createKeyboardShortcuts() {
        return new KeyboardShortcuts();
    }

    /**
     * Create an instance of {@link CustomShortcut }
     * 
     */
    public CustomShortcut createCustomShortcut() {
        return new CustomShortcut();
    }

    /**
     * Create an instance of {@link DefaultShortcut }
     * 
     */
    public DefaultShortcut createDefaultShortcut() {
        return new DefaultShortcut();
    }

    /**
     * Create an instance of {@link ListPlacement }
     * 
     */
    public ListPlacement createListPlacement() {
        return new ListPlacement();
    }

    /**
     * Create an instance of {@link LiveAgentConfig }
     * 
     */
    public LiveAgentConfig createLiveAgentConfig() {
        return new LiveAgentConfig();
    }

    /**
     * Create an instance of {@link PagesToOpen }
     * 
     */
    public PagesToOpen createPagesToOpen() {
        return new PagesToOpen();
    }

    /**
     * Create an instance of {@link PushNotifications }
     * 
     */
    public PushNotifications createPushNotifications() {
        return new PushNotifications();
    }

    /**
     * Create an instance of {@link PushNotification }
     * 
     */
    public PushNotification createPushNotification() {
        return new PushNotification();
    }

    /**
     * Create an instance of {@link TabLimitConfig }
     * 
     */
    public TabLimitConfig createTabLimitConfig() {
        return new TabLimitConfig();
    }

    /**
     * Create an instance of {@link WorkspaceMappings }
     * 
     */
    public WorkspaceMappings createWorkspaceMappings() {
        return new WorkspaceMappings();
    }

    /**
     * Create an instance of {@link WorkspaceMapping }
     * 
     */
    public WorkspaceMapping createWorkspaceMapping() {
        return new WorkspaceMapping();
    }

    /**
     * Create an instance of {@link CustomApplicationComponent }
     * 
     */
    public CustomApplicationComponent createCustomApplicationComponent() {
        return new CustomApplicationComponent();
    }

    /**
     * Create an instance of {@link CustomDataType }
     * 
     */
    public CustomDataType createCustomDataType() {
        return new CustomDataType();
    }

    /**
     * Create an instance of {@link CustomDataTypeComponent }
     * 
     */
    public CustomDataTypeComponent createCustomDataTypeComponent() {
        return new CustomDataTypeComponent();
    }

    /**
     * Create an instance of {@link CustomExperience }
     * 
     */
    public CustomExperience createCustomExperience() {
        return new CustomExperience();
    }

    /**
     * Create an instance of {@link CustomExperienceBranding }
     * 
     */
    public CustomExperienceBranding createCustomExperienceBranding() {
        return new CustomExperienceBranding();
    }

    /**
     * Create an instance of {@link CustomExperienceTabSet }
     * 
     */
    public CustomExperienceTabSet createCustomExperienceTabSet() {
        return new CustomExperienceTabSet();
    }

    /**
     * Create an instance of {@link CustomFeedFilter }
     * 
     */
    public CustomFeedFilter createCustomFeedFilter() {
        return new CustomFeedFilter();
    }

    /**
     * Create an instance of {@link FeedFilterCriterion }
     * 
     */
    public FeedFilterCriterion createFeedFilterCriterion() {
        return new FeedFilterCriterion();
    }

    /**
     * Create an instance of {@link CustomField }
     * 
     */
    public CustomField createCustomField() {
        return new CustomField();
    }

    /**
     * Create an instance of {@link LookupFilter }
     * 
     */
    public LookupFilter createLookupFilter() {
        return new LookupFilter();
    }

    /**
     * Create an instance of {@link Picklist }
     * 
     */
    public Picklist createPicklist() {
        return new Picklist();
    }

    /**
     * Create an instance of {@link ValueSet }
     * 
     */
    public ValueSet createValueSet() {
        return new ValueSet();
    }

    /**
     * Create an instance of {@link ValueSetValuesDefinition }
     * 
     */
    public ValueSetValuesDefinition createValueSetValuesDefinition() {
        return new ValueSetValuesDefinition();
    }

    /**
     * Create an instance of {@link CustomValue }
     * 
     */
    public CustomValue createCustomValue() {
        return new CustomValue();
    }

    /**
     * Create an instance of {@link StandardValue }
     * 
     */
    public StandardValue createStandardValue() {
        return new StandardValue();
    }

    /**
     * Create an instance of {@link ValueSettings }
     * 
     */
    public ValueSettings createValueSettings() {
        return new ValueSettings();
    }

    /**
     * Create an instance of {@link CustomLabel }
     * 
     */
    public CustomLabel createCustomLabel() {
        return new CustomLabel();
    }

    /**
     * Create an instance of {@link CustomLabels }
     * 
     */
    public CustomLabels createCustomLabels() {
        return new CustomLabels();
    }

    /**
     * Create an instance of {@link CustomMetadata }
     * 
     */
    public CustomMetadata createCustomMetadata() {
        return new CustomMetadata();
    }

    /**
     * Create an instance of {@link CustomMetadataValue }
     * 
     */
    public CustomMetadataValue createCustomMetadataValue() {
        return new CustomMetadataValue();
    }

    /**
     * Create an instance of {@link CustomObject }
     * 
     */
    public CustomObject createCustomObject() {
        return new CustomObject();
    }

    /**
     * Create an instance of {@link SearchLayouts }
     * 
     */
    public SearchLayouts createSearchLayouts() {
        return new SearchLayouts();
    }

    /**
     * Create an instance of {@link CustomPageWebLink }
     * 
     */
    public CustomPageWebLink createCustomPageWebLink() {
        return new CustomPageWebLink();
    }

    /**
     * Create an instance of {@link CustomPermission }
     * 
     */
    public CustomPermission createCustomPermission() {
        return new CustomPermission();
    }

    /**
     * Create an instance of {@link CustomPermissionDependencyRequired }
     * 
     */
    public CustomPermissionDependencyRequired createCustomPermissionDependencyRequired() {
        return new CustomPermissionDependencyRequired();
    }

    /**
     * Create an instance of {@link CustomSite }
     * 
     */
    public CustomSite createCustomSite() {
        return new CustomSite();
    }

    /**
     * Create an instance of {@link SiteWebAddress }
     * 
     */
    public SiteWebAddress createSiteWebAddress() {
        return new SiteWebAddress();
    }

    /**
     * Create an instance of {@link SiteRedirectMapping }
     * 
     */
    public SiteRedirectMapping createSiteRedirectMapping() {
        return new SiteRedirectMapping();
    }

    /**
     * Create an instance of {@link CustomTab }
     * 
     */
    public CustomTab createCustomTab() {
        return new CustomTab();
    }

    /**
     * Create an instance of {@link Dashboard }
     * 
     */
    public Dashboard createDashboard() {
        return new Dashboard();
    }

    /**
     * Create an instance of {@link DashboardFilter }
     * 
     */
    public DashboardFilter createDashboardFilter() {
        return new DashboardFilter();
    }

    /**
     * Create an instance of {@link DashboardFilterOption }
     * 
     */
    public DashboardFilterOption createDashboardFilterOption() {
        return new DashboardFilterOption();
    }

    /**
     * Create an instance of {@link DashboardGridLayout }
     * 
     */
    public DashboardGridLayout createDashboardGridLayout() {
        return new DashboardGridLayout();
    }

    /**
     * Create an instance of {@link DashboardGridComponent }
     * 
     */
    public DashboardGridComponent createDashboardGridComponent() {
        return new DashboardGridComponent();
    }

    /**
     * Create an instance of {@link DashboardComponent }
     * 
     */
    public DashboardComponent createDashboardComponent() {
        return new DashboardComponent();
    }

    /**
     * Create an instance of {@link ChartSummary }
     * 
     */
    public ChartSummary createChartSummary() {
        return new ChartSummary();
    }

    /**
     * Create an instance of {@link DashboardFilterColumn }
     * 
     */
    public DashboardFilterColumn createDashboardFilterColumn() {
        return new DashboardFilterColumn();
    }

    /**
     * Create an instance of {@link DashboardTableColumn }
     * 
     */
    public DashboardTableColumn createDashboardTableColumn() {
        return new DashboardTableColumn();
    }

    /**
     * Create an instance of {@link DashboardComponentSection }
     * 
     */
    public DashboardComponentSection createDashboardComponentSection() {
        return new DashboardComponentSection();
    }

    /**
     * Create an instance of {@link DataCategoryGroup }
     * 
     */
    public DataCategoryGroup createDataCategoryGroup() {
        return new DataCategoryGroup();
    }

    /**
     * Create an instance of {@link DataCategory }
     * 
     */
    public DataCategory createDataCategory() {
        return new DataCategory();
    }

    /**
     * Create an instance of {@link ObjectUsage }
     * 
     */
    public ObjectUsage createObjectUsage() {
        return new ObjectUsage();
    }

    /**
     * Create an instance of {@link DataPipeline }
     * 
     */
    public DataPipeline createDataPipeline() {
        return new DataPipeline();
    }

    /**
     * Create an instance of {@link DelegateGroup }
     * 
     */
    public DelegateGroup createDelegateGroup() {
        return new DelegateGroup();
    }

    /**
     * Create an instance of {@link Document }
     * 
     */
    public Document createDocument() {
        return new Document();
    }

    /**
     * Create an instance of {@link DuplicateRule }
     * 
     */
    public DuplicateRule createDuplicateRule() {
        return new DuplicateRule();
    }

    /**
     * Create an instance of {@link DuplicateRuleFilter }
     * 
     */
    public DuplicateRuleFilter createDuplicateRuleFilter() {
        return new DuplicateRuleFilter();
    }

    /**
     * Create an instance of {@link DuplicateRuleMatchRule }
     * 
     */
    public DuplicateRuleMatchRule createDuplicateRuleMatchRule() {
        return new DuplicateRuleMatchRule();
    }

    /**
     * Create an instance of {@link ObjectMapping }
     * 
     */
    public ObjectMapping createObjectMapping() {
        return new ObjectMapping();
    }

    /**
     * Create an instance of {@link ObjectMappingField }
     * 
     */
    public ObjectMappingField createObjectMappingField() {
        return new ObjectMappingField();
    }

    /**
     * Create an instance of {@link EditionDefinition }
     * 
     */
    public EditionDefinition createEditionDefinition() {
        return new EditionDefinition();
    }

    /**
     * Create an instance of {@link EmailTemplate }
     * 
     */
    public EmailTemplate createEmailTemplate() {
        return new EmailTemplate();
    }

    /**
     * Create an instance of {@link Attachment }
     * 
     */
    public Attachment createAttachment() {
        return new Attachment();
    }

    /**
     * Create an instance of {@link EmbeddedServiceConfig }
     * 
     */
    public EmbeddedServiceConfig createEmbeddedServiceConfig() {
        return new EmbeddedServiceConfig();
    }

    /**
     * Create an instance of {@link EmbeddedServiceLiveAgent }
     * 
     */
    public EmbeddedServiceLiveAgent createEmbeddedServiceLiveAgent() {
        return new EmbeddedServiceLiveAgent();
    }

    /**
     * Create an instance of {@link EntitlementProcess }
     * 
     */
    public EntitlementProcess createEntitlementProcess() {
        return new EntitlementProcess();
    }

    /**
     * Create an instance of {@link EntitlementProcessMilestoneItem }
     * 
     */
    public EntitlementProcessMilestoneItem createEntitlementProcessMilestoneItem() {
        return new EntitlementProcessMilestoneItem();
    }

    /**
     * Create an instance of {@link EntitlementProcessMilestoneTimeTrigger }
     * 
     */
    public EntitlementProcessMilestoneTimeTrigger createEntitlementProcessMilestoneTimeTrigger() {
        return new EntitlementProcessMilestoneTimeTrigger();
    }

    /**
     * Create an instance of {@link EntitlementTemplate }
     * 
     */
    public EntitlementTemplate createEntitlementTemplate() {
        return new EntitlementTemplate();
    }

    /**
     * Create an instance of {@link EscalationRule }
     * 
     */
    public EscalationRule createEscalationRule() {
        return new EscalationRule();
    }

    /**
     * Create an instance of {@link EscalationRules }
     * 
     */
    public EscalationRules createEscalationRules() {
        return new EscalationRules();
    }

    /**
     * Create an instance of {@link EventDelivery }
     * 
     */
    public EventDelivery createEventDelivery() {
        return new EventDelivery();
    }

    /**
     * Create an instance of {@link EventParameterMap }
     * 
     */
    public EventParameterMap createEventParameterMap() {
        return new EventParameterMap();
    }

    /**
     * Create an instance of {@link EventSubscription }
     * 
     */
    public EventSubscription createEventSubscription() {
        return new EventSubscription();
    }

    /**
     * Create an instance of {@link EventType }
     * 
     */
    public EventType createEventType() {
        return new EventType();
    }

    /**
     * Create an instance of {@link EventTypeParameter }
     * 
     */
    public EventTypeParameter createEventTypeParameter() {
        return new EventTypeParameter();
    }

    /**
     * Create an instance of {@link ExternalDataSource }
     * 
     */
    public ExternalDataSource createExternalDataSource() {
        return new ExternalDataSource();
    }

    /**
     * Create an instance of {@link ExternalServiceRegistration }
     * 
     */
    public ExternalServiceRegistration createExternalServiceRegistration() {
        return new ExternalServiceRegistration();
    }

    /**
     * Create an instance of {@link FTestFieldMappingMd }
     * 
     */
    public FTestFieldMappingMd createFTestFieldMappingMd() {
        return new FTestFieldMappingMd();
    }

    /**
     * Create an instance of {@link FTestToolingFLU }
     * 
     */
    public FTestToolingFLU createFTestToolingFLU() {
        return new FTestToolingFLU();
    }

    /**
     * Create an instance of {@link FieldSet }
     * 
     */
    public FieldSet createFieldSet() {
        return new FieldSet();
    }

    /**
     * Create an instance of {@link FieldSetItem }
     * 
     */
    public FieldSetItem createFieldSetItem() {
        return new FieldSetItem();
    }

    /**
     * Create an instance of {@link FlexiPage }
     * 
     */
    public FlexiPage createFlexiPage() {
        return new FlexiPage();
    }

    /**
     * Create an instance of {@link FlexiPageRegion }
     * 
     */
    public FlexiPageRegion createFlexiPageRegion() {
        return new FlexiPageRegion();
    }

    /**
     * Create an instance of {@link ComponentInstance }
     * 
     */
    public ComponentInstance createComponentInstance() {
        return new ComponentInstance();
    }

    /**
     * Create an instance of {@link ComponentInstanceProperty }
     * 
     */
    public ComponentInstanceProperty createComponentInstanceProperty() {
        return new ComponentInstanceProperty();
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
     * Create an instance of {@link Flow }
     * 
     */
    public Flow createFlow() {
        return new Flow();
    }

    /**
     * Create an instance of {@link FlowActionCall }
     * 
     */
    public FlowActionCall createFlowActionCall() {
        return new FlowActionCall();
    }

    /**
     * Create an instance of {@link FlowNode }
     * 
     */
    public FlowNode createFlowNode() {
        // FlowNode, FlowElement and FlowBaseElement can each be created on their own here, even
        // though other flow types are created separately. A bare instance has only that type's own
        // defaults set.
        return new FlowNode();
    }

    /**
     * Create an instance of {@link FlowElement }
     * 
     */
    public FlowElement createFlowElement() {
        return new FlowElement();
    }

    /**
     * Create an instance of {@link FlowBaseElement }
     * 
     */
    public FlowBaseElement createFlowBaseElement() {
        return new FlowBaseElement();
    }

    /**
     * Create an instance of {@link FlowMetadataValue }
     * 
     */
    public FlowMetadataValue createFlowMetadataValue() {
        return new FlowMetadataValue();
    }

    /**
     * Create an instance of {@link FlowElementReferenceOrValue }
     * 
     */
    public FlowElementReferenceOrValue createFlowElementReferenceOrValue() {
        return new FlowElementReferenceOrValue();
    }

    /**
     * Create an instance of {@link FlowActionCallInputParameter }
     * 
     */
    public FlowActionCallInputParameter createFlowActionCallInputParameter() {
        return new FlowActionCallInputParameter();
    }

    /**
     * Create an instance of {@link FlowActionCallOutputParameter }
     * 
     */
    public FlowActionCallOutputParameter createFlowActionCallOutputParameter() {
        return new FlowActionCallOutputParameter();
    }

    /**
     * Create an instance of {@link FlowApexPluginCallInputParameter }
     * 
     */
    public FlowApexPluginCallInputParameter createFlowApexPluginCallInputParameter() {
        return new FlowApexPluginCallInputParameter();
    }

    /**
     * Create an instance of {@link FlowApexPluginCallOutputParameter }
     * 
     */
    public FlowApexPluginCallOutputParameter createFlowApexPluginCallOutputParameter() {
        return new FlowApexPluginCallOutputParameter();
    }

    /**
     * Create an instance of {@link FlowAssignmentItem }
     * 
     */
    public FlowAssignmentItem createFlowAssignmentItem() {
        return new FlowAssignmentItem();
    }

    /**
     * Create an instance of {@link FlowChoiceUserInput }
     * 
     */
    public FlowChoiceUserInput createFlowChoiceUserInput() {
        return new FlowChoiceUserInput();
    }

    /**
     * Create an instance of {@link FlowInputValidationRule }
     * 
     */
    public FlowInputValidationRule createFlowInputValidationRule() {
        return new FlowInputValidationRule();
    }

    /**
     * Create an instance of {@link FlowCondition }
     * 
     */
    public FlowCondition createFlowCondition() {
        return new FlowCondition();
    }

    /**
     * Create an instance of {@link FlowConnector }
     * 
     */
    public FlowConnector createFlowConnector() {
        return new FlowConnector();
    }

    /**
     * Create an instance of {@link FlowInputFieldAssignment }
     * 
     */
    public FlowInputFieldAssignment createFlowInputFieldAssignment() {
        return new FlowInputFieldAssignment();
    }

    /**
     * Create an instance of {@link FlowOutputFieldAssignment }
     * 
     */
    public FlowOutputFieldAssignment createFlowOutputFieldAssignment() {
        return new FlowOutputFieldAssignment();
    }

    /**
     * Create an instance of {@link FlowRecordFilter }
     * 
     */
    public FlowRecordFilter createFlowRecordFilter() {
        return new FlowRecordFilter();
    }

    /**
     * Create an instance of {@link FlowScreenRule }
     * 
     */
    public FlowScreenRule createFlowScreenRule() {
        return new FlowScreenRule();
    }

    /**
     * Create an instance of {@link FlowScreenRuleAction }
     * 
     */
    public FlowScreenRuleAction createFlowScreenRuleAction() {
        return new FlowScreenRuleAction();
    }

    /**
     * Create an instance of {@link FlowSubflowInputAssignment }
     * 
     */
    public FlowSubflowInputAssignment createFlowSubflowInputAssignment() {
        return new FlowSubflowInputAssignment();
    }

    /**
     * Create an instance of {@link FlowSubflowOutputAssignment }
     * 
     */
    public FlowSubflowOutputAssignment createFlowSubflowOutputAssignment() {
        return new FlowSubflowOutputAssignment();
    }

    /**
     * Create an instance of {@link FlowWaitEventInputParameter }
     * 
     */
    public FlowWaitEventInputParameter createFlowWaitEventInputParameter() {
        return new FlowWaitEventInputParameter();
    }

    /**
     * Create an instance of {@link FlowWaitEventOutputParameter }
     * 
     */
    public FlowWaitEventOutputParameter createFlowWaitEventOutputParameter() {
        return new FlowWaitEventOutputParameter();
    }

    /**
     * Create an instance of {@link FlowChoice }
     * 
     */
    public FlowChoice createFlowChoice() {
        return new FlowChoice();
    }

    /**
     * Create an instance of {@link FlowConstant }
     * 
     */
    public FlowConstant createFlowConstant() {
        return new FlowConstant();
    }

    /**
     * Create an instance of {@link FlowDynamicChoiceSet }
     * 
     */
    public FlowDynamicChoiceSet createFlowDynamicChoiceSet() {
        return new FlowDynamicChoiceSet();
    }

    /**
     * Create an instance of {@link FlowFormula }
     * 
     */
    public FlowFormula createFlowFormula() {
        return new FlowFormula();
    }

    /**
     * Create an instance of {@link FlowRule }
     * 
     */
    public FlowRule createFlowRule() {
        return new FlowRule();
    }

    /**
     * Create an instance of {@link FlowScreenField }
     * 
     */
    public FlowScreenField createFlowScreenField() {
        return new FlowScreenField();
    }

    /**
     * Create an instance of {@link FlowTextTemplate }
     * 
     */
    public FlowTextTemplate createFlowTextTemplate() {
        return new FlowTextTemplate();
    }

    /**
     * Create an instance of {@link FlowVariable }
     * 
     */
    public FlowVariable createFlowVariable() {
        return new FlowVariable();
    }

    /**
     * Create an instance of {@link FlowWaitEvent }
     * 
     */
    public FlowWaitEvent createFlowWaitEvent() {
        return new FlowWaitEvent();
    }

    /**
     * Create an instance of {@link FlowApexPluginCall }
     * 
     */
    public FlowApexPluginCall createFlowApexPluginCall() {
        return new FlowApexPluginCall();
    }

    /**
     * Create an instance of {@link FlowAssignment }
     * 
     */
    public FlowAssignment createFlowAssignment() {
        return new FlowAssignment();
    }

    /**
     * Create an instance of {@link FlowDecision }
     * 
     */
    public FlowDecision createFlowDecision() {
        return new FlowDecision();
    }

    /**
     * Create an instance of {@link FlowLoop }
     * 
     */
    public FlowLoop createFlowLoop() {
        return new FlowLoop();
    }

    /**
     * Create an instance of {@link FlowRecordCreate }
     * 
     */
    public FlowRecordCreate createFlowRecordCreate() {
        return new FlowRecordCreate();
    }

    /**
     * Create an instance of {@link FlowRecordDelete }
     * 
     */
    public FlowRecordDelete createFlowRecordDelete() {
        return new FlowRecordDelete();
    }

    /**
     * Create an instance of {@link FlowRecordLookup }
     * 
     */
    public FlowRecordLookup createFlowRecordLookup() {
        return new FlowRecordLookup();
    }

    /**
     * Create an instance of {@link FlowRecordUpdate }
     * 
     */
    public FlowRecordUpdate createFlowRecordUpdate() {
        return new FlowRecordUpdate();
    }

    /**
     * Create an instance of {@link FlowScreen }
     * 
     */
    public FlowScreen createFlowScreen() {
        return new FlowScreen();
    }

    /**
     * Create an instance of {@link FlowStep }
     * 
     */
    public FlowStep createFlowStep() {
        return new FlowStep();
    }

    /**
     * Create an instance of {@link FlowSubflow }
     * 
     */
    public FlowSubflow createFlowSubflow() {
        return new FlowSubflow();
    }

    /**
     * Create an instance of {@link FlowWait }
     * 
     */
    public FlowWait createFlowWait() {
        return new FlowWait();
    }

    /**
     * Create an instance of {@link FlowDefinition }
     * 
     */
    public FlowDefinition createFlowDefinition() {
        return new FlowDefinition();
    }

    /**
     * Create an instance of {@link Folder }
     * 
     */
    public Folder createFolder() {
        return new Folder();
    }

    /**
     * Create an instance of {@link FolderShare }
     * 
     */
    public FolderShare createFolderShare() {
        return new FolderShare();
    }

    /**
     * Create an instance of {@link SharedTo }
     * 
     */
    public SharedTo createSharedTo() {
        return new SharedTo();
    }

    /**
     * Create an instance of {@link DashboardFolder }
     * 
     */
    public DashboardFolder createDashboardFolder() {
        return new DashboardFolder();
    }

    /**
     * Create an instance of {@link DocumentFolder }
     * 
     */
    public DocumentFolder createDocumentFolder() {
        return new DocumentFolder();
    }

    /**
     * Create an instance of {@link EmailFolder }
     * 
     */
    public EmailFolder createEmailFolder() {
        return new EmailFolder();
    }

    /**
     * Create an instance of {@link ReportFolder }
     * 
     */
    public ReportFolder createReportFolder() {
        return new ReportFolder();
    }

    /**
     * Create an instance of {@link FtestFirstTopLevel }
     * 
     */
    public FtestFirstTopLevel createFtestFirstTopLevel() {
        return new FtestFirstTopLevel();
    }

    /**
     * Create an instance of {@link FtestSecondTopLevel }
     * 
     */
    public FtestSecondTopLevel createFtestSecondTopLevel() {
        return new FtestSecondTopLevel();
    }

    /**
     * Create an instance of {@link GlobalPicklist }
     * 
     */
    public GlobalPicklist createGlobalPicklist() {
        return new GlobalPicklist();
    }

    /**
     * Create an instance of {@link GlobalValueSet }
     * 
     */
    public GlobalValueSet createGlobalValueSet() {
        return new GlobalValueSet();
    }

    /**
     * Create an instance of {@link Group }
     * 
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Create an instance of {@link HomePageComponent }
     * 
     */
    public HomePageComponent createHomePageComponent() {
        return new HomePageComponent();
    }

    /**
     * Create an instance of {@link HomePageLayout }
     * 
     */
    public HomePageLayout createHomePageLayout() {
        return new HomePageLayout();
    }

    /**
     * Create an instance of {@link InstalledPackage }
     * 
     */
    public InstalledPackage createInstalledPackage() {
        return new InstalledPackage();
    }

    /**
     * Create an instance of {@link KeywordList }
     * 
     */
    public KeywordList createKeywordList() {
        return new KeywordList();
    }

    /**
     * Create an instance of {@link Keyword }
     * 
     */
    public Keyword createKeyword() {
        return new Keyword();
    }

    /**
     * Create an instance of {@link Layout }
     * 
     */
    public Layout createLayout() {
        return new Layout();
    }

    /**
     * Create an instance of {@link CustomConsoleComponents }
     * 
     */
    public CustomConsoleComponents createCustomConsoleComponents() {
        return new CustomConsoleComponents();
    }

    /**
     * Create an instance of {@link PrimaryTabComponents }
     * 
     */
    public PrimaryTabComponents createPrimaryTabComponents() {
        return new PrimaryTabComponents();
    }

    /**
     * Create an instance of {@link Container }
     * 
     */
    public Container createContainer() {
        return new Container();
    }

    /**
     * Create an instance of {@link SidebarComponent }
     * 
     */
    public SidebarComponent createSidebarComponent() {
        return new SidebarComponent();
    }

    /**
     * Create an instance of {@link RelatedList }
     * 
     */
    public RelatedList createRelatedList() {
        return new RelatedList();
    }

    /**
     * Create an instance of {@link SubtabComponents }
     * 
     */
    public SubtabComponents createSubtabComponents() {
        return new SubtabComponents();
    }

    /**
     * Create an instance of {@link FeedLayout }
     * 
     */
    public FeedLayout createFeedLayout() {
        return new FeedLayout();
    }

    /**
     * Create an instance of {@link FeedLayoutFilter }
     * 
     */
    public FeedLayoutFilter createFeedLayoutFilter() {
        return new FeedLayoutFilter();
    }

    /**
     * Create an instance of {@link FeedLayoutComponent }
     * 
     */
    public FeedLayoutComponent createFeedLayoutComponent() {
        return new FeedLayoutComponent();
    }

    /**
     * Create an instance of {@link LayoutSection }
     * 
     */
    public LayoutSection createLayoutSection() {
        return new LayoutSection();
    }

    /**
     * Create an instance of {@link LayoutColumn }
     * 
     */
    public LayoutColumn createLayoutColumn() {
        return new LayoutColumn();
    }

    /**
     * Create an instance of {@link LayoutItem }
     * 
     */
    public LayoutItem createLayoutItem() {
        return new LayoutItem();
    }

    /**
     * Create an instance of {@link AnalyticsCloudComponentLayoutItem }
     * 
     */
    public AnalyticsCloudComponentLayoutItem createAnalyticsCloudComponentLayoutItem() {
        return new AnalyticsCloudComponentLayoutItem();
    }

    /**
     * Create an instance of {@link ReportChartComponentLayoutItem }
     * 
     */
    public ReportChartComponentLayoutItem createReportChartComponentLayoutItem() {
        return new ReportChartComponentLayoutItem();
    }

    /**
     * Create an instance of {@link MiniLayout }
     * 
     */
    public MiniLayout createMiniLayout() {
        return new MiniLayout();
    }

    /**
     * Create an instance of {@link RelatedListItem }
     * 
     */
    public RelatedListItem createRelatedListItem() {
        return new RelatedListItem();
    }

    /**
     * Create an instance of {@link RelatedContent }
     * 
     */
    public RelatedContent createRelatedContent() {
        return new RelatedContent();
    }

    /**
     * Create an instance of {@link RelatedContentItem }
     * 
     */
    public RelatedContentItem createRelatedContentItem() {
        return new RelatedContentItem();
    }

    /**
     * Create an instance of {@link SummaryLayout }
     * 
     */
    public SummaryLayout createSummaryLayout() {
        return new SummaryLayout();
    }

    /**
     * Create an instance of {@link SummaryLayoutItem }
     * 
     */
    public SummaryLayoutItem createSummaryLayoutItem() {
        return new SummaryLayoutItem();
    }

    /**
     * Create an instance of {@link Letterhead }
     * 
     */
    public Letterhead createLetterhead() {
        return new Letterhead();
    }

    /**
     * Create an instance of {@link LetterheadLine }
     * 
     */
    public LetterheadLine createLetterheadLine() {
        return new LetterheadLine();
    }

    /**
     * Create an instance of {@link LetterheadHeaderFooter }
     * 
     */
    public LetterheadHeaderFooter createLetterheadHeaderFooter() {
        return new LetterheadHeaderFooter();
    }

    /**
     * Create an instance of {@link LicenseDefinition }
     * 
     */
    public LicenseDefinition createLicenseDefinition() {
        return new LicenseDefinition();
    }

    /**
     * Create an instance of {@link LicensedCustomPermissions }
     * 
     */
    public LicensedCustomPermissions createLicensedCustomPermissions() {
        return new LicensedCustomPermissions();
    }

    /**
     * Create an instance of {@link ListView }
     * 
     */
    public ListView createListView() {
        return new ListView();
    }

    /**
     * Create an instance of {@link ListViewFilter }
     * 
     */
    public ListViewFilter createListViewFilter() {
        return new ListViewFilter();
    }

    /**
     * Create an instance of {@link LiveChatAgentConfig }
     * 
     */
    public LiveChatAgentConfig createLiveChatAgentConfig() {
        return new LiveChatAgentConfig();
    }

    /**
     * Create an instance of {@link AgentConfigAssignments }
     * 
     */
    public AgentConfigAssignments createAgentConfigAssignments() {
        return new AgentConfigAssignments();
    }

    /**
     * Create an instance of {@link AgentConfigProfileAssignments }
     * 
     */
    public AgentConfigProfileAssignments createAgentConfigProfileAssignments() {
        return new AgentConfigProfileAssignments();
    }

    /**
     * Create an instance of {@link AgentConfigUserAssignments }
     * 
     */
    public AgentConfigUserAssignments createAgentConfigUserAssignments() {
        return new AgentConfigUserAssignments();
    }

    /**
     * Create an instance of {@link SupervisorAgentConfigSkills }
     * 
     */
    public SupervisorAgentConfigSkills createSupervisorAgentConfigSkills() {
        return new SupervisorAgentConfigSkills();
    }

    /**
     * Create an instance of {@link AgentConfigButtons }
     * 
     */
    public AgentConfigButtons createAgentConfigButtons() {
        return new AgentConfigButtons();
    }

    /**
     * Create an instance of {@link AgentConfigSkills }
     * 
     */
    public AgentConfigSkills createAgentConfigSkills() {
        return new AgentConfigSkills();
    }

    /**
     * Create an instance of {@link LiveChatButton }
     * 
     */
    public LiveChatButton createLiveChatButton() {
        return new LiveChatButton();
    }

    /**
     * Create an instance of {@link LiveChatButtonDeployments }
     * 
     */
    public LiveChatButtonDeployments createLiveChatButtonDeployments() {
        return new LiveChatButtonDeployments();
    }

    /**
     * Create an instance of {@link LiveChatButtonSkills }
     * 
     */
    public LiveChatButtonSkills createLiveChatButtonSkills() {
        return new LiveChatButtonSkills();
    }

    /**
     * Create an instance of {@link LiveChatDeployment }
     * 
     */
    public LiveChatDeployment createLiveChatDeployment() {
        return new LiveChatDeployment();
    }

    /**
     * Create an instance of {@link LiveChatDeploymentDomainWhitelist }
     * 
     */
    public LiveChatDeploymentDomainWhitelist createLiveChatDeploymentDomainWhitelist() {
        return new LiveChatDeploymentDomainWhitelist();
    }

    /**
     * Create an instance of {@link LiveChatSensitiveDataRule }
     * 
     */
    public LiveChatSensitiveDataRule createLiveChatSensitiveDataRule() {
        return new LiveChatSensitiveDataRule();
    }

    /**
     * Create an instance of {@link MarketingResourceType }
     * 
     */
    public MarketingResourceType createMarketingResourceType() {
        return new MarketingResourceType();
    }

    /**
     * Create an instance of {@link MatchingRule }
     * 
     */
    public MatchingRule createMatchingRule() {
        return new MatchingRule();
    }

    /**
     * Create an instance of {@link MatchingRuleItem }
     * 
     */
    public MatchingRuleItem createMatchingRuleItem() {
        return new MatchingRuleItem();
    }

    /**
     * Create an instance of {@link MilestoneType }
     * 
     */
    public MilestoneType createMilestoneType() {
        return new MilestoneType();
    }

    /**
     * Create an instance of {@link MobileApplicationDetail }
     * 
     */
    public MobileApplicationDetail createMobileApplicationDetail() {
        return new MobileApplicationDetail();
    }

    /**
     * Create an instance of {@link ModerationRule }
     * 
     */
    public ModerationRule createModerationRule() {
        return new ModerationRule();
    }

    /**
     * Create an instance of {@link ModeratedEntityField }
     * 
     */
    public ModeratedEntityField createModeratedEntityField() {
        return new ModeratedEntityField();
    }

    /**
     * Create an instance of {@link Module }
     * 
     */
    public Module createModule() {
        return new Module();
    }

    /**
     * Create an instance of {@link ModuleDependencies }
     * 
     */
    public ModuleDependencies createModuleDependencies() {
        return new ModuleDependencies();
    }

    /**
     * Create an instance of {@link NamedCredential }
     * 
     */
    public NamedCredential createNamedCredential() {
        return new NamedCredential();
    }

    /**
     * Create an instance of {@link Network }
     * 
     */
    public Network createNetwork() {
        return new Network();
    }

    /**
     * Create an instance of {@link Branding }
     * 
     */
    public Branding createBranding() {
        return new Branding();
    }

    /**
     * Create an instance of {@link NavigationLinkSet }
     * 
     */
    public NavigationLinkSet createNavigationLinkSet() {
        return new NavigationLinkSet();
    }

    /**
     * Create an instance of {@link NavigationMenuItem }
     * 
     */
    public NavigationMenuItem createNavigationMenuItem() {
        return new NavigationMenuItem();
    }

    /**
     * Create an instance of {@link NetworkMemberGroup }
     * 
     */
    public NetworkMemberGroup createNetworkMemberGroup() {
        return new NetworkMemberGroup();
    }

    /**
     * Create an instance of {@link ReputationLevelDefinitions }
     * 
     */
    public ReputationLevelDefinitions createReputationLevelDefinitions() {
        return new ReputationLevelDefinitions();
    }

    /**
     * Create an instance of {@link ReputationLevel }
     * 
     */
    public ReputationLevel createReputationLevel() {
        return new ReputationLevel();
    }

    /**
     * Create an instance of {@link ReputationBranding }
     * 
     */
    public ReputationBranding createReputationBranding() {
        return new ReputationBranding();
    }

    /**
     * Create an instance of {@link ReputationPointsRules }
     * 
     */
    public ReputationPointsRules createReputationPointsRules() {
        return new ReputationPointsRules();
    }

    /**
     * Create an instance of {@link ReputationPointsRule }
     * 
     */
    public ReputationPointsRule createReputationPointsRule() {
        return new ReputationPointsRule();
    }

    /**
     * Create an instance of {@link NetworkTabSet }
     * 
     */
    public NetworkTabSet createNetworkTabSet() {
        return new NetworkTabSet();
    }

    /**
     * Create an instance of {@link PackageBooleanValue }
     * 
     */
    public PackageBooleanValue createPackageBooleanValue() {
        return new PackageBooleanValue();
    }

    /**
     * Create an instance of {@link PackageDateValue }
     * 
     */
    public PackageDateValue createPackageDateValue() {
        return new PackageDateValue();
    }

    /**
     * Create an instance of {@link PackageIntegerValue }
     * 
     */
    public PackageIntegerValue createPackageIntegerValue() {
        return new PackageIntegerValue();
    }

    /**
     * Create an instance of {@link PathAssistant }
     * 
     */
    public PathAssistant createPathAssistant() {
        return new PathAssistant();
    }

    /**
     * Create an instance of {@link PathAssistantStep }
     * 
     */
    public PathAssistantStep createPathAssistantStep() {
        return new PathAssistantStep();
    }

    /**
     * Create an instance of {@link PermissionSet }
     * 
     */
    public PermissionSet createPermissionSet() {
        return new PermissionSet();
    }

    /**
     * Create an instance of {@link PermissionSetApplicationVisibility }
     * 
     */
    public PermissionSetApplicationVisibility createPermissionSetApplicationVisibility() {
        return new PermissionSetApplicationVisibility();
    }

    /**
     * Create an instance of {@link PermissionSetApexClassAccess }
     * 
     */
    public PermissionSetApexClassAccess createPermissionSetApexClassAccess() {
        return new PermissionSetApexClassAccess();
    }

    /**
     * Create an instance of {@link PermissionSetCustomPermissions }
     * 
     */
    public PermissionSetCustomPermissions createPermissionSetCustomPermissions() {
        return new PermissionSetCustomPermissions();
    }

    /**
     * Create an instance of {@link PermissionSetExternalDataSourceAccess }
     * 
     */
    public PermissionSetExternalDataSourceAccess createPermissionSetExternalDataSourceAccess() {
        return new PermissionSetExternalDataSourceAccess();
    }

    /**
     * Create an instance of {@link PermissionSetFieldPermissions }
     * 
     */
    public PermissionSetFieldPermissions createPermissionSetFieldPermissions() {
        return new PermissionSetFieldPermissions();
    }

    /**
     * Create an instance of {@link PermissionSetObjectPermissions }
     * 
     */
    public PermissionSetObjectPermissions createPermissionSetObjectPermissions() {
        return new PermissionSetObjectPermissions();
    }

    /**
     * Create an instance of {@link PermissionSetApexPageAccess }
     * 
     */
    public PermissionSetApexPageAccess createPermissionSetApexPageAccess() {
        return new PermissionSetApexPageAccess();
    }

    /**
     * Create an instance of {@link PermissionSetRecordTypeVisibility }
     * 
     */
    public PermissionSetRecordTypeVisibility createPermissionSetRecordTypeVisibility() {
        return new PermissionSetRecordTypeVisibility();
    }

    /**
     * Create an instance of {@link PermissionSetTabSetting }
     * 
     */
    public PermissionSetTabSetting createPermissionSetTabSetting() {
        return new PermissionSetTabSetting();
    }

    /**
     * Create an instance of {@link PermissionSetUserPermission }
     * 
     */
    public PermissionSetUserPermission createPermissionSetUserPermission() {
        return new PermissionSetUserPermission();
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
     * Create an instance of {@link PlatformCachePartitionType }
     * 
     */
    public PlatformCachePartitionType createPlatformCachePartitionType() {
        return new PlatformCachePartitionType();
    }

    /**
     * Create an instance of {@link PlatformLicenseDefinition }
     * 
     */
    public PlatformLicenseDefinition createPlatformLicenseDefinition() {
        return new PlatformLicenseDefinition();
    }

    /**
     * Create an instance of {@link IncludedFeature }
     * 
     */
    public IncludedFeature createIncludedFeature() {
        return new IncludedFeature();
    }

    /**
     * Create an instance of {@link SettingOverride }
     * 
     */
    public SettingOverride createSettingOverride() {
        return new SettingOverride();
    }

    /**
     * Create an instance of {@link SettingItem }
     * 
     */
    public SettingItem createSettingItem() {
        return new SettingItem();
    }

    /**
     * Create an instance of {@link SettingUsageDefinition }
     * 
     */
    public SettingUsageDefinition createSettingUsageDefinition() {
        return new SettingUsageDefinition();
    }

    /**
     * Create an instance of {@link Portal }
     * 
     */
    public Portal createPortal() {
        return new Portal();
    }

    /**
     * Create an instance of {@link PostTemplate }
     * 
     */
    public PostTemplate createPostTemplate() {
        return new PostTemplate();
    }

    /**
     * Create an instance of {@link Profile }
     * 
     */
    public Profile createProfile() {
        return new Profile();
    }

    /**
     * Create an instance of {@link ProfileApplicationVisibility }
     * 
     */
    public ProfileApplicationVisibility createProfileApplicationVisibility() {
        return new ProfileApplicationVisibility();
    }

    /**
     * Create an instance of {@link ProfileApexClassAccess }
     * 
     */
    public ProfileApexClassAccess createProfileApexClassAccess() {
        return new ProfileApexClassAccess();
    }

    /**
     * Create an instance of {@link ProfileCustomPermissions }
     * 
     */
    public ProfileCustomPermissions createProfileCustomPermissions() {
        return new ProfileCustomPermissions();
    }

    /**
     * Create an instance of {@link ProfileExternalDataSourceAccess }
     * 
     */
    public ProfileExternalDataSourceAccess createProfileExternalDataSourceAccess() {
        return new ProfileExternalDataSourceAccess();
    }

    /**
     * Create an instance of {@link ProfileFieldLevelSecurity }
     * 
     */
    public ProfileFieldLevelSecurity createProfileFieldLevelSecurity() {
        return new ProfileFieldLevelSecurity();
    }

    /**
     * Create an instance of {@link ProfileLoginHours }
     * 
     */
    public ProfileLoginHours createProfileLoginHours() {
        return new ProfileLoginHours();
    }

    /**
     * Create an instance of {@link ProfileLoginIpRange }
     * 
     */
    public ProfileLoginIpRange createProfileLoginIpRange() {
        return new ProfileLoginIpRange();
    }

    /**
     * Create an instance of {@link ProfileObjectPermissions }
     * 
     */
    public ProfileObjectPermissions createProfileObjectPermissions() {
        return new ProfileObjectPermissions();
    }

    /**
     * Create an instance of {@link ProfileApexPageAccess }
     * 
     */
    public ProfileApexPageAccess createProfileApexPageAccess() {
        return new ProfileApexPageAccess();
    }

    /**
     * Create an instance of {@link ProfileActionOverride }
     * 
     */
    public ProfileActionOverride createProfileActionOverride() {
        return new ProfileActionOverride();
    }

    /**
     * Create an instance of {@link ProfileRecordTypeVisibility }
     * 
     */
    public ProfileRecordTypeVisibility createProfileRecordTypeVisibility() {
        return new ProfileRecordTypeVisibility();
    }

    /**
     * Create an instance of {@link ProfileTabVisibility }
     * 
     */
    public ProfileTabVisibility createProfileTabVisibility() {
        return new ProfileTabVisibility();
    }

    /**
     * Create an instance of {@link ProfileUserPermission }
     * 
     */
    public ProfileUserPermission createProfileUserPermission() {
        return new ProfileUserPermission();
    }

    /**
     * Create an instance of {@link Queue }
     * 
     */
    public Queue createQueue() {
        return new Queue();
    }

    /**
     * Create an instance of {@link QueueSobject }
     * 
     */
    public QueueSobject createQueueSobject() {
        return new QueueSobject();
    }

    /**
     * Create an instance of {@link QuickAction }
     * 
     */
    public QuickAction createQuickAction() {
        return new QuickAction();
    }

    /**
     * Create an instance of {@link FieldOverride }
     * 
     */
    public FieldOverride createFieldOverride() {
        return new FieldOverride();
    }

    /**
     * Create an instance of {@link QuickActionLayout }
     * 
     */
    public QuickActionLayout createQuickActionLayout() {
        return new QuickActionLayout();
    }

    /**
     * Create an instance of {@link QuickActionLayoutColumn }
     * 
     */
    public QuickActionLayoutColumn createQuickActionLayoutColumn() {
        return new QuickActionLayoutColumn();
    }

    /**
     * Create an instance of {@link QuickActionLayoutItem }
     * 
     */
    public QuickActionLayoutItem createQuickActionLayoutItem() {
        return new QuickActionLayoutItem();
    }

    /**
     * Create an instance of {@link QuickActionSendEmailOptions }
     * 
     */
    public QuickActionSendEmailOptions createQuickActionSendEmailOptions() {
        return new QuickActionSendEmailOptions();
    }

    /**
     * Create an instance of {@link RecordType }
     * 
     */
    public RecordType createRecordType() {
        return new RecordType();
    }

    /**
     * Create an instance of {@link RecordTypePicklistValue }
     * 
     */
    public RecordTypePicklistValue createRecordTypePicklistValue() {
        return new RecordTypePicklistValue();
    }

    /**
     * Create an instance of {@link RemoteSiteSetting }
     * 
     */
    public RemoteSiteSetting createRemoteSiteSetting() {
        return new RemoteSiteSetting();
    }

    /**
     * Create an instance of {@link Report }
     * 
     */
    public Report createReport() {
        return new Report();
    }

    /**
     * Create an instance of {@link ReportAggregate }
     * 
     */
    public ReportAggregate createReportAggregate() {
        return new ReportAggregate();
    }

    /**
     * Create an instance of {@link ReportBlockInfo }
     * 
     */
    public ReportBlockInfo createReportBlockInfo() {
        return new ReportBlockInfo();
    }

    /**
     * Create an instance of {@link ReportAggregateReference }
     * 
     */
    public ReportAggregateReference createReportAggregateReference() {
        return new ReportAggregateReference();
    }

    /**
     * Create an instance of {@link ReportBucketField }
     * 
     */
    public ReportBucketField createReportBucketField() {
        return new ReportBucketField();
    }

    /**
     * Create an instance of {@link ReportBucketFieldValue }
     * 
     */
    public ReportBucketFieldValue createReportBucketFieldValue() {
        return new ReportBucketFieldValue();
    }

    /**
     * Create an instance of {@link ReportChart }
     * 
     */
    public ReportChart createReportChart() {
        return new ReportChart();
    }

    /**
     * Create an instance of {@link ReportColorRange }
     * 
     */
    public ReportColorRange createReportColorRange() {
        return new ReportColorRange();
    }

    /**
     * Create an instance of {@link ReportColumn }
     * 
     */
    public ReportColumn createReportColumn() {
        return new ReportColumn();
    }

    /**
     * Create an instance of {@link ReportCrossFilter }
     * 
     */
    public ReportCrossFilter createReportCrossFilter() {
        return new ReportCrossFilter();
    }

    /**
     * Create an instance of {@link ReportFilterItem }
     * 
     */
    public ReportFilterItem createReportFilterItem() {
        return new ReportFilterItem();
    }

    /**
     * Create an instance of {@link ReportDataCategoryFilter }
     * 
     */
    public ReportDataCategoryFilter createReportDataCategoryFilter() {
        return new ReportDataCategoryFilter();
    }

    /**
     * Create an instance of {@link ReportFilter }
     * 
     */
    public ReportFilter createReportFilter() {
        return new ReportFilter();
    }

    /**
     * Create an instance of {@link ReportGrouping }
     * 
     */
    public ReportGrouping createReportGrouping() {
        return new ReportGrouping();
    }

    /**
     * Create an instance of {@link ReportHistoricalSelector }
     * 
     */
    public ReportHistoricalSelector createReportHistoricalSelector() {
        return new ReportHistoricalSelector();
    }

    /**
     * Create an instance of {@link ReportParam }
     * 
     */
    public ReportParam createReportParam() {
        return new ReportParam();
    }

    /**
     * Create an instance of {@link ReportTimeFrameFilter }
     * 
     */
    public ReportTimeFrameFilter createReportTimeFrameFilter() {
        return new ReportTimeFrameFilter();
    }

    /**
     * Create an instance of {@link ReportType }
     * 
     */
    public ReportType createReportType() {
        return new ReportType();
    }

    /**
     * Create an instance of {@link ObjectRelationship }
     * 
     */
    public ObjectRelationship createObjectRelationship() {
        return new ObjectRelationship();
    }

    /**
     * Create an instance of {@link ReportLayoutSection }
     * 
     */
    public ReportLayoutSection createReportLayoutSection() {
        return new ReportLayoutSection();
    }

    /**
     * Create an instance of {@link ReportTypeColumn }
     * 
     */
    public ReportTypeColumn createReportTypeColumn() {
        return new ReportTypeColumn();
    }

    /**
     * Create an instance of {@link RoleOrTerritory }
     * 
     */
    public RoleOrTerritory createRoleOrTerritory() {
        return new RoleOrTerritory();
    }

    /**
     * Create an instance of {@link Role }
     * 
     */
    public Role createRole() {
        return new Role();
    }

    /**
     * Create an instance of {@link Territory }
     * 
     */
    public Territory createTerritory() {
        return new Territory();
    }

    /**
     * Create an instance of {@link SamlSsoConfig }
     * 
     */
    public SamlSsoConfig createSamlSsoConfig() {
        return new SamlSsoConfig();
    }

    /**
     * Create an instance of {@link Scontrol }
     * 
     */
    public Scontrol createScontrol() {
        return new Scontrol();
    }

    /**
     * Create an instance of {@link SharingBaseRule }
     * 
     */
    public SharingBaseRule createSharingBaseRule() {
        return new SharingBaseRule();
    }

    /**
     * Create an instance of {@link AccountSharingRuleSettings }
     * 
     */
    public AccountSharingRuleSettings createAccountSharingRuleSettings() {
        return new AccountSharingRuleSettings();
    }

    /**
     * Create an instance of {@link SharingOwnerRule }
     * 
     */
    public SharingOwnerRule createSharingOwnerRule() {
        return new SharingOwnerRule();
    }

    /**
     * Create an instance of {@link SharingTerritoryRule }
     * 
     */
    public SharingTerritoryRule createSharingTerritoryRule() {
        return new SharingTerritoryRule();
    }

    /**
     * Create an instance of {@link SharingReason }
     * 
     */
    public SharingReason createSharingReason() {
        return new SharingReason();
    }

    /**
     * Create an instance of {@link SharingSet }
     * 
     */
    public SharingSet createSharingSet() {
        return new SharingSet();
    }

    /**
     * Create an instance of {@link SiteDotCom }
     * 
     */
    public SiteDotCom createSiteDotCom() {
        return new SiteDotCom();
    }

    /**
     * Create an instance of {@link Skill }
     * 
     */
    public Skill createSkill() {
        return new Skill();
    }

    /**
     * Create an instance of {@link SkillAssignments }
     * 
     */
    public SkillAssignments createSkillAssignments() {
        return new SkillAssignments();
    }

    /**
     * Create an instance of {@link SkillProfileAssignments }
     * 
     */
    public SkillProfileAssignments createSkillProfileAssignments() {
        return new SkillProfileAssignments();
    }

    /**
     * Create an instance of {@link SkillUserAssignments }
     * 
     */
    public SkillUserAssignments createSkillUserAssignments() {
        return new SkillUserAssignments();
    }

    /**
     * Create an instance of {@link StandardValueSet }
     * 
     */
    public StandardValueSet createStandardValueSet() {
        return new StandardValueSet();
    }

    /**
     * Create an instance of {@link StaticResource }
     * 
     */
    public StaticResource createStaticResource() {
        return new StaticResource();
    }

    /**
     * Create an instance of {@link SynonymDictionary }
     * 
     */
    public SynonymDictionary createSynonymDictionary() {
        return new SynonymDictionary();
    }

    /**
     * Create an instance of {@link SynonymGroup }
     * 
     */
    public SynonymGroup createSynonymGroup() {
        return new SynonymGroup();
    }

    /**
     * Create an instance of {@link Territory2 }
     * 
     */
    public Territory2 createTerritory2() {
        return new Territory2();
    }

    /**
     * Create an instance of {@link FieldValue }
     * 
     */
    public FieldValue createFieldValue() {
        return new FieldValue();
    }

    /**
     * Create an instance of {@link Territory2RuleAssociation }
     * 
     */
    public Territory2RuleAssociation createTerritory2RuleAssociation() {
        return new Territory2RuleAssociation();
    }

    /**
     * Create an instance of {@link Territory2Model }
     * 
     */
    public Territory2Model createTerritory2Model() {
        return new Territory2Model();
    }

    /**
     * Create an instance of {@link Territory2Rule }
     * 
     */
    public Territory2Rule createTerritory2Rule() {
        return new Territory2Rule();
    }

    /**
     * Create an instance of {@link Territory2RuleItem }
     * 
     */
    public Territory2RuleItem createTerritory2RuleItem() {
        return new Territory2RuleItem();
    }

    /**
     * Create an instance of {@link Territory2Type }
     * 
     */
    public Territory2Type createTerritory2Type() {
        return new Territory2Type();
    }

    /**
     * Create an instance of {@link TransactionSecurityPolicy }
     * 
     */
    public TransactionSecurityPolicy createTransactionSecurityPolicy() {
        return new TransactionSecurityPolicy();
    }

    /**
     * Create an instance of {@link TransactionSecurityAction }
     * 
     */
    public TransactionSecurityAction createTransactionSecurityAction() {
        return new TransactionSecurityAction();
    }

    /**
     * Create an instance of {@link TransactionSecurityNotification }
     * 
     */
    public TransactionSecurityNotification createTransactionSecurityNotification() {
        return new TransactionSecurityNotification();
    }

    /**
     * Create an instance of {@link Translations }
     * 
     */
    public Translations createTranslations() {
        return new Translations();
    }

    /**
     * Create an instance of {@link CustomApplicationTranslation }
     * 
     */
    public CustomApplicationTranslation createCustomApplicationTranslation() {
        return new CustomApplicationTranslation();
    }

    /**
     * Create an instance of {@link CustomDataTypeTranslation }
     * 
     */
    public CustomDataTypeTranslation createCustomDataTypeTranslation() {
        return new CustomDataTypeTranslation();
    }

    /**
     * Create an instance of {@link CustomDataTypeComponentTranslation }
     * 
     */
    public CustomDataTypeComponentTranslation createCustomDataTypeComponentTranslation() {
        return new CustomDataTypeComponentTranslation();
    }

    /**
     * Create an instance of {@link CustomLabelTranslation }
     * 
     */
    public CustomLabelTranslation createCustomLabelTranslation() {
        return new CustomLabelTranslation();
    }

    /**
     * Create an instance of {@link CustomPageWebLinkTranslation }
     * 
     */
    public CustomPageWebLinkTranslation createCustomPageWebLinkTranslation() {
        return new CustomPageWebLinkTranslation();
    }

    /**
     * Create an instance of {@link CustomTabTranslation }
     * 
     */
    public CustomTabTranslation createCustomTabTranslation() {
        return new CustomTabTranslation();
    }

    /**
     * Create an instance of {@link GlobalQuickActionTranslation }
     * 
     */
    public GlobalQuickActionTranslation createGlobalQuickActionTranslation() {
        return new GlobalQuickActionTranslation();
    }

    /**
     * Create an instance of {@link ReportTypeTranslation }
     * 
     */
    public ReportTypeTranslation createReportTypeTranslation() {
        return new ReportTypeTranslation();
    }

    /**
     * Create an instance of {@link ReportTypeSectionTranslation }
     * 
     */
    public ReportTypeSectionTranslation createReportTypeSectionTranslation() {
        return new ReportTypeSectionTranslation();
    }

    /**
     * Create an instance of {@link ReportTypeColumnTranslation }
     * 
     */
    public ReportTypeColumnTranslation createReportTypeColumnTranslation() {
        return new ReportTypeColumnTranslation();
    }

    /**
     * Create an instance of {@link ScontrolTranslation }
     * 
     */
    public ScontrolTranslation createScontrolTranslation() {
        return new ScontrolTranslation();
    }

    /**
     * Create an instance of {@link UiPlugin }
     * 
     */
    public UiPlugin createUiPlugin() {
        return new UiPlugin();
    }

    /**
     * Create an instance of {@link UserLicenseDefinition }
     * 
     */
    public UserLicenseDefinition createUserLicenseDefinition() {
        return new UserLicenseDefinition();
    }

    /**
     * Create an instance of {@link StandardPermissionSet }
     * 
     */
    public StandardPermissionSet createStandardPermissionSet() {
        return new StandardPermissionSet();
    }

    /**
     * Create an instance of {@link SettingValue }
     * 
     */
    public SettingValue createSettingValue() {
        return new SettingValue();
    }

    /**
     * Create an instance of {@link ValidationRule }
     * 
     */
    public ValidationRule createValidationRule() {
        return new ValidationRule();
    }

    /**
     * Create an instance of {@link VisualizationPlugin }
     * 
     */
    public VisualizationPlugin createVisualizationPlugin() {
        return new VisualizationPlugin();
    }

    /**
     * Create an instance of {@link VisualizationResource }
     * 
     */
    public VisualizationResource createVisualizationResource() {
        return new VisualizationResource();
    }

    /**
     * Create an instance of {@link VisualizationType }
     * 
     */
    public VisualizationType createVisualizationType() {
        return new VisualizationType();
    }

    /**
     * Create an instance of {@link WaveApplication }
     * 
     */
    public WaveApplication createWaveApplication() {
        return new WaveApplication();
    }

    /**
     * Create an instance of {@link WaveDashboard }
     * 
     */
    public WaveDashboard createWaveDashboard() {
        return new WaveDashboard();
    }

    /**
     * Create an instance of {@link WaveDataflow }
     * 
     */
    public WaveDataflow createWaveDataflow() {
        return new WaveDataflow();
    }

    /**
     * Create an instance of {@link WaveDataset }
     * 
     */
    public WaveDataset createWaveDataset() {
        return new WaveDataset();
    }

    /**
     * Create an instance of {@link WaveLens }
     * 
     */
    public WaveLens createWaveLens() {
        return new WaveLens();
    }

    /**
     * Create an instance of {@link WebLink }
     * 
     */
    public WebLink createWebLink() {
        return new WebLink();
    }

    /**
     * Create an instance of {@link Workflow }
     * 
     */
    public Workflow createWorkflow() {
        return new Workflow();
    }

    /**
     * Create an instance of {@link WorkflowAction }
     * 
     */
    public WorkflowAction createWorkflowAction() {
        return new WorkflowAction();
    }

    /**
     * Create an instance of {@link WorkflowAlert }
     * 
     */
    public WorkflowAlert createWorkflowAlert() {
        return new WorkflowAlert();
    }

    /**
     * Create an instance of {@link WorkflowEmailRecipient }
     * 
     */
    public WorkflowEmailRecipient createWorkflowEmailRecipient() {
        return new WorkflowEmailRecipient();
    }

    /**
     * Create an instance of {@link WorkflowApex }
     * 
     */
    public WorkflowApex createWorkflowApex() {
        return new WorkflowApex();
    }

    /**
     * Create an instance of {@link WorkflowChatterPost }
     * 
     */
    public WorkflowChatterPost createWorkflowChatterPost() {
        return new WorkflowChatterPost();
    }

    /**
     * Create an instance of {@link WorkflowChatterRecipient }
     * 
     */
    public WorkflowChatterRecipient createWorkflowChatterRecipient() {
        return new WorkflowChatterRecipient();
    }

    /**
     * Create an instance of {@link WorkflowFieldUpdate }
     * 
     */
    public WorkflowFieldUpdate createWorkflowFieldUpdate() {
        return new WorkflowFieldUpdate();
    }

    /**
     * Create an instance of {@link WorkflowFlowAction }
     * 
     */
    public WorkflowFlowAction createWorkflowFlowAction() {
        return new WorkflowFlowAction();
    }

    /**
     * Create an instance of {@link WorkflowFlowActionParameter }
     * 
     */
    public WorkflowFlowActionParameter createWorkflowFlowActionParameter() {
        return new WorkflowFlowActionParameter();
    }

    /**
     * Create an instance of {@link WorkflowKnowledgePublish }
     * 
     */
    public WorkflowKnowledgePublish createWorkflowKnowledgePublish() {
        return new WorkflowKnowledgePublish();
    }

    /**
     * Create an instance of {@link WorkflowOutboundMessage }
     * 
     */
    public WorkflowOutboundMessage createWorkflowOutboundMessage() {
        return new WorkflowOutboundMessage();
    }

    /**
     * Create an instance of {@link WorkflowQuickCreate }
     * 
     */
    public WorkflowQuickCreate createWorkflowQuickCreate() {
        return new WorkflowQuickCreate();
    }

    /**
     * Create an instance of {@link WorkflowSend }
     * 
     */
    public WorkflowSend createWorkflowSend() {
        return new WorkflowSend();
    }

    /**
     * Create an instance of {@link WorkflowTask }
     * 
     */
    public WorkflowTask createWorkflowTask() {
        return new WorkflowTask();
    }

    /**
     * Create an instance of {@link WorkflowRule }
     * 
     */
    public WorkflowRule createWorkflowRule() {
        return new WorkflowRule();
    }

    /**
     * Create an instance of {@link WorkflowTimeTrigger }
     * 
     */
    public WorkflowTimeTrigger createWorkflowTimeTrigger() {
        return new WorkflowTimeTrigger();
    }

    /**
     * Create an instance of {@link XOrgHub }
     * 
     */
    public XOrgHub createXOrgHub() {
        return new XOrgHub();
    }

    /**
     * Create an instance of {@link XOrgHubSharedObject }
     * 
     */
    public XOrgHubSharedObject createXOrgHubSharedObject() {
        return new XOrgHubSharedObject();
    }

    /**
     * Create an instance of {@link XOrgHubConnection }
     * 
     */
    public XOrgHubConnection createXOrgHubConnection() {
        return new XOrgHubConnection();
    }

    /**
     * Create an instance of {@link XOrgSpoke }
     * 
     */
    public XOrgSpoke createXOrgSpoke() {
        return new XOrgSpoke();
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
     * Create an instance of {@link State }
     * 
     */
    public State createState() {
        return new State();
    }

    /**
     * Create an instance of {@link BusinessHoursSettings }
     * 
     */
    public BusinessHoursSettings createBusinessHoursSettings() {
        return new BusinessHoursSettings();
    }

    /**
     * Create an instance of {@link Holiday }
     * 
     */
    public Holiday createHoliday() {
        return new Holiday();
    }

    /**
     * Create an instance of {@link CaseSettings }
     * 
     */
    public CaseSettings createCaseSettings() {
        return new CaseSettings();
    }

    /**
     * Create an instance of {@link FeedItemSettings }
     * 
     */
    public FeedItemSettings createFeedItemSettings() {
        return new FeedItemSettings();
    }

    /**
     * Create an instance of {@link EmailToCaseSettings }
     * 
     */
    public EmailToCaseSettings createEmailToCaseSettings() {
        return new EmailToCaseSettings();
    }

    /**
     * Create an instance of {@link EmailToCaseRoutingAddress }
     * 
     */
    public EmailToCaseRoutingAddress createEmailToCaseRoutingAddress() {
        return new EmailToCaseRoutingAddress();
    }

    /**
     * Create an instance of {@link WebToCaseSettings }
     * 
     */
    public WebToCaseSettings createWebToCaseSettings() {
        return new WebToCaseSettings();
    }

    /**
     * Create an instance of {@link ChatterAnswersSettings }
     * 
     */
    public ChatterAnswersSettings createChatterAnswersSettings() {
        return new ChatterAnswersSettings();
    }

    /**
     * Create an instance of {@link CompanySettings }
     * 
     */
    public CompanySettings createCompanySettings() {
        return new CompanySettings();
    }

    /**
     * Create an instance of {@link FiscalYearSettings }
     * 
     */
    public FiscalYearSettings createFiscalYearSettings() {
        return new FiscalYearSettings();
    }

    /**
     * Create an instance of {@link ContractSettings }
     * 
     */
    public ContractSettings createContractSettings() {
        return new ContractSettings();
    }

    /**
     * Create an instance of {@link EntitlementSettings }
     * 
     */
    public EntitlementSettings createEntitlementSettings() {
        return new EntitlementSettings();
    }

    /**
     * Create an instance of {@link ForecastingSettings }
     * 
     */
    public ForecastingSettings createForecastingSettings() {
        return new ForecastingSettings();
    }

    /**
     * Create an instance of {@link ForecastingCategoryMapping }
     * 
     */
    public ForecastingCategoryMapping createForecastingCategoryMapping() {
        return new ForecastingCategoryMapping();
    }

    /**
     * Create an instance of {@link WeightedSourceCategory }
     * 
     */
    public WeightedSourceCategory createWeightedSourceCategory() {
        return new WeightedSourceCategory();
    }

    /**
     * Create an instance of {@link ForecastingTypeSettings }
     * 
     */
    public ForecastingTypeSettings createForecastingTypeSettings() {
        return new ForecastingTypeSettings();
    }

    /**
     * Create an instance of {@link AdjustmentsSettings }
     * 
     */
    public AdjustmentsSettings createAdjustmentsSettings() {
        return new AdjustmentsSettings();
    }

    /**
     * Create an instance of {@link ForecastRangeSettings }
     * 
     */
    public ForecastRangeSettings createForecastRangeSettings() {
        return new ForecastRangeSettings();
    }

    /**
     * Create an instance of {@link OpportunityListFieldsLabelMapping }
     * 
     */
    public OpportunityListFieldsLabelMapping createOpportunityListFieldsLabelMapping() {
        return new OpportunityListFieldsLabelMapping();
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
     * Create an instance of {@link QuotasSettings }
     * 
     */
    public QuotasSettings createQuotasSettings() {
        return new QuotasSettings();
    }

    /**
     * Create an instance of {@link IdeasSettings }
     * 
     */
    public IdeasSettings createIdeasSettings() {
        return new IdeasSettings();
    }

    /**
     * Create an instance of {@link KnowledgeSettings }
     * 
     */
    public KnowledgeSettings createKnowledgeSettings() {
        return new KnowledgeSettings();
    }

    /**
     * Create an instance of {@link KnowledgeAnswerSettings }
     * 
     */
    public KnowledgeAnswerSettings createKnowledgeAnswerSettings() {
        return new KnowledgeAnswerSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCaseSettings }
     * 
     */
    public KnowledgeCaseSettings createKnowledgeCaseSettings() {
        return new KnowledgeCaseSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCommunitiesSettings }
     * 
     */
    public KnowledgeCommunitiesSettings createKnowledgeCommunitiesSettings() {
        return new KnowledgeCommunitiesSettings();
    }

    /**
     * Create an instance of {@link KnowledgeSitesSettings }
     * 
     */
    public KnowledgeSitesSettings createKnowledgeSitesSettings() {
        return new KnowledgeSitesSettings();
    }

    /**
     * Create an instance of {@link KnowledgeLanguageSettings }
     * 
     */
    public KnowledgeLanguageSettings createKnowledgeLanguageSettings() {
        return new KnowledgeLanguageSettings();
    }

    /**
     * Create an instance of {@link KnowledgeLanguage }
     * 
     */
    public KnowledgeLanguage createKnowledgeLanguage() {
        return new KnowledgeLanguage();
    }

    /**
     * Create an instance of {@link KnowledgeSuggestedArticlesSettings }
     * 
     */
    public KnowledgeSuggestedArticlesSettings createKnowledgeSuggestedArticlesSettings() {
        return new KnowledgeSuggestedArticlesSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCaseFieldsSettings }
     * 
     */
    public KnowledgeCaseFieldsSettings createKnowledgeCaseFieldsSettings() {
        return new KnowledgeCaseFieldsSettings();
    }

    /**
     * Create an instance of {@link KnowledgeCaseField }
     * 
     */
    public KnowledgeCaseField createKnowledgeCaseField() {
        return new KnowledgeCaseField();
    }

    /**
     * Create an instance of {@link LeadConvertSettings }
     * 
     */
    public LeadConvertSettings createLeadConvertSettings() {
        return new LeadConvertSettings();
    }

    /**
     * Create an instance of {@link LiveAgentSettings }
     * 
     */
    public LiveAgentSettings createLiveAgentSettings() {
        return new LiveAgentSettings();
    }

    /**
     * Create an instance of {@link MarketingActionSettings }
     * 
     */
    public MarketingActionSettings createMarketingActionSettings() {
        return new MarketingActionSettings();
    }

    /**
     * Create an instance of {@link MobileSettings }
     * 
     */
    public MobileSettings createMobileSettings() {
        return new MobileSettings();
    }

    /**
     * Create an instance of {@link ChatterMobileSettings }
     * 
     */
    public ChatterMobileSettings createChatterMobileSettings() {
        return new ChatterMobileSettings();
    }

    /**
     * Create an instance of {@link DashboardMobileSettings }
     * 
     */
    public DashboardMobileSettings createDashboardMobileSettings() {
        return new DashboardMobileSettings();
    }

    /**
     * Create an instance of {@link SFDCMobileSettings }
     * 
     */
    public SFDCMobileSettings createSFDCMobileSettings() {
        return new SFDCMobileSettings();
    }

    /**
     * Create an instance of {@link TouchMobileSettings }
     * 
     */
    public TouchMobileSettings createTouchMobileSettings() {
        return new TouchMobileSettings();
    }

    /**
     * Create an instance of {@link NameSettings }
     * 
     */
    public NameSettings createNameSettings() {
        return new NameSettings();
    }

    /**
     * Create an instance of {@link OpportunitySettings }
     * 
     */
    public OpportunitySettings createOpportunitySettings() {
        return new OpportunitySettings();
    }

    /**
     * Create an instance of {@link FindSimilarOppFilter }
     * 
     */
    public FindSimilarOppFilter createFindSimilarOppFilter() {
        return new FindSimilarOppFilter();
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
     * Create an instance of {@link PathAssistantSettings }
     * 
     */
    public PathAssistantSettings createPathAssistantSettings() {
        return new PathAssistantSettings();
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
     * Create an instance of {@link ProductSettings }
     * 
     */
    public ProductSettings createProductSettings() {
        return new ProductSettings();
    }

    /**
     * Create an instance of {@link QuoteSettings }
     * 
     */
    public QuoteSettings createQuoteSettings() {
        return new QuoteSettings();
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
     * Create an instance of {@link ObjectSearchSetting }
     * 
     */
    public ObjectSearchSetting createObjectSearchSetting() {
        return new ObjectSearchSetting();
    }

    /**
     * Create an instance of {@link SecuritySettings }
     * 
     */
    public SecuritySettings createSecuritySettings() {
        return new SecuritySettings();
    }

    /**
     * Create an instance of {@link NetworkAccess }
     * 
     */
    public NetworkAccess createNetworkAccess() {
        return new NetworkAccess();
    }

    /**
     * Create an instance of {@link IpRange }
     * 
     */
    public IpRange createIpRange() {
        return new IpRange();
    }

    /**
     * Create an instance of {@link PasswordPolicies }
     * 
     */
    public PasswordPolicies createPasswordPolicies() {
        return new PasswordPolicies();
    }

    /**
     * Create an instance of {@link SessionSettings }
     * 
     */
    public SessionSettings createSessionSettings() {
        return new SessionSettings();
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
     * Create an instance of {@link AppMenuItem }
     * 
     */
    public AppMenuItem createAppMenuItem() {
        return new AppMenuItem();
    }

    /**
     * Create an instance of {@link ArticleTypeChannelDisplay }
     * 
     */
    public ArticleTypeChannelDisplay createArticleTypeChannelDisplay() {
        return new ArticleTypeChannelDisplay();
    }

    /**
     * Create an instance of {@link ArticleTypeTemplate }
     * 
     */
    public ArticleTypeTemplate createArticleTypeTemplate() {
        return new ArticleTypeTemplate();
    }

    /**
     * Create an instance of {@link CustomFieldTranslation }
     * 
     */
    public CustomFieldTranslation createCustomFieldTranslation() {
        return new CustomFieldTranslation();
    }

    /**
     * Create an instance of {@link ObjectNameCaseValue }
     * 
     */
    public ObjectNameCaseValue createObjectNameCaseValue() {
        return new ObjectNameCaseValue();
    }

    /**
     * Create an instance of {@link LookupFilterTranslation }
     * 
     */
    public LookupFilterTranslation createLookupFilterTranslation() {
        return new LookupFilterTranslation();
    }

    /**
     * Create an instance of {@link PicklistValueTranslation }
     * 
     */
    public PicklistValueTranslation createPicklistValueTranslation() {
        return new PicklistValueTranslation();
    }

    /**
     * Create an instance of {@link EntityImplements }
     * 
     */
    public EntityImplements createEntityImplements() {
        return new EntityImplements();
    }

    /**
     * Create an instance of {@link FieldImplements }
     * 
     */
    public FieldImplements createFieldImplements() {
        return new FieldImplements();
    }

    /**
     * Create an instance of {@link FTestGeneratedEntityComplexValueSuperType }
     * 
     */
    public FTestGeneratedEntityComplexValueSuperType createFTestGeneratedEntityComplexValueSuperType() {
        return new FTestGeneratedEntityComplexValueSuperType();
    }

    /**
     * Create an instance of {@link FTestGeneratedEntityComplexValueType }
     * 
     */
    public FTestGeneratedEntityComplexValueType createFTestGeneratedEntityComplexValueType() {
        return new FTestGeneratedEntityComplexValueType();
    }

    /**
     * Create an instance of {@link FTestGeneratedEntityComplexValueType2 }
     * 
     */
    public FTestGeneratedEntityComplexValueType2 createFTestGeneratedEntityComplexValueType2() {
        return new FTestGeneratedEntityComplexValueType2();
    }

    /**
     * Create an instance of {@link HistoryRetentionPolicy }
     * 
     */
    public HistoryRetentionPolicy createHistoryRetentionPolicy() {
        return new HistoryRetentionPolicy();
    }

    /**
     * Create an instance of {@link InsightsExternalDataPartMetadata }
     * 
     */
    public InsightsExternalDataPartMetadata createInsightsExternalDataPartMetadata() {
        return new InsightsExternalDataPartMetadata();
    }

    /**
     * Create an instance of {@link LayoutSectionTranslation }
     * 
     */
    public LayoutSectionTranslation createLayoutSectionTranslation() {
        return new LayoutSectionTranslation();
    }

    /**
     * Create an instance of {@link LayoutTranslation }
     * 
     */
    public LayoutTranslation createLayoutTranslation() {
        return new LayoutTranslation();
    }

    /**
     * Create an instance of {@link ProfileLayoutAssignment }
     * 
     */
    public ProfileLayoutAssignment createProfileLayoutAssignment() {
        return new ProfileLayoutAssignment();
    }

    /**
     * Create an instance of {@link QuickActionTranslation }
     * 
     */
    public QuickActionTranslation createQuickActionTranslation() {
        return new QuickActionTranslation();
    }

    /**
     * Create an instance of {@link RecordTypeTranslation }
     * 
     */
    public RecordTypeTranslation createRecordTypeTranslation() {
        return new RecordTypeTranslation();
    }

    /**
     * Create an instance of {@link SharingReasonTranslation }
     * 
     */
    public SharingReasonTranslation createSharingReasonTranslation() {
        return new SharingReasonTranslation();
    }

    /**
     * Create an instance of {@link SharingRecalculation }
     * 
     */
    public SharingRecalculation createSharingRecalculation() {
        return new SharingRecalculation();
    }

    /**
     * Create an instance of {@link StandardFieldTranslation }
     * 
     */
    public StandardFieldTranslation createStandardFieldTranslation() {
        return new StandardFieldTranslation();
    }

    /**
     * Create an instance of {@link ValidationRuleTranslation }
     * 
     */
    public ValidationRuleTranslation createValidationRuleTranslation() {
        return new ValidationRuleTranslation();
    }

    /**
     * Create an instance of {@link ValueTranslation }
     * 
     */
    public ValueTranslation createValueTranslation() {
        return new ValueTranslation();
    }

    /**
     * Create an instance of {@link WebLinkTranslation }
     * 
     */
    public WebLinkTranslation createWebLinkTranslation() {
        return new WebLinkTranslation();
    }

    /**
     * Create an instance of {@link WorkflowTaskTranslation }
     * 
     */
    public WorkflowTaskTranslation createWorkflowTaskTranslation() {
        return new WorkflowTaskTranslation();
    }

}
