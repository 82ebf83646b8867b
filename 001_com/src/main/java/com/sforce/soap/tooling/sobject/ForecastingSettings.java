package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>结构的 Java 类 ForecastingSettings complex type</p>。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。</p>
 * 
 * <pre>
 * &lt;complexType name="ForecastingSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="AdjustmentsSettings" type="{urn:sobject.tooling.soap.sforce.com}AdjustmentsSettings" minOccurs="0"/>
 *         &lt;element name="AdjustmentsSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DataSourceSettings" type="{urn:sobject.tooling.soap.sforce.com}DataSourceSettings" minOccurs="0"/>
 *         &lt;element name="DataSourceSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DisplayCurrency" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForecastRangeSettings" type="{urn:sobject.tooling.soap.sforce.com}ForecastRangeSettings" minOccurs="0"/>
 *         &lt;element name="ForecastRangeSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForecastingCategoryMappings" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForecastingTypeSettings" type="{urn:sobject.tooling.soap.sforce.com}ForecastingTypeSettings" minOccurs="0"/>
 *         &lt;element name="ForecastingTypeSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsForecastsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}ForecastingSettings" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsSelectedSettings" type="{urn:sobject.tooling.soap.sforce.com}OpportunityListFieldsSelectedSettings" minOccurs="0"/>
 *         &lt;element name="OpportunityListFieldsSelectedSettingsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "ForecastingSettings", propOrder = {
    "adjustmentsSettings",
    "adjustmentsSettingsId",
    "dataSourceSettings",
    "dataSourceSettingsId",
    "displayCurrency",
    "durableId",
    "forecastRangeSettings",
    "forecastRangeSettingsId",
    "forecastingCategoryMappings",
    "forecastingTypeSettings",
    "forecastingTypeSettingsId",
    "fullName",
    "isForecastsEnabled",
    "metadata",
    "opportunityListFieldsSelectedSettings",
    "opportunityListFieldsSelectedSettingsId",
    "quotasSettings",
    "quotasSettingsId"
})
public class ForecastingSettings
    extends SObject
{

    // Fields are bound directly under field access, so the accessors have no side effects. XML
    // element order follows propOrder, after the SObject fields. Each nested object below has a
    // matching Id field, and the two are stored independently.
    @XmlElement(name = "AdjustmentsSettings", nillable = true)
    protected AdjustmentsSettings adjustmentsSettings;
    // Setting adjustmentsSettings does not fill this Id, and setting this Id does not load or
    // clear the object.
    @XmlElement(name = "AdjustmentsSettingsId", nillable = true)
    protected String adjustmentsSettingsId;
    @XmlElement(name = "DataSourceSettings", nillable = true)
    protected DataSourceSettings dataSourceSettings;
    @XmlElement(name = "DataSourceSettingsId", nillable = true)
    protected String dataSourceSettingsId;
    // Held as a plain string. No format or value check is made here.
    @XmlElement(name = "DisplayCurrency", nillable = true)
    protected String displayCurrency;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The same ForecastRangeSettings type also appears under ForecastingTypeSettings. Setters
    // store references, so one instance set into both parents is shared, and a change through one
    // shows in the other.
    @XmlElement(name = "ForecastRangeSettings", nillable = true)
    protected ForecastRangeSettings forecastRangeSettings;
    @XmlElement(name = "ForecastRangeSettingsId", nillable = true)
    protected String forecastRangeSettingsId;
    // One string, not a list. Any structure inside it is neither parsed nor checked here.
    @XmlElement(name = "ForecastingCategoryMappings", nillable = true)
    protected String forecastingCategoryMappings;
    @XmlElement(name = "ForecastingTypeSettings", nillable = true)
    protected ForecastingTypeSettings forecastingTypeSettings;
    @XmlElement(name = "ForecastingTypeSettingsId", nillable = true)
    protected String forecastingTypeSettingsId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean wrapper: null means the element was absent or nil, which is distinct from false.
    @XmlElement(name = "IsForecastsEnabled", nillable = true)
    protected Boolean isForecastsEnabled;
    // Fully qualified because the simple name ForecastingSettings is this class itself.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ForecastingSettings metadata;
    @XmlElement(name = "OpportunityListFieldsSelectedSettings", nillable = true)
    protected OpportunityListFieldsSelectedSettings opportunityListFieldsSelectedSettings;
    @XmlElement(name = "OpportunityListFieldsSelectedSettingsId", nillable = true)
    protected String opportunityListFieldsSelectedSettingsId;
    @XmlElement(name = "QuotasSettings", nillable = true)
    protected QuotasSettings quotasSettings;
    @XmlElement(name = "QuotasSettingsId", nillable = true)
    protected String quotasSettingsId;

    /**
     * 获取 adjustmentsSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link AdjustmentsSettings }
     *     
     */
    public AdjustmentsSettings getAdjustmentsSettings() {
        // Returns the stored reference, not a copy.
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
        // A null clears the object but leaves adjustmentsSettingsId unchanged.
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
     * 获取 dataSourceSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link DataSourceSettings }
     *     
     */
    public DataSourceSettings getDataSourceSettings() {
        return dataSourceSettings;
    }

    /**
     * 设置 dataSourceSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link DataSourceSettings }
     *     
     */
    public void setDataSourceSettings(DataSourceSettings value) {
        // Same as the other pairs: dataSourceSettingsId is left as it was.
        this.dataSourceSettings = value;
    }

    /**
     * 获取 dataSourceSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataSourceSettingsId() {
        return dataSourceSettingsId;
    }

    /**
     * 设置 dataSourceSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setDataSourceSettingsId(String value) {
        this.dataSourceSettingsId = value;
    }

    /**
     * 获取 displayCurrency 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayCurrency() {
        // May be null when DisplayCurrency was absent or nil.
        return displayCurrency;
    }

    /**
     * 设置 displayCurrency 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setDisplayCurrency(String value) {
        this.displayCurrency = value;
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
     * 获取 forecastingCategoryMappings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForecastingCategoryMappings() {
        return forecastingCategoryMappings;
    }

    /**
     * 设置 forecastingCategoryMappings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setForecastingCategoryMappings(String value) {
        // Stored unchanged, with no parsing or validation.
        this.forecastingCategoryMappings = value;
    }

    /**
     * 获取 forecastingTypeSettings 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link ForecastingTypeSettings }
     *     
     */
    public ForecastingTypeSettings getForecastingTypeSettings() {
        return forecastingTypeSettings;
    }

    /**
     * 设置 forecastingTypeSettings 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link ForecastingTypeSettings }
     *     
     */
    public void setForecastingTypeSettings(ForecastingTypeSettings value) {
        this.forecastingTypeSettings = value;
    }

    /**
     * 获取 forecastingTypeSettingsId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForecastingTypeSettingsId() {
        return forecastingTypeSettingsId;
    }

    /**
     * 设置 forecastingTypeSettingsId 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setForecastingTypeSettingsId(String value) {
        this.forecastingTypeSettingsId = value;
    }

    /**
     * 获取 fullName 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * 设置 fullName 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * 获取 isForecastsEnabled 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsForecastsEnabled() {
        // May return null. Unboxing it in a condition throws NullPointerException.
        return isForecastsEnabled;
    }

    /**
     * 设置 isForecastsEnabled 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link Boolean }
     *     
     */
    public void setIsForecastsEnabled(Boolean value) {
        this.isForecastsEnabled = value;
    }

    /**
     * 获取 metadata 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.ForecastingSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.ForecastingSettings getMetadata() {
        return metadata;
    }

    /**
     * 设置 metadata 属性的值。
     * 
     * @param value
     *     允许的对象是
     *     {@link com.sforce.soap.tooling.metadata.ForecastingSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ForecastingSettings value) {
        // Takes only the metadata ForecastingSettings type. This sobject class does not fit here.
        this.metadata = value;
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
        // The object and opportunityListFieldsSelectedSettingsId are not kept in step.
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
        // Leaves quotasSettingsId untouched.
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
