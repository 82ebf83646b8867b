/*
 * Describes one metadata kind as returned by describeMetadata: its XML name, directory, file
 * suffix, child type names and two flags. Every scalar field has a setter, while childXmlNames is
 * edited through the live list returned by its getter.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeMetadataObject", propOrder = { "childXmlNames", "directoryName", "inFolder", "metaFile", "suffix", "xmlName" })
public class DescribeMetadataObject
{

    // Created lazily, so the getter returns an empty list when no childXmlNames elements were
    // present.
    protected List<String> childXmlNames;
    protected String directoryName;
    // inFolder and metaFile are primitive booleans that read false when their element is absent.
    protected boolean inFolder;
    protected boolean metaFile;
    protected String suffix;
    protected String xmlName;

    public List<String> getChildXmlNames() {
        if (childXmlNames == null) {
            childXmlNames = new ArrayList<>();
        }
        return this.childXmlNames;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String value) {
        this.directoryName = value;
    }

    public boolean isInFolder() {
        return inFolder;
    }

    public void setInFolder(boolean value) {
        this.inFolder = value;
    }

    public boolean isMetaFile() {
        return metaFile;
    }

    public void setMetaFile(boolean value) {
        this.metaFile = value;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String value) {
        this.xmlName = value;
    }
}
