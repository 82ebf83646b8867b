/*
 * Acts as the JAXB object registry for the metadata binding types in this package. Each method
 * takes no arguments, builds one bound type with that type's no-argument constructor, and returns
 * it, with no caching and no shared state. When a JAXBContext is built from this package's name or
 * from this class, JAXB scans the create-prefixed methods and registers their return types. That
 * makes this class the place that tells the context about types no other bound class points to.
 * The factory has no fields, so its calls are independent and may come in any order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


	/**
	 * A public no-argument constructor lets the registry be created reflectively as well as with
	 * new. It is written out so that adding a constructor with parameters later does not silently
	 * remove the implicit one.
	 */
	public ObjectFactory() {
	}


	public AllOrNoneHeader createAllOrNoneHeader() {
		// For example, calling createAllOrNoneHeader twice yields two distinct objects. Setting a
		// field on the first leaves the second at its constructor defaults.
		return new AllOrNoneHeader();
	}


	public CallOptions createCallOptions() {
		return new CallOptions();
	}


	public DebuggingHeader createDebuggingHeader() {
		return new DebuggingHeader();
	}


	public LogInfo createLogInfo() {
		return new LogInfo();
	}


	public DebuggingInfo createDebuggingInfo() {
		return new DebuggingInfo();
	}


	public SessionHeader createSessionHeader() {
		return new SessionHeader();
	}


	/**
	 * JAXB's reference implementation builds unmarshalled objects through each class's own
	 * constructor, not through these methods. Default values placed in a method body here would
	 * therefore reach only callers that use the factory directly, never objects read from XML.
	 */
	public CancelDeploy createCancelDeploy() {
		return new CancelDeploy();
	}


	public CancelDeployResponse createCancelDeployResponse() {
		return new CancelDeployResponse();
	}


	public CancelDeployResult createCancelDeployResult() {
		return new CancelDeployResult();
	}


	public CheckDeployStatus createCheckDeployStatus() {
		return new CheckDeployStatus();
	}


	public CheckDeployStatusResponse createCheckDeployStatusResponse() {
		return new CheckDeployStatusResponse();
	}


	public DeployResult createDeployResult() {
		return new DeployResult();
	}


	public CheckRetrieveStatus createCheckRetrieveStatus() {
		return new CheckRetrieveStatus();
	}


	public CheckRetrieveStatusResponse createCheckRetrieveStatusResponse() {
		return new CheckRetrieveStatusResponse();
	}


	public RetrieveResult createRetrieveResult() {
		return new RetrieveResult();
	}


	public CheckStatus createCheckStatus() {
		return new CheckStatus();
	}


	public CheckStatusResponse createCheckStatusResponse() {
		return new CheckStatusResponse();
	}


	public AsyncResult createAsyncResult() {
		return new AsyncResult();
	}


	/**
	 * The method name is the create prefix plus the exact simple class name, which gives doubled
	 * words here. The prefix is what JAXB checks, so it cannot be dropped to make the name read
	 * better.
	 */
	public Create createCreate() {
		return new Create();
	}


	/**
	 * This method constructs Metadata directly, so that type must stay concrete with a no-argument
	 * constructor visible from this package. Making it abstract would break this line and remove
	 * the type from what JAXB learns through this registry.
	 */
	public Metadata createMetadata() {
		return new Metadata();
	}


	public CreateResponse createCreateResponse() {
		return new CreateResponse();
	}


	public CreateMetadata createCreateMetadata() {
		return new CreateMetadata();
	}


	public CreateMetadataResponse createCreateMetadataResponse() {
		return new CreateMetadataResponse();
	}


	public SaveResult createSaveResult() {
		return new SaveResult();
	}


	public Delete createDelete() {
		return new Delete();
	}


	public DeleteResponse createDeleteResponse() {
		return new DeleteResponse();
	}


	public DeleteMetadata createDeleteMetadata() {
		return new DeleteMetadata();
	}


	public DeleteMetadataResponse createDeleteMetadataResponse() {
		return new DeleteMetadataResponse();
	}


	public DeleteResult createDeleteResult() {
		return new DeleteResult();
	}


	public Deploy createDeploy() {
		return new Deploy();
	}


	public DeployOptions createDeployOptions() {
		return new DeployOptions();
	}


	public DeployResponse createDeployResponse() {
		return new DeployResponse();
	}


	public DeployRecentValidation createDeployRecentValidation() {
		return new DeployRecentValidation();
	}


	public DeployRecentValidationResponse createDeployRecentValidationResponse() {
		return new DeployRecentValidationResponse();
	}


	public DescribeMetadata createDescribeMetadata() {
		return new DescribeMetadata();
	}


	public DescribeMetadataResponse createDescribeMetadataResponse() {
		return new DescribeMetadataResponse();
	}


	public DescribeMetadataResult createDescribeMetadataResult() {
		return new DescribeMetadataResult();
	}


	public DescribeValueType createDescribeValueType() {
		return new DescribeValueType();
	}


	public DescribeValueTypeResponse createDescribeValueTypeResponse() {
		return new DescribeValueTypeResponse();
	}


	public DescribeValueTypeResult createDescribeValueTypeResult() {
		return new DescribeValueTypeResult();
	}


	public ListMetadata createListMetadata() {
		return new ListMetadata();
	}


	public ListMetadataQuery createListMetadataQuery() {
		return new ListMetadataQuery();
	}


	public ListMetadataResponse createListMetadataResponse() {
		return new ListMetadataResponse();
	}


	public FileProperties createFileProperties() {
		return new FileProperties();
	}


	public ReadMetadata createReadMetadata() {
		return new ReadMetadata();
	}


	public ReadMetadataResponse createReadMetadataResponse() {
		return new ReadMetadataResponse();
	}


	public ReadResult createReadResult() {
		return new ReadResult();
	}


	public RenameMetadata createRenameMetadata() {
		return new RenameMetadata();
	}


	public RenameMetadataResponse createRenameMetadataResponse() {
		return new RenameMetadataResponse();
	}


	public Retrieve createRetrieve() {
		return new Retrieve();
	}


	public RetrieveRequest createRetrieveRequest() {
		return new RetrieveRequest();
	}


	public RetrieveResponse createRetrieveResponse() {
		return new RetrieveResponse();
	}


	public Update createUpdate() {
		return new Update();
	}


	public UpdateMetadata createUpdateMetadata() {
		return new UpdateMetadata();
	}


	public UpdateResponse createUpdateResponse() {
		return new UpdateResponse();
	}


	/**
	 * UpdateMetadata and UpdateMetadata2 are separate types with separate methods. Both return
	 * types get registered, so removing either method affects only its own type's registration.
	 */
	public UpdateMetadata2 createUpdateMetadata2() {
		return new UpdateMetadata2();
	}


	public UpdateMetadataResponse createUpdateMetadataResponse() {
		return new UpdateMetadataResponse();
	}


	public UpsertMetadata createUpsertMetadata() {
		return new UpsertMetadata();
	}


	public UpsertMetadataResponse createUpsertMetadataResponse() {
		return new UpsertMetadataResponse();
	}


	public UpsertResult createUpsertResult() {
		return new UpsertResult();
	}


	public DeployDetails createDeployDetails() {
		return new DeployDetails();
	}


	public DeployMessage createDeployMessage() {
		return new DeployMessage();
	}


	public RetrieveMessage createRetrieveMessage() {
		return new RetrieveMessage();
	}


	public RunTestsResult createRunTestsResult() {
		return new RunTestsResult();
	}


	public CodeCoverageResult createCodeCoverageResult() {
		return new CodeCoverageResult();
	}


	public CodeLocation createCodeLocation() {
		return new CodeLocation();
	}


	public CodeCoverageWarning createCodeCoverageWarning() {
		return new CodeCoverageWarning();
	}


	public RunTestFailure createRunTestFailure() {
		return new RunTestFailure();
	}


	public RunTestSuccess createRunTestSuccess() {
		return new RunTestSuccess();
	}


	public AccountSettings createAccountSettings() {
		return new AccountSettings();
	}


	public ActionLinkGroupTemplate createActionLinkGroupTemplate() {
		return new ActionLinkGroupTemplate();
	}


	public ActionLinkTemplate createActionLinkTemplate() {
		return new ActionLinkTemplate();
	}


	public ActivitiesSettings createActivitiesSettings() {
		return new ActivitiesSettings();
	}


	public AddOnDefinition createAddOnDefinition() {
		return new AddOnDefinition();
	}


	public IncludedPlatformLicenseDefinition createIncludedPlatformLicenseDefinition() {
		return new IncludedPlatformLicenseDefinition();
	}


	public IncludedUserLicenseDefinition createIncludedUserLicenseDefinition() {
		return new IncludedUserLicenseDefinition();
	}


	public AddressSettings createAddressSettings() {
		return new AddressSettings();
	}


	public CountriesAndStates createCountriesAndStates() {
		return new CountriesAndStates();
	}


	public Country createCountry() {
		return new Country();
	}


	public State createState() {
		return new State();
	}


	public AnalyticSnapshot createAnalyticSnapshot() {
		return new AnalyticSnapshot();
	}


	public AnalyticSnapshotMapping createAnalyticSnapshotMapping() {
		return new AnalyticSnapshotMapping();
	}


	public AndroidPushApplicationSetup createAndroidPushApplicationSetup() {
		return new AndroidPushApplicationSetup();
	}


	public ApexTestSuite createApexTestSuite() {
		return new ApexTestSuite();
	}


	public ApexTriggerCoupling createApexTriggerCoupling() {
		return new ApexTriggerCoupling();
	}


	public AppMenu createAppMenu() {
		return new AppMenu();
	}


	public AppMenuItem createAppMenuItem() {
		return new AppMenuItem();
	}


	public AppNotificationType createAppNotificationType() {
		return new AppNotificationType();
	}


	public ApplePushApplicationSetup createApplePushApplicationSetup() {
		return new ApplePushApplicationSetup();
	}


	public Application createApplication() {
		return new Application();
	}


	public ModuleRefs createModuleRefs() {
		return new ModuleRefs();
	}


	public ModuleRef createModuleRef() {
		return new ModuleRef();
	}


	public ApprovalProcess createApprovalProcess() {
		return new ApprovalProcess();
	}


	public ApprovalSubmitter createApprovalSubmitter() {
		return new ApprovalSubmitter();
	}


	public ApprovalPageField createApprovalPageField() {
		return new ApprovalPageField();
	}


	public ApprovalStep createApprovalStep() {
		return new ApprovalStep();
	}


	public ApprovalAction createApprovalAction() {
		return new ApprovalAction();
	}


	public WorkflowActionReference createWorkflowActionReference() {
		return new WorkflowActionReference();
	}


	public ApprovalStepApprover createApprovalStepApprover() {
		return new ApprovalStepApprover();
	}


	public Approver createApprover() {
		return new Approver();
	}


	public ApprovalEntryCriteria createApprovalEntryCriteria() {
		return new ApprovalEntryCriteria();
	}


	/**
	 * The object returned here is exactly a FilterItem at runtime. A caller that needs a
	 * DuplicateRuleFilterItem must call createDuplicateRuleFilterItem, because casting this result
	 * to another type would throw ClassCastException.
	 */
	public FilterItem createFilterItem() {
		return new FilterItem();
	}


	public DuplicateRuleFilterItem createDuplicateRuleFilterItem() {
		return new DuplicateRuleFilterItem();
	}


	public ApprovalStepRejectBehavior createApprovalStepRejectBehavior() {
		return new ApprovalStepRejectBehavior();
	}


	public NextAutomatedApprover createNextAutomatedApprover() {
		return new NextAutomatedApprover();
	}


	public AssignmentRule createAssignmentRule() {
		return new AssignmentRule();
	}


	public RuleEntry createRuleEntry() {
		return new RuleEntry();
	}


	public EscalationAction createEscalationAction() {
		return new EscalationAction();
	}


	public AssignmentRules createAssignmentRules() {
		return new AssignmentRules();
	}


	public AssistantRecommendationType createAssistantRecommendationType() {
		return new AssistantRecommendationType();
	}


	public PlatformActionList createPlatformActionList() {
		return new PlatformActionList();
	}


	public PlatformActionListItem createPlatformActionListItem() {
		return new PlatformActionListItem();
	}


	public AuraDefinitionBundle createAuraDefinitionBundle() {
		return new AuraDefinitionBundle();
	}


	public PackageVersion createPackageVersion() {
		return new PackageVersion();
	}


	public AuthProvider createAuthProvider() {
		return new AuthProvider();
	}


	public AutoResponseRule createAutoResponseRule() {
		return new AutoResponseRule();
	}


	public AutoResponseRules createAutoResponseRules() {
		return new AutoResponseRules();
	}


	public BusinessHoursEntry createBusinessHoursEntry() {
		return new BusinessHoursEntry();
	}


	public BusinessHoursSettings createBusinessHoursSettings() {
		return new BusinessHoursSettings();
	}


	public Holiday createHoliday() {
		return new Holiday();
	}


	public BusinessProcess createBusinessProcess() {
		return new BusinessProcess();
	}


	public PicklistValue createPicklistValue() {
		return new PicklistValue();
	}


	public GlobalPicklistValue createGlobalPicklistValue() {
		return new GlobalPicklistValue();
	}


	public CallCenter createCallCenter() {
		return new CallCenter();
	}


	public CallCenterSection createCallCenterSection() {
		return new CallCenterSection();
	}


	public CallCenterItem createCallCenterItem() {
		return new CallCenterItem();
	}


	public CampaignInfluenceModel createCampaignInfluenceModel() {
		return new CampaignInfluenceModel();
	}


	public CanvasMetadata createCanvasMetadata() {
		return new CanvasMetadata();
	}


	public CaseSettings createCaseSettings() {
		return new CaseSettings();
	}


	public FeedItemSettings createFeedItemSettings() {
		return new FeedItemSettings();
	}


	public EmailToCaseSettings createEmailToCaseSettings() {
		return new EmailToCaseSettings();
	}


	public EmailToCaseRoutingAddress createEmailToCaseRoutingAddress() {
		return new EmailToCaseRoutingAddress();
	}


	public WebToCaseSettings createWebToCaseSettings() {
		return new WebToCaseSettings();
	}


	public ChannelLayout createChannelLayout() {
		return new ChannelLayout();
	}


	public ChannelLayoutItem createChannelLayoutItem() {
		return new ChannelLayoutItem();
	}


	public ChatterAnswersSettings createChatterAnswersSettings() {
		return new ChatterAnswersSettings();
	}


	public CleanDataService createCleanDataService() {
		return new CleanDataService();
	}


	public CleanRule createCleanRule() {
		return new CleanRule();
	}


	public FieldMapping createFieldMapping() {
		return new FieldMapping();
	}


	public FieldMappingRow createFieldMappingRow() {
		return new FieldMappingRow();
	}


	public FieldMappingField createFieldMappingField() {
		return new FieldMappingField();
	}


	public CloudServiceProvider createCloudServiceProvider() {
		return new CloudServiceProvider();
	}


	public CloudServiceProviderApi createCloudServiceProviderApi() {
		return new CloudServiceProviderApi();
	}


	public Community createCommunity() {
		return new Community();
	}


	public ReputationLevels createReputationLevels() {
		return new ReputationLevels();
	}


	public ChatterAnswersReputationLevel createChatterAnswersReputationLevel() {
		return new ChatterAnswersReputationLevel();
	}


	public IdeaReputationLevel createIdeaReputationLevel() {
		return new IdeaReputationLevel();
	}


	public CommunityTemplateDefinition createCommunityTemplateDefinition() {
		return new CommunityTemplateDefinition();
	}


	public CommunityTemplateBundleInfo createCommunityTemplateBundleInfo() {
		return new CommunityTemplateBundleInfo();
	}


	public CommunityTemplatePageSetting createCommunityTemplatePageSetting() {
		return new CommunityTemplatePageSetting();
	}


	public CommunityThemeDefinition createCommunityThemeDefinition() {
		return new CommunityThemeDefinition();
	}


	public CommunityThemeSetting createCommunityThemeSetting() {
		return new CommunityThemeSetting();
	}


	public CompactLayout createCompactLayout() {
		return new CompactLayout();
	}


	public CompanySettings createCompanySettings() {
		return new CompanySettings();
	}


	public FiscalYearSettings createFiscalYearSettings() {
		return new FiscalYearSettings();
	}


	public ConnectedApp createConnectedApp() {
		return new ConnectedApp();
	}


	public ConnectedAppAttribute createConnectedAppAttribute() {
		return new ConnectedAppAttribute();
	}


	public ConnectedAppCanvasConfig createConnectedAppCanvasConfig() {
		return new ConnectedAppCanvasConfig();
	}


	public ConnectedAppIpRange createConnectedAppIpRange() {
		return new ConnectedAppIpRange();
	}


	public ConnectedAppMobileDetailConfig createConnectedAppMobileDetailConfig() {
		return new ConnectedAppMobileDetailConfig();
	}


	public ConnectedAppOauthConfig createConnectedAppOauthConfig() {
		return new ConnectedAppOauthConfig();
	}


	public ConnectedAppSamlConfig createConnectedAppSamlConfig() {
		return new ConnectedAppSamlConfig();
	}


	public ContractSettings createContractSettings() {
		return new ContractSettings();
	}


	public CorsWhitelistOrigin createCorsWhitelistOrigin() {
		return new CorsWhitelistOrigin();
	}


	public CustomApplication createCustomApplication() {
		return new CustomApplication();
	}


	public AppActionOverride createAppActionOverride() {
		return new AppActionOverride();
	}


	public ActionOverride createActionOverride() {
		return new ActionOverride();
	}


	public AppBrand createAppBrand() {
		return new AppBrand();
	}


	public CustomApplicationComponents createCustomApplicationComponents() {
		return new CustomApplicationComponents();
	}


	public DomainWhitelist createDomainWhitelist() {
		return new DomainWhitelist();
	}


	public KeyboardShortcuts createKeyboardShortcuts() {
		return new KeyboardShortcuts();
	}


	public CustomShortcut createCustomShortcut() {
		return new CustomShortcut();
	}


	public DefaultShortcut createDefaultShortcut() {
		return new DefaultShortcut();
	}


	public ListPlacement createListPlacement() {
		return new ListPlacement();
	}


	public LiveAgentConfig createLiveAgentConfig() {
		return new LiveAgentConfig();
	}


	public PagesToOpen createPagesToOpen() {
		return new PagesToOpen();
	}


	public PushNotifications createPushNotifications() {
		return new PushNotifications();
	}


	public PushNotification createPushNotification() {
		return new PushNotification();
	}


	public TabLimitConfig createTabLimitConfig() {
		return new TabLimitConfig();
	}


	public WorkspaceMappings createWorkspaceMappings() {
		return new WorkspaceMappings();
	}


	public WorkspaceMapping createWorkspaceMapping() {
		return new WorkspaceMapping();
	}


	public CustomApplicationComponent createCustomApplicationComponent() {
		return new CustomApplicationComponent();
	}


	public CustomDataType createCustomDataType() {
		return new CustomDataType();
	}


	public CustomDataTypeComponent createCustomDataTypeComponent() {
		return new CustomDataTypeComponent();
	}


	public CustomExperience createCustomExperience() {
		return new CustomExperience();
	}


	public CustomExperienceBranding createCustomExperienceBranding() {
		return new CustomExperienceBranding();
	}


	public CustomExperienceTabSet createCustomExperienceTabSet() {
		return new CustomExperienceTabSet();
	}


	public CustomFeedFilter createCustomFeedFilter() {
		return new CustomFeedFilter();
	}


	public FeedFilterCriterion createFeedFilterCriterion() {
		return new FeedFilterCriterion();
	}


	public CustomField createCustomField() {
		return new CustomField();
	}


	public LookupFilter createLookupFilter() {
		return new LookupFilter();
	}


	public Picklist createPicklist() {
		return new Picklist();
	}


	public ValueSet createValueSet() {
		return new ValueSet();
	}


	public ValueSetValuesDefinition createValueSetValuesDefinition() {
		return new ValueSetValuesDefinition();
	}


	public CustomValue createCustomValue() {
		return new CustomValue();
	}


	public StandardValue createStandardValue() {
		return new StandardValue();
	}


	public ValueSettings createValueSettings() {
		return new ValueSettings();
	}


	public CustomLabel createCustomLabel() {
		return new CustomLabel();
	}


	public CustomLabels createCustomLabels() {
		return new CustomLabels();
	}


	public CustomMetadata createCustomMetadata() {
		return new CustomMetadata();
	}


	public CustomMetadataValue createCustomMetadataValue() {
		return new CustomMetadataValue();
	}


	public CustomObject createCustomObject() {
		return new CustomObject();
	}


	public ArticleTypeChannelDisplay createArticleTypeChannelDisplay() {
		return new ArticleTypeChannelDisplay();
	}


	public ArticleTypeTemplate createArticleTypeTemplate() {
		return new ArticleTypeTemplate();
	}


	public FieldSet createFieldSet() {
		return new FieldSet();
	}


	public FieldSetItem createFieldSetItem() {
		return new FieldSetItem();
	}


	public HistoryRetentionPolicy createHistoryRetentionPolicy() {
		return new HistoryRetentionPolicy();
	}


	public EntityImplements createEntityImplements() {
		return new EntityImplements();
	}


	public FieldImplements createFieldImplements() {
		return new FieldImplements();
	}


	public ListView createListView() {
		return new ListView();
	}


	public ListViewFilter createListViewFilter() {
		return new ListViewFilter();
	}


	public SharedTo createSharedTo() {
		return new SharedTo();
	}


	public RecordType createRecordType() {
		return new RecordType();
	}


	public RecordTypePicklistValue createRecordTypePicklistValue() {
		return new RecordTypePicklistValue();
	}


	public SearchLayouts createSearchLayouts() {
		return new SearchLayouts();
	}


	public SharingReason createSharingReason() {
		return new SharingReason();
	}


	public SharingRecalculation createSharingRecalculation() {
		return new SharingRecalculation();
	}


	public ValidationRule createValidationRule() {
		return new ValidationRule();
	}


	public WebLink createWebLink() {
		return new WebLink();
	}


	public CustomObjectTranslation createCustomObjectTranslation() {
		return new CustomObjectTranslation();
	}


	public ObjectNameCaseValue createObjectNameCaseValue() {
		return new ObjectNameCaseValue();
	}


	public CustomFieldTranslation createCustomFieldTranslation() {
		return new CustomFieldTranslation();
	}


	public LookupFilterTranslation createLookupFilterTranslation() {
		return new LookupFilterTranslation();
	}


	public PicklistValueTranslation createPicklistValueTranslation() {
		return new PicklistValueTranslation();
	}


	public LayoutTranslation createLayoutTranslation() {
		return new LayoutTranslation();
	}


	public LayoutSectionTranslation createLayoutSectionTranslation() {
		return new LayoutSectionTranslation();
	}


	public QuickActionTranslation createQuickActionTranslation() {
		return new QuickActionTranslation();
	}


	public RecordTypeTranslation createRecordTypeTranslation() {
		return new RecordTypeTranslation();
	}


	public SharingReasonTranslation createSharingReasonTranslation() {
		return new SharingReasonTranslation();
	}


	public StandardFieldTranslation createStandardFieldTranslation() {
		return new StandardFieldTranslation();
	}


	public ValidationRuleTranslation createValidationRuleTranslation() {
		return new ValidationRuleTranslation();
	}


	public WebLinkTranslation createWebLinkTranslation() {
		return new WebLinkTranslation();
	}


	public WorkflowTaskTranslation createWorkflowTaskTranslation() {
		return new WorkflowTaskTranslation();
	}


	public CustomPageWebLink createCustomPageWebLink() {
		return new CustomPageWebLink();
	}


	public CustomPermission createCustomPermission() {
		return new CustomPermission();
	}


	public CustomPermissionDependencyRequired createCustomPermissionDependencyRequired() {
		return new CustomPermissionDependencyRequired();
	}


	public CustomSite createCustomSite() {
		return new CustomSite();
	}


	public SiteWebAddress createSiteWebAddress() {
		return new SiteWebAddress();
	}


	public SiteRedirectMapping createSiteRedirectMapping() {
		return new SiteRedirectMapping();
	}


	public CustomTab createCustomTab() {
		return new CustomTab();
	}


	/**
	 * Since the factory holds no fields, one instance can serve any number of callers, including
	 * from several threads, without their calls sharing any factory state.
	 */
	public Dashboard createDashboard() {
		return new Dashboard();
	}


	public DashboardFilter createDashboardFilter() {
		return new DashboardFilter();
	}


	public DashboardFilterOption createDashboardFilterOption() {
		return new DashboardFilterOption();
	}


	public DashboardGridLayout createDashboardGridLayout() {
		return new DashboardGridLayout();
	}


	public DashboardGridComponent createDashboardGridComponent() {
		return new DashboardGridComponent();
	}


	public DashboardComponent createDashboardComponent() {
		return new DashboardComponent();
	}


	public ChartSummary createChartSummary() {
		return new ChartSummary();
	}


	public DashboardFilterColumn createDashboardFilterColumn() {
		return new DashboardFilterColumn();
	}


	public DashboardTableColumn createDashboardTableColumn() {
		return new DashboardTableColumn();
	}


	public DashboardComponentSection createDashboardComponentSection() {
		return new DashboardComponentSection();
	}


	public DataCategoryGroup createDataCategoryGroup() {
		return new DataCategoryGroup();
	}


	public DataCategory createDataCategory() {
		return new DataCategory();
	}


	public ObjectUsage createObjectUsage() {
		return new ObjectUsage();
	}


	public DelegateGroup createDelegateGroup() {
		return new DelegateGroup();
	}


	public DuplicateRule createDuplicateRule() {
		return new DuplicateRule();
	}


	public DuplicateRuleFilter createDuplicateRuleFilter() {
		return new DuplicateRuleFilter();
	}


	public DuplicateRuleMatchRule createDuplicateRuleMatchRule() {
		return new DuplicateRuleMatchRule();
	}


	public ObjectMapping createObjectMapping() {
		return new ObjectMapping();
	}


	public ObjectMappingField createObjectMappingField() {
		return new ObjectMappingField();
	}


	public EditionDefinition createEditionDefinition() {
		return new EditionDefinition();
	}


	public EmbeddedServiceConfig createEmbeddedServiceConfig() {
		return new EmbeddedServiceConfig();
	}


	public EmbeddedServiceLiveAgent createEmbeddedServiceLiveAgent() {
		return new EmbeddedServiceLiveAgent();
	}


	public EntitlementProcess createEntitlementProcess() {
		return new EntitlementProcess();
	}


	public EntitlementProcessMilestoneItem createEntitlementProcessMilestoneItem() {
		return new EntitlementProcessMilestoneItem();
	}


	public EntitlementProcessMilestoneTimeTrigger createEntitlementProcessMilestoneTimeTrigger() {
		return new EntitlementProcessMilestoneTimeTrigger();
	}


	public EntitlementSettings createEntitlementSettings() {
		return new EntitlementSettings();
	}


	public EntitlementTemplate createEntitlementTemplate() {
		return new EntitlementTemplate();
	}


	public EscalationRule createEscalationRule() {
		return new EscalationRule();
	}


	public EscalationRules createEscalationRules() {
		return new EscalationRules();
	}


	public EventDelivery createEventDelivery() {
		return new EventDelivery();
	}


	public EventParameterMap createEventParameterMap() {
		return new EventParameterMap();
	}


	public EventSubscription createEventSubscription() {
		return new EventSubscription();
	}


	public EventType createEventType() {
		return new EventType();
	}


	public EventTypeParameter createEventTypeParameter() {
		return new EventTypeParameter();
	}


	public ExternalDataSource createExternalDataSource() {
		return new ExternalDataSource();
	}


	public ExternalServiceRegistration createExternalServiceRegistration() {
		return new ExternalServiceRegistration();
	}


	/**
	 * Java names are case-sensitive. This type is spelled FTest while createFtestFirstTopLevel
	 * uses Ftest, and each new expression must match its class's declared spelling exactly.
	 */
	public FTestFieldMappingMd createFTestFieldMappingMd() {
		return new FTestFieldMappingMd();
	}


	public FTestToolingFLU createFTestToolingFLU() {
		return new FTestToolingFLU();
	}


	public FlexiPage createFlexiPage() {
		return new FlexiPage();
	}


	public FlexiPageRegion createFlexiPageRegion() {
		return new FlexiPageRegion();
	}


	public ComponentInstance createComponentInstance() {
		return new ComponentInstance();
	}


	public ComponentInstanceProperty createComponentInstanceProperty() {
		return new ComponentInstanceProperty();
	}


	public QuickActionList createQuickActionList() {
		return new QuickActionList();
	}


	public QuickActionListItem createQuickActionListItem() {
		return new QuickActionListItem();
	}


	public Flow createFlow() {
		return new Flow();
	}


	public FlowActionCall createFlowActionCall() {
		return new FlowActionCall();
	}


	/**
	 * FlowNode, FlowElement and FlowBaseElement are each instantiated directly in this registry.
	 * None of them can become abstract without removing its create method, which would also drop
	 * that type from what the context learns here.
	 */
	public FlowNode createFlowNode() {
		return new FlowNode();
	}


	public FlowElement createFlowElement() {
		return new FlowElement();
	}


	public FlowBaseElement createFlowBaseElement() {
		return new FlowBaseElement();
	}


	public FlowMetadataValue createFlowMetadataValue() {
		return new FlowMetadataValue();
	}


	public FlowElementReferenceOrValue createFlowElementReferenceOrValue() {
		return new FlowElementReferenceOrValue();
	}


	public FlowActionCallInputParameter createFlowActionCallInputParameter() {
		return new FlowActionCallInputParameter();
	}


	public FlowActionCallOutputParameter createFlowActionCallOutputParameter() {
		return new FlowActionCallOutputParameter();
	}


	public FlowApexPluginCallInputParameter createFlowApexPluginCallInputParameter() {
		return new FlowApexPluginCallInputParameter();
	}


	public FlowApexPluginCallOutputParameter createFlowApexPluginCallOutputParameter() {
		return new FlowApexPluginCallOutputParameter();
	}


	public FlowAssignmentItem createFlowAssignmentItem() {
		return new FlowAssignmentItem();
	}


	public FlowChoiceUserInput createFlowChoiceUserInput() {
		return new FlowChoiceUserInput();
	}


	public FlowInputValidationRule createFlowInputValidationRule() {
		return new FlowInputValidationRule();
	}


	public FlowCondition createFlowCondition() {
		return new FlowCondition();
	}


	public FlowConnector createFlowConnector() {
		return new FlowConnector();
	}


	public FlowInputFieldAssignment createFlowInputFieldAssignment() {
		return new FlowInputFieldAssignment();
	}


	public FlowOutputFieldAssignment createFlowOutputFieldAssignment() {
		return new FlowOutputFieldAssignment();
	}


	public FlowRecordFilter createFlowRecordFilter() {
		return new FlowRecordFilter();
	}


	public FlowScreenRule createFlowScreenRule() {
		return new FlowScreenRule();
	}


	public FlowScreenRuleAction createFlowScreenRuleAction() {
		return new FlowScreenRuleAction();
	}


	public FlowSubflowInputAssignment createFlowSubflowInputAssignment() {
		return new FlowSubflowInputAssignment();
	}


	public FlowSubflowOutputAssignment createFlowSubflowOutputAssignment() {
		return new FlowSubflowOutputAssignment();
	}


	public FlowWaitEventInputParameter createFlowWaitEventInputParameter() {
		return new FlowWaitEventInputParameter();
	}


	public FlowWaitEventOutputParameter createFlowWaitEventOutputParameter() {
		return new FlowWaitEventOutputParameter();
	}


	public FlowChoice createFlowChoice() {
		return new FlowChoice();
	}


	public FlowConstant createFlowConstant() {
		return new FlowConstant();
	}


	public FlowDynamicChoiceSet createFlowDynamicChoiceSet() {
		return new FlowDynamicChoiceSet();
	}


	public FlowFormula createFlowFormula() {
		return new FlowFormula();
	}


	public FlowRule createFlowRule() {
		return new FlowRule();
	}


	public FlowScreenField createFlowScreenField() {
		return new FlowScreenField();
	}


	public FlowTextTemplate createFlowTextTemplate() {
		return new FlowTextTemplate();
	}


	public FlowVariable createFlowVariable() {
		return new FlowVariable();
	}


	public FlowWaitEvent createFlowWaitEvent() {
		return new FlowWaitEvent();
	}


	public FlowApexPluginCall createFlowApexPluginCall() {
		return new FlowApexPluginCall();
	}


	public FlowAssignment createFlowAssignment() {
		return new FlowAssignment();
	}


	public FlowDecision createFlowDecision() {
		return new FlowDecision();
	}


	public FlowLoop createFlowLoop() {
		return new FlowLoop();
	}


	public FlowRecordCreate createFlowRecordCreate() {
		return new FlowRecordCreate();
	}


	public FlowRecordDelete createFlowRecordDelete() {
		return new FlowRecordDelete();
	}


	public FlowRecordLookup createFlowRecordLookup() {
		return new FlowRecordLookup();
	}


	public FlowRecordUpdate createFlowRecordUpdate() {
		return new FlowRecordUpdate();
	}


	public FlowScreen createFlowScreen() {
		return new FlowScreen();
	}


	public FlowStep createFlowStep() {
		return new FlowStep();
	}


	public FlowSubflow createFlowSubflow() {
		return new FlowSubflow();
	}


	public FlowWait createFlowWait() {
		return new FlowWait();
	}


	public FlowDefinition createFlowDefinition() {
		return new FlowDefinition();
	}


	public Folder createFolder() {
		return new Folder();
	}


	public FolderShare createFolderShare() {
		return new FolderShare();
	}


	public DashboardFolder createDashboardFolder() {
		return new DashboardFolder();
	}


	public DocumentFolder createDocumentFolder() {
		return new DocumentFolder();
	}


	public EmailFolder createEmailFolder() {
		return new EmailFolder();
	}


	public ReportFolder createReportFolder() {
		return new ReportFolder();
	}


	public ForecastingSettings createForecastingSettings() {
		return new ForecastingSettings();
	}


	public ForecastingCategoryMapping createForecastingCategoryMapping() {
		return new ForecastingCategoryMapping();
	}


	public WeightedSourceCategory createWeightedSourceCategory() {
		return new WeightedSourceCategory();
	}


	public ForecastingTypeSettings createForecastingTypeSettings() {
		return new ForecastingTypeSettings();
	}


	public AdjustmentsSettings createAdjustmentsSettings() {
		return new AdjustmentsSettings();
	}


	public ForecastRangeSettings createForecastRangeSettings() {
		return new ForecastRangeSettings();
	}


	public OpportunityListFieldsLabelMapping createOpportunityListFieldsLabelMapping() {
		return new OpportunityListFieldsLabelMapping();
	}


	public OpportunityListFieldsSelectedSettings createOpportunityListFieldsSelectedSettings() {
		return new OpportunityListFieldsSelectedSettings();
	}


	public OpportunityListFieldsUnselectedSettings createOpportunityListFieldsUnselectedSettings() {
		return new OpportunityListFieldsUnselectedSettings();
	}


	public QuotasSettings createQuotasSettings() {
		return new QuotasSettings();
	}


	public FtestFirstTopLevel createFtestFirstTopLevel() {
		return new FtestFirstTopLevel();
	}


	public FtestSecondTopLevel createFtestSecondTopLevel() {
		return new FtestSecondTopLevel();
	}


	public GlobalPicklist createGlobalPicklist() {
		return new GlobalPicklist();
	}


	public GlobalValueSet createGlobalValueSet() {
		return new GlobalValueSet();
	}


	public GlobalValueSetTranslation createGlobalValueSetTranslation() {
		return new GlobalValueSetTranslation();
	}


	public ValueTranslation createValueTranslation() {
		return new ValueTranslation();
	}


	public Group createGroup() {
		return new Group();
	}


	public HomePageComponent createHomePageComponent() {
		return new HomePageComponent();
	}


	public HomePageLayout createHomePageLayout() {
		return new HomePageLayout();
	}


	public IdeasSettings createIdeasSettings() {
		return new IdeasSettings();
	}


	public InstalledPackage createInstalledPackage() {
		return new InstalledPackage();
	}


	public KeywordList createKeywordList() {
		return new KeywordList();
	}


	public Keyword createKeyword() {
		return new Keyword();
	}


	public KnowledgeSettings createKnowledgeSettings() {
		return new KnowledgeSettings();
	}


	public KnowledgeAnswerSettings createKnowledgeAnswerSettings() {
		return new KnowledgeAnswerSettings();
	}


	public KnowledgeCaseSettings createKnowledgeCaseSettings() {
		return new KnowledgeCaseSettings();
	}


	public KnowledgeCommunitiesSettings createKnowledgeCommunitiesSettings() {
		return new KnowledgeCommunitiesSettings();
	}


	public KnowledgeSitesSettings createKnowledgeSitesSettings() {
		return new KnowledgeSitesSettings();
	}


	public KnowledgeLanguageSettings createKnowledgeLanguageSettings() {
		return new KnowledgeLanguageSettings();
	}


	public KnowledgeLanguage createKnowledgeLanguage() {
		return new KnowledgeLanguage();
	}


	public KnowledgeSuggestedArticlesSettings createKnowledgeSuggestedArticlesSettings() {
		return new KnowledgeSuggestedArticlesSettings();
	}


	public KnowledgeCaseFieldsSettings createKnowledgeCaseFieldsSettings() {
		return new KnowledgeCaseFieldsSettings();
	}


	public KnowledgeCaseField createKnowledgeCaseField() {
		return new KnowledgeCaseField();
	}


	public Layout createLayout() {
		return new Layout();
	}


	public CustomConsoleComponents createCustomConsoleComponents() {
		return new CustomConsoleComponents();
	}


	public PrimaryTabComponents createPrimaryTabComponents() {
		return new PrimaryTabComponents();
	}


	public Container createContainer() {
		return new Container();
	}


	public SidebarComponent createSidebarComponent() {
		return new SidebarComponent();
	}


	public RelatedList createRelatedList() {
		return new RelatedList();
	}


	public SubtabComponents createSubtabComponents() {
		return new SubtabComponents();
	}


	public FeedLayout createFeedLayout() {
		return new FeedLayout();
	}


	public FeedLayoutFilter createFeedLayoutFilter() {
		return new FeedLayoutFilter();
	}


	public FeedLayoutComponent createFeedLayoutComponent() {
		return new FeedLayoutComponent();
	}


	public LayoutSection createLayoutSection() {
		return new LayoutSection();
	}


	public LayoutColumn createLayoutColumn() {
		return new LayoutColumn();
	}


	public LayoutItem createLayoutItem() {
		return new LayoutItem();
	}


	public AnalyticsCloudComponentLayoutItem createAnalyticsCloudComponentLayoutItem() {
		return new AnalyticsCloudComponentLayoutItem();
	}


	public ReportChartComponentLayoutItem createReportChartComponentLayoutItem() {
		return new ReportChartComponentLayoutItem();
	}


	public MiniLayout createMiniLayout() {
		return new MiniLayout();
	}


	public RelatedListItem createRelatedListItem() {
		return new RelatedListItem();
	}


	public RelatedContent createRelatedContent() {
		return new RelatedContent();
	}


	public RelatedContentItem createRelatedContentItem() {
		return new RelatedContentItem();
	}


	public SummaryLayout createSummaryLayout() {
		return new SummaryLayout();
	}


	public SummaryLayoutItem createSummaryLayoutItem() {
		return new SummaryLayoutItem();
	}


	public LeadConvertSettings createLeadConvertSettings() {
		return new LeadConvertSettings();
	}


	public Letterhead createLetterhead() {
		return new Letterhead();
	}


	public LetterheadLine createLetterheadLine() {
		return new LetterheadLine();
	}


	public LetterheadHeaderFooter createLetterheadHeaderFooter() {
		return new LetterheadHeaderFooter();
	}


	public LicenseDefinition createLicenseDefinition() {
		return new LicenseDefinition();
	}


	public LicensedCustomPermissions createLicensedCustomPermissions() {
		return new LicensedCustomPermissions();
	}


	public LiveAgentSettings createLiveAgentSettings() {
		return new LiveAgentSettings();
	}


	public LiveChatAgentConfig createLiveChatAgentConfig() {
		return new LiveChatAgentConfig();
	}


	public AgentConfigAssignments createAgentConfigAssignments() {
		return new AgentConfigAssignments();
	}


	public AgentConfigProfileAssignments createAgentConfigProfileAssignments() {
		return new AgentConfigProfileAssignments();
	}


	public AgentConfigUserAssignments createAgentConfigUserAssignments() {
		return new AgentConfigUserAssignments();
	}


	public SupervisorAgentConfigSkills createSupervisorAgentConfigSkills() {
		return new SupervisorAgentConfigSkills();
	}


	public AgentConfigButtons createAgentConfigButtons() {
		return new AgentConfigButtons();
	}


	public AgentConfigSkills createAgentConfigSkills() {
		return new AgentConfigSkills();
	}


	public LiveChatButton createLiveChatButton() {
		return new LiveChatButton();
	}


	public LiveChatButtonDeployments createLiveChatButtonDeployments() {
		return new LiveChatButtonDeployments();
	}


	public LiveChatButtonSkills createLiveChatButtonSkills() {
		return new LiveChatButtonSkills();
	}


	public LiveChatDeployment createLiveChatDeployment() {
		return new LiveChatDeployment();
	}


	public LiveChatDeploymentDomainWhitelist createLiveChatDeploymentDomainWhitelist() {
		return new LiveChatDeploymentDomainWhitelist();
	}


	public LiveChatSensitiveDataRule createLiveChatSensitiveDataRule() {
		return new LiveChatSensitiveDataRule();
	}


	public ManagedTopic createManagedTopic() {
		return new ManagedTopic();
	}


	public ManagedTopics createManagedTopics() {
		return new ManagedTopics();
	}


	public MarketingActionSettings createMarketingActionSettings() {
		return new MarketingActionSettings();
	}


	public MarketingResourceType createMarketingResourceType() {
		return new MarketingResourceType();
	}


	public MatchingRule createMatchingRule() {
		return new MatchingRule();
	}


	public MatchingRuleItem createMatchingRuleItem() {
		return new MatchingRuleItem();
	}


	public MatchingRules createMatchingRules() {
		return new MatchingRules();
	}


	/**
	 * MetadataWithContent is constructed directly here as well, so the same rule applies: it must
	 * remain concrete and constructible without arguments from this package.
	 */
	public MetadataWithContent createMetadataWithContent() {
		return new MetadataWithContent();
	}


	public ApexClass createApexClass() {
		return new ApexClass();
	}


	public ApexComponent createApexComponent() {
		return new ApexComponent();
	}


	public ApexPage createApexPage() {
		return new ApexPage();
	}


	public ApexTrigger createApexTrigger() {
		return new ApexTrigger();
	}


	public Certificate createCertificate() {
		return new Certificate();
	}


	public ContentAsset createContentAsset() {
		return new ContentAsset();
	}


	public ContentAssetRelationships createContentAssetRelationships() {
		return new ContentAssetRelationships();
	}


	public ContentAssetLink createContentAssetLink() {
		return new ContentAssetLink();
	}


	public ContentAssetVersions createContentAssetVersions() {
		return new ContentAssetVersions();
	}


	public ContentAssetVersion createContentAssetVersion() {
		return new ContentAssetVersion();
	}


	public DataPipeline createDataPipeline() {
		return new DataPipeline();
	}


	/**
	 * The only import is XmlRegistry, so simple names such as Document, Certificate, Attachment
	 * and Queue resolve to this package's own types. A single-type import such as
	 * org.w3c.dom.Document or java.util.Queue would take precedence over the same-package type and
	 * change these methods' return types. Wildcard imports would not, since same-package types win
	 * over on-demand imports.
	 */
	public Document createDocument() {
		return new Document();
	}


	public EmailTemplate createEmailTemplate() {
		return new EmailTemplate();
	}


	public Attachment createAttachment() {
		return new Attachment();
	}


	public Scontrol createScontrol() {
		return new Scontrol();
	}


	public SiteDotCom createSiteDotCom() {
		return new SiteDotCom();
	}


	public StaticResource createStaticResource() {
		return new StaticResource();
	}


	public UiPlugin createUiPlugin() {
		return new UiPlugin();
	}


	public WaveDashboard createWaveDashboard() {
		return new WaveDashboard();
	}


	public WaveDataflow createWaveDataflow() {
		return new WaveDataflow();
	}


	public WaveLens createWaveLens() {
		return new WaveLens();
	}


	public MilestoneType createMilestoneType() {
		return new MilestoneType();
	}


	public MobileApplicationDetail createMobileApplicationDetail() {
		return new MobileApplicationDetail();
	}


	public MobileSettings createMobileSettings() {
		return new MobileSettings();
	}


	public ChatterMobileSettings createChatterMobileSettings() {
		return new ChatterMobileSettings();
	}


	public DashboardMobileSettings createDashboardMobileSettings() {
		return new DashboardMobileSettings();
	}


	public SFDCMobileSettings createSFDCMobileSettings() {
		return new SFDCMobileSettings();
	}


	public TouchMobileSettings createTouchMobileSettings() {
		return new TouchMobileSettings();
	}


	public ModerationRule createModerationRule() {
		return new ModerationRule();
	}


	public ModeratedEntityField createModeratedEntityField() {
		return new ModeratedEntityField();
	}


	/**
	 * Module here means this package's own type. Same-package types take precedence over the
	 * implicit java.lang import, so where java.lang also has a Module class, that class is
	 * shadowed in this file.
	 */
	public Module createModule() {
		return new Module();
	}


	public ModuleDependencies createModuleDependencies() {
		return new ModuleDependencies();
	}


	public PackageTypeMembers createPackageTypeMembers() {
		return new PackageTypeMembers();
	}


	public NameSettings createNameSettings() {
		return new NameSettings();
	}


	public NamedCredential createNamedCredential() {
		return new NamedCredential();
	}


	public Network createNetwork() {
		return new Network();
	}


	public Branding createBranding() {
		return new Branding();
	}


	public NavigationLinkSet createNavigationLinkSet() {
		return new NavigationLinkSet();
	}


	public NavigationMenuItem createNavigationMenuItem() {
		return new NavigationMenuItem();
	}


	public NetworkMemberGroup createNetworkMemberGroup() {
		return new NetworkMemberGroup();
	}


	public ReputationLevelDefinitions createReputationLevelDefinitions() {
		return new ReputationLevelDefinitions();
	}


	public ReputationLevel createReputationLevel() {
		return new ReputationLevel();
	}


	public ReputationBranding createReputationBranding() {
		return new ReputationBranding();
	}


	public ReputationPointsRules createReputationPointsRules() {
		return new ReputationPointsRules();
	}


	public ReputationPointsRule createReputationPointsRule() {
		return new ReputationPointsRule();
	}


	public NetworkTabSet createNetworkTabSet() {
		return new NetworkTabSet();
	}


	public OpportunitySettings createOpportunitySettings() {
		return new OpportunitySettings();
	}


	public FindSimilarOppFilter createFindSimilarOppFilter() {
		return new FindSimilarOppFilter();
	}


	public OrderSettings createOrderSettings() {
		return new OrderSettings();
	}


	public OrgPreferenceSettings createOrgPreferenceSettings() {
		return new OrgPreferenceSettings();
	}


	public OrganizationSettingsDetail createOrganizationSettingsDetail() {
		return new OrganizationSettingsDetail();
	}


	/**
	 * Package resolves to the same-package type, not java.lang.Package, because a package's own
	 * types take precedence over the implicit java.lang import. Code elsewhere that imports both
	 * must qualify one of them.
	 */
	public Package createPackage() {
		return new Package();
	}


	public ProfileObjectPermissions createProfileObjectPermissions() {
		return new ProfileObjectPermissions();
	}


	public PackageBooleanValue createPackageBooleanValue() {
		return new PackageBooleanValue();
	}


	public PackageDateValue createPackageDateValue() {
		return new PackageDateValue();
	}


	public PackageIntegerValue createPackageIntegerValue() {
		return new PackageIntegerValue();
	}


	public PathAssistant createPathAssistant() {
		return new PathAssistant();
	}


	public PathAssistantStep createPathAssistantStep() {
		return new PathAssistantStep();
	}


	public PathAssistantSettings createPathAssistantSettings() {
		return new PathAssistantSettings();
	}


	public PermissionSet createPermissionSet() {
		return new PermissionSet();
	}


	public PermissionSetApplicationVisibility createPermissionSetApplicationVisibility() {
		return new PermissionSetApplicationVisibility();
	}


	public PermissionSetApexClassAccess createPermissionSetApexClassAccess() {
		return new PermissionSetApexClassAccess();
	}


	public PermissionSetCustomPermissions createPermissionSetCustomPermissions() {
		return new PermissionSetCustomPermissions();
	}


	public PermissionSetExternalDataSourceAccess createPermissionSetExternalDataSourceAccess() {
		return new PermissionSetExternalDataSourceAccess();
	}


	public PermissionSetFieldPermissions createPermissionSetFieldPermissions() {
		return new PermissionSetFieldPermissions();
	}


	public PermissionSetObjectPermissions createPermissionSetObjectPermissions() {
		return new PermissionSetObjectPermissions();
	}


	public PermissionSetApexPageAccess createPermissionSetApexPageAccess() {
		return new PermissionSetApexPageAccess();
	}


	public PermissionSetRecordTypeVisibility createPermissionSetRecordTypeVisibility() {
		return new PermissionSetRecordTypeVisibility();
	}


	public PermissionSetTabSetting createPermissionSetTabSetting() {
		return new PermissionSetTabSetting();
	}


	public PermissionSetUserPermission createPermissionSetUserPermission() {
		return new PermissionSetUserPermission();
	}


	public PersonListSettings createPersonListSettings() {
		return new PersonListSettings();
	}


	public PersonalJourneySettings createPersonalJourneySettings() {
		return new PersonalJourneySettings();
	}


	public PlatformCachePartition createPlatformCachePartition() {
		return new PlatformCachePartition();
	}


	public PlatformCachePartitionType createPlatformCachePartitionType() {
		return new PlatformCachePartitionType();
	}


	public PlatformLicenseDefinition createPlatformLicenseDefinition() {
		return new PlatformLicenseDefinition();
	}


	public IncludedFeature createIncludedFeature() {
		return new IncludedFeature();
	}


	public SettingOverride createSettingOverride() {
		return new SettingOverride();
	}


	public SettingItem createSettingItem() {
		return new SettingItem();
	}


	public SettingUsageDefinition createSettingUsageDefinition() {
		return new SettingUsageDefinition();
	}


	public Portal createPortal() {
		return new Portal();
	}


	public PostTemplate createPostTemplate() {
		return new PostTemplate();
	}


	public ProductSettings createProductSettings() {
		return new ProductSettings();
	}


	/**
	 * A new expression never yields null, so no result from these methods needs a null check. If a
	 * type's constructor throws, the exception passes straight through, since none of these
	 * methods catch anything.
	 */
	public Profile createProfile() {
		return new Profile();
	}


	public ProfileApplicationVisibility createProfileApplicationVisibility() {
		return new ProfileApplicationVisibility();
	}


	public ProfileApexClassAccess createProfileApexClassAccess() {
		return new ProfileApexClassAccess();
	}


	public ProfileCustomPermissions createProfileCustomPermissions() {
		return new ProfileCustomPermissions();
	}


	public ProfileExternalDataSourceAccess createProfileExternalDataSourceAccess() {
		return new ProfileExternalDataSourceAccess();
	}


	public ProfileFieldLevelSecurity createProfileFieldLevelSecurity() {
		return new ProfileFieldLevelSecurity();
	}


	public ProfileLayoutAssignment createProfileLayoutAssignment() {
		return new ProfileLayoutAssignment();
	}


	public ProfileLoginHours createProfileLoginHours() {
		return new ProfileLoginHours();
	}


	public ProfileLoginIpRange createProfileLoginIpRange() {
		return new ProfileLoginIpRange();
	}


	public ProfileApexPageAccess createProfileApexPageAccess() {
		return new ProfileApexPageAccess();
	}


	public ProfileActionOverride createProfileActionOverride() {
		return new ProfileActionOverride();
	}


	public ProfileRecordTypeVisibility createProfileRecordTypeVisibility() {
		return new ProfileRecordTypeVisibility();
	}


	public ProfileTabVisibility createProfileTabVisibility() {
		return new ProfileTabVisibility();
	}


	public ProfileUserPermission createProfileUserPermission() {
		return new ProfileUserPermission();
	}


	public Queue createQueue() {
		return new Queue();
	}


	public QueueSobject createQueueSobject() {
		return new QueueSobject();
	}


	public QuickAction createQuickAction() {
		return new QuickAction();
	}


	public FieldOverride createFieldOverride() {
		return new FieldOverride();
	}


	public QuickActionLayout createQuickActionLayout() {
		return new QuickActionLayout();
	}


	public QuickActionLayoutColumn createQuickActionLayoutColumn() {
		return new QuickActionLayoutColumn();
	}


	public QuickActionLayoutItem createQuickActionLayoutItem() {
		return new QuickActionLayoutItem();
	}


	public QuickActionSendEmailOptions createQuickActionSendEmailOptions() {
		return new QuickActionSendEmailOptions();
	}


	public QuoteSettings createQuoteSettings() {
		return new QuoteSettings();
	}


	public RemoteSiteSetting createRemoteSiteSetting() {
		return new RemoteSiteSetting();
	}


	public Report createReport() {
		return new Report();
	}


	public ReportAggregate createReportAggregate() {
		return new ReportAggregate();
	}


	public ReportBlockInfo createReportBlockInfo() {
		return new ReportBlockInfo();
	}


	public ReportAggregateReference createReportAggregateReference() {
		return new ReportAggregateReference();
	}


	public ReportBucketField createReportBucketField() {
		return new ReportBucketField();
	}


	public ReportBucketFieldValue createReportBucketFieldValue() {
		return new ReportBucketFieldValue();
	}


	public ReportBucketFieldSourceValue createReportBucketFieldSourceValue() {
		return new ReportBucketFieldSourceValue();
	}


	public ReportChart createReportChart() {
		return new ReportChart();
	}


	public ReportColorRange createReportColorRange() {
		return new ReportColorRange();
	}


	public ReportColumn createReportColumn() {
		return new ReportColumn();
	}


	public ReportCrossFilter createReportCrossFilter() {
		return new ReportCrossFilter();
	}


	public ReportFilterItem createReportFilterItem() {
		return new ReportFilterItem();
	}


	public ReportDataCategoryFilter createReportDataCategoryFilter() {
		return new ReportDataCategoryFilter();
	}


	public ReportFilter createReportFilter() {
		return new ReportFilter();
	}


	public ReportGrouping createReportGrouping() {
		return new ReportGrouping();
	}


	public ReportHistoricalSelector createReportHistoricalSelector() {
		return new ReportHistoricalSelector();
	}


	public ReportParam createReportParam() {
		return new ReportParam();
	}


	public ReportTimeFrameFilter createReportTimeFrameFilter() {
		return new ReportTimeFrameFilter();
	}


	public ReportType createReportType() {
		return new ReportType();
	}


	public ObjectRelationship createObjectRelationship() {
		return new ObjectRelationship();
	}


	public ReportLayoutSection createReportLayoutSection() {
		return new ReportLayoutSection();
	}


	public ReportTypeColumn createReportTypeColumn() {
		return new ReportTypeColumn();
	}


	/**
	 * RoleOrTerritory, Role and Territory are each constructed directly and registered through
	 * their own methods. The runtime class of each result is exactly its declared return type.
	 */
	public RoleOrTerritory createRoleOrTerritory() {
		return new RoleOrTerritory();
	}


	public Role createRole() {
		return new Role();
	}


	public Territory createTerritory() {
		return new Territory();
	}


	public SamlSsoConfig createSamlSsoConfig() {
		return new SamlSsoConfig();
	}


	public SearchSettings createSearchSettings() {
		return new SearchSettings();
	}


	public SearchSettingsByObject createSearchSettingsByObject() {
		return new SearchSettingsByObject();
	}


	public ObjectSearchSetting createObjectSearchSetting() {
		return new ObjectSearchSetting();
	}


	public SecuritySettings createSecuritySettings() {
		return new SecuritySettings();
	}


	public NetworkAccess createNetworkAccess() {
		return new NetworkAccess();
	}


	public IpRange createIpRange() {
		return new IpRange();
	}


	public PasswordPolicies createPasswordPolicies() {
		return new PasswordPolicies();
	}


	public SessionSettings createSessionSettings() {
		return new SessionSettings();
	}


	public SharingBaseRule createSharingBaseRule() {
		return new SharingBaseRule();
	}


	public AccountSharingRuleSettings createAccountSharingRuleSettings() {
		return new AccountSharingRuleSettings();
	}


	public SharingCriteriaRule createSharingCriteriaRule() {
		return new SharingCriteriaRule();
	}


	public SharingOwnerRule createSharingOwnerRule() {
		return new SharingOwnerRule();
	}


	public SharingTerritoryRule createSharingTerritoryRule() {
		return new SharingTerritoryRule();
	}


	public SharingRules createSharingRules() {
		return new SharingRules();
	}


	public SharingSet createSharingSet() {
		return new SharingSet();
	}


	public AccessMapping createAccessMapping() {
		return new AccessMapping();
	}


	public Skill createSkill() {
		return new Skill();
	}


	public SkillAssignments createSkillAssignments() {
		return new SkillAssignments();
	}


	public SkillProfileAssignments createSkillProfileAssignments() {
		return new SkillProfileAssignments();
	}


	public SkillUserAssignments createSkillUserAssignments() {
		return new SkillUserAssignments();
	}


	public StandardValueSet createStandardValueSet() {
		return new StandardValueSet();
	}


	public StandardValueSetTranslation createStandardValueSetTranslation() {
		return new StandardValueSetTranslation();
	}


	public SynonymDictionary createSynonymDictionary() {
		return new SynonymDictionary();
	}


	public SynonymGroup createSynonymGroup() {
		return new SynonymGroup();
	}


	/**
	 * Two no-argument methods cannot share a name, and Java does not overload on return type
	 * alone. Each bound type therefore needs its own method name, which is why Territory and
	 * Territory2 come through createTerritory and createTerritory2.
	 */
	public Territory2 createTerritory2() {
		return new Territory2();
	}


	public FieldValue createFieldValue() {
		return new FieldValue();
	}


	public Territory2RuleAssociation createTerritory2RuleAssociation() {
		return new Territory2RuleAssociation();
	}


	public Territory2Model createTerritory2Model() {
		return new Territory2Model();
	}


	public Territory2Rule createTerritory2Rule() {
		return new Territory2Rule();
	}


	public Territory2RuleItem createTerritory2RuleItem() {
		return new Territory2RuleItem();
	}


	public Territory2Settings createTerritory2Settings() {
		return new Territory2Settings();
	}


	public Territory2SettingsOpportunityFilter createTerritory2SettingsOpportunityFilter() {
		return new Territory2SettingsOpportunityFilter();
	}


	public Territory2Type createTerritory2Type() {
		return new Territory2Type();
	}


	public TransactionSecurityPolicy createTransactionSecurityPolicy() {
		return new TransactionSecurityPolicy();
	}


	public TransactionSecurityAction createTransactionSecurityAction() {
		return new TransactionSecurityAction();
	}


	public TransactionSecurityNotification createTransactionSecurityNotification() {
		return new TransactionSecurityNotification();
	}


	public Translations createTranslations() {
		return new Translations();
	}


	public CustomApplicationTranslation createCustomApplicationTranslation() {
		return new CustomApplicationTranslation();
	}


	public CustomDataTypeTranslation createCustomDataTypeTranslation() {
		return new CustomDataTypeTranslation();
	}


	public CustomDataTypeComponentTranslation createCustomDataTypeComponentTranslation() {
		return new CustomDataTypeComponentTranslation();
	}


	public CustomLabelTranslation createCustomLabelTranslation() {
		return new CustomLabelTranslation();
	}


	public CustomPageWebLinkTranslation createCustomPageWebLinkTranslation() {
		return new CustomPageWebLinkTranslation();
	}


	public CustomTabTranslation createCustomTabTranslation() {
		return new CustomTabTranslation();
	}


	public GlobalQuickActionTranslation createGlobalQuickActionTranslation() {
		return new GlobalQuickActionTranslation();
	}


	public ReportTypeTranslation createReportTypeTranslation() {
		return new ReportTypeTranslation();
	}


	public ReportTypeSectionTranslation createReportTypeSectionTranslation() {
		return new ReportTypeSectionTranslation();
	}


	public ReportTypeColumnTranslation createReportTypeColumnTranslation() {
		return new ReportTypeColumnTranslation();
	}


	public ScontrolTranslation createScontrolTranslation() {
		return new ScontrolTranslation();
	}


	public UserLicenseDefinition createUserLicenseDefinition() {
		return new UserLicenseDefinition();
	}


	public StandardPermissionSet createStandardPermissionSet() {
		return new StandardPermissionSet();
	}


	public SettingValue createSettingValue() {
		return new SettingValue();
	}


	public VisualizationPlugin createVisualizationPlugin() {
		return new VisualizationPlugin();
	}


	public VisualizationResource createVisualizationResource() {
		return new VisualizationResource();
	}


	public VisualizationType createVisualizationType() {
		return new VisualizationType();
	}


	public WaveApplication createWaveApplication() {
		return new WaveApplication();
	}


	public WaveDataset createWaveDataset() {
		return new WaveDataset();
	}


	public WaveTemplateBundle createWaveTemplateBundle() {
		return new WaveTemplateBundle();
	}


	public WaveTemplateExternalDataMetadata createWaveTemplateExternalDataMetadata() {
		return new WaveTemplateExternalDataMetadata();
	}


	public WaveTemplateLensDashboardMetadata createWaveTemplateLensDashboardMetadata() {
		return new WaveTemplateLensDashboardMetadata();
	}


	public Workflow createWorkflow() {
		return new Workflow();
	}


	public WorkflowAlert createWorkflowAlert() {
		return new WorkflowAlert();
	}


	public WorkflowAction createWorkflowAction() {
		return new WorkflowAction();
	}


	public WorkflowApex createWorkflowApex() {
		return new WorkflowApex();
	}


	public WorkflowChatterPost createWorkflowChatterPost() {
		return new WorkflowChatterPost();
	}


	public WorkflowChatterRecipient createWorkflowChatterRecipient() {
		return new WorkflowChatterRecipient();
	}


	public WorkflowFieldUpdate createWorkflowFieldUpdate() {
		return new WorkflowFieldUpdate();
	}


	public WorkflowFlowAction createWorkflowFlowAction() {
		return new WorkflowFlowAction();
	}


	public WorkflowFlowActionParameter createWorkflowFlowActionParameter() {
		return new WorkflowFlowActionParameter();
	}


	public WorkflowKnowledgePublish createWorkflowKnowledgePublish() {
		return new WorkflowKnowledgePublish();
	}


	public WorkflowOutboundMessage createWorkflowOutboundMessage() {
		return new WorkflowOutboundMessage();
	}


	public WorkflowQuickCreate createWorkflowQuickCreate() {
		return new WorkflowQuickCreate();
	}


	public WorkflowSend createWorkflowSend() {
		return new WorkflowSend();
	}


	public WorkflowTask createWorkflowTask() {
		return new WorkflowTask();
	}


	public WorkflowEmailRecipient createWorkflowEmailRecipient() {
		return new WorkflowEmailRecipient();
	}


	public WorkflowRule createWorkflowRule() {
		return new WorkflowRule();
	}


	public WorkflowTimeTrigger createWorkflowTimeTrigger() {
		return new WorkflowTimeTrigger();
	}


	public XOrgHub createXOrgHub() {
		return new XOrgHub();
	}


	public XOrgHubConnection createXOrgHubConnection() {
		return new XOrgHubConnection();
	}


	public XOrgHubSharedObject createXOrgHubSharedObject() {
		return new XOrgHubSharedObject();
	}


	public XOrgSpoke createXOrgSpoke() {
		return new XOrgSpoke();
	}


	/**
	 * Error resolves to this package's own type, not java.lang.Error, because same-package types
	 * shadow the implicit java.lang import. The object returned here is whatever that type is, not
	 * a java.lang throwable.
	 */
	public Error createError() {
		return new Error();
	}


	public ExtendedErrorDetails createExtendedErrorDetails() {
		return new ExtendedErrorDetails();
	}


	public DescribeMetadataObject createDescribeMetadataObject() {
		return new DescribeMetadataObject();
	}


	public ValueTypeField createValueTypeField() {
		return new ValueTypeField();
	}


	/**
	 * To bind a new type, add a method in this same shape: create plus the simple class name, no
	 * parameters, returning a new instance. The type's no-argument constructor must be reachable
	 * from this package.
	 */
	public PicklistEntry createPicklistEntry() {
		return new PicklistEntry();
	}
}
