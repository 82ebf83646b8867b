package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PasswordPolicies complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PasswordPolicies", propOrder = {
    "apiOnlyUserHomePageUrl",
    "complexity",
    "durableId",
    "expiration",
    "historyRestriction",
    "lockoutInterval",
    "maxLoginAttempts",
    "minPasswordLength",
    "minimumPasswordLifetime",
    "obscureSecretAnswer",
    "passwordAssistanceMessage",
    "passwordAssistanceUrl",
    "questionRestriction"
})
public class PasswordPolicies
    extends SObject
{

    // Bound by field like the other SObject types. Element names come from these annotations and
    // order from propOrder, whose entries must match the field names. All elements are nillable,
    // so null fields go out as xsi:nil elements.
    @XmlElement(name = "ApiOnlyUserHomePageUrl", nillable = true)
    protected String apiOnlyUserHomePageUrl;
    // The complexity, expiration, history and lockout settings are held as raw strings. Nothing in
    // this class parses them or checks them against allowed values.
    @XmlElement(name = "Complexity", nillable = true)
    protected String complexity;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Expiration", nillable = true)
    protected String expiration;
    @XmlElement(name = "HistoryRestriction", nillable = true)
    protected String historyRestriction;
    @XmlElement(name = "LockoutInterval", nillable = true)
    protected String lockoutInterval;
    // Held as a String although the name suggests a count. A caller that compares or adds must
    // parse it and deal with null or non-numeric text itself.
    @XmlElement(name = "MaxLoginAttempts", nillable = true)
    protected String maxLoginAttempts;
    // Also a String, so values compare as text unless parsed first: "10" sorts before "8".
    @XmlElement(name = "MinPasswordLength", nillable = true)
    protected String minPasswordLength;
    // A Boolean, unlike the neighbouring policy fields. Null is possible and differs from false.
    @XmlElement(name = "MinimumPasswordLifetime", nillable = true)
    protected Boolean minimumPasswordLifetime;
    @XmlElement(name = "ObscureSecretAnswer", nillable = true)
    protected Boolean obscureSecretAnswer;
    @XmlElement(name = "PasswordAssistanceMessage", nillable = true)
    protected String passwordAssistanceMessage;
    @XmlElement(name = "PasswordAssistanceUrl", nillable = true)
    protected String passwordAssistanceUrl;
    @XmlElement(name = "QuestionRestriction", nillable = true)
    protected String questionRestriction;

    /**
     * Gets the value of the apiOnlyUserHomePageUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApiOnlyUserHomePageUrl() {
        return apiOnlyUserHomePageUrl;
    }

    /**
     * Sets the value of the apiOnlyUserHomePageUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApiOnlyUserHomePageUrl(String value) {
        this.apiOnlyUserHomePageUrl = value;
    }

    /**
     * Gets the value of the complexity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComplexity() {
        return complexity;
    }

    /**
     * Sets the value of the complexity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComplexity(String value) {
        this.complexity = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the expiration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * Sets the value of the expiration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpiration(String value) {
        this.expiration = value;
    }

    /**
     * Gets the value of the historyRestriction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHistoryRestriction() {
        return historyRestriction;
    }

    /**
     * Sets the value of the historyRestriction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHistoryRestriction(String value) {
        this.historyRestriction = value;
    }

    /**
     * Gets the value of the lockoutInterval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockoutInterval() {
        return lockoutInterval;
    }

    /**
     * Sets the value of the lockoutInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockoutInterval(String value) {
        this.lockoutInterval = value;
    }

    /**
     * Gets the value of the maxLoginAttempts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxLoginAttempts() {
        // Returns the text as received, which may be null or empty.
        return maxLoginAttempts;
    }

    /**
     * Sets the value of the maxLoginAttempts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxLoginAttempts(String value) {
        this.maxLoginAttempts = value;
    }

    /**
     * Gets the value of the minPasswordLength property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinPasswordLength() {
        return minPasswordLength;
    }

    /**
     * Sets the value of the minPasswordLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinPasswordLength(String value) {
        this.minPasswordLength = value;
    }

    /**
     * Gets the value of the minimumPasswordLifetime property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMinimumPasswordLifetime() {
        // Unboxing a null result into a boolean throws NullPointerException.
        return minimumPasswordLifetime;
    }

    /**
     * Sets the value of the minimumPasswordLifetime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMinimumPasswordLifetime(Boolean value) {
        this.minimumPasswordLifetime = value;
    }

    /**
     * Gets the value of the obscureSecretAnswer property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isObscureSecretAnswer() {
        return obscureSecretAnswer;
    }

    /**
     * Sets the value of the obscureSecretAnswer property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setObscureSecretAnswer(Boolean value) {
        this.obscureSecretAnswer = value;
    }

    /**
     * Gets the value of the passwordAssistanceMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPasswordAssistanceMessage() {
        return passwordAssistanceMessage;
    }

    /**
     * Sets the value of the passwordAssistanceMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPasswordAssistanceMessage(String value) {
        this.passwordAssistanceMessage = value;
    }

    /**
     * Gets the value of the passwordAssistanceUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPasswordAssistanceUrl() {
        return passwordAssistanceUrl;
    }

    /**
     * Sets the value of the passwordAssistanceUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPasswordAssistanceUrl(String value) {
        this.passwordAssistanceUrl = value;
    }

    /**
     * Gets the value of the questionRestriction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuestionRestriction() {
        return questionRestriction;
    }

    /**
     * Sets the value of the questionRestriction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuestionRestriction(String value) {
        this.questionRestriction = value;
    }

}
