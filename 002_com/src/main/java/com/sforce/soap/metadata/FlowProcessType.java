/*
 * Lists process types, and each constant holds its XML spelling. The annotation and the
 * constructor argument carry the same text.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowProcessType")
@XmlEnum
public enum FlowProcessType {

    @XmlEnumValue("AutoLaunchedFlow")
    AUTO_LAUNCHED_FLOW("AutoLaunchedFlow"),
    @XmlEnumValue("Flow")
    FLOW("Flow"),
    @XmlEnumValue("Workflow")
    WORKFLOW("Workflow"),
    @XmlEnumValue("CustomEvent")
    CUSTOM_EVENT("CustomEvent"),
    @XmlEnumValue("InvocableProcess")
    INVOCABLE_PROCESS("InvocableProcess"),
    @XmlEnumValue("Orchestrator")
    ORCHESTRATOR("Orchestrator");

    /**
     * Returned by value(). For example, AUTO_LAUNCHED_FLOW gives "AutoLaunchedFlow". The enum has
     * no string-to-constant lookup, so callers must match against values() themselves.
     */
    private final String value;

    FlowProcessType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
