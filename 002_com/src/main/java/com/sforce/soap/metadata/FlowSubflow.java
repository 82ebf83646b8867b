/*
 * Binds a node naming another flow in flowName, with a connector and ordered lists of input and
 * output assignments. The scalar getters may return null, and the list getters never do.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowSubflow", propOrder = { "connector", "flowName", "inputAssignments", "outputAssignments" })
public class FlowSubflow
    extends FlowNode
{

    protected FlowConnector connector;
    protected String flowName;
    protected List<FlowSubflowInputAssignment> inputAssignments;
    protected List<FlowSubflowOutputAssignment> outputAssignments;

    public FlowConnector getConnector() {
        return connector;
    }

    public String getFlowName() {
        return flowName;
    }

    // Creates an empty list on the first call and returns the same live list afterwards. With no
    // setter, entries are added through the returned list.
    public List<FlowSubflowInputAssignment> getInputAssignments() {
        if (inputAssignments == null) {
            inputAssignments = new ArrayList<>();
        }
        return this.inputAssignments;
    }

    // Uses the same lazy pattern as getInputAssignments: never null, and edits through the list
    // change this object.
    public List<FlowSubflowOutputAssignment> getOutputAssignments() {
        if (outputAssignments == null) {
            outputAssignments = new ArrayList<>();
        }
        return this.outputAssignments;
    }
}
