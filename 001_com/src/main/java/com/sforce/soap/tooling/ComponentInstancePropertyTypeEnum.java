package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ComponentInstancePropertyTypeEnum.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ComponentInstancePropertyTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="decorator"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ComponentInstancePropertyTypeEnum")
@XmlEnum
public enum ComponentInstancePropertyTypeEnum {

  /**
   * The wire value is lower case while the constant is upper case, so only value() gives the XML
   * text; name() gives "DECORATOR".
   */
  @XmlEnumValue("decorator")
  DECORATOR("decorator");
  private final String value;

  ComponentInstancePropertyTypeEnum(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Exact, case-sensitive match. "Decorator" or null throws IllegalArgumentException with the
   * input as its message.
   */
  public static ComponentInstancePropertyTypeEnum fromValue(final String str) {
    for (final ComponentInstancePropertyTypeEnum item : ComponentInstancePropertyTypeEnum.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
