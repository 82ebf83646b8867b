package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for WaveLens complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="WaveLens">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}MetadataWithContent">
//      <sequence>
//        <element name="application" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="datasets" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="templateAssetSourceName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="visualizationType" type="{http://www.w3.org/2001/XMLSchema}string"/>
//      </sequence>
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveLens", propOrder = { "application", "datasets", "description", "masterLabel", "templateAssetSourceName", "visualizationType" })
public class WaveLens extends MetadataWithContent {

    // As a MetadataWithContent subclass, inherited elements are written before these, which then
    // follow propOrder.
    @XmlElement(required = true)
    protected String application;
    // datasets is the only list here, with a getter but no setter.
    protected List<String> datasets;
    // Optional; null leaves the description element out.
    protected String description;
    @XmlElement(required = true)
    protected String masterLabel;
    // Optional like description; null omits the element.
    protected String templateAssetSourceName;
    // A plain string, not an enum, so any value passes through unchecked.
    @XmlElement(required = true)
    protected String visualizationType;

    //Gets the value of the application property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getApplication() {
        return application;
    }

    //Sets the value of the application property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setApplication(String value) {
        this.application = value;
    }

    //Gets the value of the datasets property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the datasets property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getDatasets().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link String }
    //
    //
    public List<String> getDatasets() {
        // Returns an empty list for a lens with no datasets, and the returned list is the stored
        // one.
        if (datasets == null) {
            datasets = new ArrayList<String>();
        }
        return this.datasets;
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
        this.masterLabel = value;
    }

    //Gets the value of the templateAssetSourceName property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getTemplateAssetSourceName() {
        return templateAssetSourceName;
    }

    //Sets the value of the templateAssetSourceName property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setTemplateAssetSourceName(String value) {
        this.templateAssetSourceName = value;
    }

    //Gets the value of the visualizationType property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getVisualizationType() {
        // Null until set, even though the element is required.
        return visualizationType;
    }

    //Sets the value of the visualizationType property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setVisualizationType(String value) {
        this.visualizationType = value;
    }

}
