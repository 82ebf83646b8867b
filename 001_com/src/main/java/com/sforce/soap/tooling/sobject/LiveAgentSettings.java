/*
 * Represents a settings record as a JAXB-bound bean extending SObject. Its four nullable fields
 * are bound directly by the marshaller and are read or replaced through simple accessors.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LiveAgentSettings", propOrder = {
        "durableId",
        "fullName",
        "isLiveAgentEnabled",
        "metadata"
})
public class LiveAgentSettings
        extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsLiveAgentEnabled", nillable = true)
    protected Boolean isLiveAgentEnabled;
    // Fully qualified because the metadata-package type has the same simple name as this class. An
    // unqualified LiveAgentSettings here would refer to this class itself.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.LiveAgentSettings metadata;

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    // Boxed return: null means the flag was not supplied, which differs from false.
    public Boolean isIsLiveAgentEnabled() {
        return isLiveAgentEnabled;
    }

    public void setIsLiveAgentEnabled(Boolean value) {
        this.isLiveAgentEnabled = value;
    }

    public com.sforce.soap.tooling.metadata.LiveAgentSettings getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.LiveAgentSettings value) {
        this.metadata = value;
    }

}
