/*
 * Maps the OpportunityListFieldsSelectedSettings XML type to one list of field strings, which JAXB
 * reads and writes directly through the field.
 */
package com.sforce.soap.tooling.metadata;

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

    public List<String> getField() {
        // An absent list becomes an empty ArrayList here, so getField never returns null and items
        // added to the result stay in this object.
        if (field == null) {
            field = new ArrayList<String>();
        }
        return this.field;
    }

}
