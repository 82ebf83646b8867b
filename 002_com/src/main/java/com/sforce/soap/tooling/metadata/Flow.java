package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>Flow complexType
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Flow", propOrder = {
    "description",
    "interviewLabel",
    "isAdditionalPermissionRequiredToRun",
    "isOverridable",
    "isTemplate",
    "label",
    "startElementReference"
})
public class Flow
    extends com.sforce.soap.tooling.metadata.Metadata
{

    // Fields are bound directly (XmlAccessType.FIELD), so JAXB reads and writes them without
    // calling the accessors below. Logic added to a setter will not run during unmarshalling. Each
    // field name must match an entry in propOrder, which fixes the element order on output.
    protected String description;
    protected String interviewLabel;
    // These are Boolean rather than boolean, so an absent element stays null instead of reading as
    // false. Callers that unbox them must check for null first.
    protected Boolean isAdditionalPermissionRequiredToRun;
    protected Boolean isOverridable;
    protected Boolean isTemplate;
    // required = true marks the element as mandatory in the schema, but JAXB does not reject a
    // null label unless a schema is set for validation.
    @XmlElement(required = true)
    protected String label;
    protected String startElementReference;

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
     * Gets the value of the interviewLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterviewLabel() {
        return interviewLabel;
    }

    /**
     * Sets the value of the interviewLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterviewLabel(String value) {
        this.interviewLabel = value;
    }

    /**
     * Gets the value of the isAdditionalPermissionRequiredToRun property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAdditionalPermissionRequiredToRun() {
        // The doubled prefix follows from the property name isAdditionalPermissionRequiredToRun.
        // Renaming this accessor does not change the XML, which follows the field.
        return isAdditionalPermissionRequiredToRun;
    }

    /**
     * Sets the value of the isAdditionalPermissionRequiredToRun property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAdditionalPermissionRequiredToRun(Boolean value) {
        this.isAdditionalPermissionRequiredToRun = value;
    }

    /**
     * Gets the value of the isOverridable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOverridable() {
        return isOverridable;
    }

    /**
     * Sets the value of the isOverridable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOverridable(Boolean value) {
        this.isOverridable = value;
    }

    /**
     * Gets the value of the isTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTemplate() {
        return isTemplate;
    }

    /**
     * Sets the value of the isTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTemplate(Boolean value) {
        this.isTemplate = value;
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
     * Gets the value of the startElementReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartElementReference() {
        return startElementReference;
    }

    /**
     * Sets the value of the startElementReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartElementReference(String value) {
        this.startElementReference = value;
    }

}
