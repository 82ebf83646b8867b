package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for ValueTypeField complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="ValueTypeField">
//  <complexContent>
//    <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//      <sequence>
//        <element name="fields" type="{http://soap.sforce.com/2006/04/metadata}ValueTypeField" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="foreignKeyDomain" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="isForeignKey" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
//        <element name="isNameField" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
//        <element name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}int"/>
//        <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="picklistValues" type="{http://soap.sforce.com/2006/04/metadata}PicklistEntry" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="soapType" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="valueRequired" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
//      </sequence>
//    </restriction>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueTypeField",
        propOrder = { "fields", "foreignKeyDomain", "isForeignKey", "isNameField", "minOccurs", "name", "picklistValues", "soapType", "valueRequired" })
public class ValueTypeField {

    // Recursive: each entry is another ValueTypeField, so fields can form a tree of any depth.
    // Code walking it must recurse or keep a stack.
    protected List<ValueTypeField> fields;
    // Plain strings, written as one foreignKeyDomain element per entry with order preserved.
    protected List<String> foreignKeyDomain;
    // This primitive boolean and the int and booleans below are always written, since they cannot
    // be null. An unset value goes out as false or 0, never as a missing element.
    protected boolean isForeignKey;
    protected boolean isNameField;
    // A document lacking minOccurs unmarshals to 0, which cannot be told apart from an explicit 0.
    protected int minOccurs;
    // name and soapType are the required strings, but their setters still take null.
    @XmlElement(required = true)
    protected String name;
    protected List<PicklistEntry> picklistValues;
    @XmlElement(required = true)
    protected String soapType;
    protected boolean valueRequired;

    //Gets the value of the fields property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the fields property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getFields().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link ValueTypeField }
    //
    //
    public List<ValueTypeField> getFields() {
        // A leaf returns an empty list here, which also ends a recursive walk.
        if (fields == null) {
            fields = new ArrayList<ValueTypeField>();
        }
        return this.fields;
    }

    //Gets the value of the foreignKeyDomain property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the foreignKeyDomain property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getForeignKeyDomain().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link String }
    //
    //
    public List<String> getForeignKeyDomain() {
        if (foreignKeyDomain == null) {
            foreignKeyDomain = new ArrayList<String>();
        }
        return this.foreignKeyDomain;
    }

    //Gets the value of the isForeignKey property.
    //
    public boolean isIsForeignKey() {
        // False on a fresh instance, as are isNameField and valueRequired.
        return isForeignKey;
    }

    //Sets the value of the isForeignKey property.
    //
    public void setIsForeignKey(boolean value) {
        this.isForeignKey = value;
    }

    //Gets the value of the isNameField property.
    //
    public boolean isIsNameField() {
        return isNameField;
    }

    //Sets the value of the isNameField property.
    //
    public void setIsNameField(boolean value) {
        this.isNameField = value;
    }

    //Gets the value of the minOccurs property.
    //
    public int getMinOccurs() {
        // No range check; negative values are stored and written as given.
        return minOccurs;
    }

    //Sets the value of the minOccurs property.
    //
    public void setMinOccurs(int value) {
        this.minOccurs = value;
    }

    //Gets the value of the name property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getName() {
        return name;
    }

    //Sets the value of the name property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setName(String value) {
        this.name = value;
    }

    //Gets the value of the picklistValues property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the picklistValues property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getPicklistValues().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link PicklistEntry }
    //
    //
    public List<PicklistEntry> getPicklistValues() {
        // Lazy list of PicklistEntry, empty rather than null when there are no picklistValues.
        if (picklistValues == null) {
            picklistValues = new ArrayList<PicklistEntry>();
        }
        return this.picklistValues;
    }

    //Gets the value of the soapType property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getSoapType() {
        return soapType;
    }

    //Sets the value of the soapType property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setSoapType(String value) {
        this.soapType = value;
    }

    //Gets the value of the valueRequired property.
    //
    public boolean isValueRequired() {
        return valueRequired;
    }

    //Sets the value of the valueRequired property.
    //
    public void setValueRequired(boolean value) {
        this.valueRequired = value;
    }

}
