package com.sforce.soap.tooling;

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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}DescribeValueTypeResult"/>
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
@XmlRootElement(name = "describeValueTypeResponse")
public class DescribeValueTypeResponse {

    // required = true mirrors the schema's single mandatory result element. JAXB does not enforce
    // it when unmarshalling unless a schema is set on the unmarshaller, so the field can still end
    // up null.
    @XmlElement(required = true)
    protected DescribeValueTypeResult result;

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link DescribeValueTypeResult }
     *     
     */
    public DescribeValueTypeResult getResult() {
        // Returns null if the response carried no result element.
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link DescribeValueTypeResult }
     *     
     */
    public void setResult(DescribeValueTypeResult value) {
        // Stores the reference as given; null is accepted and no copy is made.
        this.result = value;
    }

}
