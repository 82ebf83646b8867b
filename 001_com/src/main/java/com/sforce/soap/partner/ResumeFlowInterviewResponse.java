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
 *         &lt;element name="result" type="{urn:partner.soap.sforce.com}NavigateFlowInterviewResult"/>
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
@XmlRootElement(name = "resumeFlowInterviewResponse")
public class ResumeFlowInterviewResponse {

    // The schema types this element as NavigateFlowInterviewResult; changing the field's type must
    // keep that match. A null value is omitted when marshalling despite the required flag.
    @XmlElement(required = true)
    protected NavigateFlowInterviewResult result;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link NavigateFlowInterviewResult }
     *
     */
    public NavigateFlowInterviewResult getResult() {
        // Null when the unmarshalled document had no result element.
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link NavigateFlowInterviewResult }
     *
     */
    public void setResult(NavigateFlowInterviewResult value) {
        this.result = value;
    }

}
