package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SetupBriefcaseResult complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SetupBriefcaseResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="briefcaseType" type="{urn:partner.soap.sforce.com}BriefcaseType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetupBriefcaseResult", propOrder = {
    "briefcaseType"
})
public class SetupBriefcaseResult {

    // Marshalled as the enum's string value, per @XmlSchemaType. Required and not nillable, so a
    // null value drops the element. Changing this field's name or type alters the element on the
    // wire.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected BriefcaseType briefcaseType;

    /**
     * Gets the value of the briefcaseType property.
     *
     * @return
     *     possible object is
     *     {@link BriefcaseType }
     *
     */
    public BriefcaseType getBriefcaseType() {
        // Null when the element was missing from the unmarshalled document.
        return briefcaseType;
    }

    /**
     * Sets the value of the briefcaseType property.
     *
     * @param value
     *     allowed object is
     *     {@link BriefcaseType }
     *
     */
    public void setBriefcaseType(BriefcaseType value) {
        this.briefcaseType = value;
    }

}
