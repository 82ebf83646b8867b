package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for ValueSet complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="ValueSet">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="controllingField" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="restricted" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
//        <element name="valueSetDefinition" type="{http://soap.sforce.com/2006/04/metadata}ValueSetValuesDefinition" minOccurs="0"/>
//        <element name="valueSetName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="valueSettings" type="{http://soap.sforce.com/2006/04/metadata}ValueSettings" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueSet", propOrder = { "controllingField", "restricted", "valueSetDefinition", "valueSetName", "valueSettings" })
public class ValueSet {

    // All five elements are optional. Nothing in this class ties controllingField to
    // valueSettings.
    protected String controllingField;
    // Null, not false, when the element is omitted, so isRestricted may return null.
    protected Boolean restricted;
    // A nested object; null leaves the valueSetDefinition element out of the output.
    protected ValueSetValuesDefinition valueSetDefinition;
    protected String valueSetName;
    // Written last, per propOrder, as one valueSettings element per list entry.
    protected List<ValueSettings> valueSettings;

    //Gets the value of the controllingField property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getControllingField() {
        return controllingField;
    }

    //Sets the value of the controllingField property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setControllingField(String value) {
        this.controllingField = value;
    }

    //Gets the value of the restricted property.
    //
    //@return
    //  possible object is
    //  {@link Boolean }
    //
    public Boolean isRestricted() {
        // Unboxing a null result throws. Boolean.TRUE.equals(isRestricted()) gives a plain test.
        return restricted;
    }

    //Sets the value of the restricted property.
    //
    //@param value
    //  allowed object is
    //  {@link Boolean }
    //
    public void setRestricted(Boolean value) {
        this.restricted = value;
    }

    //Gets the value of the valueSetDefinition property.
    //
    //@return
    //  possible object is
    //  {@link ValueSetValuesDefinition }
    //
    public ValueSetValuesDefinition getValueSetDefinition() {
        return valueSetDefinition;
    }

    //Sets the value of the valueSetDefinition property.
    //
    //@param value
    //  allowed object is
    //  {@link ValueSetValuesDefinition }
    //
    public void setValueSetDefinition(ValueSetValuesDefinition value) {
        this.valueSetDefinition = value;
    }

    //Gets the value of the valueSetName property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getValueSetName() {
        return valueSetName;
    }

    //Sets the value of the valueSetName property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setValueSetName(String value) {
        this.valueSetName = value;
    }

    //Gets the value of the valueSettings property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the valueSettings property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getValueSettings().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link ValueSettings }
    //
    //
    public List<ValueSettings> getValueSettings() {
        // Creates the list on first use. An unmarshalled ValueSet without valueSettings holds null
        // until this runs.
        if (valueSettings == null) {
            valueSettings = new ArrayList<ValueSettings>();
        }
        return this.valueSettings;
    }

}
