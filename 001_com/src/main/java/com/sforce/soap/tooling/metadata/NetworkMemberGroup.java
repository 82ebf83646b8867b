package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Two string lists bound by field. All permissionSet elements are written before all profile
 * elements, as propOrder says. Entries keep insertion order, and duplicates are not removed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkMemberGroup", propOrder = {
    "permissionSet",
    "profile"
})
public class NetworkMemberGroup
{

    protected List<String> permissionSet;
    protected List<String> profile;

    /**
     * <p>
     * Gets the value of the permissionSet property.
     * </p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the permissionSet property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPermissionSet().add(newItem);
     * </pre>
     * </p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * </p>
     * 
     * 
     */
    public List<String> getPermissionSet() {
        // Created lazily so the getter never returns null and callers can add straight away. On
        // unmarshal, JAXB fills the field directly.
        if (permissionSet == null) {
            permissionSet = new ArrayList<String>();
        }
        return this.permissionSet;
    }

    /**
     * <p>
     * Gets the value of the profile property.
     * </p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profile property.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfile().add(newItem);
     * </pre>
     * </p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * </p>
     * 
     * 
     */
    public List<String> getProfile() {
        // Same lazy creation as permissionSet; the two lists are independent of each other.
        if (profile == null) {
            profile = new ArrayList<String>();
        }
        return this.profile;
    }

}
