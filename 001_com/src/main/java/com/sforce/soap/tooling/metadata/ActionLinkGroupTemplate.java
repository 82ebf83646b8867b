package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ActionLinkExecutionsAllowed;
import com.sforce.soap.tooling.PlatformActionGroupCategory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so accessors are bypassed when XML is read. A new field must
 * also be listed in propOrder, which fixes the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionLinkGroupTemplate", propOrder = {
    "actionLinkTemplates",
    "category",
    "executionsAllowed",
    "hoursUntilExpiration",
    "isPublished",
    "name"
})
public class ActionLinkGroupTemplate
    extends Metadata
{

    // This list has no setter and is filled through the getter. An empty list and a null field
    // both produce no elements on output.
    protected List<ActionLinkTemplate> actionLinkTemplates;
    // The enum is written as its string value. The required flag is not enforced at runtime.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PlatformActionGroupCategory category;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ActionLinkExecutionsAllowed executionsAllowed;
    // This is a wrapper type so that an absent value stays null and is omitted. Do not treat null
    // as zero.
    protected Integer hoursUntilExpiration;
    // A primitive defaults to false when the element is absent. It is always written, so "unset"
    // cannot be told apart from false.
    protected boolean isPublished;
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the actionLinkTemplates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the actionLinkTemplates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActionLinkTemplates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ActionLinkTemplate }
     * 
     * 
     */
    public List<ActionLinkTemplate> getActionLinkTemplates() {
        // The list is created on first access, so this getter never returns null. Callers change
        // the object's own list, not a copy.
        if (actionLinkTemplates == null) {
            actionLinkTemplates = new ArrayList<ActionLinkTemplate>();
        }
        return this.actionLinkTemplates;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link PlatformActionGroupCategory }
     *     
     */
    public PlatformActionGroupCategory getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link PlatformActionGroupCategory }
     *     
     */
    public void setCategory(PlatformActionGroupCategory value) {
        this.category = value;
    }

    /**
     * Gets the value of the executionsAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link ActionLinkExecutionsAllowed }
     *     
     */
    public ActionLinkExecutionsAllowed getExecutionsAllowed() {
        return executionsAllowed;
    }

    /**
     * Sets the value of the executionsAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionLinkExecutionsAllowed }
     *     
     */
    public void setExecutionsAllowed(ActionLinkExecutionsAllowed value) {
        this.executionsAllowed = value;
    }

    /**
     * Gets the value of the hoursUntilExpiration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHoursUntilExpiration() {
        return hoursUntilExpiration;
    }

    /**
     * Sets the value of the hoursUntilExpiration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHoursUntilExpiration(Integer value) {
        this.hoursUntilExpiration = value;
    }

    /**
     * Gets the value of the isPublished property.
     * 
     */
    public boolean isIsPublished() {
        return isPublished;
    }

    /**
     * Sets the value of the isPublished property.
     * 
     */
    public void setIsPublished(boolean value) {
        this.isPublished = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
