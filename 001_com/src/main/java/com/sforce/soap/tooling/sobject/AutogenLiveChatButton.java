package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.LiveChatButton;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields, not the accessors, so logic put in the methods below is
 * skipped during binding. The name must match the schema type. propOrder lists field names and
 * sets element order after the inherited SObject elements. Each bound field must appear there
 * exactly once, or the JAXB context cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__LiveChatButton", propOrder = {
    "autoGreeting",
    "customAgentName",
    "durableId",
    "fullName",
    "isActive",
    "metadata",
    "numberOfReroutingAttempts",
    "overallQueueLength",
    "perAgentQueueLength",
    "timeToRemoveInvite"
})
public class AutogenLiveChatButton extends SObject {

    // Element names are capitalised and independent of the field names. nillable means null goes
    // out as an xsi:nil element rather than being omitted.
    @XmlElement(name = "AutoGreeting", nillable = true)
    protected String autoGreeting;
    @XmlElement(name = "CustomAgentName", nillable = true)
    protected String customAgentName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean rather than boolean, so nil or absent stays distinct from false.
    @XmlElement(name = "IsActive", nillable = true)
    protected Boolean isActive;
    @XmlElement(name = "Metadata", nillable = true)
    protected LiveChatButton metadata;
    // All the counts below are boxed. A null means the value was absent or nil, not zero.
    @XmlElement(name = "NumberOfReroutingAttempts", nillable = true)
    protected Integer numberOfReroutingAttempts;
    @XmlElement(name = "OverallQueueLength", nillable = true)
    protected Integer overallQueueLength;
    @XmlElement(name = "PerAgentQueueLength", nillable = true)
    protected Integer perAgentQueueLength;
    @XmlElement(name = "TimeToRemoveInvite", nillable = true)
    protected Integer timeToRemoveInvite;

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
     *     {@link Boolean }
     *     
     */
    public Boolean isIsActive() {
        // The getter is named isIsActive: the is prefix plus the property name isActive.
        // java.beans only accepts is-getters for primitive boolean, so bean introspection will not
        // report this as a property.
        return isActive;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsActive(Boolean value) {
        this.isActive = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link LiveChatButton }
     *     
     */
    public LiveChatButton getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link LiveChatButton }
     *     
     */
    public void setMetadata(LiveChatButton value) {
        // Keeps the passed LiveChatButton by reference. Edits made to it afterwards are visible
        // through this object.
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumberOfReroutingAttempts() {
        return numberOfReroutingAttempts;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumberOfReroutingAttempts(Integer value) {
        this.numberOfReroutingAttempts = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOverallQueueLength() {
        return overallQueueLength;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOverallQueueLength(Integer value) {
        this.overallQueueLength = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPerAgentQueueLength() {
        return perAgentQueueLength;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPerAgentQueueLength(Integer value) {
        this.perAgentQueueLength = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTimeToRemoveInvite() {
        return timeToRemoveInvite;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTimeToRemoveInvite(Integer value) {
        this.timeToRemoveInvite = value;
    }

}
