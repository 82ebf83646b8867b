/*
 * A JAXB-bound metadata type that carries a label string and a space string, written as elements
 * in that order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigitalExperienceConfig", propOrder = {
    "label",
    "space"
})
public class DigitalExperienceConfig
    extends Metadata
{

    // Both elements are marked required, but the flag only shapes the generated schema. The
    // setters store whatever they get, including null.
    @XmlElement(required = true)
    protected String label;
    @XmlElement(required = true)
    protected String space;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String value) {
        this.space = value;
    }

}
