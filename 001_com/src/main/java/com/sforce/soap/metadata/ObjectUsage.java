/*
 * Wraps a list of object names that JAXB maps to repeated object elements.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectUsage", propOrder = {
    "object"
})
public class ObjectUsage {

    protected List<String> object;

    // Creates the list lazily and returns it live, and since there is no setter, names are added
    // to it.
    public List<String> getObject() {
        if (object == null) {
            object = new ArrayList<String>();
        }
        return this.object;
    }

}
