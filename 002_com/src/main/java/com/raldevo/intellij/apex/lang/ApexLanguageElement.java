package com.raldevo.intellij.apex.lang;

import com.raldevo.intellij.apex.completion.AdjustLineIndentInsertHandler;
import com.raldevo.intellij.apex.completion.ApexLanguageAwareInsertHandler;
import com.raldevo.intellij.apex.completion.ApexTailTypes;
import com.raldevo.intellij.apex.completion.ContextAwareInsertHandler;
import com.raldevo.intellij.apex.completion.TailTypeInsertHandler;
import com.raldevo.intellij.apex.psi.ApexSoqlFields;
import com.raldevo.intellij.apex.psi.ApexSoqlForClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.common.completion.AutoPopupInsertHandler;
import com.raldevo.intellij.common.completion.CompositeInsertHandler;
import com.raldevo.intellij.common.completion.QuotedValueInsertHandler;
import com.raldevo.intellij.common.editor.formatter.KeywordCase;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of Apex, SOQL and SOSL language elements, keyed by lexer element type. Each entry holds
 * its written forms, a category that selects the code style case setting, whether it is offered in
 * completion, and the insert handler run after it is chosen. Implementing ApexTypes brings the
 * token constants into scope unqualified.
 */
@SuppressWarnings({"MethodOverridesStaticMethodOfSuperclass", "SpellCheckingInspection"})
public class ApexLanguageElement implements ApexTypes, Comparable<ApexLanguageElement> {

  // The category decides which keyword-case setting getApexForm and getQueryForm apply. CONSTANT
  // and FUNCTION are re-cased only in query text, ANNOTATION only in Apex text, and SYSTEM_TYPE
  // never.
  public enum ElementCategory {
    KEYWORD,
    ANNOTATION,
    ANNOTATION_ATTRIBUTE,
    SYSTEM_TYPE,
    CONSTANT,
    FUNCTION
  }

  // Both maps are filled only from the static initializer, through register(). Class
  // initialization completes before any static lookup can read them. LinkedHashMap keeps
  // registration order, which getAll() returns.
  private final static Map<IElementType, ApexLanguageElement> BY_ELEMENT_TYPE = new LinkedHashMap<>();
  private final static Map<String, ApexLanguageElement> BY_ELEMENT_TYPE_NAME = new LinkedHashMap<>();

  // Each of these is one shared instance. The first is reused by every statement keyword that ends
  // in a semicolon, the second by every N-valued date literal that ends in a colon.
  private final static InsertHandler<LookupElement> SEMICOLON_INSERT_HANDLER = new TailTypeInsertHandler(TailType.SEMICOLON);
  private final static InsertHandler<LookupElement> COLON_INSERT_HANDLER = new TailTypeInsertHandler(TailType.CASE_COLON);

  static {

    // Apex Lexical Keywords

    // Non-soql keywords first

    // Keyword ABSTRACT
    register(create(ABSTRACT).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword AFTER
    register(create(AFTER).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword ARRAY
    register(create(ARRAY));

    // Keyword BEFORE
    register(create(BEFORE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword BREAK
    register(create(BREAK).insertHandler(SEMICOLON_INSERT_HANDLER));

    // Keyword BULK
    register(create(BULK));

    // Keyword CATCH
    register(create(CATCH).insertHandler(new TailTypeInsertHandler(ApexTailTypes.CATCH_LPARENTH)));

    // Keyword CLASS
    // Preferred form is class but token is APEX_CLASS
    register(create(APEX_CLASS)
        .preferredForm("class")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword COMMIT
    register(create(COMMIT));

    // Keyword CONTINUE
    register(create(CONTINUE).insertHandler(SEMICOLON_INSERT_HANDLER));

    // Keyword DELETE
    register(create(DELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword DO
    register(create(DO).insertHandler(new TailTypeInsertHandler(ApexTailTypes.DO_LBRACE)));

    // Keyword ELSE
    register(create(ELSE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword ENUM
    register(create(ENUM).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword EXTENDS
    register(create(EXTENDS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword FALSE
    register(create(FALSE));

    // Keyword FINAL
    register(create(FINAL).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword FINALLY
    register(create(FINALLY).insertHandler(new TailTypeInsertHandler(ApexTailTypes.FINALLY_LBRACE)));

    // Keyword FOR
    register(create(FOR)
        .insertHandler(new ApexLanguageAwareInsertHandler(
            new TailTypeInsertHandler(ApexTailTypes.FOR_LPARENTH),
            new ContextAwareInsertHandler() {
                @Override
                protected InsertHandler<LookupElement> getInsertHandler(@NotNull PsiElement contextElement) {
                  // The context element is never consulted, so this branch always adds a trailing
                  // space and opens the auto-popup.
                  return AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP;
                }
            }
        )));

    // Keyword FUTURE
    register(create(FUTURE));

    // Keyword GET
    register(create(GET));

    // Keyword GLOBAL
    register(create(GLOBAL).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword IF
    register(create(IF).insertHandler(new TailTypeInsertHandler(ApexTailTypes.IF_LPARENTH)));

    // Keyword IMPLEMENTS
    register(create(IMPLEMENTS).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword INSERT
    register(create(INSERT).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword INSTANCEOF
    register(create(INSTANCEOF).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword INT
    register(create(INT));

    // Keyword INTERFACE
    register(create(INTERFACE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword MERGE
    register(create(MERGE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword NEW
    register(create(NEW).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword NULL
    register(create(NULL));

    // Keyword ON
    register(create(ON).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword OVERRIDE
    register(create(OVERRIDE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword PACKAGE
    register(create(PACKAGE));

    // Keyword PRIVATE
    register(create(PRIVATE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword PROTECTED
    register(create(PROTECTED).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword PUBLIC
    register(create(PUBLIC).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword RETURN
    register(create(RETURN).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword ROLLBACK
    register(create(ROLLBACK));

    // Keyword SAVEPOINT
    // Preferred form is SavePoint but token is SAVEPOINT
    register(create(SAVEPOINT).preferredForm("SavePoint"));

    // Keyword SET
    register(create(SET));

    // Keyword SORT
    register(create(SORT));

    // Keyword STATIC
    register(create(STATIC).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword SUPER
    register(create(SUPER));

    // Keyword SWITCH
    register(create(SWITCH).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword SYSTEM_DOT_RUNAS
    register(create(SYSTEM_DOT_RUNAS).preferredForm("System.runAs"));

    // Keyword TESTMETHOD
    register(create(TESTMETHOD).preferredForm("testMethod").insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword THIS
    register(create(THIS));

    // Keyword THROW
    register(create(THROW).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword TRANSIENT
    register(create(TRANSIENT).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword TRIGGER
    register(create(TRIGGER).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword TRUE
    register(create(TRUE));

    // Keyword TRY
    register(create(TRY).insertHandler(new TailTypeInsertHandler(ApexTailTypes.TRY_LBRACE)));

    // Keyword UNDELETE
    register(create(UNDELETE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword UPDATE
    register(create(UPDATE)
        .insertHandler(new ApexLanguageAwareInsertHandler(
            AddSpaceInsertHandler.INSTANCE,
            new ContextAwareInsertHandler() {
                @Override
                protected InsertHandler<LookupElement> getInsertHandler(@NotNull PsiElement contextElement) {
                    // When completion is invoked after whitespace, the context element is the
                    // whitespace itself. Stepping back to the previous non-whitespace element
                    // makes the test below see the real predecessor.
                    PsiElement element = contextElement instanceof PsiWhiteSpace
                            ? PsiTreeUtil.skipWhitespacesBackward(contextElement)
                            : contextElement;
                    // Directly after an ApexSoqlForClause only a space is added, with no
                    // completion popup. In every other context the popup opens too.
                    return element instanceof ApexSoqlForClause
                            ? AddSpaceInsertHandler.INSTANCE
                            : AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP;
                }
            }
        )));

    // Keyword UPSERT
    register(create(UPSERT).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword AS_SYSTEM
    register(create(AS_SYSTEM).insertHandler(AddSpaceInsertHandler.INSTANCE)
        .preferredApexForm("as system"));

    // Keyword AS_USER
    register(create(AS_USER).insertHandler(AddSpaceInsertHandler.INSTANCE)
        .preferredApexForm("as user"));

    // Keyword VALUE
    register(create(VALUE).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword VIRTUAL
    register(create(VIRTUAL).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword VOID
    register(create(VOID).insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword WEBSERVICE
    // Preferred form is webService but token is WEBSERVICE
    register(create(WEBSERVICE).preferredForm("webService"));

    // Keyword WHILE
    register(create(WHILE).insertHandler(new TailTypeInsertHandler(ApexTailTypes.WHILE_LPARENTH)));

    // Keyword WITH
    register(create(WITH).insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Keyword WITH_SHARING
    register(create(WITH_SHARING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)
        .preferredApexForm("with sharing"));

    // Keyword WITHOUT_SHARING
    register(create(WITHOUT_SHARING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)
        .preferredApexForm("without sharing"));

      // Keyword INHERITED_SHARING
      register(create(INHERITED_SHARING)
              .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)
              .preferredApexForm("inherited sharing"));

    // System Primitive Types

    // Type BLOB
    register(create(BLOB)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Blob")
        .completion(false));

    // Type BOOLEAN
    register(create(BOOLEAN)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Boolean")
        .completion(false));

    // Type DATE
    register(create(DATE)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Date")
        .completion(false));

    // Type DATETIME
    register(create(DATETIME)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Datetime")
        .completion(false));

    // Type DECIMAL
    register(create(DECIMAL)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Decimal")
        .completion(false));

    // Type DOUBLE
    register(create(DOUBLE)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Double")
        .completion(false));

    // Type EXCEPTION
    register(create(EXCEPTION)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Exception")
        .completion(false));

    // Type ID
    register(create(ID)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Id")
        .completion(false));

    // Type INTEGER
    register(create(INTEGER)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Integer")
        .completion(false));

    // Type LIST
    register(create(LIST)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("List")
        .completion(false));

    // Type LONG
    register(create(LONG)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Long")
        .completion(false));

    // Type MAP
    register(create(MAP)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Map")
        .completion(false));

    // Type STRING
    register(create(STRING)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("String")
        .completion(false));

    // Type TIME
    register(create(TIME)
        .elementCategory(ElementCategory.SYSTEM_TYPE)
        .preferredForm("Time")
        .completion(false));

    // Annotations and annotation attributes

    // Annotation DEPRECATED
    // Preferred form is Deprecated but token is DEPRECATED
    register(create(DEPRECATED)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("Deprecated"));

    // Annotation SUPPRESSWARNINGS
    // Preferred form is SuppressWarnings but token is SUPPRESSWARNINGS
    register(create(SUPPRESSWARNINGS)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("SuppressWarnings"));

    // Annotation INVOCABLEMETHOD
    // Preferred form is InvocableMethod but token is INVOCABLEMETHOD
    register(create(INVOCABLEMETHOD)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("InvocableMethod"));

    // Annotation Attribute LABEL
    // Preferred form is Label but token is LABEL
    register(create(LABEL)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Label"));

    // Annotation Attribute CONFIGURATIONEDITOR
    // Preferred form is ConfigurationEditor but token is CONFIGURATIONEDITOR
    register(create(CONFIGURATIONEDITOR)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("ConfigurationEditor")
        .insertHandler(new CompositeInsertHandler(
            new TailTypeInsertHandler(ApexTailTypes.EQ_WITHOUT_SPACES),
            new QuotedValueInsertHandler(""),
            AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)));

    // Annotation Attribute DESCRIPTION
    // Preferred form is Description but token is DESCRIPTION
    register(create(DESCRIPTION)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Description"));

    // Annotation Attribute ICONNAME
    // Preferred form is IconName but token is ICONNAME
    register(create(ICONNAME)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("IconName"));

    // Annotation Attribute REQUIRED
    // Preferred form is Required but token is REQUIRED
    register(create(REQUIRED)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Required"));

    // Annotation INVOCABLEVARIABLE
    // Preferred form is InvocableVariable but token is INVOCABLEVARIABLE
    register(create(INVOCABLEVARIABLE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("InvocableVariable"));

    // Annotation ISTEST
    // Preferred form is IsTest but token is ISTEST
    register(create(ISTEST)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("IsTest"));

    // Annotation Attribute SEEALLDATA
    // Preferred form is SeeAllData but token is SEEALLDATA
    register(create(SEEALLDATA)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("SeeAllData"));

    // Annotation Attribute ONINSTALL
    // Preferred form is OnInstall but token is ONINSTALL
    register(create(ONINSTALL)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("OnInstall"));

    // Annotation ISPARALLEL
    // Preferred form is IsParallel but token is ISPARALLEL
    register(create(ISPARALLEL)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("IsParallel"));

    // Annotation JSONACCESS
    // Preferred form is JsonAccess but token is JSONACCESS
    register(create(JSONACCESS)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("JsonAccess")
        .insertHandler(ParenthesesInsertHandler.WITH_PARAMETERS));

    // Annotation SERIALIZABLE
    // Preferred form is Serializable but token is SERIALIZABLE
    register(create(SERIALIZABLE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("Serializable"));

    // Annotation DESERIALIZABLE
    // Preferred form is Deserializable but token is DESERIALIZABLE
    register(create(DESERIALIZABLE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("Deserializable"));

    // Annotation RESTRESOURCE
    // Preferred form is RestResource but token is RESTRESOURCE
    register(create(RESTRESOURCE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("RestResource"));

    // Annotation Attribute URLMAPPING
    // Preferred form is UrlMapping but token is URLMAPPING
    register(create(URLMAPPING)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("UrlMapping"));

    // Annotation FUTURE
    // Preferred form is Future but token is FUTURE
    register(create(FUTURE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("Future"));

    // Annotation Attribute CALLOUT
    // Preferred form is Callout but token is CALLOUT
    register(create(CALLOUT)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Callout"));

    // Annotation Attribute NAMESPACEACCESSIBLE
    // Preferred form is NamespaceAccessible but token is NAMESPACEACCESSIBLE
    register(create(NAMESPACEACCESSIBLE)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("NamespaceAccessible"));

    // Annotation Attribute READONLY
    // Preferred form is ReadOnly but token is READONLY
    register(create(READONLY)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("ReadOnly"));

    // Annotation REMOTEACTION
    // Preferred form is RemoteAction but token is REMOTEACTION
    register(create(REMOTEACTION)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("RemoteAction"));

    // Annotation TESTSETUP
    // Preferred form is TestSetup but token is TESTSETUP
    register(create(TESTSETUP)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("TestSetup"));

    // Annotation TESTVISIBLE
    // Preferred form is TestVisible but token is TESTVISIBLE
    register(create(TESTVISIBLE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("TestVisible"));

    // Annotation HTTPDELETE
    // Preferred form is HttpDelete but token is HTTPDELETE
    register(create(HTTPDELETE)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("HttpDelete"));

    // Annotation HTTPGET
    // Preferred form is HttpGet but token is HTTPGET
    register(create(HTTPGET)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("HttpGet"));

    // Annotation HTTPPATCH
    // Preferred form is HttpPatch but token is HTTPPATCH
    register(create(HTTPPATCH)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("HttpPatch"));

    // Annotation HTTPPOST
    // Preferred form is HttpPost but token is HTTPPOST
    register(create(HTTPPOST)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("HttpPost"));

    // Annotation HTTPPUT
    // Preferred form is HttpPut but token is HTTPPUT
    register(create(HTTPPUT)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("HttpPut"));

    // Annotation AURAENABLED
    // Preferred form is AuraEnabled but token is AURAENABLED
    register(create(AURAENABLED)
        .elementCategory(ElementCategory.ANNOTATION)
        .preferredForm("AuraEnabled"));

    // Annotation Attribute CACHEABLE
    // Preferred form is Cacheable but token is CACHEABLE
    register(create(CACHEABLE)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Cacheable"));

    // Annotation Attribute CONTINUATION
    // Preferred form is Continuation but token is CONTINUATION
    register(create(CONTINUATION)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredForm("Continuation"));

    // Annotation Attribute SCOPE
    register(create(SCOPE)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredApexForm("Scope")
        .preferredForm("SCOPE")
        .insertHandler((insertionContext, lookupElement) -> {
          // The lookup uses the start offset of the inserted text, so the element found is the
          // completed word itself and its parents show the enclosing clause.
          PsiElement element = insertionContext.getFile().findElementAt(insertionContext.getStartOffset());
          // Inside an ApexSoqlUsingScopeClause the token acts as a query keyword and gets a space
          // plus the auto-popup. Anywhere else it is written out with an equals sign and a quoted
          // default value.
          if (IcPsiUtil.getParentOfType(element, ApexSoqlUsingScopeClause.class) != null) {
            AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP.handleInsert(insertionContext, lookupElement);
          } else {
            Editor editor = insertionContext.getEditor();
            Document document = editor.getDocument();
            CaretModel caretModel = editor.getCaretModel();

            // Add a space around the equal sign for Annotation parameter values that StyleSettings specifies
            String equalLeadIn = ApexCodeStyleSettings.getInstance(insertionContext.getProject())
                .SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS ? " = " : "=";
            // The value is always the literal 'global'. With the spacing setting on, the text is "
            // = 'global'" (11 characters); otherwise it is "='global'" (9 characters).
            String combo = equalLeadIn + "'global'";
            document.insertString(caretModel.getOffset(), combo);
            // This moves the caret combo.length() characters on from its current offset, for
            // example 11 with the spacing setting on, so it lands after the closing quote.
            caretModel.moveToOffset(caretModel.getOffset() + combo.length());
          }
        }));

    // SOQL and SOSL Keywords

    // Preferred form is ALL but token is ALL
    register(create(ALL)
        .preferredForm("ALL")
        .insertHandler((insertionContext, lookupElement) -> {
          // As with SCOPE, the element at the start offset is the completed word. Inside
          // FIELDS(...) no handler runs at all, so ALL is inserted with nothing after it.
          PsiElement element = insertionContext.getFile().findElementAt(insertionContext.getStartOffset());

          // Only when it's not inside a SOQL FIELDS(...) list
          if (IcPsiUtil.getParentOfType(element, ApexSoqlFields.class) == null) {
            AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP.handleInsert(insertionContext, lookupElement);
          }
        }));

    // Constant ALLPRIVATE
    // Preferred form is AllPrivate but token is ALLPRIVATE
    register(create(ALLPRIVATE)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("AllPrivate")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is AND but token is SOQL_AND
    register(create(SOQL_AND)
        .preferredForm("AND")
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is AS but token is AS
    register(create(AS)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is ASC but token is ASC
    register(create(ASC)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is AVG but token is AVG
    register(create(AVG)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("AVG"));
        
    // Preferred form is BY but token is BY
    register(create(BY)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is CALENDAR_MONTH but token is CALENDAR_MONTH
    register(create(CALENDAR_MONTH)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("CALENDAR_MONTH"));

    // Preferred form is CALENDAR_QUARTER but token is CALENDAR_QUARTER
    register(create(CALENDAR_QUARTER)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("CALENDAR_QUARTER"));

    // Preferred form is CALENDAR_YEAR but token is CALENDAR_YEAR
    register(create(CALENDAR_YEAR)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("CALENDAR_YEAR"));

    // Annotation Attribute CATEGORY
    // Preferred Apex form is Category but token is CATEGORY
    register(create(CATEGORY)
        .elementCategory(ElementCategory.ANNOTATION_ATTRIBUTE)
        .preferredApexForm("Category")
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is convertCurrency but token is CONVERTCURRENCY
    register(create(CONVERTCURRENCY)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("convertCurrency"));

    // Preferred form is convertTimezone but token is CONVERTTIMEZONE
    register(create(CONVERTTIMEZONE)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("convertTimezone"));

    // Preferred form is COUNT but token is COUNT
    register(create(COUNT)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("COUNT"));

    // Preferred form is COUNT_DISTINCT but token is COUNT_DISTINCT
    register(create(COUNT_DISTINCT)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("COUNT_DISTINCT"));

    // Preferred form is CUBE but token is CUBE
    register(create(CUBE)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is CUSTOM but token is CUSTOM
    register(create(CUSTOM)
        .elementCategory(ElementCategory.KEYWORD)
        .preferredForm("CUSTOM"));

    // Preferred form is DATA but token is DATA
    register(create(DATA)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is DAY_IN_MONTH but token is DAY_IN_MONTH
    register(create(DAY_IN_MONTH)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("DAY_IN_MONTH"));

    // Preferred form is DAY_IN_WEEK but token is DAY_IN_WEEK
    register(create(DAY_IN_WEEK)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("DAY_IN_WEEK"));

    // Preferred form is DAY_IN_YEAR but token is DAY_IN_YEAR
    register(create(DAY_IN_YEAR)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("DAY_IN_YEAR"));

    // Preferred form is DAY_ONLY but token is DAY_ONLY
    register(create(DAY_ONLY)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("DAY_ONLY"));

    // Preferred form is Delegated but token is DELEGATED
    register(create(DELEGATED)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Delegated"));

    // Preferred form is DESC but token is DESC
    register(create(DESC)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is DISTANCE but token is DISTANCE
    register(create(DISTANCE)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("DISTANCE"));

    // Preferred form is END but token is END
    register(create(END)
        .insertHandler(new AdjustLineIndentInsertHandler(ApexSoqlTypeofClause.class)));

    // Preferred form is Everything but token is EVERYTHING
    register(create(EVERYTHING)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Everything"));

    // Preferred form is EXCLUDES but token is EXCLUDES
    register(create(EXCLUDES)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is FIELDS but token is FIELDS
    register(create(FIELDS)
        .elementCategory(ElementCategory.FUNCTION)
        .insertHandler(new CompositeInsertHandler(
            ParenthesesInsertHandler.WITH_PARAMETERS,
            AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE)));

    // Preferred form is FIRST but token is FIRST
    register(create(FIRST)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is FISCAL_MONTH but token is FISCAL_MONTH
    register(create(FISCAL_MONTH)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("FISCAL_MONTH"));

    // Preferred form is FISCAL_QUARTER but token is FISCAL_QUARTER
    register(create(FISCAL_QUARTER)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("FISCAL_QUARTER"));

    // Preferred form is FISCAL_YEAR but token is FISCAL_YEAR
    register(create(FISCAL_YEAR)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("FISCAL_YEAR"));

    // Preferred form is FORMAT but token is FORMAT
    register(create(FORMAT)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("FORMAT"));

    // Preferred form is FROM but token is FROM
    register(create(FROM)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is GEOLOCATION but token is GEOLOCATION
    register(create(GEOLOCATION)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("GEOLOCATION"));

    // Preferred form is GROUP but token is GROUP
    register(create(GROUP)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is GROUPING but token is GROUPING
    register(create(GROUPING)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("GROUPING"));

    // Preferred form is HAVING but token is HAVING
    register(create(HAVING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is HOUR_IN_DAY but token is HOUR_IN_DAY
    register(create(HOUR_IN_DAY)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("HOUR_IN_DAY"));

    // Preferred form is IN but token is IN
    register(create(IN)
        .insertHandler(new ApexLanguageAwareInsertHandler(
            AddSpaceInsertHandler.INSTANCE,
            AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP
        )));
    
    // Preferred form is INCLUDES but token is INCLUDES
    register(create(INCLUDES)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is LAST but token is LAST
    register(create(LAST)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is LIKE but token is LIKE
    register(create(LIKE)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is LIMIT but token is LIMIT
    register(create(LIMIT)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is MAX but token is MAX
    register(create(MAX)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("MAX"));

    // Preferred form is maxDescriptorPerRecord but token is MAXDESCRIPTORPERRECORD
    register(create(MAXDESCRIPTORPERRECORD)
        .preferredForm("maxDescriptorPerRecord"));

    // Preferred form is MIN but token is MIN
    register(create(MIN)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("MIN"));

    // Preferred form is Mine but token is MINE
    register(create(MINE)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Mine"));

    // Preferred form is Mine_And_My_Groups but token is MINE_AND_MY_GROUPS
    register(create(MINE_AND_MY_GROUPS)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Mine_And_My_Groups"));

    // Preferred form is My_Team_Territory but token is MY_TEAM_TERRITORY
    register(create(MY_TEAM_TERRITORY)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("My_Team_Territory"));

    // Preferred form is My_Territory but token is MY_TERRITORY
    register(create(MY_TERRITORY)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("My_Territory"));

    // Preferred form is NULLS but token is NULLS
    register(create(NULLS)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is NOT but token is SOQL_NOT
    register(create(SOQL_NOT)
        .preferredForm("NOT")
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    
    // Preferred form is OFFSET but token is OFFSET
    register(create(OFFSET)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is OR but token is SOQL_OR
    register(create(SOQL_OR)
        .preferredForm("OR")
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
        
    // Preferred form is ORDER but token is ORDER
    register(create(ORDER)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is Queue but token is QUEUE
    register(create(QUEUE)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Queue"));

    // Preferred form is RecordVisibilityContext but token is RECORDVISIBILITYCONTEXT
    register(create(RECORDVISIBILITYCONTEXT)
        .preferredForm("RecordVisibilityContext"));
    
    // Preferred form is REFERENCE but token is SOQL_REFERENCE
    register(create(SOQL_REFERENCE)
        .preferredForm("REFERENCE"));

    // Preferred form is ROLLUP but token is ROLLUP
    register(create(ROLLUP)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is ROWS but token is ROWS
    register(create(ROWS)
        .preferredForm("ROWS")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is SECURITY_ENFORCED but token is SECURITY_ENFORCED
    register(create(SECURITY_ENFORCED)
        .preferredForm("SECURITY_ENFORCED")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Keyword SELECT
    register(create(SELECT)
        .preferredForm("SELECT")
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is STANDARD but token is STANDARD
    register(create(STANDARD)
        .elementCategory(ElementCategory.KEYWORD)
        .preferredForm("STANDARD"));

    // Preferred form is SUM but token is SUM
    register(create(SUM)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("SUM"));

    // Preferred form is supportsDelegates but token is SUPPORTSDELEGATES
    register(create(SUPPORTSDELEGATES)
        .preferredForm("supportsDelegates"));

    // Preferred form is supportsDomains but token is SUPPORTSDOMAINS
    register(create(SUPPORTSDOMAINS)
        .preferredForm("supportsDomains"));

    // Preferred form is SYSTEM_MODE but token is SYSTEM_MODE
    register(create(SYSTEM_MODE)
        .preferredForm("SYSTEM_MODE")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is Team but token is TEAM
    register(create(TEAM)
        .elementCategory(ElementCategory.CONSTANT)
        .preferredForm("Team"));

    // Preferred form is THEN but token is THEN
    register(create(THEN)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is toLabel but token is TOLABEL
    register(create(TOLABEL)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("toLabel"));

    // Preferred form is TRACKING but token is TRACKING
    register(create(TRACKING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is TYPEOF but token is TYPEOF
    register(create(TYPEOF)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    
    // Preferred form is USER_MODE but token is USER_MODE
    register(create(USER_MODE)
        .preferredForm("USER_MODE")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is USING but token is USING
    register(create(USING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is VIEW but token is VIEW
    register(create(VIEW)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is VIEWSTAT but token is VIEWSTAT
    register(create(VIEWSTAT)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is WEEK_IN_MONTH but token is WEEK_IN_MONTH
    register(create(WEEK_IN_MONTH)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("WEEK_IN_MONTH"));

    // Preferred form is WEEK_IN_YEAR but token is WEEK_IN_YEAR
    register(create(WEEK_IN_YEAR)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("WEEK_IN_YEAR"));
    
    // Preferred form is WHEN but token is WHEN
    register(create(WHEN)
        .insertHandler(new CompositeInsertHandler(
            new AdjustLineIndentInsertHandler(ApexSoqlTypeofClause.class),
            AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP)));

    // Preferred form is WHERE but token is WHERE
    register(create(WHERE)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // SOSL Keywords

    // Preferred form is ABOVE but token is ABOVE
    register(create(ABOVE)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is ABOVE_OR_BELOW but token is ABOVE_OR_BELOW
    register(create(ABOVE_OR_BELOW)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is AT but token is SOQL_AT
    register(create(SOQL_AT)
        .preferredForm("AT")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is BELOW but token is BELOW
    register(create(BELOW)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is DIVISION but token is DIVISION
    register(create(DIVISION)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is EMAIL but token is EMAIL
    register(create(EMAIL)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is FIND but token is FIND
    register(create(FIND)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is HIGHLIGHT but token is HIGHLIGHT
    register(create(HIGHLIGHT)
        .preferredForm("HIGHLIGHT")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is LISTVIEW but token is LISTVIEW
    register(create(LISTVIEW)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is NAME but token is SOSL_NAME
    register(create(SOSL_NAME)
        .preferredForm("NAME")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));

    // Preferred form is NETWORK but token is NETWORK
    register(create(NETWORK)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));

    // Preferred form is PHONE but token is PHONE
    register(create(PHONE)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is PricebookId but token is PRICEBOOKID
    register(create(PRICEBOOKID)
        .preferredForm("PricebookId")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is Recent but token is RECENT
    register(create(RECENT)
        .preferredForm("Recent")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is RETURNING but token is RETURNING
    register(create(RETURNING)
        .insertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
    
    // Preferred form is SIDEBAR but token is SIDEBAR
    register(create(SIDEBAR)
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is SNIPPET but token is SNIPPET
    register(create(SNIPPET)
        .preferredForm("SNIPPET")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // Preferred form is SPELL_CORRECTION but token is SPELL_CORRECTION
    register(create(SPELL_CORRECTION)
        .preferredForm("SPELL_CORRECTION")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
   
    // Preferred form is target_length but token is TARGET_LENGTH
    register(create(TARGET_LENGTH)
        .elementCategory(ElementCategory.FUNCTION)
        .preferredForm("target_length")
        .insertHandler(AddSpaceInsertHandler.INSTANCE));
    
    // SOQL Constants

    // Plain date literals get no insert handler; the N-valued ones are followed by a colon

    // Constant LAST_90_DAYS
    register(create(LAST_90_DAYS)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_FISCAL_QUARTER
    register(create(LAST_FISCAL_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_FISCAL_YEAR
    register(create(LAST_FISCAL_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_MONTH
    register(create(LAST_MONTH)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_N_DAYS
    register(create(LAST_N_DAYS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_FISCAL_QUARTERS
    register(create(LAST_N_FISCAL_QUARTERS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_FISCAL_YEARS
    register(create(LAST_N_FISCAL_YEARS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_MONTHS
    register(create(LAST_N_MONTHS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_QUARTERS
    register(create(LAST_N_QUARTERS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_WEEKS
    register(create(LAST_N_WEEKS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_N_YEARS
    register(create(LAST_N_YEARS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant LAST_QUARTER
    register(create(LAST_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_WEEK
    register(create(LAST_WEEK)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant LAST_YEAR
    register(create(LAST_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant N_DAYS_AGO
    register(create(N_DAYS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_WEEKS_AGO
    register(create(N_WEEKS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_MONTHS_AGO
    register(create(N_MONTHS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_QUARTERS_AGO
    register(create(N_QUARTERS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_YEARS_AGO
    register(create(N_YEARS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_FISCAL_QUARTERS_AGO
    register(create(N_FISCAL_QUARTERS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant N_FISCAL_YEARS_AGO
    register(create(N_FISCAL_YEARS_AGO)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_90_DAYS
    register(create(NEXT_90_DAYS)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_FISCAL_QUARTER
    register(create(NEXT_FISCAL_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_FISCAL_YEAR
    register(create(NEXT_FISCAL_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_MONTH
    register(create(NEXT_MONTH)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_N_DAYS
    register(create(NEXT_N_DAYS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_FISCAL_QUARTERS
    register(create(NEXT_N_FISCAL_QUARTERS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_FISCAL_YEARS
    register(create(NEXT_N_FISCAL_YEARS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_MONTHS
    register(create(NEXT_N_MONTHS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_QUARTERS
    register(create(NEXT_N_QUARTERS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_WEEKS
    register(create(NEXT_N_WEEKS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_N_YEARS
    register(create(NEXT_N_YEARS)
        .elementCategory(ElementCategory.CONSTANT)
        .insertHandler(COLON_INSERT_HANDLER));

    // Constant NEXT_QUARTER
    register(create(NEXT_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_WEEK
    register(create(NEXT_WEEK)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant NEXT_YEAR
    register(create(NEXT_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_FISCAL_QUARTER
    register(create(THIS_FISCAL_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_FISCAL_YEAR
    register(create(THIS_FISCAL_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_QUARTER
    register(create(THIS_QUARTER)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_MONTH
    register(create(THIS_MONTH)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_WEEK
    register(create(THIS_WEEK)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant THIS_YEAR
    register(create(THIS_YEAR)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant TODAY
    register(create(TODAY)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant TOMORROW
    register(create(TOMORROW)
        .elementCategory(ElementCategory.CONSTANT));

    // Constant YESTERDAY
    register(create(YESTERDAY)
        .elementCategory(ElementCategory.CONSTANT));

    // Create elements that do not currently have handling

    register(create(ACTIVATE));
    // Like ACTIVATE above, these entries take all the defaults: KEYWORD category, offered in
    // completion, no insert handler, and forms derived from toString().
    register(create(ApexTypes.ANY));
    register(create(AUTONOMOUS));
    register(create(BEGIN));
    register(create(BIGDECIMAL));
    register(create(BYTE));
    register(create(CASE));
    register(create(CAST));
    register(create(CHAR));
    register(create(COLLECT));
    register(create(CONST));
    register(create(DEFAULT));
    register(create(EXIT));
    register(create(EXPORT));
    register(create(FLOAT));
    register(create(GOTO));
    register(create(HINT));
    register(create(IMPORT));
    register(create(INNER));
    register(create(INTO));
    register(create(JOIN));
    register(create(LOOP));
    register(create(NUMBER));
    register(create(OF));
    register(create(OUTER));
    register(create(PARALLEL));
    register(create(PRAGMA));
    register(create(RETRIEVE));
    register(create(SEARCH));
    register(create(SHORT));
    register(create(STAT));
    register(create(SYNCHRONIZED));
    register(create(TRANSACTION));
    // Only TYPEX in this group sets a form, so both its Apex and query forms start from "type"
    // rather than its toString().
    register(create(TYPEX)
        .preferredForm("type"));
  }

  private final IElementType elementType;
  private String preferredForm = null; // use toString if not set here
  private String preferredApexForm = null; // falls back to preferredForm, then to the lower-cased element type name
  // Anything registered without elementCategory() is a KEYWORD, including most SOQL/SOSL words and
  // the tokens at the end of the static block.
  private ElementCategory elementCategory = ElementCategory.KEYWORD;
  // Only the system primitive types switch this off.
  private boolean completion = true;
  // This stays null when no handler is set, and getInsertHandler() then returns null.
  private InsertHandler<LookupElement> insertHandler = null;

  // Each call makes a new instance with default fields, which the chained setters adjust and
  // register() then stores.
  private static ApexLanguageElement create(@NotNull final IElementType elementType) {
    return new ApexLanguageElement(elementType);
  }

  private static void register(final ApexLanguageElement element) {
    IElementType elementType = element.getElementType();
    // Registering an element type a second time replaces the earlier entry in both maps. FUTURE is
    // registered twice, so its annotation entry (category ANNOTATION, form "Future") replaces the
    // plain keyword entry. A LinkedHashMap keeps a key at its first insertion position, so the
    // replacement does not move it in getAll() order.
    BY_ELEMENT_TYPE.put(elementType, element);
    // This map is keyed by the element type's toString(), the same text that toString() on this
    // class returns. If two distinct types had equal names, only the later one would be reachable
    // by name.
    BY_ELEMENT_TYPE_NAME.put(elementType.toString(), element);
  }

  // Returns null for a type that was never registered.
  public static ApexLanguageElement getInstance(final IElementType elementType) {
    return BY_ELEMENT_TYPE.get(elementType);
  }

  // Matching on the element type's toString() is exact and case-sensitive. An unknown name gives
  // null.
  public static ApexLanguageElement getInstance(final String elementTypeName) {
    return BY_ELEMENT_TYPE_NAME.get(elementTypeName);
  }

  public static List<ApexLanguageElement> getAll() {
    Collection<ApexLanguageElement> languageElements = BY_ELEMENT_TYPE.values();
    // This returns a fresh list in registration order. Changing the list leaves the registry
    // untouched.
    return new ArrayList<>(languageElements);
  }

  // A null or unregistered type gives null rather than a form.
  @Nullable
  public static String getPreferredApexForm(@Nullable final IElementType elementType) {
    final ApexLanguageElement languageElement = elementType != null ? getInstance(elementType) : null;
    return languageElement != null ? languageElement.getPreferredApexForm() : null;
  }

  // The same null rule applies. A null project gives the preferred Apex form with no case setting
  // applied.
  @Nullable
  public static String getApexForm(@Nullable final Project project, @Nullable final IElementType elementType) {
    final ApexLanguageElement languageElement = elementType != null ? getInstance(elementType) : null;
    return languageElement != null ? languageElement.getApexForm(project) : null;
  }

  // The same null rules as getApexForm apply, but the result is the query form with the SOQL/SOSL
  // case settings.
  @Nullable
  public static String getQueryForm(@Nullable final Project project, @Nullable final IElementType elementType) {
    final ApexLanguageElement languageElement = elementType != null ? getInstance(elementType) : null;
    return languageElement != null ? languageElement.getQueryForm(project) : null;
  }

  // The constructor is private, so every instance comes from create().
  private ApexLanguageElement(@NotNull final IElementType elementType) {
    this.elementType = elementType;
  }

  // Both getPreferredApexForm and getPreferredQueryForm use this value verbatim, so an explicit
  // form is never lower- or upper-cased.
  private ApexLanguageElement preferredForm(@NotNull final String preferredForm) {
    this.preferredForm = preferredForm;
    return this;
  }

  // This affects only the Apex form; the query form ignores it.
  private ApexLanguageElement preferredApexForm(@NotNull final String preferredApexForm) {
    this.preferredApexForm = preferredApexForm;
    return this;
  }

  private ApexLanguageElement elementCategory(@NotNull final ElementCategory elementCategory) {
    this.elementCategory = elementCategory;
    return this;
  }

  // Registered instances are shared. Calling this on an element obtained from getInstance changes
  // it for every later lookup.
  public ApexLanguageElement completion(final boolean completion) {
    this.completion = completion;
    return this;
  }

  // Like completion(), this replaces the handler on the shared registered instance, so the change
  // is seen by every caller.
  public ApexLanguageElement insertHandler(@NotNull final InsertHandler<LookupElement> insertHandler) {
    this.insertHandler = insertHandler;
    return this;
  }

  @NotNull
  public IElementType getElementType() {
    return elementType;
  }

  @NotNull
  private String getPreferredForm() {
    // This raw form is used by compareTo() and as the base of both fallbacks, and it never applies
    // case.
    String preferredForm = this.preferredForm != null ? this.preferredForm : elementType.toString();
    return preferredForm;
  }

  @NotNull
  public String getPreferredApexForm() {
    // The fallback order is the explicit Apex form, then the preferred form verbatim, then
    // toString() lower-cased. For example, SCOPE yields "Scope" and AS_SYSTEM yields "as system".
    // SELECT yields "SELECT" because an explicit preferred form is never lower-cased.
    final String preferredApexForm = this.preferredApexForm != null
        ? this.preferredApexForm : this.preferredForm != null
        ? this.preferredForm : getPreferredForm().toLowerCase();
    return preferredApexForm;
  }

  @NotNull
  public String getApexForm(@Nullable final Project project) {
    final String preferredApexForm = getPreferredApexForm();
    final ApexCodeStyleSettings settings = project != null ? ApexCodeStyleSettings.getInstance(project) : null;
    KeywordCase keywordCase = null;
    if (settings != null) {
      // Only KEYWORD, ANNOTATION and ANNOTATION_ATTRIBUTE map to a case setting. SYSTEM_TYPE,
      // CONSTANT and FUNCTION leave keywordCase null and return the preferred Apex form unchanged.
      // With a null project no settings are read, so every category is returned unchanged.
      switch (elementCategory) {
        case KEYWORD:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_APEX_KEYWORD);
          break;
        case ANNOTATION:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_APEX_ANNOTATION);
          break;
        case ANNOTATION_ATTRIBUTE:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_APEX_ANNOTATION_ATTRIBUTE);
          break;
      }
    }
    final String apexForm = keywordCase != null ? keywordCase.toKeywordCase(preferredApexForm) : preferredApexForm;
    return apexForm;
  }

  @NotNull
  public String getPreferredQueryForm() {
    // Unlike the Apex form, this ignores preferredApexForm and upper-cases the fallback. TOLABEL
    // stays "toLabel". WITH_SHARING sets only an Apex form, so it yields its toString()
    // upper-cased.
    final String preferredQueryForm = this.preferredForm != null ? this.preferredForm : getPreferredForm().toUpperCase();
    return preferredQueryForm;
  }

  @NotNull
  public String getQueryForm(@Nullable final Project project) {
    final String preferredQueryForm = getPreferredQueryForm();
    final ApexCodeStyleSettings settings = project != null ? ApexCodeStyleSettings.getInstance(project) : null;
    KeywordCase keywordCase = null;
    if (settings != null) {
      // In query text, annotation attributes share the SOQL/SOSL keyword setting with keywords.
      // ANNOTATION and SYSTEM_TYPE match no case and keep the preferred query form as it is.
      switch (elementCategory) {
        case KEYWORD:
        case ANNOTATION_ATTRIBUTE:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_SOQL_SOSL_KEYWORD);
          break;
        case FUNCTION:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_SOQL_SOSL_FUNCTION);
          break;
        case CONSTANT:
          keywordCase = KeywordCase.forOrdinal(settings.KEYWORD_CASE_SOQL_SOSL_CONSTANT);
          break;
      }
    }
    final String apexForm = keywordCase != null ? keywordCase.toKeywordCase(preferredQueryForm) : preferredQueryForm;
    return apexForm;
  }

  @NotNull
  public ElementCategory getElementCategory() {
    return elementCategory;
  }

  public boolean isCompletion() {
    return completion;
  }

  @Nullable
  public InsertHandler<LookupElement> getInsertHandler() {
    return insertHandler;
  }

  @Override
  public boolean equals(final Object obj) {
    // && binds tighter than ||, so this reads as identity, or else non-null, same exact class and
    // equal element type. Forms, category, completion flag and handler play no part, which keeps
    // this consistent with hashCode().
    return this == obj || obj != null && obj.getClass().equals(getClass())
        && ((ApexLanguageElement)obj).elementType.equals(elementType);
  }

  @Override
  public int hashCode() {
    return elementType.hashCode();
  }

  @Override
  public int compareTo(@NotNull ApexLanguageElement other) {
    // Ordering uses the explicit preferred form or toString(), not the Apex or query form, and no
    // case setting applies. String.compareTo is case-sensitive, so upper-case forms such as
    // "SELECT" sort ahead of lower-case ones such as "class".
    return this.getPreferredForm().compareTo(other.getPreferredForm());
  }

  @Override
  public String toString() {
    // This matches the key of the by-name map, so getInstance(element.toString()) finds the
    // element unless another type shares the name.
    return elementType.toString();
  }
}
