package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MilestoneType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MilestoneType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="recurrenceType" type="{http://soap.sforce.com/2006/04/metadata}MilestoneTypeRecurrenceType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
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

    // Null when the element was absent. These elements follow fullName and module in the XML.
    protected String description;
    // Maps the enum to xs:string. JAXB unmarshals a string that matches no enum constant as null,
    // so a null here can mean either absent or unrecognised.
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
        // Returns null when the description element was absent or was never set.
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
        // Null removes the element from the next marshalled output.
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
        // Returns null when the element was absent, was never set, or held a value the enum does
        // not know.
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
        // Null removes the recurrenceType element from the next marshalled output.
        this.recurrenceType = value;
    }

}
