/*
 * Describes one action-call node of a flow for JAXB: the action to run, given by name, type, and
 * name and version segments; a connector and a separate fault connector; input and output
 * parameter lists; and data type mappings. JAXB binds the fields directly and writes them in the
 * alphabetical propOrder. The three lists are created lazily by their getters and returned live.
 * Every other property has a plain getter and setter and is null until set.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowActionCall", propOrder = {
    "actionName",
    "actionType",
    "connector",
    "dataTypeMappings",
    "faultConnector",
    "flowTransactionModel",
    "inputParameters",
    "nameSegment",
    "outputParameters",
    "storeOutputAutomatically",
    "versionSegment"
})
public class FlowActionCall
    extends FlowNode
{

    protected String actionName;
    // The action type is written as plain xsd:string text, as is flowTransactionModel below.
    @XmlSchemaType(name = "string")
    protected InvocableActionType actionType;
    // connector and faultConnector are separate FlowConnector fields, so setting one never changes
    // the other.
    protected FlowConnector connector;
    // This list and the two parameter lists stay null until their getter runs or JAXB fills them.
    protected List<FlowDataTypeMapping> dataTypeMappings;
    protected FlowConnector faultConnector;
    @XmlSchemaType(name = "string")
    protected FlowTransactionModel flowTransactionModel;
    protected List<FlowActionCallInputParameter> inputParameters;
    protected String nameSegment;
    protected List<FlowActionCallOutputParameter> outputParameters;
    protected Boolean storeOutputAutomatically;
    protected Integer versionSegment;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String value) {
        this.actionName = value;
    }

    public InvocableActionType getActionType() {
        return actionType;
    }

    public void setActionType(InvocableActionType value) {
        this.actionType = value;
    }

    public FlowConnector getConnector() {
        return connector;
    }

    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    // First call stores a new ArrayList, and later calls return that same instance. Adding a
    // mapping means adding to the returned list, since no setter exists.
    public List<FlowDataTypeMapping> getDataTypeMappings() {
        if (dataTypeMappings == null) {
            dataTypeMappings = new ArrayList<FlowDataTypeMapping>();
        }
        return dataTypeMappings;
    }

    public FlowConnector getFaultConnector() {
        return faultConnector;
    }

    public void setFaultConnector(FlowConnector value) {
        this.faultConnector = value;
    }

    public FlowTransactionModel getFlowTransactionModel() {
        return flowTransactionModel;
    }

    public void setFlowTransactionModel(FlowTransactionModel value) {
        this.flowTransactionModel = value;
    }

    // The returned list is live, so appending an input parameter here puts one more
    // inputParameters element in the output.
    public List<FlowActionCallInputParameter> getInputParameters() {
        if (inputParameters == null) {
            inputParameters = new ArrayList<FlowActionCallInputParameter>();
        }
        return inputParameters;
    }

    public String getNameSegment() {
        return nameSegment;
    }

    public void setNameSegment(String value) {
        this.nameSegment = value;
    }

    // Output parameters follow the same lazy pattern, and this getter never returns null.
    public List<FlowActionCallOutputParameter> getOutputParameters() {
        if (outputParameters == null) {
            outputParameters = new ArrayList<FlowActionCallOutputParameter>();
        }
        return outputParameters;
    }

    // Boxed Boolean, null when never set. Use Boolean.TRUE.equals(...) rather than unboxing.
    public Boolean isStoreOutputAutomatically() {
        return storeOutputAutomatically;
    }

    public void setStoreOutputAutomatically(Boolean value) {
        this.storeOutputAutomatically = value;
    }

    // Null when unset. An int assignment from this getter throws NullPointerException in that
    // case.
    public Integer getVersionSegment() {
        return versionSegment;
    }

    public void setVersionSegment(Integer value) {
        this.versionSegment = value;
    }

}
