package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.XOrgHub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the workflow types, this one has no Description element. propOrder lists only the four
 * bound fields, and each must stay in that list under its current field name for the JAXB context
 * to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__XOrgHub", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "version"
})
public class AutogenXOrgHub
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected XOrgHub metadata;
    // The version is kept as text. Comparing two versions as strings is lexical, so "10" sorts
    // before "9".
    @XmlElement(name = "Version", nillable = true)
    protected String version;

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
     *     {@link XOrgHub }
     *     
     */
    public XOrgHub getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link XOrgHub }
     *     
     */
    public void setMetadata(XOrgHub value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
