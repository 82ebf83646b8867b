package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardComponentFilter.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DashboardComponentFilter">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="RowLabelAscending"/>
 *     &lt;enumeration value="RowLabelDescending"/>
 *     &lt;enumeration value="RowValueAscending"/>
 *     &lt;enumeration value="RowValueDescending"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "DashboardComponentFilter")
@XmlEnum
public enum DashboardComponentFilter {

  /**
   * The four constants pair row label or row value with a direction. Each annotation text must
   * equal its constructor argument, since JAXB reads one and fromValue reads the other.
   */
  @XmlEnumValue("RowLabelAscending")
  ROW_LABEL_ASCENDING("RowLabelAscending"),
  @XmlEnumValue("RowLabelDescending")
  ROW_LABEL_DESCENDING("RowLabelDescending"),
  @XmlEnumValue("RowValueAscending")
  ROW_VALUE_ASCENDING("RowValueAscending"),
  @XmlEnumValue("RowValueDescending")
  ROW_VALUE_DESCENDING("RowValueDescending");
  private final String value;

  DashboardComponentFilter(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * For example, fromValue("RowValueDescending") returns ROW_VALUE_DESCENDING, while the constant
   * name "ROW_VALUE_DESCENDING" throws IllegalArgumentException.
   */
  public static DashboardComponentFilter fromValue(final String str) {
    for (final DashboardComponentFilter item : DashboardComponentFilter.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
