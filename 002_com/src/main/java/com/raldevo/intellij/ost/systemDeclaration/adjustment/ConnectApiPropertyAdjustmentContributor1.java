/*
 * Supplies a fixed table of property types for Apex system classes in the CONNECTAPI namespace and
 * hands it, one entry at a time, to the static addPropertyAdjustment of
 * SystemDeclarationAdjustment. Other code reaches the table only through the single shared
 * INSTANCE, which is built by a private constructor that gives the namespace to
 * SystemDeclarationAdjustmentContributor. When addAdjustments runs, each call names an owner type
 * through createFullNameKey, a property name, and that property's type. The type is an
 * ApexDataType constant, a name from createFullName, a single bare string literal, or a list or
 * map name built by nesting those inside createListName and createMapName. The class keeps no
 * state of its own besides INSTANCE, so whatever the entries produce is recorded by
 * addPropertyAdjustment and not here.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

/**
 * Package-private, so only code in this package can reach INSTANCE or name the class; everything
 * it contributes goes through the single addAdjustments override and the namespace handed to the
 * superclass constructor.
 */
class ConnectApiPropertyAdjustmentContributor1 extends SystemDeclarationAdjustmentContributor {

  /**
   * The only object of this class, created eagerly when the class initialises and never replaced
   * because it is static final. It is declared as the superclass type, so callers see only the
   * SystemDeclarationAdjustmentContributor API and never this class's own name.
   */
  static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor1();

  /**
   * Private, so no code outside this class can create another contributor. The class itself builds
   * only the one object stored in INSTANCE, so each registration in addAdjustments comes from one
   * source object.
   */
  private ConnectApiPropertyAdjustmentContributor1() {
    // Fixes the namespace once per contributor. The createFullNameKey and createFullName calls in
    // addAdjustments receive only a simple type name such as "AbstractCartItem", so the namespace
    // is never repeated in any entry; it is given here once and nowhere else in this class.
    super(ApexSystemNamespace.CONNECTAPI);
  }

  /**
   * Registers every entry in one straight run, with no branches, loops, early exits or return
   * value, so adding a property means adding one more call in the same three-argument form. The
   * first argument is the owner key from createFullNameKey(simpleName). The second is the property
   * name, passed exactly as written. The third is the property's type: an ApexDataType constant
   * for scalars, createFullName(simpleName) for another type in the namespace, or createListName
   * and createMapName wrapped around either of those. Whether a repeated owner and property pair,
   * or a second call of this method, replaces, adds to or is rejected by earlier entries is
   * decided by addPropertyAdjustment, not here.
   */
  @Override
  public void addAdjustments() {
    // AbstractCartItem gets eight entries. cartId, cartItemId, name, productId and quantity are
    // STRING. messagesSummary, productDetails and type name other types through createFullName.
    // CartMessagesSummary and CartItemProduct also appear later in this method as owner keys with
    // their own properties, so the string passed to createFullName here must match the string
    // passed to createFullNameKey there; renaming one without the other leaves the two entries
    // naming different types.
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "cartId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "cartItemId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "messagesSummary", createFullName("CartMessagesSummary"));
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "productDetails", createFullName("CartItemProduct"));
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "productId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "quantity", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "type", createFullName("CartItemType"));
    // AbstractContentHubItemType gets six entries: isVersionable is the only BOOLEAN,
    // contentStreamSupport names ContentHubStreamSupport, and description, displayName, id and url
    // are STRING.
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "contentStreamSupport", createFullName("ContentHubStreamSupport"));
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "displayName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "isVersionable", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("AbstractContentHubItemType"), "url", ApexDataType.STRING);
    // AbstractDirectoryEntrySummary gets three STRING properties and a type property naming
    // ContentHubDirectoryEntryType. ContentHubPermission.directoryEntry later names this same
    // owner through createFullName, which ties the two groups together by the spelling of
    // "AbstractDirectoryEntrySummary".
    addPropertyAdjustment(createFullNameKey("AbstractDirectoryEntrySummary"), "domain", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractDirectoryEntrySummary"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractDirectoryEntrySummary"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractDirectoryEntrySummary"), "type", createFullName("ContentHubDirectoryEntryType"));
    // A single entry for AbstractExtensionInformation; its one property, extensionInformationType,
    // names ExtensionInformationType.
    addPropertyAdjustment(createFullNameKey("AbstractExtensionInformation"), "extensionInformationType", createFullName("ExtensionInformationType"));
    // AbstractGatewayCommonResponse gets six entries: gatewayDate is DATETIME and the other five
    // are STRING.
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "gatewayAvsCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "gatewayDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "gatewayMessage", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "gatewayResultCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "gatewayResultCodeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayCommonResponse"), "salesforceResultCode", ApexDataType.STRING);
    // AbstractGatewayResponse is registered under its own key with two STRING properties. These
    // entries do not repeat the six AbstractGatewayCommonResponse properties above; whether one
    // owner's entries also apply to the other is decided outside this method, since each call here
    // names just one owner.
    addPropertyAdjustment(createFullNameKey("AbstractGatewayResponse"), "gatewayReferenceDetails", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractGatewayResponse"), "gatewayReferenceNumber", ApexDataType.STRING);
    // AbstractMContent gets eight entries: publishedDate is DATETIME and the other seven are
    // STRING. type here is a plain STRING, not a name from createFullName as on several owners
    // above, so it carries no link to another registered type.
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "contentKey", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "contentUrlName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "language", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "managedContentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "publishedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "type", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractMContent"), "typeLabel", ApexDataType.STRING);
    // AbstractMessageBody.messageSegments shows how a list of a namespace type is built:
    // createFullName("MessageSegment") is evaluated first, its result is wrapped by
    // createListName, and that wrapped name is the third argument. ComplexSegment.segments later
    // uses the same nesting for the same element type.
    addPropertyAdjustment(createFullNameKey("AbstractMessageBody"), "isRichText", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("AbstractMessageBody"), "messageSegments", createListName(createFullName("MessageSegment")));
    addPropertyAdjustment(createFullNameKey("AbstractMessageBody"), "text", ApexDataType.STRING);
    // AbstractNBAAction gets a list of NBAActionParameter and a single NBAActionType.
    // AbstractNBATarget, registered next, has only a type property naming NBATargetType.
    addPropertyAdjustment(createFullNameKey("AbstractNBAAction"), "parameters", createListName(createFullName("NBAActionParameter")));
    addPropertyAdjustment(createFullNameKey("AbstractNBAAction"), "type", createFullName("NBAActionType"));
    addPropertyAdjustment(createFullNameKey("AbstractNBATarget"), "type", createFullName("NBATargetType"));
    // AbstractRecommendation.explanation names RecommendationExplanation, while
    // AbstractRecommendationExplanation is registered just below as a separate owner. The two are
    // different strings, so the entries below do not describe the type that explanation names
    // unless the two are connected somewhere outside this method.
    addPropertyAdjustment(createFullNameKey("AbstractRecommendation"), "explanation", createFullName("RecommendationExplanation"));
    addPropertyAdjustment(createFullNameKey("AbstractRecommendation"), "recommendationType", createFullName("RecommendationType"));
    addPropertyAdjustment(createFullNameKey("AbstractRecommendation"), "url", ApexDataType.STRING);
    // AbstractRecommendationExplanation gets a STRING summary and a type naming
    // RecommendationExplanationType.
    addPropertyAdjustment(createFullNameKey("AbstractRecommendationExplanation"), "summary", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRecommendationExplanation"), "type", createFullName("RecommendationExplanationType"));
    // AbstractRecordField has one STRING property, type. CompoundRecordField.fields later names
    // this owner as its list element type, and DateRecordField is registered near the end with its
    // own dateValue property.
    addPropertyAdjustment(createFullNameKey("AbstractRecordField"), "type", ApexDataType.STRING);
    // AbstractRepositoryFile gets fourteen entries. contentSize is the only INTEGER and
    // externalFilePermissionInformation the only named type; the other twelve, including all five
    // preview and URL properties and versionId, are STRING.
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "checkinComment", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "contentBody", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "contentSize", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "downloadUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "externalContentUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "externalDocumentUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "externalFilePermissionInformation", createFullName("ExternalFilePermissionInformation"));
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "mimeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "previewUrlThumbnail", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "previewUrlThumbnailBig", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "previewUrlThumbnailTiny", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "previewsUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFile"), "versionId", ApexDataType.STRING);
    // AbstractRepositoryFolder gets three STRING properties: externalFolderUrl, folderItemsUrl and
    // path.
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFolder"), "externalFolderUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFolder"), "folderItemsUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryFolder"), "path", ApexDataType.STRING);
    // AbstractRepositoryItem gets twelve entries. createdDate and modifiedDate are DATETIME, motif
    // names Motif, repository names Reference, and the other eight are STRING. Motif and Reference
    // recur as property types on many later owners, such as ActorWithId and Comment, so one shared
    // name is used by all of them.
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "createdBy", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "itemTypeUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "modifiedBy", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "modifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "motif", createFullName("Motif"));
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "repository", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "type", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractRepositoryItem"), "url", ApexDataType.STRING);
    // The AbstractSmartDataDiscovery owners each map a single property, mostly called type, to a
    // name ending in Enum. AbstractSmartDataDiscoveryAssetReference, in the middle of the run, is
    // the exception: it has three STRING properties, id, name and namespace.
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAIModelSource"), "type", createFullName("SmartDataDiscoveryModelSourceTypeEnum"));
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAssetReference"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAssetReference"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryAssetReference"), "namespace", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryFieldMappingSource"), "type", createFullName("SmartDataDiscoveryFieldMapSourceTypeEnum"));
    // AbstractSmartDataDiscoveryModelRuntime and AbstractSmartDataDiscoveryModelRuntimeInput are
    // separate owner keys, but their type property names the same
    // SmartDataDiscoveryModelRuntimeTypeEnum, so changing that name means changing both calls.
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryModelRuntime"), "type", createFullName("SmartDataDiscoveryModelRuntimeTypeEnum"));
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryModelRuntimeInput"), "type", createFullName("SmartDataDiscoveryModelRuntimeTypeEnum"));
    // AbstractSmartDataDiscoveryPredictInput gets three entries: model names
    // SmartDataDiscoveryAssetReferenceInput, settings names
    // SmartDataDiscoveryDiscoveryPredictSettings, and predictionDefinition is a plain STRING.
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictInput"), "model", createFullName("SmartDataDiscoveryAssetReferenceInput"));
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictInput"), "predictionDefinition", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictInput"), "settings", createFullName("SmartDataDiscoveryDiscoveryPredictSettings"));
    // The predict representation's status and the prediction property's type each name their own
    // enum through createFullName.
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictRepresentation"), "status", createFullName("SmartDataDiscoveryPredictStatusEnum"));
    addPropertyAdjustment(createFullNameKey("AbstractSmartDataDiscoveryPredictionProperty"), "type", createFullName("SmartDataDiscoveryPredictionTypeEnum"));
    // AbstractUserMissionActivity gets an INTEGER activityCount and a STRING activityType.
    addPropertyAdjustment(createFullNameKey("AbstractUserMissionActivity"), "activityCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("AbstractUserMissionActivity"), "activityType", ApexDataType.STRING);
    // ActionLinkDefinition gets fifteen entries. createdDate and modifiedDate are DATETIME;
    // groupDefault and requiresConfirmation are BOOLEAN; headers is a list of RequestHeader;
    // method names HttpRequestMethod; type names ActionLinkType; the remaining eight are STRING.
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "actionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "excludedUserId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "groupDefault", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "headers", createListName(createFullName("RequestHeader")));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "labelKey", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "method", createFullName("HttpRequestMethod"));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "modifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "requestBody", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "requiresConfirmation", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "templateId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "type", createFullName("ActionLinkType"));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinition"), "userId", ApexDataType.STRING);
    // ActionLinkDefinitionInput mirrors the definition above in ten entries, with two differences
    // in what is named. The link kind is registered as actionType, not type, though it names the
    // same ActionLinkType. headers is a list of RequestHeaderInput rather than RequestHeader.
    // method reuses HttpRequestMethod unchanged.
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "actionType", createFullName("ActionLinkType"));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "actionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "excludedUserId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "groupDefault", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "headers", createListName(createFullName("RequestHeaderInput")));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "labelKey", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "method", createFullName("HttpRequestMethod"));
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "requestBody", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "requiresConfirmation", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ActionLinkDefinitionInput"), "userId", ApexDataType.STRING);
    // ActionLinkDiagnosticInfo gets two STRING properties, diagnosticInfo and url.
    addPropertyAdjustment(createFullNameKey("ActionLinkDiagnosticInfo"), "diagnosticInfo", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkDiagnosticInfo"), "url", ApexDataType.STRING);
    // ActionLinkGroupDefinition gets nine entries. actionLinks is a list of ActionLinkDefinition,
    // the owner registered above, so the group's elements have their own property entries.
    // createdDate, expirationDate and modifiedDate are DATETIME; category and executionsAllowed
    // name their own types; id, templateId and url are STRING.
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "actionLinks", createListName(createFullName("ActionLinkDefinition")));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "category", createFullName("PlatformActionGroupCategory"));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "executionsAllowed", createFullName("ActionLinkExecutionsAllowed"));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "expirationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "modifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "templateId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinition"), "url", ApexDataType.STRING);
    // ActionLinkGroupDefinitionInput gets six entries. actionLinks is a list of
    // ActionLinkDefinitionInput, not ActionLinkDefinition, and templateBindings is a list of
    // ActionLinkTemplateBindingInput, whose key and value properties follow. category,
    // executionsAllowed and expirationDate reuse the same types as the non-input group.
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "actionLinks", createListName(createFullName("ActionLinkDefinitionInput")));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "category", createFullName("PlatformActionGroupCategory"));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "executionsAllowed", createFullName("ActionLinkExecutionsAllowed"));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "expirationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "templateBindings", createListName(createFullName("ActionLinkTemplateBindingInput")));
    addPropertyAdjustment(createFullNameKey("ActionLinkGroupDefinitionInput"), "templateId", ApexDataType.STRING);
    // ActionLinkTemplateBindingInput, the element type of templateBindings just above, gets two
    // STRING properties, key and value.
    addPropertyAdjustment(createFullNameKey("ActionLinkTemplateBindingInput"), "key", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActionLinkTemplateBindingInput"), "value", ApexDataType.STRING);
    // groupsToShareWith shows that createListName wraps an ApexDataType constant as readily as a
    // createFullName result, giving a list of STRING. sharingType names ActivitySharingType, and
    // the following ActivitySharingResult has a single BOOLEAN success.
    addPropertyAdjustment(createFullNameKey("ActivitySharingInput"), "groupsToShareWith", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("ActivitySharingInput"), "sharingType", createFullName("ActivitySharingType"));
    addPropertyAdjustment(createFullNameKey("ActivitySharingResult"), "success", ApexDataType.BOOLEAN);
    // Actor gets two STRING properties. CaseComment.createdBy and CaseCommentCapability.createdBy
    // later name this owner.
    addPropertyAdjustment(createFullNameKey("Actor"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Actor"), "type", ApexDataType.STRING);
    // ActorWithId gets five entries: id, recordViewUrl and url are STRING, motif names Motif, and
    // mySubscription names Reference.
    addPropertyAdjustment(createFullNameKey("ActorWithId"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActorWithId"), "motif", createFullName("Motif"));
    addPropertyAdjustment(createFullNameKey("ActorWithId"), "mySubscription", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("ActorWithId"), "recordViewUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ActorWithId"), "url", ApexDataType.STRING);
    // Address gets six STRING properties. DatacloudCompany.address and DatacloudContact.address
    // later name this owner, not AddressRequest.
    addPropertyAdjustment(createFullNameKey("Address"), "city", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Address"), "country", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Address"), "formattedAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Address"), "state", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Address"), "street", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Address"), "zip", ApexDataType.STRING);
    // AddressRequest gets six STRING properties; it differs from Address in having companyName and
    // postalCode instead of formattedAddress and zip. BaseApiPaymentMethodRequest.address later
    // names this owner.
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "city", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "companyName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "country", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "postalCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "state", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AddressRequest"), "street", ApexDataType.STRING);
    // AdjustItemInputRepresentation gets five entries; amount is the only DOUBLE and the other
    // four are STRING. AdjustOrderItemSummaryInputRepresentation, just below, holds a list of
    // these under adjustItems.
    addPropertyAdjustment(createFullNameKey("AdjustItemInputRepresentation"), "adjustmentType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustItemInputRepresentation"), "amount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("AdjustItemInputRepresentation"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustItemInputRepresentation"), "orderItemSummaryId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustItemInputRepresentation"), "reason", ApexDataType.STRING);
    // adjustItems is built as createListName(createFullName("AdjustItemInputRepresentation")),
    // naming the owner registered just above as its element type. allocatedItemsChangeOrderType is
    // a STRING.
    addPropertyAdjustment(createFullNameKey("AdjustOrderItemSummaryInputRepresentation"), "adjustItems", createListName(createFullName("AdjustItemInputRepresentation")));
    addPropertyAdjustment(createFullNameKey("AdjustOrderItemSummaryInputRepresentation"), "allocatedItemsChangeOrderType", ApexDataType.STRING);
    // AdjustOrderSummaryOutputRepresentation gets five entries. changeBalances names a single
    // ChangeItemOutputRepresentation, not a list; that owner is registered later with fourteen
    // DOUBLE totals. The four order and change-order ids are STRING.
    addPropertyAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), "changeBalances", createFullName("ChangeItemOutputRepresentation"));
    addPropertyAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), "inFulfillmentChangeOrderId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), "orderSummaryId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), "postFulfillmentChangeOrderId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AdjustOrderSummaryOutputRepresentation"), "preFulfillmentChangeOrderId", ApexDataType.STRING);
    // Alternative and AlternativeInput get the same three STRING properties each,
    // textRepresentation, thumbnailUrl and title, under two separate owner keys.
    addPropertyAdjustment(createFullNameKey("Alternative"), "textRepresentation", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Alternative"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Alternative"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AlternativeInput"), "textRepresentation", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AlternativeInput"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AlternativeInput"), "title", ApexDataType.STRING);
    // Announcement gets six entries. expirationDate is DATETIME, isArchived and sendEmails are
    // BOOLEAN, feedElement names FeedElement, and id and url are STRING.
    addPropertyAdjustment(createFullNameKey("Announcement"), "expirationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("Announcement"), "feedElement", createFullName("FeedElement"));
    addPropertyAdjustment(createFullNameKey("Announcement"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Announcement"), "isArchived", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Announcement"), "sendEmails", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Announcement"), "url", ApexDataType.STRING);
    // AnnouncementInput gets six entries. body names MessageBodyInput and the announcement's feed
    // item is given as a STRING feedItemId, whereas Announcement itself links to a named
    // FeedElement. expirationDate, isArchived and sendEmails have the same types as on
    // Announcement.
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "body", createFullName("MessageBodyInput"));
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "expirationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "feedItemId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "isArchived", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "parentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AnnouncementInput"), "sendEmails", ApexDataType.BOOLEAN);
    // AnnouncementPage gets a list of Announcement under announcements plus three STRING page
    // URLs: current, next and previous.
    addPropertyAdjustment(createFullNameKey("AnnouncementPage"), "announcements", createListName(createFullName("Announcement")));
    addPropertyAdjustment(createFullNameKey("AnnouncementPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AnnouncementPage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AnnouncementPage"), "previousPageUrl", ApexDataType.STRING);
    // ApplicationSettings gets nine entries. aiAppLastModifiedDate and configLastModifiedDate are
    // DATETIME, rank is INTEGER, and predictionFields is a list of PredictionField; the other five
    // are STRING. ApplicationSettingsCollection, just below, holds a list of this owner.
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "aiAppLastModifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "aiApplicationType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "apiName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "applicationId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "configLastModifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "masterLabel", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "predictionFields", createListName(createFullName("PredictionField")));
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "rank", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ApplicationSettings"), "state", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApplicationSettingsCollection"), "applicationSettingsList", createListName(createFullName("ApplicationSettings")));
    // AppointedRepresentativeOutput gets two STRING name properties.
    // CareRequestOutput.appointedRepresentative later names this owner.
    addPropertyAdjustment(createFullNameKey("AppointedRepresentativeOutput"), "firstName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AppointedRepresentativeOutput"), "lastName", ApexDataType.STRING);
    // ApprovalAttachment and ApprovalCapability are registered with the same four properties and
    // types: id and processInstanceStepId are STRING, postTemplateFields is a list of
    // ApprovalPostTemplateField, and status names WorkflowProcessStatus. A change to one usually
    // needs the same change to the other for the two to stay alike.
    addPropertyAdjustment(createFullNameKey("ApprovalAttachment"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalAttachment"), "postTemplateFields", createListName(createFullName("ApprovalPostTemplateField")));
    addPropertyAdjustment(createFullNameKey("ApprovalAttachment"), "processInstanceStepId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalAttachment"), "status", createFullName("WorkflowProcessStatus"));
    addPropertyAdjustment(createFullNameKey("ApprovalCapability"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalCapability"), "postTemplateFields", createListName(createFullName("ApprovalPostTemplateField")));
    addPropertyAdjustment(createFullNameKey("ApprovalCapability"), "processInstanceStepId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalCapability"), "status", createFullName("WorkflowProcessStatus"));
    // ApprovalIntent has one BOOLEAN, isRecallable.
    addPropertyAdjustment(createFullNameKey("ApprovalIntent"), "isRecallable", ApexDataType.BOOLEAN);
    // ApprovalPostTemplateField, the element type of both postTemplateFields lists above, gets two
    // STRING display properties and a record naming Reference.
    addPropertyAdjustment(createFullNameKey("ApprovalPostTemplateField"), "displayName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalPostTemplateField"), "displayValue", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ApprovalPostTemplateField"), "record", createFullName("Reference"));
    // ArticleItem gets five entries: rating is DOUBLE, viewCount is INTEGER, and id, title and
    // urlLink are STRING.
    addPropertyAdjustment(createFullNameKey("ArticleItem"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleItem"), "rating", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ArticleItem"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleItem"), "urlLink", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleItem"), "viewCount", ApexDataType.INTEGER);
    // ArticleSmartAnswer.answerDetail names ArticleSummary, the owner registered just below.
    addPropertyAdjustment(createFullNameKey("ArticleSmartAnswer"), "answerDetail", createFullName("ArticleSummary"));
    // ArticleSummary gets eight entries. lastPublishedDate is DATETIME, rating is DOUBLE and
    // viewCount is INTEGER, matching the rating and viewCount types on ArticleItem; the other five
    // are STRING.
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "articleType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "knowledgeArticleVersionId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "lastPublishedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "rating", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "summary", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "urlName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ArticleSummary"), "viewCount", ApexDataType.INTEGER);
    // ArticleTopicAssignmentJobInput names two types: operation names ArticleTopicJobType and
    // topicNames names TopicNamesInput, a single value rather than a list.
    addPropertyAdjustment(createFullNameKey("ArticleTopicAssignmentJobInput"), "operation", createFullName("ArticleTopicJobType"));
    addPropertyAdjustment(createFullNameKey("ArticleTopicAssignmentJobInput"), "topicNames", createFullName("TopicNamesInput"));
    // AssetRevertHistoryInputRepresentation gets two STRING properties, historyId and
    // historyLabel.
    addPropertyAdjustment(createFullNameKey("AssetRevertHistoryInputRepresentation"), "historyId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AssetRevertHistoryInputRepresentation"), "historyLabel", ApexDataType.STRING);
    // associateRecordIds is a list of STRING built from an ApexDataType constant, and recipientId
    // is a single STRING.
    addPropertyAdjustment(createFullNameKey("AssociateRecordsWithRecipientInput"), "associateRecordIds", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("AssociateRecordsWithRecipientInput"), "recipientId", ApexDataType.STRING);
    // AssociatedActionsCapability holds a list of PlatformActionGroup, while its input counterpart
    // holds only a list of STRING ids under actionLinkGroupIds, so the input side carries no named
    // element type.
    addPropertyAdjustment(createFullNameKey("AssociatedActionsCapability"), "platformActionGroups", createListName(createFullName("PlatformActionGroup")));
    addPropertyAdjustment(createFullNameKey("AssociatedActionsCapabilityInput"), "actionLinkGroupIds", createListName(ApexDataType.STRING));
    // Audience gets seven entries. criteria is a list of AudienceCriteriaDetail and targets a list
    // of AudienceTargetAssignment, both registered below. formulaFilterType names
    // FormulaFilterType, and customFormula, id, name and url are STRING.
    addPropertyAdjustment(createFullNameKey("Audience"), "criteria", createListName(createFullName("AudienceCriteriaDetail")));
    addPropertyAdjustment(createFullNameKey("Audience"), "customFormula", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Audience"), "formulaFilterType", createFullName("FormulaFilterType"));
    addPropertyAdjustment(createFullNameKey("Audience"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Audience"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Audience"), "targets", createListName(createFullName("AudienceTargetAssignment")));
    addPropertyAdjustment(createFullNameKey("Audience"), "url", ApexDataType.STRING);
    // AudienceCollection holds a list of Audience; AudienceCriteria has only a type naming
    // RecommendationAudienceCriteriaType.
    addPropertyAdjustment(createFullNameKey("AudienceCollection"), "audiences", createListName(createFullName("Audience")));
    addPropertyAdjustment(createFullNameKey("AudienceCriteria"), "type", createFullName("RecommendationAudienceCriteriaType"));
    // AudienceCriteriaDetail gets four entries: criterion is a list of AudienceCriterionDetail,
    // criterionNumber is INTEGER, and criterionOperator and criterionType name
    // AudienceCriteriaOperator and AudienceCriteriaType.
    addPropertyAdjustment(createFullNameKey("AudienceCriteriaDetail"), "criterion", createListName(createFullName("AudienceCriterionDetail")));
    addPropertyAdjustment(createFullNameKey("AudienceCriteriaDetail"), "criterionNumber", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("AudienceCriteriaDetail"), "criterionOperator", createFullName("AudienceCriteriaOperator"));
    addPropertyAdjustment(createFullNameKey("AudienceCriteriaDetail"), "criterionType", createFullName("AudienceCriteriaType"));
    // The first map in this method. createMapName takes the key type first and the value type
    // second, so this value is a map from STRING to STRING. Every createMapName call here uses
    // ApexDataType.STRING as its key.
    addPropertyAdjustment(createFullNameKey("AudienceCriterionDetail"), "value", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    // AudienceCriterionInput repeats criterionNumber, criterionOperator and criterionType from
    // AudienceCriteriaDetail with the same types, but its criterion is a list of
    // AudienceCriterionValueInput rather than AudienceCriterionDetail.
    addPropertyAdjustment(createFullNameKey("AudienceCriterionInput"), "criterion", createListName(createFullName("AudienceCriterionValueInput")));
    addPropertyAdjustment(createFullNameKey("AudienceCriterionInput"), "criterionNumber", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionInput"), "criterionOperator", createFullName("AudienceCriteriaOperator"));
    addPropertyAdjustment(createFullNameKey("AudienceCriterionInput"), "criterionType", createFullName("AudienceCriteriaType"));
    // AudienceCriterionValueInput gets eleven entries. isEnabled is the only BOOLEAN and the other
    // ten, including city, country, subdivision and the profile and domain ids, are STRING.
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "audienceId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "city", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "country", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "domainId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "entityField", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "entityType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "fieldValue", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "isEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "permission", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "profileId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceCriterionValueInput"), "subdivision", ApexDataType.STRING);
    // AudienceInput gets four entries: criteria is a list of AudienceCriterionInput,
    // formulaFilterType names FormulaFilterType as on Audience, and customFormula and name are
    // STRING. It has no id, url or targets entries, unlike Audience.
    addPropertyAdjustment(createFullNameKey("AudienceInput"), "criteria", createListName(createFullName("AudienceCriterionInput")));
    addPropertyAdjustment(createFullNameKey("AudienceInput"), "customFormula", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceInput"), "formulaFilterType", createFullName("FormulaFilterType"));
    addPropertyAdjustment(createFullNameKey("AudienceInput"), "name", ApexDataType.STRING);
    // AudienceTarget gets three STRING properties: audienceName, id and url.
    addPropertyAdjustment(createFullNameKey("AudienceTarget"), "audienceName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTarget"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTarget"), "url", ApexDataType.STRING);
    // AudienceTargetAssignment, the element type of Audience.targets, gets nine entries. isMatch
    // is BOOLEAN, priority is INTEGER, formulaScope and publishStatus name their own types, and
    // groupName, id, targetType, targetValue and url are STRING.
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "formulaScope", createFullName("FormulaScope"));
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "groupName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "isMatch", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "priority", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "publishStatus", createFullName("PublishStatus"));
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "targetType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "targetValue", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AudienceTargetAssignment"), "url", ApexDataType.STRING);
    // AuditParamsRequest gets four STRING properties. AuthorizationRequest and CaptureRequest
    // below repeat the same email, ipAddress, macAddress and phone names as their own entries,
    // with the same STRING type.
    addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "ipAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "macAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "phone", ApexDataType.STRING);
    // AuthApiPaymentMethodRequest.cardPaymentMethod names CardPaymentMethodRequest, which has its
    // own seventeen entries later in this method.
    addPropertyAdjustment(createFullNameKey("AuthApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
    // AuthorizationGatewayResponse gets one STRING, gatewayAuthorizationCode;
    // AuthorizationResponse.gatewayResponse just below names this owner.
    addPropertyAdjustment(createFullNameKey("AuthorizationGatewayResponse"), "gatewayAuthorizationCode", ApexDataType.STRING);
    // AuthorizationRequest gets twelve entries. amount is DOUBLE, effectiveDate is DATETIME,
    // paymentGroup names PaymentGroupRequest and paymentMethod names PaymentMethodRequest; the
    // other eight, including accountId, currencyIsoCode and paymentGatewayId, are STRING.
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "accountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "amount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "comments", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "currencyIsoCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "effectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "ipAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "macAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "paymentGatewayId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "paymentGroup", createFullName("PaymentGroupRequest"));
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "paymentMethod", createFullName("PaymentMethodRequest"));
    addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "phone", ApexDataType.STRING);
    // AuthorizationResponse gets six entries, all named types: error names ErrorResponse,
    // gatewayResponse the AuthorizationGatewayResponse just above, paymentGatewayLogs a list of
    // GatewayLogResponse, and paymentAuthorization, paymentGroup and paymentMethod their own
    // response types.
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "error", createFullName("ErrorResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "gatewayResponse", createFullName("AuthorizationGatewayResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "paymentAuthorization", createFullName("PaymentAuthorizationResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "paymentGroup", createFullName("PaymentGroupResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationResponse"), "paymentMethod", createFullName("PaymentMethodResponse"));
    // AuthorizationReversalRequest gets four entries: accountId and comments are STRING, amount is
    // DOUBLE and effectiveDate is DATETIME, the same types as the matching AuthorizationRequest
    // properties.
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "accountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "amount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "comments", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "effectiveDate", ApexDataType.DATETIME);
    // AuthorizationReversalResponse gets four entries. It reuses ErrorResponse and the
    // GatewayLogResponse list from AuthorizationResponse, but its gatewayResponse names
    // AuthReversalGatewayResponse, and its result is paymentAuthAdjustment, naming
    // PaymentAuthAdjustmentResponse.
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalResponse"), "error", createFullName("ErrorResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalResponse"), "gatewayResponse", createFullName("AuthReversalGatewayResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalResponse"), "paymentAuthAdjustment", createFullName("PaymentAuthAdjustmentResponse"));
    addPropertyAdjustment(createFullNameKey("AuthorizationReversalResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
    // locations is a list of STRING; AverageDistanceResultOutputRepresentation, just below, has a
    // single distanceCalculation naming DistanceCalculationOutputRepresentation.
    addPropertyAdjustment(createFullNameKey("AvailableLocationOutputRepresentation"), "locations", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("AverageDistanceResultOutputRepresentation"), "distanceCalculation", createFullName("DistanceCalculationOutputRepresentation"));
    // BannerCapability gets motif naming Motif and style naming BannerStyle.
    addPropertyAdjustment(createFullNameKey("BannerCapability"), "motif", createFullName("Motif"));
    addPropertyAdjustment(createFullNameKey("BannerCapability"), "style", createFullName("BannerStyle"));
    // BannerPhoto gets three STRING properties; ChatterGroup.bannerPhoto later names this owner.
    addPropertyAdjustment(createFullNameKey("BannerPhoto"), "bannerPhotoUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BannerPhoto"), "bannerPhotoVersionId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BannerPhoto"), "url", ApexDataType.STRING);
    // BannerPhotoInput gets seven entries. The five crop properties, cropHeight, cropSize,
    // cropWidth, cropX and cropY, and versionNumber are INTEGER; fileId is the only STRING.
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "cropHeight", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "cropSize", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "cropWidth", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "cropX", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "cropY", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "fileId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BannerPhotoInput"), "versionNumber", ApexDataType.INTEGER);
    // BaseApiPaymentMethodRequest gets three entries: address names AddressRequest, id is STRING
    // and saveForFuture is BOOLEAN.
    addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "address", createFullName("AddressRequest"));
    addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "saveForFuture", ApexDataType.BOOLEAN);
    // BaseManagedSocialAccount gets nine entries; socialNetwork names SocialNetworkProvider and
    // the other eight are STRING.
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "defaultResponseAccountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "displayName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "externalPictureUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "profileUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "socialNetwork", createFullName("SocialNetworkProvider"));
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "uniqueName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BaseManagedSocialAccount"), "username", ApexDataType.STRING);
    // BaseOutputRepresentation gets two entries: errors is a list of ErrorResponse, the same
    // element type that AuthorizationResponse and CaptureResponse use for a single error, and
    // success is BOOLEAN.
    addPropertyAdjustment(createFullNameKey("BaseOutputRepresentation"), "errors", createListName(createFullName("ErrorResponse")));
    addPropertyAdjustment(createFullNameKey("BaseOutputRepresentation"), "success", ApexDataType.BOOLEAN);
    // BaseRequest gets three entries: additionalData is a map from STRING to STRING, duplicate is
    // BOOLEAN and idempotencyKey is STRING.
    addPropertyAdjustment(createFullNameKey("BaseRequest"), "additionalData", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("BaseRequest"), "duplicate", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("BaseRequest"), "idempotencyKey", ApexDataType.STRING);
    // BasicTemplateAttachment gets six entries; icon names Icon and the other five are STRING.
    // CanvasCapability and CanvasTemplateAttachment later name the same Icon.
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "icon", createFullName("Icon"));
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "linkRecordId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "linkUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "subtype", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BasicTemplateAttachment"), "title", ApexDataType.STRING);
    // BatchResult.error is the only entry in this method whose type is a bare string literal
    // rather than an ApexDataType constant or a createFullName, createListName or createMapName
    // result. It therefore does not go through createFullName with the other named types. The next
    // three BatchResult properties are ordinary: two STRING and the BOOLEAN isSuccess.
    addPropertyAdjustment(createFullNameKey("BatchResult"), "error", "Exception");
    addPropertyAdjustment(createFullNameKey("BatchResult"), "errorMessage", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BatchResult"), "errorTypeName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BatchResult"), "isSuccess", ApexDataType.BOOLEAN);
    // BillingAddressRequest gets ten entries; latitude and longitude are DOUBLE and the other
    // eight, including both country and state names and their codes, are STRING.
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "city", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "country", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "countryCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "latitude", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "locationCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "longitude", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "postalCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "state", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "stateCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BillingAddressRequest"), "street", ApexDataType.STRING);
    // BookmarksCapability and BookmarksCapabilityInput both get one BOOLEAN with the same name,
    // isBookmarkedByCurrentUser, under separate owner keys.
    addPropertyAdjustment(createFullNameKey("BookmarksCapability"), "isBookmarkedByCurrentUser", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("BookmarksCapabilityInput"), "isBookmarkedByCurrentUser", ApexDataType.BOOLEAN);
    // BotVersionActivationInfo gets isActivated and success as BOOLEAN and messages as a list of
    // STRING. BotVersionActivationInput has a single status naming BotVersionActivationStatus.
    addPropertyAdjustment(createFullNameKey("BotVersionActivationInfo"), "isActivated", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("BotVersionActivationInfo"), "messages", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("BotVersionActivationInfo"), "success", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("BotVersionActivationInput"), "status", createFullName("BotVersionActivationStatus"));
    // BundleCapability gets three entries: bundleType names BundleType, page names a single
    // FeedElementPage, and totalElements is INTEGER.
    addPropertyAdjustment(createFullNameKey("BundleCapability"), "bundleType", createFullName("BundleType"));
    addPropertyAdjustment(createFullNameKey("BundleCapability"), "page", createFullName("FeedElementPage"));
    addPropertyAdjustment(createFullNameKey("BundleCapability"), "totalElements", ApexDataType.INTEGER);
    // BuyerProfileRepresentation gets three STRING properties: email, firstName and lastName.
    addPropertyAdjustment(createFullNameKey("BuyerProfileRepresentation"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BuyerProfileRepresentation"), "firstName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("BuyerProfileRepresentation"), "lastName", ApexDataType.STRING);
    // CalculateTaxRequest gets three entries: isCommit is BOOLEAN, taxEngineId is STRING and
    // taxType names CalculateTaxTypeRequest.
    addPropertyAdjustment(createFullNameKey("CalculateTaxRequest"), "isCommit", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CalculateTaxRequest"), "taxEngineId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CalculateTaxRequest"), "taxType", createFullName("CalculateTaxTypeRequest"));
    // CalculateTaxResponse gets five entries. Its taxType names the same CalculateTaxTypeRequest
    // as the request above. adapterError names ErrorResponse, status names TaxTransactionState,
    // taxEngineLogs is a list of TaxEngineLogResponse, and taxTransactionType is a plain STRING.
    addPropertyAdjustment(createFullNameKey("CalculateTaxResponse"), "adapterError", createFullName("ErrorResponse"));
    addPropertyAdjustment(createFullNameKey("CalculateTaxResponse"), "status", createFullName("TaxTransactionState"));
    addPropertyAdjustment(createFullNameKey("CalculateTaxResponse"), "taxEngineLogs", createListName(createFullName("TaxEngineLogResponse")));
    addPropertyAdjustment(createFullNameKey("CalculateTaxResponse"), "taxTransactionType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CalculateTaxResponse"), "taxType", createFullName("CalculateTaxTypeRequest"));
    // CallCollaborationCapability gets two INTEGER properties, commentEndTime and
    // commentStartTime, not DATETIME.
    addPropertyAdjustment(createFullNameKey("CallCollaborationCapability"), "commentEndTime", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CallCollaborationCapability"), "commentStartTime", ApexDataType.INTEGER);
    // CandidateAnswersStatus gets three BOOLEAN flags.
    addPropertyAdjustment(createFullNameKey("CandidateAnswersStatus"), "hasCandidateAnswers", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CandidateAnswersStatus"), "hasCandidateAnswersPublished", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CandidateAnswersStatus"), "hasCandidateAnswersRated", ApexDataType.BOOLEAN);
    // CanvasAttachmentInput gets seven STRING properties. The same seven names recur on
    // CanvasCapability, CanvasCapabilityInput and CanvasTemplateAttachment below, always as
    // STRING, including height and parameters.
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "developerName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "height", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "namespacePrefix", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "parameters", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasAttachmentInput"), "title", ApexDataType.STRING);
    // CanvasCapability has the seven canvas properties plus icon naming Icon, eight entries in
    // all.
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "developerName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "height", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "icon", createFullName("Icon"));
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "namespacePrefix", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "parameters", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapability"), "title", ApexDataType.STRING);
    // CanvasCapabilityInput has the same seven STRING properties as CanvasAttachmentInput and no
    // icon.
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "developerName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "height", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "namespacePrefix", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "parameters", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasCapabilityInput"), "title", ApexDataType.STRING);
    // CanvasTemplateAttachment matches CanvasCapability entry for entry, icon included, under its
    // own owner key.
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "developerName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "height", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "icon", createFullName("Icon"));
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "namespacePrefix", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "parameters", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CanvasTemplateAttachment"), "title", ApexDataType.STRING);
    // CaptureRequest gets twelve entries. amount is DOUBLE, effectiveDate is DATETIME and
    // paymentGroup names PaymentGroupRequest, as on AuthorizationRequest. In place of
    // paymentGatewayId and paymentMethod it has clientContext and paymentAuthorizationId, both
    // STRING.
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "accountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "amount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "clientContext", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "comments", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "currencyIsoCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "effectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "ipAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "macAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "paymentAuthorizationId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "paymentGroup", createFullName("PaymentGroupRequest"));
    addPropertyAdjustment(createFullNameKey("CaptureRequest"), "phone", ApexDataType.STRING);
    // CaptureResponse gets five entries. error and paymentGatewayLogs reuse the types from
    // AuthorizationResponse, gatewayResponse names CaptureGatewayResponse, payment names
    // PaymentResponse, and paymentGroup names PaymentGroupResponse.
    addPropertyAdjustment(createFullNameKey("CaptureResponse"), "error", createFullName("ErrorResponse"));
    addPropertyAdjustment(createFullNameKey("CaptureResponse"), "gatewayResponse", createFullName("CaptureGatewayResponse"));
    addPropertyAdjustment(createFullNameKey("CaptureResponse"), "payment", createFullName("PaymentResponse"));
    addPropertyAdjustment(createFullNameKey("CaptureResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
    addPropertyAdjustment(createFullNameKey("CaptureResponse"), "paymentGroup", createFullName("PaymentGroupResponse"));
    // CardDetailOutput gets five entries; rows is a list of CardRowOutput, registered below, and
    // the four id and name properties are STRING.
    addPropertyAdjustment(createFullNameKey("CardDetailOutput"), "configurationDeveloperName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardDetailOutput"), "contextObjectId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardDetailOutput"), "indirectRelationshipObjectId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardDetailOutput"), "relatedObjectId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardDetailOutput"), "rows", createListName(createFullName("CardRowOutput")));
    // CardOutput gets five STRING properties, with no list of rows.
    addPropertyAdjustment(createFullNameKey("CardOutput"), "cardRelatedObject", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardOutput"), "configurationDeveloperName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardOutput"), "indirectObjectId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardOutput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardOutput"), "objectApiName", ApexDataType.STRING);
    // CardPaymentMethodRequest gets seventeen entries. autoPay is BOOLEAN, address names
    // PaymentMethodAddress rather than the AddressRequest used by BaseApiPaymentMethodRequest, and
    // cardCategory names CardCategory. The other fourteen, including expiryMonth, expiryYear,
    // startMonth and startYear, are STRING.
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "accountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "autoPay", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "address", createFullName("PaymentMethodAddress"));
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardCategory", createFullName("CardCategory"));
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderFirstName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderLastName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "comments", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cvv", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "expiryMonth", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "expiryYear", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "nickName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "startMonth", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "startYear", ApexDataType.STRING);
    // CardRowOutput gets four entries: index is INTEGER and label, type and value are STRING.
    addPropertyAdjustment(createFullNameKey("CardRowOutput"), "index", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CardRowOutput"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardRowOutput"), "type", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CardRowOutput"), "value", ApexDataType.STRING);
    // CareAuthorizationCaseOutput gets twenty-five entries. closed and escalated are BOOLEAN;
    // dateClosed, dateOpened, lastModifiedDate, lastReferencedDate and lastViewedDate are
    // DATETIME; the other eighteen, including parentCase and createdBy, are STRING rather than
    // named types.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "accountName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "caseNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "caseOrigin", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "caseOwner", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "caseReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "closed", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "contactName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "createdBy", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "dateClosed", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "dateOpened", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "escalated", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "lastModifiedBy", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "lastModifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "lastReferencedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "lastViewedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "parentCase", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "priority", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "status", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "subject", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "type", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "webCompany", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "webEmail", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "webName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationCaseOutput"), "webPhone", ApexDataType.STRING);
    // CareAuthorizationOutput gets eight entries, all named. careDiagnoses, careRequestDrugs,
    // careRequestItems and transportLocations are lists. careRequest, careRequestCase, patient and
    // subscriber are single values, and careRequestCase names the CareAuthorizationCaseOutput just
    // above.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careDiagnoses", createListName(createFullName("CareDiagnosisOutput")));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careRequest", createFullName("CareRequestOutput"));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careRequestCase", createFullName("CareAuthorizationCaseOutput"));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careRequestDrugs", createListName(createFullName("CareRequestDrugOutput")));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careRequestItems", createListName(createFullName("CareRequestItemOutput")));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "patient", createFullName("CareAuthorizationPatientOutput"));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "subscriber", createFullName("SubscriberOutput"));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "transportLocations", createListName(createFullName("TransportLocationOutput")));
    // CareAuthorizationOutputResult has one list, relatedRecords, of
    // CareAuthorizationRequestRelatedRecordResult.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationOutputResult"), "relatedRecords", createListName(createFullName("CareAuthorizationRequestRelatedRecordResult")));
    // CareAuthorizationPatientOutput gets four entries: birthDate is DATETIME, and firstName,
    // lastName and memberId are STRING.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationPatientOutput"), "birthDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationPatientOutput"), "firstName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationPatientOutput"), "lastName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationPatientOutput"), "memberId", ApexDataType.STRING);
    // CareAuthorizationRequestGetResult holds a list of CareAuthorizationOutput plus a STRING
    // errorMessage and a BOOLEAN isSuccess.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestGetResult"), "careAuthorizationRequests", createListName(createFullName("CareAuthorizationOutput")));
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestGetResult"), "errorMessage", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestGetResult"), "isSuccess", ApexDataType.BOOLEAN);
    // CareAuthorizationRequestResult gets four entries. result is a list of
    // CareAuthorizationOutputResult, so it leads on to relatedRecords, while the get result above
    // leads to CareAuthorizationOutput instead. code and message are STRING and isSuccess is
    // BOOLEAN.
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestResult"), "code", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestResult"), "isSuccess", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestResult"), "message", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareAuthorizationRequestResult"), "result", createListName(createFullName("CareAuthorizationOutputResult")));
    // CareDiagnosisOutput gets thirty entries. careRequestReviewers is a list of
    // CareRequestReviewerOutput, as on the drug, item and request outputs below. Seven properties
    // are DATETIME, counting the effective, end and modified dates and sourceSystemModified.
    // modifiedPrimaryDiagnosis, primary and primaryDischargeDiagnosis are BOOLEAN, and the
    // remaining nineteen are STRING.
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "careRequestReviewers", createListName(createFullName("CareRequestReviewerOutput")));
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "codeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "codeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "codeTypeID", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "diagnosisCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeCodeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeCodeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeCodeTypeId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeDiagnosisCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeDiagnosisEffectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "dischargeDiagnosisEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "effectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "endDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "healthcareDiagnosisCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedCodeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedCodeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedCodeTypeId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedDiagnosisCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedEffectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "modifiedPrimaryDiagnosis", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "primary", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "primaryDischargeDiagnosis", ApexDataType.BOOLEAN);
    // sourceSystem, sourceSystemIdentifier and sourceSystemModified recur with the same STRING,
    // STRING and DATETIME types on CareRequestDrugOutput, CareRequestItemOutput and
    // CareRequestOutput, each as its own entry.
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "sourceSystem", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "sourceSystemIdentifier", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareDiagnosisOutput"), "sourceSystemModified", ApexDataType.DATETIME);
    // CareRequestDrugOutput gets forty-three entries. Nine are INTEGER: approvedUnits, daysSupply,
    // deniedUnits, modifiedDaysSupply, modifiedTherapyDuration, modifiedUnits, prescriptionFills,
    // therapyDuration and units. decisionDate, prescriptionDate and sourceSystemModified are
    // DATETIME. Besides the reviewer list, dispenserAddress is the only other named type,
    // DispenserAddressOutput. The other twenty-nine are STRING.
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "approvedUnits", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "careRequestReviewers", createListName(createFullName("CareRequestReviewerOutput")));
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "clinicalDetermination", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "clinicalDeterminationNote", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "clinicalDeterminationReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "code", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "codeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "daysSupply", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "decisionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "deniedUnits", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserAddress", createFullName("DispenserAddressOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserFaxNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserPhoneNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispenserTaxId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dispensingPharmacy", ApexDataType.STRING);
    // dose, frequency, sig and strength, and their modified counterparts a few entries later, are
    // STRING, while the unit and duration counts are INTEGER.
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "dose", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "frequency", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "medicationCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedCodeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedDaysSupply", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedDose", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedFrequency", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedSig", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedStrength", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedTherapyDuration", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "modifiedUnits", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "prescriptionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "prescriptionFills", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "serviceCategory", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "serviceCategoryCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "sig", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "sourceSystem", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "sourceSystemIdentifier", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "sourceSystemModified", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "strength", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "therapyDuration", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "units", ApexDataType.INTEGER);
    // CareRequestItemOutput gets fifty-seven entries. Seven are INTEGER: approvedLengthOfStay,
    // approvedQuantity, cumulativeLengthOfStay, deniedQuantity, modifiedQuantity, quantity and
    // requestedLengthOfStay. Ten are DATETIME, counting the service start and end dates,
    // decisionDate and sourceSystemModified. careRequestReviewers is the only named type, and the
    // other thirty-nine are STRING.
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "approvedLengthOfStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "approvedLevelOfCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "approvedQuantity", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "approvedServiceEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "approvedServiceStartDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "careRequestReviewers", createListName(createFullName("CareRequestReviewerOutput")));
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "clinicalDetermination", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "clinicalDeterminationNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "clinicalDeterminationReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "codeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "codeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "codeTypeId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "cumulativeLengthOfStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "currentLevelOfCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "decisionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "deniedLevelOfCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "deniedQuantity", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "effectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "endDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "freeFormProcedureDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "healthcareProcedureCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedCareEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedCodeDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedCodeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedCodeTypeId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedEffectiveDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedLevelOfCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedModifier", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedModifierDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedProcedureCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifiedQuantity", ApexDataType.INTEGER);
    // modifier1 through modifier4 each get a STRING code and a STRING description, eight entries
    // in all, all on CareRequestItemOutput.
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier1", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier1Description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier2", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier2Description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier3", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier3Description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier4", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifier4Description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "modifierCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "procedureCodeSet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "quantity", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "quantityType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "requestedLengthOfStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "requestedLevelOfCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "requestedServiceEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "requestedServiceStartDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "serviceCategory", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "serviceCategoryCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "sourceSystem", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "sourceSystemIdentifier", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "sourceSystemModified", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "status", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestItemOutput"), "statusReason", ApexDataType.STRING);
    // CareRequestOutput gets the longest run in this method, one hundred and thirty-three entries.
    // Dates and date-times, such as the admission, discharge and notification dates, are DATETIME.
    // ambulanceTransportDistance is the only DOUBLE. The named types are the reviewer list and ten
    // single practitioner, director, reviewer and representative outputs spread through the run.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "acknowledgementLetterSentDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "actualAdmissionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "actualDischargeDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "admissionNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "admissionSource", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "admissionType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "ambulanceTransportDistance", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "ambulanceTransportReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "ambulanceTransportType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "aorReceivedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "aorRequestedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "appealEffectuationDateTime", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "appealRequestReasonType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "appointedRepVerbalContactDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "appointedRepWrittenContactDate", ApexDataType.DATETIME);
    // appointedRepresentative names AppointedRepresentativeOutput, registered earlier with
    // firstName and lastName. The two appointedRep contact dates just before it are DATETIME.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "appointedRepresentative", createFullName("AppointedRepresentativeOutput"));
    // On CareRequestOutput the length-of-stay and level-of-care names use a lower-case "of", as in
    // approvedLengthofStay, while CareRequestItemOutput uses approvedLengthOfStay. Each owner's
    // property names are separate strings, so they are passed exactly as written for each owner.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "approvedLengthofStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "approvedLevelofCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "careRequestReviewers", createListName(createFullName("CareRequestReviewerOutput")));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "claimNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "clinicalCaseType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "criteriaMet", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "cumulativeLengthofStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "currentLevelofCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionDate", ApexDataType.DATETIME);
    // decisionDaysRemaining is INTEGER, as are approvedLengthofStay, cumulativeLengthofStay,
    // deniedLengthofStay, modifiedLengthofStay and quantity elsewhere in this owner, six INTEGER
    // properties in all.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionDaysRemaining", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionLetter", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "decisionReasonDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "deniedLengthofStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "deniedLevelofCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "dispositionNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "documentAttachmentStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "dueDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "effectiveFrom", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "effectiveTo", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "expirationDate", ApexDataType.DATETIME);
    // extendedRequest, isIndependentReviewRequired, isReadmission and serviceorMedicationReceived
    // are the four BOOLEAN properties of CareRequestOutput.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "extendedRequest", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "extensionRequestReceivedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "externalComplaintID", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "facilityRecordNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "facilityRoomBedType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "facilityRoomNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "finalLevelofCare", ApexDataType.STRING);
    // firstReviewer and generalPractitioner name their own output types, while firstReviewerNotes
    // and the general practitioner notification dates are plain STRING and DATETIME entries beside
    // them.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "firstReviewer", createFullName("FirstReviewerOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "firstReviewerNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "generalPractitioner", createFullName("GeneralPractitionerOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "generalPractitionerVerbalNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "generalPractitionerWrittenNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "grievanceType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "healthcareProvider", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "homeHealthCertificationEndDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "homeHealthCertificationStartDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "homeHealthStartDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "independentReviewDetermination", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "independentReviewDeterminationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "independentReviewSubmissionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "infoReceievedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "infoRequestedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "initialDenialNotificationDate", ApexDataType.DATETIME);
    // initialDenialNotificationTime is STRING while initialDenialNotificationDate just above is
    // DATETIME; reconsiderationDenialNotificationTime is paired with its date the same way.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "initialDenialNotificationTime", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "isIndependentReviewRequired", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "isReadmission", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "lastModifiedDate", ApexDataType.DATETIME);
    // medicalDirector and originalDenialMedicalDirector name two different output types,
    // MedicalDirectorOutput and OriginalDenialMedicalDirectorOutput, while member and the member
    // plan properties are STRING.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "medicalDirector", createFullName("MedicalDirectorOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "medicalDirectorNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "member", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberContactDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberGroupNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberPrimaryPlan", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberSecondaryPlan", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberVerbalNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "memberWrittenNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "modificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "modifiedLengthofStay", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "modifiedLevelofCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "nextReviewDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "nursingHomeResidentialStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "originalDenialMedicalDirector", createFullName("OriginalDenialMedicalDirectorOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "parProvider", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "placeofService", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "practitionerContactDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "priorDischargeStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "quantity", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "quantityType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "receivedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reconsiderationDenialNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reconsiderationDenialNotificationTime", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "recordType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "referenceCareRequestCase", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "referenceCaseNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenDecisionDateTime", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenReasonDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenRequestOutcome", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenRequestType", ApexDataType.STRING);
    // reopenedBy names ReopenedByOutput; the reopen reason, outcome and type properties around it
    // are STRING, and reopenDecisionDateTime and reopenedDate are DATETIME.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenedBy", createFullName("ReopenedByOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reopenedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestExtensionReason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestExtnDecisionDateTime", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestOutcome", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestOutcomeDesc", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestedLevelofCare", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requesterType", ApexDataType.STRING);
    // requestingPractitioner names RequestingPractitionerOutput, and its license and specialty are
    // STRING. servicingPractitioner further down follows the same pattern, and servicingFacility
    // names ServicingFacilityOutput.
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestingPractitioner", createFullName("RequestingPractitionerOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestingPractitionerLicense", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestingPractitionerSpecialty", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestingPractitionerVerbalNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "requestingPractitionerWrittenNotificationDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "resolutionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "resolutionDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "resolutionLetterSentDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "resolutionNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "reviewDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "rootCauseNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "scheduledAdmissionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "scheduledDischargeDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "serviceDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "serviceLevel", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "serviceType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "serviceorMedicationReceived", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "servicingFacility", createFullName("ServicingFacilityOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "servicingPractitioner", createFullName("ServicingPractitionerOutput"));
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "servicingPractitionerLicense", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "servicingPractitionerSpecialty", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "sourceSystem", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "sourceSystemIdentifier", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "sourceSystemModified", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "unitOfMeasure", ApexDataType.STRING);
    // CareRequestReviewerOutput, the element type of every careRequestReviewers list above, gets
    // six entries: reviewDate is DATETIME and the other five, reviewer included, are STRING.
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "reviewDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "reviewer", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "reviewerNotes", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "reviewerType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CareRequestReviewerOutput"), "status", ApexDataType.STRING);
    // CartInput gets three entries: effectiveAccountId and name are STRING, and type names
    // CartType, the same name used by CartSummary.type.
    addPropertyAdjustment(createFullNameKey("CartInput"), "effectiveAccountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartInput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartInput"), "type", createFullName("CartType"));
    // CartItem gets ten price and amount properties, all STRING. CartSummary's totals below are
    // also STRING, while ChangeItemOutputRepresentation's totals are DOUBLE.
    addPropertyAdjustment(createFullNameKey("CartItem"), "itemizedAdjustmentAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "listPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "salesPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "totalAdjustmentAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "totalAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "totalListPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "totalPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "totalTax", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "unitAdjustedPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItem"), "unitAdjustmentAmount", ApexDataType.STRING);
    // CartItemCollection gets nine entries. cartItems is a list of CartItemResult, cartSummary
    // names a single CartSummary, and hasErrors is BOOLEAN. The current, next and previous page
    // tokens and URLs are six STRING properties.
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "cartItems", createListName(createFullName("CartItemResult")));
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "cartSummary", createFullName("CartSummary"));
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "currentPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "hasErrors", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "nextPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "previousPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemCollection"), "previousPageUrl", ApexDataType.STRING);
    // CartItemInput gets productId and quantity as STRING and type naming CartItemType, matching
    // the same three properties on AbstractCartItem.
    addPropertyAdjustment(createFullNameKey("CartItemInput"), "productId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemInput"), "quantity", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemInput"), "type", createFullName("CartItemType"));
    // CartItemProduct gets seven entries. fields is a map from STRING to STRING.
    // variationAttributes is a map from STRING to CartProductAttribute:
    // createFullName("CartProductAttribute") is evaluated first and passed as the value type of
    // createMapName. purchaseQuantityRule and thumbnailImage name their own types, and name,
    // productId and sku are STRING.
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "fields", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "productId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "purchaseQuantityRule", createFullName("PurchaseQuantityRule"));
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "sku", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "thumbnailImage", createFullName("ProductMedia"));
    addPropertyAdjustment(createFullNameKey("CartItemProduct"), "variationAttributes", createMapName(ApexDataType.STRING, createFullName("CartProductAttribute")));
    // CartItemResult.cartItem names AbstractCartItem, closing a chain by name:
    // CartItemCollection.cartItems lists CartItemResult, whose cartItem is an AbstractCartItem,
    // whose productDetails is a CartItemProduct. message and status are STRING.
    addPropertyAdjustment(createFullNameKey("CartItemResult"), "cartItem", createFullName("AbstractCartItem"));
    addPropertyAdjustment(createFullNameKey("CartItemResult"), "message", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartItemResult"), "status", ApexDataType.STRING);
    // CartMessage gets six entries: severity names CartMessageSeverity, visible is BOOLEAN, and
    // message, messageId, relatedEntityId and type are STRING.
    addPropertyAdjustment(createFullNameKey("CartMessage"), "message", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartMessage"), "messageId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartMessage"), "relatedEntityId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartMessage"), "severity", createFullName("CartMessageSeverity"));
    addPropertyAdjustment(createFullNameKey("CartMessage"), "type", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartMessage"), "visible", ApexDataType.BOOLEAN);
    // CartMessagesSummary gets five entries. errorCount and totalLineItemsWithErrors are INTEGER,
    // hasErrors is BOOLEAN, limitedMessages is a list of the CartMessage above, and
    // relatedEntityId is STRING. AbstractCartItem and CartSummary both name this owner for
    // messagesSummary.
    addPropertyAdjustment(createFullNameKey("CartMessagesSummary"), "errorCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CartMessagesSummary"), "hasErrors", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CartMessagesSummary"), "limitedMessages", createListName(createFullName("CartMessage")));
    addPropertyAdjustment(createFullNameKey("CartMessagesSummary"), "relatedEntityId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartMessagesSummary"), "totalLineItemsWithErrors", ApexDataType.INTEGER);
    // CartMessagesVisibilityInput and CartMessagesVisibilityResult each get a single BOOLEAN named
    // visibility.
    addPropertyAdjustment(createFullNameKey("CartMessagesVisibilityInput"), "visibility", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CartMessagesVisibilityResult"), "visibility", ApexDataType.BOOLEAN);
    // CartProductAttribute, the value type of CartItemProduct.variationAttributes, gets label and
    // value as STRING and sequence as INTEGER.
    addPropertyAdjustment(createFullNameKey("CartProductAttribute"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartProductAttribute"), "sequence", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CartProductAttribute"), "value", ApexDataType.STRING);
    // CartSummary gets twenty entries. messagesSummary, status, taxType and type name other types,
    // with status naming CartStatus and taxType CartTaxType. uniqueProductCount is the only
    // INTEGER, while totalProductCount and the amount totals are STRING. The rest are ids, names
    // and codes as STRING.
    addPropertyAdjustment(createFullNameKey("CartSummary"), "accountId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "cartId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "currencyIsoCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "grandTotalAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "messagesSummary", createFullName("CartMessagesSummary"));
    addPropertyAdjustment(createFullNameKey("CartSummary"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "ownerId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "purchaseOrderNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "status", createFullName("CartStatus"));
    addPropertyAdjustment(createFullNameKey("CartSummary"), "taxType", createFullName("CartTaxType"));
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalChargeAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalListPrice", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalProductAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalProductAmountAfterAdjustments", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalProductCount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalPromotionalAdjustmentAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "totalTaxAmount", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "type", createFullName("CartType"));
    addPropertyAdjustment(createFullNameKey("CartSummary"), "uniqueProductCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CartSummary"), "webstoreId", ApexDataType.STRING);
    // CartToWishlistInput gets a STRING wishlistId; CartToWishlistResult gets an INTEGER
    // productsAddedCount and the same STRING wishlistId.
    addPropertyAdjustment(createFullNameKey("CartToWishlistInput"), "wishlistId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CartToWishlistResult"), "productsAddedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CartToWishlistResult"), "wishlistId", ApexDataType.STRING);
    // CaseComment and CaseCommentCapability get the same seven properties with the same types:
    // actorType and eventType name their own types, createdBy names Actor, createdDate is
    // DATETIME, published is BOOLEAN, and id and text are STRING.
    addPropertyAdjustment(createFullNameKey("CaseComment"), "actorType", createFullName("CaseActorType"));
    addPropertyAdjustment(createFullNameKey("CaseComment"), "createdBy", createFullName("Actor"));
    addPropertyAdjustment(createFullNameKey("CaseComment"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CaseComment"), "eventType", createFullName("CaseCommentEventType"));
    addPropertyAdjustment(createFullNameKey("CaseComment"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaseComment"), "published", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CaseComment"), "text", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "actorType", createFullName("CaseActorType"));
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "createdBy", createFullName("Actor"));
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "eventType", createFullName("CaseCommentEventType"));
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "published", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CaseCommentCapability"), "text", ApexDataType.STRING);
    // CdpQueryInput has one STRING, sql. CdpQueryMetadataOutput.metadata is a list of OBJECT,
    // while CdpQueryOutput.metadata a few entries later is a map from STRING to OBJECT, so the
    // same property name has a different shape on each owner.
    addPropertyAdjustment(createFullNameKey("CdpQueryInput"), "sql", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CdpQueryMetadataOutput"), "metadata", createListName(ApexDataType.OBJECT));
    // CdpQueryOutput gets seven entries. data is a list of OBJECT, done is BOOLEAN, rowCount is
    // INTEGER, and startTime and endTime are STRING rather than DATETIME. queryId is STRING.
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "data", createListName(ApexDataType.OBJECT));
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "done", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "endTime", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "metadata", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "queryId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "rowCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CdpQueryOutput"), "startTime", ApexDataType.STRING);
    // ChangeInputRepresentation holds a list of ChangeItemInputRepresentation. That owner, next,
    // gets quantity as DOUBLE, shippingReductionFlag as BOOLEAN, and orderItemSummaryId and reason
    // as STRING.
    addPropertyAdjustment(createFullNameKey("ChangeInputRepresentation"), "changeItems", createListName(createFullName("ChangeItemInputRepresentation")));
    addPropertyAdjustment(createFullNameKey("ChangeItemInputRepresentation"), "orderItemSummaryId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChangeItemInputRepresentation"), "quantity", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemInputRepresentation"), "reason", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChangeItemInputRepresentation"), "shippingReductionFlag", ApexDataType.BOOLEAN);
    // ChangeItemOutputRepresentation gets fourteen totals and every one is DOUBLE.
    // AdjustOrderSummaryOutputRepresentation.changeBalances names this owner as a single value.
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "grandTotalAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjDeliveryAmtWithTax", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjDistAmountWithTax", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjProductAmtWithTax", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustedDeliveryAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustedDeliveryTaxAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustedProductAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustedProductTaxAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustmentDistributedAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAdjustmentDistributedTaxAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalExcessFundsAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalRefundableAmount", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("ChangeItemOutputRepresentation"), "totalTaxAmount", ApexDataType.DOUBLE);
    // ChatterActivity and ChatterActivitySummary each get the same four INTEGER counts:
    // commentCount, commentReceivedCount, likeReceivedCount and postCount.
    addPropertyAdjustment(createFullNameKey("ChatterActivity"), "commentCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivity"), "commentReceivedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivity"), "likeReceivedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivity"), "postCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivitySummary"), "commentCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivitySummary"), "commentReceivedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivitySummary"), "likeReceivedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterActivitySummary"), "postCount", ApexDataType.INTEGER);
    // ChatterConversation gets five entries. members is a list of UserSummary, messages names a
    // single ChatterMessagePage rather than a list, read is BOOLEAN, and the conversation id and
    // URL are STRING.
    addPropertyAdjustment(createFullNameKey("ChatterConversation"), "conversationId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversation"), "conversationUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversation"), "members", createListName(createFullName("UserSummary")));
    addPropertyAdjustment(createFullNameKey("ChatterConversation"), "messages", createFullName("ChatterMessagePage"));
    addPropertyAdjustment(createFullNameKey("ChatterConversation"), "read", ApexDataType.BOOLEAN);
    // ChatterConversationPage holds a list of ChatterConversationSummary plus STRING tokens and
    // URLs for the current and next pages only, with no previous-page entries.
    addPropertyAdjustment(createFullNameKey("ChatterConversationPage"), "conversations", createListName(createFullName("ChatterConversationSummary")));
    addPropertyAdjustment(createFullNameKey("ChatterConversationPage"), "currentPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversationPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversationPage"), "nextPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversationPage"), "nextPageUrl", ApexDataType.STRING);
    // ChatterConversationSummary gets five entries: latestMessage names a single ChatterMessage,
    // members is a list of UserSummary as on ChatterConversation, read is BOOLEAN, and id and url
    // are STRING.
    addPropertyAdjustment(createFullNameKey("ChatterConversationSummary"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterConversationSummary"), "latestMessage", createFullName("ChatterMessage"));
    addPropertyAdjustment(createFullNameKey("ChatterConversationSummary"), "members", createListName(createFullName("UserSummary")));
    addPropertyAdjustment(createFullNameKey("ChatterConversationSummary"), "read", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterConversationSummary"), "url", ApexDataType.STRING);
    // ChatterGroup gets seventeen entries. Seven name other types: announcement, bannerPhoto,
    // community, myRole, owner, photo and visibility. canHaveChatterGuests, isArchived,
    // isAutoArchiveDisabled and isBroadcast are BOOLEAN. The two last-post dates are DATETIME,
    // memberCount is INTEGER, and the other three are STRING.
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "additionalLabel", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "announcement", createFullName("Announcement"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "bannerPhoto", createFullName("BannerPhoto"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "canHaveChatterGuests", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "community", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "emailToChatterAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "isArchived", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "isAutoArchiveDisabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "isBroadcast", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "lastFeedElementPostDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "lastFeedItemPostDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "memberCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "myRole", createFullName("GroupMembershipType"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "owner", createFullName("UserSummary"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "photo", createFullName("Photo"));
    addPropertyAdjustment(createFullNameKey("ChatterGroup"), "visibility", createFullName("GroupVisibilityType"));
    // ChatterGroupDetail gets fileCount and pendingRequests as INTEGER and information naming
    // GroupInformation. These entries do not repeat the ChatterGroup properties.
    addPropertyAdjustment(createFullNameKey("ChatterGroupDetail"), "fileCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterGroupDetail"), "information", createFullName("GroupInformation"));
    addPropertyAdjustment(createFullNameKey("ChatterGroupDetail"), "pendingRequests", ApexDataType.INTEGER);
    // ChatterGroupInput gets ten entries. announcement and owner are STRING here, whereas
    // ChatterGroup types them as Announcement and UserSummary. information names
    // GroupInformationInput, and visibility reuses GroupVisibilityType.
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "announcement", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "canHaveChatterGuests", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "information", createFullName("GroupInformationInput"));
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "isArchived", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "isAutoArchiveDisabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "isBroadcast", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "owner", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupInput"), "visibility", createFullName("GroupVisibilityType"));
    // ChatterGroupPage lists ChatterGroupDetail under groups, while ChatterGroupSummaryPage below
    // lists ChatterGroupSummary under the same property name; both have STRING current, next and
    // previous page URLs.
    addPropertyAdjustment(createFullNameKey("ChatterGroupPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupPage"), "groups", createListName(createFullName("ChatterGroupDetail")));
    addPropertyAdjustment(createFullNameKey("ChatterGroupPage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupPage"), "previousPageUrl", ApexDataType.STRING);
    // ChatterGroupSummary gets a single INTEGER, fileCount.
    addPropertyAdjustment(createFullNameKey("ChatterGroupSummary"), "fileCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterGroupSummaryPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupSummaryPage"), "groups", createListName(createFullName("ChatterGroupSummary")));
    addPropertyAdjustment(createFullNameKey("ChatterGroupSummaryPage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterGroupSummaryPage"), "previousPageUrl", ApexDataType.STRING);
    // ChatterLike gets four entries: id and url are STRING, likedItem names Reference, and user
    // names UserSummary.
    addPropertyAdjustment(createFullNameKey("ChatterLike"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterLike"), "likedItem", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("ChatterLike"), "url", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterLike"), "user", createFullName("UserSummary"));
    // ChatterLikePage gets nine entries. Its current, next and previous page tokens are INTEGER,
    // whereas ChatterConversationPage, ChatterMessagePage and CommentPage register theirs as
    // STRING. items and likes are both lists of ChatterLike, and total is INTEGER.
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "currentPageToken", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "items", createListName(createFullName("ChatterLike")));
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "likes", createListName(createFullName("ChatterLike")));
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "nextPageToken", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "previousPageToken", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "previousPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterLikePage"), "total", ApexDataType.INTEGER);
    // ChatterLikesCapability gets four entries: isLikedByCurrentUser is BOOLEAN, likesMessage
    // names MessageBody, myLike names Reference, and page names the ChatterLikePage above.
    addPropertyAdjustment(createFullNameKey("ChatterLikesCapability"), "isLikedByCurrentUser", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ChatterLikesCapability"), "likesMessage", createFullName("MessageBody"));
    addPropertyAdjustment(createFullNameKey("ChatterLikesCapability"), "myLike", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("ChatterLikesCapability"), "page", createFullName("ChatterLikePage"));
    // ChatterMessage gets nine entries. body names MessageBody, recipients is a list of
    // UserSummary, sender is a single UserSummary, sendingCommunity names Reference, and sentDate
    // is DATETIME; the rest are STRING. It is the element type of ChatterMessagePage.messages and
    // the type of ChatterConversationSummary.latestMessage.
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "body", createFullName("MessageBody"));
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "conversationId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "conversationUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "recipients", createListName(createFullName("UserSummary")));
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "sender", createFullName("UserSummary"));
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "sendingCommunity", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "sentDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ChatterMessage"), "url", ApexDataType.STRING);
    // ChatterMessagePage holds a list of ChatterMessage plus STRING current and next page tokens
    // and URLs; ChatterConversation.messages names this owner.
    addPropertyAdjustment(createFullNameKey("ChatterMessagePage"), "currentPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessagePage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessagePage"), "messages", createListName(createFullName("ChatterMessage")));
    addPropertyAdjustment(createFullNameKey("ChatterMessagePage"), "nextPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterMessagePage"), "nextPageUrl", ApexDataType.STRING);
    // ChatterStream gets seven entries. community names CommunitySummary, createdDate is DATETIME,
    // and subscriptions is a list of FeedEnabledEntity; description, id, name and url are STRING.
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "community", createFullName("CommunitySummary"));
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "subscriptions", createListName(createFullName("FeedEnabledEntity")));
    addPropertyAdjustment(createFullNameKey("ChatterStream"), "url", ApexDataType.STRING);
    // ChatterStreamInput gets four entries: description and name are STRING, and
    // subscriptionsToAdd and subscriptionsToRemove are both lists of StreamSubscriptionInput, not
    // of the FeedEnabledEntity type the stream itself uses.
    addPropertyAdjustment(createFullNameKey("ChatterStreamInput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStreamInput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStreamInput"), "subscriptionsToAdd", createListName(createFullName("StreamSubscriptionInput")));
    addPropertyAdjustment(createFullNameKey("ChatterStreamInput"), "subscriptionsToRemove", createListName(createFullName("StreamSubscriptionInput")));
    // ChatterStreamPage gets four entries: items is a list of ChatterStream, total is INTEGER, and
    // the current and next page URLs are STRING.
    addPropertyAdjustment(createFullNameKey("ChatterStreamPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStreamPage"), "items", createListName(createFullName("ChatterStream")));
    addPropertyAdjustment(createFullNameKey("ChatterStreamPage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ChatterStreamPage"), "total", ApexDataType.INTEGER);
    // CheckoutStartInput has one STRING, idempotencyKey. ClientInfo gets two STRING properties,
    // and Comment.clientInfo later names it.
    addPropertyAdjustment(createFullNameKey("CheckoutStartInput"), "idempotencyKey", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ClientInfo"), "applicationName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ClientInfo"), "applicationUrl", ApexDataType.STRING);
    // CloseCapability gets two BOOLEAN properties; CloseCapabilityInput keeps only isClosed.
    addPropertyAdjustment(createFullNameKey("CloseCapability"), "canContextUserUpdateIsClosed", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CloseCapability"), "isClosed", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CloseCapabilityInput"), "isClosed", ApexDataType.BOOLEAN);
    // Comment gets twenty entries, most of them named. body names FeedBody, capabilities names
    // CommentCapabilities, likes names ChatterLikePage, and feedElement, feedItem, myLike and
    // parent all name Reference. createdDate is DATETIME, and relativeCreatedDate is a separate
    // STRING. threadLevel is INTEGER and isDeleteRestricted is BOOLEAN.
    addPropertyAdjustment(createFullNameKey("Comment"), "attachment", createFullName("FeedItemAttachment"));
    addPropertyAdjustment(createFullNameKey("Comment"), "body", createFullName("FeedBody"));
    addPropertyAdjustment(createFullNameKey("Comment"), "capabilities", createFullName("CommentCapabilities"));
    addPropertyAdjustment(createFullNameKey("Comment"), "clientInfo", createFullName("ClientInfo"));
    addPropertyAdjustment(createFullNameKey("Comment"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("Comment"), "feedElement", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("Comment"), "feedItem", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("Comment"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Comment"), "isDeleteRestricted", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Comment"), "likes", createFullName("ChatterLikePage"));
    addPropertyAdjustment(createFullNameKey("Comment"), "likesMessage", createFullName("MessageBody"));
    addPropertyAdjustment(createFullNameKey("Comment"), "moderationFlags", createFullName("ModerationFlags"));
    addPropertyAdjustment(createFullNameKey("Comment"), "myLike", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("Comment"), "parent", createFullName("Reference"));
    addPropertyAdjustment(createFullNameKey("Comment"), "relativeCreatedDate", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Comment"), "threadLevel", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("Comment"), "threadParentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Comment"), "type", createFullName("CommentType"));
    addPropertyAdjustment(createFullNameKey("Comment"), "url", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Comment"), "user", createFullName("UserSummary"));
    // CommentCapabilities gets nine entries, each naming its own capability type. Its comments
    // property names CommentsCapability, whose page names CommentPage, whose comments list
    // Comment, whose capabilities names CommentCapabilities again. The names therefore form a
    // cycle through four owners.
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "comments", createFullName("CommentsCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "content", createFullName("ContentCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "edit", createFullName("EditCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "extensions", createFullName("ExtensionsCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "feedEntityShare", createFullName("FeedEntityShareCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "record", createFullName("RecordCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "status", createFullName("StatusCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "upDownVote", createFullName("UpDownVoteCapability"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilities"), "verified", createFullName("VerifiedCapability"));
    // CommentCapabilitiesInput gets four entries, each naming the Input form of a capability:
    // content, extensions, feedEntityShare and record.
    addPropertyAdjustment(createFullNameKey("CommentCapabilitiesInput"), "content", createFullName("ContentCapabilityInput"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilitiesInput"), "extensions", createFullName("ExtensionsCapabilityInput"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilitiesInput"), "feedEntityShare", createFullName("FeedEntityShareCapabilityInput"));
    addPropertyAdjustment(createFullNameKey("CommentCapabilitiesInput"), "record", createFullName("RecordCapabilityInput"));
    // CommentInput gets five entries. extensions names ExtensionsCapabilityInput directly on
    // CommentInput, as well as inside CommentCapabilitiesInput, so both places name the same type.
    // body names MessageBodyInput and threadParentId is STRING.
    addPropertyAdjustment(createFullNameKey("CommentInput"), "attachment", createFullName("FeedItemAttachmentInput"));
    addPropertyAdjustment(createFullNameKey("CommentInput"), "body", createFullName("MessageBodyInput"));
    addPropertyAdjustment(createFullNameKey("CommentInput"), "capabilities", createFullName("CommentCapabilitiesInput"));
    addPropertyAdjustment(createFullNameKey("CommentInput"), "extensions", createFullName("ExtensionsCapabilityInput"));
    addPropertyAdjustment(createFullNameKey("CommentInput"), "threadParentId", ApexDataType.STRING);
    // CommentPage gets nine entries. comments and items are both lists of Comment, the page tokens
    // and URLs are STRING, and total is INTEGER.
    addPropertyAdjustment(createFullNameKey("CommentPage"), "comments", createListName(createFullName("Comment")));
    addPropertyAdjustment(createFullNameKey("CommentPage"), "currentPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "items", createListName(createFullName("Comment")));
    addPropertyAdjustment(createFullNameKey("CommentPage"), "nextPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "previousPageToken", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "previousPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentPage"), "total", ApexDataType.INTEGER);
    // CommentSummary gets one STRING, commentId. CommentsCapability, just below, has only page,
    // naming CommentPage, which is one link in the cycle described at CommentCapabilities.
    addPropertyAdjustment(createFullNameKey("CommentSummary"), "commentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommentsCapability"), "page", createFullName("CommentPage"));
    // CommerceSearchIndex gets seven entries. completionDate and createdDate are DATETIME, and
    // creationType, indexStatus and indexUsage name their own CommerceSearchIndex types; id and
    // message are STRING.
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "completionDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "createdDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "creationType", createFullName("CommerceSearchIndexCreationType"));
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "indexStatus", createFullName("CommerceSearchIndexStatus"));
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "indexUsage", createFullName("CommerceSearchIndexUsage"));
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndex"), "message", ApexDataType.STRING);
    // CommerceSearchIndexCollection gets two lists of CommerceSearchIndex, indexUsage and indexes.
    // Its indexUsage is therefore a list, while CommerceSearchIndex.indexUsage above names the
    // single CommerceSearchIndexUsage.
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndexCollection"), "indexUsage", createListName(createFullName("CommerceSearchIndex")));
    addPropertyAdjustment(createFullNameKey("CommerceSearchIndexCollection"), "indexes", createListName(createFullName("CommerceSearchIndex")));
    // Community gets twenty-one entries. Twelve are BOOLEAN feature flags, from
    // allowChatterAccessWithoutLogin to siteAsContainerEnabled. status names CommunityStatus. The
    // other eight, including loginUrl, siteUrl, templateName and urlPathPrefix, are STRING.
    addPropertyAdjustment(createFullNameKey("Community"), "allowChatterAccessWithoutLogin", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "allowMembersToFlag", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "builderBasedSnaEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "guestMemberVisibilityEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "invitationsEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "knowledgeableEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "loginUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "memberVisibilityEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "nicknameDisplayEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "privateMessagesEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "reputationEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "sendWelcomeEmail", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "siteAsContainerEnabled", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Community"), "siteUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "status", createFullName("CommunityStatus"));
    addPropertyAdjustment(createFullNameKey("Community"), "templateName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "url", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Community"), "urlPathPrefix", ApexDataType.STRING);
    // CommunityLanguage and CommunityLanguages get the same two entries each: availableLanguages
    // is a list of Language and defaultLanguage is a single Language.
    addPropertyAdjustment(createFullNameKey("CommunityLanguage"), "availableLanguages", createListName(createFullName("Language")));
    addPropertyAdjustment(createFullNameKey("CommunityLanguage"), "defaultLanguage", createFullName("Language"));
    addPropertyAdjustment(createFullNameKey("CommunityLanguages"), "availableLanguages", createListName(createFullName("Language")));
    addPropertyAdjustment(createFullNameKey("CommunityLanguages"), "defaultLanguage", createFullName("Language"));
    // CommunityPage gets a list of Community and an INTEGER total.
    addPropertyAdjustment(createFullNameKey("CommunityPage"), "communities", createListName(createFullName("Community")));
    addPropertyAdjustment(createFullNameKey("CommunityPage"), "total", ApexDataType.INTEGER);
    // CommunityPublish gets four STRING properties; CommunitySummary gets id and name as STRING,
    // and ChatterStream.community names it.
    addPropertyAdjustment(createFullNameKey("CommunityPublish"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunityPublish"), "message", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunityPublish"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunityPublish"), "url", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunitySummary"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunitySummary"), "name", ApexDataType.STRING);
    // CommunityTemplate gets two STRING properties, and CommunityTemplates lists them with an
    // INTEGER total, in the same shape as CommunityPage.
    addPropertyAdjustment(createFullNameKey("CommunityTemplate"), "publisher", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunityTemplate"), "templateName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CommunityTemplates"), "templates", createListName(createFullName("CommunityTemplate")));
    addPropertyAdjustment(createFullNameKey("CommunityTemplates"), "total", ApexDataType.INTEGER);
    // ComplexSegment.segments is a list of MessageSegment, the same nesting as
    // AbstractMessageBody.messageSegments. CompoundRecordField.fields lists AbstractRecordField.
    addPropertyAdjustment(createFullNameKey("ComplexSegment"), "segments", createListName(createFullName("MessageSegment")));
    addPropertyAdjustment(createFullNameKey("CompoundRecordField"), "fields", createListName(createFullName("AbstractRecordField")));
    // Content gets twenty-eight entries. sharingOption names FileSharingOption and
    // lastModifiedDate is DATETIME. Seven BOOLEAN flags cover preview, subscription, sync and
    // rendition state. fileSize is a STRING like the remaining eighteen.
    addPropertyAdjustment(createFullNameKey("Content"), "checksum", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "contentUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "downloadUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "fileExtension", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "fileSize", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "fileType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "fileTypeEnumName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "hasFlashPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "hasPdfPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "hasTinyThumbnailPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "isContextUserSubscribedToDocument", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "isInMyFileSync", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "isRenditionProcessing", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "isSyncAvailable", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("Content"), "lastModifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("Content"), "mimeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "renditionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "renditionUrl240By180", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "renditionUrl720By480", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "sharingOption", createFullName("FileSharingOption"));
    addPropertyAdjustment(createFullNameKey("Content"), "textPreview", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "thumb120By90RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "thumb240By180RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "thumb720By480RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("Content"), "versionId", ApexDataType.STRING);
    // ContentAttachment gets twenty-one entries, a subset of the Content names plus
    // hasImagePreview. It has no sharingOption, lastModifiedDate or fileTypeEnumName, and every
    // property is STRING except the BOOLEAN preview and file-sync flags.
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "checksum", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "contentUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "downloadUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "fileExtension", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "fileSize", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "fileType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "hasImagePreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "hasPdfPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "isInMyFileSync", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "mimeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "renditionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "renditionUrl240By180", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "renditionUrl720By480", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "textPreview", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "thumb120By90RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "thumb240By180RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "thumb720By480RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentAttachment"), "versionId", ApexDataType.STRING);
    // ContentAttachmentInput has one STRING, contentDocumentId.
    addPropertyAdjustment(createFullNameKey("ContentAttachmentInput"), "contentDocumentId", ApexDataType.STRING);
    // ContentCapability repeats all twenty-eight Content entries with the same property names and
    // types, FileSharingOption and lastModifiedDate included. A change to one of the two owners
    // needs the same change in the other for them to stay alike.
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "checksum", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "contentUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "downloadUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "fileExtension", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "fileSize", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "fileType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "fileTypeEnumName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "hasFlashPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "hasPdfPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "hasTinyThumbnailPreview", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "isContextUserSubscribedToDocument", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "isInMyFileSync", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "isRenditionProcessing", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "isSyncAvailable", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "lastModifiedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "mimeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "renditionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "renditionUrl240By180", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "renditionUrl720By480", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "sharingOption", createFullName("FileSharingOption"));
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "textPreview", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "thumb120By90RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "thumb240By180RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "thumb720By480RenditionStatus", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapability"), "versionId", ApexDataType.STRING);
    // ContentCapabilityInput gets four entries: contentDocumentId, description and title are
    // STRING, and sharingOption reuses FileSharingOption.
    addPropertyAdjustment(createFullNameKey("ContentCapabilityInput"), "contentDocumentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapabilityInput"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentCapabilityInput"), "sharingOption", createFullName("FileSharingOption"));
    addPropertyAdjustment(createFullNameKey("ContentCapabilityInput"), "title", ApexDataType.STRING);
    // ContentHubAllowedItemTypeCollection lists ContentHubItemTypeSummary.
    // ContentHubFieldDefinition, next, gets isMandatory as BOOLEAN, maxLength as INTEGER, type
    // naming ContentHubVariableType, and displayName and name as STRING.
    addPropertyAdjustment(createFullNameKey("ContentHubAllowedItemTypeCollection"), "allowedItemTypes", createListName(createFullName("ContentHubItemTypeSummary")));
    addPropertyAdjustment(createFullNameKey("ContentHubFieldDefinition"), "displayName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubFieldDefinition"), "isMandatory", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentHubFieldDefinition"), "maxLength", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ContentHubFieldDefinition"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubFieldDefinition"), "type", createFullName("ContentHubVariableType"));
    // ContentHubFieldValueInput gets name and value as STRING. ContentHubItemInput lists these
    // under fields, while ContentHubItemTypeDetail lists ContentHubFieldDefinition under the same
    // property name.
    addPropertyAdjustment(createFullNameKey("ContentHubFieldValueInput"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubFieldValueInput"), "value", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubItemInput"), "fields", createListName(createFullName("ContentHubFieldValueInput")));
    addPropertyAdjustment(createFullNameKey("ContentHubItemInput"), "itemTypeId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubItemTypeDetail"), "fields", createListName(createFullName("ContentHubFieldDefinition")));
    // ContentHubPermission gets three entries. directoryEntry names AbstractDirectoryEntrySummary,
    // registered near the top of this method, isUpdatable is BOOLEAN, and rights is a list of
    // ContentHubPermissionType, whose id and label are STRING. ContentHubPermissionCollection
    // lists ContentHubPermission.
    addPropertyAdjustment(createFullNameKey("ContentHubPermission"), "directoryEntry", createFullName("AbstractDirectoryEntrySummary"));
    addPropertyAdjustment(createFullNameKey("ContentHubPermission"), "isUpdatable", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentHubPermission"), "rights", createListName(createFullName("ContentHubPermissionType")));
    addPropertyAdjustment(createFullNameKey("ContentHubPermissionCollection"), "permissions", createListName(createFullName("ContentHubPermission")));
    addPropertyAdjustment(createFullNameKey("ContentHubPermissionType"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubPermissionType"), "label", ApexDataType.STRING);
    // ContentHubProviderType gets label and type as STRING; ContentHubRepository.providerType
    // names it.
    addPropertyAdjustment(createFullNameKey("ContentHubProviderType"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubProviderType"), "type", ApexDataType.STRING);
    // ContentHubRepository gets five entries. authentication, features and providerType name
    // owners registered around it, and label and rootFolderItemsUrl are STRING.
    addPropertyAdjustment(createFullNameKey("ContentHubRepository"), "authentication", createFullName("ContentHubRepositoryAuthentication"));
    addPropertyAdjustment(createFullNameKey("ContentHubRepository"), "features", createFullName("ContentHubRepositoryFeatures"));
    addPropertyAdjustment(createFullNameKey("ContentHubRepository"), "label", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubRepository"), "providerType", createFullName("ContentHubProviderType"));
    addPropertyAdjustment(createFullNameKey("ContentHubRepository"), "rootFolderItemsUrl", ApexDataType.STRING);
    // ContentHubRepositoryAuthentication gets three entries: authFlowUrl is STRING, authProtocol
    // names ContentHubAuthenticationProtocol, and userHasAuthSettings is BOOLEAN.
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryAuthentication"), "authFlowUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryAuthentication"), "authProtocol", createFullName("ContentHubAuthenticationProtocol"));
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryAuthentication"), "userHasAuthSettings", ApexDataType.BOOLEAN);
    // ContentHubRepositoryCollection lists ContentHubRepository with STRING current, next and
    // previous page URLs; ContentHubRepositoryFeatures gets two BOOLEAN flags, canBrowse and
    // canSearch.
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryCollection"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryCollection"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryCollection"), "previousPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryCollection"), "repositories", createListName(createFullName("ContentHubRepository")));
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryFeatures"), "canBrowse", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("ContentHubRepositoryFeatures"), "canSearch", ApexDataType.BOOLEAN);
    // ContentImageFile uses ContentImageFileDetails twice, as the single masterDetail and as the
    // element type of the renditionDimensions list. The details owner gets height and width as
    // INTEGER and imageFormat and orientation as STRING.
    addPropertyAdjustment(createFullNameKey("ContentImageFile"), "masterDetail", createFullName("ContentImageFileDetails"));
    addPropertyAdjustment(createFullNameKey("ContentImageFile"), "renditionDimensions", createListName(createFullName("ContentImageFileDetails")));
    addPropertyAdjustment(createFullNameKey("ContentImageFileDetails"), "height", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("ContentImageFileDetails"), "imageFormat", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentImageFileDetails"), "orientation", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("ContentImageFileDetails"), "width", ApexDataType.INTEGER);
    // The create-credit-memo and create-order-payment-summary input and output owners each get one
    // or a few properties; the id lists, changeOrderIds and paymentIds, are lists of STRING and
    // the single ids are STRING.
    addPropertyAdjustment(createFullNameKey("CreateCreditMemoInputRepresentation"), "changeOrderIds", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("CreateCreditMemoOutputRepresentation"), "creditMemoId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CreateOrderPaymentSummaryInputRepresentation"), "orderSummaryId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CreateOrderPaymentSummaryInputRepresentation"), "paymentAuthorizationId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CreateOrderPaymentSummaryInputRepresentation"), "paymentIds", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("CreateOrderPaymentSummaryOutputRepresentation"), "orderPaymentSummaryId", ApexDataType.STRING);
    // CreateRevenueElementRequest has one list, revenueElementInputs, of RevenueElementRequest.
    addPropertyAdjustment(createFullNameKey("CreateRevenueElementRequest"), "revenueElementInputs", createListName(createFullName("RevenueElementRequest")));
    // CustomListAudienceCriteria.members names a single UserReferencePage, while
    // CustomListAudienceCriteriaInput.members is a list of STRING, so the same property name is an
    // object on one owner and a list of ids on the other. memberOperationType names
    // RecommendationAudienceMemberOperationType.
    addPropertyAdjustment(createFullNameKey("CustomListAudienceCriteria"), "memberCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("CustomListAudienceCriteria"), "members", createFullName("UserReferencePage"));
    addPropertyAdjustment(createFullNameKey("CustomListAudienceCriteriaInput"), "memberOperationType", createFullName("RecommendationAudienceMemberOperationType"));
    addPropertyAdjustment(createFullNameKey("CustomListAudienceCriteriaInput"), "members", createListName(ApexDataType.STRING));
    // CycleDetectionInputRequestRepresentation gets four STRING properties.
    // CycleDetectionOutputRepresentation gets cycleDetected as BOOLEAN and errorCode and
    // errorMessage as STRING.
    addPropertyAdjustment(createFullNameKey("CycleDetectionInputRequestRepresentation"), "associationType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CycleDetectionInputRequestRepresentation"), "currentAccountRecordId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CycleDetectionInputRequestRepresentation"), "namespace", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CycleDetectionInputRequestRepresentation"), "relatedAccountRecordId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CycleDetectionOutputRepresentation"), "cycleDetected", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("CycleDetectionOutputRepresentation"), "errorCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("CycleDetectionOutputRepresentation"), "errorMessage", ApexDataType.STRING);
    // DashboardComponentAttachment and DashboardComponentSnapshot get the same ten properties with
    // the same types. lastRefreshDate is DATETIME while lastRefreshDateDisplayText is STRING,
    // runningUser names UserSummary, and the rest are STRING.
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "componentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "componentName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "dashboardBodyText", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "dashboardId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "dashboardName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "fullSizeImageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "lastRefreshDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "lastRefreshDateDisplayText", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "runningUser", createFullName("UserSummary"));
    addPropertyAdjustment(createFullNameKey("DashboardComponentAttachment"), "thumbnailUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "componentId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "componentName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "dashboardBodyText", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "dashboardId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "dashboardName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "fullSizeImageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "lastRefreshDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "lastRefreshDateDisplayText", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "runningUser", createFullName("UserSummary"));
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshot"), "thumbnailUrl", ApexDataType.STRING);
    // DashboardComponentSnapshotCapability has one property naming the DashboardComponentSnapshot
    // registered just above.
    addPropertyAdjustment(createFullNameKey("DashboardComponentSnapshotCapability"), "dashboardComponentSnapshot", createFullName("DashboardComponentSnapshot"));
    // DatacloudCompanies gets five entries: companies is a list of DatacloudCompany, total is
    // INTEGER, and the current, next and previous page URLs are STRING.
    addPropertyAdjustment(createFullNameKey("DatacloudCompanies"), "companies", createListName(createFullName("DatacloudCompany")));
    addPropertyAdjustment(createFullNameKey("DatacloudCompanies"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompanies"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompanies"), "previousPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompanies"), "total", ApexDataType.INTEGER);
    // DatacloudCompany gets twenty-three entries. activeContacts and numberOfEmployees are INTEGER
    // and annualRevenue is DOUBLE. address names Address and phoneNumbers is a list of
    // PhoneNumber. isInactive and isOwned are BOOLEAN, updatedDate is DATETIME, and yearStarted is
    // STRING like the remaining codes and descriptions.
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "activeContacts", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "address", createFullName("Address"));
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "annualRevenue", ApexDataType.DOUBLE);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "companyId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "description", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "dunsNumber", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "industry", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "isInactive", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "isOwned", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "naicsCode", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "naicsDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "name", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "numberOfEmployees", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "ownership", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "phoneNumbers", createListName(createFullName("PhoneNumber")));
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "sic", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "sicDescription", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "site", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "tickerSymbol", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "tradeStyle", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "updatedDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "website", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudCompany"), "yearStarted", ApexDataType.STRING);
    // DatacloudContact gets fourteen entries. It reuses Address and the PhoneNumber list from
    // DatacloudCompany, has the same isInactive, isOwned and updatedDate types, and its name,
    // company and role properties are STRING.
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "address", createFullName("Address"));
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "companyId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "companyName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "contactId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "department", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "email", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "firstName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "isInactive", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "isOwned", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "lastName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "level", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "phoneNumbers", createListName(createFullName("PhoneNumber")));
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "title", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContact"), "updatedDate", ApexDataType.DATETIME);
    // DatacloudContacts has the same shape as DatacloudCompanies: a list, here of
    // DatacloudContact, an INTEGER total and three STRING page URLs.
    addPropertyAdjustment(createFullNameKey("DatacloudContacts"), "contacts", createListName(createFullName("DatacloudContact")));
    addPropertyAdjustment(createFullNameKey("DatacloudContacts"), "currentPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContacts"), "nextPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContacts"), "previousPageUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudContacts"), "total", ApexDataType.INTEGER);
    // DatacloudImport gets six entries. duplicatesSkippedCount, errorCount and successCount are
    // INTEGER and orgAllowsDuplicates is BOOLEAN. importStatus is a list of DatacloudImportStatus,
    // whose own importStatus, just below, names the single DatacloudImportStatusType.
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "duplicatesSkippedCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "errorCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "errorMessageDescriptionUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "importStatus", createListName(createFullName("DatacloudImportStatus")));
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "orgAllowsDuplicates", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudImport"), "successCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudImportStatus"), "datacloudId", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudImportStatus"), "importStatus", createFullName("DatacloudImportStatusType"));
    // DatacloudInternalCompany gets six entries. externalRepresentation names DatacloudCompany,
    // isInCrm and isMarketable are BOOLEAN, and the three DUNS properties are STRING.
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "domesticUltimateDuns", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "externalRepresentation", createFullName("DatacloudCompany"));
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "globalUltimateDuns", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "isInCrm", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "isMarketable", ApexDataType.BOOLEAN);
    addPropertyAdjustment(createFullNameKey("DatacloudInternalCompany"), "parentDuns", ApexDataType.STRING);
    // DatacloudOrder gets five entries: purchaseCount is INTEGER, purchaseDate is DATETIME, and
    // entityUrl, id and url are STRING.
    addPropertyAdjustment(createFullNameKey("DatacloudOrder"), "entityUrl", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudOrder"), "id", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DatacloudOrder"), "purchaseCount", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudOrder"), "purchaseDate", ApexDataType.DATETIME);
    addPropertyAdjustment(createFullNameKey("DatacloudOrder"), "url", ApexDataType.STRING);
    // DatacloudOrderInput gets companyIds and contactIds as lists of STRING and userType naming
    // DatacloudUserType.
    addPropertyAdjustment(createFullNameKey("DatacloudOrderInput"), "companyIds", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("DatacloudOrderInput"), "contactIds", createListName(ApexDataType.STRING));
    addPropertyAdjustment(createFullNameKey("DatacloudOrderInput"), "userType", createFullName("DatacloudUserType"));
    // DatacloudPurchaseUsage gets four INTEGER credit counts, two for the list pool and two for
    // the month.
    addPropertyAdjustment(createFullNameKey("DatacloudPurchaseUsage"), "listpoolCreditsAvailable", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudPurchaseUsage"), "listpoolCreditsUsed", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudPurchaseUsage"), "monthlyCreditsAvailable", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DatacloudPurchaseUsage"), "monthlyCreditsUsed", ApexDataType.INTEGER);
    // DateRecordField has one property, dateValue, typed DATETIME.
    addPropertyAdjustment(createFullNameKey("DateRecordField"), "dateValue", ApexDataType.DATETIME);
    // DecisionTableCondition gets fieldName and sourceObject as STRING and operator naming
    // DecisionTableOperator; DecisionTableInput lists these conditions and adds a STRING
    // datasetLinkName.
    addPropertyAdjustment(createFullNameKey("DecisionTableCondition"), "fieldName", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DecisionTableCondition"), "operator", createFullName("DecisionTableOperator"));
    addPropertyAdjustment(createFullNameKey("DecisionTableCondition"), "sourceObject", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DecisionTableInput"), "conditions", createListName(createFullName("DecisionTableCondition")));
    addPropertyAdjustment(createFullNameKey("DecisionTableInput"), "datasetLinkName", ApexDataType.STRING);
    // DecisionTableOutcome gets five entries. errorCode is INTEGER here, while
    // CycleDetectionOutputRepresentation.errorCode is STRING. outcomeList is a list of
    // DecisionTableOutcomeItem, outcomeType is STRING, and successStatus is BOOLEAN.
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcome"), "errorCode", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcome"), "errorMessage", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcome"), "outcomeList", createListName(createFullName("DecisionTableOutcomeItem")));
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcome"), "outcomeType", ApexDataType.STRING);
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcome"), "successStatus", ApexDataType.BOOLEAN);
    // DecisionTableOutcomeItem.values is a map from STRING to OBJECT, the same key and value types
    // as CdpQueryOutput.metadata.
    addPropertyAdjustment(createFullNameKey("DecisionTableOutcomeItem"), "values", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
    // DeleteIntent names a single ManagedSocialAccount, and DeleteIntents, the last entry here,
    // lists DeleteIntent under deletes. New entries added after it take the same three-argument
    // form and run before addAdjustments returns.
    addPropertyAdjustment(createFullNameKey("DeleteIntent"), "managedSocialAccount", createFullName("ManagedSocialAccount"));
    addPropertyAdjustment(createFullNameKey("DeleteIntents"), "deletes", createListName(createFullName("DeleteIntent")));
  }
}
