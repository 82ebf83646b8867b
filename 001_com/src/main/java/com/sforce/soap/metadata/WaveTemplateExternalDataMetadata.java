package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for WaveTemplateExternalDataMetadata complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="WaveTemplateExternalDataMetadata">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
//      <sequence>
//        <element name="edgemartLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="format" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="simulatedRowCount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
//      </sequence>
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveTemplateExternalDataMetadata", propOrder = { "edgemartLabel", "format", "label", "simulatedRowCount" })
public class WaveTemplateExternalDataMetadata extends Metadata {

    // Three required strings. required marks the schema only, and this class lets each stay null.
    @XmlElement(required = true)
    protected String edgemartLabel;
    @XmlElement(required = true)
    protected String format;
    @XmlElement(required = true)
    protected String label;
    // Integer keeps an omitted count null rather than 0. The xs:int type limits values to the Java
    // int range.
    protected Integer simulatedRowCount;

    //Gets the value of the edgemartLabel property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getEdgemartLabel() {
        return edgemartLabel;
    }

    //Sets the value of the edgemartLabel property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setEdgemartLabel(String value) {
        this.edgemartLabel = value;
    }

    //Gets the value of the format property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getFormat() {
        return format;
    }

    //Sets the value of the format property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setFormat(String value) {
        this.format = value;
    }

    //Gets the value of the label property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getLabel() {
        return label;
    }

    //Sets the value of the label property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setLabel(String value) {
        this.label = value;
    }

    //Gets the value of the simulatedRowCount property.
    //
    //@return
    //  possible object is
    //  {@link Integer }
    //
    public Integer getSimulatedRowCount() {
        // Unboxing a null count throws NullPointerException.
        return simulatedRowCount;
    }

    //Sets the value of the simulatedRowCount property.
    //
    //@param value
    //  allowed object is
    //  {@link Integer }
    //
    public void setSimulatedRowCount(Integer value) {
        // No check for negative counts; any int, or null, is stored.
        this.simulatedRowCount = value;
    }

}
