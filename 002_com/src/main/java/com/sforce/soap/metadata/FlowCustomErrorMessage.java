package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCustomErrorMessage", propOrder = {
    "errorMessage",
    "fieldSelection",
    "isFieldError"
})
public class FlowCustomErrorMessage
    extends FlowBaseElement
{

    @XmlElement(required = true)
    protected String errorMessage;
    // fieldSelection is optional. Nothing here requires it when isFieldError is true.
    protected String fieldSelection;
    // Primitive boolean: it defaults to false and is always written, so an absent isFieldError
    // reads as false.
    protected boolean isFieldError;

    /**
     * 
     * The source of the error message, such as the Apex output value.
     * 
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * 
     * The reference to the screen field that presents the error message.
     * 
     */
    public String getFieldSelection() {
        return fieldSelection;
    }

    /**
     * Sets the value of the fieldSelection property.
     * 
     */
    public void setFieldSelection(String value) {
        this.fieldSelection = value;
    }

    /**
     * Indicates whether there is a field error.
     */
    public boolean isIsFieldError() {
        return isFieldError;
    }

    /**
     * Sets the value of the isFieldError property.
     * 
     */
    public void setIsFieldError(boolean value) {
        this.isFieldError = value;
    }

}
