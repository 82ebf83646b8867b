package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"result"})
@XmlRootElement(name = "addCampaignMemberResponse")
public class AddCampaignMemberResponse {

    @XmlElement(required = true)
    protected AddCampaignMemberResult result;

    /**
     * Gets the value of the result property.
     *
     * Gets the value of the result property.
     */
    public AddCampaignMemberResult getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * Sets the value of the result property.
     */
    public void setResult(AddCampaignMemberResult value) {
        this.result = value;
    }

}
