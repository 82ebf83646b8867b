/*
 * Binds the QuickActionSendEmailOptions XML type, which holds an optional template-name string
 * followed by a flag, written in that propOrder sequence.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickActionSendEmailOptions", propOrder = {
    "defaultEmailTemplateName",
    "ignoreDefaultEmailTemplateSubject"
})
public class QuickActionSendEmailOptions {

    protected String defaultEmailTemplateName;
    // Primitive boolean, so it defaults to false and is never absent: unlike a null String, JAXB
    // writes it on every marshal.
    protected boolean ignoreDefaultEmailTemplateSubject;

    public String getDefaultEmailTemplateName() {
        return defaultEmailTemplateName;
    }

    public void setDefaultEmailTemplateName(String value) {
        this.defaultEmailTemplateName = value;
    }

    public boolean isIgnoreDefaultEmailTemplateSubject() {
        return ignoreDefaultEmailTemplateSubject;
    }

    public void setIgnoreDefaultEmailTemplateSubject(boolean value) {
        this.ignoreDefaultEmailTemplateSubject = value;
    }

}
