/*
 * Binds a QuickActionListItem XML element carrying one required quickActionName string; JAXB reads
 * and writes the field directly, and the getter and setter serve Java callers.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickActionListItem", propOrder = {
    "quickActionName"
})
public class QuickActionListItem {

    @XmlElement(required = true)
    protected String quickActionName;

    public String getQuickActionName() {
        return quickActionName;
    }

    public void setQuickActionName(String value) {
        this.quickActionName = value;
    }

}
