package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HomePageComponent complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="HomePageComponent">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="body" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="height" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="links" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="page" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pageComponentType" type="{http://soap.sforce.com/2006/04/metadata}PageComponentType"/>
 *         &lt;element name="showLabel" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="showScrollbars" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="width" type="{http://soap.sforce.com/2006/04/metadata}PageComponentWidth" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HomePageComponent", propOrder = {
    "body",
    "height",
    "links",
    "page",
    "pageComponentType",
    "showLabel",
    "showScrollbars",
    "width"
})
public class HomePageComponent
    extends Metadata
{

    // Only pageComponentType is required by the schema. Every other element may be absent and is
    // held in a nullable field.
    protected String body;
    // height is an Integer, so null omits the element and differs from a height of 0. No range is
    // checked.
    protected Integer height;
    // links has no setter. It is created on first access and changed in place. Each string becomes
    // one links element.
    protected List<String> links;
    protected String page;
    // pageComponentType starts as null despite being required. A null value is not written, and
    // the enum is written as its XML string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PageComponentType pageComponentType;
    // These Boolean flags may be null, meaning absent. Unboxing a null one throws
    // NullPointerException.
    protected Boolean showLabel;
    protected Boolean showScrollbars;
    // width is optional. Null omits it, and a set value is written as the enum's XML string.
    @XmlSchemaType(name = "string")
    protected PageComponentWidth width;

    /**
     * Gets the value of the body property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBody(String value) {
        this.body = value;
    }

    /**
     * Gets the value of the height property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getHeight() {
        // Returns null when no height element is present.
        return height;
    }

    /**
     * Sets the value of the height property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setHeight(Integer value) {
        this.height = value;
    }

    /**
     * Gets the value of the links property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the links property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLinks().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getLinks() {
        // This getter never returns null. The first call attaches an empty list that later calls
        // share. Links are written in insertion order, and duplicates are kept.
        if (links == null) {
            links = new ArrayList<String>();
        }
        return this.links;
    }

    /**
     * Gets the value of the page property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPage() {
        return page;
    }

    /**
     * Sets the value of the page property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPage(String value) {
        this.page = value;
    }

    /**
     * Gets the value of the pageComponentType property.
     *
     * @return
     *     possible object is
     *     {@link PageComponentType }
     *
     */
    public PageComponentType getPageComponentType() {
        // Returns null if the element was missing on read or never set.
        return pageComponentType;
    }

    /**
     * Sets the value of the pageComponentType property.
     *
     * @param value
     *     allowed object is
     *     {@link PageComponentType }
     *
     */
    public void setPageComponentType(PageComponentType value) {
        this.pageComponentType = value;
    }

    /**
     * Gets the value of the showLabel property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isShowLabel() {
        // May return null. Compare with Boolean.TRUE rather than unboxing.
        return showLabel;
    }

    /**
     * Sets the value of the showLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setShowLabel(Boolean value) {
        this.showLabel = value;
    }

    /**
     * Gets the value of the showScrollbars property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isShowScrollbars() {
        return showScrollbars;
    }

    /**
     * Sets the value of the showScrollbars property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setShowScrollbars(Boolean value) {
        this.showScrollbars = value;
    }

    /**
     * Gets the value of the width property.
     *
     * @return
     *     possible object is
     *     {@link PageComponentWidth }
     *
     */
    public PageComponentWidth getWidth() {
        // Returns null when no width element is present.
        return width;
    }

    /**
     * Sets the value of the width property.
     *
     * @param value
     *     allowed object is
     *     {@link PageComponentWidth }
     *
     */
    public void setWidth(PageComponentWidth value) {
        this.width = value;
    }

}
