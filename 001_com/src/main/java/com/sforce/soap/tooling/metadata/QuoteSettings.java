/*
 * Binds the QuoteSettings XML type, extending MetadataForSettings with one primitive enableQuote
 * flag that defaults to false and is written on every marshal.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteSettings", propOrder = {
    "enableQuote"
})
public class QuoteSettings
    extends MetadataForSettings
{

    protected boolean enableQuote;

    public boolean isEnableQuote() {
        return enableQuote;
    }

    public void setEnableQuote(boolean value) {
        this.enableQuote = value;
    }

}
