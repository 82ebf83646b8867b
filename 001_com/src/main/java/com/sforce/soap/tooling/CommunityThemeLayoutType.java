package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CommunityThemeLayoutType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CommunityThemeLayoutType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Inner"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "CommunityThemeLayoutType")
@XmlEnum
public enum CommunityThemeLayoutType {

  /**
   * Only one value exists, so fromValue accepts exactly "Inner".
   */
  @XmlEnumValue("Inner")
  INNER("Inner");
  private final String value;

  CommunityThemeLayoutType(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Anything else, including "inner" or null, throws IllegalArgumentException rather than
   * returning null, so callers must catch it for unexpected values.
   */
  public static CommunityThemeLayoutType fromValue(final String str) {
    for (final CommunityThemeLayoutType item : CommunityThemeLayoutType.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
