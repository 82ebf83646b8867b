/*
 * Represents a settings record as a JAXB-bound bean extending SObject. Its four nullable fields
 * are bound directly by the marshaller and read or replaced through accessors that do nothing
 * else.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarketingActionSettings", propOrder = {
        "durableId",
        "fullName",
        "isMarketingActionEnabled",
        "metadata"
})
public class MarketingActionSettings
        extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsMarketingActionEnabled", nillable = true)
    protected Boolean isMarketingActionEnabled;
    // Fully qualified because the metadata-package type has the same simple name as this class.
    // Written without the package, the name would resolve to this class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.MarketingActionSettings metadata;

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

    // Returns the boxed flag. Null means the element was absent or nil, not false, so unboxing it
    // without a check throws.
    public Boolean isIsMarketingActionEnabled() {
        return isMarketingActionEnabled;
    }

    public void setIsMarketingActionEnabled(Boolean value) {
        this.isMarketingActionEnabled = value;
    }

    public com.sforce.soap.tooling.metadata.MarketingActionSettings getMetadata() {
        return metadata;
    }

    // Stores the reference as given, without copying or validation. Null clears it.
    public void setMetadata(com.sforce.soap.tooling.metadata.MarketingActionSettings value) {
        this.metadata = value;
    }

}
