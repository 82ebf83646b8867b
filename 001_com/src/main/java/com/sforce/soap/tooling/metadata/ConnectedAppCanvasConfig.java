/*
 * Binds canvas settings for a connected app to XML through JAXB. It holds a required access method
 * and canvas URL, an optional lifecycle class and SAML initiation method, and two lists of enum
 * values for locations and options. Enum fields are written as their string values. The two lists
 * have no setters and are filled through their lazily created getters.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.AccessMethod;
import com.sforce.soap.tooling.CanvasLocationOptions;
import com.sforce.soap.tooling.CanvasOptions;
import com.sforce.soap.tooling.SamlInitiationMethod;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectedAppCanvasConfig", propOrder = {
    "accessMethod",
    "canvasUrl",
    "lifecycleClass",
    "locations",
    "options",
    "samlInitiationMethod"
})
public class ConnectedAppCanvasConfig {

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected AccessMethod accessMethod;
    @XmlElement(required = true)
    protected String canvasUrl;
    protected String lifecycleClass;
    // Each enum in the list becomes its own string element; the field is null until getLocations
    // is first called.
    @XmlSchemaType(name = "string")
    protected List<CanvasLocationOptions> locations;
    @XmlSchemaType(name = "string")
    protected List<CanvasOptions> options;
    // Optional; a null value omits the element.
    @XmlSchemaType(name = "string")
    protected SamlInitiationMethod samlInitiationMethod;

    public AccessMethod getAccessMethod() {
        return accessMethod;
    }

    public void setAccessMethod(AccessMethod value) {
        this.accessMethod = value;
    }

    public String getCanvasUrl() {
        return canvasUrl;
    }

    public void setCanvasUrl(String value) {
        this.canvasUrl = value;
    }

    public String getLifecycleClass() {
        return lifecycleClass;
    }

    public void setLifecycleClass(String value) {
        this.lifecycleClass = value;
    }

    // Returns the live list, creating it on the first call, so a caller never gets null and its
    // changes are what gets marshalled.
    public List<CanvasLocationOptions> getLocations() {
        if (locations == null) {
            locations = new ArrayList<CanvasLocationOptions>();
        }
        return this.locations;
    }

    // Same lazy pattern as getLocations; an empty list and a null field both produce no options
    // elements.
    public List<CanvasOptions> getOptions() {
        if (options == null) {
            options = new ArrayList<CanvasOptions>();
        }
        return this.options;
    }

    public SamlInitiationMethod getSamlInitiationMethod() {
        return samlInitiationMethod;
    }

    public void setSamlInitiationMethod(SamlInitiationMethod value) {
        this.samlInitiationMethod = value;
    }

}
