/*
 * A Metadata subtype that adds shortDescription and value elements. JAXB writes them after the
 * inherited content, in this propOrder; both are read-only here.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomLabel", propOrder = { "shortDescription", "value" })
public class CustomLabel
    extends Metadata
{

    protected String shortDescription;
    protected String value;

    public String getShortDescription() {
        return shortDescription;
    }

    public String getValue() {
        return value;
    }
}
