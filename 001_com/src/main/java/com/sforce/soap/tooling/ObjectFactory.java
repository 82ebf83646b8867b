/*
 * Gives JAXB, and any caller, one no-argument creation method for each bound type of the tooling
 * package, and each method does nothing but call that type's no-argument constructor and return
 * the result. The class holds no fields, so calls share no state, can be made in any order, and
 * each call yields a distinct object. A JAXB context built from this package name reads this
 * registry to learn which classes it binds, so the set of return types here decides which types
 * such a context knows. A new bound type that nothing else in the package references needs its own
 * create method here before that context can handle it.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this class through the annotation and treats each public create method in it as a
 * factory whose return type is a bound class of the package.
 */
@XmlRegistry
public class ObjectFactory {
  /**
   * JAXB needs a public no-argument constructor to instantiate the registry. Because the factory
   * keeps nothing, one shared instance behaves exactly like a new instance made for each use.
   */
  public ObjectFactory() {}

  /**
   * The methods are instance methods, so callers write new
   * ObjectFactory().createAPIPerformanceInfo(). Every call builds a new object: two calls give a
   * and b with a == b false, and setting a field on one leaves the other as its constructor made
   * it.
   */
  public APIPerformanceInfo createAPIPerformanceInfo() {
    return new APIPerformanceInfo();
  }

  public NameValuePair createNameValuePair() {
    return new NameValuePair();
  }

  public AllOrNoneHeader createAllOrNoneHeader() {
    return new AllOrNoneHeader();
  }

  public AllowFieldTruncationHeader createAllowFieldTruncationHeader() {
    return new AllowFieldTruncationHeader();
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

  public DisableFeedTrackingHeader createDisableFeedTrackingHeader() {
    return new DisableFeedTrackingHeader();
  }

  public MetadataVersionCheck createMetadataVersionCheck() {
    return new MetadataVersionCheck();
  }

  public Fact createFact() {
    return new Fact();
  }

  public MetadataWarningsHeader createMetadataWarningsHeader() {
    return new MetadataWarningsHeader();
  }

  public PackageVersionHeader createPackageVersionHeader() {
    return new PackageVersionHeader();
  }

  public PackageVersion createPackageVersion() {
    return new PackageVersion();
  }

  public SessionHeader createSessionHeader() {
    return new SessionHeader();
  }

  /**
   * Nothing here ties a request object to its response or result object. For example, createCreate
   * and createCreateResponse return unrelated new objects, and the caller fills and pairs them.
   */
  public Create createCreate() {
    return new Create();
  }

  public CreateResponse createCreateResponse() {
    return new CreateResponse();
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

  public DeleteResult createDeleteResult() {
    return new DeleteResult();
  }

  public DescribeGlobal createDescribeGlobal() {
    return new DescribeGlobal();
  }

  public DescribeGlobalResponse createDescribeGlobalResponse() {
    return new DescribeGlobalResponse();
  }

  public DescribeGlobalResult createDescribeGlobalResult() {
    return new DescribeGlobalResult();
  }

  public DescribeLayout createDescribeLayout() {
    return new DescribeLayout();
  }

  public DescribeLayoutResponse createDescribeLayoutResponse() {
    return new DescribeLayoutResponse();
  }

  public DescribeLayoutResult createDescribeLayoutResult() {
    return new DescribeLayoutResult();
  }

  public DescribeSObject createDescribeSObject() {
    return new DescribeSObject();
  }

  public DescribeSObjectResponse createDescribeSObjectResponse() {
    return new DescribeSObjectResponse();
  }

  public DescribeSObjectResult createDescribeSObjectResult() {
    return new DescribeSObjectResult();
  }

  public DescribeSObjects createDescribeSObjects() {
    return new DescribeSObjects();
  }

  public DescribeSObjectsResponse createDescribeSObjectsResponse() {
    return new DescribeSObjectsResponse();
  }

  public DescribeSoqlListViews createDescribeSoqlListViews() {
    return new DescribeSoqlListViews();
  }

  /**
   * DescribeSoqlListViews and DescribeSoqlListViewsRequest are separate classes with separate
   * factories, so an object from one method cannot be passed where the other type is expected.
   */
  public DescribeSoqlListViewsRequest createDescribeSoqlListViewsRequest() {
    return new DescribeSoqlListViewsRequest();
  }

  public DescribeSoqlListViewsResponse createDescribeSoqlListViewsResponse() {
    return new DescribeSoqlListViewsResponse();
  }

  public DescribeSoqlListViewResult createDescribeSoqlListViewResult() {
    return new DescribeSoqlListViewResult();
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

  public DescribeWorkitemActions createDescribeWorkitemActions() {
    return new DescribeWorkitemActions();
  }

  public DescribeWorkitemActionsResponse createDescribeWorkitemActionsResponse() {
    return new DescribeWorkitemActionsResponse();
  }

  public DescribeWorkitemActionResult createDescribeWorkitemActionResult() {
    return new DescribeWorkitemActionResult();
  }

  public ExecuteAnonymous createExecuteAnonymous() {
    return new ExecuteAnonymous();
  }

  public ExecuteAnonymousResponse createExecuteAnonymousResponse() {
    return new ExecuteAnonymousResponse();
  }

  public ExecuteAnonymousResult createExecuteAnonymousResult() {
    return new ExecuteAnonymousResult();
  }

  public GetDeleted createGetDeleted() {
    return new GetDeleted();
  }

  public GetDeletedResponse createGetDeletedResponse() {
    return new GetDeletedResponse();
  }

  public GetDeletedResult createGetDeletedResult() {
    return new GetDeletedResult();
  }

  public GetServerTimestamp createGetServerTimestamp() {
    return new GetServerTimestamp();
  }

  public GetServerTimestampResponse createGetServerTimestampResponse() {
    return new GetServerTimestampResponse();
  }

  public GetServerTimestampResult createGetServerTimestampResult() {
    return new GetServerTimestampResult();
  }

  public GetUpdated createGetUpdated() {
    return new GetUpdated();
  }

  public GetUpdatedResponse createGetUpdatedResponse() {
    return new GetUpdatedResponse();
  }

  public GetUpdatedResult createGetUpdatedResult() {
    return new GetUpdatedResult();
  }

  public GetUserInfo createGetUserInfo() {
    return new GetUserInfo();
  }

  public GetUserInfoResponse createGetUserInfoResponse() {
    return new GetUserInfoResponse();
  }

  public GetUserInfoResult createGetUserInfoResult() {
    return new GetUserInfoResult();
  }

  public InvalidateSessions createInvalidateSessions() {
    return new InvalidateSessions();
  }

  public InvalidateSessionsResponse createInvalidateSessionsResponse() {
    return new InvalidateSessionsResponse();
  }

  public InvalidateSessionsResult createInvalidateSessionsResult() {
    return new InvalidateSessionsResult();
  }

  public Login createLogin() {
    return new Login();
  }

  public LoginResponse createLoginResponse() {
    return new LoginResponse();
  }

  public LoginResult createLoginResult() {
    return new LoginResult();
  }

  public Logout createLogout() {
    return new Logout();
  }

  public LogoutResponse createLogoutResponse() {
    return new LogoutResponse();
  }

  public Query createQuery() {
    return new Query();
  }

  public QueryResponse createQueryResponse() {
    return new QueryResponse();
  }

  public QueryResult createQueryResult() {
    return new QueryResult();
  }

  public QueryAll createQueryAll() {
    return new QueryAll();
  }

  public QueryAllResponse createQueryAllResponse() {
    return new QueryAllResponse();
  }

  public QueryMore createQueryMore() {
    return new QueryMore();
  }

  public QueryMoreResponse createQueryMoreResponse() {
    return new QueryMoreResponse();
  }

  public Retrieve createRetrieve() {
    return new Retrieve();
  }

  public RetrieveResponse createRetrieveResponse() {
    return new RetrieveResponse();
  }

  /**
   * RunTests and RunTestsRequest are two separate classes with separate factories, like the pair
   * above, so each must be created through its own method.
   */
  public RunTests createRunTests() {
    return new RunTests();
  }

  public RunTestsRequest createRunTestsRequest() {
    return new RunTestsRequest();
  }

  public RunTestsResponse createRunTestsResponse() {
    return new RunTestsResponse();
  }

  public RunTestsResult createRunTestsResult() {
    return new RunTestsResult();
  }

  public RunTestsAsynchronous createRunTestsAsynchronous() {
    return new RunTestsAsynchronous();
  }

  public RunTestsAsynchronousResponse createRunTestsAsynchronousResponse() {
    return new RunTestsAsynchronousResponse();
  }

  public Search createSearch() {
    return new Search();
  }

  public SearchResponse createSearchResponse() {
    return new SearchResponse();
  }

  public SearchResult createSearchResult() {
    return new SearchResult();
  }

  public SetPassword createSetPassword() {
    return new SetPassword();
  }

  public SetPasswordResponse createSetPasswordResponse() {
    return new SetPasswordResponse();
  }

  public SetPasswordResult createSetPasswordResult() {
    return new SetPasswordResult();
  }

  public Update createUpdate() {
    return new Update();
  }

  public UpdateResponse createUpdateResponse() {
    return new UpdateResponse();
  }

  public Upsert createUpsert() {
    return new Upsert();
  }

  public UpsertResponse createUpsertResponse() {
    return new UpsertResponse();
  }

  public UpsertResult createUpsertResult() {
    return new UpsertResult();
  }

  /**
   * Only XmlRegistry is imported, so the simple name Error resolves to a type of this package if
   * one is declared, because package members take precedence over java.lang. Otherwise it falls
   * back to java.lang.Error.
   */
  public Error createError() {
    return new Error();
  }

  public ExtendedErrorDetails createExtendedErrorDetails() {
    return new ExtendedErrorDetails();
  }

  public DescribeGlobalSObjectResult createDescribeGlobalSObjectResult() {
    return new DescribeGlobalSObjectResult();
  }

  /**
   * DescribeLayout2 is a separate class from the DescribeLayout made further up. A caller must
   * pick the method whose return type matches the field being filled.
   */
  public DescribeLayout2 createDescribeLayout2() {
    return new DescribeLayout2();
  }

  public DescribeLayoutButtonSection createDescribeLayoutButtonSection() {
    return new DescribeLayoutButtonSection();
  }

  public DescribeLayoutButton createDescribeLayoutButton() {
    return new DescribeLayoutButton();
  }

  public DescribeColorResult createDescribeColorResult() {
    return new DescribeColorResult();
  }

  public DescribeIconResult createDescribeIconResult() {
    return new DescribeIconResult();
  }

  public DescribeLayoutSection createDescribeLayoutSection() {
    return new DescribeLayoutSection();
  }

  public DescribeLayoutRow createDescribeLayoutRow() {
    return new DescribeLayoutRow();
  }

  public DescribeLayoutItem createDescribeLayoutItem() {
    return new DescribeLayoutItem();
  }

  public DescribeLayoutComponent createDescribeLayoutComponent() {
    return new DescribeLayoutComponent();
  }

  public AnalyticsCloudComponent createAnalyticsCloudComponent() {
    return new AnalyticsCloudComponent();
  }

  public AuraComponent createAuraComponent() {
    return new AuraComponent();
  }

  public Canvas createCanvas() {
    return new Canvas();
  }

  public CustomLinkComponent createCustomLinkComponent() {
    return new CustomLinkComponent();
  }

  public ExpandedLookup createExpandedLookup() {
    return new ExpandedLookup();
  }

  public FieldComponent createFieldComponent() {
    return new FieldComponent();
  }

  public FieldLayoutComponent createFieldLayoutComponent() {
    return new FieldLayoutComponent();
  }

  public ReportChartComponent createReportChartComponent() {
    return new ReportChartComponent();
  }

  public VisualforcePage createVisualforcePage() {
    return new VisualforcePage();
  }

  public DescribeLayoutFeedView createDescribeLayoutFeedView() {
    return new DescribeLayoutFeedView();
  }

  public DescribeLayoutFeedFilter createDescribeLayoutFeedFilter() {
    return new DescribeLayoutFeedFilter();
  }

  public OfflineLink createOfflineLink() {
    return new OfflineLink();
  }

  public DescribeQuickActionListResult createDescribeQuickActionListResult() {
    return new DescribeQuickActionListResult();
  }

  public DescribeQuickActionListItemResult createDescribeQuickActionListItemResult() {
    return new DescribeQuickActionListItemResult();
  }

  public RelatedContent createRelatedContent() {
    return new RelatedContent();
  }

  public DescribeRelatedContentItem createDescribeRelatedContentItem() {
    return new DescribeRelatedContentItem();
  }

  public RelatedList createRelatedList() {
    return new RelatedList();
  }

  public RelatedListColumn createRelatedListColumn() {
    return new RelatedListColumn();
  }

  public RelatedListSort createRelatedListSort() {
    return new RelatedListSort();
  }

  public ActionOverride createActionOverride() {
    return new ActionOverride();
  }

  public ChildRelationship createChildRelationship() {
    return new ChildRelationship();
  }

  /**
   * Field, like Constructor, Method, Annotation and Parameter further down, can only resolve to a
   * class of this package, since this file imports nothing from java.lang.reflect or
   * java.lang.annotation. Code that imports those packages alongside these types must use
   * qualified names.
   */
  public Field createField() {
    return new Field();
  }

  public FilteredLookupInfo createFilteredLookupInfo() {
    return new FilteredLookupInfo();
  }

  public PicklistEntry createPicklistEntry() {
    return new PicklistEntry();
  }

  public NamedLayoutInfo createNamedLayoutInfo() {
    return new NamedLayoutInfo();
  }

  public RecordTypeInfo createRecordTypeInfo() {
    return new RecordTypeInfo();
  }

  public ScopeInfo createScopeInfo() {
    return new ScopeInfo();
  }

  public DescribeSoqlListViewParams createDescribeSoqlListViewParams() {
    return new DescribeSoqlListViewParams();
  }

  public DescribeSoqlListView createDescribeSoqlListView() {
    return new DescribeSoqlListView();
  }

  public ListViewColumn createListViewColumn() {
    return new ListViewColumn();
  }

  public ListViewOrderBy createListViewOrderBy() {
    return new ListViewOrderBy();
  }

  public SoqlWhereCondition createSoqlWhereCondition() {
    return new SoqlWhereCondition();
  }

  public SoqlCondition createSoqlCondition() {
    return new SoqlCondition();
  }

  public SoqlConditionGroup createSoqlConditionGroup() {
    return new SoqlConditionGroup();
  }

  public SoqlNotCondition createSoqlNotCondition() {
    return new SoqlNotCondition();
  }

  public SoqlSubQueryCondition createSoqlSubQueryCondition() {
    return new SoqlSubQueryCondition();
  }

  public ValueTypeField createValueTypeField() {
    return new ValueTypeField();
  }

  public AllowedWorkitemAction createAllowedWorkitemAction() {
    return new AllowedWorkitemAction();
  }

  public DeletedRecord createDeletedRecord() {
    return new DeletedRecord();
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

  public SearchRecord createSearchRecord() {
    return new SearchRecord();
  }

  public SearchSnippet createSearchSnippet() {
    return new SearchSnippet();
  }

  public SearchResultsMetadata createSearchResultsMetadata() {
    return new SearchResultsMetadata();
  }

  public LabelsSearchMetadata createLabelsSearchMetadata() {
    return new LabelsSearchMetadata();
  }

  public SymbolTable createSymbolTable() {
    return new SymbolTable();
  }

  public Constructor createConstructor() {
    return new Constructor();
  }

  public VisibilitySymbol createVisibilitySymbol() {
    return new VisibilitySymbol();
  }

  public Symbol createSymbol() {
    return new Symbol();
  }

  public Annotation createAnnotation() {
    return new Annotation();
  }

  public Position createPosition() {
    return new Position();
  }

  public Parameter createParameter() {
    return new Parameter();
  }

  public Method createMethod() {
    return new Method();
  }

  public ExternalReference createExternalReference() {
    return new ExternalReference();
  }

  public ExternalMethod createExternalMethod() {
    return new ExternalMethod();
  }

  public ExternalConstructor createExternalConstructor() {
    return new ExternalConstructor();
  }

  public ExternalSymbol createExternalSymbol() {
    return new ExternalSymbol();
  }

  public Coverage createCoverage() {
    return new Coverage();
  }

  public HeapDump createHeapDump() {
    return new HeapDump();
  }

  public TypeExtent createTypeExtent() {
    return new TypeExtent();
  }

  public AttributeDefinition createAttributeDefinition() {
    return new AttributeDefinition();
  }

  public HeapAddress createHeapAddress() {
    return new HeapAddress();
  }

  public StateValue createStateValue() {
    return new StateValue();
  }

  public BooleanValue createBooleanValue() {
    return new BooleanValue();
  }

  public ListValue createListValue() {
    return new ListValue();
  }

  public MapValue createMapValue() {
    return new MapValue();
  }

  public MapEntry createMapEntry() {
    return new MapEntry();
  }

  public NumberValue createNumberValue() {
    return new NumberValue();
  }

  public SetValue createSetValue() {
    return new SetValue();
  }

  public StringValue createStringValue() {
    return new StringValue();
  }

  public ApexResult createApexResult() {
    return new ApexResult();
  }

  public SOQLResult createSOQLResult() {
    return new SOQLResult();
  }

  public QueryResultMetadata createQueryResultMetadata() {
    return new QueryResultMetadata();
  }

  public QueryResultColumnMetadata createQueryResultColumnMetadata() {
    return new QueryResultColumnMetadata();
  }

  public AggregateExpressionResultColumnMetadata createAggregateExpressionResultColumnMetadata() {
    return new AggregateExpressionResultColumnMetadata();
  }

  public ComplexQueryResultColumnMetadata createComplexQueryResultColumnMetadata() {
    return new ComplexQueryResultColumnMetadata();
  }

  public AggregateQueryResultColumnMetadata createAggregateQueryResultColumnMetadata() {
    return new AggregateQueryResultColumnMetadata();
  }

  public PrimitiveQueryResultColumnMetadata createPrimitiveQueryResultColumnMetadata() {
    return new PrimitiveQueryResultColumnMetadata();
  }

  public DeployDetails createDeployDetails() {
    return new DeployDetails();
  }

  public DeployMessage createDeployMessage() {
    return new DeployMessage();
  }

  public RecordTypesSupported createRecordTypesSupported() {
    return new RecordTypesSupported();
  }

  public RelationshipReferenceTo createRelationshipReferenceTo() {
    return new RelationshipReferenceTo();
  }

  public JunctionIdListNames createJunctionIdListNames() {
    return new JunctionIdListNames();
  }

  public SearchLayoutButtonsDisplayed createSearchLayoutButtonsDisplayed() {
    return new SearchLayoutButtonsDisplayed();
  }

  public SearchLayoutButton createSearchLayoutButton() {
    return new SearchLayoutButton();
  }

  public SearchLayoutFieldsDisplayed createSearchLayoutFieldsDisplayed() {
    return new SearchLayoutFieldsDisplayed();
  }

  public SearchLayoutField createSearchLayoutField() {
    return new SearchLayoutField();
  }

  public OperationPayload createOperationPayload() {
    return new OperationPayload();
  }

  public FTestOperationPayload createFTestOperationPayload() {
    return new FTestOperationPayload();
  }

  public Territory2RunOppTerrAssignmentApexPayload createTerritory2RunOppTerrAssignmentApexPayload() {
    return new Territory2RunOppTerrAssignmentApexPayload();
  }

  public Territory2RunTerritoryRulesPayload createTerritory2RunTerritoryRulesPayload() {
    return new Territory2RunTerritoryRulesPayload();
  }

  /**
   * The new object's payload stays null until setPayload is called. The required flag on that
   * field shapes the generated schema, and JAXB does not reject a null payload when marshalling
   * unless a schema has been set for validation.
   */
  public OperationParameters createOperationParameters() {
    return new OperationParameters();
  }
}
