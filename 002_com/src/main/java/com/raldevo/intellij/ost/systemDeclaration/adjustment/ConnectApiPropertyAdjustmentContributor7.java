/*
 * Supplies a fixed table of property types for ConnectApi classes. One method makes a long run of
 * addPropertyAdjustment calls, each pairing a class key built by createFullNameKey with a property
 * name and the type that property should carry. Type names come mostly from ApexDataType constants
 * for scalars, from createFullName for other ConnectApi classes, and from createListName or
 * createMapName wrapping either of those. Many classes named as property types are themselves
 * given properties further on, so the entries form a graph, for instance PaymentMethodResponse to
 * PaymentMethodDetails to CardPaymentMethodOutput. The class declares no instance fields; its
 * single instance is exposed through a static field, and all the work happens when addAdjustments
 * is invoked.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.DATETIME;
import static com.raldevo.intellij.apex.lang.ApexDataType.DOUBLE;
import static com.raldevo.intellij.apex.lang.ApexDataType.INTEGER;
import static com.raldevo.intellij.apex.lang.ApexDataType.LONG;
import static com.raldevo.intellij.apex.lang.ApexDataType.OBJECT;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

/**
 * Extends the shared contributor base, from which createFullNameKey and createFullName are
 * inherited, since neither is imported or declared here; any change to how keys and names are
 * formed belongs in that base class, not in this list.
 */
class ConnectApiPropertyAdjustmentContributor7 extends SystemDeclarationAdjustmentContributor {
    /**
     * Sole instance. The constructor is private, so no code outside this class can make another,
     * and callers reach addAdjustments through this field typed as the base class.
     */
    final static SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor7();

    /**
     * Kept private so that INSTANCE stays the only object of this class; it runs once, when class
     * initialization sets INSTANCE.
     */
    private ConnectApiPropertyAdjustmentContributor7() {
        // CONNECTAPI is the only namespace value this class supplies; every key and type name
        // below is built from a bare class name such as "Credential", with no namespace prefix
        // written out.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Makes every call in one straight pass with no branches or loops, so each invocation issues
     * the same entries in the same order; calling it twice issues every entry twice, and the
     * effect of that depends on addPropertyAdjustment.
     */
    @Override
    public void addAdjustments() {
        // AbstractSmartDataDiscoveryAIModelMetrics gets two String properties; like every key
        // below, the class is given as a bare string and turned into a key by createFullNameKey
        // before addPropertyAdjustment receives it.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAIModelMetrics"), "dataSegmentsUrl", STRING);
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAIModelMetrics"), "featureImportancesUrl", STRING);
        // AlternativePaymentMethodOutput gets six String properties.
        // PaymentMethodDetails.alternativePaymentMethod later names this class as its type, so
        // these entries are reached by following PaymentMethodResponse to PaymentMethodDetails to
        // this class.
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "accountId", STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "comments", STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "email", STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "gatewayTokenDetails", STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "gatewayToken", STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodOutput"), "name", STRING);
        // AssetMgmtInitiateAmendQtyInput mixes the shapes of type name used here: a ConnectApi
        // class via createFullName, a list via createListName(STRING), and the scalars DOUBLE and
        // DATETIME. AssetMgmtAmendmentType appears only as a property type, never as a key in this
        // method.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "amendmentOutputType", createFullName("AssetMgmtAmendmentType"));
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "assetIds", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "quantityChange", DOUBLE);
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "startDate", DATETIME);
        // BaseAsyncOutputRepresentation and BaseInvoiceOutputRepresentation each get a single
        // String property.
        addPropertyAdjustment(createFullNameKey("BaseAsyncOutputRepresentation"), "backgroundOperationId", STRING);
        addPropertyAdjustment(createFullNameKey("BaseInvoiceOutputRepresentation"), "invoiceId", STRING);
        // CardPaymentMethodOutput is the largest payment group, with eighteen properties: mostly
        // String, two ConnectApi class types, BOOLEAN for autoPay and INTEGER for the four month
        // and year fields.
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "accountId", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "autoPay", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardBin", STRING);
        // cardCategory points at the CardCategory class rather than a String; CardCategory is
        // never itself a key in this method, so it gets no properties here.
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardCategory", createFullName("CardCategory"));
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardHolderFirstName", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardHolderLastName", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardHolderName", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardLastFour", STRING);
        // cardTypeCategory and cardType are separate property names, typed as the CardType class
        // and as STRING respectively; each name carries its own type, so keep both when editing
        // this group.
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardTypeCategory", createFullName("CardType"));
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "cardType", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "comments", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "displayCardNumber", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "email", STRING);
        // expiryMonth, expiryYear, startMonth and startYear are INTEGER, unlike the String card
        // fields around them.
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "expiryMonth", INTEGER);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "expiryYear", INTEGER);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "nickName", STRING);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "startMonth", INTEGER);
        addPropertyAdjustment(createFullNameKey("CardPaymentMethodOutput"), "startYear", INTEGER);
        // CdpDataStreamInput nests DataStreamConfigurationInput, whose single property bundleName
        // is added later in this same method, after the class that refers to it.
        addPropertyAdjustment(createFullNameKey("CdpDataStreamInput"), "dataStreamConfiguration", createFullName("DataStreamConfigurationInput"));
        addPropertyAdjustment(createFullNameKey("CdpDataStreamInput"), "dataStreamType", STRING);
        // A list of DataStreamOutput: createFullName builds the element name and createListName
        // wraps it. DataStreamOutput's own entries, dloName and id, appear further down.
        addPropertyAdjustment(createFullNameKey("CdpDataStreamOutput"), "dataStreams", createListName(createFullName("DataStreamOutput")));
        // CdpQueryMetadataItem has both typeCode as INTEGER and type as STRING; they are distinct
        // properties with different types.
        addPropertyAdjustment(createFullNameKey("CdpQueryMetadataItem"), "placeInOrder", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpQueryMetadataItem"), "typeCode", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpQueryMetadataItem"), "type", STRING);
        // rowData is a list of OBJECT, the loosest element type in this file; the only other
        // OBJECT use is the map value of WrappedMap.wrappedMap.
        addPropertyAdjustment(createFullNameKey("CdpQueryV2Row"), "rowData", createListName(OBJECT));
        // CdpSegmentInput and CdpSegmentOutput use different classes for lookalikeCriteria:
        // CdpSegmentLookalikeInput on input, CdpSegmentLookalike on output. Both have
        // additionalPopulation as LONG, but the input names seedSegmentName while the output names
        // seedSegmentId.
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "lookalikeCriteria", createFullName("CdpSegmentLookalikeInput"));
        // PublishSchedule is named only as a type here, with no properties of its own listed in
        // this method.
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "publishSchedule", createFullName("PublishSchedule"));
        addPropertyAdjustment(createFullNameKey("CdpSegmentLookalikeInput"), "additionalPopulation", LONG);
        addPropertyAdjustment(createFullNameKey("CdpSegmentLookalikeInput"), "seedSegmentName", STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentLookalike"), "additionalPopulation", LONG);
        addPropertyAdjustment(createFullNameKey("CdpSegmentLookalike"), "seedSegmentId", STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "lookalikeCriteria", createFullName("CdpSegmentLookalike"));
        // marketSegmentDefinitionId and segmentOnId are plain Strings on CdpSegmentOutput, beside
        // the nested lookalikeCriteria.
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "marketSegmentDefinitionId", STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "segmentOnId", STRING);
        // CommerceSearchIndexLogCollection holds a list of CommerceSearchIndexLog, whose seven
        // properties follow directly, including two ConnectApi class types for build status and
        // build type and two DATETIME fields.
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLogCollection"), "indexLogs", createListName(createFullName("CommerceSearchIndexLog")));
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "catalogSnapshotTime", DATETIME);
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "completionDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "indexBuildStatus", createFullName("CommerceSearchIndexStatus"));
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "indexBuildType", createFullName("CommerceSearchIndexBuildType"));
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "indexId", STRING);
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "message", STRING);
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndexLog"), "numberOfProducts", INTEGER);
        // CommerceSearchIndex names the same CommerceSearchIndexBuildType class for indexBuildType
        // as CommerceSearchIndexLog does, so both classes share one type name for that property.
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "indexBuildType", createFullName("CommerceSearchIndexBuildType"));
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "isIncrementable", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "lastCatalogSnapshotTime", DATETIME);
        // Community gets two properties here, a String builderUrl and a BOOLEAN
        // imageOptimizationCDNEnabled.
        addPropertyAdjustment(createFullNameKey("Community"), "builderUrl", STRING);
        addPropertyAdjustment(createFullNameKey("Community"), "imageOptimizationCDNEnabled", BOOLEAN);
        // ContractInputRepresentation gets one BOOLEAN flag and three String properties.
        addPropertyAdjustment(createFullNameKey("ContractInputRepresentation"), "isAutoDocgenRequired", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ContractInputRepresentation"), "recordTypeName", STRING);
        addPropertyAdjustment(createFullNameKey("ContractInputRepresentation"), "sourceObjectId", STRING);
        addPropertyAdjustment(createFullNameKey("ContractInputRepresentation"), "templateName", STRING);
        // ContractOutputRepresentation.data is a list of String, built with createListName(STRING)
        // like the other scalar lists in this file.
        addPropertyAdjustment(createFullNameKey("ContractOutputRepresentation"), "data", createListName(STRING));
        // ConvertNegativeInvoiceLinesInputRequest types effectiveDate as STRING, whereas
        // PaymentLineApplyRequest and RefundLineApplyRequest type theirs as DATETIME; each call
        // sets the type for one class, not for every property with that name.
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesInputRequest"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesInputRequest"), "effectiveDate", STRING);
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesInputRequest"), "invoiceId", STRING);
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesInputRequest"), "invoiceLines", createListName(STRING));
        // errors is a list of ErrorResponse; ConvertNegativeInvoiceLinesResult pairs it with a
        // String id and a BOOLEAN success.
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesResult"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesResult"), "id", STRING);
        addPropertyAdjustment(createFullNameKey("ConvertNegativeInvoiceLinesResult"), "success", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CreateInvoiceFromChangeOrdersInputRepresentation"), "changeOrderIds", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("CreateInvoiceFromChangeOrdersInputRepresentation"), "orderSummaryId", STRING);
        // invoicesFromChangeOrders is a list of the class whose two properties, changeOrderIds and
        // orderSummaryId, were listed just above. The output counterpart lists
        // ChangeOrdersInvoiceOutputRepresentation, which is not a key in this method.
        addPropertyAdjustment(createFullNameKey("CreateMultipleInvoicesFromChangeOrdersInputRepresentation"), "invoicesFromChangeOrders", createListName(createFullName("CreateInvoiceFromChangeOrdersInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("CreateMultipleInvoicesFromChangeOrdersOutputRepresentation"), "invoices", createListName(createFullName("ChangeOrdersInvoiceOutputRepresentation")));
        // CredentialInput and Credential share externalCredential, principalName, principalType
        // and authenticationProtocol with the same types; Credential adds authenticationStatus,
        // and their credentials maps differ in value class.
        addPropertyAdjustment(createFullNameKey("CredentialInput"), "authenticationProtocol", createFullName("CredentialAuthenticationProtocol"));
        // credentials is a map from String to CredentialValueInput: createMapName takes the key
        // type first and the value type second. The value class gets encrypted as BOOLEAN and
        // value as STRING just below.
        addPropertyAdjustment(createFullNameKey("CredentialInput"), "credentials", createMapName(STRING, createFullName("CredentialValueInput")));
        addPropertyAdjustment(createFullNameKey("CredentialInput"), "externalCredential", STRING);
        addPropertyAdjustment(createFullNameKey("CredentialInput"), "principalName", STRING);
        addPropertyAdjustment(createFullNameKey("CredentialInput"), "principalType", createFullName("CredentialPrincipalType"));
        // CredentialValueInput and CredentialValue get identical encrypted and value entries; the
        // map on CredentialInput uses the former, the map on Credential the latter.
        addPropertyAdjustment(createFullNameKey("CredentialValueInput"), "encrypted", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CredentialValueInput"), "value", STRING);
        addPropertyAdjustment(createFullNameKey("CredentialValue"), "encrypted", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CredentialValue"), "value", STRING);
        addPropertyAdjustment(createFullNameKey("Credential"), "authenticationProtocol", createFullName("CredentialAuthenticationProtocol"));
        addPropertyAdjustment(createFullNameKey("Credential"), "authenticationStatus", createFullName("CredentialAuthenticationStatus"));
        // Same map shape as CredentialInput.credentials, but with CredentialValue as the value
        // type.
        addPropertyAdjustment(createFullNameKey("Credential"), "credentials", createMapName(STRING, createFullName("CredentialValue")));
        addPropertyAdjustment(createFullNameKey("Credential"), "externalCredential", STRING);
        addPropertyAdjustment(createFullNameKey("Credential"), "principalName", STRING);
        addPropertyAdjustment(createFullNameKey("Credential"), "principalType", createFullName("CredentialPrincipalType"));
        // DataStreamConfigurationInput and DataStreamOutput supply the properties of the classes
        // nested inside CdpDataStreamInput and CdpDataStreamOutput above.
        addPropertyAdjustment(createFullNameKey("DataStreamConfigurationInput"), "bundleName", STRING);
        addPropertyAdjustment(createFullNameKey("DataStreamOutput"), "dloName", STRING);
        addPropertyAdjustment(createFullNameKey("DataStreamOutput"), "id", STRING);
        // EngagementAttendeeCreateInput and EngagementAttendeeDetailsOutput match except for
        // custom fields: the input uses customFieldsList of EngagementCustomFieldsInput, the
        // output customFields of EngagementCustomFieldsOutput. verificationTime is STRING on both,
        // not DATETIME.
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "customFieldsList", createListName(createFullName("EngagementCustomFieldsInput")));
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "isAuthenticated", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "isVerified", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "role", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeCreateInput"), "verificationTime", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "customFields", createListName(createFullName("EngagementCustomFieldsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "isAuthenticated", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "isVerified", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "role", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementAttendeeDetailsOutput"), "verificationTime", STRING);
        // EngagementCustomFieldsInput and EngagementCustomFieldsOutput each get only key as a
        // String here; they are the element classes of every customFieldsList and customFields
        // entry in the Engagement group.
        addPropertyAdjustment(createFullNameKey("EngagementCustomFieldsInput"), "key", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementCustomFieldsOutput"), "key", STRING);
        // The interaction and topic classes repeat the attendee pattern: where custom fields
        // appear, create inputs name customFieldsList and outputs name customFields, each a list
        // of the matching custom-fields class.
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "customFieldsList", createListName(createFullName("EngagementCustomFieldsInput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionCreateInput"), "reason", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "customFields", createListName(createFullName("EngagementCustomFieldsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementInteractionDetailsOutput"), "reason", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementInteractionUpdateInput"), "reason", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "customFieldsList", createListName(createFullName("EngagementCustomFieldsInput")));
        addPropertyAdjustment(createFullNameKey("EngagementTopicCreateInput"), "interactionSummary", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicDetailsOutput"), "interactionSummary", STRING);
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "customFields", createListName(createFullName("EngagementCustomFieldsOutput")));
        addPropertyAdjustment(createFullNameKey("EngagementTopicOutput"), "interactionSummary", STRING);
        // EnsureRefundsAsyncInputRepresentation holds two lists of representation classes,
        // InvoiceToPayInputRepresentation and SequenceOrderPaymentSummaryInputRepresentation, both
        // keyed later in this method, plus a BOOLEAN isAllowPartial.
        addPropertyAdjustment(createFullNameKey("EnsureRefundsAsyncInputRepresentation"), "invoicesToPay", createListName(createFullName("InvoiceToPayInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("EnsureRefundsAsyncInputRepresentation"), "isAllowPartial", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EnsureRefundsAsyncInputRepresentation"), "sequences", createListName(createFullName("SequenceOrderPaymentSummaryInputRepresentation")));
        // EvaluateCallerVideoCallResult uses the errorMessage and isSuccess pair that
        // SetupCallResult, ToggleCallTranscriptionResult, UpdateVideoCallResult and
        // VideoCallParticipantResult also get.
        addPropertyAdjustment(createFullNameKey("EvaluateCallerVideoCallResult"), "errorMessage", STRING);
        addPropertyAdjustment(createFullNameKey("EvaluateCallerVideoCallResult"), "isSuccess", BOOLEAN);
        // ExternalCredentialList wraps a list of ExternalCredential, which lists
        // ExternalCredentialPrincipal and NamedCredential in turn; every class in this three-level
        // chain is keyed in this method.
        addPropertyAdjustment(createFullNameKey("ExternalCredentialList"), "externalCredentials", createListName(createFullName("ExternalCredential")));
        // ExternalCredentialPrincipal reuses the CredentialAuthenticationStatus and
        // CredentialPrincipalType names that Credential also uses.
        addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "authenticationStatus", createFullName("CredentialAuthenticationStatus"));
        addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "principalName", STRING);
        addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "principalType", createFullName("CredentialPrincipalType"));
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "authenticationProtocol", createFullName("CredentialAuthenticationProtocol"));
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "authenticationStatus", createFullName("CredentialAuthenticationStatus"));
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "developerName", STRING);
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "masterLabel", STRING);
        // principals and relatedNamedCredentials are both lists of ConnectApi classes; the
        // developerName and masterLabel pair on ExternalCredential repeats on NamedCredential.
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "principals", createListName(createFullName("ExternalCredentialPrincipal")));
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "relatedNamedCredentials", createListName(createFullName("NamedCredential")));
        // GetContractValueInput carries two String lists, fieldNames and fieldTypes;
        // TransactionEventInput and TransactionReceiptInput below carry the same pair.
        addPropertyAdjustment(createFullNameKey("GetContractValueInput"), "contractAddress", STRING);
        addPropertyAdjustment(createFullNameKey("GetContractValueInput"), "fieldNames", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("GetContractValueInput"), "fieldTypes", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("GetContractValueInput"), "url", STRING);
        // contractValues is a single WrappedMap, the class whose only listed property, wrappedMap,
        // is a map from String to OBJECT and is added at the end of the alphabetical run.
        addPropertyAdjustment(createFullNameKey("GetContractValueOutput"), "contractValues", createFullName("WrappedMap"));
        // InnerEnsureFundsAsyncInputRepresentation is the element class of
        // MultipleEnsureFundsAsyncInputRepresentation.asyncInputs, listed further down.
        addPropertyAdjustment(createFullNameKey("InnerEnsureFundsAsyncInputRepresentation"), "invoiceId", STRING);
        addPropertyAdjustment(createFullNameKey("InnerEnsureFundsAsyncInputRepresentation"), "orderSummaryId", STRING);
        // The InvocableInternalTest classes nest two levels deep: the nested input holds a list of
        // InvocableInternalTestInputRepresentation and the nested output a list of
        // InvocableInternalTestOutputRepresentation, each element class keyed in this group.
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestInputRepresentation"), "endpoint", STRING);
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestInputRepresentation"), "expectedStatus", INTEGER);
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestNestedInputRepresentation"), "invocableInternalTestInputRepresentationList", createListName(createFullName("InvocableInternalTestInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestNestedOutputRepresentation"), "id", STRING);
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestNestedOutputRepresentation"), "invocableInternalTestOutputRepresentationList", createListName(createFullName("InvocableInternalTestOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestNestedOutputRepresentation"), "name", STRING);
        // responseResults is a map whose keys and values are both STRING, the same
        // createMapName(STRING, STRING) shape used for RecordSeoProperties.translations and two
        // SurveyDescriptionInput maps.
        addPropertyAdjustment(createFullNameKey("InvocableInternalTestOutputRepresentation"), "responseResults", createMapName(STRING, STRING));
        addPropertyAdjustment(createFullNameKey("InvoiceToPayInputRepresentation"), "invoiceId", STRING);
        // ManagedContentCollectionItemTypeSummary and ManagedContentLanguageSummary each get two
        // String properties.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItemTypeSummary"), "fullyQualifiedName", STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItemTypeSummary"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentLanguageSummary"), "displayLabel", STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentLanguageSummary"), "locale", STRING);
        addPropertyAdjustment(createFullNameKey("ModifyShiftResult"), "responseMessage", STRING);
        // AsyncOutputRepresentation, the element type of asyncOutputs, is not itself a key in this
        // method; BaseAsyncOutputRepresentation near the top is a different key.
        addPropertyAdjustment(createFullNameKey("MultipleAsyncOutputRepresentation"), "asyncOutputs", createListName(createFullName("AsyncOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("MultipleEnsureFundsAsyncInputRepresentation"), "asyncInputs", createListName(createFullName("InnerEnsureFundsAsyncInputRepresentation")));
        // allOrNothing is the only property listed for
        // MultipleFulfillmentOrderInputRepresentation.
        addPropertyAdjustment(createFullNameKey("MultipleFulfillmentOrderInputRepresentation"), "allOrNothing", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("NamedCredential"), "developerName", STRING);
        addPropertyAdjustment(createFullNameKey("NamedCredential"), "masterLabel", STRING);
        // NotifyAccessResult gets six String properties and the BOOLEAN isModeratorOnCall;
        // SetupCallResult.notifyAccess names this class as its type.
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "accessKey", STRING);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "endpoint", STRING);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "externalUserId", STRING);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "isModeratorOnCall", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "keyId", STRING);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "region", STRING);
        addPropertyAdjustment(createFullNameKey("NotifyAccessResult"), "sessionToken", STRING);
        // OAuthCredentialAuthUrlInput and OAuthCredentialAuthUrl share externalCredential,
        // principalName and principalType; the input adds returnUrl and the output
        // authenticationUrl, both String.
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrlInput"), "externalCredential", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrlInput"), "principalName", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrlInput"), "principalType", createFullName("CredentialPrincipalType"));
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrlInput"), "returnUrl", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrl"), "authenticationUrl", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrl"), "externalCredential", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrl"), "principalName", STRING);
        addPropertyAdjustment(createFullNameKey("OAuthCredentialAuthUrl"), "principalType", createFullName("CredentialPrincipalType"));
        // targetType names the OrderSummaryAdjustmentTargetType class instead of a String.
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustment"), "targetType", createFullName("OrderSummaryAdjustmentTargetType"));
        addPropertyAdjustment(createFullNameKey("OrderSummaryInputRepresentation"), "externalReferenceIdentifier", STRING);
        // PaymentLineApplyRequest and RefundLineApplyRequest share amount as DOUBLE, appliedToId,
        // comments and a DATETIME effectiveDate; only the payment variant adds
        // associatedAccountId.
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyRequest"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyRequest"), "appliedToId", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyRequest"), "associatedAccountId", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyRequest"), "comments", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyRequest"), "effectiveDate", DATETIME);
        // The apply and unapply responses each pair a String id with a DATETIME date: appliedDate
        // for apply, unappliedDate for unapply.
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyResponse"), "appliedDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("PaymentLineApplyResponse"), "id", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineUnapplyRequest"), "comments", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineUnapplyRequest"), "effectiveDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("PaymentLineUnapplyResponse"), "id", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineUnapplyResponse"), "unappliedDate", DATETIME);
        // PaymentMethodDetails links to both payment method output classes keyed near the top, and
        // PaymentMethodResponse and PostAuthGatewayResponse both point paymentMethodDetails at it,
        // so two response classes share one details type.
        addPropertyAdjustment(createFullNameKey("PaymentMethodDetails"), "alternativePaymentMethod", createFullName("AlternativePaymentMethodOutput"));
        addPropertyAdjustment(createFullNameKey("PaymentMethodDetails"), "cardPaymentMethod", createFullName("CardPaymentMethodOutput"));
        addPropertyAdjustment(createFullNameKey("PaymentMethodResponse"), "paymentMethodDetails", createFullName("PaymentMethodDetails"));
        addPropertyAdjustment(createFullNameKey("PostAuthGatewayResponse"), "paymentMethodDetails", createFullName("PaymentMethodDetails"));
        // PredictionRequest gets three String properties.
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "featureExtractorDevName", STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "secondaryRecordIdPersistenceField", STRING);
        addPropertyAdjustment(createFullNameKey("PredictionRequest"), "usecaseDevName", STRING);
        // translations maps String to String.
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "translations", createMapName(STRING, STRING));
        // RedeemVoucherInput and RedeemVoucherOutput each get only currencyIsoCode as a String.
        addPropertyAdjustment(createFullNameKey("RedeemVoucherInput"), "currencyIsoCode", STRING);
        addPropertyAdjustment(createFullNameKey("RedeemVoucherOutput"), "currencyIsoCode", STRING);
        // RefinementInput.type refers to CommerceSearchFacetType, named here only as a property
        // type.
        addPropertyAdjustment(createFullNameKey("RefinementInput"), "type", createFullName("CommerceSearchFacetType"));
        addPropertyAdjustment(createFullNameKey("RefundLineApplyRequest"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("RefundLineApplyRequest"), "appliedToId", STRING);
        addPropertyAdjustment(createFullNameKey("RefundLineApplyRequest"), "comments", STRING);
        addPropertyAdjustment(createFullNameKey("RefundLineApplyRequest"), "effectiveDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("RefundLineApplyResponse"), "appliedDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("RefundLineApplyResponse"), "id", STRING);
        // ReturnItemsInputRepresentation lists ReturnOrderItemFeeInputRepresentation, and
        // ReturnOrderLineItemInputRepresentation lists ReturnOrderLineItemFeeInputRepresentation;
        // these are two different element classes with different properties, both keyed in this
        // group.
        addPropertyAdjustment(createFullNameKey("ReturnItemsInputRepresentation"), "returnOrderItemFees", createListName(createFullName("ReturnOrderItemFeeInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReturnItemsOutputRepresentation"), "feeChangeOrderId", STRING);
        // Both quantities are DOUBLE, the same type as quantityChange on
        // AssetMgmtInitiateAmendQtyInput.
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemFeeInputRepresentation"), "quantityReturned", DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemFeeInputRepresentation"), "quantityToCancel", DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemFeeInputRepresentation"), "returnOrderLineItemId", STRING);
        // ReturnOrderLineItemFeeInputRepresentation gets amount as DOUBLE and four String
        // properties, including amountType.
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemFeeInputRepresentation"), "amountType", STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemFeeInputRepresentation"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemFeeInputRepresentation"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemFeeInputRepresentation"), "product2Id", STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemFeeInputRepresentation"), "reason", STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "returnOrderLineItemFees", createListName(createFullName("ReturnOrderLineItemFeeInputRepresentation")));
        // SaqlQueryMetadata gets one String property.
        addPropertyAdjustment(createFullNameKey("SaqlQueryMetadata"), "originalQueryHash", STRING);
        // SequenceOrderPaymentSummaryInputRepresentation is the element class of
        // EnsureRefundsAsyncInputRepresentation.sequences.
        addPropertyAdjustment(createFullNameKey("SequenceOrderPaymentSummaryInputRepresentation"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("SequenceOrderPaymentSummaryInputRepresentation"), "orderPaymentSummaryId", STRING);
        // ServiceAppointmentInput gets one String property.
        addPropertyAdjustment(createFullNameKey("ServiceAppointmentInput"), "engagementChannelTypeId", STRING);
        // ServiceCatalogItemsFetchOutput lists ServiceCatalogItemsOutput, whose three String
        // properties follow, and types status as EngagementStatusOutput, which is not a key in
        // this method.
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemsFetchOutput"), "actions", createListName(createFullName("ServiceCatalogItemsOutput")));
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemsFetchOutput"), "status", createFullName("EngagementStatusOutput"));
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemsOutput"), "actionDescription", STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemsOutput"), "actionLabel", STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemsOutput"), "actionType", STRING);
        // SetupCallResult adds isModerator to the errorMessage and isSuccess pair and nests
        // NotifyAccessResult.
        addPropertyAdjustment(createFullNameKey("SetupCallResult"), "errorMessage", STRING);
        addPropertyAdjustment(createFullNameKey("SetupCallResult"), "isModerator", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SetupCallResult"), "isSuccess", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SetupCallResult"), "notifyAccess", createFullName("NotifyAccessResult"));
        // SmartDataDiscoveryModelFieldInput and SmartDataDiscoveryModelField both type values as a
        // list of String.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "values", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "values", createListName(STRING));
        // SocialCustomerServiceConfig gets one BOOLEAN flag.
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "isAllFBResponseAccountsEnabled", BOOLEAN);
        // scsInboundErrors is a list of SocialCustomerServiceInboundPost, whose four properties
        // follow: a DATETIME createdDate and three Strings.
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceInboundErrors"), "scsInboundErrors", createListName(createFullName("SocialCustomerServiceInboundPost")));
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceInboundPost"), "createdDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceInboundPost"), "errorDetail", STRING);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceInboundPost"), "errorMessage", STRING);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceInboundPost"), "id", STRING);
        // SurveyDescriptionInput names SurveyInvitationSettingsInput, keyed below, for
        // invitationSettings, and both of its map properties are String to String.
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionInput"), "invitationSettings", createFullName("SurveyInvitationSettingsInput"));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionInput"), "languageCode", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionInput"), "recipientEngagementContext", createMapName(STRING, STRING));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionInput"), "relatedRecordIds", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionInput"), "staticMergeFields", createMapName(STRING, STRING));
        // SurveyDescriptionOutput and SurveyResponseOutput share errors as a list of String,
        // languageCode, and status typed as SurveyResponseApiStatus; the description output adds
        // warnings, surveyDetail, flowInterviewState and invitationId, the response output adds
        // surveyPage.
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "errors", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "flowInterviewState", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "invitationId", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "languageCode", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "status", createFullName("SurveyResponseApiStatus"));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "surveyDetail", createFullName("SurveyDetailOutput"));
        addPropertyAdjustment(createFullNameKey("SurveyDescriptionOutput"), "warnings", createListName(STRING));
        // SurveyDetailOutput nests SurveyPageOutput; versionNumber is INTEGER while versionLabel
        // is String.
        addPropertyAdjustment(createFullNameKey("SurveyDetailOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDetailOutput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDetailOutput"), "surveyPage", createFullName("SurveyPageOutput"));
        addPropertyAdjustment(createFullNameKey("SurveyDetailOutput"), "versionLabel", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyDetailOutput"), "versionNumber", INTEGER);
        // SurveyIntegerQuestionResponseInput and SurveyTextQuestionResponseInput both name their
        // value responseValue, typed INTEGER and STRING respectively.
        addPropertyAdjustment(createFullNameKey("SurveyIntegerQuestionResponseInput"), "responseValue", INTEGER);
        // SurveyInvitationSettingsInput gets three BOOLEAN flags, three Strings and a DATETIME
        // invitationExpirationDate.
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "allowGuestUserResponse", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "allowParticipantsAccessTheirResponse", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "collectAnonymousResponse", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "communityId", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "invitationExpirationDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "invitationOwner", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationSettingsInput"), "recipientId", STRING);
        // minScale and maxScale are both INTEGER.
        addPropertyAdjustment(createFullNameKey("SurveyNpsQuestionOutput"), "maxScale", INTEGER);
        addPropertyAdjustment(createFullNameKey("SurveyNpsQuestionOutput"), "minScale", INTEGER);
        addPropertyAdjustment(createFullNameKey("SurveyPageOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyPageOutput"), "name", STRING);
        // SurveyPageResponseInput lists SurveyQuestionResponseInput, keyed a few entries below.
        addPropertyAdjustment(createFullNameKey("SurveyPageResponseInput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyPageResponseInput"), "questionResponses", createListName(createFullName("SurveyQuestionResponseInput")));
        // SurveyQuestionOutput gets one BOOLEAN isResponseRequired and five String properties;
        // SurveyQuestionPageOutput lists it.
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "isResponseRequired", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "questionType", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionOutput"), "responseDataType", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionPageOutput"), "surveyQuestions", createListName(createFullName("SurveyQuestionOutput")));
        addPropertyAdjustment(createFullNameKey("SurveyQuestionResponseInput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyQuestionResponseInput"), "questionType", STRING);
        // SurveyResponseInput shares flowInterviewState, invitationId and languageCode with
        // SurveyDescriptionOutput, and its surveyPageResponses entry is typed through
        // createFullName alone as a single SurveyPageResponseInput.
        addPropertyAdjustment(createFullNameKey("SurveyResponseInput"), "flowInterviewState", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyResponseInput"), "invitationId", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyResponseInput"), "languageCode", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyResponseInput"), "surveyPageResponses", createFullName("SurveyPageResponseInput"));
        addPropertyAdjustment(createFullNameKey("SurveyResponseOutput"), "errors", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("SurveyResponseOutput"), "languageCode", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyResponseOutput"), "status", createFullName("SurveyResponseApiStatus"));
        addPropertyAdjustment(createFullNameKey("SurveyResponseOutput"), "surveyPage", createFullName("SurveyPageOutput"));
        // SurveySelectionQuestionOutput lists SurveySelectionQuestionChoiceOutput, which has label
        // and name, while SurveySelectionQuestionResponseInput lists
        // SurveySelectionQuestionChoiceInput, which has only name.
        addPropertyAdjustment(createFullNameKey("SurveySelectionQuestionChoiceInput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveySelectionQuestionChoiceOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SurveySelectionQuestionChoiceOutput"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SurveySelectionQuestionOutput"), "questionChoices", createListName(createFullName("SurveySelectionQuestionChoiceOutput")));
        addPropertyAdjustment(createFullNameKey("SurveySelectionQuestionResponseInput"), "responses", createListName(createFullName("SurveySelectionQuestionChoiceInput")));
        // SurveyShortTextQuestionOutput gets one String property.
        addPropertyAdjustment(createFullNameKey("SurveyShortTextQuestionOutput"), "validationFormula", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyTextQuestionResponseInput"), "responseValue", STRING);
        // SurveyThankYouPageOutput gets three Strings and a list of SurveyURLButtonsOutput, whose
        // label and url follow.
        addPropertyAdjustment(createFullNameKey("SurveyThankYouPageOutput"), "messageDescription", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyThankYouPageOutput"), "redirectUrl", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyThankYouPageOutput"), "thankYouMessage", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyThankYouPageOutput"), "urlButtons", createListName(createFullName("SurveyURLButtonsOutput")));
        addPropertyAdjustment(createFullNameKey("SurveyURLButtonsOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("SurveyURLButtonsOutput"), "url", STRING);
        // ToggleCallTranscriptionResult extends the errorMessage and isSuccess pair with a second
        // BOOLEAN.
        addPropertyAdjustment(createFullNameKey("ToggleCallTranscriptionResult"), "errorMessage", STRING);
        addPropertyAdjustment(createFullNameKey("ToggleCallTranscriptionResult"), "isSuccess", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ToggleCallTranscriptionResult"), "isTranscriptionEnabled", BOOLEAN);
        // TransactionEventInput and TransactionReceiptInput share fieldNames and fieldTypes as
        // String lists, fieldsIndexedInfo, methodName and url; the event input adds
        // contractAddress and fromBlock, the receipt input transactionId.
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "contractAddress", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "fieldNames", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "fieldTypes", createListName(STRING));
        // fieldsIndexedInfo passes the literal type name "Boolean" to createListName, while the
        // other lists pass ApexDataType constants or createFullName results, so the element name
        // can be given in either form.
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "fieldsIndexedInfo", createListName("Boolean"));
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "fromBlock", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "methodName", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionEventInput"), "url", STRING);
        // TransactionEventOutput.events and TransactionReceiptOutput.values are both lists of
        // WrappedMap; latestBlockNumber is a String.
        addPropertyAdjustment(createFullNameKey("TransactionEventOutput"), "events", createListName(createFullName("WrappedMap")));
        addPropertyAdjustment(createFullNameKey("TransactionEventOutput"), "latestBlockNumber", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "fieldNames", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "fieldTypes", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "fieldsIndexedInfo", createListName("Boolean"));
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "methodName", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "transactionId", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptInput"), "url", STRING);
        // TransactionReceiptOutput types blockNumber, cumulativeGasUsed, gasUsed, status and
        // transactionId all as STRING.
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "blockNumber", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "cumulativeGasUsed", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "gasUsed", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "status", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "transactionId", STRING);
        addPropertyAdjustment(createFullNameKey("TransactionReceiptOutput"), "values", createListName(createFullName("WrappedMap")));
        addPropertyAdjustment(createFullNameKey("UpdateVideoCallResult"), "errorMessage", STRING);
        addPropertyAdjustment(createFullNameKey("UpdateVideoCallResult"), "isSuccess", BOOLEAN);
        // VerificationProcessFieldInput and VerificationProcessFieldOutputRepresentation each get
        // fieldValueFormula as a String.
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "fieldValueFormula", STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "fieldValueFormula", STRING);
        // VideoCallParticipantField gets three Strings and a BOOLEAN doesFieldValuesMatch;
        // VideoCallParticipant lists it as fields.
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantField"), "contactFieldValue", STRING);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantField"), "doesFieldValuesMatch", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantField"), "fieldLabel", STRING);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantField"), "intakeFormFieldValue", STRING);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantResult"), "errorMessage", STRING);
        // inCallParticipants and waitingParticipants are both lists of VideoCallParticipant, keyed
        // just below with its fields list and two Strings.
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantResult"), "inCallParticipants", createListName(createFullName("VideoCallParticipant")));
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantResult"), "isSuccess", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipantResult"), "waitingParticipants", createListName(createFullName("VideoCallParticipant")));
        addPropertyAdjustment(createFullNameKey("VideoCallParticipant"), "fields", createListName(createFullName("VideoCallParticipantField")));
        addPropertyAdjustment(createFullNameKey("VideoCallParticipant"), "participantId", STRING);
        addPropertyAdjustment(createFullNameKey("VideoCallParticipant"), "participantName", STRING);
        // pricePerToken is LONG on VoucherInput, STRING on VoucherOutput and DOUBLE on
        // VoucherWithPriceOutput; each call sets the type for one class only, so the three must be
        // edited separately.
        addPropertyAdjustment(createFullNameKey("VoucherInput"), "buyer", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherInput"), "pricePerToken", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherInput"), "tokenId", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "buyer", STRING);
        // VoucherOutput and VoucherWithPriceOutput share expirationDuration as INTEGER, issueTime
        // and nonce as LONG, and a String signature.
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "expirationDuration", INTEGER);
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "issueTime", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "nonce", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "pricePerToken", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherOutput"), "signature", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherPublicKeyOutput"), "publicKey", STRING);
        // VoucherWithPriceInput gets tokenId as LONG, the same type VoucherInput uses, plus two
        // Strings.
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceInput"), "priceField", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceInput"), "tokenId", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceInput"), "walletId", STRING);
        // VoucherWithPriceOutput has three DOUBLE properties, discountPercentage,
        // originalPricePerToken and pricePerToken, and weiPerToken as LONG.
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "discountPercentage", DOUBLE);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "expirationDuration", INTEGER);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "issueTime", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "nonce", LONG);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "originalPricePerToken", DOUBLE);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "pricePerToken", DOUBLE);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "signature", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "walletId", STRING);
        addPropertyAdjustment(createFullNameKey("VoucherWithPriceOutput"), "weiPerToken", LONG);
        // WrappedMap's single property wrappedMap is a map from String to OBJECT;
        // GetContractValueOutput, TransactionEventOutput and TransactionReceiptOutput all refer to
        // this class. The alphabetical run of keys ends here.
        addPropertyAdjustment(createFullNameKey("WrappedMap"), "wrappedMap", createMapName(STRING, OBJECT));

        // The entries from here on sit in blank-line-separated groups outside the alphabetical
        // order above. CdpIdentityResolutionMatchCriteria names
        // CdpIdentityResolutionRuleCriteriaType, which is not itself a key here.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriteria"), "criteriaType", createFullName("CdpIdentityResolutionRuleCriteriaType"));
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriteria"), "entityName", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriteria"), "fieldName", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriteria"), "matchNullOrEmpty", BOOLEAN);

        // CdpIdentityResolutionMatchPartyIdCriteria gets two String properties.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchPartyIdCriteria"), "partyName", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchPartyIdCriteria"), "partyType", STRING);

        // CdpIdentityResolutionOutput has fifteen properties: five INTEGER, seven String, one
        // DOUBLE, one DATETIME and type as the CdpIdentityResolutionConfigurationType class.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "anonymousUnifiedProfiles", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "consolidationRate", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "dataSpace", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "id", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "knownUnifiedProfiles", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "lastJobCompleted", DATETIME);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "lastJobStatus", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "matchedSourceProfiles", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "rulesetId", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "rulesetStatus", STRING);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "sourceProfiles", INTEGER);
        // totalUnifiedProfiles is DOUBLE, while the other properties ending in Profiles in this
        // group are INTEGER.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "totalUnifiedProfiles", DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionOutput"), "type", createFullName("CdpIdentityResolutionConfigurationType"));

        // CdpIdentityResolutionReconciliationSource gets only a String name.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionReconciliationSource"), "name", STRING);

        // identityResolutions lists CdpIdentityResolutionOutput, the class keyed in the group
        // above.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionsOutput"), "identityResolutions", createListName(createFullName("CdpIdentityResolutionOutput")));

        // CdpSegmentContainerOutput, the last key in this method, gets batchSize and offset as
        // INTEGER and orderByExpression as a String.
        addPropertyAdjustment(createFullNameKey("CdpSegmentContainerOutput"), "batchSize", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpSegmentContainerOutput"), "offset", INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpSegmentContainerOutput"), "orderByExpression", STRING);

    }
}
