package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChartPosition.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ChartPosition">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CHART_TOP"/>
 *     &lt;enumeration value="CHART_BOTTOM"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ChartPosition")
@XmlEnum
public enum ChartPosition {

  /**
   * Constant names are the XML values, so renaming one changes what is written and read.
   */
  CHART_TOP,
  CHART_BOTTOM;

  public final String value() {
    return name();
  }

  /**
   * Unknown text throws IllegalArgumentException; null throws NullPointerException.
   */
  public static ChartPosition fromValue(final String v) {
    return valueOf(v);
  }

}
