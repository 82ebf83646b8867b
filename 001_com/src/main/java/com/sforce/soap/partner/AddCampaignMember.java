package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addCampaignMemberOptions"})
@XmlRootElement(name = "addCampaignMember")
public class AddCampaignMember {

    // The element name is capitalized, unlike the field. It is required by the schema, yet a null
    // value is dropped on marshal rather than rejected.
    @XmlElement(name = "AddCampaignMemberOptions", required = true)
    protected AddCampaignMemberOptions addCampaignMemberOptions;

    /**
     * Gets the value of the addCampaignMemberOptions property.
     *
     * Gets the value of the addCampaignMemberOptions property.
     */
    public AddCampaignMemberOptions getAddCampaignMemberOptions() {
        return addCampaignMemberOptions;
    }

    /**
     * Sets the value of the addCampaignMemberOptions property.
     *
     * Sets the value of the addCampaignMemberOptions property.
     */
    public void setAddCampaignMemberOptions(AddCampaignMemberOptions value) {
        this.addCampaignMemberOptions = value;
    }

}
