package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PathAssistant complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PathAssistant", propOrder = {
    "active",
    "entityName",
    "fieldName",
    "masterLabel",
    "pathAssistantSteps",
    "recordTypeName"
})
public class PathAssistant
    extends Metadata
{

    // Primitive, so it is always written and reads as false when absent. Elements inherited from
    // Metadata are written before the ones in propOrder.
    protected boolean active;
    // entityName, fieldName, masterLabel and recordTypeName are required by the schema, yet all
    // start null. Setting them is left to the caller.
    @XmlElement(required = true)
    protected String entityName;
    @XmlElement(required = true)
    protected String fieldName;
    @XmlElement(required = true)
    protected String masterLabel;
    // No setter: steps are added through the live list from the getter. List order is the order of
    // the step elements in the XML.
    protected List<PathAssistantStep> pathAssistantSteps;
    @XmlElement(required = true)
    protected String recordTypeName;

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
     * Gets the value of the entityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * Sets the value of the entityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntityName(String value) {
        this.entityName = value;
    }

    /**
     * Gets the value of the fieldName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the value of the fieldName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldName(String value) {
        this.fieldName = value;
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
     * Gets the value of the pathAssistantSteps property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pathAssistantSteps property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPathAssistantSteps().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PathAssistantStep }
     * 
     * 
     */
    public List<PathAssistantStep> getPathAssistantSteps() {
        // Created on first access so the getter never returns null. With field access,
        // unmarshalling fills the field directly, not through this method.
        if (pathAssistantSteps == null) {
            pathAssistantSteps = new ArrayList<PathAssistantStep>();
        }
        return this.pathAssistantSteps;
    }

    /**
     * Gets the value of the recordTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordTypeName() {
        return recordTypeName;
    }

    /**
     * Sets the value of the recordTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordTypeName(String value) {
        this.recordTypeName = value;
    }

}
