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
 *         &lt;element name="request" type="{urn:partner.soap.sforce.com}ResumeFlowInterviewRequest"/>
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
    "request"
})
@XmlRootElement(name = "resumeFlowInterview")
public class ResumeFlowInterview {

    // Field access binds this directly, so the accessors are not called by JAXB. Required by the
    // schema, yet a null request is simply left out when marshalling; set it before sending.
    @XmlElement(required = true)
    protected ResumeFlowInterviewRequest request;

    /**
     * Gets the value of the request property.
     *
     * @return
     *     possible object is
     *     {@link ResumeFlowInterviewRequest }
     *
     */
    public ResumeFlowInterviewRequest getRequest() {
        // Returns null if the unmarshalled element had no request child.
        return request;
    }

    /**
     * Sets the value of the request property.
     *
     * @param value
     *     allowed object is
     *     {@link ResumeFlowInterviewRequest }
     *
     */
    public void setRequest(ResumeFlowInterviewRequest value) {
        this.request = value;
    }

}
