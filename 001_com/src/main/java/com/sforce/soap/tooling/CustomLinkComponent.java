package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CustomLinkComponent complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType name="CustomLinkComponent">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}DescribeLayoutComponent">
 *       &lt;sequence>
 *         &lt;element name="customLink" type="{urn:tooling.soap.sforce.com}DescribeLayoutButton"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomLinkComponent", propOrder = "customLink")
public class CustomLinkComponent
    extends DescribeLayoutComponent {

  /**
   * The required flag is schema metadata only. Nothing here stops a null being set, so callers
   * must set customLink themselves. The field name is the element name, and propOrder must list it
   * by the same name.
   */
  @XmlElement(required = true)
  protected DescribeLayoutButton customLink;

  /**
   * Gets the value of the customLink property.
   *
   * @return possible object is {@link DescribeLayoutButton }
   */
  public DescribeLayoutButton getCustomLink() {
    return this.customLink;
  }

  /**
   * Sets the value of the customLink property.
   *
   * @param value allowed object is {@link DescribeLayoutButton }
   */
  public void setCustomLink(final DescribeLayoutButton value) {
    this.customLink = value;
  }

}
