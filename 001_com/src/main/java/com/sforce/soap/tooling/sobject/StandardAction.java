package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ActionOverrideType;
import com.sforce.soap.tooling.ManageableState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binds the fields directly, so the getters and setters below play no part in the XML. Every
 * name in propOrder must match a field exactly, and a field added without its entry here stops the
 * JAXB context from building. Elements are written in this order, not in field order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardAction", propOrder = {
    "contentType",
    "description",
    "durableId",
    "entityDefinition",
    "entityDefinitionId",
    "isOverridden",
    "label",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "manageableState",
    "name",
    "overrideContent",
    "overrideContentId"
})
public class StandardAction
    extends SObject
{

    // The enum is written as an xs:string holding the constant's XML value. Like every field here
    // it is nillable, so a null value goes out as an element marked xsi:nil instead of being left
    // out.
    @XmlElement(name = "ContentType", nillable = true)
    @XmlSchemaType(name = "string")
    protected ActionOverrideType contentType;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The object and its id string below are separate fields. Setting one never updates the other,
    // so a caller that changes one keeps the pair consistent itself.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    // This is a Boolean, not a boolean, so null stands for an absent or nil element. Unboxing it
    // in a condition before a null check throws NullPointerException.
    @XmlElement(name = "IsOverridden", nillable = true)
    protected Boolean isOverridden;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    // This is marshalled as xs:dateTime. A calendar with no time zone set is written without an
    // offset.
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // The type is the base SObject, so on unmarshal the concrete class comes from the element's
    // xsi:type. Check it with instanceof before casting.
    @XmlElement(name = "OverrideContent", nillable = true)
    protected SObject overrideContent;
    @XmlElement(name = "OverrideContentId", nillable = true)
    protected String overrideContentId;

    /**
     * Gets the value of the contentType property.
     * 
     * @return
     *     possible object is
     *     {@link ActionOverrideType }
     *     
     */
    public ActionOverrideType getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionOverrideType }
     *     
     */
    public void setContentType(ActionOverrideType value) {
        this.contentType = value;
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
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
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
        this.durableId = value;
    }

    /**
     * Gets the value of the entityDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link EntityDefinition }
     *     
     */
    public EntityDefinition getEntityDefinition() {
        return entityDefinition;
    }

    /**
     * Sets the value of the entityDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *     
     */
    public void setEntityDefinition(EntityDefinition value) {
        this.entityDefinition = value;
    }

    /**
     * Gets the value of the entityDefinitionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntityDefinitionId() {
        return entityDefinitionId;
    }

    /**
     * Sets the value of the entityDefinitionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntityDefinitionId(String value) {
        this.entityDefinitionId = value;
    }

    /**
     * Gets the value of the isOverridden property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOverridden() {
        // An is prefix on a Boolean wrapper is not a JavaBeans getter, since introspection accepts
        // is only for primitive boolean. Bean tools therefore see isOverridden as write-only. JAXB
        // is unaffected because it binds the field.
        return isOverridden;
    }

    /**
     * Sets the value of the isOverridden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOverridden(Boolean value) {
        this.isOverridden = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the manageableState property.
     * 
     * @return
     *     possible object is
     *     {@link ManageableState }
     *     
     */
    public ManageableState getManageableState() {
        return manageableState;
    }

    /**
     * Sets the value of the manageableState property.
     * 
     * @param value
     *     allowed object is
     *     {@link ManageableState }
     *     
     */
    public void setManageableState(ManageableState value) {
        this.manageableState = value;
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

    /**
     * Gets the value of the overrideContent property.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getOverrideContent() {
        // This returns the stored reference, so changes the caller makes to the returned object
        // show up in this record.
        return overrideContent;
    }

    /**
     * Sets the value of the overrideContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setOverrideContent(SObject value) {
        this.overrideContent = value;
    }

    /**
     * Gets the value of the overrideContentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOverrideContentId() {
        return overrideContentId;
    }

    /**
     * Sets the value of the overrideContentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOverrideContentId(String value) {
        this.overrideContentId = value;
    }

}
