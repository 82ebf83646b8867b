/*
 * Binds a loop node naming the collection reference to iterate, the reference each next value is
 * assigned to, an IterationOrder, and two connectors for the next-value and no-more-values paths.
 * JAXB reads and writes the fields directly, and no setters exist.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowLoop", propOrder = { "assignNextValueToReference", "collectionReference", "iterationOrder", "nextValueConnector", "noMoreValuesConnector" })
public class FlowLoop
    extends FlowNode
{

    protected String assignNextValueToReference;
    protected String collectionReference;
    // Is null when the XML omits the element. Otherwise it is ASC or DESC, the only constants
    // IterationOrder declares.
    protected IterationOrder iterationOrder;
    protected FlowConnector nextValueConnector;
    protected FlowConnector noMoreValuesConnector;

    public String getAssignNextValueToReference() {
        return assignNextValueToReference;
    }

    public String getCollectionReference() {
        return collectionReference;
    }

    public IterationOrder getIterationOrder() {
        return iterationOrder;
    }

    public FlowConnector getNextValueConnector() {
        return nextValueConnector;
    }

    public FlowConnector getNoMoreValuesConnector() {
        return noMoreValuesConnector;
    }
}
