package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds repeated version elements. There is no setter, so callers change the content through the
 * list returned by getVersion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetVersions", propOrder = {
    "version"
})
public class ContentAssetVersions {

    protected List<ContentAssetVersion> version;
    
    /**
     * Gets the value of the version property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the version property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVersion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.sforce.soap.tooling.metadata.ContentAssetVersion }
     * 
     * 
     */
    public List<ContentAssetVersion> getVersion() {
        // The first call creates an empty list, so the getter never returns null. An empty list
        // writes no version elements.
        if (version == null) {
            version = new ArrayList<ContentAssetVersion>();
        }
        return this.version;
    }
}
