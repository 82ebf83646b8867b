package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PathAssistantSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PathAssistantSettings", propOrder = {
    "pathAssistantEnabled"
})
public class PathAssistantSettings
    extends MetadataForSettings
{

    // Boxed so null leaves the element out. The getter then returns null rather than false, and
    // unboxing it throws NullPointerException.
    protected Boolean pathAssistantEnabled;

    /**
     * Gets the value of the pathAssistantEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPathAssistantEnabled() {
        return pathAssistantEnabled;
    }

    /**
     * Sets the value of the pathAssistantEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPathAssistantEnabled(Boolean value) {
        this.pathAssistantEnabled = value;
    }

}
