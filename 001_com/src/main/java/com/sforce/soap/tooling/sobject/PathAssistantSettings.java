package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PathAssistantSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PathAssistantSettings", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "pathAssistantForOpportunityEnabled"
})
public class PathAssistantSettings
    extends SObject
{

    // Bound by field. Element names and order come from the annotations and propOrder, and null
    // fields are written with xsi:nil.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified because the metadata type shares the simple name PathAssistantSettings with
    // this class, so an import would clash.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PathAssistantSettings metadata;
    @XmlElement(name = "PathAssistantForOpportunityEnabled", nillable = true)
    protected Boolean pathAssistantForOpportunityEnabled;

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
     *     {@link com.sforce.soap.tooling.metadata.PathAssistantSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.PathAssistantSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.PathAssistantSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PathAssistantSettings value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the pathAssistantForOpportunityEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPathAssistantForOpportunityEnabled() {
        // May be null, which is not the same as false.
        return pathAssistantForOpportunityEnabled;
    }

    /**
     * Sets the value of the pathAssistantForOpportunityEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPathAssistantForOpportunityEnabled(Boolean value) {
        this.pathAssistantForOpportunityEnabled = value;
    }

}
