/*
 * Binds the QuotasSettings XML type with a single primitive showQuotas flag, which defaults to
 * false and is always written when marshalled.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuotasSettings", propOrder = {
    "showQuotas"
})
public class QuotasSettings {

    protected boolean showQuotas;

    public boolean isShowQuotas() {
        return showQuotas;
    }

    public void setShowQuotas(boolean value) {
        this.showQuotas = value;
    }

}
