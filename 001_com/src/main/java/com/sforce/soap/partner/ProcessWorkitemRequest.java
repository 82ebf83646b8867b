package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProcessWorkitemRequest complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ProcessWorkitemRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:partner.soap.sforce.com}ProcessRequest">
 *       &lt;sequence>
 *         &lt;element name="action" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="workitemId" type="{urn:sobject.partner.soap.sforce.com}ID"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessWorkitemRequest", propOrder = {
    "action",
    "workitemId"
})
@XmlSeeAlso({
    // Registers the subclass with the JAXB context so instances of it can be marshalled and
    // unmarshalled through this type.
    ProcessArticleRequest.class
})
public class ProcessWorkitemRequest
    extends ProcessRequest
{

    // These elements follow the ProcessRequest elements, as the schema extends that type. Both are
    // required; a null value is omitted when marshalling rather than sent empty.
    @XmlElement(required = true)
    protected String action;
    // Renaming this field changes the element name and must be matched in propOrder.
    @XmlElement(required = true)
    protected String workitemId;

    /**
     * Gets the value of the action property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Gets the value of the workitemId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getWorkitemId() {
        return workitemId;
    }

    /**
     * Sets the value of the workitemId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setWorkitemId(String value) {
        this.workitemId = value;
    }

}
