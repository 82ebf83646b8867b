/*
 * Maps an autogen__EmbeddedServiceLiveAgent record to five JAXB-bound fields: two identifiers, two
 * URL strings and a nested EmbeddedServiceLiveAgent metadata object. JAXB reads the fields
 * directly. Each accessor only returns or replaces one value, with no parsing or validation.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The two URL elements sit between FullName and Metadata in this order, and a field that is
 * renamed must be renamed here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__EmbeddedServiceLiveAgent", propOrder =
{
    "durableId",
    "fullName",
    "liveAgentChatUrl",
    "liveAgentContentUrl",
    "metadata"
})
public class AutogenEmbeddedServiceLiveAgent
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    // Both URL fields are plain strings, so malformed or relative addresses are stored and sent
    // back exactly as received; nothing here builds a URL object from them.
    @XmlElement(name = "LiveAgentChatUrl", nillable = true)
    protected java.lang.String liveAgentChatUrl;
    @XmlElement(name = "LiveAgentContentUrl", nillable = true)
    protected java.lang.String liveAgentContentUrl;
    // Marked nillable like the rest, so a null metadata value produces a nil element.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.EmbeddedServiceLiveAgent metadata;

    public java.lang.String getDurableId() {
        return durableId;
    }

    public void setDurableId(java.lang.String durableId) {
        this.durableId = durableId;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    public java.lang.String getLiveAgentChatUrl() {
        return liveAgentChatUrl;
    }

    public void setLiveAgentChatUrl(java.lang.String liveAgentChatUrl) {
        this.liveAgentChatUrl = liveAgentChatUrl;
    }

    public java.lang.String getLiveAgentContentUrl() {
        return liveAgentContentUrl;
    }

    public void setLiveAgentContentUrl(java.lang.String liveAgentContentUrl) {
        this.liveAgentContentUrl = liveAgentContentUrl;
    }

    public com.sforce.soap.tooling.metadata.EmbeddedServiceLiveAgent getMetadata() {
        return metadata;
    }

    // The EmbeddedServiceLiveAgent is kept by reference, so changes made to it through another
    // reference affect what this record later marshals.
    public void setMetadata(com.sforce.soap.tooling.metadata.EmbeddedServiceLiveAgent metadata) {
        this.metadata = metadata;
    }

}
