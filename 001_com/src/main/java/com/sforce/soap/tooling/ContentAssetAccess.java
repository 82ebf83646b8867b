package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContentAssetAccess.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ContentAssetAccess">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="VIEWER"/>
 *     &lt;enumeration value="COLLABORATOR"/>
 *     &lt;enumeration value="INFERRED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ContentAssetAccess")
@XmlEnum
public enum ContentAssetAccess {

  /**
   * No XmlEnumValue is used, so these constant names are the exact XML strings and must not be
   * renamed.
   */
  VIEWER,
  COLLABORATOR,
  INFERRED;

  public final String value() {
    return name();
  }

  /**
   * Delegates to valueOf: unknown text throws IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public static ContentAssetAccess fromValue(final String v) {
    return valueOf(v);
  }

}
