/*
 * Holds one plugin-call output as a name and the reference it is assigned to. propOrder writes
 * assignToReference first. Either getter returns null when its element was absent.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowApexPluginCallOutputParameter", propOrder = { "assignToReference", "name" })
public class FlowApexPluginCallOutputParameter
    extends FlowBaseElement
{

    protected String assignToReference;
    protected String name;

    public String getAssignToReference() {
        return assignToReference;
    }

    public String getName() {
        return name;
    }
}
