/*
 * Registers property types for types of the Connect API system namespace, with one static
 * addPropertyAdjustment call per property. Each call passes three things: a key made by
 * createFullNameKey from a simple type name, the property name, and the property's type. That type
 * is an ApexDataType constant, the plain string "Object", or a name built from createFullName,
 * createListName and createMapName. The class is reached through INSTANCE, which is built with
 * ApexSystemNamespace.CONNECTAPI, and all of its work is the one pass of calls in addAdjustments.
 * Many property types name other types that the same method also adjusts, so the entries form
 * chains such as AIFieldRecommendationCollection to AIFieldRecommendation to
 * AIFieldRecommendationValue.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

/**
 * Package-private contributor whose only behaviour is the addAdjustments override.
 * createFullNameKey and createFullName are called unqualified and are neither declared here nor
 * statically imported, so Java resolves them to members inherited from
 * SystemDeclarationAdjustmentContributor.
 */
class ConnectApiPropertyAdjustmentContributor5 extends SystemDeclarationAdjustmentContributor {

    /**
     * The constructor is private and this field is the only place it is called, so every use of
     * this contributor goes through this one shared instance. The field is typed as the base
     * class, so callers see only the base class's API.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor5();

    /**
     * Private so that no second instance can be made outside the class; INSTANCE is the single
     * object it creates.
     */
    private ConnectApiPropertyAdjustmentContributor5() {
        // Hands the Connect API namespace to the superclass. The name helpers used in
        // addAdjustments are inherited from that superclass, so every key and type name in this
        // class is built by the object constructed here.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Makes one registration call per property through the static addPropertyAdjustment. Each call
     * is one (type key, property name, property type) triple, so this object keeps none of the
     * results. The calls are grouped by type and run in case-sensitive alphabetical order of type
     * name and then property name. That is why the two lowercase type names come after every
     * capitalised one. Running the method again repeats the same calls, and what a repeated key
     * does is decided by addPropertyAdjustment, not here.
     */
    @Override
    public void addAdjustments() {
        // AIFieldRecommendation's list element type, AIFieldRecommendationValue, gets its own
        // entries a few calls later. Entries are placed alphabetically, not in dependency order,
        // so a referenced type can be named before its own entries. The type is built inside out:
        // createFullName makes the element name, then createListName wraps it.
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendation"), "aiRecommendationValueList", createListName(createFullName("AIFieldRecommendationValue")));
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendation"), "predictionField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendation"), "targetRecordId", ApexDataType.STRING);
        // Top of a three-level chain. The collection holds a list of AIFieldRecommendation, and
        // each of those holds a list of AIFieldRecommendationValue. Renaming any of the three
        // types means changing its key calls and every createFullName that names it.
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendationCollection"), "aiFieldRecommendationsList", createListName(createFullName("AIFieldRecommendation")));
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendationCollection"), "modelAPIName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendationCollection"), "modelLabel", ApexDataType.STRING);
        // confidence is the one numeric property in the recommendation chain and is typed DOUBLE;
        // value beside it stays STRING.
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendationValue"), "confidence", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("AIFieldRecommendationValue"), "value", ApexDataType.STRING);
        // AbstractManagedContentReference is the element type that ManagedContentDeliveryDocument
        // uses both as a map value and as a list element, so its three entries apply under both
        // properties.
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentReference"), "contentKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentReference"), "managedContentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AbstractManagedContentReference"), "resourceUrl", ApexDataType.STRING);
        // predictionType names a type by full name even though that type's name ends in Enum.
        // Every type that is not an ApexDataType constant or "Object" goes through createFullName
        // in this method, whatever kind of type it is.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAIModelMetrics"), "predictionType", createFullName("SmartDataDiscoveryPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAIModelMetrics"), "url", ApexDataType.STRING);
        // The only entry for the abstract projected prediction type. Its concrete categorical and
        // numerical variants get their own prediction entries further down, and
        // SmartDataDiscoveryProjectedPredictions lists this abstract type.
        addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryProjectedPrediction"), "type", createFullName("SmartDataDiscoveryProjectedPredictionType"));
        // Innermost part of the add-item chain. AddOrderItemSummaryOutputRepresentation lists
        // AddItemOutputRepresentation, which lists AddItemAdjustmentOutputRepresentation, and both
        // of those list AddItemTaxOutputRepresentation. The tax type is therefore reached at two
        // depths.
        addPropertyAdjustment(createFullNameKey("AddItemAdjustmentOutputRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddItemAdjustmentOutputRepresentation"), "name", ApexDataType.STRING);
        // The same tax-summary list type also appears on AddItemOutputRepresentation. Each key is
        // separate, so the two orderItemTaxLineItemSummaries entries must be kept in step by hand
        // if the element type changes.
        addPropertyAdjustment(createFullNameKey("AddItemAdjustmentOutputRepresentation"), "orderItemTaxLineItemSummaries", createListName(createFullName("AddItemTaxOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("AddItemOutputRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddItemOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddItemOutputRepresentation"), "orderItemAdjustmentLineSummaries", createListName(createFullName("AddItemAdjustmentOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("AddItemOutputRepresentation"), "orderItemTaxLineItemSummaries", createListName(createFullName("AddItemTaxOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("AddItemTaxOutputRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddItemTaxOutputRepresentation"), "name", ApexDataType.STRING);
        // changeBalances is a single ChangeItemOutputRepresentation, not a list. That type's one
        // property, totalRequiredFundsAmount, is registered later as DOUBLE.
        addPropertyAdjustment(createFullNameKey("AddOrderItemSummaryOutputRepresentation"), "changeBalances", createFullName("ChangeItemOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("AddOrderItemSummaryOutputRepresentation"), "changeOrderId", ApexDataType.STRING);
        // newItems is the entry point into the add-item chain: a list of
        // AddItemOutputRepresentation, whose entries are registered just above.
        addPropertyAdjustment(createFullNameKey("AddOrderItemSummaryOutputRepresentation"), "newItems", createListName(createFullName("AddItemOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("AddOrderItemSummaryOutputRepresentation"), "orderSummaryId", ApexDataType.STRING);
        // AlternativePaymentMethod is the type of
        // PostAuthApiPaymentMethodRequest.alternativePaymentMethod. All six of its properties are
        // plain STRING, token details included.
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "gatewayToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "gatewayTokenDetails", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AlternativePaymentMethod"), "name", ApexDataType.STRING);
        // AssetMgmtInitiateCancellation has a single property. It is a separate key from the Input
        // type that follows, even though the two names share a prefix.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateCancellation"), "requestId", ApexDataType.STRING);
        // createListName accepts an ApexDataType constant as well as a built name. Here the list
        // element is the built-in STRING, so there is no createFullName step.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateCancellationInput"), "assetIds", createListName(ApexDataType.STRING));
        // cancellationDate is one of the date-like properties typed DATETIME. Several others in
        // this method, such as startTime and actionLogDate, are typed STRING.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateCancellationInput"), "cancellationDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateCancellationInput"), "cancellationOutputType", createFullName("AssetMgmtCancellationType"));
        // BillingScheduleOutputRepresentation is the list element of
        // InvoiceOutputRepresentation.billingSchedules. Its errors list uses ErrorResponse, the
        // error element type shared by most result types here.
        addPropertyAdjustment(createFullNameKey("BillingScheduleOutputRepresentation"), "billingScheduleId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BillingScheduleOutputRepresentation"), "errors", createListName(createFullName("ErrorResponse")));
        // The input's billingSchedules is a list of STRING, while
        // BillingScheduleReconciliationResult.billingSchedules is a list of
        // BillingScheduleReconciliationOutputRepresentation. A property name can carry different
        // types on different types because each key is separate.
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationInputRepresentation"), "billingSchedules", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationOutputRepresentation"), "billingScheduleId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationOutputRepresentation"), "billingScheduleStatus", ApexDataType.STRING);
        // Middle of a three-level chain. BillingScheduleReconciliationResultsList lists these
        // results, and each result lists BillingScheduleReconciliationOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResult"), "billingSchedules", createListName(createFullName("BillingScheduleReconciliationOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResult"), "invoiceErrors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResult"), "invoiceId", ApexDataType.STRING);
        // invoiceStatus is STRING here but InvoiceStatusEnum on InvoiceOutputRepresentation. The
        // two entries are independent and must each be changed on their own.
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResult"), "invoiceStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResult"), "success", ApexDataType.BOOLEAN);
        // Top of the reconciliation chain: reconciliationResults holds
        // BillingScheduleReconciliationResult entries, which are registered above.
        addPropertyAdjustment(createFullNameKey("BillingScheduleReconciliationResultsList"), "reconciliationResults", createListName(createFullName("BillingScheduleReconciliationResult")));
        // BotInfoRepresentation is the single-valued botInfo property of
        // ConversationApplicationDefinitionDetailRespresentation. That type name is used exactly
        // as spelled, so a key built from a corrected spelling would not match it.
        addPropertyAdjustment(createFullNameKey("BotInfoRepresentation"), "botId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BotInfoRepresentation"), "botName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BotInfoRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        // BotRuntimeApiInfo gets only its runtime base URL, as STRING.
        addPropertyAdjustment(createFullNameKey("BotRuntimeApiInfo"), "runtimeBaseUrl", ApexDataType.STRING);
        // BuildVerificationContextInput shares selectedVerifiedResult and its type,
        // SelectedVerifiedResultInput, with VerificationContextInput, so both entries name the
        // same type.
        addPropertyAdjustment(createFullNameKey("BuildVerificationContextInput"), "objectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuildVerificationContextInput"), "processDetailName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuildVerificationContextInput"), "selectedRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuildVerificationContextInput"), "selectedVerifiedResult", createFullName("SelectedVerifiedResultInput"));
        // Top of the rebate chain. This output lists ProjectedRebateAmountCalc, which lists
        // DetailedProjectedRebateAmountCalc; both are registered further down.
        addPropertyAdjustment(createFullNameKey("CalculateProjectedRebateAmountOutputRepresentation"), "projectedRebateAmountCalc", createListName(createFullName("ProjectedRebateAmountCalc")));
        // CartCoupon is the leaf of a two-step wrapper. CartCouponCollection.cartCoupons is one
        // CartCouponList, and that list type's coupons property is the actual list of CartCoupon.
        addPropertyAdjustment(createFullNameKey("CartCoupon"), "cartCouponId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartCoupon"), "couponCode", ApexDataType.STRING);
        // cartCoupons is deliberately a single CartCouponList rather than createListName, because
        // the list sits one level down inside CartCouponList.coupons.
        addPropertyAdjustment(createFullNameKey("CartCouponCollection"), "cartCoupons", createFullName("CartCouponList"));
        addPropertyAdjustment(createFullNameKey("CartCouponCollection"), "cartId", ApexDataType.STRING);
        // CartStatus is named by both CartCouponCollection and CartPromotionCollection, so both
        // cart collections point at one status type.
        addPropertyAdjustment(createFullNameKey("CartCouponCollection"), "cartStatus", createFullName("CartStatus"));
        addPropertyAdjustment(createFullNameKey("CartCouponCollection"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartCouponList"), "coupons", createListName(createFullName("CartCoupon")));
        // The input side of item promotions: a list of CartItemPromotionInputRepresentation, each
        // carrying only cartItemId.
        addPropertyAdjustment(createFullNameKey("CartItemPromotionCollectionInputRepresentation"), "items", createListName(createFullName("CartItemPromotionInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("CartItemPromotionCollectionOutputRepresentation"), "currencyIsoCode", ApexDataType.STRING);
        // A map built from two parts: createMapName takes the key type STRING and the value type
        // built by createFullName. A lookup such as items[someId] yields a CartPromotionList, and
        // its promotions property is the list of CartPromotionOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("CartItemPromotionCollectionOutputRepresentation"), "items", createMapName(ApexDataType.STRING, createFullName("CartPromotionList")));
        addPropertyAdjustment(createFullNameKey("CartItemPromotionInputRepresentation"), "cartItemId", ApexDataType.STRING);
        // CartPromotionCollection reuses CartPromotionList as the single value of promotions, the
        // same wrapper used as the map value in CartItemPromotionCollectionOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("CartPromotionCollection"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartPromotionCollection"), "cartStatus", createFullName("CartStatus"));
        addPropertyAdjustment(createFullNameKey("CartPromotionCollection"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartPromotionCollection"), "promotions", createFullName("CartPromotionList"));
        // This one entry is what turns CartPromotionList into a list: both the per-item map and
        // CartPromotionCollection reach CartPromotionOutputRepresentation through it.
        addPropertyAdjustment(createFullNameKey("CartPromotionList"), "promotions", createListName(createFullName("CartPromotionOutputRepresentation")));
        // adjustmentAmount is STRING on this type but DOUBLE on
        // StandaloneCreditMemoAdjustmentInputRequest. The key keeps them apart, so changing one
        // leaves the other as it is.
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "adjustmentAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "couponCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "promotionId", ApexDataType.STRING);
        // targetType names CartPromotionType through createFullName, like every non-built-in type
        // in this method.
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "targetType", createFullName("CartPromotionType"));
        addPropertyAdjustment(createFullNameKey("CartPromotionOutputRepresentation"), "termsAndConditions", ApexDataType.STRING);
        // "Object" is passed as a plain string, not through createFullName, so it stays outside
        // the Connect API namespace handling that the other type names go through. createListName
        // accepts that raw string as its element.
        addPropertyAdjustment(createFullNameKey("CdpQueryDataOutput"), "data", createListName("Object"));
        // CdpQueryOutputV2 repeats CdpQueryDataOutput's data list of "Object" and adds batch and
        // timing properties.
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "data", createListName("Object"));
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "done", ApexDataType.BOOLEAN);
        // endTime and startTime are STRING, not DATETIME, on this type.
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "endTime", ApexDataType.STRING);
        // metadata is a map from STRING to the raw "Object" name, built the same way as the data
        // list, without createFullName.
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "metadata", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "nextBatchId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "queryId", ApexDataType.STRING);
        // rowCount is INTEGER, while CommerceAddressCollection uses INTEGER for count and pageSize
        // as well.
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "rowCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpQueryOutputV2"), "startTime", ApexDataType.STRING);
        // ChangeItemOutputRepresentation has a single entry and is reached from
        // AddOrderItemSummaryOutputRepresentation.changeBalances.
        addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalRequiredFundsAmount", ApexDataType.DOUBLE);
        // Leaf of the meeting chain. JoinChimeMeetingResult.attendee is one ChimeAttendeeResult,
        // and JoinChimeMeetingResult.meeting is one ChimeMeetingResult.
        addPropertyAdjustment(createFullNameKey("ChimeAttendeeResult"), "attendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeAttendeeResult"), "externalAttendeeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeAttendeeResult"), "joinToken", ApexDataType.STRING);
        // ChimeMediaPlacementResult gets eight properties, all URLs and all typed STRING. It is
        // reached only through ChimeMeetingResult.mediaPlacement.
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "audioFallbackUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "audioHostUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "eventIngestionUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "screenDataUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "screenSharingUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "screenViewingUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "signalingUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ChimeMediaPlacementResult"), "turnControlUrl", ApexDataType.STRING);
        // mediaPlacement is single-valued, so JoinChimeMeetingResult to ChimeMeetingResult to
        // ChimeMediaPlacementResult is three levels without any list.
        addPropertyAdjustment(createFullNameKey("ChimeMeetingResult"), "mediaPlacement", createFullName("ChimeMediaPlacementResult"));
        addPropertyAdjustment(createFullNameKey("ChimeMeetingResult"), "meetingId", ApexDataType.STRING);
        // CommerceAddressCollection holds paging data. Tokens and URLs for the current, next and
        // previous pages are STRING, and count and pageSize are INTEGER.
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "currentPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "currentPageUrl", ApexDataType.STRING);
        // items is the list of CommerceAddressOutput, whose entries follow shortly after.
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "items", createListName(createFullName("CommerceAddressOutput")));
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "pageSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "previousPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "previousPageUrl", ApexDataType.STRING);
        // sortOrder names CommerceAddressSort, a type that receives no entries of its own in this
        // method.
        addPropertyAdjustment(createFullNameKey("CommerceAddressCollection"), "sortOrder", createFullName("CommerceAddressSort"));
        // CommerceAddressFieldInput is the element type of
        // commerceAddressInput.commerceAddressFieldInputList at the end of the method; it has just
        // dataName and text.
        addPropertyAdjustment(createFullNameKey("CommerceAddressFieldInput"), "dataName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressFieldInput"), "text", ApexDataType.STRING);
        // CommerceAddressOutput's address properties match those of the lowercase
        // commerceAddressInput. The two sets are kept by separate keys, so a type change on one is
        // not copied to the other.
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "addressId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "addressType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "countryCode", ApexDataType.STRING);
        // On output the extra fields come as a map from STRING to RecordField. The input side
        // instead uses a list of CommerceAddressFieldInput.
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "fields", createMapName(ApexDataType.STRING, createFullName("RecordField")));
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "isDefault", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "region", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "regionCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceAddressOutput"), "street", ApexDataType.STRING);
        // CommerceEinsteinOutputConfiguration mixes four BOOLEAN flags with three STRING
        // identifiers.
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "activityTrackingEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "catalogExists", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "deploymentEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "host", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "isDeployed", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "siteId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CommerceEinsteinOutputConfiguration"), "tenant", ApexDataType.STRING);
        // ConversationApplicationDefinitionDetailRespresentation is used exactly as spelled in
        // every one of its six keys. It links botInfo to BotInfoRepresentation and
        // integrationApplication to ConversationApplicationIntegrationType.
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "botInfo", createFullName("BotInfoRepresentation"));
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "integrationApplication", createFullName("ConversationApplicationIntegrationType"));
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "integrationName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ConversationApplicationDefinitionDetailRespresentation"), "runtimeUrl", ApexDataType.STRING);
        // The addresses property has two different types on two types:
        // CreditMemoAddressesInputRequest here and StandaloneCreditMemoAddressesInputRequest on
        // CreditMemoBaseInputRequest. Only the second gets entries in this method.
        addPropertyAdjustment(createFullNameKey("CreditInvoiceInvoiceLine"), "addresses", createFullName("CreditMemoAddressesInputRequest"));
        addPropertyAdjustment(createFullNameKey("CreditInvoiceInvoiceLine"), "isTaxOnlyCredit", ApexDataType.BOOLEAN);
        // CreditMemoBaseInputRequest.addresses leads to StandaloneCreditMemoAddressesInputRequest.
        // That type holds billing and shipping addresses, each a
        // RevenueAddressInputRepresentation.
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "addresses", createFullName("StandaloneCreditMemoAddressesInputRequest"));
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "description", ApexDataType.STRING);
        // endDate, startDate and taxEffectiveDate on this request are all DATETIME.
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "isTaxOnlyCredit", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "productName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "startDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "taxEffectiveDate", ApexDataType.DATETIME);
        // taxStrategy uses StandaloneTaxStrategyEnum, the same type as
        // StandaloneCreditMemoInputRequest.taxStrategy.
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "taxStrategy", createFullName("StandaloneTaxStrategyEnum"));
        // taxes is a list of StandaloneCreditMemoTaxInputRequest, whose amount and rate are
        // registered near the end as DOUBLE.
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "taxes", createListName(createFullName("StandaloneCreditMemoTaxInputRequest")));
        addPropertyAdjustment(createFullNameKey("CreditMemoBaseInputRequest"), "treatmentId", ApexDataType.STRING);
        // CreditMemoUnapplyInputRequest has three properties; effectiveDate is DATETIME.
        addPropertyAdjustment(createFullNameKey("CreditMemoUnapplyInputRequest"), "creditMemoInvApplicationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreditMemoUnapplyInputRequest"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreditMemoUnapplyInputRequest"), "effectiveDate", ApexDataType.DATETIME);
        // DetailedProjectedRebateAmountCalc is the leaf of the rebate chain. Its measured and
        // projected amounts are DOUBLE, and its identifiers and tiers are STRING.
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "aggregateId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "benefitQualifierValue", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "benefitTier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "error", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "measureFieldValue", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "payoutPeriod", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "projectedRebateAmount", ApexDataType.DOUBLE);
        // qualifiedTiers is a list of STRING, built by passing the constant directly to
        // createListName.
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "qualifiedTiers", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("DetailedProjectedRebateAmountCalc"), "rebateTypeBenefit", ApexDataType.STRING);
        // DigitalCertificateRepresentation is the single digitalCertificate value of
        // JwsVerifierOutput.
        addPropertyAdjustment(createFullNameKey("DigitalCertificateRepresentation"), "isValid", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DigitalCertificateRepresentation"), "issuerName", ApexDataType.STRING);
        // EligibleProgramRebateTypesOutput gets only its paging limit and offset, both INTEGER.
        addPropertyAdjustment(createFullNameKey("EligibleProgramRebateTypesOutput"), "appliedRebateTypesLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("EligibleProgramRebateTypesOutput"), "appliedRebateTypesOffset", ApexDataType.INTEGER);
        // ExplainabilityActionLogCreate has two properties; sequenceNumber is INTEGER and the
        // identifier is STRING.
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogCreate"), "sequenceNumber", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogCreate"), "uniqueIdentifier", ApexDataType.STRING);
        // ExplainabilityActionLogDetail is the list element of
        // ExplainabilityActionLogs.actionLogs. applicationLogDate here is STRING, not DATETIME.
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "actionContextCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "actionLog", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "applicationLogDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "applicationSubtype", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "applicationType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogDetail"), "processType", ApexDataType.STRING);
        // ExplainabilityActionLogInput is a separate key from the Detail type. Its actionLogDate
        // is also STRING, and it adds an owner id and a specification name.
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "actionContextCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "actionLog", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "actionLogDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "actionLogOwnerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogInput"), "specificationName", ApexDataType.STRING);
        // ExplainabilityActionLogs wraps the detail list. queryMore beside it is typed STRING.
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogs"), "actionLogs", createListName(createFullName("ExplainabilityActionLogDetail")));
        addPropertyAdjustment(createFullNameKey("ExplainabilityActionLogs"), "queryMore", ApexDataType.STRING);
        // FieldValueInput and FieldValueOutputRepresentation have the same two STRING properties.
        // They are the element types of SelectedSearchResultInput and
        // SelectedSearchResultOutputRepresentation respectively.
        addPropertyAdjustment(createFullNameKey("FieldValueInput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldValueInput"), "value", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldValueOutputRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldValueOutputRepresentation"), "value", ApexDataType.STRING);
        // FindAppointmentSlotResult lists ErrorRepresentation, a different error type from the
        // ErrorResponse used by most other results here.
        addPropertyAdjustment(createFullNameKey("FindAppointmentSlotResult"), "errors", createListName(createFullName("ErrorRepresentation")));
        addPropertyAdjustment(createFullNameKey("FindAppointmentSlotResult"), "isSuccess", ApexDataType.BOOLEAN);
        // The most deeply nested type in the method, built inside out. createFullName names
        // AppointmentSlotResult, createListName wraps it, and createMapName uses that list as the
        // value under STRING keys. So slots[k] is a whole list of slots.
        addPropertyAdjustment(createFullNameKey("FindAppointmentSlotResult"), "slots", createMapName(ApexDataType.STRING, createListName(createFullName("AppointmentSlotResult"))));
        addPropertyAdjustment(createFullNameKey("FindAppointmentSlotResult"), "slotsSerialized", ApexDataType.STRING);
        // The group input lists FindRoutesWithFewestSplitsUsingOCIItemInputRepresentation, a type
        // that gets no entries of its own in this method.
        addPropertyAdjustment(createFullNameKey("FindRoutesWithFewestSplitsGroupUsingOCIInputRepresentation"), "orderedItems", createListName(createFullName("FindRoutesWithFewestSplitsUsingOCIItemInputRepresentation")));
        // Top of the route chain: results lists
        // FindRoutesWithFewestSplitsWithInventoryOutputRepresentation, which carries one inventory
        // value and a list of target locations.
        addPropertyAdjustment(createFullNameKey("FindRoutesWithFewestSplitsUsingOCIOutputRepresentation"), "results", createListName(createFullName("FindRoutesWithFewestSplitsWithInventoryOutputRepresentation")));
        // inventory is one OCIGetInventoryAvailabilityOutputRepresentation per route result, not a
        // list.
        addPropertyAdjustment(createFullNameKey("FindRoutesWithFewestSplitsWithInventoryOutputRepresentation"), "inventory", createFullName("OCIGetInventoryAvailabilityOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("FindRoutesWithFewestSplitsWithInventoryOutputRepresentation"), "targetLocations", createListName(createFullName("AvailableLocationOutputRepresentation")));
        // InvoiceListOutputRepresentation lists InvoiceOutputRepresentation. Each invoice lists
        // BillingScheduleOutputRepresentation, so the errors reach two levels: invoiceErrors on
        // the invoice and errors on each schedule.
        addPropertyAdjustment(createFullNameKey("InvoiceListOutputRepresentation"), "invoiceResults", createListName(createFullName("InvoiceOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("InvoiceOutputRepresentation"), "billingSchedules", createListName(createFullName("BillingScheduleOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("InvoiceOutputRepresentation"), "invoiceErrors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("InvoiceOutputRepresentation"), "invoiceId", ApexDataType.STRING);
        // invoiceStatus here names InvoiceStatusEnum, while the reconciliation result types the
        // same property as STRING.
        addPropertyAdjustment(createFullNameKey("InvoiceOutputRepresentation"), "invoiceStatus", createFullName("InvoiceStatusEnum"));
        addPropertyAdjustment(createFullNameKey("InvoiceOutputRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        // JoinChimeMeetingResult is the top of the meeting chain. It pairs one attendee and one
        // meeting with an errorMessage and isSuccess.
        addPropertyAdjustment(createFullNameKey("JoinChimeMeetingResult"), "attendee", createFullName("ChimeAttendeeResult"));
        addPropertyAdjustment(createFullNameKey("JoinChimeMeetingResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("JoinChimeMeetingResult"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("JoinChimeMeetingResult"), "meeting", createFullName("ChimeMeetingResult"));
        // JwsVerifierInput takes rawQRData as a list of STRING; asOfDate and type are single
        // STRING values.
        addPropertyAdjustment(createFullNameKey("JwsVerifierInput"), "asOfDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("JwsVerifierInput"), "rawQRData", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("JwsVerifierInput"), "type", ApexDataType.STRING);
        // JwsVerifierOutput links to DigitalCertificateRepresentation; the payload, process time
        // and signature are STRING.
        addPropertyAdjustment(createFullNameKey("JwsVerifierOutput"), "digitalCertificate", createFullName("DigitalCertificateRepresentation"));
        addPropertyAdjustment(createFullNameKey("JwsVerifierOutput"), "jwsPayload", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("JwsVerifierOutput"), "processTime", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("JwsVerifierOutput"), "signature", ApexDataType.STRING);
        // ManagedContentChannelSummary gets only its target, a ManagedContentChannelTargetSummary.
        // Both collection types below use this summary as channelInfo.
        addPropertyAdjustment(createFullNameKey("ManagedContentChannelSummary"), "target", createFullName("ManagedContentChannelTargetSummary"));
        // The item body is a map from STRING to the raw "Object" name, so the body values are not
        // tied to any Connect API type.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItem"), "body", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItem"), "contentType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItem"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItem"), "name", ApexDataType.STRING);
        // ManagedContentCollectionItems shares channelInfo, collectionKey, collectionType, id,
        // language, publishedDate, title and urlName with ManagedContentCollectionMetadata. It
        // adds items and total, while the other adds collectionMetadata and schema.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "channelInfo", createFullName("ManagedContentChannelSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "collectionKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "collectionType", createFullName("ManagedContentTypeSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "id", ApexDataType.STRING);
        // items lists ManagedContentCollectionItem, whose four entries are registered just above.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "items", createListName(createFullName("ManagedContentCollectionItem")));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "language", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "publishedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "title", ApexDataType.STRING);
        // total is INTEGER, like ProductOverviewCollection.total.
        // SmartDataDiscoveryAbstractPredict.total, by contrast, is DOUBLE.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "total", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionItems"), "urlName", ApexDataType.STRING);
        // The metadata type repeats the shared collection properties under its own key, so each
        // property has to be changed in both groups.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "channelInfo", createFullName("ManagedContentChannelSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "collectionKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "collectionMetadata", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "collectionType", createFullName("ManagedContentTypeSummary"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "language", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "publishedDate", ApexDataType.DATETIME);
        // schema is a map from STRING to "Object", like collectionMetadata above it.
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "schema", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentCollectionMetadata"), "urlName", ApexDataType.STRING);
        // The same AbstractManagedContentReference type is reached two ways: as map values keyed
        // by STRING in references, and as list elements in referencesList.
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocument"), "references", createMapName(ApexDataType.STRING, createFullName("AbstractManagedContentReference")));
        addPropertyAdjustment(createFullNameKey("ManagedContentDeliveryDocument"), "referencesList", createListName(createFullName("AbstractManagedContentReference")));
        // ManagedContentReference gets a contentBody map and a title.
        // ManagedContentReferenceSummary gets only a title, under its own key.
        addPropertyAdjustment(createFullNameKey("ManagedContentReference"), "contentBody", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ManagedContentReference"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ManagedContentReferenceSummary"), "title", ApexDataType.STRING);
        // OcrResult is the list element of OcrResultCollection.ocrResultList. probability is its
        // only DOUBLE.
        addPropertyAdjustment(createFullNameKey("OcrResult"), "keyEntity", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResult"), "keyText", ApexDataType.STRING);
        // normalizedText is one OcrResultNormalizedText, whose five address parts are STRING
        // entries just below.
        addPropertyAdjustment(createFullNameKey("OcrResult"), "normalizedText", createFullName("OcrResultNormalizedText"));
        addPropertyAdjustment(createFullNameKey("OcrResult"), "probability", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("OcrResult"), "value", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResultCollection"), "ocrResultList", createListName(createFullName("OcrResult")));
        addPropertyAdjustment(createFullNameKey("OcrResultNormalizedText"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResultNormalizedText"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResultNormalizedText"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResultNormalizedText"), "street", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OcrResultNormalizedText"), "zipCode", ApexDataType.STRING);
        // OrderSummaryAdjustment gets only this one property.
        addPropertyAdjustment(createFullNameKey("OrderSummaryAdjustment"), "basisReferenceDisplayName", ApexDataType.STRING);
        // PostAuthApiPaymentMethodRequest offers two payment method properties.
        // alternativePaymentMethod leads to the AlternativePaymentMethod entries near the top, and
        // cardPaymentMethod names CardPaymentMethodRequest.
        addPropertyAdjustment(createFullNameKey("PostAuthApiPaymentMethodRequest"), "alternativePaymentMethod", createFullName("AlternativePaymentMethod"));
        addPropertyAdjustment(createFullNameKey("PostAuthApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
        // PostAuthGatewayResponse is the gatewayResponse value of PostAuthorizationResponse and
        // gets only an authorization code.
        addPropertyAdjustment(createFullNameKey("PostAuthGatewayResponse"), "gatewayAuthorizationCode", ApexDataType.STRING);
        // PostAuthRequest types amount as DOUBLE and effectiveDate as DATETIME. Its paymentMethod
        // leads into PostAuthApiPaymentMethodRequest.
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "paymentGatewayId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "paymentGroup", createFullName("PaymentGroupRequest"));
        addPropertyAdjustment(createFullNameKey("PostAuthRequest"), "paymentMethod", createFullName("PostAuthApiPaymentMethodRequest"));
        // On this response, error is a single ErrorResponse, while most other types here use a
        // list of ErrorResponse. The gateway logs, though, are a list of GatewayLogResponse.
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "gatewayResponse", createFullName("PostAuthGatewayResponse"));
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "paymentAuthorization", createFullName("PaymentAuthorizationResponse"));
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "paymentGroup", createFullName("PaymentGroupResponse"));
        addPropertyAdjustment(createFullNameKey("PostAuthorizationResponse"), "paymentMethod", createFullName("PaymentMethodResponse"));
        // ProcessDefinitionInput and ProcessDefinitionOutputRepresentation each pair layoutType
        // with a processDetail list, whose element types are the Input and Output detail types
        // below.
        addPropertyAdjustment(createFullNameKey("ProcessDefinitionInput"), "layoutType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDefinitionInput"), "processDetail", createListName(createFullName("ProcessDetailInput")));
        addPropertyAdjustment(createFullNameKey("ProcessDefinitionOutputRepresentation"), "layoutType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDefinitionOutputRepresentation"), "processDetail", createListName(createFullName("ProcessDetailOutputRepresentation")));
        // ProcessDetailInput gets thirteen properties. The counts optionalVerifierCount and
        // searchSequenceNo are INTEGER, the list is of VerificationProcessFieldInput, and the rest
        // are STRING.
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "apexClassName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "dataSourceType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "linkedVerificationProcessDetailName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "optionalVerifierCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchObjectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchResultFilter", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchResultSortOrder", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchResultUniqueIdField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchSequenceNo", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "searchType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "verificationProcessFieldList", createListName(createFullName("VerificationProcessFieldInput")));
        // ProcessDetailOutputRepresentation repeats the input's first twelve properties with the
        // same types. It differs only in verificationProcessFieldList.
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "apexClassName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "dataSourceType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "linkedVerificationProcessDetailName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "optionalVerifierCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchObjectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchResultFilter", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchResultSortOrder", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchResultUniqueIdField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchSequenceNo", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "searchType", ApexDataType.STRING);
        // On output, verificationProcessFieldList is one
        // VerificationProcessFieldListOutputRepresentation, not a list. Its
        // verificationProcessFields property holds the list of
        // VerificationProcessFieldOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "verificationProcessFieldList", createFullName("VerificationProcessFieldListOutputRepresentation"));
        // ProductDetailOutputRepresentation types prices as DOUBLE and links to attribute,
        // image-group and variant lists whose element types are registered next.
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "attributes", createListName(createFullName("ProductVariationAttributeOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "description", ApexDataType.STRING);
        // fields on product detail maps STRING to "Object", while ProductOverview.fields maps
        // STRING to STRING. The two maps are separate entries.
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "fields", createMapName(ApexDataType.STRING, "Object"));
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "imageGroups", createListName(createFullName("ProductImageGroupOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "listPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "stockKeepingUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "unitPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductDetailOutputRepresentation"), "variants", createListName(createFullName("ProductVariantOutputRepresentation")));
        // ProductImageGroupOutputRepresentation lists ProductImageOutputRepresentation, which gets
        // five STRING properties.
        addPropertyAdjustment(createFullNameKey("ProductImageGroupOutputRepresentation"), "images", createListName(createFullName("ProductImageOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductImageGroupOutputRepresentation"), "viewType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImageOutputRepresentation"), "alternateText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImageOutputRepresentation"), "mediaType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImageOutputRepresentation"), "thumbnailUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImageOutputRepresentation"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImageOutputRepresentation"), "url", ApexDataType.STRING);
        // ProductOverview is the list element of ProductOverviewCollection.products. defaultImage
        // names ProductMedia, and error is a single ErrorResponse.
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "defaultImage", createFullName("ProductMedia"));
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "fields", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "id", ApexDataType.STRING);
        // prices is one PricingResultLineItem, not a number; ProductDetailOutputRepresentation
        // instead gives listPrice and unitPrice as DOUBLE.
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "prices", createFullName("PricingResultLineItem"));
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "sku", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductOverview"), "success", ApexDataType.BOOLEAN);
        // ProductOverviewCollection pairs the products list with an INTEGER total.
        addPropertyAdjustment(createFullNameKey("ProductOverviewCollection"), "products", createListName(createFullName("ProductOverview")));
        addPropertyAdjustment(createFullNameKey("ProductOverviewCollection"), "total", ApexDataType.INTEGER);
        // ProductVariantOutputRepresentation is the element of
        // ProductDetailOutputRepresentation.variants. Its three price properties are DOUBLE.
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "listPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "price", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "stockKeepingUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "unitPrice", ApexDataType.DOUBLE);
        // variationValues is a map from STRING to STRING, built by passing two constants to
        // createMapName.
        addPropertyAdjustment(createFullNameKey("ProductVariantOutputRepresentation"), "variationValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        // ProductVariationAttributeOutputRepresentation lists
        // ProductVariationAttributeValueOutputRepresentation. In that value type, orderable is the
        // only BOOLEAN.
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeOutputRepresentation"), "apiName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeOutputRepresentation"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeOutputRepresentation"), "variationAttributeValues", createListName(createFullName("ProductVariationAttributeValueOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeValueOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeValueOutputRepresentation"), "orderable", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductVariationAttributeValueOutputRepresentation"), "value", ApexDataType.STRING);
        // ProjectedRebateAmountCalc is the middle of the rebate chain: one
        // totalProjectedRebateAmount as DOUBLE, over a list of detailed calculations.
        addPropertyAdjustment(createFullNameKey("ProjectedRebateAmountCalc"), "detailedProjectedRebateAmountCalc", createListName(createFullName("DetailedProjectedRebateAmountCalc")));
        addPropertyAdjustment(createFullNameKey("ProjectedRebateAmountCalc"), "error", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProjectedRebateAmountCalc"), "programRebateTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProjectedRebateAmountCalc"), "referenceRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProjectedRebateAmountCalc"), "totalProjectedRebateAmount", ApexDataType.DOUBLE);
        // RecordAlertRepresentation gets only source, typed by RecordAlertSourceType.
        addPropertyAdjustment(createFullNameKey("RecordAlertRepresentation"), "source", createFullName("RecordAlertSourceType"));
        // RecordsetFilterCriteria is the list element of
        // RecordsetFilterCriteriaCollection.recordsetFilters; recordIds is a list of STRING.
        addPropertyAdjustment(createFullNameKey("RecordsetFilterCriteria"), "criteriaId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordsetFilterCriteria"), "recordIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("RecordsetFilterCriteriaCollection"), "recordsetFilters", createListName(createFullName("RecordsetFilterCriteria")));
        // ReferenceLineError is the element of
        // RevenueAsyncLineLevelOutputResponse.referenceLineErrorResults, and it nests its own
        // ErrorResponse list.
        addPropertyAdjustment(createFullNameKey("ReferenceLineError"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("ReferenceLineError"), "referenceLineId", ApexDataType.STRING);
        // ReplyRecommendationsMetric gets a single INTEGER count.
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "predictionsCount", ApexDataType.INTEGER);
        // RevenueAddressInputRepresentation is named twice by
        // StandaloneCreditMemoAddressesInputRequest, for billing and for shipping. latitude and
        // longitude are its only DOUBLE properties.
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "latitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "longitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAddressInputRepresentation"), "street", ApexDataType.STRING);
        // RevenueAsyncLineLevelOutputResponse holds errors at two levels: a top-level
        // ErrorResponse list and per-line ReferenceLineError entries.
        addPropertyAdjustment(createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "referenceLineErrorResults", createListName(createFullName("ReferenceLineError")));
        addPropertyAdjustment(createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "referenceLineType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "requestIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAsyncLineLevelOutputResponse"), "success", ApexDataType.BOOLEAN);
        // RevenueAsyncRepresentation keeps only errors, requestIdentifier and success, under its
        // own key.
        addPropertyAdjustment(createFullNameKey("RevenueAsyncRepresentation"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("RevenueAsyncRepresentation"), "requestIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueAsyncRepresentation"), "success", ApexDataType.BOOLEAN);
        // SearchFieldRepresentation is the list element of
        // SearchResultRepresentation.searchFields.
        addPropertyAdjustment(createFullNameKey("SearchFieldRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchFieldRepresentation"), "value", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchInput"), "searchFilters", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchInput"), "searchTerm", createListName(createFullName("SearchFilterRepresentation")));
        // verificationContext ties search input to VerificationContextInput, whose four properties
        // are registered near the end.
        addPropertyAdjustment(createFullNameKey("SearchInput"), "verificationContext", createFullName("VerificationContextInput"));
        // SearchOutputRepresentation pairs isSuccess and message with two lists, of result rows
        // and of header columns.
        addPropertyAdjustment(createFullNameKey("SearchOutputRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SearchOutputRepresentation"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchOutputRepresentation"), "searchResult", createListName(createFullName("SearchResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("SearchOutputRepresentation"), "searchResultHeader", createListName(createFullName("SearchResultHeaderRepresentation")));
        // SearchResultHeaderRepresentation has three STRING properties.
        addPropertyAdjustment(createFullNameKey("SearchResultHeaderRepresentation"), "dataType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchResultHeaderRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchResultHeaderRepresentation"), "displayLabel", ApexDataType.STRING);
        // Each SearchResultRepresentation row is just its searchFields list.
        addPropertyAdjustment(createFullNameKey("SearchResultRepresentation"), "searchFields", createListName(createFullName("SearchFieldRepresentation")));
        // SelectedSearchResultInput and SelectedSearchResultOutputRepresentation differ only in
        // the element type of selectedRecordObject: FieldValueInput on input and
        // FieldValueOutputRepresentation on output.
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultInput"), "objectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultInput"), "selectedRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultInput"), "selectedRecordObject", createListName(createFullName("FieldValueInput")));
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultOutputRepresentation"), "objectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultOutputRepresentation"), "selectedRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SelectedSearchResultOutputRepresentation"), "selectedRecordObject", createListName(createFullName("FieldValueOutputRepresentation")));
        // SmartDataDiscoveryAIModel lists SmartDataDiscoveryAIModelTransformation, whose source
        // and target fields are SmartDataDiscoveryModelField lists.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "metricsUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "transformations", createListName(createFullName("SmartDataDiscoveryAIModelTransformation")));
        // SmartDataDiscoveryAIModelClassificationMetrics gets seven metrics, all DOUBLE.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "auc", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "falseNegativeRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "falsePositiveRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "gini", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "mcc", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "trueNegativeRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelClassificationMetrics"), "truePositiveRate", ApexDataType.DOUBLE);
        // The model input lists SmartDataDiscoveryAIModelTransformationInput, which names fields
        // as STRING lists rather than field objects.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "transformations", createListName(createFullName("SmartDataDiscoveryAIModelTransformationInput")));
        // SmartDataDiscoveryAIModelRegressionMetrics gives three metrics as DOUBLE; residualsUrl
        // is STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelRegressionMetrics"), "mae", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelRegressionMetrics"), "residualsUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelRegressionMetrics"), "rmse", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelRegressionMetrics"), "rsquared", ApexDataType.DOUBLE);
        // Output transformations carry SmartDataDiscoveryModelField lists, while the input
        // counterpart carries sourceFieldNames and targetFieldNames as STRING lists.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformation"), "sourceFields", createListName(createFullName("SmartDataDiscoveryModelField")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformation"), "targetFields", createListName(createFullName("SmartDataDiscoveryModelField")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformationInput"), "sourceFieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformationInput"), "targetFieldNames", createListName(ApexDataType.STRING));
        // SmartDataDiscoveryAbstractPredict types total as DOUBLE, like baseLine and other.
        // smallTermCount is its only INTEGER.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "baseLine", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "importWarnings", createFullName("SmartDataDiscoveryPredictImportWarnings"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "middleValues", createListName(createFullName("SmartDataDiscoveryPredictCondition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "other", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "smallTermCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredict"), "total", ApexDataType.DOUBLE);
        // classProbabilities maps each class name to a probability, built as createMapName of
        // STRING and DOUBLE.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCategoricalProjectedPrediction"), "classProbabilities", createMapName(ApexDataType.STRING, ApexDataType.DOUBLE));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCategoricalProjectedPrediction"), "prediction", ApexDataType.STRING);
        // This settings type links to SmartDataDiscoveryProjectedPredictionSettingsInput, while
        // SmartDataDiscoveryPredictSettings links to
        // SmartDataDiscoveryProjectedPredictionSettings.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryDiscoveryPredictSettings"), "projectedPredictions", createFullName("SmartDataDiscoveryProjectedPredictionSettingsInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassProbability"), "predictedClass", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassProbability"), "probability", ApexDataType.DOUBLE);
        // The numerical variant's prediction is DOUBLE, while the categorical variant's prediction
        // above is STRING, so each concrete variant has its own key.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryNumericalProjectedPrediction"), "prediction", ApexDataType.DOUBLE);
        // projectedPredictions on the predict object is one
        // SmartDataDiscoveryProjectedPredictions, whose fields and predictions lists are
        // registered below.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictObject"), "projectedPredictions", createFullName("SmartDataDiscoveryProjectedPredictions"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictSettings"), "projectedPredictions", createFullName("SmartDataDiscoveryProjectedPredictionSettings"));
        // SmartDataDiscoveryProjectedPredictionField shares its intervalType with
        // SmartDataDiscoveryProjectedPredictions.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionField"), "intervalType", createFullName("SmartDataDiscoveryProjectedPredictionIntervalType"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionField"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionField"), "numberOfIntervals", ApexDataType.INTEGER);
        // projectedValues is a list of the built-in DOUBLE.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionField"), "projectedValues", createListName(ApexDataType.DOUBLE));
        // The settings type and its Input counterpart get the same three properties with the same
        // types, under two separate keys.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettings"), "confidenceInterval", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettings"), "numberOfIntervalsToProjectAhead", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettings"), "showProjectedPredictionByInterval", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettingsInput"), "confidenceInterval", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettingsInput"), "numberOfIntervalsToProjectAhead", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictionSettingsInput"), "showProjectedPredictionByInterval", ApexDataType.BOOLEAN);
        // SmartDataDiscoveryProjectedPredictions lists SmartDataDiscoveryProjectedPredictionField
        // and, through predictions, the abstract projected prediction type near the top.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictions"), "fields", createListName(createFullName("SmartDataDiscoveryProjectedPredictionField")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictions"), "intervalSetting", createFullName("AbstractSmartDataDiscoveryProjectedPredictionsIntervalSetting"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictions"), "intervalType", createFullName("SmartDataDiscoveryProjectedPredictionIntervalType"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictions"), "numberOfIntervalsProjectedAhead", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryProjectedPredictions"), "predictions", createListName(createFullName("AbstractSmartDataDiscoveryProjectedPrediction")));
        // SortRule's labelSuffix names ConnectCommerceSearchSortRuleLabelSuffix, and its sortOrder
        // is INTEGER. CommerceAddressCollection types its own sortOrder as CommerceAddressSort.
        addPropertyAdjustment(createFullNameKey("SortRule"), "labelSuffix", createFullName("ConnectCommerceSearchSortRuleLabelSuffix"));
        addPropertyAdjustment(createFullNameKey("SortRule"), "sortOrder", ApexDataType.INTEGER);
        // Billing and shipping both use RevenueAddressInputRepresentation, so that type's seven
        // entries apply to both addresses.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoAddressesInputRequest"), "billingAddress", createFullName("RevenueAddressInputRepresentation"));
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoAddressesInputRequest"), "shippingAddress", createFullName("RevenueAddressInputRepresentation"));
        // StandaloneCreditMemoAdjustmentInputRequest is the element of adjustments on both the
        // charge type and the credit memo request.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoAdjustmentInputRequest"), "adjustmentAmount", ApexDataType.DOUBLE);
        // Each charge carries its own adjustments list and a chargeAmount as DOUBLE.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoChargeInputRequest"), "adjustments", createListName(createFullName("StandaloneCreditMemoAdjustmentInputRequest")));
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoChargeInputRequest"), "chargeAmount", ApexDataType.DOUBLE);
        // StandaloneCreditMemoInputRequest is the top of the standalone credit memo tree, with
        // adjustments and charges lists. Its two date properties are DATETIME.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "adjustments", createListName(createFullName("StandaloneCreditMemoAdjustmentInputRequest")));
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "billToContactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "billingAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "charges", createListName(createFullName("StandaloneCreditMemoChargeInputRequest")));
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "externalReference", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "externalReferenceDataSource", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "taxEffectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "taxStrategy", createFullName("StandaloneTaxStrategyEnum"));
        // type names CreditMemoTypeEnum, and taxStrategy above it shares StandaloneTaxStrategyEnum
        // with CreditMemoBaseInputRequest.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoInputRequest"), "type", createFullName("CreditMemoTypeEnum"));
        // StandaloneCreditMemoTaxInputRequest is the element of CreditMemoBaseInputRequest.taxes.
        // taxAmount and taxRate are DOUBLE.
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoTaxInputRequest"), "taxAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoTaxInputRequest"), "taxCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoTaxInputRequest"), "taxName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandaloneCreditMemoTaxInputRequest"), "taxRate", ApexDataType.DOUBLE);
        // UnapplyCreditResult follows the common result shape: an ErrorResponse list, an id and
        // success.
        addPropertyAdjustment(createFullNameKey("UnapplyCreditResult"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("UnapplyCreditResult"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UnapplyCreditResult"), "success", ApexDataType.BOOLEAN);
        // VerificationContextInput links four input types. Three of them are named as single
        // values, not lists.
        addPropertyAdjustment(createFullNameKey("VerificationContextInput"), "processDefinition", createFullName("ProcessDefinitionInput"));
        addPropertyAdjustment(createFullNameKey("VerificationContextInput"), "selectedSearchResult", createFullName("SelectedSearchResultInput"));
        addPropertyAdjustment(createFullNameKey("VerificationContextInput"), "selectedVerifiedResult", createFullName("SelectedVerifiedResultInput"));
        addPropertyAdjustment(createFullNameKey("VerificationContextInput"), "verifiedResult", createFullName("VerifiedResultInput"));
        // The output context mirrors the input's four links with Output types and adds isSuccess
        // and message.
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "processDefinition", createFullName("ProcessDefinitionOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "selectedSearchResult", createFullName("SelectedSearchResultOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "selectedVerifiedResult", createFullName("SelectedVerifiedResultOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("VerificationContextOutputRepresentation"), "verifiedResult", createFullName("VerifiedResultOutputRepresentation"));
        // VerificationProcessFieldInput is the list element of
        // ProcessDetailInput.verificationProcessFieldList, and all six of its properties are
        // STRING.
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "dataSourceType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "dataType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "fieldType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldInput"), "label", ApexDataType.STRING);
        // This wrapper is what ProcessDetailOutputRepresentation.verificationProcessFieldList
        // points to; the actual list lives in this one property.
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldListOutputRepresentation"), "verificationProcessFields", createListName(createFullName("VerificationProcessFieldOutputRepresentation")));
        // VerificationProcessFieldOutputRepresentation repeats the input field's six STRING
        // properties under its own key.
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "dataSourceType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "dataType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "fieldType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerificationProcessFieldOutputRepresentation"), "label", ApexDataType.STRING);
        // VerifiedResultInput holds optional and required verifier lists of the same element type,
        // VerifierInput.
        addPropertyAdjustment(createFullNameKey("VerifiedResultInput"), "optionalVerifiers", createListName(createFullName("VerifierInput")));
        addPropertyAdjustment(createFullNameKey("VerifiedResultInput"), "requiredVerifiers", createListName(createFullName("VerifierInput")));
        // The output side uses VerifierOutputRepresentation for both verifier lists.
        addPropertyAdjustment(createFullNameKey("VerifiedResultOutputRepresentation"), "optionalVerifiers", createListName(createFullName("VerifierOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("VerifiedResultOutputRepresentation"), "requiredVerifiers", createListName(createFullName("VerifierOutputRepresentation")));
        // VerifierInput and VerifierOutputRepresentation each get developerName and
        // verificationState as STRING.
        addPropertyAdjustment(createFullNameKey("VerifierInput"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifierInput"), "verificationState", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifierOutputRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VerifierOutputRepresentation"), "verificationState", ApexDataType.STRING);
        // Type names that begin in lowercase are passed to createFullNameKey as written, and they
        // sort after every capitalised name here.
        addPropertyAdjustment(createFullNameKey("cartCouponInput"), "couponCode", ApexDataType.STRING);
        // commerceAddressInput is the input counterpart of CommerceAddressOutput. Its address
        // properties match the output's, with the same types, except for the extra fields.
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "addressType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "city", ApexDataType.STRING);
        // Extra address fields come in as a list of CommerceAddressFieldInput, where
        // CommerceAddressOutput gives them back as a map of RecordField.
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "commerceAddressFieldInputList", createListName(createFullName("CommerceAddressFieldInput")));
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "countryCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "isDefault", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "region", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "regionCode", ApexDataType.STRING);
        // street is the last registration in the pass. Each adjustment this contributor makes is
        // one of the calls above, made once per call of addAdjustments.
        addPropertyAdjustment(createFullNameKey("commerceAddressInput"), "street", ApexDataType.STRING);
    }

}
