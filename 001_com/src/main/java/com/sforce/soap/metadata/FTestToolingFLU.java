package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FTestToolingFLU complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTestToolingFLU", propOrder = {
    "_int",
    "stringWithDifferentName",
    "text2"
})
public class FTestToolingFLU
    extends Metadata
{

    // The field cannot be named "int", a keyword, so the annotation keeps the element name. Being
    // a primitive, it can never be null and is always written, as 0 if never set.
    @XmlElement(name = "int")
    protected int _int;
    // Required in the schema, but it stays null until set; only text2 is optional.
    @XmlElement(required = true)
    protected String stringWithDifferentName;
    protected String text2;

    /**
     * Gets the value of the int property.
     */
    public int getInt() {
        return _int;
    }

    /**
     * Sets the value of the int property.
     */
    public void setInt(int value) {
        this._int = value;
    }

    /**
     * Gets the value of the stringWithDifferentName property.
     */
    public String getStringWithDifferentName() {
        return stringWithDifferentName;
    }

    /**
     * Sets the value of the stringWithDifferentName property.
     */
    public void setStringWithDifferentName(String value) {
        this.stringWithDifferentName = value;
    }

    /**
     * Gets the value of the text2 property.
     */
    public String getText2() {
        return text2;
    }

    /**
     * Sets the value of the text2 property.
     */
    public void setText2(String value) {
        this.text2 = value;
    }

}
