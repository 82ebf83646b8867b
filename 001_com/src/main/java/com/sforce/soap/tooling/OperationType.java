/*
 * Binds schema strings such as "FtestNoOp" to constants whose Java names differ. Each constant
 * therefore stores its XML text, value() returns that text, and fromValue maps the text back to
 * the constant.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OperationType")
@XmlEnum
public enum OperationType {
  @XmlEnumValue("Ftest")
  FTEST("Ftest"),
  @XmlEnumValue("FtestNoOp")
  FTEST_NO_OP("FtestNoOp"),
  @XmlEnumValue("FtestNoListener")
  FTEST_NO_LISTENER("FtestNoListener"),
  @XmlEnumValue("FtestDupListener")
  FTEST_DUP_LISTENER("FtestDupListener"),
  @XmlEnumValue("FtestPartiallyDefinedListener")
  FTEST_PARTIALLY_DEFINED_LISTENER("FtestPartiallyDefinedListener"),
  @XmlEnumValue("RunTerritoryRules")
  RUN_TERRITORY_RULES("RunTerritoryRules"),
  @XmlEnumValue("RunOppTerrAssignmentApex")
  RUN_OPP_TERR_ASSIGNMENT_APEX("RunOppTerrAssignmentApex");

  private final String value;

  private OperationType(String v) {
    this.value = v;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Scans the constants in declaration order and compares the stored text exactly, so case
   * matters. "FtestNoOp" gives FTEST_NO_OP, while "ftestnoop", or null, matches nothing and falls
   * through.
   */
  public static OperationType fromValue(String v) {
    OperationType[] types = values();
    int length = types.length;
    for (int i = 0; i < length; ++i) {
      OperationType type;
      if ((type = types[i]).value.equals(v)) {
        return type;
      }
    }

    // The unmatched input becomes the exception message, which is "null" when v is null.
    throw new IllegalArgumentException(v);
  }
}
