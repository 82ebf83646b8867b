/*
 * Root request element compileClasses, with an anonymous type, that holds the script strings in
 * the order they were added.
 */
package com.sforce.soap.apex;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "scripts" })
@XmlRootElement(name = "compileClasses")
public class CompileClasses
{

    protected List<String> scripts;

    public List<String> getScripts() {
        // The list is created on first access, and there is no setter, so callers add scripts to
        // the list this returns.
        if (scripts == null) {
            scripts = new ArrayList<>();
        }
        return this.scripts;
    }
}
