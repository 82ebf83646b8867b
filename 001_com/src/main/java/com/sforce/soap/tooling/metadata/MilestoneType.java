package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.MilestoneTypeRecurrenceType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A milestone represents some sort of Service Level Agreement (SLA) that
 * defines the types of events that must happen after case or domain object
 * arises, and also sets the amount of time an agent or customer has to
 * complete the event.
 *
 * <p>
 * Java class for MilestoneType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MilestoneType", propOrder = {
    "description",
    "recurrenceType"
})
public class MilestoneType
    extends Metadata
{

    // Both fields are optional. A null value leaves its element out of the XML entirely. Elements
    // are written in propOrder order, so renaming a field means updating propOrder to match.
    protected String description;
    // The enum is written as a plain xs:string holding the constant's XML value rather than as a
    // separate schema type.
    @XmlSchemaType(name = "string")
    protected MilestoneTypeRecurrenceType recurrenceType;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the recurrenceType property.
     * 
     * @return
     *     possible object is
     *     {@link MilestoneTypeRecurrenceType }
     *     
     */
    public MilestoneTypeRecurrenceType getRecurrenceType() {
        return recurrenceType;
    }

    /**
     * Sets the value of the recurrenceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link MilestoneTypeRecurrenceType }
     *     
     */
    public void setRecurrenceType(MilestoneTypeRecurrenceType value) {
        this.recurrenceType = value;
    }

}
