package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonListSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonListSettings", propOrder = {
    "enablePersonList"
})
public class PersonListSettings
    extends MetadataForSettings
{

    // Primitive, so it is always written. An absent element reads as false.
    protected boolean enablePersonList;

    /**
     * Gets the value of the enablePersonList property.
     * 
     */
    public boolean isEnablePersonList() {
        return enablePersonList;
    }

    /**
     * Sets the value of the enablePersonList property.
     * 
     */
    public void setEnablePersonList(boolean value) {
        this.enablePersonList = value;
    }

}
