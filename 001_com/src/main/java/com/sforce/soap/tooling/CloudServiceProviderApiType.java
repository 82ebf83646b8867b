package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CloudServiceProviderApiType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CloudServiceProviderApiType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Licenses"/>
 *     &lt;enumeration value="Tenants"/>
 *     &lt;enumeration value="Management"/>
 *     &lt;enumeration value="Usage"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "CloudServiceProviderApiType")
@XmlEnum
public enum CloudServiceProviderApiType {

  /**
   * The XML spellings here are mixed case while the constants are upper case. value() and
   * fromValue rely on the constructor argument, and JAXB relies on the annotation.
   */
  @XmlEnumValue("Licenses")
  LICENSES("Licenses"),
  @XmlEnumValue("Tenants")
  TENANTS("Tenants"),
  @XmlEnumValue("Management")
  MANAGEMENT("Management"),
  @XmlEnumValue("Usage")
  USAGE("Usage");
  private final String value;

  CloudServiceProviderApiType(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Linear scan over the four constants. A null or unlisted string falls through to the exception,
   * whose message is the input.
   */
  public static CloudServiceProviderApiType fromValue(final String str) {
    for (final CloudServiceProviderApiType item : CloudServiceProviderApiType.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
