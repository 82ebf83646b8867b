/*
 * Holds a list of field names that JAXB binds as repeated field elements of the selected-settings
 * type.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpportunityListFieldsSelectedSettings", propOrder = {
    "field"
})
public class OpportunityListFieldsSelectedSettings {

    protected List<String> field;

    // Creates the list on first use and returns the same live instance each time, which is the
    // only way to fill it.
    public List<String> getField() {
        if (field == null) {
            field = new ArrayList<String>();
        }
        return this.field;
    }

}
