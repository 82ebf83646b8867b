/*
 * XML enumeration of three values, TRUE, FALSE and ALL, each written as its constant name.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "listViewIsSoqlCompatible")
@XmlEnum
public enum ListViewIsSoqlCompatible {
  TRUE,
  FALSE,
  ALL;

  public final String value() {
    return name();
  }

  /**
   * Uses valueOf, so unknown or null input throws.
   */
  public static ListViewIsSoqlCompatible fromValue(String v) {
    return valueOf(v);
  }
}
