package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The wrapper element containing the app menu items.
 * 
 * <p>Java class for AppMenu complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AppMenu">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="appMenuItems" type="{http://soap.sforce.com/2006/04/metadata}AppMenuItem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppMenu", propOrder = {
    "appMenuItems"
})
public class AppMenu
    extends Metadata
{

    // Items are written as repeated appMenuItems elements, in list order. Reading keeps the order
    // they appear in the XML.
    protected List<AppMenuItem> appMenuItems;

    /**
     * Gets the value of the appMenuItems property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the appMenuItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAppMenuItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AppMenuItem }
     * 
     * 
     */
    public List<AppMenuItem> getAppMenuItems() {
        // Null when no item element was read. The list is created once here, and later calls
        // return that same live list.
        if (appMenuItems == null) {
            appMenuItems = new ArrayList<AppMenuItem>();
        }
        return this.appMenuItems;
    }

}
