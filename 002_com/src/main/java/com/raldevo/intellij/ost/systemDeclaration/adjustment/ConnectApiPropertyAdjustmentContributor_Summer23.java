/*
 * Declares the name and type of properties on many Apex ConnectApi types, making one call to
 * SystemDeclarationAdjustment.addPropertyAdjustment for each property. The contributor exists as
 * the single INSTANCE object. Its superclass constructor binds it to
 * ApexSystemNamespace.CONNECTAPI, and it does its work only when addAdjustments is called. Each
 * call names the owning type through createFullNameKey, then gives the property name, then the
 * property's type. That type is an ApexDataType constant, a literal type name, a name from
 * createFullName, or a list or map name built with the statically imported createListName and
 * createMapName. Entries are sorted by type name and then by property name, with capitals before
 * lower case. Many property types name other types that have their own entries elsewhere in the
 * list.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

/**
 * Singleton contributor whose only behaviour is the fixed run of calls in addAdjustments; apart
 * from INSTANCE it declares no fields. createFullNameKey and createFullName are called without a
 * qualifier and are not statically imported, so by Java's rules they are members inherited from
 * SystemDeclarationAdjustmentContributor. createListName and createMapName come from the static
 * imports at the top.
 */
class ConnectApiPropertyAdjustmentContributor_Summer23 extends SystemDeclarationAdjustmentContributor {

	/**
	 * The one object of this class, created when the class is initialized. Because it is static
	 * final, every reader in the package gets this same object. The field is typed as the base
	 * class, so callers reach it only through members the base class declares.
	 */
	static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor_Summer23();

	/**
	 * Private, so no code outside this class can construct a second contributor; INSTANCE stays
	 * the only object of this type.
	 */
	private ConnectApiPropertyAdjustmentContributor_Summer23() {
		// The only namespace this contributor hands to its base class. The names built below carry
		// no namespace of their own: they are simple type names such as "CdpUser" passed to the
		// inherited helpers.
		super(ApexSystemNamespace.CONNECTAPI);
	}

	/**
	 * Overrides the base hook. The body is 720 calls to addPropertyAdjustment, one statement per
	 * property, with no branching, loops or return value, so each call runs once per invocation,
	 * in the order written. Calling the method again repeats every call; how repeated calls are
	 * handled is decided inside SystemDeclarationAdjustment, not here.
	 */
	@Override
	public void addAdjustments() {
		// AbstractCommerceProductSearchResults: categories is a single SearchCategory, not a list,
		// while facets is a list of SearchFacet. The list form is built in two steps:
		// createFullName makes the element name, and that result is passed to createListName.
		// productsPage names CommerceProductSummaryPage, which has its own entries further down. A
		// search result's products can therefore be followed from this page to its products list
		// and on to each CommerceProductSummary.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractCommerceProductSearchResults"), "categories"  , createFullName("SearchCategory"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractCommerceProductSearchResults"), "correlationId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractCommerceProductSearchResults"), "facets"  , createListName(createFullName("SearchFacet")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractCommerceProductSearchResults"), "locale"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractCommerceProductSearchResults"), "productsPage"  , createFullName("CommerceProductSummaryPage"));
		// AbstractManagedContentDeliveryDocument gets only highScaleUrl, a string; no other
		// property of that type appears in this list.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractManagedContentDeliveryDocument"), "highScaleUrl"  , ApexDataType.STRING);
		// attributes is a list of ProductAttributeSummary. That name is built with createFullName
		// but has no entries of its own here, so nothing in this method declares the element
		// type's properties.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductAttributeSetSummary"), "attributes"  , createListName(createFullName("ProductAttributeSummary")));
		// AbstractProductSummary: fields is a map built by createMapName with ApexDataType.STRING
		// as the first argument and the ConnectApi name FieldValue as the second. Every
		// createMapName call in this method passes ApexDataType.STRING first. defaultImage uses
		// ProductMedia, the same name that OrderSummaryProductLookupOutput.media passes further
		// down.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "defaultImage"  , createFullName("ProductMedia"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "fields"  , createMapName(ApexDataType.STRING, createFullName("FieldValue")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "productClass"  , createFullName("ProductClass"));
		// value is the only property given for AbstractSearchSuggestion.
		// SearchSuggestionWithProductSuggestion, near the end, gets only suggestedProducts; the
		// entries state no link between the two types.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AbstractSearchSuggestion"), "value"  , ApexDataType.STRING);
		// AdditionalTransactionJournalAttributeOutputRepresentation is a pair of string
		// properties, fieldName and value.
		// TransactionDetailsOutputRepresentation.additionalTransactionJournalAttributes holds a
		// list of this type, and that is the only entry that reaches it.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AdditionalTransactionJournalAttributeOutputRepresentation"), "fieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AdditionalTransactionJournalAttributeOutputRepresentation"), "value"  , ApexDataType.STRING);
		// All four ApexClassOutputRepresentation properties are strings, version included.
		// ProviderOutputRepresentation.apexClass refers back to this type using exactly the same
		// spelling.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ApexClassOutputRepresentation"), "classId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ApexClassOutputRepresentation"), "className"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ApexClassOutputRepresentation"), "namespace"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ApexClassOutputRepresentation"), "version"  , ApexDataType.STRING);
		// AttributeRepresentation refers to itself: childAttributes is a list of
		// AttributeRepresentation, so the declared type can nest to any depth. It is the only type
		// in this list that names itself. dataType and sortOrder, like the three name and id
		// properties, are passed as ApexDataType.STRING.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "apiName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "attributeId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "attributeName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "childAttributes"  , createListName(createFullName("AttributeRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "dataType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AttributeRepresentation"), "sortOrder"  , ApexDataType.STRING);
		// CareAuthorizationOutput gets only careProcessingErrors, a list of
		// CareProcessingErrorOutput. The element type's seventeen properties follow immediately.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareAuthorizationOutput"), "careProcessingErrors"  , createListName(createFullName("CareProcessingErrorOutput")));
		// CareProcessingErrorOutput: all seventeen properties are ApexDataType.STRING. actionCode
		// and errorCode each appear on their own and with Description, Id, Name, SourceSystem and
		// SystemVersion variants, so the two groups line up one for one. Adding a variant to one
		// group does not add it to the other.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCodeDescription"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCodeId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCodeName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCodeSourceSystem"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "actionCodeSystemVersion"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCodeDescription"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCodeId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCodeName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCodeSourceSystem"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "errorCodeSystemVersion"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "referenceObjectId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareProcessingErrorOutput"), "referenceObjectName"  , ApexDataType.STRING);
		// CareRequestDrugOutput and CareRequestOutput each get one string property, drugCode and
		// referenceCaseType. No other property of either type appears in this list.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareRequestDrugOutput"), "drugCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CareRequestOutput"), "referenceCaseType"  , ApexDataType.STRING);
		// CartInput and CartSummary both get orderOwnerId as a string, through two independent
		// calls; changing one leaves the other entry as it is.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CartInput"), "orderOwnerId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CartSummary"), "orderOwnerId"  , ApexDataType.STRING);
		// CaseInfoWrapper is one of three wrappers, with CaseParticipantInfoWrapper and
		// ComplaintInfoWrapper, whose additionalInfo is a map from ApexDataType.STRING to
		// GenericObjectWrapper. GenericObjectWrapper itself has no entries here. The other six
		// CaseInfoWrapper properties are plain strings.
		// ComplaintMgmtRequestInputRepresentation.caseInfo is the entry that points at this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "accountId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "additionalInfo"  , createMapName(ApexDataType.STRING, createFullName("GenericObjectWrapper")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "origin"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "reason"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "status"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseInfoWrapper"), "subject"  , ApexDataType.STRING);
		// CaseParticipantInfoWrapper: preferredCallTimeFrom and preferredCallTimeTo are declared
		// with ApexDataType.STRING, like role and status. The request type further down holds a
		// list of these wrappers under caseParticipantInfo, so one request can carry several
		// participants.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "additionalInfo"  , createMapName(ApexDataType.STRING, createFullName("GenericObjectWrapper")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "authorizationProof"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "participantId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "preferredCallTimeFrom"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "preferredCallTimeTo"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "preferredCommunicationMode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "role"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaseParticipantInfoWrapper"), "status"  , ApexDataType.STRING);
		// CdpAssetBase: createdBy and lastModifiedBy both name CdpUser, which has its own entries
		// a few lines below. createdDate and lastModifiedDate use ApexDataType.DATETIME. They are
		// the only DATETIME properties among the Cdp types; the schedule and timestamp properties
		// elsewhere in that group are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "createdBy"  , createFullName("CdpUser"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "createdDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "label"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "lastModifiedBy"  , createFullName("CdpUser"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "lastModifiedDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "namespace"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpAssetBase"), "url"  , ApexDataType.STRING);
		// CdpCalculatedInsightOutput: all three publish schedule properties,
		// publishScheduleStartDateTime included, are passed as ApexDataType.STRING.
		// CdpCalculatedInsightPageData.items holds a list of this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightOutput"), "publishScheduleEndDate"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightOutput"), "publishScheduleInterval"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightOutput"), "publishScheduleStartDateTime"  , ApexDataType.STRING);
		// CdpCalculatedInsightPage has one property, collection, which names
		// CdpCalculatedInsightPageData. The paging fields sit on that data type, so a page is
		// reached through its collection and then the collection's items.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPage"), "collection"  , createFullName("CdpCalculatedInsightPageData"));
		// CdpCalculatedInsightPageData: count and total are ApexDataType.INTEGER. The current,
		// next and previous page tokens and URLs are six strings. items is a list of
		// CdpCalculatedInsightOutput, the type declared just above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "count"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "currentPageToken"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "currentPageUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "items"  , createListName(createFullName("CdpCalculatedInsightOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "nextPageToken"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "nextPageUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "previousPageToken"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "previousPageUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightPageData"), "total"  , ApexDataType.INTEGER);
		// CdpSegmentMemberRowOutput: all six properties are strings, timestamp and versionStamp
		// included. No other entry in this list refers to this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "deltaType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "kqId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "snapshotType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "timestamp"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMemberRowOutput"), "versionStamp"  , ApexDataType.STRING);
		// CdpSegmentMembershipTableOutput's three table properties are strings.
		// CdpSegmentOutput.segmentMembershipDmo, just below, is the entry that names this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMembershipTableOutput"), "historyTable"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMembershipTableOutput"), "latestTable"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentMembershipTableOutput"), "profileTable"  , ApexDataType.STRING);
		// CdpSegmentOutput: includeCriteria, excludeCriteria and nextPublishDateTime are all
		// strings. segmentMembershipDmo links to the membership table type declared just above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "displayName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "excludeCriteria"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "includeCriteria"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "nextPublishDateTime"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpSegmentOutput"), "segmentMembershipDmo"  , createFullName("CdpSegmentMembershipTableOutput"));
		// CdpUser is named twice from CdpAssetBase. Its three properties, profilePhotoUrl
		// included, are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpUser"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpUser"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CdpUser"), "profilePhotoUrl"  , ApexDataType.STRING);
		// CommerceProductSummary gets purchaseQuantityRule as PurchaseQuantityRule and
		// variationAttributeSet as CommerceProductAttributeSetSummary; neither name has entries of
		// its own here. CommerceProductSummaryPage.products, next, lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommerceProductSummary"), "purchaseQuantityRule"  , createFullName("PurchaseQuantityRule"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommerceProductSummary"), "variationAttributeSet"  , createFullName("CommerceProductAttributeSetSummary"));
		// CommerceProductSummaryPage: pageSize uses ApexDataType.INTEGER, but total is passed as
		// the literal "Long". So the third argument of addPropertyAdjustment accepts a bare type
		// name in the same position as an ApexDataType constant. products is a list of
		// CommerceProductSummary, which completes the path that starts at
		// AbstractCommerceProductSearchResults.productsPage.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommerceProductSummaryPage"), "pageSize"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommerceProductSummaryPage"), "products"  , createListName(createFullName("CommerceProductSummary")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommerceProductSummaryPage"), "total"  , "Long");
		// CommunityPublish gets only jobId, a string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CommunityPublish"), "jobId"  , ApexDataType.STRING);
		// ComplaintInfoWrapper: additionalInfo is the same String-to-GenericObjectWrapper map the
		// case wrappers use. The other eleven properties are strings, incidentDate and
		// receivedDate included. ComplaintMgmtRequestInputRepresentation.complaintInfo holds one
		// of these wrappers.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "accountId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "additionalInfo"  , createMapName(ApexDataType.STRING, createFullName("GenericObjectWrapper")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "complaintSubType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "complaintType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "email"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "incidentDate"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "priority"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "productType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "receivedDate"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "status"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintInfoWrapper"), "subject"  , ApexDataType.STRING);
		// ComplaintMgmtOutputRepresentation: three string properties; no other entry refers to
		// this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtOutputRepresentation"), "caseId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtOutputRepresentation"), "caseNumber"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtOutputRepresentation"), "publicComplaintId"  , ApexDataType.STRING);
		// ComplaintMgmtRequestInputRepresentation ties the complaint wrappers together: caseInfo
		// and complaintInfo are single wrappers, while caseParticipantInfo and documentInfo are
		// lists built with createListName. shouldInclInRegulatoryRpt is the only BOOLEAN among its
		// properties. Each wrapper it names has its own entries in this list, and each reference
		// here is spelled exactly like that wrapper's key.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "assessmentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "caseInfo"  , createFullName("CaseInfoWrapper"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "caseParticipantInfo"  , createListName(createFullName("CaseParticipantInfoWrapper")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "complaintInfo"  , createFullName("ComplaintInfoWrapper"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "documentInfo"  , createListName(createFullName("DocumentInfoAttributesWrapper")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComplaintMgmtRequestInputRepresentation"), "shouldInclInRegulatoryRpt"  , ApexDataType.BOOLEAN);
		// CouponCodeRedemptionCollection holds a list of CouponCodeRedemptionResult.
		// CouponCodeRedemptionInput carries couponCodes as a list of ApexDataType.STRING, so
		// createListName accepts an ApexDataType constant as well as a createFullName result. Its
		// other two properties, effectiveAccountId and transactionId, are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionCollection"), "couponCodeRedemptionResults"  , createListName(createFullName("CouponCodeRedemptionResult")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionInput"), "couponCodes"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionInput"), "effectiveAccountId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionInput"), "transactionId"  , ApexDataType.STRING);
		// CouponCodeRedemptionResult: availableRedemptions and redemptionLimit are INTEGER,
		// isSuccess is BOOLEAN, and couponCode and errorMsg are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"), "availableRedemptions"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"), "couponCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"), "errorMsg"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"), "isSuccess"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CouponCodeRedemptionResult"), "redemptionLimit"  , ApexDataType.INTEGER);
		// CredentialCustomHeader has only id, while CredentialCustomHeaderInput adds headerName,
		// headerValue and an INTEGER sequenceNumber. NamedCredential.customHeaders lists the first
		// type. NamedCredentialInput.customHeaders and ExternalCredentialInput.customHeaders both
		// list the second.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialCustomHeader"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialCustomHeaderInput"), "headerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialCustomHeaderInput"), "headerValue"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialCustomHeaderInput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialCustomHeaderInput"), "sequenceNumber"  , ApexDataType.INTEGER);
		// CredentialValue and CredentialValueInput each get revision as ApexDataType.INTEGER.
		// Neither type is named by any other entry.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialValue"), "revision"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CredentialValueInput"), "revision"  , ApexDataType.INTEGER);
		// DataProviderSchema.schema is a map from string to the literal "Object".
		// EinsteinLLMEmbeddingsOutput.parameters and WrappedMapObject.wrappedMap use the same map
		// shape.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DataProviderSchema"), "schema"  , createMapName(ApexDataType.STRING, "Object"));
		// DecisionTableDefinitionOutput mixes strings with names built by createFullName.
		// collectOperator, conditionType, decisionResultPolicy, sourceType, status and usageType
		// each name a DecisionTable type that has no entries here. parameters and sourceCriteria
		// list the Output types declared below. sourceconditionLogic keeps its lower-case c
		// exactly as passed, which is why it sorts after sourceType.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "collectOperator"  , createFullName("DecisionTableCollectOperator"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "conditionCriteria"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "conditionType"  , createFullName("DecisionTableConditionType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "decisionResultPolicy"  , createFullName("DecisionTableHitPolicy"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "fullName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "parameters"  , createListName(createFullName("DecisionTableParameterOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "setupName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "sourceCriteria"  , createListName(createFullName("DecisionTableSourceCriteriaOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "sourceObject"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "sourceType"  , createFullName("DecisionTableSourceType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "sourceconditionLogic"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "status"  , createFullName("DecisionTableStatus"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableDefinitionOutput"), "usageType"  , createFullName("DecisionTableUsageType"));
		// DecisionTableOutput: code and message are strings, isSuccess is BOOLEAN, and
		// decisionTable names DecisionTableDefinitionOutput, declared just above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableOutput"), "code"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableOutput"), "decisionTable"  , createFullName("DecisionTableDefinitionOutput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableOutput"), "isSuccess"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableOutput"), "message"  , ApexDataType.STRING);
		// DecisionTableParameterInput: decimalScale, maxlength and sequence are INTEGER;
		// isGroupByField and isPriority are BOOLEAN. dataType, operator, sortType and usage take
		// DecisionTable names from createFullName. usage maps to DecisionTableParameterType, a
		// name that does not contain Usage.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "columnMapping"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "dataType"  , createFullName("DecisionTableDataType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "decimalScale"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "domainEntity"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "fieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "isGroupByField"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "isPriority"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "maxlength"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "operator"  , createFullName("DecisionTableOperator"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "sequence"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "sortType"  , createFullName("DecisionTableSortType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "usage"  , createFullName("DecisionTableParameterType"));
		// DecisionTableParameterOutput repeats the twelve Input entries property for property,
		// with identical types. The two sets are independent calls, so a change to one is not
		// carried over to the other.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "columnMapping"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "dataType"  , createFullName("DecisionTableDataType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "decimalScale"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "domainEntity"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "fieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "isGroupByField"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "isPriority"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "maxlength"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "operator"  , createFullName("DecisionTableOperator"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "sequence"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "sortType"  , createFullName("DecisionTableSortType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "usage"  , createFullName("DecisionTableParameterType"));
		// DecisionTableSourceCriteriaInput: operator uses DecisionTableOperatorString, a different
		// name from the DecisionTableOperator used by the parameter types. valueType is
		// DecisionTableSourceConditionValueType and sequenceNumber is INTEGER; the other two
		// properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaInput"), "operator"  , createFullName("DecisionTableOperatorString"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaInput"), "sequenceNumber"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaInput"), "sourceFieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaInput"), "value"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaInput"), "valueType"  , createFullName("DecisionTableSourceConditionValueType"));
		// DecisionTableSourceCriteriaOutput matches the five Input entries above, with the same
		// types. DecisionTableDefinitionOutput.sourceCriteria lists this Output type, not the
		// Input one.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaOutput"), "operator"  , createFullName("DecisionTableOperatorString"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaOutput"), "sequenceNumber"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaOutput"), "sourceFieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaOutput"), "value"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DecisionTableSourceCriteriaOutput"), "valueType"  , createFullName("DecisionTableSourceConditionValueType"));
		// DependencyDetailOutputRepresentation: lastModifiedDate is DATETIME, and type is
		// ExpressionSetVersionDependencyEnumRepresentation, which has no entries here.
		// ExpressionSetVersionDependencyOutputRepresentation.dependencies lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DependencyDetailOutputRepresentation"), "apiName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DependencyDetailOutputRepresentation"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DependencyDetailOutputRepresentation"), "lastModifiedDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DependencyDetailOutputRepresentation"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DependencyDetailOutputRepresentation"), "type"  , createFullName("ExpressionSetVersionDependencyEnumRepresentation"));
		// DistributePickedQuantitiesInputRepresentation takes two lists, distributeToOrders and
		// quantitiesPickedList, plus the string optimizationCriteria.
		// ItemQuantityInputRepresentation appears both here and inside each
		// DistributeToOrdersInputRepresentation, so that type is reached by two paths.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesInputRepresentation"), "distributeToOrders"  , createListName(createFullName("DistributeToOrdersInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesInputRepresentation"), "optimizationCriteria"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesInputRepresentation"), "quantitiesPickedList"  , createListName(createFullName("ItemQuantityInputRepresentation")));
		// The output side sorts orders into fully, partially and not distributed lists, all three
		// of OrderQuantitiesOutputRepresentation. Leftover items go in quantitiesRemainingList as
		// ItemQuantityOutputRepresentation, the variant that adds quantityDistributed.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesOutputRepresentation"), "fullyDistributedOrdersList"  , createListName(createFullName("OrderQuantitiesOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesOutputRepresentation"), "notDistributedOrdersList"  , createListName(createFullName("OrderQuantitiesOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesOutputRepresentation"), "partiallyDistributedOrdersList"  , createListName(createFullName("OrderQuantitiesOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributePickedQuantitiesOutputRepresentation"), "quantitiesRemainingList"  , createListName(createFullName("ItemQuantityOutputRepresentation")));
		// DistributeToOrdersInputRepresentation pairs an externalOrderId string with a list of
		// ItemQuantityInputRepresentation. OrderQuantitiesOutputRepresentation has the same shape
		// on the output side, using ItemQuantityOutputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributeToOrdersInputRepresentation"), "externalOrderId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DistributeToOrdersInputRepresentation"), "itemQuantities"  , createListName(createFullName("ItemQuantityInputRepresentation")));
		// DocumentInfoAttributesWrapper: id, name and typeId are strings. It is the element type
		// of ComplaintMgmtRequestInputRepresentation.documentInfo.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DocumentInfoAttributesWrapper"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DocumentInfoAttributesWrapper"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DocumentInfoAttributesWrapper"), "typeId"  , ApexDataType.STRING);
		// DraftEinsteinResponse and EffectiveMappingRepresentation each get a single string.
		// ProviderOutputRepresentation.effectiveMappings lists the second type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DraftEinsteinResponse"), "einsteinResponse"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EffectiveMappingRepresentation"), "webstoreId"  , ApexDataType.STRING);
		// EinsteinLLMEmbeddingItemOutput: embedding is a list of ApexDataType.DOUBLE, the only
		// list of DOUBLE in this method, and index is INTEGER. Each item therefore carries a list
		// of numbers together with an integer index.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMEmbeddingItemOutput"), "embedding"  , createListName(ApexDataType.DOUBLE));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMEmbeddingItemOutput"), "index"  , ApexDataType.INTEGER);
		// EinsteinLLMEmbeddingsOutput lists the item type above and declares parameters directly
		// as a map from string to "Object". EinsteinLLMGenerationsOutput, below, wraps that same
		// map shape in WrappedMapObject instead.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMEmbeddingsOutput"), "embeddings"  , createListName(createFullName("EinsteinLLMEmbeddingItemOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMEmbeddingsOutput"), "parameters"  , createMapName(ApexDataType.STRING, "Object"));
		// EinsteinLLMGenerationItemOutput.parameters is a plain string, unlike the map-based
		// parameters of both Output types; text is also a string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationItemOutput"), "parameters"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationItemOutput"), "text"  , ApexDataType.STRING);
		// EinsteinLLMGenerationsOutput: generations lists the item type just above, and parameters
		// names WrappedMapObject, the last entry in this method. prompt and requestId are strings.
		// These Output names are spelled with LLM in capitals, while the Input names that follow
		// use Llm. Each reference matches its key's spelling exactly.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationsOutput"), "generations"  , createListName(createFullName("EinsteinLLMGenerationItemOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationsOutput"), "parameters"  , createFullName("WrappedMapObject"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationsOutput"), "prompt"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationsOutput"), "requestId"  , ApexDataType.STRING);
		// EinsteinLlmAdditionalConfigInput: additionalParameters is a map from string to
		// WrappedValue, which has no entries here. frequencyPenalty, presencePenalty and
		// temperature are DOUBLE; maxTokens and numGenerations are INTEGER; enablePiiMasking is
		// BOOLEAN; stopSequences is a list of strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "additionalParameters"  , createMapName(ApexDataType.STRING, createFullName("WrappedValue")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "applicationName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "enablePiiMasking"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "frequencyPenalty"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "maxTokens"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "model"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "numGenerations"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "presencePenalty"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "stopSequences"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmAdditionalConfigInput"), "temperature"  , ApexDataType.DOUBLE);
		// EinsteinLlmEmbeddingsAdditionalConfigInput has four of the generation config's
		// properties with the same types: the additionalParameters map, applicationName,
		// enablePiiMasking and model. They are entered as separate calls.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsAdditionalConfigInput"), "additionalParameters"  , createMapName(ApexDataType.STRING, createFullName("WrappedValue")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsAdditionalConfigInput"), "applicationName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsAdditionalConfigInput"), "enablePiiMasking"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsAdditionalConfigInput"), "model"  , ApexDataType.STRING);
		// EinsteinLlmEmbeddingsInput: prompts is a list of strings, and additionalConfig names the
		// embeddings config just above, not the generation config.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsInput"), "additionalConfig"  , createFullName("EinsteinLlmEmbeddingsAdditionalConfigInput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsInput"), "prompts"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmEmbeddingsInput"), "provider"  , ApexDataType.STRING);
		// EinsteinLlmGenerationsInput takes a single promptTextorId string, where the embeddings
		// input takes a list. Its additionalConfig names EinsteinLlmAdditionalConfigInput.
		// promptTextorId keeps its lower-case o exactly as passed.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationsInput"), "additionalConfig"  , createFullName("EinsteinLlmAdditionalConfigInput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationsInput"), "promptTextorId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("EinsteinLlmGenerationsInput"), "provider"  , ApexDataType.STRING);
		// ExampleEntityInputRepresentation and ExampleEntityRepresentation share exampleId,
		// exampleString and the INTEGER exampleInteger; only the second type adds
		// exampleConnectUri.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityInputRepresentation"), "exampleId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityInputRepresentation"), "exampleInteger"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityInputRepresentation"), "exampleString"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityRepresentation"), "exampleConnectUri"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityRepresentation"), "exampleId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityRepresentation"), "exampleInteger"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleEntityRepresentation"), "exampleString"  , ApexDataType.STRING);
		// The Example list types pass bare names to createListName: "SObject" for customList and
		// "Object" for objectList, next to ApexDataType.STRING for stringList. createListName
		// therefore takes literal type names as well as constants. Only ExampleListRepresentation
		// has objectList.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleListInputRepresentation"), "customList"  , createListName("SObject"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleListInputRepresentation"), "stringList"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleListRepresentation"), "customList"  , createListName("SObject"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleListRepresentation"), "objectList"  , createListName("Object"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleListRepresentation"), "stringList"  , createListName(ApexDataType.STRING));
		// In the Example map entries, ApexDataType.STRING is always the first argument.
		// connectMap, on the input type only, has ExampleObjectInputRepresentation as its value, a
		// name with no entries here. customMap uses "SObject", objectMap uses "Object", and
		// stringMap uses the literal "String" as the value.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapInputRepresentation"), "connectMap"  , createMapName(ApexDataType.STRING, createFullName("ExampleObjectInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapInputRepresentation"), "customMap"  , createMapName(ApexDataType.STRING, "SObject"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapInputRepresentation"), "stringMap"  , createMapName(ApexDataType.STRING, "String"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapRepresentation"), "customMap"  , createMapName(ApexDataType.STRING, "SObject"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapRepresentation"), "objectMap"  , createMapName(ApexDataType.STRING, "Object"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExampleMapRepresentation"), "stringMap"  , createMapName(ApexDataType.STRING, "String"));
		// ExplainabilityLogDetail: all seven properties are strings, applicationLogDate included.
		// ExplainabilityLogs.actionLogs lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "actionContextCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "actionLog"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "applicationLogDate"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "applicationSubtype"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "applicationType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogDetail"), "processType"  , ApexDataType.STRING);
		// ExplainabilityLogs pairs that list with queryMore, a string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogs"), "actionLogs"  , createListName(createFullName("ExplainabilityLogDetail")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExplainabilityLogs"), "queryMore"  , ApexDataType.STRING);
		// ExpressionSetVersionDependencyOutputRepresentation: id plus dependencies, a list of
		// DependencyDetailOutputRepresentation declared earlier.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExpressionSetVersionDependencyOutputRepresentation"), "dependencies"  , createListName(createFullName("DependencyDetailOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExpressionSetVersionDependencyOutputRepresentation"), "id"  , ApexDataType.STRING);
		// ExtensionOutputCollectionRepresentation has a count-and-items shape that
		// MappingOutputCollectionRepresentation and ProviderOutputCollectionRepresentation repeat
		// further down: count is INTEGER and items is a list of the matching Output type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputCollectionRepresentation"), "count"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputCollectionRepresentation"), "items"  , createListName(createFullName("ExtensionOutputRepresentation")));
		// ExtensionOutputRepresentation: version is INTEGER here, while
		// ApexClassOutputRepresentation.version near the top is a string. The other six
		// properties, epn included, are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "domain"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "epn"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "product"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "status"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "type"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExtensionOutputRepresentation"), "version"  , ApexDataType.INTEGER);
		// ExternalCredential gets only id and url; the detailed properties sit on
		// ExternalCredentialInput. NamedCredential.externalCredentials lists this type, and
		// NamedCredentialInput.externalCredentials lists the Input type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredential"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredential"), "url"  , ApexDataType.STRING);
		// ExternalCredentialInput: authenticationProtocol and authenticationProtocolVariant use
		// CredentialAuthenticationProtocol and CredentialAuthenticationProtocolVariant, which have
		// no entries here. customHeaders, parameters and principals are lists of Input types that
		// each have their own entries in this list.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "authenticationProtocol"  , createFullName("CredentialAuthenticationProtocol"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "authenticationProtocolVariant"  , createFullName("CredentialAuthenticationProtocolVariant"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "customHeaders"  , createListName(createFullName("CredentialCustomHeaderInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "masterLabel"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "parameters"  , createListName(createFullName("ExternalCredentialParameterInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialInput"), "principals"  , createListName(createFullName("ExternalCredentialPrincipalInput")));
		// ExternalCredentialParameter has only id and parameterDescription.
		// ExternalCredentialParameterInput adds parameterName, parameterType
		// (ExternalCredentialParameterType) and parameterValue.
		// ExternalCredentialPrincipal.parameters lists the plain type. ExternalCredentialInput and
		// ExternalCredentialPrincipalInput both list the Input type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameter"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameter"), "parameterDescription"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameterInput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameterInput"), "parameterDescription"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameterInput"), "parameterName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameterInput"), "parameterType"  , createFullName("ExternalCredentialParameterType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialParameterInput"), "parameterValue"  , ApexDataType.STRING);
		// ExternalCredentialPrincipal: parameters and principalAccess are lists, and
		// sequenceNumber is INTEGER. No entry in this list names ExternalCredentialPrincipal
		// itself.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "parameters"  , createListName(createFullName("ExternalCredentialParameter")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "principalAccess"  , createListName(createFullName("ExternalCredentialPrincipalAccess")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipal"), "sequenceNumber"  , ApexDataType.INTEGER);
		// ExternalCredentialPrincipalAccess: type uses ExternalCredentialPrincipalAccessType,
		// which has no entries here. ExternalCredentialPrincipal.principalAccess lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalAccess"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalAccess"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalAccess"), "type"  , createFullName("ExternalCredentialPrincipalAccessType"));
		// ExternalCredentialPrincipalInput shares id, parameters and sequenceNumber with the
		// principal. It has no principalAccess and adds principalName and principalType
		// (CredentialPrincipalType). Its parameters use the Input variant, and
		// ExternalCredentialInput.principals lists it.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalInput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalInput"), "parameters"  , createListName(createFullName("ExternalCredentialParameterInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalInput"), "principalName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalInput"), "principalType"  , createFullName("CredentialPrincipalType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalCredentialPrincipalInput"), "sequenceNumber"  , ApexDataType.INTEGER);
		// ExternalDocCreationInputRepresentation: isAsync is declared with ApexDataType.STRING, as
		// are the other three properties. On the creation types, BOOLEAN appears only on the
		// output type's isSuccess.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationInputRepresentation"), "contentVersionId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationInputRepresentation"), "documentNamePrefix"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationInputRepresentation"), "isAsync"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationInputRepresentation"), "refObjectId"  , ApexDataType.STRING);
		// ExternalDocCreationOutputRepresentation has isSuccess as BOOLEAN, with message and
		// ssoLinkUrl as strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationOutputRepresentation"), "isSuccess"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationOutputRepresentation"), "message"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocCreationOutputRepresentation"), "ssoLinkUrl"  , ApexDataType.STRING);
		// ExternalDocumentOutputRepresentation: six string properties, including both
		// referenceObject and referenceObjectId.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "contentVersionId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "externalDocumentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "externalUserId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "referenceObject"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "referenceObjectId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ExternalDocumentOutputRepresentation"), "url"  , ApexDataType.STRING);
		// FulfillmentOrderInputRepresentation gets only defaultActivationStatus, a string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("FulfillmentOrderInputRepresentation"), "defaultActivationStatus"  , ApexDataType.STRING);
		// GenericPricingResponseRepresentation shares its error type, PricingErrorResponse, with
		// IndustriesPricingResponse and PricingRecipePostOutputRepresentation.
		// PricingErrorResponse is declared below with errorCode and message.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GenericPricingResponseRepresentation"), "error"  , createFullName("PricingErrorResponse"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GenericPricingResponseRepresentation"), "success"  , ApexDataType.BOOLEAN);
		// The two GiftCampaign types form a record-and-list pair. The plural type's
		// campaignDefaultDesignations lists records, each with a designationId string and a DOUBLE
		// percentage.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCampaignDefaultDesignationRecordOutputRepresentation"), "designationId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCampaignDefaultDesignationRecordOutputRepresentation"), "percentage"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCampaignDefaultDesignationsOutputRepresentation"), "campaignDefaultDesignations"  , createListName(createFullName("GiftCampaignDefaultDesignationRecordOutputRepresentation")));
		// The commitment designation pair has exactly the same shape as the campaign pair, with
		// commitmentDefaultDesignations as the list property.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmentDefaultDesignationRecordOutputRepresentation"), "designationId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmentDefaultDesignationRecordOutputRepresentation"), "percentage"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmentDefaultDesignationsOutputRepresentation"), "commitmentDefaultDesignations"  , createListName(createFullName("GiftCommitmentDefaultDesignationRecordOutputRepresentation")));
		// GiftCommitmentOutputRepresentation lists GiftCommitmenteDetails, spelled the same way in
		// the reference and in the key. In the details type, nextGiftAmount is DOUBLE and
		// nextGiftDate is DATETIME; the other six properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmentOutputRepresentation"), "giftCommitments"  , createListName(createFullName("GiftCommitmenteDetails")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "campaignId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "commitmentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "commitmentType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "nextGiftAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "nextGiftDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "status"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("GiftCommitmenteDetails"), "transactionId"  , ApexDataType.STRING);
		// IdentityVerfFormDisplayRecord has displayRecordId and displayRecordName, both strings,
		// and IdentityVerfFormOutput.displayRecordDetails points to it. The same two properties
		// appear again on VerifiedDetailsInput and VerifiedDetailsOutputRepresentation near the
		// end, as separate entries.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormDisplayRecord"), "displayRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormDisplayRecord"), "displayRecordName"  , ApexDataType.STRING);
		// IdentityVerfFormFieldInput and IdentityVerfFormFieldOutput both have developerName, a
		// BOOLEAN isVerified, and value. IdentityVerfFormFieldListOutput wraps a list of the
		// Output form under formVerificationFields.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldInput"), "isVerified"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldInput"), "value"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldListOutput"), "formVerificationFields"  , createListName(createFullName("IdentityVerfFormFieldOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldOutput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldOutput"), "isVerified"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormFieldOutput"), "value"  , ApexDataType.STRING);
		// IdentityVerfFormInput lists the field Input type directly under
		// formVerificationFieldList. IdentityVerfFormOutput's property of the same name is a
		// single IdentityVerfFormFieldListOutput that wraps the list, so the input and output nest
		// differently.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormInput"), "formVerificationFieldList"  , createListName(createFullName("IdentityVerfFormFieldInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormInput"), "selectedRecordId"  , ApexDataType.STRING);
		// IdentityVerfFormOutput: retryCount is INTEGER and isVerified is BOOLEAN. status is
		// ErrorResponseRepresentation, a name with no entries here that
		// SequenceVerificationRepresentation.status also uses.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "displayRecordDetails"  , createFullName("IdentityVerfFormDisplayRecord"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "formVerificationFieldList"  , createFullName("IdentityVerfFormFieldListOutput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "isVerified"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "retryCount"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "selectedRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IdentityVerfFormOutput"), "status"  , createFullName("ErrorResponseRepresentation"));
		// IndustriesPricingResponse has the same error and success pair as
		// GenericPricingResponseRepresentation and adds an executionId string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IndustriesPricingResponse"), "error"  , createFullName("PricingErrorResponse"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IndustriesPricingResponse"), "executionId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IndustriesPricingResponse"), "success"  , ApexDataType.BOOLEAN);
		// IngestionEventInputWrapper carries a single requestBody string.
		// IngestionEventOutputWrapper returns errorMsg and eventId strings and an INTEGER
		// statusCode.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IngestionEventInputWrapper"), "requestBody"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IngestionEventOutputWrapper"), "errorMsg"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IngestionEventOutputWrapper"), "eventId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("IngestionEventOutputWrapper"), "statusCode"  , ApexDataType.INTEGER);
		// InventoryCheckAvailabilityInputRepresentation splits a request into two lists,
		// locationGroups and locations, each with its own Input element type. Both element types
		// carry includeInventoryLevel and a products list of
		// ProductCheckAvailabilityInputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryCheckAvailabilityInputRepresentation"), "locationGroups"  , createListName(createFullName("LocationGroupCheckAvailabilityInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryCheckAvailabilityInputRepresentation"), "locations"  , createListName(createFullName("LocationCheckAvailabilityInputRepresentation")));
		// The check-availability output has the same two lists with the matching Output types.
		// Each of those holds inventoryProducts as
		// InventoryProductCheckAvailabilityOutputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryCheckAvailabilityOutputRepresentation"), "locationGroups"  , createListName(createFullName("LocationGroupCheckAvailabilityOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryCheckAvailabilityOutputRepresentation"), "locations"  , createListName(createFullName("LocationCheckAvailabilityOutputRepresentation")));
		// InventoryLevelsOutputRepresentation adds totalInventory next to its location and
		// location group lists. totalInventory and the inventoryProducts of both element types all
		// use InventoryProductOutputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryLevelsOutputRepresentation"), "locationGroups"  , createListName(createFullName("LocationGroupLevelsOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryLevelsOutputRepresentation"), "locations"  , createListName(createFullName("LocationLevelsOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryLevelsOutputRepresentation"), "totalInventory"  , createListName(createFullName("InventoryProductOutputRepresentation")));
		// InventoryOutputRepresentation holds three DOUBLE quantities, and
		// InventoryProductCheckAvailabilityOutputRepresentation.inventory refers to it.
		// InventoryProductOutputRepresentation declares the same three quantities directly,
		// together with a product2Id.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryOutputRepresentation"), "availableToFulfill"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryOutputRepresentation"), "availableToOrder"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryOutputRepresentation"), "onHand"  , ApexDataType.DOUBLE);
		// InventoryProductCheckAvailabilityOutputRepresentation: available is BOOLEAN, inventory
		// is the three-quantity type above, and product2Id is a string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductCheckAvailabilityOutputRepresentation"), "available"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductCheckAvailabilityOutputRepresentation"), "inventory"  , createFullName("InventoryOutputRepresentation"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductCheckAvailabilityOutputRepresentation"), "product2Id"  , ApexDataType.STRING);
		// InventoryProductOutputRepresentation: availableToFulfill, availableToOrder and onHand
		// are DOUBLE, followed by product2Id. It is the element type for totalInventory and for
		// both levels element types.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductOutputRepresentation"), "availableToFulfill"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductOutputRepresentation"), "availableToOrder"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductOutputRepresentation"), "onHand"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("InventoryProductOutputRepresentation"), "product2Id"  , ApexDataType.STRING);
		// ItemQuantityInputRepresentation has externalItemId and a DOUBLE quantity.
		// ItemQuantityOutputRepresentation adds quantityDistributed, also DOUBLE, and is the type
		// listed by the distribute output and by OrderQuantitiesOutputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ItemQuantityInputRepresentation"), "externalItemId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ItemQuantityInputRepresentation"), "quantity"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ItemQuantityOutputRepresentation"), "externalItemId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ItemQuantityOutputRepresentation"), "quantity"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ItemQuantityOutputRepresentation"), "quantityDistributed"  , ApexDataType.DOUBLE);
		// LocationCheckAvailabilityInputRepresentation: includeInventoryLevel is BOOLEAN and
		// locationId is a string. products lists ProductCheckAvailabilityInputRepresentation, each
		// item holding a product2Id and a DOUBLE quantity.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationCheckAvailabilityInputRepresentation"), "includeInventoryLevel"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationCheckAvailabilityInputRepresentation"), "locationId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationCheckAvailabilityInputRepresentation"), "products"  , createListName(createFullName("ProductCheckAvailabilityInputRepresentation")));
		// LocationCheckAvailabilityOutputRepresentation keeps locationId and lists
		// InventoryProductCheckAvailabilityOutputRepresentation under inventoryProducts.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationCheckAvailabilityOutputRepresentation"), "inventoryProducts"  , createListName(createFullName("InventoryProductCheckAvailabilityOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationCheckAvailabilityOutputRepresentation"), "locationId"  , ApexDataType.STRING);
		// The location group variants match the location types above property for property, with
		// locationGroupId in place of locationId.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupCheckAvailabilityInputRepresentation"), "includeInventoryLevel"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupCheckAvailabilityInputRepresentation"), "locationGroupId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupCheckAvailabilityInputRepresentation"), "products"  , createListName(createFullName("ProductCheckAvailabilityInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupCheckAvailabilityOutputRepresentation"), "inventoryProducts"  , createListName(createFullName("InventoryProductCheckAvailabilityOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupCheckAvailabilityOutputRepresentation"), "locationGroupId"  , ApexDataType.STRING);
		// LocationGroupLevelsOutputRepresentation and LocationLevelsOutputRepresentation use
		// InventoryProductOutputRepresentation for inventoryProducts, not the check-availability
		// product type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupLevelsOutputRepresentation"), "inventoryProducts"  , createListName(createFullName("InventoryProductOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationGroupLevelsOutputRepresentation"), "locationGroupId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationLevelsOutputRepresentation"), "inventoryProducts"  , createListName(createFullName("InventoryProductOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LocationLevelsOutputRepresentation"), "locationId"  , ApexDataType.STRING);
		// ManagedContentActionCollectionRepresentation lists ManagedContentActionRepresentation.
		// In that type, isMassAction is BOOLEAN and the other four properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionCollectionRepresentation"), "actions"  , createListName(createFullName("ManagedContentActionRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionRepresentation"), "apiName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionRepresentation"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionRepresentation"), "isMassAction"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionRepresentation"), "label"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ManagedContentActionRepresentation"), "namespace"  , ApexDataType.STRING);
		// MappingOutputCollectionRepresentation has the count-and-items shape.
		// MappingOutputRepresentation has epn, id, providerName and webstoreId as strings;
		// webstoreId also appears on EffectiveMappingRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputCollectionRepresentation"), "count"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputCollectionRepresentation"), "items"  , createListName(createFullName("MappingOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputRepresentation"), "epn"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputRepresentation"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputRepresentation"), "providerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MappingOutputRepresentation"), "webstoreId"  , ApexDataType.STRING);
		// MemberBenefitOutput gets only description.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("MemberBenefitOutput"), "description"  , ApexDataType.STRING);
		// NamedCredential brings several referenced types together. calloutOptions, customHeaders,
		// externalCredentials, networkConnection and parameters name
		// NamedCredentialCalloutOptions, CredentialCustomHeader, ExternalCredential,
		// NetworkConnection and NamedCredentialParameter, and all five have entries here. type
		// uses NamedCredentialType, which has none. NamedCredentialList.namedCredentials lists
		// this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "calloutOptions"  , createFullName("NamedCredentialCalloutOptions"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "calloutUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "customHeaders"  , createListName(createFullName("CredentialCustomHeader")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "externalCredentials"  , createListName(createFullName("ExternalCredential")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "networkConnection"  , createFullName("NetworkConnection"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "parameters"  , createListName(createFullName("NamedCredentialParameter")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "type"  , createFullName("NamedCredentialType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredential"), "url"  , ApexDataType.STRING);
		// NamedCredentialCalloutOptions and NamedCredentialCalloutOptionsInput carry the same
		// three BOOLEAN flags, entered as separate calls. NamedCredential uses the first type and
		// NamedCredentialInput the second.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptions"), "allowMergeFieldsInBody"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptions"), "allowMergeFieldsInHeader"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptions"), "generateAuthorizationHeader"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptionsInput"), "allowMergeFieldsInBody"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptionsInput"), "allowMergeFieldsInHeader"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialCalloutOptionsInput"), "generateAuthorizationHeader"  , ApexDataType.BOOLEAN);
		// NamedCredentialInput has NamedCredential's shape with an Input type in each referenced
		// slot: CredentialCustomHeaderInput, ExternalCredentialInput, NetworkConnectionInput and
		// NamedCredentialParameterInput. It has no id or url and adds developerName and
		// masterLabel. type still uses NamedCredentialType.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "calloutOptions"  , createFullName("NamedCredentialCalloutOptionsInput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "calloutUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "customHeaders"  , createListName(createFullName("CredentialCustomHeaderInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "externalCredentials"  , createListName(createFullName("ExternalCredentialInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "masterLabel"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "networkConnection"  , createFullName("NetworkConnectionInput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "parameters"  , createListName(createFullName("NamedCredentialParameterInput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialInput"), "type"  , createFullName("NamedCredentialType"));
		// NamedCredentialList has one property, namedCredentials, a list of NamedCredential.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialList"), "namedCredentials"  , createListName(createFullName("NamedCredential")));
		// NamedCredentialParameter: parameterType uses NamedCredentialParameterType, which the
		// Input type below also uses. The Input type adds parameterDescription, so the two types
		// differ by exactly that one property.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameter"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameter"), "parameterName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameter"), "parameterType"  , createFullName("NamedCredentialParameterType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameter"), "parameterValue"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameterInput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameterInput"), "parameterDescription"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameterInput"), "parameterName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameterInput"), "parameterType"  , createFullName("NamedCredentialParameterType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NamedCredentialParameterInput"), "parameterValue"  , ApexDataType.STRING);
		// NetworkConnection has developerName, id, masterLabel and namespacePrefix.
		// NetworkConnectionInput has only developerName and namespace, so the input uses namespace
		// where the output uses namespacePrefix.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnection"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnection"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnection"), "masterLabel"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnection"), "namespacePrefix"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnectionInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("NetworkConnectionInput"), "namespace"  , ApexDataType.STRING);
		// OrderDeliveryGroupSummaryLookupOutput: fields maps string to RecordField, a name with no
		// entries here that every other order lookup output also uses for fields. deliveryMethod
		// and lineItems lead to the delivery method and item summary types declared next.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryGroupSummaryLookupOutput"), "currencyIsoCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryGroupSummaryLookupOutput"), "deliveryMethod"  , createFullName("OrderDeliveryMethodLookupOutput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryGroupSummaryLookupOutput"), "fields"  , createMapName(ApexDataType.STRING, createFullName("RecordField")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryGroupSummaryLookupOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryGroupSummaryLookupOutput"), "lineItems"  , createListName(createFullName("OrderItemSummaryLookupOutput")));
		// OrderDeliveryMethodLookupOutput carries only fields and id.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryMethodLookupOutput"), "fields"  , createMapName(ApexDataType.STRING, createFullName("RecordField")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderDeliveryMethodLookupOutput"), "id"  , ApexDataType.STRING);
		// OrderItemSummaryLookupOutput: adjustmentAggregates uses
		// OrderItemSummaryAdjustmentAggregates, and adjustments lists OrderSummaryAdjustment;
		// neither name has entries here. product leads to OrderSummaryProductLookupOutput.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "adjustmentAggregates"  , createFullName("OrderItemSummaryAdjustmentAggregates"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "adjustments"  , createListName(createFullName("OrderSummaryAdjustment")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "currencyIsoCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "fields"  , createMapName(ApexDataType.STRING, createFullName("RecordField")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderItemSummaryLookupOutput"), "product"  , createFullName("OrderSummaryProductLookupOutput"));
		// OrderQuantitiesOutputRepresentation: externalOrderId plus itemQuantities as
		// ItemQuantityOutputRepresentation. The distribute output lists this type three times,
		// once for each distribution outcome.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderQuantitiesOutputRepresentation"), "externalOrderId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderQuantitiesOutputRepresentation"), "itemQuantities"  , createListName(createFullName("ItemQuantityOutputRepresentation")));
		// OrderSummaryLookupInput: orderSummaryIdOrRefNumber is a single string. verification
		// names OrderSummaryVerificationInput, which has email, lastName and phoneNumber as
		// strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupInput"), "orderSummaryIdOrRefNumber"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupInput"), "verification"  , createFullName("OrderSummaryVerificationInput"));
		// OrderSummaryLookupOutput is the top of the order lookup tree: deliveryGroups lists
		// OrderDeliveryGroupSummaryLookupOutput, whose lineItems list
		// OrderItemSummaryLookupOutput, whose product is OrderSummaryProductLookupOutput. Its
		// adjustmentAggregates uses OrderSummaryAdjustmentAggregates, a different name from the
		// item level's OrderItemSummaryAdjustmentAggregates.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "adjustmentAggregates"  , createFullName("OrderSummaryAdjustmentAggregates"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "currencyIsoCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "deliveryGroups"  , createListName(createFullName("OrderDeliveryGroupSummaryLookupOutput")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "fields"  , createMapName(ApexDataType.STRING, createFullName("RecordField")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "orderNumber"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryLookupOutput"), "status"  , ApexDataType.STRING);
		// OrderSummaryProductAttribute: label and value are strings and sequence is INTEGER. It is
		// the map value type of OrderSummaryProductLookupOutput.variationAttributes.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductAttribute"), "label"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductAttribute"), "sequence"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductAttribute"), "value"  , ApexDataType.STRING);
		// OrderSummaryProductLookupOutput: canViewProduct is BOOLEAN and errorCode and
		// errorMessage are strings. fields is the RecordField map, media uses the same
		// ProductMedia name as AbstractProductSummary.defaultImage, and variationAttributes maps
		// string to OrderSummaryProductAttribute.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "canViewProduct"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "errorCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "errorMessage"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "fields"  , createMapName(ApexDataType.STRING, createFullName("RecordField")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "media"  , createFullName("ProductMedia"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryProductLookupOutput"), "variationAttributes"  , createMapName(ApexDataType.STRING, createFullName("OrderSummaryProductAttribute")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryVerificationInput"), "email"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryVerificationInput"), "lastName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("OrderSummaryVerificationInput"), "phoneNumber"  , ApexDataType.STRING);
		// ParticipantRecentInteractionsResult lists WaitlistServiceResource, the same element type
		// that WaitlistRelationshipsResult and WaitlistResult use.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ParticipantRecentInteractionsResult"), "serviceResources"  , createListName(createFullName("WaitlistServiceResource")));
		// PlaceQuoteErrorResponse has errorCode, message and referenceId as strings. No other
		// entry names it, and it shares only its first two properties with PricingErrorResponse.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PlaceQuoteErrorResponse"), "errorCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PlaceQuoteErrorResponse"), "message"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PlaceQuoteErrorResponse"), "referenceId"  , ApexDataType.STRING);
		// PointsChangeOutputRepresentation: changeInPoints is DOUBLE and loyaltyMemberCurrency is
		// a string. TransactionDetailsOutputRepresentation.pointsChange lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PointsChangeOutputRepresentation"), "changeInPoints"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PointsChangeOutputRepresentation"), "loyaltyMemberCurrency"  , ApexDataType.STRING);
		// PricingAttributeNameValueTupleOutputRepresentation gets only attributeName here. It is
		// the element type of PricingWaterFallResponseRepresentation.customOutputs.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingAttributeNameValueTupleOutputRepresentation"), "attributeName"  , ApexDataType.STRING);
		// PricingErrorResponse: errorCode and message, both strings. Three pricing response types
		// name it for their error property.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingErrorResponse"), "errorCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingErrorResponse"), "message"  , ApexDataType.STRING);
		// PricingListOfWaterFallOutputResponseRepresentation: a uid string and waterFall, a list
		// of PricingWaterFallResponseRepresentation, whose properties are declared further down.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingListOfWaterFallOutputResponseRepresentation"), "uid"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingListOfWaterFallOutputResponseRepresentation"), "waterFall"  , createListName(createFullName("PricingWaterFallResponseRepresentation")));
		// PricingRecipeLookUpTableResponseRepresentation: isInternal is BOOLEAN, and id and
		// pricingComponentType are strings. PricingRecipeOutputRepresentation.decisionTables lists
		// this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeLookUpTableResponseRepresentation"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeLookUpTableResponseRepresentation"), "isInternal"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeLookUpTableResponseRepresentation"), "pricingComponentType"  , ApexDataType.STRING);
		// PricingRecipeOutputRepresentation: active is BOOLEAN, createdOn and procedureCreatedOn
		// are DATETIME, and decisionTables is a list of the lookup table type above. The other six
		// properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "active"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "createdBy"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "createdOn"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "decisionTables"  , createListName(createFullName("PricingRecipeLookUpTableResponseRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "procedureCreatedBy"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "procedureCreatedOn"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "procedureId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "procedureName"  , ApexDataType.STRING);
		// PricingRecipePostOutputRepresentation uses isSuccess, where the other pricing responses
		// use success, and names PricingErrorResponse for error.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipePostOutputRepresentation"), "error"  , createFullName("PricingErrorResponse"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipePostOutputRepresentation"), "isSuccess"  , ApexDataType.BOOLEAN);
		// PricingRecipeResponseRepresentation lists PricingRecipeOutputRepresentation under
		// recipes and has a BOOLEAN success.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeResponseRepresentation"), "recipes"  , createListName(createFullName("PricingRecipeOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingRecipeResponseRepresentation"), "success"  , ApexDataType.BOOLEAN);
		// PricingWaterFallMetaDataResponseRepresentation: aggregation and discount are BOOLEAN.
		// PricingWaterFallResponseRepresentation.discount, next, is a string, so the same property
		// name has different types on the two types.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallMetaDataResponseRepresentation"), "aggregation"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallMetaDataResponseRepresentation"), "discount"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallMetaDataResponseRepresentation"), "displayName"  , ApexDataType.STRING);
		// PricingWaterFallResponseRepresentation: listAmount, netAmount, totalListAmount and
		// totalNetAmount are DOUBLE, and stepNumber is INTEGER. metaData names the metadata type
		// above, and customOutputs lists the name-value tuple type. discount, discountType,
		// element and uuid are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "customOutputs"  , createListName(createFullName("PricingAttributeNameValueTupleOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "discount"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "discountType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "element"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "listAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "metaData"  , createFullName("PricingWaterFallMetaDataResponseRepresentation"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "netAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "stepNumber"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "totalListAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "totalNetAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PricingWaterFallResponseRepresentation"), "uuid"  , ApexDataType.STRING);
		// ProcessDetailInput and ProcessDetailOutputRepresentation each get displayRecordFieldName
		// as a string, through two independent calls.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProcessDetailInput"), "displayRecordFieldName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProcessDetailOutputRepresentation"), "displayRecordFieldName"  , ApexDataType.STRING);
		// ProductCheckAvailabilityInputRepresentation is the products element type for both
		// location check inputs: a product2Id string and a DOUBLE quantity.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductCheckAvailabilityInputRepresentation"), "product2Id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductCheckAvailabilityInputRepresentation"), "quantity"  , ApexDataType.DOUBLE);
		// ProductDetailsOutputRepresentation.productQuantityRule names
		// ProductQuantityRuleOutputRepresentation, whose increment, maximum and minimum are
		// declared as strings. CommerceProductSummary.purchaseQuantityRule uses a different name,
		// PurchaseQuantityRule.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductDetailsOutputRepresentation"), "productQuantityRule"  , createFullName("ProductQuantityRuleOutputRepresentation"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductQuantityRuleOutputRepresentation"), "increment"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductQuantityRuleOutputRepresentation"), "maximum"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductQuantityRuleOutputRepresentation"), "minimum"  , ApexDataType.STRING);
		// ProgramApplicationInputRepresentation lists two element types, applicationItems
		// (programProductId and status) and files (contentDocumentId), and each has its own
		// entries here. Its accountId, description and programId are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationFileInputRepresentation"), "contentDocumentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"), "accountId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"), "applicationItems"  , createListName(createFullName("ProgramApplicationItemInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"), "files"  , createListName(createFullName("ProgramApplicationFileInputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationInputRepresentation"), "programId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationItemInputRepresentation"), "programProductId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationItemInputRepresentation"), "status"  , ApexDataType.STRING);
		// ProgramApplicationOutputRepresentation: applicationId and message are strings, plus a
		// BOOLEAN success.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationOutputRepresentation"), "applicationId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationOutputRepresentation"), "message"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProgramApplicationOutputRepresentation"), "success"  , ApexDataType.BOOLEAN);
		// PromotionBonusProduct has three string identifiers and qualifyingItems, a list of
		// PromotionCartItemKey. PromotionCartItemKey holds cartItemId and
		// cartItemQuantityIdentifier. PromotionCart.bonusProducts lists the bonus products.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionBonusProduct"), "adjustmentBasisReference"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionBonusProduct"), "bonusProductId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionBonusProduct"), "causeId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionBonusProduct"), "qualifyingItems"  , createListName(createFullName("PromotionCartItemKey")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionCart"), "bonusProducts"  , createListName(createFullName("PromotionBonusProduct")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionCartItemKey"), "cartItemId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PromotionCartItemKey"), "cartItemQuantityIdentifier"  , ApexDataType.STRING);
		// ProviderOutputCollectionRepresentation is the third count-and-items collection, with
		// items listing ProviderOutputRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputCollectionRepresentation"), "count"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputCollectionRepresentation"), "items"  , createListName(createFullName("ProviderOutputRepresentation")));
		// ProviderOutputRepresentation: apexClass names ApexClassOutputRepresentation and
		// effectiveMappings lists EffectiveMappingRepresentation; both are declared earlier in the
		// list. epn, name and type are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "apexClass"  , createFullName("ApexClassOutputRepresentation"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "effectiveMappings"  , createListName(createFullName("EffectiveMappingRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "epn"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "type"  , ApexDataType.STRING);
		// RecordSeoProperties gets canonicalUrl as a string, and ReferenceItemBaseInput gets
		// billingStartMonth as INTEGER; each type has just this one entry.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "canonicalUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferenceItemBaseInput"), "billingStartMonth"  , ApexDataType.INTEGER);
		// ReferralEventInput: joiningDate is DATETIME, purchaseAmount is DOUBLE and
		// purchaseQuantity is INTEGER. eventType names EventTypeResource, which has no entries
		// here. The two additional-attribute properties are maps whose value is the literal
		// "String". The other seven properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "contactId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "email"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "eventType"  , createFullName("EventTypeResource"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "firstName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "joiningDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "lastName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "orderReferenceId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "productId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "purchaseAmount"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "purchaseQuantity"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "referralAdditionalAttributes"  , createMapName(ApexDataType.STRING, "String"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "referralCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "transactionJournalAdditionalAttributes"  , createMapName(ApexDataType.STRING, "String"));
		// ReferralEventOutput: transactionJournalIds is a list of strings; contactId, referralId,
		// referralStage and voucherId are single strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "contactId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "referralId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "referralStage"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "transactionJournalIds"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "voucherId"  , ApexDataType.STRING);
		// SearchResultRulesCollectionOutputRepresentation lists SearchResultsRule; the collection
		// name has Result and the rule name has Results, and both are passed as written. Each rule
		// has locales and ruleDefinition as lists of strings, a searchResultsRuleId, and type
		// using SearchResultsRuleTypeEnum, which has no entries here.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchResultRulesCollectionOutputRepresentation"), "searchRules"  , createListName(createFullName("SearchResultsRule")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchResultsRule"), "locales"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchResultsRule"), "ruleDefinition"  , createListName(ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchResultsRule"), "searchResultsRuleId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchResultsRule"), "type"  , createFullName("SearchResultsRuleTypeEnum"));
		// suggestedProducts lists ProductSummary, a name with no entries here. It is separate from
		// the AbstractProductSummary and CommerceProductSummary entries above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SearchSuggestionWithProductSuggestion"), "suggestedProducts"  , createListName(createFullName("ProductSummary")));
		// SequenceVerificationInput: five strings, including verificationToken and
		// selectedRecordId, which the representation below also has.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationInput"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationInput"), "fieldDeveloperName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationInput"), "inputValue"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationInput"), "selectedRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationInput"), "verificationToken"  , ApexDataType.STRING);
		// SequenceVerificationRepresentation: finalVerification, isInput and isVerified are
		// BOOLEAN, and optionalVerifications, requiredVerifications and retryCount are INTEGER.
		// status is ErrorResponseRepresentation, as on IdentityVerfFormOutput. The remaining seven
		// properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "developerName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "fieldDataType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "fieldDeveloperName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "fieldType"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "finalVerification"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "isInput"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "isVerified"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "label"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "optionalVerifications"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "requiredVerifications"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "retryCount"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "selectedRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "status"  , createFullName("ErrorResponseRepresentation"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SequenceVerificationRepresentation"), "verificationToken"  , ApexDataType.STRING);
		// SimulationContextInput gets only name.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SimulationContextInput"), "name"  , ApexDataType.STRING);
		// TransactionDetailsOutputRepresentation: activityDate is DATETIME, and transactionAmount
		// is declared with ApexDataType.STRING. additionalTransactionJournalAttributes and
		// pointsChange list the attribute and points types declared earlier.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "activityDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "additionalTransactionJournalAttributes"  , createListName(createFullName("AdditionalTransactionJournalAttributeOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "externalTransactionNumber"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "journalSubTypeName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "journalTypeName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "pointsChange"  , createListName(createFullName("PointsChangeOutputRepresentation")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "productCategoryName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "productName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "transactionAmount"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "transactionJournalId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionDetailsOutputRepresentation"), "transactionJournalNumber"  , ApexDataType.STRING);
		// TransactionLedgersOutputRepresentation: status is BOOLEAN, the only BOOLEAN status in
		// this list. transactionJournalCount is INTEGER, and transactionJournals lists the
		// transaction details type above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionLedgersOutputRepresentation"), "message"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionLedgersOutputRepresentation"), "status"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionLedgersOutputRepresentation"), "transactionJournalCount"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TransactionLedgersOutputRepresentation"), "transactionJournals"  , createListName(createFullName("TransactionDetailsOutputRepresentation")));
		// VerifiedDetailsInput and VerifiedDetailsOutputRepresentation repeat the two display
		// record strings of IdentityVerfFormDisplayRecord.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "displayRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VerifiedDetailsInput"), "displayRecordName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "displayRecordId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VerifiedDetailsOutputRepresentation"), "displayRecordName"  , ApexDataType.STRING);
		// VoucherRepresentation has twenty-five properties, the most of any single type here.
		// discountPercent is INTEGER; faceValue, redeemedValue and remainingValue are DOUBLE;
		// effectiveDate, expirationDate and useDate are DATETIME; the two isVoucher flags are
		// BOOLEAN. The other sixteen properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "currencyIsoCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "discountPercent"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "effectiveDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "expirationDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "faceValue"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "isVoucherDefinitionActive"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "isVoucherPartiallyRedeemable"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "partnerAccountName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "productCategoryId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "productCategoryName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "productId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "productName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "promotionId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "promotionName"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "redeemedValue"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "remainingValue"  , ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "status"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "type"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "useDate"  , ApexDataType.DATETIME);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "voucherCode"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "voucherDefinition"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "voucherId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "voucherImageUrl"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VoucherRepresentation"), "voucherNumber"  , ApexDataType.STRING);
		// VouchersListRepresentation: voucherCount is INTEGER, and vouchers is a list of
		// VoucherRepresentation.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VouchersListRepresentation"), "voucherCount"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("VouchersListRepresentation"), "vouchers"  , createListName(createFullName("VoucherRepresentation")));
		// WaitlistAnalytics: four INTEGER counters, totalWaitingTimeInMin included.
		// WaitlistResult.waitlistAnalytics holds one of these.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "currentParticipant"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "servedParticipant"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "totalParticipant"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "totalWaitingTimeInMin"  , ApexDataType.INTEGER);
		// WaitlistAppointmentResult: three string identifiers; no other entry here refers to this
		// type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAppointmentResult"), "assignedResourceId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAppointmentResult"), "serviceAppointmentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistAppointmentResult"), "waitlistParticipantId"  , ApexDataType.STRING);
		// WaitlistCheckInInput: lead names LeadInput, which has no entries here. The other six
		// properties are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "lead"  , createFullName("LeadInput"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "participantId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "serviceResourceId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "waitlistId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "workTypeGroupId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "workTypeId"  , ApexDataType.STRING);
		// WaitlistCheckInOutput.result is a single WaitlistCheckInResult, declared next with
		// participantId, serviceAppointmentId and waitlistParticipantId. WaitlistOutput.result,
		// below, uses the same property name for WaitlistListResult.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInOutput"), "result"  , createFullName("WaitlistCheckInResult"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInResult"), "participantId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInResult"), "serviceAppointmentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistCheckInResult"), "waitlistParticipantId"  , ApexDataType.STRING);
		// WaitlistInput: isActive is BOOLEAN, maxLimit and offset are INTEGER, waitlistIds is a
		// list of strings, and requestId and serviceTerritoryId are strings.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "isActive"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "maxLimit"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "offset"  , ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "requestId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "serviceTerritoryId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistInput"), "waitlistIds"  , createListName(ApexDataType.STRING));
		// WaitlistListResult lists WaitlistResult under waitlists, and WaitlistOutput.result names
		// WaitlistListResult. An output is therefore reached through result, then waitlists, then
		// each WaitlistResult.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistListResult"), "waitlists"  , createListName(createFullName("WaitlistResult")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistOutput"), "result"  , createFullName("WaitlistListResult"));
		// WaitlistParticipantParticipant has id and name; WaitlistParticipantResult.participant
		// holds one.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantParticipant"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantParticipant"), "name"  , ApexDataType.STRING);
		// WaitlistParticipantResult: participant, serviceResource and workTypeGroup each refer to
		// a single participant, service resource or work type group. The other three properties
		// are strings. WaitlistResult.waitlistParticipants lists this type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "participant"  , createFullName("WaitlistParticipantParticipant"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "participantIdentifier"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "serviceAppointmentId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "serviceResource"  , createFullName("WaitlistServiceResource"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "waitlistParticipantId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "workTypeGroup"  , createFullName("WaitlistWorkTypeGroup"));
		// WaitlistRelationshipsResult lists WaitlistServiceResource and WaitlistWorkType; no other
		// entry names it.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistRelationshipsResult"), "serviceResources"  , createListName(createFullName("WaitlistServiceResource")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistRelationshipsResult"), "workTypes"  , createListName(createFullName("WaitlistWorkType")));
		// WaitlistResult: waitlistAnalytics, waitlistParticipants, serviceResources and
		// workTypeGroups name Waitlist types that have their own entries in this list.
		// WaitlistWorkType.waitlist refers back to this type, while WaitlistResult lists work type
		// groups, not work types.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "description"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "isActive"  , ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "serviceResources"  , createListName(createFullName("WaitlistServiceResource")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "waitlistAnalytics"  , createFullName("WaitlistAnalytics"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "waitlistId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "waitlistParticipants"  , createListName(createFullName("WaitlistParticipantResult")));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistResult"), "workTypeGroups"  , createListName(createFullName("WaitlistWorkTypeGroup")));
		// WaitlistServiceResource has id and name. It is the most reused Waitlist element type
		// here, named by ParticipantRecentInteractionsResult, WaitlistParticipantResult,
		// WaitlistRelationshipsResult and WaitlistResult.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResource"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResource"), "name"  , ApexDataType.STRING);
		// WaitlistServiceResourceWithWorkTypes: three string ids and workTypeIds as a list of
		// strings. No other entry refers to it.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResourceWithWorkTypes"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResourceWithWorkTypes"), "serviceResourceId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResourceWithWorkTypes"), "waitlistId"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistServiceResourceWithWorkTypes"), "workTypeIds"  , createListName(ApexDataType.STRING));
		// WaitlistWorkType: waitlist names WaitlistResult, and workTypeGroup names
		// WaitlistWorkTypeGroup, the last Waitlist type, which has only id and name.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkType"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkType"), "name"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkType"), "waitlist"  , createFullName("WaitlistResult"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkType"), "workTypeGroup"  , createFullName("WaitlistWorkTypeGroup"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkTypeGroup"), "id"  , ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WaitlistWorkTypeGroup"), "name"  , ApexDataType.STRING);
		// WrappedMapObject.wrappedMap is a map from string to "Object";
		// EinsteinLLMGenerationsOutput.parameters is the entry that leads here. This is the last
		// call in the sorted run, so a type whose name sorts after it would go below this line.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("WrappedMapObject"), "wrappedMap"  , createMapName(ApexDataType.STRING, "Object"));
	}
}
