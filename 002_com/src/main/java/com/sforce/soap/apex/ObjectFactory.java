/*
 * Acts as the JAXB registry for the com.sforce.soap.apex binding types, with one factory method
 * per type. Each method returns a new, empty instance through that type's no-argument constructor.
 * The methods keep no state and share nothing, so they can be called in any order and always
 * return independent objects for callers to populate.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

  /**
   * A public no-argument constructor lets the registry be instantiated reflectively.
   */
  public ObjectFactory() {}

  /**
   * Every factory method follows this one-line pattern; a new binding type added to the package
   * needs a matching create method here if it is to be reachable through this registry.
   */
  public AllowFieldTruncationHeader createAllowFieldTruncationHeader() {
    return new AllowFieldTruncationHeader();
  }

  /**
   * Returns the com.sforce.soap.apex CallOptions, a different class from
   * com.sforce.soap.metadata.CallOptions despite the shared name, so imports must choose the
   * package deliberately.
   */
  public CallOptions createCallOptions() {
    return new CallOptions();
  }

  public DebuggingHeader createDebuggingHeader() {
    return new DebuggingHeader();
  }

  public LogInfo createLogInfo() {
    return new LogInfo();
  }

  public DebuggingInfo createDebuggingInfo() {
    return new DebuggingInfo();
  }

  public DisableFeedTrackingHeader createDisableFeedTrackingHeader() {
    return new DisableFeedTrackingHeader();
  }

  public PackageVersionHeader createPackageVersionHeader() {
    return new PackageVersionHeader();
  }

  public PackageVersion createPackageVersion() {
    return new PackageVersion();
  }

  public SessionHeader createSessionHeader() {
    return new SessionHeader();
  }

  public CompileAndTest createCompileAndTest() {
    return new CompileAndTest();
  }

  public CompileAndTestRequest createCompileAndTestRequest() {
    return new CompileAndTestRequest();
  }

  public CompileAndTestResponse createCompileAndTestResponse() {
    return new CompileAndTestResponse();
  }

  public CompileAndTestResult createCompileAndTestResult() {
    return new CompileAndTestResult();
  }

  public CompileClasses createCompileClasses() {
    return new CompileClasses();
  }

  public CompileClassesResponse createCompileClassesResponse() {
    return new CompileClassesResponse();
  }

  public CompileClassResult createCompileClassResult() {
    return new CompileClassResult();
  }

  public CompileTriggers createCompileTriggers() {
    return new CompileTriggers();
  }

  public CompileTriggersResponse createCompileTriggersResponse() {
    return new CompileTriggersResponse();
  }

  public CompileTriggerResult createCompileTriggerResult() {
    return new CompileTriggerResult();
  }

  public ExecuteAnonymous createExecuteAnonymous() {
    return new ExecuteAnonymous();
  }

  public ExecuteAnonymousResponse createExecuteAnonymousResponse() {
    return new ExecuteAnonymousResponse();
  }

  public ExecuteAnonymousResult createExecuteAnonymousResult() {
    return new ExecuteAnonymousResult();
  }

  public RunTests createRunTests() {
    return new RunTests();
  }

  public RunTestsRequest createRunTestsRequest() {
    return new RunTestsRequest();
  }

  public RunTestsResponse createRunTestsResponse() {
    return new RunTestsResponse();
  }

  public RunTestsResult createRunTestsResult() {
    return new RunTestsResult();
  }

  public WsdlToApex createWsdlToApex() {
    return new WsdlToApex();
  }

  public WsdlToApexInfo createWsdlToApexInfo() {
    return new WsdlToApexInfo();
  }

  public WsdlToApexResponse createWsdlToApexResponse() {
    return new WsdlToApexResponse();
  }

  public WsdlToApexResult createWsdlToApexResult() {
    return new WsdlToApexResult();
  }

  public TestsNode createTestsNode() {
    return new TestsNode();
  }

  public CompileIssue createCompileIssue() {
    return new CompileIssue();
  }

  public DeleteApexResult createDeleteApexResult() {
    return new DeleteApexResult();
  }

  public CodeCoverageResult createCodeCoverageResult() {
    return new CodeCoverageResult();
  }

  public CodeLocation createCodeLocation() {
    return new CodeLocation();
  }

  public CodeCoverageWarning createCodeCoverageWarning() {
    return new CodeCoverageWarning();
  }

  public RunTestFailure createRunTestFailure() {
    return new RunTestFailure();
  }

  public RunTestSuccess createRunTestSuccess() {
    return new RunTestSuccess();
  }

  /**
   * No method here returns a JAXBElement wrapper, so each type listed is bound through its own
   * class annotations rather than through element declarations in this registry.
   */
  public NamespacePackagePair createNamespacePackagePair() {
    return new NamespacePackagePair();
  }
}
