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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}DescribeSObjectResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "result")
@XmlRootElement(name = "describeSObjectResponse")
public class DescribeSObjectResponse {

  /**
   * Root element "describeSObjectResponse" wrapping one result. Unlike the list properties, this
   * reference is not created on demand; it is null until set or read from XML, whatever the
   * required flag says.
   */
  @XmlElement(required = true)
  protected DescribeSObjectResult result;

  /**
   * Gets the value of the result property.
   *
   * @return possible object is {@link DescribeSObjectResult }
   */
  public DescribeSObjectResult getResult() {
    return this.result;
  }

  /**
   * Sets the value of the result property.
   *
   * @param value allowed object is {@link DescribeSObjectResult }
   */
  public void setResult(final DescribeSObjectResult value) {
    // Stores the reference as given and accepts null.
    this.result = value;
  }

}
