package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tab lists bound by field. In the XML, every customTab element comes before defaultTab, which
 * comes before every standardTab element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkTabSet", propOrder = { "customTab", "defaultTab", "standardTab" })
public class NetworkTabSet {

    protected List<String> customTab;
    // Required in the schema but not enforced on marshal: a null defaultTab is omitted without
    // error.
    @XmlElement(required = true)
    protected String defaultTab;
    protected List<String> standardTab;

    /**
     * <p>
     * Gets the value of the customTab property.
     * </p>
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the customTab property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomTab().add(newItem);
     * </pre>
     * </p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * </p>
     * 
     * 
     */
    public List<String> getCustomTab()
    {
        // Creates the list on first use so callers never see null. The returned list is the field
        // itself, so adding to it changes what is marshalled.
        if (customTab == null)
        {
            customTab = new ArrayList<String>();
        }
        return customTab;
    }

    /**
     * Gets the value of the defaultTab property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultTab() {
        return defaultTab;
    }

    /**
     * Sets the value of the defaultTab property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultTab(String value) {
        this.defaultTab = value;
    }

    /**
     * <p>
     * Gets the value of the standardTab property.
     * </p>
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the standardTab property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStandardTab().add(newItem);
     * </pre>
     * </p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * </p>
     */
    public List<String> getStandardTab()
    {
        // Same lazy creation as customTab; an empty list writes no standardTab elements.
        if (standardTab == null)
        {
            standardTab = new ArrayList<String>();
        }
        return standardTab;
    }

}
