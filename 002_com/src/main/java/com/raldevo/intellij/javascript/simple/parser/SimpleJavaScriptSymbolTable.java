/*
 * Builds symbol tables of types, functions and variables for JavaScript source, either from
 * Lightning Web Component declarations in an open PSI file or by parsing text with Rhino. The URL
 * and script entry points normalize their input, open a reader and hand it to getSymbolTable,
 * which parses with error recovery and lets SimpleJavaScriptNodeVisitor collect symbols into the
 * table's three sets. Tables built from URLs can be kept in a per-project map keyed by the
 * normalized URL string, while the PSI path relies on the platform's cached values tied to the
 * file's dependencies. The logger is shared with the visitor in the same package.
 */
package com.raldevo.intellij.javascript.simple.parser;

import com.raldevo.intellij.lwc.model.LightningWebComponentDeclaration;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IRFactory;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.ErrorCollector;
import org.mozilla.javascript.ast.ParseProblem;

public class SimpleJavaScriptSymbolTable {

    /**
     * Package-visible so the node visitor can log unknown node types at debug level.
     */
    static final Logger LOG = Logger.getInstance(SimpleJavaScriptSymbolTable.class);

    private static final String FILE_PROTOCOL = "file";
    /**
     * Key under which each project stores its URL-to-table map; the map is read and created only
     * through getSymbolTableCache.
     */
    private static final Key<Map<String, SimpleJavaScriptSymbolTable>> JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY =
            IcKeyUtil.createProjectKey("JAVASCRIPT_SYMBOL_TABLE_CACHE");

    @NotNull
    private final Set<SimpleJavaScriptIdentifier> types;

    @NotNull
    private final Set<SimpleJavaScriptFunction> functions;

    @NotNull
    private final Set<SimpleJavaScriptVariable> variables;

    /**
     * Copies each collection into a fresh HashSet, skipping null elements; elements that are equal
     * by their own equals collapse into one entry, so the table holds no duplicates.
     */
    private SimpleJavaScriptSymbolTable(@NotNull final Collection<? extends SimpleJavaScriptIdentifier> types,
                                        @NotNull final Collection<? extends SimpleJavaScriptFunction> functions,
                                        @NotNull final Collection<? extends SimpleJavaScriptVariable> variables) {
        this.types = new HashSet<>();
        this.functions = new HashSet<>();
        this.variables = new HashSet<>();

        ContainerUtil.addAllNotNull(this.types, types);
        ContainerUtil.addAllNotNull(this.functions, functions);
        ContainerUtil.addAllNotNull(this.variables, variables);
    }

    /**
     * Returns the project's URL cache, creating it lazily. The second read inside the class-wide
     * lock stops two threads that both saw null from each installing a separate map and losing
     * entries.
     */
    @NotNull
    private static Map<String, SimpleJavaScriptSymbolTable> getSymbolTableCache(@NotNull final Project project) {
        Map<String, SimpleJavaScriptSymbolTable> cache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
        if (cache == null) {
            synchronized (SimpleJavaScriptSymbolTable.class) {
                cache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
                if (cache == null) {
                    cache = new HashMap<>();
                    project.putUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY, cache);
                }
            }
        }

        return cache;
    }

    @NotNull
    public Set<SimpleJavaScriptIdentifier> getTypes() {
        return types;
    }

    @NotNull
    public Set<SimpleJavaScriptFunction> getFunctions() {
        return functions;
    }

    @NotNull
    public Set<SimpleJavaScriptVariable> getVariables() {
        return variables;
    }

    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForES6File(@NotNull final PsiFile file) {

        // The lambda's Result is cached on the PSI file and recomputed when the dependencies from
        // IcCacheUtil change; a missing virtual file or document yields null instead of a table.
        return CachedValuesManager.getCachedValue(file, () -> {

            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
            if (virtualFile == null) {
                return null;
            }

            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document == null) {
                return null;
            }

            final String documentText = document.getText();

                /*
                 * Find the URL for the file.
                 */
            try {
                final String fileUrl = new URL(virtualFile.getUrl().replace("jar://", "jar:file:/")).toExternalForm();

                /*
                 * Find custom components and output them.
                 */
                final List<LightningWebComponentDeclaration> customComponentClasses =
                        LightningWebComponentsUtil.getCustomComponentClasses(file);
                // Each component class becomes a type spanning a single zero-based document line,
                // taken from the offset where its declaration starts.
                final List<SimpleJavaScriptIdentifier> types = new ArrayList<>(customComponentClasses.size());
                for (LightningWebComponentDeclaration declaration : customComponentClasses) {
                    final String name = declaration.getName();
                    final int lineNumber = document.getLineNumber(declaration.getStart());
                    types.add(new SimpleJavaScriptIdentifier(fileUrl, lineNumber, lineNumber, name, null));
                }

                /*
                 * Find @api and @track properties and output them.
                 */
                final List<LightningWebComponentDeclaration> customComponentProperties =
                        LightningWebComponentsUtil.getCustomComponentProperties(file);
                final List<SimpleJavaScriptVariable> variables = new ArrayList<>(customComponentProperties.size());
                for (LightningWebComponentDeclaration declaration : customComponentProperties) {
                    final String name = declaration.getName();
                    final int lineNumber = document.getLineNumber(declaration.getStart());

                    /*
                     * Get owner from types.
                     */
                    String owner = null;
                    for (SimpleJavaScriptIdentifier type : types) {
                        if (lineNumber > type.getStartLineNumber()) {
                            owner = type.getName();
                        } else {
                            break;
                        }
                    }

                    // A property with no owner is marked global; properties are never marked
                    // constant.
                    variables.add(
                            new SimpleJavaScriptVariable(
                                    fileUrl,
                                    lineNumber,
                                    lineNumber,
                                    name,
                                    owner,
                                    owner == null,
                                    false));
                }

                /*
                 * Find methods and output them.
                 */
                final List<LightningWebComponentDeclaration> customComponentMethods =
                        LightningWebComponentsUtil.getCustomComponentMethods(file);
                final List<SimpleJavaScriptFunction> functions = new ArrayList<>(customComponentProperties.size());
                for (LightningWebComponentDeclaration declaration : customComponentMethods) {
                    final String name = declaration.getName();
                    final int start = declaration.getStart();
                    final int lineNumber = document.getLineNumber(start);

                    /*
                     * Find the owner from the types.
                     */
                    String owner = null;
                    // Same ordered scan as for properties, so a method at or above the first class
                    // line keeps a null owner.
                    for (SimpleJavaScriptIdentifier type : types) {
                        if (lineNumber > type.getStartLineNumber()) {
                            owner = type.getName();
                        } else {
                            break;
                        }
                    }

                    final SimpleJavaScriptFunction function =
                            new SimpleJavaScriptFunction(fileUrl,
                                    lineNumber,
                                    lineNumber,
                                    name,
                                    Collections.emptyList(),
                                    owner,
                                    false);

                    /*
                     * Find the parameters from the text.
                     */
                    final List<SimpleJavaScriptVariable> parameters = new LinkedList<>();
                    // Parameters are read straight from the text: the first '(' after the method
                    // name, then the next ')' after that. For start pointing at handle(a, b) this
                    // yields the substring a, b.
                    final int parameterStartingIndex = documentText.indexOf("(", start + name.length());
                    final int parameterEndingIndex =
                            parameterStartingIndex > -1 ? documentText.indexOf(")", parameterStartingIndex) : -1;
                    if (parameterStartingIndex > -1 && parameterEndingIndex > -1) {
                        final String parameterString = documentText.substring(
                                parameterStartingIndex + 1,
                                parameterEndingIndex);

                        /*
                         * Parse them and add them.
                         */
                        if (StringUtil.isNotEmpty(parameterString)) {
                            // Splits on a comma plus any following whitespace, so a, b gives a and
                            // b; whitespace before a comma or after the last name stays in the
                            // names. Empty parentheses add no parameters.
                            final String[] parameterNames = parameterString.split(",\\s*");
                            for (String parameterName : parameterNames) {
                                parameters.add(
                                        new SimpleJavaScriptParameter(
                                                fileUrl,
                                                lineNumber,
                                                lineNumber,
                                                function,
                                                parameterName,
                                                null,
                                                Collections.emptySet()));
                            }
                        }
                    }

                    // Each method is recorded as a non-accessor with the parameters parsed from
                    // the text and the owner found above.
                    functions.add(
                            new SimpleJavaScriptFunction(
                                    fileUrl,
                                    lineNumber,
                                    lineNumber,
                                    name,
                                    parameters,
                                    owner,
                                    false));
                }

                // Only this success path produces a Result; the constructor copies types,
                // functions and variables into the table's sets.
                return Result.create(
                        new SimpleJavaScriptSymbolTable(types, functions, variables),
                        IcCacheUtil.getCacheDependencies(file));
            } catch (MalformedURLException me) {
                // A file URL that cannot be turned into a java.net.URL is logged, and null is
                // returned in place of a table.
                LOG.warn("Failed to load symbols from JavaScript file " + virtualFile.getPath() + ".", me);
            }

            return null;
        });
    }

    /**
     * Loads and parses the script at a URL. With usingCache true, a table already stored for the
     * normalized URL is returned without reading, and a freshly parsed one is stored; with false
     * the cache is neither read nor written.
     */
    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForUrl(@NotNull final Project project,
                                                                   @NotNull String fileUrl,
                                                                   boolean usingCache) {
        SimpleJavaScriptSymbolTable symbolTable = null;

        try {
            @SuppressWarnings({"resource", "IOResourceOpenedButNotSafelyClosed"})
            Reader reader = null;

                /*
                 * Normalize JAR URLs.
                 */
            fileUrl = fileUrl.replace("jar://", "jar:file:/");

            // Replacing the caller's text with toExternalForm makes the cache key the URL's own
            // string form.
            final URL url = new URL(fileUrl);
            fileUrl = url.toExternalForm();

            final Map<String, SimpleJavaScriptSymbolTable> cache = getSymbolTableCache(project);
            if (usingCache && cache.containsKey(fileUrl)) {
                symbolTable = cache.get(fileUrl);
            } else {
                /*
                 * Open either a FileReader or use IntelliJ helper method to an external reader.
                 */
                if (FILE_PROTOCOL.equals(url.getProtocol())) {

                    // Local files are read directly from disk after converting the URL to a path
                    // and dropping any leftover file: prefix; other protocols such as jar are
                    // opened as streams.
                    final String file = VfsUtil.urlToPath(fileUrl).replace("file:", "");
                    reader = new FileReader(file);
                } else {
                    reader = new InputStreamReader(URLUtil.openStream(new URL(fileUrl)));
                }

                // A zero line offset is used because the whole file is parsed from its first line.
                symbolTable = getSymbolTable(fileUrl, 0, reader);

                if (usingCache) {
                    cache.put(fileUrl, symbolTable);
                }
            }
        } catch (final IOException ioe) {
            // On any read or URL failure the warning is logged, nothing is cached and null is
            // returned.
            LOG.warn("Failed to load symbols from JavaScript file " + fileUrl, ioe);
        }

        return symbolTable;
    }

    /**
     * Parses script text held in memory; lineOffset shifts the line numbers the parser assigns, so
     * symbols can be reported in the coordinates of a larger file.
     */
    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForScript(@NotNull final String fileUrl,
                                                                      final int lineOffset,
                                                                      @NotNull final String scriptBody) {
        SimpleJavaScriptSymbolTable symbolTable = null;

        try {
            symbolTable = getSymbolTable(fileUrl, lineOffset, new StringReader(scriptBody));
        } catch (final IOException ioe) {
            // Failures are logged together with the script body itself and yield null.
            LOG.warn("Failed to load symbols from JavaScript " + scriptBody, ioe);
        }

        return symbolTable;
    }

    @NotNull
    private static SimpleJavaScriptSymbolTable getSymbolTable(@Nullable final String fileUrl,
                                                              final int lineOffset,
                                                              @NotNull final Reader reader) throws IOException {
        // IDE mode with error recovery lets Rhino return a partial tree for incomplete code
        // instead of failing, and language version 1.8 selects the syntax it accepts.
        final CompilerEnvirons env = new CompilerEnvirons();
        env.setIdeMode(true);
        env.setRecoverFromErrors(true);
        env.setLanguageVersion(Context.VERSION_1_8);

        final ErrorCollector errorCollector = new ErrorCollector();
        final IRFactory factory = new IRFactory(env, errorCollector);
        // The null source name means parse problems carry no file name; lineOffset becomes the
        // first line number.
        final AstRoot node = factory.parse(reader, null, lineOffset);

        /*
         * If debug mode, dump any errors encountered.
         */
        if (LOG.isDebugEnabled()) {
            // Parse problems do not stop symbol collection; they are only written out when debug
            // logging is on.
            final List<ParseProblem> parserErrors = errorCollector.getErrors();
            if (!ContainerUtil.isEmpty(parserErrors)) {
                for (ParseProblem parserError : parserErrors) {
                    final String errorMessage = parserError.getType()
                            + " - "
                            + parserError.getSourceName()
                            + ":"
                            + parserError.getFileOffset()
                            + " - "
                            + parserError.getMessage();
                    LOG.debug(errorMessage);
                }
            }
        }

        final SimpleJavaScriptNodeVisitor visitor = new SimpleJavaScriptNodeVisitor(fileUrl);
        // The visitor walks every node of the tree and records symbols in its own multimaps before
        // they are copied into the table.
        node.visit(visitor);

        final Collection<? extends SimpleJavaScriptIdentifier> types = visitor.getTypes();
        final Collection<? extends SimpleJavaScriptFunction> functions = visitor.getFunctions();
        final Collection<? extends SimpleJavaScriptVariable> variables = visitor.getVariables();

        final SimpleJavaScriptSymbolTable symbolTable =
                new SimpleJavaScriptSymbolTable(types, functions, variables);

        return symbolTable;
    }
}
