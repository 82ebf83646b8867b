package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ModerationRuleAction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Set the rules for automated moderation of feed posts and comments.
 *
 * <p>
 * Java class for ModerationRule complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModerationRule", propOrder = {
    "action",
    "active",
    "description",
    "entitiesAndFields",
    "masterLabel",
    "userMessage"
})
public class ModerationRule
    extends Metadata
{

    // This is required by the schema and written as the enum constant's string value. If it is
    // left null, the element is omitted when marshalled.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ModerationRuleAction action;
    // Because this is a primitive boolean, active is never absent. It is always written, and it
    // stays false when the XML has no such element.
    protected boolean active;
    protected String description;
    // There is no setter. Callers fill this list through the getter, and JAXB sets the field
    // directly when unmarshalling.
    protected List<ModeratedEntityField> entitiesAndFields;
    // This is a required label. A null value is omitted rather than rejected unless validation is
    // turned on.
    @XmlElement(required = true)
    protected String masterLabel;
    protected String userMessage;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link ModerationRuleAction }
     *     
     */
    public ModerationRuleAction getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModerationRuleAction }
     *     
     */
    public void setAction(ModerationRuleAction value) {
        this.action = value;
    }

    /**
     * Gets the value of the active property.
     * 
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     */
    public void setActive(boolean value) {
        this.active = value;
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
     * Gets the value of the entitiesAndFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the entitiesAndFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEntitiesAndFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModeratedEntityField }
     * 
     * 
     */
    public List<ModeratedEntityField> getEntitiesAndFields() {
        // The list is created on first access, so the getter never returns null. A list that was
        // never touched and an empty list both marshal to no elements.
        if (entitiesAndFields == null) {
            entitiesAndFields = new ArrayList<ModeratedEntityField>();
        }
        // This returns the live list, so additions and removals change this object.
        return this.entitiesAndFields;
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
     * Gets the value of the userMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserMessage() {
        return userMessage;
    }

    /**
     * Sets the value of the userMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserMessage(String value) {
        this.userMessage = value;
    }

}
