package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for ValueTranslation complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="ValueTranslation">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="translation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueTranslation", propOrder = { "masterLabel", "translation" })
public class ValueTranslation {

    // masterLabel is the only required element. JAXB does not enforce that without schema
    // validation, and the setter accepts null.
    @XmlElement(required = true)
    protected String masterLabel;
    // Optional; null leaves the translation element out of the output.
    protected String translation;

    //Gets the value of the masterLabel property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getMasterLabel() {
        return masterLabel;
    }

    //Sets the value of the masterLabel property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setMasterLabel(String value) {
        // No check on the value here. An empty string is written as an empty element; null is
        // written as nothing.
        this.masterLabel = value;
    }

    //Gets the value of the translation property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getTranslation() {
        return translation;
    }

    //Sets the value of the translation property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setTranslation(String value) {
        this.translation = value;
    }

}
