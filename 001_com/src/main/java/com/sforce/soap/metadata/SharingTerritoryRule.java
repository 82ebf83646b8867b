/*
 * Territory sharing rule with no fields of its own; it reuses every owner-rule field under a
 * distinct XML type name.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharingTerritoryRule")
public class SharingTerritoryRule extends SharingOwnerRule
{
}
