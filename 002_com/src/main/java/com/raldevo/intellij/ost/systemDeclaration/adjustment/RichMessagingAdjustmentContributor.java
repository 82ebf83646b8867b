/*
 * Registers the property types for data types in the RICHMESSAGING namespace, and adds one
 * type-kind adjustment that marks AuthRequestHandler as an INTERFACE. Each addPropertyAdjustment
 * call takes a key for the owning type from createFullNameKey, a property name and that property's
 * type. The type is given in one of four ways: an ApexDataType constant, a list name from
 * createListName, a name built by createFullName from a bare type name, or a literal qualified
 * name. The property calls come first, grouped by owning type in alphabetical order, and the
 * single type adjustment comes last. The private constructor makes INSTANCE the only object.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.DATE;
import static com.raldevo.intellij.apex.lang.ApexDataType.DATETIME;
import static com.raldevo.intellij.apex.lang.ApexDataType.DOUBLE;
import static com.raldevo.intellij.apex.lang.ApexDataType.INTEGER;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.RICHMESSAGING;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class RichMessagingAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * This shared singleton is created when the class loads.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new RichMessagingAdjustmentContributor();

    private RichMessagingAdjustmentContributor() {
        super(RICHMESSAGING);
    }

    @Override
    public void addAdjustments() {
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "emailAddress", STRING);
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "familyName", STRING);
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "givenName", STRING);
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "phoneNumber", STRING);
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "phoneticFamilyName", STRING);
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "phoneticGivenName", STRING);
        // postalAddress refers by name to PostalAddress, whose own properties are registered
        // further down in this method.
        addPropertyAdjustment(createFullNameKey("AddressableContact"), "postalAddress", createFullName("PostalAddress"));
        addPropertyAdjustment(createFullNameKey("AuthRequestResult"), "expirationDateTime", DATETIME);
        // This is the only property whose type is a literal, already-qualified name in the System
        // namespace. The other object-typed properties go through createFullName.
        addPropertyAdjustment(createFullNameKey("AuthRequestResult"), "redirectPageReference", "System.PageReference");
        // AuthRequestResultStatus is referenced here, but this method gives it no property or type
        // adjustment of its own.
        addPropertyAdjustment(createFullNameKey("AuthRequestResult"), "resultStatus", createFullName("AuthRequestResultStatus"));
        // DeferredTiming types its date as DATETIME, while RecurringTiming further down uses DATE
        // for startDate and endDate.
        addPropertyAdjustment(createFullNameKey("DeferredTiming"), "deferredDate", DATETIME);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentData"), "data", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentData"), "header", createFullName("EncryptedPaymentDataHeader"));
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentData"), "signature", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentData"), "version", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentDataHeader"), "applicationData", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentDataHeader"), "ephemeralPublicKey", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentDataHeader"), "publicKeyHash", STRING);
        addPropertyAdjustment(createFullNameKey("EncryptedPaymentDataHeader"), "transactionId", STRING);
        // Most value kinds have three properties: a ...ParameterValue, a single ...Value, and a
        // ...Values list built by createListName over the same element type. Date-time has only
        // the last two. name and parameterName are both plain STRING.
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "booleanParameterValue", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "booleanValue", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "booleanValues", createListName(BOOLEAN));
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "dateParameterValue", DATE);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "dateTimeValue", DATETIME);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "dateTimeValues", createListName(DATETIME));
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "dateValue", DATE);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "dateValues", createListName(DATE));
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "name", STRING);
        // Numeric values map to DOUBLE in every form, matching the amounts in PaymentLineItem and
        // ShippingMethod.
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "numberParameterValue", DOUBLE);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "numberValue", DOUBLE);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "numberValues", createListName(DOUBLE));
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "parameterName", STRING);
        // Record ids here are typed STRING in both single and list form, whereas the readiness
        // contributor gives ProductIds a set built from ID.
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "recordIdParameterValue", STRING);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "recordIdValue", STRING);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "recordIdValues", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "textParameterValue", STRING);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "textValue", STRING);
        addPropertyAdjustment(createFullNameKey("MessageDefinitionInputParameter"), "textValues", createListName(STRING));
        // PaymentLineItem pairs each property with a ...Value twin of the same type. For example,
        // amount and amountValue are both DOUBLE, and timing and timingValue are both
        // AbstractTiming, so keep each pair matching when editing.
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "amountValue", DOUBLE);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "automaticReloadPaymentThresholdAmount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "automaticReloadPaymentThresholdAmountValue", DOUBLE);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "label", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "labelValue", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "status", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "statusValue", STRING);
        // AbstractTiming gets no properties in this method, whereas DeferredTiming and
        // RecurringTiming each have their own entries.
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "timing", createFullName("AbstractTiming"));
        addPropertyAdjustment(createFullNameKey("PaymentLineItem"), "timingValue", createFullName("AbstractTiming"));
        addPropertyAdjustment(createFullNameKey("PaymentMethod"), "displayName", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentMethod"), "network", STRING);
        addPropertyAdjustment(createFullNameKey("PaymentMethod"), "paymentType", STRING);
        // addressLines is the only list-typed property outside MessageDefinitionInputParameter.
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "addressLines", createListName(STRING));
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "administrativeArea", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "country", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "countryCode", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "locality", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "postalCode", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "subAdministrativeArea", STRING);
        addPropertyAdjustment(createFullNameKey("PostalAddress"), "subLocality", STRING);
        // ProcessPaymentRequest ties the earlier types together. Both contacts use
        // AddressableContact, and paymentData, paymentMethod and shippingMethod name
        // EncryptedPaymentData, PaymentMethod and ShippingMethod, each of which has its properties
        // registered in this method.
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "billingContact", createFullName("AddressableContact"));
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "contextRecordId", STRING);
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "paymentData", createFullName("EncryptedPaymentData"));
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "paymentMethod", createFullName("PaymentMethod"));
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "shippingContact", createFullName("AddressableContact"));
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "shippingMethod", createFullName("ShippingMethod"));
        addPropertyAdjustment(createFullNameKey("ProcessPaymentRequest"), "transactionIdentifier", STRING);
        addPropertyAdjustment(createFullNameKey("ProcessPaymentResult"), "errorMessage", STRING);
        // As with AuthRequestResult, the status type is built through createFullName and gets no
        // adjustment here.
        addPropertyAdjustment(createFullNameKey("ProcessPaymentResult"), "resultStatus", createFullName("ProcessPaymentResultStatus"));
        addPropertyAdjustment(createFullNameKey("RecurringTiming"), "endDate", DATE);
        addPropertyAdjustment(createFullNameKey("RecurringTiming"), "intervalCount", INTEGER);
        addPropertyAdjustment(createFullNameKey("RecurringTiming"), "intervalUnit", createFullName("TimingIntervalUnit"));
        addPropertyAdjustment(createFullNameKey("RecurringTiming"), "startDate", DATE);
        addPropertyAdjustment(createFullNameKey("ShippingMethod"), "amount", DOUBLE);
        addPropertyAdjustment(createFullNameKey("ShippingMethod"), "detail", STRING);
        addPropertyAdjustment(createFullNameKey("ShippingMethod"), "identifier", STRING);
        addPropertyAdjustment(createFullNameKey("ShippingMethod"), "label", STRING);
        // TimeSlotOption follows the same ...Value twin pattern as PaymentLineItem, with duration
        // typed INTEGER and both times typed DATETIME.
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "duration", INTEGER);
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "durationValue", INTEGER);
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "endTime", DATETIME);
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "endTimeValue", DATETIME);
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "startTime", DATETIME);
        addPropertyAdjustment(createFullNameKey("TimeSlotOption"), "startTimeValue", DATETIME);

        // This is the only type-kind adjustment in the file, placed after all property
        // adjustments. AuthRequestHandler itself gets no property entries.
        addTypeAdjustment(createFullNameKey("AuthRequestHandler"), INTERFACE);
    }

}
