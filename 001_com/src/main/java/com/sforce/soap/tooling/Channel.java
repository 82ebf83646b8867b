package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Channel.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Channel">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AllChannels"/>
 *     &lt;enumeration value="App"/>
 *     &lt;enumeration value="Pkb"/>
 *     &lt;enumeration value="Csp"/>
 *     &lt;enumeration value="Prm"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "Channel")
@XmlEnum
public enum Channel {

  /**
   * Each constant carries its XML spelling, which differs from the Java name. The annotation and
   * the constructor argument must change together.
   */
  @XmlEnumValue("AllChannels")
  ALL_CHANNELS("AllChannels"),
  @XmlEnumValue("App")
  APP("App"),
  @XmlEnumValue("Pkb")
  PKB("Pkb"),
  @XmlEnumValue("Csp")
  CSP("Csp"),
  @XmlEnumValue("Prm")
  PRM("Prm");
  private final String value;

  Channel(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Matching is exact and case-sensitive, so "Pkb" gives PKB, but "PKB" or null throws.
   */
  public static Channel fromValue(final String str) {
    for (final Channel item : Channel.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
