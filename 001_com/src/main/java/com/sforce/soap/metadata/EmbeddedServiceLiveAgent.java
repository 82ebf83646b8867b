package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for EmbeddedServiceLiveAgent complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="EmbeddedServiceLiveAgent"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="embeddedServiceConfig" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="liveAgentChatUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="liveAgentContentUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="liveChatButton" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="liveChatDeployment" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmbeddedServiceLiveAgent", propOrder = {
        "embeddedServiceConfig", "liveAgentChatUrl", "liveAgentContentUrl",
        "liveChatButton", "liveChatDeployment", "masterLabel" })
public class EmbeddedServiceLiveAgent extends Metadata {

    // Field access and propOrder apply as in the other types. Renaming a field without changing
    // propOrder breaks the binding. These elements follow the inherited Metadata elements.
    @XmlElement(required = true)
    protected String embeddedServiceConfig;
    // Both URL fields are optional and carry no required flag. A null value leaves the element out
    // of the output.
    protected String liveAgentChatUrl;
    protected String liveAgentContentUrl;
    // Required in the schema, but nothing here enforces that. The setters store null without
    // complaint, so the caller must set button, deployment, label and config.
    @XmlElement(required = true)
    protected String liveChatButton;
    @XmlElement(required = true)
    protected String liveChatDeployment;
    @XmlElement(required = true)
    protected String masterLabel;

    /**
     * 
     * @return returns String
     */
    public String getEmbeddedServiceConfig() {
        return embeddedServiceConfig;
    }

    /**
     * 
     * @param embeddedServiceConfig
     *            - embeddedServiceConfig
     * 
     * @see String
     */
    public void setEmbeddedServiceConfig(String embeddedServiceConfig) {
        // Stores the value as given, with no trimming or check, the same as every setter in this
        // class.
        this.embeddedServiceConfig = embeddedServiceConfig;
    }

    /**
     * 
     * @return returns String
     */
    public String getLiveAgentChatUrl() {
        return liveAgentChatUrl;
    }

    /**
     * 
     * @param liveAgentChatUrl
     *            - liveAgentChatUrl
     * 
     * @see String
     */
    public void setLiveAgentChatUrl(String liveAgentChatUrl) {
        this.liveAgentChatUrl = liveAgentChatUrl;
    }

    /**
     * 
     * @return returns String
     */
    public String getLiveAgentContentUrl() {
        return liveAgentContentUrl;
    }

    /**
     * 
     * @param liveAgentContentUrl
     *            - liveAgentContentUrl
     * 
     * @see String
     */
    public void setLiveAgentContentUrl(String liveAgentContentUrl) {
        this.liveAgentContentUrl = liveAgentContentUrl;
    }

    /**
     * 
     * @return returns String
     */
    public String getLiveChatButton() {
        return liveChatButton;
    }

    /**
     * 
     * @param liveChatButton
     *            - liveChatButton
     * 
     * @see String
     */
    public void setLiveChatButton(String liveChatButton) {
        this.liveChatButton = liveChatButton;
    }

    /**
     * 
     * @return returns String
     */
    public String getLiveChatDeployment() {
        return liveChatDeployment;
    }

    /**
     * 
     * @param liveChatDeployment
     *            - liveChatDeployment
     * 
     * @see String
     */
    public void setLiveChatDeployment(String liveChatDeployment) {
        this.liveChatDeployment = liveChatDeployment;
    }

    /**
     * 
     * @return returns String
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * 
     * @param masterLabel
     *            - masterLabel
     * 
     * @see String
     */
    public void setMasterLabel(String masterLabel) {
        this.masterLabel = masterLabel;
    }

}
