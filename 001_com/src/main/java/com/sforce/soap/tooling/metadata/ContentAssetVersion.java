package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so each field name is its XML element name. propOrder must list
 * exactly these three fields, in the order they are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetVersion", propOrder = {
    "number",
    "pathOnClient",
    "zipEntry"
})
public class ContentAssetVersion {

    // Required only in the schema. The setters accept null, and a null field is left out of the
    // XML.
    @XmlElement(required = true)
    protected String number;
    @XmlElement(required = true)
    protected String pathOnClient;
    protected String zipEntry;
    
    /**
     * Gets the value of the number property.
     * 
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Gets the value of the pathOnClient property.
     * 
     */
    public String getPathOnClient() {
        return pathOnClient;
    }

    /**
     * Sets the value of the pathOnClient property.
     * 
     */
    public void setPathOnClient(String value) {
        this.pathOnClient = value;
    }

    /**
     * Gets the value of the zipEntry property.
     * 
     */
    public String getZipEntry() {
        return zipEntry;
    }

    /**
     * Sets the value of the zipEntry property.
     * 
     */
    public void setZipEntry(String value) {
        this.zipEntry = value;
    }
}
