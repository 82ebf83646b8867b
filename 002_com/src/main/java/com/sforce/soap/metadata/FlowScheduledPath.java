package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so setters are bypassed on unmarshal. Elements inherited from
 * FlowElement come first in the XML, then these in propOrder, and each entry must match a field
 * name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScheduledPath", propOrder = {
    "connector",
    "label",
    "maxBatchSize",
    "offsetNumber",
    "offsetUnit",
    "pathType",
    "recordField",
    "timeSource"
})
public class FlowScheduledPath extends FlowElement {

    // A null connector means the element is omitted on output.
    protected FlowConnector connector;
    protected String label;
    // Integer rather than int, so null means the element is left out. No range is checked here, so
    // zero or negative values pass through unchanged.
    protected Integer maxBatchSize;
    // Read together with offsetUnit. Neither field checks that the other is set.
    protected Integer offsetNumber;
    // Enums are written as their XmlEnumValue strings, not their constant names.
    @XmlSchemaType(name = "string")
    protected FlowScheduledPathOffsetUnit offsetUnit;
    @XmlSchemaType(name = "string")
    protected FlowScheduledPathType pathType;
    // Nothing here ties this to timeSource; it may be set whatever timeSource holds.
    protected String recordField;
    @XmlSchemaType(name = "string")
    protected FlowScheduledPathTimeSource timeSource;

    /**
     * Gets the value of the connector property.
     * 
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *     
     */
    public FlowConnector getConnector() {
        return connector;
    }

    /**
     * Sets the value of the connector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowConnector }
     *     
     */
    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the maxBatchSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxBatchSize() {
        return maxBatchSize;
    }

    /**
     * Sets the value of the maxBatchSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxBatchSize(Integer value) {
        // Stores the value as given; null clears it and drops the element on output.
        this.maxBatchSize = value;
    }

    /**
     * Gets the value of the offsetNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOffsetNumber() {
        return offsetNumber;
    }

    /**
     * Sets the value of the offsetNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOffsetNumber(Integer value) {
        this.offsetNumber = value;
    }

    /**
     * Gets the value of the offsetUnit property.
     * 
     * @return
     *     possible object is
     *     {@link FlowScheduledPathOffsetUnit }
     *     
     */
    public FlowScheduledPathOffsetUnit getOffsetUnit() {
        return offsetUnit;
    }

    /**
     * Sets the value of the offsetUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowScheduledPathOffsetUnit }
     *     
     */
    public void setOffsetUnit(FlowScheduledPathOffsetUnit value) {
        this.offsetUnit = value;
    }

    /**
     * Gets the value of the pathType property.
     * 
     * @return
     *     possible object is
     *     {@link FlowScheduledPathType }
     *     
     */
    public FlowScheduledPathType getPathType() {
        return pathType;
    }

    /**
     * Sets the value of the pathType property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowScheduledPathType }
     *     
     */
    public void setPathType(FlowScheduledPathType value) {
        this.pathType = value;
    }

    /**
     * Gets the value of the recordField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordField() {
        return recordField;
    }

    /**
     * Sets the value of the recordField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordField(String value) {
        this.recordField = value;
    }

    /**
     * Gets the value of the timeSource property.
     * 
     * @return
     *     possible object is
     *     {@link FlowScheduledPathTimeSource }
     *     
     */
    public FlowScheduledPathTimeSource getTimeSource() {
        return timeSource;
    }

    /**
     * Sets the value of the timeSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowScheduledPathTimeSource }
     *     
     */
    public void setTimeSource(FlowScheduledPathTimeSource value) {
        this.timeSource = value;
    }

}
