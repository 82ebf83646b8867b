/*
 * Gives JAXB and calling code one place to obtain the metadata binding objects. Most methods
 * return a newly constructed, empty instance of one class, and the last three wrap a value in a
 * JAXBElement named for an element that appears inside FlowCustomError. No state is kept between
 * calls apart from three constant element names, so the methods can be called in any order and any
 * number of times. Objects come back with their fields at default values, and callers fill them
 * through setters or list getters before marshalling.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

    private static final QName _FlowCustomErrorDescription_QNAME = new QName("http://soap.sforce.com/2006/04/metadata", "description");
    /**
     * Example: a connector wrapped by createFlowCustomErrorConnector carries this name, so it
     * marshals as a connector element in the metadata namespace.
     */
    private static final QName _FlowCustomErrorConnector_QNAME = new QName("http://soap.sforce.com/2006/04/metadata", "connector");
    /**
     * Used for every customErrorMessages wrapper, so wrappers built in separate calls share one
     * name object.
     */
    private static final QName _FlowCustomErrorCustomErrorMessages_QNAME = new QName("http://soap.sforce.com/2006/04/metadata", "customErrorMessages");

    /**
     * Takes no arguments and sets nothing, so any instance behaves like any other, and JAXB can
     * create one reflectively to call the element factories.
     */
    public ObjectFactory()
    {
    }

    /**
     * Each create method below calls the type's public no-argument constructor and returns the new
     * object without caching it, so the caller owns it and two calls never share an instance.
     */
    public CallOptions createCallOptions()
    {
        return new CallOptions();
    }

    public SessionHeader createSessionHeader()
    {
        return new SessionHeader();
    }

    /**
     * Request and response objects are built independently of each other; nothing here links a
     * request to its response, so matching them is left to the code that sends and receives them.
     */
    public CancelDeploy createCancelDeploy()
    {
        return new CancelDeploy();
    }

    public CancelDeployResponse createCancelDeployResponse()
    {
        return new CancelDeployResponse();
    }

    public CancelDeployResult createCancelDeployResult()
    {
        return new CancelDeployResult();
    }

    public CheckDeployStatus createCheckDeployStatus()
    {
        return new CheckDeployStatus();
    }

    public CheckDeployStatusResponse createCheckDeployStatusResponse()
    {
        return new CheckDeployStatusResponse();
    }

    public DeployResult createDeployResult()
    {
        return new DeployResult();
    }

    public CheckRetrieveStatus createCheckRetrieveStatus()
    {
        return new CheckRetrieveStatus();
    }

    public CheckRetrieveStatusResponse createCheckRetrieveStatusResponse()
    {
        return new CheckRetrieveStatusResponse();
    }

    public RetrieveResult createRetrieveResult()
    {
        return new RetrieveResult();
    }

    /**
     * These methods only build objects in memory, and no call here performs any I/O or sends a
     * request.
     */
    public Deploy createDeploy()
    {
        return new Deploy();
    }

    public DeployOptions createDeployOptions()
    {
        return new DeployOptions();
    }

    public DeployResponse createDeployResponse()
    {
        return new DeployResponse();
    }

    public AsyncResult createAsyncResult()
    {
        return new AsyncResult();
    }

    public DescribeMetadata createDescribeMetadata()
    {
        return new DescribeMetadata();
    }

    public DescribeMetadataResponse createDescribeMetadataResponse()
    {
        return new DescribeMetadataResponse();
    }

    public DescribeMetadataResult createDescribeMetadataResult()
    {
        return new DescribeMetadataResult();
    }

    public ListMetadata createListMetadata()
    {
        return new ListMetadata();
    }

    public ListMetadataQuery createListMetadataQuery()
    {
        return new ListMetadataQuery();
    }

    public ListMetadataResponse createListMetadataResponse()
    {
        return new ListMetadataResponse();
    }

    public FileProperties createFileProperties()
    {
        return new FileProperties();
    }

    public ReadMetadata createReadMetadata()
    {
        return new ReadMetadata();
    }

    public ReadMetadataResponse createReadMetadataResponse()
    {
        return new ReadMetadataResponse();
    }

    public ReadResult createReadResult()
    {
        return new ReadResult();
    }

    public Retrieve createRetrieve()
    {
        return new Retrieve();
    }

    public RetrieveRequest createRetrieveRequest()
    {
        return new RetrieveRequest();
    }

    public RetrieveResponse createRetrieveResponse()
    {
        return new RetrieveResponse();
    }

    public UpdateMetadata createUpdateMetadata()
    {
        return new UpdateMetadata();
    }

    /**
     * This returns the base type; PermissionSet, PicklistValue, Profile and StandardValueSet all
     * extend Metadata, so the objects their factories return can be used wherever a Metadata is
     * expected.
     */
    public Metadata createMetadata()
    {
        return new Metadata();
    }

    public UpdateMetadataResponse createUpdateMetadataResponse()
    {
        return new UpdateMetadataResponse();
    }

    public SaveResult createSaveResult()
    {
        return new SaveResult();
    }

    public DeployDetails createDeployDetails()
    {
        return new DeployDetails();
    }

    public DeployMessage createDeployMessage()
    {
        return new DeployMessage();
    }

    public RetrieveMessage createRetrieveMessage()
    {
        return new RetrieveMessage();
    }

    public RunTestsResult createRunTestsResult()
    {
        return new RunTestsResult();
    }

    public CodeCoverageResult createCodeCoverageResult()
    {
        return new CodeCoverageResult();
    }

    public CodeLocation createCodeLocation()
    {
        return new CodeLocation();
    }

    public CodeCoverageWarning createCodeCoverageWarning()
    {
        return new CodeCoverageWarning();
    }

    public RunTestFailure createRunTestFailure()
    {
        return new RunTestFailure();
    }

    public FlowCoverageResult createFlowCoverageResult()
    {
        return new FlowCoverageResult();
    }

    public FlowCoverageWarning createFlowCoverageWarning()
    {
        return new FlowCoverageWarning();
    }

    public RunTestSuccess createRunTestSuccess()
    {
        return new RunTestSuccess();
    }

    /**
     * Each method's return type is the exact class it constructs, so callers need no cast to reach
     * that class's own members.
     */
    public ApexTestSuite createApexTestSuite()
    {
        return new ApexTestSuite();
    }

    public FilterItem createFilterItem()
    {
        return new FilterItem();
    }

    public AuraDefinitionBundle createAuraDefinitionBundle()
    {
        return new AuraDefinitionBundle();
    }

    public PackageVersion createPackageVersion()
    {
        return new PackageVersion();
    }

    /**
     * A fresh PicklistValue has its primitive default flag at false and its Boolean, Integer and
     * String fields null. With field access, JAXB leaves null fields out when marshalling but
     * always writes the primitive default, so even an untouched value emits default as false.
     */
    public PicklistValue createPicklistValue()
    {
        return new PicklistValue();
    }

    public GlobalPicklistValue createGlobalPicklistValue()
    {
        return new GlobalPicklistValue();
    }

    public CustomField createCustomField()
    {
        return new CustomField();
    }

    public LookupFilter createLookupFilter()
    {
        return new LookupFilter();
    }

    public Picklist createPicklist()
    {
        return new Picklist();
    }

    public ValueSet createValueSet()
    {
        return new ValueSet();
    }

    public ValueSetValuesDefinition createValueSetValuesDefinition()
    {
        return new ValueSetValuesDefinition();
    }

    public CustomValue createCustomValue()
    {
        return new CustomValue();
    }

    public ValueSettings createValueSettings()
    {
        return new ValueSettings();
    }

    public CustomLabel createCustomLabel()
    {
        return new CustomLabel();
    }

    public CustomObject createCustomObject()
    {
        return new CustomObject();
    }

    public CustomTab createCustomTab()
    {
        return new CustomTab();
    }

    public DigitalExperienceBundle createDigitalExperienceBundle()
    {
        return new DigitalExperienceBundle();
    }

    public DigitalExperience createDigitalExperience()
    {
        return new DigitalExperience();
    }

    public MetadataWithContent createMetadataWithContent()
    {
        return new MetadataWithContent();
    }

    public ApexClass createApexClass()
    {
        return new ApexClass();
    }

    public ApexComponent createApexComponent()
    {
        return new ApexComponent();
    }

    public ApexPage createApexPage()
    {
        return new ApexPage();
    }

    public ApexTrigger createApexTrigger()
    {
        return new ApexTrigger();
    }

    public DataWeaveResource createDataWeaveResource()
    {
        return new DataWeaveResource();
    }

    public Document createDocument()
    {
        return new Document();
    }

    public StaticResource createStaticResource()
    {
        return new StaticResource();
    }

    public DigitalExperienceConfig createDigitalExperienceConfig()
    {
        return new DigitalExperienceConfig();
    }

    public ExperienceBundle createExperienceBundle()
    {
        return new ExperienceBundle();
    }

    /**
     * Flow and the Flow-prefixed types below each get their own factory and none comes back
     * pre-populated, so building a flow means creating each part here and linking the parts by
     * hand.
     */
    public Flow createFlow()
    {
        return new Flow();
    }

    public FlowActionCall createFlowActionCall()
    {
        return new FlowActionCall();
    }

    public FlowNode createFlowNode()
    {
        return new FlowNode();
    }

    public FlowElement createFlowElement()
    {
        return new FlowElement();
    }

    public FlowBaseElement createFlowBaseElement()
    {
        return new FlowBaseElement();
    }

    public FlowMetadataValue createFlowMetadataValue()
    {
        return new FlowMetadataValue();
    }

    public FlowElementReferenceOrValue createFlowElementReferenceOrValue()
    {
        return new FlowElementReferenceOrValue();
    }

    public FlowActionCallInputParameter createFlowActionCallInputParameter()
    {
        return new FlowActionCallInputParameter();
    }

    public FlowActionCallOutputParameter createFlowActionCallOutputParameter()
    {
        return new FlowActionCallOutputParameter();
    }

    public FlowApexPluginCallInputParameter createFlowApexPluginCallInputParameter()
    {
        return new FlowApexPluginCallInputParameter();
    }

    public FlowApexPluginCallOutputParameter createFlowApexPluginCallOutputParameter()
    {
        return new FlowApexPluginCallOutputParameter();
    }

    public FlowAssignmentItem createFlowAssignmentItem()
    {
        return new FlowAssignmentItem();
    }

    public FlowChoiceUserInput createFlowChoiceUserInput()
    {
        return new FlowChoiceUserInput();
    }

    public FlowInputValidationRule createFlowInputValidationRule()
    {
        return new FlowInputValidationRule();
    }

    public FlowCollectionMapItem createFlowCollectionMapItem()
    {
        return new FlowCollectionMapItem();
    }

    public FlowCollectionSortOption createFlowCollectionSortOption()
    {
        return new FlowCollectionSortOption();
    }

    public FlowCondition createFlowCondition()
    {
        return new FlowCondition();
    }

    /**
     * Produces the value that createFlowCustomErrorConnector wraps; creating it on its own does
     * not attach it to any FlowCustomError.
     */
    public FlowConnector createFlowConnector()
    {
        return new FlowConnector();
    }

    /**
     * Produces the value that createFlowCustomErrorCustomErrorMessages wraps, one message per
     * wrapper.
     */
    public FlowCustomErrorMessage createFlowCustomErrorMessage()
    {
        return new FlowCustomErrorMessage();
    }

    public FlowDataTypeMapping createFlowDataTypeMapping()
    {
        return new FlowDataTypeMapping();
    }

    public FlowInputFieldAssignment createFlowInputFieldAssignment()
    {
        return new FlowInputFieldAssignment();
    }

    public FlowOutputFieldAssignment createFlowOutputFieldAssignment()
    {
        return new FlowOutputFieldAssignment();
    }

    public FlowRecordFilter createFlowRecordFilter()
    {
        return new FlowRecordFilter();
    }

    public FlowScreenActionInputParameter createFlowScreenActionInputParameter()
    {
        return new FlowScreenActionInputParameter();
    }

    public FlowScreenFieldInputParameter createFlowScreenFieldInputParameter()
    {
        return new FlowScreenFieldInputParameter();
    }

    public FlowScreenFieldOutputParameter createFlowScreenFieldOutputParameter()
    {
        return new FlowScreenFieldOutputParameter();
    }

    public FlowScreenRule createFlowScreenRule()
    {
        return new FlowScreenRule();
    }

    public FlowScreenRuleAction createFlowScreenRuleAction()
    {
        return new FlowScreenRuleAction();
    }

    public FlowScreenTrigger createFlowScreenTrigger()
    {
        return new FlowScreenTrigger();
    }

    public FlowScreenTriggerHandler createFlowScreenTriggerHandler()
    {
        return new FlowScreenTriggerHandler();
    }

    public FlowStageStepAssignee createFlowStageStepAssignee()
    {
        return new FlowStageStepAssignee();
    }

    public FlowStageStepEntryActionInputParameter createFlowStageStepEntryActionInputParameter()
    {
        return new FlowStageStepEntryActionInputParameter();
    }

    public FlowStageStepEntryActionOutputParameter createFlowStageStepEntryActionOutputParameter()
    {
        return new FlowStageStepEntryActionOutputParameter();
    }

    public FlowStageStepExitActionInputParameter createFlowStageStepExitActionInputParameter()
    {
        return new FlowStageStepExitActionInputParameter();
    }

    public FlowStageStepExitActionOutputParameter createFlowStageStepExitActionOutputParameter()
    {
        return new FlowStageStepExitActionOutputParameter();
    }

    public FlowStageStepInputParameter createFlowStageStepInputParameter()
    {
        return new FlowStageStepInputParameter();
    }

    public FlowStageStepOutputParameter createFlowStageStepOutputParameter()
    {
        return new FlowStageStepOutputParameter();
    }

    public FlowSubflowInputAssignment createFlowSubflowInputAssignment()
    {
        return new FlowSubflowInputAssignment();
    }

    public FlowSubflowOutputAssignment createFlowSubflowOutputAssignment()
    {
        return new FlowSubflowOutputAssignment();
    }

    public FlowTransformValue createFlowTransformValue()
    {
        return new FlowTransformValue();
    }

    public FlowTransformValueAction createFlowTransformValueAction()
    {
        return new FlowTransformValueAction();
    }

    public FlowTransformValueActionInputParameter createFlowTransformValueActionInputParameter()
    {
        return new FlowTransformValueActionInputParameter();
    }

    public FlowVisibilityRule createFlowVisibilityRule()
    {
        return new FlowVisibilityRule();
    }

    public FlowWaitEventInputParameter createFlowWaitEventInputParameter()
    {
        return new FlowWaitEventInputParameter();
    }

    public FlowWaitEventOutputParameter createFlowWaitEventOutputParameter()
    {
        return new FlowWaitEventOutputParameter();
    }

    public FlowCapability createFlowCapability()
    {
        return new FlowCapability();
    }

    public FlowCapabilityInput createFlowCapabilityInput()
    {
        return new FlowCapabilityInput();
    }

    public FlowChoice createFlowChoice()
    {
        return new FlowChoice();
    }

    public FlowConstant createFlowConstant()
    {
        return new FlowConstant();
    }

    public FlowDynamicChoiceSet createFlowDynamicChoiceSet()
    {
        return new FlowDynamicChoiceSet();
    }

    public FlowFormula createFlowFormula()
    {
        return new FlowFormula();
    }

    public FlowRule createFlowRule()
    {
        return new FlowRule();
    }

    public FlowScheduledPath createFlowScheduledPath()
    {
        return new FlowScheduledPath();
    }

    public FlowScreenAction createFlowScreenAction()
    {
        return new FlowScreenAction();
    }

    public FlowScreenField createFlowScreenField()
    {
        return new FlowScreenField();
    }

    public FlowStage createFlowStage()
    {
        return new FlowStage();
    }

    public FlowStageStep createFlowStageStep()
    {
        return new FlowStageStep();
    }

    public FlowTextTemplate createFlowTextTemplate()
    {
        return new FlowTextTemplate();
    }

    public FlowVariable createFlowVariable()
    {
        return new FlowVariable();
    }

    public FlowWaitEvent createFlowWaitEvent()
    {
        return new FlowWaitEvent();
    }

    public FlowApexPluginCall createFlowApexPluginCall()
    {
        return new FlowApexPluginCall();
    }

    public FlowAssignment createFlowAssignment()
    {
        return new FlowAssignment();
    }

    public FlowCollectionProcessor createFlowCollectionProcessor()
    {
        return new FlowCollectionProcessor();
    }

    /**
     * The three JAXBElement factories at the end of this class build elements declared in this
     * type's scope, so their results belong inside a FlowCustomError.
     */
    public FlowCustomError createFlowCustomError()
    {
        return new FlowCustomError();
    }

    public FlowDecision createFlowDecision()
    {
        return new FlowDecision();
    }

    public FlowLoop createFlowLoop()
    {
        return new FlowLoop();
    }

    public FlowOrchestratedStage createFlowOrchestratedStage()
    {
        return new FlowOrchestratedStage();
    }

    public FlowRecordCreate createFlowRecordCreate()
    {
        return new FlowRecordCreate();
    }

    public FlowRecordDelete createFlowRecordDelete()
    {
        return new FlowRecordDelete();
    }

    public FlowRecordLookup createFlowRecordLookup()
    {
        return new FlowRecordLookup();
    }

    public FlowRecordRollback createFlowRecordRollback()
    {
        return new FlowRecordRollback();
    }

    public FlowRecordUpdate createFlowRecordUpdate()
    {
        return new FlowRecordUpdate();
    }

    public FlowScreen createFlowScreen()
    {
        return new FlowScreen();
    }

    public FlowStart createFlowStart()
    {
        return new FlowStart();
    }

    public FlowSchedule createFlowSchedule()
    {
        return new FlowSchedule();
    }

    public FlowStep createFlowStep()
    {
        return new FlowStep();
    }

    public FlowSubflow createFlowSubflow()
    {
        return new FlowSubflow();
    }

    public FlowTransform createFlowTransform()
    {
        return new FlowTransform();
    }

    public FlowWait createFlowWait()
    {
        return new FlowWait();
    }

    public FlowCategory createFlowCategory()
    {
        return new FlowCategory();
    }

    public FlowCategoryItems createFlowCategoryItems()
    {
        return new FlowCategoryItems();
    }

    public Folder createFolder()
    {
        return new Folder();
    }

    public InstalledPackage createInstalledPackage()
    {
        return new InstalledPackage();
    }

    public LightningComponentBundle createLightningComponentBundle()
    {
        return new LightningComponentBundle();
    }

    public Capabilities createCapabilities()
    {
        return new Capabilities();
    }

    public LwcResources createLwcResources()
    {
        return new LwcResources();
    }

    public LwcResource createLwcResource()
    {
        return new LwcResource();
    }

    /**
     * Targets does not extend Metadata; its target strings are added through getTarget(), which
     * creates the list on its first call.
     */
    public Targets createTargets()
    {
        return new Targets();
    }

    public PackageTypeMembers createPackageTypeMembers()
    {
        return new PackageTypeMembers();
    }

    /**
     * Package here is this package's own class, not java.lang.Package, because within
     * com.sforce.soap.metadata the unqualified name resolves to the local type before java.lang.
     */
    public Package createPackage()
    {
        return new Package();
    }

    public ProfileObjectPermissions createProfileObjectPermissions()
    {
        return new ProfileObjectPermissions();
    }

    /**
     * PermissionSet declares no fields of its own, so the object marshals only what it inherits
     * from Metadata, under the PermissionSet type name.
     */
    public PermissionSet createPermissionSet()
    {
        return new PermissionSet();
    }

    /**
     * A fresh Profile has a null permissions list; the first getFieldPermissions call allocates
     * it, so entries are attached by calling that getter and adding to the result.
     */
    public Profile createProfile()
    {
        return new Profile();
    }

    /**
     * Instances reach a Profile through getFieldPermissions().add, because Profile exposes that
     * list only through its getter and has no setter for it.
     */
    public ProfileFieldLevelSecurity createProfileFieldLevelSecurity()
    {
        return new ProfileFieldLevelSecurity();
    }

    /**
     * sorted is a primitive boolean, so a fresh StandardValueSet marshals sorted as false even if
     * it is never set, while groupingStringEnum stays null and is left out.
     */
    public StandardValueSet createStandardValueSet()
    {
        return new StandardValueSet();
    }

    public WaveTemplateBundle createWaveTemplateBundle()
    {
        return new WaveTemplateBundle();
    }

    /**
     * Error resolves to this package's class, which shadows java.lang.Error inside
     * com.sforce.soap.metadata, so code here that needs java.lang.Error must use the qualified
     * name.
     */
    public Error createError()
    {
        return new Error();
    }

    public ExtendedErrorDetails createExtendedErrorDetails()
    {
        return new ExtendedErrorDetails();
    }

    public DescribeMetadataObject createDescribeMetadataObject()
    {
        return new DescribeMetadataObject();
    }

    /**
     * scope = FlowCustomError.class limits this declaration to description elements found inside
     * FlowCustomError; a description element anywhere else is not bound through this method.
     */
    @XmlElementDecl(namespace = "http://soap.sforce.com/2006/04/metadata", name = "description", scope = FlowCustomError.class)
    public JAXBElement<String> createFlowCustomErrorDescription(String value)
    {
        // Example: createFlowCustomErrorDescription("Bad input") yields an element named
        // description in the metadata namespace, with declared type String and scope
        // FlowCustomError, which marshals as a description element whose text is Bad input.
        return new JAXBElement<String>(_FlowCustomErrorDescription_QNAME, java.lang.String.class, com.sforce.soap.metadata.FlowCustomError.class, value);
    }

    /**
     * The FlowConnector.class passed as the declared type matches this method's generic parameter;
     * the two must agree, or the element's type information would not match its value.
     */
    @XmlElementDecl(namespace = "http://soap.sforce.com/2006/04/metadata", name = "connector", scope = FlowCustomError.class)
    public JAXBElement<FlowConnector> createFlowCustomErrorConnector(FlowConnector value)
    {
        return new JAXBElement<FlowConnector>(_FlowCustomErrorConnector_QNAME, FlowConnector.class, com.sforce.soap.metadata.FlowCustomError.class, value);
    }

    /**
     * Each call wraps one message, so several messages need one call apiece, and every resulting
     * JAXBElement carries the same constant name.
     */
    @XmlElementDecl(namespace = "http://soap.sforce.com/2006/04/metadata", name = "customErrorMessages", scope = FlowCustomError.class)
    public JAXBElement<FlowCustomErrorMessage> createFlowCustomErrorCustomErrorMessages(FlowCustomErrorMessage value)
    {
        return new JAXBElement<FlowCustomErrorMessage>(_FlowCustomErrorCustomErrorMessages_QNAME, FlowCustomErrorMessage.class, com.sforce.soap.metadata.FlowCustomError.class, value);
    }
}
