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
 *         &lt;element name="result" type="{urn:partner.soap.sforce.com}SetupBriefcaseResult"/>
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
@XmlRootElement(name = "setupBriefcaseResponse")
public class SetupBriefcaseResponse {

    // Field access binds this directly and the accessors are not used by JAXB. Though required, a
    // null result is omitted when marshalling, and getResult returns null if the element was
    // absent on input.
    @XmlElement(required = true)
    protected SetupBriefcaseResult result;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link SetupBriefcaseResult }
     *
     */
    public SetupBriefcaseResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link SetupBriefcaseResult }
     *
     */
    public void setResult(SetupBriefcaseResult value) {
        this.result = value;
    }

}
