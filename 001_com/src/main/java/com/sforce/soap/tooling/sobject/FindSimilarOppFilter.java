package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FindSimilarOppFilter complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindSimilarOppFilter", propOrder = {
    "durableId",
    "similarOpportunitiesDisplayColumns",
    "similarOpportunitiesMatchFields"
})
public class FindSimilarOppFilter
    extends SObject
{

    // Field access applies, so JAXB uses these fields directly. The names in propOrder must match
    // them, and inherited SObject fields are written first.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Held as a single String, which this class neither splits nor validates.
    @XmlElement(name = "SimilarOpportunitiesDisplayColumns", nillable = true)
    protected String similarOpportunitiesDisplayColumns;
    @XmlElement(name = "SimilarOpportunitiesMatchFields", nillable = true)
    protected String similarOpportunitiesMatchFields;

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        // Null when the element was absent or nil.
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        // No validation is done. A null is marshalled as a nil element because the field is
        // nillable.
        this.durableId = value;
    }

    /**
     * Gets the value of the similarOpportunitiesDisplayColumns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSimilarOpportunitiesDisplayColumns() {
        return similarOpportunitiesDisplayColumns;
    }

    /**
     * Sets the value of the similarOpportunitiesDisplayColumns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSimilarOpportunitiesDisplayColumns(String value) {
        this.similarOpportunitiesDisplayColumns = value;
    }

    /**
     * Gets the value of the similarOpportunitiesMatchFields property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSimilarOpportunitiesMatchFields() {
        return similarOpportunitiesMatchFields;
    }

    /**
     * Sets the value of the similarOpportunitiesMatchFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSimilarOpportunitiesMatchFields(String value) {
        this.similarOpportunitiesMatchFields = value;
    }

}
