package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.FeedItemDisplayFormat;
import com.sforce.soap.tooling.FeedItemType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and written in propOrder order. Every list entry must name one of the
 * fields below, so a field rename needs the same change here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedItemSettings", propOrder = {
    "characterLimit",
    "collapseThread",
    "displayFormat",
    "durableId",
    "feedItemType"
})
public class FeedItemSettings
    extends SObject
{

    // Integer, not int, so a nil or absent CharacterLimit stays null rather than reading as 0.
    // Check before unboxing.
    @XmlElement(name = "CharacterLimit", nillable = true)
    protected Integer characterLimit;
    @XmlElement(name = "CollapseThread", nillable = true)
    protected Boolean collapseThread;
    // The enum is declared as an xsd:string in the schema, so it travels as its XML string value,
    // not as an ordinal.
    @XmlElement(name = "DisplayFormat", nillable = true)
    @XmlSchemaType(name = "string")
    protected FeedItemDisplayFormat displayFormat;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Like displayFormat, this enum is carried as a string. A nil or absent element leaves it
    // null.
    @XmlElement(name = "FeedItemType", nillable = true)
    @XmlSchemaType(name = "string")
    protected FeedItemType feedItemType;

    /**
     * Obtient la valeur de la propriété characterLimit.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCharacterLimit() {
        return characterLimit;
    }

    /**
     * Définit la valeur de la propriété characterLimit.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCharacterLimit(Integer value) {
        this.characterLimit = value;
    }

    /**
     * Obtient la valeur de la propriété collapseThread.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCollapseThread() {
        // Returns the Boolean wrapper, so the result may be null when CollapseThread was nil or
        // absent. Writing if (isCollapseThread()) then throws NullPointerException.
        return collapseThread;
    }

    /**
     * Définit la valeur de la propriété collapseThread.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCollapseThread(Boolean value) {
        this.collapseThread = value;
    }

    /**
     * Obtient la valeur de la propriété displayFormat.
     * 
     * @return
     *     possible object is
     *     {@link FeedItemDisplayFormat }
     *     
     */
    public FeedItemDisplayFormat getDisplayFormat() {
        return displayFormat;
    }

    /**
     * Définit la valeur de la propriété displayFormat.
     * 
     * @param value
     *     allowed object is
     *     {@link FeedItemDisplayFormat }
     *     
     */
    public void setDisplayFormat(FeedItemDisplayFormat value) {
        this.displayFormat = value;
    }

    /**
     * Obtient la valeur de la propriété durableId.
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
     * Définit la valeur de la propriété durableId.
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
     * Obtient la valeur de la propriété feedItemType.
     * 
     * @return
     *     possible object is
     *     {@link FeedItemType }
     *     
     */
    public FeedItemType getFeedItemType() {
        return feedItemType;
    }

    /**
     * Définit la valeur de la propriété feedItemType.
     * 
     * @param value
     *     allowed object is
     *     {@link FeedItemType }
     *     
     */
    public void setFeedItemType(FeedItemType value) {
        this.feedItemType = value;
    }

}
