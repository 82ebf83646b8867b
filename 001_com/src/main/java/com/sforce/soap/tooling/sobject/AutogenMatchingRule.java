package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.MatchingRule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB accesses the fields, not these methods, when reading or writing XML. propOrder names
 * fields, not elements, and fixes their order after the SObject base elements. Every bound field
 * must be listed exactly once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__MatchingRule", propOrder = {
    "booleanFilter",
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenMatchingRule extends SObject {

    // Kept as plain text. Nothing in this class parses or checks the filter expression.
    @XmlElement(name = "BooleanFilter", nillable = true)
    protected String booleanFilter;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected MatchingRule metadata;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBooleanFilter() {
        return booleanFilter;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBooleanFilter(String value) {
        this.booleanFilter = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link MatchingRule }
     *     
     */
    public MatchingRule getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link MatchingRule }
     *     
     */
    public void setMetadata(MatchingRule value) {
        // Stores the reference as given without copying it.
        this.metadata = value;
    }

}
