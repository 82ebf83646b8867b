package com.sforce.soap.partner;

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
 *         &lt;element name="result" type="{urn:partner.soap.sforce.com}OutlookSearchResult"/>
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
@XmlRootElement(name = "outlookSearchResponse")
public class OutlookSearchResponse {

    // Field access binds this directly; the accessors are not used by JAXB. A null result is
    // omitted when marshalling even though the element is required, and getResult returns null if
    // the element was absent.
    @XmlElement(required = true)
    protected OutlookSearchResult result;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link OutlookSearchResult }
     *
     */
    public OutlookSearchResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link OutlookSearchResult }
     *
     */
    public void setResult(OutlookSearchResult value) {
        this.result = value;
    }

}
