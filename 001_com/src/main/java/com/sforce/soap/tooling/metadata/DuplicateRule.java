package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DupeActionType;
import com.sforce.soap.tooling.DupeSecurityOptionType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DuplicateRule complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DuplicateRule", propOrder = {
    "actionOnInsert",
    "actionOnUpdate",
    "alertText",
    "description",
    "duplicateRuleFilter",
    "duplicateRuleMatchRules",
    "isActive",
    "masterLabel",
    "operationsOnInsert",
    "operationsOnUpdate",
    "securityOption",
    "sortOrder"
})
public class DuplicateRule
    extends Metadata
{

    // Field access binds these fields directly, so each name must match its propOrder entry.
    // Renaming one without updating propOrder stops the JAXB context from being built. Both
    // actions are written as the string form of their enum.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected DupeActionType actionOnInsert;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected DupeActionType actionOnUpdate;
    // Nillable and required, so a null here is written as an empty element marked xsi:nil rather
    // than being left out. The element therefore always appears. The same holds for description
    // and duplicateRuleFilter below.
    @XmlElement(required = true, nillable = true)
    protected String alertText;
    @XmlElement(required = true, nillable = true)
    protected String description;
    @XmlElement(required = true, nillable = true)
    protected DuplicateRuleFilter duplicateRuleFilter;
    // Nillable but not required. Each entry becomes its own element. The field stays null until
    // the getter creates the list, and a null or empty list writes no elements.
    @XmlElement(nillable = true)
    protected List<DuplicateRuleMatchRule> duplicateRuleMatchRules;
    // Primitive, so it is always written. A rule that never had it set marshals as false, and "not
    // given" cannot be told apart from false.
    protected boolean isActive;
    @XmlElement(required = true)
    protected String masterLabel;
    // No annotation, so JAXB defaults apply and one element is written per string. A null or empty
    // list writes nothing.
    protected List<String> operationsOnInsert;
    protected List<String> operationsOnUpdate;
    // Required but not nillable, so unlike alertText a null value is simply left out when
    // marshalled, with no xsi:nil marker.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected DupeSecurityOptionType securityOption;
    // Like isActive, always written; it is 0 when never set.
    protected int sortOrder;

    /**
     * Gets the value of the actionOnInsert property.
     * 
     * @return
     *     possible object is
     *     {@link DupeActionType }
     *     
     */
    public DupeActionType getActionOnInsert() {
        return actionOnInsert;
    }

    /**
     * Sets the value of the actionOnInsert property.
     * 
     * @param value
     *     allowed object is
     *     {@link DupeActionType }
     *     
     */
    public void setActionOnInsert(DupeActionType value) {
        this.actionOnInsert = value;
    }

    /**
     * Gets the value of the actionOnUpdate property.
     * 
     * @return
     *     possible object is
     *     {@link DupeActionType }
     *     
     */
    public DupeActionType getActionOnUpdate() {
        return actionOnUpdate;
    }

    /**
     * Sets the value of the actionOnUpdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DupeActionType }
     *     
     */
    public void setActionOnUpdate(DupeActionType value) {
        this.actionOnUpdate = value;
    }

    /**
     * Gets the value of the alertText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlertText() {
        return alertText;
    }

    /**
     * Sets the value of the alertText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlertText(String value) {
        this.alertText = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the duplicateRuleFilter property.
     * 
     * @return
     *     possible object is
     *     {@link DuplicateRuleFilter }
     *     
     */
    public DuplicateRuleFilter getDuplicateRuleFilter() {
        return duplicateRuleFilter;
    }

    /**
     * Sets the value of the duplicateRuleFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link DuplicateRuleFilter }
     *     
     */
    public void setDuplicateRuleFilter(DuplicateRuleFilter value) {
        this.duplicateRuleFilter = value;
    }

    /**
     * Gets the value of the duplicateRuleMatchRules property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the duplicateRuleMatchRules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDuplicateRuleMatchRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DuplicateRuleMatchRule }
     * 
     * 
     */
    public List<DuplicateRuleMatchRule> getDuplicateRuleMatchRules() {
        // Created on first call, so callers never get null and can add at once. The list handed
        // back is the one this object holds, so any change to it changes what is marshalled.
        if (duplicateRuleMatchRules == null) {
            duplicateRuleMatchRules = new ArrayList<DuplicateRuleMatchRule>();
        }
        return this.duplicateRuleMatchRules;
    }

    /**
     * Gets the value of the isActive property.
     * 
     */
    public boolean isIsActive() {
        // The doubled "is" comes from the JavaBean rule of putting "is" before a boolean property
        // that is itself named isActive. With field access, JAXB reads the field and not this
        // method.
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     * 
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the operationsOnInsert property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the operationsOnInsert property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOperationsOnInsert().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getOperationsOnInsert() {
        if (operationsOnInsert == null) {
            operationsOnInsert = new ArrayList<String>();
        }
        return this.operationsOnInsert;
    }

    /**
     * Gets the value of the operationsOnUpdate property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the operationsOnUpdate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOperationsOnUpdate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getOperationsOnUpdate() {
        if (operationsOnUpdate == null) {
            operationsOnUpdate = new ArrayList<String>();
        }
        return this.operationsOnUpdate;
    }

    /**
     * Gets the value of the securityOption property.
     * 
     * @return
     *     possible object is
     *     {@link DupeSecurityOptionType }
     *     
     */
    public DupeSecurityOptionType getSecurityOption() {
        return securityOption;
    }

    /**
     * Sets the value of the securityOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link DupeSecurityOptionType }
     *     
     */
    public void setSecurityOption(DupeSecurityOptionType value) {
        this.securityOption = value;
    }

    /**
     * Gets the value of the sortOrder property.
     * 
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     * 
     */
    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

}
