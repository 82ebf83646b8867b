/*
 * Reports the outcome for one entry of a ToolingApi create or update call: an id, a success flag,
 * and lists of Error, Info and Warning entries. Each list getter creates an empty ArrayList when
 * the field is null and returns that live list, so callers never get null and their edits stick.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SaveResult", propOrder = { "errors", "id", "infos", "success", "warnings" })
public class SaveResult
{

    protected List<Error> errors;
    protected String id;
    protected List<Info> infos;
    // Primitive boolean, so a missing element reads false, the same as an explicit failure.
    protected boolean success;
    protected List<Warning> warnings;

    public List<Error> getErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

    public String getId() {
        return id;
    }

    public List<Info> getInfos() {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        return this.infos;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Warning> getWarnings() {
        if (warnings == null) {
            warnings = new ArrayList<>();
        }
        return this.warnings;
    }
}
