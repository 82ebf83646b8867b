package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCustomError", propOrder = {
    "rest"
})
public class FlowCustomError
    extends FlowNode
{

    // The three children share one list because of a name clash. Each entry's element name, not
    // its Java type, decides which child it becomes, and entries are written in list order. Build
    // a description entry, for example, as a JAXBElement<String> named description in this
    // namespace.
    @XmlElementRefs({
        @XmlElementRef(name = "description", namespace = "http://soap.sforce.com/2006/04/metadata", type = JAXBElement.class),
        @XmlElementRef(name = "connector", namespace = "http://soap.sforce.com/2006/04/metadata", type = JAXBElement.class),
        @XmlElementRef(name = "customErrorMessages", namespace = "http://soap.sforce.com/2006/04/metadata", type = JAXBElement.class)
    })
    protected List<JAXBElement<?>> rest;

    /**
     * Gets the rest of the content model. 
     * 
     * <p>
     * You are getting this "catch-all" property because of the following reason: 
     * The field name "Description" is used by two different parts of a schema.
     * <p>
     * Gets the value of the rest property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rest property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRest().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link FlowConnector }{@code >}
     * {@link JAXBElement }{@code <}{@link FlowCustomErrorMessage }{@code >}
     * 
     * 
     */
    public List<JAXBElement<?>> getRest() {
        // The first call creates an empty list. Callers then add JAXBElement entries to the
        // returned live list.
        if (rest == null) {
            rest = new ArrayList<JAXBElement<?>>();
        }
        return this.rest;
    }

}
