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
 *         &lt;element name="result" type="{urn:partner.soap.sforce.com}OutlookDescribeResult"/>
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
@XmlRootElement(name = "outlookDescribeResponse")
public class OutlookDescribeResponse {

    // Bound by field access, so JAXB reads and writes this field directly and never calls the
    // accessors below. Although required, a null value is left out when marshalling, producing a
    // response without its result element.
    @XmlElement(required = true)
    protected OutlookDescribeResult result;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link OutlookDescribeResult }
     *
     */
    public OutlookDescribeResult getResult() {
        // Null when the unmarshalled document had no result element.
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link OutlookDescribeResult }
     *
     */
    public void setResult(OutlookDescribeResult value) {
        this.result = value;
    }

}
