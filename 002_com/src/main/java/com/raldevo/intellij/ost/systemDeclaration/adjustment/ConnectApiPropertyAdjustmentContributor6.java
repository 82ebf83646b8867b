/*
 * Declares the property types of many classes in the CONNECTAPI system namespace as one fixed
 * table of data. A single shared instance, built with that namespace, makes 633
 * addPropertyAdjustment calls when addAdjustments runs, one per (owning class, property name,
 * property type) triple. The owning class is keyed through the inherited createFullNameKey. The
 * property type is given in one of five forms: an ApexDataType constant, a class name from the
 * inherited createFullName, a list or map name from the static createListName and createMapName
 * helpers, or the bare string "Object". The class computes nothing and holds no state besides
 * INSTANCE; callers decide when addAdjustments runs.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

/**
 * Package-private, so only code in this package can reach it, and only through INSTANCE. It adds
 * one override to SystemDeclarationAdjustmentContributor, and that override consists only of
 * calls.
 */
class ConnectApiPropertyAdjustmentContributor6 extends SystemDeclarationAdjustmentContributor {

    /**
     * Created eagerly when the class initialises. Because the constructor is private, this is the
     * only instance outside code can obtain. It is typed as the base class, so callers see only
     * the contributor API, not this subclass.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor6();

    /**
     * Private so that INSTANCE stays the single instance; no other construction path exists.
     */
    private ConnectApiPropertyAdjustmentContributor6() {
        // CONNECTAPI is the one namespace this class names anywhere. The class names passed to
        // createFullNameKey and createFullName below are bare simple names with no namespace
        // prefix written into them.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Straight-line body: 633 calls with no branches, loops, reads of input or return value. What
     * it registers depends only on the literal names and constants below. Calling it again repeats
     * exactly the same 633 calls; what a repeated registration does is decided inside
     * addPropertyAdjustment.
     */
    @Override
    public void addAdjustments() {
        // Each entry has three arguments. The first is the owning class, keyed by
        // createFullNameKey. The second is the property name, exactly as spelled. The third is the
        // type. For example, this entry pairs the key for AbstractManagedContentDeliveryDocument
        // with contentKey and ApexDataType.STRING. Entries are grouped by owning class, and this
        // class has nine: seven STRING, one DATETIME and one named type.
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "contentKey", ApexDataType.STRING);
        // The property type is built with createFullName, not createFullNameKey. Referenced types
        // and owning classes therefore go through different helpers, even when the same class name
        // appears in both roles. ManagedContentCollectionDetailRepresentation.collectionType
        // further down names the same ManagedContentTypeSummary.
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "contentType", createFullName("ManagedContentTypeSummary"));
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "language", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "managedContentId", ApexDataType.STRING);
        // publishedDate is the only DATETIME in this group; the URL and identifier properties
        // around it are all STRING.
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "publishedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "resourceUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "unauthenticatedUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "urlName", ApexDataType.STRING);
        // This class has four entries. Two are enum types built with createFullName. middleValues
        // and prescriptions are both lists of
        // SmartDataDiscoveryAggregatePredictConditionRepresentation, whose count property is
        // declared further down.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAggregatePredictionRepresentation"), "aggregateFunction", createFullName("SmartDataDiscoveryPredictAggregateFunctionEnum"));
        // Nested call order: createFullName builds the element name first, and createListName then
        // wraps that finished name. createListName never receives a raw simple name here.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAggregatePredictionRepresentation"), "middleValues", createListName(createFullName("SmartDataDiscoveryAggregatePredictConditionRepresentation")));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAggregatePredictionRepresentation"), "prescriptions", createListName(createFullName("SmartDataDiscoveryAggregatePredictConditionRepresentation")));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAggregatePredictionRepresentation"), "status", createFullName("SmartDataDiscoveryAggregatePredictStatusEnum"));
        // The many-to-one transformation has a plural sourceFieldNames, typed as a list of STRING.
        // The one-to-one transformation below has a singular STRING sourceFieldName. Both use the
        // abstract filter type for postTransformationFilter, while their Input counterparts
        // further down use SmartDataDiscoveryTransformationFilterInput instead.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryManyToOneTransformation"), "postTransformationFilter", createFullName("AbstractSmartDataDiscoveryTransformationFilter"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryManyToOneTransformation"), "sourceFieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryManyToOneTransformation"), "targetFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryOneToOneTransformation"), "postTransformationFilter", createFullName("AbstractSmartDataDiscoveryTransformationFilter"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryOneToOneTransformation"), "sourceFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryOneToOneTransformation"), "targetFieldName", ApexDataType.STRING);
        // columns is a list of SmartDataDiscoveryPredictColumn and value is a DOUBLE. These are
        // the only two properties declared for this abstract class.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictConditionRepresentation"), "columns", createListName(createFullName("SmartDataDiscoveryPredictColumn")));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictConditionRepresentation"), "value", ApexDataType.DOUBLE);
        // The interval setting and its Input form both type their single property, type, with the
        // same SmartDataDiscoveryProjectedPredictionsIntervalSettingType. Here the output and
        // input classes share one type instead of having separate ones.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryProjectedPredictionsIntervalSetting"), "type", createFullName("SmartDataDiscoveryProjectedPredictionsIntervalSettingType"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryProjectedPredictionsIntervalSettingInput"), "type", createFullName("SmartDataDiscoveryProjectedPredictionsIntervalSettingType"));
        // SmartDataDiscoveryAIModelTransformationTypeEnum types the type property of four owners:
        // this class, the transformation override, the override input and
        // SmartDataDiscoveryTransformationInput. Renaming that enum means changing all four
        // entries.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformation"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationFilter"), "type", createFullName("SmartDataDiscoveryTransformationFilterTypeEnum"));
        // The override carries id, an input of SmartDataDiscoveryAssetReference and a type. The
        // override Input on the following lines has no id, and its input is the Input-form
        // SmartDataDiscoveryAssetReferenceInput.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationOverride"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationOverride"), "input", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationOverride"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationOverrideInput"), "input", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryTransformationOverrideInput"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));
        // The single property here is a list of STRING ids, the same list-of-STRING shape used
        // below for locationIds and orderSummaryIds.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateRenewalInput"), "assetIds", createListName(ApexDataType.STRING));
        // The two capacity classes below are the leaf request and response shapes. Confirm, Hold
        // and Release each wrap them in lists, so all three operations share these entries.
        addPropertyAdjustment(createFullNameKey("CapacityRequestInputRepresentation"), "actionRequestId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CapacityRequestInputRepresentation"), "locationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CapacityResponseOutputRepresentation"), "actionRequestId", ApexDataType.STRING);
        // The type is named only through createFullName("ErrorResponse").
        // LocationCapacityOutputRepresentation and ProductPriceEntry use the same name.
        // ErrorResponseRepresentation, which gets its own entries further down, is a different
        // class name.
        addPropertyAdjustment(createFullNameKey("CapacityResponseOutputRepresentation"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("CapacityResponseOutputRepresentation"), "success", ApexDataType.BOOLEAN);
        // The segment entries form a chain. The container lists CdpSegmentOutput, whose includeDbt
        // is a CdpSegmentDbtPipeline, whose models are CdpSegmentDbtModel entries with name and
        // sql. The input side mirrors this through CdpSegmentDbtInput and CdpSegmentDbtModelInput.
        addPropertyAdjustment(createFullNameKey("CdpSegmentContainerOutput"), "segments", createListName(createFullName("CdpSegmentOutput")));
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtInput"), "models", createListName(createFullName("CdpSegmentDbtModelInput")));
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtModelInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtModelInput"), "sql", ApexDataType.STRING);
        // The output-side model declares the same two STRING properties as CdpSegmentDbtModelInput
        // above. The two classes are listed separately, so a change to one does not reach the
        // other.
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtModel"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtModel"), "sql", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentDbtPipeline"), "models", createListName(createFullName("CdpSegmentDbtModel")));
        // CdpSegmentInput has seven entries. additionalMetadata is a map; every map in this table
        // has STRING keys, and this one also has STRING values. The publish schedule date and
        // date-time are typed STRING, not DATETIME. includeDbt and segmentType refer to named
        // types.
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "additionalMetadata", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "includeDbt", createFullName("CdpSegmentDbtInput"));
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "publishScheduleEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "publishScheduleStartDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "segmentType", createFullName("SegmentType"));
        // CdpSegmentOutput has nine entries: eight STRING and includeDbt as the pipeline type. id,
        // publishInterval, publishStatus and segmentStatus exist only on the output.
        // additionalMetadata and segmentType exist only on the input.
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "includeDbt", createFullName("CdpSegmentDbtPipeline"));
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "publishInterval", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "publishScheduleEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "publishScheduleStartDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "publishStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "segmentStatus", ApexDataType.STRING);
        // Column declares four STRING properties. It is the element type of Insight.columns,
        // Prediction.outOfBoundsColumns and Suggestion.columns further down, so this group
        // supplies the properties of each of those list elements.
        addPropertyAdjustment(createFullNameKey("Column"), "columnLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Column"), "columnName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Column"), "columnValue", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Column"), "initialValue", ApexDataType.STRING);
        // The confirm operation nests three levels deep. The input wrapper lists request inputs.
        // Each request input has allOrNothing and a list of CapacityRequestInputRepresentation,
        // which carries actionRequestId and locationId. The responses nest the same way and end in
        // CapacityResponseOutputRepresentation. Hold and Release below repeat this shape under
        // their own wrapper names.
        addPropertyAdjustment(createFullNameKey("ConfirmHeldFOCapacityInputRepresentation"), "confirmHeldFOCapacityRequests", createListName(createFullName("ConfirmHeldFOCapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ConfirmHeldFOCapacityOutputRepresentation"), "confirmHeldFOCapacityResponses", createListName(createFullName("ConfirmHeldFOCapacityResponseOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ConfirmHeldFOCapacityRequestInputRepresentation"), "allOrNothing", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ConfirmHeldFOCapacityRequestInputRepresentation"), "capacityRequests", createListName(createFullName("CapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ConfirmHeldFOCapacityResponseOutputRepresentation"), "capacityResponses", createListName(createFullName("CapacityResponseOutputRepresentation")));
        // CorporateMemberInput has thirteen entries: one STRING-to-STRING map, the
        // MemberAccountInput details, three BOOLEAN, two DATETIME, three STRING, and three named
        // resource types. IndividualMemberInput further down declares the same names except for
        // the contact details. It also adds relatedCorporateMembershipNumber, giving fourteen.
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "additionalMemberFieldValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "associatedAccountDetails", createFullName("MemberAccountInput"));
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "canReceivePartnerPromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "canReceivePromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "createTransactionJournals", ApexDataType.BOOLEAN);
        // enrollmentChannel and the two transactionJournalStatement properties use named resource
        // types on the input classes. MemberDetailsOutput gives the same property names as plain
        // STRING, so input and output types are declared independently.
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "enrollmentChannel", createFullName("EnrollmentChannelResource"));
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "enrollmentDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "membershipEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "memberStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "referredBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "transactionJournalStatementFrequency", createFullName("StatementFrequencyResource"));
        addPropertyAdjustment(createFullNameKey("CorporateMemberInput"), "transactionJournalStatementMethod", createFullName("StatementMethodResource"));
        // The corporate output has five entries. Four are STRING, and transactionJournals is a
        // list of TransactionJournalOutput, whose eight properties are declared near the end.
        // IndividualMemberOutput is the same except that contactId takes the place of accountId.
        addPropertyAdjustment(createFullNameKey("CorporateMemberOutput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberOutput"), "loyaltyProgramMemberId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberOutput"), "loyaltyProgramName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberOutput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CorporateMemberOutput"), "transactionJournals", createListName(createFullName("TransactionJournalOutput")));
        // Both addresses use the one RevenueAddressInputRepresentation name, which is not adjusted
        // in this table.
        addPropertyAdjustment(createFullNameKey("CreditMemoAddressesInputRequest"), "billingAddress", createFullName("RevenueAddressInputRepresentation"));
        addPropertyAdjustment(createFullNameKey("CreditMemoAddressesInputRequest"), "shippingAddress", createFullName("RevenueAddressInputRepresentation"));
        // The attendee create input has seven properties, all STRING, including both date-time
        // properties. EngagementAttendeeDetailsOutput below declares the same seven names, also
        // all STRING.
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "engagementInteractionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "externalAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "internalAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "startDateTime", ApexDataType.STRING);
        // The create output pairs the attendee with EngagementStatusOutput and types the attendee
        // as EngagementsIdOutput, which has only an id. The fetch output on the following lines
        // returns the full EngagementAttendeeDetailsOutput instead.
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateOutput"), "engagementAttendee", createFullName("EngagementsIdOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateOutput"), "status", createFullName("EngagementStatusOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "engagementInteractionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "externalAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "internalAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "startDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeFetchOutput"), "engagementAttendee", createFullName("EngagementAttendeeDetailsOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeFetchOutput"), "status", createFullName("EngagementStatusOutput"));
        // EngagementDetailsOutput has eighteen entries: thirteen STRING, two BOOLEAN, one LONG and
        // two lists. The lists are attendees as EngagementAttendeeDetailsOutput and topics as
        // EngagementTopicDetailsOutput, both declared elsewhere in this table.
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "attendeeAuthenticated", ApexDataType.BOOLEAN);
        // Here attendeeVerificationTime is LONG. The three interaction classes below give the same
        // property name as STRING, so the type is set per owning class.
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "attendeeVerificationTime", ApexDataType.LONG);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "attendeeVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "communicationChannel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "contextId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "duration", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "engagementAttendees", createListName(createFullName("EngagementAttendeeDetailsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "engagementTopics", createListName(createFullName("EngagementTopicDetailsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "externalIdentifierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "initiatingAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "mappedState", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "sentiment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "startDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementDetailsOutput"), "type", ApexDataType.STRING);
        // The interaction create input has seventeen entries and no ownerId. Its attendee and
        // topic lists use the create-input element types, EngagementAttendeeCreateInput and
        // EngagementTopicCreateInput, rather than the output types.
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "attendeeAuthenticated", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "attendeeVerificationTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "attendeeVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "communicationChannel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "contextId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "duration", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "engagementAttendees", createListName(createFullName("EngagementAttendeeCreateInput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "engagementTopics", createListName(createFullName("EngagementTopicCreateInput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "externalIdentifierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "initiatingAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "mappedState", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "sentiment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "startDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "type", ApexDataType.STRING);
        // The interaction details output has eighteen entries, with the same names as
        // EngagementDetailsOutput. Its topics list, however, uses EngagementTopicOutput (eleven
        // properties) rather than EngagementTopicDetailsOutput (ten).
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "attendeeAuthenticated", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "attendeeVerificationTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "attendeeVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "communicationChannel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "contextId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "duration", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "engagementAttendees", createListName(createFullName("EngagementAttendeeDetailsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "engagementTopics", createListName(createFullName("EngagementTopicOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "externalIdentifierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "initiatingAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "mappedState", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "sentiment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "startDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "type", ApexDataType.STRING);
        // The fetch wrapper holds one interaction and an EngagementStatusOutput.
        // EngagementsFetchOutput further down has exactly the same two entries.
        addPropertyAdjustment(createFullNameKey("EngagementInteractionFetchOutput"), "engagementInteraction", createFullName("EngagementInteractionDetailsOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionFetchOutput"), "status", createFullName("EngagementStatusOutput"));
        // The update input has fifteen entries: no ownerId, and no attendee or topic lists. Those
        // lists are declared on EngagementsUpdateInput instead, alongside this interaction.
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "attendeeAuthenticated", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "attendeeVerificationTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "attendeeVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "communicationChannel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "contextId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "duration", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "endDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "externalIdentifierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "initiatingAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "mappedState", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "sentiment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "startDateTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "type", ApexDataType.STRING);
        // Top-level wrappers. The create input holds one interaction create input. The create
        // output returns EngagementsIdCreateOutput, an id plus lists of EngagementsIdOutput for
        // attendees and topics, together with a status. Fetch returns the full details output.
        addPropertyAdjustment(createFullNameKey("EngagementsCreateInput"), "engagementInteraction", createFullName("EngagementInteractionCreateInput"));
        addPropertyAdjustment(createFullNameKey("EngagementsCreateOutput"), "engagementInteraction", createFullName("EngagementsIdCreateOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementsCreateOutput"), "status", createFullName("EngagementStatusOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementsFetchOutput"), "engagementInteraction", createFullName("EngagementInteractionDetailsOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementsFetchOutput"), "status", createFullName("EngagementStatusOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementsIdCreateOutput"), "engagementAttendees", createListName(createFullName("EngagementsIdOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementsIdCreateOutput"), "engagementTopics", createListName(createFullName("EngagementsIdOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementsIdCreateOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementsIdOutput"), "id", ApexDataType.STRING);
        // code is INTEGER here and on Status further down. ErrorResponseRepresentation types its
        // code as STRING, so the three status-like classes do not share a type.
        addPropertyAdjustment(createFullNameKey("EngagementStatusOutput"), "code", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("EngagementStatusOutput"), "message", ApexDataType.STRING);
        // Updates reuse the create-input element types for attendees and topics. The interaction
        // itself uses the separate EngagementInteractionUpdateInput.
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateInput"), "engagementAttendees", createListName(createFullName("EngagementAttendeeCreateInput")));
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateInput"), "engagementInteraction", createFullName("EngagementInteractionUpdateInput"));
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateInput"), "engagementTopics", createListName(createFullName("EngagementTopicCreateInput")));
        // The update output mirrors the update input but returns only ids: EngagementsIdOutput for
        // the interaction and for each attendee and topic, plus a status.
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateOutput"), "engagementAttendees", createListName(createFullName("EngagementsIdOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateOutput"), "engagementInteraction", createFullName("EngagementsIdOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateOutput"), "engagementTopics", createListName(createFullName("EngagementsIdOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementsUpdateOutput"), "status", createFullName("EngagementStatusOutput"));
        // The topic create input has eleven STRING properties. EngagementTopicOutput below
        // declares the same eleven. EngagementTopicDetailsOutput declares ten, without
        // engagementInteractionId.
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "engagementInteractionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "parentTopicId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "processFailureReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "processName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "processStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "processType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "relatedPersonId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "topicId", ApexDataType.STRING);
        // Create returns only the new topic's id as EngagementsIdOutput. Fetch further down
        // returns a full EngagementTopicOutput. Both carry EngagementStatusOutput.
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateOutput"), "engagementTopic", createFullName("EngagementsIdOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateOutput"), "status", createFullName("EngagementStatusOutput"));
        // These ten entries match EngagementTopicOutput below apart from the missing
        // engagementInteractionId. This is the topic type listed in
        // EngagementDetailsOutput.engagementTopics.
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "parentTopicId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "processFailureReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "processName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "processStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "processType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "relatedPersonId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "topicId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicFetchOutput"), "engagementTopic", createFullName("EngagementTopicOutput"));
        addPropertyAdjustment(createFullNameKey("EngagementTopicFetchOutput"), "status", createFullName("EngagementStatusOutput"));
        // These eleven entries are the topic type used by the fetch output and by
        // EngagementInteractionDetailsOutput.engagementTopics.
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "engagementInteractionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "parentTopicId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "processFailureReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "processName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "processStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "processType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "relatedPersonId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "topicId", ApexDataType.STRING);
        // Both properties are STRING, including code.
        addPropertyAdjustment(createFullNameKey("ErrorResponseRepresentation"), "code", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ErrorResponseRepresentation"), "message", ApexDataType.STRING);
        // The capacity lookup takes a list of STRING locationIds in the request class on the next
        // line. It returns a list of LocationCapacityOutputRepresentation, whose five properties
        // are declared further down.
        addPropertyAdjustment(createFullNameKey("GetFOCapacityValuesOutputRepresentation"), "locations", createListName(createFullName("LocationCapacityOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("GetFOCapacityValuesRequestInputRepresentation"), "locationIds", createListName(ApexDataType.STRING));
        // Same three-level nesting as the confirm and release groups. The wrapper lists hold
        // requests, each with allOrNothing and a list of the shared capacity request input, and
        // each response holds a list of the shared capacity response output.
        addPropertyAdjustment(createFullNameKey("HoldFOCapacityInputRepresentation"), "holdFOCapacityRequests", createListName(createFullName("HoldFOCapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("HoldFOCapacityOutputRepresentation"), "holdFOCapacityResponses", createListName(createFullName("HoldFOCapacityResponseOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("HoldFOCapacityRequestInputRepresentation"), "allOrNothing", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("HoldFOCapacityRequestInputRepresentation"), "capacityRequests", createListName(createFullName("CapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("HoldFOCapacityResponseOutputRepresentation"), "capacityResponses", createListName(createFullName("CapacityResponseOutputRepresentation")));
        // Fourteen entries. Compared with CorporateMemberInput, associatedContactDetails uses
        // MemberContactInput instead of MemberAccountInput, and relatedCorporateMembershipNumber
        // is added. The shared properties keep the same types.
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "additionalMemberFieldValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "associatedContactDetails", createFullName("MemberContactInput"));
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "canReceivePartnerPromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "canReceivePromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "createTransactionJournals", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "enrollmentChannel", createFullName("EnrollmentChannelResource"));
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "enrollmentDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "membershipEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "memberStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "referredBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "relatedCorporateMembershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "transactionJournalStatementFrequency", createFullName("StatementFrequencyResource"));
        addPropertyAdjustment(createFullNameKey("IndividualMemberInput"), "transactionJournalStatementMethod", createFullName("StatementMethodResource"));
        // Five entries, shaped like CorporateMemberOutput but with contactId where the corporate
        // form has accountId.
        addPropertyAdjustment(createFullNameKey("IndividualMemberOutput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberOutput"), "loyaltyProgramMemberId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberOutput"), "loyaltyProgramName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberOutput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndividualMemberOutput"), "transactionJournals", createListName(createFullName("TransactionJournalOutput")));
        // Insight and Suggestion further down have the same two entries: a list of Column and a
        // DOUBLE value. Prediction lists Insight, and PredictionObject lists Suggestion.
        addPropertyAdjustment(createFullNameKey("Insight"), "columns", createListName(createFullName("Column")));
        addPropertyAdjustment(createFullNameKey("Insight"), "value", ApexDataType.DOUBLE);
        // The join result has four entries: two named result types, an errorMessage and an
        // isSuccess. The leave result has only errorMessage and isSuccess. ValidateSignatureResult
        // near the end reports its outcome through isValid instead.
        addPropertyAdjustment(createFullNameKey("JoinVideoCallResult"), "attendee", createFullName("ChimeAttendeeResult"));
        addPropertyAdjustment(createFullNameKey("JoinVideoCallResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("JoinVideoCallResult"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("JoinVideoCallResult"), "meeting", createFullName("ChimeMeetingResult"));
        addPropertyAdjustment(createFullNameKey("LeaveVideoCallResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LeaveVideoCallResult"), "isSuccess", ApexDataType.BOOLEAN);
        // Three capacity counts are INTEGER and locationId is STRING. error uses the same
        // ErrorResponse name as the capacity response.
        addPropertyAdjustment(createFullNameKey("LocationCapacityOutputRepresentation"), "assigned", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("LocationCapacityOutputRepresentation"), "capacity", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("LocationCapacityOutputRepresentation"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("LocationCapacityOutputRepresentation"), "heldCapacity", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("LocationCapacityOutputRepresentation"), "locationId", ApexDataType.STRING);
        // Nine entries. total is the only INTEGER and isPublished the only BOOLEAN. items is a
        // list of ManagedContentCollectionItem, a name that has no entries in this table, while
        // ManagedContentCollectionItemSummary right after does.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "collectionKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "collectionType", createFullName("ManagedContentTypeSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "isPublished", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "items", createListName(createFullName("ManagedContentCollectionItem")));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "language", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "total", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionDetailRepresentation"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItemSummary"), "fullyQualifiedName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItemSummary"), "name", ApexDataType.STRING);
        // Seven entries. references and referencesList carry the same element type,
        // AbstractManagedContentReference, in two shapes: a STRING-keyed map and a plain list. The
        // three page links are STRING.
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "channelInfo", createFullName("ManagedContentChannelSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "contents", createListName(createFullName("AbstractManagedContentDeliveryDocument")));
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "references", createMapName(ApexDataType.STRING, createFullName("AbstractManagedContentReference")));
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocumentCollection"), "referencesList", createListName(createFullName("AbstractManagedContentReference")));
        // A definition has five STRING properties. The collection below lists definitions with
        // INTEGER totalDefinitions, and each orchestration instance refers back to one definition.
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinition"), "definitionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinition"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinition"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinition"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinition"), "versionId", ApexDataType.STRING);
        // The page links here are named with Uri, unlike the Url names in
        // ManagedContentDeliveryDocumentCollection. Each entry's property name is given exactly as
        // spelled for its own class.
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinitionCollection"), "currentPageUri", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinitionCollection"), "nextPageUri", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinitionCollection"), "orchestrationDefinitions", createListName(createFullName("ManagedContentOrchestrationDefinition")));
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinitionCollection"), "previousPageUri", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationDefinitionCollection"), "totalDefinitions", ApexDataType.INTEGER);
        // An instance has two STRING ids and one ManagedContentOrchestrationDefinition. The
        // instance collection on the following line only lists instances.
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationInstance"), "managedContentOrchestrationInstanceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationInstance"), "managedContentVariantId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationInstance"), "orchestrationDefinition", createFullName("ManagedContentOrchestrationDefinition"));
        addPropertyAdjustment(createFullNameKey("ManagedContentOrchestrationInstanceCollection"), "orchestrationInstances", createListName(createFullName("ManagedContentOrchestrationInstance")));
        // The account input has five entries, including a STRING-to-STRING map for extra field
        // values and BOOLEAN allowDuplicateRecords. The output has only accountId and name.
        addPropertyAdjustment(createFullNameKey("MemberAccountInput"), "additionalAccountFieldValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("MemberAccountInput"), "allowDuplicateRecords", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberAccountInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberAccountInput"), "phone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberAccountInput"), "website", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberAccountOutput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberAccountOutput"), "name", ApexDataType.STRING);
        // The contact input follows the same pattern as the account input: a field-value map,
        // allowDuplicateRecords, and three STRING contact fields. The output drops the map and the
        // flag and adds contactId.
        addPropertyAdjustment(createFullNameKey("MemberContactInput"), "additionalContactFieldValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("MemberContactInput"), "allowDuplicateRecords", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberContactInput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactInput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactOutput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactOutput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactOutput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberContactOutput"), "lastName", ApexDataType.STRING);
        // MemberCurrencyOutput has twenty entries: one map, nine DOUBLE point figures, six
        // DATETIME process dates and four STRING names and ids. The map value is the bare string
        // "Object", not a constant or a createFullName result. This form appears in exactly four
        // maps: this one, MemberDetailsOutput, MemberTierOutput and
        // ProductDetailsOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "additionalLoyaltyMemberCurrencyFields", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "escrowPointsBalance", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "expirablePoints", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "lastAccrualProcessedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "lastEscrowProcessedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "lastExpirationProcessRunDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "lastPointsAggregationDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "lastPointsResetDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "loyaltyMemberCurrencyName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "loyaltyProgramCurrencyId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "loyaltyProgramCurrencyName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "memberCurrencyId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "nextQualifyingPointsResetDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "pointsBalance", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "qualifyingPointsBalanceBeforeReset", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "totalEscrowPointsAccrued", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "totalEscrowRolloverPoints", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "totalPointsAccrued", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "totalPointsExpired", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("MemberCurrencyOutput"), "totalPointsRedeemed", ApexDataType.DOUBLE);
        // MemberDetailsOutput has twenty-four entries: one Object-valued map, account and contact
        // outputs, two BOOLEAN, five DATETIME, two lists and twelve STRING. The lists are
        // memberCurrencies as MemberCurrencyOutput and memberTiers as MemberTierOutput, so this
        // class sits at the top of the member output tree.
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "additionalLoyaltyProgramMemberFields", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "associatedAccount", createFullName("MemberAccountOutput"));
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "associatedContact", createFullName("MemberContactOutput"));
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "canReceivePartnerPromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "canReceivePromotions", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "enrollmentChannel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "enrollmentDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "groupCreatedByMember", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "groupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "lastActivityDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "loyaltyProgramMemberId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "loyaltyProgramName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "memberCurrencies", createListName(createFullName("MemberCurrencyOutput")));
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "membershipEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "membershipLastRenewalDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "memberStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "memberTiers", createListName(createFullName("MemberTierOutput")));
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "memberType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "referredBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "relatedCorporateMembershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "transactionJournalStatementFrequency", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "transactionJournalStatementLastGeneratedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberDetailsOutput"), "transactionJournalStatementMethod", ApexDataType.STRING);
        // Twelve entries: one Object-valued map, one BOOLEAN, seven STRING, two DATETIME, and
        // tierSequenceNumber as the only INTEGER.
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "additionalLoyaltyMemberTierFields", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "areTierBenefitsAssigned", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "loyaltyMemberTierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "loyaltyMemberTierName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierChangeReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierChangeReasonType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierEffectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierExpirationDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierGroupId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierGroupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberTierOutput"), "tierSequenceNumber", ApexDataType.INTEGER);
        // Three STRING properties. PredictionResponse.modelFeatures lists this type.
        addPropertyAdjustment(createFullNameKey("ModelFeature"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ModelFeature"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ModelFeature"), "type", ApexDataType.STRING);
        // The item-level aggregates have four entries and the order-level ones eight. Both classes
        // share BOOLEAN available and the OrderSummaryAdjustmentAggregatesStatus type. Every
        // promotion amount in both is STRING, not a numeric type.
        addPropertyAdjustment(createFullNameKey("OrderItemSummaryAdjustmentAggregates"), "available", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OrderItemSummaryAdjustmentAggregates"), "status", createFullName("OrderSummaryAdjustmentAggregatesStatus"));
        addPropertyAdjustment(createFullNameKey("OrderItemSummaryAdjustmentAggregates"), "totalLinePromotionAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderItemSummaryAdjustmentAggregates"), "totalPromotionDistAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "available", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "status", createFullName("OrderSummaryAdjustmentAggregatesStatus"));
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalDeliveryPromotionDistAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalDeliveryPromotionLineAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalDeliveryPromotionTotalAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalProductPromotionDistAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalProductPromotionLineAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregates"), "totalProductPromotionTotalAmount", ApexDataType.STRING);
        // The async input takes a list of STRING order summary ids, and the async output returns
        // one STRING statusURL.
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregatesAsyncInput"), "orderSummaryIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustmentAggregatesAsyncOutput"), "statusURL", ApexDataType.STRING);
        // An item has STRING id and name and BOOLEAN isCurrent. The output on the following lines
        // lists items, with INTEGER totalBusinessUnits and BOOLEAN isSuccess.
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextItem"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextItem"), "isCurrent", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextItem"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextOutput"), "businessUnits", createListName(createFullName("PardotBusinessUnitContextItem")));
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextOutput"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PardotBusinessUnitContextOutput"), "totalBusinessUnits", ApexDataType.INTEGER);
        // Prediction has five entries: two DOUBLE scores, a list of Insight, a list of STRING
        // missingColumns, and outOfBoundsColumns as a list of Column rather than STRING.
        addPropertyAdjustment(createFullNameKey("Prediction"), "historyRefPointScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("Prediction"), "insights", createListName(createFullName("Insight")));
        addPropertyAdjustment(createFullNameKey("Prediction"), "missingColumns", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("Prediction"), "outOfBoundsColumns", createListName(createFullName("Column")));
        addPropertyAdjustment(createFullNameKey("Prediction"), "score", ApexDataType.DOUBLE);
        // PredictionObject nests one Prediction and a list of Suggestion. It has a
        // STRING-to-STRING model map and a STRING status.
        addPropertyAdjustment(createFullNameKey("PredictionObject"), "model", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionObject"), "prediction", createFullName("Prediction"));
        addPropertyAdjustment(createFullNameKey("PredictionObject"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionObject"), "suggestions", createListName(createFullName("Suggestion")));
        // PredictionRequest has twenty-two entries: eight BOOLEAN flags, four maps, four lists and
        // six STRING. The lists are columnNames and records of STRING, featureExtractionParameters
        // of FeatureExtractionParametersFieldMapValue, and rawData of RawDataInputWrap, which
        // declares its own single list further down.
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "async", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "columnNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enableFeaturePersistence", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enableInsightPersistence", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enableScorePersistence", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enableSuggestionPersistence", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enrichModelClassification", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enrichModelFeatures", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "enrichPredictionDefinition", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "featureColumnMap", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "featureExtractionParameters", createListName(createFullName("FeatureExtractionParametersFieldMapValue")));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "featureExtractorId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "historyReferencePoint", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "inputType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "insightColumnMap", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        // insightsSettings maps STRING to INTEGER. The only INTEGER-valued maps in this table are
        // this one and the same-named property on PredictionResponse.
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "insightsSettings", createMapName(ApexDataType.STRING, ApexDataType.INTEGER));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "predictionDefinition", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "rawData", createListName(createFullName("RawDataInputWrap")));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "records", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "scorePersistenceColumn", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "suggestionColumnMap", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "usecaseDefinition", ApexDataType.STRING);
        // PredictionResponse has nineteen entries: twelve STRING, one DOUBLE threshold, one
        // INTEGER-valued map, four lists and status as the Status type. The lists are
        // modelFeatures, predictions of PredictionObject, and two STRING id lists.
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "classificationThreshold", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "classificationType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "executionModeWarning", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "featureExtractor", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "featureExtractorType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "inputType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "insightsSettings", createMapName(ApexDataType.STRING, ApexDataType.INTEGER));
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "modelFeatures", createListName(createFullName("ModelFeature")));
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "outcomeGoal", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictionDefinition", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictionDefinitionLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictionPersistenceErrorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictionPlatform", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictionPurpose", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "predictions", createListName(createFullName("PredictionObject")));
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "primaryResponseObjRecordIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "requestId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "secondaryResponseObjRecordIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("PredictionResponse"), "status", createFullName("Status"));
        // Eleven entries. listPrice and unitPrice are DOUBLE here, while ProductPriceEntry below
        // types the same names as STRING. fields is an Object-valued map, and attributes,
        // imageGroups and variants are lists of named representation types.
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "attributes", createListName(createFullName("ProductVariationAttributeOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "fields", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "imageGroups", createListName(createFullName("ProductImageGroupOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "listPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "stockKeepingUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "unitPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "variants", createListName(createFullName("ProductVariantOutputRepresentation")));
        // All five inventory quantities are STRING.
        addPropertyAdjustment(createFullNameKey("ProductInventory"), "availableToFulfill", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductInventory"), "availableToOrder", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductInventory"), "onHand", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductInventory"), "reserved", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductInventory"), "safetyStockCount", ApexDataType.STRING);
        // The pricing class has four entries. It nests ProductInventory, declared just above, and
        // ProductPrice, which has no entries in this table.
        addPropertyAdjustment(createFullNameKey("ProductInventoryPricing"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductInventoryPricing"), "productInventory", createFullName("ProductInventory"));
        addPropertyAdjustment(createFullNameKey("ProductInventoryPricing"), "productPrice", createFullName("ProductPrice"));
        addPropertyAdjustment(createFullNameKey("ProductInventoryPricing"), "stockKeepingUnit", ApexDataType.STRING);
        // Seven entries. The prices are STRING. The outcome is reported through BOOLEAN success
        // plus the shared ErrorResponse, and priceAdjustment names PriceAdjustmentSchedule.
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "listPrice", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "priceAdjustment", createFullName("PriceAdjustmentSchedule"));
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "pricebookEntryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "productSellingModelId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "success", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "unitPrice", ApexDataType.STRING);
        // Five entries. pricingTerm is INTEGER; its unit and the selling model type are named
        // types that are not adjusted here.
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "pricingTerm", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "pricingTermUnit", createFullName("PricingTermUnit"));
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "sellingModelType", createFullName("SellingModelType"));
        // The class has one property whose name matches the class name, typed as a list of STRING.
        // PredictionRequest.rawData is a list of this class.
        addPropertyAdjustment(createFullNameKey("RawDataInputWrap"), "rawDataInputWrap", createListName(ApexDataType.STRING));
        // The action collection maps STRING keys to RecordAlertActionOutputRepresentation and
        // flags hasErrors. Each output holds a RecordAlertRepresentation, a list of
        // RecordAlertErrorRepresentation and a STRING status.
        addPropertyAdjustment(createFullNameKey("RecordAlertActionCollectionMapRepresentation"), "hasErrors", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("RecordAlertActionCollectionMapRepresentation"), "results", createMapName(ApexDataType.STRING, createFullName("RecordAlertActionOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("RecordAlertActionOutputRepresentation"), "recordAlert", createFullName("RecordAlertRepresentation"));
        addPropertyAdjustment(createFullNameKey("RecordAlertActionOutputRepresentation"), "recordAlertErrors", createListName(createFullName("RecordAlertErrorRepresentation")));
        addPropertyAdjustment(createFullNameKey("RecordAlertActionOutputRepresentation"), "status", ApexDataType.STRING);
        // The single-action output has five entries. Its error list is named errors, whereas the
        // map-based output above names it recordAlertErrors; both lists hold the same
        // RecordAlertErrorRepresentation type.
        addPropertyAdjustment(createFullNameKey("RecordAlertActionSingleOutputRepresentation"), "actionName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordAlertActionSingleOutputRepresentation"), "errors", createListName(createFullName("RecordAlertErrorRepresentation")));
        addPropertyAdjustment(createFullNameKey("RecordAlertActionSingleOutputRepresentation"), "recordAlert", createFullName("RecordAlertRepresentation"));
        addPropertyAdjustment(createFullNameKey("RecordAlertActionSingleOutputRepresentation"), "recordAlertId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordAlertActionSingleOutputRepresentation"), "status", ApexDataType.STRING);
        // The bulk input lists RecordAlertActionInputRepresentation. The collection map further on
        // maps STRING keys to RecordAlertCollectionRepresentation and flags hasErrors.
        addPropertyAdjustment(createFullNameKey("RecordAlertBulkActionInputRepresentation"), "actions", createListName(createFullName("RecordAlertActionInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("RecordAlertCollectionMapRepresentation"), "hasErrors", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("RecordAlertCollectionMapRepresentation"), "results", createMapName(ApexDataType.STRING, createFullName("RecordAlertCollectionRepresentation")));
        // errorCode is STRING here. SmartDataDiscoveryAggregatePredictionErrorRepresentation
        // further down types its errorCode as INTEGER.
        addPropertyAdjustment(createFullNameKey("RecordAlertErrorRepresentation"), "errorCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordAlertErrorRepresentation"), "errorMessage", ApexDataType.STRING);
        // ReferenceItemBaseInput has twenty-two entries: one DOUBLE amount, two INTEGER, six named
        // types and thirteen STRING. The INTEGER properties are billDayOfMonth and billingTerm;
        // the named types are two addresses and four enums. The schedule dates are STRING.
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billDayOfMonth", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingAddress", createFullName("BillingAddressRequest"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingMethod", createFullName("BillingMethodEnum"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingScheduleEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingScheduleStartDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingTerm", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingTermUnit", createFullName("InvoiceBillingTermUnitEnum"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingTreatmentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingType", createFullName("BillingTypeEnum"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billToContactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "paymentTermId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "periodBoundary", createFullName("PeriodBoundaryEnum"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "productName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "prorationPolicyId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "referenceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "referenceItemId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "shippingAddress", createFullName("BillingAddressRequest"));
        addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "taxTreatmentId", ApexDataType.STRING);
        // The release group completes the three capacity operations. It has the same wrappers and
        // allOrNothing flag, and the same shared capacity request and response lists, as Confirm
        // and Hold.
        addPropertyAdjustment(createFullNameKey("ReleaseHeldFOCapacityInputRepresentation"), "releaseHeldFOCapacityRequests", createListName(createFullName("ReleaseHeldFOCapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReleaseHeldFOCapacityOutputRepresentation"), "releaseHeldFOCapacityResponses", createListName(createFullName("ReleaseHeldFOCapacityResponseOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReleaseHeldFOCapacityRequestInputRepresentation"), "allOrNothing", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReleaseHeldFOCapacityRequestInputRepresentation"), "capacityRequests", createListName(createFullName("CapacityRequestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReleaseHeldFOCapacityResponseOutputRepresentation"), "capacityResponses", createListName(createFullName("CapacityResponseOutputRepresentation")));
        // Both filter properties are STRING.
        addPropertyAdjustment(createFullNameKey("SearchFilterRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchFilterRepresentation"), "value", ApexDataType.STRING);
        // The input and output each list four-property verified-details classes, declared near the
        // end of this table. The input uses VerifiedDetailsInput and the output uses
        // VerifiedDetailsOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("SelectedVerifiedResultInput"), "verifiedDetails", createListName(createFullName("VerifiedDetailsInput")));
        addPropertyAdjustment(createFullNameKey("SelectedVerifiedResultOutputRepresentation"), "verifiedDetails", createListName(createFullName("VerifiedDetailsOutputRepresentation")));
        // This is the element type of the middleValues and prescriptions lists near the top. Its
        // one declared property, count, is INTEGER.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAggregatePredictConditionRepresentation"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAggregatePredictionErrorRepresentation"), "errorCode", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAggregatePredictionErrorRepresentation"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAggregatePredictionRepresentation"), "value", ApexDataType.DOUBLE);
        // The coefficient collection and the residual collection below share the paging shape of
        // STRING nextPageUrl, INTEGER totalSize and STRING url. They differ only in their item
        // list. Each residual holds two DOUBLE values, actual and predicted.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCoefficientCollection"), "coefficients", createListName(createFullName("SmartDataDiscoveryPredictCondition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCoefficientCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCoefficientCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCoefficientCollection"), "url", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidual"), "actual", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidual"), "predicted", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidualCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidualCollection"), "residuals", createListName(createFullName("SmartDataDiscoveryAIModelResidual")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidualCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelResidualCollection"), "url", ApexDataType.STRING);
        // The categorical and numerical imputation transformations, each with its Input form, type
        // imputeMethod with their own enum. The two enum names differ, so categorical and
        // numerical entries cannot be swapped.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCategoricalImputationTransformation"), "imputeMethod", createFullName("SmartDataDiscoveryCategoricalImputationMethodEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCategoricalImputationTransformationInput"), "imputeMethod", createFullName("SmartDataDiscoveryCategoricalImputationMethodEnum"));
        // A cluster has five entries. The cluster input has four, omitting the INTEGER itemCount.
        // Both type values as a list of STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCluster"), "ignored", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCluster"), "itemCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCluster"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCluster"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCluster"), "values", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClusterInput"), "ignored", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClusterInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClusterInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClusterInput"), "values", createListName(ApexDataType.STRING));
        // The Input forms of the many-to-one and one-to-one transformations keep the same
        // field-name types as their abstract counterparts near the top. Their
        // postTransformationFilter uses the Input filter type instead.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryManyToOneTransformationInput"), "postTransformationFilter", createFullName("SmartDataDiscoveryTransformationFilterInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryManyToOneTransformationInput"), "sourceFieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryManyToOneTransformationInput"), "targetFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericalImputationTransformation"), "imputeMethod", createFullName("SmartDataDiscoveryNumericalImputationMethodEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericalImputationTransformationInput"), "imputeMethod", createFullName("SmartDataDiscoveryNumericalImputationMethodEnum"));
        // The numeric filter and its Input form both declare DOUBLE min and max.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericTransformationFilter"), "max", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericTransformationFilter"), "min", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericTransformationFilterInput"), "max", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericTransformationFilterInput"), "min", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryOneToOneTransformationInput"), "postTransformationFilter", createFullName("SmartDataDiscoveryTransformationFilterInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryOneToOneTransformationInput"), "sourceFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryOneToOneTransformationInput"), "targetFieldName", ApexDataType.STRING);
        // The interval settings come in count-from-date, count and date forms, each paired with an
        // Input form. The non-Input forms carry STRING dateFieldLabel, which the Input forms omit.
        // numIntervals is INTEGER wherever it appears.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountFromDateIntervalSetting"), "dateField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountFromDateIntervalSetting"), "dateFieldLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountFromDateIntervalSetting"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountFromDateIntervalSettingInput"), "dateField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountFromDateIntervalSettingInput"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountIntervalSetting"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsCountIntervalSettingInput"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsDateIntervalSetting"), "dateField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsDateIntervalSetting"), "dateFieldLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsDateIntervalSettingInput"), "dateField", ApexDataType.STRING);
        // The dataset input refers to its dataset by two STRING ids. The source input refers to it
        // by two SmartDataDiscoveryAssetReferenceInput values instead.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetInput"), "datasetId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetInput"), "datasetVersionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetSourceInput"), "dataset", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetSourceInput"), "datasetVersion", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        // The override and its Input form both take a STRING assetIdField. intervalOverride uses
        // the abstract interval setting on the output side and the abstract Input setting on the
        // input side.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsOverride"), "assetIdField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsOverride"), "intervalOverride", createFullName("AbstractSmartDataDiscoveryProjectedPredictionsIntervalSetting"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsOverrideInput"), "assetIdField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsOverrideInput"), "intervalOverride", createFullName("AbstractSmartDataDiscoveryProjectedPredictionsIntervalSettingInput"));
        // The transformation has seven entries. Its input is
        // SmartDataDiscoveryProjectedPredictionsHistoricalDatasetInput, and its Input form takes
        // the HistoricalDatasetSourceInput instead. The other six entries match between the two
        // forms: four STRING or INTEGER field properties, one interval-type enum and the INTEGER
        // seasonalityPeriod.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "assetIdFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "dateFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "input", createFullName("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "projectedPredictionsIntervalType", createFullName("SmartDataDiscoveryProjectedPredictionsIntervalTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "projectionFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformation"), "seasonalityPeriod", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "assetIdFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "dateFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "input", createFullName("SmartDataDiscoveryProjectedPredictionsHistoricalDatasetSourceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "numIntervals", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "projectedPredictionsIntervalType", createFullName("SmartDataDiscoveryProjectedPredictionsIntervalTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "projectionFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionsTransformationInput"), "seasonalityPeriod", ApexDataType.INTEGER);
        // A projected value has three DOUBLE properties: the value and the two bounds of its
        // confidence interval.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedValue"), "confidenceIntervalLowerBound", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedValue"), "confidenceIntervalUpperBound", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedValue"), "value", ApexDataType.DOUBLE);
        // The text filter lists SmartDataDiscoveryCluster and its Input form lists
        // SmartDataDiscoveryClusterInput. Both have a BOOLEAN includeOthers.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTextTransformationFilter"), "clusters", createListName(createFullName("SmartDataDiscoveryCluster")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTextTransformationFilter"), "includeOthers", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTextTransformationFilterInput"), "clusters", createListName(createFullName("SmartDataDiscoveryClusterInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTextTransformationFilterInput"), "includeOthers", ApexDataType.BOOLEAN);
        // These two Input classes reuse the same type enums as
        // AbstractSmartDataDiscoveryTransformationFilter and
        // AbstractSmartDataDiscoveryTransformation near the top.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTransformationFilterInput"), "type", createFullName("SmartDataDiscoveryTransformationFilterTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTransformationInput"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));
        // The clustering transformation and its Input form both declare INTEGER distanceThreshold
        // and BOOLEAN ignoreCase.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTypographicClusteringTransformation"), "distanceThreshold", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTypographicClusteringTransformation"), "ignoreCase", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTypographicClusteringTransformationInput"), "distanceThreshold", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTypographicClusteringTransformationInput"), "ignoreCase", ApexDataType.BOOLEAN);
        // Status has the same two entries as EngagementStatusOutput: INTEGER code and STRING
        // message. PredictionResponse.status refers to this class.
        addPropertyAdjustment(createFullNameKey("Status"), "code", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("Status"), "message", ApexDataType.STRING);
        // Suggestion has the same shape as Insight: a list of Column and a DOUBLE value.
        // PredictionObject.suggestions lists this class.
        addPropertyAdjustment(createFullNameKey("Suggestion"), "columns", createListName(createFullName("Column")));
        addPropertyAdjustment(createFullNameKey("Suggestion"), "value", ApexDataType.DOUBLE);
        // The journal output has eight entries: one DATETIME activityDate, six STRING, and status
        // as JournalStatusResource. The corporate and individual member outputs list this class.
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "activityDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "journalSubType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "journalType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "loyaltyProgram", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "loyaltyProgramMember", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "referredMember", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "status", createFullName("JournalStatusResource"));
        addPropertyAdjustment(createFullNameKey("TransactionJournalOutput"), "transactionJournalId", ApexDataType.STRING);
        // The signature result reports through BOOLEAN isValid with a STRING errorMessage, and
        // carries a STRING externalMeetingId.
        addPropertyAdjustment(createFullNameKey("ValidateSignatureResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ValidateSignatureResult"), "externalMeetingId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ValidateSignatureResult"), "isValid", ApexDataType.BOOLEAN);
        // The verified-details input and output classes each declare the same four STRING
        // properties.
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "processDetailName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "searchObjectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "verifiedId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "processDetailName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "searchObjectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "verifiedId", ApexDataType.STRING);
        // This single entry is the last call, after which addAdjustments returns with no further
        // steps.
        addPropertyAdjustment(createFullNameKey("VoidPostedInvoiceInputRequest"), "invoiceId", ApexDataType.STRING);
    }
}
