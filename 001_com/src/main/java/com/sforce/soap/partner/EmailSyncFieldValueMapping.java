package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 *        Java class for EmailSyncFieldValueMapping complex type.
 *      
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EmailSyncFieldValueMapping">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="clientValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailSyncFieldValueMapping", propOrder = {
        "clientValue",
        "value"
})
public class EmailSyncFieldValueMapping {

    // Both elements are required and written in propOrder order, clientValue first. Neither field
    // is checked for null here. An empty string is kept and written as an empty element rather
    // than treated as absent.
    @XmlElement(required = true)
    protected String clientValue;
    @XmlElement(required = true)
    protected String value;

    /**
     * Gets the value of the clientValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientValue() {
        return clientValue;
    }

    /**
     * Sets the value of the clientValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientValue(String value) {
        this.clientValue = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // The parameter shares the field's name, so the this. prefix is what makes this assign the
        // field instead of the parameter to itself.
        this.value = value;
    }

}
