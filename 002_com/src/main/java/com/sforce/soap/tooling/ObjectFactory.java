package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for this package. Each method returns a new, empty instance and holds no state, so
 * callers may change results freely.
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new CallOptions
   */
  public CallOptions createCallOptions() {
    return new CallOptions(); 
  }

  /**
   * Create a new SessionHeader
   */
  public SessionHeader createSessionHeader() {
    return new SessionHeader(); 
  }

  /**
   * Create a new Create
   */
  public Create createCreate() {
    return new Create(); 
  }

  /**
   * Create a new CreateResponse
   */
  public CreateResponse createCreateResponse() {
    return new CreateResponse(); 
  }

  /**
   * Create a new SaveResult
   */
  public SaveResult createSaveResult() {
    return new SaveResult(); 
  }

  /**
   * Create a new Delete
   */
  public Delete createDelete() {
    return new Delete(); 
  }

  /**
   * Create a new DeleteResponse
   */
  public DeleteResponse createDeleteResponse() {
    return new DeleteResponse(); 
  }

  /**
   * Create a new DeleteResult
   */
  public DeleteResult createDeleteResult() {
    return new DeleteResult(); 
  }

  /**
   * Create a new DescribeGlobal
   */
  public DescribeGlobal createDescribeGlobal() {
    return new DescribeGlobal(); 
  }

  /**
   * Create a new DescribeGlobalResponse
   */
  public DescribeGlobalResponse createDescribeGlobalResponse() {
    return new DescribeGlobalResponse(); 
  }

  /**
   * Create a new DescribeGlobalResult
   */
  public DescribeGlobalResult createDescribeGlobalResult() {
    return new DescribeGlobalResult(); 
  }

  /**
   * Create a new DescribeSObjects
   */
  public DescribeSObjects createDescribeSObjects() {
    return new DescribeSObjects(); 
  }

  /**
   * Create a new DescribeSObjectsResponse
   */
  public DescribeSObjectsResponse createDescribeSObjectsResponse() {
    return new DescribeSObjectsResponse(); 
  }

  /**
   * Create a new DescribeSObjectResult
   */
  public DescribeSObjectResult createDescribeSObjectResult() {
    return new DescribeSObjectResult(); 
  }

  /**
   * Create a new ExecuteAnonymous
   */
  public ExecuteAnonymous createExecuteAnonymous() {
    return new ExecuteAnonymous(); 
  }

  /**
   * Create a new ExecuteAnonymousResponse
   */
  public ExecuteAnonymousResponse createExecuteAnonymousResponse() {
    return new ExecuteAnonymousResponse(); 
  }

  /**
   * Create a new ExecuteAnonymousResult
   */
  public ExecuteAnonymousResult createExecuteAnonymousResult() {
    return new ExecuteAnonymousResult(); 
  }

  /**
   * Create a new GetServerTimestamp
   */
  public GetServerTimestamp createGetServerTimestamp() {
    return new GetServerTimestamp(); 
  }

  /**
   * Create a new GetServerTimestampResponse
   */
  public GetServerTimestampResponse createGetServerTimestampResponse() {
    return new GetServerTimestampResponse(); 
  }

  /**
   * Create a new GetServerTimestampResult
   */
  public GetServerTimestampResult createGetServerTimestampResult() {
    return new GetServerTimestampResult(); 
  }

  /**
   * Create a new Query
   */
  public Query createQuery() {
    return new Query(); 
  }

  /**
   * Create a new QueryResponse
   */
  public QueryResponse createQueryResponse() {
    return new QueryResponse(); 
  }

  /**
   * Create a new QueryResult
   */
  public QueryResult createQueryResult() {
    return new QueryResult(); 
  }

  /**
   * Create a new QueryMore
   */
  public QueryMore createQueryMore() {
    return new QueryMore(); 
  }

  /**
   * Create a new QueryMoreResponse
   */
  public QueryMoreResponse createQueryMoreResponse() {
    return new QueryMoreResponse(); 
  }

  /**
   * Create a new Update
   */
  public Update createUpdate() {
    return new Update(); 
  }

  /**
   * Create a new UpdateResponse
   */
  public UpdateResponse createUpdateResponse() {
    return new UpdateResponse(); 
  }

  /**
   * Create a new Error
   */
  public Error createError() {
    // Error is this package's class. Same-package types take precedence over java.lang.Error, so
    // the two are never mixed up here.
    return new Error(); 
  }

  /**
   * Create a new ExtendedErrorDetails
   */
  public ExtendedErrorDetails createExtendedErrorDetails() {
    return new ExtendedErrorDetails(); 
  }

  /**
   * Create a new Info
   */
  public Info createInfo() {
    return new Info(); 
  }

  /**
   * Create a new Warning
   */
  public Warning createWarning() {
    return new Warning(); 
  }

  /**
   * Create a new DescribeGlobalSObjectResult
   */
  public DescribeGlobalSObjectResult createDescribeGlobalSObjectResult() {
    return new DescribeGlobalSObjectResult(); 
  }

  /**
   * Create a new ChildRelationship
   */
  public ChildRelationship createChildRelationship() {
    return new ChildRelationship(); 
  }

  /**
   * Create a new Field
   */
  public Field createField() {
    // Field, Method and Constructor in this factory are this package's types. They are unrelated
    // to java.lang.reflect, which this file does not import.
    return new Field(); 
  }

  /**
   * Create a new RunTestsResult
   */
  public RunTestsResult createRunTestsResult() {
    return new RunTestsResult(); 
  }

  /**
   * Create a new CodeCoverageResult
   */
  public CodeCoverageResult createCodeCoverageResult() {
    return new CodeCoverageResult(); 
  }

  /**
   * Create a new CodeLocation
   */
  public CodeLocation createCodeLocation() {
    return new CodeLocation(); 
  }

  /**
   * Create a new CodeCoverageWarning
   */
  public CodeCoverageWarning createCodeCoverageWarning() {
    return new CodeCoverageWarning(); 
  }

  /**
   * Create a new RunTestFailure
   */
  public RunTestFailure createRunTestFailure() {
    return new RunTestFailure(); 
  }

  /**
   * Create a new RunTestSuccess
   */
  public RunTestSuccess createRunTestSuccess() {
    return new RunTestSuccess(); 
  }

  /**
   * Create a new SymbolTable
   */
  public SymbolTable createSymbolTable() {
    return new SymbolTable(); 
  }

  /**
   * Create a new Constructor
   */
  public Constructor createConstructor() {
    // Constructor is this package's class, not java.lang.reflect.Constructor. Check the imports
    // before using both in one file.
    return new Constructor(); 
  }

  /**
   * Create a new VisibilitySymbol
   */
  public VisibilitySymbol createVisibilitySymbol() {
    return new VisibilitySymbol(); 
  }

  /**
   * Create a new Symbol
   */
  public Symbol createSymbol() {
    return new Symbol(); 
  }

  /**
   * Create a new Annotation
   */
  public Annotation createAnnotation() {
    // Annotation is this package's class, not java.lang.annotation.Annotation.
    return new Annotation(); 
  }

  /**
   * Create a new Position
   */
  public Position createPosition() {
    return new Position(); 
  }

  /**
   * Create a new Parameter
   */
  public Parameter createParameter() {
    return new Parameter(); 
  }

  /**
   * Create a new Method
   */
  public Method createMethod() {
    return new Method(); 
  }

  /**
   * Create a new ExternalReference
   */
  public ExternalReference createExternalReference() {
    return new ExternalReference(); 
  }

  /**
   * Create a new ExternalMethod
   */
  public ExternalMethod createExternalMethod() {
    return new ExternalMethod(); 
  }

  /**
   * Create a new ExternalConstructor
   */
  public ExternalConstructor createExternalConstructor() {
    return new ExternalConstructor(); 
  }

  /**
   * Create a new ExternalSymbol
   */
  public ExternalSymbol createExternalSymbol() {
    return new ExternalSymbol(); 
  }

  /**
   * Create a new Coverage
   */
  public Coverage createCoverage() {
    return new Coverage(); 
  }

  /**
   * Create a new DeployDetails
   */
  public DeployDetails createDeployDetails() {
    return new DeployDetails(); 
  }

  /**
   * Create a new DeployMessage
   */
  public DeployMessage createDeployMessage() {
    return new DeployMessage(); 
  }

  
}
