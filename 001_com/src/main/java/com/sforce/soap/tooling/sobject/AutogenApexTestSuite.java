/*
 * Binds an Apex test suite record to the autogen__ApexTestSuite XML type. Its three fields are
 * written in propOrder order through JAXB field access, and the accessors only get or set them.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Any field added here must also go into propOrder, or the JAXB context will not build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApexTestSuite", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
@SuppressWarnings("all")
public class AutogenApexTestSuite extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified so the field holds the metadata-package ApexTestSuite.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexTestSuite metadata;

    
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

    
    // Returns the stored reference, so changes made to it alter this record.
    public com.sforce.soap.tooling.metadata.ApexTestSuite getMetadata() {
        return metadata;
    }

    
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexTestSuite value) {
        this.metadata = value;
    }

}
