package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DeclarationType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DeclarationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CLASS"/>
 *     &lt;enumeration value="INTERFACE"/>
 *     &lt;enumeration value="ENUM"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "DeclarationType")
@XmlEnum
public enum DeclarationType {

  /**
   * Constant names double as XML values, so CLASS, INTERFACE and ENUM must keep their spelling.
   */
  CLASS,
  INTERFACE,
  ENUM;

  public final String value() {
    return name();
  }

  /**
   * valueOf is case-sensitive: "class" throws IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public static DeclarationType fromValue(final String v) {
    return valueOf(v);
  }

}
