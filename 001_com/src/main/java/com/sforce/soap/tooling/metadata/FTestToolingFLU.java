/*
 * Extends Metadata with three XML-bound fields, an int element and two strings, written in the
 * declared propOrder.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTestToolingFLU", propOrder = {
    "_int",
    "stringWithDifferentName",
    "text2"
})
public class FTestToolingFLU extends Metadata {

    // A primitive int defaults to 0 and can never be null, so the int element is always written,
    // even if it was never set.
    @XmlElement(name = "int")
    protected int _int;
    // Required in the schema, though the setter does not reject null.
    @XmlElement(required = true)
    protected String stringWithDifferentName;
    protected String text2;

    public int getInt() {
        return _int;
    }

    public void setInt(int value) {
        this._int = value;
    }

    public String getStringWithDifferentName() {
        return stringWithDifferentName;
    }

    public void setStringWithDifferentName(String value) {
        this.stringWithDifferentName = value;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String value) {
        this.text2 = value;
    }

}
