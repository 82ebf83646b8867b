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
 *         &lt;element name="searchExpr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="contextString" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "searchExpr",
    "contextString"
})
@XmlRootElement(name = "outlookSearch")
public class OutlookSearch {

    // Both elements are required and are written in propOrder order: searchExpr first, then
    // contextString. A field left null is dropped from the output rather than sent empty, so set
    // both before marshalling.
    @XmlElement(required = true)
    protected String searchExpr;
    // Renaming this field changes the element name on the wire and must be matched in propOrder,
    // or creating the JAXB context fails.
    @XmlElement(required = true)
    protected String contextString;

    /**
     * Gets the value of the searchExpr property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSearchExpr() {
        return searchExpr;
    }

    /**
     * Sets the value of the searchExpr property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSearchExpr(String value) {
        this.searchExpr = value;
    }

    /**
     * Gets the value of the contextString property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContextString() {
        return contextString;
    }

    /**
     * Sets the value of the contextString property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContextString(String value) {
        this.contextString = value;
    }

}
