package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.JunctionIdListNames;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RelationshipInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationshipInfo", propOrder = {
    "childSobject",
    "childSobjectId",
    "durableId",
    "field",
    "fieldId",
    "isCascadeDelete",
    "isDeprecatedAndHidden",
    "isRestrictedDelete",
    "junctionIdListNames",
    "relationshipDomains"
})
public class RelationshipInfo
    extends SObject
{

    // Fields bind directly under FIELD access, and propOrder lists them by Java name in the order
    // elements are written. A rename not mirrored there stops JAXB from building its context.
    @XmlElement(name = "ChildSobject", nillable = true)
    protected EntityDefinition childSobject;
    // childSobjectId and childSobject are separate fields, and neither setter touches the other.
    @XmlElement(name = "ChildSobjectId", nillable = true)
    protected String childSobjectId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // field and fieldId are likewise independent. Keeping them in agreement is the caller's job.
    @XmlElement(name = "Field", nillable = true)
    protected FieldDefinition field;
    @XmlElement(name = "FieldId", nillable = true)
    protected String fieldId;
    // Boolean wrapper: null marks a nil or missing element and differs from false. Unboxing a null
    // throws NullPointerException.
    @XmlElement(name = "IsCascadeDelete", nillable = true)
    protected Boolean isCascadeDelete;
    @XmlElement(name = "IsDeprecatedAndHidden", nillable = true)
    protected Boolean isDeprecatedAndHidden;
    @XmlElement(name = "IsRestrictedDelete", nillable = true)
    protected Boolean isRestrictedDelete;
    @XmlElement(name = "JunctionIdListNames", nillable = true)
    protected JunctionIdListNames junctionIdListNames;
    // Held as one QueryResult object rather than a list field. It is null when the element was nil
    // or absent.
    @XmlElement(name = "RelationshipDomains", nillable = true)
    protected QueryResult relationshipDomains;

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
        // Stored unchecked. A null marshals as xsi:nil instead of being dropped.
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
        // Can return null. The Boolean return type means java.beans introspection does not see
        // this is-prefixed method as a property getter.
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
        // Returns the stored reference, so edits through it change this record.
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
     * Gets the value of the relationshipDomains property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRelationshipDomains() {
        // Hands back the held QueryResult itself, not a copy.
        return relationshipDomains;
    }

    /**
     * Sets the value of the relationshipDomains property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRelationshipDomains(QueryResult value) {
        // Replaces the whole QueryResult reference; nothing is merged with a previous value.
        this.relationshipDomains = value;
    }

}
