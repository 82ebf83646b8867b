/*
 * Holds a text template's body together with a Boolean plain-text flag, bound by JAXB field
 * access. The text is required in the schema.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowTextTemplate", propOrder = {
    "isViewedAsPlainText",
    "text"
})
public class FlowTextTemplate extends FlowElement {

    protected Boolean isViewedAsPlainText;
    @XmlElement(required = true)
    protected String text;

    // The is-prefix getter returns the Boolean wrapper, which is null when the element was absent.
    public Boolean isIsViewedAsPlainText() {
        return isViewedAsPlainText;
    }

    public void setIsViewedAsPlainText(Boolean value) {
        this.isViewedAsPlainText = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

}
