/*
 * One picklist choice with an active flag, a label and a value; with getters only and no setters,
 * the values come from unmarshalling through field access.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PicklistEntry", propOrder = { "active", "label", "value" })
public class PicklistEntry
{

    protected boolean active;
    protected String label;
    protected String value;

    public boolean isActive() {
        return active;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
