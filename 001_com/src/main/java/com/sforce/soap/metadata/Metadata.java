/*
 * Base XML-bound type for the metadata components exchanged through MetadataApi. It holds the two
 * elements they all share, fullName and module, and registers its subclasses with JAXB so that a
 * list declared as List<Metadata> can carry any of them. JAXB reads and writes the two protected
 * fields directly, fullName first and then module. Each subclass's own elements follow these two
 * in the XML. Plain getters and setters are the only Java-side access, and nothing is validated or
 * defaulted here, so whatever a caller stores is what gets sent.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Metadata complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Metadata">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="module" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = {
    "fullName",
    "module"
})
@XmlSeeAlso({
    // Each class in this list is added to any JAXBContext that includes Metadata. That is how the
    // runtime maps an element typed as Metadata to the concrete subclass named by its xsi:type
    // attribute when reading, and writes that attribute when marshalling. A subclass that is
    // neither listed here nor reachable through another class known to the context may not be
    // recognized by its xsi:type, and would then be read as a plain Metadata.
    com.sforce.soap.metadata.AccountSettings.class,
    com.sforce.soap.metadata.ActionLinkGroupTemplate.class,
    com.sforce.soap.metadata.ActivitiesSettings.class,
    com.sforce.soap.metadata.AddOnDefinition.class,
    com.sforce.soap.metadata.AddressSettings.class,
    com.sforce.soap.metadata.AnalyticSnapshot.class,
    com.sforce.soap.metadata.AndroidPushApplicationSetup.class,
    com.sforce.soap.metadata.ApexTestSuite.class,
    com.sforce.soap.metadata.ApexTriggerCoupling.class,
    com.sforce.soap.metadata.AppMenu.class,
    com.sforce.soap.metadata.AppNotificationType.class,
    com.sforce.soap.metadata.ApplePushApplicationSetup.class,
    com.sforce.soap.metadata.Application.class,
    com.sforce.soap.metadata.ApprovalProcess.class,
    com.sforce.soap.metadata.AssignmentRule.class,
    com.sforce.soap.metadata.AssignmentRules.class,
    com.sforce.soap.metadata.AssistantRecommendationType.class,
    com.sforce.soap.metadata.PlatformActionList.class,
    com.sforce.soap.metadata.AuraDefinitionBundle.class,
    com.sforce.soap.metadata.AuthProvider.class,
    com.sforce.soap.metadata.AutoResponseRule.class,
    com.sforce.soap.metadata.AutoResponseRules.class,
    com.sforce.soap.metadata.BusinessHoursEntry.class,
    com.sforce.soap.metadata.BusinessHoursSettings.class,
    com.sforce.soap.metadata.BusinessProcess.class,
    com.sforce.soap.metadata.GlobalPicklistValue.class,
    com.sforce.soap.metadata.CallCenter.class,
    com.sforce.soap.metadata.CampaignInfluenceModel.class,
    com.sforce.soap.metadata.CanvasMetadata.class,
    com.sforce.soap.metadata.CaseSettings.class,
    com.sforce.soap.metadata.ChannelLayout.class,
    com.sforce.soap.metadata.ChatterAnswersSettings.class,
    com.sforce.soap.metadata.CleanDataService.class,
    com.sforce.soap.metadata.CloudServiceProvider.class,
    com.sforce.soap.metadata.Community.class,
    com.sforce.soap.metadata.CommunityTemplateDefinition.class,
    com.sforce.soap.metadata.CommunityThemeDefinition.class,
    com.sforce.soap.metadata.CompactLayout.class,
    com.sforce.soap.metadata.CompanySettings.class,
    com.sforce.soap.metadata.ConnectedApp.class,
    com.sforce.soap.metadata.ContractSettings.class,
    com.sforce.soap.metadata.CorsWhitelistOrigin.class,
    com.sforce.soap.metadata.CustomApplication.class,
    com.sforce.soap.metadata.CustomApplicationComponent.class,
    com.sforce.soap.metadata.CustomDataType.class,
    com.sforce.soap.metadata.CustomExperience.class,
    com.sforce.soap.metadata.CustomFeedFilter.class,
    com.sforce.soap.metadata.CustomField.class,
    com.sforce.soap.metadata.CustomValue.class,
    com.sforce.soap.metadata.CustomLabel.class,
    com.sforce.soap.metadata.CustomLabels.class,
    com.sforce.soap.metadata.CustomMetadata.class,
    com.sforce.soap.metadata.CustomObject.class,
    com.sforce.soap.metadata.FieldSet.class,
    com.sforce.soap.metadata.ListView.class,
    com.sforce.soap.metadata.RecordType.class,
    com.sforce.soap.metadata.SharingReason.class,
    com.sforce.soap.metadata.ValidationRule.class,
    com.sforce.soap.metadata.WebLink.class,
    com.sforce.soap.metadata.CustomObjectTranslation.class,
    com.sforce.soap.metadata.CustomPageWebLink.class,
    com.sforce.soap.metadata.CustomPermission.class,
    com.sforce.soap.metadata.CustomSite.class,
    com.sforce.soap.metadata.CustomTab.class,
    com.sforce.soap.metadata.Dashboard.class,
    com.sforce.soap.metadata.DataCategoryGroup.class,
    com.sforce.soap.metadata.DelegateGroup.class,
    com.sforce.soap.metadata.DuplicateRule.class,
    com.sforce.soap.metadata.EditionDefinition.class,
    com.sforce.soap.metadata.EmbeddedServiceConfig.class,
    com.sforce.soap.metadata.EmbeddedServiceLiveAgent.class,
    com.sforce.soap.metadata.EntitlementProcess.class,
    com.sforce.soap.metadata.EntitlementSettings.class,
    com.sforce.soap.metadata.EntitlementTemplate.class,
    com.sforce.soap.metadata.EscalationRule.class,
    com.sforce.soap.metadata.EscalationRules.class,
    com.sforce.soap.metadata.EventDelivery.class,
    com.sforce.soap.metadata.EventSubscription.class,
    com.sforce.soap.metadata.EventType.class,
    com.sforce.soap.metadata.ExternalDataSource.class,
    com.sforce.soap.metadata.ExternalServiceRegistration.class,
    com.sforce.soap.metadata.FTestFieldMappingMd.class,
    com.sforce.soap.metadata.FTestToolingFLU.class,
    com.sforce.soap.metadata.FlexiPage.class,
    com.sforce.soap.metadata.Flow.class,
    com.sforce.soap.metadata.FlowDefinition.class,
    com.sforce.soap.metadata.Folder.class,
    com.sforce.soap.metadata.ForecastingSettings.class,
    com.sforce.soap.metadata.FtestFirstTopLevel.class,
    com.sforce.soap.metadata.FtestSecondTopLevel.class,
    com.sforce.soap.metadata.GlobalPicklist.class,
    com.sforce.soap.metadata.GlobalValueSet.class,
    com.sforce.soap.metadata.GlobalValueSetTranslation.class,
    com.sforce.soap.metadata.Group.class,
    com.sforce.soap.metadata.HomePageComponent.class,
    com.sforce.soap.metadata.HomePageLayout.class,
    com.sforce.soap.metadata.IdeasSettings.class,
    com.sforce.soap.metadata.InstalledPackage.class,
    com.sforce.soap.metadata.KeywordList.class,
    com.sforce.soap.metadata.KnowledgeSettings.class,
    com.sforce.soap.metadata.Layout.class,
    com.sforce.soap.metadata.LeadConvertSettings.class,
    com.sforce.soap.metadata.Letterhead.class,
    com.sforce.soap.metadata.LicenseDefinition.class,
    com.sforce.soap.metadata.LiveAgentSettings.class,
    com.sforce.soap.metadata.LiveChatAgentConfig.class,
    com.sforce.soap.metadata.LiveChatButton.class,
    com.sforce.soap.metadata.LiveChatDeployment.class,
    com.sforce.soap.metadata.LiveChatSensitiveDataRule.class,
    com.sforce.soap.metadata.ManagedTopic.class,
    com.sforce.soap.metadata.ManagedTopics.class,
    com.sforce.soap.metadata.MarketingActionSettings.class,
    com.sforce.soap.metadata.MarketingResourceType.class,
    com.sforce.soap.metadata.MatchingRule.class,
    com.sforce.soap.metadata.MatchingRules.class,
    com.sforce.soap.metadata.MetadataWithContent.class,
    com.sforce.soap.metadata.MilestoneType.class,
    com.sforce.soap.metadata.MobileApplicationDetail.class,
    com.sforce.soap.metadata.MobileSettings.class,
    com.sforce.soap.metadata.ModerationRule.class,
    com.sforce.soap.metadata.Module.class,
    com.sforce.soap.metadata.NameSettings.class,
    com.sforce.soap.metadata.NamedCredential.class,
    com.sforce.soap.metadata.Network.class,
    com.sforce.soap.metadata.OpportunitySettings.class,
    com.sforce.soap.metadata.OrderSettings.class,
    com.sforce.soap.metadata.OrgPreferenceSettings.class,
    com.sforce.soap.metadata.Package.class,
    com.sforce.soap.metadata.PackageBooleanValue.class,
    com.sforce.soap.metadata.PackageDateValue.class,
    com.sforce.soap.metadata.PackageIntegerValue.class,
    com.sforce.soap.metadata.PathAssistant.class,
    com.sforce.soap.metadata.PathAssistantSettings.class,
    com.sforce.soap.metadata.PermissionSet.class,
    com.sforce.soap.metadata.PersonListSettings.class,
    com.sforce.soap.metadata.PersonalJourneySettings.class,
    com.sforce.soap.metadata.PlatformCachePartition.class,
    com.sforce.soap.metadata.PlatformLicenseDefinition.class,
    com.sforce.soap.metadata.Portal.class,
    com.sforce.soap.metadata.PostTemplate.class,
    com.sforce.soap.metadata.ProductSettings.class,
    com.sforce.soap.metadata.Profile.class,
    com.sforce.soap.metadata.Queue.class,
    com.sforce.soap.metadata.QuickAction.class,
    com.sforce.soap.metadata.QuoteSettings.class,
    com.sforce.soap.metadata.RemoteSiteSetting.class,
    com.sforce.soap.metadata.Report.class,
    com.sforce.soap.metadata.ReportType.class,
    com.sforce.soap.metadata.RoleOrTerritory.class,
    com.sforce.soap.metadata.SamlSsoConfig.class,
    com.sforce.soap.metadata.SearchSettings.class,
    com.sforce.soap.metadata.SecuritySettings.class,
    com.sforce.soap.metadata.SharingBaseRule.class,
    com.sforce.soap.metadata.SharingRules.class,
    com.sforce.soap.metadata.SharingSet.class,
    com.sforce.soap.metadata.Skill.class,
    com.sforce.soap.metadata.StandardValueSet.class,
    com.sforce.soap.metadata.StandardValueSetTranslation.class,
    com.sforce.soap.metadata.SynonymDictionary.class,
    com.sforce.soap.metadata.Territory2 .class,
    com.sforce.soap.metadata.Territory2Model.class,
    com.sforce.soap.metadata.Territory2Rule.class,
    com.sforce.soap.metadata.Territory2Settings.class,
    com.sforce.soap.metadata.Territory2Type.class,
    com.sforce.soap.metadata.TransactionSecurityPolicy.class,
    com.sforce.soap.metadata.Translations.class,
    com.sforce.soap.metadata.UserLicenseDefinition.class,
    com.sforce.soap.metadata.VisualizationPlugin.class,
    com.sforce.soap.metadata.WaveApplication.class,
    com.sforce.soap.metadata.WaveDataset.class,
    com.sforce.soap.metadata.WaveTemplateBundle.class,
    com.sforce.soap.metadata.WaveTemplateExternalDataMetadata.class,
    com.sforce.soap.metadata.WaveTemplateLensDashboardMetadata.class,
    com.sforce.soap.metadata.Workflow.class,
    com.sforce.soap.metadata.WorkflowAction.class,
    com.sforce.soap.metadata.WorkflowRule.class,
    com.sforce.soap.metadata.XOrgHub.class,
    com.sforce.soap.metadata.XOrgHubConnection.class,
    com.sforce.soap.metadata.XOrgSpoke.class
})
public class Metadata {

    // Bound to the optional fullName element. Because the accessor type is FIELD, JAXB reads and
    // writes this field directly, so the getter and setter are bypassed during marshalling and
    // unmarshalling. A null value leaves the element out of the XML entirely rather than sending
    // it empty, since the schema gives it minOccurs 0 and does not mark it nillable.
    protected String fullName;
    // Bound to the optional module element, which propOrder places right after fullName. It has no
    // default, so it stays null, and is omitted from output, until it is set or read from a
    // document that contains it.
    protected String module;

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        // Returns the stored reference as it is, which is null when the element was absent from
        // the parsed XML or was never set.
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        // Stores the value without any check. Passing null is accepted and removes the fullName
        // element from the next marshalled output. Every subclass inherits this setter, so a
        // MilestoneType, for example, gets its fullName through this same method.
        this.fullName = value;
    }

    /**
     * Gets the value of the module property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModule() {
        // Returns the stored reference unchanged, or null when no module element was read or set.
        return module;
    }

    /**
     * Sets the value of the module property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModule(String value) {
        // Stores the value without any check. Null is accepted and means the module element is
        // left out when the object is marshalled, while fullName is still written if it is set.
        this.module = value;
    }

}
