package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="StandardValueSet", propOrder={"groupingStringEnum","sorted"})
public class StandardValueSet extends com.sforce.soap.metadata.Metadata {
    // Held as a plain String with no check against allowed values. Null omits the element.
    protected String groupingStringEnum;
    
    // Primitive, so it is always marshalled and reads false until set. It cannot be left out.
    protected boolean sorted;

    /**
     * @return    The groupingStringEnum property.
     */
    
    public String getGroupingStringEnum() {
        return groupingStringEnum;
    }

    /**
     * @param aGroupingStringEnum    The groupingStringEnum to set.
     */
    
    public void setGroupingStringEnum( String aGroupingStringEnum ) {
        groupingStringEnum = aGroupingStringEnum;
    }
    
        
    /**
     * @return    The sorted property.
     */
    
    public boolean isSorted() {
        return sorted;
    }

    /**
     * @param aSorted    The sorted to set.
     */
    
    public void setSorted( boolean aSorted ) {
        sorted = aSorted;
    }
    
}
