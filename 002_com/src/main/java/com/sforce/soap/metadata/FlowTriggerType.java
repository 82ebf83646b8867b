package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowTriggerType.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <pre>{@code
 * <simpleType name="FlowTriggerType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="None"/>
 *     <enumeration value="Scheduled"/>
 *     <enumeration value="RecordBeforeSave"/>
 *     <enumeration value="RecordBeforeDelete"/>
 *     <enumeration value="RecordAfterSave"/>
 *     <enumeration value="PlatformEvent"/>
 *     <enumeration value="EventDrivenJourney"/>
 *     <enumeration value="Segment"/>
 *     <enumeration value="DataCloudDataChange"/>
 *     <enumeration value="FormSubmissionEvent"/>
 *     <enumeration value="Capability"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 * 
 */
@XmlType(name = "FlowTriggerType")
@XmlEnum
public enum FlowTriggerType {

    /**
     * The XML form is the XmlEnumValue string, not the constant name, so RECORD_BEFORE_SAVE is
     * written as RecordBeforeSave. Reordering constants changes ordinal() and values() order but
     * not the XML.
     */
    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Scheduled")
    SCHEDULED("Scheduled"),
    @XmlEnumValue("RecordBeforeSave")
    RECORD_BEFORE_SAVE("RecordBeforeSave"),
    @XmlEnumValue("RecordBeforeDelete")
    RECORD_BEFORE_DELETE("RecordBeforeDelete"),
    @XmlEnumValue("RecordAfterSave")
    RECORD_AFTER_SAVE("RecordAfterSave"),
    @XmlEnumValue("PlatformEvent")
    PLATFORM_EVENT("PlatformEvent"),
    @XmlEnumValue("EventDrivenJourney")
    EVENT_DRIVEN_JOURNEY("EventDrivenJourney"),
    @XmlEnumValue("Segment")
    SEGMENT("Segment"),
    @XmlEnumValue("DataCloudDataChange")
    DATA_CLOUD_DATA_CHANGE("DataCloudDataChange"),
    @XmlEnumValue("FormSubmissionEvent")
    FORM_SUBMISSION_EVENT("FormSubmissionEvent"),
    @XmlEnumValue("Capability")
    CAPABILITY("Capability");
    private final String value;

    FlowTriggerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive scan over all eleven constants. An unmatched string or null ends in
     * IllegalArgumentException carrying the input as its message.
     */
    public static FlowTriggerType fromValue(String v) {
        for (FlowTriggerType c: FlowTriggerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
