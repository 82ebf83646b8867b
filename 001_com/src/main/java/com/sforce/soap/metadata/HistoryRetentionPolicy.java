package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HistoryRetentionPolicy complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="HistoryRetentionPolicy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="archiveAfterMonths" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="archiveRetentionYears" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="gracePeriodDays" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HistoryRetentionPolicy", propOrder = {
    "archiveAfterMonths",
    "archiveRetentionYears",
    "description",
    "gracePeriodDays"
})
public class HistoryRetentionPolicy {

    // The three counts are primitive int, so they default to 0 and are always written. A missing
    // element on read also gives 0. No range is enforced, so negative values are stored and
    // written as given.
    protected int archiveAfterMonths;
    // The names give different units: months, years and days. No conversion between them happens
    // here.
    protected int archiveRetentionYears;
    // description is the only optional element here. Null omits it.
    protected String description;
    protected int gracePeriodDays;

    /**
     * Gets the value of the archiveAfterMonths property.
     *
     */
    public int getArchiveAfterMonths() {
        // Never null. A fresh object returns 0.
        return archiveAfterMonths;
    }

    /**
     * Sets the value of the archiveAfterMonths property.
     *
     */
    public void setArchiveAfterMonths(int value) {
        this.archiveAfterMonths = value;
    }

    /**
     * Gets the value of the archiveRetentionYears property.
     *
     */
    public int getArchiveRetentionYears() {
        return archiveRetentionYears;
    }

    /**
     * Sets the value of the archiveRetentionYears property.
     *
     */
    public void setArchiveRetentionYears(int value) {
        this.archiveRetentionYears = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the gracePeriodDays property.
     *
     */
    public int getGracePeriodDays() {
        // Never null. A fresh object returns 0.
        return gracePeriodDays;
    }

    /**
     * Sets the value of the gracePeriodDays property.
     *
     */
    public void setGracePeriodDays(int value) {
        this.gracePeriodDays = value;
    }

}
