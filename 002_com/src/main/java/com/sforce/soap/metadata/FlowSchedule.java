package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly, so unmarshalling fills them without calling the setters. propOrder
 * fixes the element order on output, and each entry must match a field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowSchedule", propOrder = {
    "frequency",
    "startDate",
    "startTime"
})
public class FlowSchedule {

    // The enum is written as its XmlEnumValue string, not its constant name.
    @XmlSchemaType(name = "string")
    protected FlowStartFrequency frequency;
    // Written as an xsd:date value. startTime below carries the time of day as xsd:time, so a
    // schedule needs both fields for a full start moment.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar startDate;
    @XmlSchemaType(name = "time")
    protected XMLGregorianCalendar startTime;

    /**
     * Gets the value of the frequency property.
     * 
     * @return
     *     possible object is
     *     {@link FlowStartFrequency }
     *     
     */
    public FlowStartFrequency getFrequency() {
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowStartFrequency }
     *     
     */
    public void setFrequency(FlowStartFrequency value) {
        this.frequency = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the startTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

}
