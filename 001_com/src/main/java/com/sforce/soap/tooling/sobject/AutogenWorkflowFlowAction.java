package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.WorkflowFlowAction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes these fields directly. Unmarshalling never calls the
 * setters, so a check added to a setter does not run for data coming from the service. propOrder
 * lists Java field names, not XML element names. Renaming a field without updating this list fails
 * when the JAXB context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__WorkflowFlowAction", propOrder = {
    "description",
    "durableId",
    "fullName",
    "language",
    "metadata"
})
public class AutogenWorkflowFlowAction
    extends SObject
{

    // Because nillable is set, a null field is written as an empty element with xsi:nil="true"
    // rather than left out. An element that is absent and one sent as nil both unmarshal to null,
    // so the two cannot be told apart here.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    @XmlElement(name = "Metadata", nillable = true)
    protected WorkflowFlowAction metadata;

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
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link WorkflowFlowAction }
     *     
     */
    public WorkflowFlowAction getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkflowFlowAction }
     *     
     */
    public void setMetadata(WorkflowFlowAction value) {
        this.metadata = value;
    }

}
