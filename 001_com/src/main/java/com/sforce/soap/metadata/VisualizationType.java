package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for VisualizationType complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="VisualizationType">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="developerName" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="icon" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="scriptBootstrapMethod" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualizationType", propOrder = { "description", "developerName", "icon", "masterLabel", "scriptBootstrapMethod" })
public class VisualizationType {

    // Unlike VisualizationPlugin, this type has no lists and does not extend Metadata.
    protected String description;
    // developerName, icon and masterLabel are required in the schema, yet the setters still accept
    // null.
    @XmlElement(required = true)
    protected String developerName;
    @XmlElement(required = true)
    protected String icon;
    @XmlElement(required = true)
    protected String masterLabel;
    // Optional and last in propOrder; null omits the element.
    protected String scriptBootstrapMethod;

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

    //Gets the value of the developerName property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getDeveloperName() {
        // Returned as stored; uniqueness among sibling types is not checked here.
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
        // Null until set, even though the element is required.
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

    //Gets the value of the scriptBootstrapMethod property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getScriptBootstrapMethod() {
        return scriptBootstrapMethod;
    }

    //Sets the value of the scriptBootstrapMethod property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setScriptBootstrapMethod(String value) {
        // No format check on the method name; the string is stored as given.
        this.scriptBootstrapMethod = value;
    }

}
