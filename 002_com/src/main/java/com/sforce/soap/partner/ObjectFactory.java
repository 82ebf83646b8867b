package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB scans this registry to learn which classes in the package it may bind. Each method returns
 * a new, empty instance and keeps no state.
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new Login
   */
  public Login createLogin() {
    // Every call allocates a fresh object, so a caller can change its result without affecting any
    // other caller.
    return new Login(); 
  }

  /**
   * Create a new LoginResponse
   */
  public LoginResponse createLoginResponse() {
    return new LoginResponse(); 
  }

  /**
   * Create a new LoginResult
   */
  public LoginResult createLoginResult() {
    return new LoginResult(); 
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
   * Create a new Logout
   */
  public Logout createLogout() {
    return new Logout(); 
  }

  /**
   * Create a new LogoutResponse
   */
  public LogoutResponse createLogoutResponse() {
    return new LogoutResponse(); 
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
   * Create a new GetUserInfo
   */
  public GetUserInfo createGetUserInfo() {
    return new GetUserInfo(); 
  }

  /**
   * Create a new GetUserInfoResponse
   */
  public GetUserInfoResponse createGetUserInfoResponse() {
    return new GetUserInfoResponse(); 
  }

  /**
   * Create a new GetUserInfoResult
   */
  public GetUserInfoResult createGetUserInfoResult() {
    return new GetUserInfoResult(); 
  }

  /**
   * Create a new SessionHeader
   */
  public SessionHeader createSessionHeader() {
    return new SessionHeader(); 
  }

  /**
   * Create a new LoginScopeHeader
   */
  public LoginScopeHeader createLoginScopeHeader() {
    return new LoginScopeHeader(); 
  }

  /**
   * Create a new CallOptions
   */
  public CallOptions createCallOptions() {
    return new CallOptions(); 
  }

  /**
   * Create a new ExtendedErrorDetails
   */
  public ExtendedErrorDetails createExtendedErrorDetails() {
    return new ExtendedErrorDetails(); 
  }

  /**
   * Create a new Error
   */
  public Error createError() {
    // Error resolves to this package's Error class, not java.lang.Error, because types in the same
    // package take precedence over the implicit java.lang import.
    return new Error(); 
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
    // Field is this package's own type. Nothing from java.lang.reflect is imported here.
    return new Field(); 
  }

  /**
   * Create a new PicklistEntry
   */
  public PicklistEntry createPicklistEntry() {
    return new PicklistEntry(); 
  }


}
