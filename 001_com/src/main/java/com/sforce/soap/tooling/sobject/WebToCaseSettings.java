/*
 * Holds four nullable settings values bound by JAXB to the XML type WebToCaseSettings. Each value
 * is stored and returned through a plain getter and setter, with no checks and no state shared
 * between them.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly rather than through the accessors.
 * propOrder fixes the output order as CaseOrigin, DefaultResponseTemplate, DurableId,
 * IsWebToCaseEnabled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebToCaseSettings", propOrder = {
    "caseOrigin",
    "defaultResponseTemplate",
    "durableId",
    "isWebToCaseEnabled"
})
public class WebToCaseSettings
    extends SObject
{

    @XmlElement(name = "CaseOrigin", nillable = true)
    protected String caseOrigin;
    @XmlElement(name = "DefaultResponseTemplate", nillable = true)
    protected String defaultResponseTemplate;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "IsWebToCaseEnabled", nillable = true)
    protected Boolean isWebToCaseEnabled;

    public String getCaseOrigin() {
        return caseOrigin;
    }

    public void setCaseOrigin(String value) {
        this.caseOrigin = value;
    }

    public String getDefaultResponseTemplate() {
        return defaultResponseTemplate;
    }

    public void setDefaultResponseTemplate(String value) {
        this.defaultResponseTemplate = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    // Returns the boxed Boolean, so an unset flag comes back as null, and unboxing that into a
    // boolean throws a NullPointerException.
    public Boolean isIsWebToCaseEnabled() {
        return isWebToCaseEnabled;
    }

    public void setIsWebToCaseEnabled(Boolean value) {
        this.isWebToCaseEnabled = value;
    }

}
