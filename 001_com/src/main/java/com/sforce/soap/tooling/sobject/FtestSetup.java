package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly through XmlAccessType.FIELD. JAXB reads and writes the fields and
 * never calls the getters or setters, so logic added to an accessor is not seen during marshalling
 * or unmarshalling. Every mapped field must appear in propOrder under its exact Java name,
 * including the leading underscore on _double and _int. A missing, extra or misspelled entry makes
 * JAXB context creation fail. The list order fixes the element order written after the elements
 * inherited from SObject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FtestSetup", propOrder = {
    "autoNum",
    "body",
    "bodyLength",
    "clob",
    "contentType",
    "createdBy",
    "createdById",
    "createdDate",
    "customFieldDefinition",
    "customFieldDefinitionId",
    "date",
    "dateTime",
    "defaultedInt",
    "derivedText",
    "_double",
    "formula",
    "ftestPackagedSetupId",
    "_int",
    "isBoolean",
    "isDeleted",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "longBinary",
    "longClob",
    "longEncryptedBinary",
    "optionsSample",
    "optionsVal1",
    "optionsVal2",
    "picklist",
    "systemModstamp",
    "text",
    "user",
    "userId"
})
public class FtestSetup
    extends SObject
{

    // Every element in this class is nillable. A null field is written as an element carrying
    // xsi:nil="true" rather than being left out, so a null here still shows up in the output.
    @XmlElement(name = "AutoNum", nillable = true)
    protected String autoNum;
    // A byte[] is mapped to base64 text in the XML. The array itself is held as given, with no
    // copy taken on the way in or out.
    @XmlElement(name = "Body", nillable = true)
    protected byte[] body;
    // Nothing keeps bodyLength equal to body.length. Setting a 10-byte body leaves bodyLength at
    // whatever it held before, null included.
    @XmlElement(name = "BodyLength", nillable = true)
    protected Integer bodyLength;
    @XmlElement(name = "Clob", nillable = true)
    protected String clob;
    @XmlElement(name = "ContentType", nillable = true)
    protected String contentType;
    // createdBy and createdById are separate fields, and neither setter touches the other. A
    // caller who changes one must change the other if the two are meant to agree.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xs:dateTime form. The date field below uses xs:date instead, so the calendar
    // fields here are not all written in the same lexical form.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CustomFieldDefinition", nillable = true)
    protected CustomField customFieldDefinition;
    @XmlElement(name = "CustomFieldDefinitionId", nillable = true)
    protected String customFieldDefinitionId;
    // Mapped to xs:date, unlike createdDate, dateTime and the other stamps, which are xs:dateTime.
    @XmlElement(name = "Date", nillable = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "DateTime", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;
    // No default is applied in this class. An unset value stays null and is written as nil.
    // Unboxing a null Integer into an int throws NullPointerException.
    @XmlElement(name = "DefaultedInt", nillable = true)
    protected Integer defaultedInt;
    // Stored exactly as set. No derivation from other fields happens here.
    @XmlElement(name = "DerivedText", nillable = true)
    protected String derivedText;
    // Named _double because double is a Java keyword. The XML element is still "Double", the
    // accessors are getDouble and setDouble, and propOrder must list "_double".
    @XmlElement(name = "Double", nillable = true)
    protected Double _double;
    // Held as a plain Integer and set like any other field. Nothing in this class computes it.
    @XmlElement(name = "Formula", nillable = true)
    protected Integer formula;
    @XmlElement(name = "FtestPackagedSetupId", nillable = true)
    protected String ftestPackagedSetupId;
    // Named _int because int is a Java keyword. The element is "Int", the accessors are getInt and
    // setInt, and propOrder must list "_int".
    @XmlElement(name = "Int", nillable = true)
    protected Integer _int;
    // A Boolean wrapper has three states: true, false and null. isIsBoolean returns null when
    // unset, so using it directly in an if condition throws NullPointerException.
    @XmlElement(name = "IsBoolean", nillable = true)
    protected Boolean isBoolean;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    // lastModifiedBy and lastModifiedById are independent, as with the created pair.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Base64-encoded in the XML, like body.
    @XmlElement(name = "LongBinary", nillable = true)
    protected byte[] longBinary;
    @XmlElement(name = "LongClob", nillable = true)
    protected String longClob;
    // Treated the same as the other byte arrays here. No encoding beyond base64 is applied in this
    // class.
    @XmlElement(name = "LongEncryptedBinary", nillable = true)
    protected byte[] longEncryptedBinary;
    // optionsSample, optionsVal1 and optionsVal2 are unrelated nullable Booleans. Nothing here
    // keeps them consistent with each other.
    @XmlElement(name = "OptionsSample", nillable = true)
    protected Boolean optionsSample;
    @XmlElement(name = "OptionsVal1", nillable = true)
    protected Boolean optionsVal1;
    @XmlElement(name = "OptionsVal2", nillable = true)
    protected Boolean optionsVal2;
    @XmlElement(name = "Picklist", nillable = true)
    protected String picklist;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "Text", nillable = true)
    protected String text;
    // user and userId are set independently. Setting user does not fill in userId.
    @XmlElement(name = "User", nillable = true)
    protected User user;
    @XmlElement(name = "UserId", nillable = true)
    protected String userId;

    /**
     * Ruft den Wert der autoNum-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutoNum() {
        return autoNum;
    }

    /**
     * Legt den Wert der autoNum-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutoNum(String value) {
        this.autoNum = value;
    }

    /**
     * Ruft den Wert der body-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getBody() {
        // Returns the stored array itself, not a copy. Writing into the returned array changes
        // this object's body.
        return body;
    }

    /**
     * Legt den Wert der body-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setBody(byte[] value) {
        // Keeps the caller's array by reference. Later writes by the caller show up in this object
        // and in what gets marshalled.
        this.body = value;
    }

    /**
     * Ruft den Wert der bodyLength-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBodyLength() {
        return bodyLength;
    }

    /**
     * Legt den Wert der bodyLength-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBodyLength(Integer value) {
        this.bodyLength = value;
    }

    /**
     * Ruft den Wert der clob-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClob() {
        return clob;
    }

    /**
     * Legt den Wert der clob-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClob(String value) {
        this.clob = value;
    }

    /**
     * Ruft den Wert der contentType-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Legt den Wert der contentType-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

    /**
     * Ruft den Wert der createdBy-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Legt den Wert der createdBy-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Ruft den Wert der createdById-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Legt den Wert der createdById-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Ruft den Wert der createdDate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        // XMLGregorianCalendar is mutable, and the stored instance is returned. Changing it alters
        // this object's createdDate.
        return createdDate;
    }

    /**
     * Legt den Wert der createdDate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    /**
     * Ruft den Wert der customFieldDefinition-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CustomField }
     *     
     */
    public CustomField getCustomFieldDefinition() {
        return customFieldDefinition;
    }

    /**
     * Legt den Wert der customFieldDefinition-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomField }
     *     
     */
    public void setCustomFieldDefinition(CustomField value) {
        this.customFieldDefinition = value;
    }

    /**
     * Ruft den Wert der customFieldDefinitionId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomFieldDefinitionId() {
        return customFieldDefinitionId;
    }

    /**
     * Legt den Wert der customFieldDefinitionId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomFieldDefinitionId(String value) {
        this.customFieldDefinitionId = value;
    }

    /**
     * Ruft den Wert der date-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDate() {
        return date;
    }

    /**
     * Legt den Wert der date-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    /**
     * Ruft den Wert der dateTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    /**
     * Legt den Wert der dateTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }

    /**
     * Ruft den Wert der defaultedInt-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDefaultedInt() {
        return defaultedInt;
    }

    /**
     * Legt den Wert der defaultedInt-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDefaultedInt(Integer value) {
        this.defaultedInt = value;
    }

    /**
     * Ruft den Wert der derivedText-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDerivedText() {
        return derivedText;
    }

    /**
     * Legt den Wert der derivedText-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDerivedText(String value) {
        this.derivedText = value;
    }

    /**
     * Ruft den Wert der double-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDouble() {
        // Accessor name drops the underscore of the field it reads.
        return _double;
    }

    /**
     * Legt den Wert der double-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDouble(Double value) {
        this._double = value;
    }

    /**
     * Ruft den Wert der formula-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFormula() {
        return formula;
    }

    /**
     * Legt den Wert der formula-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFormula(Integer value) {
        this.formula = value;
    }

    /**
     * Ruft den Wert der ftestPackagedSetupId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFtestPackagedSetupId() {
        return ftestPackagedSetupId;
    }

    /**
     * Legt den Wert der ftestPackagedSetupId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFtestPackagedSetupId(String value) {
        this.ftestPackagedSetupId = value;
    }

    /**
     * Ruft den Wert der int-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getInt() {
        return _int;
    }

    /**
     * Legt den Wert der int-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInt(Integer value) {
        this._int = value;
    }

    /**
     * Ruft den Wert der isBoolean-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsBoolean() {
        // The is-prefix on a field already named isBoolean gives isIsBoolean. Because access is by
        // field, this method name plays no part in the XML mapping.
        return isBoolean;
    }

    /**
     * Legt den Wert der isBoolean-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsBoolean(Boolean value) {
        this.isBoolean = value;
    }

    /**
     * Ruft den Wert der isDeleted-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        return isDeleted;
    }

    /**
     * Legt den Wert der isDeleted-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Ruft den Wert der lastModifiedBy-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Legt den Wert der lastModifiedBy-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Ruft den Wert der lastModifiedById-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Legt den Wert der lastModifiedById-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Ruft den Wert der lastModifiedDate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Legt den Wert der lastModifiedDate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Ruft den Wert der longBinary-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getLongBinary() {
        // Returns the stored array, not a copy.
        return longBinary;
    }

    /**
     * Legt den Wert der longBinary-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setLongBinary(byte[] value) {
        this.longBinary = value;
    }

    /**
     * Ruft den Wert der longClob-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLongClob() {
        return longClob;
    }

    /**
     * Legt den Wert der longClob-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLongClob(String value) {
        this.longClob = value;
    }

    /**
     * Ruft den Wert der longEncryptedBinary-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getLongEncryptedBinary() {
        // Returns the stored array, not a copy.
        return longEncryptedBinary;
    }

    /**
     * Legt den Wert der longEncryptedBinary-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setLongEncryptedBinary(byte[] value) {
        this.longEncryptedBinary = value;
    }

    /**
     * Ruft den Wert der optionsSample-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOptionsSample() {
        return optionsSample;
    }

    /**
     * Legt den Wert der optionsSample-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOptionsSample(Boolean value) {
        this.optionsSample = value;
    }

    /**
     * Ruft den Wert der optionsVal1-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOptionsVal1() {
        return optionsVal1;
    }

    /**
     * Legt den Wert der optionsVal1-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOptionsVal1(Boolean value) {
        this.optionsVal1 = value;
    }

    /**
     * Ruft den Wert der optionsVal2-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOptionsVal2() {
        return optionsVal2;
    }

    /**
     * Legt den Wert der optionsVal2-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOptionsVal2(Boolean value) {
        this.optionsVal2 = value;
    }

    /**
     * Ruft den Wert der picklist-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPicklist() {
        return picklist;
    }

    /**
     * Legt den Wert der picklist-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPicklist(String value) {
        this.picklist = value;
    }

    /**
     * Ruft den Wert der systemModstamp-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Legt den Wert der systemModstamp-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    /**
     * Ruft den Wert der text-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Legt den Wert der text-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Ruft den Wert der user-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getUser() {
        return user;
    }

    /**
     * Legt den Wert der user-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setUser(User value) {
        this.user = value;
    }

    /**
     * Ruft den Wert der userId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Legt den Wert der userId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

}
