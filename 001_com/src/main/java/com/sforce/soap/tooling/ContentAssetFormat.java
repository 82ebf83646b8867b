package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContentAssetFormat.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ContentAssetFormat">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Original"/>
 *     &lt;enumeration value="ZippedVersions"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "ContentAssetFormat")
@XmlEnum
public enum ContentAssetFormat {

  @XmlEnumValue("Original")
  ORIGINAL("Original"),
  /**
   * The XML text "ZippedVersions" has no underscore. Only value() yields it; name() yields
   * "ZIPPED_VERSIONS".
   */
  @XmlEnumValue("ZippedVersions")
  ZIPPED_VERSIONS("ZippedVersions");
  private final String value;

  ContentAssetFormat(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Matches case-sensitively on the XML text, so passing a constant name such as "ORIGINAL" throws
   * IllegalArgumentException.
   */
  public static ContentAssetFormat fromValue(final String str) {
    for (final ContentAssetFormat item : ContentAssetFormat.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
