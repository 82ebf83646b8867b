/*
 * Binds a wait node with a default connector and its label, a time zone id string, and an ordered
 * list of FlowWaitEvent entries. propOrder writes them in that order.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowWait", propOrder = { "defaultConnector", "defaultConnectorLabel", "timeZoneId", "waitEvents" })
public class FlowWait
    extends FlowNode
{

    protected FlowConnector defaultConnector;
    protected String defaultConnectorLabel;
    // Kept as a plain string and not parsed here. Null when the XML omits it.
    protected String timeZoneId;
    protected List<FlowWaitEvent> waitEvents;

    public FlowConnector getDefaultConnector() {
        return defaultConnector;
    }

    public String getDefaultConnectorLabel() {
        return defaultConnectorLabel;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    // Never returns null. The first call creates an empty list, and later calls return the same
    // live list, so events are added through it.
    public List<FlowWaitEvent> getWaitEvents() {
        if (waitEvents == null) {
            waitEvents = new ArrayList<>();
        }
        return this.waitEvents;
    }
}
