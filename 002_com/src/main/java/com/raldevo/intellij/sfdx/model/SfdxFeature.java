/*
 * Lists the scratch-org feature names that can be chosen, one enum constant per feature, where
 * each constant carries description text and, for features that take a quantity, an integer range
 * and a multiplier. Every constant is built through one of four convenience constructors, and all
 * of them end in the five-argument constructor, which alone assigns the fields. The overload
 * picked decides the feature's shape. A description alone gives an on/off feature with no bounds.
 * Two numbers give a quantity feature with a multiplier of 1, three numbers set the multiplier
 * explicitly, and a bare true gives a quantity feature with no bounds. All fields are final and
 * set once during enum class initialisation, so the getters only expose fixed values and need no
 * synchronisation.
 */
package com.raldevo.intellij.sfdx.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constant identifiers double as feature names: name() returns the exact spelling, such as
 * "AIAttribution", and valueOf needs that same case-sensitive spelling, so renaming a constant
 * changes the string any caller gets or matches. values() returns the constants in the order they
 * are declared here, so inserting one in the middle shifts the ordinal of every constant after it.
 */
public enum SfdxFeature {
    /**
     * With only a description argument, the one-argument constructor applies: isParameterized() is
     * false and the minimum, maximum and multiplier are all null. Most constants in the list use
     * this shape.
     */
    AIAttribution("Provides access to Einstein Attribution for Marketing Cloud Account Engagement. Einstein Attribution uses AI modeling to dynamically assign attribution percentages to multiple campaign touchpoints."),
    AIReplyRecommendations("Enables the AI Reply Recommendations feature."),
    API("Enables access to the Salesforce APIs (REST, SOAP, Bulk, Bulk 2.0) even in scratch orgs where the edition normally doesn't have API access."),
    AccountInspection("Enables the Account Intelligence view. The Account Intelligence view is a consolidated dashboard showing account metrics, activities, and related opportunities and cases."),
    AccountingSubledgerUser("Enables organization-wide access to Accounting Subledger Growth features when the package is installed."),
    AccountingSubledgerGrowthEdition("Provides three permission sets that enable access to Accounting Subledger Growth features."),
    AccountingSubledgerStarterEdition("Provides three permission sets that enable access to Accounting Subledger Starter features."),
    ActionPlans("Enables the Action Plans feature."),
    /**
     * Two int literals after the description select the three-argument constructor; the ints are
     * autoboxed to Integer. This yields isParameterized() true, minimum 1, maximum 30 and a
     * default multiplier of 1, matching the 1-30 stated in the text.
     */
    AddCustomApps("Increases the maximum number of custom apps allowed in an org. Indicate a value from 1-30.", 1, 30),
    AddCustomFields("Increases the maximum number of custom fields allowed in an org. Indicate a value from 1-30.", 1, 30),
    AddCustomObjects("Increases the maximum number of custom objects allowed in the org. Indicate a value from 1-30.", 1, 30),
    /**
     * Three numbers after the description select the four-argument constructor. The result is
     * bounds 1 and 10 with a multiplier of 5. The description text states only the range, so the
     * multiplier can be read only through getMultiplier().
     */
    AddCustomRelationships("Increases the maximum number of custom relationships allowed on an object. Indicate a value from 1-10.", 1, 10, 5),
    AddCustomTabs("Increases the maximum number of custom tabs allowed in an org. Indicate a value from 1-30.", 1, 30),
    AddDataComCRMRecordCredit("Increases record import credits assigned to a user in your scratch org. Indicate a value from 1-30.", 1, 30),
    /**
     * This is the other four-argument entry, with bounds 1 and 30 and a multiplier of 10. The
     * description's own example (a quantity of 6 giving 60 results) equals 6 × 10. By the same
     * product, the bounds 1 and 30 correspond to 10 and 300. The escape sequences in the string
     * are kept exactly as written.
     */
    AddInsightsQueryLimit("Increases the size of your CRM Analytics query results. Indicate a value from 1\u00e2\u20ac\u201c30 (multiplier is 10). Setting the quantity to 6 increases the query results to 60.", 1, 30, 10),
    /**
     * The upper bound of 40 is larger than the 30 used by the AddCustom entries, so bounds must be
     * read for each feature and not assumed to be shared.
     */
    AdditionalFieldHistory("Increases the number of fields you can track history for beyond the default, which is 20 fields. Indicate a value between 1-40.", 1, 40),
    AdmissionsConnectUser("Enables the Admissions Connect User feature."),
    AdvisorLinkFeature("Enables the Student Success Hub components. Without this scratch org feature parameter, the custom Student Success Hub components render as blank."),
    AdvisorLinkPathwaysFeature("Enables the Pathways components. Without this scratch org feature parameter, the custom Pathways components render as blank."),
    AnalyticsAdminPerms("Enables all permissions required to administer the CRM Analytics platform, including permissions to enable creating CRM Analytics templated apps and CRM Analytics Apps."),
    AnalyticsAppEmbedded("Provides one CRM Analytics Embedded App license for the CRM Analytics platform."),
    ArcGraphCommunity("Lets you add Actionable Relationship Center (ARC) components to Experience Cloud pages so your users can view ARC Relationship Graphs."),
    Assessments("Enables dynamic Assessments features, which enables both Assessment Questions and Assessment Question Sets."),
    /**
     * This is a three-argument entry with bounds 1 and 10 and a multiplier of 1. The unicode
     * escapes inside the description are part of the stored text and are returned unchanged by
     * getDescription().
     */
    AssetScheduling("Enables Asset Scheduling license. Asset Scheduling makes it easier to book rooms and equipments. Indicate a value between 1\u00e2\u20ac\u201c10.", 1, 10),
    AssociationEngine("Enables the Association Engine, which automatically associates new accounts with the user\u00e2\u20ac\u2122s current branch by creating branch unit customer records."),
    AuthorApex("Enables you to access and modify Apex code in a scratch org. Enabled by default in Enterprise and Developer Editions."),
    B2BCommerce("Provides the B2B License. B2BCommerce enables business-to-business (B2B) commerce in your org. Create and update B2B stores. Create and manage buyer accounts. Sell products to other businesses."),
    B2BLoyaltyManagement("Enables the B2B Loyalty Management license. Create loyalty programs and set up loyalty program-specific processes that allow you to recognize, rewards, and retain customers."),
    B2CCommerceGMV("Provides the B2B2C Commerce License. B2B2C Commerce allows you to quickly stand up an ecommerce site to promote brands and sell products into multiple digital channels. You can create and update retail storefronts in your org, and create and manage person accounts."),
    B2CLoyaltyManagement("Enables the Loyalty Management - Growth license. Create loyalty programs and set up loyalty program-specific processes that allow you to recognize, rewards, and retain customers."),
    B2CLoyaltyManagementPlus("Enables the Loyalty Management - Advanced license. Create loyalty programs and set up loyalty program-specific processes that allow you to recognize, rewards, and retain customers."),
    BatchManagement("Enables the Batch Management license. Batch Management allows you to process a high volume of records in manageable batches."),
    BigObjectsBulkAPI("Enables the scratch org to use BigObjects in the Bulk API."),
    Briefcase("Enables the use of Briefcase Builder in a scratch org, which allows you to create offline briefcases that make selected records available for viewing offline."),
    BudgetManagement("Gives users access to budget management features and objects. To enable budget management, add this feature to your scratch org definition file."),
    BusinessRulesEngine("Enables Business Rules Engine, which enables both expression sets and lookup tables."),
    CGAnalytics("Enables the Consumer Goods Analytics org perm in scratch orgs."),
    CMSMaxContType("Limits the number of distinct content types you can create within Salesforce CMS to 21."),
    CMSMaxNodesPerContType("Limits the maximum number of child nodes (fields) you can create for a particular content type to 15."),
    CMSUnlimitedUse("Enables unlimited content records, content types, and bandwidth usage in Salesforce CMS."),
    CPQ("Enables the licensed features required to install the Salesforce CPQ managed package. Doesn't install the package automatically."),
    CacheOnlyKeys("Enables the cache-only keys service. This feature allows you to store your key material outside of Salesforce, and have the Cache-Only Key Service fetch your key on demand from a key service that you control."),
    CallCoaching("Enables the Call Coaching feature."),
    CallIAFromApex("Enables the Call Invocable Actions from Apex feature."),
    /**
     * The lower bound here is 3, not 1, so a quantity of 1 or 2 lies outside the stored range for
     * this feature even though it is valid for most other ranged features.
     */
    CalloutSizeMB("Increases the maximum size of an Apex callout. Indicate a value between 3-12.", 3, 12),
    CampaignInfluence2("Enables the Campaign Influence v2 feature."),
    CascadeDelete("Provides lookup relationships with the same cascading delete functionality previously only available to master-detail relationships. To prevent records from being accidentally deleted, cascade-delete is disabled by default."),
    CaseClassification("Enables Einstein Case Classification. Case Classification offers recommendations to your agents so they can select the best value. You can also automatically save the best recommendation and route the case to the right agent."),
    CaseWrapUp("Enables Einstein Case Wrap-Up. To help agents complete cases quickly, Einstein Case Wrap-Up recommends case field values based on past chat transcripts."),
    ChangeDataCapture("Enables Change Data Capture, if the scratch org edition doesn't automatically enable it."),
    Chatbot("Enables deployment of Bot metadata into a scratch org, and allows you to create and edit bots."),
    ChatterAnswers("DEPRECATED: Enables the Chatter Answers feature."),
    ChatterAnswersUser("Enables the Chatter Answers User feature."),
    ChatterEmailFooterLogo("ChatterEmailFooterLogo allows you to use the Document ID of a logo image, which you can use to customize chatter emails."),
    ChatterEmailFooterText("ChatterEmailFooterText allows you to use footer text in customized Chatter emails."),
    ChatterEmailSenderName("ChatterEmailSenderName allows you to customize the name that appears as the sender\u00e2\u20ac\u2122s name in the email notification. For example, your company\u00e2\u20ac\u2122s name."),
    CloneApplication("CloneApplication allows you to clone an existing custom Lightning app and make required customizations to the new app. This way, you don\u00e2\u20ac\u2122t have to start from scratch, especially when you want to create apps with simple variations."),
    CoachingManagerGroupAccess("Enables the Coaching Manager Group Access feature."),
    Communities("Allows the org to create a customer community. To use Communities, you must also include communitiesSettings > enableNetworksEnabled in the settings section of your scratch org definition file."),
    ConAppPluginExecuteAsUser("Enables the pluginExecutionUser field in the ConnectedApp Metadata API object."),
    /**
     * The description writes 4,000 with a thousands separator, but the stored maximum is the plain
     * int 4000 and the minimum is 20. The text is for display only, and range checks should use
     * getMinValue() and getMaxValue().
     */
    ConcStreamingClients("Increases the maximum number of concurrent clients (subscribers) across all channels and for all event types for API version 36.0 and earlier. Indicate a value between 20-4,000.", 20, 4000),
    ConnectedAppCustomNotifSubscription("Enables connected apps to subscribe to custom notification types, which are used to send custom desktop and mobile notifications."),
    ConnectedAppToolingAPI("Enables the use of connected apps with the Tooling API."),
    ConsentEventStream("Enables the Consent Event Stream permission for the org."),
    /**
     * The minimum is 0, and the description gives 0 a meaning (auto save disabled). A consumer
     * must therefore treat 0 as an in-range value and not as "unset"; an unset bound is
     * represented by null, never by 0.
     */
    ConsolePersistenceInterval("Increases how often console data is saved, in minutes. Indicate a value between 0-500. To disable auto save, set the value to 0.", 0, 500),
    ContactsToMultipleAccounts("Enables the contacts to multiple accounts feature. This feature lets you relate a contact to two or more accounts."),
    ContractApprovals("Enables contract approvals, which allow you to track contracts through an approval process."),
    ContractManagement("Enables the Contract Lifecycle (CLM) Management features in the org."),
    ContractMgmtInd("Enables the Contract Lifecycle Management (CLM) features for Industries."),
    CustomFieldDataTranslation("Enables the Custom Field Data Translation feature."),
    CustomNotificationType("Allows the org to create custom notification types, which are used to send custom desktop and mobile notifications."),
    CustomerCommunityPlus("Enables the Customer Community Plus feature."),
    CustomerExperienceAnalytics("Enables the Customer Experience Analytics feature."),
    CustomerSelfService("DEPRECATED: Enables the Customer Self Service feature."),
    DSARPortability("Enables an org to access the DSARPortability feature in Privacy Center. Also, provides one seat each of the PrivacyCenter and PrivacyCenterAddOn licenses."),
    DataComDnbAccounts("Provides a license to Data.com account features."),
    DataComFullClean("Provides a license to Data.com cleaning features, and allows users to turn on auto fill clean settings for jobs."),
    DataMaskUser("Provides 30 Data Mask permission set licenses. This permission set enables access to an installed Salesforce Data Mask package."),
    DataProcessingEngine("Enables the Data Processing Engine license. Data Processing Engine helps transform data that's available in your Salesforce org and write back the transformation results as new or updated records."),
    DataWeaveInApex("Enables the Apex DataWeave API."),
    DebugApex("Enables Apex Interactive Debugger. You can use it to debug Apex code by setting breakpoints and checkpoints, and inspecting your code to find bugs."),
    DecisionStudio("DEPRECATED: Enables the Decision Studio feature."),
    DecisionTable("Enables Decision Table license. Decision tables read business rules and decide the outcome for records in your Salesforce org or for the values that you specify."),
    DefaultWorkflowUser("Sets the scratch org admin as the default workflow user."),
    DeferSharingCalc("Allows admins to suspend group membership and sharing rule calculations and to resume them later."),
    DensityValue("The default density for the org. The display density setting determines how densely content is displayed and where field labels are located."),
    DevelopmentWave("Enables CRM Analytics development in a scratch org. It assigns five platform licenses and five CRM Analytics platform licenses to the org, along with assigning the permission set license to the admin user. It also enables the CRM Analytics Templates and Einstein Discovery features."),
    DeviceTrackingEnabled("Enables Device Tracking."),
    DevOpsCenter("Enables DevOps Center in scratch orgs so that partners can create second-generation managed packages that extend or enhance the functionality in the DevOps Center application (base) package."),
    DigitalEngagement("Enables the Digital Engagement feature."),
    DisableManageIdConfAPI("Limits access to the LoginIP and ClientBrowser API objects to allow view or delete only."),
    DisclosureFramework("Provides the permission set licenses and permission sets required to configure Disclosure and Compliance Hub."),
    Division("Turns on the Manage Divisions feature under Company Settings. Divisions let you segment your organization's data into logical sections, making searches, reports, and list views more meaningful to users. Divisions are useful for organizations with extremely large amounts of data."),
    DocGen("Enables the Document Generation Feature in the Org."),
    DocGenDesigner("Enables the designers to create and configure document templates."),
    DocGenInd("Enables the Industry Document Generation features in the org."),
    DocumentChecklist("Enables Document Tracking and Approval features, and adds the Document Checklist permission set. Document tracking features let you define documents to upload and approve, which supports processes like loan applications or action plans."),
    DocumentReaderPageLimit("Limits the number of pages sent for data extraction to 5."),
    DurableClassicStreamingAPI("Enables Durable PushTopic Streaming API for API version 37.0 and later."),
    DurableGenericStreamingAPI("Enables Durable Generic Streaming API for API version 37.0 and later."),
    DynamicClientCreationLimit("Allows the org to register up to 100 OAuth 2.0 connected apps through the dynamic client registration endpoint."),
    EAOutputConnectors("Enable CRM Analytics Output Connectors."),
    EASyncOut("Enable CRM Analytics SyncOut."),
    EAndUDigitalSales("Enables the Energy and Utilities Digital Sales feature in the org."),
    EAndUSelfServicePortal("Enables the Self Service Portal features for Digital Experience users in the org."),
    ERMAnalytics("Enables the ERM Analytics feature."),
    EdPredictionM3Threshold("Sets the number of records in the payload to 10, after which the Einstein Discovery prediction service uses M3."),
    EdPredictionTimeout("Sets the maximum duration of a single Einstein Discovery prediction to 100 milliseconds."),
    EdPredictionTimeoutBulk("Sets the maximum duration of a single Einstein Discovery prediction when it runs in bulk to 10 milliseconds."),
    EdPredictionTimeoutByomBulk("Sets the maximum duration of a single Bring Your Own Model (BYOM) Einstein Discovery prediction to 100 milliseconds."),
    EducationCloud("Enables use of Education Cloud."),
    EinsteinAnalyticsForB2BMarketing("Enables the Einstein Analytics For B2B Marketing feature."),
    EinsteinAnalyticsPlus("Provides one CRM Analytics Plus license for the CRM Analytics platform."),
    EinsteinArticleRecommendations("Provides licenses for Einstein Article Recommendations. Einstein Article Recommendations uses data from past cases to identify Knowledge articles that are most likely to help your customer service agents address customer inquiries."),
    EinsteinAssistant("DEPRECATED: Enables the Einstein Assistant feature."),
    EinsteinBuilder("Enables the Einstein Builder feature."),
    EinsteinBuilderFree("Provides a license that allows admins to create one enabled prediction with Einstein Prediction Builder. Einstein Prediction Builder is custom AI for admins."),
    EinsteinDocReader("Provides the license required to enable and use Intelligent Form Reader in a scratch org. Intelligent Form Reader uses optical character recognition to automatically extract data with Amazon Textract."),
    EinsteinGPTForDevelopers("Enables the Einstein GPT for Developers feature."),
    EinsteinRecommendationBuilder("Provides a license to create recommendations with Einstein Recommendation Builder. Einstein Recommendation Builder lets you build custom AI recommendations."),
    EinsteinRecommendationBuilderMetadata("Enables Einstein Recommendation Builder to use the required metadata APIs. Enabling this feature lets you build custom AI recommendations."),
    EinsteinSearch("Provides the license required to use and enable Einstein Search features in a scratch org."),
    EinsteinVisits("Enables Consumer Goods Cloud. With Consumer Goods cloud, transform the way you collaborate with your retail channel partners. Empower your sales managers to plan visits and analyze your business\u00e2\u20ac\u2122s health across stores. Also, allow your field reps to track inventory, take orders, and capture visit details using the Retail Execution mobile app."),
    EinsteinVisitsED("Enables Einstein Discovery, which can be used to get store visit recommendations. With Einstein Visits ED, you can create a visit frequency strategy that allows Einstein to provide optimal store visit recommendations."),
    EmbeddedLoginForIE("Provides JavaScript files that support Embedded Login in IE11."),
    /**
     * The bounds 1000 and 10000 are stored without separators. With the default multiplier of 1,
     * the quantity equals the limit named in the text.
     */
    EmpPublishRateLimit("Increases the maximum number of standard-volume platform event notifications published per hour. Indicate a value between 1,000-10,000.", 1000, 10000),
    EnableManageIdConfUI("Enables access to the LoginIP and ClientBrowser API objects to verify a user's identity in the UI."),
    EnablePRM("Enables the partner relationship management permissions for the org."),
    EnableSetPasswordInApi("Enables you to use sfdx force:user:password:generate: to change a password without providing the old password."),
    EncryptionStatisticsInterval("Defines the interval (in seconds) between encryption statistics gathering processes. The maximum value is 604,800 seconds (7 days). The default is once per 86,400 seconds (24 hours).", 1, 6048000),
    EncryptionSyncInterval("Defines how frequently (in seconds) the org can synchronize data with the active key material. The default and maximum value is 604,800 seconds (7 days). To synchronize data more frequently, indicate a value, in seconds, equal to or larger than 0.", 1, 604800),
    EnergyAndUtilitiesCloud("Enables the Energy and Utilities Cloud features in the org."),
    Entitlements("Enables entitlements. Entitlements are units of customer support in Salesforce, such as phone support or web support that represent terms in service agreements."),
    EntityTranslation("Enables translation of field data for Work Type Group, Service Territory, and Service Resource objects."),
    EventLogFile("Enables API access to your org's event log files. The event log files contain information about your org\u00e2\u20ac\u2122s operational events that you can use to analyze usage trends and user behavior."),
    ExperienceBundle("Enables the Experience Bundle feature."),
    ExpressionSetMaxExecPerHour("Enables an org to run a maximum of 500,000 expression sets per hour by using Connect REST API."),
    ExternalAccountHierarchy("DEPRECATED: Enables the External Account Hierarchy feature."),
    ExternalIdentityLogin("Allows the scratch org to use Salesforce Customer Identity features associated with your External Identity license."),
    ExternalSharing("Enables admins to set separate organization-wide defaults for internal and external users."),
    FSCAlertFramework("Makes Financial Services Cloud Record Alert entities accessible in the scratch org."),
    FSCServiceProcess("Enables the Service Process Studio feature of Financial Service Cloud. Provides 10 seats each of the IndustriesServiceExcellenceAddOn and FinancialServicesCloudStardardAddOn licenses. To enable the feature, you must also turn on the StandardServiceProcess setting in Setup and grant users the AccessToServiceProcess permission."),
    FieldAuditTrail("Enables Field Audit Trail for the org and allows a total 60 tracked fields. By default, 20 fields are tracked for all orgs, and 40 more are tracked with Field Audit Trail."),
    /**
     * This three-argument entry has bounds 1 and 25. The several FieldService entries below repeat
     * the same 1-25 range, but each constant stores its own copies, so changing one range does not
     * affect the others.
     */
    FieldService("Provides the Field Service license. Indicate a value between 1-25.", 1, 25),
    FieldServiceAppointmentAssistantUser("Adds the Field Service Appointment Assistant permission set license. Indicate a value between 1\u00e2\u20ac\u201c25.", 1, 25),
    FieldServiceDispatcherUser("Adds the Field Service Dispatcher permission set license. Indicate a value between 1-25.", 1, 25),
    FieldServiceLastMileUser("Adds the Field Service Last Mile permission set license. Indicate a value between 1\u00e2\u20ac\u201c25.", 1, 25),
    FieldServiceMobileExtension("Adds the Field Service Mobile Extension permission set license."),
    FieldServiceMobileUser("Adds the Field Service Mobile permission set license. Indicate a value between 1-25.", 1, 25),
    FieldServiceSchedulingUser("Adds the Field Service Scheduling permission set license. Indicate a value between 1-25.", 1, 25),
    FinanceLogging("Adds Finance Logging objects to a scratch org. This feature is required for Finance Logging."),
    FinancialServicesCommunityUser("Adds the Financial Services Insurance Community permission set license, and enables access to Financial Services insurance community components and objects. Indicate a value between 1-10.", 1, 10),
    FinancialServicesInsuranceUser("Adds the Financial Services Insurance permission set license, and enables access to Financial Services insurance components and objects. Indicate a value between 1-10.", 1, 10),
    FinancialServicesUser("Adds the Financial Services Cloud Standard permission set license. This permission set enables access to Lightning components and the standard version of Financial Services Cloud. Also provides access to the standard Salesforce objects and custom Financial Services Cloud objects. Indicate a value between 1-10.", 1, 10),
    FlowSites("Enables the use of flows in Salesforce Sites and customer portals."),
    ForceComPlatform("Adds one Salesforce Platform user license."),
    ForecastEnableCustomField("Enables custom currency and customer number fields for use as measures in forecasts based on opportunities."),
    FormulaEvalInApex("Enables support for dynamic formula evaluation in Apex."),
    Functions("Enables the Salesforce Functions feature."),
    Fundraising("Gives users access to Nonprofit Cloud for Fundraising features and objects in Salesforce."),
    GenericStreaming("Enables Generic Streaming API for API version 36.0 and earlier."),
    /**
     * The bounds are 10000 to 50000, both far inside int range, so the Integer fields hold them
     * without overflow.
     */
    GenStreamingEventsPerDay("Increases the maximum number of delivered event notifications within a 24-hour period, shared by all CometD clients, with generic streaming for API version 36.0 and earlier. Indicate a value between 10,000-50,000.", 10000, 50000),
    GoalManagerGroupAccess("Enables the Goal Manager Group Access feature."),
    Grantmaking("Gives users access to Grantmaking features and objects in Salesforce and Experience Cloud."),
    HLSAnalytics("Enables the HLS Analytics org perm in scratch orgs."),
    HealthCloudAddOn("Enables use of Health Cloud."),
    HealthCloudEOLOverride("Salesforce retired the Health Cloud CandidatePatient object in Spring \u00e2\u20ac\u02dc22 to focus on the more robust Lead object. This scratch org feature allows you to override that retirement and access the object."),
    HealthCloudForCmty("Enables use of Health Cloud for Experience Cloud Sites."),
    HealthCloudMedicationReconciliation("Allows Medication Management to support Medication Reconciliation."),
    HealthCloudPNMAddOn("Enables use of Provider Network Management."),
    HealthCloudUser("This enables the scratch org to use the Health Cloud objects and features equivalent to the Health Cloud permission set license for one user."),
    HighVelocitySales("Provides Sales Engagement licenses. Sales Engagement optimizes the inside sales process with a high-productivity workspace. Sales managers can create custom sales processes that guide reps through handling different types of prospects. And sales reps can rapidly handle prospects with a prioritized list and other productivity-boosting features. The Sales Engagement feature can be deployed in scratch orgs, but the settings for the feature can\u00e2\u20ac\u2122t be updated through the scratch org definition file. Instead, configure settings directly in the Sales Engagement app."),
    HoursBetweenCoverageJob("The frequency in hours when the sharing inheritance coverage report can be run for an object. Indicate a value between 1-24.", 1, 24),
    IdentityProvisioningFeatures("Enables use of Salesforce Identity User Provisioning."),
    IgnoreQueryParamWhitelist("Ignores whitelisting rules for query parameter filter rules. If enabled, you can add any query parameter to the URL."),
    IndustriesActionPlan("Provides a license for Action Plans. Action Plans allow you to define the tasks or document checklist items for completing a business process."),
    IndustriesBranchManagement("Branch Management lets branch managers and administrators track the work output of branches, employees, and customer segments in Financial Services Cloud."),
    IndustriesCompliantDataSharing("Enables the Industries Compliant Data Sharing feature."),
    IndustriesManufacturing("Enables Sales Agreements. With Sales Agreements, you can negotiate purchase and sale of products over a continued period. You can also get insights into products, prices, discounts, and quantities. And you can track your planned and actual quantities and revenues with real-time updates from orders and contracts."),
    IndustriesManufacturingCmty("Provides the Manufacturing Sales Agreement for the Community permission set license, which is intended for the usage of partner community users. It also provides access to the Manufacturing community template for admins users to create communities."),
    IndustriesMfgAccountForecast("Enables Account Forecast. With Account Forecast, you can generate forecasts for your accounts based on orders, opportunities, and sales agreements. You can also create formulas to calculate your forecasts per the requirements of your company."),
    IndustriesMfgTargets("Enables Sales Agreements. With Sales Agreements, you can negotiate purchase and sale of products over a continued period. You can also get insights into products, prices, discounts, and quantities. And you can track your planned and actual quantities and revenues with real-time updates from orders and contracts."),
    InsightsPlatform("Enables the CRM Analytics Plus license for CRM Analytics."),
    InsuranceCalculationUser("Enables the calculation feature of Insurance. Provides 10 seats each of the BRERuntimeAddOn and OmniStudioRuntime licenses. Also, provides one seat each of the OmniStudio and BREPlatformAccess licenses."),
    InsuranceClaimMgmt("Enables claim management features. Provides one seat of the InsuranceClaimMgmtAddOn license."),
    InsurancePolicyAdmin("Enables policy administration features. Provides one seat of the InsurancePolicyAdministrationAddOn license."),
    IntelligentDocumentReader("Provides the license required to enable and use Intelligent Document Reader in a scratch org. Intelligent Document Reader uses optical character recognition to automatically extract data with Amazon Textract by using your AWS account."),
    Interaction("Enables flows. A flow is the part of Salesforce Flow that collects data and performs actions in your Salesforce org or an external system. Salesforce Flow provides two types of flows: screen flows and autolaunched flows."),
    IoT("Enables IoT so the scratch org can consume platform events to perform business and service workflows using orchestrations and contexts."),
    JigsawUser("Provides one license to Jigsaw features."),
    Knowledge("Enables Salesforce Knowledge and gives your website visitors, clients, partners, and service agents the ultimate support tool. Create and manage a knowledge base with your company information, and securely share it when and where it's needed. Build a knowledge base of articles that can include information on process, like how to reset your product to its defaults, or frequently asked questions."),
    LegacyLiveAgentRouting("Enables legacy Live Agent routing for Chat. Use Live Agent routing to chat in Salesforce Classic. Chats in Lightning Experience must be routed using Omni-Channel."),
    LightningSalesConsole("Adds one Lighting Sales Console user license."),
    LightningScheduler("Enables Lightning Scheduler. Lightning Scheduler gives you tools to simplify appointment scheduling in Salesforce. Create a personalized experience by scheduling customer appointments\u00e2\u20ac\u201din person, by phone, or by video\u00e2\u20ac\u201dwith the right person at the right place and time."),
    LightningServiceConsole("Assigns the Lightning Service Console License to your scratch org so you can use the Lightning Service Console and access features that help manage cases faster."),
    ListCustomSettingCreation("Enables list as a setting type option on the New Custom Setting Definition page. A List type defines application-level data, such as country codes, that is stored in the application cache."),
    LiveAgent("Enables Chat for Service Cloud. Use web-based chat to quickly connect customers to agents for real-time support."),
    LiveMessage("Enables Messaging for Service Cloud. Use Messaging to quickly support customers using apps such as SMS text messaging and Facebook Messenger."),
    LongLayoutSectionTitles("Allows page layout section titles to be up to 80 characters."),
    LoyaltyAnalytics("Enables Analytics for Loyalty license. The Analytics for Loyalty app gives you actionable insights into your loyalty programs."),
    LoyaltyEngine("Enables Loyalty Management Promotion Setup license. Promotion setup allows loyalty program managers to create loyalty program processes. Loyalty program processes help you decide how incoming and new Accrual and Redemption-type transactions are processed."),
    LoyaltyManagementStarter("Enables the Loyalty Management - Starter license. Create loyalty programs and set up loyalty program-specific processes that allow you to recognize, rewards, and retain customers."),
    /**
     * The upper bound 3,500,000 still fits in an int (whose maximum is 2,147,483,647), which is
     * why Integer suffices for every range in this list.
     */
    LoyaltyMaxOrderLinePerHour("Increases the number of order lines that can be cumulatively processed per hour by loyalty program processes. Indicate a value between 1\u00e2\u20ac\u201c3,500,000.", 1, 3500000),
    LoyaltyMaxProcExecPerHour("Increases the number of transaction journals that can be processed by loyalty program processes per hour. Indicate a value between 1\u00e2\u20ac\u201c500,000.", 1, 500000),
    /**
     * At 50,000,000 this is one of the largest maximums in the list and is still well within int
     * range. Adding bounds above 2,147,483,647 would need the Integer fields and constructors to
     * change type.
     */
    LoyaltyMaxTransactions("Increases the number of Transaction Journal records that can be processed. Indicate a value between 1\u00e2\u20ac\u201c50,000,000.", 1, 50000000),
    /**
     * This entry uses the one-argument constructor, so it has no range and isParameterized() is
     * false, even though its text speaks of increasing a count.
     */
    LoyaltyMaxTrxnJournals("Increases the number of Transaction Journal records that can be stored in an org that has the Loyalty Management - Start license enabled."),
    /**
     * The bounds 0 and 1 allow exactly two quantities, 0 and 1. With multiplier 1, each quantity
     * is also the stored value.
     */
    LoyaltyMaximumPartners("Increases the number of loyalty program partners that can be associated with a loyalty program in an org where the Loyalty Management - Starter license is enabled. The default and maximum value is 1.", 0, 1),
    LoyaltyMaximumPrograms("Increases the number of loyalty programs that can be created in an org where the Loyalty Management - Starter license is enabled. The default and maximum value is 1.", 0, 1),
    Macros("Enables macros in your scratch org. After enabling macros, add the macro browser to the Lightning Console so you can configure predefined instructions for commonly used actions and apply them to multiple posts at the same time."),
    ManufacturingAnalytics("Enables the Manufacturing Analytics feature."),
    MarketingUser("Provides access to the Campaigns object. Without this setting, Campaigns are read-only."),
    MaxActiveDPEDefs("Increases the number of Data Processing Engine definitions that can be activated in the org. Indicate a value between 1\u00e2\u20ac\u201c50.", 1, 50),
    /**
     * This is built through the description-plus-boolean constructor with true. It is
     * parameterized, but its minimum, maximum and multiplier are all null. A caller that unboxes
     * getMinValue() or getMaxValue() for every parameterized feature would throw
     * NullPointerException here, so a null check is required.
     */
    MaxApexCodeSize("Limits the non-test, unmanaged Apex code size (in MB). To use a value greater than the default value of 10, contact Salesforce Customer Support.", true),
    /**
     * The value 10 appears only in the description string. The constant uses the one-argument
     * constructor, so no bound or multiplier is stored for it.
     */
    MaxAudTypeCriterionPerAud("Limits the number of audience type criteria available per audience. The default value is 10."),
    MaxCustomLabels("Limits the number of custom labels (measured in thousands). Setting the limit to 10 enables the scratch org to have 10,000 custom labels. Indicate a value between 1-15.", 1, 15),
    MaxDataSourcesPerDPE("Increases the number of Source Object nodes a Data Processing Engine definition can contain. Indicate a value between 1\u00e2\u20ac\u201c50.", 1, 50),
    MaxDatasetLinksPerDT("Increases the number of dataset links that can be associated with a decision table. Indicate a value between 1\u00e2\u20ac\u201c3.", 1, 3),
    MaxDecisionTableAllowed("Increases the number of decision tables rules that can be created in the org. Indicate a value between 1\u00e2\u20ac\u201c30.", 1, 30),
    /**
     * The range starts at 0, like ConsolePersistenceInterval and MaxNoOfLexThemesAllowed, so zero
     * is an accepted quantity here.
     */
    MaxFavoritesAllowed("Increases the number of Favorites allowed. Favorites allow users to create a shortcut to a Salesforce Page. Users can view their Favorites by clicking the Favorites list dropdown in the header. Indicate a value between 0-200.", 0, 200),
    MaxFieldsPerNode("Increases the number of fields a node in a Data Processing Engine definition can contain. Indicate a value between 1\u00e2\u20ac\u201c500.", 1, 500),
    MaxInputColumnsPerDT("Increases the number of input fields a decision table can contain. Indicate a value between 1\u00e2\u20ac\u201c10.", 1, 10),
    MaxLoyaltyProcessRules("Increases the number of loyalty program process rules that can be created in the org. Indicate a value between 1\u00e2\u20ac\u201c20.", 1, 20),
    MaxNodesPerDPE("Increases the number of nodes that a Data Processing Engine definition can contain. Indicate a value between 1\u00e2\u20ac\u201c500.", 1, 500),
    MaxNoOfLexThemesAllowed("Increases the number of Themes allowed. Themes allow users to configure colors, fonts, images, sizes, and more. Access the list of Themes in Setup, under Themes and Branding. Indicate a value between 0-300.", 0, 300),
    MaxOutputColumnsPerDT("Increases the number of output fields a decision table can contain. Indicate a value between 1\u00e2\u20ac\u201c5.", 1, 5),
    MaxSourceObjectPerDSL("Increases the number of source objects that can be selected in a dataset link of a decision table. Indicate a value between 1\u00e2\u20ac\u201c5.", 1, 5),
    MaxStreamingTopics("Increases the maximum number of delivered PushTopic event notifications within a 24-hour period, shared by all CometD clients. Indicate a value between 40-100.", 40, 100),
    MaxUserNavItemsAllowed("Increases the number of navigation items a user can add to the navigation bar. Indicate a value between 0-500.", 0, 500),
    MaxUserStreamingChannels("Increases the maximum number of user-defined channels for generic streaming. Indicate a value between 20-1,000.", 20, 1000),
    MaxWritebacksPerDPE("Increases the number of Writeback Object nodes a Data Processing Engine definition can contain. Indicate a value between 1\u00e2\u20ac\u201c50.", 1, 50),
    /**
     * The bounds are 150 and 1600, so the lowest quantity is 150; the minimum is not always 0 or
     * 1.
     */
    MedVisDescriptorLimit("Increases the number of sharing definitions allowed per record for sharing inheritance to be applied to an object. Indicate a value between 150-1,600.", 150, 1600),
    MinKeyRotationInterval("Sets the encryption key material rotation interval at once per 60 seconds. If this feature isn't specified, the rotation interval defaults to once per 604,800 seconds (7 days) for Search Index key material, and once per 86,400 seconds (24 hours) for all other key material."),
    MobileExtMaxFileSizeMB("Increases the file size (in megabytes) for Field Service Mobile extensions. Indicate a value between 1-2,000.", 1, 2000),
    MobileSecurity("Enables Enhanced Mobile Security. With Enhanced Mobile Security, you can control a range of policies to create a security solution tailored to your org\u00e2\u20ac\u2122s needs. You can limit user access based on operating system versions, app versions, and device and network security. You can also specify the severity of a violation."),
    MobileUser("DEPRECATED: Enables the Mobile User feature."),
    MultiCurrency("Enables the scratch org to set up and use multiple currencies in opportunities, forecasts, quotes, reports, and other data."),
    MultiLevelMasterDetail("Allows the creation a special type of parent-child relationship between one object, the child, or detail, and another object, the parent, or master."),
    MutualAuthentication("Requires client certificates to verify inbound requests for mutual authentication."),
    MyTrailhead("Enables access to a myTrailhead enablement site in a scratch org."),
    NonprofitCloudCaseManagementUser("Provides the permission set license required to use and configure the Salesforce.org Nonprofit Cloud Case Management managed package. You can then install the package in the scratch org."),
    NumPlatformEvents("Increases the maximum number of platform event definitions that can be created. Indicate a value between 5-20.", 5, 20),
    ObjectLinking("Create rules to quickly link channel interactions to objects such as contacts, leads, or person accounts for customers (Beta)."),
    OfflineUser("DEPRECATED: Enables the Offline User feature."),
    OrderManagement("Provides the Salesforce Order Management license. Order Management is your central hub for handling all aspects of the order lifecycle, including order capture, fulfillment, shipping, payment processing, and servicing."),
    OrderSaveBehaviorBoth("Enables scratch org support for both New Order Save Behavior and Old Order Save Behavior."),
    OrderSaveLogicEnabled("Enables scratch org support for New Order Save Behavior."),
    OutboundMessageHTTPSession("Enables using HTTP endpoint URLs in outbound message definitions that have the Send Session ID option selected."),
    OutcomeManagement("Gives users access to Outcome Management features and objects in Salesforce."),
    Pardot("Enables the Pardot feature."),
    PardotEinstein("Enables the Pardot Einstein feature."),
    PardotScFeaturesCampaignInfluence("Enables additional campaign influence models, first touch, last touch, and even distribution for Pardot users."),
    PartnerCommunity("Enables the Partner Community feature."),
    PersonAccounts("Enables person accounts in your scratch org."),
    PipelineInspection("Enables the Pipeline Inspection. Pipeline Inspection is a consolidated pipeline view with metrics, opportunities, and highlights of recent changes."),
    PlatformCache("Enables Platform Cache and allocates a 3 MB cache. The Lightning Platform Cache layer provides faster performance and better reliability when caching Salesforce session and org data."),
    /**
     * This is a three-argument entry with bounds 1 and 5 and a multiplier of 1, giving five
     * possible quantities.
     */
    PlatformConnect("Enables Salesforce Connect and allows your users to view, search, and modify data that's stored outside your Salesforce org. Indicate a value from 1-5.", 1, 5),
    PlatformEncryption("Shield Platform Encryption encrypts data at rest. You can manage key material and encrypt fields, files, and other data."),
    PlatformEventsPerDay("Increases the maximum number of delivered standard-volume platform event notifications within a 24-hour period, shared by all CometD clients. Indicate a value between 10,000-50,000.", 10000, 50000),
    ProcessBuilder("Enables Process Builder, a Salesforce Flow tool that helps you automate your business processes."),
    ProductCatalogManagementAddOn("Enables read-write access to Product Catalog Management features and objects."),
    ProductCatalogManagementPCAddOn("Enables read access to Product Catalog Management features and objects."),
    ProductCatalogManagementViewerAddOn("Enables read access to Product Catalog Management features and objects for Partner Community Users in scratch orgs."),
    ProductsAndSchedules("Enables product schedules in your scratch org. Enabling this feature lets you create default product schedules on products. Users can also create schedules for individual products on opportunities."),
    ProgramManagement("Enables access to all Program Management and Case Management features and objects."),
    ProviderFreePlatformCache("Provides 3 MB of free Platform Cache capacity for AppExchange-certified and security-reviewed managed packages. This feature is made available through a capacity type called Provider Free capacity and is automatically enabled in Developer Edition orgs. Allocate the Provider Free capacity to a Platform Cache partition and add it to your managed package."),
    PublicSector("Enables the Public Sector feature."),
    PublicSectorAccess("Enables access to all Public Sector features and objects."),
    PublicSectorApplicationUsageCreditsAddOn("Enables additional usage of Public Sector applications based on their pricing."),
    PublicSectorSiteTemplate("Allows Public Sector users access to build an Experience Cloud site from the templates available."),
    PublishAuraExpBuilderBasedSna("Enables the Publish Aura Experience Builder-Based SNA feature."),
    PublishExpBuilderBasedSna("Enables the Publish Experience Builder-Based SNA feature."),
    RecordTypes("Enables Record Type functionality. Record Types let you offer different business processes, picklist values, and page layouts to different users."),
    RefreshOnInvalidSession("Enables automatic refreshes of Lightning pages when the user's session is invalid. If, however, the page detects a new token, it tries to set that token and continue without a refresh."),
    RevSubscriptionManagement("Enables Subscription Management. Subscription Management is an API-first, product-to-cash solution for B2B subscriptions and one-time sales."),
    S1ClientComponentCacheSize("Allows the org to have up to 5 pages of caching for Lightning Components."),
    SAML20SingleLogout("Enables usage of SAML 2.0 single logout."),
    SCIMProtocol("Enables access support for the SCIM protocol base API."),
    SalesCadenceFolderSharing("Enables the Sales Cadence Folder Sharing feature."),
    SalesCloudEinstein("Enables Sales Cloud Einstein features. Sales Cloud Einstein bring artificial intelligence to every step of the sales process."),
    SalesUser("Provides a license for Sales Cloud features."),
    SalesforceContentUser("Enables access to Salesforce content features."),
    SalesforceFeedbackManagementStarter("Provides a license to use the Salesforce Feedback Management - Starter features."),
    SalesforceIdentityForCommunities("Adds Salesforce Identity components, including login and self-registration, to Experience Builder. This feature is required for Aura components."),
    SecurityEventEnabled("Enables access to security events in Event Monitoring."),
    SentimentInsightsFeature("Provides the license required to enable and use Sentiment Insights in a scratch org. Use Sentiment Insights to analyze the sentiment of your customers and get actionable insights to improve it."),
    ServiceCatalog("Enables Employee Service Catalog so you can create a catalog of products and services for your employees. It can also turn your employees' requests for these products and services into approved and documented orders."),
    ServiceCloud("Assigns the Service Cloud license to your scratch org, so you can choose how your customers can reach you, such as by email, phone, social media, online communities, chat, and text."),
    ServiceCloudVoicePartnerTelephony("Assigns the Service Cloud Voice with Partner Telephony add-on license to your scratch org, so you can set up a Service Cloud Voice contact center that integrates with supported telephony providers. Indicate a value from 1\u00e2\u20ac\u201c50.", 1, 50),
    ServiceUser("Adds one Service Cloud User license, and allows access to Service Cloud features."),
    /**
     * The escaped quotes inside the description become literal double-quote characters in the
     * stored string.
     */
    SessionIdInLogEnabled("Enables Apex debug logs to include session IDs. If disabled, session IDs are replaced with \"SESSION_ID_REMOVED\" in debug logs."),
    SFDOInsightsDataIntegrityUser("Provides a license to Salesforce.org Insights Platform Data Integrity managed package. You can then install the package in the scratch org."),
    SharedActivities("Allow users to relate multiple contacts to tasks and events."),
    SingleSignOn("Enables the configuration and use of single sign-on."),
    SiteDotCom("DEPRECATED: Enables the SiteDotCom feature."),
    SiteForceContributor("DEPRECATED: Enables the Site Force Contributor feature."),
    Sites("Enables Salesforce Sites, which allows you to create public websites and applications that are directly integrated with your Salesforce org. Users aren\u00e2\u20ac\u2122t required to log in with a username and password."),
    SocialCustomerService("Enables Social Customer Service, sets post defaults, and either activates the Starter Pack or signs into your Social Studio account."),
    StateAndCountryPicklist("Enables state and country/territory picklists. State and country/territory picklists let users select states and countries from predefined, standardized lists, instead of entering state, country, and territory data into text fields."),
    StreamingAPI("Enables Streaming API."),
    StreamingEventsPerDay("Increases the maximum number of delivered PushTopic event notifications within a 24-hour period, shared by all CometD clients (API version 36.0 and earlier). Indicate a value between 10,000-50,000.", 10000, 50000),
    SubPerStreamingChannel("Increases the maximum number of concurrent clients (subscribers) per generic streaming channel (API version 36.0 and earlier). Indicate a value between 20-4,000.", 20, 4000),
    SubPerStreamingTopic("Increases the maximum number of concurrent clients (subscribers) per PushTopic streaming channel (API version 36.0 and earlier). Indicate a value between 20-4,000.", 20, 4000),
    SurveyAdvancedFeatures("Enables a license for the features available with the Salesforce Feedback Management - Growth license."),
    SurveyCreatorUser("DEPRECATED: Enables the Survey Creator User feature."),
    SustainabilityApp("Provides the permission set licenses and permission sets required to configure Net Zero Cloud. To enable or use Tableau CRM and Tableau CRM templates, include the DevelopmentWave scratch org feature."),
    SustainabilityCloud("Provides the permission set licenses and permission sets required to install and configure Sustainability Cloud. To enable or use CRM Analytics and CRM Analytics templates, include the DevelopmentWave scratch org feature."),
    TCRMforSustainability("Enables all permissions required to manage the Net Zero Analytics app by enabling Tableau CRM. You can create and share the analytics app for your users to bring your environmental accounting in line with your financial accounting."),
    TerritoryManagement("TerritoryManagement enables the original territory management feature, which is scheduled for retirement for all customers as of Summer \u00e2\u20ac\u212221. We encourage you to migrate to the Enterprise Territory Management (Territory2) scratch org setting to enable Enterprise Territory Management."),
    TerritoryManagement2("Enables the Territory Management 2 feature."),
    TimelineConditionsLimit("Limits the number of timeline record display conditions per event type to 3."),
    TimelineEventLimit("Limits the number of event types displayed on a timeline to 5."),
    TimelineRecordTypeLimit("Limits the number of related object record types per event type to 3."),
    TimeSheetTemplateSettings("Time Sheet Templates let you configure settings to create time sheets automatically. For example, you can create a template that sets start and end dates. Assign templates to user profiles so that time sheets are created for the right users."),
    TransactionFinalizers("Enables you to implement and attach Apex Finalizers to Queueable Apex jobs."),
    UiPlugin("Enables the UI Plugin feature."),
    Walkthroughs("Enables the Walkthroughs feature."),
    WaveMaxCurrency("Increases the maximum number of supported currencies for CRM Analytics. Indicate a value between 1\u00e2\u20ac\u201c5.", 1, 5),
    WavePlatform("Enables the Wave Platform license."),
    WorkPerform("Enables the Work Perform feature."),
    Workflow("Enables Workflow so you can automate standard internal procedures and processes."),
    WorkflowFlowActionFeature("Allows you to launch a flow from a workflow action."),
    WorkplaceCommandCenterUser("Enables access to Workplace Command Center features including access to objects such as Employee, Crisis, and EmployeeCrisisAssessment."),
    WorkThanksPref("Enables the give thanks feature in Chatter."),
    /**
     * The semicolon ends the constant list, which Java requires here because fields, constructors
     * and methods follow in the enum body.
     */
    ZipSupportInApex("Enables support for working with Zip archives in Apex.");


    private final String description;
    /**
     * This is true for constants built through the three- or four-argument constructors, or
     * through the boolean constructor with true. It is false for the one-argument path. It is
     * stored on its own, not derived from whether the bounds are null, which is how
     * MaxApexCodeSize can be parameterized without bounds.
     */
    private final boolean parameterized;
    /**
     * This is the lowest allowed quantity, inclusive as the descriptions read ("from 1-30"). It is
     * null for every on/off feature and for a parameterized feature built without bounds. It may
     * be 0, so null and 0 mean different things.
     */
    @Nullable private final Integer minValue;
    /**
     * This is the highest allowed quantity, set together with minValue by the same constructors.
     * For every constant here, either both bounds are non-null or both are null. For each ranged
     * entry listed, the maximum is greater than the minimum.
     */
    @Nullable private final Integer maxValue;
    /**
     * This is null for on/off features and for the bare-boolean path, 1 when a range is given
     * without a multiplier, and an explicit value (5 or 10 above) when the four-argument
     * constructor is used. Any ranged constant therefore has a non-null multiplier.
     */
    @Nullable private final Integer multiplier;

    /**
     * This is the canonical constructor; every other constructor delegates here through this(...),
     * so it is the only place fields are assigned. It performs no validation: it neither checks
     * that minValue is at most maxValue nor checks that bounds are present when parameterized is
     * true. Any such rule holds only because of how the constants are written. Like every enum
     * constructor it is implicitly private.
     */
    SfdxFeature(@NotNull final String description, final boolean parameterized, @Nullable final Integer minValue, @Nullable final Integer maxValue, @Nullable final Integer multiplier) {
        this.description = description;
        this.parameterized = parameterized;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.multiplier = multiplier;
    }

    /**
     * The four-argument form fixes parameterized to true and passes the explicit multiplier
     * through. Int literals in a constant declaration are boxed to Integer to match these
     * parameters. A call with three numbers after the description resolves here and not to the
     * three-argument form.
     */
    SfdxFeature(@NotNull final String description, @NotNull final Integer minValue, @NotNull final Integer maxValue, @NotNull final Integer multiplier) {
        this(description, true, minValue, maxValue, multiplier);
    }

    /**
     * The three-argument form fixes parameterized to true and supplies a multiplier of 1, so a
     * ranged feature without an explicit multiplier reports getMultiplier() as 1 rather than null.
     * For example, AddCustomApps resolves here and ends with bounds 1-30 and multiplier 1.
     */
    SfdxFeature(@NotNull final String description, @NotNull final Integer minValue, @NotNull final Integer maxValue) {
        this(description, true, minValue, maxValue, 1);
    }

    /**
     * This constructor takes a bare flag and passes null for both bounds and the multiplier. It is
     * selected by a call with a description and a boolean, which cannot match the Integer
     * overloads. It gives a parameterized feature with no range when called with true, or a plain
     * feature when called with false.
     */
    SfdxFeature(@NotNull final String description, final boolean parameterized) {
        this(description, parameterized, null, null, null);
    }

    /**
     * This is the simplest path: it delegates with false, then through the boolean constructor to
     * the canonical one. The result has parameterized false and null minimum, maximum and
     * multiplier.
     */
    SfdxFeature(@NotNull final String description) {
        this(description, false);
    }

    /**
     * This returns the exact string from the constant's declaration, including any "DEPRECATED:"
     * prefix and any escape-derived characters. No formatting or trimming is applied.
     */
    @NotNull
    public String getDescription() {
        return description;
    }

    /**
     * A true result means the feature takes a quantity, but it does not guarantee bounds.
     * getMinValue() and getMaxValue() can still return null, as they do for MaxApexCodeSize, so
     * callers must check them before use.
     */
    public boolean isParameterized() {
        return parameterized;
    }

    /**
     * This returns the inclusive lower bound, or null when the feature has no stored range. The
     * result can be 0, so callers should test for null rather than for a falsy value.
     */
    @Nullable
    public Integer getMinValue() {
        return minValue;
    }

    /**
     * This returns the inclusive upper bound, or null under the same conditions as getMinValue();
     * for the constants here the two are either both set or both null. A quantity q is within
     * range when min ≤ q ≤ max, for example 1 ≤ 6 ≤ 30 for AddInsightsQueryLimit.
     */
    @Nullable
    public Integer getMaxValue() {
        return maxValue;
    }

    /**
     * This returns the stored multiplier: null for features without a range, 1 for ranged features
     * declared with two numbers, and the explicit value otherwise. For AddInsightsQueryLimit it
     * returns 10, matching the description's example of 6 giving 60.
     */
    @Nullable
    public Integer getMultiplier() {
        return multiplier;
    }
}
