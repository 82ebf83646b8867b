package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ModuleDependencies complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModuleDependencies", propOrder = {
    "moduleRef"
})
public class ModuleDependencies {

    // Each entry becomes one repeated moduleRef element, kept in list order. This is a plain value
    // type, not a Metadata subclass.
    protected List<ModuleRef> moduleRef;

    /**
     * Gets the value of the moduleRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the moduleRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getModuleRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModuleRef }
     * 
     * 
     */
    public List<ModuleRef> getModuleRef() {
        // Creating the list lazily means callers can add entries directly without a null check,
        // and the getter never returns null.
        if (moduleRef == null) {
            moduleRef = new ArrayList<ModuleRef>();
        }
        return this.moduleRef;
    }

}
