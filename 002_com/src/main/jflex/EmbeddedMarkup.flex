package com.raldevo.intellij.embeddedMarkup.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import static com.intellij.psi.TokenType.BAD_CHARACTER;
import static com.intellij.psi.TokenType.WHITE_SPACE;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/*
 * Lexer of Visualforce/Aura markup: the markup outside "{!" ... "}" is passed through as HTML_TEXT
 * (the template data), the formula inside is split into the EmbeddedMarkupTypes tokens.
 * Keywords are case-insensitive; each one is also accepted by the parser where an identifier is.
 */
%%

%{
  private int zzOffset;

  public _EmbeddedMarkupLexer() {
    this((java.io.Reader) null);
  }

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzOffset = start;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  public int getTokenStart() {
    return zzOffset + (int) yychar;
  }

  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }
%}

%public
%class _EmbeddedMarkupLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%caseless
%char

WHITE_SPACE=[ \t\r\n\f]+
IDENT=[a-zA-Z_][a-zA-Z0-9_]*
INTEGER_LITERAL=[0-9]+
FLOATING_POINT_LITERAL=[0-9]+ "." [0-9]+
STRING_LITERAL_APOS='([^\\'\r\n]|\\[^\r\n])*'?
STRING_LITERAL_QUOT=\"([^\\\"\r\n]|\\[^\r\n])*\"?

%state FORMULA

%%
<YYINITIAL> {
  "{!"                                { yybegin(FORMULA); return FORMULA_OPEN; }
  [^{]+                               { return HTML_TEXT; }
  "{"                                 { return HTML_TEXT; }
}

<FORMULA> {
  "}"                                 { yybegin(YYINITIAL); return FORMULA_CLOSE; }
  {WHITE_SPACE}                       { return WHITE_SPACE; }

  "&lt;="                             { return ESCAPED_LTEQ; }
  "&lt;"                              { return ESCAPED_LT; }
  "&amp;&amp;"                        { return ESCAPED_ANDAND; }
  "&&"                                { return ANDAND; }
  "||"                                { return OROR; }
  "=="                                { return EQEQ; }
  "="                                 { return EQEQ; }
  "!="                                { return NOTEQ; }
  "<>"                                { return NOTEQ; }
  "<="                                { return LTEQ; }
  ">="                                { return GTEQ; }
  "<"                                 { return LT; }
  ">"                                 { return GT; }
  "&"                                 { return CONCAT; }
  "+"                                 { return PLUS; }
  "-"                                 { return MINUS; }
  "*"                                 { return MULT; }
  "/"                                 { return DIV; }
  "%"                                 { return MODULO; }
  "^"                                 { return EXPONENT; }
  "!"                                 { return NOT; }
  "?"                                 { return QUESTION; }
  ":"                                 { return COLON; }
  ","                                 { return COMMA; }
  "."                                 { return DOT; }
  "$"                                 { return DOLLAR; }
  "("                                 { return LPAREN; }
  ")"                                 { return RPAREN; }
  "["                                 { return LBRACK; }
  "]"                                 { return RBRACK; }

  "ABS"                               { return ABS; }
  "Accept"                            { return ACTION_ACCEPT; }
  "accessible"                        { return OBJECTTYPE_ACCESSIBLE; }
  "Action"                            { return ACTION; }
  "Activate"                          { return ACTION_ACTIVATE; }
  "ADD"                               { return ADD; }
  "AddCampaign"                       { return ACTION_ADDCAMPAIGN; }
  "AddInfluence"                      { return ACTION_ADDINFLUENCE; }
  "AddProduct"                        { return ACTION_ADDPRODUCT; }
  "AddToCampaign"                     { return ACTION_ADDTOCAMPAIGN; }
  "AddToOutlook"                      { return ACTION_ADDTOOUTLOOK; }
  "AdminEmailAddress"                 { return SITE_ADMINEMAILADDRESS; }
  "AdvancedSetup"                     { return ACTION_ADVANCEDSETUP; }
  "AltaVistaNews"                     { return ACTION_ALTAVISTANEWS; }
  "AnalyticsTrackingCode"             { return SITE_ANALYTICSTRACKINGCODE; }
  "AND"                               { return AND; }
  "Api"                               { return API; }
  "Asset"                             { return ASSET; }
  "autoNumber"                        { return OBJECTTYPE_AUTONUMBER; }
  "BaseCustomUrl"                     { return SITE_BASECUSTOMURL; }
  "BaseInsecureUrl"                   { return SITE_BASEINSECUREURL; }
  "BaseRequestUrl"                    { return SITE_BASEREQUESTURL; }
  "BaseSecureUrl"                     { return SITE_BASESECUREURL; }
  "BaseUrl"                           { return SITE_BASEURL; }
  "BEGINS"                            { return BEGINS; }
  "BLANKVALUE"                        { return BLANKVALUE; }
  "BR"                                { return BR; }
  "Browser"                           { return BROWSER; }
  "byteLength"                        { return OBJECTTYPE_BYTELENGTH; }
  "Cache"                             { return CACHE; }
  "calculated"                        { return OBJECTTYPE_CALCULATED; }
  "calculatedFormula"                 { return OBJECTTYPE_CALCULATEDFORMULA; }
  "Cancel"                            { return COMMON_CANCEL; }
  "cascadeDelete"                     { return OBJECTTYPE_CASCADEDELETE; }
  "CASE"                              { return CASE; }
  "CASESAFEID"                        { return CASESAFEID; }
  "CaseSelect"                        { return ACTION_CASESELECT; }
  "caseSensitive"                     { return OBJECTTYPE_CASESENSITIVE; }
  "CEILING"                           { return CEILING; }
  "ChangeOwner"                       { return ACTION_CHANGEOWNER; }
  "ChangeStatus"                      { return ACTION_CHANGESTATUS; }
  "ChoosePriceBook"                   { return ACTION_CHOOSEPRICEBOOK; }
  "Clone"                             { return ACTION_CLONE; }
  "CloneAsChild"                      { return ACTION_CLONEASCHILD; }
  "CloseCase"                         { return ACTION_CLOSECASE; }
  "Component"                         { return COMPONENT; }
  "CONCAT"                            { return CONCAT; }
  "CONTAINS"                          { return CONTAINS; }
  "ContentAsset"                      { return CONTENTASSET; }
  "controller"                        { return OBJECTTYPE_CONTROLLER; }
  "Convert"                           { return ACTION_CONVERT; }
  "ConvertLead"                       { return ACTION_CONVERTLEAD; }
  "country"                           { return LOCALE_COUNTRY; }
  "Create_Opportunity"                { return ACTION_CREATE_OPPORTUNITY; }
  "createable"                        { return OBJECTTYPE_CREATEABLE; }
  "currency"                          { return LOCALE_CURRENCY; }
  "currencyCode"                      { return LOCALE_CURRENCY_CODE; }
  "currencyFormat"                    { return LOCALE_CURRENCY_FORMAT; }
  "CurrentPage"                       { return CURRENTPAGE; }
  "CurrentSiteUrl"                    { return SITE_CURRENTSITEURL; }
  "CurrentUser"                       { return SOBJECTTYPE_CURRENTUSER; }
  "custom"                            { return OBJECTTYPE_CUSTOM; }
  "CustomWebAddress"                  { return SITE_CUSTOMWEBADDRESS; }
  "DATE"                              { return DATE; }
  "dateFormat"                        { return LOCALE_DATE_FORMAT; }
  "datetimeFormat"                    { return LOCALE_DATE_TIME_FORMAT; }
  "DATETIMEVALUE"                     { return DATETIMEVALUE; }
  "DATEVALUE"                         { return DATEVALUE; }
  "DAY"                               { return DAY; }
  "decimal"                           { return LOCALE_DECIMAL; }
  "Decline"                           { return ACTION_DECLINE; }
  "defaultedOnCreate"                 { return OBJECTTYPE_DEFAULTEDONCREATE; }
  "defaultValueFormula"               { return OBJECTTYPE_DEFAULTVALUEFORMULA; }
  "deletable"                         { return OBJECTTYPE_DELETABLE; }
  "Delete"                            { return ACTION_DELETE; }
  "DeleteSeries"                      { return ACTION_DELETESERIES; }
  "dependentPicklist"                 { return OBJECTTYPE_DEPENDENTPICKLIST; }
  "digits"                            { return OBJECTTYPE_DIGITS; }
  "DisableCustomerPortal"             { return ACTION_DISABLECUSTOMERPORTAL; }
  "DisableCustomerPortalAccount"      { return ACTION_DISABLECUSTOMERPORTALACCOUNT; }
  "DisablePartnerPortal"              { return ACTION_DISABLEPARTNERPORTAL; }
  "DisablePartnerPortalAccount"       { return ACTION_DISABLEPARTNERPORTALACCOUNT; }
  "DIV"                               { return DIV; }
  "DIVIDE"                            { return DIVIDE; }
  "Domain"                            { return SITE_DOMAIN; }
  "Download"                          { return ACTION_DOWNLOAD; }
  "Edit"                              { return ACTION_EDIT; }
  "EditAllProduct"                    { return ACTION_EDITALLPRODUCT; }
  "EMPTY"                             { return EMPTY; }
  "EnableAsPartner"                   { return ACTION_ENABLEASPARTNER; }
  "EnablePartnerPortalUser"           { return ACTION_ENABLEPARTNERPORTALUSER; }
  "EnableSelfService"                 { return ACTION_ENABLESELFSERVICE; }
  "Enterprise_Server_URL_"            { return API_ENTERPRISE_SERVER_URL_PREFIX; }
  "EQUALS"                            { return EQUALS; }
  "ErrorDescription"                  { return SITE_ERRORDESCRIPTION; }
  "ErrorMessage"                      { return SITE_ERRORMESSAGE; }
  "EXP"                               { return EXP; }
  "externalId"                        { return OBJECTTYPE_EXTERNALID; }
  "false"                             { return FALSE; }
  "fields"                            { return OBJECTTYPE_FIELDS; }
  "FieldSet"                          { return FIELDSET; }
  "fieldSets"                         { return OBJECTTYPE_FIELDSETS; }
  "filterable"                        { return OBJECTTYPE_FILTERABLE; }
  "FIND"                              { return FIND; }
  "FindDup"                           { return ACTION_FINDDUP; }
  "firstDayOfWeek"                    { return LOCALE_FIRST_DAY_OF_WEEK; }
  "FLOOR"                             { return FLOOR; }
  "FollowUpEvent"                     { return ACTION_FOLLOWUPEVENT; }
  "FollowUpTask"                      { return ACTION_FOLLOWUPTASK; }
  "FORMAT"                            { return FORMAT; }
  "formFactor"                        { return BROWSER_FORM_FACTOR; }
  "GETRECORDIDS"                      { return GETRECORDIDS; }
  "GETSESSIONID"                      { return GETSESSIONID; }
  "GoogleMaps"                        { return ACTION_GOOGLEMAPS; }
  "GoogleNews"                        { return ACTION_GOOGLENEWS; }
  "GoogleSearch"                      { return ACTION_GOOGLESEARCH; }
  "GREATERTHAN"                       { return GREATERTHAN; }
  "GREATERTHANOREQUAL"                { return GREATERTHANOREQUAL; }
  "groupable"                         { return OBJECTTYPE_GROUPABLE; }
  "grouping"                          { return LOCALE_GROUPING; }
  "HooversProfile"                    { return ACTION_HOOVERSPROFILE; }
  "HTMLENCODE"                        { return HTMLENCODE; }
  "htmlFormatted"                     { return OBJECTTYPE_HTMLFORMATTED; }
  "Id"                                { return SOBJECTTYPE_CURRENTUSER_ID; }
  "idLookup"                          { return OBJECTTYPE_IDLOOKUP; }
  "IF"                                { return IF; }
  "IFrameResource"                    { return IFRAMERESOURCE; }
  "IMAGEPROXYURL"                     { return IMAGEPROXYURL; }
  "INCLUDE"                           { return INCLUDE; }
  "IncludeOffline"                    { return ACTION_INCLUDEOFFLINE; }
  "inlineHelpText"                    { return OBJECTTYPE_INLINEHELPTEXT; }
  "isAndroid"                         { return BROWSER_IS_ANDROID; }
  "ISBLANK"                           { return ISBLANK; }
  "ISCHANGED"                         { return ISCHANGED; }
  "isEasternNameStyle"                { return LOCALE_IS_EASTERN_NAME_STYLE; }
  "isIOS"                             { return BROWSER_IS_IOS; }
  "isIPad"                            { return BROWSER_IS_IPAD; }
  "isIPhone"                          { return BROWSER_IS_IPHONE; }
  "ISNEW"                             { return ISNEW; }
  "ISNULL"                            { return ISNULL; }
  "ISNUMBER"                          { return ISNUMBER; }
  "IsPasswordExpired"                 { return SITE_ISPASSWORDEXPIRED; }
  "isPhone"                           { return BROWSER_IS_PHONE; }
  "ISPICKVAL"                         { return ISPICKVAL; }
  "isTablet"                          { return BROWSER_IS_TABLET; }
  "isWindowsPhone"                    { return BROWSER_IS_WINDOWS_PHONE; }
  "JOIN"                              { return JOIN; }
  "JSENCODE"                          { return JSENCODE; }
  "JSINHTMLENCODE"                    { return JSINHTMLENCODE; }
  "keyPrefix"                         { return OBJECTTYPE_KEYPREFIX; }
  "Label"                             { return LABEL; }
  "Label.Site"                        { return LABEL_SITE; }
  "labelForToday"                     { return LOCALE_LABEL_FOR_TODAY; }
  "labelPlural"                       { return OBJECTTYPE_LABELPLURAL; }
  "langLocale"                        { return LOCALE_LANG_LOCALE; }
  "language"                          { return LOCALE_LANGUAGE; }
  "LEFT"                              { return LEFT; }
  "LEN"                               { return LEN; }
  "LENGTH"                            { return LENGTH; }
  "LESSTHAN"                          { return LESSTHAN; }
  "LESSTHANOREQUAL"                   { return LESSTHANOREQUAL; }
  "LINKTO"                            { return LINKTO; }
  "List"                              { return ACTION_LIST; }
  "LN"                                { return LN; }
  "Locale"                            { return LOCALE; }
  "localName"                         { return OBJECTTYPE_LOCALNAME; }
  "LOG"                               { return LOG; }
  "LogCall"                           { return ACTION_LOGCALL; }
  "LoginEnabled"                      { return SITE_LOGINENABLED; }
  "longDateFormat"                    { return LOCALE_LONG_DATE_FORMAT; }
  "LOWER"                             { return LOWER; }
  "LPAD"                              { return LPAD; }
  "MailMerge"                         { return ACTION_MAILMERGE; }
  "ManageMembers"                     { return ACTION_MANAGEMEMBERS; }
  "MassClose"                         { return ACTION_MASSCLOSE; }
  "MasterLabel"                       { return SITE_MASTERLABEL; }
  "MAX"                               { return MAX; }
  "Merge"                             { return ACTION_MERGE; }
  "mergeable"                         { return OBJECTTYPE_MERGEABLE; }
  "MessageChannel"                    { return MESSAGECHANNEL; }
  "MID"                               { return MID; }
  "MIN"                               { return MIN; }
  "MOD"                               { return MOD; }
  "MODULUS"                           { return MODULUS; }
  "MONTH"                             { return MONTH; }
  "MULT"                              { return MULT; }
  "MULTIPLY"                          { return MULTIPLY; }
  "Name"                              { return COMMON_NAME; }
  "nameField"                         { return OBJECTTYPE_NAMEFIELD; }
  "nameOfMonths"                      { return LOCALE_NAME_OF_MONTHS; }
  "nameOfWeekdays"                    { return LOCALE_NAME_OF_WEEKDAYS; }
  "namePointing"                      { return OBJECTTYPE_NAMEPOINTING; }
  "NEG"                               { return NEG; }
  "NEGATE"                            { return NEGATE; }
  "Network"                           { return NETWORK; }
  "NetworkUrlForUserEmails"           { return NETWORK_NETWORKURLFORUSEREMAILS; }
  "New"                               { return ACTION_NEW; }
  "NewTask"                           { return ACTION_NEWTASK; }
  "nillable"                          { return OBJECTTYPE_NILLABLE; }
  "NOT"                               { return NOTFN; }
  "NOTEQUALS"                         { return NOTEQUALS; }
  "NOW"                               { return NOW; }
  "null"                              { return NULL; }
  "NULLVALUE"                         { return NULLVALUE; }
  "numberFormat"                      { return LOCALE_NUMBER_FORMAT; }
  "ObjectType"                        { return OBJECTTYPE; }
  "OR"                                { return OR; }
  "Org"                               { return CACHE_ORG; }
  "Organization"                      { return ORGANIZATION; }
  "OriginalUrl"                       { return SITE_ORIGINALURL; }
  "Page"                              { return PAGE; }
  "parameters"                        { return CURRENTPAGE_PARAMETERS; }
  "Partner_Server_URL_"               { return API_PARTNER_SERVER_URL_PREFIX; }
  "percentFormat"                     { return LOCALE_PERCENT_FORMAT; }
  "Permission"                        { return PERMISSION; }
  "permissionable"                    { return OBJECTTYPE_PERMISSIONABLE; }
  "picklistValues"                    { return OBJECTTYPE_PICKLISTVALUES; }
  "precision"                         { return OBJECTTYPE_PRECISION; }
  "Prefix"                            { return SITE_PREFIX; }
  "PRIORVALUE"                        { return PRIORVALUE; }
  "Profile"                           { return PROFILE; }
  "queryable"                         { return OBJECTTYPE_QUERYABLE; }
  "RecordType"                        { return RECORDTYPE; }
  "referenceTo"                       { return OBJECTTYPE_REFERENCETO; }
  "REGEX"                             { return REGEX; }
  "RegistrationEnabled"               { return SITE_REGISTRATIONENABLED; }
  "relationshipName"                  { return OBJECTTYPE_RELATIONSHIPNAME; }
  "relationshipOrder"                 { return OBJECTTYPE_RELATIONSHIPORDER; }
  "RemoteAction"                      { return REMOTEACTION; }
  "Request"                           { return REQUEST; }
  "RequestUpdate"                     { return ACTION_REQUESTUPDATE; }
  "REQUIRESCRIPT"                     { return REQUIRESCRIPT; }
  "Resource"                          { return RESOURCE; }
  "restrictedDelete"                  { return OBJECTTYPE_RESTRICTEDDELETE; }
  "restrictedPicklist"                { return OBJECTTYPE_RESTRICTEDPICKLIST; }
  "RIGHT"                             { return RIGHT; }
  "ROUND"                             { return ROUND; }
  "RPAD"                              { return RPAD; }
  "scale"                             { return OBJECTTYPE_SCALE; }
  "SControl"                          { return SCONTROL; }
  "searchable"                        { return OBJECTTYPE_SEARCHABLE; }
  "SelfServSelect"                    { return ACTION_SELFSERVSELECT; }
  "SendEmail"                         { return ACTION_SENDEMAIL; }
  "SendGmail"                         { return ACTION_SENDGMAIL; }
  "Session"                           { return CACHE_SESSION; }
  "Session_ID"                        { return API_SESSION_ID; }
  "Setup"                             { return SETUP; }
  "Share"                             { return ACTION_SHARE; }
  "shortDateFormat"                   { return LOCALE_SHORT_DATE_FORMAT; }
  "shortDatetimeFormat"               { return LOCALE_SHORT_DATETIME_FORMAT; }
  "shortTimeFormat"                   { return LOCALE_SHORT_TIME_FORMAT; }
  "Site"                              { return SITE; }
  "SiteId"                            { return SITE_SITEID; }
  "SiteType"                          { return SITE_SITETYPE; }
  "SiteTypeLabel"                     { return SITE_SITETYPELABEL; }
  "SLDS"                              { return ASSET_SLDS; }
  "soapType"                          { return OBJECTTYPE_SOAPTYPE; }
  "sobjectField"                      { return OBJECTTYPE_SOBJECTFIELD; }
  "SObjectType"                       { return SOBJECTTYPE; }
  "Sort"                              { return ACTION_SORT; }
  "sortable"                          { return OBJECTTYPE_SORTABLE; }
  "SQRT"                              { return SQRT; }
  "SUB"                               { return SUB; }
  "Submit"                            { return COMMON_SUBMIT; }
  "SUBSTITUTE"                        { return SUBSTITUTE; }
  "SUBTRACT"                          { return SUBTRACT; }
  "System.OriginDateTime"             { return SYSTEM_ORIGINDATETIME; }
  "Tab"                               { return ACTION_TAB; }
  "Template"                          { return SITE_TEMPLATE; }
  "TEXT"                              { return TEXTFN; }
  "timeFormat"                        { return LOCALE_TIME_FORMAT; }
  "timezone"                          { return LOCALE_TIMEZONE; }
  "TODAY"                             { return TODAY; }
  "TRIM"                              { return TRIM; }
  "true"                              { return TRUE; }
  "type"                              { return OBJECTTYPE_TYPE; }
  "undeletable"                       { return OBJECTTYPE_UNDELETABLE; }
  "updateable"                        { return OBJECTTYPE_UPDATEABLE; }
  "UPPER"                             { return UPPER; }
  "URL"                               { return CURRENTPAGE_URL; }
  "URLENCODE"                         { return URLENCODE; }
  "URLFOR"                            { return URLFOR; }
  "User"                              { return USER; }
  "User.UITheme"                      { return USER_UITHEME; }
  "User.UIThemeDisplayed"             { return USER_UITHEMEDISPLAYED; }
  "userLocaleCountry"                 { return LOCALE_USER_LOCALE_COUNTRY; }
  "userLocaleLang"                    { return LOCALE_USER_LOCALE_LANG; }
  "UserRole"                          { return USERROLE; }
  "VALUE"                             { return VALUE; }
  "variant"                           { return LOCALE_VARIANT; }
  "View"                              { return ACTION_VIEW; }
  "ViewAllCampaignMembers"            { return ACTION_VIEWALLCAMPAIGNMEMBERS; }
  "ViewCampaignInfluenceReport"       { return ACTION_VIEWCAMPSIGNINFLUENCEREPORT; }
  "ViewPartnerPortalUser"             { return ACTION_VIEWPARTNERPORTALUSER; }
  "ViewSelfService"                   { return ACTION_VIEWSELFSERVICE; }
  "VLOOKUP"                           { return VLOOKUP; }
  "writeRequiresMasterRead"           { return OBJECTTYPE_WRITEREQUIRESMASTERREAD; }
  "YahooMaps"                         { return ACTION_YAHOOMAPS; }
  "YahooWeather"                      { return ACTION_YAHOOWEATHER; }
  "YEAR"                              { return YEAR; }
  "zero"                              { return LOCALE_ZERO; }

  {IDENT}                             { return IDENT; }
  {FLOATING_POINT_LITERAL}            { return FLOATING_POINT_LITERAL; }
  {INTEGER_LITERAL}                   { return INTEGER_LITERAL; }
  {STRING_LITERAL_APOS}               { return STRING_LITERAL_APOS; }
  {STRING_LITERAL_QUOT}               { return STRING_LITERAL_QUOT; }
}

[^]                                   { return BAD_CHARACTER; }
