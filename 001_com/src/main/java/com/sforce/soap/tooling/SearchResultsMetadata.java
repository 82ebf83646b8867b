package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SearchResultsMetadata complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SearchResultsMetadata">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="entityLabelMetadata" type="{urn:tooling.soap.sforce.com}LabelsSearchMetadata" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchResultsMetadata", propOrder = {
    "entityLabelMetadata"
})
public class SearchResultsMetadata {

    // The element name comes from this field's name, so renaming the field changes the XML. The
    // field may be null until getEntityLabelMetadata is first called.
    protected List<LabelsSearchMetadata> entityLabelMetadata;

    /**
     * Gets the value of the entityLabelMetadata property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the entityLabelMetadata property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntityLabelMetadata().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LabelsSearchMetadata }
     * 
     * 
     */
    public List<LabelsSearchMetadata> getEntityLabelMetadata() {
        // Absent elements and an empty list look the same to callers, because both give an empty
        // list here. Marshalling an empty list writes no entityLabelMetadata elements, which the
        // schema allows.
        if (entityLabelMetadata == null) {
            entityLabelMetadata = new ArrayList<LabelsSearchMetadata>();
        }
        return this.entityLabelMetadata;
    }

}
