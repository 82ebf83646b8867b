/*
 * Records property types for HealthCloudExt request, representation and exception classes, plus
 * one enum, by calling static SystemDeclarationAdjustment helpers from addAdjustments on the
 * single shared INSTANCE. Scalar types come straight from ApexDataType. Collection types are
 * composed with createListName and createMapName, which nest, for example a map of string to list
 * of Object, or a list of string-to-string maps. References to other types of this namespace, such
 * as AddressRequest, go through createFullName.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

class HealthCloudExtAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * The only instance; the private constructor prevents any other from being built.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new HealthCloudExtAdjustmentContributor();

    private HealthCloudExtAdjustmentContributor() {
        super(ApexSystemNamespace.HEALTHCLOUDEXT);
    }

    @Override
    public void addAdjustments() {
        // Enums
        addTypeAdjustment(createFullNameKey("BookingStatus"), DeclarationType.ENUM);

        // Classes
        addPropertyAdjustment(createFullNameKey("AddressGeoCode"), "latitude", ApexDataType.DOUBLE);
        // latitude and longitude are doubles here and in AddressRequest, so both address types use
        // the same coordinate type.
        addPropertyAdjustment(createFullNameKey("AddressGeoCode"), "longitude", ApexDataType.DOUBLE);

        // AddressRequest carries its address fields as strings and is used further down as the
        // type of patientAddress.
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "city", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "country", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "latitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "longitude", ApexDataType.DOUBLE);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "postalCode", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "state", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("AddressRequest"), "street", ApexDataType.STRING);

        // createMapName takes the key type first and the value type second, so this is a
        // string-to-string map.
        addPropertyAdjustment(createFullNameKey("SelfServiceCreatePatientRequest"), "fieldNameValuePairs", createMapName(ApexDataType.STRING, ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SelfServiceCreatePatientRequest"), "matchByFields", createListName(ApexDataType.STRING));
        addPropertyAdjustment(createFullNameKey("SelfServiceCreatePatientRequest"), "workTypeId", ApexDataType.STRING);

        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "distanceUnit", ApexDataType.STRING);
        // The value type is built inside out: createListName on Object first, then createMapName
        // with string keys wrapped around it.
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "filters", createMapName(ApexDataType.STRING, createListName(ApexDataType.OBJECT)));
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "isAscending", ApexDataType.BOOLEAN);
        // offset and radius are integers, while the ordering and unit settings are strings or a
        // boolean.
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "offset", ApexDataType.INTEGER);
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "orderBy", ApexDataType.STRING);
        // Typed by the AddressRequest class described above, referenced through createFullName
        // rather than an ApexDataType.
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "patientAddress", createFullName("AddressRequest"));
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "radius", ApexDataType.INTEGER);
        // Another nested composition: a list whose element type is a string-to-string map.
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "requiredFields", createListName(createMapName(ApexDataType.STRING, ApexDataType.STRING)));
        addPropertyAdjustment(createFullNameKey("SelfServiceProviderApptRequest"), "resultCardFields", createListName(ApexDataType.STRING));

        // Appointment Management
        addPropertyAdjustment(createFullNameKey("AppointmentManagementException"), "errorCode", ApexDataType.STRING);
        // Both exception fields, errorCode and jsonResponse, are typed as strings.
        addPropertyAdjustment(createFullNameKey("AppointmentManagementException"), "jsonResponse", ApexDataType.STRING);

        // Every property of this representation, including the id fields, is typed as a plain
        // string rather than as ID.
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "accountId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "accountName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "bedTypeId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "bedTypeName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "facilityId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "facilityName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "id", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "programId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "programName", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("CareFacilityBedDetailsRepresentation"), "specialty", ApexDataType.STRING);
    }
}
