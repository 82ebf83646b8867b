package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binds a PermissionSet record to XML through JAXB. FIELD access means JAXB reads and writes the
 * annotated fields directly and skips the getters and setters, so logic added to a setter will not
 * run during unmarshalling. The propOrder list fixes the element order on output. Every entry must
 * name an existing Java field exactly, not its XML element name, and every mapped field must
 * appear in it, or building the JAXBContext fails. The entries are sorted by raw character code,
 * so an upper-case letter sorts before any lower-case one. Properties inherited from SObject are
 * written before all of these. Fields are plain and unsynchronized, so sharing one instance across
 * threads needs outside locking.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionSet", propOrder = {
    "allManagedPackageMemberId",
    "createdBy",
    "createdById",
    "createdDate",
    "description",
    "hasActivationRequired",
    "isOwnedByProfile",
    "label",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "license",
    "licenseId",
    "manageableState",
    "name",
    "namespacePrefix",
    "permissionsAccessCMC",
    "permissionsActivateContract",
    "permissionsActivateOrder",
    "permissionsAdminAnalyticsUser",
    "permissionsAdminProvisioning",
    "permissionsAllowDeleteDandBCompany",
    "permissionsAllowEmailIC",
    "permissionsAllowReadDandBCompany",
    "permissionsAllowSFDCToAdminOrg",
    "permissionsAllowUniversalSearch",
    "permissionsAllowViewKnowledge",
    "permissionsApiEnabled",
    "permissionsApiImpersonateUser",
    "permissionsApiUserOnly",
    "permissionsApproveContract",
    "permissionsApproveOrder",
    "permissionsAssignPermissionSets",
    "permissionsAssignPublicGroups",
    "permissionsAssignQueues",
    "permissionsAssignRoles",
    "permissionsAssignTopics",
    "permissionsAssignUserToSkill",
    "permissionsAuthorApex",
    "permissionsBulkApiHardDelete",
    "permissionsBulkMacrosAllowed",
    "permissionsBypassEmailApproval",
    "permissionsCampaignInfluence2",
    "permissionsCanApproveFeedPost",
    "permissionsCanInsertFeedSystemFields",
    "permissionsCanSave",
    "permissionsCanUseDshbdWoSameUsrLic",
    "permissionsCanUseNewDashboardBuilder",
    "permissionsChatterComposeUiCodesnippet",
    "permissionsChatterEditOwnPost",
    "permissionsChatterEditOwnRecordPost",
    "permissionsChatterEnabledForUser",
    "permissionsChatterFileLink",
    "permissionsChatterForSharePoint",
    "permissionsChatterInternalUser",
    "permissionsChatterInviteExternalUsers",
    "permissionsChatterOwnGroups",
    "permissionsCidbPermission",
    "permissionsConfigCustomRecs",
    "permissionsConnectOrgToEnvironmentHub",
    "permissionsConsoleTab",
    "permissionsContentAdministrator",
    "permissionsContentHubOnPremiseUser",
    "permissionsContentHubUser",
    "permissionsConvertLeads",
    "permissionsCreateAuditFields",
    "permissionsCreateCustomizeDashboards",
    "permissionsCreateCustomizeFilters",
    "permissionsCreateCustomizeReports",
    "permissionsCreateDashboardFolders",
    "permissionsCreatePackaging",
    "permissionsCreateReductionOrder",
    "permissionsCreateReportFolders",
    "permissionsCreateTopics",
    "permissionsCreateWorkBadgeDefinition",
    "permissionsCreateWorkspaces",
    "permissionsCustomMobileAppsAccess",
    "permissionsCustomSidebarOnAllPages",
    "permissionsCustomizeApplication",
    "permissionsDataExport",
    "permissionsDebugApex",
    "permissionsDeferSharingCalculations",
    "permissionsDelegatedPortalUserAdmin",
    "permissionsDelegatedTwoFactor",
    "permissionsDeleteActivatedContract",
    "permissionsDeleteTopics",
    "permissionsDistributeFromPersWksp",
    "permissionsDivisionAffected",
    "permissionsEditActivatedOrders",
    "permissionsEditBillingInfo",
    "permissionsEditBrandTemplates",
    "permissionsEditCaseComments",
    "permissionsEditEvent",
    "permissionsEditHtmlTemplates",
    "permissionsEditInvoice",
    "permissionsEditKnowledge",
    "permissionsEditMyDashboards",
    "permissionsEditMyReports",
    "permissionsEditOppLineItemUnitPrice",
    "permissionsEditOwnQuota",
    "permissionsEditPayment",
    "permissionsEditPublicDocuments",
    "permissionsEditPublicFilters",
    "permissionsEditPublicReports",
    "permissionsEditPublicTemplates",
    "permissionsEditReadonlyFields",
    "permissionsEditReports",
    "permissionsEditTask",
    "permissionsEditTopics",
    "permissionsEmailAdministration",
    "permissionsEmailMass",
    "permissionsEmailSingle",
    "permissionsEmailTemplateManagement",
    "permissionsEnableNotifications",
    "permissionsEnableSOS",
    "permissionsEnforceMutualAuthentication",
    "permissionsExportReport",
    "permissionsFieldServiceAccess",
    "permissionsFieldServiceDispatcher",
    "permissionsFieldServiceMobileApp",
    "permissionsFieldServiceScheduling",
    "permissionsFlowUFLRequired",
    "permissionsForceTwoFactor",
    "permissionsForecastTab",
    "permissionsFreezeCompromisedUsers",
    "permissionsFreezeUsers",
    "permissionsGovernNetworks",
    "permissionsHasFileSync",
    "permissionsIPRestrictRequests",
    "permissionsIdentityConnect",
    "permissionsIdentityEnabled",
    "permissionsImportCustomObjects",
    "permissionsImportLeads",
    "permissionsImportPersonal",
    "permissionsInboundMigrationToolsUser",
    "permissionsInsightsAppAdmin",
    "permissionsInsightsAppDashboardEditor",
    "permissionsInsightsAppEQLEditor",
    "permissionsInsightsAppEltEditor",
    "permissionsInsightsAppExecuteWorkflow",
    "permissionsInsightsAppUploadUser",
    "permissionsInsightsAppUser",
    "permissionsInsightsCreateApplication",
    "permissionsInsightsIntegrationUser",
    "permissionsInstallPackaging",
    "permissionsIsSsoEnabled",
    "permissionsLightningExperienceUser",
    "permissionsManageAnalyticSnapshots",
    "permissionsManageAuthProviders",
    "permissionsManageBusinessHourHolidays",
    "permissionsManageCallCenters",
    "permissionsManageCases",
    "permissionsManageCategories",
    "permissionsManageChatterMessages",
    "permissionsManageContentPermissions",
    "permissionsManageContentProperties",
    "permissionsManageContentTypes",
    "permissionsManageCssUsers",
    "permissionsManageCustomPermissions",
    "permissionsManageCustomReportTypes",
    "permissionsManageDashbdsInPubFolders",
    "permissionsManageDashboards",
    "permissionsManageDataCategories",
    "permissionsManageDataIntegrations",
    "permissionsManageDynamicDashboards",
    "permissionsManageEmailClientConfig",
    "permissionsManageEncryptionKeys",
    "permissionsManageEntitlements",
    "permissionsManageExchangeConfig",
    "permissionsManageInteraction",
    "permissionsManageInternalUsers",
    "permissionsManageIpAddresses",
    "permissionsManageKnowledge",
    "permissionsManageKnowledgeImportExport",
    "permissionsManageLeads",
    "permissionsManageLoginAccessPolicies",
    "permissionsManageMobile",
    "permissionsManageNetworks",
    "permissionsManagePackageLicenses",
    "permissionsManagePartnerNetConn",
    "permissionsManagePartners",
    "permissionsManagePasswordPolicies",
    "permissionsManageProfilesPermissionsets",
    "permissionsManagePublicGroups",
    "permissionsManagePvtRptsAndDashbds",
    "permissionsManageQueues",
    "permissionsManageQuotas",
    "permissionsManageRealm",
    "permissionsManageRemoteAccess",
    "permissionsManageReportsInPubFolders",
    "permissionsManageRoles",
    "permissionsManageSalesforceInbox",
    "permissionsManageSandboxes",
    "permissionsManageSearchPromotionRules",
    "permissionsManageSelfService",
    "permissionsManageSessionPermissionSets",
    "permissionsManageSharing",
    "permissionsManageSolutions",
    "permissionsManageSynonyms",
    "permissionsManageTemplatedApp",
    "permissionsManageTenants",
    "permissionsManageTerritories",
    "permissionsManageTranslation",
    "permissionsManageTwoFactor",
    "permissionsManageUnlistedGroups",
    "permissionsManageUsers",
    "permissionsMassInlineEdit",
    "permissionsMergeTopics",
    "permissionsModerateChatter",
    "permissionsModerateNetworkFeeds",
    "permissionsModerateNetworkFiles",
    "permissionsModerateNetworkMessages",
    "permissionsModerateNetworkUsers",
    "permissionsModifyAllData",
    "permissionsModifySecureAgents",
    "permissionsNewReportBuilder",
    "permissionsOfflineProducts",
    "permissionsOutboundMigrationToolsUser",
    "permissionsOverrideForecasts",
    "permissionsPasswordNeverExpires",
    "permissionsPermitImpersonation",
    "permissionsPermitSubscriberLogin",
    "permissionsPortalSuperUser",
    "permissionsPortalTab",
    "permissionsPredictivePlatformAnalyze",
    "permissionsPredictivePlatformQuery",
    "permissionsProcessInvoice",
    "permissionsPublicTwitterResponse",
    "permissionsPublishMalwareSignatures",
    "permissionsPublishPackaging",
    "permissionsPushDownReportAggregates",
    "permissionsQueryCustomerInfo",
    "permissionsRedirectToNetworkExperience",
    "permissionsRequirePhyTokenToLogin",
    "permissionsResetPasswords",
    "permissionsRetainFieldHistory",
    "permissionsRunAsynchronousReports",
    "permissionsRunFlow",
    "permissionsRunReports",
    "permissionsSalesAnalyticsUser",
    "permissionsSalesConsole",
    "permissionsSalesforceIQInbox",
    "permissionsSalesforceIQIntegrationUser",
    "permissionsSalesforceInboxUser",
    "permissionsScheduleJob",
    "permissionsScheduleReports",
    "permissionsScsRequireApproval",
    "permissionsSecureGatewayAdmin",
    "permissionsSelectFilesFromSalesforce",
    "permissionsSendAnnouncementEmails",
    "permissionsSendExternalEmailAvailable",
    "permissionsSendSitRequests",
    "permissionsServiceAnalyticsUser",
    "permissionsShareFilesWithNetworks",
    "permissionsShareInternalArticles",
    "permissionsShowCompanyNameAsUserBadge",
    "permissionsSkypeConversation",
    "permissionsSocialInsightsLogoAdmin",
    "permissionsSolutionImport",
    "permissionsSubmitMacrosAllowed",
    "permissionsSubmitOrder",
    "permissionsSubscribeToLightningReports",
    "permissionsTagManager",
    "permissionsTestInstanceCreate",
    "permissionsTransferAnyCase",
    "permissionsTransferAnyEntity",
    "permissionsTransferAnyLead",
    "permissionsTwoFactorApi",
    "permissionsUnrestrictedLogin",
    "permissionsUpdateWithInactiveOwner",
    "permissionsUseAnyApiClient",
    "permissionsUseClientQueryExecution",
    "permissionsUseTeamReassignWizards",
    "permissionsUseTemplatedApp",
    "permissionsUserSites",
    "permissionsViewAllData",
    "permissionsViewAllForecasts",
    "permissionsViewAllUsers",
    "permissionsViewApexLimitEvents",
    "permissionsViewCaseInteraction",
    "permissionsViewContent",
    "permissionsViewDataAssessment",
    "permissionsViewDataCategories",
    "permissionsViewDataLeakageEvents",
    "permissionsViewEncryptedData",
    "permissionsViewEventLogFiles",
    "permissionsViewGlobalHeader",
    "permissionsViewHelpLink",
    "permissionsViewMyTeamsDashboards",
    "permissionsViewPlatformEvents",
    "permissionsViewPublicDashboards",
    "permissionsViewPublicFiles",
    "permissionsViewPublicReports",
    "permissionsViewSetup",
    "permissionsVoiceInbound",
    "permissionsVoiceMinutes",
    "permissionsVoiceOutbound",
    "permissionsWalkthroughAuthoring",
    "permissionsWaveCommunityUser",
    "permissionsWaveTabularDownload",
    "permissionsWaveTrendReports",
    "permissionsWorkCalibrationUser",
    "permissionsWorkDotComUserPerm",
    "permissionsWriteCrossOrgUsages",
    "permissionsXOrgProxyUser",
    "profile",
    "profileId",
    "systemModstamp"
})
public class PermissionSet
    extends SObject
{

    // Every element here is nillable. A null field is written as an element carrying
    // xsi:nil="true" instead of being left out. On reading, both a nil element and a missing
    // element leave the field null, so the two cases cannot be told apart afterwards.
    @XmlElement(name = "AllManagedPackageMemberId", nillable = true)
    protected String allManagedPackageMemberId;
    // The full User object and the CreatedById string are separate fields. Neither setter updates
    // the other, so they can disagree or one can be null while the other is set.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    // Plain string with no format check. Any value, including an empty string or null, is stored
    // and sent as given.
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written as xs:dateTime. An XMLGregorianCalendar may leave its timezone undefined, and then
    // the text is written without an offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // Boolean wrapper rather than primitive boolean, so three states exist: true, false and null
    // (not sent or nil). Unboxing a null value in a condition throws NullPointerException.
    @XmlElement(name = "HasActivationRequired", nillable = true)
    protected Boolean hasActivationRequired;
    // Same three-state rule as the other Boolean fields. Null means the value was not supplied,
    // which is not the same as false.
    @XmlElement(name = "IsOwnedByProfile", nillable = true)
    protected Boolean isOwnedByProfile;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // Independent of lastModifiedById. Setting one does not set or clear the other.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    // xs:dateTime, like createdDate. The stored calendar object is shared with whoever set it or
    // read it.
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Declared as the base SObject type, not a specific subtype. Callers must check the runtime
    // type before casting.
    @XmlElement(name = "License", nillable = true)
    protected SObject license;
    // Stands apart from the license object. Nothing keeps this id and license in step.
    @XmlElement(name = "LicenseId", nillable = true)
    protected String licenseId;
    // The schema type "string" makes the value travel as plain element text. Null is written as a
    // nil element, like every other field here.
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    // Name and label are separate strings. Neither is derived from the other.
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    // All of the permissions fields that follow share one rule. Each is a nullable Boolean, so
    // unset, nil and false are different in Java even though two of them look the same in the XML.
    // Test with Boolean.TRUE.equals(value) to treat null as off without risking an unboxing
    // exception.
    @XmlElement(name = "PermissionsAccessCMC", nillable = true)
    protected Boolean permissionsAccessCMC;
    @XmlElement(name = "PermissionsActivateContract", nillable = true)
    protected Boolean permissionsActivateContract;
    @XmlElement(name = "PermissionsActivateOrder", nillable = true)
    protected Boolean permissionsActivateOrder;
    @XmlElement(name = "PermissionsAdminAnalyticsUser", nillable = true)
    protected Boolean permissionsAdminAnalyticsUser;
    @XmlElement(name = "PermissionsAdminProvisioning", nillable = true)
    protected Boolean permissionsAdminProvisioning;
    @XmlElement(name = "PermissionsAllowDeleteDandBCompany", nillable = true)
    protected Boolean permissionsAllowDeleteDandBCompany;
    @XmlElement(name = "PermissionsAllowEmailIC", nillable = true)
    protected Boolean permissionsAllowEmailIC;
    @XmlElement(name = "PermissionsAllowReadDandBCompany", nillable = true)
    protected Boolean permissionsAllowReadDandBCompany;
    @XmlElement(name = "PermissionsAllowSFDCToAdminOrg", nillable = true)
    protected Boolean permissionsAllowSFDCToAdminOrg;
    @XmlElement(name = "PermissionsAllowUniversalSearch", nillable = true)
    protected Boolean permissionsAllowUniversalSearch;
    @XmlElement(name = "PermissionsAllowViewKnowledge", nillable = true)
    protected Boolean permissionsAllowViewKnowledge;
    @XmlElement(name = "PermissionsApiEnabled", nillable = true)
    protected Boolean permissionsApiEnabled;
    @XmlElement(name = "PermissionsApiImpersonateUser", nillable = true)
    protected Boolean permissionsApiImpersonateUser;
    @XmlElement(name = "PermissionsApiUserOnly", nillable = true)
    protected Boolean permissionsApiUserOnly;
    @XmlElement(name = "PermissionsApproveContract", nillable = true)
    protected Boolean permissionsApproveContract;
    @XmlElement(name = "PermissionsApproveOrder", nillable = true)
    protected Boolean permissionsApproveOrder;
    @XmlElement(name = "PermissionsAssignPermissionSets", nillable = true)
    protected Boolean permissionsAssignPermissionSets;
    @XmlElement(name = "PermissionsAssignPublicGroups", nillable = true)
    protected Boolean permissionsAssignPublicGroups;
    @XmlElement(name = "PermissionsAssignQueues", nillable = true)
    protected Boolean permissionsAssignQueues;
    @XmlElement(name = "PermissionsAssignRoles", nillable = true)
    protected Boolean permissionsAssignRoles;
    @XmlElement(name = "PermissionsAssignTopics", nillable = true)
    protected Boolean permissionsAssignTopics;
    @XmlElement(name = "PermissionsAssignUserToSkill", nillable = true)
    protected Boolean permissionsAssignUserToSkill;
    @XmlElement(name = "PermissionsAuthorApex", nillable = true)
    protected Boolean permissionsAuthorApex;
    @XmlElement(name = "PermissionsBulkApiHardDelete", nillable = true)
    protected Boolean permissionsBulkApiHardDelete;
    @XmlElement(name = "PermissionsBulkMacrosAllowed", nillable = true)
    protected Boolean permissionsBulkMacrosAllowed;
    @XmlElement(name = "PermissionsBypassEmailApproval", nillable = true)
    protected Boolean permissionsBypassEmailApproval;
    @XmlElement(name = "PermissionsCampaignInfluence2", nillable = true)
    protected Boolean permissionsCampaignInfluence2;
    @XmlElement(name = "PermissionsCanApproveFeedPost", nillable = true)
    protected Boolean permissionsCanApproveFeedPost;
    @XmlElement(name = "PermissionsCanInsertFeedSystemFields", nillable = true)
    protected Boolean permissionsCanInsertFeedSystemFields;
    @XmlElement(name = "PermissionsCanSave", nillable = true)
    protected Boolean permissionsCanSave;
    @XmlElement(name = "PermissionsCanUseDshbdWoSameUsrLic", nillable = true)
    protected Boolean permissionsCanUseDshbdWoSameUsrLic;
    @XmlElement(name = "PermissionsCanUseNewDashboardBuilder", nillable = true)
    protected Boolean permissionsCanUseNewDashboardBuilder;
    @XmlElement(name = "PermissionsChatterComposeUiCodesnippet", nillable = true)
    protected Boolean permissionsChatterComposeUiCodesnippet;
    @XmlElement(name = "PermissionsChatterEditOwnPost", nillable = true)
    protected Boolean permissionsChatterEditOwnPost;
    @XmlElement(name = "PermissionsChatterEditOwnRecordPost", nillable = true)
    protected Boolean permissionsChatterEditOwnRecordPost;
    @XmlElement(name = "PermissionsChatterEnabledForUser", nillable = true)
    protected Boolean permissionsChatterEnabledForUser;
    @XmlElement(name = "PermissionsChatterFileLink", nillable = true)
    protected Boolean permissionsChatterFileLink;
    @XmlElement(name = "PermissionsChatterForSharePoint", nillable = true)
    protected Boolean permissionsChatterForSharePoint;
    @XmlElement(name = "PermissionsChatterInternalUser", nillable = true)
    protected Boolean permissionsChatterInternalUser;
    @XmlElement(name = "PermissionsChatterInviteExternalUsers", nillable = true)
    protected Boolean permissionsChatterInviteExternalUsers;
    @XmlElement(name = "PermissionsChatterOwnGroups", nillable = true)
    protected Boolean permissionsChatterOwnGroups;
    @XmlElement(name = "PermissionsCidbPermission", nillable = true)
    protected Boolean permissionsCidbPermission;
    @XmlElement(name = "PermissionsConfigCustomRecs", nillable = true)
    protected Boolean permissionsConfigCustomRecs;
    @XmlElement(name = "PermissionsConnectOrgToEnvironmentHub", nillable = true)
    protected Boolean permissionsConnectOrgToEnvironmentHub;
    @XmlElement(name = "PermissionsConsoleTab", nillable = true)
    protected Boolean permissionsConsoleTab;
    @XmlElement(name = "PermissionsContentAdministrator", nillable = true)
    protected Boolean permissionsContentAdministrator;
    @XmlElement(name = "PermissionsContentHubOnPremiseUser", nillable = true)
    protected Boolean permissionsContentHubOnPremiseUser;
    @XmlElement(name = "PermissionsContentHubUser", nillable = true)
    protected Boolean permissionsContentHubUser;
    @XmlElement(name = "PermissionsConvertLeads", nillable = true)
    protected Boolean permissionsConvertLeads;
    @XmlElement(name = "PermissionsCreateAuditFields", nillable = true)
    protected Boolean permissionsCreateAuditFields;
    @XmlElement(name = "PermissionsCreateCustomizeDashboards", nillable = true)
    protected Boolean permissionsCreateCustomizeDashboards;
    @XmlElement(name = "PermissionsCreateCustomizeFilters", nillable = true)
    protected Boolean permissionsCreateCustomizeFilters;
    @XmlElement(name = "PermissionsCreateCustomizeReports", nillable = true)
    protected Boolean permissionsCreateCustomizeReports;
    @XmlElement(name = "PermissionsCreateDashboardFolders", nillable = true)
    protected Boolean permissionsCreateDashboardFolders;
    @XmlElement(name = "PermissionsCreatePackaging", nillable = true)
    protected Boolean permissionsCreatePackaging;
    @XmlElement(name = "PermissionsCreateReductionOrder", nillable = true)
    protected Boolean permissionsCreateReductionOrder;
    @XmlElement(name = "PermissionsCreateReportFolders", nillable = true)
    protected Boolean permissionsCreateReportFolders;
    @XmlElement(name = "PermissionsCreateTopics", nillable = true)
    protected Boolean permissionsCreateTopics;
    @XmlElement(name = "PermissionsCreateWorkBadgeDefinition", nillable = true)
    protected Boolean permissionsCreateWorkBadgeDefinition;
    @XmlElement(name = "PermissionsCreateWorkspaces", nillable = true)
    protected Boolean permissionsCreateWorkspaces;
    @XmlElement(name = "PermissionsCustomMobileAppsAccess", nillable = true)
    protected Boolean permissionsCustomMobileAppsAccess;
    @XmlElement(name = "PermissionsCustomSidebarOnAllPages", nillable = true)
    protected Boolean permissionsCustomSidebarOnAllPages;
    @XmlElement(name = "PermissionsCustomizeApplication", nillable = true)
    protected Boolean permissionsCustomizeApplication;
    @XmlElement(name = "PermissionsDataExport", nillable = true)
    protected Boolean permissionsDataExport;
    @XmlElement(name = "PermissionsDebugApex", nillable = true)
    protected Boolean permissionsDebugApex;
    @XmlElement(name = "PermissionsDeferSharingCalculations", nillable = true)
    protected Boolean permissionsDeferSharingCalculations;
    @XmlElement(name = "PermissionsDelegatedPortalUserAdmin", nillable = true)
    protected Boolean permissionsDelegatedPortalUserAdmin;
    @XmlElement(name = "PermissionsDelegatedTwoFactor", nillable = true)
    protected Boolean permissionsDelegatedTwoFactor;
    @XmlElement(name = "PermissionsDeleteActivatedContract", nillable = true)
    protected Boolean permissionsDeleteActivatedContract;
    @XmlElement(name = "PermissionsDeleteTopics", nillable = true)
    protected Boolean permissionsDeleteTopics;
    @XmlElement(name = "PermissionsDistributeFromPersWksp", nillable = true)
    protected Boolean permissionsDistributeFromPersWksp;
    @XmlElement(name = "PermissionsDivisionAffected", nillable = true)
    protected Boolean permissionsDivisionAffected;
    @XmlElement(name = "PermissionsEditActivatedOrders", nillable = true)
    protected Boolean permissionsEditActivatedOrders;
    @XmlElement(name = "PermissionsEditBillingInfo", nillable = true)
    protected Boolean permissionsEditBillingInfo;
    @XmlElement(name = "PermissionsEditBrandTemplates", nillable = true)
    protected Boolean permissionsEditBrandTemplates;
    @XmlElement(name = "PermissionsEditCaseComments", nillable = true)
    protected Boolean permissionsEditCaseComments;
    @XmlElement(name = "PermissionsEditEvent", nillable = true)
    protected Boolean permissionsEditEvent;
    @XmlElement(name = "PermissionsEditHtmlTemplates", nillable = true)
    protected Boolean permissionsEditHtmlTemplates;
    @XmlElement(name = "PermissionsEditInvoice", nillable = true)
    protected Boolean permissionsEditInvoice;
    @XmlElement(name = "PermissionsEditKnowledge", nillable = true)
    protected Boolean permissionsEditKnowledge;
    @XmlElement(name = "PermissionsEditMyDashboards", nillable = true)
    protected Boolean permissionsEditMyDashboards;
    @XmlElement(name = "PermissionsEditMyReports", nillable = true)
    protected Boolean permissionsEditMyReports;
    @XmlElement(name = "PermissionsEditOppLineItemUnitPrice", nillable = true)
    protected Boolean permissionsEditOppLineItemUnitPrice;
    @XmlElement(name = "PermissionsEditOwnQuota", nillable = true)
    protected Boolean permissionsEditOwnQuota;
    @XmlElement(name = "PermissionsEditPayment", nillable = true)
    protected Boolean permissionsEditPayment;
    @XmlElement(name = "PermissionsEditPublicDocuments", nillable = true)
    protected Boolean permissionsEditPublicDocuments;
    @XmlElement(name = "PermissionsEditPublicFilters", nillable = true)
    protected Boolean permissionsEditPublicFilters;
    @XmlElement(name = "PermissionsEditPublicReports", nillable = true)
    protected Boolean permissionsEditPublicReports;
    @XmlElement(name = "PermissionsEditPublicTemplates", nillable = true)
    protected Boolean permissionsEditPublicTemplates;
    @XmlElement(name = "PermissionsEditReadonlyFields", nillable = true)
    protected Boolean permissionsEditReadonlyFields;
    @XmlElement(name = "PermissionsEditReports", nillable = true)
    protected Boolean permissionsEditReports;
    @XmlElement(name = "PermissionsEditTask", nillable = true)
    protected Boolean permissionsEditTask;
    @XmlElement(name = "PermissionsEditTopics", nillable = true)
    protected Boolean permissionsEditTopics;
    @XmlElement(name = "PermissionsEmailAdministration", nillable = true)
    protected Boolean permissionsEmailAdministration;
    @XmlElement(name = "PermissionsEmailMass", nillable = true)
    protected Boolean permissionsEmailMass;
    @XmlElement(name = "PermissionsEmailSingle", nillable = true)
    protected Boolean permissionsEmailSingle;
    @XmlElement(name = "PermissionsEmailTemplateManagement", nillable = true)
    protected Boolean permissionsEmailTemplateManagement;
    @XmlElement(name = "PermissionsEnableNotifications", nillable = true)
    protected Boolean permissionsEnableNotifications;
    @XmlElement(name = "PermissionsEnableSOS", nillable = true)
    protected Boolean permissionsEnableSOS;
    @XmlElement(name = "PermissionsEnforceMutualAuthentication", nillable = true)
    protected Boolean permissionsEnforceMutualAuthentication;
    @XmlElement(name = "PermissionsExportReport", nillable = true)
    protected Boolean permissionsExportReport;
    @XmlElement(name = "PermissionsFieldServiceAccess", nillable = true)
    protected Boolean permissionsFieldServiceAccess;
    @XmlElement(name = "PermissionsFieldServiceDispatcher", nillable = true)
    protected Boolean permissionsFieldServiceDispatcher;
    @XmlElement(name = "PermissionsFieldServiceMobileApp", nillable = true)
    protected Boolean permissionsFieldServiceMobileApp;
    @XmlElement(name = "PermissionsFieldServiceScheduling", nillable = true)
    protected Boolean permissionsFieldServiceScheduling;
    @XmlElement(name = "PermissionsFlowUFLRequired", nillable = true)
    protected Boolean permissionsFlowUFLRequired;
    @XmlElement(name = "PermissionsForceTwoFactor", nillable = true)
    protected Boolean permissionsForceTwoFactor;
    @XmlElement(name = "PermissionsForecastTab", nillable = true)
    protected Boolean permissionsForecastTab;
    @XmlElement(name = "PermissionsFreezeCompromisedUsers", nillable = true)
    protected Boolean permissionsFreezeCompromisedUsers;
    @XmlElement(name = "PermissionsFreezeUsers", nillable = true)
    protected Boolean permissionsFreezeUsers;
    @XmlElement(name = "PermissionsGovernNetworks", nillable = true)
    protected Boolean permissionsGovernNetworks;
    @XmlElement(name = "PermissionsHasFileSync", nillable = true)
    protected Boolean permissionsHasFileSync;
    // Raw character order puts "IP" before "Id", since 'P' (0x50) sorts before 'd' (0x64). That is
    // why this field sits ahead of permissionsIdentityConnect. Keep new fields in the same order,
    // both here and in propOrder.
    @XmlElement(name = "PermissionsIPRestrictRequests", nillable = true)
    protected Boolean permissionsIPRestrictRequests;
    @XmlElement(name = "PermissionsIdentityConnect", nillable = true)
    protected Boolean permissionsIdentityConnect;
    @XmlElement(name = "PermissionsIdentityEnabled", nillable = true)
    protected Boolean permissionsIdentityEnabled;
    @XmlElement(name = "PermissionsImportCustomObjects", nillable = true)
    protected Boolean permissionsImportCustomObjects;
    @XmlElement(name = "PermissionsImportLeads", nillable = true)
    protected Boolean permissionsImportLeads;
    @XmlElement(name = "PermissionsImportPersonal", nillable = true)
    protected Boolean permissionsImportPersonal;
    @XmlElement(name = "PermissionsInboundMigrationToolsUser", nillable = true)
    protected Boolean permissionsInboundMigrationToolsUser;
    @XmlElement(name = "PermissionsInsightsAppAdmin", nillable = true)
    protected Boolean permissionsInsightsAppAdmin;
    @XmlElement(name = "PermissionsInsightsAppDashboardEditor", nillable = true)
    protected Boolean permissionsInsightsAppDashboardEditor;
    @XmlElement(name = "PermissionsInsightsAppEQLEditor", nillable = true)
    protected Boolean permissionsInsightsAppEQLEditor;
    @XmlElement(name = "PermissionsInsightsAppEltEditor", nillable = true)
    protected Boolean permissionsInsightsAppEltEditor;
    @XmlElement(name = "PermissionsInsightsAppExecuteWorkflow", nillable = true)
    protected Boolean permissionsInsightsAppExecuteWorkflow;
    @XmlElement(name = "PermissionsInsightsAppUploadUser", nillable = true)
    protected Boolean permissionsInsightsAppUploadUser;
    @XmlElement(name = "PermissionsInsightsAppUser", nillable = true)
    protected Boolean permissionsInsightsAppUser;
    @XmlElement(name = "PermissionsInsightsCreateApplication", nillable = true)
    protected Boolean permissionsInsightsCreateApplication;
    @XmlElement(name = "PermissionsInsightsIntegrationUser", nillable = true)
    protected Boolean permissionsInsightsIntegrationUser;
    @XmlElement(name = "PermissionsInstallPackaging", nillable = true)
    protected Boolean permissionsInstallPackaging;
    @XmlElement(name = "PermissionsIsSsoEnabled", nillable = true)
    protected Boolean permissionsIsSsoEnabled;
    @XmlElement(name = "PermissionsLightningExperienceUser", nillable = true)
    protected Boolean permissionsLightningExperienceUser;
    @XmlElement(name = "PermissionsManageAnalyticSnapshots", nillable = true)
    protected Boolean permissionsManageAnalyticSnapshots;
    @XmlElement(name = "PermissionsManageAuthProviders", nillable = true)
    protected Boolean permissionsManageAuthProviders;
    @XmlElement(name = "PermissionsManageBusinessHourHolidays", nillable = true)
    protected Boolean permissionsManageBusinessHourHolidays;
    @XmlElement(name = "PermissionsManageCallCenters", nillable = true)
    protected Boolean permissionsManageCallCenters;
    @XmlElement(name = "PermissionsManageCases", nillable = true)
    protected Boolean permissionsManageCases;
    @XmlElement(name = "PermissionsManageCategories", nillable = true)
    protected Boolean permissionsManageCategories;
    @XmlElement(name = "PermissionsManageChatterMessages", nillable = true)
    protected Boolean permissionsManageChatterMessages;
    @XmlElement(name = "PermissionsManageContentPermissions", nillable = true)
    protected Boolean permissionsManageContentPermissions;
    @XmlElement(name = "PermissionsManageContentProperties", nillable = true)
    protected Boolean permissionsManageContentProperties;
    @XmlElement(name = "PermissionsManageContentTypes", nillable = true)
    protected Boolean permissionsManageContentTypes;
    @XmlElement(name = "PermissionsManageCssUsers", nillable = true)
    protected Boolean permissionsManageCssUsers;
    @XmlElement(name = "PermissionsManageCustomPermissions", nillable = true)
    protected Boolean permissionsManageCustomPermissions;
    @XmlElement(name = "PermissionsManageCustomReportTypes", nillable = true)
    protected Boolean permissionsManageCustomReportTypes;
    @XmlElement(name = "PermissionsManageDashbdsInPubFolders", nillable = true)
    protected Boolean permissionsManageDashbdsInPubFolders;
    @XmlElement(name = "PermissionsManageDashboards", nillable = true)
    protected Boolean permissionsManageDashboards;
    @XmlElement(name = "PermissionsManageDataCategories", nillable = true)
    protected Boolean permissionsManageDataCategories;
    @XmlElement(name = "PermissionsManageDataIntegrations", nillable = true)
    protected Boolean permissionsManageDataIntegrations;
    @XmlElement(name = "PermissionsManageDynamicDashboards", nillable = true)
    protected Boolean permissionsManageDynamicDashboards;
    @XmlElement(name = "PermissionsManageEmailClientConfig", nillable = true)
    protected Boolean permissionsManageEmailClientConfig;
    @XmlElement(name = "PermissionsManageEncryptionKeys", nillable = true)
    protected Boolean permissionsManageEncryptionKeys;
    @XmlElement(name = "PermissionsManageEntitlements", nillable = true)
    protected Boolean permissionsManageEntitlements;
    @XmlElement(name = "PermissionsManageExchangeConfig", nillable = true)
    protected Boolean permissionsManageExchangeConfig;
    @XmlElement(name = "PermissionsManageInteraction", nillable = true)
    protected Boolean permissionsManageInteraction;
    @XmlElement(name = "PermissionsManageInternalUsers", nillable = true)
    protected Boolean permissionsManageInternalUsers;
    @XmlElement(name = "PermissionsManageIpAddresses", nillable = true)
    protected Boolean permissionsManageIpAddresses;
    @XmlElement(name = "PermissionsManageKnowledge", nillable = true)
    protected Boolean permissionsManageKnowledge;
    @XmlElement(name = "PermissionsManageKnowledgeImportExport", nillable = true)
    protected Boolean permissionsManageKnowledgeImportExport;
    @XmlElement(name = "PermissionsManageLeads", nillable = true)
    protected Boolean permissionsManageLeads;
    @XmlElement(name = "PermissionsManageLoginAccessPolicies", nillable = true)
    protected Boolean permissionsManageLoginAccessPolicies;
    @XmlElement(name = "PermissionsManageMobile", nillable = true)
    protected Boolean permissionsManageMobile;
    @XmlElement(name = "PermissionsManageNetworks", nillable = true)
    protected Boolean permissionsManageNetworks;
    @XmlElement(name = "PermissionsManagePackageLicenses", nillable = true)
    protected Boolean permissionsManagePackageLicenses;
    @XmlElement(name = "PermissionsManagePartnerNetConn", nillable = true)
    protected Boolean permissionsManagePartnerNetConn;
    @XmlElement(name = "PermissionsManagePartners", nillable = true)
    protected Boolean permissionsManagePartners;
    @XmlElement(name = "PermissionsManagePasswordPolicies", nillable = true)
    protected Boolean permissionsManagePasswordPolicies;
    @XmlElement(name = "PermissionsManageProfilesPermissionsets", nillable = true)
    protected Boolean permissionsManageProfilesPermissionsets;
    @XmlElement(name = "PermissionsManagePublicGroups", nillable = true)
    protected Boolean permissionsManagePublicGroups;
    @XmlElement(name = "PermissionsManagePvtRptsAndDashbds", nillable = true)
    protected Boolean permissionsManagePvtRptsAndDashbds;
    @XmlElement(name = "PermissionsManageQueues", nillable = true)
    protected Boolean permissionsManageQueues;
    @XmlElement(name = "PermissionsManageQuotas", nillable = true)
    protected Boolean permissionsManageQuotas;
    @XmlElement(name = "PermissionsManageRealm", nillable = true)
    protected Boolean permissionsManageRealm;
    @XmlElement(name = "PermissionsManageRemoteAccess", nillable = true)
    protected Boolean permissionsManageRemoteAccess;
    @XmlElement(name = "PermissionsManageReportsInPubFolders", nillable = true)
    protected Boolean permissionsManageReportsInPubFolders;
    @XmlElement(name = "PermissionsManageRoles", nillable = true)
    protected Boolean permissionsManageRoles;
    @XmlElement(name = "PermissionsManageSalesforceInbox", nillable = true)
    protected Boolean permissionsManageSalesforceInbox;
    @XmlElement(name = "PermissionsManageSandboxes", nillable = true)
    protected Boolean permissionsManageSandboxes;
    @XmlElement(name = "PermissionsManageSearchPromotionRules", nillable = true)
    protected Boolean permissionsManageSearchPromotionRules;
    @XmlElement(name = "PermissionsManageSelfService", nillable = true)
    protected Boolean permissionsManageSelfService;
    @XmlElement(name = "PermissionsManageSessionPermissionSets", nillable = true)
    protected Boolean permissionsManageSessionPermissionSets;
    @XmlElement(name = "PermissionsManageSharing", nillable = true)
    protected Boolean permissionsManageSharing;
    @XmlElement(name = "PermissionsManageSolutions", nillable = true)
    protected Boolean permissionsManageSolutions;
    @XmlElement(name = "PermissionsManageSynonyms", nillable = true)
    protected Boolean permissionsManageSynonyms;
    @XmlElement(name = "PermissionsManageTemplatedApp", nillable = true)
    protected Boolean permissionsManageTemplatedApp;
    @XmlElement(name = "PermissionsManageTenants", nillable = true)
    protected Boolean permissionsManageTenants;
    @XmlElement(name = "PermissionsManageTerritories", nillable = true)
    protected Boolean permissionsManageTerritories;
    @XmlElement(name = "PermissionsManageTranslation", nillable = true)
    protected Boolean permissionsManageTranslation;
    @XmlElement(name = "PermissionsManageTwoFactor", nillable = true)
    protected Boolean permissionsManageTwoFactor;
    @XmlElement(name = "PermissionsManageUnlistedGroups", nillable = true)
    protected Boolean permissionsManageUnlistedGroups;
    @XmlElement(name = "PermissionsManageUsers", nillable = true)
    protected Boolean permissionsManageUsers;
    @XmlElement(name = "PermissionsMassInlineEdit", nillable = true)
    protected Boolean permissionsMassInlineEdit;
    @XmlElement(name = "PermissionsMergeTopics", nillable = true)
    protected Boolean permissionsMergeTopics;
    @XmlElement(name = "PermissionsModerateChatter", nillable = true)
    protected Boolean permissionsModerateChatter;
    @XmlElement(name = "PermissionsModerateNetworkFeeds", nillable = true)
    protected Boolean permissionsModerateNetworkFeeds;
    @XmlElement(name = "PermissionsModerateNetworkFiles", nillable = true)
    protected Boolean permissionsModerateNetworkFiles;
    @XmlElement(name = "PermissionsModerateNetworkMessages", nillable = true)
    protected Boolean permissionsModerateNetworkMessages;
    @XmlElement(name = "PermissionsModerateNetworkUsers", nillable = true)
    protected Boolean permissionsModerateNetworkUsers;
    @XmlElement(name = "PermissionsModifyAllData", nillable = true)
    protected Boolean permissionsModifyAllData;
    @XmlElement(name = "PermissionsModifySecureAgents", nillable = true)
    protected Boolean permissionsModifySecureAgents;
    @XmlElement(name = "PermissionsNewReportBuilder", nillable = true)
    protected Boolean permissionsNewReportBuilder;
    @XmlElement(name = "PermissionsOfflineProducts", nillable = true)
    protected Boolean permissionsOfflineProducts;
    @XmlElement(name = "PermissionsOutboundMigrationToolsUser", nillable = true)
    protected Boolean permissionsOutboundMigrationToolsUser;
    @XmlElement(name = "PermissionsOverrideForecasts", nillable = true)
    protected Boolean permissionsOverrideForecasts;
    @XmlElement(name = "PermissionsPasswordNeverExpires", nillable = true)
    protected Boolean permissionsPasswordNeverExpires;
    @XmlElement(name = "PermissionsPermitImpersonation", nillable = true)
    protected Boolean permissionsPermitImpersonation;
    @XmlElement(name = "PermissionsPermitSubscriberLogin", nillable = true)
    protected Boolean permissionsPermitSubscriberLogin;
    @XmlElement(name = "PermissionsPortalSuperUser", nillable = true)
    protected Boolean permissionsPortalSuperUser;
    @XmlElement(name = "PermissionsPortalTab", nillable = true)
    protected Boolean permissionsPortalTab;
    @XmlElement(name = "PermissionsPredictivePlatformAnalyze", nillable = true)
    protected Boolean permissionsPredictivePlatformAnalyze;
    @XmlElement(name = "PermissionsPredictivePlatformQuery", nillable = true)
    protected Boolean permissionsPredictivePlatformQuery;
    @XmlElement(name = "PermissionsProcessInvoice", nillable = true)
    protected Boolean permissionsProcessInvoice;
    @XmlElement(name = "PermissionsPublicTwitterResponse", nillable = true)
    protected Boolean permissionsPublicTwitterResponse;
    @XmlElement(name = "PermissionsPublishMalwareSignatures", nillable = true)
    protected Boolean permissionsPublishMalwareSignatures;
    @XmlElement(name = "PermissionsPublishPackaging", nillable = true)
    protected Boolean permissionsPublishPackaging;
    @XmlElement(name = "PermissionsPushDownReportAggregates", nillable = true)
    protected Boolean permissionsPushDownReportAggregates;
    @XmlElement(name = "PermissionsQueryCustomerInfo", nillable = true)
    protected Boolean permissionsQueryCustomerInfo;
    @XmlElement(name = "PermissionsRedirectToNetworkExperience", nillable = true)
    protected Boolean permissionsRedirectToNetworkExperience;
    @XmlElement(name = "PermissionsRequirePhyTokenToLogin", nillable = true)
    protected Boolean permissionsRequirePhyTokenToLogin;
    @XmlElement(name = "PermissionsResetPasswords", nillable = true)
    protected Boolean permissionsResetPasswords;
    @XmlElement(name = "PermissionsRetainFieldHistory", nillable = true)
    protected Boolean permissionsRetainFieldHistory;
    @XmlElement(name = "PermissionsRunAsynchronousReports", nillable = true)
    protected Boolean permissionsRunAsynchronousReports;
    @XmlElement(name = "PermissionsRunFlow", nillable = true)
    protected Boolean permissionsRunFlow;
    @XmlElement(name = "PermissionsRunReports", nillable = true)
    protected Boolean permissionsRunReports;
    @XmlElement(name = "PermissionsSalesAnalyticsUser", nillable = true)
    protected Boolean permissionsSalesAnalyticsUser;
    @XmlElement(name = "PermissionsSalesConsole", nillable = true)
    protected Boolean permissionsSalesConsole;
    // "IQ" sorts before "In" in raw character order ('Q' before 'n'). That explains why this field
    // precedes permissionsSalesforceInboxUser.
    @XmlElement(name = "PermissionsSalesforceIQInbox", nillable = true)
    protected Boolean permissionsSalesforceIQInbox;
    @XmlElement(name = "PermissionsSalesforceIQIntegrationUser", nillable = true)
    protected Boolean permissionsSalesforceIQIntegrationUser;
    @XmlElement(name = "PermissionsSalesforceInboxUser", nillable = true)
    protected Boolean permissionsSalesforceInboxUser;
    @XmlElement(name = "PermissionsScheduleJob", nillable = true)
    protected Boolean permissionsScheduleJob;
    @XmlElement(name = "PermissionsScheduleReports", nillable = true)
    protected Boolean permissionsScheduleReports;
    @XmlElement(name = "PermissionsScsRequireApproval", nillable = true)
    protected Boolean permissionsScsRequireApproval;
    @XmlElement(name = "PermissionsSecureGatewayAdmin", nillable = true)
    protected Boolean permissionsSecureGatewayAdmin;
    @XmlElement(name = "PermissionsSelectFilesFromSalesforce", nillable = true)
    protected Boolean permissionsSelectFilesFromSalesforce;
    @XmlElement(name = "PermissionsSendAnnouncementEmails", nillable = true)
    protected Boolean permissionsSendAnnouncementEmails;
    @XmlElement(name = "PermissionsSendExternalEmailAvailable", nillable = true)
    protected Boolean permissionsSendExternalEmailAvailable;
    @XmlElement(name = "PermissionsSendSitRequests", nillable = true)
    protected Boolean permissionsSendSitRequests;
    @XmlElement(name = "PermissionsServiceAnalyticsUser", nillable = true)
    protected Boolean permissionsServiceAnalyticsUser;
    @XmlElement(name = "PermissionsShareFilesWithNetworks", nillable = true)
    protected Boolean permissionsShareFilesWithNetworks;
    @XmlElement(name = "PermissionsShareInternalArticles", nillable = true)
    protected Boolean permissionsShareInternalArticles;
    @XmlElement(name = "PermissionsShowCompanyNameAsUserBadge", nillable = true)
    protected Boolean permissionsShowCompanyNameAsUserBadge;
    @XmlElement(name = "PermissionsSkypeConversation", nillable = true)
    protected Boolean permissionsSkypeConversation;
    @XmlElement(name = "PermissionsSocialInsightsLogoAdmin", nillable = true)
    protected Boolean permissionsSocialInsightsLogoAdmin;
    @XmlElement(name = "PermissionsSolutionImport", nillable = true)
    protected Boolean permissionsSolutionImport;
    @XmlElement(name = "PermissionsSubmitMacrosAllowed", nillable = true)
    protected Boolean permissionsSubmitMacrosAllowed;
    @XmlElement(name = "PermissionsSubmitOrder", nillable = true)
    protected Boolean permissionsSubmitOrder;
    @XmlElement(name = "PermissionsSubscribeToLightningReports", nillable = true)
    protected Boolean permissionsSubscribeToLightningReports;
    @XmlElement(name = "PermissionsTagManager", nillable = true)
    protected Boolean permissionsTagManager;
    @XmlElement(name = "PermissionsTestInstanceCreate", nillable = true)
    protected Boolean permissionsTestInstanceCreate;
    @XmlElement(name = "PermissionsTransferAnyCase", nillable = true)
    protected Boolean permissionsTransferAnyCase;
    @XmlElement(name = "PermissionsTransferAnyEntity", nillable = true)
    protected Boolean permissionsTransferAnyEntity;
    @XmlElement(name = "PermissionsTransferAnyLead", nillable = true)
    protected Boolean permissionsTransferAnyLead;
    @XmlElement(name = "PermissionsTwoFactorApi", nillable = true)
    protected Boolean permissionsTwoFactorApi;
    @XmlElement(name = "PermissionsUnrestrictedLogin", nillable = true)
    protected Boolean permissionsUnrestrictedLogin;
    @XmlElement(name = "PermissionsUpdateWithInactiveOwner", nillable = true)
    protected Boolean permissionsUpdateWithInactiveOwner;
    @XmlElement(name = "PermissionsUseAnyApiClient", nillable = true)
    protected Boolean permissionsUseAnyApiClient;
    @XmlElement(name = "PermissionsUseClientQueryExecution", nillable = true)
    protected Boolean permissionsUseClientQueryExecution;
    @XmlElement(name = "PermissionsUseTeamReassignWizards", nillable = true)
    protected Boolean permissionsUseTeamReassignWizards;
    @XmlElement(name = "PermissionsUseTemplatedApp", nillable = true)
    protected Boolean permissionsUseTemplatedApp;
    @XmlElement(name = "PermissionsUserSites", nillable = true)
    protected Boolean permissionsUserSites;
    @XmlElement(name = "PermissionsViewAllData", nillable = true)
    protected Boolean permissionsViewAllData;
    @XmlElement(name = "PermissionsViewAllForecasts", nillable = true)
    protected Boolean permissionsViewAllForecasts;
    @XmlElement(name = "PermissionsViewAllUsers", nillable = true)
    protected Boolean permissionsViewAllUsers;
    @XmlElement(name = "PermissionsViewApexLimitEvents", nillable = true)
    protected Boolean permissionsViewApexLimitEvents;
    @XmlElement(name = "PermissionsViewCaseInteraction", nillable = true)
    protected Boolean permissionsViewCaseInteraction;
    @XmlElement(name = "PermissionsViewContent", nillable = true)
    protected Boolean permissionsViewContent;
    @XmlElement(name = "PermissionsViewDataAssessment", nillable = true)
    protected Boolean permissionsViewDataAssessment;
    @XmlElement(name = "PermissionsViewDataCategories", nillable = true)
    protected Boolean permissionsViewDataCategories;
    @XmlElement(name = "PermissionsViewDataLeakageEvents", nillable = true)
    protected Boolean permissionsViewDataLeakageEvents;
    @XmlElement(name = "PermissionsViewEncryptedData", nillable = true)
    protected Boolean permissionsViewEncryptedData;
    @XmlElement(name = "PermissionsViewEventLogFiles", nillable = true)
    protected Boolean permissionsViewEventLogFiles;
    @XmlElement(name = "PermissionsViewGlobalHeader", nillable = true)
    protected Boolean permissionsViewGlobalHeader;
    @XmlElement(name = "PermissionsViewHelpLink", nillable = true)
    protected Boolean permissionsViewHelpLink;
    @XmlElement(name = "PermissionsViewMyTeamsDashboards", nillable = true)
    protected Boolean permissionsViewMyTeamsDashboards;
    @XmlElement(name = "PermissionsViewPlatformEvents", nillable = true)
    protected Boolean permissionsViewPlatformEvents;
    @XmlElement(name = "PermissionsViewPublicDashboards", nillable = true)
    protected Boolean permissionsViewPublicDashboards;
    @XmlElement(name = "PermissionsViewPublicFiles", nillable = true)
    protected Boolean permissionsViewPublicFiles;
    @XmlElement(name = "PermissionsViewPublicReports", nillable = true)
    protected Boolean permissionsViewPublicReports;
    @XmlElement(name = "PermissionsViewSetup", nillable = true)
    protected Boolean permissionsViewSetup;
    @XmlElement(name = "PermissionsVoiceInbound", nillable = true)
    protected Boolean permissionsVoiceInbound;
    @XmlElement(name = "PermissionsVoiceMinutes", nillable = true)
    protected Boolean permissionsVoiceMinutes;
    @XmlElement(name = "PermissionsVoiceOutbound", nillable = true)
    protected Boolean permissionsVoiceOutbound;
    @XmlElement(name = "PermissionsWalkthroughAuthoring", nillable = true)
    protected Boolean permissionsWalkthroughAuthoring;
    @XmlElement(name = "PermissionsWaveCommunityUser", nillable = true)
    protected Boolean permissionsWaveCommunityUser;
    @XmlElement(name = "PermissionsWaveTabularDownload", nillable = true)
    protected Boolean permissionsWaveTabularDownload;
    @XmlElement(name = "PermissionsWaveTrendReports", nillable = true)
    protected Boolean permissionsWaveTrendReports;
    @XmlElement(name = "PermissionsWorkCalibrationUser", nillable = true)
    protected Boolean permissionsWorkCalibrationUser;
    @XmlElement(name = "PermissionsWorkDotComUserPerm", nillable = true)
    protected Boolean permissionsWorkDotComUserPerm;
    @XmlElement(name = "PermissionsWriteCrossOrgUsages", nillable = true)
    protected Boolean permissionsWriteCrossOrgUsages;
    @XmlElement(name = "PermissionsXOrgProxyUser", nillable = true)
    protected Boolean permissionsXOrgProxyUser;
    // The Profile object and profileId are set separately. The setters never derive one from the
    // other.
    @XmlElement(name = "Profile", nillable = true)
    protected Profile profile;
    // Plain string with no check. Null here is written as a nil ProfileId element.
    @XmlElement(name = "ProfileId", nillable = true)
    protected String profileId;
    // Last element in propOrder. Any field added after it must also be appended to that list.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * Gets the value of the allManagedPackageMemberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllManagedPackageMemberId() {
        return allManagedPackageMemberId;
    }

    /**
     * Sets the value of the allManagedPackageMemberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllManagedPackageMemberId(String value) {
        this.allManagedPackageMemberId = value;
    }

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changes made
        // through the returned object alter this record.
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        // Stores the caller's calendar reference without copying it. Later changes the caller
        // makes show up here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the hasActivationRequired property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasActivationRequired() {
        // May return null. The is-prefix on a Boolean wrapper is not recognized by JavaBeans
        // introspection, which only accepts that prefix for primitive boolean. Bean-based tools
        // therefore may not list this as a readable property.
        return hasActivationRequired;
    }

    /**
     * Sets the value of the hasActivationRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasActivationRequired(Boolean value) {
        // Accepts null. Null clears the value, and it is then marshalled as nil.
        this.hasActivationRequired = value;
    }

    /**
     * Gets the value of the isOwnedByProfile property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOwnedByProfile() {
        // May return null when the element was absent or nil. Don't unbox it directly.
        return isOwnedByProfile;
    }

    /**
     * Sets the value of the isOwnedByProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOwnedByProfile(Boolean value) {
        this.isOwnedByProfile = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the license property.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getLicense() {
        // The returned object has the static type SObject. Its concrete class depends on what was
        // unmarshalled or set.
        return license;
    }

    /**
     * Sets the value of the license property.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setLicense(SObject value) {
        // Any SObject subtype is accepted. licenseId is not updated to match.
        this.license = value;
    }

    /**
     * Gets the value of the licenseId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseId() {
        return licenseId;
    }

    /**
     * Sets the value of the licenseId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseId(String value) {
        this.licenseId = value;
    }

    /**
     * Gets the value of the manageableState property.
     * 
     * @return
     *     possible object is
     *     {@link ManageableState }
     *     
     */
    public ManageableState getManageableState() {
        // Null when the element was missing or nil.
        return manageableState;
    }

    /**
     * Sets the value of the manageableState property.
     * 
     * @param value
     *     allowed object is
     *     {@link ManageableState }
     *     
     */
    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the namespacePrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     * Sets the value of the namespacePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the permissionsAccessCMC property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAccessCMC() {
        // Returns null, not false, when the permission was not supplied. The same holds for every
        // isPermissions getter below.
        return permissionsAccessCMC;
    }

    /**
     * Sets the value of the permissionsAccessCMC property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAccessCMC(Boolean value) {
        // Null is allowed and is sent as a nil element, not as false. The same holds for every
        // setPermissions setter below.
        this.permissionsAccessCMC = value;
    }

    /**
     * Gets the value of the permissionsActivateContract property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsActivateContract() {
        return permissionsActivateContract;
    }

    /**
     * Sets the value of the permissionsActivateContract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsActivateContract(Boolean value) {
        this.permissionsActivateContract = value;
    }

    /**
     * Gets the value of the permissionsActivateOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsActivateOrder() {
        return permissionsActivateOrder;
    }

    /**
     * Sets the value of the permissionsActivateOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsActivateOrder(Boolean value) {
        this.permissionsActivateOrder = value;
    }

    /**
     * Gets the value of the permissionsAdminAnalyticsUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAdminAnalyticsUser() {
        return permissionsAdminAnalyticsUser;
    }

    /**
     * Sets the value of the permissionsAdminAnalyticsUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAdminAnalyticsUser(Boolean value) {
        this.permissionsAdminAnalyticsUser = value;
    }

    /**
     * Gets the value of the permissionsAdminProvisioning property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAdminProvisioning() {
        return permissionsAdminProvisioning;
    }

    /**
     * Sets the value of the permissionsAdminProvisioning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAdminProvisioning(Boolean value) {
        this.permissionsAdminProvisioning = value;
    }

    /**
     * Gets the value of the permissionsAllowDeleteDandBCompany property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowDeleteDandBCompany() {
        return permissionsAllowDeleteDandBCompany;
    }

    /**
     * Sets the value of the permissionsAllowDeleteDandBCompany property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowDeleteDandBCompany(Boolean value) {
        this.permissionsAllowDeleteDandBCompany = value;
    }

    /**
     * Gets the value of the permissionsAllowEmailIC property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowEmailIC() {
        return permissionsAllowEmailIC;
    }

    /**
     * Sets the value of the permissionsAllowEmailIC property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowEmailIC(Boolean value) {
        this.permissionsAllowEmailIC = value;
    }

    /**
     * Gets the value of the permissionsAllowReadDandBCompany property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowReadDandBCompany() {
        return permissionsAllowReadDandBCompany;
    }

    /**
     * Sets the value of the permissionsAllowReadDandBCompany property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowReadDandBCompany(Boolean value) {
        this.permissionsAllowReadDandBCompany = value;
    }

    /**
     * Gets the value of the permissionsAllowSFDCToAdminOrg property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowSFDCToAdminOrg() {
        return permissionsAllowSFDCToAdminOrg;
    }

    /**
     * Sets the value of the permissionsAllowSFDCToAdminOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowSFDCToAdminOrg(Boolean value) {
        this.permissionsAllowSFDCToAdminOrg = value;
    }

    /**
     * Gets the value of the permissionsAllowUniversalSearch property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowUniversalSearch() {
        return permissionsAllowUniversalSearch;
    }

    /**
     * Sets the value of the permissionsAllowUniversalSearch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowUniversalSearch(Boolean value) {
        this.permissionsAllowUniversalSearch = value;
    }

    /**
     * Gets the value of the permissionsAllowViewKnowledge property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAllowViewKnowledge() {
        return permissionsAllowViewKnowledge;
    }

    /**
     * Sets the value of the permissionsAllowViewKnowledge property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAllowViewKnowledge(Boolean value) {
        this.permissionsAllowViewKnowledge = value;
    }

    /**
     * Gets the value of the permissionsApiEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsApiEnabled() {
        return permissionsApiEnabled;
    }

    /**
     * Sets the value of the permissionsApiEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsApiEnabled(Boolean value) {
        this.permissionsApiEnabled = value;
    }

    /**
     * Gets the value of the permissionsApiImpersonateUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsApiImpersonateUser() {
        return permissionsApiImpersonateUser;
    }

    /**
     * Sets the value of the permissionsApiImpersonateUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsApiImpersonateUser(Boolean value) {
        this.permissionsApiImpersonateUser = value;
    }

    /**
     * Gets the value of the permissionsApiUserOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsApiUserOnly() {
        return permissionsApiUserOnly;
    }

    /**
     * Sets the value of the permissionsApiUserOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsApiUserOnly(Boolean value) {
        this.permissionsApiUserOnly = value;
    }

    /**
     * Gets the value of the permissionsApproveContract property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsApproveContract() {
        return permissionsApproveContract;
    }

    /**
     * Sets the value of the permissionsApproveContract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsApproveContract(Boolean value) {
        this.permissionsApproveContract = value;
    }

    /**
     * Gets the value of the permissionsApproveOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsApproveOrder() {
        return permissionsApproveOrder;
    }

    /**
     * Sets the value of the permissionsApproveOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsApproveOrder(Boolean value) {
        this.permissionsApproveOrder = value;
    }

    /**
     * Gets the value of the permissionsAssignPermissionSets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignPermissionSets() {
        return permissionsAssignPermissionSets;
    }

    /**
     * Sets the value of the permissionsAssignPermissionSets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignPermissionSets(Boolean value) {
        this.permissionsAssignPermissionSets = value;
    }

    /**
     * Gets the value of the permissionsAssignPublicGroups property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignPublicGroups() {
        return permissionsAssignPublicGroups;
    }

    /**
     * Sets the value of the permissionsAssignPublicGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignPublicGroups(Boolean value) {
        this.permissionsAssignPublicGroups = value;
    }

    /**
     * Gets the value of the permissionsAssignQueues property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignQueues() {
        return permissionsAssignQueues;
    }

    /**
     * Sets the value of the permissionsAssignQueues property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignQueues(Boolean value) {
        this.permissionsAssignQueues = value;
    }

    /**
     * Gets the value of the permissionsAssignRoles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignRoles() {
        return permissionsAssignRoles;
    }

    /**
     * Sets the value of the permissionsAssignRoles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignRoles(Boolean value) {
        this.permissionsAssignRoles = value;
    }

    /**
     * Gets the value of the permissionsAssignTopics property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignTopics() {
        return permissionsAssignTopics;
    }

    /**
     * Sets the value of the permissionsAssignTopics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignTopics(Boolean value) {
        this.permissionsAssignTopics = value;
    }

    /**
     * Gets the value of the permissionsAssignUserToSkill property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAssignUserToSkill() {
        return permissionsAssignUserToSkill;
    }

    /**
     * Sets the value of the permissionsAssignUserToSkill property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAssignUserToSkill(Boolean value) {
        this.permissionsAssignUserToSkill = value;
    }

    /**
     * Gets the value of the permissionsAuthorApex property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsAuthorApex() {
        return permissionsAuthorApex;
    }

    /**
     * Sets the value of the permissionsAuthorApex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsAuthorApex(Boolean value) {
        this.permissionsAuthorApex = value;
    }

    /**
     * Gets the value of the permissionsBulkApiHardDelete property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsBulkApiHardDelete() {
        return permissionsBulkApiHardDelete;
    }

    /**
     * Sets the value of the permissionsBulkApiHardDelete property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsBulkApiHardDelete(Boolean value) {
        this.permissionsBulkApiHardDelete = value;
    }

    /**
     * Gets the value of the permissionsBulkMacrosAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsBulkMacrosAllowed() {
        return permissionsBulkMacrosAllowed;
    }

    /**
     * Sets the value of the permissionsBulkMacrosAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsBulkMacrosAllowed(Boolean value) {
        this.permissionsBulkMacrosAllowed = value;
    }

    /**
     * Gets the value of the permissionsBypassEmailApproval property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsBypassEmailApproval() {
        return permissionsBypassEmailApproval;
    }

    /**
     * Sets the value of the permissionsBypassEmailApproval property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsBypassEmailApproval(Boolean value) {
        this.permissionsBypassEmailApproval = value;
    }

    /**
     * Gets the value of the permissionsCampaignInfluence2 property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCampaignInfluence2() {
        return permissionsCampaignInfluence2;
    }

    /**
     * Sets the value of the permissionsCampaignInfluence2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCampaignInfluence2(Boolean value) {
        this.permissionsCampaignInfluence2 = value;
    }

    /**
     * Gets the value of the permissionsCanApproveFeedPost property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCanApproveFeedPost() {
        return permissionsCanApproveFeedPost;
    }

    /**
     * Sets the value of the permissionsCanApproveFeedPost property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCanApproveFeedPost(Boolean value) {
        this.permissionsCanApproveFeedPost = value;
    }

    /**
     * Gets the value of the permissionsCanInsertFeedSystemFields property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCanInsertFeedSystemFields() {
        return permissionsCanInsertFeedSystemFields;
    }

    /**
     * Sets the value of the permissionsCanInsertFeedSystemFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCanInsertFeedSystemFields(Boolean value) {
        this.permissionsCanInsertFeedSystemFields = value;
    }

    /**
     * Gets the value of the permissionsCanSave property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCanSave() {
        return permissionsCanSave;
    }

    /**
     * Sets the value of the permissionsCanSave property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCanSave(Boolean value) {
        this.permissionsCanSave = value;
    }

    /**
     * Gets the value of the permissionsCanUseDshbdWoSameUsrLic property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCanUseDshbdWoSameUsrLic() {
        return permissionsCanUseDshbdWoSameUsrLic;
    }

    /**
     * Sets the value of the permissionsCanUseDshbdWoSameUsrLic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCanUseDshbdWoSameUsrLic(Boolean value) {
        this.permissionsCanUseDshbdWoSameUsrLic = value;
    }

    /**
     * Gets the value of the permissionsCanUseNewDashboardBuilder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCanUseNewDashboardBuilder() {
        return permissionsCanUseNewDashboardBuilder;
    }

    /**
     * Sets the value of the permissionsCanUseNewDashboardBuilder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCanUseNewDashboardBuilder(Boolean value) {
        this.permissionsCanUseNewDashboardBuilder = value;
    }

    /**
     * Gets the value of the permissionsChatterComposeUiCodesnippet property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterComposeUiCodesnippet() {
        return permissionsChatterComposeUiCodesnippet;
    }

    /**
     * Sets the value of the permissionsChatterComposeUiCodesnippet property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterComposeUiCodesnippet(Boolean value) {
        this.permissionsChatterComposeUiCodesnippet = value;
    }

    /**
     * Gets the value of the permissionsChatterEditOwnPost property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterEditOwnPost() {
        return permissionsChatterEditOwnPost;
    }

    /**
     * Sets the value of the permissionsChatterEditOwnPost property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterEditOwnPost(Boolean value) {
        this.permissionsChatterEditOwnPost = value;
    }

    /**
     * Gets the value of the permissionsChatterEditOwnRecordPost property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterEditOwnRecordPost() {
        return permissionsChatterEditOwnRecordPost;
    }

    /**
     * Sets the value of the permissionsChatterEditOwnRecordPost property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterEditOwnRecordPost(Boolean value) {
        this.permissionsChatterEditOwnRecordPost = value;
    }

    /**
     * Gets the value of the permissionsChatterEnabledForUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterEnabledForUser() {
        return permissionsChatterEnabledForUser;
    }

    /**
     * Sets the value of the permissionsChatterEnabledForUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterEnabledForUser(Boolean value) {
        this.permissionsChatterEnabledForUser = value;
    }

    /**
     * Gets the value of the permissionsChatterFileLink property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterFileLink() {
        return permissionsChatterFileLink;
    }

    /**
     * Sets the value of the permissionsChatterFileLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterFileLink(Boolean value) {
        this.permissionsChatterFileLink = value;
    }

    /**
     * Gets the value of the permissionsChatterForSharePoint property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterForSharePoint() {
        return permissionsChatterForSharePoint;
    }

    /**
     * Sets the value of the permissionsChatterForSharePoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterForSharePoint(Boolean value) {
        this.permissionsChatterForSharePoint = value;
    }

    /**
     * Gets the value of the permissionsChatterInternalUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterInternalUser() {
        return permissionsChatterInternalUser;
    }

    /**
     * Sets the value of the permissionsChatterInternalUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterInternalUser(Boolean value) {
        this.permissionsChatterInternalUser = value;
    }

    /**
     * Gets the value of the permissionsChatterInviteExternalUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterInviteExternalUsers() {
        return permissionsChatterInviteExternalUsers;
    }

    /**
     * Sets the value of the permissionsChatterInviteExternalUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterInviteExternalUsers(Boolean value) {
        this.permissionsChatterInviteExternalUsers = value;
    }

    /**
     * Gets the value of the permissionsChatterOwnGroups property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsChatterOwnGroups() {
        return permissionsChatterOwnGroups;
    }

    /**
     * Sets the value of the permissionsChatterOwnGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsChatterOwnGroups(Boolean value) {
        this.permissionsChatterOwnGroups = value;
    }

    /**
     * Gets the value of the permissionsCidbPermission property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCidbPermission() {
        return permissionsCidbPermission;
    }

    /**
     * Sets the value of the permissionsCidbPermission property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCidbPermission(Boolean value) {
        this.permissionsCidbPermission = value;
    }

    /**
     * Gets the value of the permissionsConfigCustomRecs property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsConfigCustomRecs() {
        return permissionsConfigCustomRecs;
    }

    /**
     * Sets the value of the permissionsConfigCustomRecs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsConfigCustomRecs(Boolean value) {
        this.permissionsConfigCustomRecs = value;
    }

    /**
     * Gets the value of the permissionsConnectOrgToEnvironmentHub property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsConnectOrgToEnvironmentHub() {
        return permissionsConnectOrgToEnvironmentHub;
    }

    /**
     * Sets the value of the permissionsConnectOrgToEnvironmentHub property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsConnectOrgToEnvironmentHub(Boolean value) {
        this.permissionsConnectOrgToEnvironmentHub = value;
    }

    /**
     * Gets the value of the permissionsConsoleTab property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsConsoleTab() {
        return permissionsConsoleTab;
    }

    /**
     * Sets the value of the permissionsConsoleTab property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsConsoleTab(Boolean value) {
        this.permissionsConsoleTab = value;
    }

    /**
     * Gets the value of the permissionsContentAdministrator property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsContentAdministrator() {
        return permissionsContentAdministrator;
    }

    /**
     * Sets the value of the permissionsContentAdministrator property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsContentAdministrator(Boolean value) {
        this.permissionsContentAdministrator = value;
    }

    /**
     * Gets the value of the permissionsContentHubOnPremiseUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsContentHubOnPremiseUser() {
        return permissionsContentHubOnPremiseUser;
    }

    /**
     * Sets the value of the permissionsContentHubOnPremiseUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsContentHubOnPremiseUser(Boolean value) {
        this.permissionsContentHubOnPremiseUser = value;
    }

    /**
     * Gets the value of the permissionsContentHubUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsContentHubUser() {
        return permissionsContentHubUser;
    }

    /**
     * Sets the value of the permissionsContentHubUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsContentHubUser(Boolean value) {
        this.permissionsContentHubUser = value;
    }

    /**
     * Gets the value of the permissionsConvertLeads property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsConvertLeads() {
        return permissionsConvertLeads;
    }

    /**
     * Sets the value of the permissionsConvertLeads property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsConvertLeads(Boolean value) {
        this.permissionsConvertLeads = value;
    }

    /**
     * Gets the value of the permissionsCreateAuditFields property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateAuditFields() {
        return permissionsCreateAuditFields;
    }

    /**
     * Sets the value of the permissionsCreateAuditFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateAuditFields(Boolean value) {
        this.permissionsCreateAuditFields = value;
    }

    /**
     * Gets the value of the permissionsCreateCustomizeDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateCustomizeDashboards() {
        return permissionsCreateCustomizeDashboards;
    }

    /**
     * Sets the value of the permissionsCreateCustomizeDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateCustomizeDashboards(Boolean value) {
        this.permissionsCreateCustomizeDashboards = value;
    }

    /**
     * Gets the value of the permissionsCreateCustomizeFilters property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateCustomizeFilters() {
        return permissionsCreateCustomizeFilters;
    }

    /**
     * Sets the value of the permissionsCreateCustomizeFilters property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateCustomizeFilters(Boolean value) {
        this.permissionsCreateCustomizeFilters = value;
    }

    /**
     * Gets the value of the permissionsCreateCustomizeReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateCustomizeReports() {
        return permissionsCreateCustomizeReports;
    }

    /**
     * Sets the value of the permissionsCreateCustomizeReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateCustomizeReports(Boolean value) {
        this.permissionsCreateCustomizeReports = value;
    }

    /**
     * Gets the value of the permissionsCreateDashboardFolders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateDashboardFolders() {
        return permissionsCreateDashboardFolders;
    }

    /**
     * Sets the value of the permissionsCreateDashboardFolders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateDashboardFolders(Boolean value) {
        this.permissionsCreateDashboardFolders = value;
    }

    /**
     * Gets the value of the permissionsCreatePackaging property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreatePackaging() {
        return permissionsCreatePackaging;
    }

    /**
     * Sets the value of the permissionsCreatePackaging property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreatePackaging(Boolean value) {
        this.permissionsCreatePackaging = value;
    }

    /**
     * Gets the value of the permissionsCreateReductionOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateReductionOrder() {
        return permissionsCreateReductionOrder;
    }

    /**
     * Sets the value of the permissionsCreateReductionOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateReductionOrder(Boolean value) {
        this.permissionsCreateReductionOrder = value;
    }

    /**
     * Gets the value of the permissionsCreateReportFolders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateReportFolders() {
        return permissionsCreateReportFolders;
    }

    /**
     * Sets the value of the permissionsCreateReportFolders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateReportFolders(Boolean value) {
        this.permissionsCreateReportFolders = value;
    }

    /**
     * Gets the value of the permissionsCreateTopics property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateTopics() {
        return permissionsCreateTopics;
    }

    /**
     * Sets the value of the permissionsCreateTopics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateTopics(Boolean value) {
        this.permissionsCreateTopics = value;
    }

    /**
     * Gets the value of the permissionsCreateWorkBadgeDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateWorkBadgeDefinition() {
        return permissionsCreateWorkBadgeDefinition;
    }

    /**
     * Sets the value of the permissionsCreateWorkBadgeDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateWorkBadgeDefinition(Boolean value) {
        this.permissionsCreateWorkBadgeDefinition = value;
    }

    /**
     * Gets the value of the permissionsCreateWorkspaces property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCreateWorkspaces() {
        return permissionsCreateWorkspaces;
    }

    /**
     * Sets the value of the permissionsCreateWorkspaces property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCreateWorkspaces(Boolean value) {
        this.permissionsCreateWorkspaces = value;
    }

    /**
     * Gets the value of the permissionsCustomMobileAppsAccess property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCustomMobileAppsAccess() {
        return permissionsCustomMobileAppsAccess;
    }

    /**
     * Sets the value of the permissionsCustomMobileAppsAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCustomMobileAppsAccess(Boolean value) {
        this.permissionsCustomMobileAppsAccess = value;
    }

    /**
     * Gets the value of the permissionsCustomSidebarOnAllPages property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCustomSidebarOnAllPages() {
        return permissionsCustomSidebarOnAllPages;
    }

    /**
     * Sets the value of the permissionsCustomSidebarOnAllPages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCustomSidebarOnAllPages(Boolean value) {
        this.permissionsCustomSidebarOnAllPages = value;
    }

    /**
     * Gets the value of the permissionsCustomizeApplication property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsCustomizeApplication() {
        return permissionsCustomizeApplication;
    }

    /**
     * Sets the value of the permissionsCustomizeApplication property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsCustomizeApplication(Boolean value) {
        this.permissionsCustomizeApplication = value;
    }

    /**
     * Gets the value of the permissionsDataExport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDataExport() {
        return permissionsDataExport;
    }

    /**
     * Sets the value of the permissionsDataExport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDataExport(Boolean value) {
        this.permissionsDataExport = value;
    }

    /**
     * Gets the value of the permissionsDebugApex property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDebugApex() {
        return permissionsDebugApex;
    }

    /**
     * Sets the value of the permissionsDebugApex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDebugApex(Boolean value) {
        this.permissionsDebugApex = value;
    }

    /**
     * Gets the value of the permissionsDeferSharingCalculations property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDeferSharingCalculations() {
        return permissionsDeferSharingCalculations;
    }

    /**
     * Sets the value of the permissionsDeferSharingCalculations property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDeferSharingCalculations(Boolean value) {
        this.permissionsDeferSharingCalculations = value;
    }

    /**
     * Gets the value of the permissionsDelegatedPortalUserAdmin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDelegatedPortalUserAdmin() {
        return permissionsDelegatedPortalUserAdmin;
    }

    /**
     * Sets the value of the permissionsDelegatedPortalUserAdmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDelegatedPortalUserAdmin(Boolean value) {
        this.permissionsDelegatedPortalUserAdmin = value;
    }

    /**
     * Gets the value of the permissionsDelegatedTwoFactor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDelegatedTwoFactor() {
        return permissionsDelegatedTwoFactor;
    }

    /**
     * Sets the value of the permissionsDelegatedTwoFactor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDelegatedTwoFactor(Boolean value) {
        this.permissionsDelegatedTwoFactor = value;
    }

    /**
     * Gets the value of the permissionsDeleteActivatedContract property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDeleteActivatedContract() {
        return permissionsDeleteActivatedContract;
    }

    /**
     * Sets the value of the permissionsDeleteActivatedContract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDeleteActivatedContract(Boolean value) {
        this.permissionsDeleteActivatedContract = value;
    }

    /**
     * Gets the value of the permissionsDeleteTopics property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDeleteTopics() {
        return permissionsDeleteTopics;
    }

    /**
     * Sets the value of the permissionsDeleteTopics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDeleteTopics(Boolean value) {
        this.permissionsDeleteTopics = value;
    }

    /**
     * Gets the value of the permissionsDistributeFromPersWksp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDistributeFromPersWksp() {
        return permissionsDistributeFromPersWksp;
    }

    /**
     * Sets the value of the permissionsDistributeFromPersWksp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDistributeFromPersWksp(Boolean value) {
        this.permissionsDistributeFromPersWksp = value;
    }

    /**
     * Gets the value of the permissionsDivisionAffected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsDivisionAffected() {
        return permissionsDivisionAffected;
    }

    /**
     * Sets the value of the permissionsDivisionAffected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsDivisionAffected(Boolean value) {
        this.permissionsDivisionAffected = value;
    }

    /**
     * Gets the value of the permissionsEditActivatedOrders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditActivatedOrders() {
        return permissionsEditActivatedOrders;
    }

    /**
     * Sets the value of the permissionsEditActivatedOrders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditActivatedOrders(Boolean value) {
        this.permissionsEditActivatedOrders = value;
    }

    /**
     * Gets the value of the permissionsEditBillingInfo property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditBillingInfo() {
        return permissionsEditBillingInfo;
    }

    /**
     * Sets the value of the permissionsEditBillingInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditBillingInfo(Boolean value) {
        this.permissionsEditBillingInfo = value;
    }

    /**
     * Gets the value of the permissionsEditBrandTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditBrandTemplates() {
        return permissionsEditBrandTemplates;
    }

    /**
     * Sets the value of the permissionsEditBrandTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditBrandTemplates(Boolean value) {
        this.permissionsEditBrandTemplates = value;
    }

    /**
     * Gets the value of the permissionsEditCaseComments property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditCaseComments() {
        return permissionsEditCaseComments;
    }

    /**
     * Sets the value of the permissionsEditCaseComments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditCaseComments(Boolean value) {
        this.permissionsEditCaseComments = value;
    }

    /**
     * Gets the value of the permissionsEditEvent property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditEvent() {
        return permissionsEditEvent;
    }

    /**
     * Sets the value of the permissionsEditEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditEvent(Boolean value) {
        this.permissionsEditEvent = value;
    }

    /**
     * Gets the value of the permissionsEditHtmlTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditHtmlTemplates() {
        return permissionsEditHtmlTemplates;
    }

    /**
     * Sets the value of the permissionsEditHtmlTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditHtmlTemplates(Boolean value) {
        this.permissionsEditHtmlTemplates = value;
    }

    /**
     * Gets the value of the permissionsEditInvoice property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditInvoice() {
        return permissionsEditInvoice;
    }

    /**
     * Sets the value of the permissionsEditInvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditInvoice(Boolean value) {
        this.permissionsEditInvoice = value;
    }

    /**
     * Gets the value of the permissionsEditKnowledge property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditKnowledge() {
        return permissionsEditKnowledge;
    }

    /**
     * Sets the value of the permissionsEditKnowledge property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditKnowledge(Boolean value) {
        this.permissionsEditKnowledge = value;
    }

    /**
     * Gets the value of the permissionsEditMyDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditMyDashboards() {
        return permissionsEditMyDashboards;
    }

    /**
     * Sets the value of the permissionsEditMyDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditMyDashboards(Boolean value) {
        this.permissionsEditMyDashboards = value;
    }

    /**
     * Gets the value of the permissionsEditMyReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditMyReports() {
        return permissionsEditMyReports;
    }

    /**
     * Sets the value of the permissionsEditMyReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditMyReports(Boolean value) {
        this.permissionsEditMyReports = value;
    }

    /**
     * Gets the value of the permissionsEditOppLineItemUnitPrice property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditOppLineItemUnitPrice() {
        return permissionsEditOppLineItemUnitPrice;
    }

    /**
     * Sets the value of the permissionsEditOppLineItemUnitPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditOppLineItemUnitPrice(Boolean value) {
        this.permissionsEditOppLineItemUnitPrice = value;
    }

    /**
     * Gets the value of the permissionsEditOwnQuota property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditOwnQuota() {
        return permissionsEditOwnQuota;
    }

    /**
     * Sets the value of the permissionsEditOwnQuota property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditOwnQuota(Boolean value) {
        this.permissionsEditOwnQuota = value;
    }

    /**
     * Gets the value of the permissionsEditPayment property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditPayment() {
        return permissionsEditPayment;
    }

    /**
     * Sets the value of the permissionsEditPayment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditPayment(Boolean value) {
        this.permissionsEditPayment = value;
    }

    /**
     * Gets the value of the permissionsEditPublicDocuments property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditPublicDocuments() {
        return permissionsEditPublicDocuments;
    }

    /**
     * Sets the value of the permissionsEditPublicDocuments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditPublicDocuments(Boolean value) {
        this.permissionsEditPublicDocuments = value;
    }

    /**
     * Gets the value of the permissionsEditPublicFilters property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditPublicFilters() {
        return permissionsEditPublicFilters;
    }

    /**
     * Sets the value of the permissionsEditPublicFilters property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditPublicFilters(Boolean value) {
        this.permissionsEditPublicFilters = value;
    }

    /**
     * Gets the value of the permissionsEditPublicReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditPublicReports() {
        return permissionsEditPublicReports;
    }

    /**
     * Sets the value of the permissionsEditPublicReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditPublicReports(Boolean value) {
        this.permissionsEditPublicReports = value;
    }

    /**
     * Gets the value of the permissionsEditPublicTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditPublicTemplates() {
        return permissionsEditPublicTemplates;
    }

    /**
     * Sets the value of the permissionsEditPublicTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditPublicTemplates(Boolean value) {
        this.permissionsEditPublicTemplates = value;
    }

    /**
     * Gets the value of the permissionsEditReadonlyFields property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditReadonlyFields() {
        return permissionsEditReadonlyFields;
    }

    /**
     * Sets the value of the permissionsEditReadonlyFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditReadonlyFields(Boolean value) {
        this.permissionsEditReadonlyFields = value;
    }

    /**
     * Gets the value of the permissionsEditReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditReports() {
        return permissionsEditReports;
    }

    /**
     * Sets the value of the permissionsEditReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditReports(Boolean value) {
        this.permissionsEditReports = value;
    }

    /**
     * Gets the value of the permissionsEditTask property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditTask() {
        return permissionsEditTask;
    }

    /**
     * Sets the value of the permissionsEditTask property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditTask(Boolean value) {
        this.permissionsEditTask = value;
    }

    /**
     * Gets the value of the permissionsEditTopics property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEditTopics() {
        return permissionsEditTopics;
    }

    /**
     * Sets the value of the permissionsEditTopics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEditTopics(Boolean value) {
        this.permissionsEditTopics = value;
    }

    /**
     * Gets the value of the permissionsEmailAdministration property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEmailAdministration() {
        return permissionsEmailAdministration;
    }

    /**
     * Sets the value of the permissionsEmailAdministration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEmailAdministration(Boolean value) {
        this.permissionsEmailAdministration = value;
    }

    /**
     * Gets the value of the permissionsEmailMass property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEmailMass() {
        return permissionsEmailMass;
    }

    /**
     * Sets the value of the permissionsEmailMass property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEmailMass(Boolean value) {
        this.permissionsEmailMass = value;
    }

    /**
     * Gets the value of the permissionsEmailSingle property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEmailSingle() {
        return permissionsEmailSingle;
    }

    /**
     * Sets the value of the permissionsEmailSingle property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEmailSingle(Boolean value) {
        this.permissionsEmailSingle = value;
    }

    /**
     * Gets the value of the permissionsEmailTemplateManagement property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEmailTemplateManagement() {
        return permissionsEmailTemplateManagement;
    }

    /**
     * Sets the value of the permissionsEmailTemplateManagement property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEmailTemplateManagement(Boolean value) {
        this.permissionsEmailTemplateManagement = value;
    }

    /**
     * Gets the value of the permissionsEnableNotifications property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEnableNotifications() {
        return permissionsEnableNotifications;
    }

    /**
     * Sets the value of the permissionsEnableNotifications property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEnableNotifications(Boolean value) {
        this.permissionsEnableNotifications = value;
    }

    /**
     * Gets the value of the permissionsEnableSOS property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEnableSOS() {
        return permissionsEnableSOS;
    }

    /**
     * Sets the value of the permissionsEnableSOS property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEnableSOS(Boolean value) {
        this.permissionsEnableSOS = value;
    }

    /**
     * Gets the value of the permissionsEnforceMutualAuthentication property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsEnforceMutualAuthentication() {
        return permissionsEnforceMutualAuthentication;
    }

    /**
     * Sets the value of the permissionsEnforceMutualAuthentication property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsEnforceMutualAuthentication(Boolean value) {
        this.permissionsEnforceMutualAuthentication = value;
    }

    /**
     * Gets the value of the permissionsExportReport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsExportReport() {
        return permissionsExportReport;
    }

    /**
     * Sets the value of the permissionsExportReport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsExportReport(Boolean value) {
        this.permissionsExportReport = value;
    }

    /**
     * Gets the value of the permissionsFieldServiceAccess property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFieldServiceAccess() {
        return permissionsFieldServiceAccess;
    }

    /**
     * Sets the value of the permissionsFieldServiceAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFieldServiceAccess(Boolean value) {
        this.permissionsFieldServiceAccess = value;
    }

    /**
     * Gets the value of the permissionsFieldServiceDispatcher property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFieldServiceDispatcher() {
        return permissionsFieldServiceDispatcher;
    }

    /**
     * Sets the value of the permissionsFieldServiceDispatcher property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFieldServiceDispatcher(Boolean value) {
        this.permissionsFieldServiceDispatcher = value;
    }

    /**
     * Gets the value of the permissionsFieldServiceMobileApp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFieldServiceMobileApp() {
        return permissionsFieldServiceMobileApp;
    }

    /**
     * Sets the value of the permissionsFieldServiceMobileApp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFieldServiceMobileApp(Boolean value) {
        this.permissionsFieldServiceMobileApp = value;
    }

    /**
     * Gets the value of the permissionsFieldServiceScheduling property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFieldServiceScheduling() {
        return permissionsFieldServiceScheduling;
    }

    /**
     * Sets the value of the permissionsFieldServiceScheduling property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFieldServiceScheduling(Boolean value) {
        this.permissionsFieldServiceScheduling = value;
    }

    /**
     * Gets the value of the permissionsFlowUFLRequired property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFlowUFLRequired() {
        return permissionsFlowUFLRequired;
    }

    /**
     * Sets the value of the permissionsFlowUFLRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFlowUFLRequired(Boolean value) {
        this.permissionsFlowUFLRequired = value;
    }

    /**
     * Gets the value of the permissionsForceTwoFactor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsForceTwoFactor() {
        return permissionsForceTwoFactor;
    }

    /**
     * Sets the value of the permissionsForceTwoFactor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsForceTwoFactor(Boolean value) {
        this.permissionsForceTwoFactor = value;
    }

    /**
     * Gets the value of the permissionsForecastTab property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsForecastTab() {
        return permissionsForecastTab;
    }

    /**
     * Sets the value of the permissionsForecastTab property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsForecastTab(Boolean value) {
        this.permissionsForecastTab = value;
    }

    /**
     * Gets the value of the permissionsFreezeCompromisedUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFreezeCompromisedUsers() {
        return permissionsFreezeCompromisedUsers;
    }

    /**
     * Sets the value of the permissionsFreezeCompromisedUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFreezeCompromisedUsers(Boolean value) {
        this.permissionsFreezeCompromisedUsers = value;
    }

    /**
     * Gets the value of the permissionsFreezeUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsFreezeUsers() {
        return permissionsFreezeUsers;
    }

    /**
     * Sets the value of the permissionsFreezeUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsFreezeUsers(Boolean value) {
        this.permissionsFreezeUsers = value;
    }

    /**
     * Gets the value of the permissionsGovernNetworks property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsGovernNetworks() {
        return permissionsGovernNetworks;
    }

    /**
     * Sets the value of the permissionsGovernNetworks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsGovernNetworks(Boolean value) {
        this.permissionsGovernNetworks = value;
    }

    /**
     * Gets the value of the permissionsHasFileSync property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsHasFileSync() {
        return permissionsHasFileSync;
    }

    /**
     * Sets the value of the permissionsHasFileSync property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsHasFileSync(Boolean value) {
        this.permissionsHasFileSync = value;
    }

    /**
     * Gets the value of the permissionsIPRestrictRequests property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsIPRestrictRequests() {
        // May be null. The is-prefix getter on a Boolean wrapper is invisible to standard bean
        // introspection.
        return permissionsIPRestrictRequests;
    }

    /**
     * Sets the value of the permissionsIPRestrictRequests property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsIPRestrictRequests(Boolean value) {
        this.permissionsIPRestrictRequests = value;
    }

    /**
     * Gets the value of the permissionsIdentityConnect property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsIdentityConnect() {
        return permissionsIdentityConnect;
    }

    /**
     * Sets the value of the permissionsIdentityConnect property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsIdentityConnect(Boolean value) {
        this.permissionsIdentityConnect = value;
    }

    /**
     * Gets the value of the permissionsIdentityEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsIdentityEnabled() {
        return permissionsIdentityEnabled;
    }

    /**
     * Sets the value of the permissionsIdentityEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsIdentityEnabled(Boolean value) {
        this.permissionsIdentityEnabled = value;
    }

    /**
     * Gets the value of the permissionsImportCustomObjects property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsImportCustomObjects() {
        return permissionsImportCustomObjects;
    }

    /**
     * Sets the value of the permissionsImportCustomObjects property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsImportCustomObjects(Boolean value) {
        this.permissionsImportCustomObjects = value;
    }

    /**
     * Gets the value of the permissionsImportLeads property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsImportLeads() {
        return permissionsImportLeads;
    }

    /**
     * Sets the value of the permissionsImportLeads property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsImportLeads(Boolean value) {
        this.permissionsImportLeads = value;
    }

    /**
     * Gets the value of the permissionsImportPersonal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsImportPersonal() {
        return permissionsImportPersonal;
    }

    /**
     * Sets the value of the permissionsImportPersonal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsImportPersonal(Boolean value) {
        this.permissionsImportPersonal = value;
    }

    /**
     * Gets the value of the permissionsInboundMigrationToolsUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInboundMigrationToolsUser() {
        return permissionsInboundMigrationToolsUser;
    }

    /**
     * Sets the value of the permissionsInboundMigrationToolsUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInboundMigrationToolsUser(Boolean value) {
        this.permissionsInboundMigrationToolsUser = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppAdmin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppAdmin() {
        return permissionsInsightsAppAdmin;
    }

    /**
     * Sets the value of the permissionsInsightsAppAdmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppAdmin(Boolean value) {
        this.permissionsInsightsAppAdmin = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppDashboardEditor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppDashboardEditor() {
        return permissionsInsightsAppDashboardEditor;
    }

    /**
     * Sets the value of the permissionsInsightsAppDashboardEditor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppDashboardEditor(Boolean value) {
        this.permissionsInsightsAppDashboardEditor = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppEQLEditor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppEQLEditor() {
        return permissionsInsightsAppEQLEditor;
    }

    /**
     * Sets the value of the permissionsInsightsAppEQLEditor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppEQLEditor(Boolean value) {
        this.permissionsInsightsAppEQLEditor = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppEltEditor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppEltEditor() {
        return permissionsInsightsAppEltEditor;
    }

    /**
     * Sets the value of the permissionsInsightsAppEltEditor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppEltEditor(Boolean value) {
        this.permissionsInsightsAppEltEditor = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppExecuteWorkflow property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppExecuteWorkflow() {
        return permissionsInsightsAppExecuteWorkflow;
    }

    /**
     * Sets the value of the permissionsInsightsAppExecuteWorkflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppExecuteWorkflow(Boolean value) {
        this.permissionsInsightsAppExecuteWorkflow = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppUploadUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppUploadUser() {
        return permissionsInsightsAppUploadUser;
    }

    /**
     * Sets the value of the permissionsInsightsAppUploadUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppUploadUser(Boolean value) {
        this.permissionsInsightsAppUploadUser = value;
    }

    /**
     * Gets the value of the permissionsInsightsAppUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsAppUser() {
        return permissionsInsightsAppUser;
    }

    /**
     * Sets the value of the permissionsInsightsAppUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsAppUser(Boolean value) {
        this.permissionsInsightsAppUser = value;
    }

    /**
     * Gets the value of the permissionsInsightsCreateApplication property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsCreateApplication() {
        return permissionsInsightsCreateApplication;
    }

    /**
     * Sets the value of the permissionsInsightsCreateApplication property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsCreateApplication(Boolean value) {
        this.permissionsInsightsCreateApplication = value;
    }

    /**
     * Gets the value of the permissionsInsightsIntegrationUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInsightsIntegrationUser() {
        return permissionsInsightsIntegrationUser;
    }

    /**
     * Sets the value of the permissionsInsightsIntegrationUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInsightsIntegrationUser(Boolean value) {
        this.permissionsInsightsIntegrationUser = value;
    }

    /**
     * Gets the value of the permissionsInstallPackaging property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsInstallPackaging() {
        return permissionsInstallPackaging;
    }

    /**
     * Sets the value of the permissionsInstallPackaging property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsInstallPackaging(Boolean value) {
        this.permissionsInstallPackaging = value;
    }

    /**
     * Gets the value of the permissionsIsSsoEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsIsSsoEnabled() {
        return permissionsIsSsoEnabled;
    }

    /**
     * Sets the value of the permissionsIsSsoEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsIsSsoEnabled(Boolean value) {
        this.permissionsIsSsoEnabled = value;
    }

    /**
     * Gets the value of the permissionsLightningExperienceUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsLightningExperienceUser() {
        return permissionsLightningExperienceUser;
    }

    /**
     * Sets the value of the permissionsLightningExperienceUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsLightningExperienceUser(Boolean value) {
        this.permissionsLightningExperienceUser = value;
    }

    /**
     * Gets the value of the permissionsManageAnalyticSnapshots property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageAnalyticSnapshots() {
        return permissionsManageAnalyticSnapshots;
    }

    /**
     * Sets the value of the permissionsManageAnalyticSnapshots property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageAnalyticSnapshots(Boolean value) {
        this.permissionsManageAnalyticSnapshots = value;
    }

    /**
     * Gets the value of the permissionsManageAuthProviders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageAuthProviders() {
        return permissionsManageAuthProviders;
    }

    /**
     * Sets the value of the permissionsManageAuthProviders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageAuthProviders(Boolean value) {
        this.permissionsManageAuthProviders = value;
    }

    /**
     * Gets the value of the permissionsManageBusinessHourHolidays property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageBusinessHourHolidays() {
        return permissionsManageBusinessHourHolidays;
    }

    /**
     * Sets the value of the permissionsManageBusinessHourHolidays property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageBusinessHourHolidays(Boolean value) {
        this.permissionsManageBusinessHourHolidays = value;
    }

    /**
     * Gets the value of the permissionsManageCallCenters property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCallCenters() {
        return permissionsManageCallCenters;
    }

    /**
     * Sets the value of the permissionsManageCallCenters property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCallCenters(Boolean value) {
        this.permissionsManageCallCenters = value;
    }

    /**
     * Gets the value of the permissionsManageCases property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCases() {
        return permissionsManageCases;
    }

    /**
     * Sets the value of the permissionsManageCases property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCases(Boolean value) {
        this.permissionsManageCases = value;
    }

    /**
     * Gets the value of the permissionsManageCategories property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCategories() {
        return permissionsManageCategories;
    }

    /**
     * Sets the value of the permissionsManageCategories property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCategories(Boolean value) {
        this.permissionsManageCategories = value;
    }

    /**
     * Gets the value of the permissionsManageChatterMessages property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageChatterMessages() {
        return permissionsManageChatterMessages;
    }

    /**
     * Sets the value of the permissionsManageChatterMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageChatterMessages(Boolean value) {
        this.permissionsManageChatterMessages = value;
    }

    /**
     * Gets the value of the permissionsManageContentPermissions property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageContentPermissions() {
        return permissionsManageContentPermissions;
    }

    /**
     * Sets the value of the permissionsManageContentPermissions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageContentPermissions(Boolean value) {
        this.permissionsManageContentPermissions = value;
    }

    /**
     * Gets the value of the permissionsManageContentProperties property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageContentProperties() {
        return permissionsManageContentProperties;
    }

    /**
     * Sets the value of the permissionsManageContentProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageContentProperties(Boolean value) {
        this.permissionsManageContentProperties = value;
    }

    /**
     * Gets the value of the permissionsManageContentTypes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageContentTypes() {
        return permissionsManageContentTypes;
    }

    /**
     * Sets the value of the permissionsManageContentTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageContentTypes(Boolean value) {
        this.permissionsManageContentTypes = value;
    }

    /**
     * Gets the value of the permissionsManageCssUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCssUsers() {
        return permissionsManageCssUsers;
    }

    /**
     * Sets the value of the permissionsManageCssUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCssUsers(Boolean value) {
        this.permissionsManageCssUsers = value;
    }

    /**
     * Gets the value of the permissionsManageCustomPermissions property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCustomPermissions() {
        return permissionsManageCustomPermissions;
    }

    /**
     * Sets the value of the permissionsManageCustomPermissions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCustomPermissions(Boolean value) {
        this.permissionsManageCustomPermissions = value;
    }

    /**
     * Gets the value of the permissionsManageCustomReportTypes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageCustomReportTypes() {
        return permissionsManageCustomReportTypes;
    }

    /**
     * Sets the value of the permissionsManageCustomReportTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageCustomReportTypes(Boolean value) {
        this.permissionsManageCustomReportTypes = value;
    }

    /**
     * Gets the value of the permissionsManageDashbdsInPubFolders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageDashbdsInPubFolders() {
        return permissionsManageDashbdsInPubFolders;
    }

    /**
     * Sets the value of the permissionsManageDashbdsInPubFolders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageDashbdsInPubFolders(Boolean value) {
        this.permissionsManageDashbdsInPubFolders = value;
    }

    /**
     * Gets the value of the permissionsManageDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageDashboards() {
        return permissionsManageDashboards;
    }

    /**
     * Sets the value of the permissionsManageDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageDashboards(Boolean value) {
        this.permissionsManageDashboards = value;
    }

    /**
     * Gets the value of the permissionsManageDataCategories property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageDataCategories() {
        return permissionsManageDataCategories;
    }

    /**
     * Sets the value of the permissionsManageDataCategories property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageDataCategories(Boolean value) {
        this.permissionsManageDataCategories = value;
    }

    /**
     * Gets the value of the permissionsManageDataIntegrations property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageDataIntegrations() {
        return permissionsManageDataIntegrations;
    }

    /**
     * Sets the value of the permissionsManageDataIntegrations property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageDataIntegrations(Boolean value) {
        this.permissionsManageDataIntegrations = value;
    }

    /**
     * Gets the value of the permissionsManageDynamicDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageDynamicDashboards() {
        return permissionsManageDynamicDashboards;
    }

    /**
     * Sets the value of the permissionsManageDynamicDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageDynamicDashboards(Boolean value) {
        this.permissionsManageDynamicDashboards = value;
    }

    /**
     * Gets the value of the permissionsManageEmailClientConfig property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageEmailClientConfig() {
        return permissionsManageEmailClientConfig;
    }

    /**
     * Sets the value of the permissionsManageEmailClientConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageEmailClientConfig(Boolean value) {
        this.permissionsManageEmailClientConfig = value;
    }

    /**
     * Gets the value of the permissionsManageEncryptionKeys property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageEncryptionKeys() {
        return permissionsManageEncryptionKeys;
    }

    /**
     * Sets the value of the permissionsManageEncryptionKeys property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageEncryptionKeys(Boolean value) {
        this.permissionsManageEncryptionKeys = value;
    }

    /**
     * Gets the value of the permissionsManageEntitlements property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageEntitlements() {
        return permissionsManageEntitlements;
    }

    /**
     * Sets the value of the permissionsManageEntitlements property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageEntitlements(Boolean value) {
        this.permissionsManageEntitlements = value;
    }

    /**
     * Gets the value of the permissionsManageExchangeConfig property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageExchangeConfig() {
        return permissionsManageExchangeConfig;
    }

    /**
     * Sets the value of the permissionsManageExchangeConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageExchangeConfig(Boolean value) {
        this.permissionsManageExchangeConfig = value;
    }

    /**
     * Gets the value of the permissionsManageInteraction property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageInteraction() {
        return permissionsManageInteraction;
    }

    /**
     * Sets the value of the permissionsManageInteraction property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageInteraction(Boolean value) {
        this.permissionsManageInteraction = value;
    }

    /**
     * Gets the value of the permissionsManageInternalUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageInternalUsers() {
        return permissionsManageInternalUsers;
    }

    /**
     * Sets the value of the permissionsManageInternalUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageInternalUsers(Boolean value) {
        this.permissionsManageInternalUsers = value;
    }

    /**
     * Gets the value of the permissionsManageIpAddresses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageIpAddresses() {
        return permissionsManageIpAddresses;
    }

    /**
     * Sets the value of the permissionsManageIpAddresses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageIpAddresses(Boolean value) {
        this.permissionsManageIpAddresses = value;
    }

    /**
     * Gets the value of the permissionsManageKnowledge property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageKnowledge() {
        return permissionsManageKnowledge;
    }

    /**
     * Sets the value of the permissionsManageKnowledge property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageKnowledge(Boolean value) {
        this.permissionsManageKnowledge = value;
    }

    /**
     * Gets the value of the permissionsManageKnowledgeImportExport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageKnowledgeImportExport() {
        return permissionsManageKnowledgeImportExport;
    }

    /**
     * Sets the value of the permissionsManageKnowledgeImportExport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageKnowledgeImportExport(Boolean value) {
        this.permissionsManageKnowledgeImportExport = value;
    }

    /**
     * Gets the value of the permissionsManageLeads property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageLeads() {
        return permissionsManageLeads;
    }

    /**
     * Sets the value of the permissionsManageLeads property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageLeads(Boolean value) {
        this.permissionsManageLeads = value;
    }

    /**
     * Gets the value of the permissionsManageLoginAccessPolicies property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageLoginAccessPolicies() {
        return permissionsManageLoginAccessPolicies;
    }

    /**
     * Sets the value of the permissionsManageLoginAccessPolicies property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageLoginAccessPolicies(Boolean value) {
        this.permissionsManageLoginAccessPolicies = value;
    }

    /**
     * Gets the value of the permissionsManageMobile property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageMobile() {
        return permissionsManageMobile;
    }

    /**
     * Sets the value of the permissionsManageMobile property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageMobile(Boolean value) {
        this.permissionsManageMobile = value;
    }

    /**
     * Gets the value of the permissionsManageNetworks property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageNetworks() {
        return permissionsManageNetworks;
    }

    /**
     * Sets the value of the permissionsManageNetworks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageNetworks(Boolean value) {
        this.permissionsManageNetworks = value;
    }

    /**
     * Gets the value of the permissionsManagePackageLicenses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePackageLicenses() {
        return permissionsManagePackageLicenses;
    }

    /**
     * Sets the value of the permissionsManagePackageLicenses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePackageLicenses(Boolean value) {
        this.permissionsManagePackageLicenses = value;
    }

    /**
     * Gets the value of the permissionsManagePartnerNetConn property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePartnerNetConn() {
        return permissionsManagePartnerNetConn;
    }

    /**
     * Sets the value of the permissionsManagePartnerNetConn property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePartnerNetConn(Boolean value) {
        this.permissionsManagePartnerNetConn = value;
    }

    /**
     * Gets the value of the permissionsManagePartners property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePartners() {
        return permissionsManagePartners;
    }

    /**
     * Sets the value of the permissionsManagePartners property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePartners(Boolean value) {
        this.permissionsManagePartners = value;
    }

    /**
     * Gets the value of the permissionsManagePasswordPolicies property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePasswordPolicies() {
        return permissionsManagePasswordPolicies;
    }

    /**
     * Sets the value of the permissionsManagePasswordPolicies property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePasswordPolicies(Boolean value) {
        this.permissionsManagePasswordPolicies = value;
    }

    /**
     * Gets the value of the permissionsManageProfilesPermissionsets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageProfilesPermissionsets() {
        return permissionsManageProfilesPermissionsets;
    }

    /**
     * Sets the value of the permissionsManageProfilesPermissionsets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageProfilesPermissionsets(Boolean value) {
        this.permissionsManageProfilesPermissionsets = value;
    }

    /**
     * Gets the value of the permissionsManagePublicGroups property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePublicGroups() {
        return permissionsManagePublicGroups;
    }

    /**
     * Sets the value of the permissionsManagePublicGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePublicGroups(Boolean value) {
        this.permissionsManagePublicGroups = value;
    }

    /**
     * Gets the value of the permissionsManagePvtRptsAndDashbds property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManagePvtRptsAndDashbds() {
        return permissionsManagePvtRptsAndDashbds;
    }

    /**
     * Sets the value of the permissionsManagePvtRptsAndDashbds property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManagePvtRptsAndDashbds(Boolean value) {
        this.permissionsManagePvtRptsAndDashbds = value;
    }

    /**
     * Gets the value of the permissionsManageQueues property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageQueues() {
        return permissionsManageQueues;
    }

    /**
     * Sets the value of the permissionsManageQueues property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageQueues(Boolean value) {
        this.permissionsManageQueues = value;
    }

    /**
     * Gets the value of the permissionsManageQuotas property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageQuotas() {
        return permissionsManageQuotas;
    }

    /**
     * Sets the value of the permissionsManageQuotas property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageQuotas(Boolean value) {
        this.permissionsManageQuotas = value;
    }

    /**
     * Gets the value of the permissionsManageRealm property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageRealm() {
        return permissionsManageRealm;
    }

    /**
     * Sets the value of the permissionsManageRealm property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageRealm(Boolean value) {
        this.permissionsManageRealm = value;
    }

    /**
     * Gets the value of the permissionsManageRemoteAccess property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageRemoteAccess() {
        return permissionsManageRemoteAccess;
    }

    /**
     * Sets the value of the permissionsManageRemoteAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageRemoteAccess(Boolean value) {
        this.permissionsManageRemoteAccess = value;
    }

    /**
     * Gets the value of the permissionsManageReportsInPubFolders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageReportsInPubFolders() {
        return permissionsManageReportsInPubFolders;
    }

    /**
     * Sets the value of the permissionsManageReportsInPubFolders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageReportsInPubFolders(Boolean value) {
        this.permissionsManageReportsInPubFolders = value;
    }

    /**
     * Gets the value of the permissionsManageRoles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageRoles() {
        return permissionsManageRoles;
    }

    /**
     * Sets the value of the permissionsManageRoles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageRoles(Boolean value) {
        this.permissionsManageRoles = value;
    }

    /**
     * Gets the value of the permissionsManageSalesforceInbox property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSalesforceInbox() {
        return permissionsManageSalesforceInbox;
    }

    /**
     * Sets the value of the permissionsManageSalesforceInbox property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSalesforceInbox(Boolean value) {
        this.permissionsManageSalesforceInbox = value;
    }

    /**
     * Gets the value of the permissionsManageSandboxes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSandboxes() {
        return permissionsManageSandboxes;
    }

    /**
     * Sets the value of the permissionsManageSandboxes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSandboxes(Boolean value) {
        this.permissionsManageSandboxes = value;
    }

    /**
     * Gets the value of the permissionsManageSearchPromotionRules property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSearchPromotionRules() {
        return permissionsManageSearchPromotionRules;
    }

    /**
     * Sets the value of the permissionsManageSearchPromotionRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSearchPromotionRules(Boolean value) {
        this.permissionsManageSearchPromotionRules = value;
    }

    /**
     * Gets the value of the permissionsManageSelfService property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSelfService() {
        return permissionsManageSelfService;
    }

    /**
     * Sets the value of the permissionsManageSelfService property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSelfService(Boolean value) {
        this.permissionsManageSelfService = value;
    }

    /**
     * Gets the value of the permissionsManageSessionPermissionSets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSessionPermissionSets() {
        return permissionsManageSessionPermissionSets;
    }

    /**
     * Sets the value of the permissionsManageSessionPermissionSets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSessionPermissionSets(Boolean value) {
        this.permissionsManageSessionPermissionSets = value;
    }

    /**
     * Gets the value of the permissionsManageSharing property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSharing() {
        return permissionsManageSharing;
    }

    /**
     * Sets the value of the permissionsManageSharing property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSharing(Boolean value) {
        this.permissionsManageSharing = value;
    }

    /**
     * Gets the value of the permissionsManageSolutions property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSolutions() {
        return permissionsManageSolutions;
    }

    /**
     * Sets the value of the permissionsManageSolutions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSolutions(Boolean value) {
        this.permissionsManageSolutions = value;
    }

    /**
     * Gets the value of the permissionsManageSynonyms property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageSynonyms() {
        return permissionsManageSynonyms;
    }

    /**
     * Sets the value of the permissionsManageSynonyms property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageSynonyms(Boolean value) {
        this.permissionsManageSynonyms = value;
    }

    /**
     * Gets the value of the permissionsManageTemplatedApp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageTemplatedApp() {
        return permissionsManageTemplatedApp;
    }

    /**
     * Sets the value of the permissionsManageTemplatedApp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageTemplatedApp(Boolean value) {
        this.permissionsManageTemplatedApp = value;
    }

    /**
     * Gets the value of the permissionsManageTenants property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageTenants() {
        return permissionsManageTenants;
    }

    /**
     * Sets the value of the permissionsManageTenants property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageTenants(Boolean value) {
        this.permissionsManageTenants = value;
    }

    /**
     * Gets the value of the permissionsManageTerritories property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageTerritories() {
        return permissionsManageTerritories;
    }

    /**
     * Sets the value of the permissionsManageTerritories property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageTerritories(Boolean value) {
        this.permissionsManageTerritories = value;
    }

    /**
     * Gets the value of the permissionsManageTranslation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageTranslation() {
        return permissionsManageTranslation;
    }

    /**
     * Sets the value of the permissionsManageTranslation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageTranslation(Boolean value) {
        this.permissionsManageTranslation = value;
    }

    /**
     * Gets the value of the permissionsManageTwoFactor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageTwoFactor() {
        return permissionsManageTwoFactor;
    }

    /**
     * Sets the value of the permissionsManageTwoFactor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageTwoFactor(Boolean value) {
        this.permissionsManageTwoFactor = value;
    }

    /**
     * Gets the value of the permissionsManageUnlistedGroups property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageUnlistedGroups() {
        return permissionsManageUnlistedGroups;
    }

    /**
     * Sets the value of the permissionsManageUnlistedGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageUnlistedGroups(Boolean value) {
        this.permissionsManageUnlistedGroups = value;
    }

    /**
     * Gets the value of the permissionsManageUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsManageUsers() {
        return permissionsManageUsers;
    }

    /**
     * Sets the value of the permissionsManageUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsManageUsers(Boolean value) {
        this.permissionsManageUsers = value;
    }

    /**
     * Gets the value of the permissionsMassInlineEdit property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsMassInlineEdit() {
        return permissionsMassInlineEdit;
    }

    /**
     * Sets the value of the permissionsMassInlineEdit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsMassInlineEdit(Boolean value) {
        this.permissionsMassInlineEdit = value;
    }

    /**
     * Gets the value of the permissionsMergeTopics property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsMergeTopics() {
        return permissionsMergeTopics;
    }

    /**
     * Sets the value of the permissionsMergeTopics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsMergeTopics(Boolean value) {
        this.permissionsMergeTopics = value;
    }

    /**
     * Gets the value of the permissionsModerateChatter property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModerateChatter() {
        return permissionsModerateChatter;
    }

    /**
     * Sets the value of the permissionsModerateChatter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModerateChatter(Boolean value) {
        this.permissionsModerateChatter = value;
    }

    /**
     * Gets the value of the permissionsModerateNetworkFeeds property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModerateNetworkFeeds() {
        return permissionsModerateNetworkFeeds;
    }

    /**
     * Sets the value of the permissionsModerateNetworkFeeds property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModerateNetworkFeeds(Boolean value) {
        this.permissionsModerateNetworkFeeds = value;
    }

    /**
     * Gets the value of the permissionsModerateNetworkFiles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModerateNetworkFiles() {
        return permissionsModerateNetworkFiles;
    }

    /**
     * Sets the value of the permissionsModerateNetworkFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModerateNetworkFiles(Boolean value) {
        this.permissionsModerateNetworkFiles = value;
    }

    /**
     * Gets the value of the permissionsModerateNetworkMessages property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModerateNetworkMessages() {
        return permissionsModerateNetworkMessages;
    }

    /**
     * Sets the value of the permissionsModerateNetworkMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModerateNetworkMessages(Boolean value) {
        this.permissionsModerateNetworkMessages = value;
    }

    /**
     * Gets the value of the permissionsModerateNetworkUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModerateNetworkUsers() {
        return permissionsModerateNetworkUsers;
    }

    /**
     * Sets the value of the permissionsModerateNetworkUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModerateNetworkUsers(Boolean value) {
        this.permissionsModerateNetworkUsers = value;
    }

    /**
     * Gets the value of the permissionsModifyAllData property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModifyAllData() {
        return permissionsModifyAllData;
    }

    /**
     * Sets the value of the permissionsModifyAllData property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModifyAllData(Boolean value) {
        this.permissionsModifyAllData = value;
    }

    /**
     * Gets the value of the permissionsModifySecureAgents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsModifySecureAgents() {
        return permissionsModifySecureAgents;
    }

    /**
     * Sets the value of the permissionsModifySecureAgents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsModifySecureAgents(Boolean value) {
        this.permissionsModifySecureAgents = value;
    }

    /**
     * Gets the value of the permissionsNewReportBuilder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsNewReportBuilder() {
        return permissionsNewReportBuilder;
    }

    /**
     * Sets the value of the permissionsNewReportBuilder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsNewReportBuilder(Boolean value) {
        this.permissionsNewReportBuilder = value;
    }

    /**
     * Gets the value of the permissionsOfflineProducts property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsOfflineProducts() {
        return permissionsOfflineProducts;
    }

    /**
     * Sets the value of the permissionsOfflineProducts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsOfflineProducts(Boolean value) {
        this.permissionsOfflineProducts = value;
    }

    /**
     * Gets the value of the permissionsOutboundMigrationToolsUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsOutboundMigrationToolsUser() {
        return permissionsOutboundMigrationToolsUser;
    }

    /**
     * Sets the value of the permissionsOutboundMigrationToolsUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsOutboundMigrationToolsUser(Boolean value) {
        this.permissionsOutboundMigrationToolsUser = value;
    }

    /**
     * Gets the value of the permissionsOverrideForecasts property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsOverrideForecasts() {
        return permissionsOverrideForecasts;
    }

    /**
     * Sets the value of the permissionsOverrideForecasts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsOverrideForecasts(Boolean value) {
        this.permissionsOverrideForecasts = value;
    }

    /**
     * Gets the value of the permissionsPasswordNeverExpires property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPasswordNeverExpires() {
        return permissionsPasswordNeverExpires;
    }

    /**
     * Sets the value of the permissionsPasswordNeverExpires property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPasswordNeverExpires(Boolean value) {
        this.permissionsPasswordNeverExpires = value;
    }

    /**
     * Gets the value of the permissionsPermitImpersonation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPermitImpersonation() {
        return permissionsPermitImpersonation;
    }

    /**
     * Sets the value of the permissionsPermitImpersonation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPermitImpersonation(Boolean value) {
        this.permissionsPermitImpersonation = value;
    }

    /**
     * Gets the value of the permissionsPermitSubscriberLogin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPermitSubscriberLogin() {
        return permissionsPermitSubscriberLogin;
    }

    /**
     * Sets the value of the permissionsPermitSubscriberLogin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPermitSubscriberLogin(Boolean value) {
        this.permissionsPermitSubscriberLogin = value;
    }

    /**
     * Gets the value of the permissionsPortalSuperUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPortalSuperUser() {
        return permissionsPortalSuperUser;
    }

    /**
     * Sets the value of the permissionsPortalSuperUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPortalSuperUser(Boolean value) {
        this.permissionsPortalSuperUser = value;
    }

    /**
     * Gets the value of the permissionsPortalTab property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPortalTab() {
        return permissionsPortalTab;
    }

    /**
     * Sets the value of the permissionsPortalTab property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPortalTab(Boolean value) {
        this.permissionsPortalTab = value;
    }

    /**
     * Gets the value of the permissionsPredictivePlatformAnalyze property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPredictivePlatformAnalyze() {
        return permissionsPredictivePlatformAnalyze;
    }

    /**
     * Sets the value of the permissionsPredictivePlatformAnalyze property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPredictivePlatformAnalyze(Boolean value) {
        this.permissionsPredictivePlatformAnalyze = value;
    }

    /**
     * Gets the value of the permissionsPredictivePlatformQuery property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPredictivePlatformQuery() {
        return permissionsPredictivePlatformQuery;
    }

    /**
     * Sets the value of the permissionsPredictivePlatformQuery property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPredictivePlatformQuery(Boolean value) {
        this.permissionsPredictivePlatformQuery = value;
    }

    /**
     * Gets the value of the permissionsProcessInvoice property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsProcessInvoice() {
        return permissionsProcessInvoice;
    }

    /**
     * Sets the value of the permissionsProcessInvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsProcessInvoice(Boolean value) {
        this.permissionsProcessInvoice = value;
    }

    /**
     * Gets the value of the permissionsPublicTwitterResponse property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPublicTwitterResponse() {
        return permissionsPublicTwitterResponse;
    }

    /**
     * Sets the value of the permissionsPublicTwitterResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPublicTwitterResponse(Boolean value) {
        this.permissionsPublicTwitterResponse = value;
    }

    /**
     * Gets the value of the permissionsPublishMalwareSignatures property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPublishMalwareSignatures() {
        return permissionsPublishMalwareSignatures;
    }

    /**
     * Sets the value of the permissionsPublishMalwareSignatures property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPublishMalwareSignatures(Boolean value) {
        this.permissionsPublishMalwareSignatures = value;
    }

    /**
     * Gets the value of the permissionsPublishPackaging property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPublishPackaging() {
        return permissionsPublishPackaging;
    }

    /**
     * Sets the value of the permissionsPublishPackaging property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPublishPackaging(Boolean value) {
        this.permissionsPublishPackaging = value;
    }

    /**
     * Gets the value of the permissionsPushDownReportAggregates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsPushDownReportAggregates() {
        return permissionsPushDownReportAggregates;
    }

    /**
     * Sets the value of the permissionsPushDownReportAggregates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsPushDownReportAggregates(Boolean value) {
        this.permissionsPushDownReportAggregates = value;
    }

    /**
     * Gets the value of the permissionsQueryCustomerInfo property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsQueryCustomerInfo() {
        return permissionsQueryCustomerInfo;
    }

    /**
     * Sets the value of the permissionsQueryCustomerInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsQueryCustomerInfo(Boolean value) {
        this.permissionsQueryCustomerInfo = value;
    }

    /**
     * Gets the value of the permissionsRedirectToNetworkExperience property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRedirectToNetworkExperience() {
        return permissionsRedirectToNetworkExperience;
    }

    /**
     * Sets the value of the permissionsRedirectToNetworkExperience property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRedirectToNetworkExperience(Boolean value) {
        this.permissionsRedirectToNetworkExperience = value;
    }

    /**
     * Gets the value of the permissionsRequirePhyTokenToLogin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRequirePhyTokenToLogin() {
        return permissionsRequirePhyTokenToLogin;
    }

    /**
     * Sets the value of the permissionsRequirePhyTokenToLogin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRequirePhyTokenToLogin(Boolean value) {
        this.permissionsRequirePhyTokenToLogin = value;
    }

    /**
     * Gets the value of the permissionsResetPasswords property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsResetPasswords() {
        return permissionsResetPasswords;
    }

    /**
     * Sets the value of the permissionsResetPasswords property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsResetPasswords(Boolean value) {
        this.permissionsResetPasswords = value;
    }

    /**
     * Gets the value of the permissionsRetainFieldHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRetainFieldHistory() {
        return permissionsRetainFieldHistory;
    }

    /**
     * Sets the value of the permissionsRetainFieldHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRetainFieldHistory(Boolean value) {
        this.permissionsRetainFieldHistory = value;
    }

    /**
     * Gets the value of the permissionsRunAsynchronousReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRunAsynchronousReports() {
        return permissionsRunAsynchronousReports;
    }

    /**
     * Sets the value of the permissionsRunAsynchronousReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRunAsynchronousReports(Boolean value) {
        this.permissionsRunAsynchronousReports = value;
    }

    /**
     * Gets the value of the permissionsRunFlow property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRunFlow() {
        return permissionsRunFlow;
    }

    /**
     * Sets the value of the permissionsRunFlow property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRunFlow(Boolean value) {
        this.permissionsRunFlow = value;
    }

    /**
     * Gets the value of the permissionsRunReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsRunReports() {
        return permissionsRunReports;
    }

    /**
     * Sets the value of the permissionsRunReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsRunReports(Boolean value) {
        this.permissionsRunReports = value;
    }

    /**
     * Gets the value of the permissionsSalesAnalyticsUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSalesAnalyticsUser() {
        return permissionsSalesAnalyticsUser;
    }

    /**
     * Sets the value of the permissionsSalesAnalyticsUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSalesAnalyticsUser(Boolean value) {
        this.permissionsSalesAnalyticsUser = value;
    }

    /**
     * Gets the value of the permissionsSalesConsole property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSalesConsole() {
        return permissionsSalesConsole;
    }

    /**
     * Sets the value of the permissionsSalesConsole property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSalesConsole(Boolean value) {
        this.permissionsSalesConsole = value;
    }

    /**
     * Gets the value of the permissionsSalesforceIQInbox property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSalesforceIQInbox() {
        // May be null. Unbox only after a null check.
        return permissionsSalesforceIQInbox;
    }

    /**
     * Sets the value of the permissionsSalesforceIQInbox property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSalesforceIQInbox(Boolean value) {
        this.permissionsSalesforceIQInbox = value;
    }

    /**
     * Gets the value of the permissionsSalesforceIQIntegrationUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSalesforceIQIntegrationUser() {
        return permissionsSalesforceIQIntegrationUser;
    }

    /**
     * Sets the value of the permissionsSalesforceIQIntegrationUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSalesforceIQIntegrationUser(Boolean value) {
        this.permissionsSalesforceIQIntegrationUser = value;
    }

    /**
     * Gets the value of the permissionsSalesforceInboxUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSalesforceInboxUser() {
        return permissionsSalesforceInboxUser;
    }

    /**
     * Sets the value of the permissionsSalesforceInboxUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSalesforceInboxUser(Boolean value) {
        this.permissionsSalesforceInboxUser = value;
    }

    /**
     * Gets the value of the permissionsScheduleJob property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsScheduleJob() {
        return permissionsScheduleJob;
    }

    /**
     * Sets the value of the permissionsScheduleJob property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsScheduleJob(Boolean value) {
        this.permissionsScheduleJob = value;
    }

    /**
     * Gets the value of the permissionsScheduleReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsScheduleReports() {
        return permissionsScheduleReports;
    }

    /**
     * Sets the value of the permissionsScheduleReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsScheduleReports(Boolean value) {
        this.permissionsScheduleReports = value;
    }

    /**
     * Gets the value of the permissionsScsRequireApproval property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsScsRequireApproval() {
        return permissionsScsRequireApproval;
    }

    /**
     * Sets the value of the permissionsScsRequireApproval property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsScsRequireApproval(Boolean value) {
        this.permissionsScsRequireApproval = value;
    }

    /**
     * Gets the value of the permissionsSecureGatewayAdmin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSecureGatewayAdmin() {
        return permissionsSecureGatewayAdmin;
    }

    /**
     * Sets the value of the permissionsSecureGatewayAdmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSecureGatewayAdmin(Boolean value) {
        this.permissionsSecureGatewayAdmin = value;
    }

    /**
     * Gets the value of the permissionsSelectFilesFromSalesforce property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSelectFilesFromSalesforce() {
        return permissionsSelectFilesFromSalesforce;
    }

    /**
     * Sets the value of the permissionsSelectFilesFromSalesforce property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSelectFilesFromSalesforce(Boolean value) {
        this.permissionsSelectFilesFromSalesforce = value;
    }

    /**
     * Gets the value of the permissionsSendAnnouncementEmails property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSendAnnouncementEmails() {
        return permissionsSendAnnouncementEmails;
    }

    /**
     * Sets the value of the permissionsSendAnnouncementEmails property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSendAnnouncementEmails(Boolean value) {
        this.permissionsSendAnnouncementEmails = value;
    }

    /**
     * Gets the value of the permissionsSendExternalEmailAvailable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSendExternalEmailAvailable() {
        return permissionsSendExternalEmailAvailable;
    }

    /**
     * Sets the value of the permissionsSendExternalEmailAvailable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSendExternalEmailAvailable(Boolean value) {
        this.permissionsSendExternalEmailAvailable = value;
    }

    /**
     * Gets the value of the permissionsSendSitRequests property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSendSitRequests() {
        return permissionsSendSitRequests;
    }

    /**
     * Sets the value of the permissionsSendSitRequests property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSendSitRequests(Boolean value) {
        this.permissionsSendSitRequests = value;
    }

    /**
     * Gets the value of the permissionsServiceAnalyticsUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsServiceAnalyticsUser() {
        return permissionsServiceAnalyticsUser;
    }

    /**
     * Sets the value of the permissionsServiceAnalyticsUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsServiceAnalyticsUser(Boolean value) {
        this.permissionsServiceAnalyticsUser = value;
    }

    /**
     * Gets the value of the permissionsShareFilesWithNetworks property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsShareFilesWithNetworks() {
        return permissionsShareFilesWithNetworks;
    }

    /**
     * Sets the value of the permissionsShareFilesWithNetworks property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsShareFilesWithNetworks(Boolean value) {
        this.permissionsShareFilesWithNetworks = value;
    }

    /**
     * Gets the value of the permissionsShareInternalArticles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsShareInternalArticles() {
        return permissionsShareInternalArticles;
    }

    /**
     * Sets the value of the permissionsShareInternalArticles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsShareInternalArticles(Boolean value) {
        this.permissionsShareInternalArticles = value;
    }

    /**
     * Gets the value of the permissionsShowCompanyNameAsUserBadge property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsShowCompanyNameAsUserBadge() {
        return permissionsShowCompanyNameAsUserBadge;
    }

    /**
     * Sets the value of the permissionsShowCompanyNameAsUserBadge property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsShowCompanyNameAsUserBadge(Boolean value) {
        this.permissionsShowCompanyNameAsUserBadge = value;
    }

    /**
     * Gets the value of the permissionsSkypeConversation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSkypeConversation() {
        return permissionsSkypeConversation;
    }

    /**
     * Sets the value of the permissionsSkypeConversation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSkypeConversation(Boolean value) {
        this.permissionsSkypeConversation = value;
    }

    /**
     * Gets the value of the permissionsSocialInsightsLogoAdmin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSocialInsightsLogoAdmin() {
        return permissionsSocialInsightsLogoAdmin;
    }

    /**
     * Sets the value of the permissionsSocialInsightsLogoAdmin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSocialInsightsLogoAdmin(Boolean value) {
        this.permissionsSocialInsightsLogoAdmin = value;
    }

    /**
     * Gets the value of the permissionsSolutionImport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSolutionImport() {
        return permissionsSolutionImport;
    }

    /**
     * Sets the value of the permissionsSolutionImport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSolutionImport(Boolean value) {
        this.permissionsSolutionImport = value;
    }

    /**
     * Gets the value of the permissionsSubmitMacrosAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSubmitMacrosAllowed() {
        return permissionsSubmitMacrosAllowed;
    }

    /**
     * Sets the value of the permissionsSubmitMacrosAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSubmitMacrosAllowed(Boolean value) {
        this.permissionsSubmitMacrosAllowed = value;
    }

    /**
     * Gets the value of the permissionsSubmitOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSubmitOrder() {
        return permissionsSubmitOrder;
    }

    /**
     * Sets the value of the permissionsSubmitOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSubmitOrder(Boolean value) {
        this.permissionsSubmitOrder = value;
    }

    /**
     * Gets the value of the permissionsSubscribeToLightningReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsSubscribeToLightningReports() {
        return permissionsSubscribeToLightningReports;
    }

    /**
     * Sets the value of the permissionsSubscribeToLightningReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsSubscribeToLightningReports(Boolean value) {
        this.permissionsSubscribeToLightningReports = value;
    }

    /**
     * Gets the value of the permissionsTagManager property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTagManager() {
        return permissionsTagManager;
    }

    /**
     * Sets the value of the permissionsTagManager property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTagManager(Boolean value) {
        this.permissionsTagManager = value;
    }

    /**
     * Gets the value of the permissionsTestInstanceCreate property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTestInstanceCreate() {
        return permissionsTestInstanceCreate;
    }

    /**
     * Sets the value of the permissionsTestInstanceCreate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTestInstanceCreate(Boolean value) {
        this.permissionsTestInstanceCreate = value;
    }

    /**
     * Gets the value of the permissionsTransferAnyCase property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTransferAnyCase() {
        return permissionsTransferAnyCase;
    }

    /**
     * Sets the value of the permissionsTransferAnyCase property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTransferAnyCase(Boolean value) {
        this.permissionsTransferAnyCase = value;
    }

    /**
     * Gets the value of the permissionsTransferAnyEntity property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTransferAnyEntity() {
        return permissionsTransferAnyEntity;
    }

    /**
     * Sets the value of the permissionsTransferAnyEntity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTransferAnyEntity(Boolean value) {
        this.permissionsTransferAnyEntity = value;
    }

    /**
     * Gets the value of the permissionsTransferAnyLead property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTransferAnyLead() {
        return permissionsTransferAnyLead;
    }

    /**
     * Sets the value of the permissionsTransferAnyLead property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTransferAnyLead(Boolean value) {
        this.permissionsTransferAnyLead = value;
    }

    /**
     * Gets the value of the permissionsTwoFactorApi property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsTwoFactorApi() {
        return permissionsTwoFactorApi;
    }

    /**
     * Sets the value of the permissionsTwoFactorApi property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsTwoFactorApi(Boolean value) {
        this.permissionsTwoFactorApi = value;
    }

    /**
     * Gets the value of the permissionsUnrestrictedLogin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUnrestrictedLogin() {
        return permissionsUnrestrictedLogin;
    }

    /**
     * Sets the value of the permissionsUnrestrictedLogin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUnrestrictedLogin(Boolean value) {
        this.permissionsUnrestrictedLogin = value;
    }

    /**
     * Gets the value of the permissionsUpdateWithInactiveOwner property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUpdateWithInactiveOwner() {
        return permissionsUpdateWithInactiveOwner;
    }

    /**
     * Sets the value of the permissionsUpdateWithInactiveOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUpdateWithInactiveOwner(Boolean value) {
        this.permissionsUpdateWithInactiveOwner = value;
    }

    /**
     * Gets the value of the permissionsUseAnyApiClient property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUseAnyApiClient() {
        return permissionsUseAnyApiClient;
    }

    /**
     * Sets the value of the permissionsUseAnyApiClient property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUseAnyApiClient(Boolean value) {
        this.permissionsUseAnyApiClient = value;
    }

    /**
     * Gets the value of the permissionsUseClientQueryExecution property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUseClientQueryExecution() {
        return permissionsUseClientQueryExecution;
    }

    /**
     * Sets the value of the permissionsUseClientQueryExecution property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUseClientQueryExecution(Boolean value) {
        this.permissionsUseClientQueryExecution = value;
    }

    /**
     * Gets the value of the permissionsUseTeamReassignWizards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUseTeamReassignWizards() {
        return permissionsUseTeamReassignWizards;
    }

    /**
     * Sets the value of the permissionsUseTeamReassignWizards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUseTeamReassignWizards(Boolean value) {
        this.permissionsUseTeamReassignWizards = value;
    }

    /**
     * Gets the value of the permissionsUseTemplatedApp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUseTemplatedApp() {
        return permissionsUseTemplatedApp;
    }

    /**
     * Sets the value of the permissionsUseTemplatedApp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUseTemplatedApp(Boolean value) {
        this.permissionsUseTemplatedApp = value;
    }

    /**
     * Gets the value of the permissionsUserSites property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsUserSites() {
        return permissionsUserSites;
    }

    /**
     * Sets the value of the permissionsUserSites property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsUserSites(Boolean value) {
        this.permissionsUserSites = value;
    }

    /**
     * Gets the value of the permissionsViewAllData property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewAllData() {
        return permissionsViewAllData;
    }

    /**
     * Sets the value of the permissionsViewAllData property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewAllData(Boolean value) {
        this.permissionsViewAllData = value;
    }

    /**
     * Gets the value of the permissionsViewAllForecasts property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewAllForecasts() {
        return permissionsViewAllForecasts;
    }

    /**
     * Sets the value of the permissionsViewAllForecasts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewAllForecasts(Boolean value) {
        this.permissionsViewAllForecasts = value;
    }

    /**
     * Gets the value of the permissionsViewAllUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewAllUsers() {
        return permissionsViewAllUsers;
    }

    /**
     * Sets the value of the permissionsViewAllUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewAllUsers(Boolean value) {
        this.permissionsViewAllUsers = value;
    }

    /**
     * Gets the value of the permissionsViewApexLimitEvents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewApexLimitEvents() {
        return permissionsViewApexLimitEvents;
    }

    /**
     * Sets the value of the permissionsViewApexLimitEvents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewApexLimitEvents(Boolean value) {
        this.permissionsViewApexLimitEvents = value;
    }

    /**
     * Gets the value of the permissionsViewCaseInteraction property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewCaseInteraction() {
        return permissionsViewCaseInteraction;
    }

    /**
     * Sets the value of the permissionsViewCaseInteraction property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewCaseInteraction(Boolean value) {
        this.permissionsViewCaseInteraction = value;
    }

    /**
     * Gets the value of the permissionsViewContent property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewContent() {
        return permissionsViewContent;
    }

    /**
     * Sets the value of the permissionsViewContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewContent(Boolean value) {
        this.permissionsViewContent = value;
    }

    /**
     * Gets the value of the permissionsViewDataAssessment property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewDataAssessment() {
        return permissionsViewDataAssessment;
    }

    /**
     * Sets the value of the permissionsViewDataAssessment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewDataAssessment(Boolean value) {
        this.permissionsViewDataAssessment = value;
    }

    /**
     * Gets the value of the permissionsViewDataCategories property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewDataCategories() {
        return permissionsViewDataCategories;
    }

    /**
     * Sets the value of the permissionsViewDataCategories property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewDataCategories(Boolean value) {
        this.permissionsViewDataCategories = value;
    }

    /**
     * Gets the value of the permissionsViewDataLeakageEvents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewDataLeakageEvents() {
        return permissionsViewDataLeakageEvents;
    }

    /**
     * Sets the value of the permissionsViewDataLeakageEvents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewDataLeakageEvents(Boolean value) {
        this.permissionsViewDataLeakageEvents = value;
    }

    /**
     * Gets the value of the permissionsViewEncryptedData property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewEncryptedData() {
        return permissionsViewEncryptedData;
    }

    /**
     * Sets the value of the permissionsViewEncryptedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewEncryptedData(Boolean value) {
        this.permissionsViewEncryptedData = value;
    }

    /**
     * Gets the value of the permissionsViewEventLogFiles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewEventLogFiles() {
        return permissionsViewEventLogFiles;
    }

    /**
     * Sets the value of the permissionsViewEventLogFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewEventLogFiles(Boolean value) {
        this.permissionsViewEventLogFiles = value;
    }

    /**
     * Gets the value of the permissionsViewGlobalHeader property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewGlobalHeader() {
        return permissionsViewGlobalHeader;
    }

    /**
     * Sets the value of the permissionsViewGlobalHeader property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewGlobalHeader(Boolean value) {
        this.permissionsViewGlobalHeader = value;
    }

    /**
     * Gets the value of the permissionsViewHelpLink property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewHelpLink() {
        return permissionsViewHelpLink;
    }

    /**
     * Sets the value of the permissionsViewHelpLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewHelpLink(Boolean value) {
        this.permissionsViewHelpLink = value;
    }

    /**
     * Gets the value of the permissionsViewMyTeamsDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewMyTeamsDashboards() {
        return permissionsViewMyTeamsDashboards;
    }

    /**
     * Sets the value of the permissionsViewMyTeamsDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewMyTeamsDashboards(Boolean value) {
        this.permissionsViewMyTeamsDashboards = value;
    }

    /**
     * Gets the value of the permissionsViewPlatformEvents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewPlatformEvents() {
        return permissionsViewPlatformEvents;
    }

    /**
     * Sets the value of the permissionsViewPlatformEvents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewPlatformEvents(Boolean value) {
        this.permissionsViewPlatformEvents = value;
    }

    /**
     * Gets the value of the permissionsViewPublicDashboards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewPublicDashboards() {
        return permissionsViewPublicDashboards;
    }

    /**
     * Sets the value of the permissionsViewPublicDashboards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewPublicDashboards(Boolean value) {
        this.permissionsViewPublicDashboards = value;
    }

    /**
     * Gets the value of the permissionsViewPublicFiles property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewPublicFiles() {
        return permissionsViewPublicFiles;
    }

    /**
     * Sets the value of the permissionsViewPublicFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewPublicFiles(Boolean value) {
        this.permissionsViewPublicFiles = value;
    }

    /**
     * Gets the value of the permissionsViewPublicReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewPublicReports() {
        return permissionsViewPublicReports;
    }

    /**
     * Sets the value of the permissionsViewPublicReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewPublicReports(Boolean value) {
        this.permissionsViewPublicReports = value;
    }

    /**
     * Gets the value of the permissionsViewSetup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsViewSetup() {
        return permissionsViewSetup;
    }

    /**
     * Sets the value of the permissionsViewSetup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsViewSetup(Boolean value) {
        this.permissionsViewSetup = value;
    }

    /**
     * Gets the value of the permissionsVoiceInbound property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsVoiceInbound() {
        return permissionsVoiceInbound;
    }

    /**
     * Sets the value of the permissionsVoiceInbound property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsVoiceInbound(Boolean value) {
        this.permissionsVoiceInbound = value;
    }

    /**
     * Gets the value of the permissionsVoiceMinutes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsVoiceMinutes() {
        return permissionsVoiceMinutes;
    }

    /**
     * Sets the value of the permissionsVoiceMinutes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsVoiceMinutes(Boolean value) {
        this.permissionsVoiceMinutes = value;
    }

    /**
     * Gets the value of the permissionsVoiceOutbound property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsVoiceOutbound() {
        return permissionsVoiceOutbound;
    }

    /**
     * Sets the value of the permissionsVoiceOutbound property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsVoiceOutbound(Boolean value) {
        this.permissionsVoiceOutbound = value;
    }

    /**
     * Gets the value of the permissionsWalkthroughAuthoring property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWalkthroughAuthoring() {
        return permissionsWalkthroughAuthoring;
    }

    /**
     * Sets the value of the permissionsWalkthroughAuthoring property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWalkthroughAuthoring(Boolean value) {
        this.permissionsWalkthroughAuthoring = value;
    }

    /**
     * Gets the value of the permissionsWaveCommunityUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWaveCommunityUser() {
        return permissionsWaveCommunityUser;
    }

    /**
     * Sets the value of the permissionsWaveCommunityUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWaveCommunityUser(Boolean value) {
        this.permissionsWaveCommunityUser = value;
    }

    /**
     * Gets the value of the permissionsWaveTabularDownload property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWaveTabularDownload() {
        return permissionsWaveTabularDownload;
    }

    /**
     * Sets the value of the permissionsWaveTabularDownload property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWaveTabularDownload(Boolean value) {
        this.permissionsWaveTabularDownload = value;
    }

    /**
     * Gets the value of the permissionsWaveTrendReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWaveTrendReports() {
        return permissionsWaveTrendReports;
    }

    /**
     * Sets the value of the permissionsWaveTrendReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWaveTrendReports(Boolean value) {
        this.permissionsWaveTrendReports = value;
    }

    /**
     * Gets the value of the permissionsWorkCalibrationUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWorkCalibrationUser() {
        return permissionsWorkCalibrationUser;
    }

    /**
     * Sets the value of the permissionsWorkCalibrationUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWorkCalibrationUser(Boolean value) {
        this.permissionsWorkCalibrationUser = value;
    }

    /**
     * Gets the value of the permissionsWorkDotComUserPerm property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWorkDotComUserPerm() {
        return permissionsWorkDotComUserPerm;
    }

    /**
     * Sets the value of the permissionsWorkDotComUserPerm property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWorkDotComUserPerm(Boolean value) {
        this.permissionsWorkDotComUserPerm = value;
    }

    /**
     * Gets the value of the permissionsWriteCrossOrgUsages property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsWriteCrossOrgUsages() {
        return permissionsWriteCrossOrgUsages;
    }

    /**
     * Sets the value of the permissionsWriteCrossOrgUsages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsWriteCrossOrgUsages(Boolean value) {
        this.permissionsWriteCrossOrgUsages = value;
    }

    /**
     * Gets the value of the permissionsXOrgProxyUser property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermissionsXOrgProxyUser() {
        // May be null, like every other permission getter.
        return permissionsXOrgProxyUser;
    }

    /**
     * Sets the value of the permissionsXOrgProxyUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermissionsXOrgProxyUser(Boolean value) {
        // Last Boolean field in propOrder. Null is written as nil.
        this.permissionsXOrgProxyUser = value;
    }

    /**
     * Gets the value of the profile property.
     * 
     * @return
     *     possible object is
     *     {@link Profile }
     *     
     */
    public Profile getProfile() {
        // Returns the shared Profile reference, not a copy.
        return profile;
    }

    /**
     * Sets the value of the profile property.
     * 
     * @param value
     *     allowed object is
     *     {@link Profile }
     *     
     */
    public void setProfile(Profile value) {
        // Does not update profileId. Callers that need both must set both.
        this.profile = value;
    }

    /**
     * Gets the value of the profileId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfileId() {
        // Can be null even when profile is set, because the two fields are independent.
        return profileId;
    }

    /**
     * Sets the value of the profileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfileId(String value) {
        // Does not update the profile object.
        this.profileId = value;
    }

    /**
     * Gets the value of the systemModstamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSystemModstamp() {
        // Returns the stored mutable calendar, not a copy.
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        // Keeps the caller's reference without copying it. Null is marshalled as nil.
        this.systemModstamp = value;
    }

}
