package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ModuleRefs complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModuleRefs", propOrder = {
    "moduleRef"
})
public class ModuleRefs {

    // This has the same shape as ModuleDependencies: a list of ModuleRef entries, each written as
    // one moduleRef element in list order.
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
        // The list is created on first use. An empty list produces no moduleRef elements at all.
        if (moduleRef == null) {
            moduleRef = new ArrayList<ModuleRef>();
        }
        return this.moduleRef;
    }

}
