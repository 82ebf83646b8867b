/*
 * Adjusts the Java sources generated for a function so that the main class, its Input, Output and
 * Test companions, and their package match a requested class name, and sets up the function's
 * pom.xml as a Maven project in the IDE. adjustGeneratedJavaSourceFiles runs three stages in a
 * fixed order: rename the main class, rename the supporting classes, then repackage. Each stage
 * walks the function directory with VfsUtil, changes files inside write actions, and rewrites
 * whole-word text references in their documents. setSalesforceFunctionSdk is gated by the mutable
 * MAVEN_PLUGIN_ENABLED flag and chains deferred UI-thread steps: add the pom as a Maven project,
 * remove overlapping modules, revalidate modules, update .gitignore, reimport, then reopen the
 * editor and run the callback. setCompilerOutputDirectoryIfNecessary points an unset project
 * compiler output at an "out" directory.
 */
package com.raldevo.intellij.functions.java.util;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcGitUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.CompilerProjectExtension;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.playback.commands.ActionCommand;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder; every method takes the Project explicitly and keeps no state between calls
 * apart from the MAVEN_PLUGIN_ENABLED flag.
 */
public final class SalesforceJavaFunctionsUtil {
    static final Logger    LOG = Logger.getInstance(SalesforceJavaFunctionsUtil.class);

    public static final String POM_XML_FILENAME              = "pom.xml";
    public static final String JAVA_FILE_EXTENSION           = "java";
    /**
     * Appended to a bare class name to get the file name that renameSupportingJavaClass searches
     * for, e.g. "FunctionInput" becomes "FunctionInput.java".
     */
    private static final String JAVA_FILE_DOT_EXTENSION      = "." + JAVA_FILE_EXTENSION;
    public static final String JAVA_DIRECTORY_NAME           = "java";
    /**
     * Marks the source-root segment of a path. The text after its last occurrence is the package
     * path, e.g. ".../src/main/java/com/acme" yields "com/acme", which becomes "com.acme".
     */
    public static final String JAVA_DIRECTORY_PATH_PREFIX    = "/" + JAVA_DIRECTORY_NAME + "/";
    public static final String PATH_SEPARATOR                = "/";
    public static final String PACKAGE_SEPARATOR             = ".";

    /**
     * Each default name is the file name searched for before a rename, and the paired suffix is
     * appended to the new main class's base name to form the replacement.
     */
    private static final String DEFAULT_INPUT_CLASS_NAME  = "FunctionInput";
    private static final String INPUT_CLASS_NAME_SUFFIX   = "Input";
    private static final String DEFAULT_OUTPUT_CLASS_NAME = "FunctionOutput";
    private static final String OUTPUT_CLASS_NAME_SUFFIX  = "Output";
    private static final String DEFAULT_TEST_CLASS_NAME   = "FunctionTest";
    private static final String TEST_CLASS_NAME_SUFFIX    = "Test";

    /**
     * Stripped from the main class name before the Input and Output suffixes are added, so
     * "OrderFunction" gives "OrderInput" rather than "OrderFunctionInput".
     */
    private static final String FUNCTION_SUFFIX = "Function";

    /**
     * Directory created or reused under the project base directory when the project has no
     * compiler output configured.
     */
    private static final String DEFAULT_COMPILER_OUTPUT_DIRECTORY_NAME = "out";

    /**
     * DOTALL and MULTILINE are set, and \s+ lets the whitespace between the keyword and the
     * interface name span line breaks. The \b anchors reject names such as "MySalesforceFunction"
     * or "SalesforceFunctionBase".
     */
    public static final Pattern JAVA_SALESFORCE_FUNCTION_PATTERN = Pattern.compile("(?ms)\\bimplements\\s+SalesforceFunction\\b");

    /**
     * Maven plugin action IDs resolved through ActionManager at call time. A null lookup means the
     * action is not registered, and the code handles that case separately.
     */
    private static final String ADD_FILE_AS_MAVEN_PROJECT_ACTION_ID = "Maven.AddFileAsMavenProject";
    private static final String REIMPORT_PROJECT_ACTION_ID           = "Maven.ReimportProject";

    /**
     * Public, mutable and false by default. setSalesforceFunctionSdk reads it on each call to
     * choose between prompting for the plugin and configuring Maven.
     */
    public static boolean MAVEN_PLUGIN_ENABLED = false;

    private SalesforceJavaFunctionsUtil() {
    }

    /**
     * Stage order matters. The main class is renamed first because its simple name drives the
     * supporting-class names. Repackaging runs last so that moves and package rewrites act on
     * files that already have their final names and contents. javaClassName may be qualified, as
     * in "com.acme.OrderFunction", or simple.
     */
    public static void adjustGeneratedJavaSourceFiles(@NotNull Project project,
                                                          @NotNull VirtualFile functionDirectory,
                                                          @NotNull VirtualFile functionSourceFile,
                                                          @NotNull String javaClassName) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Checking to see whether generated Java source files need to be renamed/repackaged.");
        }
        
        // First, let's check to see whether the Java class name is correct.
        String simpleJavaClassName = StringUtil.contains(javaClassName, PACKAGE_SEPARATOR)
                                             ? StringUtil.substringAfterLast(javaClassName, PACKAGE_SEPARATOR)
                                             : javaClassName;
        // The current file name stands for the class name in use. For example, file
        // "MyFunction.java" with requested "com.acme.OrderFunction" compares "MyFunction" with
        // "OrderFunction" and triggers a rename.
        final String nameWithoutExtension = functionSourceFile.getNameWithoutExtension();
        if (LOG.isDebugEnabled()) {
            LOG.debug("    simpleJavaClassName = " + simpleJavaClassName + ", defaultSimpleJavaClassName = " + nameWithoutExtension);
        }
        // An empty base name or one that already matches skips the rename. The supporting-class
        // and package checks below still run either way.
        if (StringUtil.isNotEmpty(nameWithoutExtension) && !StringUtil.equals(nameWithoutExtension, simpleJavaClassName)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("    Renaming the main Java class.");
            }
            // Rename the source file and update textual references to the class.
            renameJavaClass(project, functionDirectory, functionSourceFile, nameWithoutExtension, simpleJavaClassName);
        }

        // Next, we'll check whether the default supporting source code classes need to be renamed.
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Checking supporting Java classes for renames.");
        }
        // Each call looks for exactly one file with the default name anywhere under the function
        // directory. With main class "OrderFunction", these calls produce "OrderInput",
        // "OrderOutput" and "OrderFunctionTest", because the Test call keeps the Function suffix.
        renameSupportingJavaClass(project, functionDirectory, DEFAULT_INPUT_CLASS_NAME, simpleJavaClassName, INPUT_CLASS_NAME_SUFFIX, true);
        renameSupportingJavaClass(project, functionDirectory, DEFAULT_OUTPUT_CLASS_NAME, simpleJavaClassName, OUTPUT_CLASS_NAME_SUFFIX, true);
        renameSupportingJavaClass(project, functionDirectory, DEFAULT_TEST_CLASS_NAME, simpleJavaClassName, TEST_CLASS_NAME_SUFFIX, false);

        // Lastly, we adjust the Java package to match its location, in the event that it is inconsistent.
        String javaPackageName = StringUtil.contains(javaClassName, PACKAGE_SEPARATOR)
                                         ? StringUtil.substringBeforeLast(javaClassName, PACKAGE_SEPARATOR)
                                         : "";
        // This is still valid after the rename above: renaming a VirtualFile changes its name in
        // place, and its parent directory stays the same.
        VirtualFile parent = functionSourceFile.getParent();
        String defaultPath = parent != null ? parent.getPath() : "";
        // Derives the package the file currently sits in. For example, parent
        // "/p/fn/src/main/java/com/acme" gives "com/acme" after the last "/java/", and replacing
        // the slashes gives "com.acme". A simple requested class name yields an empty
        // javaPackageName.
        String defaultJavaPackageName = StringUtil.replace(StringUtil.contains(defaultPath, JAVA_DIRECTORY_PATH_PREFIX)
                                                                   ? StringUtil.substringAfterLast(defaultPath, JAVA_DIRECTORY_PATH_PREFIX)
                                                                   : defaultPath,
                                                           PATH_SEPARATOR,
                                                           PACKAGE_SEPARATOR);
        if (LOG.isDebugEnabled()) {
            LOG.debug("  javaPackageName = " + javaPackageName + ", defaultJavaPackageName = " + defaultJavaPackageName);
        }
        // Repackaging happens only when the requested package differs from the directory-derived
        // one, e.g. "org.shop" versus "com.acme".
        if (!StringUtil.equals(javaPackageName, defaultJavaPackageName)) {
            // Let's go ahead and move the package directories and Java files, ensuring we also adjust the package
            // statements and any references to the classes.
            if (LOG.isDebugEnabled()) {
                LOG.debug("    Repackaging Java classes.");
            }
            repackageJavaClasses(project, functionDirectory, defaultJavaPackageName, javaPackageName);
        }
    }

    /**
     * Works in two steps. First it renames the file itself. Then it rewrites every whole-word
     * occurrence of the old name in each file under functionDirectory that has a document. Both
     * steps share one try block, so if the rename throws, no references are rewritten and the
     * error goes to IcExceptionUtil.
     */
    private static void renameJavaClass(@NotNull Project project, @NotNull VirtualFile functionDirectory, @NotNull VirtualFile functionSourceFile,
                                        @NotNull String oldJavaClassName, @NotNull String newJavaClassName) {
        // We first rename the Java source file based on the provided new Java class name.
        try {
            // Keeps the existing extension, so "MyFunction.java" becomes "OrderFunction.java".
            final String newSourceFileName = newJavaClassName + "." + functionSourceFile.getExtension();
            // VFS changes must run inside a write action. ThrowableComputable lets the IOException
            // from rename leave the action and reach the catch below.
            ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                @Override
                public Void compute() throws IOException {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Renaming '" + functionSourceFile.getName() + "' to '" + newSourceFileName + "'.");
                    }
                    // The anonymous computable is passed as the rename requestor.
                    functionSourceFile.rename(this, newSourceFileName);
                    return null;
                }
            });
            // Second, we need to loop through all files in the module root directory and update any references to the old
            // class name.
            if (LOG.isDebugEnabled()) {
                LOG.debug("      Updating references to '" + oldJavaClassName + "'.");
            }
            // The visitor returns true for every entry, so the whole tree is walked, including
            // files outside any Java source directory such as build files.
            VfsUtil.processFilesRecursively(functionDirectory,
                                            candidate -> {
                if (!candidate.isDirectory()) {
                    // Getting a document requires a read action. getDocument returns null for
                    // files without a text document, such as binary files, and those are skipped.
                    Document document = ApplicationManager.getApplication().runReadAction(
                            (Computable<Document>)() -> FileDocumentManager.getInstance().getDocument(candidate));
                    if (document != null) {
                        String text = document.getText();
                        // The plain contains check is a cheap pre-filter. The regex below then
                        // limits matches to whole words: "\bMyFunction\b" rewrites "MyFunction"
                        // but leaves "MyFunctionTest" alone, because "T" is a word character.
                        if (text.contains(oldJavaClassName)) {
                            // Let's now use a regex to match against word boundaries for all instances of the old class
                            // name and replace them with the new class name, then commit the document.
                            String replacedText = text.replaceAll("\\b" + oldJavaClassName + "\\b", newJavaClassName);
                            // Unchanged text is not written back, which avoids needless write
                            // actions and document modifications.
                            if (!StringUtil.equals(text, replacedText)) {
                                ApplicationManager.getApplication().runWriteAction(
                                        (Runnable)() -> {
                                            document.setText(replacedText);
                                            // Committing brings the PSI tree up to date with the
                                            // new text straight away, so PSI-based features see
                                            // the renamed class.
                                            PsiDocumentManager.getInstance(project).commitDocument(document);
                                        });
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("        Updated file '" + candidate.getPath() + "'.");
                                }
                            }
                        }
                    }
                }
                return true;
            });
        } catch (IOException e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Renames only when exactly one file matches. Zero or several matches leave everything
     * untouched and log the same "No matching files" message. The new name is the main class name,
     * optionally without a trailing "Function", plus the suffix.
     */
    private static void renameSupportingJavaClass(@NotNull Project project, @NotNull VirtualFile functionDirectory,
                                                  @NotNull String oldClassName, @NotNull String newMainClassName,
                                                  @NotNull String newClassNameSuffix, boolean stripFunctionSuffix) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("    Renaming '" + oldClassName + "' based on new main class name '" + newMainClassName + "' with suffix '" + newClassNameSuffix + "'.");
        }
        final String fileName  = oldClassName + JAVA_FILE_DOT_EXTENSION;
        // Only the size and the single element are used, so the set's iteration order does not
        // matter.
        final Set<VirtualFile> matchingFiles  = new HashSet<>();
        VfsUtil.processFilesRecursively(functionDirectory, candidate -> {
            if (!candidate.isDirectory()) {
                if (StringUtil.equals(fileName, candidate.getName())) {
                    matchingFiles.add(candidate);
                }
            }
            return true;
        });
        if (matchingFiles.size() == 1) {
            // Safe to take any element here because the set holds exactly one file.
            VirtualFile firstItem = ContainerUtil.getFirstItem(matchingFiles);
            String mainClassName = newMainClassName;
            // substringBeforeLast removes only the final occurrence. "OrderFunction" becomes
            // "Order", and a main class named exactly "Function" becomes "", giving a class named
            // just "Input".
            if (stripFunctionSuffix && StringUtil.endsWith(mainClassName, FUNCTION_SUFFIX)) {
                mainClassName = StringUtil.substringBeforeLast(mainClassName, FUNCTION_SUFFIX);
            }
            renameJavaClass(project, functionDirectory, firstItem, oldClassName, mainClassName + newClassNameSuffix);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("    No matching files found.");
            }
        }
    }

    /**
     * Runs two passes. The first moves files out of the old package directory and rewrites
     * old-package text in every file. The second deletes the old package directory and any of its
     * ancestors left empty.
     */
    private static void repackageJavaClasses(@NotNull Project project, @NotNull VirtualFile functionDirectory,
                                             @NotNull String oldJavaPackage, @NotNull String newJavaPackage) {
        // Converts dotted package names to relative paths, e.g. "com.acme" becomes "com/acme" and
        // "org.shop" becomes "org/shop".
        final String oldPackagePath = oldJavaPackage.replace(PACKAGE_SEPARATOR, PATH_SEPARATOR);
        final String newPackagePath = newJavaPackage.replace(PACKAGE_SEPARATOR, PATH_SEPARATOR);
        
        // First, we iterate through the files recursively to find files whose parent directories suggest that they need
        // to be moved to a different Java package directory.
        VfsUtil.processFilesRecursively(functionDirectory, 
                                        candidate -> {
            if (!candidate.isDirectory()) {
                // OK - First things first, let's check whether this is contained in a package path.
                VirtualFile parent = candidate.getParent();
                if (parent != null) {
                    // Matches only files directly inside ".../java/com/acme". Files in subpackages
                    // such as ".../java/com/acme/util" are not moved, although their text is still
                    // rewritten below.
                    if (parent.getPath().endsWith(JAVA_DIRECTORY_PATH_PREFIX + oldPackagePath)) {
                        // We're in the right directory. Move the source file to a new directory for the package.
                        final String oldFilePath = JAVA_DIRECTORY_PATH_PREFIX + oldPackagePath + PATH_SEPARATOR + candidate.getName();
                        final String newFilePath = JAVA_DIRECTORY_PATH_PREFIX + newPackagePath + PATH_SEPARATOR + candidate.getName();
                        // Replaces only the trailing occurrence, because the quoted pattern is
                        // anchored with $. For example, ".../java/com/acme/Order.java" becomes
                        // ".../java/org/shop/Order.java", and its parent ".../java/org/shop" is
                        // the move target.
                        final String parentPath = PathUtil.getParentPath(candidate.getPath().replaceFirst(Pattern.quote(oldFilePath) + "$", newFilePath));
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("      Moving file '" + candidate.getPath() + "' to '" + parentPath + "'.");
                        }
    
                        ApplicationManager.getApplication().runWriteAction(
                                (Runnable)() -> {
                                    try {
                                        // Creates any missing intermediate directories of the
                                        // target path before the move.
                                        VirtualFile targetDirectory = VfsUtil.createDirectoryIfMissing(parentPath);
                                        // After the move the same VirtualFile object points at the
                                        // new location, so the document lookup below reads the
                                        // moved file.
                                        candidate.move(SalesforceJavaFunctionsUtil.class, targetDirectory);
                                    } catch (IOException e) {
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                });
                    }
                }
    
                // Second, we read each file, replacing references to the previous package with the new one.
                Document document = ApplicationManager.getApplication()
                                                      .runReadAction((Computable<Document>)() -> FileDocumentManager.getInstance().getDocument(candidate));
                // This runs for every non-directory file, whether or not it was moved, so imports
                // of the old package elsewhere in the function are rewritten too.
                if (document != null) {
                    String text = document.getText();
                    // Pattern.quote makes the dots literal. Because "." is not a word character,
                    // "com.acme.util" is also rewritten, to "org.shop.util", while "com.acmex" is
                    // left unchanged.
                    if (text.contains(oldJavaPackage)) {
                        // Let's now use a regex to match against word boundaries for all instances of the old package
                        // name and replace them with the new package name, then commit the document.
                        String replacedText = text.replaceAll("\\b" + Pattern.quote(oldJavaPackage) + "\\b", newJavaPackage);
                        if (!StringUtil.equals(text, replacedText)) {
                            ApplicationManager.getApplication().runWriteAction(
                                    (Runnable)() -> {
                                        document.setText(replacedText);
                                        PsiDocumentManager.getInstance(project).commitDocument(document);
                                    });
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("        Updated package references in file '" + candidate.getPath() + "'.");
                            }
                        }
                    }
                }
            }
            return true;
        });

        // Finally, let's recursively prune directories that might now be empty.
        VfsUtil.processFilesRecursively(functionDirectory, new Processor<VirtualFile>() {
            @Override
            public boolean process(VirtualFile candidate) {
                // The second walk starts after all moves have finished, so emptiness is judged
                // against the final layout.
                if (candidate.isDirectory()) {
                    // See if it's the old package directory.
                    if (candidate.getPath().endsWith(JAVA_DIRECTORY_PATH_PREFIX + oldPackagePath)) {
                        // Delete the old package directory and its ancestors while they are empty.
                        ApplicationManager.getApplication().runWriteAction(
                                (Runnable)() -> {
                                    try {
                                        VirtualFile directory = candidate;
                                        // Climbs from the old package directory upwards, deleting
                                        // each empty directory, and stops at the first non-empty
                                        // ancestor or at the root. For example, moving out of
                                        // "java/com/acme" deletes "acme", then "com" if it is now
                                        // empty, then stops at "java", which holds "org".
                                        while (directory != null && ArrayUtil.isEmpty(directory.getChildren())) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("    Removing empty package directory '" + directory.getPath() + "'.");
                                            }
                                            final VirtualFile parent = directory.getParent();
                                            // The parent is captured before deleting, because the
                                            // deleted directory is then no longer usable. The
                                            // anonymous Processor is passed as the requestor.
                                            directory.delete(this);
                                            directory = parent;
                                        }
                                    } catch (IOException e) {
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                });
                    }
                }
                return true;
            }
        });
    }

    /**
     * Acts only when CompilerProjectExtension exists and no output is configured. The change is
     * queued with invokeLater, so the method returns before the directory is created or the URL is
     * set.
     */
    public static void setCompilerOutputDirectoryIfNecessary(@NotNull Project project) {
        CompilerProjectExtension compilerExtension = CompilerProjectExtension.getInstance(project);
        if (compilerExtension != null && compilerExtension.getCompilerOutput() == null) {
            // A null base directory skips configuration entirely, and only a warning is logged.
            VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
            if (baseDir != null) {
                ApplicationManager.getApplication().invokeLater(
                        () -> ApplicationManager.getApplication().runWriteAction(
                                (Runnable)() -> {
                                    try {
                                        // An existing "out" directory is reused. It is created
                                        // only when absent.
                                        VirtualFile outputDirectory = baseDir.findChild(DEFAULT_COMPILER_OUTPUT_DIRECTORY_NAME);
                                        if (outputDirectory == null) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("Creating compiler output directory for project '" + project.getName() +
                                                                  "' to '" + baseDir.getPath() + PATH_SEPARATOR +
                                                                  DEFAULT_COMPILER_OUTPUT_DIRECTORY_NAME + "'.");
                                            }
                                            outputDirectory = baseDir.createChildDirectory(SalesforceJavaFunctionsUtil.class,
                                                                                           DEFAULT_COMPILER_OUTPUT_DIRECTORY_NAME);
                                        }
                                        // This is logged for both a reused and a newly created
                                        // directory, just before the project's compiler output URL
                                        // is pointed at it.
                                        LOG.info("Setting compiler output directory for project '" + project.getName() +
                                                         "' to '" + outputDirectory.getPath() + "'.");
                                        compilerExtension.setCompilerOutputUrl(outputDirectory.getUrl());
                                    } catch (IOException e) {
                                        // Failing to create the directory leaves the compiler
                                        // output unset. The failure is only logged.
                                        LOG.warn("Failed to create compiler output directory.", e);
                                    }
                                }
                        )
                );
            } else {
                LOG.warn("Failed to determine the root directory for project '" + project.getName() + "'.");
            }
        }
    }
    
    /**
     * The optional runnable runs only at the end of the success path, after the Maven action
     * completes. No failure branch invokes it.
     */
    public static void setSalesforceFunctionSdk(@NotNull Project project, @NotNull VirtualFile virtualFile, @Nullable Runnable runnable) {
        // Adds the function's pom.xml as a Maven project, then removes intersecting modules, re-validates the modules,
        // updates .gitignore and reopens the original file.
        if (!MAVEN_PLUGIN_ENABLED) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The Maven plugin is not enabled. Prompting the user to enable it.");
            }
            // When the flag is false, the user is only prompted, and no Maven configuration is
            // attempted on this call.
            promptToEnableMavenPlugin(project);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Trying to configure Maven for project '" + project.getName() + "', file '" + virtualFile.getPath() + "'.");
            }
            // OK, it seems that the Maven plugin is enabled. First, let's find the pom.xml file. This assumes it has
            // already been created during file generation. Let's go ahead and prepare the new Maven module.
            VirtualFile functionRootDirectory = SalesforceFunctionsUtil.getFunctionRootDirectory(virtualFile);
            // The function root is resolved from the given file, which may be any file or
            // directory inside the function. A null result stops here with a warning.
            if (functionRootDirectory != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The function root directory is '" + functionRootDirectory.getPath() + "'.");
                }
                // The pom must sit directly in the function root. Nested pom files are not
                // searched for.
                VirtualFile pomXmlFile = functionRootDirectory.findChild(POM_XML_FILENAME);
                if (pomXmlFile != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Found function pom.xml file as '" + pomXmlFile.getPath() + "'.");
                    }
                    // Get the action to add the pom.xml file as a Maven project, if possible.
                    ActionManager actionManager = ActionManager.getInstance();
                    AnAction action = actionManager.getAction(ADD_FILE_AS_MAVEN_PROJECT_ACTION_ID);
                    // A missing action is treated like a missing plugin, and the user is prompted
                    // to enable it at the else branch below.
                    if (action != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Found the action to add a pom.xml file as Maven project.");
                        }
                        // Opens the pom with focus, reusing an existing editor if one is open. The
                        // first returned editor's component becomes the context component for the
                        // action, so the action runs against the pom editor.
                        final FileEditor fileEditor = ArrayUtil.getFirstElement(FileEditorManager.getInstance(project).openFile(pomXmlFile, true, true));
                        if (fileEditor != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Opened the pom.xml file in an editor. Invoking the action.");
                            }
                            // The action is deferred to a later UI event so that it runs after the
                            // editor opening above.
                            ApplicationManager.getApplication().invokeLater(() -> {
                                // Add the opened pom.xml as a Maven project. Any intersection with the content roots of
                                // other modules is handled afterwards.
                                actionManager.tryToExecute(action, ActionCommand.getInputEvent(ADD_FILE_AS_MAVEN_PROJECT_ACTION_ID),
                                                                       fileEditor.getComponent(), null, true)
                                        .doWhenDone(() -> {
                                            // The Maven module should now be created. We need to remove any intersecting modules, if
                                            // necessary, re-validate the modules, then ensure that .gitignore is correct, and, finally,
                                            // reopen the previously open editor, if present.
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("The action completed. Post-processing the new module.");
                                            }
                                            // doWhenDone fires only on success. Each follow-up
                                            // below is queued separately on the UI thread and held
                                            // by runWhenSmart until indexing ends.
                                            ApplicationManager.getApplication().invokeLater(
                                                    () -> DumbService.getInstance(project).runWhenSmart(() -> {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("Removing intersecting modules if present.");
                                                        }
                                                        removeIntersectingModules(project, functionRootDirectory);
                                                    }));
                                            ApplicationManager.getApplication().invokeLater(
                                                    () -> DumbService.getInstance(project).runWhenSmart(() -> {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("Rerunning the module validator.");
                                                        }
                                                        ModuleManager moduleManager = ModuleManager.getInstance(project);
                                                        // Every module in the project is revalidated, not
                                                        // only the new one. A null ModuleManager yields an
                                                        // empty loop.
                                                        for (Module module : moduleManager != null ? moduleManager.getModules()
                                                                                                   : Module.EMPTY_ARRAY) {
                                                            RaldeVoModuleValidator.getInstance().validateAndNotify(module);
                                                        }
                                                    }));
                                            ApplicationManager.getApplication().invokeLater(
                                                    () -> DumbService.getInstance(project).runWhenSmart(
                                                            () -> IcGitUtil.createOrUpdateGitIgnore(project)));

                                            // Reopens the original file unless it is a directory
                                            // or the pom itself, which is already open. It then
                                            // runs the caller's callback, both deferred until
                                            // smart mode.
                                            Runnable afterImportStep = () -> {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("Running the after-import steps.");
                                                }
                                                if (!virtualFile.isDirectory() && !Objects.equals(virtualFile, pomXmlFile)) {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("Restoring the editor for file '" + virtualFile.getPath() + "'.");
                                                    }
                                                    ApplicationManager.getApplication().invokeLater(
                                                            () -> DumbService.getInstance(project).runWhenSmart(
                                                                    () -> FileEditorManager.getInstance(project).openFile(virtualFile, true)));
                                                }
                                                if (runnable != null) {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("Invoking the success callback.");
                                                    }
                                                    ApplicationManager.getApplication().invokeLater(
                                                            () -> DumbService.getInstance(project).runWhenSmart(runnable));
                                                }
                                            };
                                            // If present, run the "reimport project" Maven action before the after-import steps.
                                            AnAction reimportAction = actionManager.getAction(REIMPORT_PROJECT_ACTION_ID);
                                            // When the reimport action exists, the after-import
                                            // steps wait until the reimport completes. When it is
                                            // missing, they run at once inside the current
                                            // callback.
                                            if (reimportAction != null) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("Running the reimport Maven project action.");
                                                }
                                                ApplicationManager.getApplication().invokeLater(
                                                        () -> DumbService.getInstance(project).runWhenSmart(
                                                                () -> actionManager.tryToExecute(reimportAction,
                                                                                                 ActionCommand.getInputEvent(
                                                                                                         REIMPORT_PROJECT_ACTION_ID), null,
                                                                                                 null, true)
                                                                        .doWhenDone(afterImportStep)));
                                            } else {
                                                // Go for it - do the after-the-fact steps without delay.
                                                LOG.warn("Failed to find the action to reimport the Maven project.");
                                                afterImportStep.run();
                                            }
                                        });
                            });
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Failed to open an editor for the pom.xml file.");
                            }
                            // Reached when opening the pom produced no editor. The user sees a
                            // warning, and none of the later steps run.
                            Messages.showWarningDialog(project,
                                                             "Failed to find the '" + POM_XML_FILENAME + "' file for function '" +
                                                                     functionRootDirectory.getName() + "'. The function's SDK cannot be set automatically.",
                                                             "Illuminated Cloud");
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Failed to find the action to add a pom.xml file as a Maven project.");
                        }
                        // The plugin flag was set but the Maven action is not registered, so the
                        // user is asked to enable the plugin.
                        promptToEnableMavenPlugin(project);
                    }
                } else {
                    LOG.warn("Failed to find the pom.xml file.");
                }
            } else {
                LOG.warn("Failed to find the function root directory.");
            }
        }
    }

    /**
     * On "Yes", the plugin is enabled by its ID and the user is told the IDE will restart. The
     * restart is queued until indexing ends. Refusal or a failed enable only shows a warning and
     * leaves the plugin state as it was.
     */
    private static void promptToEnableMavenPlugin(@NotNull Project project) {
        // We need the Maven plugin. Prompt the user to enable it.
        int selection = Messages.showYesNoDialog(project,
                "The Maven plugin is not enabled but is required for development of Java-based Salesforce functions.\n" +
                        "Would you like to enable it now?",
                "Illuminated Cloud",
                Messages.getWarningIcon());
        if (selection == Messages.YES) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Trying to enable the Maven plugin.");
            }
            // A false return means the plugin could not be enabled, which leads to the warning in
            // the else branch.
            if (PluginManagerCore.enablePlugin(PluginId.getId("org.jetbrains.idea.maven"))) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The Maven plugin was enabled successfully.");
                }
                Messages.showInfoMessage(project,
                                               "The Maven plugin has been enabled. The IDE will be restarted now.",
                                               "Illuminated Cloud");
                // Restart the IDE once indexing has finished.
                ApplicationManager.getApplication().invokeLater(
                        () -> DumbService.getInstance(project).runWhenSmart(
                                () -> ApplicationManagerEx.getApplicationEx().restart(true)));
            } else {
                LOG.warn("The Maven plugin could not be enabled successfully.");
                Messages.showWarningDialog(project, "The Maven plugin could not be enabled.", "Illuminated Cloud");
            }
        } else {
            LOG.warn("The user declined to enable the Maven plugin.");
            Messages.showWarningDialog(project,
                                             "Java-based Salesforce function development will not work properly until the Maven plugin is enabled.",
                                             "Illuminated Cloud");
        }
    }

    /**
     * Sorts modules into two groups. The function module is one named after the function root
     * directory that has that directory as a content root. Intersecting modules are all other
     * modules with a content root at or below that directory. The user is prompted only for the
     * second group.
     */
    private static void removeIntersectingModules(@NotNull Project project, @NotNull VirtualFile functionRootDirectory) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Looking for modules with content directories that include the same content as the new Maven module.");
        }
        final String name = functionRootDirectory.getName();
        final Set<Module> functionModules = new LinkedHashSet<>();
        final Set<Module> intersectingModules = new LinkedHashSet<>();
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        // A null ModuleManager yields no modules, so both sets stay empty and no prompt appears.
        for (Module module : moduleManager != null ? moduleManager.getModules() : Module.EMPTY_ARRAY) {
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            if (moduleRootManager != null) {
                VirtualFile[] contentRoots = moduleRootManager.getContentRoots();
                // Both the name and the exact content root must match. A module with the same name
                // but different roots is checked for intersection instead.
                if (StringUtil.equals(name, module.getName()) && ArrayUtil.contains(functionRootDirectory, contentRoots)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The function module is '" + module.getName() + "'.");
                    }
                    functionModules.add(module);
                } else {
                    for (VirtualFile contentRoot : contentRoots) {
                        // Passing false as the strict argument counts a content root equal to the
                        // function root as well as any root nested inside it. A module with
                        // several matching roots is still added only once, because the set removes
                        // duplicates.
                        if (VfsUtil.isAncestor(functionRootDirectory, contentRoot, false)) {
                            // OK - This is not good. This module contains a _child_ content root of the new Maven module.
                            // We need to address this.
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Module '" + module.getName() + "' includes a content root, '" +
                                                  contentRoot.getPath() + "', that is an ancestor of function root directory '" +
                                                  functionRootDirectory.getPath() + "'.");
                            }
                            intersectingModules.add(module);
                        }
                    }
                }
            }
        }

        // Prompts only when exactly one function module was found and at least one other module
        // overlaps it. Two function modules, or none, skip the prompt silently.
        if (functionModules.size() == 1 && !intersectingModules.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Intersecting modules were found. Prompting the user to remove them.");
            }
            Module functionModule = ContainerUtil.getFirstItem(functionModules);
            List<String> moduleNames = new ArrayList<>();
            for (Module module : intersectingModules) {
                ContainerUtil.addIfNotNull(moduleNames, module.getName());
            }
            // A null comparator sorts the names in natural string order for a stable bullet list.
            moduleNames.sort(null);
            String message = "Existing modules were found that intersect with the new Salesforce function module '" +
                    functionModule.getName() + "':" + "\n\n" +
                    StringUtil.join(moduleNames, moduleName -> "\u2022 " + moduleName, "\n") +
                    "\n\nThis can cause resolution issues. Would you like to remove these intersecting modules " +
                    "from the project now? No actual files will be removed.";
            int selection = Messages.showYesNoDialog(project, message,
                                                           "Illuminated Cloud",
                                                           Messages.getQuestionIcon());
            if (selection == Messages.YES) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The user elected to remove the intersecting modules. Removing them now.");
                }
                // moduleManager cannot be null here, because reaching this line requires at least
                // one module from it.
                ModifiableModuleModel modifiableModel = moduleManager.getModifiableModel();
                for (Module module : intersectingModules) {
                    // Disposing through the modifiable model removes the modules from the project
                    // only. The change takes effect when the model is committed inside the write
                    // action below.
                    modifiableModel.disposeModule(module);
                }
                ApplicationManager.getApplication().runWriteAction((Runnable)modifiableModel::commit);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The user declined to remove the intersecting modules.");
                }
                // Declining leaves every module in place and only shows a warning.
                Messages.showWarningDialog(project,
                                                 "If issues are found working with module '" + functionModule.getName() +
                                                         "', it is recommended that you configure the project for non-intersecting modules.",
                                                 "Illuminated Cloud");
            }
        }
    }
}
