package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EmbeddedServiceLiveAgent complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmbeddedServiceLiveAgent", propOrder = {
    "embeddedServiceConfig",
    "liveAgentChatUrl",
    "liveAgentContentUrl",
    "liveChatButton",
    "liveChatDeployment",
    "masterLabel"
})
public class EmbeddedServiceLiveAgent
    extends Metadata
{

    // Each reference here is a plain string, and this class checks none of them. Required but not
    // nillable, so a null is left out on marshal.
    @XmlElement(required = true)
    protected String embeddedServiceConfig;
    // The two URL fields are optional plain strings that are neither parsed nor checked here. A
    // null omits the element.
    protected String liveAgentChatUrl;
    protected String liveAgentContentUrl;
    @XmlElement(required = true)
    protected String liveChatButton;
    @XmlElement(required = true)
    protected String liveChatDeployment;
    // Written last, as propOrder sets. propOrder, not field order, fixes the element sequence, so
    // any new field must also be added there.
    @XmlElement(required = true)
    protected String masterLabel;

    /**
     * Gets the value of the embeddedServiceConfig property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEmbeddedServiceConfig() {
        return embeddedServiceConfig;
    }

    /**
     * Sets the value of the embeddedServiceConfig property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEmbeddedServiceConfig(String value) {
        this.embeddedServiceConfig = value;
    }

    /**
     * Gets the value of the liveAgentChatUrl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLiveAgentChatUrl() {
        return liveAgentChatUrl;
    }

    /**
     * Sets the value of the liveAgentChatUrl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLiveAgentChatUrl(String value) {
        this.liveAgentChatUrl = value;
    }

    /**
     * Gets the value of the liveAgentContentUrl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLiveAgentContentUrl() {
        return liveAgentContentUrl;
    }

    /**
     * Sets the value of the liveAgentContentUrl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLiveAgentContentUrl(String value) {
        this.liveAgentContentUrl = value;
    }

    /**
     * Gets the value of the liveChatButton property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLiveChatButton() {
        return liveChatButton;
    }

    /**
     * Sets the value of the liveChatButton property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLiveChatButton(String value) {
        this.liveChatButton = value;
    }

    /**
     * Gets the value of the liveChatDeployment property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLiveChatDeployment() {
        return liveChatDeployment;
    }

    /**
     * Sets the value of the liveChatDeployment property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLiveChatDeployment(String value) {
        this.liveChatDeployment = value;
    }

    /**
     * Gets the value of the masterLabel property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

}
