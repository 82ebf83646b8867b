/*
 * Registers typed properties for system types in the ConnectApi namespace. Each entry is one call
 * to the statically imported addPropertyAdjustment, which gets three arguments: a key for the
 * declaring type from the inherited createFullNameKey, a property name, and a property type. The
 * type is either an ApexDataType constant or a name built by createFullName, createListName or
 * createMapName, and these builders can be nested for list and map types. The class is a singleton
 * reached through INSTANCE; its private constructor hands ApexSystemNamespace.CONNECTAPI to the
 * superclass, and the addAdjustments override makes every registration in one straight pass with
 * no state of its own. Groups run alphabetically by declaring type, from ProductCategoryData to
 * ZoneSearchResult, and properties are alphabetical within each group.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

/**
 * Package-private, so only code in this package can reach the class, and then only through
 * INSTANCE. All of its behaviour is the sequence of registrations in addAdjustments, and the
 * namespace it forwards at construction is its only configuration.
 */
class ConnectApiPropertyAdjustmentContributor3 extends SystemDeclarationAdjustmentContributor {
    /**
     * Built eagerly when the class is initialised. It is the only instance, because the
     * constructor is private and nothing else in the class creates one. The field is typed as the
     * superclass, so holders see only the contributor contract, not this concrete class.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor3();

    /**
     * Private, so no second contributor for the same entries can be made elsewhere. That keeps the
     * registrations in addAdjustments tied to one object.
     */
    private ConnectApiPropertyAdjustmentContributor3() {
        // Java requires the superclass call to be the first statement. CONNECTAPI is the namespace
        // value this contributor supplies; the createFullNameKey and createFullName calls below
        // take no namespace argument of their own.
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Makes one addPropertyAdjustment call per entry, in source order, with no branches, loops or
     * return value. Java evaluates each call's arguments left to right: first the key, then the
     * property name, then the type expression, whose nested builder calls run innermost first.
     * Calling the method a second time repeats every call; whether that creates duplicate entries
     * depends on addPropertyAdjustment, not on this class. To add a property, place a new call
     * inside the group for its declaring type and keep the alphabetical order, so a duplicate
     * stands out next to its twin.
     */
    @Override
    public void addAdjustments() {
        // The three properties are all STRING. The same type name is written again as a
        // createFullName argument in the ProductCategoryPath and SearchCategory groups. Those are
        // separate string literals, so renaming the type here without renaming them leaves the
        // names spelled differently.
        addPropertyAdjustment(createFullNameKey("ProductCategoryData"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryData"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryData"), "name", ApexDataType.STRING);

        // bannerImage and tileImage both use ProductCategoryMedia, whose properties are registered
        // a few groups below. fields is a map from STRING to STRING, built by passing two
        // constants to createMapName.
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "bannerImage", createFullName("ProductCategoryMedia"));
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "fields", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "id", ApexDataType.STRING);
        // Worked order for this call: createFullNameKey("ProductCategoryDetail") runs first, then
        // the literal "mediaGroups" is taken, then createFullName("ProductCategoryMediaGroup")
        // runs, and its result goes to createListName. Only after that does addPropertyAdjustment
        // receive all three values.
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "mediaGroups", createListName(createFullName("ProductCategoryMediaGroup")));
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "tileImage", createFullName("ProductCategoryMedia"));

        // The list element is ProductCategoryDetail, the group just above, so this collection and
        // its element are registered side by side.
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetailCollection"), "productCategories", createListName(createFullName("ProductCategoryDetail")));

        // These eight property names and types match the ProductMedia group one for one: seven
        // simple entries plus mediaType using ProductMediaType. The two groups are separate sets
        // of calls, so a change to one is not carried over to the other.
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "alternateText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "contentVersionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "mediaType", createFullName("ProductMediaType"));
        // sortOrder is the only numeric property in the group, and it is INTEGER; every other
        // simple property is STRING.
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "sortOrder", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "thumbnailUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMedia"), "url", ApexDataType.STRING);

        // Has the same five property names as ProductMediaGroup. The one difference is the element
        // type of mediaItems, which is ProductCategoryMedia here and ProductMedia there.
        addPropertyAdjustment(createFullNameKey("ProductCategoryMediaGroup"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMediaGroup"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMediaGroup"), "mediaItems", createListName(createFullName("ProductCategoryMedia")));
        addPropertyAdjustment(createFullNameKey("ProductCategoryMediaGroup"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryMediaGroup"), "usageType", createFullName("ProductMediaUsageType"));

        // The only property is a list of ProductCategoryData.
        // ProductDetail.primaryProductCategoryPath points to this type, so a path goes
        // ProductDetail to ProductCategoryPath to a list of ProductCategoryData entries.
        addPropertyAdjustment(createFullNameKey("ProductCategoryPath"), "path", createListName(createFullName("ProductCategoryData")));

        // The largest product group, with twenty-one entries. attributeSetInfo shows a mixed map:
        // the key type is the STRING constant and the value type is a name from createFullName.
        // createMapName therefore takes both kinds of argument, as the STRING-to-STRING map a few
        // entries later shows.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "attributeSetInfo", createMapName(ApexDataType.STRING, createFullName("ProductAttributeSetInfo")));
        // canBeAddedToCart is BOOLEAN, and it and the other BOOLEAN entries in this group are the
        // only non-string simple types here.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "canBeAddedToCart", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "defaultImage", createFullName("ProductMedia"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "entitlement", createFullName("ProductEntitlement"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "fields", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "files", createListName("ProductFile"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "images", createListName("ProductImage"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "mediaGroups", createListName(createFullName("ProductMediaGroup")));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "name", ApexDataType.STRING);
        // Connects to the ProductCategoryPath group, so reaching a category name from a product
        // detail passes through two entries of this method before reaching ProductCategoryData.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "primaryProductCategoryPath", createFullName("ProductCategoryPath"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "productClass", createFullName("ProductClass"));
        // productSellingModels is a list whose element name comes from createFullName, the same
        // nesting pattern as mediaGroups two entries earlier.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "productSellingModels", createListName(createFullName("ProductSellingModel")));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "properties", createListName("ProductProperty"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "purchaseQuantityRule", createFullName("PurchaseQuantityRule"));
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "sku", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "variationAttributeSet", createFullName("ProductAttributeSet"));
        // variationInfo points to ProductVariationInfo, which has its own group further down
        // holding a list and a map.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "variationInfo", createFullName("ProductVariationInfo"));
        // variationParentId is a plain STRING identifier, while variationAttributeSet and
        // variationInfo carry named types.
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "variationParentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "videos", createListName("ProductVideo"));

        // A single BOOLEAN property. ProductDetail.entitlement points to this type.
        addPropertyAdjustment(createFullNameKey("ProductEntitlement"), "canViewPrice", ApexDataType.BOOLEAN);

        // Four of the six properties are STRING. collateralType and fileFormat carry named types
        // built by createFullName.
        addPropertyAdjustment(createFullNameKey("ProductFile"), "collateralType", createFullName("ProductCollateralType"));
        addPropertyAdjustment(createFullNameKey("ProductFile"), "fileFormat", createFullName("ProductFileFormat"));
        addPropertyAdjustment(createFullNameKey("ProductFile"), "fileUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductFile"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductFile"), "recordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductFile"), "title", ApexDataType.STRING);

        // Mixes four kinds of value: STRING text and URLs, a named view type, the BOOLEAN
        // isActive, and the INTEGER sequence.
        addPropertyAdjustment(createFullNameKey("ProductImage"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "imageAlternateText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "imageGroup", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "imageTitle", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "imageUrl", ApexDataType.STRING);
        // imageViewType is the only entry in the group typed by a name rather than a constant.
        addPropertyAdjustment(createFullNameKey("ProductImage"), "imageViewType", createFullName("ProductImageViewType"));
        addPropertyAdjustment(createFullNameKey("ProductImage"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "recordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductImage"), "sequence", ApexDataType.INTEGER);

        // Pointed to by ProductDetail.defaultImage, ProductSummary.defaultImage and the mediaItems
        // list of ProductMediaGroup. Any change here reaches all three owners.
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "alternateText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "contentVersionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "mediaType", createFullName("ProductMediaType"));
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "sortOrder", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "thumbnailUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMedia"), "url", ApexDataType.STRING);

        // mediaItems is a list of ProductMedia, the group above, and usageType shares
        // ProductMediaUsageType with ProductCategoryMediaGroup.
        addPropertyAdjustment(createFullNameKey("ProductMediaGroup"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMediaGroup"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMediaGroup"), "mediaItems", createListName(createFullName("ProductMedia")));
        addPropertyAdjustment(createFullNameKey("ProductMediaGroup"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductMediaGroup"), "usageType", createFullName("ProductMediaUsageType"));

        // listPrice and unitPrice are registered as STRING, while the price properties of
        // WishlistItem use DOUBLE. Each group keeps its own type choice.
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "listPrice", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "priceAdjustment", createFullName("PriceAdjustmentSchedule"));
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "pricebookEntryId", ApexDataType.STRING);
        // priceAdjustment is a single named object, while productPriceEntries is a list of named
        // elements.
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "productPriceEntries", createListName(createFullName("ProductPriceEntry")));
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "unitPrice", ApexDataType.STRING);

        // Has both a STRING property called type and a named schemaType. The two are separate
        // entries and are not linked to each other.
        addPropertyAdjustment(createFullNameKey("ProductProperty"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductProperty"), "schemaType", createFullName("ProductSchemaType"));
        addPropertyAdjustment(createFullNameKey("ProductProperty"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductProperty"), "value", ApexDataType.STRING);

        // Both properties use named types. ProductSearchInput.grouping points to this type.
        addPropertyAdjustment(createFullNameKey("ProductSearchGroupingInput"), "groupingOption", createFullName("CommerceSearchGroupingOption"));
        addPropertyAdjustment(createFullNameKey("ProductSearchGroupingInput"), "topProductType", createFullName("CommerceSearchTopProductType"));

        // The ten search input fields mix STRING, BOOLEAN and INTEGER constants with named types.
        // Paging is described by the two INTEGER entries, page and pageSize.
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "categoryId", ApexDataType.STRING);
        // Passing an ApexDataType constant straight to createListName gives a list of simple
        // values. The same builder also accepts names from createFullName elsewhere.
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "fields", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "grouping", createFullName("ProductSearchGroupingInput"));
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "includePrices", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "includeQuantityRule", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "page", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "pageSize", ApexDataType.INTEGER);
        // refinements is a list of RefinementInput, whose group is registered further down under
        // R.
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "refinements", createListName(createFullName("RefinementInput")));
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "searchTerm", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchInput"), "sortRuleId", ApexDataType.STRING);

        // categories is a single SearchCategory, not a list, while facets beside it is a list. The
        // SearchCategory group supplies the nesting through its recursive children property.
        addPropertyAdjustment(createFullNameKey("ProductSearchResults"), "categories", createFullName("SearchCategory"));
        addPropertyAdjustment(createFullNameKey("ProductSearchResults"), "correlationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchResults"), "facets", createListName(createFullName("SearchFacet")));
        addPropertyAdjustment(createFullNameKey("ProductSearchResults"), "locale", ApexDataType.STRING);
        // productsPage connects to ProductSummaryPage, which in turn holds the list of
        // ProductSummary entries.
        addPropertyAdjustment(createFullNameKey("ProductSearchResults"), "productsPage", createFullName("ProductSummaryPage"));

        // A single list property whose element SearchSuggestion has one STRING value.
        addPropertyAdjustment(createFullNameKey("ProductSearchSuggestionsResults"), "recentSearchSuggestions", createListName(createFullName("SearchSuggestion")));

        // fields here maps STRING to FieldValue, whereas ProductDetail.fields maps STRING to
        // STRING. The two map declarations are separate.
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "defaultImage", createFullName("ProductMedia"));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "fields", createMapName(ApexDataType.STRING, createFullName("FieldValue")));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "name", ApexDataType.STRING);
        // prices is one PricingResultLineItem object, not a list.
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "prices", createFullName("PricingResultLineItem"));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "productClass", createFullName("ProductClass"));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "purchaseQuantityRule", createFullName("PurchaseQuantityRule"));
        // variationAttributeSet uses ProductAttributeSetSummary here and ProductAttributeSet in
        // ProductDetail.
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "variationAttributeSet", createFullName("ProductAttributeSetSummary"));

        // pageSize and total are INTEGER, and products is the list that carries the page's
        // ProductSummary elements.
        addPropertyAdjustment(createFullNameKey("ProductSummaryPage"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSummaryPage"), "pageSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSummaryPage"), "products", createListName(createFullName("ProductSummary")));
        addPropertyAdjustment(createFullNameKey("ProductSummaryPage"), "total", ApexDataType.INTEGER);

        // Holds one list and one map. The map has STRING keys and ProductAttributeInfo values.
        addPropertyAdjustment(createFullNameKey("ProductVariationInfo"), "attributesToProductMappings", createListName(createFullName("ProductAttributesToProductEntry")));
        addPropertyAdjustment(createFullNameKey("ProductVariationInfo"), "variationAttributeInfo", createMapName(ApexDataType.STRING, createFullName("ProductAttributeInfo")));

        // All four properties are STRING.
        addPropertyAdjustment(createFullNameKey("ProductVideo"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVideo"), "recordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVideo"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductVideo"), "videoUrl", ApexDataType.STRING);

        // A single STRING property.
        addPropertyAdjustment(createFullNameKey("ProgramEnrollment"), "programId", ApexDataType.STRING);

        // Reports its result through the BOOLEAN isSuccess and the STRING errorMessage.
        addPropertyAdjustment(createFullNameKey("ProgramEnrollmentResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProgramEnrollmentResult"), "isSuccess", ApexDataType.BOOLEAN);

        // messages is a list of STRING built from a constant. ProvidersInputResult and
        // ProvidersInputResultDetail both point to this type.
        addPropertyAdjustment(createFullNameKey("ProvidersError"), "code", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProvidersError"), "messages", createListName(ApexDataType.STRING));

        // error points to ProvidersError, the group above, and detail is a list of
        // ProvidersInputResultDetail, which has its own error entry of the same type.
        addPropertyAdjustment(createFullNameKey("ProvidersInputResult"), "detail", createListName(createFullName("ProvidersInputResultDetail")));
        addPropertyAdjustment(createFullNameKey("ProvidersInputResult"), "error", createFullName("ProvidersError"));

        addPropertyAdjustment(createFullNameKey("ProvidersInputResultDetail"), "error", createFullName("ProvidersError"));
        addPropertyAdjustment(createFullNameKey("ProvidersInputResultDetail"), "providerId", ApexDataType.STRING);

        // increment, maximum and minimum are all STRING. ProductDetail and ProductSummary both
        // point here through purchaseQuantityRule.
        addPropertyAdjustment(createFullNameKey("PurchaseQuantityRule"), "increment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PurchaseQuantityRule"), "maximum", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PurchaseQuantityRule"), "minimum", ApexDataType.STRING);

        // quantity is DOUBLE, so fractional amounts are part of the declared type.
        addPropertyAdjustment(createFullNameKey("QuantityWithSkuInputRepresentation"), "quantity", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("QuantityWithSkuInputRepresentation"), "stockKeepingUnit", ApexDataType.STRING);

        // Shares four property names and types with QuestionAttachment and adds candidateAnswers
        // and escalatedCase. The shared entries are written twice, once per group.
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "bestAnswer", createFullName("Comment"));
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "bestAnswerSelectedBy", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "canCurrentUserSelectOrRemoveBestAnswer", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "candidateAnswers", createFullName("CandidateAnswersStatus"));
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "escalatedCase", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapability"), "questionTitle", ApexDataType.STRING);

        // The input form keeps only bestAnswerId and questionTitle, both STRING. It refers to the
        // best answer by id instead of by a Comment object.
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapabilityInput"), "bestAnswerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersCapabilityInput"), "questionTitle", ApexDataType.STRING);

        // Two lists with different element types: ArticleItem for articles and FeedElement for
        // questions.
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersSuggestions"), "articles", createListName(createFullName("ArticleItem")));
        addPropertyAdjustment(createFullNameKey("QuestionAndAnswersSuggestions"), "questions", createListName(createFullName("FeedElement")));

        // Same four entries as the first four of QuestionAndAnswersCapability.
        addPropertyAdjustment(createFullNameKey("QuestionAttachment"), "bestAnswer", createFullName("Comment"));
        addPropertyAdjustment(createFullNameKey("QuestionAttachment"), "bestAnswerSelectedBy", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("QuestionAttachment"), "canCurrentUserSelectOrRemoveBestAnswer", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("QuestionAttachment"), "questionTitle", ApexDataType.STRING);

        // A single STRING entry, mirroring the input side of the question title.
        addPropertyAdjustment(createFullNameKey("QuestionAttachmentInput"), "questionTitle", ApexDataType.STRING);

        // targetLocations is a list of TargetLocationInputRepresentation, whose group further down
        // holds a list of LocationInputRepresentation. That gives two levels of lists under this
        // input.
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceInputRepresentation"), "deliveryCountryCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceInputRepresentation"), "deliveryPostalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceInputRepresentation"), "distanceUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceInputRepresentation"), "sortResult", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceInputRepresentation"), "targetLocations", createListName(createFullName("TargetLocationInputRepresentation")));

        // distanceUnit is repeated from the input as STRING, and results is a list of
        // AverageDistanceResultOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceOutputRepresentation"), "distanceUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RankAverageDistanceOutputRepresentation"), "results", createListName(createFullName("AverageDistanceResultOutputRepresentation")));

        // lastReadDateByUser is DATETIME, and user points to the widely used UserSummary type.
        addPropertyAdjustment(createFullNameKey("ReadBy"), "lastReadDateByUser", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReadBy"), "user", createFullName("UserSummary"));

        // page points to ReadByPage, whose items are ReadBy entries, so read state nests three
        // groups deep: ReadByCapability, then ReadByPage, then ReadBy.
        addPropertyAdjustment(createFullNameKey("ReadByCapability"), "isReadByMe", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReadByCapability"), "lastReadDateByMe", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReadByCapability"), "page", createFullName("ReadByPage"));

        // The input version keeps the BOOLEAN and DATETIME read markers and drops page.
        addPropertyAdjustment(createFullNameKey("ReadByCapabilityInput"), "isReadByMe", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReadByCapabilityInput"), "lastReadDateByMe", ApexDataType.DATETIME);

        // Page tokens are STRING here, while UserPage and VotePage declare theirs as INTEGER. Each
        // paging group states its own token type.
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "currentPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "items", createListName(createFullName("ReadBy")));
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "previousPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "previousPageUrl", ApexDataType.STRING);
        // total is INTEGER, as in most page groups here. VotePage uses LONG for its total.
        addPropertyAdjustment(createFullNameKey("ReadByPage"), "total", ApexDataType.INTEGER);

        // A STRING-to-STRING map next to a STRING recipient id.
        // SurveyInvitationEmailInput.recipientEngagementContexts is a list of this type.
        addPropertyAdjustment(createFullNameKey("RecipientEngagementContextInput"), "recipientEngagementContext", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("RecipientEngagementContextInput"), "recipientId", ApexDataType.STRING);

        // Nine entries, all STRING except image, which uses FileAsset.
        // RecommendationList.recommendations is a list of this type.
        addPropertyAdjustment(createFullNameKey("Recommendation"), "acceptanceLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "actionReference", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "externalId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "image", createFullName("FileAsset"));
        addPropertyAdjustment(createFullNameKey("Recommendation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "rejectionLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Recommendation"), "url", ApexDataType.STRING);

        // members points to UserReferencePage and modifiedBy points to User, both of which have
        // their own groups further down under U. memberCount is INTEGER and modifiedDate is
        // DATETIME.
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "criteria", createFullName("AudienceCriteria"));
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "memberCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "members", createFullName("UserReferencePage"));
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "modifiedBy", createFullName("User"));
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "modifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationAudience"), "url", ApexDataType.STRING);

        // On the input side, members is a list of STRING values instead of the UserReferencePage
        // object used by RecommendationAudience. criteria uses the input type
        // AudienceCriteriaInput.
        addPropertyAdjustment(createFullNameKey("RecommendationAudienceInput"), "criteria", createFullName("AudienceCriteriaInput"));
        addPropertyAdjustment(createFullNameKey("RecommendationAudienceInput"), "memberOperationType", createFullName("RecommendationAudienceMemberOperationType"));
        addPropertyAdjustment(createFullNameKey("RecommendationAudienceInput"), "members", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("RecommendationAudienceInput"), "name", ApexDataType.STRING);

        // Paging URLs are STRING, audienceCount is INTEGER, and the list element is
        // RecommendationAudience.
        addPropertyAdjustment(createFullNameKey("RecommendationAudiencePage"), "audienceCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("RecommendationAudiencePage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationAudiencePage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationAudiencePage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationAudiencePage"), "recommendationAudiences", createListName(createFullName("RecommendationAudience")));

        // The element type is AbstractRecommendation, the same element that
        // RecommendationsCapability.items uses.
        addPropertyAdjustment(createFullNameKey("RecommendationCollection"), "recommendations", createListName(createFullName("AbstractRecommendation")));

        // Eight entries: seven STRING and photo, which uses Photo. User.photo uses Photo as well.
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "actionUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "actionUrlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "explanation", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "photo", createFullName("Photo"));
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinition"), "url", ApexDataType.STRING);

        // The input version drops id, photo and url and keeps the five editable STRING fields.
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionInput"), "actionUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionInput"), "actionUrlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionInput"), "explanation", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionInput"), "title", ApexDataType.STRING);

        // recommendationDefinitions is a list of the RecommendationDefinition group above.
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionPage"), "recommendationDefinitions", createListName(createFullName("RecommendationDefinition")));
        addPropertyAdjustment(createFullNameKey("RecommendationDefinitionPage"), "url", ApexDataType.STRING);

        // A single STRING URL property.
        addPropertyAdjustment(createFullNameKey("RecommendationExplanation"), "detailsUrl", ApexDataType.STRING);

        // The list element is Recommendation, not the AbstractRecommendation used by
        // RecommendationCollection.
        addPropertyAdjustment(createFullNameKey("RecommendationList"), "recommendations", createListName(createFullName("Recommendation")));

        // Fourteen entries. Four of them point to Reference (contextRecord, createdBy, onBehalfOf,
        // targetRecord) and two to RecordSnapshot (strategy, targetAction).
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "aiModel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "contextRecord", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "createdBy", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "externalId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "onBehalfOf", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "reactionType", createFullName("RecommendationReactionType"));
        // recommendationMode is STRING here, while RecommendationReactionInput declares it with
        // the named RecommendationMode. Each group keeps its own declaration.
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "recommendationMode", ApexDataType.STRING);
        // recommendationScore is DOUBLE, and it is DOUBLE in the input group too.
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "recommendationScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "strategy", createFullName("RecordSnapshot"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "targetAction", createFullName("RecordSnapshot"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "targetRecord", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("RecommendationReaction"), "url", ApexDataType.STRING);

        // Where the output type holds Reference or RecordSnapshot objects, the input holds STRING
        // ids and names instead, such as contextRecordId, onBehalfOfId and targetActionName.
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "aiModel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "contextRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "executionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "externalId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "onBehalfOfId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "reactionType", createFullName("RecommendationReactionType"));
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "recommendationMode", createFullName("RecommendationMode"));
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "recommendationScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "strategyName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "targetActionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "targetActionName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactionInput"), "targetId", ApexDataType.STRING);

        // A paging wrapper with STRING URLs and a list of RecommendationReaction.
        addPropertyAdjustment(createFullNameKey("RecommendationReactions"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactions"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendationReactions"), "reactions", createListName(createFullName("RecommendationReaction")));

        // Uses the same AbstractRecommendation element as RecommendationCollection, but under the
        // property name items.
        addPropertyAdjustment(createFullNameKey("RecommendationsCapability"), "items", createListName(createFullName("AbstractRecommendation")));

        // idOrEnum is one STRING covering both forms its name suggests, and motif points to Motif.
        addPropertyAdjustment(createFullNameKey("RecommendedObject"), "idOrEnum", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecommendedObject"), "motif", createFullName("Motif"));

        // Both properties are STRING. The input version below keeps only recordId.
        addPropertyAdjustment(createFullNameKey("RecordCapability"), "recordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordCapability"), "url", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("RecordCapabilityInput"), "recordId", ApexDataType.STRING);

        // fields is a STRING-to-STRING map, and the other three entries are STRING.
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "fields", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "objectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "recordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "recordName", ApexDataType.STRING);

        // RecommendationReaction points to this type for strategy and targetAction.
        addPropertyAdjustment(createFullNameKey("RecordSnapshot"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordSnapshot"), "nameAtSnapshot", ApexDataType.STRING);

        // RecordSnapshotAttachment and RecordSnapshotCapability each hold a single recordView of
        // type RecordView. That type leads to RecordViewSection and then to a list of
        // AbstractRecordField.
        addPropertyAdjustment(createFullNameKey("RecordSnapshotAttachment"), "recordView", createFullName("RecordView"));

        addPropertyAdjustment(createFullNameKey("RecordSnapshotCapability"), "recordView", createFullName("RecordView"));

        // entityLabel uses EntityLabel. ReferenceRecordField and ReferenceWithDateRecordField both
        // point here through reference.
        addPropertyAdjustment(createFullNameKey("RecordSummary"), "entityLabel", createFullName("EntityLabel"));

        // records is a list of ActorWithId. Subscription uses the same element for subject and
        // subscriber.
        addPropertyAdjustment(createFullNameKey("RecordSummaryList"), "records", createListName(createFullName("ActorWithId")));
        addPropertyAdjustment(createFullNameKey("RecordSummaryList"), "url", ApexDataType.STRING);

        // sections is a list of RecordViewSection, the next group.
        addPropertyAdjustment(createFullNameKey("RecordView"), "sections", createListName(createFullName("RecordViewSection")));

        // columnCount is INTEGER, isCollapsible is BOOLEAN, and fields is a list of
        // AbstractRecordField.
        addPropertyAdjustment(createFullNameKey("RecordViewSection"), "columnCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("RecordViewSection"), "columnOrder", createFullName("RecordColumnOrder"));
        addPropertyAdjustment(createFullNameKey("RecordViewSection"), "fields", createListName(createFullName("AbstractRecordField")));
        addPropertyAdjustment(createFullNameKey("RecordViewSection"), "heading", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecordViewSection"), "isCollapsible", ApexDataType.BOOLEAN);

        // Holds an id and a url. This type name is the target of many createFullName calls here,
        // for example in RecommendationReaction, QuestionAndAnswersCapability, Subscription,
        // UserReferencePage and Vote.
        addPropertyAdjustment(createFullNameKey("Reference"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Reference"), "url", ApexDataType.STRING);

        // Has one reference entry, of type RecordSummary.
        addPropertyAdjustment(createFullNameKey("ReferenceRecordField"), "reference", createFullName("RecordSummary"));

        // Adds a DATETIME dateValue to the same reference entry that ReferenceRecordField has.
        addPropertyAdjustment(createFullNameKey("ReferenceWithDateRecordField"), "dateValue", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReferenceWithDateRecordField"), "reference", createFullName("RecordSummary"));

        // amount is DOUBLE and effectiveDate is DATETIME. paymentGroup uses the request type
        // PaymentGroupRequest, which SaleRequest also uses.
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "clientContext", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "paymentGroup", createFullName("PaymentGroupRequest"));

        // Every property is a named type. refund points to the RefundResponse group a few entries
        // below, and paymentGatewayLogs is a list of GatewayLogResponse.
        addPropertyAdjustment(createFullNameKey("ReferencedRefundResponse"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("ReferencedRefundResponse"), "gatewayResponse", createFullName("RefundGatewayResponse"));
        addPropertyAdjustment(createFullNameKey("ReferencedRefundResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
        addPropertyAdjustment(createFullNameKey("ReferencedRefundResponse"), "paymentGroup", createFullName("PaymentGroupResponse"));
        addPropertyAdjustment(createFullNameKey("ReferencedRefundResponse"), "refund", createFullName("RefundResponse"));

        // attributeType shares CommerceSearchAttributeType with SearchFacet.attributeType.
        addPropertyAdjustment(createFullNameKey("RefinementInput"), "attributeType", createFullName("CommerceSearchAttributeType"));
        addPropertyAdjustment(createFullNameKey("RefinementInput"), "nameOrId", ApexDataType.STRING);

        // Eight entries: amount is DOUBLE, the two dates are DATETIME, and the rest are STRING.
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "refundNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "requestDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RefundResponse"), "status", ApexDataType.STRING);

        // score is DOUBLE. RelatedFeedPosts holds a list of this type.
        addPropertyAdjustment(createFullNameKey("RelatedFeedPost"), "score", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RelatedFeedPost"), "title", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("RelatedFeedPosts"), "relatedFeedPosts", createListName(createFullName("RelatedFeedPost")));

        // hasBestAnswer is BOOLEAN, and interactions points to InteractionsCapability.
        addPropertyAdjustment(createFullNameKey("RelatedQuestion"), "hasBestAnswer", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("RelatedQuestion"), "interactions", createFullName("InteractionsCapability"));

        // A single STRING property.
        addPropertyAdjustment(createFullNameKey("ReopenedByOutput"), "username", ApexDataType.STRING);

        // A single managedSocialAccount property. ReplyIntents wraps a list of these, and
        // SocialPostIntents.replyIntent points to ReplyIntents.
        addPropertyAdjustment(createFullNameKey("ReplyIntent"), "managedSocialAccount", createFullName("ManagedSocialAccount"));

        addPropertyAdjustment(createFullNameKey("ReplyIntents"), "replies", createListName(createFullName("ReplyIntent")));

        // Eight INTEGER counters and one DATETIME, metricsDate. ReplyRecommendationsMetrics wraps
        // these in a list.
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "activeAgentCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "agentsEngaged", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "conversationsCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "conversationsWithEngagements", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "metricsDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "recommendationsCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "recommendationsEditCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "recommendationsNotHelpfulCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetric"), "recommendationsPostCount", ApexDataType.INTEGER);

        addPropertyAdjustment(createFullNameKey("ReplyRecommendationsMetrics"), "replyRecommendationsMetrics", createListName(createFullName("ReplyRecommendationsMetric")));

        // directoryEntries is a list of AbstractDirectoryEntrySummary.
        addPropertyAdjustment(createFullNameKey("RepositoryDirectoryEntryCollection"), "directoryEntries", createListName(createFullName("AbstractDirectoryEntrySummary")));

        // Holds both a file and a folder entry, plus type, which uses FolderItemType.
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItem"), "file", createFullName("RepositoryFileSummary"));
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItem"), "folder", createFullName("RepositoryFolderSummary"));
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItem"), "type", createFullName("FolderItemType"));

        // A paging wrapper whose items are RepositoryFolderItem entries from the group above.
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItemsCollection"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItemsCollection"), "items", createListName(createFullName("RepositoryFolderItem")));
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItemsCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RepositoryFolderItemsCollection"), "previousPageUrl", ApexDataType.STRING);

        // groupType uses ContentHubGroupType, and RepositoryPermissionTypeCollection lists
        // ContentHubPermissionType.
        addPropertyAdjustment(createFullNameKey("RepositoryGroupSummary"), "groupType", createFullName("ContentHubGroupType"));
        addPropertyAdjustment(createFullNameKey("RepositoryGroupSummary"), "name", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("RepositoryPermissionTypeCollection"), "permissionTypes", createListName(createFullName("ContentHubPermissionType")));

        // Two STRING name parts.
        addPropertyAdjustment(createFullNameKey("RepositoryUserSummary"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RepositoryUserSummary"), "lastName", ApexDataType.STRING);

        // reputationLevel points to the ReputationLevel group just below. reputationPoints is
        // DOUBLE, while levelNumber there is INTEGER.
        addPropertyAdjustment(createFullNameKey("Reputation"), "reputationLevel", createFullName("ReputationLevel"));
        addPropertyAdjustment(createFullNameKey("Reputation"), "reputationPoints", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("Reputation"), "url", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("ReputationLevel"), "levelImageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReputationLevel"), "levelName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReputationLevel"), "levelNumber", ApexDataType.INTEGER);

        // RequestHeader and RequestHeaderInput each register the same two STRING properties, as
        // separate calls.
        addPropertyAdjustment(createFullNameKey("RequestHeader"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RequestHeader"), "value", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("RequestHeaderInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RequestHeaderInput"), "value", ApexDataType.STRING);

        // Both properties are STRING identifiers. ServicingPractitionerOutput has the same shape
        // with a different name for the number field.
        addPropertyAdjustment(createFullNameKey("RequestingPractitionerOutput"), "healthCareProviderId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RequestingPractitionerOutput"), "requestingPractitionerNpi", ApexDataType.STRING);

        // A single STRING URL.
        addPropertyAdjustment(createFullNameKey("ResourceLinkSegment"), "url", ApexDataType.STRING);

        // score is DOUBLE here, while SmartAnswer.score is INTEGER. type uses
        // EinsteinResponseType.
        addPropertyAdjustment(createFullNameKey("ResponseSuggestion"), "response", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestion"), "score", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestion"), "type", createFullName("EinsteinResponseType"));

        // Status is carried by the BOOLEAN isError and the STRING message, modelStatus and
        // requestId. The results are a list of ResponseSuggestion.
        addPropertyAdjustment(createFullNameKey("ResponseSuggestions"), "isError", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestions"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestions"), "modelStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestions"), "requestId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestions"), "responseSuggestions", createListName(createFullName("ResponseSuggestion")));

        // Two lists whose element types are registered in the ReturnOrderItem groups below.
        addPropertyAdjustment(createFullNameKey("ReturnItemsInputRepresentation"), "returnOrderItemDeliveryCharges", createListName(createFullName("ReturnOrderItemDeliveryChargeInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReturnItemsInputRepresentation"), "returnOrderItems", createListName(createFullName("ReturnOrderItemInputRepresentation")));

        // changeOrderId is STRING, and the list holds split lines from
        // ReturnOrderItemSplitLineOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("ReturnItemsOutputRepresentation"), "changeOrderId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnItemsOutputRepresentation"), "returnLineItemSplits", createListName(createFullName("ReturnOrderItemSplitLineOutputRepresentation")));

        // returnOrderLineItems is a list of ReturnOrderLineItemInputRepresentation. status and
        // returnOrderLifeCycleType are STRING.
        addPropertyAdjustment(createFullNameKey("ReturnOrderInputRepresentation"), "orderSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderInputRepresentation"), "returnOrderLifeCycleType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderInputRepresentation"), "returnOrderLineItems", createListName(createFullName("ReturnOrderLineItemInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ReturnOrderInputRepresentation"), "status", ApexDataType.STRING);

        // A single STRING id.
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemDeliveryChargeInputRepresentation"), "returnOrderLineItemId", ApexDataType.STRING);

        // The four quantity properties are DOUBLE, and the two remaining properties are STRING.
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "quantityReceived", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "quantityRejected", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "quantityReturned", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "quantityToCancel", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "reasonForRejection", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemInputRepresentation"), "returnOrderLineItemId", ApexDataType.STRING);

        // Pairs two STRING ids, the new return order item and the original one.
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemSplitLineOutputRepresentation"), "newReturnOrderItemId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderItemSplitLineOutputRepresentation"), "originalReturnOrderItemId", ApexDataType.STRING);

        // canReduceShipping is BOOLEAN, and both quantities are DOUBLE.
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "canReduceShipping", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "orderItemSummaryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "quantityExpected", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "quantityReceived", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "reasonForReturn", ApexDataType.STRING);

        // A single STRING id.
        addPropertyAdjustment(createFullNameKey("ReturnOrderOutputRepresentation"), "returnOrderId", ApexDataType.STRING);

        // Seventeen entries: four DOUBLE amounts, three DATETIME dates, one named recognition
        // type, and the rest STRING ids and references.
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "externalReference", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "externalReferenceDataSource", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "financeBookId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "fullRecognitionDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "legalEntityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "matchingId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "referenceEntityItem", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueAllocationAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueExpectedAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueLiabilityAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueRecognitionPolicyId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueRecognitionTreatmentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "revenueRecognitionType", createFullName("RevenueRecognitionType"));
        addPropertyAdjustment(createFullNameKey("RevenueElementRequest"), "startDate", ApexDataType.DATETIME);

        // errors is a list of ErrorResponse, and revenueElementIds is a list of STRING.
        // RevenueRecognitionRepresentation wraps a list of this type.
        addPropertyAdjustment(createFullNameKey("RevenueElementResult"), "errors", createListName(createFullName("ErrorResponse")));
        addPropertyAdjustment(createFullNameKey("RevenueElementResult"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("RevenueElementResult"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RevenueElementResult"), "revenueElementIds", createListName(ApexDataType.STRING));

        addPropertyAdjustment(createFullNameKey("RevenueRecognitionRepresentation"), "revenueRecognitionRepresentations", createListName(createFullName("RevenueElementResult")));

        // A single property using CardPaymentMethodRequest.
        addPropertyAdjustment(createFullNameKey("SaleApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));

        // Twelve entries. amount is DOUBLE, effectiveDate is DATETIME, paymentGroup and
        // paymentMethod use request types, and the rest are STRING.
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "ipAddress", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "macAddress", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "paymentGatewayId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "paymentGroup", createFullName("PaymentGroupRequest"));
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "paymentMethod", createFullName("PaymentMethodRequest"));
        addPropertyAdjustment(createFullNameKey("SaleRequest"), "phone", ApexDataType.STRING);

        // Every property is a named type. paymentGatewayLogs is a list, and the others are single
        // objects.
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "gatewayResponse", createFullName("GatewayResponse"));
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "payment", createFullName("PaymentResponse"));
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "paymentGatewayLogs", createListName(createFullName("GatewayLogResponse")));
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "paymentGroup", createFullName("PaymentGroupResponse"));
        addPropertyAdjustment(createFullNameKey("SaleResponse"), "paymentMethod", createFullName("paymentMethodResponse"));

        // metadata points to SaqlQueryMetadata, the next group, and queryLanguage uses
        // QueryLanguage.
        addPropertyAdjustment(createFullNameKey("SaqlQueryInput"), "metadata", createFullName("SaqlQueryMetadata"));
        addPropertyAdjustment(createFullNameKey("SaqlQueryInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaqlQueryInput"), "query", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaqlQueryInput"), "queryLanguage", createFullName("QueryLanguage"));
        addPropertyAdjustment(createFullNameKey("SaqlQueryInput"), "timezone", ApexDataType.STRING);

        // The two ids are INTEGER and the two UI identifiers are STRING.
        addPropertyAdjustment(createFullNameKey("SaqlQueryMetadata"), "queryId", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SaqlQueryMetadata"), "querySequenceId", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SaqlQueryMetadata"), "uiSessionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SaqlQueryMetadata"), "uiTabId", ApexDataType.STRING);

        // recommendationDefinitionRepresentation holds a full RecommendationDefinition, while the
        // input version carries only recommendationDefinitionId as STRING.
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "channel", createFullName("RecommendationChannel"));
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "enabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "rank", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "recommendationAudienceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "recommendationDefinitionRepresentation", createFullName("RecommendationDefinition"));
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendation"), "url", ApexDataType.STRING);

        // Same as ScheduledRecommendation minus id and url, with the definition given by STRING
        // id.
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationInput"), "channel", createFullName("RecommendationChannel"));
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationInput"), "enabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationInput"), "rank", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationInput"), "recommendationAudienceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationInput"), "recommendationDefinitionId", ApexDataType.STRING);

        // A list of ScheduledRecommendation plus a STRING url.
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationPage"), "scheduledRecommendations", createListName(createFullName("ScheduledRecommendation")));
        addPropertyAdjustment(createFullNameKey("ScheduledRecommendationPage"), "url", ApexDataType.STRING);

        // Target.scope is a list of this name and value pair.
        addPropertyAdjustment(createFullNameKey("Scope"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Scope"), "value", ApexDataType.STRING);

        // children is a list of SearchCategory, the type being declared, so categories can nest to
        // any depth. productCount is LONG, not INTEGER.
        addPropertyAdjustment(createFullNameKey("SearchCategory"), "category", createFullName("ProductCategoryData"));
        addPropertyAdjustment(createFullNameKey("SearchCategory"), "children", createListName(createFullName("SearchCategory")));
        addPropertyAdjustment(createFullNameKey("SearchCategory"), "productCount", ApexDataType.LONG);

        // Four named enum-style types: attributeType, displayType, facetType and the shared
        // CommerceSearchAttributeType. displayRank is INTEGER.
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "attributeType", createFullName("CommerceSearchAttributeType"));
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "displayRank", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "displayType", createFullName("CommerceSearchFacetDisplayType"));
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "facetType", createFullName("CommerceSearchFacetType"));
        addPropertyAdjustment(createFullNameKey("SearchFacet"), "nameOrId", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SearchSuggestion"), "value", ApexDataType.STRING);

        // A single STRING query.
        addPropertyAdjustment(createFullNameKey("SemanticSearchQueryInput"), "query", ApexDataType.STRING);

        // ServicingFacilityOutput and ServicingPractitionerOutput each hold an id and a number,
        // both STRING.
        addPropertyAdjustment(createFullNameKey("ServicingFacilityOutput"), "servicingFacilityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServicingFacilityOutput"), "servicingFacilityNpi", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("ServicingPractitionerOutput"), "healthCareProviderId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServicingPractitionerOutput"), "servicingPractitionerNpi", ApexDataType.STRING);

        // Same six entries as ShiftsFromPatternInput below. The dates are STRING, not DATETIME,
        // and schedulingOccurrences is INTEGER.
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "schedulingEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "schedulingOccurrences", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "schedulingStartDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "serviceResourceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "serviceTerritoryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromInputPattern"), "shiftStatus", ApexDataType.STRING);

        // count is INTEGER, and recordIds is a list of STRING.
        addPropertyAdjustment(createFullNameKey("ShiftsFromPattern"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPattern"), "recordIds", createListName(ApexDataType.STRING));

        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "schedulingEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "schedulingOccurrences", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "schedulingStartDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "serviceResourceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "serviceTerritoryId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ShiftsFromPatternInput"), "shiftStatus", ApexDataType.STRING);

        // pageType uses ConnectSitesPageType, and the rest are STRING.
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "contentReference", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "contentTypeDeveloperName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "highlightedSnippet", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "pageType", createFullName("ConnectSitesPageType"));
        addPropertyAdjustment(createFullNameKey("SiteSearchItem"), "title", ApexDataType.STRING);

        // Page tokens and URLs are STRING, and totalItems is INTEGER. items is a list of
        // SiteSearchItem.
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "currentPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "items", createListName(createFullName("SiteSearchItem")));
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "language", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "pageSize", ApexDataType.ITERABLE);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "previousPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SiteSearchResult"), "totalItems", ApexDataType.INTEGER);

        // score is INTEGER and type uses EinsteinAnswerType. SmartAnswers holds a list of these.
        addPropertyAdjustment(createFullNameKey("SmartAnswer"), "answer", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartAnswer"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartAnswer"), "score", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartAnswer"), "type", createFullName("EinsteinAnswerType"));
        addPropertyAdjustment(createFullNameKey("SmartAnswer"), "url", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartAnswers"), "answers", createListName(createFullName("SmartAnswer")));

        // Nineteen entries. createdBy and lastModifiedBy point to SmartDataDiscoveryUser. input,
        // modelRuntime and predictionProperty use abstract types.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "coefficientsUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "input", createFullName("AbstractSmartDataDiscoveryAIModelSource"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "lastModifiedBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "modelFields", createListName(createFullName("SmartDataDiscoveryModelField")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "modelFileUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "modelRuntime", createFullName("AbstractSmartDataDiscoveryModelRuntime"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "namespace", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "predictedField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "predictionProperty", createFullName("AbstractSmartDataDiscoveryPredictionProperty"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "status", createFullName("SmartDataDiscoveryAIModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "url", ApexDataType.STRING);
        // validationResult maps STRING to OBJECT, so its values are left untyped.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModel"), "validationResult", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));

        // Paging is given by nextPageUrl and the INTEGER totalSize, and models is a list of the AI
        // model type above.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCollection"), "models", createListName(createFullName("SmartDataDiscoveryAIModel")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelCollection"), "url", ApexDataType.STRING);

        // Both story and storyHistory use SmartDataDiscoveryAssetReference.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelDiscoverySource"), "story", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelDiscoverySource"), "storyHistory", createFullName("SmartDataDiscoveryAssetReference"));

        // runId uses the input asset reference type, not STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelDiscoverySourceInput"), "runId", createFullName("SmartDataDiscoveryAssetReferenceInput"));

        // The input form of the AI model. Its entries use input types such as
        // SmartDataDiscoveryAbstractAIModelSourceInput and SmartDataDiscoveryModelFieldInput.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "input", createFullName("SmartDataDiscoveryAbstractAIModelSourceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "modelFields", createListName(createFullName("SmartDataDiscoveryModelFieldInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "modelRuntime", createFullName("AbstractSmartDataDiscoveryModelRuntimeInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "predictedField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "predictionProperty", createFullName("SmartDataDiscoveryAbstractPredictionPropertyInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "status", createFullName("SmartDataDiscoveryAIModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelInput"), "validationResult", "");

        // state maps STRING to OBJECT, and type uses the same transformation enum as the input
        // group below.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformation"), "state", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformation"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAIModelTransformationInput"), "type", createFullName("SmartDataDiscoveryAIModelTransformationTypeEnum"));

        // Each of these abstract groups registers only a type property, and each uses its own enum
        // name.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractAIModelSourceInput"), "type", createFullName("SmartDataDiscoveryModelSourceTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractClassificationThreshold"), "type", createFullName("SmartDataDiscoveryClassificationTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractClassificationThresholdInput"), "type", createFullName("SmartDataDiscoveryClassificationTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractFieldMappingSourceInput"), "type", createFullName("SmartDataDiscoveryFieldMapSourceTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryAbstractPredictionPropertyInput"), "type", createFullName("SmartDataDiscoveryPredictionTypeEnum"));

        // Five STRING properties that identify an asset.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBaseAssetReference"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBaseAssetReference"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBaseAssetReference"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBaseAssetReference"), "namespace", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBaseAssetReference"), "url", ApexDataType.STRING);

        // The output and input threshold groups both declare value as DOUBLE.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBinaryClassificationThreshold"), "value", ApexDataType.DOUBLE);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryBinaryClassificationThresholdInput"), "value", ApexDataType.DOUBLE);

        // classificationThreshold uses the abstract threshold type on output and the abstract
        // threshold input type on input, and both share the algorithm enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClassificationPredictionProperty"), "algorithmType", createFullName("SmartDataDiscoveryClassificationAlgorithmTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClassificationPredictionProperty"), "classificationThreshold", createFullName("SmartDataDiscoveryAbstractClassificationThreshold"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClassificationPredictionPropertyInput"), "algorithmType", createFullName("SmartDataDiscoveryClassificationAlgorithmTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryClassificationPredictionPropertyInput"), "classificationThreshold", createFullName("SmartDataDiscoveryAbstractClassificationThresholdInput"));

        // filters is a list of SmartDataDiscoveryFilterInput.
        // SmartDataDiscoveryPredictJobInput.filters and the terminalStateFilter input use this
        // wrapper.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryComplexFilterInput"), "filters", createListName(createFullName("SmartDataDiscoveryFilterInput")));

        // Two STRING properties. SmartDataDiscoveryModelCard.contact points here.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryContact"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryContact"), "name", ApexDataType.STRING);

        // Output and input differ only in the filter element type: SmartDataDiscoveryFilter here
        // and SmartDataDiscoveryFilterInput in the input group.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCustomPrescribableFieldDefinition"), "filters", createListName(createFullName("SmartDataDiscoveryFilter")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCustomPrescribableFieldDefinition"), "templateText", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCustomPrescribableFieldDefinitionInput"), "filters", createListName(createFullName("SmartDataDiscoveryFilterInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryCustomPrescribableFieldDefinitionInput"), "templateText", ApexDataType.STRING);

        // Same four entries as SmartDataDiscoveryPredictSettings: a STRING list and three INTEGER
        // limits.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryDiscoveryPredictSettings"), "aggregateFunctions", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryDiscoveryPredictSettings"), "maxMiddleValues", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryDiscoveryPredictSettings"), "maxPrescriptions", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryDiscoveryPredictSettings"), "prescriptionImpactPercentage", ApexDataType.INTEGER);

        // SmartDataDiscoveryField and its input each register label and name as STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryField"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryField"), "name", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldInput"), "name", ApexDataType.STRING);

        // All three properties are named types. modelField reuses SmartDataDiscoveryModelField.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMapping"), "input", createFullName("AbstractSmartDataDiscoveryFieldMappingSource"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMapping"), "mappedField", createFullName("SmartDataDiscoveryFieldMappingMappedField"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMapping"), "modelField", createFullName("SmartDataDiscoveryModelField"));

        // The two join keys are STRING. source is an asset reference on output and an asset
        // reference input on input.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetField"), "sobjectFieldJoinKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetField"), "source", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetField"), "sourceFieldJoinKey", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetFieldInput"), "sobjectFieldJoinKey", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetFieldInput"), "source", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingAnalyticsDatasetFieldInput"), "sourceFieldJoinKey", ApexDataType.STRING);

        // A list of SmartDataDiscoveryFieldMapping. SmartDataDiscoveryModel.fieldMappingList uses
        // the same list.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingCollection"), "fieldMappingList", createListName(createFullName("SmartDataDiscoveryFieldMapping")));

        // The input refers to mapped and model fields by STRING name, where the output holds
        // objects.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingInput"), "input", createFullName("SmartDataDiscoveryAbstractFieldMappingSourceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingInput"), "mappedFieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingInput"), "modelFieldName", ApexDataType.STRING);

        // Three STRING properties, including a STRING type.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingMappedField"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingMappedField"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFieldMappingMappedField"), "type", ApexDataType.STRING);

        // The output filter keeps its STRING list under values, while the input filter below uses
        // valueList. Their property names differ.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilter"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilter"), "filterValues", createListName(createFullName("SmartDataDiscoveryFilterValue")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilter"), "operator", createFullName("SmartDataDiscoveryFilterOperator"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilter"), "type", createFullName("SmartDataDiscoveryFilterFieldTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilter"), "values", createListName(ApexDataType.STRING));

        // filterValues uses the input value type, and operator and type share their enums with the
        // output filter.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterInput"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterInput"), "filterValues", createListName(createFullName("SmartDataDiscoveryFilterValueInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterInput"), "operator", createFullName("SmartDataDiscoveryFilterOperator"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterInput"), "type", createFullName("SmartDataDiscoveryFilterFieldTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterInput"), "valueList", createListName(ApexDataType.STRING));

        // A single list of SmartDataDiscoveryFilter.
        // SmartDataDiscoveryPredictionDefinition.terminalStateFilter points here.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterList"), "filters", createListName(createFullName("SmartDataDiscoveryFilter")));

        // Output and input both pair a type enum with a STRING value.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterValue"), "type", createFullName("SmartDataDiscoveryFilterValueTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterValue"), "value", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterValueInput"), "type", createFullName("SmartDataDiscoveryFilterValueTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryFilterValueInput"), "value", ApexDataType.STRING);

        // The two dates are DATETIME, rowCount is INTEGER, and value maps STRING to OBJECT.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricDetailRepresentation"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricDetailRepresentation"), "rowCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricDetailRepresentation"), "startDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricDetailRepresentation"), "value", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));

        // All five lists share the element SmartDataDiscoveryLiveMetricDetailRepresentation.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricsRepresentation"), "disparateImpacts", createListName(createFullName("SmartDataDiscoveryLiveMetricDetailRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricsRepresentation"), "missingColumns", createListName(createFullName("SmartDataDiscoveryLiveMetricDetailRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricsRepresentation"), "outOfBoundsColumns", createListName(createFullName("SmartDataDiscoveryLiveMetricDetailRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricsRepresentation"), "predictions", createListName(createFullName("SmartDataDiscoveryLiveMetricDetailRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryLiveMetricsRepresentation"), "warnings", createListName(createFullName("SmartDataDiscoveryLiveMetricDetailRepresentation")));

        // liveMetrics and trainingMetrics point to the live and training representation groups,
        // and the two model counts are INTEGER.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMetricsCollectionRepresentation"), "liveMetrics", createFullName("SmartDataDiscoveryLiveMetricsRepresentation"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMetricsCollectionRepresentation"), "totalActiveModels", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMetricsCollectionRepresentation"), "totalModels", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMetricsCollectionRepresentation"), "trainingMetrics", createFullName("SmartDataDiscoveryTrainingMetricsRepresentation"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMetricsCollectionRepresentation"), "url", ApexDataType.STRING);

        // Twenty-three entries. Three are lists (fieldMappingList, filters, prescribableFields)
        // and one is a list of transformation overrides. The status enum
        // SmartDataDiscoveryPredDefModelStatus is shared with the model input and the prediction
        // definition groups.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "classificationThreshold", createFullName("SmartDataDiscoveryAbstractClassificationThreshold"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "fieldMappingList", createListName(createFullName("SmartDataDiscoveryFieldMapping")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "filters", createListName(createFullName("SmartDataDiscoveryFilter")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "historyUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "isRefreshEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "lastModifiedBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "model", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "modelType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "predictionDefinitionUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "prescribableFields", createListName(createFullName("SmartDataDiscoveryPrescribableField")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "sortOrder", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "stateVersion", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "status", createFullName("SmartDataDiscoveryPredDefModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "story", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "transformationOverrides", createListName(createFullName("AbstractSmartDataDiscoveryTransformationOverride")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModel"), "url", ApexDataType.STRING);

        // sections maps STRING to OBJECT, and contact points to SmartDataDiscoveryContact.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "contact", createFullName("SmartDataDiscoveryContact"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "lastModifiedBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "sections", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCard"), "url", ApexDataType.STRING);

        // A list of SmartDataDiscoveryModel with an INTEGER totalSize.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCollection"), "models", createListName(createFullName("SmartDataDiscoveryModel")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelCollection"), "url", ApexDataType.STRING);

        // Output and input share four names and the type enum. transformation uses the output or
        // the input transformation type to match.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "disparateImpact", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "sensitive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "transformation", createFullName("SmartDataDiscoveryAIModelTransformation"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelField"), "type", createFullName("SmartDataDiscoveryModelFieldTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldCollection"), "modelFields", createListName(createFullName("SmartDataDiscoveryModelField")));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "disparateImpact", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "sensitive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "transformation", createFullName("SmartDataDiscoveryAIModelTransformationInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelFieldInput"), "type", createFullName("SmartDataDiscoveryModelFieldTypeEnum"));

        // The model input refers to analysis and model through
        // SmartDataDiscoveryAssetReferenceInput. Its lists use input element types.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "analysis", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "classificationThreshold", createFullName("SmartDataDiscoveryAbstractClassificationThresholdInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "fieldMapping", createListName(createFullName("SmartDataDiscoveryFieldMappingInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "filterList", createListName(createFullName("SmartDataDiscoveryFilterInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "isRefreshEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "model", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "prescribableFields", createListName(createFullName("SmartDataDiscoveryPrescribableFieldInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "sortOrder", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "stateVersion", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "status", createFullName("SmartDataDiscoveryPredDefModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryModelInput"), "transformationOverrides", createListName(createFullName("AbstractSmartDataDiscoveryTransformationOverrideInput")));

        // Output and input each register only algorithmType, using the classification enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassClassificationPredictionProperty"), "algorithmType", createFullName("SmartDataDiscoveryClassificationAlgorithmTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassClassificationPredictionPropertyInput"), "algorithmType", createFullName("SmartDataDiscoveryClassificationAlgorithmTypeEnum"));

        // classProbabilites maps STRING to DOUBLE, the only map in this method with DOUBLE values.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPredict"), "classProbabilites", createMapName(ApexDataType.STRING, ApexDataType.DOUBLE));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPredict"), "importWarnings", createFullName("SmartDataDiscoveryPredictImportWarnings"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPredict"), "predictedClass", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPredict"), "type", ApexDataType.STRING);

        // Pairs a model reference with a SmartDataDiscoveryMulticlassPredict.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPrediction"), "model", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryMulticlassPrediction"), "prediction", createFullName("SmartDataDiscoveryMulticlassPredict"));

        // Output and input outcome groups both register goal with SmartDataDiscoveryOutcomeGoal.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredDefOutcome"), "goal", createFullName("SmartDataDiscoveryOutcomeGoal"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredDefOutcomeInput"), "goal", createFullName("SmartDataDiscoveryOutcomeGoal"));

        // A single BOOLEAN property.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredDefPushbackFieldInput"), "createNewField", ApexDataType.BOOLEAN);

        // baseLine, other and total are DOUBLE and smallTermCount is INTEGER. middleValues is a
        // list of SmartDataDiscoveryPredictCondition.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "baseLine", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "importWarnings", createFullName("SmartDataDiscoveryPredictImportWarnings"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "middleValues", createListName(createFullName("SmartDataDiscoveryPredictCondition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "other", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "smallTermCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredict"), "total", ApexDataType.DOUBLE);

        // customText points to SmartDataDiscoveryPredictColumnCustomText, the next group, and the
        // rest are STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumn"), "columnLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumn"), "columnName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumn"), "columnValue", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumn"), "customText", createFullName("SmartDataDiscoveryPredictColumnCustomText"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumn"), "inputValue", ApexDataType.STRING);

        // mapping is a STRING-to-STRING map used together with templateText.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumnCustomText"), "mapping", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictColumnCustomText"), "templateText", ApexDataType.STRING);

        // columns is a list of SmartDataDiscoveryPredictColumn and value is DOUBLE. Predict,
        // PredictObject and Prediction all use this type for their condition lists.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictCondition"), "columns", createListName(createFullName("SmartDataDiscoveryPredictColumn")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictCondition"), "value", ApexDataType.DOUBLE);

        // errorCode is INTEGER and message is STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictErrorObject"), "errorCode", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictErrorObject"), "message", ApexDataType.STRING);

        // Two column lists are STRING, but outOfBoundsColumns is a list of
        // SmartDataDiscoveryPredictColumn.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictImportWarnings"), "mismatchedColumns", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictImportWarnings"), "missingColumns", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictImportWarnings"), "outOfBoundsColumns", createListName(createFullName("SmartDataDiscoveryPredictColumn")));

        // exploratoryValues is a STRING-to-STRING map.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInput"), "entityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInput"), "exploratoryValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInput"), "predictionDefinitionId", ApexDataType.STRING);

        // rows is a list of SmartDataDiscoveryRowNestedList, which holds its own STRING list, so a
        // grid becomes a list of wrappers around lists.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRawData"), "columnNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRawData"), "rows", createListName(createFullName("SmartDataDiscoveryRowNestedList")));

        // rows here uses SmartDataDiscoveryPredictInputRowObject, which pairs a STRING record with
        // a STRING list row.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRecordOverrides"), "columnNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRecordOverrides"), "rows", createListName(createFullName("SmartDataDiscoveryPredictInputRowObject")));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRecords"), "records", createListName(ApexDataType.STRING));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRowObject"), "record", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictInputRowObject"), "row", createListName(ApexDataType.STRING));

        // Eighteen entries. The three record counts are INTEGER, batchSize is INTEGER, filters is
        // a list of SmartDataDiscoveryFilter, and status uses the predict job enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "batchSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "failedRecords", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "filters", createListName(createFullName("SmartDataDiscoveryFilter")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "lastModifiedBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "predictionDefinition", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "processedRecords", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "status", createFullName("SmartDataDiscoveryPredictJobStatusEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "subscribedEntity", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "totalRecords", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "url", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJob"), "useTerminalStateFilter", ApexDataType.BOOLEAN);

        // A list of SmartDataDiscoveryPredictJob with INTEGER totalSize.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobCollection"), "predictJobs", createListName(createFullName("SmartDataDiscoveryPredictJob")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobCollection"), "url", ApexDataType.STRING);

        // filters takes the single complex filter wrapper, not a list. predictionDefinition is an
        // asset reference input.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobInput"), "filters", createFullName("SmartDataDiscoveryComplexFilterInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobInput"), "predictionDefinition", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobInput"), "useTerminalStateFilter", ApexDataType.BOOLEAN);

        // A single status property, using the same enum as the job output.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictJobUpdate"), "status", createFullName("SmartDataDiscoveryPredictJobStatusEnum"));

        // prescriptions is a list of SmartDataDiscoveryPredictCondition.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictObject"), "model", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictObject"), "prediction", createFullName("SmartDataDiscoveryPredict"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictObject"), "prescriptions", createListName(createFullName("SmartDataDiscoveryPredictCondition")));

        // Both properties are STRING.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictOutOfBoundsFields"), "field", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictOutOfBoundsFields"), "maskedValue", ApexDataType.STRING);

        // Same entries as SmartDataDiscoveryDiscoveryPredictSettings, registered again under this
        // name.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictSettings"), "aggregateFunctions", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictSettings"), "maxMiddleValues", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictSettings"), "maxPrescriptions", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictSettings"), "prescriptionImpactPercentage", ApexDataType.INTEGER);

        // Ten entries. Two lists have abstract element types, prediction is a single
        // SmartDataDiscoveryPredict, and settings points to the settings group above.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "aggregatePredictions", createListName(createFullName("AbstractSmartDataDiscoveryAggregatePredictionRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "entityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "exploratoryValues", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "prediction", createFullName("SmartDataDiscoveryPredict"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "predictionType", createFullName("SmartDataDiscoveryPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "predictionDefinition", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "predictionDefinitionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "predictions", createListName(createFullName("AbstractSmartDataDiscoveryPredictRepresentation")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "prescriptions", createListName(createFullName("SmartDataDiscoveryPredictCondition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrediction"), "settings", createFullName("SmartDataDiscoveryPredictSettings"));

        // The largest group in this method, with thirty-three entries. outcome, pushbackField,
        // refreshConfig and terminalStateFilter each point to another SmartDataDiscovery group.
        // The count fields are INTEGER.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "countOfActiveModels", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "countOfModels", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "isWritingToEntity", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "lastModifiedBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "mappedOutcomeField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "modelsUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "namespace", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "ninetyDayWarningsCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "outcome", createFullName("SmartDataDiscoveryPredDefOutcome"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "outcomeField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "outcomeFieldLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "outcomeGoal", createFullName("SmartDataDiscoveryOutcomeGoal"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "predictionFieldId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "predictionType", createFullName("SmartDataDiscoveryPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "prescriptionsFieldId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "prescriptionsValueFieldId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "pushbackField", createFullName("SmartDataDiscoveryPushbackField"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "pushbackType", createFullName("SmartDataDiscoveryPushbackType"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "reasonsFieldId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "refreshConfig", createFullName("SmartDataDiscoveryRefreshConfig"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "status", createFullName("SmartDataDiscoveryPredDefModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "subscribedEntity", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "terminalStateFilter", createFullName("SmartDataDiscoveryFilterList"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "totalPredictionsCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "totalWarningsCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinition"), "url", ApexDataType.STRING);

        // Paging with nextPageUrl, url and INTEGER totalSize over a list of prediction
        // definitions.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionCollection"), "predictionDefinitions", createListName(createFullName("SmartDataDiscoveryPredictionDefinition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionCollection"), "url", ApexDataType.STRING);

        // Sixteen entries. Nested parts use input types such as
        // SmartDataDiscoveryPredDefOutcomeInput and SmartDataDiscoveryRefreshConfigInput, while
        // the enums are shared with the output.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "isWritingToEntity", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "mappedOutcomeField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "outcome", createFullName("SmartDataDiscoveryPredDefOutcomeInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "outcomeField", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "outcomeFieldLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "outcomeGoal", createFullName("SmartDataDiscoveryOutcomeGoal"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "predictionType", createFullName("SmartDataDiscoveryPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "pushbackField", createFullName("SmartDataDiscoveryPredDefPushbackFieldInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "pushbackType", createFullName("SmartDataDiscoveryPushbackType"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "refreshConfig", createFullName("SmartDataDiscoveryRefreshConfigInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "status", createFullName("SmartDataDiscoveryPredDefModelStatus"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "subscribedEntity", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPredictionDefinitionInput"), "terminalStateFilter", createFullName("SmartDataDiscoveryComplexFilterInput"));

        // The output holds a SmartDataDiscoveryModelField object, while the input gives the field
        // as a STRING fieldName.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrescribableField"), "customDefinitions", createListName(createFullName("SmartDataDiscoveryCustomPrescribableFieldDefinition")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrescribableField"), "field", createFullName("SmartDataDiscoveryModelField"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrescribableFieldInput"), "customDefinitions", createListName(createFullName("SmartDataDiscoveryCustomPrescribableFieldDefinitionInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryPrescribableFieldInput"), "fieldName", ApexDataType.STRING);

        // The recipient output has three properties, and the input below keeps only id.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRecipient"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRecipient"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRecipient"), "type", createFullName("SmartDataDiscoveryRecipientTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRecipientInput"), "id", ApexDataType.STRING);

        // isEnabled and shouldScoreAfterRefresh are BOOLEAN, and warningThresholdPercentage is
        // DOUBLE.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfig"), "isEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfig"), "recipientList", createListName(createFullName("SmartDataDiscoveryRecipient")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfig"), "shouldScoreAfterRefresh", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfig"), "userContext", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfig"), "warningThresholdPercentage", ApexDataType.DOUBLE);

        // userContext uses an asset reference input here and SmartDataDiscoveryUser in the output
        // config.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfigInput"), "isEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfigInput"), "recipientList", createListName(createFullName("SmartDataDiscoveryRecipientInput")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfigInput"), "shouldScoreAfterRefresh", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfigInput"), "userContext", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshConfigInput"), "warningThresholdPercentage", ApexDataType.DOUBLE);

        // Eleven entries, with three DATETIME values. status and type each use their own refresh
        // job enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "endTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "refreshTarget", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "refreshTasksUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "startTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "status", createFullName("SmartDataDiscoveryRefreshJobStatusEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "type", createFullName("SmartDataDiscoveryRefreshJobTypeEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJob"), "url", ApexDataType.STRING);

        // A list of SmartDataDiscoveryRefreshJob with INTEGER totalSize.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJobCollection"), "refreshJobs", createListName(createFullName("SmartDataDiscoveryRefreshJob")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJobCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJobCollection"), "url", ApexDataType.STRING);

        // Two properties: an asset reference input target and the job status enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJobInput"), "refreshTarget", createFullName("SmartDataDiscoveryAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshJobInput"), "status", createFullName("SmartDataDiscoveryRefreshJobStatusEnum"));

        // source points to SmartDataDiscoveryRefreshTaskSource, which holds three asset
        // references.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "createdBy", createFullName("SmartDataDiscoveryUser"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "endTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "refreshTarget", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "refreshedAIModel", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "source", createFullName("SmartDataDiscoveryRefreshTaskSource"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "startTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "status", createFullName("SmartDataDiscoveryRefreshTaskStatusEnum"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTask"), "url", ApexDataType.STRING);

        // A list of SmartDataDiscoveryRefreshTask with INTEGER totalSize.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskCollection"), "refreshTasks", createListName(createFullName("SmartDataDiscoveryRefreshTask")));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskCollection"), "totalSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskCollection"), "url", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskSource"), "datasetVersion", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskSource"), "story", createFullName("SmartDataDiscoveryAssetReference"));
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRefreshTaskSource"), "storyVersion", createFullName("SmartDataDiscoveryAssetReference"));

        // Output and input both register algorithmType with the regression enum.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRegressionPredictionProperty"), "algorithmType", createFullName("SmartDataDiscoveryRegressionAlgorithmTypeEnum"));

        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRegressionPredictionPropertyInput"), "algorithmType", createFullName("SmartDataDiscoveryRegressionAlgorithmTypeEnum"));

        // row is a list of STRING. SmartDataDiscoveryPredictInputRawData lists these wrappers.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryRowNestedList"), "row", createListName(ApexDataType.STRING));

        // mae is DOUBLE, rowCount is INTEGER, and value maps STRING to OBJECT.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTrainingMetricsRepresentation"), "mae", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTrainingMetricsRepresentation"), "rowCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryTrainingMetricsRepresentation"), "value", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));

        // Three STRING properties. Many SmartDataDiscovery groups use this type for createdBy and
        // lastModifiedBy.
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryUser"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryUser"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SmartDataDiscoveryUser"), "profilePhotoUrl", ApexDataType.STRING);

        // speaker uses EinsteinResponseSpeakerType and text is STRING.
        addPropertyAdjustment(createFullNameKey("SmartResponseInput"), "speaker", createFullName("EinsteinResponseSpeakerType"));
        addPropertyAdjustment(createFullNameKey("SmartResponseInput"), "text", ApexDataType.STRING);

        // Five STRING properties. SocialPostCapability points here for author and recipient.
        addPropertyAdjustment(createFullNameKey("SocialAccount"), "externalSocialAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialAccount"), "handle", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialAccount"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialAccount"), "profileUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialAccount"), "socialPersonaId", ApexDataType.STRING);

        // Two BOOLEAN follow flags and two STRING ids.
        addPropertyAdjustment(createFullNameKey("SocialAccountRelationship"), "isFollowed", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialAccountRelationship"), "isFollowing", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialAccountRelationship"), "socialAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialAccountRelationship"), "socialPersonaId", ApexDataType.STRING);

        // Eleven entries. The two account counters are INTEGER. providerSettings leads to
        // SocialCustomerServiceProviderSettings and then to
        // SocialCustomerServiceMessageTypeSettings.
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "inboundApexHandlerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "isInboundParentPostEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "isPackageInstalled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "isSocialPublishingApprovalEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "isTenantConnectionValid", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "managedSocialAccountCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "managedSocialAccountLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "providerSettings", createListName(createFullName("SocialCustomerServiceProviderSettings")));
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "runAsUserId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "setupTenantUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceConfig"), "tenantType", ApexDataType.STRING);

        // isEnabled is BOOLEAN, and messageType shares SocialPostMessageType with
        // SocialPostCapability.
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceMessageTypeSettings"), "isEnabled", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceMessageTypeSettings"), "messageType", createFullName("SocialPostMessageType"));

        // messageTypeSettings lists the group above, and provider shares SocialNetworkProvider
        // with SocialPostCapability.
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceProviderSettings"), "messageTypeSettings", createListName(createFullName("SocialCustomerServiceMessageTypeSettings")));
        addPropertyAdjustment(createFullNameKey("SocialCustomerServiceProviderSettings"), "provider", createFullName("SocialNetworkProvider"));

        addPropertyAdjustment(createFullNameKey("SocialNetworkAutenticationInformation"), "oauthJWT", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialNetworkAutenticationInformation"), "oauthUrl", ApexDataType.STRING);

        // Seventeen entries. reviewScale and reviewScore are DOUBLE, status points to
        // SocialPostStatus, and deletedBy and hiddenBy use UserSummary.
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "author", createFullName("SocialAccount"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "content", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "deletedBy", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "hiddenBy", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "icon", createFullName("Icon"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "isOutbound", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "likedBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "messageType", createFullName("SocialPostMessageType"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "postUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "provider", createFullName("SocialNetworkProvider"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "recipient", createFullName("SocialAccount"));
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "recipientId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "reviewScale", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "reviewScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("SocialPostCapability"), "status", createFullName("SocialPostStatus"));

        // Six intent properties, each with its own named type. replyIntent points to ReplyIntents.
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "approvalIntent", createFullName("ApprovalIntent"));
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "deleteIntent", createFullName("DeleteIntents"));
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "followIntent", createFullName("FollowIntents"));
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "hideIntent", createFullName("HideSocialPostIntent"));
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "likeIntent", createFullName("LikeIntents"));
        addPropertyAdjustment(createFullNameKey("SocialPostIntents"), "replyIntent", createFullName("ReplyIntents"));

        // The input and output both register isApproved as BOOLEAN. Only the input carries the
        // STRING id list.
        addPropertyAdjustment(createFullNameKey("SocialPostMassApprovalInput"), "isApproved", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SocialPostMassApprovalInput"), "socialPostIdList", createListName(ApexDataType.STRING));

        addPropertyAdjustment(createFullNameKey("SocialPostMassApprovalOutput"), "isApproved", ApexDataType.BOOLEAN);

        // type uses SocialPostStatusType and message is STRING.
        addPropertyAdjustment(createFullNameKey("SocialPostStatus"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SocialPostStatus"), "type", createFullName("SocialPostStatusType"));

        // direction and type use the commerce search sort enums. SortRulesCollection lists this
        // type.
        addPropertyAdjustment(createFullNameKey("SortRule"), "direction", createFullName("CommerceSearchSortRuleDirection"));
        addPropertyAdjustment(createFullNameKey("SortRule"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SortRule"), "nameOrId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SortRule"), "sortRuleId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SortRule"), "type", createFullName("CommerceSearchSortRuleType"));

        addPropertyAdjustment(createFullNameKey("SortRulesCollection"), "sortRules", createListName(createFullName("SortRule")));

        // Four STRING properties. User.stamps is a list of this type.
        addPropertyAdjustment(createFullNameKey("Stamp"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Stamp"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Stamp"), "imageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Stamp"), "label", ApexDataType.STRING);

        // The capability and its input share feedEntityStatus. Only the capability has
        // isApprovableByMe.
        addPropertyAdjustment(createFullNameKey("StatusCapability"), "feedEntityStatus", createFullName("FeedEntityStatus"));
        addPropertyAdjustment(createFullNameKey("StatusCapability"), "isApprovableByMe", ApexDataType.BOOLEAN);

        addPropertyAdjustment(createFullNameKey("StatusCapabilityInput"), "feedEntityStatus", createFullName("FeedEntityStatus"));

        // nodes lists StrategyTraceNode. In that group the two times are LONG and the two counts
        // are INTEGER.
        addPropertyAdjustment(createFullNameKey("StrategyTrace"), "messages", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("StrategyTrace"), "nodes", createListName(createFullName("StrategyTraceNode")));

        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "inputCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "messages", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "nodeName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "nodeTime", ApexDataType.LONG);
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "nodeType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "outputCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "outputs", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("StrategyTraceNode"), "totalTime", ApexDataType.LONG);

        // A single STRING id.
        addPropertyAdjustment(createFullNameKey("StreamSubscriptionInput"), "entityId", ApexDataType.STRING);

        // SubmitCancelOutputRepresentation and SubmitReturnOutputRepresentation register the same
        // two entries, including changeBalances of type ChangeItemOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("SubmitCancelOutputRepresentation"), "changeBalances", createFullName("ChangeItemOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("SubmitCancelOutputRepresentation"), "changeOrderId", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SubmitReturnOutputRepresentation"), "changeBalances", createFullName("ChangeItemOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("SubmitReturnOutputRepresentation"), "changeOrderId", ApexDataType.STRING);

        // Three STRING properties.
        addPropertyAdjustment(createFullNameKey("SubscriberOutput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SubscriberOutput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SubscriberOutput"), "memberID", ApexDataType.STRING);

        // community uses Reference, and subject and subscriber both use ActorWithId.
        addPropertyAdjustment(createFullNameKey("Subscription"), "community", createFullName("Reference"));
        addPropertyAdjustment(createFullNameKey("Subscription"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Subscription"), "subject", createFullName("ActorWithId"));
        addPropertyAdjustment(createFullNameKey("Subscription"), "subscriber", createFullName("ActorWithId"));
        addPropertyAdjustment(createFullNameKey("Subscription"), "url", ApexDataType.STRING);

        // A single property of type EmojiCollection.
        addPropertyAdjustment(createFullNameKey("SupportedEmojis"), "supportedEmojis", createFullName("EmojiCollection"));

        // Sixteen entries. recipients, shareInvitationsWith and surveyQuestionIds are STRING
        // lists, associateRecordsWithRecipients and recipientEngagementContexts have named
        // elements, and invitationExpirationDate is DATETIME.
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "allowGuestUserResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "allowParticipantsAccessTheirResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "associateRecordsWithRecipients", createListName(createFullName("AssociateRecordsWithRecipientInput")));
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "body", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "collectAnonymousResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "communityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "emailTemplateId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "fromEmailAddress", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "invitationExpirationDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "invitationOwner", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "isPersonalInvitation", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "recipientEngagementContexts", createListName(createFullName("RecipientEngagementContextInput")));
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "recipients", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "shareInvitationsWith", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "subject", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailInput"), "surveyQuestionIds", createListName(ApexDataType.STRING));

        // errorCode is INTEGER, and status uses SurveyEmailStatusEnum.
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailOutput"), "errorCode", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailOutput"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyInvitationEmailOutput"), "status", createFullName("SurveyEmailStatusEnum"));

        // Shares most names with SurveyInvitationEmailInput. In place of the recipient lists it
        // has listViewId, recipientPath and surveySubjectPath, all STRING.
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "allowGuestUserResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "allowParticipantsAccessTheirResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "body", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "collectAnonymousResponse", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "communityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "emailTemplateId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "fromEmailAddress", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "invitationExpirationDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "invitationOwner", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "isPersonalInvitation", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "listViewId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "recipientPath", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "shareInvitationsWith", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "subject", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "surveyQuestionIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SurveyMassInvitationEmailInput"), "surveySubjectPath", ApexDataType.STRING);

        // Ten entries. scope is a list of the Scope group, priority is INTEGER, and audience,
        // formulaScope and publishStatus use named types.
        addPropertyAdjustment(createFullNameKey("Target"), "audience", createFullName("AudienceTarget"));
        addPropertyAdjustment(createFullNameKey("Target"), "formulaScope", createFullName("FormulaScope"));
        addPropertyAdjustment(createFullNameKey("Target"), "groupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Target"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Target"), "priority", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("Target"), "publishStatus", createFullName("PublishStatus"));
        addPropertyAdjustment(createFullNameKey("Target"), "scope", createListName(createFullName("Scope")));
        addPropertyAdjustment(createFullNameKey("Target"), "targetType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Target"), "targetValue", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Target"), "url", ApexDataType.STRING);

        // TargetCollection, TargetCollectionInput and TargetCollectionUpdateInput each hold a
        // targets list with a different element: Target, TargetInput and TargetUpdateInput.
        addPropertyAdjustment(createFullNameKey("TargetCollection"), "targets", createListName(createFullName("Target")));

        addPropertyAdjustment(createFullNameKey("TargetCollectionInput"), "targets", createListName(createFullName("TargetInput")));

        addPropertyAdjustment(createFullNameKey("TargetCollectionUpdateInput"), "targets", createListName(createFullName("TargetUpdateInput")));

        // The input names the audience by STRING audienceId, and it shares PublishStatus with
        // Target.
        addPropertyAdjustment(createFullNameKey("TargetInput"), "audienceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TargetInput"), "groupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TargetInput"), "priority", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("TargetInput"), "publishStatus", createFullName("PublishStatus"));
        addPropertyAdjustment(createFullNameKey("TargetInput"), "targetType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TargetInput"), "targetValue", ApexDataType.STRING);

        // locations is a list of LocationInputRepresentation.
        // RankAverageDistanceInputRepresentation lists this type.
        addPropertyAdjustment(createFullNameKey("TargetLocationInputRepresentation"), "locations", createListName(createFullName("LocationInputRepresentation")));

        // Three properties, used to update a target by STRING targetId.
        addPropertyAdjustment(createFullNameKey("TargetUpdateInput"), "audienceId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TargetUpdateInput"), "priority", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("TargetUpdateInput"), "targetId", ApexDataType.STRING);

        // latitude and longitude are DOUBLE, and the other six address parts are STRING.
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "latitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "locationCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "longitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxAddressRequest"), "street", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TaxAddressResponse"), "locationCode", ApexDataType.STRING);

        // billTo, shipFrom, shipTo and soldTo all use TaxAddressRequest. The response group below
        // has three of these roles.
        addPropertyAdjustment(createFullNameKey("TaxAddressesRequest"), "billTo", createFullName("TaxAddressRequest"));
        addPropertyAdjustment(createFullNameKey("TaxAddressesRequest"), "shipFrom", createFullName("TaxAddressRequest"));
        addPropertyAdjustment(createFullNameKey("TaxAddressesRequest"), "shipTo", createFullName("TaxAddressRequest"));
        addPropertyAdjustment(createFullNameKey("TaxAddressesRequest"), "soldTo", createFullName("TaxAddressRequest"));

        addPropertyAdjustment(createFullNameKey("TaxAddressesResponse"), "shipFrom", createFullName("TaxAddressResponse"));
        addPropertyAdjustment(createFullNameKey("TaxAddressesResponse"), "shipTo", createFullName("TaxAddressResponse"));
        addPropertyAdjustment(createFullNameKey("TaxAddressesResponse"), "soldTo", createFullName("TaxAddressResponse"));

        // All four amounts are DOUBLE.
        addPropertyAdjustment(createFullNameKey("TaxAmountDetailsResponse"), "exemptAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxAmountDetailsResponse"), "taxAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxAmountDetailsResponse"), "totalAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxAmountDetailsResponse"), "totalAmountWithTax", ApexDataType.DOUBLE);

        // Five STRING properties covering the customer and exemption details.
        addPropertyAdjustment(createFullNameKey("TaxCustomerDetailsRequest"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxCustomerDetailsRequest"), "code", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxCustomerDetailsRequest"), "exemptionNo", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxCustomerDetailsRequest"), "exemptionReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxCustomerDetailsRequest"), "taxCertificateId", ApexDataType.STRING);

        // rate, tax, exemptAmount and taxableAmount are DOUBLE. imposition and jurisdiction point
        // to the two response groups below.
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "exemptAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "exemptReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "imposition", createFullName("TaxImpositionResponse"));
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "jurisdiction", createFullName("TaxJurisdictionResponse"));
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "rate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "tax", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "taxId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxDetailsResponse"), "taxableAmount", ApexDataType.DOUBLE);

        // createdDate is DATETIME and id is STRING.
        addPropertyAdjustment(createFullNameKey("TaxEngineLogResponse"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("TaxEngineLogResponse"), "id", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TaxImpositionResponse"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxImpositionResponse"), "type", ApexDataType.STRING);

        // Six STRING properties, including a STRING level.
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "level", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "region", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxJurisdictionResponse"), "stateAssignedNo", ApexDataType.STRING);

        // addresses uses TaxAddressesRequest. amount and quantity are DOUBLE and effectiveDate is
        // DATETIME.
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "addresses", createFullName("TaxAddressesRequest"));
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "lineNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "productCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "quantity", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "referenceLineItemId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxLineItemRequest"), "taxCode", ApexDataType.STRING);

        // lineItems is a list of TaxLineItemRequest, the group above. customerDetails points to
        // TaxCustomerDetailsRequest.
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "addresses", createFullName("TaxAddressRequest"));
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "customerDetails", createFullName("TaxCustomerDetailsRequest"));
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "documentCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "lineItems", createListName(createFullName("TaxLineItemRequest")));
        addPropertyAdjustment(createFullNameKey("TaxTransactionRequest"), "referenceEntityId", ApexDataType.STRING);

        // lineItems is a list of LineItemResponse. addresses and amountDetails point to the
        // response groups above.
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "addresses", createFullName("TaxAddressesResponse"));
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "amountDetails", createFullName("TaxAmountDetailsResponse"));
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "documentCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "effectiveDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "lineItems", createListName(createFullName("LineItemResponse")));
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "referenceEntityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TaxTransactionResponse"), "taxTransactionId", ApexDataType.STRING);

        // Two STRING properties.
        addPropertyAdjustment(createFullNameKey("TermsOfService"), "acceptingUserId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TermsOfService"), "termsOfServiceUrl", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TextSegmentInput"), "text", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TextSmartResponse"), "predefinedAgentResponseId", ApexDataType.STRING);

        // gmtOffset is DOUBLE. UserSettings.timeZone points to this type.
        addPropertyAdjustment(createFullNameKey("TimeZone"), "gmtOffset", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TimeZone"), "name", ApexDataType.STRING);

        // Nine entries. images points to TopicImages, talkingAbout is INTEGER, and createdDate is
        // DATETIME.
        addPropertyAdjustment(createFullNameKey("Topic"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("Topic"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Topic"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Topic"), "images", createFullName("TopicImages"));
        addPropertyAdjustment(createFullNameKey("Topic"), "isBeingDeleted", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Topic"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Topic"), "nonLocalizedName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Topic"), "talkingAbout", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("Topic"), "url", ApexDataType.STRING);

        // A single STRING id.
        addPropertyAdjustment(createFullNameKey("TopicEndorsementSummary"), "endorsementId", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TopicImages"), "coverImageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicImages"), "featuredImageUrl", ApexDataType.STRING);

        // idsToMerge is a STRING list next to the STRING name and description.
        addPropertyAdjustment(createFullNameKey("TopicInput"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicInput"), "idsToMerge", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("TopicInput"), "name", ApexDataType.STRING);

        // Both properties are STRING lists.
        addPropertyAdjustment(createFullNameKey("TopicNamesInput"), "topicNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("TopicNamesInput"), "topicSuggestions", createListName(ApexDataType.STRING));

        // topics is a list of Topic, with STRING paging URLs.
        addPropertyAdjustment(createFullNameKey("TopicPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicPage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicPage"), "topics", createListName(createFullName("Topic")));

        // existingTopic holds a full Topic. TopicSuggestionPage lists these suggestions.
        addPropertyAdjustment(createFullNameKey("TopicSuggestion"), "existingTopic", createFullName("Topic"));
        addPropertyAdjustment(createFullNameKey("TopicSuggestion"), "name", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TopicSuggestionPage"), "topicSuggestions", createListName(createFullName("TopicSuggestion")));

        // Only id and name, both STRING.
        addPropertyAdjustment(createFullNameKey("TopicSummary"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicSummary"), "name", ApexDataType.STRING);

        // items is a list of full Topic objects, while the input below sends topic names as a
        // STRING list.
        addPropertyAdjustment(createFullNameKey("TopicsCapability"), "canAssignTopics", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("TopicsCapability"), "items", createListName(createFullName("Topic")));

        addPropertyAdjustment(createFullNameKey("TopicsCapabilityInput"), "contextTopicName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TopicsCapabilityInput"), "topics", createListName(ApexDataType.STRING));

        // TrackedChangeAttachment, TrackedChangeBundleCapability and TrackedChangesCapability each
        // hold changes as a list of TrackedChangeItem.
        addPropertyAdjustment(createFullNameKey("TrackedChangeAttachment"), "changes", createListName(createFullName("TrackedChangeItem")));

        addPropertyAdjustment(createFullNameKey("TrackedChangeBundleCapability"), "changes", createListName(createFullName("TrackedChangeItem")));

        // fieldName, newValue and oldValue are all STRING, whatever the type of the field that
        // changed.
        addPropertyAdjustment(createFullNameKey("TrackedChangeItem"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TrackedChangeItem"), "newValue", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TrackedChangeItem"), "oldValue", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("TrackedChangesCapability"), "changes", createListName(createFullName("TrackedChangeItem")));

        // ambulanceTransportDistance is DOUBLE and the other three properties are STRING.
        addPropertyAdjustment(createFullNameKey("TransportLocationOutput"), "ambulanceTransportDistance", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("TransportLocationOutput"), "ambulanceTransportReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransportLocationOutput"), "ambulanceTransportType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TransportLocationOutput"), "name", ApexDataType.STRING);

        // cardDetail uses CardDetailOutput, and the result flags are isSuccess and errorMessage.
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardDetailGetResult"), "cardDetail", createFullName("CardDetailOutput"));
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardDetailGetResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardDetailGetResult"), "isSuccess", ApexDataType.BOOLEAN);

        // cards is a list of CardOutput. currentConfigOffset is INTEGER and hasMoreData is
        // BOOLEAN.
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "cards", createListName(createFullName("CardOutput")));
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "currentConfigName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "currentConfigOffset", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "errorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "hasMoreData", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UiObjectRepresentationCardsGetResult"), "isSuccess", ApexDataType.BOOLEAN);

        // hasMore is BOOLEAN and unreadCount is INTEGER.
        addPropertyAdjustment(createFullNameKey("UnreadConversationCount"), "hasMore", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UnreadConversationCount"), "unreadCount", ApexDataType.INTEGER);

        // Both vote counts are LONG. myVote uses UpDownVoteValue, which the input group and
        // Vote.type also use.
        addPropertyAdjustment(createFullNameKey("UpDownVoteCapability"), "downVoteCount", ApexDataType.LONG);
        addPropertyAdjustment(createFullNameKey("UpDownVoteCapability"), "myVote", createFullName("UpDownVoteValue"));
        addPropertyAdjustment(createFullNameKey("UpDownVoteCapability"), "upVoteCount", ApexDataType.LONG);

        addPropertyAdjustment(createFullNameKey("UpDownVoteCapabilityInput"), "vote", createFullName("UpDownVoteValue"));

        // Thirteen entries. outOfOffice, photo, reputation, stamps and userType use named types,
        // and reputation points to the Reputation group above.
        addPropertyAdjustment(createFullNameKey("User"), "additionalLabel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "communityNickname", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "companyName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "isInThisCommunity", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("User"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "outOfOffice", createFullName("OutOfOffice"));
        addPropertyAdjustment(createFullNameKey("User"), "photo", createFullName("Photo"));
        addPropertyAdjustment(createFullNameKey("User"), "reputation", createFullName("Reputation"));
        addPropertyAdjustment(createFullNameKey("User"), "stamps", createListName(createFullName("Stamp")));
        addPropertyAdjustment(createFullNameKey("User"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("User"), "userType", createFullName("UserType"));

        // UserActivitiesJob and UserMissionActivitiesJob register the same three STRING
        // properties, as separate calls.
        addPropertyAdjustment(createFullNameKey("UserActivitiesJob"), "jobToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserActivitiesJob"), "jobType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserActivitiesJob"), "message", ApexDataType.STRING);

        // userActivities lists UserActivitySummary, the next group.
        addPropertyAdjustment(createFullNameKey("UserActivityCollection"), "activityType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserActivityCollection"), "userActivities", createListName(createFullName("UserActivitySummary")));

        // activityDate is DATETIME and community uses CommunitySummary.
        addPropertyAdjustment(createFullNameKey("UserActivitySummary"), "activityDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("UserActivitySummary"), "activityType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserActivitySummary"), "activityUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserActivitySummary"), "community", createFullName("CommunitySummary"));

        // Seven BOOLEAN flags. UserProfile.capabilities points here.
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canChat", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canDirectMessage", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canEdit", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canFollow", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canViewFeed", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "canViewFullProfile", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserCapabilities"), "isModerator", ApexDataType.BOOLEAN);

        // A single property of type GroupEmailFrequency.
        addPropertyAdjustment(createFullNameKey("UserChatterSettings"), "defaultGroupEmailFrequency", createFullName("GroupEmailFrequency"));

        // Sixteen entries. phoneNumbers is a list of PhoneNumber, the three counts are INTEGER,
        // and UserPage and UserProfile both point to this type.
        addPropertyAdjustment(createFullNameKey("UserDetail"), "aboutMe", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "address", createFullName("Address"));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "bannerPhoto", createFullName("BannerPhoto"));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "chatterActivity", createFullName("ChatterActivity"));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "chatterInfluence", createFullName("GlobalInfluence"));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "followersCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "followingCounts", createFullName("FollowingCounts"));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "groupCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "hasChatter", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "managerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "managerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "phoneNumbers", createListName(createFullName("PhoneNumber")));
        addPropertyAdjustment(createFullNameKey("UserDetail"), "thanksReceived", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserDetail"), "username", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("UserFeedEntityActivitySummary"), "feedEntityId", ApexDataType.STRING);

        // UserGroupDetailPage and UserGroupPage have the same five property names. Only the groups
        // element differs: ChatterGroupDetail versus ChatterGroupSummary.
        addPropertyAdjustment(createFullNameKey("UserGroupDetailPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupDetailPage"), "groups", createListName(createFullName("ChatterGroupDetail")));
        addPropertyAdjustment(createFullNameKey("UserGroupDetailPage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupDetailPage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupDetailPage"), "total", ApexDataType.INTEGER);

        addPropertyAdjustment(createFullNameKey("UserGroupPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupPage"), "groups", createListName(createFullName("ChatterGroupSummary")));
        addPropertyAdjustment(createFullNameKey("UserGroupPage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupPage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserGroupPage"), "total", ApexDataType.INTEGER);

        // A single STRING property.
        addPropertyAdjustment(createFullNameKey("UserInput"), "aboutMe", ApexDataType.STRING);

        // missionThreshold is INTEGER.
        addPropertyAdjustment(createFullNameKey("UserMission"), "missionName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserMission"), "missionThreshold", ApexDataType.INTEGER);

        addPropertyAdjustment(createFullNameKey("UserMissionActivitiesJob"), "jobToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserMissionActivitiesJob"), "jobType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserMissionActivitiesJob"), "message", ApexDataType.STRING);

        // userMissionActivities lists AbstractUserMissionActivity, and community uses
        // CommunitySummary.
        addPropertyAdjustment(createFullNameKey("UserMissionActivityCollection"), "community", createFullName("CommunitySummary"));
        addPropertyAdjustment(createFullNameKey("UserMissionActivityCollection"), "userId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserMissionActivityCollection"), "userMissionActivities", createListName(createFullName("AbstractUserMissionActivity")));
        addPropertyAdjustment(createFullNameKey("UserMissionActivityCollection"), "userName", ApexDataType.STRING);

        // Both properties are STRING.
        addPropertyAdjustment(createFullNameKey("UserMissionActivityStatus"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserMissionActivityStatus"), "status", ApexDataType.STRING);

        // availableExternalEmailService uses OauthProviderInfo and isAuthenticated is BOOLEAN.
        addPropertyAdjustment(createFullNameKey("UserOauthInfo"), "availableExternalEmailService", createFullName("OauthProviderInfo"));
        addPropertyAdjustment(createFullNameKey("UserOauthInfo"), "isAuthenticated", ApexDataType.BOOLEAN);

        // Page tokens are INTEGER here, unlike the STRING tokens of ReadByPage. users is a list of
        // UserDetail.
        addPropertyAdjustment(createFullNameKey("UserPage"), "currentPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserPage"), "nextPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserPage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserPage"), "previousPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserPage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserPage"), "users", createListName(createFullName("UserDetail")));

        // capabilities, tabs and userDetail point to the UserCapabilities, UserProfileTab and
        // UserDetail groups.
        addPropertyAdjustment(createFullNameKey("UserProfile"), "capabilities", createFullName("UserCapabilities"));
        addPropertyAdjustment(createFullNameKey("UserProfile"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserProfile"), "tabs", createListName(createFullName("UserProfileTab")));
        addPropertyAdjustment(createFullNameKey("UserProfile"), "url", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserProfile"), "userDetail", createFullName("UserDetail"));

        // tabType uses UserProfileTabType and isDefault is BOOLEAN.
        addPropertyAdjustment(createFullNameKey("UserProfileTab"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserProfileTab"), "isDefault", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserProfileTab"), "tabType", createFullName("UserProfileTabType"));
        addPropertyAdjustment(createFullNameKey("UserProfileTab"), "tabUrl", ApexDataType.STRING);

        // users is a list of Reference and userCount is INTEGER. RecommendationAudience.members
        // points here.
        addPropertyAdjustment(createFullNameKey("UserReferencePage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserReferencePage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserReferencePage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserReferencePage"), "userCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserReferencePage"), "users", createListName(createFullName("Reference")));

        // Twenty-seven entries: nineteen BOOLEAN flags, three INTEGER sync limits, four STRING
        // values and timeZone, which uses TimeZone.
        addPropertyAdjustment(createFullNameKey("UserSettings"), "approvalPosts", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canAccessPersonalStreams", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canFollow", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canModifyAllData", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canOwnGroups", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewAllData", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewAllGroups", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewAllUsers", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewCommunitySwitcher", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewFullUserProfile", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "canViewPublicFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "currencySymbol", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "externalUser", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "fileSyncLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "fileSyncStorageLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "folderSyncLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasAccessToInternalOrg", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasChatter", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasFieldServiceLocationTracking", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasFieldServiceMobileAccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasFileSync", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasFileSyncManagedClientAutoUpdate", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "hasRestDataApiAccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "timeZone", createFullName("TimeZone"));
        addPropertyAdjustment(createFullNameKey("UserSettings"), "userDefaultCurrencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "userId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UserSettings"), "userLocale", ApexDataType.STRING);

        // A single BOOLEAN property. Many groups here use UserSummary by name.
        addPropertyAdjustment(createFullNameKey("UserSummary"), "isActive", ApexDataType.BOOLEAN);

        // errors is a list of STRING.
        addPropertyAdjustment(createFullNameKey("ValidationErrorOutputRepresentation"), "errors", createListName(ApexDataType.STRING));

        // lastVerifiedByUser uses UserSummary and lastVerifiedDate is DATETIME. The input below
        // keeps the two BOOLEAN flags.
        addPropertyAdjustment(createFullNameKey("VerifiedCapability"), "isVerifiableByMe", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VerifiedCapability"), "isVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VerifiedCapability"), "isVerifiedByAnonymized", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VerifiedCapability"), "lastVerifiedByUser", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("VerifiedCapability"), "lastVerifiedDate", ApexDataType.DATETIME);

        addPropertyAdjustment(createFullNameKey("VerifiedCapabilityInput"), "isVerified", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("VerifiedCapabilityInput"), "isVerifiedByAnonymized", ApexDataType.BOOLEAN);

        // type uses UpDownVoteValue, user uses UserSummary, and votedItem uses Reference.
        addPropertyAdjustment(createFullNameKey("Vote"), "type", createFullName("UpDownVoteValue"));
        addPropertyAdjustment(createFullNameKey("Vote"), "user", createFullName("UserSummary"));
        addPropertyAdjustment(createFullNameKey("Vote"), "votedItem", createFullName("Reference"));

        // Page tokens are INTEGER while total is LONG. items is a list of Vote.
        addPropertyAdjustment(createFullNameKey("VotePage"), "currentPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("VotePage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VotePage"), "items", createListName(createFullName("Vote")));
        addPropertyAdjustment(createFullNameKey("VotePage"), "nextPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("VotePage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VotePage"), "previousPageToken", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("VotePage"), "previousPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("VotePage"), "total", ApexDataType.LONG);

        // page points to WishlistItemCollection and summary to WishlistSummary.
        // WishlistsSummary.displayedList points here, giving a chain through the collection to its
        // WishlistItem entries.
        addPropertyAdjustment(createFullNameKey("Wishlist"), "page", createFullName("WishlistItemCollection"));
        addPropertyAdjustment(createFullNameKey("Wishlist"), "summary", createFullName("WishlistSummary"));

        // products is a list of WishlistItemInput, whose only property is a STRING productId.
        addPropertyAdjustment(createFullNameKey("WishlistInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistInput"), "products", createListName(createFullName("WishlistItemInput")));

        // listPrice and salesPrice are DOUBLE. productSummary uses CartItemProduct and error uses
        // ErrorResponse.
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "error", createFullName("ErrorResponse"));
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "listPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "productSummary", createFullName("CartItemProduct"));
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "salesPrice", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("WishlistItem"), "wishlistItemId", ApexDataType.STRING);

        // Tokens and URLs are STRING and hasErrors is BOOLEAN. items is a list of WishlistItem.
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "currentPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "hasErrors", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "items", createListName(createFullName("WishlistItem")));
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "previousPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistItemCollection"), "previousPageUrl", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("WishlistItemInput"), "productId", ApexDataType.STRING);

        // Two DATETIME values, and wishlistProductCount is INTEGER.
        addPropertyAdjustment(createFullNameKey("WishlistSummary"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("WishlistSummary"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistSummary"), "modifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("WishlistSummary"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistSummary"), "wishlistProductCount", ApexDataType.INTEGER);

        // The three product counts are INTEGER, and both item lists use CartItemResult.
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "cartId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "failedWishlistToCartItems", createListName(createFullName("CartItemResult")));
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "productsFailedCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "productsRequestedCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "productsSucceededCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("WishlistToCartResult"), "succeededWishlistToCartItems", createListName(createFullName("CartItemResult")));

        // A single STRING name.
        addPropertyAdjustment(createFullNameKey("WishlistUpdateInput"), "name", ApexDataType.STRING);

        // summaries is a list of WishlistSummary, wishlistCount is INTEGER, and displayedList
        // holds one Wishlist.
        addPropertyAdjustment(createFullNameKey("WishlistsSummary"), "displayedList", createFullName("Wishlist"));
        addPropertyAdjustment(createFullNameKey("WishlistsSummary"), "summaries", createListName(createFullName("WishlistSummary")));
        addPropertyAdjustment(createFullNameKey("WishlistsSummary"), "wishlistCount", ApexDataType.INTEGER);

        // Thirteen BOOLEAN permission flags and nothing else.
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canAddFileComments", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canAddFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canAddFilesOnBehalfOfOthers", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canArchiveFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canAttachOrShareFilesToFeed", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canDeleteFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canDeliverContent", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canFeatureFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canManageWorkspace", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canModifyFileComments", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canOrganizeFilesAndFolders", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canTagFiles", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("WorkspacePermission"), "canViewFileComments", ApexDataType.BOOLEAN);

        // visibility uses ZoneShowIn, and visibilityId is STRING alongside it.
        addPropertyAdjustment(createFullNameKey("Zone"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Zone"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Zone"), "isActive", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Zone"), "isChatterAnswers", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("Zone"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Zone"), "url", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("Zone"), "visibility", createFullName("ZoneShowIn"));
        addPropertyAdjustment(createFullNameKey("Zone"), "visibilityId", ApexDataType.STRING);

        // zones is a list of Zone with STRING paging URLs.
        addPropertyAdjustment(createFullNameKey("ZonePage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZonePage"), "nextPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZonePage"), "zones", createListName(createFullName("Zone")));

        // items is a list of ZoneSearchResult, the last group registered by this method.
        addPropertyAdjustment(createFullNameKey("ZoneSearchPage"), "currentPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZoneSearchPage"), "currentPageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZoneSearchPage"), "items", createListName(createFullName("ZoneSearchResult")));
        addPropertyAdjustment(createFullNameKey("ZoneSearchPage"), "nextPageToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZoneSearchPage"), "nextPageUrl", ApexDataType.STRING);

        // voteCount is INTEGER and type uses ZoneSearchResultType. These are the last calls before
        // addAdjustments returns.
        addPropertyAdjustment(createFullNameKey("ZoneSearchResult"), "hasBestAnswer", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ZoneSearchResult"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZoneSearchResult"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ZoneSearchResult"), "type", createFullName("ZoneSearchResultType"));
        addPropertyAdjustment(createFullNameKey("ZoneSearchResult"), "voteCount", ApexDataType.INTEGER);
    }
}
