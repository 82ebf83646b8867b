/*
 * Holds a formula expression as plain text on a named element. getExpression returns the text
 * unparsed, or null if it is absent.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowFormula", propOrder = { "expression" })
public class FlowFormula
    extends FlowElement
{

    protected String expression;

    public String getExpression() {
        return expression;
    }
}
