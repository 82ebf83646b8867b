package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for VisualizationPlugin complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="VisualizationPlugin">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
//      <sequence>
//        <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="developerName" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="icon" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="visualizationResources" type="{http://soap.sforce.com/2006/04/metadata}VisualizationResource" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="visualizationTypes" type="{http://soap.sforce.com/2006/04/metadata}VisualizationType" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualizationPlugin",
        propOrder = { "description", "developerName", "icon", "masterLabel", "visualizationResources", "visualizationTypes" })
public class VisualizationPlugin extends Metadata {

    // Only description and the two lists are optional. developerName, icon and masterLabel are
    // marked required.
    protected String description;
    // required affects the schema only; this class lets each of the three required strings be
    // null.
    @XmlElement(required = true)
    protected String developerName;
    @XmlElement(required = true)
    protected String icon;
    @XmlElement(required = true)
    protected String masterLabel;
    // Both lists are exposed live through getters without setters. Unmarshalling leaves them null
    // when no such elements appear.
    protected List<VisualizationResource> visualizationResources;
    // Entries are VisualizationType objects, each carrying its own developerName, icon and
    // masterLabel.
    protected List<VisualizationType> visualizationTypes;

    //Gets the value of the description property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getDescription() {
        // Returns null when no description was supplied.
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

    //Gets the value of the developerName property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getDeveloperName() {
        return developerName;
    }

    //Sets the value of the developerName property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    //Gets the value of the icon property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getIcon() {
        // The icon string is returned as stored, with no format check.
        return icon;
    }

    //Sets the value of the icon property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setIcon(String value) {
        this.icon = value;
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

    //Gets the value of the visualizationResources property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the visualizationResources property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getVisualizationResources().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link VisualizationResource }
    //
    //
    public List<VisualizationResource> getVisualizationResources() {
        // Calling the getter alone adds nothing to the output, because an empty list marshals to
        // no elements.
        if (visualizationResources == null) {
            visualizationResources = new ArrayList<VisualizationResource>();
        }
        return this.visualizationResources;
    }

    //Gets the value of the visualizationTypes property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the visualizationTypes property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getVisualizationTypes().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link VisualizationType }
    //
    //
    public List<VisualizationType> getVisualizationTypes() {
        // Same lazy pattern. Entry order is the order of the visualizationTypes elements.
        if (visualizationTypes == null) {
            visualizationTypes = new ArrayList<VisualizationType>();
        }
        return this.visualizationTypes;
    }

}
