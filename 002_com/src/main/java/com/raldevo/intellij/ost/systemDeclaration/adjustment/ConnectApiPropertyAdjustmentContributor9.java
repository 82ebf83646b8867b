/*
 * Registers the declared types of individual properties on a batch of types in the ConnectApi
 * system namespace. Each registration is one addPropertyAdjustment call naming the owning type, a
 * property name and that property's type. A single instance, built through a private constructor
 * that hands the namespace to the base class, exposes addAdjustments, which performs every
 * registration in one straight sequence. Property types come from ApexDataType constants, from the
 * inherited createFullName helper for other ConnectApi types, or from createListName and
 * createMapName for collections. Many of those types receive their own entries further on, so the
 * entries link into nested chains of types.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;

/**
 * Package-private contributor that overrides only addAdjustments and takes its naming helpers,
 * createFullNameKey and createFullName, from SystemDeclarationAdjustmentContributor. It declares
 * no instance fields, so the namespace given to the base constructor is the only per-instance
 * context it supplies. Because the constructor is private, the package can reach this contributor
 * only through INSTANCE.
 */
class ConnectApiPropertyAdjustmentContributor9 extends SystemDeclarationAdjustmentContributor
{
    /**
     * Built once, when the class is initialised. With a private constructor and no other factory,
     * this is the only instance that can exist. It is typed as the base
     * SystemDeclarationAdjustmentContributor, so holders of the field can call addAdjustments
     * without referring to this subclass by name.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor9();

    /**
     * Private, so no code outside this class can create a second contributor alongside INSTANCE.
     */
    private ConnectApiPropertyAdjustmentContributor9()
    {
        // The namespace is the only argument this contributor passes to its base. The inherited
        // helpers that addAdjustments calls on this instance, createFullNameKey and
        // createFullName, are the ones that can draw on it. No other namespace appears anywhere in
        // the class.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Makes one registration per property, in a fixed order, with no branching, loops, locals or
     * return value. The calls share no state in this method, so adding or removing an entry means
     * keeping its three arguments together: owning-type key, property name, property type. Calling
     * the method again issues the same registrations again. How a repeated owner and property pair
     * is handled is up to SystemDeclarationAdjustment.addPropertyAdjustment, not this class.
     */
    @Override
    public void addAdjustments()
    {
        // The first argument is always built with createFullNameKey, and createFullName appears
        // only in property-type positions, either directly or inside createListName and
        // createMapName. Keep that split when adding entries. The five properties registered here
        // for AbstractSmartDataDiscoveryModelField are repeated with the same names and types for
        // SmartDataDiscoveryAbstractModelFieldInput further down.
        // SmartDataDiscoveryCustomizableField.field also points back at this type.
        addPropertyAdjustment(this.createFullNameKey("AbstractSmartDataDiscoveryModelField"), "disparateImpact",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("AbstractSmartDataDiscoveryModelField"), "label",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("AbstractSmartDataDiscoveryModelField"), "name",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("AbstractSmartDataDiscoveryModelField"), "sensitive",
            ApexDataType.BOOLEAN);
        // The type property refers to another ConnectApi type, so its type goes through
        // createFullName rather than an ApexDataType constant. The same
        // SmartDataDiscoveryModelFieldTypeEnum name is used again for the matching input type
        // later in the method. Changing it in one place without the other would make the two field
        // descriptions disagree.
        addPropertyAdjustment(this.createFullNameKey("AbstractSmartDataDiscoveryModelField"), "type",
            this.createFullName("SmartDataDiscoveryModelFieldTypeEnum"));
        // The benefit disbursement input mixes scalar and collection types. disbursementDate is
        // ApexDataType.DATETIME, quantity is ApexDataType.DOUBLE, and status is a plain string.
        // enrollees is registered as a list whose element type is ApexDataType.STRING, produced by
        // wrapping that constant in SystemDeclarationAdjustment.createListName.
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsInputRepresentation"), "disbursementDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsInputRepresentation"), "enrollees",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsInputRepresentation"), "quantity",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsInputRepresentation"), "status",
            ApexDataType.STRING);
        // Each of these output representations gets the same pair, message as STRING and success
        // as BOOLEAN: BenefitDisbursements, BenefitScheduleParticipants,
        // BenefitSessionParticipants, CasePrograms, GenerateBenefitSession and ProgramEnrollments.
        // The pairs are registered separately for each owner, so changing the type of message on
        // one owner leaves the others untouched.
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("BenefitDisbursementsOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        // For the schedule and session participant inputs, enrollees is a list of STRING, matching
        // the disbursement input above. ProgramEnrollmentsInputRepresentation, registered later,
        // uses the same property name with list elements of ProgramEnrollmentsDTO instead. Each
        // owner's entry fixes its own element type.
        addPropertyAdjustment(this.createFullNameKey("BenefitScheduleParticipantsInputRepresentation"), "enrollees",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("BenefitScheduleParticipantsOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("BenefitScheduleParticipantsOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("BenefitSessionParticipantsInputRepresentation"), "enrollees",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("BenefitSessionParticipantsOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("BenefitSessionParticipantsOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        // BenefitSessions declares a name plus a start and end as DATETIME.
        // PreviewBenefitSessionsOutputRepresentation.sessions is registered later as a list of
        // BenefitSessions, so the chain resolves within this method. For example, sessions gives a
        // list of BenefitSessions, and the startDate of an element is ApexDataType.DATETIME.
        addPropertyAdjustment(this.createFullNameKey("BenefitSessions"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("BenefitSessions"), "name", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("BenefitSessions"), "startDate", ApexDataType.DATETIME);
        // channelId is registered as STRING here. The same property name and type are registered
        // separately for GetSlotStatusInput further down.
        addPropertyAdjustment(this.createFullNameKey("BookAppointmentsInput"), "channelId", ApexDataType.STRING);
        // The element type is itself a ConnectApi type, so createFullName builds the element name
        // and createListName wraps it. TrackedCommunicationOutput gets its own properties near the
        // end of the method, and one of them, payloads, is in turn a list of
        // PayLoadOutputRepresentation. A path therefore runs three types deep:
        // CareAuthorizationOutput to TrackedCommunicationOutput to
        // PayLoadOutputRepresentation.authorNoteId as STRING.
        addPropertyAdjustment(this.createFullNameKey("CareAuthorizationOutput"), "trackedCommunications",
            SystemDeclarationAdjustment.createListName(this.createFullName("TrackedCommunicationOutput")));
        // Both diagnosis properties are registered as STRING, including presentOnAdmission; the
        // entries record that type exactly as given.
        addPropertyAdjustment(this.createFullNameKey("CareDiagnosisOutput"), "healthConditionId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareDiagnosisOutput"), "presentOnAdmission", ApexDataType.STRING);
        // CareRequestDrugOutput and CareRequestItemOutput share several property names registered
        // with identical types. authApprovalIdentifier, authorizationRefIdentifier, priority and
        // requestType are STRING on both, and servicingFacility and servicingProvider point to the
        // same two ConnectApi types. The drug output adds medication, setting, fill-date and
        // status properties of its own.
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "authApprovalIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "authorizationRefIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "drugAdministrationSetting",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "medicationRefObjectId",
            ApexDataType.STRING);
        // prescriptionFillDate is the only property of CareRequestDrugOutput registered with
        // ApexDataType.DATETIME; the others are STRING or ConnectApi types.
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "prescriptionFillDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "priority", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "requestType", ApexDataType.STRING);
        // servicingFacility and servicingProvider take ConnectApi type names built by
        // createFullName. The property name servicingProvider is paired with
        // ServicingPractitionerOutput, so the type name does not follow the property name. The
        // same pairing is repeated for CareRequestItemOutput below.
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "servicingFacility",
            this.createFullName("ServicingFacilityOutput"));
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "servicingProvider",
            this.createFullName("ServicingPractitionerOutput"));
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestDrugOutput"), "statusReason", ApexDataType.STRING);
        // The item output registers clinicalServiceRequestId and reasonCode in addition to the
        // shared identifiers. It has no date properties, unlike the drug output.
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "authApprovalIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "authorizationRefIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "clinicalServiceRequestId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "priority", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "reasonCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "requestType", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "servicingFacility",
            this.createFullName("ServicingFacilityOutput"));
        addPropertyAdjustment(this.createFullNameKey("CareRequestItemOutput"), "servicingProvider",
            this.createFullName("ServicingPractitionerOutput"));
        // CareRequestOutput registers requestedLengthOfStay as ApexDataType.INTEGER, the only
        // non-string property among its three entries.
        addPropertyAdjustment(this.createFullNameKey("CareRequestOutput"), "authorizationRefIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestOutput"), "caseSubStatus", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CareRequestOutput"), "requestedLengthOfStay",
            ApexDataType.INTEGER);
        // contentDocument points to ContentDocumentOutput, which gets its own id property as
        // STRING a little further down. The path CareRequestReviewerOutput.contentDocument.id
        // therefore resolves to STRING entirely from entries in this method.
        addPropertyAdjustment(this.createFullNameKey("CareRequestReviewerOutput"), "contentDocument",
            this.createFullName("ContentDocumentOutput"));
        // currencyIsoCode is registered as STRING on several owners in this method: CartInput,
        // CartItem, CartPromotionOutputRepresentation, OrderItemSummary,
        // OrderSummaryRepresentation, PromotionCart and PromotionCartInput. Each owner has its own
        // separate call.
        addPropertyAdjustment(this.createFullNameKey("CartInput"), "currencyIsoCode", ApexDataType.STRING);
        // The properties of the single reservation item type are registered here before the owner
        // that lists them. quantity is the only one declared as ApexDataType.DOUBLE; the rest are
        // STRING. Entries reference types by name, so this type being registered first is a matter
        // of where it sits in the listing, not a requirement shown here.
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"), "errorCode",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"),
            "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"), "id",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"),
            "itemReservationSourceId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"), "productId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"), "quantity",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"),
            "reservedAtLocationId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryItemReservationOutputRepresentation"),
            "stockKeepingUnit", ApexDataType.STRING);
        // durationInSeconds is registered as ApexDataType.INTEGER, the only property given for the
        // reservation input.
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationInputRepresentation"),
            "durationInSeconds", ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationOutputRepresentation"), "errorCode",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationOutputRepresentation"), "errorMessage",
            ApexDataType.STRING);
        // The element name is built first by createFullName, and createListName then wraps it. So
        // inventoryItemReservations becomes a list of
        // CartInventoryItemReservationOutputRepresentation, whose quantity, as registered above,
        // is DOUBLE. The owner also carries reservationIdentifier, errorCode and errorMessage as
        // STRING, and success as BOOLEAN.
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationOutputRepresentation"),
            "inventoryItemReservations",
            SystemDeclarationAdjustment.createListName(this.createFullName("CartInventoryItemReservationOutputRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationOutputRepresentation"),
            "reservationIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartInventoryReservationOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CartItem"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CartPromotionOutputRepresentation"), "currencyIsoCode",
            ApexDataType.STRING);
        // caseProgramRequest is a list of STRING. The matching CaseProgramsOutputRepresentation
        // entries that follow give the message and success pair described earlier.
        addPropertyAdjustment(this.createFullNameKey("CaseProgramsInputRepresentation"), "caseProgramRequest",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("CaseProgramsOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CaseProgramsOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        // The calculated-insight error response registers errorCode and message as STRING. Apart
        // from the shared name of message, it does not reuse the shape of the benefit outputs,
        // because it has no success flag.
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightErrorResponseRepresentation"), "errorCode",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightErrorResponseRepresentation"), "message",
            ApexDataType.STRING);
        // The calculated-insight input has BOOLEAN flags for createdFromPackage and draft, and a
        // definitionType that refers to the ConnectApi type CalculatedInsightDefinitionTypeEnum
        // through createFullName. Its remaining text properties, including expression and
        // packagedCalculatedInsightApiName, are STRING.
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "createdFromPackage",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "dataSpaceName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "definitionType",
            this.createFullName("CalculatedInsightDefinitionTypeEnum"));
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "description",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "displayName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "draft", ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "expression", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpCalculatedInsightInput"), "packagedCalculatedInsightApiName",
            ApexDataType.STRING);
        // The identity-resolution configuration input registers both matchRules and matchRulesList
        // as lists of CdpIdentityResolutionMatchRule. It likewise registers reconciliationRules
        // and reconciliationRulesList as lists of CdpIdentityResolutionReconciliationRule. Each
        // name of a pair is a separate call with the same element type, so a type change has to be
        // applied to both calls to keep them alike.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "configurationType",
            this.createFullName("CdpIdentityResolutionConfigurationType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "dataSpaceName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "description",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "doesRunAutomatically",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "label",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "matchRules",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "matchRulesList",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "reconciliationRules",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionReconciliationRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "reconciliationRulesList",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionReconciliationRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigInput"), "rulesetId",
            ApexDataType.STRING);
        // The patch input repeats the configuration input's description, doesRunAutomatically,
        // label and the four rule-list properties with the same types. It has no entries for
        // configurationType, dataSpaceName or rulesetId.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "description",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "doesRunAutomatically",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "label",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "matchRules",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "matchRulesList",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"), "reconciliationRules",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionReconciliationRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionConfigPatchInput"),
            "reconciliationRulesList",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionReconciliationRule")));
        // The match-criteria types come as input and output pairs that keep separate chains.
        // CdpIdentityResolutionMatchCriteria.partyIdentificationInfo points to
        // ...MatchCriteriaPartyIdentificationInfo, while the Output variant points to
        // ...MatchCriteriaPartyIdentificationInfoOutput. Both variants share
        // CdpIdentityResolutionMatchMethodType for matchMethodType.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteria"), "matchMethodType",
            this.createFullName("CdpIdentityResolutionMatchMethodType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteria"), "partyIdentificationInfo",
            this.createFullName("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfo"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteria"), "shouldMatchOnBlank",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaOutput"), "matchMethodType",
            this.createFullName("CdpIdentityResolutionMatchMethodType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaOutput"),
            "partyIdentificationInfo",
            this.createFullName("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfoOutput"));
        // Each of the four party-identification-info types (criteria and criterion, input and
        // output) registers just partyName and partyType as STRING. These are the leaves of the
        // match-rule chains.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfo"),
            "partyName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfo"),
            "partyType", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfoOutput"),
            "partyName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriteriaPartyIdentificationInfoOutput"),
            "partyType", ApexDataType.STRING);
        // The singular criterion family parallels the criteria family above. It adds entityName
        // and fieldName as STRING, and its partyIdentificationInfo points to
        // ...MatchCriterionPartyIdentificationInfo rather than the criteria variant. Both input
        // and output criterion types register shouldMatchOnBlank as BOOLEAN.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterion"), "entityName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterion"), "fieldName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterion"), "matchMethodType",
            this.createFullName("CdpIdentityResolutionMatchMethodType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterion"), "partyIdentificationInfo",
            this.createFullName("CdpIdentityResolutionMatchCriterionPartyIdentificationInfo"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterion"), "shouldMatchOnBlank",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"), "entityName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"), "fieldName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"), "matchMethodType",
            this.createFullName("CdpIdentityResolutionMatchMethodType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"),
            "partyIdentificationInfo",
            this.createFullName("CdpIdentityResolutionMatchCriterionPartyIdentificationInfoOutput"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"),
            "shouldMatchOnBlank", ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionPartyIdentificationInfo"),
            "partyName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchCriterionPartyIdentificationInfo"),
            "partyType", ApexDataType.STRING);
        addPropertyAdjustment(
            this.createFullNameKey("CdpIdentityResolutionMatchCriterionPartyIdentificationInfoOutput"), "partyName",
            ApexDataType.STRING);
        addPropertyAdjustment(
            this.createFullNameKey("CdpIdentityResolutionMatchCriterionPartyIdentificationInfoOutput"), "partyType",
            ApexDataType.STRING);
        // A worked chain through entries in this method:
        // CdpIdentityResolutionConfigInput.matchRules is a list of MatchRule; MatchRule.criteria
        // is a list of MatchCriterion; MatchCriterion.partyIdentificationInfo is
        // MatchCriterionPartyIdentificationInfo; and its partyName is STRING. The parallel
        // criteriaList property uses MatchCriteria as its element type, so the two list properties
        // lead into different branches.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchRule"), "criteria",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchCriterion")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchRule"), "criteriaList",
            SystemDeclarationAdjustment.createListName(this.createFullName("CdpIdentityResolutionMatchCriteria")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionMatchRule"), "label", ApexDataType.STRING);
        // Only doesRunAutomatically is registered for CdpIdentityResolutionOutput, as BOOLEAN, the
        // same type it has on the configuration input and patch input.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionOutput"), "doesRunAutomatically",
            ApexDataType.BOOLEAN);
        // The field-level reconciliation rule registers ruleType, shouldIgnoreEmptyValue, and a
        // sources and sourcesList pair, both lists of CdpIdentityResolutionReconciliationSource.
        // The wrapped createListName call spans two lines here, but the argument structure is the
        // same as the one-line list entries.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationFieldRule"), "fieldName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationFieldRule"), "ruleType",
            this.createFullName("CdpIdentityResolutionReconciliationRuleType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationFieldRule"),
            "shouldIgnoreEmptyValue", ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationFieldRule"), "sources",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationSource")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationFieldRule"), "sourcesList",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationSource")));
        // The entity-level reconciliation rule registers the field rule's properties again with
        // the same types. It adds entityName, and fields and fieldsList as lists of
        // CdpIdentityResolutionReconciliationFieldRule. A chain example:
        // ConfigInput.reconciliationRules is a list of ReconciliationRule; its fields are a list
        // of ReconciliationFieldRule; and the sources of each field rule are a list of
        // ReconciliationSource.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "entityName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "fields",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationFieldRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "fieldsList",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationFieldRule")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "ruleType",
            this.createFullName("CdpIdentityResolutionReconciliationRuleType"));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"),
            "shouldIgnoreEmptyValue", ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "sources",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationSource")));
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionReconciliationRule"), "sourcesList",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("CdpIdentityResolutionReconciliationSource")));
        // The run-now input takes two STRING properties. The run-now output's resultCode refers to
        // the ConnectApi type CdpIdentityResolutionRunNowResultCode rather than a plain string.
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionRunNowInput"), "callingApp",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionRunNowInput"), "callingAppInfo",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpIdentityResolutionRunNowOutput"), "resultCode",
            this.createFullName("CdpIdentityResolutionRunNowResultCode"));
        // Property names are passed exactly as written. CdpQueryOutputV2 uses dataspace in lower
        // case, while CdpSegmentInput and CdpSegmentOutput use dataSpace.
        addPropertyAdjustment(this.createFullNameKey("CdpQueryOutputV2"), "dataspace", ApexDataType.STRING);
        // CdpSegmentActionOutput registers errorCode, errorMessage and publishStatus, all as
        // STRING.
        addPropertyAdjustment(this.createFullNameKey("CdpSegmentActionOutput"), "errorCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpSegmentActionOutput"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpSegmentActionOutput"), "publishStatus", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpSegmentInput"), "dataSpace", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CdpSegmentOutput"), "dataSpace", ApexDataType.STRING);
        // The change-item fee input registers amount as ApexDataType.DOUBLE, with the remaining
        // fee properties as STRING. ChangeItemInputRepresentation.changeItemFees, registered next,
        // is a list of this fee type. ChangeItemOutputRepresentation then adds totalFeeAmount and
        // totalFeeTaxAmount as DOUBLE.
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "amount",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "amountType",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "description",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "priceBookEntryId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "product2Id",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemFeeInputRepresentation"), "reason",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemInputRepresentation"), "changeItemFees",
            SystemDeclarationAdjustment.createListName(this.createFullName("ChangeItemFeeInputRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("ChangeItemOutputRepresentation"), "totalFeeAmount",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("ChangeItemOutputRepresentation"), "totalFeeTaxAmount",
            ApexDataType.DOUBLE);
        // CommerceAddressInput and CommerceAddressOutput receive the same five STRING properties,
        // each in its own call: companyName, firstName, lastName, middleName and phoneNumber.
        // Changing one side does not change the other.
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressInput"), "companyName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressInput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressInput"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressInput"), "phoneNumber", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressOutput"), "companyName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressOutput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressOutput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressOutput"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CommerceAddressOutput"), "phoneNumber", ApexDataType.STRING);
        // CommerceSearchIndexLog registers only createdById, as STRING.
        addPropertyAdjustment(this.createFullNameKey("CommerceSearchIndexLog"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ContentDocumentOutput"), "id", ApexDataType.STRING);
        // referredByMemberReferralCode is registered as STRING here for CorporateMemberInput, and
        // again separately for IndividualMemberInput further down.
        addPropertyAdjustment(this.createFullNameKey("CorporateMemberInput"), "referredByMemberReferralCode",
            ApexDataType.STRING);
        // authenticationProtocolVariant is registered on Credential, CredentialInput and
        // ExternalCredential. Each points to the same ConnectApi type,
        // CredentialAuthenticationProtocolVariant.
        addPropertyAdjustment(this.createFullNameKey("Credential"), "authenticationProtocolVariant",
            this.createFullName("CredentialAuthenticationProtocolVariant"));
        // CredentialCustomHeader registers headerName and headerValue as STRING and sequenceNumber
        // as INTEGER. ExternalCredential.customHeaders, registered a little later, is a list of
        // this type.
        addPropertyAdjustment(this.createFullNameKey("CredentialCustomHeader"), "headerName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CredentialCustomHeader"), "headerValue", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("CredentialCustomHeader"), "sequenceNumber", ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("CredentialInput"), "authenticationProtocolVariant",
            this.createFullName("CredentialAuthenticationProtocolVariant"));
        // DocumentInfoAttributes registers id, name and typeId as STRING.
        addPropertyAdjustment(this.createFullNameKey("DocumentInfoAttributes"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("DocumentInfoAttributes"), "name", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("DocumentInfoAttributes"), "typeId", ApexDataType.STRING);
        // phoneNumber is registered as STRING for each of the three engagement interaction types:
        // create input, details output and update input.
        addPropertyAdjustment(this.createFullNameKey("EngagementInteractionCreateInput"), "phoneNumber",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("EngagementInteractionDetailsOutput"), "phoneNumber",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("EngagementInteractionUpdateInput"), "phoneNumber",
            ApexDataType.STRING);
        // The explainability log detail and log input share additionalFilter, primaryFilter and
        // secondaryFilter as STRING. Only the detail type also registers explainabilitySpecName.
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogDetail"), "additionalFilter",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogDetail"), "explainabilitySpecName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogDetail"), "primaryFilter",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogDetail"), "secondaryFilter",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogInput"), "additionalFilter",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogInput"), "primaryFilter",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExplainabilityActionLogInput"), "secondaryFilter",
            ApexDataType.STRING);
        // ExternalCredential links to two list types declared in this method: customHeaders, a
        // list of CredentialCustomHeader, and parameters, a list of ExternalCredentialParameter.
        // Each ExternalCredentialParameter in turn has a parameterType of
        // ExternalCredentialParameterType and STRING name and value.
        addPropertyAdjustment(this.createFullNameKey("ExternalCredential"), "authenticationProtocolVariant",
            this.createFullName("CredentialAuthenticationProtocolVariant"));
        addPropertyAdjustment(this.createFullNameKey("ExternalCredential"), "customHeaders",
            SystemDeclarationAdjustment.createListName(this.createFullName("CredentialCustomHeader")));
        addPropertyAdjustment(this.createFullNameKey("ExternalCredential"), "parameters",
            SystemDeclarationAdjustment.createListName(this.createFullName("ExternalCredentialParameter")));
        addPropertyAdjustment(this.createFullNameKey("ExternalCredentialParameter"), "parameterName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ExternalCredentialParameter"), "parameterType",
            this.createFullName("ExternalCredentialParameterType"));
        addPropertyAdjustment(this.createFullNameKey("ExternalCredentialParameter"), "parameterValue",
            ApexDataType.STRING);
        // GenerateBenefitSessionOutputRepresentation takes the message and success pair shared by
        // the benefit output representations.
        addPropertyAdjustment(this.createFullNameKey("GenerateBenefitSessionOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("GenerateBenefitSessionOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("GetSlotStatusInput"), "channelId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("IndividualMemberInput"), "referredByMemberReferralCode",
            ApexDataType.STRING);
        // The type is passed as the bare string literal "Long", not through an ApexDataType
        // constant or createFullName. Apart from the "Object" map values used for the
        // managed-content types, it is the only literal type name passed in this method.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentChannel"), "mediaCacheControlMaxAge", "Long");
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionDetailRepresentation"), "versionNumber",
            ApexDataType.STRING);
        // The collection-metadata authoring type registers collectionMetadata and schema with
        // createMapName(ApexDataType.STRING, "Object"). createMapName takes the key type first and
        // the value type second, so both are maps from STRING keys to Object values.
        // collectionType points to the ConnectApi type ManagedContentTypeSummary.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "collectionKey",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "collectionMetadata",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "collectionType",
            this.createFullName("ManagedContentTypeSummary"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "id",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "language",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "schema",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "spaceId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "title",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentCollectionMetadataAuthoring"), "urlName",
            ApexDataType.STRING);
        // connectManagedContentStatusEnum refers to ManagedContentStatus.
        // ManagedContentVersionOutput.status uses the same type further down, so the input and
        // output share one status type.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentInput"), "connectManagedContentStatusEnum",
            this.createFullName("ManagedContentStatus"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentInput"), "publishedVersionId",
            ApexDataType.STRING);
        // ManagedContentOutput registers contentKey, id and publishedVersionId as STRING.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentOutput"), "contentKey", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentOutput"), "publishedVersionId",
            ApexDataType.STRING);
        // On the version input, body is the ConnectApi type ManagedContentBodyInput. On
        // ManagedContentVersionOutput, body is instead a map from STRING to "Object", so the input
        // and output bodies are registered with different shapes.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "body",
            this.createFullName("ManagedContentBodyInput"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "externalId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "managedContentId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "spaceFolderId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "title", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "type", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionInput"), "urlName", ApexDataType.STRING);
        // The version output registers its audit references, createdByReference and
        // lastUpdatedByReference, as the ConnectApi type Reference. Its createdDate, publishDate
        // and updatedDate are ApexDataType.DATETIME. associations refers to
        // ManagedContentAssociations.
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "associations",
            this.createFullName("ManagedContentAssociations"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "authoredManagedContentId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "body",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "contentKey",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "createdByReference",
            this.createFullName("Reference"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "createdDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "externalId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "lastUpdatedByReference",
            this.createFullName("Reference"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "managedContentId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "primaryLanguage",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "publishDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "status",
            this.createFullName("ManagedContentStatus"));
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "title", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "type", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "typeLabel", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "updatedDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ManagedContentVersionOutput"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OCICancelReservationInputRepresentation"), "reservsationId",
            ApexDataType.STRING);
        // createAllOrNothingRecords is a list whose elements are
        // OCICreateReservationSingleInputRepresentation, built by nesting createFullName inside
        // createListName.
        addPropertyAdjustment(this.createFullNameKey("OCICreateReservationInputRepresentation"),
            "createAllOrNothingRecords",
            SystemDeclarationAdjustment.createListName(this.createFullName("OCICreateReservationSingleInputRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("OrderItemSummary"), "currencyIsoCode", ApexDataType.STRING);
        // OrderSummaryInputRepresentation registers only sourceProcess, as STRING.
        addPropertyAdjustment(this.createFullNameKey("OrderSummaryInputRepresentation"), "sourceProcess",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderSummaryRepresentation"), "currencyIsoCode",
            ApexDataType.STRING);
        // OrderToCartFailedProduct registers five STRING properties.
        // OrderToCartResult.unaddedProducts is a list of that type. The result also registers its
        // totalFailedProductCount and totalSucceededProductCount as INTEGER.
        addPropertyAdjustment(this.createFullNameKey("OrderToCartFailedProduct"), "errorCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartFailedProduct"), "errorMessage",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartFailedProduct"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartFailedProduct"), "productName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartFailedProduct"), "productSKU", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartInput"), "cartStateOrId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartResult"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartResult"), "totalFailedProductCount",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartResult"), "totalSucceededProductCount",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("OrderToCartResult"), "unaddedProducts",
            SystemDeclarationAdjustment.createListName(this.createFullName("OrderToCartFailedProduct")));
        // PayLoadOutputRepresentation, with authorNoteId and codeSetBundleId as STRING, is the
        // element type of TrackedCommunicationOutput.payloads near the end of the method.
        addPropertyAdjustment(this.createFullNameKey("PayLoadOutputRepresentation"), "authorNoteId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PayLoadOutputRepresentation"), "codeSetBundleId",
            ApexDataType.STRING);
        // In the payment event input, amount and intentAmount are ApexDataType.DOUBLE, eventTime
        // is DATETIME and isLiveMode is BOOLEAN. The payload, identifiers, gateway and metadata
        // properties are STRING.
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventDetails", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventPayload", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventStatus", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventTime", ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "eventType", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "intentAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "isLiveMode", ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "paymentIntentGuid",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "providerEventActionIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "providerEventRequestIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "providerEventRequestKey",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "providerGateway",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "providerPaymentIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "rawPayload", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventInputWrapper"), "salesforcePaymentMetadata",
            ApexDataType.STRING);
        // The payment event output registers statusCode as INTEGER, with errorMsg and eventId as
        // STRING.
        addPropertyAdjustment(this.createFullNameKey("PaymentEventOutputWrapper"), "errorMsg", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventOutputWrapper"), "eventId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PaymentEventOutputWrapper"), "statusCode", ApexDataType.INTEGER);
        // includedFields is a list of STRING. PredictionResponse then registers three more STRING
        // properties.
        addPropertyAdjustment(this.createFullNameKey("PredictionField"), "includedFields",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("PredictionResponse"), "batchDatasource", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PredictionResponse"), "featureExtractorIdentifier",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PredictionResponse"), "featureInputType", ApexDataType.STRING);
        // The preview session input registers its scheduling properties with several scalar types.
        // The dates are DATETIME; noOfSessions, scheduleDays and totalRecurrencesCount are
        // INTEGER; and mode and scheduleFrequency are STRING. The preview output that follows
        // returns its sessions as a list of BenefitSessions.
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "benefitScheduleName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "firstSessionEndDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"),
            "firstSessionStartDate", ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "mode",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "noOfSessions",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "scheduleDays",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "scheduleEndDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"), "scheduleFrequency",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionInputRepresentation"),
            "totalRecurrencesCount", ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("PreviewBenefitSessionsOutputRepresentation"), "sessions",
            SystemDeclarationAdjustment.createListName(this.createFullName("BenefitSessions")));
        // isRetryAllowedAfterLimit as BOOLEAN and retryLimit as INTEGER are registered with the
        // same types on both ProcessDetailInput and ProcessDetailOutputRepresentation.
        addPropertyAdjustment(this.createFullNameKey("ProcessDetailInput"), "isRetryAllowedAfterLimit",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("ProcessDetailInput"), "retryLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("ProcessDetailOutputRepresentation"), "isRetryAllowedAfterLimit",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("ProcessDetailOutputRepresentation"), "retryLimit",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("ProductChild"), "defaultQuantity", ApexDataType.STRING);
        // productInfo points to the ConnectApi type ProductDetail. ProductChildCollection.items is
        // then a list of ProductChild. The collection registers its paging tokens and URLs as
        // STRING and count and total as INTEGER.
        addPropertyAdjustment(this.createFullNameKey("ProductChild"), "productInfo",
            this.createFullName("ProductDetail"));
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "currentPageToken",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "items",
            SystemDeclarationAdjustment.createListName(this.createFullName("ProductChild")));
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "previousPageToken",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "previousPageUrl",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProductChildCollection"), "total", ApexDataType.INTEGER);
        // ProgramEnrollmentsDTO registers two dates and applicationDate as DATETIME, with id and
        // status as STRING. It is the element type of
        // ProgramEnrollmentsInputRepresentation.enrollees.
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsDTO"), "applicationDate",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsDTO"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsDTO"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsDTO"), "startDate", ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsDTO"), "status", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsInputRepresentation"), "enrollees",
            SystemDeclarationAdjustment.createListName(this.createFullName("ProgramEnrollmentsDTO")));
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsOutputRepresentation"), "message",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ProgramEnrollmentsOutputRepresentation"), "success",
            ApexDataType.BOOLEAN);
        // The promotion output chain runs PromotionCart.cartItems to a list of PromotionCartItem,
        // then cartItemPriceAdjustments to a list of PromotionCartItemPriceAdjustment.
        // cartAdjustmentGroups branches to a list of PromotionCartAdjustmentGroup. The amount
        // totals in these promotion types are registered as STRING, while the fee and payment
        // amounts elsewhere use DOUBLE; each entry fixes its own type.
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "cartAdjustmentGroups",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCartAdjustmentGroup")));
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "cartItems",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCartItem")));
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "totalAdjustmentBaseAmount",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "totalNetAmount", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCart"), "totalProductBaseAmount", ApexDataType.STRING);
        // PromotionCartAdjustmentGroup registers priority as INTEGER and adjustmentType as the
        // ConnectApi type AdjustmentType. Its remaining properties are STRING.
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "adjustmentBasisReference",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "adjustmentDescription",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "adjustmentType",
            this.createFullName("AdjustmentType"));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "adjustmentValue",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "baseAmount", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "priceAdjustmentCauseId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartAdjustmentGroup"), "priority", ApexDataType.INTEGER);
        // PromotionCartDeliveryGroupInput registers two STRING identifiers. It is the element type
        // of PromotionEvaluateInput.cartDeliveryGroups.
        addPropertyAdjustment(this.createFullNameKey("PromotionCartDeliveryGroupInput"), "cartDeliveryGroupId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartDeliveryGroupInput"), "deliveryMethodId",
            ApexDataType.STRING);
        // The input cart lists PromotionCartItemInput, whereas the output PromotionCart lists
        // PromotionCartItem. The item input has no entries for cartItemPriceAdjustments,
        // totalAdjustmentBaseAmount or totalNetAmount.
        addPropertyAdjustment(this.createFullNameKey("PromotionCartInput"), "cartItems",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCartItemInput")));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartInput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "cartDeliveryGroupId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "cartItemPriceAdjustments",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCartItemPriceAdjustment")));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "itemDescription", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "itemName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "listPrice", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "product2Id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "quantity", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "salesPrice", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "sku", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "totalAdjustmentBaseAmount",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "totalLineBaseAmount", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "totalListBaseAmount", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "totalNetAmount", ApexDataType.STRING);
        // type refers to CartItemType on both PromotionCartItem and PromotionCartItemInput.
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItem"), "type",
            this.createFullName("CartItemType"));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "cartDeliveryGroupId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "itemDescription", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "itemName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "listPrice", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "product2Id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "quantity", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "salesPrice", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "sku", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "totalLineBaseAmount",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "totalListBaseAmount",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemInput"), "type",
            this.createFullName("CartItemType"));
        // The price adjustment uses three ConnectApi types: AdjustmentAmountScope,
        // CartPromotionType for adjustmentTargetType, and AdjustmentType, which it shares with
        // PromotionCartAdjustmentGroup. priority is INTEGER, as it is on the adjustment group.
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentAmountScope",
            this.createFullName("AdjustmentAmountScope"));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentBasisReference",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentDescription",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentTargetType",
            this.createFullName("CartPromotionType"));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentType",
            this.createFullName("AdjustmentType"));
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "adjustmentValue",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "baseAmount",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "cartAdjustmentGroupId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "cartItemId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "priceAdjustmentCauseId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCartItemPriceAdjustment"), "priority",
            ApexDataType.INTEGER);
        // PromotionCoupon registers isValidCoupon as BOOLEAN and three STRING properties.
        // PromotionEvaluation.coupons is a list of this type.
        addPropertyAdjustment(this.createFullNameKey("PromotionCoupon"), "couponCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCoupon"), "couponErrorCode", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCoupon"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionCoupon"), "isValidCoupon", ApexDataType.BOOLEAN);
        // PromotionEvaluateInput is the root of the promotion input chain. cart points to
        // PromotionCartInput, and cartDeliveryGroups, parentProducts and productCategories are
        // lists of the input types registered just after it. couponCodes and segments are lists of
        // STRING, and isItemizeHeaderAdjustments is BOOLEAN.
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "cart",
            this.createFullName("PromotionCartInput"));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "cartDeliveryGroups",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCartDeliveryGroupInput")));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "couponCodes",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "effectiveAccountId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "isItemizeHeaderAdjustments",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "parentProducts",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionParentProductsInput")));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "productCategories",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionProductCategoriesInput")));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "segments",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluateInput"), "webStoreId", ApexDataType.STRING);
        // On the output side, PromotionEvaluation.cart is PromotionCart, not PromotionCartInput.
        // This mirrors the input/output split used by the cart item types.
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluation"), "cart",
            this.createFullName("PromotionCart"));
        addPropertyAdjustment(this.createFullNameKey("PromotionEvaluation"), "coupons",
            SystemDeclarationAdjustment.createListName(this.createFullName("PromotionCoupon")));
        addPropertyAdjustment(this.createFullNameKey("PromotionParentProductsInput"), "childProductId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionParentProductsInput"), "parentProductId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionProductCategoriesInput"), "categoryId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("PromotionProductCategoriesInput"), "productId",
            ApexDataType.STRING);
        // The sharing chain runs through four types:
        // RecordAccessDetailRepresentation.sharingReasons is a list of
        // SharingReasonRepresentation; its relationshipPaths is a list of
        // ShareRelationshipArrayRepresentation; that type's path is a list of
        // ShareRelationshipOutput; and the type of each ShareRelationshipOutput is STRING.
        addPropertyAdjustment(this.createFullNameKey("RecordAccessDetailRepresentation"), "recordId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("RecordAccessDetailRepresentation"), "sharingReasons",
            SystemDeclarationAdjustment.createListName(this.createFullName("SharingReasonRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("RecordAccessDetailRepresentation"), "userId", ApexDataType.STRING);
        // statusURL is registered as STRING on both RevenueAsyncLineLevelOutputResponse and
        // RevenueAsyncRepresentation.
        addPropertyAdjustment(this.createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "statusURL",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("RevenueAsyncRepresentation"), "statusURL", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogFrequentActionsOutput"), "dynamicActions",
            SystemDeclarationAdjustment.createListName(this.createFullName("ServiceCatalogStaticActionsOutput")));
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogFrequentActionsOutput"), "staticActions",
            SystemDeclarationAdjustment.createListName(this.createFullName("ServiceCatalogStaticActionsOutput")));
        // data is a map from STRING keys to GenericObjectOutput values, with the value type built
        // by createFullName inside createMapName. ServiceProcessRecordRepresentation.attributes
        // points to this attributes type, so a record's attributes.data resolves through both
        // entries.
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogItemAttributes"), "data",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING,
                this.createFullName("GenericObjectOutput")));
        // frequentActions links to ServiceCatalogFrequentActionsOutput. Its staticActions lists
        // ServiceCatalogStaticActionsOutput, which registers actionId and businessName as STRING
        // and order as INTEGER.
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogItemsFetchOutput"), "frequentActions",
            this.createFullName("ServiceCatalogFrequentActionsOutput"));
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogItemsOutput"), "actionId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogStaticActionsOutput"), "actionId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogStaticActionsOutput"), "businessName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceCatalogStaticActionsOutput"), "order",
            ApexDataType.INTEGER);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRecordRepresentation"), "attributes",
            this.createFullName("ServiceCatalogItemAttributes"));
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRecordRepresentation"), "caseId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRecordRepresentation"), "caseNumber",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRecordRepresentation"), "svcCatalogItemDefApiName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRecordRepresentation"), "svcCatalogRequestId",
            ApexDataType.STRING);
        // ServiceProcessRepresentation registers caseId, caseNumber, caseStatus and
        // svcCatalogRequestId as STRING.
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRepresentation"), "caseId", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRepresentation"), "caseNumber",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRepresentation"), "caseStatus",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRepresentation"), "svcCatalogRequestId",
            ApexDataType.STRING);
        // On the request input, attributes and caseInfo are maps from STRING to GenericObject. The
        // output attributes data above uses GenericObjectOutput, so input and output maps carry
        // different value types.
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRequestInputRepresentation"), "attributes",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING,
                this.createFullName("GenericObject")));
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRequestInputRepresentation"), "caseInfo",
            SystemDeclarationAdjustment.createMapName(ApexDataType.STRING,
                this.createFullName("GenericObject")));
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRequestInputRepresentation"), "documentInfo",
            SystemDeclarationAdjustment.createListName(this.createFullName("documentInfoAttributes")));
        addPropertyAdjustment(this.createFullNameKey("ServiceProcessRequestInputRepresentation"),
            "svcCatalogItemDefApiName", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ShareRelationshipArrayRepresentation"), "path",
            SystemDeclarationAdjustment.createListName(this.createFullName("ShareRelationshipOutput")));
        addPropertyAdjustment(this.createFullNameKey("ShareRelationshipOutput"), "developerName",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ShareRelationshipOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("ShareRelationshipOutput"), "type", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SharingReasonRepresentation"), "accessLevel",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SharingReasonRepresentation"), "reasonForAccess",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SharingReasonRepresentation"), "relationship",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SharingReasonRepresentation"), "relationshipPaths",
            SystemDeclarationAdjustment.createListName(this.createFullName("ShareRelationshipArrayRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("SharingReasonRepresentation"), "shareRecipient",
            this.createFullName("UserOrGroupRepresentation"));
        // SmartDataDiscoveryAbstractModelFieldInput repeats the five properties of
        // AbstractSmartDataDiscoveryModelField, including the SmartDataDiscoveryModelFieldTypeEnum
        // type, as separate calls.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryAbstractModelFieldInput"), "disparateImpact",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryAbstractModelFieldInput"), "label",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryAbstractModelFieldInput"), "name",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryAbstractModelFieldInput"), "sensitive",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryAbstractModelFieldInput"), "type",
            this.createFullName("SmartDataDiscoveryModelFieldTypeEnum"));
        // A chain example: SmartDataDiscoveryModel.customizableFactors is a list of
        // SmartDataDiscoveryCustomizableField. Each of those has customDefinitions, a list of
        // SmartDataDiscoveryCustomizableFieldDefinition, whose filters are a list of
        // SmartDataDiscoveryFilter. The field property of SmartDataDiscoveryCustomizableField
        // leads to AbstractSmartDataDiscoveryModelField from the start of the method.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableField"), "customDefinitions",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("SmartDataDiscoveryCustomizableFieldDefinition")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableField"), "field",
            this.createFullName("AbstractSmartDataDiscoveryModelField"));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldDefinition"), "filters",
            SystemDeclarationAdjustment.createListName(this.createFullName("SmartDataDiscoveryFilter")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldDefinition"), "templateText",
            ApexDataType.STRING);
        // On the input side, the definition's filters are a list of SmartDataDiscoveryFilterInput
        // rather than SmartDataDiscoveryFilter. templateText is STRING on both definition types.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldDefinitionInput"), "filters",
            SystemDeclarationAdjustment.createListName(this.createFullName("SmartDataDiscoveryFilterInput")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldDefinitionInput"),
            "templateText", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldInput"), "customDefinitions",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("SmartDataDiscoveryCustomPrescribableFieldDefinitionInput")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryCustomizableFieldInput"), "fieldName",
            ApexDataType.STRING);
        // SmartDataDiscoveryDiscoveryNumericRangeInput registers min and max as DOUBLE. It is the
        // element type of SmartDataDiscoveryModelFieldNumericInput.values, while the output
        // SmartDataDiscoveryModelFieldNumeric.values lists SmartDataDiscoveryNumericRange, which
        // has the same DOUBLE bounds.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryDiscoveryNumericRangeInput"), "max",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryDiscoveryNumericRangeInput"), "min",
            ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModel"), "customizableFactors",
            SystemDeclarationAdjustment.createListName(this.createFullName("SmartDataDiscoveryCustomizableField")));
        // The date and text field types, both input and output, register values as a list of
        // STRING. Only the numeric field types use range element types.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldDate"), "values",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldDateInput"), "values",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldNumeric"), "values",
            SystemDeclarationAdjustment.createListName(this.createFullName("SmartDataDiscoveryNumericRange")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldNumericInput"), "values",
            SystemDeclarationAdjustment.createListName(
                this.createFullName("SmartDataDiscoveryDiscoveryNumericRangeInput")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldText"), "values",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelFieldTextInput"), "values",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        // SmartDataDiscoveryModelInput.customizableFactors lists
        // SmartDataDiscoveryCustomizableFieldInput. That type registers fieldName as STRING in
        // place of the output type's field reference.
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryModelInput"), "customizableFactors",
            SystemDeclarationAdjustment.createListName(this.createFullName("SmartDataDiscoveryCustomizableFieldInput")));
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryNumericRange"), "max", ApexDataType.DOUBLE);
        addPropertyAdjustment(this.createFullNameKey("SmartDataDiscoveryNumericRange"), "min", ApexDataType.DOUBLE);
        // feeChangeOrderId is registered as STRING on both SubmitCancelOutputRepresentation and
        // SubmitReturnOutputRepresentation.
        addPropertyAdjustment(this.createFullNameKey("SubmitCancelOutputRepresentation"), "feeChangeOrderId",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("SubmitReturnOutputRepresentation"), "feeChangeOrderId",
            ApexDataType.STRING);
        // TrackedCommunicationOutput registers six lists of STRING: categories, mediums, notes,
        // reasonCodes, recipients and replacedItems. It also registers two DATETIME occurrence
        // bounds and payloads as a list of PayLoadOutputRepresentation. It is the element type of
        // CareAuthorizationOutput.trackedCommunications.
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "categories",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "communicatorReference",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "contextReference",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "mediums",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "notes",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "occurrenceEndDateTime",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "occurrenceStartDateTime",
            ApexDataType.DATETIME);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "payloads",
            SystemDeclarationAdjustment.createListName(this.createFullName("PayLoadOutputRepresentation")));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "priority", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "reasonCodes",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "recipients",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "replacedItems",
            SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "requesterReference",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "statusReason",
            ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "subject", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("TrackedCommunicationOutput"), "type", ApexDataType.STRING);
        // UserOrGroupRepresentation registers id and name as STRING. It is the type of
        // SharingReasonRepresentation.shareRecipient, which ends that branch of the sharing chain.
        addPropertyAdjustment(this.createFullNameKey("UserOrGroupRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(this.createFullNameKey("UserOrGroupRepresentation"), "name", ApexDataType.STRING);
        // isManualInput is registered as BOOLEAN on both verification-process field types; these
        // are the final entries issued by addAdjustments.
        addPropertyAdjustment(this.createFullNameKey("VerificationProcessFieldInput"), "isManualInput",
            ApexDataType.BOOLEAN);
        addPropertyAdjustment(this.createFullNameKey("VerificationProcessFieldOutputRepresentation"), "isManualInput",
            ApexDataType.BOOLEAN);
    }
}
