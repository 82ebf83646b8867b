package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.EntitlementTemplate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry names a field, and the XmlElement on that field gives the element name. A
 * field added to the class must also be added here, or JAXB context creation fails.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EntitlementTemplate", propOrder = {
    "casesPerEntitlement",
    "durableId",
    "fullName",
    "isPerIncident",
    "metadata",
    "term",
    "type"
})
/** Represents an entitlement template. */
public class AutogenEntitlementTemplate extends SObject {

    // Integer, so null marks an unset count. Unboxing a null value throws NullPointerException.
    @XmlElement(name = "CasesPerEntitlement", nillable = true)
    protected Integer casesPerEntitlement;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsPerIncident", nillable = true)
    protected Boolean isPerIncident;
    @XmlElement(name = "Metadata", nillable = true)
    protected EntitlementTemplate metadata;
    // null means the term was not set. It does not mean a term of zero.
    @XmlElement(name = "Term", nillable = true)
    protected Integer term;
    @XmlElement(name = "Type", nillable = true)
    protected String type;

    /**
     * Gets the value of the casesPerEntitlement property.
     * 
     */
    public Integer getCasesPerEntitlement() {
        return casesPerEntitlement;
    }

    /**
     * Sets the value of the casesPerEntitlement property.
     * 
     */
    public void setCasesPerEntitlement(Integer value) {
        this.casesPerEntitlement = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isPerIncident property.
     * 
     */
    public Boolean isIsPerIncident() {
        // With field access, this getter's name does not affect the XML. The result may be null.
        return isPerIncident;
    }

    /**
     * Sets the value of the isPerIncident property.
     * 
     */
    public void setIsPerIncident(Boolean value) {
        this.isPerIncident = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public EntitlementTemplate getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(EntitlementTemplate value) {
        // Stores the reference as given; no copy is made.
        this.metadata = value;
    }

    /**
     * Gets the value of the term property.
     * 
     */
    public Integer getTerm() {
        return term;
    }

    /**
     * Sets the value of the term property.
     * 
     */
    public void setTerm(Integer value) {
        this.term = value;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

}
