package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This extends DescribeLayoutComponent, so any elements bound there are written before customLink.
 * Not a root element; it appears only nested.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomLinkComponent", propOrder = {"customLink"})
public class CustomLinkComponent extends DescribeLayoutComponent {

    @XmlElement(required = true)
    protected DescribeLayoutButton customLink;

    /**
     * Gets the value of the customLink property.
     *
     * Gets the value of the customLink property.
     */
    public DescribeLayoutButton getCustomLink() {
        return customLink;
    }

    /**
     * Sets the value of the customLink property.
     *
     * Sets the value of the customLink property.
     */
    public void setCustomLink(DescribeLayoutButton value) {
        this.customLink = value;
    }

}
