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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}DescribeLayoutResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "result")
@XmlRootElement(name = "describeLayoutResponse")
public class DescribeLayoutResponse {

  /**
   * Wraps a single DescribeLayoutResult. The getter never creates one, so a response read without
   * a result element leaves it null despite the required flag.
   */
  @XmlElement(required = true)
  protected DescribeLayoutResult result;

  /**
   * Gets the value of the result property.
   *
   * @return possible object is {@link DescribeLayoutResult }
   */
  public DescribeLayoutResult getResult() {
    return this.result;
  }

  /**
   * Sets the value of the result property.
   *
   * @param value allowed object is {@link DescribeLayoutResult }
   */
  public void setResult(final DescribeLayoutResult value) {
    // No checks are made, so passing null clears the result.
    this.result = value;
  }

}
