/*
 * Holds a ChannelLayout metadata record for XML binding: a required label and two repeatable
 * lists, one of enabled channel names and one of layout items. JAXB reads and writes the fields
 * directly, in the propOrder sequence.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChannelLayout", propOrder = {
    "enabledChannels",
    "label",
    "layoutItems"
})
public class ChannelLayout
    extends Metadata
{

    // Stored as plain strings, not Channel constants, so any text is accepted here.
    protected List<String> enabledChannels;
    @XmlElement(required = true)
    protected String label;
    protected List<ChannelLayoutItem> layoutItems;

    // Creates an empty list on first call and returns that same live list. Callers add entries to
    // it, because the class has no setter for it.
    public List<String> getEnabledChannels() {
        if (enabledChannels == null) {
            enabledChannels = new ArrayList<String>();
        }
        return this.enabledChannels;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public List<ChannelLayoutItem> getLayoutItems() {
        if (layoutItems == null) {
            layoutItems = new ArrayList<ChannelLayoutItem>();
        }
        return this.layoutItems;
    }

}
