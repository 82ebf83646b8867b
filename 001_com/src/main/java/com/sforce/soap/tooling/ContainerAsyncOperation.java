package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContainerAsyncOperation.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ContainerAsyncOperation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Deploy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ContainerAsyncOperation")
@XmlEnum
public enum ContainerAsyncOperation {

  /**
   * Single constant. value() returns "Deploy", and the annotation must keep the same text for
   * JAXB.
   */
  @XmlEnumValue("Deploy")
  DEPLOY("Deploy");
  private final String value;

  ContainerAsyncOperation(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Returns DEPLOY only for exactly "Deploy". Any other string, or null, throws
   * IllegalArgumentException instead of returning null.
   */
  public static ContainerAsyncOperation fromValue(final String str) {
    for (final ContainerAsyncOperation item : ContainerAsyncOperation.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
