/*
 * Binds a node that names a class in apexClass and links it to a connector, a fault connector and
 * ordered lists of input and output parameters. The scalar getters return null until a field is
 * set. The list getters never return null.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowApexPluginCall", propOrder = { "apexClass", "connector", "faultConnector", "inputParameters", "outputParameters" })
public class FlowApexPluginCall
    extends FlowNode
{

    protected String apexClass;
    protected FlowConnector connector;
    protected FlowConnector faultConnector;
    // Stays null until getInputParameters runs or unmarshalling assigns it. The getter hides that
    // null from callers.
    protected List<FlowApexPluginCallInputParameter> inputParameters;
    protected List<FlowApexPluginCallOutputParameter> outputParameters;

    public String getApexClass() {
        return apexClass;
    }

    public FlowConnector getConnector() {
        return connector;
    }

    public FlowConnector getFaultConnector() {
        return faultConnector;
    }

    // Creates an empty ArrayList on the first call and returns the same live list afterwards. With
    // no setter, callers add parameters through the returned list.
    public List<FlowApexPluginCallInputParameter> getInputParameters() {
        if (inputParameters == null) {
            inputParameters = new ArrayList<>();
        }
        return this.inputParameters;
    }

    // Uses the same lazy pattern as getInputParameters, so it is never null, and edits to the
    // returned list change this object.
    public List<FlowApexPluginCallOutputParameter> getOutputParameters() {
        if (outputParameters == null) {
            outputParameters = new ArrayList<>();
        }
        return this.outputParameters;
    }
}
