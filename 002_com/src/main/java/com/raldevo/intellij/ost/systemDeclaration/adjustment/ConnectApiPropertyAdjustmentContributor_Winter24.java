/*
 * Registers the declared types of properties on system types in the CONNECTAPI namespace, with one
 * call for each pair of owning type and property. The one instance, exposed as INSTANCE, is built
 * with that namespace and handed to the base contributor class. Its addAdjustments override passes
 * each pair to the statically imported addPropertyAdjustment. Every call gives three things: the
 * owning type, through the inherited createFullNameKey; the property name, as a string literal;
 * and the property's type. That type is an ApexDataType constant, a name from the inherited
 * createFullName, a list or map name built with createListName or createMapName, or a bare
 * type-name literal. The class keeps no mutable state of its own, so all of its effect comes from
 * the calls it makes when addAdjustments runs.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

/**
 * Package-private, so only code in this package can name it directly. All of its behaviour is the
 * table of calls in addAdjustments. createFullNameKey and createFullName are called without a
 * qualifier and are neither defined here nor statically imported, so they come from
 * SystemDeclarationAdjustmentContributor. Anything they need beyond their string argument must
 * therefore come from the base object this class builds.
 */
class ConnectApiPropertyAdjustmentContributor_Winter24 extends SystemDeclarationAdjustmentContributor {

    /**
     * Created eagerly when the class is initialised. Because the constructor is private, this
     * final field holds the one instance the rest of the package can obtain. It is typed as the
     * base contributor, so callers see only the base API, and changing what gets registered means
     * editing addAdjustments rather than swapping the instance.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ConnectApiPropertyAdjustmentContributor_Winter24();

    /**
     * Private so that INSTANCE stays the only instance. The CONNECTAPI namespace handed to super
     * is the only context this class supplies. The createFullNameKey and createFullName calls
     * below pass nothing but a simple type name, so any namespace handling they perform comes from
     * the base object rather than from arguments at those calls.
     */
    private ConnectApiPropertyAdjustmentContributor_Winter24() {
        super(ApexSystemNamespace.CONNECTAPI);
    }

    /**
     * Runs registration and nothing else: every statement is an independent addPropertyAdjustment
     * call, with no branching, loop, early exit or return value. The effect of one run is
     * therefore exactly the listed entries, in the order written. Entries are sorted by owning
     * type name and then by property name, in case-sensitive character order, so capitals sort
     * before lower case. For example, DPEListOutputRepresentation comes before DataCategory, and
     * predictionType comes before predictions. Keeping that order shows where a new entry belongs
     * and whether a type already has one.
     */
    @Override
    public void addAdjustments() {

        // The left-hand owner goes through createFullNameKey, while an object-typed property on
        // the right goes through createFullName. Two different helpers build the two sides of a
        // call, so one cannot stand in for the other. Here billingFrequency is typed with the full
        // name built from BillingFrequency, not with a scalar constant.
        addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "billingFrequency", createFullName("BillingFrequency"));
        // Scalar types are passed directly as ApexDataType constants. Like the many properties
        // ending in Id below, productSellingModelId is registered as STRING. No separate
        // identifier constant is used anywhere in this table, so ids and free text share one type.
        addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "productSellingModelId", ApexDataType.STRING);
        // subscriptionTerm is INTEGER here, and CartItemInput registers the same property name
        // with the same constant further down. The two entries are independent calls, so changing
        // one does not change the other.
        addPropertyAdjustment(createFullNameKey("AbstractCartItem"), "subscriptionTerm", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("AbstractProductSummary"), "urlName", ApexDataType.STRING);
        // Entries for one owning type are tied together only by passing identical text to
        // createFullNameKey on each call; nothing here caches or reuses the key. Of the three
        // properties, verification is typed through createFullName, and the other two are STRING
        // scalars.
        addPropertyAdjustment(createFullNameKey("AddOrderToCartInput"), "cartStateOrId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddOrderToCartInput"), "orderSummaryIdOrRefNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddOrderToCartInput"), "verification", createFullName("OrderSummaryVerificationInput"));
        addPropertyAdjustment(createFullNameKey("AdjustOrderItemSummaryInputRepresentation"), "individualLineItemTaxAdjustments", ApexDataType.BOOLEAN);
        // ApexClassInputRepresentation declares two STRING properties. It is also used as a
        // property type further down: ProviderInputRepresentation.apexClass is given
        // createFullName("ApexClassInputRepresentation"). Renaming this key alone would leave that
        // reference pointing at the old name.
        addPropertyAdjustment(createFullNameKey("ApexClassInputRepresentation"), "classId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApexClassInputRepresentation"), "className", ApexDataType.STRING);
        // ApplicantInput is the first large block. Most of its properties are STRING,
        // groupExposure is DOUBLE and dateOfBirth is DATETIME, and customFields is a list. Its
        // result counterpart below repeats nearly every property name with the same scalar
        // constant.
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "applicantPrefix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "applicantSuffix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "currencyIsoCode", ApexDataType.STRING);
        // Nested calls are evaluated from the inside out, as Java requires.
        // createFullName("CustomFieldsInputRepresentation") builds the element name first, and
        // createListName then wraps that result as a list type. Every input type in this table
        // that has customFields uses this same expression. The result types use the Result element
        // instead.
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        // No date-only constant appears in this table. Date-like properties such as this birth
        // date are registered as DATETIME. A few exceptions are registered as STRING, for example
        // publishScheduleEndDate on CdpCalculatedInsightInput and createdDate on
        // WaitlistParticipantResult.
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "dateOfBirth", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "groupExposure", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "phone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "phoneType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "role", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantInput"), "uniqueReferenceNumber", ApexDataType.STRING);
        // This result counterpart of ApplicantInput keeps the same constant for every shared
        // scalar property. It adds applicantId, applicantName, ownerId, partyProfileId and the
        // audit properties createdById, createdDate, lastModifiedById and lastModifiedDate. No
        // code here copies entries from the input type, so every shared property is listed again
        // under this key.
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "applicantId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "applicantName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "applicantPrefix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "applicantSuffix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "currencyIsoCode", ApexDataType.STRING);
        // On result types, customFields lists CustomFieldsResultRepresentation instead of the
        // input element. Input blocks use the Input element and result blocks the Result element.
        // A line copied from one kind of block to the other therefore needs its element name
        // changed as well.
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "dateOfBirth", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "groupExposure", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "phone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "phoneType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "role", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantResultRepresentation"), "uniqueReferenceNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"), "applicant", createFullName("applicantInput"));
        addPropertyAdjustment(createFullNameKey("ApplicantWrapperInput"), "partyProfile", createFullName("partyProfileInput"));
        // This result wrapper nests two objects rather than scalars. applicant points at
        // ApplicantResultRepresentation, registered just above, and partyProfile points at
        // PartyProfileResultRepresentation, registered much further down.
        // GetApplicationFormResult.applicants then lists this wrapper, which gives a chain from
        // the form result, through the wrapper, to the applicant and profile results.
        addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"), "applicant", createFullName("ApplicantResultRepresentation"));
        addPropertyAdjustment(createFullNameKey("ApplicantWrapperResultRepresentation"), "partyProfile", createFullName("PartyProfileResultRepresentation"));
        // A small value type made of five STRING parts. ApplicationFormAccountInput uses it for
        // both billingAddress and shippingAddress, so a property added here becomes part of the
        // declared type of both.
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountAddress"), "street", ApexDataType.STRING);
        // The widest account block. Most of it is STRING, annualRevenue and numberOfEmployees are
        // INTEGER, and there are two nested address objects and a customFields list. annualRevenue
        // is INTEGER, while amounts such as requestedAmount on ApplicationFormProductInput are
        // DOUBLE, so choose each numeric constant by property rather than copying a neighbour's.
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "accountNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "accountSite", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "accountSource", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "annualRevenue", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "billingAddress", createFullName("ApplicationFormAccountAddress"));
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "fax", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "industry", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "jigsaw", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "numberOfEmployees", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "ownership", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "parentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "phone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "rating", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "shippingAddress", createFullName("ApplicationFormAccountAddress"));
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "sic", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "sicDesc", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "tickerSymbol", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "tier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormAccountInput"), "website", ApexDataType.STRING);
        // The form links to other records through STRING properties: accountId, branchUnitId,
        // leadId, opportunityId and thirdPartyLoanProviderAccountId, plus recordTypeId and stage.
        // Its result counterpart further down keeps these as STRING and adds applicationFormId,
        // name, ownerId and the audit properties.
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "branchUnitId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "leadId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "opportunityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormInput"), "thirdPartyLoanProviderAccountId", ApexDataType.STRING);
        // Four BOOLEAN flags sit beside the scalars: hasAutomaticPayment, hasElectronicStatement,
        // isATMCardRequired and isCheckbookRequired. requestedAmount is DOUBLE and requestedTerm
        // is INTEGER. The result type just below registers the same constant for each of these
        // names.
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "disbursementMethod", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "hasAutomaticPayment", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "hasElectronicStatement", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "isATMCardRequired", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "isCheckbookRequired", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "loanType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "requestedAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductInput"), "requestedTerm", ApexDataType.INTEGER);
        // Besides its own applicationFormProductId and name, this result type carries createdById,
        // createdDate, lastModifiedById, lastModifiedDate and ownerId. The other
        // ResultRepresentation types in this table have the same set, with STRING for the ids and
        // DATETIME for the timestamps.
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "applicationFormProductId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "disbursementMethod", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "hasAutomaticPayment", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "hasElectronicStatement", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "isATMCardRequired", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "isCheckbookRequired", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "loanType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "requestedAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("ApplicationFormProductResultRepresentation"), "requestedTerm", ApexDataType.INTEGER);
        // Most property names match ApplicationFormInput, but nothing in this method copies
        // entries between types, so each shared property is listed again under this key.
        // GetApplicationFormResult.applicationForm further down is typed with this name.
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "applicationFormId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "branchUnitId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "leadId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "opportunityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ApplicationFormResultRepresentation"), "thirdPartyLoanProviderAccountId", ApexDataType.STRING);
        // Both asset-management inputs give returnPolicyType the same full name,
        // AssetMgmtReturnPolicyType. Only the amend-quantity input also registers opportunityId,
        // as STRING.
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "opportunityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateAmendQtyInput"), "returnPolicyType", createFullName("AssetMgmtReturnPolicyType"));
        addPropertyAdjustment(createFullNameKey("AssetMgmtInitiateCancellationInput"), "returnPolicyType", createFullName("AssetMgmtReturnPolicyType"));
        // Two STRING properties for the payment source. These entries only declare types; nothing
        // in this table makes one property depend on or exclude the other.
        addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "savedPaymentMethodId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "tokenizedPaymentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BrandingSetOutputRepresentation"), "networkId", ApexDataType.STRING);
        // BuyerProfileDetail and BuyerProfileInput share email, firstName, lastName and
        // phoneNumber as STRING. Of the two, only the detail type also registers userName.
        addPropertyAdjustment(createFullNameKey("BuyerProfileDetail"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileDetail"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileDetail"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileDetail"), "phoneNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileDetail"), "userName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileInput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileInput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("BuyerProfileInput"), "phoneNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartInput"), "typeAsString", ApexDataType.STRING);
        // cartCoupons and cartPromotions are single collection objects named through
        // createFullName, not lists, so they are not wrapped in createListName. count is a scalar
        // INTEGER beside them.
        addPropertyAdjustment(createFullNameKey("CartItemCollection"), "cartCoupons", createFullName("CartCouponCollection"));
        addPropertyAdjustment(createFullNameKey("CartItemCollection"), "cartPromotions", createFullName("CartPromotionCollection"));
        addPropertyAdjustment(createFullNameKey("CartItemCollection"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CartItemInput"), "cartDeliveryGroupId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartItemInput"), "productSellingModelId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CartItemInput"), "subscriptionTerm", ApexDataType.INTEGER);
        // The property name and its type name differ here. productSubscriptionInformation is given
        // the full name of ProductSellingModel, whose own subscriptionTermRule entry appears
        // further down and points in turn at SubscriptionTermRule.
        addPropertyAdjustment(createFullNameKey("CartItemProduct"), "productSubscriptionInformation", createFullName("ProductSellingModel"));
        addPropertyAdjustment(createFullNameKey("CartSummary"), "asyncOperationStatus", createFullName("AsyncOperationStatus"));
        // This amount is registered as STRING, not DOUBLE. The lowestUnitPrice properties on
        // PricingResultLineItem, ProductPrice and ProductPriceEntry are STRING in the same way,
        // unlike amounts such as requestedAmount.
        addPropertyAdjustment(createFullNameKey("CartSummary"), "totalProductListAmount", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpAssetBaseInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpAssetBaseInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpAssetBaseInput"), "namespace", ApexDataType.STRING);
        // The start and end of the schedule are both STRING rather than DATETIME. The interval
        // between them is named through createFullName as
        // CalculatedInsightPublishScheduleInterval.
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightInput"), "publishScheduleEndDate", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightInput"), "publishScheduleInterval", createFullName("CalculatedInsightPublishScheduleInterval"));
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightInput"), "publishScheduleStartDateTime", ApexDataType.STRING);
        // definitionType takes the full name CalculatedInsightDefinitionTypeEnum. createFullName
        // is used the same way for enum-named types as for object types, so this table draws no
        // distinction between the two kinds.
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightValidateInput"), "createdFromPackage", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightValidateInput"), "dataSpaceName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightValidateInput"), "definitionType", createFullName("CalculatedInsightDefinitionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpCalculatedInsightValidateInput"), "expression", ApexDataType.STRING);
        // Two properties of this type get the same list type. Each is built separately as
        // createListName around createFullName("CdpQueryDataGraphMetadata"), and that metadata
        // type's own properties are registered further down.
        addPropertyAdjustment(createFullNameKey("CdpDgMetadata"), "cdpQueryDataGraphMetadataRepresentation", createListName(createFullName("CdpQueryDataGraphMetadata")));
        addPropertyAdjustment(createFullNameKey("CdpDgMetadata"), "dataGraphMetadata", createListName(createFullName("CdpQueryDataGraphMetadata")));
        // The input criterion and its output counterpart each register caseSensitiveMatch as
        // BOOLEAN, in two separate calls under two different keys.
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriterion"), "caseSensitiveMatch", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CdpIdentityResolutionMatchCriterionOutput"), "caseSensitiveMatch", ApexDataType.BOOLEAN);
        // Types are referenced in both directions within this table.
        // CdpMlAggregatePredictCondition is registered just before the type that lists it.
        // PartyProfileResultRepresentation, by contrast, is referenced near the top and registered
        // far below. Entries are therefore placed by alphabetical order, not by dependency.
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePredictCondition"), "count", ApexDataType.INTEGER);
        // factors and prescriptions share the element type CdpMlAggregatePredictCondition. status
        // and type use two different enum-named full names, and value is DOUBLE.
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePrediction"), "factors", createListName(createFullName("CdpMlAggregatePredictCondition")));
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePrediction"), "prescriptions", createListName(createFullName("CdpMlAggregatePredictCondition")));
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePrediction"), "status", createFullName("CdpMlPredictAggregateFunctionStatusEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePrediction"), "type", createFullName("CdpMlPredictAggregateFunctionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlAggregatePrediction"), "value", ApexDataType.DOUBLE);
        // model takes CdpAssetReferenceInput, the request-side reference, while
        // CdpMlPredictResult.model further down takes CdpAssetReference. Throughout the Cdp
        // entries the Input suffix separates request shapes from response shapes that are
        // otherwise alike.
        addPropertyAdjustment(createFullNameKey("CdpMlBasePredictInput"), "model", createFullName("CdpAssetReferenceInput"));
        addPropertyAdjustment(createFullNameKey("CdpMlBasePredictInput"), "settings", createFullName("CdpMlPredictSettingsInput"));
        addPropertyAdjustment(createFullNameKey("CdpMlBasePredictInput"), "type", createFullName("CdpMlPredictTypeEnum"));
        // predictedValue gets a different type depending on the kind of result: DOUBLE here and on
        // the regression result, STRING on the multiclass result. A property name shared across
        // Cdp result types does not imply a shared type. threshold is DOUBLE here.
        addPropertyAdjustment(createFullNameKey("CdpMlBinaryClassificationPredictionResult"), "predictedValue", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlBinaryClassificationPredictionResult"), "threshold", ApexDataType.DOUBLE);
        // The four confusion-matrix rates are all DOUBLE. The per-class type just below holds one
        // of these matrices through its confusionMatrix property, alongside auc as DOUBLE and
        // label as STRING.
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetric"), "falseNegativeRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetric"), "falsePositiveRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetric"), "trueNegativeRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetric"), "truePositiveRate", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetricPerClass"), "auc", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetricPerClass"), "confusionMatrix", createFullName("CdpMlConfusionMatrixMetric"));
        addPropertyAdjustment(createFullNameKey("CdpMlConfusionMatrixMetricPerClass"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlField"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlField"), "name", ApexDataType.STRING);
        // A name-and-count pair: count is INTEGER and value is STRING.
        // CdpMlPredictionWarnings.outOfBoundsFields further down lists this type.
        addPropertyAdjustment(createFullNameKey("CdpMlFieldValue"), "count", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlFieldValue"), "value", ApexDataType.STRING);
        // type points at the enum-named CdpMlFieldDataTypeEnum.
        // CdpMlGenericPredictionResult.outputs, just below, is a list of this output-value type.
        addPropertyAdjustment(createFullNameKey("CdpMlGenericPredictionOutputValue"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlGenericPredictionOutputValue"), "type", createFullName("CdpMlFieldDataTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlGenericPredictionResult"), "outputs", createListName(createFullName("CdpMlGenericPredictionOutputValue")));
        // The first map-typed property. createMapName receives STRING and then DOUBLE, both as
        // ApexDataType constants, and the returned map name is what addPropertyAdjustment records
        // for classProbabilities.
        addPropertyAdjustment(createFullNameKey("CdpMlMulticlassClassificationPredictionResult"), "classProbabilities", createMapName(ApexDataType.STRING, ApexDataType.DOUBLE));
        addPropertyAdjustment(createFullNameKey("CdpMlMulticlassClassificationPredictionResult"), "predictedValue", ApexDataType.STRING);
        // This type ties the prediction entries together. aggregatePredictions lists
        // CdpMlAggregatePrediction, predictions lists CdpMlPredictionBase, settings points at
        // CdpMlPredictSettings, and predictionType uses CdpMlModelPredictionTypeEnum, which
        // CdpMlPredictionSuccessBase.type also uses.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictResult"), "aggregatePredictions", createListName(createFullName("CdpMlAggregatePrediction")));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictResult"), "model", createFullName("CdpAssetReference"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictResult"), "predictionType", createFullName("CdpMlModelPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictResult"), "predictions", createListName(createFullName("CdpMlPredictionBase")));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictResult"), "settings", createFullName("CdpMlPredictSettings"));
        // The settings type and its Input twin register identical names and constants.
        // aggregateFunctions is a list built from the STRING constant rather than from a full
        // name, and there are three INTEGER limits. createListName is therefore given both
        // ApexDataType constants and createFullName results in this table.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettings"), "aggregateFunctions", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettings"), "maxPrescriptions", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettings"), "maxTopFactors", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettings"), "prescriptionImpactPercentage", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettingsInput"), "aggregateFunctions", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettingsInput"), "maxPrescriptions", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettingsInput"), "maxTopFactors", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSettingsInput"), "prescriptionImpactPercentage", ApexDataType.INTEGER);
        // overrides is a list of STRING and record is a single STRING.
        // CdpMlRecordOverridesPredictInput.rows further down lists this type as its element.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSingleRecordOverridesInput"), "overrides", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictSingleRecordOverridesInput"), "record", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionBase"), "status", createFullName("CdpMlPredictStatusEnum"));
        // fields lists CdpMlPredictionContributionField, which is registered next, and value is
        // DOUBLE.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionContributionBase"), "fields", createListName(createFullName("CdpMlPredictionContributionField")));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionContributionBase"), "value", ApexDataType.DOUBLE);
        // customText points at CdpMlPredictionFieldCustomText, registered a few entries below.
        // inputValue and prescribedValue are both STRING.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionContributionField"), "customText", createFullName("CdpMlPredictionFieldCustomText"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionContributionField"), "inputValue", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionContributionField"), "prescribedValue", ApexDataType.STRING);
        // errorCode uses the enum-named CdpMlPredictionErrorCodeEnum, and message is STRING.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionError"), "errorCode", createFullName("CdpMlPredictionErrorCodeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionError"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionFieldCustomText"), "isHidden", ApexDataType.BOOLEAN);
        // The map key is the STRING constant, but the value is the bare literal "String".
        // createMapName thus accepts a constant and a plain string in one call. The same mix
        // appears on the other string-to-string maps below, such as
        // additionalPersonAccountFieldValues and the page-reference attributes and state.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionFieldCustomText"), "mergeFieldValues", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionFieldCustomText"), "templateText", ApexDataType.STRING);
        // factors and prescriptions are both lists of CdpMlPredictionContribution. partition
        // points at CdpAssetReference, type reuses CdpMlModelPredictionTypeEnum, and warnings is a
        // single CdpMlPredictionWarnings object.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionSuccessBase"), "factors", createListName(createFullName("CdpMlPredictionContribution")));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionSuccessBase"), "partition", createFullName("CdpAssetReference"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionSuccessBase"), "prescriptions", createListName(createFullName("CdpMlPredictionContribution")));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionSuccessBase"), "type", createFullName("CdpMlModelPredictionTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionSuccessBase"), "warnings", createFullName("CdpMlPredictionWarnings"));
        // missingFieldNames is a list of STRING, and outOfBoundsFields lists the name-and-count
        // CdpMlFieldValue type registered above.
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionWarnings"), "missingFieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlPredictionWarnings"), "outOfBoundsFields", createListName(createFullName("CdpMlFieldValue")));
        // For example, rows resolves to a list whose element is CdpStringListObject, and that
        // type's value is itself createListName(STRING). One row is therefore a list of strings
        // held inside an object in the outer list. fieldNames is a flat list of STRING.
        addPropertyAdjustment(createFullNameKey("CdpMlRawDataPredictInput"), "fieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlRawDataPredictInput"), "rows", createListName(createFullName("CdpStringListObject")));
        // rows lists CdpMlPredictSingleRecordOverridesInput, registered above, and fieldNames is
        // again a list of STRING.
        addPropertyAdjustment(createFullNameKey("CdpMlRecordOverridesPredictInput"), "fieldNames", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlRecordOverridesPredictInput"), "rows", createListName(createFullName("CdpMlPredictSingleRecordOverridesInput")));
        // records is a flat list of STRING. The regression result just after it registers
        // predictedValue as DOUBLE.
        addPropertyAdjustment(createFullNameKey("CdpMlRecordsPredictInput"), "records", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CdpMlRegressionPredictionResult"), "predictedValue", ApexDataType.DOUBLE);
        // Mostly STRING descriptors, with three object-typed properties: dgObject points at
        // DataGraphObjectData, primaryObjectType at DataGraphObjectTypeEnum, and status at
        // DataGraphStatus. extendedProperties and version are STRING rather than structured types.
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "dataspaceName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "dgObject", createFullName("DataGraphObjectData"));
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "extendedProperties", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "idDmoName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "primaryObjectName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "primaryObjectType", createFullName("DataGraphObjectTypeEnum"));
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "status", createFullName("DataGraphStatus"));
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "valuesDmoName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpQueryDataGraphMetadata"), "version", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentActionOutput"), "segmentApiName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentEinsteinGptSegmentsUI"), "includeCriteria", ApexDataType.STRING);
        // einsteinGptSegmentsUICriteria points at CdpSegmentEinsteinGptSegmentsUI, the type
        // registered just above with includeCriteria as STRING. The other two properties are
        // STRING.
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "einsteinGptSegmentsUICriteria", createFullName("CdpSegmentEinsteinGptSegmentsUI"));
        addPropertyAdjustment(createFullNameKey("CdpSegmentInput"), "segmentOnApiName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CdpStringListObject"), "value", createListName(ApexDataType.STRING));
        // reasonForChangeText is STRING here and on ReturnOrderLineItemInputRepresentation further
        // down, again as two separate calls under two keys.
        addPropertyAdjustment(createFullNameKey("ChangeItemInputRepresentation"), "reasonForChangeText", ApexDataType.STRING);
        // classifications is a list of STRING.
        // TextClassificationsResultOutputRepresentation.classifications near the end lists this
        // type, which gives a list of objects that each hold a string list.
        addPropertyAdjustment(createFullNameKey("ClassificationsOutputRepresentation"), "classifications", createListName(ApexDataType.STRING));
        // isSubscriptionProduct is BOOLEAN. Both CommerceProductSummary and ProductSummary point
        // their productSellingModelInformation at this type.
        addPropertyAdjustment(createFullNameKey("CommerceProductSellingModel"), "isSubscriptionProduct", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CommerceProductSummary"), "productSellingModelInformation", createFullName("CommerceProductSellingModel"));
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewerOutputRepresentation"), "accessType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewerOutputRepresentation"), "contractDocumentReviewRecordId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewerOutputRepresentation"), "contractDocumentReviewStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewerOutputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewerOutputRepresentation"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewersListOutputRepresentation"), "contractDocumentVersionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewersListOutputRepresentation"), "persona", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ContractDocumentVersionReviewersListOutputRepresentation"), "reviewersData", createListName(createFullName("ContractDocumentVersionReviewerOutputRepresentation")));
        // Both pricing result types register dataPath as a list of STRING and errors as a list of
        // PricingErrorResponse. Only CorePricingResultRepresentation adds isSuccess.
        // VersionedReviseDetailsOutputRepresentation.error, near the end, uses
        // PricingErrorResponse as a single object rather than a list.
        addPropertyAdjustment(createFullNameKey("CorePricingResultErrorRepresentation"), "dataPath", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CorePricingResultErrorRepresentation"), "errors", createListName(createFullName("PricingErrorResponse")));
        addPropertyAdjustment(createFullNameKey("CorePricingResultRepresentation"), "dataPath", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CorePricingResultRepresentation"), "errors", createListName(createFullName("PricingErrorResponse")));
        addPropertyAdjustment(createFullNameKey("CorePricingResultRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CreateAppFormPartyIdentityVerificationOutputRep"), "partyIdentityVerificationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateAppFormPartyIdentityVerificationOutputRep"), "partyIdentityVerificationStep", createListName(ApexDataType.STRING));
        // partyCreditProfile, partyProfileAddress and partyProfileRisk are plain lists of STRING
        // here. partyIdentityVerification is instead a list of the structured
        // CreateAppFormPartyIdentityVerificationOutputRep registered just above.
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "applicantId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "partyCreditProfile", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "partyIdentityVerification", createListName(createFullName("CreateAppFormPartyIdentityVerificationOutputRep")));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "partyProfileAddress", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormApplicantOutputRepresentation"), "partyProfileRisk", createListName(ApexDataType.STRING));
        // Two single objects and two lists, each element type built from the literal passed to
        // createFullName. CreateApplicationFormInput.body, just below, points at this type, so it
        // is the structure nested under that input.
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormDetailsInputRepresentation"), "account", createFullName("applicationFormAccountInput"));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormDetailsInputRepresentation"), "applicants", createListName(createFullName("applicantWrapperInput")));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormDetailsInputRepresentation"), "applicationForm", createFullName("applicationFormInput"));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormDetailsInputRepresentation"), "applicationFormProducts", createListName(createFullName("applicationFormProductInput")));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormInput"), "body", createFullName("CreateApplicationFormDetailsInputRepresentation"));
        // result points at CreateApplicationFormResult. In that result, applicationFormProducts is
        // a list of STRING, whereas the details input above lists product objects under the same
        // property name.
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormOutputRepresentation"), "result", createFullName("CreateApplicationFormResult"));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormResult"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormResult"), "applicants", createListName(createFullName("CreateApplicationFormApplicantOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormResult"), "applicationFormId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateApplicationFormResult"), "applicationFormProducts", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("CreateContractDocumentVersionReviewOutputRepresentation"), "contractDocumentVersionId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CreateContractDocumentVersionReviewOutputRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("CreateContractDocumentVersionReviewOutputRepresentation"), "message", ApexDataType.STRING);
        // CustomFieldsInputRepresentation and CustomFieldsResultRepresentation each register a
        // single property, name. They are the element types reused by every customFields list in
        // this table, so a property added to one of them becomes part of the element type of all
        // of those lists.
        addPropertyAdjustment(createFullNameKey("CustomFieldsInputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CustomFieldsResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CustomersDetailInputRepresentation"), "eligibleCampaign", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CustomersDetailInputRepresentation"), "eligibleSegments", createListName(ApexDataType.STRING));
        // code and message are STRING, dpeIds is a list of STRING, and isSuccess is BOOLEAN.
        // PerformCalculationDetailRepresentation.code further down is INTEGER, so the same
        // property name carries different constants on different types.
        addPropertyAdjustment(createFullNameKey("DPEListOutputRepresentation"), "code", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DPEListOutputRepresentation"), "dpeIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("DPEListOutputRepresentation"), "isSuccess", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DPEListOutputRepresentation"), "message", ApexDataType.STRING);
        // childCategories is a list of DataCategory itself, so the type is recursive and a
        // category can hold categories to any depth. Building the name only calls
        // createFullName("DataCategory") once more; nothing recurses in this code.
        // DataCategoryGroup.rootCategory anchors one such tree, and DataCategoryGroupCollection
        // lists the groups.
        addPropertyAdjustment(createFullNameKey("DataCategory"), "categoryName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataCategory"), "childCategories", createListName(createFullName("DataCategory")));
        addPropertyAdjustment(createFullNameKey("DataCategory"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataCategoryGroup"), "categoryGroupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataCategoryGroup"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataCategoryGroup"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataCategoryGroup"), "rootCategory", createFullName("DataCategory"));
        addPropertyAdjustment(createFullNameKey("DataCategoryGroupCollection"), "dataCategoryGroups", createListName(createFullName("DataCategoryGroup")));
        // length is registered as STRING, not INTEGER, and dataType takes the full name DataType.
        // keyCol and lookupCol are STRING. DataGraphObjectData.fields, just below, lists this
        // type.
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "dataType", createFullName("DataType"));
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "keyCol", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "length", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "lookupCol", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphField"), "name", ApexDataType.STRING);
        // relatedObjects lists DataGraphObjectData itself, which makes the type recursive like
        // DataCategory. paths lists DataGraphRelationship, recencyCriteria lists RecencyCriteria,
        // and type reuses DataGraphObjectTypeEnum from CdpQueryDataGraphMetadata.
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "fields", createListName(createFullName("DataGraphField")));
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "filterCriteria", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "memberDmoName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "paths", createListName(createFullName("DataGraphRelationship")));
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "recencyCriteria", createListName(createFullName("RecencyCriteria")));
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "relatedObjects", createListName(createFullName("DataGraphObjectData")));
        addPropertyAdjustment(createFullNameKey("DataGraphObjectData"), "type", createFullName("DataGraphObjectTypeEnum"));
        // cardinality uses the enum-named RelationshipCardinality, and the two field-name
        // properties are STRING.
        addPropertyAdjustment(createFullNameKey("DataGraphRelationship"), "cardinality", createFullName("RelationshipCardinality"));
        addPropertyAdjustment(createFullNameKey("DataGraphRelationship"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DataGraphRelationship"), "parentFieldName", ApexDataType.STRING);
        // The parameter input and output types each register isRequired as BOOLEAN, in separate
        // calls.
        addPropertyAdjustment(createFullNameKey("DecisionTableParameterInput"), "isRequired", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DecisionTableParameterOutput"), "isRequired", ApexDataType.BOOLEAN);
        // DigitalWallet and DigitalWalletOutput register the same six STRING properties.
        // PaymentMethodDetails.digitalWallet further down is typed with the Output one, not this
        // one.
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "gatewayToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "gatewayTokenDetails", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWallet"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "comments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "gatewayToken", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "gatewayTokenDetails", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DigitalWalletOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DraftEinsteinResponse"), "generationsId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinDatastream"), "dataStreamId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinDatastream"), "errorMsg", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLLMGenerationItemOutput"), "responseId", ApexDataType.STRING);
        // The map value here is a createFullName result, the third form of argument createMapName
        // receives in this table besides a constant and a bare literal. inputParams on the
        // generations input a few entries below uses the same WrappedValue map.
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "appFeedback", createMapName(ApexDataType.STRING, createFullName("WrappedValue")));
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "applicationName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "feedback", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "feedbackText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "generationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackInput"), "source", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinLlmFeedbackOutput"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsInput"), "additionalConfig", createFullName("EinsteinLlmAdditionalConfigInput"));
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsInput"), "inputParams", createMapName(ApexDataType.STRING, createFullName("WrappedValue")));
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsInput"), "isPreview", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsInput"), "provider", ApexDataType.STRING);
        // generations lists the generation-item output type registered above, which declares
        // responseId. parameters is a single WrappedMapObject rather than a map name built by
        // createMapName.
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsRepresentation"), "generations", createListName(createFullName("EinsteinLLMGenerationItemOutput")));
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsRepresentation"), "parameters", createFullName("WrappedMapObject"));
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsRepresentation"), "prompt", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsRepresentation"), "promptTemplateDevName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("EinsteinPromptTemplateGenerationsRepresentation"), "requestId", ApexDataType.STRING);
        // The input and output example types register the same two properties: exampleInteger as
        // INTEGER and exampleString as STRING.
        addPropertyAdjustment(createFullNameKey("ExampleNoResourceInputRepresentation"), "exampleInteger", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ExampleNoResourceInputRepresentation"), "exampleString", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExampleNoResourceRepresentation"), "exampleInteger", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ExampleNoResourceRepresentation"), "exampleString", ApexDataType.STRING);
        // createdByNamespace is STRING on this credential type and again on NamedCredential
        // further down.
        addPropertyAdjustment(createFullNameKey("ExternalCredential"), "createdByNamespace", ApexDataType.STRING);
        // users lists ExternalDocumentUsersOutputRepresentation, registered next. code and message
        // are STRING.
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersListOutputRepresentation"), "code", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersListOutputRepresentation"), "message", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersListOutputRepresentation"), "users", createListName(createFullName("ExternalDocumentUsersOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersOutputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersOutputRepresentation"), "documentUserId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ExternalDocumentUsersOutputRepresentation"), "email", ApexDataType.STRING);
        // Three STRING properties. FieldSetsOutputRepresentation.fieldSets, just below, lists this
        // type next to objectName.
        addPropertyAdjustment(createFullNameKey("FieldSetOutputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldSetOutputRepresentation"), "fieldSetApiName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldSetOutputRepresentation"), "fieldSetName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("FieldSetsOutputRepresentation"), "fieldSets", createListName(createFullName("FieldSetOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("FieldSetsOutputRepresentation"), "objectName", ApexDataType.STRING);
        // expand is a list of STRING here and on OCIGetInventoryAvailabilityInputRepresentation
        // further down.
        addPropertyAdjustment(createFullNameKey("FindRoutesWithFewestSplitsUsingOCIItemInputRepresentation"), "expand", createListName(ApexDataType.STRING));
        // Mirrors the create output above: result points at GetApplicationFormResult, registered
        // next.
        addPropertyAdjustment(createFullNameKey("GetApplicationFormOutputRepresentation"), "result", createFullName("GetApplicationFormResult"));
        // All three properties use the ResultRepresentation types. CreateApplicationFormResult, by
        // contrast, uses STRING ids and a STRING list for applicationFormProducts.
        addPropertyAdjustment(createFullNameKey("GetApplicationFormResult"), "applicants", createListName(createFullName("ApplicantWrapperResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("GetApplicationFormResult"), "applicationForm", createFullName("ApplicationFormResultRepresentation"));
        addPropertyAdjustment(createFullNameKey("GetApplicationFormResult"), "applicationFormProducts", createListName(createFullName("ApplicationFormProductResultRepresentation")));
        // The property name giftTransactions is reused on GiftTransactionsOutputRepresentation
        // with a different element type. Here it lists StandardObjectDetails, and there it lists
        // GiftTransactionRecordOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("GiftCommitmentTransactionMatchingOutputRepresentation"), "giftTransactions", createListName(createFullName("StandardObjectDetails")));
        // amount and percent are both DOUBLE, and designationId is STRING.
        // GiftTransactionLinkedDesignationsOutputRepresentation, next, lists this type.
        addPropertyAdjustment(createFullNameKey("GiftDesignationRecordOutputRepresentation"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("GiftDesignationRecordOutputRepresentation"), "designationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("GiftDesignationRecordOutputRepresentation"), "percent", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("GiftTransactionLinkedDesignationsOutputRepresentation"), "transactionLinkedDesignations", createListName(createFullName("GiftDesignationRecordOutputRepresentation")));
        // amount is DOUBLE and transactionDate is DATETIME. status and paymentMethod are plain
        // STRING rather than enum-named types.
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "amount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "commitmentId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "commitmentScheduleId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "paymentMethod", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("GiftTransactionRecordOutputRepresentation"), "transactionDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("GiftTransactionsOutputRepresentation"), "giftTransactions", createListName(createFullName("GiftTransactionRecordOutputRepresentation")));
        // A name-and-value pair of STRING properties.
        // TextClassificationsOutputRepresentation.httpHeaders near the end lists this type.
        addPropertyAdjustment(createFullNameKey("HttpHeaderOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("HttpHeaderOutputRepresentation"), "value", ApexDataType.STRING);
        // All six limits are INTEGER. PromotionLimitInputRepresentation.individualCustomerLimit
        // further down points at this type. usePerCustomerLimit also appears on
        // PromotionLevelLimitInputRepresentation with the same constant.
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "financialLiabilityLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "perCartLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "perLineItemLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "pointsPerCustomerLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "usePerCustomerLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("IndividualCustomerLevelLimitInputRepresentation"), "vouchersPerCustomerLimit", ApexDataType.INTEGER);
        // redemptionAmount is DOUBLE, and the output type's remainingAmount is DOUBLE too. The
        // member and program references are STRING.
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "memberId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "programName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherInput"), "redemptionAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherOutput"), "currencyIsoCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IndustriesRedeemVoucherOutput"), "remainingAmount", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("InventoryCheckAvailabilityInputRepresentation"), "inventoryDimension", ApexDataType.STRING);
        // Five STRING properties, with lastPublishedDate as DATETIME. The collection type just
        // below lists this type under items.
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "knowledgeArticleId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "lastPublishedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "summary", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersion"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("LightningKnowledgeArticleVersionCollection"), "items", createListName(createFullName("LightningKnowledgeArticleVersion")));
        // status points at JournalStatusResource, and activityDate is DATETIME.
        // ReferralMemberEnrolmentOutput.transactionJournals further down lists this type.
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "activityDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "journalSubType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "journalType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "programName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "status", createFullName("JournalStatusResource"));
        addPropertyAdjustment(createFullNameKey("MemberEnrollmentTransactionJournalOutput"), "transactionJournalId", ApexDataType.STRING);
        // additionalPersonAccountFieldValues is a string-to-string map, and allowDuplicateRecords
        // is BOOLEAN. ReferralMemberEnrollmentInput.associatedPersonAccountDetails points at this
        // type.
        addPropertyAdjustment(createFullNameKey("MemberPersonAccountInput"), "additionalPersonAccountFieldValues", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("MemberPersonAccountInput"), "allowDuplicateRecords", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MemberPersonAccountInput"), "email", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberPersonAccountInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("MemberPersonAccountInput"), "lastName", ApexDataType.STRING);
        // calloutStatus takes the full name CalloutStatus, and createdByNamespace is STRING as on
        // ExternalCredential.
        addPropertyAdjustment(createFullNameKey("NamedCredential"), "calloutStatus", createFullName("CalloutStatus"));
        addPropertyAdjustment(createFullNameKey("NamedCredential"), "createdByNamespace", ApexDataType.STRING);
        // pageReference points at NavigationMenuPageReference. That type holds two
        // string-to-string maps, attributes and state, each built with the constant key and the
        // literal value, plus type as STRING.
        addPropertyAdjustment(createFullNameKey("NavigationMenuItem"), "pageReference", createFullName("NavigationMenuPageReference"));
        addPropertyAdjustment(createFullNameKey("NavigationMenuPageReference"), "attributes", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("NavigationMenuPageReference"), "state", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("NavigationMenuPageReference"), "type", ApexDataType.STRING);
        // This type is recursive in the same way as DataCategory, through childCategories, and
        // adds id, description and imageUrl. NetworkDataCategoryGroup.rootCategory anchors a tree,
        // and NetworkDataCategoryTree lists the groups alongside communityId.
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "categoryName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "childCategories", createListName(createFullName("NetworkDataCategory")));
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "imageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategory"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategoryGroup"), "categoryGroupName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategoryGroup"), "rootCategory", createFullName("NetworkDataCategory"));
        addPropertyAdjustment(createFullNameKey("NetworkDataCategoryTree"), "communityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("NetworkDataCategoryTree"), "dataCategoryGroups", createListName(createFullName("NetworkDataCategoryGroup")));
        // groupEligibilityExclusion is a list of STRING. The three availability output types below
        // each point attributeSet at this type.
        addPropertyAdjustment(createFullNameKey("OCIAttributeSetOutputRepresentation"), "groupEligibilityExclusion", createListName(ApexDataType.STRING));
        // The cancel, create, fulfil, release and transfer reservation inputs each register
        // reservationId as STRING, each through its own call.
        addPropertyAdjustment(createFullNameKey("OCICancelReservationInputRepresentation"), "reservationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OCICreateReservationInputRepresentation"), "reservationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OCIFulfillReservationInputRepresentation"), "reservationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OCIGetInventoryAvailabilityInputRepresentation"), "expand", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("OCIInventoryRecordOutputRepresentation"), "attributeSet", createFullName("OCIAttributeSetOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("OCILocationAvailabilityOutputRepresentation"), "attributeSet", createFullName("OCIAttributeSetOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("OCILocationGroupAvailabilityOutputRepresentation"), "attributeSet", createFullName("OCIAttributeSetOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("OCIReleaseReservationInputRepresentation"), "reservationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("OCITransferReservationInputRepresentation"), "reservationId", ApexDataType.STRING);
        // creditScore is INTEGER on this type, while PartyProfileInput.creditScore further down is
        // DOUBLE. Each entry is declared independently.
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "creditBureauName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "creditPrflReportIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "creditScore", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "creditScoreDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileInput"), "referenceObjectId", ApexDataType.STRING);
        // The result adds id, name, ownerId and the audit properties, and keeps creditScore as
        // INTEGER to match its input.
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "creditBureauName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "creditPrflReportIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "creditScore", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "creditScoreDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyCreditProfileResultRepresentation"), "referenceObjectId", ApexDataType.STRING);
        // partyIdentityVerificationStep is a list whose element name comes from the literal passed
        // to createFullName. The two request dates are DATETIME, and the override fields are
        // STRING apart from isResultOverridden.
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "isResultOverridden", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "overriddenBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "overriddenResult", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "partyIdentityVerificationStep", createListName(createFullName("partyIdentityVerificationStepInput")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "reportUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "requestCompletionDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "result", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "resultOverrideComment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "resultOverrideReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "thirdPartyVerfProcIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "thirdPartyVerfdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "thirdPartyVerificationRunUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "verificationRequestDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationInput"), "verifiedBy", ApexDataType.STRING);
        // partyIdentityVerificationStep lists PartyIdentityVerificationStepResultRepresentation,
        // registered further down, and partyProfileId is added as STRING.
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "isResultOverridden", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "overriddenBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "overriddenResult", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "partyIdentityVerificationStep", createListName(createFullName("PartyIdentityVerificationStepResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "reportUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "requestCompletionDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "result", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "resultOverrideComment", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "resultOverrideReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "thirdPartyVerfProcIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "thirdPartyVerfdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "thirdPartyVerificationRunUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "verificationRequestDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationResultRepresentation"), "verifiedBy", ApexDataType.STRING);
        // The step input has eight properties, all STRING except customFields, which follows the
        // usual Input element pattern.
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "identityVerificationArtifactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "reportUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepInput"), "verificationDecision", ApexDataType.STRING);
        // The step result adds partyIdentityVerificationId as STRING next to the audit properties,
        // so a step carries a reference back to its parent.
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "identityVerificationArtifactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "partyIdentityVerificationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "reportUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyIdentityVerificationStepResultRepresentation"), "verificationDecision", ApexDataType.STRING);
        // latitude and longitude are DOUBLE and isPrimaryAddress is BOOLEAN. The validity dates
        // are DATETIME and the remaining parts are STRING.
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "addressType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "countryCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "geocodeAccuracy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "isPrimaryAddress", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "latitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "longitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "stateCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "street", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "validityEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressInput"), "validityStartDate", ApexDataType.DATETIME);
        // The address result repeats every input property with the same constant and adds id,
        // ownerId and the audit properties.
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "addressType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "countryCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "geocodeAccuracy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "isPrimaryAddress", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "latitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "longitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "stateCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "street", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "validityEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileAddressResultRepresentation"), "validityStartDate", ApexDataType.DATETIME);
        // The largest block in the table. creditScore is DOUBLE here, isNetWorthHigh and
        // isOffBoarded are BOOLEAN, and the profile dates are DATETIME. The block also has four
        // nested lists.
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "countryOfBirth", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "countryOfDomicile", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "creditScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "creditScoreProvider", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "dateOfBirth", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "employmentIndustry", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "employmentType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "fullName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "fundSource", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "gender", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "householdAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "isNetWorthHigh", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "isOffBoarded", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "lastProfileReviewDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "leadId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "nationality", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "nextProfileReviewDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "offBoardingComments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "offBoardingReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "orchestrationErrorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "orchestrationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "orchestrationStatus", ApexDataType.STRING);
        // The four lists, partyCreditProfile, partyIdentityVerification, partyProfileAddress and
        // partyProfileRisk, each wrap a createFullName element in createListName, the same nesting
        // used for customFields.
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "partyCreditProfile", createListName(createFullName("partyCreditProfileInput")));
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "partyIdentityVerification", createListName(createFullName("partyIdentityVerificationInput")));
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "partyProfileAddress", createListName(createFullName("partyProfileAddressInput")));
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "partyProfileRisk", createListName(createFullName("partyProfileRiskInput")));
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "prefix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "primaryEmail", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "primaryIdentificationName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "primaryIdentificationType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "primaryIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "primaryPhone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "relatedPartyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "residentType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "reviewDecision", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "suffix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "surnameAtBirth", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "taxPayerIdentificationNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileInput"), "taxPayerIdentificationType", ApexDataType.STRING);
        // The four lists here point at the result element types:
        // PartyCreditProfileResultRepresentation, PartyIdentityVerificationResultRepresentation,
        // PartyProfileAddressResultRepresentation and PartyProfileRiskResultRepresentation. All of
        // them are registered in this table, and together they form the tree under
        // ApplicantWrapperResultRepresentation.partyProfile.
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "countryOfBirth", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "countryOfDomicile", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "creditScore", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "creditScoreProvider", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "dateOfBirth", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "employmentIndustry", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "employmentType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "firstName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "fullName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "fundSource", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "gender", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "householdAccountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "isNetWorthHigh", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "isOffBoarded", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "lastName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "lastProfileReviewDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "leadId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "middleName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "nationality", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "nextProfileReviewDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "offBoardingComments", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "offBoardingReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "orchestrationErrorMessage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "orchestrationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "orchestrationStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "partyCreditProfile", createListName(createFullName("PartyCreditProfileResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "partyIdentityVerification", createListName(createFullName("PartyIdentityVerificationResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "partyProfileAddress", createListName(createFullName("PartyProfileAddressResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "partyProfileRisk", createListName(createFullName("PartyProfileRiskResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "prefix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "primaryEmail", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "primaryIdentificationName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "primaryIdentificationType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "primaryIdentifier", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "primaryPhone", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "relatedPartyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "residentType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "reviewDecision", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "stage", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "suffix", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "surnameAtBirth", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "taxPayerIdentificationNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileResultRepresentation"), "taxPayerIdentificationType", ApexDataType.STRING);
        // isRiskOverridden is BOOLEAN and the rest are STRING, including the risk category and
        // override fields.
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "customFields", createListName(createFullName("CustomFieldsInputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "isRiskOverridden", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "overriddenRiskCategory", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "riskCategory", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "riskOverriddenBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "riskOverrideReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskInput"), "type", ApexDataType.STRING);
        // The risk result adds id, ownerId, partyProfileId and the audit properties to the input's
        // names.
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "createdById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "createdDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "customFields", createListName(createFullName("CustomFieldsResultRepresentation")));
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "isRiskOverridden", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "lastModifiedById", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "lastModifiedDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "overriddenRiskCategory", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "ownerId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "partyProfileId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "recordTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "riskCategory", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "riskOverriddenBy", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "riskOverrideReason", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PartyProfileRiskResultRepresentation"), "type", ApexDataType.STRING);
        // digitalWallet is typed with DigitalWalletOutput rather than DigitalWallet, although both
        // are registered above with the same properties.
        addPropertyAdjustment(createFullNameKey("PaymentMethodDetails"), "digitalWallet", createFullName("DigitalWalletOutput"));
        // code is INTEGER here but STRING on DPEListOutputRepresentation. response is STRING.
        addPropertyAdjustment(createFullNameKey("PerformCalculationDetailRepresentation"), "code", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PerformCalculationDetailRepresentation"), "response", ApexDataType.STRING);
        // adjustmentMethod and scheduleType take two different enum-named full names, and no
        // scalar properties are registered for this type.
        addPropertyAdjustment(createFullNameKey("PriceAdjustmentSchedule"), "adjustmentMethod", createFullName("PriceAdjustmentScheduleAdjustmentMethod"));
        addPropertyAdjustment(createFullNameKey("PriceAdjustmentSchedule"), "scheduleType", createFullName("PriceAdjustmentScheduleType"));
        addPropertyAdjustment(createFullNameKey("PricingRecipeOutputRepresentation"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PricingResultLineItem"), "lowestUnitPrice", ApexDataType.STRING);
        // Four product types register both urlName and urlSlug as STRING: this one,
        // ProductCategoryData, ProductCategoryDetail and ProductDetail. AbstractProductSummary and
        // ProductSummary register only urlName.
        addPropertyAdjustment(createFullNameKey("ProductAttributesToProductEntry"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductAttributesToProductEntry"), "urlSlug", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryData"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryData"), "urlSlug", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductCategoryDetail"), "urlSlug", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductDetail"), "urlSlug", ApexDataType.STRING);
        // returnReasons is a list of STRING. ProductOutputRepresentation.expand points at this
        // type, and ProductsListOutputRepresentation lists ProductOutputRepresentation.
        addPropertyAdjustment(createFullNameKey("ProductExpandOutputRepresentation"), "returnReasons", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ProductOutputRepresentation"), "expand", createFullName("ProductExpandOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("ProductOutputRepresentation"), "product", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "lowestUnitPrice", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPrice"), "productSellingModelId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductPriceEntry"), "lowestUnitPrice", ApexDataType.STRING);
        // productReturnRateList lists the entry type registered next, which has productId as
        // STRING and returnRate as DOUBLE.
        addPropertyAdjustment(createFullNameKey("ProductReturnRateListOutputRepresentation"), "productReturnRateList", createListName(createFullName("ProductReturnRateOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductReturnRateOutputRepresentation"), "productId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductReturnRateOutputRepresentation"), "returnRate", ApexDataType.DOUBLE);
        // displayRank is INTEGER and the rest are STRING. values lists
        // ProductSearchFacetValueOutputRepresentation, whose productCount is INTEGER.
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "attributeType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "displayRank", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "displayType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "facetType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "nameOrId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetOutputRepresentation"), "values", createListName(createFullName("ProductSearchFacetValueOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetValueOutputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetValueOutputRepresentation"), "nameOrId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetValueOutputRepresentation"), "productCount", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchFacetValueOutputRepresentation"), "type", ApexDataType.STRING);
        // sortOrder is INTEGER and the other four properties are STRING.
        // ProductSearchProductOutputRepresentation.image points at this type.
        addPropertyAdjustment(createFullNameKey("ProductSearchImageOutputRepresentation"), "alternateText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchImageOutputRepresentation"), "mediaType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchImageOutputRepresentation"), "sortOrder", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchImageOutputRepresentation"), "title", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchImageOutputRepresentation"), "url", ApexDataType.STRING);
        // facets and products are lists, and pageNumber and pageSize are INTEGER. The total count
        // on the next entry is registered differently.
        addPropertyAdjustment(createFullNameKey("ProductSearchOutputRepresentation"), "facets", createListName(createFullName("ProductSearchFacetOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("ProductSearchOutputRepresentation"), "pageNumber", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchOutputRepresentation"), "pageSize", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("ProductSearchOutputRepresentation"), "products", createListName(createFullName("ProductSearchProductOutputRepresentation")));
        // totalRecordsFound passes the bare literal "Long" instead of an ApexDataType constant, so
        // addPropertyAdjustment accepts a plain type name as its third argument. No Long constant
        // is referenced anywhere in this file.
        addPropertyAdjustment(createFullNameKey("ProductSearchOutputRepresentation"), "totalRecordsFound", "Long");
        // variationAttributeSet is a list of ProductVariationAttributeOutputRepresentation. No
        // properties for that element type are registered in this table.
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "image", createFullName("ProductSearchImageOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "productClass", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "stockKeepingUnit", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductSearchProductOutputRepresentation"), "variationAttributeSet", createListName(createFullName("ProductVariationAttributeOutputRepresentation")));
        // subscriptionTermRule points at SubscriptionTermRule, whose three INTEGER bounds are
        // registered near the end.
        addPropertyAdjustment(createFullNameKey("ProductSellingModel"), "subscriptionTermRule", createFullName("SubscriptionTermRule"));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "productSellingModelInformation", createFullName("CommerceProductSellingModel"));
        addPropertyAdjustment(createFullNameKey("ProductSummary"), "urlName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProductsListOutputRepresentation"), "products", createListName(createFullName("ProductOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("PromotionCartItemInput"), "productSellingModelId", ApexDataType.STRING);
        // additionalFieldValues is a string-to-string map, priorityNumber is INTEGER, and
        // startDateTime and endDateTime are DATETIME.
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "additionalFieldValues", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "displayName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "endDateTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "objective", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "priorityNumber", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "promotionCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionDetailsInputRepresentation"), "startDateTime", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("PromotionEligibleChannelInput"), "channel", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionEligibleChannelInput"), "channelType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("PromotionEligibleChannelInput"), "store", ApexDataType.STRING);
        // All four promotion-wide limits are INTEGER. The next type combines this one with the
        // individual-customer limits through two object properties.
        addPropertyAdjustment(createFullNameKey("PromotionLevelLimitInputRepresentation"), "liabilityLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PromotionLevelLimitInputRepresentation"), "pointsLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PromotionLevelLimitInputRepresentation"), "usePerCustomerLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PromotionLevelLimitInputRepresentation"), "vouchersLimit", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("PromotionLimitInputRepresentation"), "individualCustomerLimit", createFullName("IndividualCustomerLevelLimitInputRepresentation"));
        addPropertyAdjustment(createFullNameKey("PromotionLimitInputRepresentation"), "promotionLimit", createFullName("PromotionLevelLimitInputRepresentation"));
        // The input declares apexClass, epn, name and type, which the output type does not. The
        // output adds id, and both share configUrl, description, iconUri and isApplication.
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "apexClass", createFullName("ApexClassInputRepresentation"));
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "configUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "epn", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "iconUri", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "isApplication", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderInputRepresentation"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "configUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "iconUri", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ProviderOutputRepresentation"), "isApplication", ApexDataType.BOOLEAN);
        // value is STRING, and valueType and valueUnit take the enum-named ValueType and
        // ValueUnit. DataGraphObjectData.recencyCriteria lists this type.
        addPropertyAdjustment(createFullNameKey("RecencyCriteria"), "fieldName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecencyCriteria"), "value", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("RecencyCriteria"), "valueType", createFullName("ValueType"));
        addPropertyAdjustment(createFullNameKey("RecencyCriteria"), "valueUnit", createFullName("ValueUnit"));
        addPropertyAdjustment(createFullNameKey("RecordAggregationDefinitionInputRepresentation"), "definitionId", ApexDataType.STRING);
        // Both properties are string-to-string maps built with the constant key and the literal
        // value.
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "complexFields", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("RecordSeoProperties"), "hrefLangUrls", createMapName(ApexDataType.STRING, "String"));
        // The event input lists referralEmails, and the output lists contactIds and referralIds,
        // all as lists of STRING.
        addPropertyAdjustment(createFullNameKey("ReferralEventInput"), "referralEmails", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "contactIds", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("ReferralEventOutput"), "referralIds", createListName(ApexDataType.STRING));
        // error points at ErrorResponseRepresentation as a single object, and referralsIds is a
        // list of STRING.
        addPropertyAdjustment(createFullNameKey("ReferralManagementOutputRepresentation"), "error", createFullName("ErrorResponseRepresentation"));
        addPropertyAdjustment(createFullNameKey("ReferralManagementOutputRepresentation"), "referralsIds", createListName(ApexDataType.STRING));
        // Two string-to-string maps and a nested MemberPersonAccountInput. Three Resource-named
        // full names cover the enrollment channel and the statement settings. membershipEndDate is
        // DATETIME and shouldProcessTransactionsInRealTime is BOOLEAN.
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "additionalMemberFieldValues", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "additionalPersonAccountFieldValues", createMapName(ApexDataType.STRING, "String"));
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "associatedPersonAccountDetails", createFullName("MemberPersonAccountInput"));
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "enrollmentChannel", createFullName("EnrollmentChannelResource"));
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "memberStatus", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "membershipEndDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "shouldProcessTransactionsInRealTime", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "transactionJournalStatementFrequency", createFullName("StatementFrequencyResource"));
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrollmentInput"), "transactionJournalStatementMethod", createFullName("StatementMethodResource"));
        // The enrolment output is mostly STRING references. transactionJournals lists
        // MemberEnrollmentTransactionJournalOutput, registered above.
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "contactId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "memberId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "membershipNumber", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "programName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "promotionReferralCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReferralMemberEnrolmentOutput"), "transactionJournals", createListName(createFullName("MemberEnrollmentTransactionJournalOutput")));
        addPropertyAdjustment(createFullNameKey("ResponseSuggestion"), "generativeSourceEntityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ResponseSuggestion"), "generativeType", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ReturnOrderLineItemInputRepresentation"), "reasonForChangeText", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SchedulerExtendedFieldsOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SchedulerExtendedFieldsOutput"), "value", ApexDataType.STRING);
        // The boost-and-bury entries form a chain that reads bottom up in this sorted table. The
        // rules collection lists rule outputs, each rule's targetExpression holds conditions, and
        // each condition has an attribute type and a list of STRING values.
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryConditionOutput"), "attributeNameOrId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryConditionOutput"), "attributeType", createFullName("CommerceSearchAttributeType"));
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryConditionOutput"), "values", createListName(ApexDataType.STRING));
        // action takes SearchBoostBuryRuleAction, level is INTEGER, and startDate and endDate are
        // DATETIME.
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "action", createFullName("SearchBoostBuryRuleAction"));
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "endDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "level", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "name", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "startDate", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRuleOutput"), "targetExpression", createFullName("SearchBoostBuryTargetExpressionOutput"));
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryRulesCollectionOutput"), "boostBuryRules", createListName(createFullName("SearchBoostBuryRuleOutput")));
        addPropertyAdjustment(createFullNameKey("SearchBoostBuryTargetExpressionOutput"), "conditions", createListName(createFullName("SearchBoostBuryConditionOutput")));
        // searchRules lists SearchResultsRule. No properties for that element type are registered
        // in this table.
        addPropertyAdjustment(createFullNameKey("SearchResultsRulesCollectionOutputRepresentation"), "searchRules", createListName(createFullName("SearchResultsRule")));
        // Five STRING properties. ServiceCatalogItemCollection.items, just below, lists this type.
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"), "description", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"), "developerName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"), "imageUrl", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItem"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("ServiceCatalogItemCollection"), "items", createListName(createFullName("ServiceCatalogItem")));
        // Even value is STRING here. StandardObjectDetails.fields lists this type, and
        // GiftCommitmentTransactionMatchingOutputRepresentation lists StandardObjectDetails.
        addPropertyAdjustment(createFullNameKey("StandardFieldDetails"), "fieldApiName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandardFieldDetails"), "label", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandardFieldDetails"), "type", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandardFieldDetails"), "value", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("StandardObjectDetails"), "fields", createListName(createFullName("StandardFieldDetails")));
        addPropertyAdjustment(createFullNameKey("StandardObjectDetails"), "objectApiName", ApexDataType.STRING);
        // increment, maximum and minimum are all INTEGER. ProductSellingModel.subscriptionTermRule
        // points at this type.
        addPropertyAdjustment(createFullNameKey("SubscriptionTermRule"), "increment", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SubscriptionTermRule"), "maximum", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SubscriptionTermRule"), "minimum", ApexDataType.INTEGER);
        // The bulk result lists the with-id result. Its result property holds
        // TextClassificationsResultOutputRepresentation, whose classifications lists
        // ClassificationsOutputRepresentation, which is itself a list of STRING, so the data sits
        // four levels deep.
        addPropertyAdjustment(createFullNameKey("TextClassificationsBulkResultsOutputRepresentation"), "resultsList", createListName(createFullName("TextClassificationsResultWithIdOutputRepresentation")));
        // classifiers and textList are both flat lists of STRING on the input type.
        addPropertyAdjustment(createFullNameKey("TextClassificationsInputRepresentation"), "classifiers", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("TextClassificationsInputRepresentation"), "textList", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("TextClassificationsOutputRepresentation"), "httpHeaders", createListName(createFullName("HttpHeaderOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("TextClassificationsResultOutputRepresentation"), "classifications", createListName(createFullName("ClassificationsOutputRepresentation")));
        addPropertyAdjustment(createFullNameKey("TextClassificationsResultOutputRepresentation"), "classificationsId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TextClassificationsResultWithIdOutputRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TextClassificationsResultWithIdOutputRepresentation"), "result", createFullName("TextClassificationsResultOutputRepresentation"));
        addPropertyAdjustment(createFullNameKey("TextClassificationsResultWithIdOutputRepresentation"), "status", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("UnifiedPromotionRepresentation"), "promotionId", ApexDataType.STRING);
        // The success flag here is named success, not isSuccess as on the pricing and document
        // output types. error is a single PricingErrorResponse.
        addPropertyAdjustment(createFullNameKey("VersionedReviseDetailsOutputRepresentation"), "error", createFullName("PricingErrorResponse"));
        addPropertyAdjustment(createFullNameKey("VersionedReviseDetailsOutputRepresentation"), "success", ApexDataType.BOOLEAN);
        // All three analytics values are INTEGER, including avgWaitingTime.
        addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "avgParticipants", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "avgWaitingTime", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("WaitlistAnalytics"), "totalWaitingTime", ApexDataType.INTEGER);
        // extendedFields lists ExtendedFieldInput on the check-in input, while
        // WaitlistParticipantResult.extendedFields lists SchedulerExtendedFieldsOutput.
        addPropertyAdjustment(createFullNameKey("WaitlistCheckInInput"), "extendedFields", createListName(createFullName("ExtendedFieldInput")));
        addPropertyAdjustment(createFullNameKey("WaitlistInput"), "participantFields", createListName(ApexDataType.STRING));
        // createdDate is STRING on this type, unlike the DATETIME audit timestamps on the
        // ResultRepresentation types.
        addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "createdDate", ApexDataType.STRING);
        // The last entry in the sorted table. A type whose name sorts after
        // WaitlistParticipantResult would go below this call.
        addPropertyAdjustment(createFullNameKey("WaitlistParticipantResult"), "extendedFields", createListName(createFullName("SchedulerExtendedFieldsOutput")));
    }
}
