/*
 * A MetadataForSettings subtype with a single flag, bound by JAXB through the field.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LiveAgentSettings", propOrder = {
    "enableLiveAgent"
})
public class LiveAgentSettings
    extends MetadataForSettings
{

    // A boxed Boolean, so null stands for a setting left unspecified.
    protected Boolean enableLiveAgent;

    public Boolean isEnableLiveAgent() {
        return enableLiveAgent;
    }

    public void setEnableLiveAgent(Boolean value) {
        this.enableLiveAgent = value;
    }

}
