/*
 * Copies one field, named by field, into the reference in assignToReference. propOrder writes
 * assignToReference first, and either getter returns null when its element was missing.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowOutputFieldAssignment", propOrder = { "assignToReference", "field" })
public class FlowOutputFieldAssignment
    extends FlowBaseElement
{

    protected String assignToReference;
    protected String field;

    public String getAssignToReference() {
        return assignToReference;
    }

    public String getField() {
        return field;
    }
}
