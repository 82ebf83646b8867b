package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.EscalationRule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries are field names. Their order is the order of the marshalled elements.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EscalationRule", propOrder = {
    "active",
    "durableId",
    "fullName",
    "metadata"
})
/** Represents an escalation rule. */
public class AutogenEscalationRule extends SObject {

    // Nillable Boolean: null is written as xsi:nil, and true or false as usual.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected EscalationRule metadata;

    /**
     * Gets the value of the active property.
     * 
     */
    public Boolean isActive() {
        // May return null. Using the result directly as a primitive throws NullPointerException.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     */
    public void setActive(Boolean value) {
        this.active = value;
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
     * Gets the value of the metadata property.
     * 
     */
    public EscalationRule getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(EscalationRule value) {
        // Stores the reference, so later changes to the passed rule are seen through this record.
        this.metadata = value;
    }

}
