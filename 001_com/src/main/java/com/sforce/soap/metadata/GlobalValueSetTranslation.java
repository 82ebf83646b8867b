package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GlobalValueSetTranslation complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="GlobalValueSetTranslation">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="valueTranslation" type="{http://soap.sforce.com/2006/04/metadata}ValueTranslation" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalValueSetTranslation", propOrder = {
    "valueTranslation"
})
public class GlobalValueSetTranslation
    extends Metadata
{

    // This is the only element of this type beyond what Metadata holds. It stays null until the
    // getter runs or unmarshalling fills it.
    protected List<ValueTranslation> valueTranslation;

    /**
     * Gets the value of the valueTranslation property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the valueTranslation property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getValueTranslation().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ValueTranslation }
     *
     *
     */
    public List<ValueTranslation> getValueTranslation() {
        // This getter never returns null. The first call attaches an empty list that later calls
        // share. An empty list writes no valueTranslation elements, and items keep insertion
        // order.
        if (valueTranslation == null) {
            valueTranslation = new ArrayList<ValueTranslation>();
        }
        return this.valueTranslation;
    }

}
