/*
 * Supplies type-model corrections for the Apex CommercePayments system namespace through one
 * shared contributor, whose addAdjustments method makes one static SystemDeclarationAdjustment
 * call per correction. Inheritance calls build chains such as AuthorizationResponse under
 * AbstractTransactionResponse under AbstractResponse under GatewayResponse. They also put most
 * request types under BaseRequest, which itself sits under PaymentGatewayRequest. Other calls set
 * property types, add constructor and method parameters, and mark some names as enums or
 * interfaces. Each call names the changed type by a key from createFullNameKey, while the types it
 * refers to come from createFullName. The class keeps no state of its own.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.intellij.openapi.util.Pair;
import com.sforce.soap.tooling.DeclarationType;

/**
 * System Declaration Adjustments to the Commerce Payments System namespace
 */
class CommercePaymentsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

	// Static instance
	final static SystemDeclarationAdjustmentContributor INSTANCE = new CommercePaymentsAdjustmentContributor();

	/**
	 * The constructor is private, so the INSTANCE field is the one object this class creates, and
	 * other code reaches the contributor through that field.
	 */
	private CommercePaymentsAdjustmentContributor() {
		// Hands the COMMERCEPAYMENTS namespace to the superclass. Below, types from this namespace
		// are named by bare strings such as "AddressRequest". The one call that needs System types
		// passes ApexSystemNamespace.SYSTEM explicitly instead.
		super(ApexSystemNamespace.COMMERCEPAYMENTS);
	}

	/**
	 * Runs as one flat list of static calls with no branching and no return value. The calls are
	 * mostly grouped by type name, with a type's inheritance entry placed before its properties.
	 */
	@Override
	public void addAdjustments() {
		// Begin adjustments. Edit as necessary
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AbstractResponse"), createFullName("GatewayResponse"), DeclarationType.INTERFACE);
		// AbstractTransactionResponse sits under AbstractResponse, and the authorization,
		// reversal, capture, refund and sale responses below sit under
		// AbstractTransactionResponse. The third argument is INTERFACE only where the parent is
		// GatewayResponse or PaymentGatewayRequest; every other inheritance call in this method
		// passes CLASS.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AbstractTransactionResponse"), createFullName("AbstractResponse"), DeclarationType.CLASS);
		// AddressRequest gets BaseRequest as its parent plus six String properties. It is also the
		// declared type of the address property on BaseApiPaymentMethodRequest and on
		// PaymentMethodTokenizationRequest.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AddressRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "city", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "companyName", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "country", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "postalCode", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "state", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AddressRequest"), "street", ApexDataType.STRING);
		// AlternativePaymentMethodRequest receives properties only, with no inheritance call in
		// this method. It serves as the type of alternativePaymentMethod on
		// PostAuthApiPaymentMethodRequest.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodRequest"), "email", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodRequest"), "gatewayToken", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodRequest"), "gatewayTokenDetails", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AlternativePaymentMethodRequest"), "name", ApexDataType.STRING);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuditParamsRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "email", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "ipAddress", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "macAddress", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuditParamsRequest"), "phone", ApexDataType.STRING);
		// Authorization payment methods form a three-level chain: AuthApiPaymentMethodRequest sits
		// under BaseApiPaymentMethodRequest, which is placed under BaseRequest further down. The
		// cardPaymentMethod property points at CardPaymentMethodRequest by its namespace name.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuthApiPaymentMethodRequest"), createFullName("BaseApiPaymentMethodRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuthorizationRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "accountId", ApexDataType.STRING);
		// Every amount property in this method uses DOUBLE: on the authorization, reversal,
		// capture, referenced refund, post-authorization and sale requests. The RefundRequest
		// constructor amount is a Double as well.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "comments", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "currencyIsoCode", ApexDataType.STRING);
		// Here paymentMethod is typed with another namespace type rather than an ApexDataType
		// value. SaleRequest and PostAuthorizationRequest follow the same pattern, each with its
		// own payment-method request type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationRequest"), "paymentMethod", createFullName("AuthApiPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuthorizationResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuthorizationReversalRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AuthorizationReversalRequest"), "paymentAuthorizationId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("AuthorizationReversalResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		// BaseApiPaymentMethodRequest is the parent of both AuthApiPaymentMethodRequest and
		// SaleApiPaymentMethodRequest. Its address, id and saveForFuture entries therefore sit on
		// their common base.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "address", createFullName("AddressRequest"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "id", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseApiPaymentMethodRequest"), "saveForFuture", ApexDataType.BOOLEAN);
		// BasePaymentMethodRequest gets a parent but no properties here. CardPaymentMethodRequest
		// is the type placed under it.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("BasePaymentMethodRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		// BaseRequest is the parent that most request types in this namespace are placed under.
		// Its own parent is PaymentGatewayRequest, passed with INTERFACE.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("BaseRequest"), createFullName("PaymentGatewayRequest"), DeclarationType.INTERFACE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseRequest"), "additionalData", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseRequest"), "duplicate", ApexDataType.BOOLEAN);
		// idempotencyKey is typed as a map from String to String, built by createMapName rather
		// than taken from ApexDataType. The next call gives the same type to the matching
		// parameter.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("BaseRequest"), "idempotencyKey", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
		// The member named BaseRequest, which matches the type's own name, has its idempotencyKey
		// parameter set to the same String-to-String map type as the property above.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("BaseRequest"), "BaseRequest", "idempotencyKey", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
		// Notification types go under BaseNotification, which gets no entry of its own in this
		// method.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("CaptureNotification"), createFullName("BaseNotification"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("CaptureRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaptureRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaptureRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CaptureRequest"), "paymentAuthorizationId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("CaptureResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		// CardCategory is marked as an enum. It is the declared type of the cardCategory property
		// on CardPaymentMethodRequest, just as CardType is the type of cardType.
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("CardCategory"), DeclarationType.ENUM);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("CardPaymentMethodRequest"), createFullName("BasePaymentMethodRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "autoPay", ApexDataType.BOOLEAN);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardCategory", createFullName("CardCategory"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderFirstName", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderLastName", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardHolderName", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardNumber", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cardType", createFullName("CardType"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "cvv", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "email", ApexDataType.STRING);
		// The expiry and start month and year properties are INTEGER, while the card number and
		// cvv stay String.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "expiryMonth", ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "expiryYear", ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "inputCardType", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "startMonth", ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CardPaymentMethodRequest"), "startYear", ApexDataType.INTEGER);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("CardType"), DeclarationType.ENUM);
		// Error and notification responses sit directly under AbstractResponse, not under
		// AbstractTransactionResponse.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("GatewayErrorResponse"), createFullName("AbstractResponse"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("GatewayNotificationResponse"), createFullName("AbstractResponse"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("NotificationStatus"), DeclarationType.ENUM);
		// Both adapter names are marked as interfaces, with no parent and no members added here.
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("PaymentGatewayAdapter"), DeclarationType.INTERFACE);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("PaymentGatewayAsyncAdapter"), DeclarationType.INTERFACE);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("PaymentGatewayNotificationRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		// The type here is passed as BLOB.getFullPreferredForm(), a string form, rather than as
		// the ApexDataType value used by most calls. The requestBody parameter of the member that
		// matches the type's name is set to that Blob form.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("PaymentGatewayNotificationRequest"), "PaymentGatewayNotificationRequest", "requestBody", ApexDataType.BLOB.getFullPreferredForm());
		// The requestBody property goes through addPropertyAmendment, a different call from the
		// addPropertyAdjustment used elsewhere. It uses the same Blob form as the parameter above.
		SystemDeclarationAdjustment.addPropertyAmendment(createFullNameKey("PaymentGatewayNotificationRequest"), "requestBody", ApexDataType.BLOB.getFullPreferredForm());
		// PaymentMethodRequest sits directly under BaseRequest and lists its own address,
		// cardPaymentMethod and id. It is not placed under BaseApiPaymentMethodRequest, even
		// though that type also declares address and id.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("PaymentMethodRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PaymentMethodRequest"), "address", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PaymentMethodRequest"), "id", ApexDataType.STRING);
		// The tokenization request sits under BaseRequest with address and card properties, and
		// the matching response just below sits under AbstractResponse.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("PaymentMethodTokenizationRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PaymentMethodTokenizationRequest"), "address", createFullName("AddressRequest"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PaymentMethodTokenizationRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("PaymentMethodTokenizationResponse"), createFullName("AbstractResponse"), DeclarationType.CLASS);
		// Adds a send method to PaymentsHttp that returns HttpResponse and takes one HttpRequest
		// parameter named request. Both types are keyed with ApexSystemNamespace.SYSTEM rather
		// than by a bare name. Each parameter is passed as a Pair of type key and parameter name.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("PaymentsHttp"), "send", createFullNameKey(ApexSystemNamespace.SYSTEM, "HttpResponse"), Pair.create(createFullNameKey(ApexSystemNamespace.SYSTEM, "HttpRequest"), "request"));
		// PostAuthApiPaymentMethodRequest and PostAuthorizationRequest receive properties only,
		// with no inheritance call, unlike the authorization and sale request types.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthApiPaymentMethodRequest"), "alternativePaymentMethod", createFullName("AlternativePaymentMethodRequest"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthorizationRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthorizationRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthorizationRequest"), "comments", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthorizationRequest"), "currencyIsoCode", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("PostAuthorizationRequest"), "paymentMethod", createFullName("PostAuthApiPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("RefundRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		// Adds a RefundRequest constructor that takes a Double amount and then a String paymentId.
		// Each Pair holds a type's full preferred form followed by the parameter name.
		SystemDeclarationAdjustment.addConstructorAmendment(createFullNameKey("RefundRequest"), "RefundRequest", Pair.create(ApexDataType.DOUBLE.getFullPreferredForm(), "amount"), Pair.create(ApexDataType.STRING.getFullPreferredForm(), "paymentId"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("ReferencedRefundNotification"), createFullName("BaseNotification"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("ReferencedRefundRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ReferencedRefundRequest"), "PaymentId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("ReferencedRefundResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		// RequestType is marked as an enum like CardCategory and CardType, but no property in this
		// method refers to it.
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("RequestType"), DeclarationType.ENUM);
		// Sale payment methods mirror the authorization ones: SaleApiPaymentMethodRequest sits
		// under BaseApiPaymentMethodRequest and has its own cardPaymentMethod.
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SaleApiPaymentMethodRequest"), createFullName("BaseApiPaymentMethodRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleApiPaymentMethodRequest"), "cardPaymentMethod", createFullName("CardPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SaleRequest"), createFullName("BaseRequest"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SaleResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleRequest"), "accountId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleRequest"), "amount", ApexDataType.DOUBLE);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleRequest"), "comments", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleRequest"), "currencyIsoCode", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("SaleRequest"), "paymentMethod", createFullName("SaleApiPaymentMethodRequest"));
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SalesResponse"), createFullName("AbstractTransactionResponse"), DeclarationType.CLASS);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SalesforceResultCode"), DeclarationType.ENUM);
		// ProductItem receives only properties and no inheritance call. All of them are String
		// except subscriptionTerm, which is INTEGER, so quantity is typed as String too.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "priceBookId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "productDescription", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "productId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "productName", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "productSellingModelId", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "quantity", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "stockKeepingUnit", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ProductItem"), "subscriptionTerm", ApexDataType.INTEGER);
		// End adjustments
	}
}
