/*
 * Builds up four settable properties on an SObject subtype: a text id, a definition type enum, a
 * format enum and the source text. Each property is bound to a nillable XML element, and the
 * elements are written in the propOrder sequence.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.AuraDefType;
import com.sforce.soap.tooling.AuraFormat;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuraDefinition", propOrder = { "auraDefinitionBundleId", "defType", "format", "source" })
public class AuraDefinition
    extends SObject
{

    @XmlElement(name = "AuraDefinitionBundleId", nillable = true)
    protected String auraDefinitionBundleId;
    // The two enum fields are marshalled through their enum types' own XML mappings; setting
    // either one to null writes a nil element instead of leaving it out.
    @XmlElement(name = "DefType", nillable = true)
    protected AuraDefType defType;
    @XmlElement(name = "Format", nillable = true)
    protected AuraFormat format;
    @XmlElement(name = "Source", nillable = true)
    protected String source;

    public void setAuraDefinitionBundleId(String value) {
        this.auraDefinitionBundleId = value;
    }

    public void setDefType(AuraDefType value) {
        this.defType = value;
    }

    public void setFormat(AuraFormat value) {
        this.format = value;
    }

    public void setSource(String value) {
        this.source = value;
    }
}
