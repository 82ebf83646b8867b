package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.WorkflowKnowledgePublish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type name "autogen__WorkflowKnowledgePublish" is not the class name. It is the name
 * matched against xsi:type in a payload, so changing it stops such payloads from binding to this
 * class. On output, elements follow the propOrder list, not the order in which the fields are
 * declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__WorkflowKnowledgePublish", propOrder = {
    "description",
    "durableId",
    "fullName",
    "language",
    "metadata"
})
public class AutogenWorkflowKnowledgePublish
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    // Every element here is nillable, so clearing a value means sending it as nil, not dropping it
    // from the message.
    @XmlElement(name = "Metadata", nillable = true)
    protected WorkflowKnowledgePublish metadata;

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
     *     {@link WorkflowKnowledgePublish }
     *     
     */
    public WorkflowKnowledgePublish getMetadata() {
        // This returns the stored instance itself, not a copy. Changes made to the returned object
        // show up in this record without a call to setMetadata.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkflowKnowledgePublish }
     *     
     */
    public void setMetadata(WorkflowKnowledgePublish value) {
        this.metadata = value;
    }

}
