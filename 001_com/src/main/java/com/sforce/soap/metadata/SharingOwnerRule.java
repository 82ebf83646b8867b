/*
 * Owner-based sharing rule that adds one required sharedFrom element, of the same SharedTo type
 * used for sharedTo, and serves as the parent of SharingTerritoryRule.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharingOwnerRule", propOrder = {
    "sharedFrom"
})
@XmlSeeAlso({
    SharingTerritoryRule.class
})
public class SharingOwnerRule extends SharingBaseRule
{

    // This element is required and is written after the inherited base fields.
    @XmlElement(required = true)
    protected SharedTo sharedFrom;

    public SharedTo getSharedFrom()
    {
        return sharedFrom;
    }

    public void setSharedFrom(SharedTo value)
    {
        sharedFrom = value;
    }
}
