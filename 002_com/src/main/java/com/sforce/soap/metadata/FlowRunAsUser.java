package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRunAsUser.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FlowRunAsUser">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="TriggeringUser"/>
 *     &lt;enumeration value="DefaultWorkflowUser"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FlowRunAsUser")
@XmlEnum
public enum FlowRunAsUser {

    /**
     * The annotation text and the constructor argument must stay equal, or marshalling and
     * fromValue will use different strings.
     */
    @XmlEnumValue("TriggeringUser")
    TRIGGERING_USER("TriggeringUser"),
    @XmlEnumValue("DefaultWorkflowUser")
    DEFAULT_WORKFLOW_USER("DefaultWorkflowUser");
    private final String value;

    FlowRunAsUser(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only an exact, case-sensitive match succeeds. Null or any other text throws
     * IllegalArgumentException with that text.
     */
    public static FlowRunAsUser fromValue(String v) {
        for (FlowRunAsUser c: FlowRunAsUser.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
