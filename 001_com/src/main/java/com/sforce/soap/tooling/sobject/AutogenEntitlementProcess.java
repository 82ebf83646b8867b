package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.EntitlementProcess;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding reads fields directly, so each propOrder entry must match a Java field name, not the XML
 * element name. Renaming a field without updating this list makes JAXB context creation fail. The
 * list also sets the order in which elements are marshalled.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EntitlementProcess", propOrder = {
    "description",
    "durableId",
    "fullName",
    "isVersionDefault",
    "metadata",
    "name",
    "versionMaster",
    "versionNotes",
    "versionNumber"
})
/** Represents an entitlement process. */
public class AutogenEntitlementProcess extends SObject {

    // Every element here is nillable. A null field is written as an element marked xsi:nil instead
    // of being left out.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean, not boolean, so the flag keeps three states: true, false, and null for unset.
    @XmlElement(name = "IsVersionDefault", nillable = true)
    protected Boolean isVersionDefault;
    @XmlElement(name = "Metadata", nillable = true)
    protected EntitlementProcess metadata;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "VersionMaster", nillable = true)
    protected String versionMaster;
    @XmlElement(name = "VersionNotes", nillable = true)
    protected String versionNotes;
    // Integer, not int, so an absent version number stays null instead of reading as 0.
    @XmlElement(name = "VersionNumber", nillable = true)
    protected Integer versionNumber;

    /**
     * Gets the value of the description property.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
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
     * Gets the value of the isVersionDefault property.
     * 
     */
    public Boolean isIsVersionDefault() {
        // Binding goes through the field, so this method's name plays no part in marshalling.
        // Unboxing the result in a condition throws NullPointerException when it was never set.
        return isVersionDefault;
    }

    /**
     * Sets the value of the isVersionDefault property.
     * 
     */
    public void setIsVersionDefault(Boolean value) {
        this.isVersionDefault = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public EntitlementProcess getMetadata() {
        // Returns the same object that was stored, so changes made to it show up in this record.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(EntitlementProcess value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the versionMaster property.
     * 
     */
    public String getVersionMaster() {
        return versionMaster;
    }

    /**
     * Sets the value of the versionMaster property.
     * 
     */
    public void setVersionMaster(String value) {
        this.versionMaster = value;
    }

    /**
     * Gets the value of the versionNotes property.
     * 
     */
    public String getVersionNotes() {
        return versionNotes;
    }

    /**
     * Sets the value of the versionNotes property.
     * 
     */
    public void setVersionNotes(String value) {
        this.versionNotes = value;
    }

    /**
     * Gets the value of the versionNumber property.
     * 
     */
    public Integer getVersionNumber() {
        return versionNumber;
    }

    /**
     * Sets the value of the versionNumber property.
     * 
     */
    public void setVersionNumber(Integer value) {
        this.versionNumber = value;
    }

}
