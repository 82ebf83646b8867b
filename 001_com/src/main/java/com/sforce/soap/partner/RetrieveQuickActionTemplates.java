package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="quickActionNames" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="contextId" type="{urn:partner.soap.sforce.com}NullableID" nillable="true"/>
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
    "quickActionNames",
    "contextId"
})
@XmlRootElement(name = "retrieveQuickActionTemplates")
public class RetrieveQuickActionTemplates {

    // Optional and repeatable: each entry becomes one quickActionNames element in list order, and
    // an empty list writes none. There is no setter; callers modify the list returned by the
    // getter.
    protected List<String> quickActionNames;
    // Required but nillable, so a null contextId is still sent, as an element marked xsi:nil. It
    // always follows the names in the output.
    @XmlElement(required = true, nillable = true)
    protected String contextId;

    /**
     * Gets the value of the quickActionNames property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the quickActionNames property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getQuickActionNames().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getQuickActionNames() {
        // Lazily created so the getter never returns null; JAXB sets the field itself during
        // unmarshalling.
        if (quickActionNames == null) {
            quickActionNames = new ArrayList<String>();
        }
        return this.quickActionNames;
    }

    /**
     * Gets the value of the contextId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContextId() {
        return contextId;
    }

    /**
     * Sets the value of the contextId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContextId(String value) {
        this.contextId = value;
    }

}
