/*
 * Models one criterion for filtering feed items: an item type, an optional visibility and an
 * optional related object type, bound to XML by field access in that order. Each setter stores its
 * argument as given, with no checks.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.FeedItemType;
import com.sforce.soap.tooling.FeedItemVisibility;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedFilterCriterion", propOrder = {
    "feedItemType",
    "feedItemVisibility",
    "relatedSObjectType"
})
public class FeedFilterCriterion {

    // The only element the schema marks required; both enum fields are serialized as xs:string
    // values.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FeedItemType feedItemType;
    @XmlSchemaType(name = "string")
    protected FeedItemVisibility feedItemVisibility;
    // A plain string with no validation here; a null value omits the element.
    protected String relatedSObjectType;

    public FeedItemType getFeedItemType() {
        return feedItemType;
    }

    public void setFeedItemType(FeedItemType value) {
        this.feedItemType = value;
    }

    public FeedItemVisibility getFeedItemVisibility() {
        return feedItemVisibility;
    }

    public void setFeedItemVisibility(FeedItemVisibility value) {
        this.feedItemVisibility = value;
    }

    public String getRelatedSObjectType() {
        return relatedSObjectType;
    }

    public void setRelatedSObjectType(String value) {
        this.relatedSObjectType = value;
    }

}
