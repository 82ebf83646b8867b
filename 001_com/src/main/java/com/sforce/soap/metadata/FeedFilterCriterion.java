package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeedFilterCriterion complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedFilterCriterion", propOrder = {
    "feedItemType",
    "feedItemVisibility",
    "relatedSObjectType"
})
public class FeedFilterCriterion {

    // The only required element here. Visibility and related type may be left null and are then
    // omitted.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FeedItemType feedItemType;
    // Written as the enum's schema string, and omitted when null.
    @XmlSchemaType(name = "string")
    protected FeedItemVisibility feedItemVisibility;
    // A plain string that is taken as given, with no check against known object types.
    protected String relatedSObjectType;

    /**
     * Gets the value of the feedItemType property.
     */
    public FeedItemType getFeedItemType() {
        return feedItemType;
    }

    /**
     * Sets the value of the feedItemType property.
     */
    public void setFeedItemType(FeedItemType value) {
        this.feedItemType = value;
    }

    /**
     * Gets the value of the feedItemVisibility property.
     */
    public FeedItemVisibility getFeedItemVisibility() {
        return feedItemVisibility;
    }

    /**
     * Sets the value of the feedItemVisibility property.
     */
    public void setFeedItemVisibility(FeedItemVisibility value) {
        this.feedItemVisibility = value;
    }

    /**
     * Gets the value of the relatedSObjectType property.
     */
    public String getRelatedSObjectType() {
        return relatedSObjectType;
    }

    /**
     * Sets the value of the relatedSObjectType property.
     */
    public void setRelatedSObjectType(String value) {
        this.relatedSObjectType = value;
    }

}
