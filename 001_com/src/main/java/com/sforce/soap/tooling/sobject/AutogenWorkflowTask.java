package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output and must name every bound field. A new field needs
 * an entry here, placed alphabetically like the others, or the JAXB context will not build.
 * Setters are not called during unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__WorkflowTask", propOrder = {
    "description",
    "dueDateOffset",
    "durableId",
    "fullName",
    "metadata",
    "notifyAssignee",
    "priority",
    "status",
    "subject"
})
public class AutogenWorkflowTask
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // Integer rather than int keeps "not sent" (null) distinct from a real offset of 0. Nothing
    // here limits the sign or range, so a value such as -3 is stored and sent unchanged.
    @XmlElement(name = "DueDateOffset", nillable = true)
    protected Integer dueDateOffset;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.WorkflowTask metadata;
    // As a wrapper this can be null as well as true or false. Null goes out as a nil element.
    @XmlElement(name = "NotifyAssignee", nillable = true)
    protected Boolean notifyAssignee;
    // Priority, Status and Subject are plain strings. The setters accept any text and check
    // nothing against a list of allowed values.
    @XmlElement(name = "Priority", nillable = true)
    protected String priority;
    @XmlElement(name = "Status", nillable = true)
    protected String status;
    @XmlElement(name = "Subject", nillable = true)
    protected String subject;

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
     * Gets the value of the dueDateOffset property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDueDateOffset() {
        return dueDateOffset;
    }

    /**
     * Sets the value of the dueDateOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDueDateOffset(Integer value) {
        this.dueDateOffset = value;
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.WorkflowTask }
     *     
     */
    public com.sforce.soap.tooling.metadata.WorkflowTask getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.WorkflowTask }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.WorkflowTask value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the notifyAssignee property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNotifyAssignee() {
        // Unboxing the returned wrapper throws NullPointerException when the element was absent or
        // nil.
        return notifyAssignee;
    }

    /**
     * Sets the value of the notifyAssignee property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNotifyAssignee(Boolean value) {
        this.notifyAssignee = value;
    }

    /**
     * Gets the value of the priority property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPriority() {
        return priority;
    }

    /**
     * Sets the value of the priority property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPriority(String value) {
        this.priority = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

}
