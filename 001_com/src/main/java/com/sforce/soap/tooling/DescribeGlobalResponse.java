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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}DescribeGlobalResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "result")
@XmlRootElement(name = "describeGlobalResponse")
public class DescribeGlobalResponse {

  /**
   * This is the only child element. It is required by the schema, yet it stays null until set or
   * unmarshalled, so callers of getResult must handle null. The root element name is lower case.
   */
  @XmlElement(required = true)
  protected DescribeGlobalResult result;

  /**
   * Gets the value of the result property.
   *
   * @return possible object is {@link DescribeGlobalResult }
   */
  public DescribeGlobalResult getResult() {
    return this.result;
  }

  /**
   * Sets the value of the result property.
   *
   * @param value allowed object is {@link DescribeGlobalResult }
   */
  public void setResult(final DescribeGlobalResult value) {
    this.result = value;
  }

}
