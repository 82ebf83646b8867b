/*
 * Registers a fixed set of corrections and additions to Apex system declarations. It marks which
 * types are enums or interfaces, records what some classes implement, adds constructors, methods
 * and properties, and sets the types of chosen parameters and properties. A single INSTANCE, built
 * with the SYSTEM namespace, does all of this in addAdjustments. Each statement there either
 * builds a name string or hands one registration to a static add method of
 * SystemDeclarationAdjustment. Targets are named with createFullNameKey, while supertypes, return,
 * parameter and property types come from createFullName, an ApexDataType form, or the
 * createListName, createSetName, createMapName and createComparatorName helpers.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.intellij.openapi.util.Pair;
import com.sforce.soap.tooling.DeclarationType;

/**
 * Package-private, so only code in this package can reach INSTANCE. createFullName and
 * createFullNameKey are not declared here and are not statically imported, so they come from
 * SystemDeclarationAdjustmentContributor.
 */
class SystemAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

	/**
	 * Created eagerly when the class initializes, and typed as the base class so callers see only
	 * the base contract; with the private constructor it is the only instance.
	 */
	static final SystemDeclarationAdjustmentContributor INSTANCE = new SystemAdjustmentContributor();

	/**
	 * Private so that INSTANCE stays the single object of this class.
	 */
	private SystemAdjustmentContributor() {
		// SYSTEM is the only namespace this contributor is built with; other namespaces such as
		// APPROVAL, DATABASE, DATASOURCE, SCHEMA and SEARCH enter only through explicit
		// two-argument createFullName calls below.
		super(ApexSystemNamespace.SYSTEM);
	}

	/**
	 * A straight run of calls with no branches or loops, so each registration is made once per
	 * invocation. Several targets (List, Set, Database, System, SObject and the addError
	 * receivers) are touched in more than one group, so search the whole method before adding an
	 * entry for a type.
	 */
	@Override
	public void addAdjustments() {
		//class List<T> implements Iterable<T>
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey(ApexDataType.LIST), createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
		//class Set<T> implements Iterable<T>
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey(ApexDataType.SET), createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
		//enum AccessLevel
		final String accessLevel = createFullNameKey("AccessLevel");
		// The same name is kept in two forms: the key identifies AccessLevel as the type being
		// changed, the plain name is the type given to its members, so SYSTEM_MODE, USER_MODE and
		// withPermissionSetId all yield AccessLevel itself. The Database and Search accessLevel
		// parameters below repeat the same createFullName("AccessLevel") call inline.
		final String accessLevelType = createFullName("AccessLevel");
		// SYSTEM_MODE becomes a property of AccessLevel whose type is AccessLevel, with STATIC and
		// FINAL passed as trailing modifiers.
		SystemDeclarationAdjustment.addPropertyAdjustment(accessLevel, "SYSTEM_MODE", accessLevelType, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		// USER_MODE takes the same type and modifiers as SYSTEM_MODE, so the two constants are
		// declared alike.
		SystemDeclarationAdjustment.addPropertyAdjustment(accessLevel, "USER_MODE", accessLevelType, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		// Adds withPermissionSetId with one parameter named permissionSetId and AccessLevel as
		// return type; each Pair holds the parameter type first and its name second. No modifier
		// array is passed here, unlike the Approval and Database amendments, and the Id type comes
		// from getPreferredForm rather than getFullPreferredForm.
		SystemDeclarationAdjustment.addMethodAmendment(accessLevel, "withPermissionSetId", accessLevelType, Pair.create(ApexDataType.ID.getPreferredForm(), "permissionSetId"));
		//enum AccessType
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("AccessType"), DeclarationType.ENUM);
		//enum ApplicationReadWriteMode
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ApplicationReadWriteMode"), DeclarationType.ENUM);
		//interface Callable
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Callable"), DeclarationType.INTERFACE);
		//interface Comparable
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Comparable"), DeclarationType.INTERFACE);
		//interface Comparator<T>
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Comparator"), DeclarationType.INTERFACE);
		//enum DomainType
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("DomainType"), DeclarationType.ENUM);
		//interface Finalizer
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Finalizer"), DeclarationType.INTERFACE);
		//interface FinalizerContext
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("FinalizerContext"), DeclarationType.INTERFACE);
		//enum FinalizerParentJobResult
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("FinalizerParentJobResult"), DeclarationType.ENUM);
		//interface HttpCalloutMock
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("HttpCalloutMock"), DeclarationType.INTERFACE);
		//interface InstallHandler
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("InstallHandler"), DeclarationType.INTERFACE);
		//interface Iterable<T>
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
		//interface Iterator<T>
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey(ApexDataType.ITERATOR), DeclarationType.INTERFACE);
		//enum LoggingLevel
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("LoggingLevel"), DeclarationType.ENUM);
		//enum JSONToken
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("JSONToken"), DeclarationType.ENUM);
		//enum OrgMetricPublishTypeEnum
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("OrgMetricPublishTypeEnum"), DeclarationType.ENUM);
		//enum OrgMetricServiceEnum
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("OrgMetricServiceEnum"), DeclarationType.ENUM);
		//enum OrgMetricTypeEnum
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("OrgMetricTypeEnum"), DeclarationType.ENUM);
		//enum ParentJobResult
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ParentJobResult"), DeclarationType.ENUM);
		//interface Queueable
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Queueable"), DeclarationType.INTERFACE);
		//interface QueueableContext
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("QueueableContext"), DeclarationType.INTERFACE);
		//enum Quiddity
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Quiddity"), DeclarationType.ENUM);
		//enum RoundingMode
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("RoundingMode"), DeclarationType.ENUM);
		//interface SandboxContext
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SandboxContext"), DeclarationType.INTERFACE);
		//interface SandboxPostCopy
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SandboxPostCopy"), DeclarationType.INTERFACE);
		//interface Schedulable
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey(ApexDataType.SCHEDULABLE), DeclarationType.INTERFACE);
		//interface SchedulableContext
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SchedulableContext"), DeclarationType.INTERFACE);
		//enum SessionCacheVisibility
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SessionCacheVisibility"), DeclarationType.ENUM);
		//enum SetupScope
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SetupScope"), DeclarationType.ENUM);
		//enum StatusCode
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("StatusCode"), DeclarationType.ENUM);
		//interface StubProvider
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("StubProvider"), DeclarationType.INTERFACE);
		//enum TriggerOperation
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey(ApexDataType.TRIGGEROPERATION), DeclarationType.ENUM);
		//interface UninstallHandler
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("UninstallHandler"), DeclarationType.INTERFACE);
		//interface WebServiceMock
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("WebServiceMock"), DeclarationType.INTERFACE);
		//enum XmlTag
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("XmlTag"), DeclarationType.ENUM);
		//class Collator implements Comparator<String>
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("Collator"), SystemDeclarationAdjustment.createComparatorName(ApexDataType.STRING), DeclarationType.INTERFACE);
		//class FinalizerContextImpl implements FinalizerContext
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("FinalizerContextImpl"), createFullName("FinalizerContext"), DeclarationType.INTERFACE);
		//class MultiStaticResourceCalloutMock implements HttpCalloutMock
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("MultiStaticResourceCalloutMock"), createFullName("HttpCalloutMock"), DeclarationType.INTERFACE);
		//class QueueableContextImpl implements QueueableContext
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("QueueableContextImpl"), createFullName("QueueableContext"), DeclarationType.INTERFACE);
		//class RequestImpl implements Request
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("RequestImpl"), createFullName("Request"), DeclarationType.INTERFACE);
		//class SchedulableContextImpl implements SchedulableContext
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SchedulableContextImpl"), createFullName("SchedulableContext"), DeclarationType.INTERFACE);
		//class StaticResourceCalloutMock implements HttpCalloutMock
		SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("StaticResourceCalloutMock"), createFullName("HttpCalloutMock"), DeclarationType.INTERFACE);
		// QueueableDuplicateSignature.Builder
		SystemDeclarationAdjustment.addInnerTypeAdjustment(createFullNameKey("Builder"), createFullNameKey("QueueableDuplicateSignature.Builder"), createFullNameKey("QueueableDuplicateSignature"), DeclarationType.CLASS);
		//class Exception
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.EXCEPTION);
		// With the no-argument call above, Exception is given four constructors: no parameters, a
		// String msg, an Exception ex, and a String message followed by an Exception ex.
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.STRING.getFullPreferredForm(), "msg"));
		// The cause-only form names its parameter ex, the same name the addError amendments below
		// use for their Exception parameter.
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.EXCEPTION.getFullPreferredForm(), "ex"));
		// In the two-parameter form the String is named message, not msg as in the one-parameter
		// form, and it comes before the Exception.
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.STRING.getFullPreferredForm(), "message"), Pair.create(ApexDataType.EXCEPTION.getFullPreferredForm(), "ex"));
		//class List<T> : Iterable<T>
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.LIST, Pair.create(SystemDeclarationAdjustment.createListName(ApexDataType.OBJECT), "fromList"));
		// List can also be built from a Set. Both List constructors type their argument with
		// Object as element type through createListName and createSetName, so they carry no type
		// parameter.
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.LIST, Pair.create(SystemDeclarationAdjustment.createSetName(ApexDataType.OBJECT), "fromSet"));
		//class Set<T> : Iterable<T>
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.SET, Pair.create(SystemDeclarationAdjustment.createListName(ApexDataType.OBJECT), "fromList"));
		// Set gets the same two copy constructors as List, with the same parameter names fromList
		// and fromSet.
		SystemDeclarationAdjustment.addConstructorAmendment(ApexDataType.SET, Pair.create(SystemDeclarationAdjustment.createSetName(ApexDataType.OBJECT), "fromSet"));
		//class Approval
		final String processResult = createFullName(ApexSystemNamespace.APPROVAL, "ProcessResult");
		// Both Approval type names live in the APPROVAL namespace and are built once for reuse by
		// the four process overloads below.
		final String processRequest = createFullName(ApexSystemNamespace.APPROVAL, "ProcessRequest");
		// Single-request process: static, takes an Approval.ProcessRequest named approvalRequest
		// and returns one ProcessResult; the owning Approval class is keyed with the SYSTEM
		// namespace given explicitly.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Approval"), "process", processResult, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(processRequest, "approvalRequest"));
		// The same single-request form with a trailing Boolean allOrNone, typed through
		// createFullName(BOOLEAN).
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Approval"), "process", processResult, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(processRequest, "approvalRequest"), Pair.create(createFullName(ApexDataType.BOOLEAN), "allOrNone"));
		// Bulk form: both request and result types are wrapped with createListName, so a list of
		// requests yields a list of results.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Approval"), "process", SystemDeclarationAdjustment.createListName(processResult), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(SystemDeclarationAdjustment.createListName(processRequest), "approvalRequests"));
		// Bulk form with allOrNone; together the four overloads cover single or list input, each
		// with and without the flag.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Approval"), "process", SystemDeclarationAdjustment.createListName(processResult), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(SystemDeclarationAdjustment.createListName(processRequest), "approvalRequests"), Pair.create(createFullName(ApexDataType.BOOLEAN), "allOrNone"));
		//class Database
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Database"), "countQueryWithBinds", ApexDataType.INTEGER);
		// Static getQueryLocator(String query) returning Database.QueryLocator; the return type is
		// named in the DATABASE namespace while the owning Database class is keyed under SYSTEM.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Database"), "getQueryLocator", createFullName(ApexSystemNamespace.DATABASE, "QueryLocator"), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(createFullName(ApexDataType.STRING), "query"));
		// Adds the overload with a trailing AccessLevel. A later parameter adjustment on
		// getQueryLocator also names a query parameter, with a list-of-SObject type, so both
		// shapes of that parameter are set in this method.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Database"), "getQueryLocator", createFullName(ApexSystemNamespace.DATABASE, "QueryLocator"), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(createFullName(ApexDataType.STRING), "query"), Pair.create(createFullName("AccessLevel"), "accessLevel"));
		// Static insert taking a list of SObject named sobjects and an AccessLevel, returning a
		// list of Database.SaveResult; createListName here wraps names that createFullName has
		// already built.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexSystemNamespace.SYSTEM, "Database"), "insert", SystemDeclarationAdjustment.createListName(createFullName(ApexSystemNamespace.DATABASE, "SaveResult")), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(SystemDeclarationAdjustment.createListName(createFullName(ApexDataType.SOBJECT)), "sobjects"), Pair.create(createFullName("AccessLevel"), "accessLevel"));
		// addError(Exception) and addError(Exception, Boolean) overloads
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.BOOLEAN), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		// Each receiver in this block gains two addError overloads, (Exception ex) and (Exception
		// ex, Boolean escape), both void. The receivers are Boolean, Date, Datetime, Decimal,
		// Double, Id, Integer, Long, SObject, String, Exception and Time, two calls each.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.BOOLEAN), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// Date pair; the return type is passed as the VOID constant itself, while the parameter
		// types are name strings from createFullName.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DATE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DATE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// Datetime pair, identical to the Date pair except for the key.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DATETIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DATETIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// Decimal pair; the Double, Id, Integer and Long pairs that follow have the same shape.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DECIMAL), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DECIMAL), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DOUBLE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.DOUBLE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.ID), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.ID), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.INTEGER), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.INTEGER), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.LONG), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.LONG), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// SObject receiver; its addError msg parameter and its setOptions and Id members are also
		// set in other groups of this method.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.SOBJECT), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.SOBJECT), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.STRING), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.STRING), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// Exception is itself a receiver here, so an Exception value gets addError taking another
		// Exception.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.EXCEPTION), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.EXCEPTION), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		// Time is the last receiver of the block; adding a receiver means adding both calls of its
		// pair.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.TIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey(ApexDataType.TIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
		//class Limits
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("Limits"), "getAsyncCalls", ApexDataType.INTEGER, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC});
		// Limits gains static getAsyncCalls and getLimitAsyncCalls, both returning Integer with no
		// parameters; the modifier array is still passed when there are no parameters.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("Limits"), "getLimitAsyncCalls", ApexDataType.INTEGER, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC});
		//class List<T> : Iterable<T>
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.LIST), "add", ApexDataType.VOID);
		// These method adjustments give only owner, method name and return type, so no parameter
		// list picks an overload. iterator returns the Iterator name, matching the Iterable
		// supertype registered for List at the start.
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.LIST), "iterator", createFullName(ApexDataType.ITERATOR));
		// get and remove return Object rather than an element type, so these declarations carry no
		// type parameter.
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.LIST), "get", ApexDataType.OBJECT);
		// deepClone returns a list of Object, built the same way as the List constructor arguments
		// above.
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.LIST), "deepClone", SystemDeclarationAdjustment.createListName(ApexDataType.OBJECT));
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.LIST), "remove", ApexDataType.OBJECT);
		//class Set<T> : Iterable<T>
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey(ApexDataType.SET), "iterator", createFullName(ApexDataType.ITERATOR));
		//class Test
		SystemDeclarationAdjustment.addMethodAdjustment(createFullNameKey("Test"), "invokePage", ApexDataType.OBJECT);
		// SObjectType.getDescribe
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.SOBJECTTYPE), "getDescribe", "options", createFullName(ApexSystemNamespace.SCHEMA, "SObjectDescribeOptions"));
		//class ApexPages
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("ApexPages"), "addMessages", "ex", ApexDataType.EXCEPTION.getFullPreferredForm());
		//class Aura
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Aura"), "redirect", "pageReference", ApexDataType.PAGEREFERENCE.getFullPreferredForm());
		// For each receiver in this block, addError's parameter named msg is typed String. The
		// call identifies the parameter by method name and parameter name only, with no parameter
		// list.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.BOOLEAN), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.DATE), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.DATETIME), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.DECIMAL), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.DOUBLE), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.ID), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.INTEGER), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.LONG), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		// SObject's msg adjustment sits among the value types; the receivers here match the
		// addError amendment block except Exception.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.SOBJECT), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.STRING), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.TIME), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
		//class List<T> : Iterable<T>
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.LIST), "sort", "comparator", SystemDeclarationAdjustment.createComparatorName(ApexDataType.OBJECT));
		//class Database
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("Database"), "update", createFullName(ApexSystemNamespace.DATABASE, "SaveResult"), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(createFullName(ApexDataType.SOBJECT), "recordToUpdate"),
				Pair.create(createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"), "dmlOptions"));
		// Bulk update with DMLOptions: a list of SObject named recordsToUpdate and dmlOptions,
		// returning a list of SaveResult, while the single-record form above uses recordToUpdate
		// and returns one SaveResult. The key is the one-argument createFullNameKey("Database"),
		// not the namespaced form used earlier.
		SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("Database"), "update", SystemDeclarationAdjustment.createListName(createFullName(ApexSystemNamespace.DATABASE, "SaveResult")), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC},
				Pair.create(SystemDeclarationAdjustment.createListName(createFullName(ApexDataType.SOBJECT)), "recordsToUpdate"), Pair.create(createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"), "dmlOptions"));
		// Each call from here sets one Database parameter's type by method and parameter name, so
		// a method with several parameters to adjust, such as convertLead, needs one call per
		// parameter.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "convertLead", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		// Every accessLevel parameter in this block is typed with createFullName("AccessLevel"),
		// the same call that produced accessLevelType.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "convertLead", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "convertLeadWithAccess", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "convertLeadWithAccess", "accessLevel", createFullName("AccessLevel"));
		// Most Database methods and their WithAccess forms get an accessLevel adjustment; the
		// plain and WithAccess names are registered separately.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "countQuery", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "countQueryWithAccess", "accessLevel", createFullName("AccessLevel"));
		// Bind maps use createMapName(STRING, OBJECT), String keys to Object values;
		// getQueryLocatorWithBinds and queryWithBinds below use the same form.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "countQueryWithBinds", "bindMap", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "countQueryWithBinds", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "delete", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "deleteAsync", "accessLevel", createFullName("AccessLevel"));
		// The delete callback is AsyncDeleteCallback from the DATASOURCE namespace; insertAsync
		// and updateAsync use AsyncSaveCallback from that namespace.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "deleteAsync", "callback", createFullName(ApexSystemNamespace.DATASOURCE, "AsyncDeleteCallback"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "deleteImmediate", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "deleteWithAccess", "accessLevel", createFullName("AccessLevel"));
		// The batch job is typed as Database.Batchable; System.scheduleBatch below gives its
		// batchable parameter the same type.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "executeBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable"));
		// The async result lookups take a Database.DeleteResult here and a Database.SaveResult in
		// the next call.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getAsyncDeleteResult", "deleteResult", createFullName(ApexSystemNamespace.DATABASE, "DeleteResult"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getAsyncSaveResult", "saveResult", createFullName(ApexSystemNamespace.DATABASE, "SaveResult"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getQueryLocator", "accessLevel", createFullName("AccessLevel"));
		// Here the query parameter is typed as a list of SObject, while the getQueryLocator
		// amendments above declare query as a String.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getQueryLocator", "query", SystemDeclarationAdjustment.createListName(ApexDataType.SOBJECT));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getQueryLocatorWithBinds", "bindMap", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "getQueryLocatorWithBinds", "accessLevel", createFullName("AccessLevel"));
		// insert gets separate calls for dmlOptions and accessLevel; insertWithAccess below gets
		// the same pair.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insert", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insert", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insertAsync", "accessLevel", createFullName("AccessLevel"));
		// insertAsync takes a callback typed AsyncSaveCallback from the DATASOURCE namespace.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insertAsync", "callback", createFullName(ApexSystemNamespace.DATASOURCE, "AsyncSaveCallback"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insertImmediate", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insertWithAccess", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "insertWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "mergeWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "merge", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "query", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "queryWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "queryWithBinds", "bindMap", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "queryWithBinds", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "undelete", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "undeleteWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "update", "accessLevel", createFullName("AccessLevel"));
		// allOrNothing is typed from BOOLEAN.getFullPreferredForm(), not from createFullName as in
		// the Approval amendments.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "update", "allOrNothing", ApexDataType.BOOLEAN.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "update", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "update", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "updateAsync", "accessLevel", createFullName("AccessLevel"));
		// updateAsync uses the same AsyncSaveCallback type as insertAsync.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "updateAsync", "callback", createFullName(ApexSystemNamespace.DATASOURCE, "AsyncSaveCallback"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "updateImmediate", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "updateWithAccess", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "updateWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "upsert", "accessLevel", createFullName("AccessLevel"));
		// upsert and upsertWithAccess receive only accessLevel adjustments in this block.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Database"), "upsertWithAccess", "accessLevel", createFullName("AccessLevel"));
		// Decimal.divide
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.DECIMAL), "divide", "roundingMode", createFullName("RoundingMode"));
		//SObject.setOptions
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.SOBJECT), "setOptions", "options", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"));
		//class Search
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "find", "accessLevel", createFullName("AccessLevel"));
		// The Search methods follow the Database pattern: each method and its WithAccess form gets
		// an accessLevel parameter typed AccessLevel.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "findWithAccess", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "query", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "queryWithAccess", "accessLevel", createFullName("AccessLevel"));
		// The suggest options parameter is typed SuggestionOption from the SEARCH namespace;
		// suggestWithAccess gets the same type.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "suggest", "options", createFullName(ApexSystemNamespace.SEARCH, "SuggestionOption"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "suggest", "accessLevel", createFullName("AccessLevel"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "suggestWithAccess", "options", createFullName(ApexSystemNamespace.SEARCH, "SuggestionOption"));
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("Search"), "suggestWithAccess", "accessLevel", createFullName("AccessLevel"));
		//String.join(Object)
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey(ApexDataType.STRING), "join", "iterableObj", ApexDataType.OBJECT.getFullPreferredForm());
		//class System
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "debug", "logLevel", createFullName("LoggingLevel"));
		// enqueueJob's queueable parameter is typed Object, not the Queueable interface marked
		// above; its asyncoptions parameter is adjusted separately further down.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "enqueueJob", "queueable", ApexDataType.OBJECT.getFullPreferredForm());
		// runAs has user typed User and version typed Version, both full preferred forms of
		// ApexDataType values.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "runAs", "user", ApexDataType.USER.getFullPreferredForm());
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "runAs", "version", ApexDataType.VERSION.getFullPreferredForm());
		// The block parameter is given null as its type, the only parameter adjustment in this
		// method with no type.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "runAs", "block", null);
		// schedulable is typed through createFullName(SCHEDULABLE), the same type marked as an
		// interface near the top.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "schedule", "schedulable", createFullName(ApexDataType.SCHEDULABLE));
		// scheduleBatch types batchable as Database.Batchable, as Database.executeBatch does.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "scheduleBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable"));
		//class SObjectType
		SystemDeclarationAdjustment.addPropertyAmendment(createFullNameKey(ApexDataType.SOBJECTTYPE), "fields", ApexDataType.SOBJECTTYPEFIELDS.getFullPreferredForm());
		//class DescribeSObjectResult
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey(ApexDataType.DESCRIBESOBJECTRESULT), "fields", ApexDataType.SOBJECTTYPEFIELDS.getFullPreferredForm());
		// DescribeSObjectResult gets fields and fieldSets as property adjustments;
		// SObjectType.fields above is a property amendment with the same SOBJECTTYPEFIELDS type.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey(ApexDataType.DESCRIBESOBJECTRESULT), "fieldSets", ApexDataType.SOBJECTTYPEFIELDSETS.getFullPreferredForm());
		//class AsyncOptions
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AsyncOptions"), "DuplicateSignature", createFullName("QueueableDuplicateSignature"));
		// The AsyncOptions properties pass no modifiers, unlike the Math and RestContext
		// properties, and DuplicateSignature is typed QueueableDuplicateSignature, whose Builder
		// inner type is registered above.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AsyncOptions"), "MaximumQueueableStackDepth", ApexDataType.INTEGER);
		// Integer is passed as the ApexDataType constant itself rather than a name string.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("AsyncOptions"), "MinimumQueueableDelayInMinutes", ApexDataType.INTEGER);
		//class Continuation
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Continuation"), "ContinuationMethod", ApexDataType.STRING);
		// The Continuation properties are all typed by ApexDataType constants passed directly:
		// String, Object and Integer.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Continuation"), "state", ApexDataType.OBJECT);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Continuation"), "Timeout", ApexDataType.INTEGER);
		//class Math
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Math"), "E", ApexDataType.DOUBLE, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		// E and PI are both static final Double properties of Math.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Math"), "PI", ApexDataType.DOUBLE, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		//class RestContext
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestContext"), "request", createFullName("RestRequest"), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		// request and response are static final and typed by the RestRequest and RestResponse
		// classes, whose properties are set just below.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestContext"), "response", createFullName("RestResponse"), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
		//class RestRequest
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "headers", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
		// headers and params both map String to String; the remaining RestRequest properties are
		// String except requestBody, which is Blob.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "httpMethod", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "params", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "remoteAddress", ApexDataType.STRING);
		// requestBody is the only non-String scalar property of RestRequest.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "requestBody", ApexDataType.BLOB);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "requestURI", ApexDataType.STRING);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestRequest"), "resourcePath", ApexDataType.STRING);
		//class RestResponse
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestResponse"), "headers", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
		// RestResponse mirrors RestRequest for headers, carries its body as Blob and its
		// statusCode as Integer.
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestResponse"), "responseBody", ApexDataType.BLOB);
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RestResponse"), "statusCode", ApexDataType.INTEGER);
		//class System
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "attachFinalizer", "finalizer", createFullName("Finalizer"));
		// The second adjusted parameter of enqueueJob, named asyncoptions in lower case as
		// written, is typed AsyncOptions, whose properties are set above.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("System"), "enqueueJob", "asyncoptions", createFullName("AsyncOptions"));
		//SObject.Id
		SystemDeclarationAdjustment.addPropertyAmendment(createFullNameKey(ApexDataType.SOBJECT), "Id", ApexDataType.ID.getPreferredForm());
		//class WebServiceCallout
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("WebServiceCallout"), "beginInvoke", "info", SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
		// invoke's response is a map from String to Object.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("WebServiceCallout"), "invoke", "response", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
		// invoke's info is a list of String, the same type given to beginInvoke's info above.
		SystemDeclarationAdjustment.addParameterAdjustment(createFullNameKey("WebServiceCallout"), "invoke", "info", SystemDeclarationAdjustment.createListName(ApexDataType.STRING));
	}
}
