package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for WaveTemplateBundle complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="WaveTemplateBundle">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
//      <sequence>
//        <element name="assetIcon" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="assetVersion" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
//        <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="templateType" type="{http://www.w3.org/2001/XMLSchema}string"/>
//      </sequence>
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveTemplateBundle", propOrder = { "assetIcon", "assetVersion", "description", "label", "templateType" })
public class WaveTemplateBundle extends Metadata {

    // Only label and templateType are required; the other three may be null.
    protected String assetIcon;
    // Double, not double, so an absent assetVersion is null rather than 0.0, and unboxing null
    // throws.
    protected Double assetVersion;
    protected String description;
    @XmlElement(required = true)
    protected String label;
    @XmlElement(required = true)
    protected String templateType;

    //Gets the value of the assetIcon property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getAssetIcon() {
        return assetIcon;
    }

    //Sets the value of the assetIcon property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setAssetIcon(String value) {
        this.assetIcon = value;
    }

    //Gets the value of the assetVersion property.
    //
    //@return
    //  possible object is
    //  {@link Double }
    //
    public Double getAssetVersion() {
        // Callers comparing versions must handle null first.
        return assetVersion;
    }

    //Sets the value of the assetVersion property.
    //
    //@param value
    //  allowed object is
    //  {@link Double }
    //
    public void setAssetVersion(Double value) {
        // No range or NaN check; the value is stored as given.
        this.assetVersion = value;
    }

    //Gets the value of the description property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getDescription() {
        return description;
    }

    //Sets the value of the description property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setDescription(String value) {
        this.description = value;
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

    //Gets the value of the templateType property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getTemplateType() {
        // templateType is a free string here, not an enum.
        return templateType;
    }

    //Sets the value of the templateType property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setTemplateType(String value) {
        this.templateType = value;
    }

}
