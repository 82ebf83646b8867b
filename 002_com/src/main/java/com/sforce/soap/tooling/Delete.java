/*
 * JAXB request bean holding the ids to delete.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Delete", propOrder = { "ids" })
public class Delete
{

    protected List<String> ids;

    // Returns the live, lazily created list; callers add ids to it because no setter exists.
    public List<String> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }
}
