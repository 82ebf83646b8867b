package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding is on fields, so unmarshalling skips the setters. propOrder fixes the element order and
 * must list every bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteSettings", propOrder = {
    "durableId",
    "fullName",
    "isQuoteEnabled",
    "metadata"
})
public class QuoteSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Nullable Boolean. The getter name doubles the "is" prefix because the field itself starts
    // with "is".
    @XmlElement(name = "IsQuoteEnabled", nillable = true)
    protected Boolean isQuoteEnabled;
    // The type is fully qualified because its simple name matches this class. Importing it would
    // clash with QuoteSettings in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.QuoteSettings metadata;

    /**
     * Gets the value of the durableId property.

     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.

     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the fullName property.

     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.

     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isQuoteEnabled property.

     * 
     */
    public Boolean isIsQuoteEnabled() {
        return isQuoteEnabled;
    }

    /**
     * Sets the value of the isQuoteEnabled property.

     * 
     */
    public void setIsQuoteEnabled(Boolean value) {
        this.isQuoteEnabled = value;
    }

    /**
     * Gets the value of the metadata property.

     * 
     */
    public com.sforce.soap.tooling.metadata.QuoteSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.

     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.QuoteSettings value) {
        this.metadata = value;
    }

}
