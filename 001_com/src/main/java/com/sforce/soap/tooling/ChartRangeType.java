package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChartRangeType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ChartRangeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Auto"/>
 *     &lt;enumeration value="Manual"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ChartRangeType")
@XmlEnum
public enum ChartRangeType {

  /**
   * The annotation and the constructor argument hold the same wire text and must stay identical.
   */
  @XmlEnumValue("Auto")
  AUTO("Auto"),
  @XmlEnumValue("Manual")
  MANUAL("Manual");
  private final String value;

  ChartRangeType(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Case-sensitive exact match: "Manual" gives MANUAL, but "manual" throws
   * IllegalArgumentException carrying the input as its message.
   */
  public static ChartRangeType fromValue(final String str) {
    for (final ChartRangeType item : ChartRangeType.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
