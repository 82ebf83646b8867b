package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonalJourneySettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonalJourneySettings", propOrder = {
    "durableId",
    "fullName",
    "isExactTargetForSalesforceAppsEnabled",
    "metadata"
})
public class PersonalJourneySettings
    extends SObject
{

    // Bound by field. Element names and order come from the annotations and propOrder, and each
    // null field is written as an xsi:nil element.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // A Boolean wrapper, so null is possible and differs from false. Unboxing a null value throws
    // NullPointerException.
    @XmlElement(name = "IsExactTargetForSalesforceAppsEnabled", nillable = true)
    protected Boolean isExactTargetForSalesforceAppsEnabled;
    // Fully qualified because the metadata type has the same simple name as this class, so an
    // import would clash.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PersonalJourneySettings metadata;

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
     * Gets the value of the isExactTargetForSalesforceAppsEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsExactTargetForSalesforceAppsEnabled() {
        return isExactTargetForSalesforceAppsEnabled;
    }

    /**
     * Sets the value of the isExactTargetForSalesforceAppsEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsExactTargetForSalesforceAppsEnabled(Boolean value) {
        this.isExactTargetForSalesforceAppsEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.PersonalJourneySettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.PersonalJourneySettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.PersonalJourneySettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PersonalJourneySettings value) {
        this.metadata = value;
    }

}
