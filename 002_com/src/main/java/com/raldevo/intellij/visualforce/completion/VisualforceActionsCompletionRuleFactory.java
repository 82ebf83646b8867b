/*
 * Expands the single action-name token into one completion rule per known action element type. The
 * unique action types and the two common ones are merged into ACTION_ELEMENT_TYPES.
 * createCompletionRules maps each type to its global-variable language element, and names each
 * rule after this factory's name plus the element's preferred form.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRuleFactory;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement.ElementCategory;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

public class VisualforceActionsCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {
    /**
     * The array is public. Changing it changes both the rule set built here and whatever else
     * reads it.
     */
    public static final IElementType[] UNIQUE_ACTION_ELEMENT_TYPES = new IElementType[]{ACTION_ACCEPT, ACTION_ACTIVATE, ADD, ACTION_ADDCAMPAIGN, ACTION_ADDINFLUENCE, ACTION_ADDPRODUCT, ACTION_ADDTOCAMPAIGN, ACTION_ADDTOOUTLOOK, ACTION_ADVANCEDSETUP, ACTION_ALTAVISTANEWS, ACTION_CASESELECT, ACTION_CHANGEOWNER, ACTION_CHANGESTATUS, ACTION_CHOOSEPRICEBOOK, ACTION_CLONE, ACTION_CLONEASCHILD, ACTION_CLOSECASE, ACTION_CONVERT, ACTION_CONVERTLEAD, ACTION_CREATE_OPPORTUNITY, ACTION_DECLINE, ACTION_DELETE, ACTION_DELETESERIES, ACTION_DISABLECUSTOMERPORTAL, ACTION_DISABLECUSTOMERPORTALACCOUNT, ACTION_DISABLEPARTNERPORTAL, ACTION_DISABLEPARTNERPORTALACCOUNT, ACTION_DOWNLOAD, ACTION_EDIT, ACTION_EDITALLPRODUCT, ACTION_ENABLEASPARTNER, ACTION_ENABLEPARTNERPORTALUSER, ACTION_ENABLESELFSERVICE, ACTION_FINDDUP, ACTION_FOLLOWUPEVENT, ACTION_FOLLOWUPTASK, ACTION_HOOVERSPROFILE, ACTION_INCLUDEOFFLINE, ACTION_GOOGLEMAPS, ACTION_GOOGLENEWS, ACTION_GOOGLESEARCH, ACTION_LIST, ACTION_LOGCALL, ACTION_MAILMERGE, ACTION_MANAGEMEMBERS, ACTION_MASSCLOSE, ACTION_MERGE, ACTION_NEW, ACTION_NEWTASK, ACTION_REQUESTUPDATE, ACTION_SELFSERVSELECT, ACTION_SENDEMAIL, ACTION_SENDGMAIL, ACTION_SORT, ACTION_SHARE, ACTION_TAB, ACTION_VIEW, ACTION_VIEWALLCAMPAIGNMEMBERS, ACTION_VIEWCAMPSIGNINFLUENCEREPORT, ACTION_VIEWPARTNERPORTALUSER, ACTION_VIEWSELFSERVICE, ACTION_YAHOOMAPS, ACTION_YAHOOWEATHER};
    private static final IElementType[] COMMON_ACTION_ELEMENT_TYPES = new IElementType[]{COMMON_CANCEL, COMMON_SUBMIT};
    /**
     * mergeArrays keeps the order of its inputs, so the unique types come first, then
     * COMMON_CANCEL and COMMON_SUBMIT last, and the rule array follows that same order.
     */
    private static final IElementType[] ACTION_ELEMENT_TYPES = (IElementType[])ArrayUtil.mergeArrays(UNIQUE_ACTION_ELEMENT_TYPES, COMMON_ACTION_ELEMENT_TYPES);

    public VisualforceActionsCompletionRuleFactory(String ruleName) {
        super(ruleName, ACTION_NAME);
    }

    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        // The rule array has exactly one slot per merged type, and the loop fills every slot, so
        // no entry stays null.
        EmbeddedMarkupCompletionRule[] completionRules = new EmbeddedMarkupCompletionRule[ACTION_ELEMENT_TYPES.length];

        for(int i = 0; i < ACTION_ELEMENT_TYPES.length; ++i) {
            IElementType actionElementType = ACTION_ELEMENT_TYPES[i];
            EmbeddedMarkupLanguageElement languageElement = EmbeddedMarkupLanguageElement.getInstance(actionElementType, ElementCategory.GLOBAL_VARIABLE);
            // For example, a factory named "actions" and a preferred form "Edit" give the rule
            // name "actions.Edit". Two types with the same preferred form would produce duplicate
            // rule names.
            String ruleName = this.getName() + "." + languageElement.getPreferredForm();
            // The rule takes its element type and category from the language element rather than
            // from the loop variable, so the GLOBAL_VARIABLE category requested above is the one
            // that applies.
            completionRules[i] = new EmbeddedMarkupCompletionRule(ruleName, languageElement.getElementType(), languageElement.getElementCategory());
        }

        return completionRules;
    }
}
