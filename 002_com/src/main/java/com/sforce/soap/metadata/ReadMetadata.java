/*
 * Request body for the readMetadata root element: a required metadata type name, then a list of
 * full names, written in that order as propOrder sets.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "type", "fullNames" })
@XmlRootElement(name = "readMetadata")
public class ReadMetadata
{

    @XmlElement(required = true)
    protected String type;
    // There is no setter, so callers fill this through getFullNames.
    protected List<String> fullNames;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public List<String> getFullNames() {
        // Created on first call, so the getter never returns null; adding to the returned list
        // changes what gets marshalled.
        if (fullNames == null) {
            fullNames = new ArrayList<>();
        }
        return this.fullNames;
    }
}
