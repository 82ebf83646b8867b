/*
 * Pairs a required custom permission name with a dependency flag, and binds both fields directly
 * in that order.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "CustomPermissionDependencyRequired",
    propOrder = {"customPermission", "dependency"})
public class CustomPermissionDependencyRequired {

  // Marked required in the schema only; setCustomPermission still accepts null.
  @XmlElement(required = true)
  protected String customPermission;
  // Primitive boolean, so it defaults to false and is always written; unlike the Boolean fields
  // elsewhere, it cannot express an absent value.
  protected boolean dependency;

  /**
   * @return customPermission
   */
  public String getCustomPermission() {
    return customPermission;
  }

  /**
   * @param customPermission
   */
  public void setCustomPermission(String customPermission) {
    this.customPermission = customPermission;
  }

  public boolean isDependency() {
    return dependency;
  }

  public void setDependency(boolean dependency) {
    this.dependency = dependency;
  }
}
