package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour LwcResources complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="LwcResources">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="lwcResource" type="{http://soap.sforce.com/2006/04/metadata}LwcResource" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LwcResources", propOrder = {
    "lwcResource"
})
public class LwcResources {

    // Restricts anyType rather than extending Metadata, so it carries no fullName or module and
    // only wraps the list of lwcResource elements.
    protected List<LwcResource> lwcResource;

    /**
     * Gets the value of the lwcResource property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lwcResource property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLwcResource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LwcResource }
     * 
     * 
     */
    public List<LwcResource> getLwcResource() {
        // Never null after the first call. An empty list writes no lwcResource elements, so an
        // empty wrapper marshals with no children.
        if (lwcResource == null) {
            lwcResource = new ArrayList<LwcResource>();
        }
        return this.lwcResource;
    }

}
