/*
 * Represents a rule on a screen: a required label, optional condition logic text, a list of
 * conditions and a list of actions, bound to XML by field in propOrder sequence. Both lists are
 * created lazily by their getters and returned live, so they are filled by adding to the returned
 * list, not through a setter.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenRule", propOrder = { "conditionLogic", "conditions", "label", "ruleActions" })
public class FlowScreenRule
    extends FlowBaseElement
{

    // Stored as free text; nothing here checks it against the conditions list.
    protected String conditionLogic;
    protected List<FlowCondition> conditions;
    // Marked required in the schema mapping, though setLabel still accepts null.
    @XmlElement(required = true)
    protected String label;
    protected List<FlowScreenRuleAction> ruleActions;

    public String getConditionLogic() {
        return conditionLogic;
    }

    public void setConditionLogic(String value) {
        this.conditionLogic = value;
    }

    public List<FlowCondition> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return conditions;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public List<FlowScreenRuleAction> getRuleActions() {
        if (ruleActions == null) {
            ruleActions = new ArrayList<FlowScreenRuleAction>();
        }
        return ruleActions;
    }

}
