/*
 * Connects Apex unit-test coverage to the IDE's coverage framework: it decides which run
 * configurations and files it applies to, creates and replaces coverage suites bound to a server
 * connection, maps source files to coverage keys, finds the tests behind a covered line, and
 * builds HTML reports. Coverage keys have the form "ApexClass:NAME" or "ApexTrigger:NAME", with
 * the name upper-cased. getQualifiedNames builds these keys, and getTestsForLine and
 * findClassOrTriggerDeclaration split them apart again. Suites live in the project's
 * CoverageDataManager, and the active one is found by scanning the current bundle. Many entry
 * points return an empty or null result when LicenseValidator reports the product disabled.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.client.ToolingRestQueryResultProcessor;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.CommonBundle;
import com.intellij.codeEditor.printing.ExportToHTMLSettings;
import com.intellij.coverage.CoverageAnnotator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.ProjectData;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.Coverage;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexCodeCoverage;
import com.sforce.soap.tooling.sobject.ApexTrigger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.CoverageData;
import jetbrains.coverage.report.CoverageSourceData;
import jetbrains.coverage.report.ReportBuilderFactory;
import jetbrains.coverage.report.ReportGenerationFailedException;
import jetbrains.coverage.report.html.HTMLReportBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the IDE coverage engine for Apex unit-test run configurations. It holds no instance
 * state, so each call reads suites and settings again from the project's CoverageDataManager.
 */
public class ApexCoverageEngine extends CoverageEngine {

  /**
   * Most debug messages are built only after an isDebugEnabled check, so their string
   * concatenation is skipped when debug logging is off.
   */
  final static Logger LOG = Logger.getInstance( ApexCoverageEngine.class );

  /**
   * Separates the type kind from the name in a coverage key. For example, class AccountService
   * gives "ApexClass:ACCOUNTSERVICE"; substringBefore yields "ApexClass" and substringAfter yields
   * "ACCOUNTSERVICE".
   */
  final static String APEX_CLASS_OR_TRIGGER_KEY_DELIMITER = ":";

  /**
   * Both a valid license and an ApexUnitTestRunConfiguration are required, so other run
   * configurations never get Apex coverage.
   */
  @Override
  public boolean isApplicableTo( @NotNull RunConfigurationBase runConfigurationBase ) {

    return LicenseValidator.isProductEnabled() &&
           runConfigurationBase instanceof ApexUnitTestRunConfiguration;
  }

  /**
   * Uses the same test as isApplicableTo, so per-test coverage is offered exactly where this
   * engine applies.
   */
  @Override
  public boolean canHavePerTestCoverage( @NotNull RunConfigurationBase runConfigurationBase ) {

    return LicenseValidator.isProductEnabled() &&
           runConfigurationBase instanceof ApexUnitTestRunConfiguration;
  }

  /**
   * Reports data as collected whenever the current bundle contains an ApexCoverageSuite, without
   * looking at what the suite holds.
   */
  @Override
  public boolean wasTestDataCollected( Project project ) {

    return getActiveApexCoverageSuite( project ) != null;
  }

  /**
   * The bundle argument is not consulted; the answer comes from the project's current bundle.
   */
  @Override
  public boolean wasTestDataCollected( Project project, CoverageSuitesBundle coverageSuitesBundle ) {

    return wasTestDataCollected( project );
  }

  /**
   * Returns "TestClass.testMethod" names whose recorded coverage includes the given line of the
   * keyed class or trigger. It runs a cancellable modal task that logs in, queries
   * ApexCodeCoverage rows by type name, then keeps rows of the matching kind whose covered lines
   * contain the line. The result is empty when there is no active Apex suite or it has no
   * connection config. On a handled error it holds whatever was added before the failure.
   */
  @Override
  public Set<String> getTestsForLine( Project project, String classOrTriggerKey, int line ) {

    // LinkedHashSet keeps the order in which names are first found and drops repeats when several
    // rows name the same test method.
    Set<String> tests = new LinkedHashSet<>();

    ApexCoverageSuite apexCoverageSuite = getActiveApexCoverageSuite( project );
    // The query uses the connection stored on the active suite, so the answer comes from the same
    // connection that produced the displayed coverage.
    RaldeVoConnectionConfig connectionConfig = apexCoverageSuite != null ?
                                                        apexCoverageSuite.getConnectionConfig( project ) : null;
    if( connectionConfig != null ) {

      // The modal task runs to completion before ProgressManager.run returns, which is why the set
      // can be filled from inside the task and returned right after.
      ProgressManager.getInstance().run( new Task.Modal( project, "Finding tests for " + classOrTriggerKey + APEX_CLASS_OR_TRIGGER_KEY_DELIMITER + line, true ) {

        @Override
        public void run( @NotNull ProgressIndicator progressIndicator ) {

          try {

            ForceComApiClient forceComApiClient = new ForceComApiClient( connectionConfig );
            // The fractions 0, 0.25, 0.75 and 1.0 mark the start, the end of login, the end of the
            // query and the end of filtering.
            progressIndicator.setIndeterminate( false );
            progressIndicator.setFraction( 0.00 );
            progressIndicator.setText( "Logging in as " + connectionConfig.getUsername() );
            forceComApiClient.loginIfNecessary();
            progressIndicator.setFraction( 0.25 );
            // checkCanceled throws ProcessCanceledException once the user cancels; the catch below
            // rethrows it instead of treating it as an error.
            progressIndicator.checkCanceled();

            // With the key "ApexTrigger:ORDERTRIGGER", typeName becomes "ORDERTRIGGER" and
            // apexType becomes "ApexTrigger", so only isApexTrigger is set.
            String typeName = StringUtil.substringAfter( classOrTriggerKey, APEX_CLASS_OR_TRIGGER_KEY_DELIMITER );
            String apexType = StringUtil.substringBefore( classOrTriggerKey, APEX_CLASS_OR_TRIGGER_KEY_DELIMITER );
            // The simple names of the sObject classes are the same prefixes getQualifiedNames
            // writes, so both sides agree on the key format.
            boolean isApexClass = ApexClass.class.getSimpleName().equals( apexType );
            boolean isApexTrigger = ApexTrigger.class.getSimpleName().equals( apexType );

            // escape the name for use inside a SOQL string literal
            String escapedTypeName = typeName != null ? typeName.replace( "\\", "\\\\" ).replace( "'", "\\'" ) : null;

            progressIndicator.setText( "Querying coverage data" );
            // The processor runs the query and hands the rows to the callback batch by batch,
            // which lets the list grow and cancellation be checked between batches.
            ToolingRestQueryResultProcessor queryResultProcessor = new ToolingRestQueryResultProcessor( forceComApiClient );
            List<ApexCodeCoverage> apexCodeCoveragesForClassOrTrigger = new LinkedList<>();
            // The name filter alone cannot tell a class from a trigger with the same name, so
            // ApexClassOrTriggerId is fetched for the kind check below. Rows with no covered lines
            // are excluded by the server.
            queryResultProcessor.process( "SELECT ApexTestClass.Name, TestMethodName, Coverage, ApexClassOrTriggerId " +
                                          "FROM ApexCodeCoverage " +
                                          "WHERE ApexClassOrTrigger.Name = '" + escapedTypeName + "' " +
                                          "AND NumLinesCovered > 0",
                                          new ToolingQueryResultBatchProcessor<ApexCodeCoverage>() {

                                            @Override
                                            public void setTotalSize( int i ) {

                                            }

                                            @Override
                                            public void process( @NotNull List<ApexCodeCoverage> apexCodeCoverages ) {

                                              if( LOG.isDebugEnabled() && apexCodeCoverages != null ) {

                                                LOG.debug( "Adding " + apexCodeCoverages.size() + " ApexCodeCoverage rows." );
                                              }

                                              // addAllNotNull skips null entries, so the filter
                                              // loop below never sees a null row.
                                              ContainerUtil.addAllNotNull( apexCodeCoveragesForClassOrTrigger, apexCodeCoverages );
                                              progressIndicator.checkCanceled();
                                            }
                                          });
            progressIndicator.setFraction( 0.75 );
            progressIndicator.checkCanceled();

            progressIndicator.setText( "Filtering coverage data" );
            for( ApexCodeCoverage apexCodeCoverage : apexCodeCoveragesForClassOrTrigger ) {

              String apexClassOrTriggerId = apexCodeCoverage.getApexClassOrTriggerId();
              // Rows whose id starts with "01p" are treated as classes and rows starting with
              // "01q" as triggers; the comparison ignores case.
              boolean isClassId = StringUtil.startsWithIgnoreCase( apexClassOrTriggerId, "01p" );
              boolean isTriggerId = StringUtil.startsWithIgnoreCase( apexClassOrTriggerId, "01q" );

              // Only process coverage queries for the right type
              if( (isApexClass && isClassId) || (isApexTrigger && isTriggerId) ) {

                Coverage coverage = apexCodeCoverage.getCoverage();
                if( coverage != null ) {

                  // The line is compared as given against the server's covered-line list with no
                  // offset, so the caller must use the same numbering. The int is autoboxed and
                  // matched with Integer equality.
                  List<Integer> coveredLines = coverage.getCoveredLines();
                  if( !ContainerUtil.isEmpty( coveredLines ) && coveredLines.contains( line ) ) {

                    // Rows missing a test class name or a method name are skipped, so every added
                    // entry has the form "Class.method".
                    if( apexCodeCoverage.getApexTestClass() != null &&
                        StringUtil.isNotEmpty( apexCodeCoverage.getApexTestClass().getName() ) &&
                        StringUtil.isNotEmpty( apexCodeCoverage.getTestMethodName() ) ) {

                      String testName = apexCodeCoverage.getApexTestClass().getName() + "." + apexCodeCoverage.getTestMethodName();
                      tests.add( testName );
                    }
                  }
                }
              }
            }

            progressIndicator.setFraction( 1.00 );
            progressIndicator.checkCanceled();
          }
          catch( ProcessCanceledException pce ) {

            throw pce;
          }
          catch( Exception ex ) {

            IcExceptionUtil.handleError( project, ex );
          }
        }
      } );
    }

    return tests;
  }

  /**
   * The bundle is ignored; the line lookup always uses the project's current bundle.
   */
  @Override
  public Set<String> getTestsForLine( Project project, CoverageSuitesBundle coverageSuitesBundle, String classOrTriggerKey, int line ) {

    return getTestsForLine( project, classOrTriggerKey, line );
  }

  /**
   * Returns the first ApexCoverageSuite in the project's current bundle. It returns null when the
   * project, the data manager or the bundle is missing, or when no suite in the bundle is an
   * ApexCoverageSuite.
   */
  @Nullable
  private ApexCoverageSuite getActiveApexCoverageSuite( @Nullable Project project ) {

    CoverageDataManager coverageDataManager = project != null ? CoverageDataManager.getInstance( project ) : null;
    CoverageSuitesBundle currentSuitesBundle = coverageDataManager != null ? coverageDataManager.getCurrentSuitesBundle() : null;
    for( CoverageSuite coverageSuite : currentSuitesBundle != null ? currentSuitesBundle.getSuites() : new CoverageSuite[ 0 ] ) {

      if( coverageSuite instanceof ApexCoverageSuite ) {

        return (ApexCoverageSuite) coverageSuite;
      }
    }

    return null;
  }

  /**
   * The cast expects an ApexUnitTestRunConfiguration, the only type isApplicableTo accepts; any
   * other type would throw ClassCastException here.
   */
  @NotNull
  @Override
  public CoverageEnabledConfiguration createCoverageEnabledConfiguration( @NotNull RunConfigurationBase runConfigurationBase ) {

    ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfigurationBase;
    return new ApexCoverageEnabledConfiguration( unitTestRunConfiguration );
  }

  /**
   * Builds a suite from stored parameters and takes its connection from the existing suite whose
   * presentable name equals ignoreCoverage. It returns null when unlicensed or when no Apex suite
   * with a connection config has that name, so the new suite always reuses an existing suite's
   * connection.
   */
  @Nullable
  @Override
  public CoverageSuite createCoverageSuite( @NotNull CoverageRunner coverageRunner, @NotNull String name, @NotNull CoverageFileProvider coverageFileProvider, String[] filters, long timestamp, String ignoreCoverage, boolean supportBranches, boolean testTracking, boolean isTrackPerTestCoverage, Project project ) {

    if( LicenseValidator.isProductDisabled() ) {

      return null;
    }

    RaldeVoConnectionConfig.ConnectionId connectionId = getConnectionIdForExistingSuite( project, ignoreCoverage );
    if( connectionId == null ) {

      return null;
    }

    if( LOG.isDebugEnabled() ) {

      LOG.debug( "Creating a new coverage suite for name = '" + name + "', merge suite = '" + ignoreCoverage + "', connection name = '" + connectionId.connectionName + "', and connection type = '" + connectionId.connectionType + "'." );
    }

    return new ApexCoverageSuite( name, coverageFileProvider, timestamp, supportBranches, testTracking, isTrackPerTestCoverage, coverageRunner, project, this, connectionId.connectionName, connectionId.connectionType );
  }

  /**
   * Builds a suite for a run configuration. When a connection name is set the suite is named
   * "<connection> Coverage Results", and any suite already holding that name is removed first. It
   * returns null for configurations that are not Apex unit-test runs.
   */
  @Nullable
  @Override
  public CoverageSuite createCoverageSuite( @NotNull CoverageRunner coverageRunner, @NotNull String name, @NotNull CoverageFileProvider coverageFileProvider, @NotNull CoverageEnabledConfiguration coverageEnabledConfiguration ) {

    if( LicenseValidator.isProductDisabled() ) {

      return null;
    }

    RunConfigurationBase configuration = coverageEnabledConfiguration.getConfiguration();
    if( configuration instanceof ApexUnitTestRunConfiguration ) {

      ApexUnitTestRunConfiguration apexUnitTestRunConfiguration = (ApexUnitTestRunConfiguration) configuration;
      String connectionName = apexUnitTestRunConfiguration.getConnectionName();
      RaldeVoConnectionConfig.ConnectionType connectionType = apexUnitTestRunConfiguration.getConnectionType();
      if( StringUtil.isNotEmpty( connectionName ) ) {

        name = connectionName + " Coverage Results";
      }

      // only allow a single ApexCoverageSuite to exist for each connection name
      removeExistingSuite( apexUnitTestRunConfiguration.getProject(), name );

      if( LOG.isDebugEnabled() ) {

        LOG.debug( "Creating a new coverage suite for name = '" + name + "' and connection name = '" + connectionName + "'." );
      }

      // The positional flags mean supportBranches true, testTracking true and per-test tracking
      // false, matching the parameter order of the other overload's constructor call; the
      // timestamp is the current time.
      return new ApexCoverageSuite( name, coverageFileProvider, new Date().getTime(), true, true, false, coverageRunner, configuration.getProject(), this, connectionName, connectionType );
    }

    return null;
  }

  /**
   * Returns null for a null project, an empty name, a missing suite, a suite that is not an
   * ApexCoverageSuite, or a suite without a connection config.
   */
  @Nullable
  private static RaldeVoConnectionConfig.ConnectionId getConnectionIdForExistingSuite( @Nullable Project project, @Nullable String mergeSuiteName ) {

    if( project != null && StringUtil.isNotEmpty( mergeSuiteName ) ) {

      CoverageDataManager coverageDataManager = CoverageDataManager.getInstance( project );
      if( coverageDataManager != null ) {

        CoverageSuite existingSuite = getExistingSuite( project, mergeSuiteName );
        if( existingSuite instanceof ApexCoverageSuite ) {

          RaldeVoConnectionConfig connectionConfig = ((ApexCoverageSuite) existingSuite).getConnectionConfig( project );
          if( connectionConfig != null ) {

            return connectionConfig.getConnectionId();
          }
        }
      }
    }

    return null;
  }

  /**
   * Scans the manager's suites in order and returns the first whose presentable name equals the
   * given name; StringUtil.equals compares case-sensitively.
   */
  @Nullable
  private static CoverageSuite getExistingSuite( @Nullable Project project, @NotNull String name ) {

    if( project != null ) {

      CoverageDataManager coverageDataManager = CoverageDataManager.getInstance( project );
      if( coverageDataManager != null ) {

        CoverageSuite[] coverageSuites = coverageDataManager.getSuites();
        if( coverageSuites != null && coverageSuites.length > 0 ) {

          for( CoverageSuite coverageSuite : coverageSuites ) {

            if( StringUtil.equals( name, coverageSuite.getPresentableName() ) ) {

              return coverageSuite;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Removes at most one suite, the first with the given name, because it relies on
   * getExistingSuite.
   */
  private static void removeExistingSuite( @Nullable Project project, @NotNull String name ) {

    if( project != null ) {

      CoverageDataManager coverageDataManager = CoverageDataManager.getInstance( project );
      if( coverageDataManager != null ) {

        CoverageSuite existingSuite = getExistingSuite( project, name );
        if( existingSuite != null ) {

          coverageDataManager.removeCoverageSuite( existingSuite );
        }
      }
    }
  }

  /**
   * Uses the single-argument constructor, leaving name, connection and data for the suite itself
   * to fill in; returns null while unlicensed.
   */
  @Nullable
  @Override
  public CoverageSuite createEmptyCoverageSuite( @NotNull CoverageRunner coverageRunner ) {

    return LicenseValidator.isProductEnabled() ? new ApexCoverageSuite( this ) : null;
  }

  @NotNull
  @Override
  public CoverageAnnotator getCoverageAnnotator( Project project ) {

    return new ApexCoverageAnnotator( project );
  }

  /**
   * Editor highlighting is limited to files whose type ApexSourceFileType recognises.
   */
  @Override
  public boolean coverageEditorHighlightingApplicableTo( @NotNull PsiFile psiFile ) {

    return LicenseValidator.isProductEnabled() &&
           ApexSourceFileType.isInstance( psiFile.getFileType() );
  }

  /**
   * Also requires the bundle to come from an Apex engine, so Apex files are left out of bundles
   * built by other engines.
   */
  @Override
  public boolean acceptedByFilters( @NotNull PsiFile psiFile, @NotNull CoverageSuitesBundle coverageSuitesBundle ) {

    return LicenseValidator.isProductEnabled() &&
           ApexSourceFileType.isInstance( psiFile.getFileType() ) &&
           coverageSuitesBundle.getCoverageEngine() instanceof ApexCoverageEngine;
  }

  /**
   * Returns false without running the runnable, so no recompile-and-rerun step is done for Apex
   * suites.
   */
  @Override
  public boolean recompileProjectAndRerunAction( @NotNull Module module, @NotNull CoverageSuitesBundle coverageSuitesBundle, @NotNull Runnable runnable ) {

    return false;
  }

  /**
   * The output file is not used. The answer is the first key from getQualifiedNames in insertion
   * order, or null when that set is empty or the product is unlicensed.
   */
  @Nullable
  @Override
  public String getQualifiedName( @NotNull File outputFile, @NotNull PsiFile sourceFile ) {

    if( LicenseValidator.isProductDisabled() ) {

      return null;
    }

    String output = ContainerUtil.getFirstItem( getQualifiedNames( sourceFile ) );

    if( LOG.isDebugEnabled() ) {

      VirtualFile sourceVirtualFile = sourceFile.getVirtualFile();
      LOG.debug( "The qualified name for " + (sourceVirtualFile != null ? sourceVirtualFile.getPath() : sourceFile.getName()) + " is " + output + "." );
    }

    return output;
  }

  /**
   * For a class file, every type declaration found in the PSI tree, nested ones included, gives a
   * key such as "ApexClass:OUTER" and "ApexClass:INNER". For a trigger file, each trigger
   * declaration gives "ApexTrigger:NAME". Any other file logs a warning and yields an empty set.
   */
  @Override
  @NotNull
  public Set<String> getQualifiedNames( @NotNull PsiFile sourceFile ) {

    if( LicenseValidator.isProductDisabled() ) {

      return Collections.emptySet();
    }

    Set<String> qualifiedTypeNames = new LinkedHashSet<>();
    if( LOG.isDebugEnabled() ) {

      VirtualFile sourceVirtualFile = sourceFile.getVirtualFile();
      LOG.debug( "Getting qualified names for " + (sourceVirtualFile != null ? sourceVirtualFile.getPath() : sourceFile.getName()) + "." );
    }

    if( sourceFile instanceof ApexClassFile ) {

      if( LOG.isDebugEnabled() ) {

        LOG.debug( "  Processing as an Apex class file." );
      }

      // PSI may only be read inside a read action, so collecting declarations and reading each
      // name are wrapped to work from any thread.
      Collection<ApexTypeDeclaration> typeDeclarations = ApplicationManager.getApplication().runReadAction( (Computable<Collection<ApexTypeDeclaration>>) () -> {

        return PsiTreeUtil.collectElementsOfType( sourceFile, ApexTypeDeclaration.class );
      } );

      if( !ContainerUtil.isEmpty( typeDeclarations ) ) {

        for( ApexTypeDeclaration typeDeclaration : typeDeclarations ) {

          final String typeName = ApplicationManager.getApplication().runReadAction( (Computable<String>) typeDeclaration::getName );
          // Upper-casing means the key no longer follows the source spelling; class AccountService
          // becomes "ApexClass:ACCOUNTSERVICE".
          final String qualifiedName = ApexClass.class.getSimpleName() + APEX_CLASS_OR_TRIGGER_KEY_DELIMITER + typeName.toUpperCase();
          if( LOG.isDebugEnabled() ) {

            LOG.debug( "  Added qualified name " + qualifiedName + " for type declaration " + typeName + "." );
          }

          ContainerUtil.addIfNotNull( qualifiedTypeNames, qualifiedName );
        }
      }
      else {

        LOG.warn( "Failed to find any type declarations in the file." );
      }
    }
    else if( sourceFile instanceof ApexTriggerFile ) {

      if( LOG.isDebugEnabled() ) {

        LOG.debug( "  Processing as an Apex trigger file." );
      }

      Collection<ApexTriggerDeclaration> typeDeclarations = ApplicationManager.getApplication().runReadAction( (Computable<Collection<ApexTriggerDeclaration>>) () -> {

        return PsiTreeUtil.collectElementsOfType( sourceFile, ApexTriggerDeclaration.class );
      } );
      if( !ContainerUtil.isEmpty( typeDeclarations ) ) {

        for( ApexTriggerDeclaration typeDeclaration : typeDeclarations ) {

          String triggerName = ApplicationManager.getApplication().runReadAction( (Computable<String>) typeDeclaration::getName );
          // Same key scheme as for classes, with the ApexTrigger prefix; trigger OrderTrigger
          // becomes "ApexTrigger:ORDERTRIGGER".
          String qualifiedName = ApexTrigger.class.getSimpleName() + APEX_CLASS_OR_TRIGGER_KEY_DELIMITER + triggerName.toUpperCase();
          if( LOG.isDebugEnabled() ) {

            LOG.debug( "  Added qualified name " + qualifiedName + " for trigger " + triggerName + "." );
          }

          ContainerUtil.addIfNotNull( qualifiedTypeNames, qualifiedName );
        }
      }
      else {

        LOG.warn( "Failed to find any trigger declarations in the file." );
      }
    }
    else {

      LOG.warn( "Failed to determine the file type of " + sourceFile.getName() + " when asked to get qualified names." );
    }

    if( LOG.isDebugEnabled() ) {

      LOG.debug( "  Returning the following qualified names: { " + StringUtil.join( qualifiedTypeNames, ", " ) + " }." );
    }

    return qualifiedTypeNames;
  }

  /**
   * Defers to the base engine and only adds a debug line; it returns false while unlicensed.
   */
  @Override
  public boolean isInLibraryClasses( Project project, VirtualFile classFile ) {

    if( LicenseValidator.isProductDisabled() ) {

      return false;
    }

    boolean output = super.isInLibraryClasses( project, classFile );

    if( LOG.isDebugEnabled() && classFile != null ) {

      LOG.debug( classFile.getPath() + " is " + (output ? "" : "not ") + "a library class." );
    }

    return output;
  }

  /**
   * Resolves test names to test method declarations. For each name, the part after the last dot is
   * looked up in the short-name index within project scope, and the results are filtered to test
   * methods whose name matches. Names that resolve to nothing add nothing, so the list can be
   * shorter than the input.
   */
  @Override
  public List<PsiElement> findTestsByNames( @NotNull String[] testNames, @NotNull Project project ) {

    if( LicenseValidator.isProductDisabled() ) {

      return Collections.emptyList();
    }

    List<PsiElement> testMethods = new ArrayList<>( testNames.length );
    GlobalSearchScope projectScope = GlobalSearchScope.projectScope( project );

    for( String testName : testNames ) {

      // testClassName holds the text after the last dot; for "AccountTest.testInsert" it is
      // "testInsert", and for "testInsert" it is the whole name.
      String testClassName = testName.contains( "." ) ? StringUtil.substringAfterLast( testName, "." ) : testName;

      // look up declarations by the simple name after the last dot
      List<ApexDeclaration> testClassDeclarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations( testClassName, project, projectScope );
      if( !ContainerUtil.isEmpty( testClassDeclarations ) ) {

        // keep only test methods whose name matches the requested test name
        for( ApexDeclaration testClassDeclaration : testClassDeclarations ) {

          if( testClassDeclaration instanceof ApexMethodDeclaration && ApexDeclarationUtil.isTestMethod( (ApexMethodDeclaration) testClassDeclaration ) ) {

            String testClassFullName = testClassDeclaration.getFullName();
            String testClassNamespaceRelativeName = NamespaceUtil.toNamespaceRelativeName( project, testClassFullName );
            String testClassDeclarationName = testClassDeclaration.getName();
            // A dotted name must equal the declaration's full name or its namespace-relative name,
            // ignoring case. A bare name must equal the declaration's simple name.
            // "AccountTest.testInsert" matches a test method whose full name is
            // AccountTest.testInsert.
            if( (!StringUtil.equalsIgnoreCase( testName, testClassName ) && StringUtil.equalsIgnoreCase( testName, testClassFullName )) ||
                (!StringUtil.equalsIgnoreCase( testName, testClassName ) && StringUtil.equalsIgnoreCase( testName, testClassNamespaceRelativeName )) ||
                (StringUtil.equalsIgnoreCase( testName, testClassName ) && StringUtil.equalsIgnoreCase( testName, testClassDeclarationName )) ) {

              testMethods.add( (ApexMethodDeclaration) testClassDeclaration );
            }
          }
        }
      }
    }

    return testMethods;
  }

  /**
   * Walks up from the element, counting the element itself, to the nearest method declaration and
   * returns its full name. The test proxy is not used.
   */
  @Nullable
  @Override
  public String getTestMethodName( @NotNull PsiElement element, @NotNull AbstractTestProxy testProxy ) {

    if( LicenseValidator.isProductDisabled() ) {

      return null;
    }

    ApexMethodDeclaration testMethod = IcPsiUtil.getParentOfType( element, ApexMethodDeclaration.class, false );
    return testMethod != null ? testMethod.getFullName() : null;
  }

  @Override
  public String getPresentableText() {

    return ApexLanguage.INSTANCE.getDisplayName();
  }

  /**
   * Falls back to the base view extension when unlicensed.
   */
  @Override
  public CoverageViewExtension createCoverageViewExtension( Project project, CoverageSuitesBundle suitesBundle, CoverageViewManager.StateBean stateBean ) {

    return LicenseValidator.isProductEnabled() ? new ApexCoverageViewExtension( project, suitesBundle, stateBean ) : super.createCoverageViewExtension( project, suitesBundle, stateBean );
  }

  /**
   * Availability depends only on the license; project, context and bundle are not inspected.
   */
  @Override
  public boolean isReportGenerationAvailable( @NotNull Project project, @NotNull DataContext dataContext, @NotNull CoverageSuitesBundle currentSuite ) {

    return LicenseValidator.isProductEnabled();
  }

  /**
   * Generates an HTML coverage report in a background task. A report is built only when the bundle
   * holds exactly one suite and it is an ApexCoverageSuite. Classes come first from the coverage
   * data and then from the suite's line counts not yet covered, each resolved to its source
   * declaration. The report goes to the HTML export directory, and index.html is opened afterwards
   * when that setting is on.
   */
  @Override
  public void generateReport( @NotNull Project project, @NotNull DataContext dataContext, @NotNull CoverageSuitesBundle currentSuite ) {

    // check for a valid license
    if( LicenseValidator.isProductDisabled() ) {

      return;
    }

    // Settings and coverage data are read before the task starts and captured by it, so the task
    // works on this snapshot.
    final ExportToHTMLSettings exportToHTMLSettings = ExportToHTMLSettings.getInstance( project );
    final ProjectData coverageData = currentSuite.getCoverageData();

    ProgressManager.getInstance().run( new Task.Backgroundable( project, "Generating coverage report ..." ) {

      // A one-element array lets run(), which works in the background, pass a failure to
      // onSuccess, which the progress framework calls on the UI thread.
      private final Exception[] myExceptions = new Exception[ 1 ];

      @Override
      public void run( @NotNull ProgressIndicator indicator ) {

        final HTMLReportBuilder builder;
        try {

          CoverageSuite[] coverageSuites = currentSuite.getSuites();
          // When the bundle holds zero or several suites, or a single non-Apex suite, no report is
          // built.
          CoverageSuite coverageSuite = coverageSuites != null && coverageSuites.length == 1 ? coverageSuites[ 0 ] : null;
          ApexCoverageSuite apexCoverageSuite = coverageSuite instanceof ApexCoverageSuite ? (ApexCoverageSuite) coverageSuite : null;

          if( apexCoverageSuite != null ) {

            final GlobalSearchScope searchScope = apexCoverageSuite.getSearchScope( project );

            builder = ReportBuilderFactory.createHTMLReportBuilder();
            builder.setReportDir( new File( exportToHTMLSettings.OUTPUT_DIRECTORY ) );
            builder.generateReport( new CoverageData() {

              @Override
              @NotNull
              public Collection<ClassInfo> getClasses() {

                List<ClassInfo> classInfos = new LinkedList<>();

                // Tracks keys already turned into ClassInfo so the second pass does not add a
                // class twice.
                Set<String> completedClasses = new HashSet<>();

                // Keys here are expected in the "ApexClass:NAME" or "ApexTrigger:NAME" form that
                // findClassOrTriggerDeclaration parses.
                for( Map.Entry<String, ClassData> entry : coverageData.getClasses().entrySet() ) {

                  String myClassName = entry.getKey();
                  ClassData classData = entry.getValue();
                  ApexDeclaration classOrTriggerDeclaration = findClassOrTriggerDeclaration( project, myClassName, searchScope );
                  // Keys that do not resolve are left out of completedClasses, so the second pass
                  // can try them again with the suite's line counts.
                  if( classOrTriggerDeclaration != null ) {

                    Pair<Integer, Integer> lineCounts = apexCoverageSuite.getLineCounts( classOrTriggerDeclaration );
                    classInfos.add( new ApexClassInfo( project, classOrTriggerDeclaration, classData, lineCounts ) );
                    completedClasses.add( myClassName );
                  }
                }

                // Second pass: classes with line counts in the suite but no ClassData in the
                // coverage data are added with null class data.
                Map<String, Pair<Integer, Integer>> coveredClassLineCounts = apexCoverageSuite.getAllLineCounts();
                for( Map.Entry<String, Pair<Integer, Integer>> entry : coveredClassLineCounts.entrySet() ) {

                  String myClassName = entry.getKey();
                  Pair<Integer, Integer> lineCounts = entry.getValue();
                  if( lineCounts != null && !completedClasses.contains( myClassName ) ) {

                    ApexDeclaration classOrTriggerDeclaration = findClassOrTriggerDeclaration( project, myClassName, searchScope );
                    if( classOrTriggerDeclaration != null ) {

                      classInfos.add( new ApexClassInfo( project, classOrTriggerDeclaration, null, lineCounts ) );
                    }
                    completedClasses.add( myClassName );
                  }
                }

                return classInfos;
              }

              @Override
              @Nullable
              public CoverageSourceData getSourceData() {

                // Source text for the report pages comes from ApexCoverageSourceData.
                return new ApexCoverageSourceData();
              }
            } );
          }
        }
        catch( ReportGenerationFailedException e ) {

          myExceptions[ 0 ] = e;
        }
      }

      @Override
      public void onSuccess() {

        // On failure the error dialog is shown and the browser is not opened.
        if( myExceptions[ 0 ] != null ) {
          Messages.showErrorDialog( project, myExceptions[ 0 ].getMessage(), CommonBundle.getErrorTitle() );
          return;
        }
        if( exportToHTMLSettings.OPEN_IN_BROWSER ) BrowserUtil.browse( new File( exportToHTMLSettings.OUTPUT_DIRECTORY, "index.html" ) );
      }
    } );
  }

  /**
   * Parses a coverage key and finds the matching top-level declaration in project sources. For
   * "ApexClass" keys it first tries a direct type search and accepts only an ApexClassDeclaration
   * in a source file. Otherwise it scans the short-name index. For example,
   * "ApexTrigger:ORDERTRIGGER" skips the first step and resolves only through the index. The
   * result is null when nothing matches.
   */
  @Nullable
  public static ApexDeclaration findClassOrTriggerDeclaration( @NotNull Project project, @NotNull String classOrTriggerKey, @NotNull GlobalSearchScope searchScope ) {

    ApexDeclaration classDeclaration = null;

    String apexType = StringUtil.substringBefore( classOrTriggerKey, APEX_CLASS_OR_TRIGGER_KEY_DELIMITER );
    String className = StringUtil.substringAfter( classOrTriggerKey, APEX_CLASS_OR_TRIGGER_KEY_DELIMITER );
    boolean isClass = ApexClass.class.getSimpleName().equals( apexType );
    boolean isTrigger = ApexTrigger.class.getSimpleName().equals( apexType );

    if( isClass ) {

      ApexTypeDeclaration typeDeclaration = ApplicationManager.getApplication().runReadAction( (Computable<ApexTypeDeclaration>) () -> {

        return ApexDeclarationSearch.findTypeDeclaration( className, project );
      } );

      if( typeDeclaration instanceof ApexClassDeclaration ) {

        VirtualFile classFile = ApplicationManager.getApplication().runReadAction( (Computable<VirtualFile>) () -> {

          return IcPsiUtil.getVirtualFile( typeDeclaration );
        } );

        // IcIndexUtil must report the declaration's file as a source file; otherwise the index
        // lookup below is tried instead.
        if( IcIndexUtil.getInstance().isSourceFile( classFile, false ) &&
            typeDeclaration instanceof ApexClassDeclaration ) {

          // avoid pesky library classes by only grabbing specific class declarations
          // filter out std apex types like ApexPages
          classDeclaration = typeDeclaration;
        }
      }
    }

    // if we didn't find a type declaration try looking it up in the index (inner classes and triggers are always looked up this way)
    if( classDeclaration == null && !DumbService.isDumb( project ) && !IndexMonitor.isIndexing() ) {

      // The index is not queried in dumb mode or while IndexMonitor reports indexing, so in that
      // state every trigger key, and any class key not found above, gives null.
      List<ApexDeclaration> classDeclarations = ApplicationManager.getApplication().runReadAction( (Computable<List<ApexDeclaration>>) () -> {

        return ApexDeclarationShortNameIndex.INSTANCE.getDeclarations( className, project, searchScope );
      } );

      for( ApexDeclaration declaration : classDeclarations ) {

        VirtualFile classFile = ApplicationManager.getApplication().runReadAction( (Computable<VirtualFile>) () -> {

          return IcPsiUtil.getVirtualFile( declaration );
        } );
        if( IcIndexUtil.getInstance().isSourceFile( classFile, false ) ) {

          // A class key accepts only an ApexClassDeclaration with no containing type, so an inner
          // class of the same name is passed over. A trigger key accepts only an
          // ApexTriggerDeclaration.
          if( (isClass && declaration instanceof ApexClassDeclaration && declaration.getContainingTypeDeclaration() == null) ||
              (isTrigger && declaration instanceof ApexTriggerDeclaration) ) {

            // avoid pesky inner library classes by only grabbing top-level type declarations
            classDeclaration = declaration;
            // The first source declaration that qualifies wins, in the order the index returns
            // them.
            break;
          }
        }
      }
    }

    return classDeclaration;
  }

  /**
   * Returns the zero-based document line numbers of the elements the predicate below counts as
   * executable, read inside one read action. The set is empty when the declaration has no virtual
   * file or the file has no document. Several elements on the same line collapse into one entry.
   */
  @NotNull
  public static Set<Integer> getExecutableLineNumbers( @NotNull ApexDeclaration classOrTriggerDeclaration ) {

    return ApplicationManager.getApplication().runReadAction( (Computable<Set<Integer>>) () -> {

      Set<Integer> lines = new HashSet<>();

      VirtualFile file = IcPsiUtil.getVirtualFile( classOrTriggerDeclaration );
      if( file != null ) {

        Document document = FileDocumentManager.getInstance().getDocument( file );
        if( document != null ) {

          // The predicate decides each element on its own; every accepted element adds the line of
          // its start offset.
          List<PsiElement> elements = IcPsiUtil.collectElementsAsList( classOrTriggerDeclaration, element -> {

            if( element instanceof ApexStatement ) {

              if( element instanceof ApexCodeBlockAsStatement ) {

                // code blocks only count when they are the body of a for loop
                ApexStatement parentOfType = IcPsiUtil.getParentOfType( element, ApexStatement.class, true );
                if( parentOfType instanceof ApexForStatement ) return true;
              }
              else if( element instanceof ApexExpressionStatement ) {

                // just skip System.debug statements
                return !StringUtil.startsWithIgnoreCase( element.getText(), "System.debug(" );
              }
              else {

                // Every other statement kind counts as executable.
                return true;
              }
            }

            // queries and their bind expressions are executable
            else if( element instanceof ApexQueryExpression ) {

              return true;
            }
            else if( element instanceof ApexSoqlBindExpr ) {

              return true;
            }

            // assignments used as arguments of new expressions (e.g., "new Account( Name = 'Acme' )")
            else if( element instanceof ApexAssignmentExpression ) {

              // An assignment counts only inside an argument that itself lies in a new expression,
              // as in the field assignments of an object construction.
              ApexArgument argument = IcPsiUtil.getParentOfType( element, ApexArgument.class );
              ApexNewExpression newExpressionParent = argument != null ? IcPsiUtil.getParentOfType( argument, ApexNewExpression.class ) : null;
              if( newExpressionParent != null ) return true;
            }

            // other expressions and array initializers only count inside list instance initializers
            else if( element instanceof ApexExpression || element instanceof ApexArrayInitializer ) {

              // Branches are tested in order, so an element caught by an earlier branch never
              // reaches this one; the remaining expressions and array initializers count only
              // inside a list instance initializer.
              ApexListInstanceInitializer listInstanceInitializer = IcPsiUtil.getParentOfType( element, ApexListInstanceInitializer.class );
              if( listInstanceInitializer != null ) return true;
            }

            // map entry initializers are executable
            else if( element instanceof ApexMapEntryInitializer ) {

              return true;
            }

            // property accessors are executable
            else if( element instanceof ApexPropertyAccessor ) {

              return true;
            }

            // names of methods and constructors with bodies and of initialized fields are executable
            else if( element instanceof ApexNameIdentifier ) {

              // A name identifier counts for a method or constructor with a code block, or for a
              // field variable with an initializer expression or array initializer. For example,
              // the field "Integer count = 0;" counts, "Integer count;" does not, and a method
              // without a body does not.
              ApexDeclaration parentDeclaration = IcPsiUtil.getParentOfType( element, ApexDeclaration.class );
              if( parentDeclaration instanceof ApexMethodDeclaration ) {

                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) parentDeclaration;
                ApexCodeBlock blockStatement = methodDeclaration.getCodeBlock();
                if( blockStatement != null ) return true;
              }
              else if( parentDeclaration instanceof ApexConstructorDeclaration ) {

                ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration) parentDeclaration;
                ApexCodeBlock blockStatement = constructorDeclaration.getCodeBlock();
                if( blockStatement != null ) return true;
              }
              else if( parentDeclaration instanceof ApexVariableDeclaration ) {

                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) parentDeclaration;
                ApexFieldDeclaration fieldDeclaration = IcPsiUtil.getParentOfType( variableDeclaration, ApexFieldDeclaration.class );
                if( fieldDeclaration != null ) {

                  if( variableDeclaration.getExpression() != null || variableDeclaration.getArrayInitializer() != null ) {

                    return true;
                  }
                }
              }
            }

            // Everything the branches above do not accept is left out of the executable lines.
            return false;
          } );

          for( PsiElement element : elements ) {

            // A statement spanning several lines is recorded once, at the line holding its first
            // character.
            int line = document.getLineNumber( element.getTextRange().getStartOffset() );
            lines.add( line );
          }
        }
      }

      return lines;
    } );
  }

  /**
   * Clears the chosen coverage bundle in every open project. A failure in one project is logged,
   * with the stack trace only at debug level, and the loop goes on to the next project.
   */
  static public void closeCoverage() {

    ProjectManager projectManager = ProjectManager.getInstance();
    for( Project openProject : projectManager.getOpenProjects() ) {

      try {

        CoverageDataManager.getInstance( openProject ).chooseSuitesBundle( null );
      }
      catch( Exception ex ) {

        String error = "Failed to close coverage data for project " + openProject.getName() + ".";
        if( LOG.isDebugEnabled() ) {

          LOG.debug( error, ex );
        }
        else {

          LOG.info( error );
        }
      }
    }
  }
}
