package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DefaultLicenseStatus.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DefaultLicenseStatus">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Active"/>
 *     &lt;enumeration value="Trial"/>
 *     &lt;enumeration value="Free"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "DefaultLicenseStatus")
@XmlEnum
public enum DefaultLicenseStatus {

  /**
   * The XML texts are capitalised words, not the upper-case constant names. Keep the annotation
   * and constructor text equal.
   */
  @XmlEnumValue("Active")
  ACTIVE("Active"),
  @XmlEnumValue("Trial")
  TRIAL("Trial"),
  @XmlEnumValue("Free")
  FREE("Free");
  private final String value;

  DefaultLicenseStatus(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * For example, "Trial" returns TRIAL. "TRIAL", "trial" and null all throw
   * IllegalArgumentException; the method never returns null.
   */
  public static DefaultLicenseStatus fromValue(final String str) {
    for (final DefaultLicenseStatus item : DefaultLicenseStatus.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
