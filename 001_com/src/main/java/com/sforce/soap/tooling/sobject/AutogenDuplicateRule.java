/*
 * Binds an autogen__DuplicateRule record for JAXB: five strings, an active flag, a sort order and
 * a nested DuplicateRule metadata object. JAXB reads and writes the fields themselves. The getters
 * and setters impose no rules between fields, so an inactive rule may still carry a sort order and
 * alert text.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.DuplicateRule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The eight names fix the element order from AlertText to SortOrder, and each must match a field
 * name exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__DuplicateRule", propOrder =
{
    "alertText",
    "description",
    "durableId",
    "fullName",
    "isActive",
    "masterLabel",
    "metadata",
    "sortOrder"
})
public class AutogenDuplicateRule
    extends SObject
{

    // The alert text is stored without length or content checks.
    @XmlElement(name = "AlertText", nillable = true)
    protected java.lang.String alertText;
    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    // isActive has three states: true, false, or null when the element is nil or absent. Code that
    // unboxes isIsActive must allow for null.
    @XmlElement(name = "IsActive", nillable = true)
    protected java.lang.Boolean isActive;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected java.lang.String masterLabel;
    @XmlElement(name = "Metadata", nillable = true)
    protected DuplicateRule metadata;
    // sortOrder is an unchecked Integer, so zero, negative values or duplicates across rules are
    // all kept as given. A null here unboxes to a NullPointerException rather than to 0.
    @XmlElement(name = "SortOrder", nillable = true)
    protected java.lang.Integer sortOrder;

    public java.lang.String getAlertText() {
        return alertText;
    }

    public void setAlertText(java.lang.String alertText) {
        this.alertText = alertText;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getDurableId() {
        return durableId;
    }

    public void setDurableId(java.lang.String durableId) {
        this.durableId = durableId;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    public java.lang.Boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(java.lang.Boolean isActive) {
        this.isActive = isActive;
    }

    public java.lang.String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(java.lang.String masterLabel) {
        this.masterLabel = masterLabel;
    }

    public DuplicateRule getMetadata() {
        return metadata;
    }

    // The DuplicateRule instance is shared by reference with the caller.
    public void setMetadata(DuplicateRule metadata) {
        this.metadata = metadata;
    }

    public java.lang.Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(java.lang.Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

}
