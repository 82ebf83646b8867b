package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ActionOverrideType;
import com.sforce.soap.tooling.FormFactor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * SObject that represents a OverridableEntities.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OverridableEntities", propOrder = {
    "action",
    "durableId",
    "formFactor",
    "pageOrSobjectType",
    "sobjectType",
    "sobjectTypeId",
    "type"
})
public class OverridableEntities
    extends SObject
{

    // JAXB maps these fields directly, and propOrder sets the output order by Java field name.
    // Action and pageOrSobjectType are plain Strings, so nothing checks their content here.
    @XmlElement(name = "Action", nillable = true)
    protected String action;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // @XmlSchemaType(name = "string") makes the enum travel as its XML string value rather than as
    // a nested element.
    @XmlElement(name = "FormFactor", nillable = true)
    @XmlSchemaType(name = "string")
    protected FormFactor formFactor;
    @XmlElement(name = "PageOrSobjectType", nillable = true)
    protected String pageOrSobjectType;
    // The EntityDefinition object and sobjectTypeId are stored independently of each other and of
    // pageOrSobjectType. Setting one never updates the others.
    @XmlElement(name = "SobjectType", nillable = true)
    protected EntityDefinition sobjectType;
    @XmlElement(name = "SobjectTypeId", nillable = true)
    protected String sobjectTypeId;
    // This enum is also written as a string value. A null value marshals as a nil element.
    @XmlElement(name = "Type", nillable = true)
    @XmlSchemaType(name = "string")
    protected ActionOverrideType type;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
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
     * Gets the value of the formFactor property.
     * 
     * @return
     *     possible object is
     *     {@link FormFactor }
     *     
     */
    public FormFactor getFormFactor() {
        // This may return null when the form factor was absent or nil.
        return formFactor;
    }

    /**
     * Sets the value of the formFactor property.
     * 
     * @param value
     *     allowed object is
     *     {@link FormFactor }
     *     
     */
    public void setFormFactor(FormFactor value) {
        this.formFactor = value;
    }

    /**
     * Gets the value of the pageOrSobjectType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPageOrSobjectType() {
        return pageOrSobjectType;
    }

    /**
     * Sets the value of the pageOrSobjectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPageOrSobjectType(String value) {
        this.pageOrSobjectType = value;
    }

    /**
     * Gets the value of the sobjectType property.
     * 
     * @return
     *     possible object is
     *     {@link EntityDefinition }
     *     
     */
    public EntityDefinition getSobjectType() {
        return sobjectType;
    }

    /**
     * Sets the value of the sobjectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *     
     */
    public void setSobjectType(EntityDefinition value) {
        this.sobjectType = value;
    }

    /**
     * Gets the value of the sobjectTypeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSobjectTypeId() {
        return sobjectTypeId;
    }

    /**
     * Sets the value of the sobjectTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSobjectTypeId(String value) {
        this.sobjectTypeId = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ActionOverrideType }
     *     
     */
    public ActionOverrideType getType() {
        // This may return null. A switch on a null enum throws NullPointerException.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionOverrideType }
     *     
     */
    public void setType(ActionOverrideType value) {
        // The value is stored as given, and null clears it.
        this.type = value;
    }

}
