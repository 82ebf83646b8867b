/*
 * Models one screen step of a flow for JAXB, with three optional flags, a connector, help and
 * paused texts, and two lists holding fields and rules. Its elements follow the propOrder sequence
 * after its superclass's elements. The list getters create each list on first access and return
 * the live instance, which is how callers add fields and rules.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreen", propOrder = { "allowBack", "allowFinish", "allowPause", "connector", "fields", "helpText", "pausedText", "rules" })
public class FlowScreen
    extends FlowNode
{

    // Boolean wrappers rather than boolean, so null means the flag is absent from the XML instead
    // of being written as false.
    protected Boolean allowBack;
    protected Boolean allowFinish;
    protected Boolean allowPause;
    protected FlowConnector connector;
    protected List<FlowScreenField> fields;
    protected String helpText;
    protected String pausedText;
    protected List<FlowScreenRule> rules;

    // These is-prefixed getters return a Boolean wrapper; since binding goes through the fields,
    // the method names do not affect the XML.
    public Boolean isAllowBack() {
        return allowBack;
    }

    public void setAllowBack(Boolean value) {
        this.allowBack = value;
    }

    public Boolean isAllowFinish() {
        return allowFinish;
    }

    public void setAllowFinish(Boolean value) {
        this.allowFinish = value;
    }

    public Boolean isAllowPause() {
        return allowPause;
    }

    public void setAllowPause(Boolean value) {
        this.allowPause = value;
    }

    public FlowConnector getConnector() {
        return connector;
    }

    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    public List<FlowScreenField> getFields() {
        if (fields == null) {
            fields = new ArrayList<FlowScreenField>();
        }
        return fields;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String value) {
        this.helpText = value;
    }

    public String getPausedText() {
        return pausedText;
    }

    public void setPausedText(String value) {
        this.pausedText = value;
    }

    // Returns the same list on every call; the rules added to it are what gets marshalled, in list
    // order.
    public List<FlowScreenRule> getRules() {
        if (rules == null) {
            rules = new ArrayList<FlowScreenRule>();
        }
        return rules;
    }

}
