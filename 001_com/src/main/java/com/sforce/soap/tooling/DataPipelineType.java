package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataPipelineType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DataPipelineType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Pig"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "DataPipelineType")
@XmlEnum
public enum DataPipelineType {

  /**
   * There is only one constant, whose XML text is "Pig". Adding a value needs both an annotation
   * and a constructor argument.
   */
  @XmlEnumValue("Pig")
  PIG("Pig");
  private final String value;

  DataPipelineType(final String value) {
    this.value = value;
  }

  public final String value() {
    return this.value;
  }

  /**
   * Any string other than exactly "Pig", including null, throws IllegalArgumentException.
   */
  public static DataPipelineType fromValue(final String str) {
    for (final DataPipelineType item : DataPipelineType.values()) {
      if (item.value.equals(str)) {
        return item;
      }
    }
    throw new IllegalArgumentException(str);
  }

}
