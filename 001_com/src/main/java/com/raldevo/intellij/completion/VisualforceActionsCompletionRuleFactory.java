/*
 * Generates one completion rule for every Visualforce action name the plugin knows about. Two
 * static tables, one of action-specific element types and one of common types, are merged into
 * ACTION_ELEMENT_TYPES. createCompletionRules walks the merged table and resolves each type
 * through EmbeddedMarkupLanguageElement. It names each rule with the factory name, a dot and the
 * element's preferred form. The factory itself is bound to the ACTION_NAME element type.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

/**
 * Completion rule factory for Visualforce action names.
 *
 */
public class VisualforceActionsCompletionRuleFactory extends EmbeddedMarkupCompletionRuleFactory implements EmbeddedMarkupTypes {
    /**
     * Element types offered only as action names; their order here sets the order of the generated
     * rules.
     */
    public static final IElementType[] UNIQUE_ACTION_ELEMENT_TYPES = {
            ACTION_ACCEPT,
            ACTION_ACTIVATE,
            ACTION_ADD,
            ACTION_ADDCAMPAIGN,
            ACTION_ADDINFLUENCE,
            ACTION_ADDPRODUCT,
            ACTION_ADDTOCAMPAIGN,
            ACTION_ADDTOOUTLOOK,
            ACTION_ADVANCEDSETUP,
            ACTION_ALTAVISTANEWS,
            ACTION_CASESELECT,
            ACTION_CHANGEOWNER,
            ACTION_CHANGESTATUS,
            ACTION_CHOOSEPRICEBOOK,
            ACTION_CLONE,
            ACTION_CLONEASCHILD,
            ACTION_CLOSECASE,
            ACTION_CONVERT,
            ACTION_CONVERTLEAD,
            ACTION_CREATE_OPPORTUNITY,
            ACTION_DECLINE,
            ACTION_DELETE,
            ACTION_DELETESERIES,
            ACTION_DISABLECUSTOMERPORTAL,
            ACTION_DISABLECUSTOMERPORTALACCOUNT,
            ACTION_DISABLEPARTNERPORTAL,
            ACTION_DISABLEPARTNERPORTALACCOUNT,
            ACTION_DOWNLOAD,
            ACTION_EDIT,
            ACTION_EDITALLPRODUCT,
            ACTION_ENABLEASPARTNER,
            ACTION_ENABLEPARTNERPORTALUSER,
            ACTION_ENABLESELFSERVICE,
            ACTION_FINDDUP,
            ACTION_FOLLOWUPEVENT,
            ACTION_FOLLOWUPTASK,
            ACTION_HOOVERSPROFILE,
            ACTION_INCLUDEOFFLINE,
            ACTION_GOOGLEMAPS,
            ACTION_GOOGLENEWS,
            ACTION_GOOGLESEARCH,
            ACTION_LIST,
            ACTION_LOGCALL,
            ACTION_MAILMERGE,
            ACTION_MANAGEMEMBERS,
            ACTION_MASSCLOSE,
            ACTION_MERGE,
            ACTION_NEW,
            ACTION_NEWTASK,
            ACTION_REQUESTUPDATE,
            ACTION_SELFSERVSELECT,
            ACTION_SENDEMAIL,
            ACTION_SENDGMAIL,
            ACTION_SORT,
            ACTION_SHARE,
            ACTION_TAB,
            ACTION_VIEW,
            ACTION_VIEWALLCAMPAIGNMEMBERS,
            ACTION_VIEWCAMPSIGNINFLUENCEREPORT,
            ACTION_VIEWPARTNERPORTALUSER,
            ACTION_VIEWSELFSERVICE,
            ACTION_YAHOOMAPS,
            ACTION_YAHOOWEATHER
    };

    /**
     * Kept apart from the action-specific types and appended after them in the merged table.
     */
    public static final IElementType[] COMMON_ACTION_ELEMENT_TYPES = {
            COMMON_CANCEL,
            COMMON_SUBMIT
    };

    /**
     * Static fields initialize in textual order, so both source arrays must be declared above this
     * line; otherwise the merge would see null. The unique types come first, so the common types
     * occupy the last two indexes.
     */
    public static final IElementType[] ACTION_ELEMENT_TYPES = ArrayUtil.mergeArrays(UNIQUE_ACTION_ELEMENT_TYPES, COMMON_ACTION_ELEMENT_TYPES);

    public VisualforceActionsCompletionRuleFactory(String name) {
        super(name, ACTION_NAME);
    }

    /**
     * Each rule index matches its index in ACTION_ELEMENT_TYPES. For example, a factory named
     * "Action" with an element whose preferred form is "edit" yields the rule "Action.edit".
     */
    @Override
    protected EmbeddedMarkupCompletionRule[] createCompletionRules() {
        EmbeddedMarkupCompletionRule[] completions = new EmbeddedMarkupCompletionRule[ACTION_ELEMENT_TYPES.length];

        for (int i = 0; i < ACTION_ELEMENT_TYPES.length; i++) {
            // Every type in the table is expected to have a registered language element, because
            // getPreferredForm is called on the result without a check.
            EmbeddedMarkupLanguageElement element = EmbeddedMarkupLanguageElement.getInstance(ACTION_ELEMENT_TYPES[i]);

            completions[i] = new EmbeddedMarkupCompletionRule(getName() + "." + element.getPreferredForm(),
                    element.getElementType());
        }

        return completions;
    }
}
