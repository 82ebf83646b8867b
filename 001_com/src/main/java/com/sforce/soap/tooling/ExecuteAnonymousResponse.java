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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}ExecuteAnonymousResult"/>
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
@XmlRootElement(name = "executeAnonymousResponse")
public class ExecuteAnonymousResponse {

    // required = true mirrors the schema's mandatory result element. Without schema validation on
    // the unmarshaller it is not enforced, so the field may still be null.
    @XmlElement(required = true)
    protected ExecuteAnonymousResult result;

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link ExecuteAnonymousResult }
     *     
     */
    public ExecuteAnonymousResult getResult() {
        // Returns null when the response had no result element.
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExecuteAnonymousResult }
     *     
     */
    public void setResult(ExecuteAnonymousResult value) {
        // Keeps the reference as given; null is accepted.
        this.result = value;
    }

}
