package com.raldevo.intellij.apex.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

%%

%{
  private int offset;
  private int bracketDepth;

  public _ApexLexer() {
    this((java.io.Reader) null);
  }

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    offset = start;
    bracketDepth = initialState == SOQL ? 1 : 0;
    yybegin(initialState);
  }

  public int getTokenStart() {
    return offset + (int) yychar;
  }

  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }
%}

%public
%class _ApexLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%caseless
%char

WHITE_SPACE=[ \t\n\r\f]+
WS=[ \t\n\r\f]*
IDENT_CHAR=[a-zA-Z0-9_]
IDENT=[a-zA-Z_$]{IDENT_CHAR}*
DIGITS=[0-9]+
EXPONENT=[eE][+-]?{DIGITS}
INTEGER_LITERAL={DIGITS}[lL]?
FLOATING_POINT_LITERAL=({DIGITS}"."{DIGITS}?|"."{DIGITS}){EXPONENT}?[dD]? | {DIGITS}{EXPONENT}[dD]? | {DIGITS}[dD]
STRING_LITERAL='([^'\\\r\n]|\\[^\r\n])*'?
DATE_LITERAL=[0-9]{4}-[0-9]{2}-[0-9]{2}
DATE_TIME_LITERAL={DATE_LITERAL}T[0-9]{2}:[0-9]{2}:[0-9]{2}(\.[0-9]+)?(Z|[+-][0-9]{2}:[0-9]{2})?
LINE_COMMENT="//"[^\r\n]*
BLOCK_COMMENT="/*"([^*]|"*"+[^*/])*("*"+"/")?
DOC_COMMENT="/**"[^/]([^*]|"*"+[^*/])*("*"+"/")?

%state SOQL

%%

<YYINITIAL> {
  "[" / {WS}("select"|"find"){IDENT_CHAR}* { bracketDepth = 1; yybegin(SOQL); return LBRACK; }
  "["                          { return LBRACK; }
  "]"                          { return RBRACK; }
  "with"{WHITE_SPACE}"sharing"     { return WITH_SHARING; }
  "without"{WHITE_SPACE}"sharing"  { return WITHOUT_SHARING; }
  "inherited"{WHITE_SPACE}"sharing" { return INHERITED_SHARING; }
  "as"{WHITE_SPACE}"user"      { return AS_USER; }
  "as"{WHITE_SPACE}"system"    { return AS_SYSTEM; }
  "system"{WS}"."{WS}"runas"   { return SYSTEM_DOT_RUNAS; }
}

<SOQL> {
  "["                          { bracketDepth++; return LBRACK; }
  "]"                          { if (--bracketDepth == 0) yybegin(YYINITIAL); return RBRACK; }
  "and"                        { return SOQL_AND; }
  "or"                         { return SOQL_OR; }
  "not"                        { return SOQL_NOT; }
  "at"                         { return SOQL_AT; }
  "reference"                  { return SOQL_REFERENCE; }
  "name" / {WS}"fields"        { return SOSL_NAME; }
  "{"[^}]*"}"                  { return STRING_LITERAL; }
  [a-zA-Z]{3}{DIGITS}"."{DIGITS} { return CURRENCY_LITERAL; }
  {DATE_TIME_LITERAL}          { return DATE_TIME_LITERAL; }
  {DATE_LITERAL}               { return DATE_LITERAL; }
}

<YYINITIAL, SOQL> {
  {WHITE_SPACE}                { return TokenType.WHITE_SPACE; }
  {DOC_COMMENT}                { return DOC_COMMENT; }
  {BLOCK_COMMENT}              { return BLOCK_COMMENT; }
  {LINE_COMMENT}               { return LINE_COMMENT; }
  {STRING_LITERAL}             { return STRING_LITERAL; }
  {FLOATING_POINT_LITERAL}     { return FLOATING_POINT_LITERAL; }
  {INTEGER_LITERAL}            { return INTEGER_LITERAL; }
  "above"                      { return ABOVE; }
  "above_or_below"             { return ABOVE_OR_BELOW; }
  "abstract"                   { return ABSTRACT; }
  "activate"                   { return ACTIVATE; }
  "after"                      { return AFTER; }
  "all"                        { return ALL; }
  "allprivate"                 { return ALLPRIVATE; }
  "any"                        { return ANY; }
  "class"                      { return APEX_CLASS; }
  "array"                      { return ARRAY; }
  "as"                         { return AS; }
  "asc"                        { return ASC; }
  "auraenabled"                { return AURAENABLED; }
  "autonomous"                 { return AUTONOMOUS; }
  "avg"                        { return AVG; }
  "before"                     { return BEFORE; }
  "begin"                      { return BEGIN; }
  "below"                      { return BELOW; }
  "bigdecimal"                 { return BIGDECIMAL; }
  "blob"                       { return BLOB; }
  "boolean"                    { return BOOLEAN; }
  "break"                      { return BREAK; }
  "bulk"                       { return BULK; }
  "by"                         { return BY; }
  "byte"                       { return BYTE; }
  "cacheable"                  { return CACHEABLE; }
  "calendar_month"             { return CALENDAR_MONTH; }
  "calendar_quarter"           { return CALENDAR_QUARTER; }
  "calendar_year"              { return CALENDAR_YEAR; }
  "callout"                    { return CALLOUT; }
  "case"                       { return CASE; }
  "cast"                       { return CAST; }
  "catch"                      { return CATCH; }
  "category"                   { return CATEGORY; }
  "char"                       { return CHAR; }
  "collect"                    { return COLLECT; }
  "commit"                     { return COMMIT; }
  "configurationeditor"        { return CONFIGURATIONEDITOR; }
  "const"                      { return CONST; }
  "continuation"               { return CONTINUATION; }
  "continue"                   { return CONTINUE; }
  "convertcurrency"            { return CONVERTCURRENCY; }
  "converttimezone"            { return CONVERTTIMEZONE; }
  "count"                      { return COUNT; }
  "count_distinct"             { return COUNT_DISTINCT; }
  "cube"                       { return CUBE; }
  "custom"                     { return CUSTOM; }
  "data"                       { return DATA; }
  "date"                       { return DATE; }
  "datetime"                   { return DATETIME; }
  "day_in_month"               { return DAY_IN_MONTH; }
  "day_in_week"                { return DAY_IN_WEEK; }
  "day_in_year"                { return DAY_IN_YEAR; }
  "day_only"                   { return DAY_ONLY; }
  "decimal"                    { return DECIMAL; }
  "default"                    { return DEFAULT; }
  "delegated"                  { return DELEGATED; }
  "delete"                     { return DELETE; }
  "deprecated"                 { return DEPRECATED; }
  "desc"                       { return DESC; }
  "description"                { return DESCRIPTION; }
  "deserializable"             { return DESERIALIZABLE; }
  "distance"                   { return DISTANCE; }
  "division"                   { return DIVISION; }
  "do"                         { return DO; }
  "double"                     { return DOUBLE; }
  "else"                       { return ELSE; }
  "email"                      { return EMAIL; }
  "end"                        { return END; }
  "enum"                       { return ENUM; }
  "everything"                 { return EVERYTHING; }
  "exception"                  { return EXCEPTION; }
  "excludes"                   { return EXCLUDES; }
  "exit"                       { return EXIT; }
  "export"                     { return EXPORT; }
  "extends"                    { return EXTENDS; }
  "false"                      { return FALSE; }
  "fields"                     { return FIELDS; }
  "final"                      { return FINAL; }
  "finally"                    { return FINALLY; }
  "find"                       { return FIND; }
  "first"                      { return FIRST; }
  "fiscal_month"               { return FISCAL_MONTH; }
  "fiscal_quarter"             { return FISCAL_QUARTER; }
  "fiscal_year"                { return FISCAL_YEAR; }
  "float"                      { return FLOAT; }
  "for"                        { return FOR; }
  "format"                     { return FORMAT; }
  "from"                       { return FROM; }
  "future"                     { return FUTURE; }
  "geolocation"                { return GEOLOCATION; }
  "get"                        { return GET; }
  "global"                     { return GLOBAL; }
  "goto"                       { return GOTO; }
  "group"                      { return GROUP; }
  "grouping"                   { return GROUPING; }
  "having"                     { return HAVING; }
  "highlight"                  { return HIGHLIGHT; }
  "hint"                       { return HINT; }
  "hour_in_day"                { return HOUR_IN_DAY; }
  "httpdelete"                 { return HTTPDELETE; }
  "httpget"                    { return HTTPGET; }
  "httppatch"                  { return HTTPPATCH; }
  "httppost"                   { return HTTPPOST; }
  "httpput"                    { return HTTPPUT; }
  "iconname"                   { return ICONNAME; }
  "id"                         { return ID; }
  "if"                         { return IF; }
  "implements"                 { return IMPLEMENTS; }
  "import"                     { return IMPORT; }
  "in"                         { return IN; }
  "includes"                   { return INCLUDES; }
  "inner"                      { return INNER; }
  "insert"                     { return INSERT; }
  "instanceof"                 { return INSTANCEOF; }
  "int"                        { return INT; }
  "integer"                    { return INTEGER; }
  "interface"                  { return INTERFACE; }
  "into"                       { return INTO; }
  "invocablemethod"            { return INVOCABLEMETHOD; }
  "invocablevariable"          { return INVOCABLEVARIABLE; }
  "isparallel"                 { return ISPARALLEL; }
  "istest"                     { return ISTEST; }
  "join"                       { return JOIN; }
  "jsonaccess"                 { return JSONACCESS; }
  "label"                      { return LABEL; }
  "last"                       { return LAST; }
  "last_90_days"               { return LAST_90_DAYS; }
  "last_fiscal_quarter"        { return LAST_FISCAL_QUARTER; }
  "last_fiscal_year"           { return LAST_FISCAL_YEAR; }
  "last_month"                 { return LAST_MONTH; }
  "last_n_days"                { return LAST_N_DAYS; }
  "last_n_fiscal_quarters"     { return LAST_N_FISCAL_QUARTERS; }
  "last_n_fiscal_years"        { return LAST_N_FISCAL_YEARS; }
  "last_n_months"              { return LAST_N_MONTHS; }
  "last_n_quarters"            { return LAST_N_QUARTERS; }
  "last_n_weeks"               { return LAST_N_WEEKS; }
  "last_n_years"               { return LAST_N_YEARS; }
  "last_quarter"               { return LAST_QUARTER; }
  "last_week"                  { return LAST_WEEK; }
  "last_year"                  { return LAST_YEAR; }
  "like"                       { return LIKE; }
  "limit"                      { return LIMIT; }
  "list"                       { return LIST; }
  "listview"                   { return LISTVIEW; }
  "long"                       { return LONG; }
  "loop"                       { return LOOP; }
  "map"                        { return MAP; }
  "max"                        { return MAX; }
  "maxdescriptorperrecord"     { return MAXDESCRIPTORPERRECORD; }
  "merge"                      { return MERGE; }
  "min"                        { return MIN; }
  "mine"                       { return MINE; }
  "mine_and_my_groups"         { return MINE_AND_MY_GROUPS; }
  "myteamterritory"            { return MYTEAMTERRITORY; }
  "myterritory"                { return MYTERRITORY; }
  "my_team_territory"          { return MY_TEAM_TERRITORY; }
  "my_territory"               { return MY_TERRITORY; }
  "namespaceaccessible"        { return NAMESPACEACCESSIBLE; }
  "network"                    { return NETWORK; }
  "new"                        { return NEW; }
  "next_90_days"               { return NEXT_90_DAYS; }
  "next_fiscal_quarter"        { return NEXT_FISCAL_QUARTER; }
  "next_fiscal_year"           { return NEXT_FISCAL_YEAR; }
  "next_month"                 { return NEXT_MONTH; }
  "next_n_days"                { return NEXT_N_DAYS; }
  "next_n_fiscal_quarters"     { return NEXT_N_FISCAL_QUARTERS; }
  "next_n_fiscal_years"        { return NEXT_N_FISCAL_YEARS; }
  "next_n_months"              { return NEXT_N_MONTHS; }
  "next_n_quarters"            { return NEXT_N_QUARTERS; }
  "next_n_weeks"               { return NEXT_N_WEEKS; }
  "next_n_years"               { return NEXT_N_YEARS; }
  "next_quarter"               { return NEXT_QUARTER; }
  "next_week"                  { return NEXT_WEEK; }
  "next_year"                  { return NEXT_YEAR; }
  "null"                       { return NULL; }
  "nulls"                      { return NULLS; }
  "number"                     { return NUMBER; }
  "n_days_ago"                 { return N_DAYS_AGO; }
  "n_fiscal_quarters_ago"      { return N_FISCAL_QUARTERS_AGO; }
  "n_fiscal_years_ago"         { return N_FISCAL_YEARS_AGO; }
  "n_months_ago"               { return N_MONTHS_AGO; }
  "n_quarters_ago"             { return N_QUARTERS_AGO; }
  "n_weeks_ago"                { return N_WEEKS_AGO; }
  "n_years_ago"                { return N_YEARS_AGO; }
  "of"                         { return OF; }
  "offset"                     { return OFFSET; }
  "on"                         { return ON; }
  "oninstall"                  { return ONINSTALL; }
  "order"                      { return ORDER; }
  "outer"                      { return OUTER; }
  "override"                   { return OVERRIDE; }
  "package"                    { return PACKAGE; }
  "parallel"                   { return PARALLEL; }
  "phone"                      { return PHONE; }
  "pragma"                     { return PRAGMA; }
  "pricebookid"                { return PRICEBOOKID; }
  "private"                    { return PRIVATE; }
  "protected"                  { return PROTECTED; }
  "public"                     { return PUBLIC; }
  "queue"                      { return QUEUE; }
  "readonly"                   { return READONLY; }
  "recent"                     { return RECENT; }
  "recordvisibilitycontext"    { return RECORDVISIBILITYCONTEXT; }
  "remoteaction"               { return REMOTEACTION; }
  "required"                   { return REQUIRED; }
  "restresource"               { return RESTRESOURCE; }
  "retrieve"                   { return RETRIEVE; }
  "return"                     { return RETURN; }
  "returning"                  { return RETURNING; }
  "rollback"                   { return ROLLBACK; }
  "rollup"                     { return ROLLUP; }
  "rows"                       { return ROWS; }
  "runas"                      { return RUNAS; }
  "savepoint"                  { return SAVEPOINT; }
  "scope"                      { return SCOPE; }
  "search"                     { return SEARCH; }
  "security_enforced"          { return SECURITY_ENFORCED; }
  "seealldata"                 { return SEEALLDATA; }
  "select"                     { return SELECT; }
  "serializable"               { return SERIALIZABLE; }
  "set"                        { return SET; }
  "sharing"                    { return SHARING; }
  "short"                      { return SHORT; }
  "sidebar"                    { return SIDEBAR; }
  "snippet"                    { return SNIPPET; }
  "sort"                       { return SORT; }
  "spell_correction"           { return SPELL_CORRECTION; }
  "standard"                   { return STANDARD; }
  "stat"                       { return STAT; }
  "static"                     { return STATIC; }
  "string"                     { return STRING; }
  "sum"                        { return SUM; }
  "super"                      { return SUPER; }
  "supportsdelegates"          { return SUPPORTSDELEGATES; }
  "supportsdomains"            { return SUPPORTSDOMAINS; }
  "suppresswarnings"           { return SUPPRESSWARNINGS; }
  "switch"                     { return SWITCH; }
  "synchronized"               { return SYNCHRONIZED; }
  "system"                     { return SYSTEM; }
  "system_mode"                { return SYSTEM_MODE; }
  "target_length"              { return TARGET_LENGTH; }
  "team"                       { return TEAM; }
  "testmethod"                 { return TESTMETHOD; }
  "testsetup"                  { return TESTSETUP; }
  "testvisible"                { return TESTVISIBLE; }
  "then"                       { return THEN; }
  "this"                       { return THIS; }
  "this_fiscal_quarter"        { return THIS_FISCAL_QUARTER; }
  "this_fiscal_year"           { return THIS_FISCAL_YEAR; }
  "this_month"                 { return THIS_MONTH; }
  "this_quarter"               { return THIS_QUARTER; }
  "this_week"                  { return THIS_WEEK; }
  "this_year"                  { return THIS_YEAR; }
  "throw"                      { return THROW; }
  "throws"                     { return THROWS; }
  "time"                       { return TIME; }
  "today"                      { return TODAY; }
  "tolabel"                    { return TOLABEL; }
  "tomorrow"                   { return TOMORROW; }
  "tracking"                   { return TRACKING; }
  "transaction"                { return TRANSACTION; }
  "transient"                  { return TRANSIENT; }
  "trigger"                    { return TRIGGER; }
  "true"                       { return TRUE; }
  "try"                        { return TRY; }
  "typeof"                     { return TYPEOF; }
  "type"                       { return TYPEX; }
  "undelete"                   { return UNDELETE; }
  "update"                     { return UPDATE; }
  "upsert"                     { return UPSERT; }
  "urlmapping"                 { return URLMAPPING; }
  "user_mode"                  { return USER_MODE; }
  "using"                      { return USING; }
  "value"                      { return VALUE; }
  "view"                       { return VIEW; }
  "viewstat"                   { return VIEWSTAT; }
  "virtual"                    { return VIRTUAL; }
  "void"                       { return VOID; }
  "webservice"                 { return WEBSERVICE; }
  "week_in_month"              { return WEEK_IN_MONTH; }
  "week_in_year"               { return WEEK_IN_YEAR; }
  "when"                       { return WHEN; }
  "where"                      { return WHERE; }
  "while"                      { return WHILE; }
  "with"                       { return WITH; }
  "without"                    { return WITHOUT; }
  "yesterday"                  { return YESTERDAY; }
  ">>>="                       { return URSHIFTEQ; }
  "==="                        { return EQEQEQ; }
  "<<="                        { return LSHIFTEQ; }
  "!=="                        { return NOTEQEQ; }
  ">>="                        { return RSHIFTEQ; }
  ">>>"                        { return URSHIFT; }
  "&&"                         { return ANDAND; }
  "&="                         { return ANDEQ; }
  "=>"                         { return ARROW; }
  "/="                         { return DIVEQ; }
  "=="                         { return EQEQ; }
  ">="                         { return GTEQ; }
  "<<"                         { return LSHIFT; }
  "<="                         { return LTEQ; }
  "-="                         { return MINUSEQ; }
  "--"                         { return MINUSMINUS; }
  "%="                         { return MODEQ; }
  "*="                         { return MULTEQ; }
  "!="                         { return NOTEQ; }
  "|="                         { return OREQ; }
  "||"                         { return OROR; }
  "+="                         { return PLUSEQ; }
  "++"                         { return PLUSPLUS; }
  "?."                         { return QDOT; }
  "??"                         { return QUESTIONQUESTION; }
  ">>"                         { return RSHIFT; }
  "<>"                         { return SOQL_NOTEQ; }
  "^="                         { return XOREQ; }
  "&"                          { return AND; }
  "@"                          { return AT; }
  ":"                          { return COLON; }
  ","                          { return COMMA; }
  "~"                          { return COMP; }
  "/"                          { return DIV; }
  "."                          { return DOT; }
  "="                          { return EQ; }
  ">"                          { return GT; }
  "{"                          { return LBRACE; }
  "("                          { return LPAREN; }
  "<"                          { return LT; }
  "-"                          { return MINUS; }
  "%"                          { return MOD; }
  "*"                          { return MULT; }
  "!"                          { return NOT; }
  "|"                          { return OR; }
  "+"                          { return PLUS; }
  "?"                          { return QUESTION; }
  "}"                          { return RBRACE; }
  ")"                          { return RPAREN; }
  ";"                          { return SEMICOLON; }
  "^"                          { return XOR; }
  {IDENT}                      { return IDENT; }
}

[^]                            { return TokenType.BAD_CHARACTER; }
