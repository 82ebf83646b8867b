/*
 * The XML values equal the constant names, so value() returns name() and fromValue uses valueOf,
 * which throws for other strings.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PackageInstallSource")
@XmlEnum
public enum PackageInstallSource {
  U,
  R,
  D,
  S,
  A;

  public final String value() {
    return name();
  }

  public static PackageInstallSource fromValue(String v) {
    return valueOf(v);
  }
}
