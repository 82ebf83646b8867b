/*
 * Wrapper that writes each list entry as a repeated version element.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetVersions", propOrder = {
    "version"
})
public class ContentAssetVersions {

    protected List<ContentAssetVersion> version;

    // Creates the list on first use and returns it live; callers append ContentAssetVersion
    // objects to it because no setter exists.
    public List<ContentAssetVersion> getVersion() {
        if (version == null) {
            version = new ArrayList<ContentAssetVersion>();
        }
        return this.version;
    }

}
