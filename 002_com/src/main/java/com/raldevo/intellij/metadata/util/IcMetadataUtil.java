package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.fileType.PermissionSetFileType;
import com.raldevo.intellij.metadata.fileType.ProfileFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.NameUtilCore;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.CustomTab;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DigitalExperienceBundle;
import com.sforce.soap.metadata.Document;
import com.sforce.soap.metadata.ExperienceBundle;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.LightningComponentBundle;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.PermissionSet;
import com.sforce.soap.metadata.Profile;
import com.sforce.soap.metadata.StandardValueSet;
import com.sforce.soap.metadata.StaticResource;
import com.sforce.soap.metadata.WaveTemplateBundle;
import com.sforce.soap.tooling.DeployMessage;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and cannot be instantiated from outside because its constructor is
 * private. Every caught exception in this class is logged and swallowed rather than rethrown, so
 * callers see a fallback value (a local-only name, null, false or an empty map) instead of an
 * error.
 */
public class IcMetadataUtil {

    /**
     * Used only for warnings and debug messages on describe lookups, package.xml parsing and child
     * describes that cannot be found; none of these failures are propagated.
     */
    private static final Logger LOG = Logger.getInstance(IcMetadataUtil.class);

    /**
     * Force.com paths use a forward slash whatever the host OS is; getMetadataFilePath joins the
     * parent, directory and file parts with the string form of this separator.
     */
    public static final char FORCE_COM_PATH_SEPARATOR_CHAR = '/';
    public static final String FORCE_COM_PATH_SEPARATOR = "/";
    /**
     * Appended to a folderless type name in getFolderMetadataTypeName, so Document becomes
     * DocumentFolder; EmailTemplate is the one type handled differently there.
     */
    public static final String FOLDER_SUFFIX = "Folder";
    public static final String SALESFORCE_METADATA_XML_NAMESPACE = "http://soap.sforce.com/2006/04/metadata";

    /**
     * The keys for these sets are the XML names.
     */
    private static final Set<String> METADATA_TYPES_NO_WILDCARD_ACCESS = new HashSet<>(Arrays.asList(
            "AnalyticsSnapshot",
            "BusinessProcess",
            "CustomField",
            "CustomLabel",
            "CustomObject",
            "Dashboard",
            "DependentPicklist",
            "Document",
            "EmailTemplate",
            "Folder",
            "FolderShare",
            "Letterhead",
            "ListView",
            "Metadata",
            "MetadataWithContent",
            "NamedFilter",
            "OpportunitySettings",
            "Package",
            "Picklist",
            "ProductSettings",
            "QuoteSettings",
            "Report",
            "SearchLayouts",
            "SharingBaseRule",
            "SharingReason",
            "Territory2Settings",
            "ValidationRule",
            "WaveDataflow",
            "WebLink",
            "XOrgHub",
            "XOrgHubSharedObject"
    ));

    /**
     * Equals the simple name of the StandardValueSet API class; isStandardValueSet compares it to
     * a file-properties type case-insensitively.
     */
    public static final String STANDARD_VALUE_SET_METADATA_TYPE_NAME = StandardValueSet.class.getSimpleName();
    /**
     * Names checked by isStandardValueSet through ArrayUtil.contains, which scans the array
     * linearly with exact, case-sensitive equality, so a name that differs only in letter case is
     * not treated as a standard value set.
     */
    public static final String[] STANDARD_VALUE_SET_NAMES = { "AAccreditationRating",
            "ACISumRecipientCategory",
            "ACInitSumEmployeeType",
            "ACInitSumInitiativeType",
            "ACorruptionInitSumCountry",
            "ACorruptionInitSumRegion",
            "AQuestionQuestionCategory",
            "AReasonAppointmentReason",
            "AccountContactMultiRoles",
            "AccountContactRole",
            "AccountOwnership",
            "AccountRating",
            "AccountType",
            "AccreditationAccreditingBody",
            "AccreditationStatus",
            "AccreditationSubType",
            "AccreditationType",
            "ActivityTimeEnum",
            "AdmissionSource",
            "AdmissionType",
            "AllergyIntoleranceCategory",
            "AllergyIntoleranceSeverity",
            "AllergyIntoleranceStatus",
            "AllergyIntoleranceType",
            "AllergyVerificationStatus",
            "AppealRequestReasonType",
            "ApprovedLevelOfCare",
            "AssessmentRating",
            "AssessmentStatus",
            "AssetActionCategory",
            "AssetRelationshipType",
            "AssetStatus",
            "AssociatedLocationType",
            "AuthorNoteRecipientType",
            "BCCertificationType",
            "BLicenseJurisdictionType",
            "BLicenseVerificationStatus",
            "BarrierCodeType",
            "BoardCertificationStatus",
            "BusinessLicenseStatus",
            "CBCoverageType",
            "CBItemLimitCoverageLevel",
            "CBItemLimitNetworkType",
            "CBenefitItemLimitTermType",
            "CCFALineOfBusiness",
            "CCPAdditionalBenefits",
            "CCPStandardsAgencyName",
            "CCProjectMitigationType",
            "CCRDPriority",
            "CCRDPriority",
            "CCreditProjectProjectType",
            "CDPresentOnAdmission",
            "CEIdentifierIdUsageType",
            "CEncounterAdmissionSource",
            "CEncounterCategory",
            "CEncounterDietPreference",
            "CEncounterFacilityStatus",
            "CEncounterServiceType",
            "CEncounterSpecialCourtesy",
            "CEncounterStatus",
            "CEpisodeDetailDetailType",
            "COCValueInterpretation",
            "COComponentValueType",
            "COProcessingResult",
            "COValueInterpretation",
            "CPAActivityType",
            "CPADetailDetailType",
            "CPADetailDetailType",
            "CPAProhibitedActivity",
            "CPAdverseActionActionType",
            "CPAdverseActionStatus",
            "CPAgreementAgreementType",
            "CPAgreementLineofBusiness",
            "CPDProblemPriority",
            "CPEligibilityRuleStatus",
            "CPEnrolleeProductStatus",
            "CPEnrollmentCardStatus",
            "CPFSpecialtySpecialtyRole",
            "CPTemplateProblemPriority",
            "CProgramProductAvailability",
            "CRDDrugAdministrationSetting",
            "CRDNameType",
            "CRDRequestType",
            "CRDStatus",
            "CRDStatusReason",
            "CRECaseSubStatus",
            "CRECaseSubStatus",
            "CREDocumentAttachmentStatus",
            "CREIndependentReviewDetermination",
            "CREPriorAuthRequestIdentifier",
            "CREPriorDischargeStatus",
            "CREReopenRequestOutcome",
            "CREReopenRequestType",
            "CRERequestOutcome",
            "CRIApprovedLevelOfCare",
            "CRIClinicalDetermination",
            "CRICurrentLevelOfCare",
            "CRIDeniedLevelOfCare",
            "CRIModifiedLevelOfCare",
            "CRIPriority",
            "CRIRequestType",
            "CRIRequestedLevelOfCare",
            "CRReviewerReviewerType",
            "CSBundleUsageType",
            "CSRequestDetailDetailType",
            "CServiceRequestIntent",
            "CServiceRequestPriority",
            "CServiceRequestStatus",
            "CampaignMemberStatus",
            "CampaignStatus",
            "CampaignType",
            "CardType",
            "CareAmbulanceTransReason",
            "CareAmbulanceTransType",
            "CareBarrierPriority",
            "CareBarrierStatus",
            "CareBenefitVerifyRequestStatus",
            "CareDeterminantPriority",
            "CareDeterminantTypeDomain",
            "CareDeterminantTypeType",
            "CareEpisodeStatus",
            "CareEpisodeType",
            "CareItemStatus",
            "CareItemStatusReason",
            "CareMetricTargetType",
            "CareObservationCategory",
            "CareObservationStatus",
            "CarePlanActivityStatus",
            "CarePlanAuthorizationType",
            "CarePlanDetailDetailType",
            "CarePreauthItemLaterality",
            "CarePreauthStatus",
            "CareProgramEnrolleeStatus",
            "CareProgramGoalPriority",
            "CareProgramGoalStatus",
            "CareProgramProductStatus",
            "CareProgramProviderRole",
            "CareProgramProviderStatus",
            "CareProgramStatus",
            "CareProgramTeamMemberRole",
            "CareQuantityType",
            "CareRegisteredDeviceStatus",
            "CareRequestExtensionAmbulanceTransportReason",
            "CareRequestExtensionAmbulanceTransportType",
            "CareRequestExtensionNursingHomeResidentialStatus",
            "CareRequestExtensionRequestType",
            "CareRequestExtensionServiceLevel",
            "CareRequestMemberGender",
            "CareRequestMemberPrognosis",
            "CareRequestQuantityType",
            "CareRequestReviewerStatus",
            "CareSpecialtySpecialtyType",
            "CareSpecialtySpecialtyUsage",
            "CareTaxonomyTaxonomyType",
            "CareTeamStatus",
            "CaseContactRole",
            "CaseOrigin",
            "CasePriority",
            "CaseReason",
            "CaseServicePlanStatus",
            "CaseStatus",
            "CaseType",
            "ChangeRequestBusinessReason",
            "ChangeRequestCategory",
            "ChangeRequestImpact",
            "ChangeRequestPriority",
            "ChangeRequestRelatedItemImpactLevel",
            "ChangeRequestRiskLevel",
            "ChangeRequestStatus",
            "ClassRankReportingFormat",
            "ClassRankWeightingType",
            "ClinicalAlertCategories",
            "ClinicalAlertStatus",
            "ClinicalCaseType",
            "ClinicalDetectedIssueSeverityLevel",
            "ClinicalDetectedIssueStatus",
            "CodeSetCodeSetType",
            "CommunicationChannel",
            "CompanyRelationshipType",
            "ConsequenceOfFailure",
            "ContactPointAddressType",
            "ContactPointUsageType",
            "ContactRequestReason",
            "ContactRequestStatus",
            "ContactRole",
            "ContractContactRole",
            "ContractLineItemStatus",
            "ContractStatus",
            "CurrentLevelOfCare",
            "DChecklistItemStatus",
            "DEISumDiversityCategory",
            "DEInclSumDiversityType",
            "DEInclSumEmployeeType",
            "DEInclSumEmploymentType",
            "DEInclSumGender",
            "DIssueDetailType",
            "DSDDocumentRelationType",
            "DSDocumentStage",
            "DSummaryDetailDetailType",
            "DSummaryUsageType",
            "DecisionReason",
            "DeniedLevelOfCare",
            "DiagnosisCodeType",
            "DiagnosticSummaryCategory",
            "DiagnosticSummaryStatus",
            "DigitalAssetStatus",
            "DischargeDiagnosisCodeType",
            "DivrsEquityInclSumLocation",
            "DivrsEquityInclSumRace",
            "DrugClinicalDetermination",
            "EBSEmployeeBenefitType",
            "EBSEmployeeBenefitType",
            "EBSPercentageCalcType",
            "EBSPercentageCalcType",
            "EBSummaryBenefitUsage",
            "EBSummaryEmploymentType",
            "ECTypeContactPointType",
            "EDSumEmployeeType",
            "EDSumEmploymentType",
            "EDSumProgramCategory",
            "EDemographicSumAgeGroup",
            "EDemographicSumGender",
            "EDemographicSumRegion",
            "EDemographicSumReportType",
            "EDemographicSumWorkType",
            "EDevelopmentSumGender",
            "EEligibilityCriteriaStatus",
            "EPSumMarket",
            "EPSumPerformanceCategory",
            "EPSumPerformanceType",
            "EPSumRegion",
            "ERCompanyBusinessRegion",
            "ERCompanySector",
            "ERTTargetSettingMethod",
            "ERTargetOtherTargetKpi",
            "EReductionTargetTargetType",
            "EducationLevel",
            "EmploymentOccupation",
            "EmploymentStatus",
            "EngagementAttendeeRole",
            "EngagementSentimentEnum",
            "EngagementStatusEnum",
            "EngagementTypeEnum",
            "EnrolleeOptOutReasonType",
            "EntitlementType",
            "EventSubject",
            "EventType",
            "FacilityRoomBedType",
            "FinalLevelOfCare",
            "FinanceEventAction",
            "FinanceEventType",
            "FiscalYearPeriodName",
            "FiscalYearPeriodPrefix",
            "FiscalYearQuarterName",
            "FiscalYearQuarterPrefix",
            "ForecastingItemCategory",
            "FreightHaulingMode",
            "FtprntAuditApprovalStatus",
            "FulfillmentStatus",
            "FulfillmentType",
            "GADetailDetailType",
            "GoalAssignmentProgressionStatus",
            "GoalAssignmentStatus",
            "GoalDefinitionCategory",
            "GoalDefinitionUsageType",
            "GovtFinancialAsstSumType",
            "GpaWeightingType",
            "GrievanceType",
            "HCFacilityLocationType",
            "HFNetworkGenderRestriction",
            "HFNetworkPanelStatus",
            "HPFGenderRestriction",
            "HPFTerminationReason",
            "HPSpecialtySpecialtyRole",
            "HPayerNetworkNetworkType",
            "HPayerNwkLineOfBusiness",
            "HProviderNpiNpiType",
            "HProviderProviderClass",
            "HProviderProviderType",
            "HSActionLogActionStatus",
            "HcpCategory",
            "HcpCodeType",
            "HealthCareDiagnosisCategory",
            "HealthCareDiagnosisCodeType",
            "HealthCareDiagnosisGender",
            "HealthConditionDetailType",
            "HealthConditionSeverity",
            "HealthConditionStatus",
            "HealthConditionType",
            "HealthDiagnosticStatus",
            "HealthcareProviderStatus",
            "IAItemStatus",
            "IARejectionReason",
            "IAServiceType",
            "IFnolChannel",
            "IPCBenefitPaymentFrequency",
            "IPCCategory",
            "IPCCategoryGroup",
            "IPCDeathBenefitOptionType",
            "IPCIncomeOptionType",
            "IPCLimitRange",
            "IPCancelationReasonType",
            "IPOwnerPOwnerType",
            "IPPRelationshipToInsured",
            "IPParticipantRole",
            "IPolicyAuditTerm",
            "IPolicyChangeSubType",
            "IPolicyChangeType",
            "IPolicyChannel",
            "IPolicyPlanTier",
            "IPolicyPlanType",
            "IPolicyPolicyType",
            "IPolicyPremiumCalcMethod",
            "IPolicyPremiumFrequency",
            "IPolicyPremiumPaymentType",
            "IPolicyStatus",
            "IPolicySubStatusCode",
            "IPolicyTerm",
            "IPolicyTransactionStatus",
            "IPolicyTransactionType",
            "IaApplnStatus",
            "IaAuthCategory",
            "IaInternalStatus",
            "IdeaMultiCategory",
            "IdeaStatus",
            "IdeaThemeStatus",
            "IdentifierIdUsageType",
            "IncidentCategory",
            "IncidentImpact",
            "IncidentPriority",
            "IncidentRelatedItemImpactLevel",
            "IncidentRelatedItemImpactType",
            "IncidentReportedMethod",
            "IncidentStatus",
            "IncidentSubCategory",
            "IncidentType",
            "IncidentUrgency",
            "Industry",
            "InterventionCodeType",
            "LPIApplnCategory",
            "LPIApplnStatus",
            "LeadSource",
            "LeadStatus",
            "LicenseClassType",
            "LineOfAuthorityType",
            "LocationType",
            "MRequestPriority",
            "MRequestStatus",
            "MRequestTherapyDuration",
            "MRequestType",
            "MStatementDeliverySetting",
            "MStatementDetailType",
            "MedReviewRepresentativeType",
            "MedTherapyReviewSubtype",
            "MedicationCategoryEnum",
            "MedicationDispenseMedAdministrationSettingCategory",
            "MedicationDispenseStatus",
            "MedicationDispenseSubstitutionReason",
            "MedicationDispenseSubstitutionType",
            "MedicationStatementStatus",
            "MedicationStatus",
            "MemberPlanPrimarySecondaryTertiary",
            "MemberPlanRelToSub",
            "MemberPlanStatus",
            "MemberPlanVerificStatus",
            "MilitaryService",
            "ModifiedCareCodeType",
            "ModifiedDiagnosisCodeType",
            "ModifiedDrugCodeType",
            "ModifiedLevelOfCare",
            "OISCorrectiveActionType",
            "OISummaryIncidentSubtype",
            "OISummaryIncidentType",
            "OISummaryPenaltyType",
            "OIncidentSummaryHazardType",
            "OcrService",
            "OcrStatus",
            "OpportunityCompetitor",
            "OpportunityStage",
            "OpportunityType",
            "OrderItemSummaryChgRsn",
            "OrderStatus",
            "OrderSummaryRoutingSchdRsn",
            "OrderSummaryStatus",
            "OrderType",
            "PEFEFctrDataSourceType",
            "PHealthReactionSeverity",
            "PIVOverriddenResult",
            "PIVResultOverrideReason",
            "PIVSVerificationDecision",
            "PIVerificationStepStatus",
            "PIVerificationStepType",
            "PIVerificationVerifiedBy",
            "PIdentityVerificationResult",
            "PIdentityVerificationStatus",
            "PMDDosageDefinitionType",
            "PMDosageDosageAmountType",
            "PMDosageRateType",
            "PMPDetailDetailType",
            "PMPOutcome",
            "PMPStatus",
            "PPCreditScoreProvider",
            "PPPrimaryIdentifierType",
            "PPROverridenRiskCategory",
            "PPTaxIdentificationType",
            "PProfileAddressAddressType",
            "PProfileCountryOfDomicile",
            "PProfileEmploymentIndustry",
            "PProfileNationality",
            "PProfileOffBoardingReason",
            "PProfileRiskRiskCategory",
            "PSSResultOverrideReason",
            "PSStepMatchedFieldList",
            "PSSummaryScreenedBy",
            "PSSummaryScreeningDecision",
            "PScreeningStepResultCode",
            "PScreeningStepStatus",
            "ParProvider",
            "PartnerRole",
            "PartyProfileCountryofBirth",
            "PartyProfileEmploymentType",
            "PartyProfileFundSource",
            "PartyProfileGender",
            "PartyProfileResidentType",
            "PartyProfileReviewDecision",
            "PartyProfileRiskType",
            "PartyProfileStage",
            "PartyScreeningStepType",
            "PartyScreeningSummaryStatus",
            "PatientImmunizationStatus",
            "PersonEmploymentType",
            "PersonLanguageLanguage",
            "PersonLanguageSpeakingProficiencyLevel",
            "PersonLanguageWritingProficiencyLevel",
            "PersonNameNameUsageType",
            "PersonVerificationStatus",
            "PlaceOfService",
            "PlanBenefitStatus",
            "ProblemCategory",
            "ProblemDefinitionCategory",
            "ProblemDefinitionPriority",
            "ProblemDefinitionUsageTypeEnum",
            "ProblemImpact",
            "ProblemPriority",
            "ProblemRelatedItemImpactLevel",
            "ProblemRelatedItemImpactType",
            "ProblemStatus",
            "ProblemSubCategory",
            "ProblemUrgency",
            "ProcessExceptionCategory",
            "ProcessExceptionPriority",
            "ProcessExceptionSeverity",
            "ProcessExceptionStatus",
            "ProdRequestLineItemStatus",
            "Product2Family",
            "ProductLineEnum",
            "ProductRequestStatus",
            "ProgressionCriteriaMet",
            "PurchaserPlanAffiliation",
            "PurchaserPlanStatus",
            "PurchaserPlanType",
            "QuantityUnitOfMeasure",
            "QuickTextCategory",
            "QuickTextChannel",
            "QuoteStatus",
            "ReceivedDocumentDirection",
            "ReceivedDocumentOcrStatus",
            "ReceivedDocumentPriority",
            "ReceivedDocumentStatus",
            "RegAuthCategory",
            "RegulatoryBodyType",
            "ReopenReason",
            "RequestedCareCodeType",
            "RequestedDrugCodeType",
            "RequestedLevelOfCare",
            "RequesterType",
            "RequestingPractitionerLicense",
            "RequestingPractitionerSpecialty",
            "ResidenceStatusType",
            "ResourceAbsenceType",
            "ReturnOrderLineItemProcessPlan",
            "ReturnOrderLineItemReasonForRejection",
            "ReturnOrderLineItemReasonForReturn",
            "ReturnOrderLineItemRepaymentMethod",
            "ReturnOrderShipmentType",
            "ReturnOrderStatus",
            "RoleInTerritory",
            "SAppointmentGroupStatus",
            "SContributionSumCategory",
            "SalesTeamRole",
            "Salutation",
            "ScienceBasedTargetStatus",
            "Scope3CrbnFtprntStage",
            "ScorecardMetricCategory",
            "ServTerrMemRoleType",
            "ServiceAppointmentStatus",
            "ServiceContractApprovalStatus",
            "ServicePlanTemplateStatus",
            "ServicingPractitionerLicense",
            "ServicingPractitionerSpecialty",
            "ShiftStatus",
            "SocialContributionSumType",
            "SocialPostClassification",
            "SocialPostEngagementLevel",
            "SocialPostReviewedStatus",
            "SolutionStatus",
            "SourceBusinessRegion",
            "StatusReason",
            "StnryAssetCrbnFtprntStage",
            "StnryAssetWaterFtprntStage",
            "StnryAstCrbnFtAllocStatus",
            "StnryAstCrbnFtAllocStatus",
            "StnryAstCrbnFtDataGapSts",
            "StnryAstCrbnFtDataGapSts",
            "StnryAstEvSrcStnryAstTyp",
            "SupplierClassification",
            "SupplierEmssnRdctnCmtTypev",
            "SupplierReportingScope",
            "SupplierTier",
            "SustainabilityScorecardStatus",
            "TCDDetailType",
            "TCPriority",
            "TCStatus",
            "TCStatusReason",
            "TaskPriority",
            "TaskStatus",
            "TaskSubject",
            "TaskType",
            "TopicFailureReasonEnum",
            "TopicProcessStatusEnum",
            "TrackedCommunicationType",
            "TypesOfIntervention",
            "UnitOfMeasure",
            "UnitOfMeasureType",
            "VehicleAstCrbnFtprntStage",
            "VehicleType",
            "WasteDisposalType",
            "WasteFootprintStage",
            "WasteType",
            "WorkOrderLineItemPriority",
            "WorkOrderLineItemStatus",
            "WorkOrderPriority",
            "WorkOrderStatus",
            "WorkStepStatus",
            "WorkTypeDefApptType",
            "WorkTypeGroupAddInfo",
            "ProductRequestStatus"};
    public static final String WORKFLOW_METADATA_TYPE_NAME = "Workflow";

    /**
     * isStandardTab checks this prefix with a case-sensitive startsWith, so standard-Account
     * counts as a standard tab while Standard-Account does not.
     */
    private static final String STANDARD_TAB_NAME_PREFIX = "standard-";

    /**
     * isPackageXmlFile compares against this name case-insensitively, so Package.XML is also
     * treated as a manifest.
     */
    public static final String PACKAGE_XML_FILE_NAME = "package.xml";
    /**
     * Name of the child tag whose trimmed text gives a child member name when a parent XML file is
     * parsed; generateXmlDoc also uses it to decide which XML text gets a documentation table.
     */
    public static final String FULL_NAME_ELEMENT_NAME = "fullName";
    public static final String FIELDS_FIELD_NAME = "fields";
    /**
     * Built-in audit and ownership field names; membership in this HashSet is exact and
     * case-sensitive.
     */
    public static final Set<String> SYSTEM_FIELD_NAMES = new HashSet<>(Arrays.asList(
            "CreatedBy",
            "CreatedById",
            "CreatedDate",
            "IsDeleted",
            "LastModifiedBy",
            "LastModifiedById",
            "LastModifiedDate",
            "Owner",
            "SObjectType",
            "SystemModStamp"));

    /**
     * Matches a standalone meta file name case-insensitively and captures everything before the
     * literal -meta.xml, which must end in a dot and word characters. For MyClass.cls-meta.xml
     * group one is MyClass.cls; for a.b.cls-meta.xml it is a.b.cls, because the lazy prefix must
     * still let the final extension reach the suffix.
     */
    private static final Pattern STANDALONE_META_XML_FILENAME_PATTERN = Pattern.compile("(?i)^(.*?\\.\\w+)" + Pattern.quote("-meta.xml") + "$");

    private IcMetadataUtil() {
    }

    /**
     * @param typeName Type name.
     * @return True if wildcards are allowed for the specified type in package.xml.
     */
    public static boolean allowsWildcard(@NotNull String typeName) {
        // Any type missing from the exclusion set allows wildcards, including unknown types. The
        // lookup is case-sensitive: ApexClass gives true, CustomObject gives false, and
        // customobject gives true because it does not match the stored spelling.
        return !METADATA_TYPES_NO_WILDCARD_ACCESS.contains(typeName);
    }

    /**
     * Indicates if the specified file properties are for a known standard value set.
     *
     * @param fileProperties File properties for the standard value set.
     * @return True if the file properties are for a known standard value set, false otherwise.
     */
    public static boolean isStandardValueSet(@NotNull FileProperties fileProperties) {
        String metadataType = fileProperties.getType();
        String metadataName = fileProperties.getFullName();
        // Both conditions must hold: the type matches StandardValueSet ignoring case, and the full
        // name is an exact entry of the known names. A full name such as CaseStatus under type
        // standardvalueset gives true.
        return StringUtil.equalsIgnoreCase(STANDARD_VALUE_SET_METADATA_TYPE_NAME, metadataType) && ArrayUtil.contains(metadataName, STANDARD_VALUE_SET_NAMES);
    }

    /**
     * Indicates if the specified file properties are for a standard tab.
     *
     * @param fileProperties The file properties to check.
     * @return True if the file properties are for a standard tab, false otherwise.
     */
    public static boolean isStandardTab(@NotNull FileProperties fileProperties) {
        String metadataType = fileProperties.getType();
        String metadataName = fileProperties.getFullName();
        // The type test goes through isMetadataType, so it matches CustomTab ignoring case, while
        // the name prefix test is case-sensitive.
        return isMetadataType(CustomTab.class, metadataType) && StringUtil.startsWith(metadataName, STANDARD_TAB_NAME_PREFIX);
    }

    /**
     * Gets the folder type for the specified folderless metadata type. E.g. gets DocumentFolder for
     * Document.
     *
     * @param folderMetadataType Folderless metadata type.
     * @return Folder type.
     */
    @NotNull
    public static String getFolderMetadataTypeName(@NotNull String folderMetadataType) {
        // EmailTemplate, compared ignoring case, maps to EmailFolder; every other type just gets
        // the Folder suffix, so Report becomes ReportFolder and Dashboard becomes DashboardFolder.
        String folderTypeName = "EmailTemplate".equalsIgnoreCase(folderMetadataType) ? "EmailFolder" : folderMetadataType + FOLDER_SUFFIX;
        return folderTypeName;
    }

    /**
     * Gets the metadata name for the specified metadata file name.
     *
     * @param filename Metadata file name.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataName(@NotNull String filename) {
        // A standalone meta file is first reduced to the file it describes, so the extension
        // removal below strips the real type extension and not .xml.
        Matcher standaloneMetaXmlMatcher = STANDALONE_META_XML_FILENAME_PATTERN.matcher(filename);
        if (standaloneMetaXmlMatcher.matches()) {
            filename = standaloneMetaXmlMatcher.group(1);
        }
        // Only the last extension is removed: MyClass.cls-meta.xml becomes MyClass.cls and then
        // MyClass, a.b.cls-meta.xml ends as a.b, Account.object ends as Account, and a name with
        // no dot is returned unchanged.
        String metadataName = FileUtil.getNameWithoutExtension(filename);
        return metadataName;
    }

    /**
     * Gets the metadata name for the specified virtual file.
     *
     * @param module Module.
     * @param virtualFile Virtual file.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataName(@Nullable Module module, @NotNull VirtualFile virtualFile) {
        // The recursion key includes the module name (or the text null) and the file path, so only
        // a nested call for the same module and file is blocked; a blocked call returns null and
        // is then answered by the local-only logic below. The computation prefers the
        // describe-based name and falls back to local rules when there is no module, no builder,
        // no describe or an exception.
        String metadataName = RecursionManager.doPreventingRecursion(IcMetadataUtil.class.getSimpleName() + ".getMetadataName(" + (module != null ? module.getName() : "null") + "," + virtualFile.getPath() + ")", true, () -> {
            VirtualFile trueVirtualFile = virtualFile;
            // Without a module the project is looked up from the file; the result may be null, and
            // the bundle helpers are then called with that null project.
            Project project = module != null ? module.getProject() : IcFileUtil.findProjectForFile(trueVirtualFile);
            // A file inside a bundle is named after its bundle directory, so every file of one
            // bundle yields the same member name; trueVirtualFile holds that directory from here
            // on.
            if (BundleUtil.isBundleContent(project, virtualFile)) {
                VirtualFile bundleDirectory = BundleUtil.getBundleDirectory(project, virtualFile);
                if (bundleDirectory != null) {
                    trueVirtualFile = bundleDirectory;
                }
            }
            if (module != null) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    DescribeMetadataObject describeMetadataObject;
                    try {
                        // The describe is asked for the bundle directory rather than the inner
                        // file when the file was bundle content, so the type reflects the bundle
                        // as a whole.
                        describeMetadataObject = forceComBuilder.getMetadataDescribe(module, trueVirtualFile);
                        if (describeMetadataObject != null) {
                            // Digital experience bundles get their name from their own helper
                            // instead of the suffix and meta rules used for other types.
                            if (isMetadataType(DigitalExperienceBundle.class, describeMetadataObject)) {
                                return DigitalExperienceBundleUtil.getDigitalExperienceBundleName(trueVirtualFile);
                            }
                            // Passes only the file name (of the bundle directory for bundle
                            // content) so the describe's suffix and meta-file flags decide what is
                            // stripped.
                            return getMetadataName(module, describeMetadataObject, trueVirtualFile.getName());
                        }
                    } catch (Exception describeException) {
                         // The full stack trace is attached only when debug logging is on;
                         // otherwise only the message is logged, and control falls through to the
                         // local-only name.
                         if (LOG.isDebugEnabled()) {
                            LOG.warn("Failed to get the metadata describe for module " + module.getName() + ", file " + trueVirtualFile.getPath() + ".", describeException);
                        } else {
                            LOG.warn("Failed to get the metadata describe for module " + module.getName() + ", file " + trueVirtualFile.getPath() + ": "  +describeException.getMessage());
                        }
                    }
                }
            }
            // Receives the original file rather than trueVirtualFile, but getMetadataNameLocalOnly
            // resolves bundle content to its directory again, so the result is the same.
            return getMetadataNameLocalOnly(module, virtualFile);
        });
        // Null here comes from the recursion guard; the local-only rules still give a non-null
        // name in that case.
        return metadataName != null ? metadataName : getMetadataNameLocalOnly(module, virtualFile);
    }

    /**
     * Determines the metadata name for the specified virtual file using local logic that doesn't
     * use the metadata describe.
     *
     * @param project Project instance.
     * @param virtualFile Virtual file.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataNameLocalOnly(@Nullable Project project, @NotNull VirtualFile virtualFile) {
        // Same bundle-directory substitution as the describe-based path, so both paths agree on
        // bundle member names.
        if (BundleUtil.isBundleContent(project, virtualFile)) {
            VirtualFile bundleDirectory = BundleUtil.getBundleDirectory(project, virtualFile);
            if (bundleDirectory != null) {
                virtualFile = bundleDirectory;
            }
        }
        // Falls back to pure file-name rules: a standalone meta suffix is removed first, then the
        // last extension.
        return getMetadataName(virtualFile.getName());
    }

    /**
     * Determines the metadata name for the specified virtual file using local logic that doesn't
     * use the metadata describe.
     *
     * @param module Module instance.
     * @param virtualFile Virtual file.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataNameLocalOnly(@Nullable Module module, @NotNull VirtualFile virtualFile) {
        // Resolves the project from the module when one is given and otherwise from the file, then
        // applies the local-only rules.
        return getMetadataNameLocalOnly(module != null ? module.getProject() : IcFileUtil.findProjectForFile(virtualFile), virtualFile);
    }

    /**
     * Gets the metadata name for the specified file system item.
     *
     * @param fileSystemItem File system item.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataName(@NotNull PsiFileSystemItem fileSystemItem) {
        Project project = fileSystemItem.getProject();
        VirtualFile virtualFile = fileSystemItem.getVirtualFile();
        // Uses the local-only rules when both a project and a virtual file are present; if either
        // is missing only the item's name is parsed, so bundle content is then named after the
        // file itself.
        return project != null && virtualFile != null ? getMetadataNameLocalOnly(project, virtualFile) : getMetadataName(fileSystemItem.getName());
    }

    /**
     * Gets the metadata name for the specified file.
     *
     * @param file File.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataName(@NotNull File file) {
        // The second argument refreshes the virtual file system before the lookup, so a file
        // created on disk outside the IDE can still be found.
        VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
        Project project = IcFileUtil.findProjectForFile(virtualFile);
        // Without a matching virtual file or project the name is derived from the java.io file
        // name alone.
        return project != null && virtualFile != null ? getMetadataNameLocalOnly(project, virtualFile) : getMetadataName(file.getName());
    }

    /**
     * Gets the metadata name for the specified metadata file.
     *
     * @param module Module.
     * @param describeMetadataObject Metadata type describe.
     * @param filename File name.
     * @return Metadata name.
     */
    @NotNull
    public static String getMetadataName(@Nullable Module module, @Nullable DescribeMetadataObject describeMetadataObject, @NotNull String filename) {
        // Only the module's SFDX flag matters here; the describe and file name are passed through
        // unchanged.
        return getMetadataName(SfdxUtil.isSfdxModule(module), describeMetadataObject, filename);
    }

    @NotNull
    private static String getMetadataName(boolean sfdx, @Nullable DescribeMetadataObject describeMetadataObject, @NotNull String filename) {
        String metadataName = filename;
        // In the SFDX layout -meta.xml is removed when the type has no separate meta file, because
        // the XML file is then the source itself, and also for the four folder meta file kinds.
        // For example, with a describe whose isMetaFile is false and whose suffix is object,
        // Account.object-meta.xml becomes Account.object here and Account after the suffix step.
        if (sfdx && describeMetadataObject != null && (!describeMetadataObject.isMetaFile() || filename.endsWith(".documentFolder-meta.xml") || filename.endsWith(".dashboardFolder-meta.xml") || filename.endsWith(".emailFolder-meta.xml") || filename.endsWith(".reportFolder-meta.xml"))) {
            metadataName = metadataName.replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "");
        }
        if (describeMetadataObject != null) {
            // Documents, and static resources in SFDX, keep their own content extension, so the
            // last extension is removed instead of the describe suffix: report.pdf gives report,
            // and Shared.documentFolder, left after the meta suffix is stripped, gives Shared.
            if (isMetadataType(Document.class, describeMetadataObject) || (sfdx && isMetadataType(StaticResource.class, describeMetadataObject))) {
                metadataName = FileUtil.getNameWithoutExtension(metadataName);
            } else {
                // For other types only a trailing dot plus the describe suffix is removed,
                // ignoring case and treating the suffix literally; a name that does not end with
                // it, or a type with an empty suffix, keeps its full file name.
                String suffix = describeMetadataObject.getSuffix();
                if (StringUtil.isNotEmpty(suffix)) {
                    metadataName = metadataName.replaceAll("(?i)\\." + Pattern.quote(suffix) + "$", "");
                }
            }
        }
        return metadataName;
    }

    /**
     * Gets the metadata describes and metadata names (aka member names) represented by the
     * specified virtual file.
     *
     * @param module Module.
     * @param file File.
     * @param metadataDescribeIndex Metadata describe index.
     * @param withDependencies True to include dependencies, false otherwise.
     * @return Metadata describes and metadata names (aka member names) represented by the specified virtual file.
     */
    @NotNull
    public static List<Pair<DescribeMetadataObject, String>> getMetadataDescribesAndNames(@Nullable Module module, @NotNull VirtualFile file, @NotNull MetadataDescribeIndex metadataDescribeIndex, boolean withDependencies) {
        // First try the cached value.
        List<Pair<DescribeMetadataObject, String>> cachedMetadataDescribesAndNames = null;
        // The cached value is tried only for an existing, valid file in a known project; other
        // files go straight to the direct computation below.
        Project project = module != null ? module.getProject() : IcFileUtil.findProjectForFile(file);
        if (project != null && file.isValid() && file.exists()) {
            // The provider supplies both the cache key and the computation for these arguments;
            // the final false passed to getCachedValue turns off value tracking, and the cache is
            // stored on the project rather than on the file.
            MetadataDescribesAndNamesCachedValueProvider cachedValueProvider = new MetadataDescribesAndNamesCachedValueProvider(module, file, metadataDescribeIndex, withDependencies);
            Key<CachedValue<List<Pair<DescribeMetadataObject, String>>>> key = cachedValueProvider.getCacheKey();
            cachedMetadataDescribesAndNames = CachedValuesManager.getManager(project).getCachedValue(project, key, cachedValueProvider, false);
        }

        // Fall back to the actual implementation.
        if (cachedMetadataDescribesAndNames == null) {
            // Direct computation for files that could not use the cache, such as deleted files;
            // the set of dependency files from the second element of the pair is dropped here.
            cachedMetadataDescribesAndNames = getMetadataDescribesAndNamesWithDependencies(module, file, metadataDescribeIndex, withDependencies).getFirst();
        }

        return cachedMetadataDescribesAndNames;
    }

    /**
     * Gets the metadata name for the specified simple name and namespace prefix, without the namespace prefix when
     * it is implicit in the context.
     *
     * @param metadataSimpleName Metadata type simple name.
     * @param namespacePrefix Namespace prefix for the metadata.
     * @param context Context metadata PSI element (e.g. dashboard component or custom object PSI element and etc.).
     * @return The metadata name for the specified simple name and namespace prefix.
     */
    @NotNull
    public static String getMetadataName(@NotNull String metadataSimpleName, @Nullable String namespacePrefix, @Nullable PsiElement context) {
        return getMetadataName(metadataSimpleName, namespacePrefix, "__", context);
    }

    /**
     * Gets the metadata name for the specified simple name and namespace prefix, without the namespace prefix when
     * it is implicit in the context.
     *
     * @param metadataSimpleName Metadata type simple name.
     * @param namespacePrefix Namespace prefix for the metadata.
     * @param delimiter The delimiter to use between the namespace and metadata simple name parts for the full metadata name
     * if a namespace is involved.
     * @param context Context metadata PSI element (e.g. dashboard component or custom object PSI element and etc.).
     * @return The metadata name for the specified simple name and namespace prefix.
     */
    @NotNull
    public static String getMetadataName(@NotNull String metadataSimpleName, @Nullable String namespacePrefix, @NotNull String delimiter, @Nullable PsiElement context) {
        // The full name joins prefix, delimiter and simple name; the project namespace is read
        // from the context element and may be empty.
        String fullName = ApexNameUtil.toFullName(namespacePrefix, delimiter, metadataSimpleName);
        String implicitProjectNamespace = NamespaceUtil.getNamespace(context);

        boolean hasNamespace = StringUtil.isNotEmpty(namespacePrefix);
        boolean isImplicitSystemNamespace = ApexSystemNamespace.isImplicitNamespace(namespacePrefix, context);
        boolean isImplicitProjectNamespace = StringUtil.equalsIgnoreCase(implicitProjectNamespace, namespacePrefix);
        String metadataName = fullName;
        // Only a non-empty prefix that is implicit (the system namespace for this context, or the
        // project's own namespace compared ignoring case) is removed. The prefix is cut by its
        // length and a leading delimiter is then removed, so a full name ns__Obj__c with prefix ns
        // becomes Obj__c, while a foreign prefix keeps the full name.
        if (StringUtil.isNotEmpty(namespacePrefix) && (!hasNamespace || isImplicitSystemNamespace || isImplicitProjectNamespace)) {
            metadataName = fullName.substring(namespacePrefix.length());
            if (metadataName.startsWith(delimiter)) {
                metadataName = metadataName.substring(delimiter.length());
            }
        }
        return metadataName;
    }

    /**
     * Gets the metadata describes and metadata names (aka member names) represented by the specified virtual file.
     *
     * @param module Module.
     * @param file File.
     * @param metadataDescribeIndex Metadata describe index.
     * @param withDependencies True to include dependencies, false otherwise.
     * @return Metadata describes and metadata names (aka member names) represented by the specified virtual file.
     */
    @NotNull
    static Pair<List<Pair<DescribeMetadataObject, String>>, Set<Object>> getMetadataDescribesAndNamesWithDependencies(@Nullable Module module, @NotNull VirtualFile file, @NotNull MetadataDescribeIndex metadataDescribeIndex, boolean withDependencies) {
        // Pairs of describe and member name in discovery order; several entries arise when a
        // parent XML file also lists child members or when decomposed sub-files are added.
        List<Pair<DescribeMetadataObject, String>> describesAndNames = new LinkedList<>();
        // Collects the objects this result depends on, starting with the file itself and later
        // adding decomposed sub-files and their PSI directories, so it mixes VirtualFile and
        // PsiDirectory instances; insertion order is kept and duplicates are dropped.
        Set<Object> fileores = new LinkedHashSet<>();
        fileores.add(file);
        Project project = module != null ? module.getProject() : IcFileUtil.findProjectForFile(file);
        // package.xml, supporting meta XML files, LWC test files and LWC bundle subdirectories
        // represent no metadata member, so they return an empty list with only the file in the
        // dependency set.
        if (!isPackageXmlFile(file) && !MetaXmlFileType.isSupportingMetaXmlFile(file) && !LightningWebComponentsUtil.isTest(file) && !LightningWebComponentsUtil.isBundleSubdirectory(project, file)) {
            // Anything inside an Aura or LWC bundle is reported once, as the bundle, and this
            // branch returns whether or not a describe is found, so no extension or directory
            // lookup runs for bundle content.
            if (LightningBundleUtil.isLightningBundleContent(project, file)) {
                VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
                if (lightningBundleDirectory != null) {
                    DescribeMetadataObject describe = null;
                    // A deleted bundle directory can no longer report its bundle type, so the type
                    // is guessed from the nearest ancestor named exactly aura or lwc.
                    if (!lightningBundleDirectory.exists() || !lightningBundleDirectory.isValid()) {
                        /*
                         * Handle "deleted" bundle directories.
                         */
                        VirtualFile parent = lightningBundleDirectory.getParent();
                        while (parent != null ) {
                            String name = parent.getName();
                            // The walk stops at the first aura or lwc ancestor; its describe is
                            // used only when exactly one describe owns that directory name, and
                            // otherwise the bundle is left without a describe.
                            if (StringUtil.equals("aura", name) || StringUtil.equals("lwc", name)) {
                                Collection<DescribeMetadataObject> matches = metadataDescribeIndex.getByDirectoryName(name);
                                if (matches.size() == 1) {
                                    describe = ContainerUtil.getFirstItem(matches);
                                }
                                break;
                            }
                            parent = parent.getParent();
                        }
                    } else {
                        // For an existing directory the bundle type selects the
                        // AuraDefinitionBundle describe for Aura bundles and the
                        // LightningComponentBundle describe for everything else.
                        describe = metadataDescribeIndex.getByXmlName(LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory) == LightningBundleType.AURA ? AuraDefinitionBundle.class.getSimpleName() : LightningComponentBundle.class.getSimpleName());
                    }
                    if (describe != null) {
                        // The member name is the bundle directory's name computed by the
                        // describe-aware getMetadataName, which itself maps bundle content to the
                        // bundle directory.
                        describesAndNames.add(Pair.create(describe, getMetadataName(module, lightningBundleDirectory)));
                    }
                }
                // Returns even when no pair was added, so an unresolved bundle yields an empty
                // list rather than falling through.
                return Pair.create(describesAndNames, fileores);
            }
            // Wave template bundle content is named after its bundle directory; the describe comes
            // from the index by XML name and is added even if the index returns null.
            if (WaveUtil.isWaveTemplateBundleContent(project, file)) {
                VirtualFile waveTemplateBundleDirectory = WaveUtil.getWaveTemplateBundleDirectory(project, file);
                if (waveTemplateBundleDirectory != null) {
                    describesAndNames.add(Pair.create(metadataDescribeIndex.getByXmlName(WaveTemplateBundle.class.getSimpleName()), waveTemplateBundleDirectory.getName()));
                }
                return Pair.create(describesAndNames, fileores);
            }
            // Experience bundle content is handled like wave templates: one pair named after the
            // bundle directory, then an early return.
            if (ExperienceBundleUtil.isExperienceBundleContent(project, file)) {
                VirtualFile experienceBundleDirectory = ExperienceBundleUtil.getExperienceBundleDirectory(project, file);
                if (experienceBundleDirectory != null) {
                    describesAndNames.add(Pair.create(metadataDescribeIndex.getByXmlName(ExperienceBundle.class.getSimpleName()), experienceBundleDirectory.getName()));
                }
                return Pair.create(describesAndNames, fileores);
            }
            // Digital experience bundle content takes its name from the dedicated helper applied
            // to the bundle directory instead of the plain directory name.
            if (DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, file)) {
                VirtualFile experienceBundleDirectory = DigitalExperienceBundleUtil.getDigitalExperienceBundleDirectory(project, file);
                if (experienceBundleDirectory != null) {
                    describesAndNames.add(Pair.create(metadataDescribeIndex.getByXmlName(DigitalExperienceBundle.class.getSimpleName()), DigitalExperienceBundleUtil.getDigitalExperienceBundleName(experienceBundleDirectory)));
                }
                return Pair.create(describesAndNames, fileores);
            }
            /*
             * Handle "deleted" aura bundle metadata files and resources.
             */
            if (!file.isDirectory() && (!file.isValid() || !file.exists()) && file.getPath().contains("/aura/")) {
                String fileName = file.getName();
                // Strips a trailing -meta.xml ignoring case so the application extension is read
                // from the file the meta file describes.
                fileName = fileName.replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "");
                if (AuraBundleContentType.APPLICATION.getExtension().equals(FileUtilRt.getExtension(fileName))) {
                    VirtualFile parent = file.getParent();
                    if (parent != null) {
                        fileName = parent.getName();
                        // The aura describe is used only when exactly one describe has that
                        // directory name; otherwise nothing is added for the deleted file.
                        Collection<DescribeMetadataObject> matches = metadataDescribeIndex.getByDirectoryName("aura");
                        DescribeMetadataObject describe = matches.size() == 1 ? ContainerUtil.getFirstItem(matches) : null;
                        if (describe != null) {
                            describesAndNames.add(Pair.create(describe, fileName));
                        }
                    }
                }
            }
            /*
             * Try to get the metadata describe by file extension first.
             */
            String metadataFileExtension = file.getName();
            if (MetaXmlFileType.isStandaloneMetaXmlFile(file)) {
                // For a standalone meta file the extension of the described file is what
                // identifies the type, so Foo.cls-meta.xml is looked up as cls.
                metadataFileExtension = metadataFileExtension.replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "");
            }
            if (SfdxUtil.isSfdxModule(project, file) && StaticResourceFileTypeDetector.isInstance(file)) {
                // SFDX static resources keep their content extension, such as logo.png, so the
                // name is rewritten to logo.resource to look the type up by its resource suffix.
                metadataFileExtension = file.getNameWithoutExtension() + ".resource";
            }
            DescribeMetadataObject describe = null;
            String extension = FileUtilRt.getExtension(metadataFileExtension);
            if (StringUtil.isNotEmpty(extension)) {
                // Folder meta files carry a folder extension, such as
                // Shared.documentFolder-meta.xml giving documentFolder, and are mapped to the
                // describe of the content type they hold; the switch compares extensions
                // case-sensitively.
                switch (extension) {
                    case "documentFolder":
                        describe = metadataDescribeIndex.getByXmlName("Document");
                        break;
                    case "dashboardFolder":
                        describe = metadataDescribeIndex.getByXmlName("Dashboard");
                        break;
                    case "emailFolder":
                        describe = metadataDescribeIndex.getByXmlName("EmailTemplate");
                        break;
                    case "reportFolder":
                        describe = metadataDescribeIndex.getByXmlName("Report");
                        break;
                }
                if (describe == null) {
                    // One describe for the suffix is taken directly. With none the loop below does
                    // nothing and describe stays null; with several the file's ancestors decide.
                    Collection<DescribeMetadataObject> values = metadataDescribeIndex.getBySuffix(extension);
                    if (values.size() != 1) {
                        /*
                         * Several types share the suffix, so pick the one whose directory name is in the file's path.
                         */
                        for (DescribeMetadataObject sameSuffixDescribe : values) {
                            String directoryName = sameSuffixDescribe.getDirectoryName();
                            if (StringUtil.isNotEmpty(directoryName)) {
                                VirtualFile forceDir = IcFileUtil.getSourceRoot(project, file);
                                VirtualFile parentCtrlDir = file.getParent();
                                while (describe == null & parentCtrlDir != null && !Objects.equals(forceDir, parentCtrlDir)) {
                                    if (StringUtil.equalsIgnoreCase(directoryName, parentCtrlDir.getName())) {
                                        describe = sameSuffixDescribe;
                                        break;
                                    }
                                    parentCtrlDir = parentCtrlDir.getParent();
                                }
                            }

                            if (describe != null) {
                                break;
                            }
                        }
                    } else {
                        describe = ContainerUtil.getFirstItem(values);
                    }
                }
            }
            /*
             * Walk up from the file's directory to the source root looking for a describe whose directoryName matches.
             */
            if (describe == null) {
                // Fallback when the extension gave no describe: walk from the file's parent
                // towards the source root and take the first ancestor whose name belongs to
                // exactly one describe; ancestors with ambiguous names are skipped and the walk
                // continues.
                DescribeMetadataObject folderDescribe = null;
                VirtualFile forceDir = IcFileUtil.getSourceRoot(project, file);
                VirtualFile parentCtrlDir = file.getParent();
                while (folderDescribe == null & parentCtrlDir != null && !Objects.equals(forceDir, parentCtrlDir)) {
                    Collection<DescribeMetadataObject> matches = metadataDescribeIndex.getByDirectoryName(parentCtrlDir.getName());
                    folderDescribe = matches.size() == 1 ? ContainerUtil.getFirstItem(matches) : null;
                    parentCtrlDir = parentCtrlDir.getParent();
                }
                if (folderDescribe != null) {
                    // For a type that is not in folders, a file counts only when its extension,
                    // after removing -meta.xml, equals the describe suffix ignoring case; a
                    // directory counts only for bundle types, and for static resource, wave,
                    // experience and digital experience bundles only when it is the bundle
                    // directory itself.
                    if (!folderDescribe.isInFolder()) {
                        if (!file.isDirectory()) {
                            if (StringUtil.equalsIgnoreCase(folderDescribe.getSuffix(), FileUtilRt.getExtension(file.getName().replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "")))) {
                                describe = folderDescribe;
                            }
                        } else if ((isMetadataType(StaticResource.class, folderDescribe) && StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, file)) || isMetadataType(AuraDefinitionBundle.class, folderDescribe) || isMetadataType(LightningComponentBundle.class, folderDescribe)
                                || (isMetadataType(WaveTemplateBundle.class, folderDescribe) && WaveUtil.isWaveTemplateBundleDirectory(project, file))
                                || (isMetadataType(ExperienceBundle.class, folderDescribe) && ExperienceBundleUtil.isExperienceBundleDirectory(project, file))
                                || (isMetadataType(DigitalExperienceBundle.class, folderDescribe) && DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(project, file))) {
                            describe = folderDescribe;
                        }
                    } else {
                        // Foldered types accept any file under their directory except a meta XML
                        // file of a type that keeps separate meta files, so the meta file does not
                        // count as a second member.
                        if (!folderDescribe.isMetaFile() || !MetaXmlFileType.isInstance(file)) {
                            describe = folderDescribe;
                        }
                    }
                }
            }
            if (describe != null) {
                // The member name comes from the describe-aware getMetadataName, which may consult
                // the builder again for this file.
                String metadataName = getMetadataName(module, file);
                // A single pair is produced for decomposed parents, types with no child types, and
                // files that are gone; other parent files are parsed below so their child members
                // can be listed.
                if (metadataDescribeIndex.isDecomposedParentMetadataType(module, describe.getXmlName()) || ContainerUtil.isEmpty(describe.getChildXmlNames()) || !file.exists() || !file.isValid()) {
                    // Dependencies are gathered only when requested and only for decomposed
                    // parents; the parent pair itself is still added after this block.
                    if (withDependencies && metadataDescribeIndex.isDecomposedParentMetadataType(module, describe.getXmlName())) {
                        /*
                         * Include all decomposed sub-files of the parent if requested.
                         */
                        VirtualFile parent = file.getParent();
                        if (parent != null) {
                            // Every non-directory file under the parent's directory, at any depth
                            // and other than the file itself, is treated as a decomposed part of
                            // this parent.
                            List<VirtualFile> decomposedFiles = VfsUtil.collectChildrenRecursively(parent);
                            decomposedFiles.removeIf(decomposedFile -> decomposedFile.isDirectory() || Objects.equals(file, decomposedFile));
                            for (VirtualFile decomposedFile : decomposedFiles) {
                                // Sub-files are resolved without dependencies, which stops the
                                // recursion after one level; their pairs are appended, and each
                                // sub-file plus its parent PSI directory joins the dependency set.
                                ContainerUtil.addAllNotNull(describesAndNames, getMetadataDescribesAndNames(module, decomposedFile, metadataDescribeIndex, false));
                                fileores.add(decomposedFile);
                                ContainerUtil.addIfNotNull(fileores, IcFileUtil.findDirectory(project, decomposedFile.getParent()));
                            }
                        }
                    } else {
                        // A decomposed child is named after its parent: when the child type has
                        // its own directory, the parent is the grandparent directory, otherwise
                        // the parent directory.
                        DescribeMetadataObject parentDescribe = metadataDescribeIndex.getParentByChildXmlName(describe.getXmlName());
                        if (parentDescribe != null && metadataDescribeIndex.isDecomposedChildMetadataType(module, describe.getXmlName())) {
                            VirtualFile parentLookUpDir = StringUtil.isNotEmpty(describe.getDirectoryName()) ? (file.getParent() != null ? file.getParent().getParent() : null) : file.getParent();
                            if (parentLookUpDir != null) {
                                String parentDirectoryName = parentLookUpDir.getName();
                                // The prefix is applied only when a parent file name can be built
                                // for that directory name. For a child type whose directory is
                                // fields, the file Account/fields/Amount__c.field-meta.xml with
                                // member name Amount__c ends up as Account.Amount__c.
                                String parentFilename = getMetadataFilename(module, parentDescribe, parentDirectoryName);
                                if (StringUtil.isNotEmpty(parentFilename)) {
                                    VirtualFile parentFile = parentLookUpDir.isValid() && parentLookUpDir.exists() ? parentLookUpDir.findChild(parentFilename) : null;
                                    if (parentFile != null) {
                                        metadataName = parentDirectoryName + "." + metadataName;
                                    } else {
                                        metadataName = parentDirectoryName + "." + metadataName;
                                    }
                                }
                            }
                        }
                    }
                    describesAndNames.add(Pair.create(describe, metadataName));
                } else if (!file.isDirectory()) {
                    // PSI access needs read access, so each PSI call here is wrapped in a read
                    // action, which lets this method run from a background thread.
                    PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(file));
                    if (psiFile instanceof XmlFile) {
                        XmlFile xmlFile = (XmlFile) psiFile;
                        // Maps each child element tag name of the parent type to its child
                        // describe; child XML names without a ChildDescribeMetadataObject or
                        // without an element name are left out, so their tags count as plain
                        // properties below.
                        Map<String, ChildDescribeMetadataObject> childDescribesByElementName = new HashMap<>();
                        for (String childXmlName : describe.getChildXmlNames()) {
                            DescribeMetadataObject childDescribe = metadataDescribeIndex.getByXmlName(childXmlName);
                            if (childDescribe instanceof ChildDescribeMetadataObject) {
                                ChildDescribeMetadataObject childDescribeMetadataObject = (ChildDescribeMetadataObject) childDescribe;
                                String elementName = childDescribeMetadataObject.getElementName();
                                if (StringUtil.isNotEmpty(elementName)) {
                                    childDescribesByElementName.put(elementName, childDescribeMetadataObject);
                                }
                            }
                        }
                        boolean isMissingChildDescribe = false;
                        // MultiMap keyed by child XML name with linked sets, so member names keep
                        // document order and a repeated fullName is stored once.
                        MultiMap<String, String> names = MultiMap.createLinkedSet();
                        XmlTag rootTag = (XmlTag) ApplicationManager.getApplication().runReadAction((Computable<XmlTag>) xmlFile::getRootTag);
                        if (rootTag != null) {
                            for (XmlTag subTag : (XmlTag[]) ApplicationManager.getApplication().runReadAction((Computable<XmlTag[]>) rootTag::getSubTags)) {
                                String subTagName = subTag.getName();
                                // Each direct child tag of the root is either a known child
                                // element, whose fullName becomes a member, or a plain property,
                                // which sets isMissingChildDescribe; a child element without a
                                // non-empty fullName adds nothing.
                                if (StringUtil.isNotEmpty(subTagName)) {
                                    ChildDescribeMetadataObject childDescribeMetadataObject = childDescribesByElementName.get(subTagName);
                                    if (childDescribeMetadataObject != null) {
                                        XmlTag fullNameTag = (XmlTag) ApplicationManager.getApplication().runReadAction((Computable<XmlTag>) () -> subTag.findFirstSubTag(FULL_NAME_ELEMENT_NAME));
                                        if (fullNameTag != null) {
                                            XmlTagValue fullNameTagValue = (XmlTagValue) ApplicationManager.getApplication().runReadAction((Computable<XmlTagValue>) fullNameTag::getValue);
                                            if (fullNameTagValue != null) {
                                                String fullName = fullNameTagValue.getTrimmedText();
                                                if (StringUtil.isNotEmpty(fullName)) {
                                                    // Child members are qualified with the parent name,
                                                    // such as Account.Amount__c, except under
                                                    // CustomLabels, where the label's own full name is
                                                    // kept unqualified.
                                                    if (!StringUtil.equals("CustomLabels", describe.getXmlName())) {
                                                        fullName = metadataName + "." + fullName;
                                                    }
                                                    names.putValue(childDescribeMetadataObject.getXmlName(), fullName);
                                                }
                                            }
                                        }
                                    } else {
                                        isMissingChildDescribe = true;
                                    }
                                }
                            }
                        }
                        // The parent is listed when the file holds any plain property or no child
                        // members at all, since the parent must then be deployed as a whole.
                        if (isMissingChildDescribe || names.isEmpty()) {
                            describesAndNames.add(Pair.create(describe, metadataName));
                        }
                        // Child members are listed when every root sub-tag was a child element, or
                        // when dependencies are requested. A parent with one plain property and
                        // two child tags thus yields only the parent without dependencies, and the
                        // parent plus both children with them.
                        if (!isMissingChildDescribe || withDependencies) {
                            for (Map.Entry<String, Collection<String>> entry : names.entrySet()) {
                                String xmlName = entry.getKey();
                                Collection<String> fullNames = entry.getValue();
                                // Looks up the describe for the child XML name that keyed this
                                // group; a missing describe drops that group with a warning.
                                DescribeMetadataObject parent = metadataDescribeIndex.getByXmlName(xmlName);
                                if (parent != null) {
                                    for (String fullName : fullNames) {
                                        describesAndNames.add(Pair.create(parent, fullName));
                                    }
                                } else {
                                    LOG.warn("Failed to find a child metadata describe for " + xmlName + ".");
                                }
                            }
                        }
                    }
                }
            }
        }
        return Pair.create(describesAndNames, fileores);
    }

    /**
     * Gets the metadata describe and the metadata name (aka member name) represented by the specified file. Returns null
     * if no single describe and name could be determined.
     *
     * @param module Module.
     * @param file File.
     * @param metadataDescribeIndex Metadata describe index.
     * @return Pair where the first is the metadata describe of the file and the second is the metadata name.
     */
    @Nullable
    public static Pair<DescribeMetadataObject, String> getMetadataDescribeAndName(@Nullable Module module, @NotNull VirtualFile file, @NotNull MetadataDescribeIndex metadataDescribeIndex) {
        Pair<DescribeMetadataObject, String> describeAndName = null;
        // Uses the cached list without dependencies, so child members appear only when the parent
        // file contains nothing but child elements.
        List<Pair<DescribeMetadataObject, String>> describesAndNames = getMetadataDescribesAndNames(module, file, metadataDescribeIndex, false);
        int size = describesAndNames.size();
        if (size == 1) {
            /*
             * Optimize for the high-frequency non-child metadata type scenario.
             */
            Pair<DescribeMetadataObject, String> firstDescribeAndName = ContainerUtil.getFirstItem(describesAndNames);
            DescribeMetadataObject firstDescribe = firstDescribeAndName.getFirst();
            if (firstDescribe != null) {
                // A lone pair is returned directly when its describe is not a child type or is a
                // decomposed child type; a lone non-decomposed child falls through and is mapped
                // to its parent below.
                if (!(firstDescribe instanceof ChildDescribeMetadataObject) || metadataDescribeIndex.isDecomposedChildMetadataType(module, firstDescribe.getXmlName())) {
                    return firstDescribeAndName;
                }
            } else {
                // A null describe can come from the bundle branches, which add whatever the index
                // returned; it is logged and then sorted as a non-child entry below.
                LOG.warn("Null metadata describe returned for file '" + file.getPath() + "'. Metadata name is '" + firstDescribeAndName.getSecond() + "'.");
            }
        }
        /*
         * Handle decomposed parents.
         */
        List<Pair<DescribeMetadataObject, String>> decomposedSubtypeAndNames = new LinkedList<>();
        List<Pair<DescribeMetadataObject, String>> decomposedNames = new LinkedList<>();
        // Splits the pairs into child members and the rest so a file that lists both its parent
        // and its children resolves to the parent.
        for (Pair<DescribeMetadataObject, String> pair : describesAndNames) {
            DescribeMetadataObject describe = pair.getFirst();
            if (describe instanceof ChildDescribeMetadataObject) {
                decomposedSubtypeAndNames.add(pair);
            } else {
                decomposedNames.add(pair);
            }
        }
        // Exactly one non-child pair wins even when children are present; two or more non-child
        // pairs, or an empty list, give null.
        if (decomposedNames.size() == 1) {
            describeAndName = ContainerUtil.getFirstItem(decomposedNames);
        } else if (decomposedNames.isEmpty() && !decomposedSubtypeAndNames.isEmpty()) {
            Pair<DescribeMetadataObject, String> firstCommitDescribeMetadataAndName = ContainerUtil.getFirstItem(decomposedSubtypeAndNames);
            if (firstCommitDescribeMetadataAndName != null) {
                DescribeMetadataObject firstCommitDescribeMetadataObject = firstCommitDescribeMetadataAndName.getFirst();
                String fullName = firstCommitDescribeMetadataAndName.getSecond();
                String firstCommitXmlName = firstCommitDescribeMetadataObject != null ? firstCommitDescribeMetadataObject.getXmlName() : null;
                DescribeMetadataObject parentDescribe = metadataDescribeIndex.getParentByChildXmlName(firstCommitXmlName);
                // With only children, the parent name is the text before the first dot of the
                // first child's full name. CustomLabel full names have no dot, so the parent name
                // is read from the file name instead, for example CustomLabels.labels-meta.xml
                // gives CustomLabels.
                String parentFullName = getParentMetadataName(fullName);
                if (parentFullName == null && StringUtil.equalsIgnoreCase("CustomLabel", firstCommitXmlName)) {
                    parentFullName = getMetadataName(file.getName());
                }
                // Returns null when the parent describe or parent name cannot be found, rather
                // than returning a child.
                if (parentDescribe != null && parentFullName != null) {
                    describeAndName = Pair.create(parentDescribe, parentFullName);
                }
            }
        }
        return describeAndName;
    }

    /**
     * Gets the parent metadata name for the specified metadata name, i.e. the part before the first ".". Returns null
     * if the metadata name is empty or has no parent component.
     *
     * @param metadataName Metadata name.
     * @return Parent metadata name.
     */
    @Nullable
    public static String getParentMetadataName(@Nullable String metadataName) {
        // Only the first dot splits, so a.b.c gives a; because substringBefore gives null when
        // there is no dot, a name without one also gives null.
        return StringUtil.isNotEmpty(metadataName) ? StringUtil.substringBefore(metadataName, ".") : null;
    }

    /**
     * Gets the child metadata name for the specified metadata name, i.e. the part after the first ".". If the metadata
     * name has no ".", the metadata name is returned.
     *
     * @param metadataName Metadata name.
     * @return Child metadata name.
     */
    @Nullable
    public static String getChildMetadataName(@Nullable String metadataName) {
        // Splits at the first dot, so a.b.c gives b.c; null, empty and dotless names are returned
        // unchanged.
        return StringUtil.isNotEmpty(metadataName) && metadataName.contains(".") ? StringUtil.substringAfter(metadataName, ".") : metadataName;
    }

    /**
     * Gets the metadata file name for the specified metadata name.
     *
     * @param module Module.
     * @param describeMetadataObject Metadata type describe.
     * @param metadataName Metadata name.
     * @return Metadata file name.
     */
    @NotNull
    public static String getMetadataFilename(@Nullable Module module, @Nullable DescribeMetadataObject describeMetadataObject, @NotNull String metadataName) {
        // Only the module's SFDX flag is used; the describe and name pass through unchanged.
        return getMetadataFilename(SfdxUtil.isSfdxModule(module), describeMetadataObject, metadataName);
    }

    @NotNull
    public static String getMetadataFilename(boolean sfdx, @Nullable DescribeMetadataObject describeMetadataObject, @NotNull String metadataName) {
        String filename = metadataName;
        // The describe suffix is added unless the name already ends with it ignoring case, so Foo
        // stays Foo.cls and Foo.cls is not doubled; SFDX documents and digital experience bundles
        // keep the name as given.
        if (describeMetadataObject != null && (!sfdx || !isMetadataType(Document.class, describeMetadataObject)) && !isMetadataType(DigitalExperienceBundle.class, describeMetadataObject)) {
            String suffix = describeMetadataObject.getSuffix();
            if (StringUtil.isNotEmpty(suffix)) {
                String dotSuffix = "." + suffix;
                if (!StringUtil.endsWithIgnoreCase(filename, dotSuffix)) {
                    filename += dotSuffix;
                }
            }
        }
        if (sfdx && describeMetadataObject != null) {
            // In SFDX, types without separate meta files store their XML as name.suffix-meta.xml,
            // so with a suffix of object and no meta file, Account becomes Account.object and then
            // Account.object-meta.xml. Bundle types and CustomLabel get no -meta.xml.
            if (!describeMetadataObject.isMetaFile() && !isMetadataType(AuraDefinitionBundle.class, describeMetadataObject) && !isMetadataType(LightningComponentBundle.class, describeMetadataObject) && !isMetadataType(WaveTemplateBundle.class, describeMetadataObject) && !isMetadataType(ExperienceBundle.class, describeMetadataObject) && !isMetadataType(DigitalExperienceBundle.class, describeMetadataObject) && !StringUtil.equalsIgnoreCase("CustomLabel", describeMetadataObject.getXmlName())) {
                filename += "-meta.xml";
            }
        }
        return filename;
    }

    /**
     * Gets the metadata file path for the specified metadata type and name.
     *
     * @param module Module.
     * @param metadataDescribeIndex Metadata describe index.
     * @param metadataType Metadata type.
     * @param metadataName Metadata name.
     * @return Metadata file path.
     */
    public static @NotNull String getMetadataFilePath(@NotNull Module module, @NotNull MetadataDescribeIndex metadataDescribeIndex, @NotNull String metadataType, @NotNull String metadataName) {
        // The describe may be null for an unknown type, in which case the filename equals the
        // member name and only the folder and decomposition rules below change it.
        DescribeMetadataObject describeMetadataObject = metadataDescribeIndex.getByXmlName(metadataType);
        String metadataFilename = getMetadataFilename(module, describeMetadataObject, metadataName);
        boolean sfdx = SfdxUtil.isSfdxModule(module);
        // Folder types are stored as folder meta files: SFDX inserts the folder extension first,
        // and both layouts then add -meta.xml; the three checks ignore case.
        if (StringUtil.equalsIgnoreCase("DocumentFolder", metadataType)) {
            if (sfdx) {
                metadataFilename = metadataFilename + ".documentFolder";
            }
            metadataFilename += "-meta.xml";
        } else if (StringUtil.equalsIgnoreCase("EmailFolder", metadataType)) {
            if (sfdx) {
                metadataFilename = metadataFilename + ".emailFolder";
            }
            metadataFilename += "-meta.xml";
        } else if (StringUtil.equalsIgnoreCase("ReportFolder", metadataType)) {
            if (sfdx) {
                metadataFilename = metadataFilename + ".reportFolder";
            }
            metadataFilename += "-meta.xml";
        }
        // A decomposed parent lives in a directory named after itself, giving name/filename, such
        // as Account/ followed by the parent file name.
        if (metadataDescribeIndex.isDecomposedParentMetadataType(module, metadataType)) {
            metadataFilename = metadataName + FORCE_COM_PATH_SEPARATOR + metadataFilename;
        } else if (describeMetadataObject != null && metadataDescribeIndex.isDecomposedChildMetadataType(module, metadataType)) {
            String parentFilename = getParentMetadataName(metadataName);
            String childFilename = getChildMetadataName(metadataName);
            if (StringUtil.isNotEmpty(parentFilename) && StringUtil.isNotEmpty(childFilename)) {
                metadataFilename = parentFilename + FORCE_COM_PATH_SEPARATOR + describeMetadataObject.getDirectoryName() + FORCE_COM_PATH_SEPARATOR + getMetadataFilename(module, describeMetadataObject, childFilename);
            }
        } else if (describeMetadataObject instanceof ChildDescribeMetadataObject) {
            String parentFilename = getParentMetadataName(metadataName);
            if (StringUtil.isNotEmpty(parentFilename)) {
                DescribeMetadataObject parentDescribe = metadataDescribeIndex.getParentByChildXmlName(metadataType);
                if (parentDescribe != null) {
                    metadataFilename = getMetadataFilePath(module, metadataDescribeIndex, parentDescribe.getXmlName(), parentFilename);
                }
            }
        }
        // The path is relative to the type's directory; no type directory or source root is
        // prepended.
        return metadataFilename;
    }

    /**
     * Indicates if the metadata type corresponds to the specified metadata API class.
     *
     * @param clazz Metadata API class.
     * @param metadataTypeXmlName Metadata type XML name.
     * @return True if the XML name corresponds to an API metadata class, false otherwise.
     */
    public static boolean isMetadataType(@NotNull Class<?> clazz, @Nullable String metadataTypeXmlName) {
        // Only subclasses of the metadata API or tooling API Metadata class qualify, and the XML
        // name is compared with the class's simple name ignoring case, so ApexClass.class and
        // apexclass match while a class outside those hierarchies never matches.
        return (Metadata.class.isAssignableFrom(clazz) || com.sforce.soap.tooling.metadata.Metadata.class.isAssignableFrom(clazz)) && StringUtil.equalsIgnoreCase(clazz.getSimpleName(), metadataTypeXmlName);
    }

    private static boolean isMetadataType(@NotNull Class<?> clazz, @Nullable DescribeMetadataObject describe) {
        // A null describe gives false, so callers can pass index lookups that may have failed.
        return describe != null && isMetadataType(clazz, describe.getXmlName());
    }

    /**
     * Gets the metadata type directory relative path for the specified file.
     *
     * @param module Module.
     * @param metadataFile File.
     * @param metadataDescribeIndex Metadata describe index.
     * @return Metadata type directory relative path for the specified file if it could be determined,
     * null otherwise.
     */
    @Nullable
    public static String getMetadataTypeDirRelativePath(@Nullable Module module, @Nullable VirtualFile metadataFile, @Nullable MetadataDescribeIndex metadataDescribeIndex) {
        String metadataFileDirRelativePath = null;
        if (module != null && metadataFile != null && metadataDescribeIndex != null) {
            // Returns null unless module, file and index are all present and a single describe and
            // name can be resolved for the file.
            Pair<DescribeMetadataObject, String> describeAndName = IcMetadataUtil.getMetadataDescribeAndName(module, metadataFile, metadataDescribeIndex);
            if (describeAndName != null) {
                DescribeMetadataObject describe = describeAndName.getFirst();
                String name = describeAndName.getSecond();
                VirtualFile metadataTypeFile = metadataFile.getParent();
                VirtualFile ancestorMetadataTypeFile = metadataFile.getParent();
                // For foldered types the nearest ancestor whose name equals the type directory
                // ignoring case is located; if none exists, the file's own parent is kept as the
                // reference point.
                if (describe.isInFolder()) {
                    String directoryName = describe.getDirectoryName();
                    if (StringUtil.isNotEmpty(directoryName)) {
                        VirtualFile directoryParent = ancestorMetadataTypeFile;
                        while (directoryParent != null && !directoryName.equalsIgnoreCase(directoryParent.getName())) {
                            directoryParent = directoryParent.getParent();
                        }
                        if (directoryParent != null && directoryName.equalsIgnoreCase(directoryParent.getName())) {
                            ancestorMetadataTypeFile = directoryParent;
                        }
                    }
                }
                // Foldered members get the folder path from the type directory to the file's
                // parent plus a slash before the name, so reports/Sales/Q1.report with directory
                // reports gives Sales/Q1; a file sitting directly in the type directory, or a
                // non-foldered type, gives just the name.
                metadataFileDirRelativePath = describe.isInFolder() ? (ancestorMetadataTypeFile != null && !Objects.equals(ancestorMetadataTypeFile, metadataTypeFile) ? VfsUtil.getRelativePath(metadataTypeFile, ancestorMetadataTypeFile, '/') + "/" : "") + name : name;
            }
        }
        return metadataFileDirRelativePath;
    }

    /**
     * Gets the metadata key for the specified file properties.
     *
     * @param module Module.
     * @param fileProperties File properties.
     * @return Metadata key if it could be determined, null otherwise.
     */
    @Nullable
    public static String getMetadataKey(@Nullable Module module, @Nullable FileProperties fileProperties) {
        String metadataKey = null;
        if (fileProperties != null) {
            // Uses the type and full name reported for the file, not a local file lookup.
            metadataKey = getMetadataKey(module, fileProperties.getType(), fileProperties.getFullName());
        }
        return metadataKey;
    }

    /**
     * Gets the metadata key for the specified metadata file.
     *
     * @param module Module.
     * @param metadataFile Metadata file.
     * @param metadataDescribeIndex Metadata describe index.
     * @return Metadata key if it could be determined, null otherwise.
     */
    @Nullable
    public static String getMetadataKey(@Nullable Module module, @Nullable VirtualFile metadataFile, @Nullable MetadataDescribeIndex metadataDescribeIndex) {
        String metadataKey = null;
        if (module != null && metadataFile != null && metadataDescribeIndex != null) {
            Pair<DescribeMetadataObject, String> describeAndName = getMetadataDescribeAndName(module, metadataFile, metadataDescribeIndex);
            if (describeAndName != null) {
                DescribeMetadataObject describe = describeAndName.getFirst();
                if (describe != null) {
                    String metadataType = describe.getXmlName();
                    // The key is built from the folder-relative path rather than the plain member
                    // name, so foldered items are keyed like REPORT:SALES/Q1 and match server full
                    // names that include the folder.
                    String metadataName = getMetadataTypeDirRelativePath(module, metadataFile, metadataDescribeIndex);
                    if (StringUtil.isNotEmpty(metadataName)) {
                        metadataKey = getMetadataKey(module, metadataType, metadataName);
                    }
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Null metadata describe returned for metadata file '" + metadataFile.getPath() + "'.");
                }
            }
        }
        return metadataKey;
    }

    /**
     * Gets the metadata key for the specified deploy problem.
     *
     * @param module Module.
     * @param deployProblem Deploy problem.
     * @param metadataDescribeIndex Metadata describe index.
     * @return Metadata key if it could be determined, null otherwise.
     */
    @Nullable
    public static String getMetadataKey(@Nullable Module module, @Nullable DeployMessage deployProblem, @Nullable MetadataDescribeIndex metadataDescribeIndex) {
        String metadataKey = null;
        if (deployProblem != null) {
            String metadataType = deployProblem.getComponentType();
            String metadataName = deployProblem.getFullName();
            // When the message names both type and member, those are used; otherwise the file
            // named in the message is located in the project by its simple name.
            if (StringUtil.isNotEmpty(metadataType) && StringUtil.isNotEmpty(metadataName)) {
                metadataKey = getMetadataKey(module, metadataType, metadataName, metadataDescribeIndex);
            } else {
                String filename = deployProblem.getFileName();
                if (StringUtil.isNotEmpty(filename)) {
                    String simpleFilename = PathUtil.getFileName(filename);
                    Project project = module != null ? module.getProject() : null;
                    if (project != null) {
                        GlobalSearchScope globalSearchScope = GlobalSearchScope.projectScope(project);
                        Collection<VirtualFile> matchingFiles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(project, simpleFilename, false, globalSearchScope));
                        // The key is computed only for a unique file name match; no match or
                        // several matches leave the key null.
                        if (matchingFiles.size() == 1) {
                            metadataKey = getMetadataKey(module, ContainerUtil.<VirtualFile>getFirstItem(matchingFiles), metadataDescribeIndex);
                        }
                    }
                }
            }
        }
        return metadataKey;
    }

    /**
     * Gets the metadata key for the specified deploy problem.
     *
     * @param module Module.
     * @param deployProblem Deploy problem.
     * @param metadataDescribeIndex Metadata describe index.
     * @return Metadata key if it could be determined, null otherwise.
     */
    @Nullable
    public static String getMetadataKey(@Nullable Module module, @Nullable com.sforce.soap.metadata.DeployMessage deployProblem, @Nullable MetadataDescribeIndex metadataDescribeIndex) {
        String metadataKey = null;
        if (deployProblem != null) {
            String metadataType = deployProblem.getComponentType();
            String metadataName = deployProblem.getFullName();
            // Errors on a single custom label are keyed to the labels file they came from, so
            // labels/CustomLabels.labels becomes type CustomLabels and name CustomLabels, the same
            // key a local labels file gets.
            if ("CustomLabel".equals(metadataType) && StringUtil.isNotEmpty(deployProblem.getFileName())) {
                metadataType = "CustomLabels";
                metadataName = FileUtilRt.getNameWithoutExtension(PathUtil.getFileName(deployProblem.getFileName()));
            }
            metadataKey = getMetadataKey(module, metadataType, metadataName, metadataDescribeIndex);
        }
        return metadataKey;
    }

    @Nullable
    private static String getMetadataKey(@Nullable Module module, @Nullable String metadataType, @Nullable String metadataName, @Nullable MetadataDescribeIndex metadataDescribeIndex) {
        String metadataKey = null;
        if (metadataType != null && metadataName != null && metadataDescribeIndex != null) {
            // A type unknown to the given index produces no key, even when type and name are
            // present.
            DescribeMetadataObject describe = metadataDescribeIndex.getByXmlName(metadataType);
            if (describe != null) {
                metadataKey = getMetadataKey(module, metadataType, metadataName);
            }
        }
        return metadataKey;
    }

    @Nullable
    private static String getMetadataKey(@Nullable Module module, @Nullable String metadataType, @Nullable String metadataName) {
        String metadataKey = null;
        if (StringUtil.isNotEmpty(metadataType) && StringUtil.isNotEmpty(metadataName)) {
            // The name is normalised through the describe from the module's own builder, which
            // strips suffixes and, in SFDX, meta suffixes, so Foo.cls and Foo both give the same
            // key for a describe with suffix cls; if the lookup fails the raw name is used and a
            // warning is logged.
            if (module != null) {
                try {
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    MetadataDescribeIndex metadataDescribeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
                    DescribeMetadataObject describe = metadataDescribeIndex != null ? metadataDescribeIndex.getByXmlName(metadataType) : null;
                    metadataName = describe != null ? getMetadataName(module, describe, metadataName) : metadataName;
                } catch (Exception e) {
                    LOG.warn("Failed to determine the metadata name for " + metadataType + " " + metadataName + ": " + e.getMessage());
                }
            }
            // Canonicalising collapses redundant path segments and uses forward slashes, and
            // upper-casing makes the key case-insensitive, so ApexClass and Foo give
            // APEXCLASS:FOO.
            metadataKey = metadataType + ":" + FileUtil.toCanonicalPath(metadataName);
            metadataKey = metadataKey.toUpperCase();
        }
        return metadataKey;
    }

    /**
     * Gets the package.xml for the specified file path relative to the project directory.
     *
     * @param project Project.
     * @param relativePath Path relative to the project directory.
     * @return package.xml.
     */
    @Nullable
    public static VirtualFile getPackageXmlFile(@Nullable Project project, @Nullable String relativePath) {
        VirtualFile packageXmlFile = null;
        if (project != null && StringUtil.isNotEmpty(relativePath)) {
            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
            if (baseDir != null) {
                // The path is first resolved against the project base directory.
                packageXmlFile = baseDir.findFileByRelativePath(relativePath);
                if (packageXmlFile == null) {
                    /*
                     * Workaround for external package.xml files.
                     */
                    File packageXmlIoFile = new File(relativePath);
                    if (packageXmlIoFile.exists()) {
                        packageXmlFile = VfsUtil.findFileByIoFile(packageXmlIoFile, true);
                    }
                }
            }
        }
        return packageXmlFile;
    }

    /**
     * Reads the members of each type in the package.xml file at packageXmlPath under contentRoot.
     * A missing or unreadable file yields an empty map.
     */
    @NotNull
    public static Map<String, Set<String>> getMetadataTypesFromManifestFile(@Nullable VirtualFile contentRoot, @NotNull String packageXmlPath) {
        // A LinkedHashMap keeps the manifest's type order; a type listed twice has its members
        // merged into one ordered set without duplicates.
        Map<String, Set<String>> membersByType = new java.util.LinkedHashMap<>();
        VirtualFile packageXmlFile = contentRoot != null ? contentRoot.findFileByRelativePath(packageXmlPath) : null;
        if (packageXmlFile != null) {
            try {
                // The whole file is parsed into the metadata API Package class; on any exception a
                // warning is logged and the map holds whatever was collected before the failure.
                com.sforce.soap.metadata.Package packageXml = com.raldevo.intellij.util.IcXmlUtil.readXmlDocument(VfsUtil.loadText(packageXmlFile), com.sforce.soap.metadata.Package.class);
                if (packageXml != null) {
                    for (com.sforce.soap.metadata.PackageTypeMembers typeMembers : packageXml.getTypes()) {
                        membersByType.computeIfAbsent(typeMembers.getName(), type -> new LinkedHashSet<>()).addAll(typeMembers.getMembers());
                    }
                }
            } catch (Exception e) {
                LOG.warn("Failed to read package.xml file '" + packageXmlFile.getPath() + "'.", e);
            }
        }
        return membersByType;
    }

    /**
     * Indicates if the file name corresponds to a package.xml file.
     *
     * @param fileName File name.
     * @return True if the file name corresponds to a package.xml file, false otherwise.
     */
    public static boolean isPackageXmlFile(@Nullable String fileName) {
        return StringUtil.equalsIgnoreCase(PACKAGE_XML_FILE_NAME, fileName);
    }

    /**
     * Indicates if the virtual file corresponds to a package.xml file.
     *
     * @param virtualFile Virtual file.
     * @return True if the virtual file corresponds to a package.xml file, false otherwise.
     */
    public static boolean isPackageXmlFile(@Nullable VirtualFile virtualFile) {
        // Only the file name is checked, case-insensitively; the file's location and content are
        // not.
        return virtualFile != null && isPackageXmlFile(virtualFile.getName());
    }

    /**
     * Generates the metadata doc for the specified XML text. Returns null if no doc could be generated.
     *
     * @param xmlText XML text.
     * @return Metadata doc.
     */
    @Nullable
    public static String generateXmlDoc(@Nullable XmlText xmlText) {
        String doc = null;
        XmlTag xmlTag = xmlText != null ? xmlText.getParentTag() : null;
        if (xmlTag != null) {
            String metadataKey = xmlTag.getName();
            // Docs are generated only for the text of a fullName tag (tag name compared ignoring
            // case); any other text gives null.
            if (StringUtil.equalsIgnoreCase(FULL_NAME_ELEMENT_NAME, metadataKey)) {
                String metadataName = xmlText.getText();
                metadataName = StringUtil.trim(metadataName);
                if (StringUtil.isNotEmpty(metadataName)) {
                    doc = "<table border=\"0\">";
                    String namespace = NamespaceUtil.getNamespace(xmlText);
                    // The full name is shown with the context namespace and a dot in front when a
                    // namespace is present; the member name is XML-escaped before it is put into
                    // the HTML.
                    doc += "<tr><td><b>Full name</b></td><td>&nbsp;</td><td><code>" + (StringUtil.isNotEmpty(namespace) ? namespace + "." : "") + StringUtil.escapeXmlEntities(metadataName) + "</code></td></tr>";
                    XmlTag parentXmlTag = xmlTag.getParentTag();
                    if (parentXmlTag != null) {
                        // Every sibling of the fullName tag becomes a row: its camel-case name is
                        // split into words, lower-cased and capitalised, so externalId is shown as
                        // External id, and its trimmed value is escaped.
                        for (XmlTag siblingXmlTag : parentXmlTag.getSubTags()) {
                            String siblingTagName = siblingXmlTag.getName();
                            if (!StringUtil.equals(metadataKey, siblingTagName)) {
                                siblingTagName = StringUtil.capitalize(StringUtil.join(NameUtilCore.splitNameIntoWords(siblingTagName), s -> StringUtil.toLowerCase(s), " "));
                                XmlTagValue siblingTagValue = siblingXmlTag.getValue();
                                String siblingTagText = siblingTagValue != null ? siblingTagValue.getTrimmedText() : "";
                                doc += "<tr><td><b>" + siblingTagName + "</b></td><td>&nbsp;</td><td>" + StringUtil.escapeXmlEntities(siblingTagText) + "</td></tr>";
                            }
                        }
                    }
                    doc += "</table>";
                }
            }
        }
        return doc;
    }

    /**
     * Indicates if the specified metadata type in the folder is the public unfiled folder.
     *
     * @param module Module.
     * @param metadataType Metadata type.
     * @param folderName Folder name.
     * @return True if the specified metadata type in the folder is the public unfiled folder, false otherwise.
     */
    public static boolean isUnfiledPublicEmailFolder(@Nullable Module module, @Nullable String metadataType, @Nullable String folderName) {
        // Applies to any foldered type, not only email templates: the folder name must be
        // unfiled$public ignoring case and the type's describe must report isInFolder.
        return isFolderedMetadataType(module, metadataType) && "unfiled$public".equalsIgnoreCase(folderName);
    }

    /**
     * @param module Module.
     * @param metadataType Metadata type.
     * @return True if the specified metadata type is foldered, false otherwise.
     */
    private static boolean isFolderedMetadataType(@Nullable Module module, @Nullable String metadataType) {
        try {
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            // The describe comes from the module's builder; no builder or an empty type gives
            // false.
            DescribeMetadataObject describe = forceComBuilder != null && StringUtil.isNotEmpty(metadataType) ? forceComBuilder.getMetadataDescribeIndex().getByXmlName(metadataType) : null;
            return describe != null && describe.isInFolder();
        } catch (Exception e) {
            String describedMetadataType = metadataType != null ? "'" + metadataType + "'" : "<unknown>";
            String describedModule = module != null ? "'" + module.getName() + "'" : "<unknown>";
            LOG.warn("Failed to determine whether " + describedMetadataType + " is foldered for module " + describedModule + ".");
            return false;
        }
    }

    /**
     * Gets the icon for the specified metadata type.
     *
     * @param metadataType Metadata type.
     * @return Icon for the specified metadata type.
     */
    @NotNull
    public static Icon getMetadataTypeIcon(@NotNull String metadataType) {
        // Falls back to the generic XML icon for every type not listed below; the checks compare
        // the API class names ignoring case.
        Icon icon = AllIcons.FileTypes.Xml;
        if (isMetadataType(ApexClass.class, metadataType)) {
            icon = ApexClassFileType.INSTANCE.getIcon();
        } else if (isMetadataType(ApexTrigger.class, metadataType)) {
            icon = ApexTriggerFileType.INSTANCE.getIcon();
        } else if (isMetadataType(ApexPage.class, metadataType)) {
            icon = VisualforcePageFileType.INSTANCE.getIcon();
        } else if (isMetadataType(ApexComponent.class, metadataType)) {
            icon = VisualforceComponentFileType.INSTANCE.getIcon();
        } else if (isMetadataType(PermissionSet.class, metadataType)) {
            icon = PermissionSetFileType.INSTANCE.getIcon();
        } else if (isMetadataType(Profile.class, metadataType)) {
            icon = ProfileFileType.INSTANCE.getIcon();
        } else if (isMetadataType(CustomObject.class, metadataType)) {
            icon = SobjectFileType.INSTANCE.getIcon();
        } else if (isMetadataType(StaticResource.class, metadataType)) {
            icon = AllIcons.FileTypes.Any_type;
        } else if (isMetadataType(AuraDefinitionBundle.class, metadataType)) {
            // The bundle types share one directory icon, since each is stored as a directory.
            icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
        } else if (isMetadataType(LightningComponentBundle.class, metadataType)) {
            icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
        } else if (isMetadataType(WaveTemplateBundle.class, metadataType)) {
            icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
        } else if (isMetadataType(ExperienceBundle.class, metadataType)) {
            icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
        } else if (isMetadataType(DigitalExperienceBundle.class, metadataType)) {
            icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
        }
        return icon;
    }

    @NotNull
    public static Icon getMetadataTypeIcon(@NotNull Project project, @NotNull VirtualFile file) {
        Icon icon = null;
        if (file.isDirectory()) {
            // A directory uses its PSI directory icon with no flags; a file uses the icon of its
            // PSI file's file type.
            PsiDirectory directory = IcFileUtil.findDirectory(project, file);
            if (directory != null) {
                icon = directory.getIcon(0);
            }
        } else {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            if (psiFile != null) {
                icon = psiFile.getFileType().getIcon();
            }
        }
        if (icon == null) {
            // Used when no PSI element exists or it gave no icon: a plain folder icon for
            // directories and the virtual file's file type icon otherwise.
            icon = file.isDirectory() ? AllIcons.Nodes.Folder : file.getFileType().getIcon();
        }
        return icon;
    }

    public static boolean isReferenceToMetadata(@Nullable String namespace, @NotNull String metadataName, @NotNull String referenceText, @NotNull PsiElement referenceElement) {
        // The namespace that is implicit for the referencing element decides whether the reference
        // may leave the namespace out.
        String implicitNamespace = NamespaceUtil.getNamespace(referenceElement);
        String normalizedReferenceText = NamespaceUtil.toNamespaceRelativeName(namespace, metadataName);
        // Builds the namespace-qualified form with a double underscore; with an empty namespace it
        // is just the namespace-relative name.
        String implicitNamespaceMetadataName = StringUtil.isNotEmpty(namespace) ? namespace + "__" + normalizedReferenceText : normalizedReferenceText;
        // When the reference's context namespace equals the metadata namespace ignoring case, both
        // the bare and the qualified name are accepted; so for namespace ns and a relative name
        // Obj__c, the reference text Obj__c or ns__Obj__c matches.
        if (StringUtil.equalsIgnoreCase(implicitNamespace, namespace)) {
            // The namespace is implicit in the context, so the reference may omit it.
            return StringUtil.equalsIgnoreCase(referenceText, normalizedReferenceText) || StringUtil.equalsIgnoreCase(referenceText, implicitNamespaceMetadataName);
        }
        // Outside that namespace only the qualified form matches, compared ignoring case.
        return StringUtil.equalsIgnoreCase(referenceText, implicitNamespaceMetadataName);
    }
}
