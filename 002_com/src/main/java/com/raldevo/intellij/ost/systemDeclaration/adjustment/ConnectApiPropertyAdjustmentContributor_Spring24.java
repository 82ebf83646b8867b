/*
 * Registers property type overrides for system types in the ConnectApi namespace, in one batch. A
 * single shared instance is built with that namespace, and its addAdjustments method makes one
 * addPropertyAdjustment call per owning type and property, naming the type that property resolves
 * to. Owners are turned into keys with the inherited createFullNameKey, while referenced types are
 * ApexDataType constants, names built by createFullName, createListName and createMapName, or
 * literal type strings. Many owners refer to one another, so a property's element type is often
 * another owner whose own properties are registered elsewhere in the same list.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

/**
 * Contains property type adjustments for ConnectApi types in the Spring '24 release.
 */
class ConnectApiPropertyAdjustmentContributor_Spring24 extends SystemDeclarationAdjustmentContributor {
    /**
     * Typed as the base contributor class, so callers see only that surface. Because the
     * constructor is private, this field is the only instance code outside the class can reach.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor_Spring24();

    /**
     * Private, so INSTANCE stays the sole object of this class; any extra instance would make the
     * same registrations again whenever its addAdjustments ran.
     */
    private ConnectApiPropertyAdjustmentContributor_Spring24() {
        // Hands the ConnectApi namespace to the base class. The inherited createFullNameKey and
        // createFullName helpers used below receive only simple names such as AbstractCartItem, so
        // no call repeats the namespace.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * A single straight pass with no branches, loops or return value. The calls are grouped by
     * owning type and ordered by name. Adding a property means adding one call with the owner's
     * simple name, the property name exactly as Apex spells it, and its type. Adding a type means
     * adding its calls as a new group. The owner always goes through createFullNameKey and a type
     * reference through createFullName; these are different helpers, so when copying an entry keep
     * each one in its own slot.
     */
    @Override
    public void addAdjustments() {
// The cart item owner gets a string delivery group id and a sellingModelType that refers to the
// SellingModelType type by simple name. SellingModelType has no entries of its own in this list,
// so only the reference is recorded here.
addPropertyAdjustment(createFullNameKey("AbstractCartItem"),"cartDeliveryGroupId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AbstractCartItem"),"sellingModelType", createFullName("SellingModelType"));
// The action cadence types form a tree rooted at ActionCadenceV2UpsertRequest: cadences lists
// ActionCadenceDetail, whose steps list ActionCadenceStep, whose rules list ActionCadenceRule,
// whose ruleConditions list ActionCadenceRuleCondition. Each level's properties are registered
// under its own owner, so changing one element type only moves the reference, not the properties
// below it.
addPropertyAdjustment(createFullNameKey("ActionCadenceDetail"),"isMainCadence", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ActionCadenceDetail"),"steps", createListName(createFullName("ActionCadenceStep")));
addPropertyAdjustment(createFullNameKey("ActionCadenceDetail"),"subCadenceName", ApexDataType.STRING);
// errorCode refers to the ApiErrorCodeEnum type, which has no entries here. This detail type is
// the element type for ActionCadenceRecordError.errorDetails and is also named inside the literal
// map value type on the upsert response.
addPropertyAdjustment(createFullNameKey("ActionCadenceErrorDetail"),"errorCode", createFullName("ApiErrorCodeEnum"));
addPropertyAdjustment(createFullNameKey("ActionCadenceErrorDetail"),"errorMessage", ApexDataType.STRING);
// Carries a list of ActionCadenceErrorDetail plus a reference name. It is the list element named
// in the three record-error maps on ActionCadenceV2UpsertResponse.
addPropertyAdjustment(createFullNameKey("ActionCadenceRecordError"),"errorDetails", createListName(createFullName("ActionCadenceErrorDetail")));
addPropertyAdjustment(createFullNameKey("ActionCadenceRecordError"),"referenceName", ApexDataType.STRING);
// The rule's id is typed STRING, like the id of every cadence step, variant and condition in this
// group. ruleConditions goes one level deeper, to ActionCadenceRuleCondition.
addPropertyAdjustment(createFullNameKey("ActionCadenceRule"),"globalEventType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceRule"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceRule"),"ruleConditions", createListName(createFullName("ActionCadenceRuleCondition")));
addPropertyAdjustment(createFullNameKey("ActionCadenceRule"),"ruleName", ApexDataType.STRING);
// The leaf of the cadence rule branch: its three properties, id, ruleConditionName and value, are
// all plain STRING, with no nested types below it.
addPropertyAdjustment(createFullNameKey("ActionCadenceRuleCondition"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceRuleCondition"),"ruleConditionName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceRuleCondition"),"value", ApexDataType.STRING);
// The step sits in the middle of the tree: rules leads down to ActionCadenceRule and variants to
// ActionCadenceStepVariant, while type stays a plain STRING rather than an enum reference.
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"parentStepName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"rules", createListName(createFullName("ActionCadenceRule")));
// createMapName takes the key type first and the value type second: here the key is the STRING
// constant and the value is the built MapValueWrapper name. Across this list the value slot is
// given an ApexDataType in some calls and a plain String in others.
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"stepAttributes", createMapName(ApexDataType.STRING, createFullName("MapValueWrapper")));
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"stepName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"stepTitle", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"type", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStep"),"variants", createListName(createFullName("ActionCadenceStepVariant")));
// The variant's splitPercentage is an INTEGER, the only number in the cadence tree; the id and
// templateId next to it are strings.
addPropertyAdjustment(createFullNameKey("ActionCadenceStepVariant"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceStepVariant"),"splitPercentage", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("ActionCadenceStepVariant"),"templateId", ApexDataType.STRING);
// The upsert request is the root of the cadence tree, holding a list of ActionCadenceDetail; its
// folderId, name and description are plain strings.
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertRequest"),"cadences", createListName(createFullName("ActionCadenceDetail")));
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertRequest"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertRequest"),"folderId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertRequest"),"name", ApexDataType.STRING);
// The map value here is a literal type string with the ConnectApi prefix spelled out, instead of
// being built with createListName and createFullName. A rename of the element type has to be made
// inside this literal text as well.
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"cadenceErrors", createMapName(ApexDataType.STRING, "List<ConnectApi.ActionCadenceErrorDetail>"));
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"cadenceId", ApexDataType.STRING);
// Three of the upsert response maps share the same literal value type, a list of
// ActionCadenceRecordError keyed by STRING; cadenceErrors differs by using
// ActionCadenceErrorDetail as its element.
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"cadenceRuleConditionErrors", createMapName(ApexDataType.STRING, "List<ConnectApi.ActionCadenceRecordError>"));
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"cadenceRuleErrors", createMapName(ApexDataType.STRING, "List<ConnectApi.ActionCadenceRecordError>"));
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"cadenceStepErrors", createMapName(ApexDataType.STRING, "List<ConnectApi.ActionCadenceRecordError>"));
addPropertyAdjustment(createFullNameKey("ActionCadenceV2UpsertResponse"),"isSuccess", ApexDataType.BOOLEAN);
// parameters is a single STRING on both action info representations, unlike
// TargetActionOutputRepresentation.parameters, which is a list of STRING. Keys are per owner, so
// the two same-named properties keep separate types.
addPropertyAdjustment(createFullNameKey("ActionInfoInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionInfoInputRepresentation"),"parameters", ApexDataType.STRING);
// The output side mirrors the input side: the same two properties with the same STRING types. It
// is the type referenced by RecRepresentation.actionInfo, while the input form is referenced by
// BusObjRecommendationInputRepresentation.
addPropertyAdjustment(createFullNameKey("ActionInfoOutputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ActionInfoOutputRepresentation"),"parameters", ApexDataType.STRING);
// AddressDetails is the list element of DonorDetails.address. All six properties are strings, and
// it has no coordinates, unlike AddressResultRepresentation.
addPropertyAdjustment(createFullNameKey("AddressDetails"),"addressType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressDetails"),"city", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressDetails"),"country", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressDetails"),"postalCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressDetails"),"state", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressDetails"),"street", ApexDataType.STRING);
// The address result adds latitude and longitude as DOUBLE and carries country and state codes.
// PersonEmploymentResultRepresentation.employerAddress points here.
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"city", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"country", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"countryCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"latitude", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"longitude", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"postalCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"state", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"stateCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("AddressResultRepresentation"),"street", ApexDataType.STRING);
// The applicant input and result types each receive a single property, salutation, typed STRING
// under its own owner key.
addPropertyAdjustment(createFullNameKey("ApplicantInput"),"salutation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"),"salutation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"),"partyExpenseWrapper", createListName(createFullName("partyExpenseInputRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"),"partyFinancialLiabilityWrapper", createListName(createFullName("partyFinancialLiabilityInputRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"),"partyIncomeWrapper", createListName(createFullName("partyIncomeInputRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"),"personEmploymentWrapper", createListName(createFullName("personEmploymentInputRepresentation")));
// Wraps five lists of result representations, each element named by simple name.
// PartyCreditProfileResultRepresentation, PartyExpenseResultRepresentation,
// PartyFinancialLiabilityResultRepresentation, PartyIncomeResultRepresentation and
// PersonEmploymentResultRepresentation are all registered as owners further down.
addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"),"partyCreditProfile", createListName(createFullName("PartyCreditProfileResultRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"),"partyExpense", createListName(createFullName("PartyExpenseResultRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"),"partyFinancialLiability", createListName(createFullName("PartyFinancialLiabilityResultRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"),"partyIncome", createListName(createFullName("PartyIncomeResultRepresentation")));
addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"),"personEmployment", createListName(createFullName("PersonEmploymentResultRepresentation")));
// Only the four properties listed here are set for this address type. It is referenced by both
// address properties of ApplicationFormAccountInput and by
// PersonEmploymentInputRepresentation.employerAddress.
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"),"countryCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"),"latitude", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"),"longitude", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"),"stateCode", ApexDataType.STRING);
// Person fields of the form account input. Everything is STRING except personBirthDate, which is
// DATETIME, and the two address properties, which point to ApplicationFormAccountAddress.
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"firstName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"lastName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"middleName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personBirthDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personContactId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personEmail", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personGenderIdentity", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personHomePhone", ApexDataType.STRING);
// The mailing address and the other address share one referenced type, so a change to
// ApplicationFormAccountAddress affects both properties at once.
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personMailingAddress", createFullName("ApplicationFormAccountAddress"));
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personMobilePhone", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personOtherAddress", createFullName("ApplicationFormAccountAddress"));
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"personOtherPhone", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"salutation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"),"suffix", ApexDataType.STRING);
// usageType is registered separately on the form input and on the form result; because each key
// includes its owner, the two entries are independent.
addPropertyAdjustment(createFullNameKey("ApplicationFormInput"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"),"usageType", ApexDataType.STRING);
// criteriaSequence is INTEGER and operation refers to BatchCriteriaOperationEnum, while value
// stays a STRING whatever the operation is.
addPropertyAdjustment(createFullNameKey("BatchFilterCriteriaInputRequest"),"criteriaSequence", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("BatchFilterCriteriaInputRequest"),"operation", createFullName("BatchCriteriaOperationEnum"));
addPropertyAdjustment(createFullNameKey("BatchFilterCriteriaInputRequest"),"value", ApexDataType.STRING);
// The invoice filter criterion names both the field and the object through enum types rather than
// strings. It is the list element of BatchInvoiceSchedulerInputRequest.filterCriteria.
addPropertyAdjustment(createFullNameKey("BatchInvoiceFilterCriteriaInputRequest"),"fieldName", createFullName("BatchCriteriaFieldsForInvoiceRunEnum"));
addPropertyAdjustment(createFullNameKey("BatchInvoiceFilterCriteriaInputRequest"),"objectName", createFullName("BatchCriteriaObjectsForInvoiceRunEnum"));
// filterCriteria is a list of the invoice filter type just above, and invoiceStatus refers to
// BatchInvoiceStatusEnum.
addPropertyAdjustment(createFullNameKey("BatchInvoiceSchedulerInputRequest"),"filterCriteria", createListName(createFullName("BatchInvoiceFilterCriteriaInputRequest")));
addPropertyAdjustment(createFullNameKey("BatchInvoiceSchedulerInputRequest"),"invoiceStatus", createFullName("BatchInvoiceStatusEnum"));
// The scheduler results wrap one BillingBatchSchedulerResults object, not a list; that object has
// only a STRING id here.
addPropertyAdjustment(createFullNameKey("BatchInvoiceSchedulerResults"),"billingBatchScheduler", createFullName("BillingBatchSchedulerResults"));
addPropertyAdjustment(createFullNameKey("BillingBatchSchedulerResults"),"id", ApexDataType.STRING);
// The recovery request carries ids only, as a list of STRING, not as nested records.
addPropertyAdjustment(createFullNameKey("BillingScheduleRecoveryInputRequest"),"billingScheduleIds", createListName(ApexDataType.STRING));
// These two string properties describe one schedule. The type is the list element of
// InvoiceRecoveryResult.billingSchedules.
addPropertyAdjustment(createFullNameKey("BillingScheduleRecoveryResult"),"billingScheduleId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BillingScheduleRecoveryResult"),"billingScheduleStatus", ApexDataType.STRING);
// The recovery results nest two levels deep: this list holds InvoiceRecoveryResult, which in turn
// lists BillingScheduleRecoveryResult.
addPropertyAdjustment(createFullNameKey("BillingScheduleRecoveryResults"),"recoveryResults", createListName(createFullName("InvoiceRecoveryResult")));
// parentId is the only property set for the appointment booking input, typed STRING.
addPropertyAdjustment(createFullNameKey("BookAppointmentsInput"),"parentId", ApexDataType.STRING);
// slots is a list of Slots, the plural type whose schedule times are strings. It is not Slot,
// whose start and end times are DATETIME; keep the two apart when editing.
addPropertyAdjustment(createFullNameKey("BookSlotChainInput"),"careProgramEnrolleeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BookSlotChainInput"),"slots", createListName(createFullName("Slots")));
addPropertyAdjustment(createFullNameKey("BookSlotChainInput"),"workProcedureId", ApexDataType.STRING);
// code, isSuccess and message recur with the same three types on several slot, quota, lead-time
// and verification outputs. Each owner needs its own three calls because the key includes the
// owner.
addPropertyAdjustment(createFullNameKey("BookSlotChainResult"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BookSlotChainResult"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("BookSlotChainResult"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BookSlotChainResult"),"serviceAppointmentGroupId", ApexDataType.STRING);
// The booked appointments come back as a list of STRING ids plus a single group id string, not as
// appointment records.
addPropertyAdjustment(createFullNameKey("BookSlotChainResult"),"serviceAppointmentIds", createListName(ApexDataType.STRING));
// Colors, font and domain are plain strings; only logo is nested, pointing to the logo type
// registered next.
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"backgroundColor", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"brandColor", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"domainName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"logo", createFullName("BrandExtractionResultOutputRepresentationLogo"));
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"networkId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"primaryFont", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentation"),"textColor", ApexDataType.STRING);
// The logo's data, mimeType and url are all STRING, so no binary or URL type is involved.
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentationLogo"),"data", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentationLogo"),"mimeType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BrandExtractionResultOutputRepresentationLogo"),"url", ApexDataType.STRING);
// The brand extraction query input has a single property, domainName, typed STRING.
addPropertyAdjustment(createFullNameKey("BrandExtractorQueryInputRepresentation"),"domainName", ApexDataType.STRING);
// Three levels: BulkReassignmentOutput.result holds this list result, whose list holds
// BulkReassignmentResult.
addPropertyAdjustment(createFullNameKey("BulkReassignmentListResult"),"bulkReassignmentResultList", createListName(createFullName("BulkReassignmentResult")));
addPropertyAdjustment(createFullNameKey("BulkReassignmentOutput"),"result", createFullName("BulkReassignmentListResult"));
// error is a BOOLEAN flag here, while errorCode and errorMessage carry the text; the name error
// has object types on other owners in this list.
addPropertyAdjustment(createFullNameKey("BulkReassignmentResult"),"error", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("BulkReassignmentResult"),"errorCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BulkReassignmentResult"),"errorMessage", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BulkReassignmentResult"),"serviceAppointmentId", ApexDataType.STRING);
// The input and output association types share GoalDefinitionCategoryEnum for type and a STRING
// id.
addPropertyAdjustment(createFullNameKey("BusObjAssociationsInputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjAssociationsInputRepresentation"),"type", createFullName("GoalDefinitionCategoryEnum"));
addPropertyAdjustment(createFullNameKey("BusObjAssociationsOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjAssociationsOutputRepresentation"),"type", createFullName("GoalDefinitionCategoryEnum"));
// The objective input lists the input association type, while the output form lists the output
// association type.
addPropertyAdjustment(createFullNameKey("BusObjInputRepresentation"),"associations", createListName(createFullName("BusObjAssociationsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("BusObjInputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjInputRepresentation"),"displayName", ApexDataType.STRING);
// current and last are DOUBLE, period is STRING and unit refers to ConnectInsightUnitEnum.
// BusObjSummaryOutputRepresentation.insightSummary points here.
addPropertyAdjustment(createFullNameKey("BusObjInsightsOutputRepresentation"),"current", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("BusObjInsightsOutputRepresentation"),"last", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("BusObjInsightsOutputRepresentation"),"period", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjInsightsOutputRepresentation"),"unit", createFullName("ConnectInsightUnitEnum"));
// The output form adds id; otherwise it matches the input form with output associations swapped
// in.
addPropertyAdjustment(createFullNameKey("BusObjOutputRepresentation"),"associations", createListName(createFullName("BusObjAssociationsOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("BusObjOutputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjOutputRepresentation"),"displayName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjOutputRepresentation"),"id", ApexDataType.STRING);
// score is STRING on this recommendation input, while RecRepresentation.score is INTEGER. state
// refers to StateInputRepresentation and actionInfo to the input action info type.
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"acceptanceLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"actionInfo", createFullName("ActionInfoInputRepresentation"));
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"businessObjectiveId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"domain", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"externalState", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"iconName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"imageId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"recommendationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"rejectionLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"score", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationInputRepresentation"),"state", createFullName("StateInputRepresentation"));
// active, complete and total are INTEGER counts.
// BusObjSummaryOutputRepresentation.recommendationSummary points here.
addPropertyAdjustment(createFullNameKey("BusObjRecommendationsOutputRepresentation"),"active", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationsOutputRepresentation"),"complete", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("BusObjRecommendationsOutputRepresentation"),"total", ApexDataType.INTEGER);
// The summary joins one insights object and one recommendations object, neither of them a list.
addPropertyAdjustment(createFullNameKey("BusObjSummaryOutputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjSummaryOutputRepresentation"),"displayName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjSummaryOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BusObjSummaryOutputRepresentation"),"insightSummary", createFullName("BusObjInsightsOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("BusObjSummaryOutputRepresentation"),"recommendationSummary", createFullName("BusObjRecommendationsOutputRepresentation"));
// Each of these three wrappers holds a single list of the matching objective input, output or
// summary type.
addPropertyAdjustment(createFullNameKey("BusinessObjectivesInputRepresentation"),"businessObjectives", createListName(createFullName("BusObjInputRepresentation")));
addPropertyAdjustment(createFullNameKey("BusinessObjectivesOutputRepresentation"),"businessObjectives", createListName(createFullName("BusObjOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("BusinessObjectivesSummaryOutputRepresentation"),"businessObjectivesSummary", createListName(createFullName("BusObjSummaryOutputRepresentation")));
// Two strings for a payment method. CommerceSubscriptionBillingSummary.paymentMethod refers to
// this type.
addPropertyAdjustment(createFullNameKey("BuyerPaymentMethodSummary"),"displayName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BuyerPaymentMethodSummary"),"id", ApexDataType.STRING);
// fields maps STRING keys to RecordField values, the same shape as
// PurchasedProductSummaryOutput.fields. error refers to ErrorResponse and success is a BOOLEAN
// next to it.
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"canViewProduct", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"error", createFullName("ErrorResponse"));
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"fields", createMapName(ApexDataType.STRING, createFullName("RecordField")));
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"image", createFullName("ProductMedia"));
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"sku", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"success", ApexDataType.BOOLEAN);
// variationAttributes is a list of ProductAttributeSummary, while image is a single ProductMedia.
addPropertyAdjustment(createFullNameKey("BuyerProductSummary"),"variationAttributes", createListName(createFullName("ProductAttributeSummary")));
// CampaignDetails carries only a STRING id. The campaign property of the commitment and gift
// requests and of the commitment update input refers to it.
addPropertyAdjustment(createFullNameKey("CampaignDetails"),"id", ApexDataType.STRING);
// slots here is a list of STRING ids, unlike BookSlotChainInput.slots, which lists Slots records.
addPropertyAdjustment(createFullNameKey("CancelSlotChainInput"),"cancelationReason", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CancelSlotChainInput"),"serviceAppointmentGroupId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CancelSlotChainInput"),"slots", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("CancelSlotChainInput"),"status", ApexDataType.STRING);
// Same code, isSuccess and message triple as the booking result, plus the cancelled appointment
// ids as a list of STRING.
addPropertyAdjustment(createFullNameKey("CancelSlotChainOutput"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CancelSlotChainOutput"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("CancelSlotChainOutput"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CancelSlotChainOutput"),"serviceAppointmentIds", createListName(ApexDataType.STRING));
// The first-payment amounts on the cart item are typed STRING, not DOUBLE, as are the
// first-payment totals on CartSummary.
addPropertyAdjustment(createFullNameKey("CartItem"),"firstPymtTotalAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItem"),"firstPymtTotalPrice", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItem"),"firstPymtTotalTax", ApexDataType.STRING);
// quantity is STRING and type refers to CartItemType. CartItemBasicResult.cartItem holds this
// type.
addPropertyAdjustment(createFullNameKey("CartItemBasic"),"cartItemId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItemBasic"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItemBasic"),"productId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItemBasic"),"quantity", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItemBasic"),"type", createFullName("CartItemType"));
// Pairs one CartItemBasic with a message and status. PreserveCart lists it twice, once for failed
// and once for succeeded items.
addPropertyAdjustment(createFullNameKey("CartItemBasicResult"),"cartItem", createFullName("CartItemBasic"));
addPropertyAdjustment(createFullNameKey("CartItemBasicResult"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartItemBasicResult"),"status", ApexDataType.STRING);
// Paging numbers for the cart item collection are all INTEGER.
addPropertyAdjustment(createFullNameKey("CartItemCollection"),"currentPage", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CartItemCollection"),"total", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CartItemCollection"),"totalNumberOfPages", ApexDataType.INTEGER);
// totalProductLineItemCount is INTEGER while totalSubProductCount is STRING; the two counts are
// deliberately typed apart in this list.
addPropertyAdjustment(createFullNameKey("CartSummary"),"firstPymtGrandTotalAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartSummary"),"firstPymtTotalTaxAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CartSummary"),"totalProductLineItemCount", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CartSummary"),"totalSubProductCount", ApexDataType.STRING);
// The segment input gets a single STRING property.
addPropertyAdjustment(createFullNameKey("CdpSegmentInput"),"segmentOnDataGraph", ApexDataType.STRING);
// agent is INTEGER, not BOOLEAN or STRING. This message type is the list element of
// KnowledgeSearchInputRepresentation.chatHistory.
addPropertyAdjustment(createFullNameKey("ChatHistoryMessage"),"agent", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("ChatHistoryMessage"),"text", ApexDataType.STRING);
// billingTerm is INTEGER, the cancellation and next billing dates are DATETIME, and paymentMethod
// refers to BuyerPaymentMethodSummary; the amount is a STRING.
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"billingMethod", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"billingPeriodAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"billingTerm", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"billingTermUnit", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"billingType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"cancellationDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"nextBillingDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionBillingSummary"),"paymentMethod", createFullName("BuyerPaymentMethodSummary"));
// Paging fields: count is INTEGER, and every token and URL is STRING. PurchasedProductCollection
// repeats the six token and URL properties under its own key.
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"count", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"currentPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"currentPageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"nextPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"nextPageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"previousPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"previousPageUrl", ApexDataType.STRING);
// sortOrder refers to CommerceSubscriptionSortOrder and subscriptions is a list of
// CommerceSubscriptionDetail.
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"sortOrder", createFullName("CommerceSubscriptionSortOrder"));
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionCollection"),"subscriptions", createListName(createFullName("CommerceSubscriptionDetail")));
// The subscription detail links billing, product and selling model types, and its dates are
// DATETIME. quantity is DOUBLE here.
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"billing", createFullName("CommerceSubscriptionBillingSummary"));
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"endDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"product", createFullName("BuyerProductSummary"));
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"quantity", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"sellingModel", createFullName("ProductSellingModel"));
addPropertyAdjustment(createFullNameKey("CommerceSubscriptionDetail"),"startDate", ApexDataType.DATETIME);
// The payment update input holds a list of requests, and the output holds a list of responses with
// three INTEGER counters. The same counter trio appears on the create commitment, create gift and
// transaction payment update outputs.
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesInputRepresentation"),"updates", createListName(createFullName("CommitmentPaymentUpdatesRequest")));
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesOutputRepresentation"),"details", createListName(createFullName("CommitmentPaymentUpdatesResponse")));
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesOutputRepresentation"),"failures", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesOutputRepresentation"),"notProcessed", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesOutputRepresentation"),"successes", ApexDataType.INTEGER);
// One update names a gift commitment by STRING id and carries a PaymentInstrumentDetails object.
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesRequest"),"giftCommitmentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesRequest"),"paymentInstrument", createFullName("PaymentInstrumentDetails"));
// errors lists ErrorDetails, links is a single link object and success is BOOLEAN; the create and
// transaction responses use the same three-part shape.
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesResponse"),"errors", createListName(createFullName("ErrorDetails")));
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesResponse"),"links", createFullName("CommitmentPaymentUpdatesResponseLink"));
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesResponse"),"success", ApexDataType.BOOLEAN);
// The link property names are all lowercase as written, and each one points to LinkDetails.
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesResponseLink"),"giftcommitment", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CommitmentPaymentUpdatesResponseLink"),"paymentinstrument", createFullName("LinkDetails"));
// Both connector inputs give connectorType as STRING; the full input nests ConnectorDetailsConfig,
// the patch input ConnectorPatchDetailsConfig.
addPropertyAdjustment(createFullNameKey("ConnectorInputRepresentation"),"connectorDetails", createFullName("ConnectorDetailsConfig"));
addPropertyAdjustment(createFullNameKey("ConnectorInputRepresentation"),"connectorType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ConnectorPatchInputRepresentation"),"connectorPatchDetailsConfig", createFullName("ConnectorPatchDetailsConfig"));
addPropertyAdjustment(createFullNameKey("ConnectorPatchInputRepresentation"),"connectorType", ApexDataType.STRING);
// The input characteristic includes street, which MediumCharacteristicOutputRepresentation does
// not have. The two types are separate owners with separate property sets.
addPropertyAdjustment(createFullNameKey("ContactMediumCharacteristicInputRepresentation"),"contactType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ContactMediumCharacteristicInputRepresentation"),"emailAddress", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ContactMediumCharacteristicInputRepresentation"),"faxNumber", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ContactMediumCharacteristicInputRepresentation"),"phoneNumber", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ContactMediumCharacteristicInputRepresentation"),"street", ApexDataType.STRING);
// The input medium holds the input characteristic, while ContactMediumOutputRepresentation holds
// the output characteristic type instead.
addPropertyAdjustment(createFullNameKey("ContactMediumInputRepresentation"),"characteristic", createFullName("ContactMediumCharacteristicInputRepresentation"));
addPropertyAdjustment(createFullNameKey("ContactMediumInputRepresentation"),"mediumType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ContactMediumOutputRepresentation"),"characteristic", createFullName("MediumCharacteristicOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("ContactMediumOutputRepresentation"),"mediumType", ApexDataType.STRING);
// buyer is a STRING on the redemption input, and the two per-buyer counts on the result are
// INTEGER.
addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionInput"),"buyer", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"),"availableRedemptionsThisBuyer", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"),"redemptionLimitPerBuyer", ApexDataType.INTEGER);
// The borrower list is a list of STRING ids, next to a single STRING liability id.
addPropertyAdjustment(createFullNameKey("CreateAppFormPartyFinancialLiabilityOutputRep"),"partyFinancialLiabilityBorrower", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("CreateAppFormPartyFinancialLiabilityOutputRep"),"partyFinancialLiabilityId", ApexDataType.STRING);
// Three of the applicant output lists are plain STRING ids; partyFinancialLiability instead lists
// the richer liability output type above.
addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"),"partyExpense", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"),"partyFinancialLiability", createListName(createFullName("CreateAppFormPartyFinancialLiabilityOutputRep")));
addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"),"partyIncome", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"),"personEmployment", createListName(ApexDataType.STRING));
// The commitment input pairs a list of requests with one ProcessingOptionsDetails object, which
// leads on to DonorOptionsDetails.
addPropertyAdjustment(createFullNameKey("CreateCommitmentInputRepresentation"),"commitments", createListName(createFullName("CreateCommitmentRequest")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentInputRepresentation"),"processingOptions", createFullName("ProcessingOptionsDetails"));
// details lists the per-commitment responses; failures, notProcessed and successes are INTEGER
// counts.
addPropertyAdjustment(createFullNameKey("CreateCommitmentOutputRepresentation"),"details", createListName(createFullName("CreateCommitmentResponseDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentOutputRepresentation"),"failures", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CreateCommitmentOutputRepresentation"),"notProcessed", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CreateCommitmentOutputRepresentation"),"successes", ApexDataType.INTEGER);
// amount is DOUBLE while startDate and endDate are STRING, unlike the DATETIME dates of the
// subscription types. transactionInterval is INTEGER and transactionDay stays STRING.
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"amount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"campaign", createFullName("CampaignDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"designations", createListName(createFullName("DesignationDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"donor", createFullName("DonorDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"endDate", ApexDataType.STRING);
// firstTransaction refers to TransactionDetails, whose payment properties match those of
// CreateGiftRequest.
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"firstTransaction", createFullName("TransactionDetails"));
// Both custom field lists use CustomFieldDetails, which has only fieldName here; the financial
// types use the different CustomFieldsInputRepresentation.
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"giftCommitmentCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"giftCommitmentScheduleCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"outreachSourceCode", createFullName("OutreachSourceCodeDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"paymentInstrument", createFullName("PaymentInstrumentDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"paymentProcessorCommitmentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"startDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"transactionDay", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"transactionInterval", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CreateCommitmentRequest"),"transactionPeriod", ApexDataType.STRING);
// Same errors, links and success shape as the other response details, with its own link type.
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseDetails"),"errors", createListName(createFullName("ErrorDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseDetails"),"links", createFullName("CreateCommitmentResponseLink"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseDetails"),"success", ApexDataType.BOOLEAN);
// giftdefaultdesignation is a list of LinkDetails, while every other link property on this type is
// a single LinkDetails.
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"account", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"giftcommitment", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"giftcommitmentschedule", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"giftdefaultdesignation", createListName(createFullName("LinkDetails")));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"gifttransaction", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateCommitmentResponseLink"),"paymentinstrument", createFullName("LinkDetails"));
// The gift input mirrors the commitment input: a list of requests plus one
// ProcessingOptionsDetails.
addPropertyAdjustment(createFullNameKey("CreateGiftInputRepresentation"),"gifts", createListName(createFullName("CreateGiftRequest")));
addPropertyAdjustment(createFullNameKey("CreateGiftInputRepresentation"),"processingOptions", createFullName("ProcessingOptionsDetails"));
// The gift output uses the same details list and INTEGER counter trio as the commitment output.
addPropertyAdjustment(createFullNameKey("CreateGiftOutputRepresentation"),"details", createListName(createFullName("CreateGiftResponseDetails")));
addPropertyAdjustment(createFullNameKey("CreateGiftOutputRepresentation"),"failures", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CreateGiftOutputRepresentation"),"notProcessed", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("CreateGiftOutputRepresentation"),"successes", ApexDataType.INTEGER);
// Fees, amount and donorCoverAmount are DOUBLE; lastGatewayProcessedDateTime and receivedDate are
// STRING. These eleven payment properties match TransactionDetails name for name and type for
// type.
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"amount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"campaign", createFullName("CampaignDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"commitmentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"designations", createListName(createFullName("DesignationDetails")));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"donor", createFullName("DonorDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"donorCoverAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"gatewayReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"gatewayTransactionFee", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"giftTransactionCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"lastGatewayErrorMessage", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"lastGatewayProcessedDateTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"lastGatewayResponseCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"outreachSourceCode", createFullName("OutreachSourceCodeDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"paymentIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"paymentInstrument", createFullName("PaymentInstrumentDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"processorReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"processorTransactionFee", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"receivedDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CreateGiftRequest"),"transactionStatus", ApexDataType.STRING);
// Gift response details use the same shape as the commitment ones, with CreateGiftResponseLink for
// links.
addPropertyAdjustment(createFullNameKey("CreateGiftResponseDetails"),"errors", createListName(createFullName("ErrorDetails")));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseDetails"),"links", createFullName("CreateGiftResponseLink"));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseDetails"),"success", ApexDataType.BOOLEAN);
// gifttransactiondesignation is the one list property here; the other links are single
// LinkDetails.
addPropertyAdjustment(createFullNameKey("CreateGiftResponseLink"),"account", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseLink"),"giftcommitment", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseLink"),"gifttransaction", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseLink"),"gifttransactiondesignation", createListName(createFullName("LinkDetails")));
addPropertyAdjustment(createFullNameKey("CreateGiftResponseLink"),"paymentinstrument", createFullName("LinkDetails"));
// Only fieldName is set for this custom field type, as a STRING.
addPropertyAdjustment(createFullNameKey("CustomFieldDetails"),"fieldName", ApexDataType.STRING);
// account is a list of RelatedEntityInputRepresentation while engagedParty is a single one; both
// refer to the same owner type.
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"account", createListName(createFullName("RelatedEntityInputRepresentation")));
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"contactMedium", createListName(createFullName("ContactMediumInputRepresentation")));
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"engagedParty", createFullName("RelatedEntityInputRepresentation"));
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CustomerManagementInputRepresentation"),"type", ApexDataType.STRING);
// The output uses OpenAPI output types for account, agreement and engagedParty, and has no status
// property, unlike the input.
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"account", createListName(createFullName("OpenAPIAccountOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"agreement", createListName(createFullName("OpenAPIContractOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"contactMedium", createListName(createFullName("ContactMediumOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"engagedParty", createFullName("OpenAPIAccountContactRelationOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("CustomerManagementOutputRepresentation"),"type", ApexDataType.STRING);
// isProjected is typed STRING despite its name; ciFieldType refers to DaoObjectFieldTypeQueryEnum.
addPropertyAdjustment(createFullNameKey("DataGraphField"),"ciFieldType", createFullName("DaoObjectFieldTypeQueryEnum"));
addPropertyAdjustment(createFullNameKey("DataGraphField"),"isProjected", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DataGraphField"),"keyQualifierName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DataGraphField"),"usageTag", ApexDataType.STRING);
// Two STRING properties on the data model: an id and an error message.
addPropertyAdjustment(createFullNameKey("DataModel"),"dataModelId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DataModel"),"errorMsg", ApexDataType.STRING);
// datatype refers to DataStreamFieldTypeEnum, while format and name are STRING.
addPropertyAdjustment(createFullNameKey("DataStreamSourceField"),"datatype", createFullName("DataStreamFieldTypeEnum"));
addPropertyAdjustment(createFullNameKey("DataStreamSourceField"),"format", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DataStreamSourceField"),"name", ApexDataType.STRING);
// dateValue is DATETIME and slots lists Slot. SlotChainEntry.dayWiseSlotRepresentation holds this
// type.
addPropertyAdjustment(createFullNameKey("DayWiseSlot"),"dateValue", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("DayWiseSlot"),"slots", createListName(createFullName("Slot")));
// A BOOLEAN null-handling flag and a type that refers to DecisionTableType.
addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"),"doesConsiderNullValue", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"),"type", createFullName("DecisionTableType"));
// amount and percent are both DOUBLE. This is the list element of designations in the commitment
// and gift requests.
addPropertyAdjustment(createFullNameKey("DesignationDetails"),"amount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("DesignationDetails"),"designationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DesignationDetails"),"percent", ApexDataType.DOUBLE);
// The map value is the literal String, not an ApexDataType constant, so this map goes through
// createMapName with a plain string value.
addPropertyAdjustment(createFullNameKey("DigitalVerificationInputRequest"),"digitalVerificationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DigitalVerificationInputRequest"),"digitalVerificationInputFieldsMap", createMapName(ApexDataType.STRING, "String"));
addPropertyAdjustment(createFullNameKey("DigitalVerificationInputRequest"),"sessionId", ApexDataType.STRING);
// userCredentials refers to UserCredentialsInputRepresentation, whose two properties are STRING.
addPropertyAdjustment(createFullNameKey("DigitalVerificationInputRequest"),"userCredentials", createFullName("UserCredentialsInputRepresentation"));
addPropertyAdjustment(createFullNameKey("DigitalVerificationOutputRepresentation"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DigitalVerificationOutputRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("DigitalVerificationOutputRepresentation"),"message", ApexDataType.STRING);
// address is a list of AddressDetails and accountCustomFields a list of CustomFieldDetails. The
// donor property of the commitment and gift requests points here.
addPropertyAdjustment(createFullNameKey("DonorDetails"),"accountCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("DonorDetails"),"address", createListName(createFullName("AddressDetails")));
addPropertyAdjustment(createFullNameKey("DonorDetails"),"donorType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"email", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"firstName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"lastName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"organizationName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorDetails"),"phone", ApexDataType.STRING);
// A default STRING update logic plus a list of MatchUpdateLogicDetails. It is reached through
// ProcessingOptionsDetails.donorOptions.
addPropertyAdjustment(createFullNameKey("DonorOptionsDetails"),"defaultUpdateLogic", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("DonorOptionsDetails"),"matchSpecificUpdateLogic", createListName(createFullName("MatchUpdateLogicDetails")));
// The owner name and the referenced score type name differ in letter case; they are separate types
// and each is used exactly as written.
addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationItemOutput"),"safetyScoreRepresentation", createFullName("EinsteinLlmGenerationSafetyScoreOutput"));
addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"),"appGeneration", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"),"appGenerationId", ApexDataType.STRING);
// Every score on the safety score output, seven in all, is DOUBLE.
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"hateScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"physicalScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"profanityScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"safetyScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"sexualScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"toxicityScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationSafetyScoreOutput"),"violenceScore", ApexDataType.DOUBLE);
// The same reserved-balance BOOLEAN is registered on three separate funds and refunds input
// owners.
addPropertyAdjustment(createFullNameKey("EnsureFundsAsyncInputRepresentation"),"isReservedBalanceAmountConsidered", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("EnsureRefundsAsyncInputRepresentation"),"isReservedBalanceAmountConsidered", ApexDataType.BOOLEAN);
// ErrorDetails has only field and message, both STRING. It is the element of the errors lists on
// the gift, commitment and transaction responses.
addPropertyAdjustment(createFullNameKey("ErrorDetails"),"field", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ErrorDetails"),"message", ApexDataType.STRING);
// Alert callback types chain through a list of events, each with one resourceLink object whose
// single resource property is a STRING.
addPropertyAdjustment(createFullNameKey("EthocaAlertCallbackRequestData"),"ethocaInputPayload", createListName(createFullName("EthocaEvent")));
// The response side carries statusCode as STRING, not INTEGER.
addPropertyAdjustment(createFullNameKey("EthocaAlertCallbackResponseData"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("EthocaAlertCallbackResponseData"),"statusCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("EthocaEvent"),"eventType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("EthocaEvent"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("EthocaEvent"),"resourceLink", createFullName("EthocaLinks"));
addPropertyAdjustment(createFullNameKey("EthocaLinks"),"resource", ApexDataType.STRING);
// The formula explanation and the generated formula share a STRING generationId, each under its
// own owner key.
addPropertyAdjustment(createFullNameKey("FormulaExplanation"),"explanation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("FormulaExplanation"),"generationId", ApexDataType.STRING);
// Validation result fields are STRING except isSuccess, which is BOOLEAN.
addPropertyAdjustment(createFullNameKey("FormulaValidationResultRepresentation"),"errorCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("FormulaValidationResultRepresentation"),"errorMessage", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("FormulaValidationResultRepresentation"),"errorType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("FormulaValidationResultRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
// Three of the four cadence options refer to enum types; recursOnDate stays STRING.
// ScheduleOptionsInputRequest.frequencyCadenceOptions points here.
addPropertyAdjustment(createFullNameKey("FrequencyCadenceOptions"),"recurringSubType", createFullName("RecurringSubTypeEnum"));
addPropertyAdjustment(createFullNameKey("FrequencyCadenceOptions"),"recursOn", createFullName("RecursOnEnum"));
addPropertyAdjustment(createFullNameKey("FrequencyCadenceOptions"),"recursOnDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("FrequencyCadenceOptions"),"recursOnDay", createFullName("RecursOnDayEnum"));
// Every action input property is STRING except isConfirmationRequired, a BOOLEAN; input and output
// are strings, not nested types.
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"input", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"invocationTarget", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"invocationTargetName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"invocationTargetType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"isConfirmationRequired", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"masterLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"namespace", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GenAiActionInput"),"output", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GeneratedFormula"),"formula", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GeneratedFormula"),"generationId", ApexDataType.STRING);
// Two BOOLEAN switches and an INTEGER threshold; contextId and workProcedureId are STRING.
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"considerPrioritizationRules", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"contextId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"formSlotChains", ApexDataType.BOOLEAN);
// leadTimeMap maps STRING to INTEGER. QuotasAllocationRequest.leadTimeMap and
// WorkTypeLeadTimeOutputRepresentation.workTypeLeadTimeMap use the same shape.
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"leadTimeMap", createMapName(ApexDataType.STRING, ApexDataType.INTEGER));
// searchConditions lists SearchConditions, which holds territory ids and a work type id.
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"searchConditions", createListName(createFullName("SearchConditions")));
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"slotSearchDatesCriteria", createFullName("slotSearchDatesCriteria"));
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"threshold", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("GetSlotChainsInputRequest"),"workProcedureId", ApexDataType.STRING);
// The slot chain output uses the common code, isSuccess and message triple.
addPropertyAdjustment(createFullNameKey("GetSlotChainsOutput"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("GetSlotChainsOutput"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("GetSlotChainsOutput"),"message", ApexDataType.STRING);
// slotChains lists SlotChain, whose slotChain lists SlotChainEntry, which holds a DayWiseSlot that
// lists Slot.
addPropertyAdjustment(createFullNameKey("GetSlotChainsOutput"),"slotChains", createListName(createFullName("SlotChain")));
// A map nested in a map: the outer STRING key leads to an inner map with a STRING key, whose value
// is a list of TerritoryAppointmentSlot. The inner createMapName result is passed as the outer
// value.
addPropertyAdjustment(createFullNameKey("GetSlotChainsOutput"),"workTypeDateTerritorySlotRepresentation", createMapName(ApexDataType.STRING, createMapName(ApexDataType.STRING, createListName(createFullName("TerritoryAppointmentSlot")))));
// error refers to ErrorResponseRepresentation, a different error type from ErrorResponse and
// ErrorDetails used elsewhere in this list.
addPropertyAdjustment(createFullNameKey("GuestReferralOutputRepresentation"),"error", createFullName("ErrorResponseRepresentation"));
addPropertyAdjustment(createFullNameKey("GuestReferralOutputRepresentation"),"token", ApexDataType.STRING);
// searchResults lists SearchResultOutputRepresentation, whose recordScore is DOUBLE.
addPropertyAdjustment(createFullNameKey("IdentifyRecordByNameInvocableActionOutputRepresentation"),"searchResults", createListName(createFullName("SearchResultOutputRepresentation")));
// Applied and approved dates are DATETIME, two flags are BOOLEAN, the rest are STRING.
// ProgramIndividualApplicationOutputRepresentation.applications lists this type.
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"accountId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"accountName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"applicationName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"applicationType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"appliedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"approvedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"category", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"externalProject", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"isSubmittedByThirdParty", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"parentApplicationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"rejectionReason", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"submittedByAccountId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"submittedByContactId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationObjectOutputRepresentation"),"wasReturned", ApexDataType.BOOLEAN);
// value is INTEGER and status STRING. The output's aggregateByStatus lists this type.
addPropertyAdjustment(createFullNameKey("IndividualApplicationStatusOutputRepresentation"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("IndividualApplicationStatusOutputRepresentation"),"value", ApexDataType.INTEGER);
// A single STRING property on the ingestion event wrapper.
addPropertyAdjustment(createFullNameKey("IngestionEventOutputWrapper"),"adyenSuccessResponse", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InnerEnsureFundsAsyncInputRepresentation"),"isReservedBalanceAmountConsidered", ApexDataType.BOOLEAN);
// stockKeepingUnit is the one property set for the inventory product output, typed STRING.
addPropertyAdjustment(createFullNameKey("InventoryProductOutputRepresentation"),"stockKeepingUnit", ApexDataType.STRING);
// statusURL is a STRING and success a BOOLEAN next to two STRING identifiers.
addPropertyAdjustment(createFullNameKey("InvoiceBatchDraftToPostedResult"),"invoiceBatchDraftToPostedId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceBatchDraftToPostedResult"),"requestIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceBatchDraftToPostedResult"),"statusURL", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceBatchDraftToPostedResult"),"success", ApexDataType.BOOLEAN);
// invoiceIds is a list of STRING ids next to a STRING correlation id.
addPropertyAdjustment(createFullNameKey("InvoiceDraftToPostedInputRequest"),"correlationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceDraftToPostedInputRequest"),"invoiceIds", createListName(ApexDataType.STRING));
// action refers to InvoiceAction, and invoiceDate and targetDate are STRING. billingScheduleIds is
// a list of STRING.
addPropertyAdjustment(createFullNameKey("InvoiceInputRepresentation"),"action", createFullName("InvoiceAction"));
addPropertyAdjustment(createFullNameKey("InvoiceInputRepresentation"),"billingScheduleIds", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("InvoiceInputRepresentation"),"correlationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceInputRepresentation"),"invoiceDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceInputRepresentation"),"targetDate", ApexDataType.STRING);
// invoiceErrors lists ErrorResponse rather than ErrorDetails, and billingSchedules lists
// BillingScheduleRecoveryResult.
addPropertyAdjustment(createFullNameKey("InvoiceRecoveryResult"),"billingSchedules", createListName(createFullName("BillingScheduleRecoveryResult")));
addPropertyAdjustment(createFullNameKey("InvoiceRecoveryResult"),"invoiceErrors", createListName(createFullName("ErrorResponse")));
addPropertyAdjustment(createFullNameKey("InvoiceRecoveryResult"),"invoiceId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceRecoveryResult"),"invoiceStatus", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("InvoiceRecoveryResult"),"success", ApexDataType.BOOLEAN);
// chatHistory lists ChatHistoryMessage; the three ids are STRING.
addPropertyAdjustment(createFullNameKey("KnowledgeSearchInputRepresentation"),"botId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("KnowledgeSearchInputRepresentation"),"chatHistory", createListName(createFullName("ChatHistoryMessage")));
addPropertyAdjustment(createFullNameKey("KnowledgeSearchInputRepresentation"),"plannerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("KnowledgeSearchInputRepresentation"),"sessionId", ApexDataType.STRING);
// The knowledge search output gets a single STRING response.
addPropertyAdjustment(createFullNameKey("KnowledgeSearchOutputRepresentation"),"generatedResponse", ApexDataType.STRING);
// baseUrl is STRING here and on two other collection owners; each is a separate key.
addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersionCollection"),"baseUrl", ApexDataType.STRING);
// LinkDetails holds href and id as STRING. Every response link owner in this list points its link
// properties at this type.
addPropertyAdjustment(createFullNameKey("LinkDetails"),"href", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("LinkDetails"),"id", ApexDataType.STRING);
// contentBody maps STRING to the literal Object, so the value type is a plain string rather than
// an ApexDataType constant.
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"contentBody", createMapName(ApexDataType.STRING, "Object"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"contentKey", ApexDataType.STRING);
// Space, type, folder and user summaries are separate nested types; createdBy and lastModifiedBy
// share ManagedContentUserSummary.
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"contentSpace", createFullName("ManagedContentSpaceSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"contentType", createFullName("ManagedContentTypeSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"createdBy", createFullName("ManagedContentUserSummary"));
// Created and modified dates on the content document are DATETIME.
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"externalId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"folder", createFullName("ManagedContentFolderSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"isPublished", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"language", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"lastModifiedBy", createFullName("ManagedContentUserSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"managedContentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"managedContentVariantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"managedContentVersionId", ApexDataType.STRING);
// status points to ManagedContentVariantStatusOutput, whose own status refers to the
// ManagedContentVariantStatus type, a two-level status.
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"status", createFullName("ManagedContentVariantStatusOutput"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"title", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"urlName", ApexDataType.STRING);
// versionNumber is STRING, and it is the one property the document has that ManagedContentVariant
// does not.
addPropertyAdjustment(createFullNameKey("ManagedContentDocument"),"versionNumber", ApexDataType.STRING);
// On the input, contentBody is a ManagedContentBodyInput object and contentType is a STRING, while
// the document output uses a map and a summary type.
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"contentBody", createFullName("ManagedContentBodyInput"));
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"contentKey", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"contentSpaceOrFolderId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"contentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"externalId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"title", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentDocumentInput"),"urlName", ApexDataType.STRING);
// The folder summary has id and resourceUrl, the same two STRING properties as the space summary.
addPropertyAdjustment(createFullNameKey("ManagedContentFolderSummary"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentFolderSummary"),"resourceUrl", ApexDataType.STRING);
// The id properties are lists of STRING; includeContentReferences is BOOLEAN and appears only on
// the publish input, not the unpublish one.
addPropertyAdjustment(createFullNameKey("ManagedContentPublishInput"),"contentIds", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("ManagedContentPublishInput"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentPublishInput"),"includeContentReferences", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ManagedContentPublishInput"),"variantIds", createListName(ApexDataType.STRING));
// The publish output's publishDate is DATETIME; the unpublish output uses unpublishDate instead.
addPropertyAdjustment(createFullNameKey("ManagedContentPublishOutput"),"deploymentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentPublishOutput"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentPublishOutput"),"publishDate", ApexDataType.DATETIME);
// isEnhancedSpace is the single BOOLEAN set for the content space type.
addPropertyAdjustment(createFullNameKey("ManagedContentSpace"),"isEnhancedSpace", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ManagedContentSpaceSummary"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentSpaceSummary"),"resourceUrl", ApexDataType.STRING);
// Same id lists and description as the publish input, without the references flag.
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishInput"),"contentIds", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishInput"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishInput"),"variantIds", createListName(ApexDataType.STRING));
// The unpublish output mirrors the publish output except for the date property name.
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishOutput"),"deploymentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishOutput"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentUnpublishOutput"),"unpublishDate", ApexDataType.DATETIME);
// The user summary referenced by createdBy and lastModifiedBy: three STRING properties.
addPropertyAdjustment(createFullNameKey("ManagedContentUserSummary"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentUserSummary"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentUserSummary"),"resourceUrl", ApexDataType.STRING);
// The variant repeats the document's property set, types included, without versionNumber.
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"contentBody", createMapName(ApexDataType.STRING, "Object"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"contentKey", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"contentSpace", createFullName("ManagedContentSpaceSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"contentType", createFullName("ManagedContentTypeSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"createdBy", createFullName("ManagedContentUserSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"externalId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"folder", createFullName("ManagedContentFolderSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"isPublished", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"language", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"lastModifiedBy", createFullName("ManagedContentUserSummary"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"managedContentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"managedContentVariantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"managedContentVersionId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"status", createFullName("ManagedContentVariantStatusOutput"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"title", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariant"),"urlName", ApexDataType.STRING);
// label is STRING and status refers to ManagedContentVariantStatus.
addPropertyAdjustment(createFullNameKey("ManagedContentVariantStatusOutput"),"label", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariantStatusOutput"),"status", createFullName("ManagedContentVariantStatus"));
// The update input carries a ManagedContentBodyInput body and two STRING properties.
addPropertyAdjustment(createFullNameKey("ManagedContentVariantUpdateInput"),"contentBody", createFullName("ManagedContentBodyInput"));
addPropertyAdjustment(createFullNameKey("ManagedContentVariantUpdateInput"),"title", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ManagedContentVariantUpdateInput"),"urlName", ApexDataType.STRING);
// Both properties of the match logic type are STRING. DonorOptionsDetails.matchSpecificUpdateLogic
// lists it.
addPropertyAdjustment(createFullNameKey("MatchUpdateLogicDetails"),"matchType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MatchUpdateLogicDetails"),"updateLogic", ApexDataType.STRING);
// The output characteristic has four STRING properties and no street.
addPropertyAdjustment(createFullNameKey("MediumCharacteristicOutputRepresentation"),"contactType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MediumCharacteristicOutputRepresentation"),"emailAddress", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MediumCharacteristicOutputRepresentation"),"faxNumber", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MediumCharacteristicOutputRepresentation"),"phoneNumber", ApexDataType.STRING);
// Property names with underscores are registered exactly as written, since the key uses the name
// as given. All ten are STRING.
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"auth_provider_x509_cert_url", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"auth_uri", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"client_email", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"client_id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"client_x509_cert_url", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"private_key", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"private_key_id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"project_id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"token_uri", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("MobilePublisherServiceAccountAuthRepresentation"),"type", ApexDataType.STRING);
// serviceAccountAuth refers to the auth representation just above, and storeIdentifier is STRING.
addPropertyAdjustment(createFullNameKey("MobilePublisherStoreCredentialsOutput"),"serviceAccountAuth", createFullName("MobilePublisherServiceAccountAuthRepresentation"));
addPropertyAdjustment(createFullNameKey("MobilePublisherStoreCredentialsOutput"),"storeIdentifier", ApexDataType.STRING);
// The data category has three STRING properties.
// NetworkDataCategoryCollection.networkDataCategories lists it.
addPropertyAdjustment(createFullNameKey("NetworkDataCategory"),"categoryGroupName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("NetworkDataCategory"),"categoryOrGroupLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("NetworkDataCategory"),"relativeUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("NetworkDataCategoryCollection"),"baseUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("NetworkDataCategoryCollection"),"networkDataCategories", createListName(createFullName("NetworkDataCategory")));
// The three reservation inputs each get one STRING reservationId, one call per owner.
addPropertyAdjustment(createFullNameKey("OCIFulfillReservationSingleInputRepresentation"),"reservationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OCIReleaseReservationSingleInputRepresentation"),"reservationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OCITransferReservationSingleInputRepresentation"),"reservationId", ApexDataType.STRING);
// Log creation fields are all STRING, including the publish status.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogCreateRepresentation"),"eventPublishStatus", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogCreateRepresentation"),"externalStatusMesg", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogCreateRepresentation"),"internalEventId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogCreateRepresentation"),"responseId", ApexDataType.STRING);
// applicationLogDate is STRING, not DATETIME; all seven log detail properties are STRING.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"applicationLogDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"applicationName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"componentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"componentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"eventType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogDetailRepresentation"),"omniAnalyticsLog", ApexDataType.STRING);
// The log input's date and owner id are STRING like its other properties.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogInputRepresentation"),"analyticsLog", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogInputRepresentation"),"analyticsLogDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogInputRepresentation"),"analyticsLogOwnerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogInputRepresentation"),"componentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogInputRepresentation"),"eventType", ApexDataType.STRING);
// actionLogs lists the log detail type, and queryMore is STRING rather than BOOLEAN.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogsRepresentation"),"actionLogs", createListName(createFullName("OmniAnalyticsLogDetailRepresentation")));
addPropertyAdjustment(createFullNameKey("OmniAnalyticsLogsRepresentation"),"queryMore", ApexDataType.STRING);
// Five lists of tracking types. The property names are registered exactly as spelled, so a lookup
// under a differently spelled name would not match.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsMetadataRepresentation"),"omniAnalyticsSettings", createListName(createFullName("OmniAnalyticsSettingRepresentation")));
addPropertyAdjustment(createFullNameKey("OmniAnalyticsMetadataRepresentation"),"trackingComponents", createListName(createFullName("OmniAnalyticsTrackingComponentRepresentation")));
addPropertyAdjustment(createFullNameKey("OmniAnalyticsMetadataRepresentation"),"trackingExternalDefintions", createListName(createFullName("OmniAnalyticsTrackingExternalDefRepresentation")));
addPropertyAdjustment(createFullNameKey("OmniAnalyticsMetadataRepresentation"),"trackingExternalEventDefintions", createListName(createFullName("OmniAnalyticsTrackingExternalEventDefRepresentation")));
addPropertyAdjustment(createFullNameKey("OmniAnalyticsMetadataRepresentation"),"trackingGroups", createListName(createFullName("OmniAnalyticsTrackingGroupRepresentation")));
// A name and value pair, both STRING.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsSettingRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsSettingRepresentation"),"value", ApexDataType.STRING);
// All seven tracking component properties are STRING, including componentVersion.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"componentIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"componentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"componentVersion", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"identifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"omniTrackingCompGroupId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingComponentRepresentation"),"omniTrackingComponentDefKey", ApexDataType.STRING);
// isActive is STRING here, as on the tracking group type, not BOOLEAN.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"identifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"isActive", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"omniExtTrackingDefKey", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"trackingFrameworkInformation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalDefRepresentation"),"trackingServiceProvider", ApexDataType.STRING);
// All eight event definition properties are STRING, including payloadTemplate and inclusionRule.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"componentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"identifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"inclusionRule", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"omniExtTrackingDefId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"omniExtTrackingEventDefKey", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingExternalEventDefRepresentation"),"payloadTemplate", ApexDataType.STRING);
// isActive, maxAgeInDays and both dates are STRING on the tracking group.
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"endDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"groupType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"identifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"isActive", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"maxAgeInDays", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"omniExtTrackingDefId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"omniTrackingGroupKey", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OmniAnalyticsTrackingGroupRepresentation"),"startDate", ApexDataType.STRING);
// The relation output carries name and role as STRING;
// CustomerManagementOutputRepresentation.engagedParty refers to it.
addPropertyAdjustment(createFullNameKey("OpenAPIAccountContactRelationOutputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIAccountContactRelationOutputRepresentation"),"role", ApexDataType.STRING);
// The account output has referredType as STRING. It is the list element of
// CustomerManagementOutputRepresentation.account.
addPropertyAdjustment(createFullNameKey("OpenAPIAccountOutputRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIAccountOutputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIAccountOutputRepresentation"),"referredType", ApexDataType.STRING);
// href and id as STRING, the same pair as LinkDetails and OpenAPIOutputRepresentation, under
// separate owners.
addPropertyAdjustment(createFullNameKey("OpenAPIConnectInputRepresentation"),"href", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIConnectInputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIContractOutputRepresentation"),"name", ApexDataType.STRING);
// recordList lists OpenAPIOutputRepresentation.
addPropertyAdjustment(createFullNameKey("OpenAPIOutputListRepresentation"),"recordList", createListName(createFullName("OpenAPIOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("OpenAPIOutputRepresentation"),"href", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OpenAPIOutputRepresentation"),"id", ApexDataType.STRING);
// The invocable action output and the latest email type share body, recipientId and subject, all
// STRING.
addPropertyAdjustment(createFullNameKey("OutreachInvocableActionOutputRepresentation"),"body", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachInvocableActionOutputRepresentation"),"recipientId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachInvocableActionOutputRepresentation"),"subject", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachLatestEmailRepresentation"),"body", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachLatestEmailRepresentation"),"recipientId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachLatestEmailRepresentation"),"subject", ApexDataType.STRING);
// id and sourceCode are STRING. outreachSourceCode on the commitment and gift requests points
// here.
addPropertyAdjustment(createFullNameKey("OutreachSourceCodeDetails"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("OutreachSourceCodeDetails"),"sourceCode", ApexDataType.STRING);
// error refers to PricingErrorResponse, which the pricing action outputs use as well. The source
// id property name is registered exactly as spelled.
addPropertyAdjustment(createFullNameKey("PBEDerivedPricingOutRepresentation"),"error", createFullName("PricingErrorResponse"));
addPropertyAdjustment(createFullNameKey("PBEDerivedPricingOutRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PBEDerivedPricingOutRepresentation"),"sourceProceductId", ApexDataType.STRING);
// partyId is the single property set for the credit profile result.
addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"),"partyId", ApexDataType.STRING);
// customFields lists CustomFieldsInputRepresentation, a different type from CustomFieldDetails.
// totalAmount is DOUBLE, and expenseAsOfDate is STRING.
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"expenseAsOfDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"partyFinancialLiabilityId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"recurrenceInterval", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"totalAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"type", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseInputRepresentation"),"verificationStatus", ApexDataType.STRING);
// The result adds audit fields: two DATETIME dates and STRING user ids. customFields switches to
// CustomFieldsResultRepresentation.
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"applicationFormId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"createdById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"expenseAsOfDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"lastModifiedById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"ownerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"partyFinancialLiabilityId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"partyId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"partyProfileId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"recurrenceInterval", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"totalAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"type", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyExpenseResultRepresentation"),"verificationStatus", ApexDataType.STRING);
// sharePercent is DOUBLE and customFields lists the input custom fields type.
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"accountId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"applicantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"contactId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"partyProfileId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"sharePercent", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerInputRepresentation"),"sourceSystemIdentifier", ApexDataType.STRING);
// The borrower result adds id, name, owner and audit fields to the input's set; the dates are
// DATETIME.
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"accountId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"applicantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"contactId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"createdById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"lastModifiedById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"ownerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"partyFinancialLiabilityId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"partyProfileId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"sharePercent", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityBorrowerResultRepresentation"),"sourceSystemIdentifier", ApexDataType.STRING);
// Monetary and rate properties are DOUBLE, the two flags BOOLEAN, and term is STRING rather than a
// number.
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"applicantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"estimatedMonthlyPayment", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"interestRate", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"isRepaymentActive", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"lender", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"liabilityAccountIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"outstandingBalance", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"partyFinancialLiabilityBorrower", createListName(createFullName("partyFinancialLiabilityBorrowerInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"sharePercent", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"shareType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"sourceSystemIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"term", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"type", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityInputRepresentation"),"verificationStatus", ApexDataType.STRING);
// The liability result keeps the input's types and adds the audit fields, with the result custom
// fields type.
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"applicantId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"applicationFormId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"createdById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"estimatedMonthlyPayment", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"interestRate", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"isRepaymentActive", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"lastModifiedById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"lender", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"liabilityAccountIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"outstandingBalance", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"ownerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"partyFinancialLiabilityBorrower", createListName(createFullName("partyFinancialLiabilityBorrowerResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"partyId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"sharePercent", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"shareType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"sourceSystemIdentifier", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"term", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"type", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyFinancialLiabilityResultRepresentation"),"verificationStatus", ApexDataType.STRING);
// incomeAmount is DOUBLE while incomeAsOfDate is STRING.
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"incomeAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"incomeAsOfDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"incomeFrequency", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"incomeSourceId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"incomeType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeInputRepresentation"),"verificationStatus", ApexDataType.STRING);
// The income result adds audit and ownership fields to the input's set, with DATETIME dates.
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"applicationFormId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"createdById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"incomeAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"incomeAsOfDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"incomeFrequency", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"incomeSourceId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"incomeType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"isReadOnly", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"lastModifiedById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"ownerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"partyId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"partyProfileId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"usageType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PartyIncomeResultRepresentation"),"verificationStatus", ApexDataType.STRING);
// paymentIds is a list of STRING. SubmitCartToExchangeOrderInputRepresentation.paymentInfoList
// lists this type.
addPropertyAdjustment(createFullNameKey("PaymentInfoInputRepresentation"),"lastPaymentGatewayLogId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInfoInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInfoInputRepresentation"),"paymentAuthorizationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInfoInputRepresentation"),"paymentIds", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("PaymentInfoInputRepresentation"),"paymentMethodId", ApexDataType.STRING);
// Every payment instrument property is STRING, including expiryMonth, expiryYear and last4. The
// commitment and gift requests and the payment update request refer to it.
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"accountHolderName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"bankAccountHolderType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"bankAccountNumber", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"bankAccountType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"bankCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"bankName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"cardBrand", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"digitalWalletProvider", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"expiryMonth", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"expiryYear", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"gatewayName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"gatewayReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"last4", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"processorName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"processorPaymentReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PaymentInstrumentDetails"),"type", ApexDataType.STRING);
// employerAddress refers to ApplicationFormAccountAddress; weeklyHourCount is INTEGER and wages
// are DOUBLE.
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"annualIncome", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"employerAddress", createFullName("ApplicationFormAccountAddress"));
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"employerPhone", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"employmentStatus", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"employmentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"endDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"hourlyWage", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"occupation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"position", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"startDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"weeklyHourCount", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PersonEmploymentInputRepresentation"),"workerType", ApexDataType.STRING);
// employerAddress here refers to AddressResultRepresentation, not the input's address type.
// relatedPersonId is only on the result.
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"annualIncome", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"createdById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"createdDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"employerAddress", createFullName("AddressResultRepresentation"));
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"employerPhone", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"employmentStatus", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"employmentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"endDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"hourlyWage", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"lastModifiedById", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"lastModifiedDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"occupation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"ownerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"position", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"recordTypeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"relatedPersonId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"startDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"weeklyHourCount", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PersonEmploymentResultRepresentation"),"workerType", ApexDataType.STRING);
// failedCartItems and succeededCartItems share CartItemBasicResult, and the three product counts
// are INTEGER.
addPropertyAdjustment(createFullNameKey("PreserveCart"),"cartId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PreserveCart"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PreserveCart"),"failedCartItems", createListName(createFullName("CartItemBasicResult")));
addPropertyAdjustment(createFullNameKey("PreserveCart"),"numberOfProducts", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PreserveCart"),"numberOfProductsWithError", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PreserveCart"),"numberOfProductsWithSuccess", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PreserveCart"),"succeededCartItems", createListName(createFullName("CartItemBasicResult")));
// changeBalances is one ChangeItemOutputRepresentation object, not a list.
addPropertyAdjustment(createFullNameKey("PreviewBaseOutputRepresentation"),"changeBalances", createFullName("ChangeItemOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("PreviewBaseOutputRepresentation"),"orderSummaryId", ApexDataType.STRING);
// The preview input has three STRING ids; the submit input adds payment info and sequences.
addPropertyAdjustment(createFullNameKey("PreviewCartToExchangeOrderInputRepresentation"),"exchangeCartId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PreviewCartToExchangeOrderInputRepresentation"),"orderSummaryId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PreviewCartToExchangeOrderInputRepresentation"),"referenceId", ApexDataType.STRING);
// The get output and PricingActionOutputRepresentation carry the same four properties with the
// same types.
addPropertyAdjustment(createFullNameKey("PricingActionGetOutputRepresentation"),"error", createFullName("PricingErrorResponse"));
addPropertyAdjustment(createFullNameKey("PricingActionGetOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionGetOutputRepresentation"),"pricingActionParamValues", createListName(createFullName("PricingActionParamValuesOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("PricingActionGetOutputRepresentation"),"success", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PricingActionOutputRepresentation"),"error", createFullName("PricingErrorResponse"));
addPropertyAdjustment(createFullNameKey("PricingActionOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionOutputRepresentation"),"pricingActionParamValues", createListName(createFullName("PricingActionParamValuesOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("PricingActionOutputRepresentation"),"success", ApexDataType.BOOLEAN);
// effectiveFrom and effectiveTo are DATETIME; the other six parameter value properties are STRING.
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"contextDefinition", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"contextMapping", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"developerName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"effectiveFrom", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"effectiveTo", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"objectName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PricingActionParamValuesOutputRepresentation"),"pricingProcedure", ApexDataType.STRING);
// The post output uses isSuccess where the get output uses success, so the two flags are
// registered under different names.
addPropertyAdjustment(createFullNameKey("PricingActionPostOutputRepresentation"),"error", createFullName("PricingErrorResponse"));
addPropertyAdjustment(createFullNameKey("PricingActionPostOutputRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PricingActionPostOutputRepresentation"),"recordId", ApexDataType.STRING);
// donorOptions is the one property, referring to DonorOptionsDetails.
addPropertyAdjustment(createFullNameKey("ProcessingOptionsDetails"),"donorOptions", createFullName("DonorOptionsDetails"));
// Three STRING properties; ProgramApplicationItemInputRepresentation.productAttributes lists this
// type.
addPropertyAdjustment(createFullNameKey("ProductAttributeInputRepresentation"),"attributeDefinitionId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProductAttributeInputRepresentation"),"attributePicklistValueId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProductAttributeInputRepresentation"),"attributeValue", ApexDataType.STRING);
// cartItems lists CartItemResult and product refers to CartItemProduct.
addPropertyAdjustment(createFullNameKey("ProductCartItem"),"cartItems", createListName(createFullName("CartItemResult")));
addPropertyAdjustment(createFullNameKey("ProductCartItem"),"product", createFullName("CartItemProduct"));
// Counts and pages are INTEGER, hasErrors is BOOLEAN, and products lists ProductCartItem.
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"count", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"currentPage", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"hasErrors", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"products", createListName(createFullName("ProductCartItem")));
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"totalItemCount", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("ProductCartItemCollection"),"totalNumberOfPages", ApexDataType.INTEGER);
// Two STRING properties. CommerceSubscriptionDetail.sellingModel refers to this type.
addPropertyAdjustment(createFullNameKey("ProductSellingModel"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProductSellingModel"),"displayName", ApexDataType.STRING);
// attributeCreationStrategy refers to AttributeCreationStrategyEnum next to a BOOLEAN and a
// STRING.
addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"),"attributeCreationStrategy", createFullName("AttributeCreationStrategyEnum"));
addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"),"isSubmittedByThirdParty", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"),"submittedByAccountId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramApplicationItemInputRepresentation"),"productAttributes", createListName(createFullName("ProductAttributeInputRepresentation")));
// Holds both the status aggregation list and the application list, with totalCount as INTEGER.
addPropertyAdjustment(createFullNameKey("ProgramIndividualApplicationOutputRepresentation"),"aggregateByStatus", createListName(createFullName("IndividualApplicationStatusOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("ProgramIndividualApplicationOutputRepresentation"),"applications", createListName(createFullName("IndividualApplicationObjectOutputRepresentation")));
addPropertyAdjustment(createFullNameKey("ProgramIndividualApplicationOutputRepresentation"),"totalCount", ApexDataType.INTEGER);
// programs lists ProgramsRepresentation, whose two flags are BOOLEAN and the rest STRING.
addPropertyAdjustment(createFullNameKey("ProgramsOutputRepresentation"),"programs", createListName(createFullName("ProgramsRepresentation")));
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"applicationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"applicationStatus", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"businessSector", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"defaultImageComment", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"defaultImageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"isActive", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"isRegulatoryProgram", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"programDeliveryType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"programId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"programManagerId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"programType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"regulatoryProgramName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"shortForm", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ProgramsRepresentation"),"summary", ApexDataType.STRING);
// cartDeliveryGroups lists PromotionCartDeliveryGroup.
addPropertyAdjustment(createFullNameKey("PromotionCart"),"cartDeliveryGroups", createListName(createFullName("PromotionCartDeliveryGroup")));
// Amounts and adjustment value are STRING, priority is INTEGER, and adjustmentType refers to
// AdjustmentType.
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"adjustmentBasisReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"adjustmentDescription", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"adjustmentType", createFullName("AdjustmentType"));
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"adjustmentValue", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"baseAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"cartId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"priceAdjustmentCauseId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartAdjustmentGroupInput"),"priority", ApexDataType.INTEGER);
// cartDeliveryGroupMethods lists PromotionCartDeliveryGroupMethod, which in turn lists method
// adjustments.
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroup"),"cartDeliveryGroupId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroup"),"cartDeliveryGroupMethods", createListName(createFullName("PromotionCartDeliveryGroupMethod")));
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroup"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupInput"),"cartDeliveryGroupMethods", createListName(createFullName("PromotionCartDeliveryGroupInput")));
// Prices and totals are STRING here, not DOUBLE.
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethod"),"cartDeliveryMethodAdjustments", createListName(createFullName("PromotionCartDeliveryMethodAdjustment")));
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethod"),"cartDeliveryMethodId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethod"),"price", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethod"),"totalAdjustmentBaseAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethod"),"totalNetAmount", ApexDataType.STRING);
// The method input keeps only the method id and price, both STRING.
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethodInput"),"cartDeliveryMethodId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryGroupMethodInput"),"price", ApexDataType.STRING);
// The method adjustment shares AdjustmentType and INTEGER priority with the adjustment group
// input.
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryMethodAdjustment"),"adjustmentType", createFullName("AdjustmentType"));
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryMethodAdjustment"),"adjustmentValue", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryMethodAdjustment"),"baseAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryMethodAdjustment"),"priceAdjustmentCauseId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartDeliveryMethodAdjustment"),"priority", ApexDataType.INTEGER);
// The promotion input lists adjustment groups and delivery group inputs.
addPropertyAdjustment(createFullNameKey("PromotionCartInput"),"cartAdjustmentGroups", createListName(createFullName("PromotionCartAdjustmentGroupInput")));
addPropertyAdjustment(createFullNameKey("PromotionCartInput"),"cartDeliveryGroups", createListName(createFullName("PromotionCartDeliveryGroupInput")));
// cartItemPriceAdjustments lists PromotionCartItemPriceAdjustmentInput, and totalNetAmount is
// STRING.
addPropertyAdjustment(createFullNameKey("PromotionCartItemInput"),"cartItemPriceAdjustments", createListName(createFullName("PromotionCartItemPriceAdjustmentInput")));
addPropertyAdjustment(createFullNameKey("PromotionCartItemInput"),"totalNetAmount", ApexDataType.STRING);
// Three enum references, AdjustmentAmountScope, PromotionAdjustmentTargetType and AdjustmentType,
// with STRING amounts and INTEGER priority.
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentAmountScope", createFullName("AdjustmentAmountScope"));
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentBasisReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentDescription", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentTargetType", createFullName("PromotionAdjustmentTargetType"));
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentType", createFullName("AdjustmentType"));
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"adjustmentValue", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"baseAmount", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"cartAdjustmentGroupId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"cartItemId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"priceAdjustmentCauseId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PromotionCartItemPriceAdjustmentInput"),"priority", ApexDataType.INTEGER);
// scope refers to PromotionScope.
addPropertyAdjustment(createFullNameKey("PromotionEvaluateInput"),"scope", createFullName("PromotionScope"));
// Paging tokens and URLs are STRING, pageSize is INTEGER, and products lists
// PurchasedProductSummaryOutput.
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"currentPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"currentPageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"nextPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"nextPageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"pageSize", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"previousPageToken", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"previousPageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductCollection"),"products", createListName(createFullName("PurchasedProductSummaryOutput")));
// listPrice and salesPrice are STRING. fields maps STRING to RecordField, like
// BuyerProductSummary.fields.
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"fields", createMapName(ApexDataType.STRING, createFullName("RecordField")));
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"isAvailable", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"listPrice", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"name", ApexDataType.STRING);
// Selling model, quantity rule, thumbnail and variation set are each a single nested object.
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"productSellingModelInformation", createFullName("CommerceProductSellingModel"));
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"purchaseQuantityRule", createFullName("PurchaseQuantityRule"));
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"salesPrice", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"sku", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"thumbnailImage", createFullName("ProductMedia"));
addPropertyAdjustment(createFullNameKey("PurchasedProductSummaryOutput"),"variationAttributeSet", createFullName("ProductAttributeSetSummary"));
// Both quota dates are DATETIME. QuotaAvailabilityRepresentation.availabilityRangeList lists this
// type.
addPropertyAdjustment(createFullNameKey("QuotaAvailabilityDateRange"),"quotaEndDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("QuotaAvailabilityDateRange"),"quotaStartDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("QuotaAvailabilityRepresentation"),"availabilityRangeList", createListName(createFullName("QuotaAvailabilityDateRange")));
addPropertyAdjustment(createFullNameKey("QuotaAvailabilityRepresentation"),"workTypeId", ApexDataType.STRING);
// The common code, isSuccess and message triple, plus quotaAvailability listing
// QuotaAvailabilityRepresentation.
addPropertyAdjustment(createFullNameKey("QuotasAllocationOutputRepresentation"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("QuotasAllocationOutputRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("QuotasAllocationOutputRepresentation"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("QuotasAllocationOutputRepresentation"),"quotaAvailability", createListName(createFullName("QuotaAvailabilityRepresentation")));
// startDate and endDate are DATETIME here, and leadTimeMap maps STRING to INTEGER.
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"contextId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"endDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"leadTimeMap", createMapName(ApexDataType.STRING, ApexDataType.INTEGER));
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"siteId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"startDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"workProcedureId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("QuotasAllocationRequest"),"workTypeId", ApexDataType.STRING);
// score is INTEGER, state refers to StateOutputRepresentation, and targetAction refers to
// TargetActionOutputRepresentation.
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"acceptanceLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"actionInfo", createFullName("ActionInfoOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"businessObjectiveId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"domain", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"externalName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"externalState", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"flowName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"iconName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"imageId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"imageUrl", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"rejectionLabel", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"score", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"state", createFullName("StateOutputRepresentation"));
addPropertyAdjustment(createFullNameKey("RecRepresentation"),"targetAction", createFullName("TargetActionOutputRepresentation"));
// recommendations lists RecRepresentation.
addPropertyAdjustment(createFullNameKey("RecommendationsOutputRepresentation"),"recommendations", createListName(createFullName("RecRepresentation")));
// isSeoIndexed is the only property set for the SEO properties type, as BOOLEAN.
addPropertyAdjustment(createFullNameKey("RecordSeoProperties"),"isSeoIndexed", ApexDataType.BOOLEAN);
// recordIdsFailed is a list of STRING. ValidationResultRepresentation.recordValidation lists this
// type.
addPropertyAdjustment(createFullNameKey("RecordValidationOutputRepresentation"),"recordIdsFailed", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("RecordValidationOutputRepresentation"),"validationDescription", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RecordValidationOutputRepresentation"),"validationName", ApexDataType.STRING);
// Two STRING external references on the reference item base input.
addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"),"externalReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"),"externalReferenceItem", ApexDataType.STRING);
// activityDateTime is DATETIME.
addPropertyAdjustment(createFullNameKey("ReferralEventInput"),"activityDateTime", ApexDataType.DATETIME);
// name and referredType as STRING; the customer management input refers to this type.
addPropertyAdjustment(createFullNameKey("RelatedEntityInputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RelatedEntityInputRepresentation"),"referredType", ApexDataType.STRING);
// newSlotsInputRepresentation lists Slots, while the rescheduled appointment ids are a list of
// STRING.
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"careProgramEnrolleeId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"newSlotsInputRepresentation", createListName(createFullName("Slots")));
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"rescheduleReason", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"serviceAppointmentGroupIdRescheduledSlots", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"serviceAppointmentIdsRescheduledSlots", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainInput"),"workProcedureId", ApexDataType.STRING);
// The common triple plus the booked group id and a list of STRING appointment ids.
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainOutput"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainOutput"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainOutput"),"message", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainOutput"),"serviceAppointmentGroupIdBookedSlots", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("RescheduleSlotChainOutput"),"serviceAppointmentIdsBookedSlots", createListName(ApexDataType.STRING));
// Three STRING properties on the response suggestion type.
addPropertyAdjustment(createFullNameKey("ResponseSuggestion"),"appGenerationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ResponseSuggestion"),"generationId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ResponseSuggestion"),"generativeSourceEntity", ApexDataType.STRING);
// code and message as STRING on the sales agreement product error.
addPropertyAdjustment(createFullNameKey("SalesAgreementManagementProductErrorResponse"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SalesAgreementManagementProductErrorResponse"),"message", ApexDataType.STRING);
// Dates, time and timezone are STRING. frequencyCadence and status refer to enum types, while
// frequencyCadenceOptions refers to FrequencyCadenceOptions.
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"endDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"frequencyCadence", createFullName("FrequencyCadenceEnum"));
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"frequencyCadenceOptions", createFullName("FrequencyCadenceOptions"));
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"preferredTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"recursEveryMonthOnDay", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"schedulerName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"startDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"status", createFullName("BatchSchedulerStatusEnum"));
addPropertyAdjustment(createFullNameKey("ScheduleOptionsInputRequest"),"timezone", ApexDataType.STRING);
// serviceTerritoryIds is a list of STRING and workTypeId a STRING.
addPropertyAdjustment(createFullNameKey("SearchConditions"),"serviceTerritoryIds", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("SearchConditions"),"workTypeId", ApexDataType.STRING);
// recordScore is DOUBLE, and the other three properties are STRING.
addPropertyAdjustment(createFullNameKey("SearchResultOutputRepresentation"),"recordId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SearchResultOutputRepresentation"),"recordName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SearchResultOutputRepresentation"),"recordScore", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("SearchResultOutputRepresentation"),"sobjectType", ApexDataType.STRING);
// appointmentMode refers to SvcApptModeEnum and attendeeLimit is INTEGER.
addPropertyAdjustment(createFullNameKey("ServiceAppointmentInput"),"appointmentMode", createFullName("SvcApptModeEnum"));
addPropertyAdjustment(createFullNameKey("ServiceAppointmentInput"),"attendeeLimit", ApexDataType.INTEGER);
// The catalog item gets only imageId; the collection gets only baseUrl.
addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"),"imageId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("ServiceCatalogItemCollection"),"baseUrl", ApexDataType.STRING);
// reservedBalanceAmount is DOUBLE next to a STRING order payment summary id.
addPropertyAdjustment(createFullNameKey("SharedOrderPaymentSummarySequenceInputRepresentation"),"orderPaymentSummaryId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SharedOrderPaymentSummarySequenceInputRepresentation"),"reservedBalanceAmount", ApexDataType.DOUBLE);
// endTime and startTime are DATETIME and resources is a list of STRING. DayWiseSlot and
// TerritoryAppointmentSlot list this type.
addPropertyAdjustment(createFullNameKey("Slot"),"endTime", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("Slot"),"resources", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("Slot"),"startTime", ApexDataType.DATETIME);
// slotChain lists SlotChainEntry.
addPropertyAdjustment(createFullNameKey("SlotChain"),"slotChain", createListName(createFullName("SlotChainEntry")));
// The previous and next slot dates are DATETIME, two flags are BOOLEAN, and the ids are STRING.
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"dayWiseSlotRepresentation", createFullName("DayWiseSlot"));
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"nextSlotDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"prevSlotDate", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"slotsPublished", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"territoryId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"visible", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("SlotChainEntry"),"workTypeId", ApexDataType.STRING);
// Adds an isSlotChainValid BOOLEAN to the common triple.
addPropertyAdjustment(createFullNameKey("SlotChainValidationOutputRepresentation"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SlotChainValidationOutputRepresentation"),"isSlotChainValid", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("SlotChainValidationOutputRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("SlotChainValidationOutputRepresentation"),"message", ApexDataType.STRING);
// slots lists Slots, the same as the booking input.
addPropertyAdjustment(createFullNameKey("SlotChainValidationRequest"),"contextId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SlotChainValidationRequest"),"siteId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SlotChainValidationRequest"),"slots", createListName(createFullName("Slots")));
addPropertyAdjustment(createFullNameKey("SlotChainValidationRequest"),"workProcedureId", ApexDataType.STRING);
// startTime and endTime are DATETIME on the search dates criteria.
addPropertyAdjustment(createFullNameKey("SlotSearchDatesCriteria"),"endTime", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("SlotSearchDatesCriteria"),"startTime", ApexDataType.DATETIME);
addPropertyAdjustment(createFullNameKey("SlotSearchDatesCriteria"),"workTypeId", ApexDataType.STRING);
// Every Slots property is STRING, including schedStartTime and schedEndTime, unlike Slot's
// DATETIME times.
addPropertyAdjustment(createFullNameKey("Slots"),"additionalInformation", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"appointmentType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"city", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"comments", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"contactId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"country", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"description", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"postalCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"schedEndTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"schedStartTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"serviceAppointmentId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"serviceResourceId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"serviceTerritoryId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"state", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"street", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"subject", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("Slots"),"workTypeId", ApexDataType.STRING);
// The input state has only state; the output adds result as INTEGER.
addPropertyAdjustment(createFullNameKey("StateInputRepresentation"),"state", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("StateOutputRepresentation"),"result", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("StateOutputRepresentation"),"state", ApexDataType.STRING);
// paymentInfoList lists PaymentInfoInputRepresentation; the ids and order number are STRING.
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"exchangeCartId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"orderNumber", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"orderSummaryId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"paymentInfoList", createListName(createFullName("PaymentInfoInputRepresentation")));
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"referenceId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderInputRepresentation"),"sequences", createListName(createFullName("sharedOrderPaymentSummarySequenceInputRepresentation")));
// The submit output has a single STRING exchange order summary id.
addPropertyAdjustment(createFullNameKey("SubmitCartToExchangeOrderOutputRepresentation"),"exchangeOrderSummaryId", ApexDataType.STRING);
// parameters is a list of STRING here, unlike the single STRING on the action info types.
addPropertyAdjustment(createFullNameKey("TargetActionOutputRepresentation"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TargetActionOutputRepresentation"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TargetActionOutputRepresentation"),"parameters", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("TargetActionOutputRepresentation"),"type", ApexDataType.STRING);
// slots lists Slot. This is the innermost value in GetSlotChainsOutput's nested map.
addPropertyAdjustment(createFullNameKey("TerritoryAppointmentSlot"),"slots", createListName(createFullName("Slot")));
addPropertyAdjustment(createFullNameKey("TerritoryAppointmentSlot"),"territoryId", ApexDataType.STRING);
// Same property names and types as the payment properties of CreateGiftRequest;
// CreateCommitmentRequest.firstTransaction refers here.
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"amount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"donorCoverAmount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"gatewayReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"gatewayTransactionFee", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"lastGatewayErrorMessage", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"lastGatewayProcessedDateTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"lastGatewayResponseCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"processorReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"processorTransactionFee", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"receivedDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionDetails"),"transactionStatus", ApexDataType.STRING);
// Seven STRING properties, all gateway, processor and status text.
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"gatewayReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"giftTransactionId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"lastGatewayErrorMessage", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"lastGatewayProcessedDateTime", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"lastGatewayResponseCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"processorReference", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdateRequest"),"transactionStatus", ApexDataType.STRING);
// updates lists TransactionPaymentUpdateRequest; the output lists responses with the INTEGER
// counter trio.
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesInputRepresentation"),"updates", createListName(createFullName("TransactionPaymentUpdateRequest")));
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesOutputRepresentation"),"details", createListName(createFullName("TransactionPaymentUpdatesResponse")));
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesOutputRepresentation"),"failures", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesOutputRepresentation"),"notProcessed", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesOutputRepresentation"),"successes", ApexDataType.INTEGER);
// Same errors, links and success shape as the other responses.
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesResponse"),"errors", createListName(createFullName("ErrorDetails")));
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesResponse"),"links", createFullName("TransactionPaymentUpdatesResponseLink"));
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesResponse"),"success", ApexDataType.BOOLEAN);
// The transaction link has one property, gifttransaction, pointing to LinkDetails.
addPropertyAdjustment(createFullNameKey("TransactionPaymentUpdatesResponseLink"),"gifttransaction", createFullName("LinkDetails"));
// Counts are INTEGER, the visibility flags BOOLEAN, and the two included lists are lists of
// STRING. The credentials property refers to the credentials type registered below.
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"developerName", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"id", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"includedElements", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"includedSources", createListName(ApexDataType.STRING));
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"label", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"recordType", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"rtaField", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"s3UploadCredentials", createFullName("UnifiedKnowledgeS3UploadCredentials"));
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"source", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"status", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"taxonomyMapping", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"totalArticles", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"visibleInCsp", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"visibleInPkb", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnector"),"visibleInPrm", ApexDataType.BOOLEAN);
// secret is a BOOLEAN flag beside STRING name and value. No property in this list refers to this
// type.
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnectorAuthParam"),"name", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnectorAuthParam"),"secret", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnectorAuthParam"),"value", ApexDataType.STRING);
// connectors lists UnifiedKnowledgeConnector.
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeConnectorList"),"connectors", createListName(createFullName("UnifiedKnowledgeConnector")));
// All five credential properties are STRING.
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeS3UploadCredentials"),"accessKeyId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeS3UploadCredentials"),"bucket", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeS3UploadCredentials"),"folder", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeS3UploadCredentials"),"region", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UnifiedKnowledgeS3UploadCredentials"),"secretAccessKey", ApexDataType.STRING);
// The commitment update input repeats most of the create request's properties with the same types,
// without donor or designations.
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"amount", ApexDataType.DOUBLE);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"campaign", createFullName("CampaignDetails"));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"currencyIsoCode", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"endDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"giftCommitmentCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"giftCommitmentScheduleCustomFields", createListName(createFullName("CustomFieldDetails")));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"outreachSourceCode", createFullName("OutreachSourceCodeDetails"));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"paymentInstrument", createFullName("PaymentInstrumentDetails"));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"startDate", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"transactionDay", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"transactionInterval", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("UpdateCommitmentInputRepresentation"),"transactionPeriod", ApexDataType.STRING);
// errors, links and success sit directly on this output, while the create outputs wrap them in a
// details list.
addPropertyAdjustment(createFullNameKey("UpdateCommitmentOutputRepresentation"),"errors", createListName(createFullName("ErrorDetails")));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentOutputRepresentation"),"links", createFullName("UpdateCommitmentResponseLink"));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentOutputRepresentation"),"success", ApexDataType.BOOLEAN);
// Two single LinkDetails properties.
addPropertyAdjustment(createFullNameKey("UpdateCommitmentResponseLink"),"giftcommitment", createFullName("LinkDetails"));
addPropertyAdjustment(createFullNameKey("UpdateCommitmentResponseLink"),"giftcommitmentschedule", createFullName("LinkDetails"));
// loginId and password as STRING.
addPropertyAdjustment(createFullNameKey("UserCredentialsInputRepresentation"),"loginId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("UserCredentialsInputRepresentation"),"password", ApexDataType.STRING);
// result refers to ValidationResultRepresentation, which lists
// RecordValidationOutputRepresentation.
addPropertyAdjustment(createFullNameKey("ValidationOutputRepresentation"),"result", createFullName("ValidationResultRepresentation"));
addPropertyAdjustment(createFullNameKey("ValidationResultRepresentation"),"recordValidation", createListName(createFullName("RecordValidationOutputRepresentation")));
// priority is INTEGER beside two STRING ids.
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeInputRepresentation"),"contextId", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeInputRepresentation"),"priority", ApexDataType.INTEGER);
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeInputRepresentation"),"workProcedureId", ApexDataType.STRING);
// The common code, isSuccess and message triple for the lead time output.
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeOutputRepresentation"),"code", ApexDataType.STRING);
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeOutputRepresentation"),"isSuccess", ApexDataType.BOOLEAN);
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeOutputRepresentation"),"message", ApexDataType.STRING);
// workTypeLeadTimeMap maps STRING to INTEGER, the same shape as the leadTimeMap inputs.
addPropertyAdjustment(createFullNameKey("WorkTypeLeadTimeOutputRepresentation"),"workTypeLeadTimeMap", createMapName(ApexDataType.STRING, ApexDataType.INTEGER));
    }

}
