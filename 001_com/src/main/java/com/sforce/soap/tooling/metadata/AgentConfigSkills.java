package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB fills the field directly, and propOrder must name any field that is added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigSkills", propOrder = {
    "skill"
})
public class AgentConfigSkills {

    protected List<String> skill;

    /**
     * Gets the value of the skill property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the skill property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSkill().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSkill() {
        // The list is created lazily, so this getter never returns null. Callers add to the
        // object's own list because there is no setter.
        if (skill == null) {
            skill = new ArrayList<String>();
        }
        return this.skill;
    }

}
