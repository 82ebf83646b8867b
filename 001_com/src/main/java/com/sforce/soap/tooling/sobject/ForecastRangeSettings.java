package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.PeriodTypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>结构的 Java 类 ForecastRangeSettings complex type</p>。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。</p>
 * 
 * <pre>
 * &lt;complexType name="ForecastRangeSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="Beginning" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="Displaying" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PeriodType" type="{urn:tooling.soap.sforce.com}PeriodTypes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForecastRangeSettings", propOrder = {
    "beginning",
    "displaying",
    "durableId",
    "periodType"
})
public class ForecastRangeSettings
    extends SObject
{

    // Integer rather than int, so a missing or nil Beginning reads as null instead of 0.
    @XmlElement(name = "Beginning", nillable = true)
    protected Integer beginning;
    @XmlElement(name = "Displaying", nillable = true)
    protected Integer displaying;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The enum is written and read as its string value, as the string schema type states.
    @XmlElement(name = "PeriodType", nillable = true)
    @XmlSchemaType(name = "string")
    protected PeriodTypes periodType;

    /**
     * 获取 beginning 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBeginning() {
        // May return null. Unboxing without a check throws NullPointerException.
        return beginning;
    }

    /**
     * 设置 beginning 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Integer }
     *     
     */
    public void setBeginning(Integer value) {
        this.beginning = value;
    }

    /**
     * 获取 displaying 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDisplaying() {
        // Same rule as beginning: null means the element was absent or nil.
        return displaying;
    }

    /**
     * 设置 displaying 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Integer }
     *     
     */
    public void setDisplaying(Integer value) {
        this.displaying = value;
    }

    /**
     * 获取 durableId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * 设置 durableId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * 获取 periodType 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link PeriodTypes }
     *     
     */
    public PeriodTypes getPeriodType() {
        // Null when PeriodType was absent or nil.
        return periodType;
    }

    /**
     * 设置 periodType 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link PeriodTypes }
     *     
     */
    public void setPeriodType(PeriodTypes value) {
        this.periodType = value;
    }

}
