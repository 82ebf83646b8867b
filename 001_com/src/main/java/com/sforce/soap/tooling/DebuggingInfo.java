package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="debugLog" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "debugLog")
@XmlRootElement(name = "DebuggingInfo")
public class DebuggingInfo {

  /**
   * Required in the schema, but the setter takes null and nothing here checks it. The root element
   * name is "DebuggingInfo" with a capital D, unlike the lower-case root names of the other
   * classes here.
   */
  @XmlElement(required = true)
  protected String debugLog;

  /**
   * Gets the value of the debugLog property.
   *
   * @return possible object is {@link String }
   */
  public String getDebugLog() {
    return this.debugLog;
  }

  /**
   * Sets the value of the debugLog property.
   *
   * @param value allowed object is {@link String }
   */
  public void setDebugLog(final String value) {
    this.debugLog = value;
  }

}
