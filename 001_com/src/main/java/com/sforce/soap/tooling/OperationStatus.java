/*
 * The XML values equal the constant names, so value() returns name() and fromValue uses valueOf,
 * which throws for unknown strings.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OperationStatus")
@XmlEnum
public enum OperationStatus {
  NEW,
  RUNNING,
  COMPLETED,
  FAILED,
  ABORTED;

  public final String value() {
    return name();
  }

  public static OperationStatus fromValue(String v) {
    return valueOf(v);
  }
}
