/*
 * Binds a node holding an ordered list of FlowAssignmentItem entries and the connector that
 * follows them. propOrder writes the items before the connector.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowAssignment", propOrder = { "assignmentItems", "connector" })
public class FlowAssignment
    extends FlowNode
{

    protected List<FlowAssignmentItem> assignmentItems;
    protected FlowConnector connector;

    // Never returns null. The first call creates an empty list, and later calls return that same
    // live list, so items are added through it in order.
    public List<FlowAssignmentItem> getAssignmentItems() {
        if (assignmentItems == null) {
            assignmentItems = new ArrayList<>();
        }
        return this.assignmentItems;
    }

    public FlowConnector getConnector() {
        return connector;
    }
}
