/*
 * Registers a fixed table of parent links between classes in the ConnectApi system namespace. Each
 * link is one call to addTypeInheritanceAdjustment, taking a key built from the child's simple
 * name, a full name built from the parent's simple name, and the CLASS declaration type. One
 * eagerly built instance, reachable through INSTANCE, hands the namespace to the superclass.
 * addAdjustments then runs every call in a straight line, with no branching, loops, reads or
 * return value. Links chain across separate calls; for example UserDetail reaches Actor through
 * User and ActorWithId. A type's full ancestry is therefore the union of several entries that may
 * sit far apart in the list.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;
import static com.sforce.soap.tooling.DeclarationType.CLASS;

/**
 * Package-private subclass that declares no fields of its own beyond INSTANCE and overrides only
 * addAdjustments. The name helpers createFullNameKey and createFullName, and whatever namespace
 * handling they do, come from SystemDeclarationAdjustmentContributor.
 */
class ConnectApiTypeInheritanceSystemDeclarationAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * Created once during class initialisation. Because the constructor is private, this is the
     * only instance that can exist. It is typed as the base class, so callers reach it only
     * through the SystemDeclarationAdjustmentContributor API.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE =
            new ConnectApiTypeInheritanceSystemDeclarationAdjustmentContributor();

    /**
     * Private, so INSTANCE stays the sole instance. Its only work is handing the namespace
     * constant to the superclass constructor.
     */
    private ConnectApiTypeInheritanceSystemDeclarationAdjustmentContributor() {
        // ApexSystemNamespace.CONNECTAPI is the one namespace value this class supplies. Every
        // name passed below is a bare simple name with no namespace prefix.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Issues every registration unconditionally and in source order, with no state check. Each
     * invocation therefore repeats the full set of calls, and what a repeat means is up to
     * addTypeInheritanceAdjustment.
     */
    @Override
    public void addAdjustments() {
        // In every call the child goes through createFullNameKey and the parent through
        // createFullName, always followed by CLASS. New entries must keep that argument order, or
        // the direction of the link is reversed. Here ActorWithId is placed under Actor, and the
        // seven entries that follow hang off ActorWithId.
        addTypeInheritanceAdjustment(createFullNameKey("ActorWithId"), createFullName("Actor"), CLASS);
        // AbstractRecordView gets ActorWithId as parent, and RecordSummary and RecordView are
        // placed under AbstractRecordView further down. That yields the four-level chain
        // RecordSummary, AbstractRecordView, ActorWithId, Actor, built from three separate calls.
        addTypeInheritanceAdjustment(createFullNameKey("AbstractRecordView"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ArticleSummary"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ChatterGroup"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ContentHubRepository"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("File"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RelatedFeedPost"), createFullName("ActorWithId"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("User"), createFullName("ActorWithId"), CLASS);

        // BaseRequest goes under AuditParamsRequest before its own children are registered.
        // Together with the RefundRequest entry below, this builds ReferencedRefundRequest,
        // RefundRequest, BaseRequest, AuditParamsRequest, four levels written top-down in
        // consecutive blocks.
        addTypeInheritanceAdjustment(createFullNameKey("BaseRequest"), createFullName("AuditParamsRequest"), CLASS);

        // Five request classes share BaseRequest as direct parent. Through the entry above, each
        // is two steps from AuditParamsRequest.
        addTypeInheritanceAdjustment(createFullNameKey("AuthorizationRequest"), createFullName("BaseRequest"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("AuthorizationReversalRequest"), createFullName("BaseRequest"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CaptureRequest"), createFullName("BaseRequest"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PaymentMethodTokenizationRequest"), createFullName("BaseRequest"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RefundRequest"), createFullName("BaseRequest"), CLASS);

        // The only entry whose parent, RefundRequest, is itself a child of BaseRequest, so it is
        // the deepest request type in this list.
        addTypeInheritanceAdjustment(createFullNameKey("ReferencedRefundRequest"), createFullName("RefundRequest"), CLASS);

        // BaseApiPaymentMethodRequest is given no parent anywhere in this list, so this chain
        // stops after one step.
        addTypeInheritanceAdjustment(createFullNameKey("AuthApiPaymentMethodRequest"), createFullName("BaseApiPaymentMethodRequest"), CLASS);

        // As with the previous entry, BasePaymentMethodRequest has no parent of its own here. It
        // is a different name from BaseApiPaymentMethodRequest, so the two payment method requests
        // do not share an ancestor in this list.
        addTypeInheritanceAdjustment(createFullNameKey("CardPaymentMethodRequest"), createFullName("BasePaymentMethodRequest"), CLASS);

        // No entry in this list connects an Input-suffixed type to any type without that suffix.
        // Input types therefore form trees apart from FeedItem under FeedElement, which is
        // registered further down.
        addTypeInheritanceAdjustment(createFullNameKey("FeedItemInput"), createFullName("FeedElementInput"), CLASS);

        // Sixteen capability input classes fan out one level under FeedElementCapabilityInput,
        // which gets no parent itself. Adding a new capability input means adding one more line of
        // the same shape.
        addTypeInheritanceAdjustment(createFullNameKey("AssociatedActionsCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("BookmarksCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CanvasCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ContentCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DirectMessageCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ExtensionsCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedEntityShareCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FilesCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LinkCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MuteCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PollCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("QuestionAndAnswersCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReadByCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("StatusCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TopicsCapabilityInput"), createFullName("FeedElementCapabilityInput"), CLASS);

        // Two audience criteria inputs share AudienceCriteriaInput. No further ancestor is
        // registered for it.
        addTypeInheritanceAdjustment(createFullNameKey("CustomListAudienceCriteriaInput"), createFullName("AudienceCriteriaInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("NewUserAudienceCriteriaInput"), createFullName("AudienceCriteriaInput"), CLASS);

        // Eight segment inputs sit under MessageSegmentInput. They share simple-name stems with
        // the output segments placed under MessageSegment later, but no call links the two trees.
        addTypeInheritanceAdjustment(createFullNameKey("EntityLinkSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("HashtagSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("InlineImageSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LinkSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MarkupBeginSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MarkupEndSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MentionSegmentInput"), createFullName("MessageSegmentInput"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TextSegmentInput"), createFullName("MessageSegmentInput"), CLASS);

        // Single child under RefinementInput. No other entry names RefinementInput, so the chain
        // has one step.
        addTypeInheritanceAdjustment(createFullNameKey("DistinctValueRefinementInput"), createFullName("RefinementInput"), CLASS);

        // Eleven classes share FeedItemAttachment as parent. EmailMessage and CaseComment lack the
        // Attachment suffix, so membership in this group cannot be derived from the names alone
        // and must be listed explicitly.
        addTypeInheritanceAdjustment(createFullNameKey("ApprovalAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("BasicTemplateAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CanvasTemplateAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EmailMessage"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CaseComment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ContentAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DashboardComponentAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedPoll"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LinkAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordSnapshotAttachment"), createFullName("FeedItemAttachment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TrackedChangeAttachment"), createFullName("FeedItemAttachment"), CLASS);

        // User was placed under ActorWithId earlier in this method. These two entries therefore
        // give the chain UserDetail, User, ActorWithId, Actor.
        addTypeInheritanceAdjustment(createFullNameKey("UserDetail"), createFullName("User"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UserSummary"), createFullName("User"), CLASS);

        // FeedBody and MessageBody are siblings under AbstractMessageBody. No parent is registered
        // above AbstractMessageBody.
        addTypeInheritanceAdjustment(createFullNameKey("FeedBody"), createFullName("AbstractMessageBody"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MessageBody"), createFullName("AbstractMessageBody"), CLASS);

        // BlankRecordField sits directly under AbstractRecordField. LabeledRecordField becomes the
        // middle level for the eight record field classes registered further down, for example
        // CompoundRecordField, LabeledRecordField, AbstractRecordField.
        addTypeInheritanceAdjustment(createFullNameKey("BlankRecordField"), createFullName("AbstractRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LabeledRecordField"), createFullName("AbstractRecordField"), CLASS);

        // These complete the record view chain begun above. Both end at Actor after three steps.
        addTypeInheritanceAdjustment(createFullNameKey("RecordSummary"), createFullName("AbstractRecordView"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordView"), createFullName("AbstractRecordView"), CLASS);

        // BundleCapability's own link to FeedElementCapability is only added later, among the
        // capability entries. The list is not ordered parent-first, so GenericBundleCapability
        // reaches FeedElementCapability through a link registered after this one.
        addTypeInheritanceAdjustment(createFullNameKey("GenericBundleCapability"), createFullName("BundleCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TrackedChangeBundleCapability"), createFullName("BundleCapability"), CLASS);

        // Sibling pairs under Abstract-prefixed parents follow, here AbstractCartItem,
        // AbstractContentHubItemType and AbstractDirectoryEntrySummary. None of those three
        // parents receives a parent of its own in this list.
        addTypeInheritanceAdjustment(createFullNameKey("CartItem"), createFullName("AbstractCartItem"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CartItemWithoutPrice"), createFullName("AbstractCartItem"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("ContentHubItemTypeDetail"), createFullName("AbstractContentHubItemType"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ContentHubItemTypeSummary"), createFullName("AbstractContentHubItemType"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("RepositoryGroupSummary"), createFullName("AbstractDirectoryEntrySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RepositoryUserSummary"), createFullName("AbstractDirectoryEntrySummary"), CLASS);

        // Single child under AbstractExtensionInformation, with nothing registered above it.
        addTypeInheritanceAdjustment(createFullNameKey("LightningExtensionInformation"), createFullName("AbstractExtensionInformation"), CLASS);

        // This links UserFeedEntityActivitySummary to UserActivitySummary before the eight
        // summaries that use it as their parent are registered.
        addTypeInheritanceAdjustment(createFullNameKey("UserFeedEntityActivitySummary"), createFullName("UserActivitySummary"), CLASS);

        // Eight summaries sit two steps below UserActivitySummary. For example, LikeSummary
        // reaches it through UserFeedEntityActivitySummary.
        addTypeInheritanceAdjustment(createFullNameKey("BookmarkSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ChatterActivitySummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CompanyVerifySummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DownVoteSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedEntityReadSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LikeSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MuteSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UpVoteSummary"), createFullName("UserFeedEntityActivitySummary"), CLASS);

        // AbstractGatewayResponse is itself a child, so the six gateway responses below end up two
        // steps from AbstractGatewayCommonResponse. For example, CaptureGatewayResponse goes
        // through AbstractGatewayResponse to AbstractGatewayCommonResponse.
        addTypeInheritanceAdjustment(createFullNameKey("AbstractGatewayResponse"), createFullName("AbstractGatewayCommonResponse"), CLASS);

        // Six response classes share AbstractGatewayResponse. One of them,
        // AuthorizationReversalResponse, has no Gateway in its name, yet it is placed here like
        // the rest.
        addTypeInheritanceAdjustment(createFullNameKey("AuthReversalGatewayResponse"), createFullName("AbstractGatewayResponse"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("AuthorizationGatewayResponse"), createFullName("AbstractGatewayResponse"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("AuthorizationReversalResponse"), createFullName("AbstractGatewayResponse"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CaptureGatewayResponse"), createFullName("AbstractGatewayResponse"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PaymentMethodTokenizationGatewayResponse"), createFullName("AbstractGatewayResponse"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RefundGatewayResponse"), createFullName("AbstractGatewayResponse"), CLASS);

        // Each of the next three entries gives a single child to its own abstract parent. None of
        // these parents is linked further up.
        addTypeInheritanceAdjustment(createFullNameKey("NBAFlowAction"), createFullName("AbstractNBAAction"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("NBANativeRecommendation"), createFullName("AbstractNBATarget"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("RecommendationExplanation"), createFullName("AbstractRecommendationExplanation"), CLASS);

        // EntityRecommendation and NonEntityRecommendation are siblings under
        // AbstractRecommendation. That parent is distinct from AbstractRecommendationExplanation
        // just above.
        addTypeInheritanceAdjustment(createFullNameKey("EntityRecommendation"), createFullName("AbstractRecommendation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("NonEntityRecommendation"), createFullName("AbstractRecommendation"), CLASS);

        // AbstractRepositoryItem gets two abstract children, file and folder, each with a Detail
        // and a Summary leaf. Six calls build a three-level tree, for example
        // RepositoryFileDetail, AbstractRepositoryFile, AbstractRepositoryItem.
        addTypeInheritanceAdjustment(createFullNameKey("AbstractRepositoryFile"), createFullName("AbstractRepositoryItem"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("RepositoryFileDetail"), createFullName("AbstractRepositoryFile"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RepositoryFileSummary"), createFullName("AbstractRepositoryFile"), CLASS);

        // Mirrors the file branch above for folders. Both branches meet at AbstractRepositoryItem.
        addTypeInheritanceAdjustment(createFullNameKey("AbstractRepositoryFolder"), createFullName("AbstractRepositoryItem"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("RepositoryFolderDetail"), createFullName("AbstractRepositoryFolder"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RepositoryFolderSummary"), createFullName("AbstractRepositoryFolder"), CLASS);

        // These summaries sit one level under UserActivitySummary. That makes them siblings of
        // UserFeedEntityActivitySummary rather than of the eight summaries below it.
        addTypeInheritanceAdjustment(createFullNameKey("CommentSummary"), createFullName("UserActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedPostSummary"), createFullName("UserActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedReadSummary"), createFullName("UserActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TopicEndorsementSummary"), createFullName("UserActivitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UserFeedEntityActivitySummary"), createFullName("UserActivitySummary"), CLASS);

        // UserMission and UserMissionActivity are siblings under AbstractUserMissionActivity, even
        // though one name contains the other. Neither is a parent of the other here.
        addTypeInheritanceAdjustment(createFullNameKey("UserMission"), createFullName("AbstractUserMissionActivity"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UserMissionActivity"), createFullName("AbstractUserMissionActivity"), CLASS);

        // These two go straight to Actor, skipping ActorWithId. They are one step from Actor,
        // where User is two.
        addTypeInheritanceAdjustment(createFullNameKey("RecommendedObject"), createFullName("Actor"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UnauthenticatedUser"), createFullName("Actor"), CLASS);

        // Twenty-one output representations share BaseOutputRepresentation in a flat, one-level
        // group. No parent is registered above it.
        addTypeInheritanceAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CreateCreditMemoOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CreateOrderPaymentSummaryOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EnsureFundsAsyncOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EnsureRefundsAsyncOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FindRoutesWithFewestSplitsOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FulfillmentGroupOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FulfillmentOrderCancelLineItemsOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FulfillmentOrderInvoiceOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FulfillmentOrderOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MultipleFulfillmentOrderInvoicesOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MultipleFulfillmentOrderOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OrderSummaryOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PreviewCancelOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PreviewReturnOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RankAverageDistanceOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReturnItemsOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReturnOrderItemSplitLineOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReturnOrderOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("SubmitCancelOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("SubmitReturnOutputRepresentation"), createFullName("BaseOutputRepresentation"), CLASS);

        // ChatterGroup was placed under ActorWithId at the top of this method. Its Detail and
        // Summary therefore each reach Actor in three steps.
        addTypeInheritanceAdjustment(createFullNameKey("ChatterGroupDetail"), createFullName("ChatterGroup"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ChatterGroupSummary"), createFullName("ChatterGroup"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("FieldChangeSegment"), createFullName("ComplexSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MessageSegment"), createFullName("ComplexSegment"), CLASS);

        // DistinctFacetValue is a single child of FacetValue. It is unrelated here to
        // DistinctValueRefinementInput and DistinctValueSearchFacet despite the shared stem.
        addTypeInheritanceAdjustment(createFullNameKey("DistinctFacetValue"), createFullName("FacetValue"), CLASS);

        // FeedItem and GenericFeedElement are siblings under FeedElement. The Input-side
        // FeedItemInput tree is registered separately above.
        addTypeInheritanceAdjustment(createFullNameKey("FeedItem"), createFullName("FeedElement"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("GenericFeedElement"), createFullName("FeedElement"), CLASS);

        // Thirty-eight capability classes share FeedElementCapability as direct parent. They
        // include BundleCapability, whose two children were registered earlier, so
        // GenericBundleCapability and TrackedChangeBundleCapability are two steps below
        // FeedElementCapability.
        addTypeInheritanceAdjustment(createFullNameKey("AssociatedActionsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ApprovalCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("BannerCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("BookmarksCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("BundleCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CallCollaborationCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CanvasCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CaseCommentCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ChatterLikesCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CloseCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CommentsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ContentCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DashboardComponentSnapshotCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DirectMessageCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EmailMessageCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EnhancedLinkCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ExtensionsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedEntityShareCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FilesCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("InteractionsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LinkCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MediaReferenceCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ModerationCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MuteCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OriginCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PinCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PollCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("QuestionAndAnswersCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReadByCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecommendationsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordSnapshotCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("SocialPostCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("StatusCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TopicsCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TrackedChangesCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("UpDownVoteCapability"), createFullName("FeedElementCapability"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("VerifiedCapability"), createFullName("FeedElementCapability"), CLASS);

        // Two summaries share FeedEntitySummary. No ancestor is registered above it.
        addTypeInheritanceAdjustment(createFullNameKey("FeedItemSummary"), createFullName("FeedEntitySummary"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FeedEntityNotAvailableSummary"), createFullName("FeedEntitySummary"), CLASS);

        // File was placed under ActorWithId earlier. This gives FileSummary, File, ActorWithId,
        // Actor.
        addTypeInheritanceAdjustment(createFullNameKey("FileSummary"), createFullName("File"), CLASS);

        // Eight field classes sit under LabeledRecordField. With its earlier link, each is two
        // steps from AbstractRecordField, and RecordField is one of them despite its generic name.
        addTypeInheritanceAdjustment(createFullNameKey("CompoundRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("CurrencyRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("DateRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PercentRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("PicklistRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("RecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReferenceRecordField"), createFullName("LabeledRecordField"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ReferenceWithDateRecordField"), createFullName("LabeledRecordField"), CLASS);

        // Five node value classes fan out one level under ManagedContentNodeValue, with nothing
        // above it.
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentDateAndTimeNodeValue"), createFullName("ManagedContentNodeValue"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentDateNodeValue"), createFullName("ManagedContentNodeValue"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentMediaNodeValue"), createFullName("ManagedContentNodeValue"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentMediaSourceNodeValue"), createFullName("ManagedContentNodeValue"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentTextNodeValue"), createFullName("ManagedContentNodeValue"), CLASS);

        // Consecutive calls build a three-level chain top-down. ManagedContentReferenceSummary
        // goes through ManagedContentReference to AbstractManagedContentReference.
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentReference"), createFullName("AbstractManagedContentReference"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ManagedContentReferenceSummary"), createFullName("ManagedContentReference"), CLASS);

        // Single child under BaseManagedSocialAccount, with no further ancestor.
        addTypeInheritanceAdjustment(createFullNameKey("ManagedSocialAccount"), createFullName("BaseManagedSocialAccount"), CLASS);

        addTypeInheritanceAdjustment(createFullNameKey("ComplexSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("EntityLinkSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FieldChangeNameSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("FieldChangeValueSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("HashtagSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("InlineImageSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("LinkSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MarkupBeginSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MarkupEndSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MentionSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("MoreChangesSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("ResourceLinkSegment"), createFullName("MessageSegment"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("TextSegment"), createFullName("MessageSegment"), CLASS);

        // Five outputs share OCIBaseOutputRepresentation. That parent is never linked to
        // BaseOutputRepresentation here, so the two output-representation groups stay separate
        // trees.
        addTypeInheritanceAdjustment(createFullNameKey("OCIGetInventoryAvailabilityOutputRepresentation"), createFullName("OCIBaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OCIPublishLocationStructureOutputRepresentation"), createFullName("OCIBaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OCIPublishLocationStructureStatusOutputRepresentation"), createFullName("OCIBaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OCIUploadInventoryAvailabilityOutputRepresentation"), createFullName("OCIBaseOutputRepresentation"), CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("OCIUploadInventoryAvailabilityStatusOutputRepresentation"), createFullName("OCIBaseOutputRepresentation"), CLASS);

        // The final entry, a single child of SearchFacet. Appending new links after it keeps the
        // existing call order unchanged.
        addTypeInheritanceAdjustment(createFullNameKey("DistinctValueSearchFacet"), createFullName("SearchFacet"), CLASS);
    }
}
