package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the settings for products.
 * <p>
 * Java class for ProductSettings complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductSettings", propOrder = { "durableId", "fullName", "isCascadeActivateToRelatedPricesEnabled",
        "isQuantityScheduleEnabled", "isRevenueScheduleEnabled", "metadata" })
public class ProductSettings extends SObject {

    // Field access binding means only these fields are marshalled. The propOrder list names each
    // of them, and a rename that misses that list stops the JAXB context from building. A null
    // field is written as an xsi:nil element.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // These flags are Boolean, so each can be null as well as true or false. Test for null before
    // unboxing.
    @XmlElement(name = "IsCascadeActivateToRelatedPricesEnabled", nillable = true)
    protected Boolean isCascadeActivateToRelatedPricesEnabled;
    @XmlElement(name = "IsQuantityScheduleEnabled", nillable = true)
    protected Boolean isQuantityScheduleEnabled;
    @XmlElement(name = "IsRevenueScheduleEnabled", nillable = true)
    protected Boolean isRevenueScheduleEnabled;
    // Fully qualified because ProductSettings in this package names this class itself. The
    // metadata package type with the same simple name is a different class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ProductSettings metadata;

    /**
     * Gets the value of the durableId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the fullName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isCascadeActivateToRelatedPricesEnabled property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsCascadeActivateToRelatedPricesEnabled() {
        return isCascadeActivateToRelatedPricesEnabled;
    }

    /**
     * Sets the value of the isCascadeActivateToRelatedPricesEnabled property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsCascadeActivateToRelatedPricesEnabled(Boolean value) {
        this.isCascadeActivateToRelatedPricesEnabled = value;
    }

    /**
     * Gets the value of the isQuantityScheduleEnabled property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsQuantityScheduleEnabled() {
        return isQuantityScheduleEnabled;
    }

    /**
     * Sets the value of the isQuantityScheduleEnabled property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsQuantityScheduleEnabled(Boolean value) {
        this.isQuantityScheduleEnabled = value;
    }

    /**
     * Gets the value of the isRevenueScheduleEnabled property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsRevenueScheduleEnabled() {
        return isRevenueScheduleEnabled;
    }

    /**
     * Sets the value of the isRevenueScheduleEnabled property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsRevenueScheduleEnabled(Boolean value) {
        this.isRevenueScheduleEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return possible object is {@link com.sforce.soap.tooling.metadata.ProductSettings }
     *
     */
    public com.sforce.soap.tooling.metadata.ProductSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *            allowed object is {@link com.sforce.soap.tooling.metadata.ProductSettings }
     *
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ProductSettings value) {
        // Stores the given reference without copying it, so later changes to the passed object are
        // visible through getMetadata.
        this.metadata = value;
    }

}
