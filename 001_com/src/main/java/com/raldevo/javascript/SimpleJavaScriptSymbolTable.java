/*
 * Builds and caches symbol tables of types, functions and variables found in JavaScript code. A
 * URL or an in-memory script is parsed with Rhino in error-recovering IDE mode, the resulting tree
 * is walked by SimpleJavaScriptNodeVisitor, and its collected entries are copied into sets. Tables
 * loaded by URL may be kept in a per-project map stored in the project's user data and keyed by
 * the normalized URL, while scripts given as text are never cached. Loading failures are logged
 * and returned as null.
 */
package com.raldevo.javascript;

import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.io.URLUtil;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.IRFactory;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.ErrorCollector;
import org.mozilla.javascript.ast.ParseProblem;

public class SimpleJavaScriptSymbolTable {

    private static final Logger LOG = Logger.getInstance(SimpleJavaScriptSymbolTable.class);

    private static final String FILE_PROTOCOL = "file";

    /**
     * Project-scoped key under which the per-project map from URL to table is stored.
     */
    private static final Key<Map<String, SimpleJavaScriptSymbolTable>> JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("JAVASCRIPT_SYMBOL_TABLE_CACHE");

    private final Set<SimpleJavaScriptIdentifier> types;
    private final Set<SimpleJavaScriptFunction> functions;
    private final Set<SimpleJavaScriptVariable> variables;

    /**
     * Copies each collection into a fresh hash set, skipping nulls, so entries equal by their own
     * equals collapse into one.
     */
    private SimpleJavaScriptSymbolTable(@NotNull final Collection<? extends SimpleJavaScriptIdentifier> types,
                                        @NotNull final Collection<? extends SimpleJavaScriptFunction> functions,
                                        @NotNull final Collection<? extends SimpleJavaScriptVariable> variables) {
        this.types = new HashSet<SimpleJavaScriptIdentifier>();
        this.functions = new HashSet<SimpleJavaScriptFunction>();
        this.variables = new HashSet<SimpleJavaScriptVariable>();

        ContainerUtil.addAllNotNull(this.types, types);
        ContainerUtil.addAllNotNull(this.functions, functions);
        ContainerUtil.addAllNotNull(this.variables, variables);
    }

    @NotNull
    private static Map<String, SimpleJavaScriptSymbolTable> getSymbolTableCache(@NotNull final Project project) {
        Map<String, SimpleJavaScriptSymbolTable> symbolTableCache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
        if (symbolTableCache == null) {
            // The second read inside the class lock means threads racing on first use still end up
            // sharing one map.
            synchronized (SimpleJavaScriptSymbolTable.class) {
                symbolTableCache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
                if (symbolTableCache == null) {
                    symbolTableCache = new HashMap<String, SimpleJavaScriptSymbolTable>();
                    project.putUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY, symbolTableCache);
                }
            }
        }
        return symbolTableCache;
    }

    /**
     * Returns the table's own set rather than a copy.
     */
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
    public static SimpleJavaScriptSymbolTable getSymbolTableForUrl(@NotNull final Project project, @NotNull String fileUrl, final boolean cachingAllowed) {
        SimpleJavaScriptSymbolTable result = null;
        try {
            // Turn IDE-style jar URLs into ones java.net.URL understands
            fileUrl = fileUrl.replace("jar://", "jar:file:/");
            final URL url = new URL(fileUrl);
            final String protocol = url.getProtocol();
            // The external form is the cache key, so lookups and stores for the same URL text meet
            // on one entry.
            fileUrl = url.toExternalForm();
            final Map<String, SimpleJavaScriptSymbolTable> symbolTableCache = getSymbolTableCache(project);
            if (!cachingAllowed || !symbolTableCache.containsKey(fileUrl)) {
                Reader reader;
                // Local files are read from their path; jar and other protocols are opened as
                // streams.
                if (FILE_PROTOCOL.equals(protocol)) {
                    final String path = VfsUtil.urlToPath(fileUrl);
                    reader = new FileReader(path);
                } else {
                    final InputStream inputStream = URLUtil.openStream(new URL(fileUrl));
                    reader = new InputStreamReader(inputStream);
                }
                result = getSymbolTable(fileUrl, 0, reader);

                if (cachingAllowed) {
                    symbolTableCache.put(fileUrl, result);
                }
            } else {
                // A cached value can't be null, because only successful parses are stored.
                result = symbolTableCache.get(fileUrl);
            }
        } catch (IOException e) {
            LOG.warn("Failed to load symbols from JavaScript file " + fileUrl, e);
        }
        return result;
    }

    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForScript(@NotNull final String fileUrl, final int lineno, @NotNull final String script) {
        SimpleJavaScriptSymbolTable result = null;
        try {
            result = getSymbolTable(fileUrl, lineno, new StringReader(script));
        } catch (IOException e) {
            LOG.warn("Failed to load symbols from JavaScript " + script, e);
        }
        return result;
    }

    @NotNull
    private static SimpleJavaScriptSymbolTable getSymbolTable(@Nullable final String fileUrl, final int baseLineno, @NotNull final Reader reader) throws IOException {
        final CompilerEnvirons compilerEnvirons = new CompilerEnvirons();
        // IDE mode with error recovery lets the parser continue past syntax errors and still
        // return a tree, with problems gathered in the collector instead of thrown.
        compilerEnvirons.setIdeMode(true);
        compilerEnvirons.setRecoverFromErrors(true);
        final ErrorCollector errorCollector = new ErrorCollector();
        final IRFactory irFactory = new IRFactory(compilerEnvirons, errorCollector);
        final AstRoot rootNode = irFactory.parse(reader, null, baseLineno);

        // Parse problems are only logged, at debug level, and otherwise ignored.
        if (LOG.isDebugEnabled()) {
            final List<ParseProblem> parseProblems = errorCollector.getErrors();
            if (!ContainerUtil.isEmpty(parseProblems)) {
                for (final ParseProblem parseProblem : parseProblems) {
                    final String problemLog = parseProblem.getType() + " - " + parseProblem.getSourceName() + ':' +
                            parseProblem.getFileOffset() + " - " + parseProblem.getMessage();
                    LOG.debug(problemLog);
                }
            }
        }

        final SimpleJavaScriptNodeVisitor nodeVisitor = new SimpleJavaScriptNodeVisitor(fileUrl);
        // The root and, because the visitor returns true, every descendant are handed to the
        // visitor.
        rootNode.visit(nodeVisitor);

        final Collection<? extends SimpleJavaScriptIdentifier> types = nodeVisitor.getTypes();
        final Collection<? extends SimpleJavaScriptFunction> functions = nodeVisitor.getFunctions();
        final Collection<? extends SimpleJavaScriptVariable> variables = nodeVisitor.getVariables();

        return new SimpleJavaScriptSymbolTable(types, functions, variables);
    }
}
