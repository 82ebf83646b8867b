package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "activateResponse")
public class ActivateResponse {

    // Without @XmlElement, the element name is the field name "result", repeated once per entry.
    protected List<ActivateResult> result;

    /**
     * Gets the value of the result property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the result property.
     *
     * Gets the value of the result property.
     */
    public List<ActivateResult> getResult() {
        // The list is created on first access, so this never returns null. There is no setter;
        // results are added through the returned live list.
        if (this.result == null) {
            this.result = new ArrayList<ActivateResult>();
        }
        return this.result;
    }

}
