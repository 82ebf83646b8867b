/*
 * Metadata is an empty base type that JAXB maps, by field access, to the schema type named
 * "Metadata". Other types, such as MilestoneType, ModerationRule and MobileApplicationDetail,
 * extend it and add their own fields and accessors. The @XmlSeeAlso list names the subclasses so
 * that a JAXBContext built from Metadata also binds them. With that, an element declared as
 * Metadata can be unmarshalled into the concrete subclass named by its xsi:type, and a subclass
 * instance can be marshalled where a Metadata is expected. Metadata holds no fields, so it has no
 * state of its own.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Metadata complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Metadata">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata")
@XmlSeeAlso({
    // Each class listed here is added to the JAXB context whenever Metadata is. A new subclass
    // left off this list is not known to a context built only from Metadata, so data naming it by
    // type cannot be bound to it unless the class is registered another way. For example, a
    // document element typed "MilestoneType" maps to MilestoneType because that class appears
    // below.
    AbstractPlaceholderMetadata.class,
    ActionLinkGroupTemplate.class,
    AddOnDefinition.class,
    AnalyticSnapshot.class,
    AndroidPushApplicationSetup.class,
    ApexClass.class,
    ApexComponent.class,
    ApexPage.class,
    ApexTestSuite.class,
    ApexTrigger.class,
    ApexTriggerCoupling.class,
    AppNotificationType.class,
    ApplePushApplicationSetup.class,
    Application.class,
    ApprovalProcess.class,
    AssignmentRule.class,
    AssignmentRules.class,
    AssistantRecommendationType.class,
    AuraDefinitionBundle.class,
    AuthProvider.class,
    AutoResponseRule.class,
    AutoResponseRules.class,
    BusinessHoursEntry.class,
    BusinessProcess.class,
    GlobalPicklistValue.class,
    CallCenter.class,
    CampaignInfluenceModel.class,
    CanvasMetadata.class,
    Certificate.class,
    ChannelLayout.class,
    CleanDataService.class,
    CloudServiceProvider.class,
    Community.class,
    CommunityTemplateDefinition.class,
    CommunityThemeDefinition.class,
    CompactLayout.class,
    ConnectedApp.class,
    ContentAsset.class,
    CorsWhitelistOrigin.class,
    CustomApplication.class,
    CustomApplicationComponent.class,
    CustomDataType.class,
    CustomExperience.class,
    CustomFeedFilter.class,
    CustomField.class,
    CustomValue.class,
    CustomLabel.class,
    CustomLabels.class,
    CustomMetadata.class,
    CustomObject.class,
    CustomPageWebLink.class,
    CustomPermission.class,
    CustomSite.class,
    CustomTab.class,
    Dashboard.class,
    DataCategoryGroup.class,
    DataPipeline.class,
    DelegateGroup.class,
    Document.class,
    DuplicateRule.class,
    EditionDefinition.class,
    EmailTemplate.class,
    EmbeddedServiceConfig.class,
    EmbeddedServiceLiveAgent.class,
    EntitlementProcess.class,
    EntitlementTemplate.class,
    EscalationRule.class,
    EscalationRules.class,
    EventDelivery.class,
    EventSubscription.class,
    EventType.class,
    ExternalDataSource.class,
    ExternalServiceRegistration.class,
    FTestFieldMappingMd.class,
    FTestToolingFLU.class,
    FieldSet.class,
    FlexiPage.class,
    Flow.class,
    FlowDefinition.class,
    Folder.class,
    FtestFirstTopLevel.class,
    FtestSecondTopLevel.class,
    GlobalPicklist.class,
    GlobalValueSet.class,
    Group.class,
    HomePageComponent.class,
    HomePageLayout.class,
    InstalledPackage.class,
    KeywordList.class,
    Layout.class,
    Letterhead.class,
    LicenseDefinition.class,
    ListView.class,
    LiveChatAgentConfig.class,
    LiveChatButton.class,
    LiveChatDeployment.class,
    LiveChatSensitiveDataRule.class,
    MarketingResourceType.class,
    MatchingRule.class,
    MilestoneType.class,
    MobileApplicationDetail.class,
    ModerationRule.class,
    Module.class,
    NamedCredential.class,
    Network.class,
    PackageBooleanValue.class,
    PackageDateValue.class,
    PackageIntegerValue.class,
    PathAssistant.class,
    PermissionSet.class,
    PlatformActionList.class,
    PlatformCachePartition.class,
    PlatformLicenseDefinition.class,
    Portal.class,
    PostTemplate.class,
    Profile.class,
    Queue.class,
    QuickAction.class,
    RecordType.class,
    RemoteSiteSetting.class,
    Report.class,
    ReportType.class,
    RoleOrTerritory.class,
    SamlSsoConfig.class,
    Scontrol.class,
    SharingBaseRule.class,
    SharingReason.class,
    SharingSet.class,
    SiteDotCom.class,
    Skill.class,
    StandardValueSet.class,
    StaticResource.class,
    SynonymDictionary.class,
    Territory2.class,
    Territory2Model.class,
    Territory2Rule.class,
    Territory2Type.class,
    TransactionSecurityPolicy.class,
    Translations.class,
    UiPlugin.class,
    UserLicenseDefinition.class,
    ValidationRule.class,
    VisualizationPlugin.class,
    WaveApplication.class,
    WaveDashboard.class,
    WaveDataflow.class,
    WaveDataset.class,
    WaveLens.class,
    WebLink.class,
    Workflow.class,
    WorkflowAction.class,
    WorkflowRule.class,
    XOrgHub.class,
    XOrgHubConnection.class,
    XOrgSpoke.class,
    MetadataForSettings.class
})
public class Metadata {

}
