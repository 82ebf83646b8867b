package com.sforce.soap.partner;

import com.sforce.soap.partner.sobject.SObject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="result" type="{urn:sobject.partner.soap.sforce.com}sObject" nillable="true"/>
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
    "result"
})
@XmlRootElement(name = "retrieveDefaultValuesResponse")
public class RetrieveDefaultValuesResponse {

    // Required and nillable: a null result marshals as an element marked xsi:nil, and a nil
    // element unmarshals to null, so callers of getResult must expect null.
    @XmlElement(required = true, nillable = true)
    protected SObject result;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link SObject }
     *
     */
    public SObject getResult() {
        // Null can mean either a nil element or an absent one; the two are not told apart here.
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link SObject }
     *
     */
    public void setResult(SObject value) {
        this.result = value;
    }

}
