package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the two fields directly, writing them in propOrder after the SObject elements. The
 * list names fields, so renaming one requires updating it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InstalledSubscriberPackage", propOrder = {
    "subscriberPackageId",
    "subscriberPackageVersionId"
})
public class InstalledSubscriberPackage
    extends SObject
{

    // Both ids are plain, nillable strings stored independently. Nothing here checks that the
    // version id belongs to the package id.
    @XmlElement(name = "SubscriberPackageId", nillable = true)
    protected String subscriberPackageId;
    @XmlElement(name = "SubscriberPackageVersionId", nillable = true)
    protected String subscriberPackageVersionId;

    /**
     * Gets the value of the subscriberPackageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriberPackageId() {
        return subscriberPackageId;
    }

    /**
     * Sets the value of the subscriberPackageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriberPackageId(String value) {
        this.subscriberPackageId = value;
    }

    /**
     * Gets the value of the subscriberPackageVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriberPackageVersionId() {
        return subscriberPackageVersionId;
    }

    /**
     * Sets the value of the subscriberPackageVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriberPackageVersionId(String value) {
        this.subscriberPackageVersionId = value;
    }

}
