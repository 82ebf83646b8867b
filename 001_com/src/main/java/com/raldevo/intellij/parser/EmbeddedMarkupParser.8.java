/*
 * Recursive-descent rules that turn PsiBuilder tokens into PSI nodes for object-type field
 * property names, field sets and the ObjectType, Organization, Page and Permission global
 * variables. Most rule methods take the builder and a nesting level, pass level_ + 1 to the rules
 * they call, open a marker section on entry and close it on exit, where it is either finished as a
 * node of the given EmbeddedMarkupTypes type or rolled back. The global-variable rules pin on
 * their leading keyword token, so once that token is consumed the node is kept and the rule
 * reports success even when the rest is malformed. Many sections pass formulaRecover_parser_ so
 * that tokens after the rule are skipped while formulaRecover accepts them.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Stateless holder of static rule methods; all parser state lives in the PsiBuilder passed to each
 * call.
 */
public class EmbeddedMarkupParser implements PsiParser {
    /**
     * Single shared adapter that lets formulaRecover be handed to exit_section_ as a recovery
     * predicate object.
     */
    static final GeneratedParserUtilBase.Parser formulaRecover_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            // Calls formulaRecover one level deeper, so the recursion guard also counts this call.
            return formulaRecover(builder_, level_ + 1);
        }
    };

    /* ********************************************************** */
    // one of the object type field property keywords
    public static boolean objectTypeFieldPropertyName(PsiBuilder builder_, int level_) {
        // When the recursion guard refuses, the rule fails before touching the builder, so no
        // token is consumed.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldPropertyName")) return false;
        // The angle-bracket frame name is what error messages show as the expected item when none
        // of the tokens below matches.
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<object type field property name>");
        boolean r_;
        // Ordered choice: each consumeToken matches one exact token type and advances only on a
        // match, so at most one keyword is consumed and the remaining checks are skipped once r_
        // is true; a new property keyword needs another line in this chain.
        r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_BYTELENGTH);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CALCULATEDFORMULA);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CONTROLLER);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_DEFAULTVALUEFORMULA);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_DIGITS);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_INLINEHELPTEXT);
        // This alternative and COMMON_NAME below use token types without the OBJECTTYPE_ prefix,
        // so changing how those tokens are lexed also changes what this rule accepts.
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.LABEL);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_LENGTH);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_LOCALNAME);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.COMMON_NAME);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_PICKLISTVALUES);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_PRECISION);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_REFERENCETO);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_RELATIONSHIPNAME);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_RELATIONSHIPORDER);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_SCALE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_SOAPTYPE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_SOBJECTFIELD);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_TYPE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_ACCESSIBLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_AUTONUMBER);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CALCULATED);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CASCADEDELETE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CASESENSITIVE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CREATEABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_CUSTOM);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_DEFAULTEDONCREATE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_DEPENDENTPICKLIST);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_EXTERNALID);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_FILTERABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_GROUPABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_HTMLFORMATTED);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_IDLOOKUP);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_NAMEFIELD);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_NAMEPOINTING);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_NILLABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_PERMISSIONABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_RESTRICTEDDELETE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_RESTRICTEDPICKLIST);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_SORTABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_UPDATEABLE);
        if (!r_) r_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE_WRITEREQUIRESMASTERREAD);
        // On success the one consumed token is wrapped in an OBJECT_TYPE_FIELD_PROPERTY_NAME node;
        // on failure the marker is dropped, nothing is consumed, and with no recovery predicate
        // the caller decides how to continue.
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_PROPERTY_NAME, r_, false, null);
        return r_;
    }

    /* ********************************************************** */
    static boolean objectTypeFieldSet(PsiBuilder builder_, int level_) {
        // Accepts DOT plus a field set name, or else an array index selector; the null element
        // type means no node of its own, so the children attach to the caller's node.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldSet")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        // objectTypeFieldSet_0 gives its DOT back when no field set name follows, so for DOT
        // followed by something that is not a field set name, arrayIndexSelector is tried starting
        // at that DOT.
        r0_ = objectTypeFieldSet_0(builder_, level_ + 1);
        r1_ = r0_ || arrayIndexSelector(builder_, level_ + 1);
        // Not pinned (false), so a failed attempt is rolled back completely before the recovery
        // predicate runs.
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, false, formulaRecover_parser_);
        return r1_;
    }

    // DOT field-set-name
    private static boolean objectTypeFieldSet_0(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldSet_0")) return false;
        // The short enter_section_ form opens a plain marker with no error frame; the matching
        // exit_section_ drops it on success or rewinds the builder to it on failure.
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
        final boolean r0_, r1_;
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOT);
        // Short-circuit: fieldSetName is only tried after a DOT was consumed.
        r1_ = r0_ && fieldSetName(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, r1_);
        return r1_;
    }

    /* ********************************************************** */
    static boolean objectTypeFieldSetsRest(PsiBuilder builder_, int level_) {
        // Wraps objectTypeFieldSet in one more unpinned section with the same recovery predicate,
        // so recovery also runs at this level.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldSetsRest")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_;
        r0_ = objectTypeFieldSet(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r0_, false, formulaRecover_parser_);
        return r0_;
    }

    /* ********************************************************** */
    static boolean objectTypeFieldsRest(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldsRest")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        // objectTypeField is the only required part; its result is passed as the pinned flag, so
        // once a field parses the section is kept whatever follows.
        r0_ = objectTypeField(builder_, level_ + 1);
        r1_ = r0_ && objectTypeFieldsRest_1(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, r0_, formulaRecover_parser_);
        // Equals r0_, because r1_ can only be true when r0_ is.
        return r0_ || r1_;
    }

    // field-property?
    private static boolean objectTypeFieldsRest_1(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeFieldsRest_1")) return false;
        // Result ignored: this optional part always succeeds, whether or not a field property was
        // parsed.
        objectTypeFieldProperty(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    public static boolean objectTypeGlobalVariable(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeGlobalVariable")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<object type global variable>");
        final boolean r0_, r0p_;
        final boolean r1_;
        boolean _cut_;
        // The OBJECTTYPE keyword is the pin: once consumed, the node is kept and the method
        // returns true even if nothing valid follows.
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.OBJECTTYPE);
        _cut_ = r0_;
        // report_error_ records an error when the SObject type part fails but still returns true,
        // so the optional attribute is tried anyway and r0p_ never fails the sequence.
        r0p_ = r0_ && EmbeddedMarkupParserUtil.report_error_(builder_, objectTypeGlobalVariableSobjectType(builder_, level_ + 1));
        // Trace for OBJECTTYPE with nothing valid after it: r0_ and _cut_ are true, the type part
        // fails with a reported error, the attribute part returns true, so r1_ is true and an
        // OBJECT_TYPE_GLOBAL_VARIABLE node is finished.
        r1_ = _cut_ && objectTypeGlobalVariable_2(builder_, level_ + 1) && r0p_;
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.OBJECT_TYPE_GLOBAL_VARIABLE, r1_, _cut_, formulaRecover_parser_);
        // False only when OBJECTTYPE is absent, and then nothing has been consumed.
        return r1_ || _cut_;
    }

    // global-variable-attribute?
    private static boolean objectTypeGlobalVariable_2(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeGlobalVariable_2")) return false;
        // Result ignored so that a missing attribute never fails the enclosing sequence.
        objectTypeGlobalVariableAttribute(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // DOT object-type-attribute
    static boolean objectTypeGlobalVariableAttribute(PsiBuilder builder_, int level_) {
        // Pinned on DOT: once a DOT is consumed the rule succeeds even without an object-type
        // attribute, and the missing attribute becomes a reported error instead of undoing the
        // DOT.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeGlobalVariableAttribute")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        boolean _cut_;
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOT);
        _cut_ = r0_;
        r1_ = _cut_ && objectTypeAttribute(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, _cut_, formulaRecover_parser_);
        return r1_ || _cut_;
    }

    /* ********************************************************** */
    static boolean objectTypeGlobalVariableSobjectType(PsiBuilder builder_, int level_) {
        // Same shape as objectTypeFieldSet, but the dotted form names an SObject type: DOT plus
        // sobjectType, or else an array index selector, unpinned.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeGlobalVariableSobjectType")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        r0_ = objectTypeGlobalVariableSobjectType_0(builder_, level_ + 1);
        r1_ = r0_ || arrayIndexSelector(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, false, formulaRecover_parser_);
        return r1_;
    }

    // DOT sobject-type
    private static boolean objectTypeGlobalVariableSobjectType_0(PsiBuilder builder_, int level_) {
        // A DOT not followed by an SObject type is rewound, so the index selector alternative
        // starts at the DOT.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "objectTypeGlobalVariableSobjectType_0")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
        final boolean r0_, r1_;
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOT);
        // sobjectType runs only after the DOT was consumed.
        r1_ = r0_ && sobjectType(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, r1_);
        return r1_;
    }

    /* ********************************************************** */
    public static boolean organizationField(PsiBuilder builder_, int level_) {
        // Any identifier is accepted as an organization field; no list of allowed names is checked
        // here.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "organizationField")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<organization field>");
        final boolean r0_;
        r0_ = identifier(builder_, level_ + 1);
        // Wraps the identifier in an ORGANIZATION_FIELD node; with no recovery predicate a failure
        // leaves the tokens for the caller.
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.ORGANIZATION_FIELD, r0_, false, null);
        return r0_;
    }

    /* ********************************************************** */
    public static boolean organizationGlobalVariable(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "organizationGlobalVariable")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<organization global variable>");
        final boolean r0_, r1_;
        boolean _cut_;
        // Trace: ORGANIZATION then DOT then a non-identifier pins the inner rule on DOT, which
        // reports the missing field and returns true; ORGANIZATION alone makes the inner rule fail
        // without consuming, and this outer pin keeps an ORGANIZATION_GLOBAL_VARIABLE node holding
        // only the keyword, with an error, and returns true.
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.ORGANIZATION);
        _cut_ = r0_;
        r1_ = _cut_ && organizationGlobalVariableOrganizationField(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.ORGANIZATION_GLOBAL_VARIABLE, r1_, _cut_, formulaRecover_parser_);
        return r1_ || _cut_;
    }

    // DOT organization-field
    static boolean organizationGlobalVariableOrganizationField(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "organizationGlobalVariableOrganizationField")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        boolean _cut_;
        // DOT is the pin, so after a DOT a missing organization field is an error, not a rollback.
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOT);
        _cut_ = r0_;
        r1_ = _cut_ && organizationField(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, _cut_, formulaRecover_parser_);
        return r1_ || _cut_;
    }

    /* ********************************************************** */
    public static boolean pageGlobalVariable(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "pageGlobalVariable")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<page global variable>");
        final boolean r0_, r1_;
        boolean _cut_;
        // Unlike the organization rule, the part after PAGE is an unpinned choice, so for PAGE
        // followed by neither DOT plus identifier nor an index selector, the choice rolls back and
        // this outer pin keeps a PAGE_GLOBAL_VARIABLE node holding just PAGE and returns true.
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.PAGE);
        _cut_ = r0_;
        r1_ = _cut_ && pageGlobalVariablePageName(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.PAGE_GLOBAL_VARIABLE, r1_, _cut_, formulaRecover_parser_);
        return r1_ || _cut_;
    }

    // (DOT page-name) | array-index-selector
    static boolean pageGlobalVariablePageName(PsiBuilder builder_, int level_) {
        // Either DOT plus a page name or an array index selector; no node of its own.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "pageGlobalVariablePageName")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, null);
        final boolean r0_, r1_;
        r0_ = pageGlobalVariablePageName_0(builder_, level_ + 1);
        // arrayIndexSelector is tried only if the dotted form failed and rewound.
        r1_ = r0_ || arrayIndexSelector(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, r1_, false, formulaRecover_parser_);
        return r1_;
    }

    // DOT page-name
    private static boolean pageGlobalVariablePageName_0(PsiBuilder builder_, int level_) {
        // A DOT without a following identifier is given back so the selector alternative starts at
        // the DOT.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "pageGlobalVariablePageName_0")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
        final boolean r0_, r1_;
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.DOT);
        r1_ = r0_ && pageName(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, r1_);
        return r1_;
    }

    /* ********************************************************** */
    public static boolean pageName(PsiBuilder builder_, int level_) {
        // Any identifier is accepted as a page name and wrapped in a PAGE_NAME node; there is no
        // recovery predicate, so on failure the caller's section handles it.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "pageName")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<page name>");
        final boolean r0_;
        r0_ = identifier(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.PAGE_NAME, r0_, false, null);
        return r0_;
    }

    /* ********************************************************** */
    public static boolean permissionGlobalVariable(PsiBuilder builder_, int level_) {
        if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "permissionGlobalVariable")) return false;
        PsiBuilder.Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, 0, "<permission global variable>");
        final boolean r0_, r1_;
        boolean _cut_;
        // PERMISSION is the pin: once consumed the node is kept and the method returns true even
        // when the part after it fails.
        r0_ = EmbeddedMarkupParserUtil.consumeToken(builder_, EmbeddedMarkupTypes.PERMISSION);
        _cut_ = r0_;
        // The rest is parsed only after the keyword matched; its failure is reported inside the
        // PERMISSION_GLOBAL_VARIABLE node rather than undoing the keyword.
        r1_ = _cut_ && permissionGlobalVariablePermission(builder_, level_ + 1);
        EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, EmbeddedMarkupTypes.PERMISSION_GLOBAL_VARIABLE, r1_, _cut_, formulaRecover_parser_);
        return r1_ || _cut_;
    }

}
