/*
 * Maps the "sObject" complex type of the tooling schema onto a Java object that JAXB can marshal
 * to XML and unmarshal from it, holding an Id and a list of field-name strings. Field access is
 * used, so JAXB reads and writes the two fields directly rather than going through the accessors,
 * and the propOrder fixes the element sequence as every fieldsToNull entry first, then Id,
 * matching the schema sequence. The long XmlSeeAlso list registers the listed types with any JAXB
 * context built from this class, so a payload whose element carries an xsi:type naming one of them
 * can be bound to that type. Callers add names through the live list returned by the getter and
 * set the Id through its setter; there is no other shared state.
 */
package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for sObject complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="sObject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fieldsToNull" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="Id" type="{urn:tooling.soap.sforce.com}ID" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sObject", propOrder = {"fieldsToNull", "id"})
@XmlSeeAlso({AccountSettings.class, com.sforce.soap.tooling.sobject.WorkflowApex.class, com.sforce.soap.tooling.sobject.WorkflowAlert.class,
        com.sforce.soap.tooling.sobject.WorkflowFieldUpdate.class, ActionLinkGroupTemplateChange.class, com.sforce.soap.tooling.sobject.WorkflowOutboundMessage.class,
        ActionOverride.class, com.sforce.soap.tooling.sobject.WorkflowTask.class, ActivitiesSettings.class, AddressSettings.class, AdjustmentsSettings.class, AnalyticSnapshotChange.class,
        ApexClass.class, ApexClassChange.class, ApexCodeCoverage.class, ApexCodeCoverageAggregate.class, ApexComponent.class, ApexComponentChange.class, ApexDebuggerBreakpoint.class,
        ApexDebuggerEvent.class, ApexDebuggerLicense.class, ApexDebuggerRequest.class, ApexDebuggerSession.class, ApexEmailNotification.class, ApexExecutionOverlayAction.class, ApexExecutionOverlayResult.class,
        ApexLog.class, ApexOrgWideCoverage.class, ApexPage.class, ApexPageChange.class, ApexPageInfo.class, ApexTestQueueItem.class, ApexTestResult.class, ApexTestResultLimits.class,
        ApexTestRunResult.class, ApexTestSuite.class, ApexTestSuiteChange.class, ApexTrigger.class, ApexTriggerChange.class, ApexMember.class, ApprovalProcessChange.class, Artifact.class,
        ArtifactDefinition.class, ArtifactMember.class, ArtifactVersion.class, ArtifactVersionCreateRequest.class, ArtifactVersionDefinition.class, ArtifactVersionInstallRequest.class,
        ArtifactVersionUninstallRequest.class, AssignmentRule.class, AssignmentRuleChange.class, AssistantRecommendationType.class, AssistantRecommendationTypeChange.class,
        AsyncApexJob.class, AuraDefinition.class, AuraDefinitionBundle.class, AuraDefinitionBundleChange.class, AuraDefinitionChange.class, AuthProviderChange.class, AutoResponseRule.class,
        AutoResponseRuleChange.class, BusinessHoursEntry.class, BusinessHoursEntryChange.class, BusinessHoursSettings.class, BusinessProcess.class, BusinessProcessChange.class,
        CallCenterChange.class, CampaignInfluenceModelChange.class, CaseSettings.class, Certificate.class, CertificateChange.class, ChannelLayoutChange.class,
        ChatterAnswersSettings.class, ChatterMobileSettings.class, CleanDataService.class, CleanDataServiceChange.class, CleanRule.class, ColorDefinition.class, CommunityChange.class,
        CommunityTemplateDefinition.class, CommunityTemplateDefinitionChange.class, CommunityThemeDefinition.class, CommunityThemeDefinitionChange.class, CompactLayout.class,
        CompactLayoutChange.class, CompactLayoutInfo.class, CompactLayoutItemInfo.class, CompactLayoutMapping.class, CompanySettings.class, ConnectedAppChange.class,
        ConnectedApplication.class, ContainerAsyncRequest.class, ContentAssetChange.class, ContractSettings.class, CorsWhitelistOriginChange.class, CountriesAndStates.class,
        Country.class, CustomApplicationChange.class, CustomApplicationComponentChange.class, CustomDataTypeChange.class, CustomObject.class, CustomExperienceChange.class,
        CustomFeedFilterChange.class, CustomFieldChange.class, CustomField.class, CustomFieldMember.class, CustomLabelChange.class, CustomObjectChange.class,
        com.sforce.soap.tooling.sobject.HomePageLayout.class, CustomPageWebLinkChange.class, CustomPermissionChange.class, CustomTabChange.class, CustomTab.class, CustomValueChange.class,
        DashboardChange.class, DashboardFolderChange.class, DashboardMobileSettings.class, DataDotComEntitySetting.class, DataPipeline.class, DataPipelineJob.class, DataSourceSettings.class,
        DataType.class, DebugLevel.class, DelegateGroupChange.class, DivisionChange.class, Document.class, DocumentChange.class, DocumentFolderChange.class, DuplicateRuleChange.class, EmailFolderChange.class,
        EmailTemplate.class, EmailTemplateChange.class, EmailToCaseRoutingAddress.class, EmailToCaseSettings.class, EmbeddedServiceConfig.class, EmbeddedServiceConfigChange.class,
        EmbeddedServiceLiveAgent.class, EmbeddedServiceLiveAgentChange.class, EntitlementProcessChange.class, EntitlementSettings.class, EntitlementTemplateChange.class, EntityDefinition.class,
        EntityLimit.class, EntityParticle.class, EscalationRuleChange.class, EventDelivery.class, EventDeliveryChange.class, EventSubscription.class, EventSubscriptionChange.class, EventType.class,
        EventTypeChange.class, ExternalActionParameter.class, ExternalDataSourceChange.class, ExternalServiceAction.class, ExternalServiceRegistration.class, ExternalServiceRegistrationChange.class,
        ExternalServiceType.class, ExternalString.class, FTestFieldMappingMd.class, FTestGenBodyInterface.class, FTestGenInterface.class, FTestGeneratedEntityFtest.class,
        FTestGeneratedEntityWithLongishNameFtest.class, FTestMetadataCatalogEntity.class, FTestSystemCatalogEntity.class, FTestToolingFLU.class, FTestToolingFLUInfo.class,
        FeedItemSettings.class, PostTemplate.class, FieldDefinition.class, FieldMapping.class, FieldMappingField.class, FieldMappingRow.class, FieldSet.class, FieldSetChange.class,
        FindSimilarOppFilter.class, FlexiPage.class, FlexiPageChange.class, FlowChange.class, FlowDefinition.class, FlowDefinitionChange.class, ForecastRangeSettings.class,
        ForecastingSettings.class, ForecastingTypeSettings.class, FtestGenTemplate.class, FtestSetup.class, GlobalPicklistValueChange.class, GlobalValueSetChange.class, Group.class,
        GroupChange.class, HistoryRetentionJob.class, HomePageComponentChange.class, HomePageLayoutChange.class, IDEPerspective.class, IDEWorkspace.class, IconDefinition.class,
        IdeasSettings.class, InstalledArtifactVersion.class, InstalledPackageChange.class, InstalledSubscriberPackage.class, Flow.class, IpRange.class, KeywordList.class, KeywordListChange.class,
        KnowledgeAnswerSettings.class, KnowledgeCaseField.class, KnowledgeCaseFieldsSettings.class, KnowledgeCaseSettings.class, KnowledgeLanguage.class, KnowledgeLanguageSettings.class,
        KnowledgeSettings.class, KnowledgeSitesSettings.class, KnowledgeSuggestedArticlesSettings.class, Layout.class, LayoutChange.class, LayoutParticle.class, LeadConvertSettings.class,
        LetterheadChange.class, LicenseDefinitionChange.class, ListViewChange.class, LiveAgentSettings.class, LiveChatAgentConfigChange.class, LiveChatButtonChange.class, LiveChatDeploymentChange.class,
        LmaApiSession.class, MailAppOwaWhitelist.class, MarketingActionSettings.class, MarketingResourceTypeChange.class, MatchingRuleChange.class, MenuItem.class, MetadataChangeTemplate.class,
        MetadataContainer.class, MetadataContainerMember.class, MetadataFacadeTemplate.class, MetadataPackage.class, MetadataPackageVersion.class, MilestoneTypeChange.class, MobileSettings.class,
        ModerationRule.class, ModerationRuleChange.class, ModuleNamespace.class, Name.class, NameSettings.class, NamedCredentialChange.class, LookupFilter.class, NetworkAccess.class, NetworkChange.class,
        ObjectSearchSetting.class, OperationLog.class, OpportunityListFieldsSelectedSettings.class, OpportunityListFieldsUnselectedSettings.class, OpportunitySettings.class, OpportunitySplitType.class,
        OrderSettings.class, OrgPreferenceSettings.class, OrganizationSettingsDetail.class, OverridableEntities.class, OwnerChangeOptionInfo.class, PackageInstallRequest.class, PackageUploadRequest.class,
        HomePageComponent.class, PartitionLevelScheme.class, PasswordPolicies.class, PathAssistant.class, PathAssistantSettings.class, PathAssistantStepInfo.class, PathAssistantStepItem.class,
        PermissionSet.class, PermissionSetChange.class, PermissionSetLicenseChange.class, PermissionSetTabSetting.class, PersonListSettings.class, PersonalJourneySettings.class, PicklistValueChange.class,
        PicklistValueInfo.class, PlatformActionList.class, PlatformActionListItem.class, PlatformCachePartition.class, PlatformCachePartitionChange.class, PlatformCachePartitionType.class, PortalChange.class,
        PostTemplateChange.class, PresenceUserConfigInfo.class, ProductSettings.class, Profile.class, ProfileActionOverride.class, ProfileChange.class, ProfileLayout.class, ProfileTabSetConfiguration.class,
        Publisher.class, QueueChange.class, QuickActionChange.class, QuickActionDefinition.class, QuickActionList.class, QuickActionListItem.class, QuotasSettings.class, QuoteSettings.class, RecentlyViewed.class,
        RecordType.class, RecordTypeChange.class, RelatedEntity.class, RelationshipDomain.class, RelationshipInfo.class, RemoteProxy.class, RemoteSiteSettingChange.class, ReportChange.class, ReportFolderChange.class,
        ReportTypeChange.class, RoleChange.class, SFDCMobileSettings.class, SamlSsoConfigChange.class, SandboxInfo.class, SandboxProcess.class, Scontrol.class, ScontrolChange.class, SearchLayout.class,
        SearchSettings.class, SearchSettingsByObject.class, SecurityHealthCheck.class, SecurityHealthCheckRisks.class, SecuritySettings.class, Service.class, ServiceDataType.class, ServicePresenceStatusInfo.class,
        ServiceVersion.class, SessionSettings.class, SettingsTemplate.class, SetupCustomNode.class, SetupNode.class, SharingReasonChange.class, SharingSetChange.class, SharingTerritoryRuleChange.class, SiteDetail.class,
        SiteDotComChange.class, SkillChange.class, SourceMetadataMember.class, StandardAction.class, StandardValueChange.class, State.class, StaticResource.class, StaticResourceChange.class, SubscriberPackage.class,
        SubscriberPackageVersion.class, SynonymDictionaryChange.class, TabDefinition.class, CustomApplication.class, Territory2Change.class, Territory2RuleChange.class,
        Territory2Settings.class, Territory2SettingsOpportunityFilter.class, Territory2TypeChange.class, TerritoryChange.class, TestSuiteMembership.class, TouchMobileSettings.class, TraceFlag.class,
        TransactionSecurityPolicy.class, TransactionSecurityPolicyChange.class, TranslationsChange.class, UiPlugin.class, UiPluginChange.class, User.class, UserChange.class, UserEntityAccess.class,
        UserFieldAccess.class, UserLicenseChange.class, UserMappedChange.class, UserPreference.class, UserProvisioningConfig.class, UserRole.class, ValidationRule.class, ValidationRuleChange.class,
        ValidationRuleMember.class, VisibilityOperation.class, VisualizationPluginChange.class, WebLink.class, WebLinkChange.class, WebServiceDefinition.class, WebToCaseSettings.class,
        WorkflowAlertChange.class, WorkflowAlertMember.class, WorkflowApexChange.class, WorkflowApexMember.class, WorkflowFieldUpdateChange.class, WorkflowFieldUpdateMember.class, WorkflowFlowActionChange.class,
        WorkflowKnowledgePublishChange.class, WorkflowOutboundMessageChange.class, WorkflowOutboundMessageMember.class, WorkflowRule.class, WorkflowRuleChange.class, WorkflowRuleMember.class,
        WorkflowSendChange.class, WorkflowTaskChange.class, WorkflowTaskMember.class, WsdlDataType.class, XOrgHubChange.class, XmlSchema.class, AutogenActionLinkGroupTemplate.class,
        AutogenAnalyticSnapshot.class, AutogenApexClass.class, AutogenApexComponent.class, AutogenApexPage.class, AutogenApexTestSuite.class, AutogenApexTrigger.class, AutogenApprovalProcess.class,
        AutogenAssignmentRule.class, AutogenAssistantRecommendationType.class, AutogenAuraDefinitionBundle.class, AutogenAuthProvider.class, AutogenAutoResponseRule.class,
        AutogenBusinessHoursEntry.class, AutogenBusinessProcess.class, AutogenCallCenter.class, AutogenCertificate.class, AutogenChannelLayout.class, AutogenCleanDataService.class, AutogenCommunity.class,
        AutogenCommunityTemplateDefinition.class, AutogenCommunityThemeDefinition.class, AutogenCompactLayout.class, AutogenConnectedApp.class, AutogenContentAsset.class,
        AutogenCorsWhitelistOrigin.class, AutogenCustomApplication.class, AutogenCustomApplicationComponent.class, AutogenCustomDataType.class, AutogenCustomExperience.class, AutogenCustomFeedFilter.class,
        AutogenCustomField.class, AutogenCustomLabel.class, AutogenCustomObject.class, AutogenCustomPageWebLink.class, AutogenCustomPermission.class, AutogenCustomTab.class, AutogenCustomValue.class,
        AutogenDashboard.class, AutogenDashboardFolder.class, AutogenDelegateGroup.class, AutogenDivision.class, AutogenDocument.class, AutogenDocumentFolder.class, AutogenDuplicateRule.class,
        AutogenEmailFolder.class, AutogenEmailTemplate.class, AutogenEmbeddedServiceConfig.class, AutogenEmbeddedServiceLiveAgent.class, AutogenEntitlementProcess.class, AutogenEntitlementTemplate.class,
        AutogenEscalationRule.class, AutogenEventDelivery.class, AutogenEventSubscription.class, AutogenEventType.class, AutogenExternalDataSource.class, AutogenExternalServiceRegistration.class,
        AutogenFieldSet.class, AutogenFlexiPage.class, AutogenFlow.class, AutogenFlowDefinition.class, AutogenGlobalPicklistValue.class, AutogenGlobalValueSet.class, AutogenGroup.class,
        AutogenHomePageComponent.class, AutogenHomePageLayout.class, AutogenInstalledPackage.class, AutogenKeywordList.class, AutogenLayout.class, AutogenLetterhead.class, AutogenLicenseDefinition.class,
        AutogenListView.class, AutogenLiveChatAgentConfig.class, AutogenLiveChatButton.class, AutogenLiveChatDeployment.class, AutogenMarketingResourceType.class, AutogenMatchingRule.class,
        AutogenMilestoneType.class, AutogenModerationRule.class, AutogenNamedCredential.class, AutogenNetwork.class, AutogenPermissionSet.class, AutogenPermissionSetLicense.class,
        AutogenPicklistValue.class, AutogenPlatformCachePartition.class, AutogenPortal.class, AutogenPostTemplate.class, AutogenProfile.class, AutogenQueue.class, AutogenQuickAction.class,
        AutogenRecordType.class, AutogenRemoteSiteSetting.class, AutogenReport.class, AutogenReportFolder.class, AutogenReportType.class, AutogenRole.class, AutogenSamlSsoConfig.class, AutogenScontrol.class,
        AutogenSharingReason.class, AutogenSharingSet.class, AutogenSharingTerritoryRule.class, AutogenSiteDotCom.class, AutogenSkill.class, AutogenStandardValue.class, AutogenStaticResource.class,
        AutogenSynonymDictionary.class, AutogenTerritory.class, AutogenTerritory2.class, AutogenTerritory2Rule.class, AutogenTerritory2Type.class, AutogenTransactionSecurityPolicy.class,
        AutogenTranslations.class, AutogenUiPlugin.class, AutogenUser.class, AutogenUserLicense.class, AutogenUserMapped.class, AutogenValidationRule.class, AutogenVisualizationPlugin.class,
        AutogenWebLink.class, AutogenWorkflowAlert.class, AutogenWorkflowApex.class, AutogenWorkflowFieldUpdate.class, AutogenWorkflowFlowAction.class, AutogenWorkflowKnowledgePublish.class,
        AutogenWorkflowOutboundMessage.class, AutogenWorkflowRule.class, AutogenWorkflowSend.class, AutogenWorkflowTask.class, AutogenXOrgHub.class})
public class SObject {

    // Because the annotation gives no name, the XML element name is taken from the field,
    // "fieldsToNull", and each list entry becomes one such element, matching the schema's
    // minOccurs 0 and unbounded maxOccurs. With nillable true, a null entry inside the list is
    // written as an element marked xsi:nil instead of being dropped. A field that is still null,
    // or a list that is empty, produces no fieldsToNull elements at all, so an object whose getter
    // was never called marshals only its Id. With field access, JAXB fills this field directly on
    // unmarshalling.
    @XmlElement(nillable = true)
    protected List<String> fieldsToNull;
    // The explicit name keeps the schema's capitalised "Id" element while the Java field stays
    // lower case; propOrder refers to the Java name "id", not the XML one. Since the element is
    // both required and nillable, a null id is not omitted: it is marshalled as an Id element
    // carrying xsi:nil, so the element is present in every output of this type. For example, a
    // fresh object with nothing set still yields one empty nil Id element after zero fieldsToNull
    // elements.
    @XmlElement(name = "Id", required = true, nillable = true)
    protected String id;

    /**
     * Gets the value of the fieldsToNull property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the fieldsToNull property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFieldsToNull().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getFieldsToNull() {
        // The list is created lazily on first access, so a freshly constructed object or one
        // unmarshalled from XML with no fieldsToNull elements can hold null here. Callers must
        // therefore reach the list through this getter rather than the field, and after the first
        // call the same instance is returned on every later call.
        if (fieldsToNull == null) {
            // A plain ArrayList keeps insertion order, and that order is the order in which
            // fieldsToNull elements appear when marshalled. Duplicates are not filtered: adding
            // "Name" twice yields two identical fieldsToNull elements. Example trace: a new
            // object, then getFieldsToNull().add("Name") and getFieldsToNull().add("Phone"), gives
            // a two-entry list and marshals two fieldsToNull elements, "Name" then "Phone", both
            // before Id.
            fieldsToNull = new ArrayList<String>();
        }
        // Returns the stored list itself, not a copy, so adds, removes or clears made by the
        // caller change what this object will marshal. This is the only way to change the field,
        // as there is no setter. Replacing the contents therefore means clearing this list and
        // adding the new entries, not assigning a new list.
        return this.fieldsToNull;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getId() {
        // Returns the stored value unchanged, with no lazy default, so it is null until setId is
        // called or until an unmarshalled document supplies a non-nil Id. A document whose Id
        // element is marked xsi:nil also leaves it null. Callers that need a value must check for
        // null themselves, since nothing here converts null to an empty string.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setId(String value) {
        // Stores the value as given, with no check of format or length, so null, an empty string
        // or any other text is accepted. Passing null does not remove the element from the output:
        // because Id is required and nillable, it is marshalled as a nil Id element. Subclasses
        // listed in XmlSeeAlso inherit this field and accessor, so the same rules apply to every
        // registered type.
        this.id = value;
    }

}
