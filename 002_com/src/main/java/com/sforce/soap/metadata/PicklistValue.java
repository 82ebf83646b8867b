package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which child elements are written. It lists Java field names, so the
 * entry is _default rather than default. Adding a field without also listing it here makes the
 * JAXB context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PicklistValue", propOrder={"color","_default","description","isActive","allowEmail","closed","controllingFieldValues","converted","cssExposed","highPriority","probability","reverseRole","reviewed","won"})
public class PicklistValue extends com.sforce.soap.metadata.Metadata {
   
    protected String color;
    // default is a Java keyword, so the field carries an underscore and the XML name is restored
    // here. Because it is primitive it is always written: an untouched value goes out as false,
    // unlike the Boolean fields, which are left out while null.
    @XmlElement(name="default")
    protected boolean _default;
    protected String description;
    // Wrapper Booleans keep unset (null, element omitted) apart from an explicit false.
    protected java.lang.Boolean isActive;
    protected java.lang.Boolean allowEmail;
    protected java.lang.Boolean closed;
    protected List<String> controllingFieldValues;
    protected java.lang.Boolean converted;
    protected Boolean cssExposed;
    protected java.lang.Boolean highPriority;
    // Null leaves the element out. No range is checked, so any int is accepted.
    protected Integer probability;
    protected String reverseRole;
    protected java.lang.Boolean reviewed;
    protected java.lang.Boolean won;

    /**
     * @return    The color property.
     */
    
    public String getColor() {
        return color;
    }

    /**
     * @param aColor    The color to set.
     */
    
    public void setColor( String aColor ) {
        color = aColor;
    }
    
    /**
     * @return    The default property.
     */
    
    public boolean isDefault() {
        // Returns false when never set, which cannot be told apart from an explicit false.
        return _default;
    }

    /**
     * @param aDefault    The default to set.
     */
    
    public void setDefault( boolean aDefault ) {
        _default = aDefault;
    }
    
        
    /**
     * @return    The description property.
     */
    
    public String getDescription() {
        return description;
    }

    /**
     * @param aDescription    The description to set.
     */
    
    public void setDescription( String aDescription ) {
        description = aDescription;
    }
    
        
    /**
     * @return    The isActive property.
     */
    
    public Boolean isIsActive() {
        // The doubled prefix comes from the property itself being named isActive. Returns null
        // when unset.
        return isActive;
    }

    /**
     * @param aIsActive    The isActive to set.
     */
    
    public void setIsActive( Boolean aIsActive ) {
        isActive = aIsActive;
    }
    
    /**
     * @return    The allowEmail property.
     */
    
    public Boolean isAllowEmail() {
        return allowEmail;
    }
    
    /**
     * @param aAllowEmail    The allowEmail to set.
     */
    
    public void setAllowEmail( Boolean aAllowEmail ) {
        allowEmail = aAllowEmail;
    }
    
    /**
     * @return    The closed property.
     */
    
    public Boolean isClosed() {
        return closed;
    }

    /**
     * @param aClosed    The closed to set.
     */
    
    public void setClosed( Boolean aClosed ) {
        closed = aClosed;
    }
    
        
    /**
     * Gets the value of the controllingFieldValues property.
     * 
     */
    
    public List<String> getControllingFieldValues() {
        // Created on first access and returned live. There is no setter, so callers add to or
        // remove from the returned list, and that is what gets marshalled. An empty list writes no
        // elements.
        if (controllingFieldValues == null) {
            controllingFieldValues = new ArrayList<String>();
        }
        return this.controllingFieldValues;
    }
    
    /**
     * @return    The converted property.
     */
    
    public Boolean isConverted() {
        return converted;
    }

    /**
     * @param aConverted    The converted to set.
     */
    
    public void setConverted( Boolean aConverted ) {
        converted = aConverted;
    }
    
    /**
     * @return    The cssExposed property.
     */
    
    public Boolean isCssExposed() {
        return cssExposed;
    }

    /**
     * @param aCssExposed    The cssExposed to set.
     */
    
    public void setCssExposed( Boolean aCssExposed ) {
        cssExposed = aCssExposed;
    }
    
        
    /**
     * @return    The highPriority property.
     */
    
    public Boolean isHighPriority() {
        return highPriority;
    }

    /**
     * @param aHighPriority    The highPriority to set.
     */
    
    public void setHighPriority( Boolean aHighPriority ) {
        highPriority = aHighPriority;
    }
    
        
    /**
     * @return    The probability property.
     */
    
    public Integer getProbability() {
        return probability;
    }

    /**
     * @param aProbability    The probability to set.
     */
    
    public void setProbability( Integer aProbability ) {
        probability = aProbability;
    }
    
    /**
     * @return    The reverseRole property.
     */
    
    public String getReverseRole() {
        return reverseRole;
    }

    /**
     * @param aReverseRole    The reverseRole to set.
     */
    
    public void setReverseRole( String aReverseRole ) {
        reverseRole = aReverseRole;
    }
    
        
    /**
     * @return    The reviewed property.
     */
    
    public Boolean isReviewed() {
        return reviewed;
    }

    /**
     * @param aReviewed    The reviewed to set.
     */
    
    public void setReviewed( Boolean aReviewed ) {
        reviewed = aReviewed;
    }
    
    /**
     * @return    The won property.
     */
    
    public Boolean isWon() {
        return won;
    }

    /**
     * @param aWon    The won to set.
     */
    
    public void setWon( Boolean aWon ) {
        won = aWon;
    }
    
}
