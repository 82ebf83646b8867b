/*
 * JAXB-bound opportunity-filter configuration: a class name plus two on/off flags, each read and
 * written through its own accessor pair.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2SettingsOpportunityFilter", propOrder = { "apexClassName", "enableFilter", "runOnCreate" })
public class Territory2SettingsOpportunityFilter {

    // Required and nillable: when null, JAXB writes the element with xsi:nil rather than omitting
    // it.
    @XmlElement(required = true, nillable = true)
    protected String apexClassName;
    // Both flags are primitive booleans that default to false and are always written.
    protected boolean enableFilter;
    protected boolean runOnCreate;

    public String getApexClassName() {
        return this.apexClassName;
    }

    public void setApexClassName(String value) {
        this.apexClassName = value;
    }

    public boolean isEnableFilter() {
        return this.enableFilter;
    }

    public void setEnableFilter(boolean value) {
        this.enableFilter = value;
    }

    public boolean isRunOnCreate() {
        return this.runOnCreate;
    }

    public void setRunOnCreate(boolean value) {
        this.runOnCreate = value;
    }
}
