/*
 * Maps the invocable action types used in the metadata API between Java constants and the exact
 * strings that appear in XML. JAXB reads the @XmlEnumValue on each constant to convert between XML
 * text and the constant. Java code gets the same text back through value() and goes the other way
 * through fromValue. Each constant stores its string once, through the constructor, in a final
 * field, so the enum holds no state that changes. fromValue compares the input against the
 * constants in declaration order and throws when nothing matches, so an unknown string never falls
 * back to a default constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvocableActionType")
@XmlEnum
public enum InvocableActionType {

    /**
     * The declared string appears twice on each line: the annotation controls what JAXB reads and
     * writes, and the constructor argument controls what value() returns and what fromValue
     * matches. Keep the two strings identical, or Java and XML will disagree on the text. As the
     * first constant, APEX has ordinal 0, and fromValue reaches it after a single comparison.
     */
    @XmlEnumValue("apex") APEX("apex"),
    /**
     * The Java name and the XML text differ. CHATTER_POST.name() and toString() return
     * "CHATTER_POST", and value() returns "chatterPost". Use value() wherever the metadata string
     * is needed, because passing name() to fromValue throws IllegalArgumentException.
     */
    @XmlEnumValue("chatterPost") CHATTER_POST("chatterPost"),
    @XmlEnumValue("contentWorkspaceEnableFolders") CONTENT_WORKSPACE_ENABLE_FOLDERS("contentWorkspaceEnableFolders"),
    @XmlEnumValue("emailAlert") EMAIL_ALERT("emailAlert"),
    @XmlEnumValue("emailSimple") EMAIL_SIMPLE("emailSimple"),
    /**
     * The constant name splits the string at each capital letter, so "emailSObject" becomes
     * EMAIL_S_OBJECT, with the single capital S standing as its own word. The XML text keeps the
     * original camel case exactly, and that text, not the constant name, has to match in
     * fromValue.
     */
    @XmlEnumValue("emailSObject") EMAIL_S_OBJECT("emailSObject"),
    @XmlEnumValue("externalService") EXTERNAL_SERVICE("externalService"),
    /**
     * A run of capitals stays together as one word in the constant name: "salesforceAPIPlatform"
     * becomes SALESFORCE_API_PLATFORM, not SALESFORCE_A_P_I_PLATFORM. Only the Java identifier
     * follows this split. The XML text stays "salesforceAPIPlatform", with its capitals, and a
     * lookup must use that exact casing.
     */
    @XmlEnumValue("salesforceAPIPlatform") SALESFORCE_API_PLATFORM("salesforceAPIPlatform"),
    /**
     * Ordinals follow position in this list, so FLOW has ordinal 8 because eight constants come
     * before it. Inserting a constant anywhere above shifts the ordinal of every later constant,
     * which changes any stored ordinal() number and the iteration order of values(), EnumSet and
     * EnumMap.
     */
    @XmlEnumValue("flow") FLOW("flow"),
    @XmlEnumValue("metricRefresh") METRIC_REFRESH("metricRefresh"),
    @XmlEnumValue("processCreateWorkitem") PROCESS_CREATE_WORKITEM("processCreateWorkitem"),
    @XmlEnumValue("processStartStep") PROCESS_START_STEP("processStartStep"),
    @XmlEnumValue("processStopInstance") PROCESS_STOP_INSTANCE("processStopInstance"),
    @XmlEnumValue("processStopStep") PROCESS_STOP_STEP("processStopStep"),
    @XmlEnumValue("quickAction") QUICK_ACTION("quickAction"),
    @XmlEnumValue("submit") SUBMIT("submit"),
    @XmlEnumValue("thanks") THANKS("thanks"),
    @XmlEnumValue("thunderResponse") THUNDER_RESPONSE("thunderResponse"),
    @XmlEnumValue("createServiceReport") CREATE_SERVICE_REPORT("createServiceReport"),
    @XmlEnumValue("deployOrchestration") DEPLOY_ORCHESTRATION("deployOrchestration"),
    @XmlEnumValue("createResponseEventAction") CREATE_RESPONSE_EVENT_ACTION("createResponseEventAction"),
    @XmlEnumValue("sfdcOutputAction") SFDC_OUTPUT_ACTION("sfdcOutputAction"),
    @XmlEnumValue("invokeOrchOutputFlow") INVOKE_ORCH_OUTPUT_FLOW("invokeOrchOutputFlow"),
    @XmlEnumValue("generateWorkOrders") GENERATE_WORK_ORDERS("generateWorkOrders"),
    @XmlEnumValue("deactivateSessionPermSet") DEACTIVATE_SESSION_PERM_SET("deactivateSessionPermSet"),
    @XmlEnumValue("activateSessionPermSet") ACTIVATE_SESSION_PERM_SET("activateSessionPermSet"),
    @XmlEnumValue("aggregateValue") AGGREGATE_VALUE("aggregateValue"),
    @XmlEnumValue("orchestrationTimer") ORCHESTRATION_TIMER("orchestrationTimer"),
    @XmlEnumValue("orchestrationDebugLog") ORCHESTRATION_DEBUG_LOG("orchestrationDebugLog"),
    @XmlEnumValue("choosePricebook") CHOOSE_PRICEBOOK("choosePricebook"),
    @XmlEnumValue("component") COMPONENT("component"),
    @XmlEnumValue("liveMessageNotification") LIVE_MESSAGE_NOTIFICATION("liveMessageNotification"),
    @XmlEnumValue("scaleCacheAsyncRefresh") SCALE_CACHE_ASYNC_REFRESH("scaleCacheAsyncRefresh"),
    @XmlEnumValue("skillsBasedRouting") SKILLS_BASED_ROUTING("skillsBasedRouting"),
    @XmlEnumValue("addSkillRequirements") ADD_SKILL_REQUIREMENTS("addSkillRequirements"),
    @XmlEnumValue("addScreenPop") ADD_SCREEN_POP("addScreenPop"),
    @XmlEnumValue("findMatchingIndividuals") FIND_MATCHING_INDIVIDUALS("findMatchingIndividuals"),
    @XmlEnumValue("routeWork") ROUTE_WORK("routeWork"),
    @XmlEnumValue("scvOutboundCall") SCV_OUTBOUND_CALL("scvOutboundCall"),
    @XmlEnumValue("checkAvailabilityForRouting") CHECK_AVAILABILITY_FOR_ROUTING("checkAvailabilityForRouting"),
    @XmlEnumValue("createCustomField") CREATE_CUSTOM_FIELD("createCustomField"),
    @XmlEnumValue("assignTrailheadBadge") ASSIGN_TRAILHEAD_BADGE("assignTrailheadBadge"),
    @XmlEnumValue("insightFeedback") INSIGHT_FEEDBACK("insightFeedback"),
    @XmlEnumValue("publishKnowledgeArticles") PUBLISH_KNOWLEDGE_ARTICLES("publishKnowledgeArticles"),
    @XmlEnumValue("routingAddressVerification") ROUTING_ADDRESS_VERIFICATION("routingAddressVerification"),
    @XmlEnumValue("assignTargetToSalesCadence") ASSIGN_TARGET_TO_SALES_CADENCE("assignTargetToSalesCadence"),
    @XmlEnumValue("removeTargetFromSalesCadence") REMOVE_TARGET_FROM_SALES_CADENCE("removeTargetFromSalesCadence"),
    @XmlEnumValue("modifyCadenceTrackerAttributes") MODIFY_CADENCE_TRACKER_ATTRIBUTES("modifyCadenceTrackerAttributes"),
    @XmlEnumValue("invocableApplyLeadAssignmentRules") INVOCABLE_APPLY_LEAD_ASSIGNMENT_RULES("invocableApplyLeadAssignmentRules"),
    @XmlEnumValue("salesCadenceListenerBranchStepTranslator") SALES_CADENCE_LISTENER_BRANCH_STEP_TRANSLATOR("salesCadenceListenerBranchStepTranslator"),
    @XmlEnumValue("pauseSalesCadenceTracker") PAUSE_SALES_CADENCE_TRACKER("pauseSalesCadenceTracker"),
    @XmlEnumValue("resumeSalesCadenceTracker") RESUME_SALES_CADENCE_TRACKER("resumeSalesCadenceTracker"),
    @XmlEnumValue("changeSalesCadenceTargetAssignee") CHANGE_SALES_CADENCE_TARGET_ASSIGNEE("changeSalesCadenceTargetAssignee"),
    @XmlEnumValue("sendSalesCadenceEvent") SEND_SALES_CADENCE_EVENT("sendSalesCadenceEvent"),
    @XmlEnumValue("selectTemplateForSalesCadenceStepTracker") SELECT_TEMPLATE_FOR_SALES_CADENCE_STEP_TRACKER("selectTemplateForSalesCadenceStepTracker"),
    @XmlEnumValue("assignKnowledgeArticles") ASSIGN_KNOWLEDGE_ARTICLES("assignKnowledgeArticles"),
    @XmlEnumValue("createDraftFromOnlineKnowledgeArticle") CREATE_DRAFT_FROM_ONLINE_KNOWLEDGE_ARTICLE("createDraftFromOnlineKnowledgeArticle"),
    @XmlEnumValue("archiveKnowledgeArticles") ARCHIVE_KNOWLEDGE_ARTICLES("archiveKnowledgeArticles"),
    @XmlEnumValue("restoreKnowledgeArticleVersion") RESTORE_KNOWLEDGE_ARTICLE_VERSION("restoreKnowledgeArticleVersion"),
    @XmlEnumValue("customNotificationAction") CUSTOM_NOTIFICATION_ACTION("customNotificationAction"),
    @XmlEnumValue("broadcastRenderSlackMsgPreview") BROADCAST_RENDER_SLACK_MSG_PREVIEW("broadcastRenderSlackMsgPreview"),
    @XmlEnumValue("submitDigitalFormResponse") SUBMIT_DIGITAL_FORM_RESPONSE("submitDigitalFormResponse"),
    @XmlEnumValue("contactRequestAction") CONTACT_REQUEST_ACTION("contactRequestAction"),
    @XmlEnumValue("saveAppointment") SAVE_APPOINTMENT("saveAppointment"),
    @XmlEnumValue("saveAppointmentInvitationDetails") SAVE_APPOINTMENT_INVITATION_DETAILS("saveAppointmentInvitationDetails"),
    @XmlEnumValue("createWaitlist") CREATE_WAITLIST("createWaitlist"),
    @XmlEnumValue("deleteKnowledgeArticles") DELETE_KNOWLEDGE_ARTICLES("deleteKnowledgeArticles"),
    @XmlEnumValue("submitKnowledgeArticleForTranslation") SUBMIT_KNOWLEDGE_ARTICLE_FOR_TRANSLATION("submitKnowledgeArticleForTranslation"),
    /**
     * In this constant name a capital run ends one letter early: in
     * "einsteinEPLitePredictionAction" the run EPL splits into EP and LITE, because the L starts
     * the next lowercase word. The result is EINSTEIN_EP_LITE_PREDICTION_ACTION. The XML string is
     * unchanged.
     */
    @XmlEnumValue("einsteinEPLitePredictionAction") EINSTEIN_EP_LITE_PREDICTION_ACTION("einsteinEPLitePredictionAction"),
    @XmlEnumValue("cartToOrderAction") CART_TO_ORDER_ACTION("cartToOrderAction"),
    @XmlEnumValue("orderToCartAction") ORDER_TO_CART_ACTION("orderToCartAction"),
    @XmlEnumValue("activateOrderAction") ACTIVATE_ORDER_ACTION("activateOrderAction"),
    @XmlEnumValue("refreshActualsCalculation") REFRESH_ACTUALS_CALCULATION("refreshActualsCalculation"),
    @XmlEnumValue("cancelAppointment") CANCEL_APPOINTMENT("cancelAppointment"),
    @XmlEnumValue("recalculateForecast") RECALCULATE_FORECAST("recalculateForecast"),
    @XmlEnumValue("getBenefitAndCalculateRebateAmount") GET_BENEFIT_AND_CALCULATE_REBATE_AMOUNT("getBenefitAndCalculateRebateAmount"),
    @XmlEnumValue("upsertCustomRebatePayout") UPSERT_CUSTOM_REBATE_PAYOUT("upsertCustomRebatePayout"),
    @XmlEnumValue("calculateRebateAmountAndUpsertPayout") CALCULATE_REBATE_AMOUNT_AND_UPSERT_PAYOUT("calculateRebateAmountAndUpsertPayout"),
    @XmlEnumValue("processRebatesBatchCalculationJob") PROCESS_REBATES_BATCH_CALCULATION_JOB("processRebatesBatchCalculationJob"),
    @XmlEnumValue("generateRebatePayoutPeriods") GENERATE_REBATE_PAYOUT_PERIODS("generateRebatePayoutPeriods"),
    @XmlEnumValue("calculateAdvancedAccountForecast") CALCULATE_ADVANCED_ACCOUNT_FORECAST("calculateAdvancedAccountForecast"),
    @XmlEnumValue("processAccountForecasts") PROCESS_ACCOUNT_FORECASTS("processAccountForecasts"),
    @XmlEnumValue("managedContentReleasePublish") MANAGED_CONTENT_RELEASE_PUBLISH("managedContentReleasePublish"),
    @XmlEnumValue("editQuipDocument") EDIT_QUIP_DOCUMENT("editQuipDocument"),
    @XmlEnumValue("attachQuipDocumentToRecord") ATTACH_QUIP_DOCUMENT_TO_RECORD("attachQuipDocumentToRecord"),
    @XmlEnumValue("createQuipDocument") CREATE_QUIP_DOCUMENT("createQuipDocument"),
    @XmlEnumValue("createQuipFolder") CREATE_QUIP_FOLDER("createQuipFolder"),
    @XmlEnumValue("addUsersToQuipDocument") ADD_USERS_TO_QUIP_DOCUMENT("addUsersToQuipDocument"),
    @XmlEnumValue("removeUsersFromQuipDocument") REMOVE_USERS_FROM_QUIP_DOCUMENT("removeUsersFromQuipDocument"),
    @XmlEnumValue("copyQuipDocument") COPY_QUIP_DOCUMENT("copyQuipDocument"),
    @XmlEnumValue("addMessageToQuipDocument") ADD_MESSAGE_TO_QUIP_DOCUMENT("addMessageToQuipDocument"),
    @XmlEnumValue("addQuipDocumentToFolder") ADD_QUIP_DOCUMENT_TO_FOLDER("addQuipDocumentToFolder"),
    @XmlEnumValue("removeQuipDocumentFromFolder") REMOVE_QUIP_DOCUMENT_FROM_FOLDER("removeQuipDocumentFromFolder"),
    @XmlEnumValue("createQuipChat") CREATE_QUIP_CHAT("createQuipChat"),
    @XmlEnumValue("addMessageToQuipChat") ADD_MESSAGE_TO_QUIP_CHAT("addMessageToQuipChat"),
    @XmlEnumValue("addUsersToQuipChat") ADD_USERS_TO_QUIP_CHAT("addUsersToQuipChat"),
    @XmlEnumValue("removeUsersFromQuipChat") REMOVE_USERS_FROM_QUIP_CHAT("removeUsersFromQuipChat"),
    @XmlEnumValue("copyQuipContent") COPY_QUIP_CONTENT("copyQuipContent"),
    @XmlEnumValue("lockQuipDocument") LOCK_QUIP_DOCUMENT("lockQuipDocument"),
    @XmlEnumValue("lockQuipSection") LOCK_QUIP_SECTION("lockQuipSection"),
    @XmlEnumValue("quipLivePaste") QUIP_LIVE_PASTE("quipLivePaste"),
    @XmlEnumValue("exportQuipDocumentToPdf") EXPORT_QUIP_DOCUMENT_TO_PDF("exportQuipDocumentToPdf"),
    @XmlEnumValue("priceCart") PRICE_CART("priceCart"),
    @XmlEnumValue("cartInitiateAsyncStep") CART_INITIATE_ASYNC_STEP("cartInitiateAsyncStep"),
    @XmlEnumValue("cartCompleteAsyncStep") CART_COMPLETE_ASYNC_STEP("cartCompleteAsyncStep"),
    @XmlEnumValue("cancelCartAsyncOperation") CANCEL_CART_ASYNC_OPERATION("cancelCartAsyncOperation"),
    @XmlEnumValue("createCart") CREATE_CART("createCart"),
    @XmlEnumValue("addCartItem") ADD_CART_ITEM("addCartItem"),
    @XmlEnumValue("getCartItems") GET_CART_ITEMS("getCartItems"),
    @XmlEnumValue("getCartPromotions") GET_CART_PROMOTIONS("getCartPromotions"),
    @XmlEnumValue("deleteCart") DELETE_CART("deleteCart"),
    @XmlEnumValue("cancelFulfillmentOrderItem") CANCEL_FULFILLMENT_ORDER_ITEM("cancelFulfillmentOrderItem"),
    /**
     * This string and the one declared two lines below differ only by a trailing "s". fromValue
     * uses String.equals, so "createFulfillmentOrder" matches only this constant and
     * "createFulfillmentOrders" matches only CREATE_FULFILLMENT_ORDERS. Neither string is treated
     * as a prefix of the other.
     */
    @XmlEnumValue("createFulfillmentOrder") CREATE_FULFILLMENT_ORDER("createFulfillmentOrder"),
    @XmlEnumValue("createInvoiceFromFulfillmentOrder") CREATE_INVOICE_FROM_FULFILLMENT_ORDER("createInvoiceFromFulfillmentOrder"),
    @XmlEnumValue("createFulfillmentOrders") CREATE_FULFILLMENT_ORDERS("createFulfillmentOrders"),
    @XmlEnumValue("captureFunds") CAPTURE_FUNDS("captureFunds"),
    @XmlEnumValue("createOrderPaymentSummary") CREATE_ORDER_PAYMENT_SUMMARY("createOrderPaymentSummary"),
    @XmlEnumValue("cancelOrderItemSummariesPreview") CANCEL_ORDER_ITEM_SUMMARIES_PREVIEW("cancelOrderItemSummariesPreview"),
    @XmlEnumValue("cancelOrderItemSummariesSubmit") CANCEL_ORDER_ITEM_SUMMARIES_SUBMIT("cancelOrderItemSummariesSubmit"),
    @XmlEnumValue("createCreditMemoOrderSummary") CREATE_CREDIT_MEMO_ORDER_SUMMARY("createCreditMemoOrderSummary"),
    @XmlEnumValue("ensureFundsOrderSummaryAsync") ENSURE_FUNDS_ORDER_SUMMARY_ASYNC("ensureFundsOrderSummaryAsync"),
    @XmlEnumValue("ensureRefundsOrderSummaryAsync") ENSURE_REFUNDS_ORDER_SUMMARY_ASYNC("ensureRefundsOrderSummaryAsync"),
    @XmlEnumValue("returnOrderItemSummariesPreview") RETURN_ORDER_ITEM_SUMMARIES_PREVIEW("returnOrderItemSummariesPreview"),
    @XmlEnumValue("returnOrderItemSummariesSubmit") RETURN_ORDER_ITEM_SUMMARIES_SUBMIT("returnOrderItemSummariesSubmit"),
    @XmlEnumValue("createReturnOrder") CREATE_RETURN_ORDER("createReturnOrder"),
    @XmlEnumValue("createOrderSummary") CREATE_ORDER_SUMMARY("createOrderSummary"),
    @XmlEnumValue("adjustOrderItemSummariesPreview") ADJUST_ORDER_ITEM_SUMMARIES_PREVIEW("adjustOrderItemSummariesPreview"),
    @XmlEnumValue("adjustOrderItemSummariesSubmit") ADJUST_ORDER_ITEM_SUMMARIES_SUBMIT("adjustOrderItemSummariesSubmit"),
    @XmlEnumValue("addOrderItemSummarySubmit") ADD_ORDER_ITEM_SUMMARY_SUBMIT("addOrderItemSummarySubmit"),
    @XmlEnumValue("distributePickedQuantities") DISTRIBUTE_PICKED_QUANTITIES("distributePickedQuantities"),
    @XmlEnumValue("createOrderFromQuote") CREATE_ORDER_FROM_QUOTE("createOrderFromQuote"),
    @XmlEnumValue("createOrUpdateAssetFromOrder") CREATE_OR_UPDATE_ASSET_FROM_ORDER("createOrUpdateAssetFromOrder"),
    @XmlEnumValue("createBillingScheduleFromOrderItem") CREATE_BILLING_SCHEDULE_FROM_ORDER_ITEM("createBillingScheduleFromOrderItem"),
    @XmlEnumValue("changeFinancePeriodStatus") CHANGE_FINANCE_PERIOD_STATUS("changeFinancePeriodStatus"),
    @XmlEnumValue("applyPayment") APPLY_PAYMENT("applyPayment"),
    @XmlEnumValue("paymentSale") PAYMENT_SALE("paymentSale"),
    @XmlEnumValue("automateRefund") AUTOMATE_REFUND("automateRefund"),
    @XmlEnumValue("createInvoiceFromOrder") CREATE_INVOICE_FROM_ORDER("createInvoiceFromOrder"),
    @XmlEnumValue("createOrUpdateAssetFromOrderItem") CREATE_OR_UPDATE_ASSET_FROM_ORDER_ITEM("createOrUpdateAssetFromOrderItem"),
    @XmlEnumValue("createContract") CREATE_CONTRACT("createContract"),
    @XmlEnumValue("ociTransferReservation") OCI_TRANSFER_RESERVATION("ociTransferReservation"),
    @XmlEnumValue("ociReleaseReservation") OCI_RELEASE_RESERVATION("ociReleaseReservation"),
    @XmlEnumValue("ociGetAvailability") OCI_GET_AVAILABILITY("ociGetAvailability"),
    @XmlEnumValue("ociFulfillReservation") OCI_FULFILL_RESERVATION("ociFulfillReservation"),
    @XmlEnumValue("ociCreateReservation") OCI_CREATE_RESERVATION("ociCreateReservation"),
    @XmlEnumValue("orderRoutingRankByAverageDistance") ORDER_ROUTING_RANK_BY_AVERAGE_DISTANCE("orderRoutingRankByAverageDistance"),
    @XmlEnumValue("orderRoutingFindRoutesWithFewestSplits") ORDER_ROUTING_FIND_ROUTES_WITH_FEWEST_SPLITS("orderRoutingFindRoutesWithFewestSplits"),
    /**
     * A capital run at the end of the string becomes its own final word: "...UsingOCI" ends as
     * USING_OCI. The string extends the one declared on the line above, but the exact match in
     * fromValue keeps the two constants separate.
     */
    @XmlEnumValue("orderRoutingFindRoutesWithFewestSplitsUsingOCI") ORDER_ROUTING_FIND_ROUTES_WITH_FEWEST_SPLITS_USING_OCI("orderRoutingFindRoutesWithFewestSplitsUsingOCI"),
    @XmlEnumValue("holdFulfillmentOrderCapacity") HOLD_FULFILLMENT_ORDER_CAPACITY("holdFulfillmentOrderCapacity"),
    @XmlEnumValue("releaseHeldFulfillmentOrderCapacity") RELEASE_HELD_FULFILLMENT_ORDER_CAPACITY("releaseHeldFulfillmentOrderCapacity"),
    @XmlEnumValue("confirmHeldFulfillmentOrderCapacity") CONFIRM_HELD_FULFILLMENT_ORDER_CAPACITY("confirmHeldFulfillmentOrderCapacity"),
    @XmlEnumValue("getFulfillmentOrderCapacityValues") GET_FULFILLMENT_ORDER_CAPACITY_VALUES("getFulfillmentOrderCapacityValues"),
    /**
     * fromValue compares case-sensitively, so only "print" resolves to PRINT. "Print" or "PRINT"
     * reaches the throw at the end of fromValue, and JAXB also maps only the exact annotated text.
     */
    @XmlEnumValue("print") PRINT("print"),
    @XmlEnumValue("exportSurveyResponses") EXPORT_SURVEY_RESPONSES("exportSurveyResponses"),
    @XmlEnumValue("checkoutSessionAction") CHECKOUT_SESSION_ACTION("checkoutSessionAction"),
    @XmlEnumValue("checkCartInventoryAction") CHECK_CART_INVENTORY_ACTION("checkCartInventoryAction"),
    @XmlEnumValue("calcCartTaxesAction") CALC_CART_TAXES_ACTION("calcCartTaxesAction"),
    @XmlEnumValue("calcCartShipmentAction") CALC_CART_SHIPMENT_ACTION("calcCartShipmentAction"),
    @XmlEnumValue("calcCartPromotionsAction") CALC_CART_PROMOTIONS_ACTION("calcCartPromotionsAction"),
    @XmlEnumValue("sendSurveyInvitation") SEND_SURVEY_INVITATION("sendSurveyInvitation"),
    @XmlEnumValue("publishPardotContent") PUBLISH_PARDOT_CONTENT("publishPardotContent"),
    @XmlEnumValue("storeReplyRecommendationsFeedback") STORE_REPLY_RECOMMENDATIONS_FEEDBACK("storeReplyRecommendationsFeedback"),
    @XmlEnumValue("marketingEmail") MARKETING_EMAIL("marketingEmail"),
    @XmlEnumValue("updateCheckoutSessionStateAction") UPDATE_CHECKOUT_SESSION_STATE_ACTION("updateCheckoutSessionStateAction"),
    @XmlEnumValue("massUpdateAccountForecast") MASS_UPDATE_ACCOUNT_FORECAST("massUpdateAccountForecast"),
    @XmlEnumValue("massUpdateSalesAgreement") MASS_UPDATE_SALES_AGREEMENT("massUpdateSalesAgreement"),
    @XmlEnumValue("buildWarrantyClaimContext") BUILD_WARRANTY_CLAIM_CONTEXT("buildWarrantyClaimContext"),
    @XmlEnumValue("decisionTableAction") DECISION_TABLE_ACTION("decisionTableAction"),
    @XmlEnumValue("runDecisionMatrix") RUN_DECISION_MATRIX("runDecisionMatrix"),
    @XmlEnumValue("createFinancialRecords") CREATE_FINANCIAL_RECORDS("createFinancialRecords"),
    @XmlEnumValue("addWorkPlans") ADD_WORK_PLANS("addWorkPlans"),
    @XmlEnumValue("addWorkSteps") ADD_WORK_STEPS("addWorkSteps"),
    @XmlEnumValue("generateWorkPlans") GENERATE_WORK_PLANS("generateWorkPlans"),
    @XmlEnumValue("deleteWorkPlans") DELETE_WORK_PLANS("deleteWorkPlans"),
    /**
     * A trailing lowercase letter stays part of the last word, so "pardotGetListx" becomes
     * PARDOT_GET_LISTX. The string is copied here exactly as written, and callers must pass it to
     * fromValue with the same spelling.
     */
    @XmlEnumValue("pardotGetListx") PARDOT_GET_LISTX("pardotGetListx"),
    @XmlEnumValue("pardotAddToListMembership") PARDOT_ADD_TO_LIST_MEMBERSHIP("pardotAddToListMembership"),
    @XmlEnumValue("getTier") GET_TIER("getTier"),
    @XmlEnumValue("changeTier") CHANGE_TIER("changeTier"),
    @XmlEnumValue("changeAllTierOrNone") CHANGE_ALL_TIER_OR_NONE("changeAllTierOrNone"),
    @XmlEnumValue("getPointsBalance") GET_POINTS_BALANCE("getPointsBalance"),
    @XmlEnumValue("updateAcctMgrTarget") UPDATE_ACCT_MGR_TARGET("updateAcctMgrTarget"),
    @XmlEnumValue("creditPoints") CREDIT_POINTS("creditPoints"),
    @XmlEnumValue("debitPoints") DEBIT_POINTS("debitPoints"),
    @XmlEnumValue("batchJobAction") BATCH_JOB_ACTION("batchJobAction"),
    @XmlEnumValue("dataProcessingEngineAction") DATA_PROCESSING_ENGINE_ACTION("dataProcessingEngineAction"),
    @XmlEnumValue("adjustPointsAction") ADJUST_POINTS_ACTION("adjustPointsAction"),
    @XmlEnumValue("cancelRedemption") CANCEL_REDEMPTION("cancelRedemption"),
    @XmlEnumValue("cancelAccrual") CANCEL_ACCRUAL("cancelAccrual"),
    @XmlEnumValue("addRebateMemberList") ADD_REBATE_MEMBER_LIST("addRebateMemberList"),
    @XmlEnumValue("saveRecommendationDecision") SAVE_RECOMMENDATION_DECISION("saveRecommendationDecision"),
    @XmlEnumValue("outboundMessage") OUTBOUND_MESSAGE("outboundMessage"),
    @XmlEnumValue("internalTestAction") INTERNAL_TEST_ACTION("internalTestAction"),
    @XmlEnumValue("internalTestConnectApiAction") INTERNAL_TEST_CONNECT_API_ACTION("internalTestConnectApiAction"),
    @XmlEnumValue("getDialerSoftphonePathSuffix") GET_DIALER_SOFTPHONE_PATH_SUFFIX("getDialerSoftphonePathSuffix"),
    @XmlEnumValue("performMultiLevelRollups") PERFORM_MULTI_LEVEL_ROLLUPS("performMultiLevelRollups"),
    /**
     * A capital run at the end of the string forms one word: "rebatesProcessCSV" becomes
     * REBATES_PROCESS_CSV. The lookup text keeps the upper-case CSV, so "rebatesProcessCsv" would
     * not match this constant.
     */
    @XmlEnumValue("rebatesProcessCSV") REBATES_PROCESS_CSV("rebatesProcessCSV"),
    @XmlEnumValue("processMemberBenefitAction") PROCESS_MEMBER_BENEFIT_ACTION("processMemberBenefitAction"),
    @XmlEnumValue("assignMemberTierBenefits") ASSIGN_MEMBER_TIER_BENEFITS("assignMemberTierBenefits"),
    @XmlEnumValue("dynamicSendSurveyInvitation") DYNAMIC_SEND_SURVEY_INVITATION("dynamicSendSurveyInvitation"),
    @XmlEnumValue("getIntelligentAccountSettingsToken") GET_INTELLIGENT_ACCOUNT_SETTINGS_TOKEN("getIntelligentAccountSettingsToken"),
    @XmlEnumValue("issueVoucher") ISSUE_VOUCHER("issueVoucher"),
    @XmlEnumValue("setCheckoutDeliveryMethod") SET_CHECKOUT_DELIVERY_METHOD("setCheckoutDeliveryMethod"),
    @XmlEnumValue("refreshDecisionTable") REFRESH_DECISION_TABLE("refreshDecisionTable"),
    @XmlEnumValue("evaluationFlow") EVALUATION_FLOW("evaluationFlow"),
    @XmlEnumValue("stepInteractive") STEP_INTERACTIVE("stepInteractive"),
    @XmlEnumValue("stepBackground") STEP_BACKGROUND("stepBackground"),
    /**
     * Each capital starts a new word even inside a compound, so "stepMuleSoft" becomes
     * STEP_MULE_SOFT, not STEP_MULESOFT. The XML text is still the single token "stepMuleSoft".
     */
    @XmlEnumValue("stepMuleSoft") STEP_MULE_SOFT("stepMuleSoft"),
    @XmlEnumValue("managedContentRoleStepInteractive") MANAGED_CONTENT_ROLE_STEP_INTERACTIVE("managedContentRoleStepInteractive"),
    @XmlEnumValue("managedContentVariantSetLockStepBackground") MANAGED_CONTENT_VARIANT_SET_LOCK_STEP_BACKGROUND("managedContentVariantSetLockStepBackground"),
    @XmlEnumValue("managedContentVariantSetReadyStepBackground") MANAGED_CONTENT_VARIANT_SET_READY_STEP_BACKGROUND("managedContentVariantSetReadyStepBackground"),
    @XmlEnumValue("managedContentVariantAutoPublishStepBackground") MANAGED_CONTENT_VARIANT_AUTO_PUBLISH_STEP_BACKGROUND("managedContentVariantAutoPublishStepBackground"),
    @XmlEnumValue("managedContentVariantAutoUnpublishStepBackground") MANAGED_CONTENT_VARIANT_AUTO_UNPUBLISH_STEP_BACKGROUND("managedContentVariantAutoUnpublishStepBackground"),
    @XmlEnumValue("generateKnowledgeLogData") GENERATE_KNOWLEDGE_LOG_DATA("generateKnowledgeLogData"),
    @XmlEnumValue("submitFailedRecordsBatchJob") SUBMIT_FAILED_RECORDS_BATCH_JOB("submitFailedRecordsBatchJob"),
    @XmlEnumValue("getEligibleProgramRebateTypes") GET_ELIGIBLE_PROGRAM_REBATE_TYPES("getEligibleProgramRebateTypes"),
    @XmlEnumValue("returnReturnOrderItems") RETURN_RETURN_ORDER_ITEMS("returnReturnOrderItems"),
    @XmlEnumValue("slackPostMessage") SLACK_POST_MESSAGE("slackPostMessage"),
    @XmlEnumValue("slackUpdateMessage") SLACK_UPDATE_MESSAGE("slackUpdateMessage"),
    @XmlEnumValue("slackPinMessage") SLACK_PIN_MESSAGE("slackPinMessage"),
    @XmlEnumValue("slackCreateChannel") SLACK_CREATE_CHANNEL("slackCreateChannel"),
    @XmlEnumValue("slackInviteUsersToChannel") SLACK_INVITE_USERS_TO_CHANNEL("slackInviteUsersToChannel"),
    @XmlEnumValue("slackUserInChannel") SLACK_USER_IN_CHANNEL("slackUserInChannel"),
    @XmlEnumValue("slackUserInWorkspace") SLACK_USER_IN_WORKSPACE("slackUserInWorkspace"),
    @XmlEnumValue("slackCheckUsersAreConnectedToSlack") SLACK_CHECK_USERS_ARE_CONNECTED_TO_SLACK("slackCheckUsersAreConnectedToSlack"),
    @XmlEnumValue("slackArchiveChannel") SLACK_ARCHIVE_CHANNEL("slackArchiveChannel"),
    @XmlEnumValue("slackInviteUserToWorkspace") SLACK_INVITE_USER_TO_WORKSPACE("slackInviteUserToWorkspace"),
    @XmlEnumValue("slackGetConversationInfo") SLACK_GET_CONVERSATION_INFO("slackGetConversationInfo"),
    /**
     * The trailing capital run CDP becomes the last word, giving
     * GET_LOYALTY_PROMOTION_BASED_ON_SALESFORCE_CDP. The string shares the prefix
     * "getLoyaltyPromotion" with the constant declared two lines below, and the exact match keeps
     * them distinct.
     */
    @XmlEnumValue("getLoyaltyPromotionBasedOnSalesforceCDP") GET_LOYALTY_PROMOTION_BASED_ON_SALESFORCE_CDP("getLoyaltyPromotionBasedOnSalesforceCDP"),
    @XmlEnumValue("transferMemberPointsToGroups") TRANSFER_MEMBER_POINTS_TO_GROUPS("transferMemberPointsToGroups"),
    @XmlEnumValue("getLoyaltyPromotion") GET_LOYALTY_PROMOTION("getLoyaltyPromotion"),
    @XmlEnumValue("createServiceDocument") CREATE_SERVICE_DOCUMENT("createServiceDocument"),
    @XmlEnumValue("createArticleRecommendations") CREATE_ARTICLE_RECOMMENDATIONS("createArticleRecommendations"),
    @XmlEnumValue("discoveryPredict") DISCOVERY_PREDICT("discoveryPredict"),
    @XmlEnumValue("processProgramRebateTypeProducts") PROCESS_PROGRAM_REBATE_TYPE_PRODUCTS("processProgramRebateTypeProducts"),
    @XmlEnumValue("fetchCaseClassificationRecommendations") FETCH_CASE_CLASSIFICATION_RECOMMENDATIONS("fetchCaseClassificationRecommendations"),
    @XmlEnumValue("applyCaseClassificationRecommendations") APPLY_CASE_CLASSIFICATION_RECOMMENDATIONS("applyCaseClassificationRecommendations"),
    @XmlEnumValue("updateProgressForCumulativePromotionUsage") UPDATE_PROGRESS_FOR_CUMULATIVE_PROMOTION_USAGE("updateProgressForCumulativePromotionUsage"),
    @XmlEnumValue("updateAdvancedAccountForecastSetPartner") UPDATE_ADVANCED_ACCOUNT_FORECAST_SET_PARTNER("updateAdvancedAccountForecastSetPartner"),
    @XmlEnumValue("swarmingCollaborationToolSettings") SWARMING_COLLABORATION_TOOL_SETTINGS("swarmingCollaborationToolSettings"),
    @XmlEnumValue("getArticleSmartLinkUrl") GET_ARTICLE_SMART_LINK_URL("getArticleSmartLinkUrl"),
    @XmlEnumValue("performSurveySentimentAnalysis") PERFORM_SURVEY_SENTIMENT_ANALYSIS("performSurveySentimentAnalysis"),
    @XmlEnumValue("pardotSlackCompletionActionNotification") PARDOT_SLACK_COMPLETION_ACTION_NOTIFICATION("pardotSlackCompletionActionNotification"),
    @XmlEnumValue("calculateProjectedRebateAmount") CALCULATE_PROJECTED_REBATE_AMOUNT("calculateProjectedRebateAmount"),
    @XmlEnumValue("runProgramProcessForTransactionJournal") RUN_PROGRAM_PROCESS_FOR_TRANSACTION_JOURNAL("runProgramProcessForTransactionJournal"),
    @XmlEnumValue("goalAchievedAction") GOAL_ACHIEVED_ACTION("goalAchievedAction"),
    @XmlEnumValue("buildIdentityVerification") BUILD_IDENTITY_VERIFICATION("buildIdentityVerification"),
    @XmlEnumValue("getVerificationData") GET_VERIFICATION_DATA("getVerificationData"),
    @XmlEnumValue("createEinsteinDocReaderLogic") CREATE_EINSTEIN_DOC_READER_LOGIC("createEinsteinDocReaderLogic"),
    @XmlEnumValue("sendNotification") SEND_NOTIFICATION("sendNotification"),
    @XmlEnumValue("uploadBlockchainData") UPLOAD_BLOCKCHAIN_DATA("uploadBlockchainData"),
    @XmlEnumValue("saveMemberVerificationSteps") SAVE_MEMBER_VERIFICATION_STEPS("saveMemberVerificationSteps"),
    @XmlEnumValue("limitRepetitions") LIMIT_REPETITIONS("limitRepetitions"),
    @XmlEnumValue("slackSendMessageToLaunchFlow") SLACK_SEND_MESSAGE_TO_LAUNCH_FLOW("slackSendMessageToLaunchFlow"),
    @XmlEnumValue("manageRecurringSchedules") MANAGE_RECURRING_SCHEDULES("manageRecurringSchedules"),
    @XmlEnumValue("importRecordsFromCsvFile") IMPORT_RECORDS_FROM_CSV_FILE("importRecordsFromCsvFile"),
    @XmlEnumValue("authorizePayment") AUTHORIZE_PAYMENT("authorizePayment"),
    @XmlEnumValue("getMemberActiveSegments") GET_MEMBER_ACTIVE_SEGMENTS("getMemberActiveSegments"),
    @XmlEnumValue("getAvailableSwarmObject") GET_AVAILABLE_SWARM_OBJECT("getAvailableSwarmObject"),
    @XmlEnumValue("runExpressionSet") RUN_EXPRESSION_SET("runExpressionSet"),
    @XmlEnumValue("mergeLoyaltyProgramMembership") MERGE_LOYALTY_PROGRAM_MEMBERSHIP("mergeLoyaltyProgramMembership"),
    @XmlEnumValue("unmergeLoyaltyProgramMembership") UNMERGE_LOYALTY_PROGRAM_MEMBERSHIP("unmergeLoyaltyProgramMembership"),
    @XmlEnumValue("massUpdateAdvAccountForecast") MASS_UPDATE_ADV_ACCOUNT_FORECAST("massUpdateAdvAccountForecast"),
    @XmlEnumValue("runProgramProcess") RUN_PROGRAM_PROCESS("runProgramProcess"),
    @XmlEnumValue("getAssessmentResponseSummary") GET_ASSESSMENT_RESPONSE_SUMMARY("getAssessmentResponseSummary"),
    @XmlEnumValue("industriesSendApexAsyncRequest") INDUSTRIES_SEND_APEX_ASYNC_REQUEST("industriesSendApexAsyncRequest"),
    @XmlEnumValue("slackJoinChannel") SLACK_JOIN_CHANNEL("slackJoinChannel"),
    @XmlEnumValue("createInvoiceFromChangeOrders") CREATE_INVOICE_FROM_CHANGE_ORDERS("createInvoiceFromChangeOrders"),
    @XmlEnumValue("generateInboxSchedulingLink") GENERATE_INBOX_SCHEDULING_LINK("generateInboxSchedulingLink"),
    @XmlEnumValue("generateInboxMeetingTimes") GENERATE_INBOX_MEETING_TIMES("generateInboxMeetingTimes"),
    @XmlEnumValue("confirmInboxMeetingTime") CONFIRM_INBOX_MEETING_TIME("confirmInboxMeetingTime"),
    @XmlEnumValue("sendEmailMessage") SEND_EMAIL_MESSAGE("sendEmailMessage"),
    @XmlEnumValue("goToCadenceStep") GO_TO_CADENCE_STEP("goToCadenceStep"),
    @XmlEnumValue("createBenefitDisbursement") CREATE_BENEFIT_DISBURSEMENT("createBenefitDisbursement"),
    @XmlEnumValue("createCareProgramEnrolleeWorkOrderStep") CREATE_CARE_PROGRAM_ENROLLEE_WORK_ORDER_STEP("createCareProgramEnrolleeWorkOrderStep"),
    @XmlEnumValue("generateTransactionJournals") GENERATE_TRANSACTION_JOURNALS("generateTransactionJournals"),
    @XmlEnumValue("cdpRefreshDataStream") CDP_REFRESH_DATA_STREAM("cdpRefreshDataStream"),
    @XmlEnumValue("generateMemberReferralCode") GENERATE_MEMBER_REFERRAL_CODE("generateMemberReferralCode"),
    @XmlEnumValue("cdpPublishSegment") CDP_PUBLISH_SEGMENT("cdpPublishSegment"),
    @XmlEnumValue("industriesSendExtAsyncRequest") INDUSTRIES_SEND_EXT_ASYNC_REQUEST("industriesSendExtAsyncRequest"),
    @XmlEnumValue("getDataCategoryDetails") GET_DATA_CATEGORY_DETAILS("getDataCategoryDetails"),
    @XmlEnumValue("getDataCategoryGroups") GET_DATA_CATEGORY_GROUPS("getDataCategoryGroups"),
    @XmlEnumValue("searchKnowledgeArticles") SEARCH_KNOWLEDGE_ARTICLES("searchKnowledgeArticles"),
    @XmlEnumValue("knowledgeSearch") KNOWLEDGE_SEARCH("knowledgeSearch"),
    @XmlEnumValue("cdpPublishCalculatedInsight") CDP_PUBLISH_CALCULATED_INSIGHT("cdpPublishCalculatedInsight"),
    @XmlEnumValue("cdpGetMlPrediction") CDP_GET_ML_PREDICTION("cdpGetMlPrediction"),
    @XmlEnumValue("cdpTriggerModelPredJob") CDP_TRIGGER_MODEL_PRED_JOB("cdpTriggerModelPredJob"),
    @XmlEnumValue("scheduleHomeVisit") SCHEDULE_HOME_VISIT("scheduleHomeVisit"),
    @XmlEnumValue("scheduleRecurringHomeVisit") SCHEDULE_RECURRING_HOME_VISIT("scheduleRecurringHomeVisit"),
    @XmlEnumValue("rescheduleRecurringHomeVisits") RESCHEDULE_RECURRING_HOME_VISITS("rescheduleRecurringHomeVisits"),
    @XmlEnumValue("generateAssessmentEnvelopeSignature") GENERATE_ASSESSMENT_ENVELOPE_SIGNATURE("generateAssessmentEnvelopeSignature"),
    @XmlEnumValue("sendChannelMessage") SEND_CHANNEL_MESSAGE("sendChannelMessage"),
    @XmlEnumValue("createInvRsvForCart") CREATE_INV_RSV_FOR_CART("createInvRsvForCart"),
    @XmlEnumValue("deleteInvRsvForCart") DELETE_INV_RSV_FOR_CART("deleteInvRsvForCart"),
    @XmlEnumValue("initiateTextExtraction") INITIATE_TEXT_EXTRACTION("initiateTextExtraction"),
    @XmlEnumValue("fetchActiveOcrTemplates") FETCH_ACTIVE_OCR_TEMPLATES("fetchActiveOcrTemplates"),
    @XmlEnumValue("fetchExtractedText") FETCH_EXTRACTED_TEXT("fetchExtractedText"),
    @XmlEnumValue("createMaterialLineForSalesItem") CREATE_MATERIAL_LINE_FOR_SALES_ITEM("createMaterialLineForSalesItem"),
    @XmlEnumValue("generateDisambiguationLogData") GENERATE_DISAMBIGUATION_LOG_DATA("generateDisambiguationLogData"),
    @XmlEnumValue("cdpRunIdentityResolution") CDP_RUN_IDENTITY_RESOLUTION("cdpRunIdentityResolution"),
    @XmlEnumValue("handleResourceAbsence") HANDLE_RESOURCE_ABSENCE("handleResourceAbsence"),
    @XmlEnumValue("fetchRebateClaimDetails") FETCH_REBATE_CLAIM_DETAILS("fetchRebateClaimDetails"),
    @XmlEnumValue("processGiftEntries") PROCESS_GIFT_ENTRIES("processGiftEntries"),
    @XmlEnumValue("processGiftCommitment") PROCESS_GIFT_COMMITMENT("processGiftCommitment"),
    @XmlEnumValue("pauseGiftCommitmentSchedule") PAUSE_GIFT_COMMITMENT_SCHEDULE("pauseGiftCommitmentSchedule"),
    @XmlEnumValue("resumeGiftCommitmentSchedule") RESUME_GIFT_COMMITMENT_SCHEDULE("resumeGiftCommitmentSchedule"),
    @XmlEnumValue("closeGiftCommitment") CLOSE_GIFT_COMMITMENT("closeGiftCommitment"),
    /**
     * The abbreviated segments of this string carry through letter for letter into the constant
     * name and into the XML text. Lookup depends on that exact spelling, so a longer or
     * differently cased form does not resolve to this constant.
     */
    @XmlEnumValue("manageCustomGiftCmtSchds") MANAGE_CUSTOM_GIFT_CMT_SCHDS("manageCustomGiftCmtSchds"),
    @XmlEnumValue("manageGiftDefaultDesignations") MANAGE_GIFT_DEFAULT_DESIGNATIONS("manageGiftDefaultDesignations"),
    @XmlEnumValue("manageRcrGiftCmtSchd") MANAGE_RCR_GIFT_CMT_SCHD("manageRcrGiftCmtSchd"),
    @XmlEnumValue("updateProcessedGiftEntries") UPDATE_PROCESSED_GIFT_ENTRIES("updateProcessedGiftEntries"),
    @XmlEnumValue("createEnrichedPrompt") CREATE_ENRICHED_PROMPT("createEnrichedPrompt"),
    @XmlEnumValue("assignEnablementProgram") ASSIGN_ENABLEMENT_PROGRAM("assignEnablementProgram"),
    @XmlEnumValue("inviteToReorderPortal") INVITE_TO_REORDER_PORTAL("inviteToReorderPortal"),
    @XmlEnumValue("runRecordAggrBatchProcDef") RUN_RECORD_AGGR_BATCH_PROC_DEF("runRecordAggrBatchProcDef"),
    @XmlEnumValue("sendSmsMessage") SEND_SMS_MESSAGE("sendSmsMessage"),
    @XmlEnumValue("creaContactsFromGrpCensMembers") CREA_CONTACTS_FROM_GRP_CENS_MEMBERS("creaContactsFromGrpCensMembers"),
    @XmlEnumValue("creaPersAccountsFromGrpCensMbr") CREA_PERS_ACCOUNTS_FROM_GRP_CENS_MBR("creaPersAccountsFromGrpCensMbr"),
    @XmlEnumValue("creaUsersFromGrpCensusMembers") CREA_USERS_FROM_GRP_CENSUS_MEMBERS("creaUsersFromGrpCensusMembers"),
    @XmlEnumValue("enrollMembers") ENROLL_MEMBERS("enrollMembers"),
    @XmlEnumValue("initiateAmendQuantity") INITIATE_AMEND_QUANTITY("initiateAmendQuantity"),
    @XmlEnumValue("initiateAmendment") INITIATE_AMENDMENT("initiateAmendment"),
    @XmlEnumValue("initiateRenewal") INITIATE_RENEWAL("initiateRenewal"),
    @XmlEnumValue("initiateCancellation") INITIATE_CANCELLATION("initiateCancellation"),
    @XmlEnumValue("manageGiftTrxnDesignations") MANAGE_GIFT_TRXN_DESIGNATIONS("manageGiftTrxnDesignations"),
    @XmlEnumValue("processReceivedDocument") PROCESS_RECEIVED_DOCUMENT("processReceivedDocument"),
    @XmlEnumValue("getEffAccountsForStoreUser") GET_EFF_ACCOUNTS_FOR_STORE_USER("getEffAccountsForStoreUser"),
    @XmlEnumValue("getProductRecommendations") GET_PRODUCT_RECOMMENDATIONS("getProductRecommendations"),
    /**
     * Digits separate words in the constant name as capitals do: "b2bD2cGetOrderSummaries" becomes
     * B_2_B_D_2_C_GET_ORDER_SUMMARIES, with each digit and each letter around it standing alone.
     * The string passed to fromValue must still be the compact "b2bD2cGetOrderSummaries".
     */
    @XmlEnumValue("b2bD2cGetOrderSummaries") B_2_B_D_2_C_GET_ORDER_SUMMARIES("b2bD2cGetOrderSummaries"),
    /**
     * The same digit splitting applied in the middle of a string: "getB2cProductRecommendations"
     * becomes GET_B_2_C_PRODUCT_RECOMMENDATIONS. Only the Java identifier is expanded this way.
     * The XML text and value() both keep "getB2cProductRecommendations".
     */
    @XmlEnumValue("getB2cProductRecommendations") GET_B_2_C_PRODUCT_RECOMMENDATIONS("getB2cProductRecommendations"),
    @XmlEnumValue("addEcomProductToCart") ADD_ECOM_PRODUCT_TO_CART("addEcomProductToCart"),
    @XmlEnumValue("generateOrderSummaryUrl") GENERATE_ORDER_SUMMARY_URL("generateOrderSummaryUrl"),
    @XmlEnumValue("createBenefitDisbursementForServiceAppointment") CREATE_BENEFIT_DISBURSEMENT_FOR_SERVICE_APPOINTMENT("createBenefitDisbursementForServiceAppointment"),
    @XmlEnumValue("buildContext") BUILD_CONTEXT("buildContext"),
    @XmlEnumValue("createContractDocGen") CREATE_CONTRACT_DOC_GEN("createContractDocGen"),
    @XmlEnumValue("checkinContract") CHECKIN_CONTRACT("checkinContract"),
    @XmlEnumValue("contractAction") CONTRACT_ACTION("contractAction"),
    @XmlEnumValue("sendEsignContract") SEND_ESIGN_CONTRACT("sendEsignContract"),
    @XmlEnumValue("persistContextData") PERSIST_CONTEXT_DATA("persistContextData"),
    @XmlEnumValue("createReferral") CREATE_REFERRAL("createReferral"),
    @XmlEnumValue("createChatSession") CREATE_CHAT_SESSION("createChatSession"),
    @XmlEnumValue("addOrderToCart") ADD_ORDER_TO_CART("addOrderToCart"),
    @XmlEnumValue("generateUserInputs") GENERATE_USER_INPUTS("generateUserInputs"),
    @XmlEnumValue("rateProducts") RATE_PRODUCTS("rateProducts"),
    @XmlEnumValue("updateCareGapStatus") UPDATE_CARE_GAP_STATUS("updateCareGapStatus"),
    @XmlEnumValue("sendConversationMessages") SEND_CONVERSATION_MESSAGES("sendConversationMessages"),
    @XmlEnumValue("initiateNaturalLangProcessing") INITIATE_NATURAL_LANG_PROCESSING("initiateNaturalLangProcessing"),
    @XmlEnumValue("getRecordDetails") GET_RECORD_DETAILS("getRecordDetails"),
    @XmlEnumValue("fetchBoostBuryRuleRecommendation") FETCH_BOOST_BURY_RULE_RECOMMENDATION("fetchBoostBuryRuleRecommendation"),
    @XmlEnumValue("createSearchBoostBuryRule") CREATE_SEARCH_BOOST_BURY_RULE("createSearchBoostBuryRule"),
    @XmlEnumValue("captureUserFeedback") CAPTURE_USER_FEEDBACK("captureUserFeedback"),
    @XmlEnumValue("previewCartToExchangeOrder") PREVIEW_CART_TO_EXCHANGE_ORDER("previewCartToExchangeOrder"),
    @XmlEnumValue("submitCartToExchangeOrder") SUBMIT_CART_TO_EXCHANGE_ORDER("submitCartToExchangeOrder"),
    @XmlEnumValue("dispatchReminders") DISPATCH_REMINDERS("dispatchReminders"),
    @XmlEnumValue("computeCleanEnergyApplnBen") COMPUTE_CLEAN_ENERGY_APPLN_BEN("computeCleanEnergyApplnBen"),
    @XmlEnumValue("identifyRecordByName") IDENTIFY_RECORD_BY_NAME("identifyRecordByName"),
    @XmlEnumValue("processReferralEvent") PROCESS_REFERRAL_EVENT("processReferralEvent"),
    @XmlEnumValue("submitOrder") SUBMIT_ORDER("submitOrder"),
    @XmlEnumValue("dataCloudIngestionApi") DATA_CLOUD_INGESTION_API("dataCloudIngestionApi"),
    @XmlEnumValue("getPaynowWebstoreId") GET_PAYNOW_WEBSTORE_ID("getPaynowWebstoreId"),
    /**
     * The next constant's string starts with this one, but String.equals requires the whole string
     * to match. "queryRecords" resolves here on the first hit, and "queryRecordsWithAggregate"
     * does not, so it goes on to the next constant.
     */
    @XmlEnumValue("queryRecords") QUERY_RECORDS("queryRecords"),
    /**
     * This string is reached only through an exact match. The scan passes QUERY_RECORDS first
     * because "queryRecordsWithAggregate" does not equal "queryRecords".
     */
    @XmlEnumValue("queryRecordsWithAggregate") QUERY_RECORDS_WITH_AGGREGATE("queryRecordsWithAggregate"),
    @XmlEnumValue("registerGuestBuyer") REGISTER_GUEST_BUYER("registerGuestBuyer"),
    @XmlEnumValue("identifyObject") IDENTIFY_OBJECT("identifyObject"),
    @XmlEnumValue("scheduleGroupVisits") SCHEDULE_GROUP_VISITS("scheduleGroupVisits"),
    @XmlEnumValue("createSubscriptionRecords") CREATE_SUBSCRIPTION_RECORDS("createSubscriptionRecords"),
    @XmlEnumValue("generatePromptResponse") GENERATE_PROMPT_RESPONSE("generatePromptResponse"),
    @XmlEnumValue("getRelatedList") GET_RELATED_LIST("getRelatedList"),
    @XmlEnumValue("einsteinCopilotNewsService") EINSTEIN_COPILOT_NEWS_SERVICE("einsteinCopilotNewsService"),
    @XmlEnumValue("einsteinGenerateMessages") EINSTEIN_GENERATE_MESSAGES("einsteinGenerateMessages"),
    @XmlEnumValue("draftOrReviseEmail") DRAFT_OR_REVISE_EMAIL("draftOrReviseEmail"),
    @XmlEnumValue("summarizeRecord") SUMMARIZE_RECORD("summarizeRecord"),
    @XmlEnumValue("einsteinCopilotUpdateRecord") EINSTEIN_COPILOT_UPDATE_RECORD("einsteinCopilotUpdateRecord"),
    @XmlEnumValue("einsteinCopilotCreateRecord") EINSTEIN_COPILOT_CREATE_RECORD("einsteinCopilotCreateRecord"),
    @XmlEnumValue("runSalesforcePricing") RUN_SALESFORCE_PRICING("runSalesforcePricing"),
    @XmlEnumValue("processFirstPaymentBilling") PROCESS_FIRST_PAYMENT_BILLING("processFirstPaymentBilling"),
    @XmlEnumValue("runSalesforceHeadlessPricing") RUN_SALESFORCE_HEADLESS_PRICING("runSalesforceHeadlessPricing"),
    @XmlEnumValue("dstrEnergyAttrCertCredits") DSTR_ENERGY_ATTR_CERT_CREDITS("dstrEnergyAttrCertCredits"),
    @XmlEnumValue("getRecordFieldsAndValues") GET_RECORD_FIELDS_AND_VALUES("getRecordFieldsAndValues"),
    @XmlEnumValue("createIntegrationPlan") CREATE_INTEGRATION_PLAN("createIntegrationPlan"),
    @XmlEnumValue("runIntegrationPlan") RUN_INTEGRATION_PLAN("runIntegrationPlan"),
    /**
     * The last of the 381 constants, with ordinal 380. The semicolon ends the constant list, so a
     * constant added after this one needs the semicolon moved to the new last line and a comma put
     * here. fromValue reaches this string only after 380 failed comparisons, the longest scan
     * among the constants; an unknown string goes through all 381 before the throw.
     */
    @XmlEnumValue("fetchConversationTranscripts") FETCH_CONVERSATION_TRANSCRIPTS("fetchConversationTranscripts");

    /**
     * Holds the exact XML string for the constant. It is final and set only by the constructor, so
     * it cannot be changed after class initialization. fromValue dereferences it on every
     * constant, which stays safe because every constant above passes a string literal.
     */
    private final String value;

    /**
     * Enum constructors are implicitly private, so this runs only once for each constant listed
     * above, during class initialization, with that constant's string literal. No other code can
     * create an instance or pass a different string.
     */
    InvocableActionType(String value) {
        // This is the only assignment to the field. It stores the literal given in the constant
        // list, and value() and fromValue both read it from then on.
        this.value = value;
    }

    /**
     * Returns the XML string, not the Java name. For example, SALESFORCE_API_PLATFORM.value()
     * gives "salesforceAPIPlatform" while name() gives "SALESFORCE_API_PLATFORM". Passing the
     * result to fromValue returns the same constant, because the field and the lookup use the same
     * string.
     */
    public String value() {
        // Reads the stored literal directly. Nothing is computed or changed, so repeated calls
        // return the same String reference for a given constant.
        return this.value;
    }

    /**
     * The inverse of value(): fromValue("chatterPost") returns CHATTER_POST, and
     * fromValue(x.value()) == x holds for the constants above. JAXB maps XML through the
     * annotations, so this method is the lookup for Java code that holds a raw string. It does a
     * linear scan with no cache, so its cost grows with the position of the matching constant.
     */
    public static InvocableActionType fromValue(String value) {
        // values() lists the constants in declaration order, so the scan tries APEX first and
        // FETCH_CONVERSATION_TRANSCRIPTS last. That order decides which constant would win if two
        // constants carried the same string, and it decides how many comparisons each lookup
        // costs.
        for (InvocableActionType e: InvocableActionType.values()) {
            // The call is made on the stored field, which is never null, so a null argument makes
            // equals return false for every constant instead of throwing NullPointerException. The
            // comparison is exact and case-sensitive with no trimming: " apex" and "Apex" both
            // fail, and only "apex" resolves to APEX.
            if (e.value.equals(value)) {
                // Returns on the first match and ends the scan, so the later constants are not
                // checked. The returned constant is the enum singleton, so callers may compare it
                // with == as well as equals.
                return e;
            }
        }
        // Reached only when no constant's string equals the input, whether it is unknown,
        // miscased, padded or null. The exception message is the input itself, so
        // fromValue("Print") fails with message "Print", and a null input gives a null message.
        throw new IllegalArgumentException(value);
    }
}
