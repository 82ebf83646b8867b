package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SObject that represents a OpportunitySettings.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpportunitySettings", propOrder = {
    "autoActivateNewReminders",
    "durableId",
    "findSimilarOppFilter",
    "findSimilarOppFilterId",
    "fullName",
    "isFindSimilarOpportunitiesEnabled",
    "isOpportunityTeamEnabled",
    "isUpdateRemindersEnabled",
    "metadata",
    "promptToAddProducts"
})
public class OpportunitySettings
    extends SObject
{

    // Field access means JAXB reads and writes these fields directly, so the annotations here
    // decide the wire form, not the accessors. Element names are capitalized, but propOrder lists
    // the Java field names. Renaming a field without updating propOrder makes JAXB reject the
    // class when the context is built.
    @XmlElement(name = "AutoActivateNewReminders", nillable = true)
    protected Boolean autoActivateNewReminders;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The filter object and findSimilarOppFilterId are stored separately. Setting one never
    // updates the other, so a caller that changes one must keep the pair consistent itself.
    @XmlElement(name = "FindSimilarOppFilter", nillable = true)
    protected FindSimilarOppFilter findSimilarOppFilter;
    @XmlElement(name = "FindSimilarOppFilterId", nillable = true)
    protected String findSimilarOppFilterId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Each Boolean is tri-state. Null is distinct from false, and because of nillable = true it is
    // written as an element marked xsi:nil rather than left out.
    @XmlElement(name = "IsFindSimilarOpportunitiesEnabled", nillable = true)
    protected Boolean isFindSimilarOpportunitiesEnabled;
    @XmlElement(name = "IsOpportunityTeamEnabled", nillable = true)
    protected Boolean isOpportunityTeamEnabled;
    @XmlElement(name = "IsUpdateRemindersEnabled", nillable = true)
    protected Boolean isUpdateRemindersEnabled;
    // This is fully qualified because the simple name OpportunitySettings here means this class.
    // The metadata type is a different class with the same simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.OpportunitySettings metadata;
    @XmlElement(name = "PromptToAddProducts", nillable = true)
    protected Boolean promptToAddProducts;

    /**
     * Gets the value of the autoActivateNewReminders property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutoActivateNewReminders() {
        // This may return null. Using it directly in an if or unboxing it into a boolean throws
        // NullPointerException. java.beans introspection treats an "is" getter as a property only
        // for primitive boolean, so bean tools may not see this one.
        return autoActivateNewReminders;
    }

    /**
     * Sets the value of the autoActivateNewReminders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoActivateNewReminders(Boolean value) {
        // Null is stored as given and marshals as a nil element.
        this.autoActivateNewReminders = value;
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
     * Gets the value of the findSimilarOppFilter property.
     * 
     * @return
     *     possible object is
     *     {@link FindSimilarOppFilter }
     *     
     */
    public FindSimilarOppFilter getFindSimilarOppFilter() {
        return findSimilarOppFilter;
    }

    /**
     * Sets the value of the findSimilarOppFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link FindSimilarOppFilter }
     *     
     */
    public void setFindSimilarOppFilter(FindSimilarOppFilter value) {
        // The reference is kept without a copy. Later changes to the passed object show through
        // here.
        this.findSimilarOppFilter = value;
    }

    /**
     * Gets the value of the findSimilarOppFilterId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFindSimilarOppFilterId() {
        return findSimilarOppFilterId;
    }

    /**
     * Sets the value of the findSimilarOppFilterId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFindSimilarOppFilterId(String value) {
        this.findSimilarOppFilterId = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isFindSimilarOpportunitiesEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFindSimilarOpportunitiesEnabled() {
        // The double "is" comes from the field name already starting with "is". Renaming the
        // getter breaks every caller.
        return isFindSimilarOpportunitiesEnabled;
    }

    /**
     * Sets the value of the isFindSimilarOpportunitiesEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFindSimilarOpportunitiesEnabled(Boolean value) {
        this.isFindSimilarOpportunitiesEnabled = value;
    }

    /**
     * Gets the value of the isOpportunityTeamEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOpportunityTeamEnabled() {
        return isOpportunityTeamEnabled;
    }

    /**
     * Sets the value of the isOpportunityTeamEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOpportunityTeamEnabled(Boolean value) {
        this.isOpportunityTeamEnabled = value;
    }

    /**
     * Gets the value of the isUpdateRemindersEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsUpdateRemindersEnabled() {
        return isUpdateRemindersEnabled;
    }

    /**
     * Sets the value of the isUpdateRemindersEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUpdateRemindersEnabled(Boolean value) {
        this.isUpdateRemindersEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.OpportunitySettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.OpportunitySettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.OpportunitySettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.OpportunitySettings value) {
        // The reference is stored as passed, with no copy.
        this.metadata = value;
    }

    /**
     * Gets the value of the promptToAddProducts property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPromptToAddProducts() {
        return promptToAddProducts;
    }

    /**
     * Sets the value of the promptToAddProducts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPromptToAddProducts(Boolean value) {
        this.promptToAddProducts = value;
    }

}
