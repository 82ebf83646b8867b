package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChannelLayout complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChannelLayout", propOrder = {
    "enabledChannels",
    "label",
    "layoutItems"
})
public class ChannelLayout
    extends Metadata
{

    // Repeated element with no setter. It is filled through the live list that getEnabledChannels
    // returns.
    protected List<String> enabledChannels;
    // Required only in the schema; setLabel accepts null.
    @XmlElement(required = true)
    protected String label;
    protected List<ChannelLayoutItem> layoutItems;

    /**
     * Gets the value of the enabledChannels property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the enabledChannels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEnabledChannels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getEnabledChannels() {
        // Created on first access, so this getter never returns null. An empty list writes no
        // elements, so after a round trip empty and absent look the same.
        if (enabledChannels == null) {
            enabledChannels = new ArrayList<String>();
        }
        return this.enabledChannels;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the layoutItems property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the layoutItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLayoutItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChannelLayoutItem }
     * 
     * 
     */
    public List<ChannelLayoutItem> getLayoutItems() {
        // Same lazy creation as the channel list. Callers add items to the returned list, since no
        // setter exists to replace it.
        if (layoutItems == null) {
            layoutItems = new ArrayList<ChannelLayoutItem>();
        }
        return this.layoutItems;
    }

}
