package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtendedErrorDetails complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExtendedErrorDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="extendedErrorCode" type="{urn:tooling.soap.sforce.com}ExtendedErrorCode"/>
 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedErrorDetails", propOrder = {
    "extendedErrorCode",
    "any"
})
public class ExtendedErrorDetails {

    // @XmlSchemaType string writes the enum as plain text, using its constant name.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ExtendedErrorCode extendedErrorCode;
    // With lax = true, trailing elements whose names map to known classes unmarshal as those
    // objects, and all others stay DOM Element nodes. propOrder keeps them after
    // extendedErrorCode.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    /**
     * Gets the value of the extendedErrorCode property.
     * 
     * @return
     *     possible object is
     *     {@link ExtendedErrorCode }
     *     
     */
    public ExtendedErrorCode getExtendedErrorCode() {
        return extendedErrorCode;
    }

    /**
     * Sets the value of the extendedErrorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExtendedErrorCode }
     *     
     */
    public void setExtendedErrorCode(ExtendedErrorCode value) {
        this.extendedErrorCode = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        // Created on first access, so callers never get null, and an absent list and an empty one
        // look the same.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        // This is the live list: added Elements or bound objects are marshalled in list order.
        return this.any;
    }

}
