package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type is field-bound like the other sobject types. propOrder must list every field by its
 * Java name, and it sets the order of elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriberPackage", propOrder = {
    "description",
    "isPackageValid",
    "name",
    "subscriberPackageVersions"
})
public class SubscriberPackage
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "IsPackageValid", nillable = true)
    protected Boolean isPackageValid;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // The versions arrive as a nested QueryResult rather than a list, so reading them goes through
    // that result object. The field is null when the element was absent or nil.
    @XmlElement(name = "SubscriberPackageVersions", nillable = true)
    protected QueryResult subscriberPackageVersions;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the isPackageValid property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPackageValid() {
        // This is a Boolean behind an is-named getter, so it is not a readable JavaBeans property.
        // Unboxing a null value throws NullPointerException.
        return isPackageValid;
    }

    /**
     * Sets the value of the isPackageValid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPackageValid(Boolean value) {
        this.isPackageValid = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the subscriberPackageVersions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getSubscriberPackageVersions() {
        return subscriberPackageVersions;
    }

    /**
     * Sets the value of the subscriberPackageVersions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setSubscriberPackageVersions(QueryResult value) {
        this.subscriberPackageVersions = value;
    }

}
