/*
 * Binds the Profile XML type as a Metadata subclass that holds a lazily created list of
 * field-level security entries.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="Profile", propOrder={"fieldPermissions"})
public class Profile extends com.sforce.soap.metadata.Metadata {
    
    protected List<com.sforce.soap.metadata.ProfileFieldLevelSecurity> fieldPermissions;
    
    public List<com.sforce.soap.metadata.ProfileFieldLevelSecurity> getFieldPermissions() {
        // Creating the list on first read means callers add entries to the returned list, and a
        // list that is never read stays null, so no permissions are written.
        if (fieldPermissions == null) {
            fieldPermissions = new ArrayList<com.sforce.soap.metadata.ProfileFieldLevelSecurity>();
        }
        return this.fieldPermissions;
    }
    
}
