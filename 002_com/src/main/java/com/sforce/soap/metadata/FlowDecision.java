/*
 * Binds a node holding a list of FlowRule entries plus a default connector and its label.
 * propOrder writes defaultConnector, then defaultConnectorLabel, then rules.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowDecision", propOrder = { "defaultConnector", "defaultConnectorLabel", "rules" })
public class FlowDecision
    extends FlowNode
{

    protected FlowConnector defaultConnector;
    protected String defaultConnectorLabel;
    protected List<FlowRule> rules;

    public FlowConnector getDefaultConnector() {
        return defaultConnector;
    }

    public String getDefaultConnectorLabel() {
        return defaultConnectorLabel;
    }

    // Never returns null. The first call creates an empty list, and later calls return that same
    // live list, in the order the rules were read or added.
    public List<FlowRule> getRules() {
        if (rules == null) {
            rules = new ArrayList<>();
        }
        return this.rules;
    }
}
