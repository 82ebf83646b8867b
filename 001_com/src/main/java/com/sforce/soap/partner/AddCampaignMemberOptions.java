package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddCampaignMemberOptions", propOrder = {"campaignId", "leadOrContactIds", "newStatus", "keepExistingStatus"})
public class AddCampaignMemberOptions {

    // This is required and nillable, so a null campaignId is still written, as an element marked
    // xsi:nil, rather than omitted.
    @XmlElement(required = true, nillable = true)
    protected String campaignId;
    // Although the schema requires it, an empty list writes no leadOrContactIds elements at all.
    @XmlElement(required = true)
    protected List<String> leadOrContactIds;
    @XmlElement(required = true)
    protected String newStatus;
    // Because this is a primitive, it is always written. False is both the default and the value
    // left when the element is absent.
    protected boolean keepExistingStatus;

    /**
     * Gets the value of the campaignId property.
     *
     * Gets the value of the campaignId property.
     */
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Sets the value of the campaignId property.
     *
     * Sets the value of the campaignId property.
     */
    public void setCampaignId(String value) {
        this.campaignId = value;
    }

    /**
     * Gets the value of the leadOrContactIds property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the leadOrContactIds property.
     *
     * Gets the value of the leadOrContactIds property.
     */
    public List<String> getLeadOrContactIds() {
        // The list is created on first access, so this never returns null. IDs are added to the
        // returned list, since there is no setter.
        if (this.leadOrContactIds == null) {
            this.leadOrContactIds = new ArrayList<String>();
        }
        return this.leadOrContactIds;
    }

    /**
     * Gets the value of the newStatus property.
     *
     * Gets the value of the newStatus property.
     */
    public String getNewStatus() {
        return newStatus;
    }

    /**
     * Sets the value of the newStatus property.
     *
     * Sets the value of the newStatus property.
     */
    public void setNewStatus(String value) {
        this.newStatus = value;
    }

    /**
     * Gets the value of the keepExistingStatus property.
     * <p>
     */
    public boolean isKeepExistingStatus() {
        return keepExistingStatus;
    }

    /**
     * Sets the value of the keepExistingStatus property.
     *
     */
    public void setKeepExistingStatus(boolean value) {
        this.keepExistingStatus = value;
    }

}
