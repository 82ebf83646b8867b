package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Query Options
 *
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="batchSize" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="filterLanguage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="scope" type="{urn:partner.soap.sforce.com}QueryOptionsScope"/>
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
    "batchSize",
    "filterLanguage",
    "scope"
})
@XmlRootElement(name = "QueryOptions")
public class QueryOptions {

    // Nullable Integer because the element is optional: null leaves the batchSize element out
    // entirely, while 0 would be sent as a value.
    protected Integer batchSize;
    // Optional as well; null leaves the element out.
    protected String filterLanguage;
    // Required, and written as its enum constant string. A null scope is omitted when marshalling,
    // so set it before sending. Element order follows propOrder: batchSize, filterLanguage, scope.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected QueryOptionsScope scope;

    /**
     * Gets the value of the batchSize property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getBatchSize() {
        // Null means the element was absent in the unmarshalled document.
        return batchSize;
    }

    /**
     * Sets the value of the batchSize property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setBatchSize(Integer value) {
        this.batchSize = value;
    }

    /**
     * Gets the value of the filterLanguage property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFilterLanguage() {
        return filterLanguage;
    }

    /**
     * Sets the value of the filterLanguage property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFilterLanguage(String value) {
        this.filterLanguage = value;
    }

    /**
     * Gets the value of the scope property.
     *
     * @return
     *     possible object is
     *     {@link QueryOptionsScope }
     *
     */
    public QueryOptionsScope getScope() {
        return scope;
    }

    /**
     * Sets the value of the scope property.
     *
     * @param value
     *     allowed object is
     *     {@link QueryOptionsScope }
     *
     */
    public void setScope(QueryOptionsScope value) {
        this.scope = value;
    }

}
