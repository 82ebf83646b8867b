package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so element names come from the annotations below and output follows
 * propOrder: every HandlerMetric entry first, then EncodedIntervalTimerTree.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"handlerMetric", "encodedIntervalTimerTree"})
@XmlRootElement(name = "APIPerformanceInfo")
public class APIPerformanceInfo {

    @XmlElement(name = "HandlerMetric")
    protected List<NameValuePair> handlerMetric;
    @XmlElement(name = "EncodedIntervalTimerTree")
    protected String encodedIntervalTimerTree;

    /**
     * Gets the value of the handlerMetric property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the handlerMetric property.
     *
     * Gets the value of the handlerMetric property.
     */
    public List<NameValuePair> getHandlerMetric() {
        // The list is created on first access, so this never returns null. An absent HandlerMetric
        // yields an empty list, and with no setter, entries are added to the returned list.
        if (this.handlerMetric == null) {
            this.handlerMetric = new ArrayList<NameValuePair>();
        }
        return this.handlerMetric;
    }

    /**
     * Gets the value of the encodedIntervalTimerTree property.
     *
     * Gets the value of the encodedIntervalTimerTree property.
     */
    public String getEncodedIntervalTimerTree() {
        return encodedIntervalTimerTree;
    }

    /**
     * Sets the value of the encodedIntervalTimerTree property.
     *
     * Sets the value of the encodedIntervalTimerTree property.
     */
    public void setEncodedIntervalTimerTree(String value) {
        this.encodedIntervalTimerTree = value;
    }

}
