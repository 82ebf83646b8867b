/*
 * JAXB bean extending VisibilitySymbol that adds an ordered list of parameters.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Constructor", propOrder = { "parameters" })
public class Constructor
    extends VisibilitySymbol
{

    protected List<Parameter> parameters;

    // Creates the list on first call and returns the same live list afterward, so callers add
    // parameters to it directly; there is no setter.
    public List<Parameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return this.parameters;
    }
}
