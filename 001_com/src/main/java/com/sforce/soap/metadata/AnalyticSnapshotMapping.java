package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Mapping between a source report and its corresponding target object
 * 
 * <p>Java class for AnalyticSnapshotMapping complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AnalyticSnapshotMapping">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="aggregateType" type="{http://soap.sforce.com/2006/04/metadata}ReportSummaryType" minOccurs="0"/>
 *         &lt;element name="sourceField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sourceType" type="{http://soap.sforce.com/2006/04/metadata}ReportJobSourceTypes"/>
 *         &lt;element name="targetField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticSnapshotMapping", propOrder = {
    "aggregateType",
    "sourceField",
    "sourceType",
    "targetField"
})
public class AnalyticSnapshotMapping {

    // Optional, so null leaves the element out. Like sourceType, the enum is written as its string
    // value.
    @XmlSchemaType(name = "string")
    protected ReportSummaryType aggregateType;
    // The schema requires sourceField, sourceType and targetField, but they start as null. JAXB
    // does not check required while marshalling, so any left unset are simply missing from the
    // output.
    @XmlElement(required = true)
    protected String sourceField;
    // Required and enum-typed. It is written as the enum's string value, and reading an unknown
    // string does not yield a matching constant.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ReportJobSourceTypes sourceType;
    // Elements are written in propOrder: aggregateType, sourceField, sourceType, then targetField.
    // Renaming a field means updating that list too.
    @XmlElement(required = true)
    protected String targetField;

    /**
     * Gets the value of the aggregateType property.
     * 
     * @return
     *     possible object is
     *     {@link ReportSummaryType }
     *     
     */
    public ReportSummaryType getAggregateType() {
        return aggregateType;
    }

    /**
     * Sets the value of the aggregateType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReportSummaryType }
     *     
     */
    public void setAggregateType(ReportSummaryType value) {
        this.aggregateType = value;
    }

    /**
     * Gets the value of the sourceField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceField() {
        return sourceField;
    }

    /**
     * Sets the value of the sourceField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceField(String value) {
        this.sourceField = value;
    }

    /**
     * Gets the value of the sourceType property.
     * 
     * @return
     *     possible object is
     *     {@link ReportJobSourceTypes }
     *     
     */
    public ReportJobSourceTypes getSourceType() {
        return sourceType;
    }

    /**
     * Sets the value of the sourceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReportJobSourceTypes }
     *     
     */
    public void setSourceType(ReportJobSourceTypes value) {
        this.sourceType = value;
    }

    /**
     * Gets the value of the targetField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetField() {
        return targetField;
    }

    /**
     * Sets the value of the targetField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetField(String value) {
        this.targetField = value;
    }

}
