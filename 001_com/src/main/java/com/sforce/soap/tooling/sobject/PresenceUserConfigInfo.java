package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for PresenceUserConfigInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresenceUserConfigInfo", propOrder = { "durableId", "presenceUserConfigId" })
public class PresenceUserConfigInfo extends SObject {

    // Field access binding, so JAXB uses these two fields directly. The propOrder list names them,
    // so a renamed field must be renamed there too. Both are plain strings with no format check. A
    // null value is written as an xsi:nil element.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "PresenceUserConfigId", nillable = true)
    protected String presenceUserConfigId;

    /**
     * Gets the value of the durableId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the presenceUserConfigId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPresenceUserConfigId() {
        return presenceUserConfigId;
    }

    /**
     * Sets the value of the presenceUserConfigId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPresenceUserConfigId(String value) {
        this.presenceUserConfigId = value;
    }

}
