/*
 * Root element deployRecentValidation, a request whose only property is the validationId string.
 * Setting that id with setValidationId builds the whole request.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "validationId" })
@XmlRootElement(name = "deployRecentValidation")
public class DeployRecentValidation
{

    // required=true marks this element as mandatory in the schema mapping; its value is otherwise
    // unchecked here.
    @XmlElement(required = true)
    protected String validationId;

    public String getValidationId() {
        return validationId;
    }

    public void setValidationId(String value) {
        this.validationId = value;
    }
}
