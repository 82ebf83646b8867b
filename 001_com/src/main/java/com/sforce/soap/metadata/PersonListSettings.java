package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonListSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PersonListSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="enablePersonList" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonListSettings", propOrder = {
    "enablePersonList"
})
public class PersonListSettings
    extends Metadata
{

    // Extends Metadata, so inherited fields are marshalled before enablePersonList. As a
    // primitive, it defaults to false and is always written; an unset value looks the same as an
    // explicit false.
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
