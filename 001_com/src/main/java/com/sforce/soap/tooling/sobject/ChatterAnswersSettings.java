package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ChatterAnswersSettings complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChatterAnswersSettings", propOrder = { "durableId", "emailFollowersOnBestAnswer",
		"emailFollowersOnReply", "emailOwnerOnPrivateReply", "emailOwnerOnReply", "facebookAuthProvider", "fullName",
		"isAnswerViaEmailEnabled", "isChatterAnswersEnabled", "isFacebookSsoEnabled", "isInlinePublisherEnabled",
		"isOptimizeQuestionFlowEnabled", "isReputationEnabled", "isRichTextEditorEnabled", "metadata",
		"showInPortals" })
public class ChatterAnswersSettings extends SObject {

	// Fields are bound directly because access is FIELD. Each field name must appear in propOrder
	// above, or JAXB context creation fails.
	@XmlElement(name = "DurableId", nillable = true)
	protected String durableId;
	@XmlElement(name = "EmailFollowersOnBestAnswer", nillable = true)
	protected Boolean emailFollowersOnBestAnswer;
	@XmlElement(name = "EmailFollowersOnReply", nillable = true)
	protected Boolean emailFollowersOnReply;
	@XmlElement(name = "EmailOwnerOnPrivateReply", nillable = true)
	protected Boolean emailOwnerOnPrivateReply;
	@XmlElement(name = "EmailOwnerOnReply", nillable = true)
	protected Boolean emailOwnerOnReply;
	@XmlElement(name = "FacebookAuthProvider", nillable = true)
	protected String facebookAuthProvider;
	@XmlElement(name = "FullName", nillable = true)
	protected String fullName;
	// A field whose name already starts with "is" gets accessors named isIs… and setIs…. The XML
	// element name is fixed by the annotation, so renaming the Java field changes only the
	// accessors and the propOrder entry.
	@XmlElement(name = "IsAnswerViaEmailEnabled", nillable = true)
	protected Boolean isAnswerViaEmailEnabled;
	@XmlElement(name = "IsChatterAnswersEnabled", nillable = true)
	protected Boolean isChatterAnswersEnabled;
	@XmlElement(name = "IsFacebookSsoEnabled", nillable = true)
	protected Boolean isFacebookSsoEnabled;
	@XmlElement(name = "IsInlinePublisherEnabled", nillable = true)
	protected Boolean isInlinePublisherEnabled;
	@XmlElement(name = "IsOptimizeQuestionFlowEnabled", nillable = true)
	protected Boolean isOptimizeQuestionFlowEnabled;
	@XmlElement(name = "IsReputationEnabled", nillable = true)
	protected Boolean isReputationEnabled;
	@XmlElement(name = "IsRichTextEditorEnabled", nillable = true)
	protected Boolean isRichTextEditorEnabled;
	// Fully qualified because the metadata type has the same simple name as this class, and an
	// import would clash with the class itself.
	@XmlElement(name = "Metadata", nillable = true)
	protected com.sforce.soap.tooling.metadata.ChatterAnswersSettings metadata;
	@XmlElement(name = "ShowInPortals", nillable = true)
	protected Boolean showInPortals;

	/**
	 * Gets the value of the durableId property.
	 * 
	 * @return possible object is String
	 */
	public String getDurableId() {
		return durableId;
	}

	/**
	 * Sets the value of the durableId property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setDurableId(String value) {
		this.durableId = value;
	}

	/**
	 * Gets the value of the emailFollowersOnBestAnswer property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isEmailFollowersOnBestAnswer() {
		// Returns a wrapper Boolean where null means the setting was absent or nil, not false.
		// Unboxing a null result throws NullPointerException.
		return emailFollowersOnBestAnswer;
	}

	/**
	 * Sets the value of the emailFollowersOnBestAnswer property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setEmailFollowersOnBestAnswer(Boolean value) {
		this.emailFollowersOnBestAnswer = value;
	}

	/**
	 * Gets the value of the emailFollowersOnReply property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isEmailFollowersOnReply() {
		return emailFollowersOnReply;
	}

	/**
	 * Sets the value of the emailFollowersOnReply property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setEmailFollowersOnReply(Boolean value) {
		this.emailFollowersOnReply = value;
	}

	/**
	 * Gets the value of the emailOwnerOnPrivateReply property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isEmailOwnerOnPrivateReply() {
		return emailOwnerOnPrivateReply;
	}

	/**
	 * Sets the value of the emailOwnerOnPrivateReply property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setEmailOwnerOnPrivateReply(Boolean value) {
		this.emailOwnerOnPrivateReply = value;
	}

	/**
	 * Gets the value of the emailOwnerOnReply property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isEmailOwnerOnReply() {
		return emailOwnerOnReply;
	}

	/**
	 * Sets the value of the emailOwnerOnReply property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setEmailOwnerOnReply(Boolean value) {
		this.emailOwnerOnReply = value;
	}

	/**
	 * Gets the value of the facebookAuthProvider property.
	 * 
	 * @return possible object is String
	 */
	public String getFacebookAuthProvider() {
		// A plain string reference with no lookup or validation in this class.
		return facebookAuthProvider;
	}

	/**
	 * Sets the value of the facebookAuthProvider property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setFacebookAuthProvider(String value) {
		this.facebookAuthProvider = value;
	}

	/**
	 * Gets the value of the fullName property.
	 * 
	 * @return possible object is String
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * Sets the value of the fullName property.
	 * 
	 * @param value
	 *            allowed object is String
	 */
	public void setFullName(String value) {
		this.fullName = value;
	}

	/**
	 * Gets the value of the isAnswerViaEmailEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsAnswerViaEmailEnabled() {
		// The accessor name doubles the "is" prefix because the field is named
		// isAnswerViaEmailEnabled.
		return isAnswerViaEmailEnabled;
	}

	/**
	 * Sets the value of the isAnswerViaEmailEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsAnswerViaEmailEnabled(Boolean value) {
		this.isAnswerViaEmailEnabled = value;
	}

	/**
	 * Gets the value of the isChatterAnswersEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsChatterAnswersEnabled() {
		return isChatterAnswersEnabled;
	}

	/**
	 * Sets the value of the isChatterAnswersEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsChatterAnswersEnabled(Boolean value) {
		this.isChatterAnswersEnabled = value;
	}

	/**
	 * Gets the value of the isFacebookSsoEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsFacebookSsoEnabled() {
		return isFacebookSsoEnabled;
	}

	/**
	 * Sets the value of the isFacebookSsoEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsFacebookSsoEnabled(Boolean value) {
		this.isFacebookSsoEnabled = value;
	}

	/**
	 * Gets the value of the isInlinePublisherEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsInlinePublisherEnabled() {
		return isInlinePublisherEnabled;
	}

	/**
	 * Sets the value of the isInlinePublisherEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsInlinePublisherEnabled(Boolean value) {
		this.isInlinePublisherEnabled = value;
	}

	/**
	 * Gets the value of the isOptimizeQuestionFlowEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsOptimizeQuestionFlowEnabled() {
		return isOptimizeQuestionFlowEnabled;
	}

	/**
	 * Sets the value of the isOptimizeQuestionFlowEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsOptimizeQuestionFlowEnabled(Boolean value) {
		this.isOptimizeQuestionFlowEnabled = value;
	}

	/**
	 * Gets the value of the isReputationEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsReputationEnabled() {
		return isReputationEnabled;
	}

	/**
	 * Sets the value of the isReputationEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsReputationEnabled(Boolean value) {
		this.isReputationEnabled = value;
	}

	/**
	 * Gets the value of the isRichTextEditorEnabled property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isIsRichTextEditorEnabled() {
		return isRichTextEditorEnabled;
	}

	/**
	 * Sets the value of the isRichTextEditorEnabled property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setIsRichTextEditorEnabled(Boolean value) {
		this.isRichTextEditorEnabled = value;
	}

	/**
	 * Gets the value of the metadata property.
	 * 
	 * @return possible object is ChatterAnswersSettings
	 */
	public com.sforce.soap.tooling.metadata.ChatterAnswersSettings getMetadata() {
		// Returns the nested metadata object itself, so changes made through it alter this record.
		return metadata;
	}

	/**
	 * Sets the value of the metadata property.
	 * 
	 * @param value
	 *            allowed object is ChatterAnswersSettings
	 */
	public void setMetadata(com.sforce.soap.tooling.metadata.ChatterAnswersSettings value) {
		this.metadata = value;
	}

	/**
	 * Gets the value of the showInPortals property.
	 * 
	 * @return possible object is Boolean
	 */
	public Boolean isShowInPortals() {
		return showInPortals;
	}

	/**
	 * Sets the value of the showInPortals property.
	 * 
	 * @param value
	 *            allowed object is Boolean
	 */
	public void setShowInPortals(Boolean value) {
		this.showInPortals = value;
	}

}
