/*
 * Holds an eventName and an eventSource string, written in that order. Both getters return null
 * when the element was not present.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenTrigger", propOrder = { "eventName", "eventSource" })
public class FlowScreenTrigger
    extends FlowBaseElement
{

    protected String eventName;
    protected String eventSource;

    public String getEventName() {
        return eventName;
    }

    public String getEventSource() {
        return eventSource;
    }
}
