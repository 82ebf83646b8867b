/*
 * Holds a per-object search-settings record for JAXB as a subclass of SObject, with a durable id,
 * a nested ObjectSearchSetting and that setting's Id string, each exposed through a plain getter
 * and setter.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the three fields directly and propOrder fixes their element order, so a field
 * and its entry in this list must change together.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchSettingsByObject", propOrder = {"durableId", "objectSearchSetting", "objectSearchSettingId"})
public class SearchSettingsByObject
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // No code here keeps the nested record and objectSearchSettingId in step, so a caller that
    // replaces one must update the other.
    @XmlElement(name = "ObjectSearchSetting", nillable = true)
    protected ObjectSearchSetting objectSearchSetting;
    @XmlElement(name = "ObjectSearchSettingId", nillable = true)
    protected String objectSearchSettingId;

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public ObjectSearchSetting getObjectSearchSetting() {
        return this.objectSearchSetting;
    }

    public void setObjectSearchSetting(ObjectSearchSetting objectSearchSetting) {
        this.objectSearchSetting = objectSearchSetting;
    }

    public String getObjectSearchSettingId() {
        return this.objectSearchSettingId;
    }

    public void setObjectSearchSettingId(String objectSearchSettingId) {
        this.objectSearchSettingId = objectSearchSettingId;
    }

}
