/*
 * A Metadata subclass holding one optional flag, which JAXB binds through its field.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PathAssistantSettings", propOrder = {
    "pathAssistantEnabled"
})
public class PathAssistantSettings
    extends Metadata
{

    // A Boolean wrapper: null leaves the element out, and unboxing a null getter result throws
    // NullPointerException.
    protected Boolean pathAssistantEnabled;

    public Boolean isPathAssistantEnabled() {
        return pathAssistantEnabled;
    }

    public void setPathAssistantEnabled(Boolean pathAssistantEnabled) {
        this.pathAssistantEnabled = pathAssistantEnabled;
    }

}
