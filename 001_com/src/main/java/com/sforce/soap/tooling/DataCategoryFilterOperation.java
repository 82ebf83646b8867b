package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataCategoryFilterOperation.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DataCategoryFilterOperation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="above"/>
 *     &lt;enumeration value="below"/>
 *     &lt;enumeration value="at"/>
 *     &lt;enumeration value="aboveOrBelow"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "DataCategoryFilterOperation")
@XmlEnum
public enum DataCategoryFilterOperation {

  @XmlEnumValue("above")
  ABOVE("above"),
  @XmlEnumValue("below")
  BELOW("below"),
  @XmlEnumValue("at")
  AT("at"),
  /**
   * The XML text is camel case, "aboveOrBelow", unlike the upper-case constant name.
   */
  @XmlEnumValue("aboveOrBelow")
  ABOVE_OR_BELOW("aboveOrBelow");
  private final String value;

  DataCategoryFilterOperation(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Matching is exact: "at" returns AT, but "AT", "Above" or null throw IllegalArgumentException
   * with the input as the message. Pass only wire values here.
   */
  public static DataCategoryFilterOperation fromValue(final String str) {
    for (final DataCategoryFilterOperation item : DataCategoryFilterOperation.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
