package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UserEntityAccess complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserEntityAccess", propOrder = {
    "durableId",
    "entityDefinition",
    "entityDefinitionId",
    "isActivateable",
    "isCreatable",
    "isDeletable",
    "isEditable",
    "isFlsUpdatable",
    "isMergeable",
    "isReadable",
    "isUndeletable",
    "isUpdatable",
    "user",
    "userId"
})
public class UserEntityAccess
    extends SObject
{

    // JAXB binds these fields directly, so the accessors below are bypassed during XML binding.
    // Each propOrder entry must name a field here, and elements are written in propOrder order
    // after those inherited from SObject.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // entityDefinition and entityDefinitionId are independent fields. Setting one leaves the other
    // unchanged, so keeping them consistent is up to the caller.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    // Each flag is a nullable Boolean: null means the value was absent or nil, which is not the
    // same as false. Unboxing a null flag, for example in an if condition, throws
    // NullPointerException.
    @XmlElement(name = "IsActivateable", nillable = true)
    protected Boolean isActivateable;
    @XmlElement(name = "IsCreatable", nillable = true)
    protected Boolean isCreatable;
    @XmlElement(name = "IsDeletable", nillable = true)
    protected Boolean isDeletable;
    @XmlElement(name = "IsEditable", nillable = true)
    protected Boolean isEditable;
    @XmlElement(name = "IsFlsUpdatable", nillable = true)
    protected Boolean isFlsUpdatable;
    @XmlElement(name = "IsMergeable", nillable = true)
    protected Boolean isMergeable;
    @XmlElement(name = "IsReadable", nillable = true)
    protected Boolean isReadable;
    @XmlElement(name = "IsUndeletable", nillable = true)
    protected Boolean isUndeletable;
    @XmlElement(name = "IsUpdatable", nillable = true)
    protected Boolean isUpdatable;
    // user and userId, like the entity pair, are kept consistent only by the caller.
    @XmlElement(name = "User", nillable = true)
    protected User user;
    @XmlElement(name = "UserId", nillable = true)
    protected String userId;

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
     * Gets the value of the isActivateable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsActivateable() {
        // Returns the wrapper as stored. Test with Boolean.TRUE.equals(...) when null must be
        // treated as false.
        return isActivateable;
    }

    /**
     * Sets the value of the isActivateable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsActivateable(Boolean value) {
        // No validation is done. Null is accepted and, since the element is nillable, marshalled
        // as xsi:nil="true" rather than omitted.
        this.isActivateable = value;
    }

    /**
     * Gets the value of the isCreatable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCreatable() {
        return isCreatable;
    }

    /**
     * Sets the value of the isCreatable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCreatable(Boolean value) {
        this.isCreatable = value;
    }

    /**
     * Gets the value of the isDeletable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeletable() {
        return isDeletable;
    }

    /**
     * Sets the value of the isDeletable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeletable(Boolean value) {
        this.isDeletable = value;
    }

    /**
     * Gets the value of the isEditable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEditable() {
        return isEditable;
    }

    /**
     * Sets the value of the isEditable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEditable(Boolean value) {
        this.isEditable = value;
    }

    /**
     * Gets the value of the isFlsUpdatable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFlsUpdatable() {
        // The double is-prefix comes from adding the Boolean getter prefix to a field already
        // named with is. The XML element name is set by the annotation, not by this method.
        return isFlsUpdatable;
    }

    /**
     * Sets the value of the isFlsUpdatable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFlsUpdatable(Boolean value) {
        this.isFlsUpdatable = value;
    }

    /**
     * Gets the value of the isMergeable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsMergeable() {
        return isMergeable;
    }

    /**
     * Sets the value of the isMergeable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsMergeable(Boolean value) {
        this.isMergeable = value;
    }

    /**
     * Gets the value of the isReadable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsReadable() {
        return isReadable;
    }

    /**
     * Sets the value of the isReadable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsReadable(Boolean value) {
        this.isReadable = value;
    }

    /**
     * Gets the value of the isUndeletable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsUndeletable() {
        return isUndeletable;
    }

    /**
     * Sets the value of the isUndeletable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUndeletable(Boolean value) {
        this.isUndeletable = value;
    }

    /**
     * Gets the value of the isUpdatable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsUpdatable() {
        return isUpdatable;
    }

    /**
     * Sets the value of the isUpdatable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUpdatable(Boolean value) {
        this.isUpdatable = value;
    }

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getUser() {
        // Returns the stored User reference, not a copy, so changes made through it show up in
        // this record.
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setUser(User value) {
        // Stores the caller's object as is, so a later change to that object is seen here.
        this.user = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

}
