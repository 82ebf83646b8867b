/*
 * Groups member name strings under one type name. propOrder writes members before name. Both name
 * accessors exist, while members is changed only through the list getter.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageTypeMembers", propOrder = { "members", "name" })
public class PackageTypeMembers
{

    protected List<String> members;
    protected String name;

    // Never returns null. The first call creates an empty list, and later calls return that same
    // live list. Duplicates are not filtered, so adding a member twice writes it twice.
    public List<String> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return this.members;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
