/*
 * Canvas settings block for a connected app, written in the propOrder sequence: accessMethod,
 * canvasUrl, lifecycleClass, locations, options and samlInitiationMethod. Single-value fields use
 * plain getters and setters. The two list fields have only getters that create the list on demand,
 * so callers fill them by adding to the returned list.
 */
package com.sforce.soap.metadata;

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

    // Required in the schema and, like the other enum fields here, mapped to xs:string, so the
    // enum's text form appears in the XML.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected AccessMethod accessMethod;
    @XmlElement(required = true)
    protected String canvasUrl;
    protected String lifecycleClass;
    // Each entry becomes its own repeated locations element; an empty or null list writes none.
    @XmlSchemaType(name = "string")
    protected List<CanvasLocationOptions> locations;
    @XmlSchemaType(name = "string")
    protected List<CanvasOptions> options;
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

    // Creates the list on the first call, then returns that same live instance every time, so
    // edits made through it stay in this object.
    public List<CanvasLocationOptions> getLocations() {
        if (locations == null) {
            locations = new ArrayList<CanvasLocationOptions>();
        }
        return this.locations;
    }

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
