package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.LiveChatAgentConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so code added to these getters or setters does not run while XML
 * is read or written. The type name must match the schema type. The propOrder entries are Java
 * field names, not element names. They fix the order of these elements, which come after the
 * inherited SObject ones. Every bound field must be listed, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__LiveChatAgentConfig", propOrder = {
    "autoGreeting",
    "capacity",
    "criticalWaitTime",
    "customAgentName",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenLiveChatAgentConfig extends SObject {

    // The element name is capitalised and differs from the field name. Renaming the field leaves
    // the XML name unchanged, but the same rename is needed in propOrder. With nillable set, a
    // null field is written as an element marked xsi:nil instead of being left out.
    @XmlElement(name = "AutoGreeting", nillable = true)
    protected String autoGreeting;
    // Boxed so that null stands for an absent or nil value, kept apart from 0.
    @XmlElement(name = "Capacity", nillable = true)
    protected Integer capacity;
    @XmlElement(name = "CriticalWaitTime", nillable = true)
    protected Integer criticalWaitTime;
    @XmlElement(name = "CustomAgentName", nillable = true)
    protected String customAgentName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected LiveChatAgentConfig metadata;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutoGreeting() {
        return autoGreeting;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutoGreeting(String value) {
        this.autoGreeting = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCapacity() {
        return capacity;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCapacity(Integer value) {
        this.capacity = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCriticalWaitTime() {
        return criticalWaitTime;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCriticalWaitTime(Integer value) {
        this.criticalWaitTime = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomAgentName() {
        return customAgentName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomAgentName(String value) {
        this.customAgentName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link LiveChatAgentConfig }
     *     
     */
    public LiveChatAgentConfig getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link LiveChatAgentConfig }
     *     
     */
    public void setMetadata(LiveChatAgentConfig value) {
        // Stores the caller's reference without copying, so later changes to that object show
        // here.
        this.metadata = value;
    }

}
