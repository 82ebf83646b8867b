package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.JunctionIdListNames;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RelationshipDomain complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationshipDomain", propOrder = {
    "childSobject",
    "childSobjectId",
    "durableId",
    "field",
    "fieldId",
    "isCascadeDelete",
    "isDeprecatedAndHidden",
    "isRestrictedDelete",
    "junctionIdListNames",
    "parentSobject",
    "parentSobjectId",
    "relationshipInfo",
    "relationshipInfoId",
    "relationshipName"
})
public class RelationshipDomain
    extends SObject
{

    // JAXB binds these fields directly, so accessor code does not run during marshalling. Each
    // field name appears in propOrder, which also sets element order. Renaming a field without
    // editing that list stops the JAXB context from building.
    @XmlElement(name = "ChildSobject", nillable = true)
    protected EntityDefinition childSobject;
    // childSobjectId is kept apart from childSobject. Setting one leaves the other unchanged.
    @XmlElement(name = "ChildSobjectId", nillable = true)
    protected String childSobjectId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // field and fieldId form another independent pair, as do parentSobject/parentSobjectId and
    // relationshipInfo/relationshipInfoId.
    @XmlElement(name = "Field", nillable = true)
    protected FieldDefinition field;
    @XmlElement(name = "FieldId", nillable = true)
    protected String fieldId;
    // The three delete and visibility flags are Boolean wrappers, so null means no value arrived
    // and is distinct from false. Unboxing null throws NullPointerException.
    @XmlElement(name = "IsCascadeDelete", nillable = true)
    protected Boolean isCascadeDelete;
    @XmlElement(name = "IsDeprecatedAndHidden", nillable = true)
    protected Boolean isDeprecatedAndHidden;
    @XmlElement(name = "IsRestrictedDelete", nillable = true)
    protected Boolean isRestrictedDelete;
    // Held as a single JunctionIdListNames object, not a Java collection. It is null when the
    // element was nil or absent.
    @XmlElement(name = "JunctionIdListNames", nillable = true)
    protected JunctionIdListNames junctionIdListNames;
    // Same EntityDefinition type as childSobject. The two are assigned independently and may refer
    // to the same instance.
    @XmlElement(name = "ParentSobject", nillable = true)
    protected EntityDefinition parentSobject;
    @XmlElement(name = "ParentSobjectId", nillable = true)
    protected String parentSobjectId;
    // Typed as RelationshipInfo, which in turn carries a relationshipDomains QueryResult. This
    // class holds the reference without copying it.
    @XmlElement(name = "RelationshipInfo", nillable = true)
    protected RelationshipInfo relationshipInfo;
    @XmlElement(name = "RelationshipInfoId", nillable = true)
    protected String relationshipInfoId;
    @XmlElement(name = "RelationshipName", nillable = true)
    protected String relationshipName;

    /**
     * Gets the value of the childSobject property.
     * 
     * @return
     *     possible object is
     *     {@link EntityDefinition }
     *     
     */
    public EntityDefinition getChildSobject() {
        return childSobject;
    }

    /**
     * Sets the value of the childSobject property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *     
     */
    public void setChildSobject(EntityDefinition value) {
        // Setters here store the argument as is. Null is allowed and marshals as xsi:nil.
        this.childSobject = value;
    }

    /**
     * Gets the value of the childSobjectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChildSobjectId() {
        return childSobjectId;
    }

    /**
     * Sets the value of the childSobjectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChildSobjectId(String value) {
        this.childSobjectId = value;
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
     * Gets the value of the field property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDefinition }
     *     
     */
    public FieldDefinition getField() {
        return field;
    }

    /**
     * Sets the value of the field property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDefinition }
     *     
     */
    public void setField(FieldDefinition value) {
        this.field = value;
    }

    /**
     * Gets the value of the fieldId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldId() {
        return fieldId;
    }

    /**
     * Sets the value of the fieldId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldId(String value) {
        this.fieldId = value;
    }

    /**
     * Gets the value of the isCascadeDelete property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCascadeDelete() {
        // May return null. With a Boolean return type, java.beans introspection does not treat
        // this is-prefixed method as the getter for isCascadeDelete.
        return isCascadeDelete;
    }

    /**
     * Sets the value of the isCascadeDelete property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCascadeDelete(Boolean value) {
        this.isCascadeDelete = value;
    }

    /**
     * Gets the value of the isDeprecatedAndHidden property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeprecatedAndHidden() {
        // The doubled prefix follows from the property name isDeprecatedAndHidden. Check for null
        // before using the result as a boolean.
        return isDeprecatedAndHidden;
    }

    /**
     * Sets the value of the isDeprecatedAndHidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeprecatedAndHidden(Boolean value) {
        this.isDeprecatedAndHidden = value;
    }

    /**
     * Gets the value of the isRestrictedDelete property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsRestrictedDelete() {
        return isRestrictedDelete;
    }

    /**
     * Sets the value of the isRestrictedDelete property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRestrictedDelete(Boolean value) {
        this.isRestrictedDelete = value;
    }

    /**
     * Gets the value of the junctionIdListNames property.
     * 
     * @return
     *     possible object is
     *     {@link JunctionIdListNames }
     *     
     */
    public JunctionIdListNames getJunctionIdListNames() {
        // Returns the held object itself, so changes made through it alter this record.
        return junctionIdListNames;
    }

    /**
     * Sets the value of the junctionIdListNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link JunctionIdListNames }
     *     
     */
    public void setJunctionIdListNames(JunctionIdListNames value) {
        this.junctionIdListNames = value;
    }

    /**
     * Gets the value of the parentSobject property.
     * 
     * @return
     *     possible object is
     *     {@link EntityDefinition }
     *     
     */
    public EntityDefinition getParentSobject() {
        return parentSobject;
    }

    /**
     * Sets the value of the parentSobject property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *     
     */
    public void setParentSobject(EntityDefinition value) {
        this.parentSobject = value;
    }

    /**
     * Gets the value of the parentSobjectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentSobjectId() {
        return parentSobjectId;
    }

    /**
     * Sets the value of the parentSobjectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentSobjectId(String value) {
        this.parentSobjectId = value;
    }

    /**
     * Gets the value of the relationshipInfo property.
     * 
     * @return
     *     possible object is
     *     {@link RelationshipInfo }
     *     
     */
    public RelationshipInfo getRelationshipInfo() {
        // Returns the stored RelationshipInfo reference directly, not a copy.
        return relationshipInfo;
    }

    /**
     * Sets the value of the relationshipInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link RelationshipInfo }
     *     
     */
    public void setRelationshipInfo(RelationshipInfo value) {
        this.relationshipInfo = value;
    }

    /**
     * Gets the value of the relationshipInfoId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipInfoId() {
        return relationshipInfoId;
    }

    /**
     * Sets the value of the relationshipInfoId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipInfoId(String value) {
        this.relationshipInfoId = value;
    }

    /**
     * Gets the value of the relationshipName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipName() {
        // May be null; no default relationship name is supplied.
        return relationshipName;
    }

    /**
     * Sets the value of the relationshipName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

}
