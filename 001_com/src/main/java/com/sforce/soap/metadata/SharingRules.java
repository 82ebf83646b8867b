/*
 * Metadata container holding three separate lists of sharing rules, one per rule kind, written in
 * criteria, owner, territory order. Each list has only a lazy getter: the getter creates the list
 * empty on first call and returns it live, so callers fill it by adding to the returned list.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharingRules", propOrder = {
    "sharingCriteriaRules", "sharingOwnerRules", "sharingTerritoryRules"
})
public class SharingRules extends Metadata
{

    // The lists stay null until their getters run. JAXB writes no elements for a null or empty
    // list.
    protected List<SharingCriteriaRule> sharingCriteriaRules;
    protected List<SharingOwnerRule> sharingOwnerRules;
    protected List<SharingTerritoryRule> sharingTerritoryRules;

    public List<SharingCriteriaRule> getSharingCriteriaRules()
    {
        if(sharingCriteriaRules == null)
            sharingCriteriaRules = new ArrayList<SharingCriteriaRule>();
        return sharingCriteriaRules;
    }

    public List<SharingOwnerRule> getSharingOwnerRules()
    {
        if(sharingOwnerRules == null)
            sharingOwnerRules = new ArrayList<SharingOwnerRule>();
        return sharingOwnerRules;
    }

    // Territory rules are a subtype of owner rules but are kept in their own list and written
    // under their own element name.
    public List<SharingTerritoryRule> getSharingTerritoryRules()
    {
        if(sharingTerritoryRules == null)
            sharingTerritoryRules = new ArrayList<SharingTerritoryRule>();
        return sharingTerritoryRules;
    }
}
