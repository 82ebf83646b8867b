package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Nothing here keeps only one member set, and every member is marshalled in propOrder. An object
 * with only stringValue set writes eight nil elements (apexValue, booleanValue, formulaDataType,
 * formulaExpression, numberValue, setupReference, setupReferenceType, sobjectValue) before
 * stringValue. It leaves out elementReference and both date fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowElementReferenceOrValue", propOrder = {
    "apexValue",
    "booleanValue",
    "dateTimeValue",
    "dateValue",
    "elementReference",
    "formulaDataType",
    "formulaExpression",
    "numberValue",
    "setupReference",
    "setupReferenceType",
    "sobjectValue",
    "stringValue"
})
public class FlowElementReferenceOrValue {

    // For nillable members, null is written as xsi:nil="true" rather than omitted. A nil element
    // and a missing one both read back as null.
    @XmlElement(nillable = true)
    protected String apexValue;
    @XmlElement(nillable = true)
    protected Boolean booleanValue;
    // The value is written in xs:dateTime form. The setter keeps the caller's mutable calendar
    // itself, so later changes to it show up here.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTimeValue;
    // The value is written in xs:date form, using the same stored calendar without copying.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateValue;
    protected String elementReference;
    // The data type is written as its string value, or as a nil element when null.
    @XmlElement(nillable = true)
    @XmlSchemaType(name = "string")
    protected FlowDataType formulaDataType;
    @XmlElement(nillable = true)
    protected String formulaExpression;
    // Double rather than double, so an unset number can be null. Whole numbers are still held as
    // doubles.
    @XmlElement(nillable = true)
    protected Double numberValue;
    @XmlElement(nillable = true)
    protected String setupReference;
    @XmlElement(nillable = true)
    protected String setupReferenceType;
    @XmlElement(nillable = true)
    protected String sobjectValue;
    // stringValue is not nillable, so null is omitted. An empty string is still written as an
    // empty element.
    protected String stringValue;

    /**
     * Gets the value of the apexValue property.
     * 
     */
    public String getApexValue() {
        return apexValue;
    }

    /**
     * Sets the value of the apexValue property.
     * 
     */
    public void setApexValue(String value) {
        this.apexValue = value;
    }

    /**
     * Gets the value of the booleanValue property.
     * 
     */
    public Boolean isBooleanValue() {
        // Returns Boolean, which may be null, so check before unboxing.
        return booleanValue;
    }

    /**
     * Sets the value of the booleanValue property.
     * 
     */
    public void setBooleanValue(Boolean value) {
        this.booleanValue = value;
    }

    /**
     * Gets the value of the dateTimeValue property.
     * 
     */
    public XMLGregorianCalendar getDateTimeValue() {
        return dateTimeValue;
    }

    /**
     * Sets the value of the dateTimeValue property.
     * 
     */
    public void setDateTimeValue(XMLGregorianCalendar value) {
        this.dateTimeValue = value;
    }

    /**
     * Gets the value of the dateValue property.
     * 
     */
    public XMLGregorianCalendar getDateValue() {
        return dateValue;
    }

    /**
     * Sets the value of the dateValue property.
     * 
     */
    public void setDateValue(XMLGregorianCalendar value) {
        this.dateValue = value;
    }

    /**
     * Gets the value of the elementReference property.
     * 
     */
    public String getElementReference() {
        return elementReference;
    }

    /**
     * Sets the value of the elementReference property.
     * 
     */
    public void setElementReference(String value) {
        this.elementReference = value;
    }

    /**
     * Gets the value of the formulaDataType property.
     * 
     */
    public FlowDataType getFormulaDataType() {
        return formulaDataType;
    }

    /**
     * Sets the value of the formulaDataType property.
     * 
     */
    public void setFormulaDataType(FlowDataType value) {
        this.formulaDataType = value;
    }

    /**
     * Gets the value of the formulaExpression property.
     * 
     */
    public String getFormulaExpression() {
        return formulaExpression;
    }

    /**
     * Sets the value of the formulaExpression property.
     * 
     */
    public void setFormulaExpression(String value) {
        this.formulaExpression = value;
    }

    /**
     * Gets the value of the numberValue property.
     * 
     */
    public Double getNumberValue() {
        return numberValue;
    }

    /**
     * Sets the value of the numberValue property.
     * 
     */
    public void setNumberValue(Double value) {
        this.numberValue = value;
    }

    /**
     * Gets the value of the setupReference property.
     * 
     */
    public String getSetupReference() {
        return setupReference;
    }

    /**
     * Sets the value of the setupReference property.
     * 
     */
    public void setSetupReference(String value) {
        this.setupReference = value;
    }

    /**
     * Gets the value of the setupReferenceType property.
     * 
     */
    public String getSetupReferenceType() {
        return setupReferenceType;
    }

    /**
     * Sets the value of the setupReferenceType property.
     * 
     */
    public void setSetupReferenceType(String value) {
        this.setupReferenceType = value;
    }

    /**
     * Gets the value of the sobjectValue property.
     * 
     */
    public String getSobjectValue() {
        return sobjectValue;
    }

    /**
     * Sets the value of the sobjectValue property.
     * 
     */
    public void setSobjectValue(String value) {
        this.sobjectValue = value;
    }

    /**
     * Gets the value of the stringValue property.
     * 
     */
    public String getStringValue() {
        return stringValue;
    }

    /**
     * Sets the value of the stringValue property.
     * 
     */
    public void setStringValue(String value) {
        this.stringValue = value;
    }

}
