package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 *        Java class for anonymous complex type.
 *      
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uiType" type="{urn:partner.soap.sforce.com}uiType" nillable="true" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "uiType"
})
@XmlRootElement(name = "describeTabs")
public class DescribeTabs {

    // This element is optional but nillable, so a null uiType is written as an xsi:nil element
    // rather than omitted. XmlSchemaType maps the UiType enum to xs:string in the schema.
    @XmlElement(nillable = true)
    @XmlSchemaType(name = "string")
    protected UiType uiType;

    /**
     * Gets the value of the uiType property.
     * 
     * @return
     *     possible object is
     *     {@link UiType }
     *     
     */
    public UiType getUiType() {
        return uiType;
    }

    /**
     * Sets the value of the uiType property.
     * 
     * @param value
     *     allowed object is
     *     {@link UiType }
     *     
     */
    public void setUiType(UiType value) {
        this.uiType = value;
    }

}
