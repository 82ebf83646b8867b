/*
 * Represents one action link group template as a JAXB-bound SObject whose XML type is
 * autogen__ActionLinkGroupTemplate. The fields are bound directly, in the order propOrder gives,
 * and each accessor only gets or sets one of them.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.ActionLinkGroupTemplate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XmlType name, not the Java class name, is the type name in the XML. Field access means the
 * setters are skipped during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ActionLinkGroupTemplate", propOrder = {
    "durableId",
    "fullName",
    "hoursUntilExpiration",
    "isPublished",
    "metadata"
})
@SuppressWarnings("all")
public class AutogenActionLinkGroupTemplate extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Integer rather than int, so an absent or nil HoursUntilExpiration reads back as null;
    // unboxing that null throws NullPointerException.
    @XmlElement(name = "HoursUntilExpiration", nillable = true)
    protected Integer hoursUntilExpiration;
    @XmlElement(name = "IsPublished", nillable = true)
    protected Boolean isPublished;
    // Resolves to the metadata-package ActionLinkGroupTemplate through the import above.
    @XmlElement(name = "Metadata", nillable = true)
    protected ActionLinkGroupTemplate metadata;

    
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

    
    public Integer getHoursUntilExpiration() {
        return hoursUntilExpiration;
    }

    
    public void setHoursUntilExpiration(Integer value) {
        this.hoursUntilExpiration = value;
    }

    
    // Returns null when IsPublished was absent or nil, not false.
    public Boolean isIsPublished() {
        return isPublished;
    }

    
    public void setIsPublished(Boolean value) {
        this.isPublished = value;
    }

    
    public ActionLinkGroupTemplate getMetadata() {
        return metadata;
    }

    
    public void setMetadata(ActionLinkGroupTemplate value) {
        this.metadata = value;
    }

}
