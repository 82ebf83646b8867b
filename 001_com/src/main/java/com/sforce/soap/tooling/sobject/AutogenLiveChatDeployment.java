package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.LiveChatDeployment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding uses the fields directly, so the accessors below are not called by JAXB. propOrder holds
 * Java field names, and those fields are written in this order after the SObject base elements. A
 * bound field missing from the list makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__LiveChatDeployment", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "windowTitle"
})
public class AutogenLiveChatDeployment extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Nested metadata object. When null, it is written as a nil element rather than dropped.
    @XmlElement(name = "Metadata", nillable = true)
    protected LiveChatDeployment metadata;
    @XmlElement(name = "WindowTitle", nillable = true)
    protected String windowTitle;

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
     *     {@link LiveChatDeployment }
     *     
     */
    public LiveChatDeployment getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link LiveChatDeployment }
     *     
     */
    public void setMetadata(LiveChatDeployment value) {
        // Assigns the reference as given; no copy is made.
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWindowTitle() {
        return windowTitle;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWindowTitle(String value) {
        this.windowTitle = value;
    }

}
