package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>结构的 Java 类 ForecastingTypeSettings complex type</p>。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。</p>
 * 
 * <pre>
 * &lt;complexType name="ForecastingTypeSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="Active" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="AdjustmentsSettings" type="{urn:sobject.tooling.soap.sforce.com}AdjustmentsSettings" minOccurs="0"/>
 *         &lt;element name="AdjustmentsSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DisplayedCategoryApiNames" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForecastRangeSettings" type="{urn:sobject.tooling.soap.sforce.com}ForecastRangeSettings" minOccurs="0"/>
 *         &lt;element name="ForecastRangeSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForecastedCategoryApiNames" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ManagerAdjustableCategoryApiNames" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsLabelMappings" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsSelectedSettings" type="{urn:sobject.tooling.soap.sforce.com}OpportunityListFieldsSelectedSettings" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsSelectedSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsUnselectedSettings" type="{urn:sobject.tooling.soap.sforce.com}OpportunityListFieldsUnselectedSettings" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsUnselectedSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OwnerAdjustableCategoryApiNames" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="QuotasSettings" type="{urn:sobject.tooling.soap.sforce.com}QuotasSettings" minOccurs="0"/>
 *         &lt;element name="QuotasSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForecastingTypeSettings", propOrder = {
    "active",
    "adjustmentsSettings",
    "adjustmentsSettingsId",
    "displayedCategoryApiNames",
    "durableId",
    "forecastRangeSettings",
    "forecastRangeSettingsId",
    "forecastedCategoryApiNames",
    "managerAdjustableCategoryApiNames",
    "name",
    "opportunityListFieldsLabelMappings",
    "opportunityListFieldsSelectedSettings",
    "opportunityListFieldsSelectedSettingsId",
    "opportunityListFieldsUnselectedSettings",
    "opportunityListFieldsUnselectedSettingsId",
    "ownerAdjustableCategoryApiNames",
    "quotasSettings",
    "quotasSettingsId"
})
public class ForecastingTypeSettings
    extends SObject
{

    // Fields are bound directly under field access, so these accessors only read and write the
    // field. Element order comes from propOrder, after the inherited SObject fields. A renamed
    // field must be renamed there too, or building the JAXB context fails.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    // Each nested object has a matching Id field. Neither setter of a pair updates the other.
    @XmlElement(name = "AdjustmentsSettings", nillable = true)
    protected AdjustmentsSettings adjustmentsSettings;
    @XmlElement(name = "AdjustmentsSettingsId", nillable = true)
    protected String adjustmentsSettingsId;
    // A single string, not a list. Any separator or structure inside it is not parsed or checked
    // here.
    @XmlElement(name = "DisplayedCategoryApiNames", nillable = true)
    protected String displayedCategoryApiNames;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "ForecastRangeSettings", nillable = true)
    protected ForecastRangeSettings forecastRangeSettings;
    @XmlElement(name = "ForecastRangeSettingsId", nillable = true)
    protected String forecastRangeSettingsId;
    // Like displayedCategoryApiNames, this is a single unparsed string.
    @XmlElement(name = "ForecastedCategoryApiNames", nillable = true)
    protected String forecastedCategoryApiNames;
    // A single unparsed string. Nothing here relates it to the other category name fields.
    @XmlElement(name = "ManagerAdjustableCategoryApiNames", nillable = true)
    protected String managerAdjustableCategoryApiNames;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // Stored as one string. Any mapping structure it holds is not read here.
    @XmlElement(name = "OpportunityListFieldsLabelMappings", nillable = true)
    protected String opportunityListFieldsLabelMappings;
    // Selected and unselected settings are separate fields. Nothing here stops the same field from
    // appearing in both.
    @XmlElement(name = "OpportunityListFieldsSelectedSettings", nillable = true)
    protected OpportunityListFieldsSelectedSettings opportunityListFieldsSelectedSettings;
    @XmlElement(name = "OpportunityListFieldsSelectedSettingsId", nillable = true)
    protected String opportunityListFieldsSelectedSettingsId;
    // Kept independent of opportunityListFieldsUnselectedSettingsId, as with the other pairs.
    @XmlElement(name = "OpportunityListFieldsUnselectedSettings", nillable = true)
    protected OpportunityListFieldsUnselectedSettings opportunityListFieldsUnselectedSettings;
    @XmlElement(name = "OpportunityListFieldsUnselectedSettingsId", nillable = true)
    protected String opportunityListFieldsUnselectedSettingsId;
    // A single unparsed string, like the other category name fields.
    @XmlElement(name = "OwnerAdjustableCategoryApiNames", nillable = true)
    protected String ownerAdjustableCategoryApiNames;
    @XmlElement(name = "QuotasSettings", nillable = true)
    protected QuotasSettings quotasSettings;
    @XmlElement(name = "QuotasSettingsId", nillable = true)
    protected String quotasSettingsId;

    /**
     * 获取 active 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        // Boolean wrapper, so this may return null when Active was absent or nil. Unboxing it
        // without a check throws NullPointerException.
        return active;
    }

    /**
     * 设置 active 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        // A null is written as nil on marshalling rather than being left out.
        this.active = value;
    }

    /**
     * 获取 adjustmentsSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link AdjustmentsSettings }
     *     
     */
    public AdjustmentsSettings getAdjustmentsSettings() {
        // Returns the stored reference, so changes through it alter this object.
        return adjustmentsSettings;
    }

    /**
     * 设置 adjustmentsSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link AdjustmentsSettings }
     *     
     */
    public void setAdjustmentsSettings(AdjustmentsSettings value) {
        this.adjustmentsSettings = value;
    }

    /**
     * 获取 adjustmentsSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdjustmentsSettingsId() {
        return adjustmentsSettingsId;
    }

    /**
     * 设置 adjustmentsSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setAdjustmentsSettingsId(String value) {
        this.adjustmentsSettingsId = value;
    }

    /**
     * 获取 displayedCategoryApiNames 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayedCategoryApiNames() {
        return displayedCategoryApiNames;
    }

    /**
     * 设置 displayedCategoryApiNames 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setDisplayedCategoryApiNames(String value) {
        this.displayedCategoryApiNames = value;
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
     * 获取 forecastRangeSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link ForecastRangeSettings }
     *     
     */
    public ForecastRangeSettings getForecastRangeSettings() {
        // The instance may also be held by a ForecastingSettings, because setters store
        // references.
        return forecastRangeSettings;
    }

    /**
     * 设置 forecastRangeSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link ForecastRangeSettings }
     *     
     */
    public void setForecastRangeSettings(ForecastRangeSettings value) {
        // Replaces only the object. forecastRangeSettingsId keeps its old value.
        this.forecastRangeSettings = value;
    }

    /**
     * 获取 forecastRangeSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForecastRangeSettingsId() {
        return forecastRangeSettingsId;
    }

    /**
     * 设置 forecastRangeSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setForecastRangeSettingsId(String value) {
        this.forecastRangeSettingsId = value;
    }

    /**
     * 获取 forecastedCategoryApiNames 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForecastedCategoryApiNames() {
        return forecastedCategoryApiNames;
    }

    /**
     * 设置 forecastedCategoryApiNames 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setForecastedCategoryApiNames(String value) {
        this.forecastedCategoryApiNames = value;
    }

    /**
     * 获取 managerAdjustableCategoryApiNames 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagerAdjustableCategoryApiNames() {
        return managerAdjustableCategoryApiNames;
    }

    /**
     * 设置 managerAdjustableCategoryApiNames 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setManagerAdjustableCategoryApiNames(String value) {
        this.managerAdjustableCategoryApiNames = value;
    }

    /**
     * 获取 name 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // May be null when Name was absent or nil.
        return name;
    }

    /**
     * 设置 name 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setName(String value) {
        // No check or trimming. Null clears the value.
        this.name = value;
    }

    /**
     * 获取 opportunityListFieldsLabelMappings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpportunityListFieldsLabelMappings() {
        return opportunityListFieldsLabelMappings;
    }

    /**
     * 设置 opportunityListFieldsLabelMappings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setOpportunityListFieldsLabelMappings(String value) {
        this.opportunityListFieldsLabelMappings = value;
    }

    /**
     * 获取 opportunityListFieldsSelectedSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link OpportunityListFieldsSelectedSettings }
     *     
     */
    public OpportunityListFieldsSelectedSettings getOpportunityListFieldsSelectedSettings() {
        return opportunityListFieldsSelectedSettings;
    }

    /**
     * 设置 opportunityListFieldsSelectedSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link OpportunityListFieldsSelectedSettings }
     *     
     */
    public void setOpportunityListFieldsSelectedSettings(OpportunityListFieldsSelectedSettings value) {
        // Does not update opportunityListFieldsSelectedSettingsId.
        this.opportunityListFieldsSelectedSettings = value;
    }

    /**
     * 获取 opportunityListFieldsSelectedSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpportunityListFieldsSelectedSettingsId() {
        return opportunityListFieldsSelectedSettingsId;
    }

    /**
     * 设置 opportunityListFieldsSelectedSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setOpportunityListFieldsSelectedSettingsId(String value) {
        this.opportunityListFieldsSelectedSettingsId = value;
    }

    /**
     * 获取 opportunityListFieldsUnselectedSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link OpportunityListFieldsUnselectedSettings }
     *     
     */
    public OpportunityListFieldsUnselectedSettings getOpportunityListFieldsUnselectedSettings() {
        return opportunityListFieldsUnselectedSettings;
    }

    /**
     * 设置 opportunityListFieldsUnselectedSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link OpportunityListFieldsUnselectedSettings }
     *     
     */
    public void setOpportunityListFieldsUnselectedSettings(OpportunityListFieldsUnselectedSettings value) {
        // Does not update opportunityListFieldsUnselectedSettingsId, and does not compare against
        // the selected settings.
        this.opportunityListFieldsUnselectedSettings = value;
    }

    /**
     * 获取 opportunityListFieldsUnselectedSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpportunityListFieldsUnselectedSettingsId() {
        return opportunityListFieldsUnselectedSettingsId;
    }

    /**
     * 设置 opportunityListFieldsUnselectedSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setOpportunityListFieldsUnselectedSettingsId(String value) {
        this.opportunityListFieldsUnselectedSettingsId = value;
    }

    /**
     * 获取 ownerAdjustableCategoryApiNames 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerAdjustableCategoryApiNames() {
        return ownerAdjustableCategoryApiNames;
    }

    /**
     * 设置 ownerAdjustableCategoryApiNames 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setOwnerAdjustableCategoryApiNames(String value) {
        this.ownerAdjustableCategoryApiNames = value;
    }

    /**
     * 获取 quotasSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link QuotasSettings }
     *     
     */
    public QuotasSettings getQuotasSettings() {
        return quotasSettings;
    }

    /**
     * 设置 quotasSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link QuotasSettings }
     *     
     */
    public void setQuotasSettings(QuotasSettings value) {
        // Leaves quotasSettingsId unchanged.
        this.quotasSettings = value;
    }

    /**
     * 获取 quotasSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuotasSettingsId() {
        return quotasSettingsId;
    }

    /**
     * 设置 quotasSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setQuotasSettingsId(String value) {
        this.quotasSettingsId = value;
    }

}
