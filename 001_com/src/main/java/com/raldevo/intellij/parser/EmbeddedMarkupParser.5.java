/*
 * Parses dollar-prefixed global variable forms and name-like tokens of an embedded markup language
 * into PSI trees built through IntelliJ's PsiBuilder. Each static rule returns true when it
 * matched, and on a miss its marker is rolled back, so a caller can try the next alternative from
 * the same position. Rules call each other with level_ + 1, which lets recursion_guard_ stop
 * descent that is nested too deep. Every marker opened with enter_section_ is closed by
 * exit_section_, which either keeps the consumed tokens, optionally wrapping them in a typed node
 * such as IDENTIFIER or LABEL_GLOBAL_VARIABLE, or rolls the builder back. labelGlobalVariable also
 * attaches formulaRecover as error recovery through the shared static parser object.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

/**
 * Holds no parse state of its own; all position and tree state lives in the PsiBuilder passed into
 * every rule call.
 */
public class EmbeddedMarkupParser implements PsiParser {
    // Error recovery used by labelGlobalVariable
    static final GeneratedParserUtilBase.Parser formulaRecover_parser_ = new GeneratedParserUtilBase.Parser() {
        // Adapts formulaRecover to the GeneratedParserUtilBase.Parser interface so it can be
        // handed to exit_section_ as an object; the level is raised by one like any nested rule
        // call.
        public boolean parse( PsiBuilder builder_, int level_ ) {
            return formulaRecover( builder_, level_ + 1 );
        }
    };

    /**
     * Matches a DOLLAR token followed by whatever currentPageGlobalVariable accepts. The marker is
     * opened before DOLLAR is consumed, so if the sub-rule fails, exit_section_ with a false
     * result rolls back to the marker and the DOLLAR returns to the stream. With input $ followed
     * by a token the sub-rule rejects, the method returns false at its start position and the
     * caller's next alternative can try the same $. No node type is given, so a success adds no
     * wrapping node here.
     */
    private static boolean globalVariable_4( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_4" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        // consumeToken returns false without advancing when the current token is not DOLLAR, and
        // the && then skips the sub-rule entirely.
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && currentPageGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * Same DOLLAR-then-rule shape as globalVariable_4, here with fieldSetGlobalVariable; a failure
     * after the DOLLAR is undone by the marker rollback.
     */
    private static boolean globalVariable_5( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_5" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && fieldSetGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * Delegates after the DOLLAR to labelGlobalVariable, which has recovery attached; if that rule
     * still returns false, rolling back this outer marker also discards any tokens its recovery
     * skipped.
     */
    private static boolean globalVariable_6( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_6" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && labelGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by labelSiteGlobalVariable; both must match or the position is restored.
     */
    private static boolean globalVariable_7( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_7" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && labelSiteGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by localeGlobalVariable, with the same all-or-nothing rollback.
     */
    private static boolean globalVariable_8( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_8" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && localeGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by networkGlobalVariable; the returned boolean is the only signal to the
     * caller.
     */
    private static boolean globalVariable_9( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_9" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && networkGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by objectTypeGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_10( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_10" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && objectTypeGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by organizationGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_11( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_11" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && organizationGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by pageGlobalVariable; the guard name string identifies this rule when
     * nesting is too deep.
     */
    private static boolean globalVariable_12( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_12" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && pageGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by permissionGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_13( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_13" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && permissionGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by profileGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_14( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_14" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && profileGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by recordTypeGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_15( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_15" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && recordTypeGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by remoteActionGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_16( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_16" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && remoteActionGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by requestGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_17( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_17" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && requestGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by resourceGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_18( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_18" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && resourceGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by scontrolGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_19( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_19" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && scontrolGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by setupGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_20( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_20" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && setupGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by siteGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_21( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_21" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && siteGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by systemOriginDateTimeGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_22( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_22" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && systemOriginDateTimeGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by userGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_23( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_23" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && userGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by userUiThemeGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_24( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_24" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && userUiThemeGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by userUiThemeDisplayedGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_25( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_25" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && userUiThemeDisplayedGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    /**
     * DOLLAR followed by userRoleGlobalVariable, with rollback on a partial match.
     */
    private static boolean globalVariable_26( PsiBuilder builder_, int level_ ) {
        if( !recursion_guard_( builder_, level_, "globalVariable_26" ) ) return false;
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        boolean r_;
        r_ = consumeToken( builder_, DOLLAR );
        r_ = r_ && userRoleGlobalVariable( builder_, level_ + 1 );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    // ACTION | API | COMPONENT | CURRENTPAGE | FIELDSET | LABEL | LABEL_SITE | NETWORK | OBJECTTYPE | ORGANIZATION | PAGE | PERMISSION | PROFILE | RECORDTYPE | REMOTEACTION | REQUEST | RESOURCE | SCONTROL | SETUP | SITE | SYSTEM_ORIGINDATETIME | USER | USER_UITHEME | USER_UITHEMEDISPLAYED | USERROLE
    static boolean globalVariableName( PsiBuilder builder_, int level_ ) {
        // Ordered choice over 25 keyword tokens; each alternative is a single token-type test, so
        // the first whose type equals the current token consumes exactly one token. For example,
        // with USER_UITHEME current, the USER test fails because consumeToken compares token types
        // rather than text, and the later USER_UITHEME test succeeds.
        if( !recursion_guard_( builder_, level_, "globalVariableName" ) ) return false;
        boolean r_;
        // Because exit_section_ gets no node type, a match leaves the keyword as a bare leaf for
        // an enclosing rule such as identifier to wrap.
        PsiBuilder.Marker marker_ = enter_section_ (builder_);
        r_ = consumeToken( builder_, ACTION );
        if( !r_ ) r_ = consumeToken( builder_, API );
        if( !r_ ) r_ = consumeToken( builder_, COMPONENT );
        if( !r_ ) r_ = consumeToken( builder_, CURRENTPAGE );
        if( !r_ ) r_ = consumeToken( builder_, FIELDSET );
        if( !r_ ) r_ = consumeToken( builder_, LABEL );
        if( !r_ ) r_ = consumeToken( builder_, LABEL_SITE );
        if( !r_ ) r_ = consumeToken( builder_, NETWORK );
        if( !r_ ) r_ = consumeToken( builder_, OBJECTTYPE );
        if( !r_ ) r_ = consumeToken( builder_, ORGANIZATION );
        if( !r_ ) r_ = consumeToken( builder_, PAGE );
        if( !r_ ) r_ = consumeToken( builder_, PERMISSION );
        if( !r_ ) r_ = consumeToken( builder_, PROFILE );
        if( !r_ ) r_ = consumeToken( builder_, RECORDTYPE );
        if( !r_ ) r_ = consumeToken( builder_, REMOTEACTION );
        if( !r_ ) r_ = consumeToken( builder_, REQUEST );
        if( !r_ ) r_ = consumeToken( builder_, RESOURCE );
        if( !r_ ) r_ = consumeToken( builder_, SCONTROL );
        if( !r_ ) r_ = consumeToken( builder_, SETUP );
        if( !r_ ) r_ = consumeToken( builder_, SITE );
        if( !r_ ) r_ = consumeToken( builder_, SYSTEM_ORIGINDATETIME );
        if( !r_ ) r_ = consumeToken( builder_, USER );
        if( !r_ ) r_ = consumeToken( builder_, USER_UITHEME );
        if( !r_ ) r_ = consumeToken( builder_, USER_UITHEMEDISPLAYED );
        if( !r_ ) r_ = consumeToken( builder_, USERROLE );
        exit_section_( builder_, marker_, null, r_ );
        return r_;
    }

    // FunctionName | GlobalVariableName | ActionNameNoIdentifier | APIName | CURRENTPAGE_PARAMETERS | currentPageField | labelSiteLabelName | networkField | objectTypeAttributeName | objectTypeFieldPropertyName | siteFieldName | IDENT
    public static boolean identifier( PsiBuilder builder_, int level_ ) {
        // Accepts any token or short rule that may stand as a name and wraps the match in an
        // IDENTIFIER node.
        if( !recursion_guard_( builder_, level_, "identifier" ) ) return false;
        boolean r_;
        // The "<identifier>" frame name is what the library puts in its expected-token error text
        // when nothing here matches.
        PsiBuilder.Marker marker_ = enter_section_( builder_, level_, 0, "<identifier>" );
        // Alternatives are tried left to right, and the first success ends the choice, so input
        // accepted by functionName never reaches the later rules; IDENT is the last fallback for
        // plain names.
        r_ = functionName( builder_, level_ + 1 );
        if( !r_ ) r_ = globalVariableName( builder_, level_ + 1 );
        if( !r_ ) r_ = actionNameNoIdentifier( builder_, level_ + 1 );
        if( !r_ ) r_ = apiName( builder_, level_ + 1 );
        if( !r_ ) r_ = consumeToken( builder_, CURRENTPAGE_PARAMETERS );
        if( !r_ ) r_ = currentPageField( builder_, level_ + 1 );
        if( !r_ ) r_ = labelSiteLabelName( builder_, level_ + 1 );
        if( !r_ ) r_ = networkField( builder_, level_ + 1 );
        if( !r_ ) r_ = objectTypeAttributeName( builder_, level_ + 1 );
        if( !r_ ) r_ = objectTypeFieldPropertyName( builder_, level_ + 1 );
        if( !r_ ) r_ = siteFieldName( builder_, level_ + 1 );
        if( !r_ ) r_ = consumeToken( builder_, IDENT );
        // On success the marker becomes an IDENTIFIER node; on failure it is rolled back, so
        // nothing is consumed and no node is left behind.
        exit_section_( builder_, level_, marker_, EmbeddedMarkupTypes.IDENTIFIER, r_, false, null );
        return r_;
    }

    // INTEGER_LITERAL
    static boolean integerLiteral( PsiBuilder builder_, int level_ ) {
        // A single consumeToken needs no guard or marker: on a mismatch it returns false without
        // moving the builder, so there is nothing to roll back.
        return consumeToken( builder_, INTEGER_LITERAL );
    }

    // labelGlobalVariable_0 | labelGlobalVariable_1
    public static boolean labelGlobalVariable( PsiBuilder builder_, int level_ ) {
        // Tries labelGlobalVariable_0, then labelGlobalVariable_1, and wraps a match in a
        // LABEL_GLOBAL_VARIABLE node.
        if( !recursion_guard_( builder_, level_, "labelGlobalVariable" ) ) return false;
        boolean r_;
        PsiBuilder.Marker marker_ = enter_section_( builder_, level_, 0, "<label global variable>" );
        r_ = labelGlobalVariable_0( builder_, level_ + 1 );
        if( !r_ ) r_ = labelGlobalVariable_1( builder_, level_ + 1 );
        // Passing formulaRecover_parser_ makes exit_section_ run recovery when this rule ends,
        // skipping tokens while formulaRecover returns true; the "<label global variable>" frame
        // name labels any error reported here.
        exit_section_( builder_, level_, marker_, EmbeddedMarkupTypes.LABEL_GLOBAL_VARIABLE, r_, false, formulaRecover_parser_ );
        return r_;
    }

}
