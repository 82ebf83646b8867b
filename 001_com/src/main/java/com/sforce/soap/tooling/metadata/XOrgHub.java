/*
 * Binds an XOrgHub element as Metadata, with fields written in propOrder sequence. label is
 * required. lockSharedObjects is a primitive that is always written and defaults to false. The two
 * lists have no setters and are created on first access.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XOrgHub", propOrder = { "label", "lockSharedObjects", "permissionSets", "sharedObjects", "version" })
public class XOrgHub extends Metadata {

  @XmlElement(required = true)
  protected String label;
  protected boolean lockSharedObjects;
  // A list of plain strings, each marshalled as its own permissionSets element.
  protected List<String> permissionSets;
  protected List<XOrgHubSharedObject> sharedObjects;
  protected String version;


  public String getLabel() {
    return label;
  }


  public void setLabel(String value) {
    this.label = value;
  }


  public boolean isLockSharedObjects() {
    return lockSharedObjects;
  }


  public void setLockSharedObjects(boolean value) {
    this.lockSharedObjects = value;
  }


  public List<String> getPermissionSets() {
    if (permissionSets == null) {
      permissionSets = new ArrayList<String>();
    }
    return this.permissionSets;
  }


  // Returns one live list after the first call, so an unmarshalled hub with no shared objects
  // yields an empty list.
  public List<XOrgHubSharedObject> getSharedObjects() {
    if (sharedObjects == null) {
      sharedObjects = new ArrayList<XOrgHubSharedObject>();
    }
    return this.sharedObjects;
  }


  public String getVersion() {
    return version;
  }


  public void setVersion(String value) {
    this.version = value;
  }
}
