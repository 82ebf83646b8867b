/*
 * Builds a symbol table of types, functions and variables from JavaScript source by parsing it
 * with Rhino's IRFactory in IDE mode with error recovery, then walking the resulting AST with a
 * private NodeVisitor. Source comes either from a URL (a local file or an opened stream),
 * optionally cached per project in a map stored as project user data and keyed by the normalized
 * URL, or from a script string with a base line number. The visitor collects symbols into
 * name-keyed multimaps. It derives a dotted type name for each node from the nearest enclosing
 * assignment, a prototype assignment or an __extend__ call. Their values are then copied into the
 * table's three sets.
 */
package com.raldevo.javascript;

import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.URLUtil;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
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
import org.mozilla.javascript.IRFactory;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.ast.Assignment;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.ErrorCollector;
import org.mozilla.javascript.ast.FunctionCall;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.InfixExpression;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.ObjectProperty;
import org.mozilla.javascript.ast.ParseProblem;
import org.mozilla.javascript.ast.PropertyGet;
import org.mozilla.javascript.ast.Scope;
import org.mozilla.javascript.ast.Symbol;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.ast.VariableInitializer;

/**
 * A symbol table constructed by parsing a JavaScript file.
 */
public class SimpleJavaScriptSymbolTable {

    private static final Logger LOG = Logger.getInstance(SimpleJavaScriptSymbolTable.class);
    /**
     * Compared with URL.getProtocol() to choose between reading through a FileReader on a
     * filesystem path and opening a stream for any other protocol.
     */
    private static final String FILE_PROTOCOL = "file";
    /**
     * Project-scoped key under which getSymbolTableCache stores the map from normalized URL string
     * to its parsed table.
     */
    private static final Key<Map<String, SimpleJavaScriptSymbolTable>> JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY = RaldeVoKeyUtil.createProjectKey(
            "JAVASCRIPT_SYMBOL_TABLE_CACHE");

    /**
     * Filled once by the constructor; the getters below hand out these same set instances.
     */
    private final Set<SimpleJavaScriptIdentifier> types;
    private final Set<SimpleJavaScriptFunction> functions;
    private final Set<SimpleJavaScriptVariable> variables;

    /**
     * Copies each collection into a fresh HashSet, skipping null elements through addAllNotNull;
     * equal elements collapse into one according to the element classes' equals and hashCode.
     */
    private SimpleJavaScriptSymbolTable(@NotNull Collection<? extends SimpleJavaScriptIdentifier> types,
                                        @NotNull Collection<? extends SimpleJavaScriptFunction> functions,
                                        @NotNull Collection<? extends SimpleJavaScriptVariable> variables) {
        this.types = new HashSet<>();
        this.functions = new HashSet<>();
        this.variables = new HashSet<>();

        ContainerUtil.addAllNotNull(this.types, types);
        ContainerUtil.addAllNotNull(this.functions, functions);
        ContainerUtil.addAllNotNull(this.variables, variables);
    }


    /**
     * Lazily creates the per-project cache map: an unsynchronized read first, then a second read
     * under the class lock so that only one thread installs the map. Later calls return that same
     * HashMap instance.
     */
    @NotNull
    private static Map<String, SimpleJavaScriptSymbolTable> getSymbolTableCache(@NotNull Project project) {
        Map<String, SimpleJavaScriptSymbolTable> symbolTableCache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
        if (symbolTableCache == null) {
            synchronized (SimpleJavaScriptSymbolTable.class) {
                symbolTableCache = project.getUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY);
                if (symbolTableCache == null) {
                    symbolTableCache = new HashMap<>();
                    project.putUserData(JAVASCRIPT_SYMBOL_TABLE_CACHE_KEY, symbolTableCache);
                }
            }
        }

        return symbolTableCache;
    }


    /**
     * Returns the internal set itself, not a copy, so changes made by a caller are visible in this
     * table and in any cached copy of it.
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


    /**
     * Gets the symbol table for a JavaScript file specified as an URL.
     *
     * @param project        The current project.
     * @param fileUrl        The URL of the JavaScript file. This can be a file on the local filesystem or an external JavaScript file.
     * @param allowCaching   True if the created symbol table should be cached (for later queries), or false if it shouldn't be.
     * @return A new SimpleJavaScriptSymbolTable instance containing all of the symbols found in the JavaScript file, or null if it couldn't be loaded.
     */
    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForUrl(@NotNull Project project,
                                                                   @NotNull String fileUrl,
                                                                   boolean allowCaching) {
        SimpleJavaScriptSymbolTable symbolTable = null;

        try {
            Reader reader = null;
            final String newUrlProtocol = "jar:file:/";
            final String oldUrlProtocol = "jar://";
            fileUrl = fileUrl.replace(oldUrlProtocol, newUrlProtocol);
            // A malformed URL throws MalformedURLException, which is an IOException and ends up in
            // the catch below. The external form then becomes the cache key, so both jar spellings
            // share one entry.
            final URL fileURL = new URL(fileUrl);
            fileUrl = fileURL.toExternalForm();

            final Map<String, SimpleJavaScriptSymbolTable> symbolTableCache = getSymbolTableCache(project);

            // The cache is consulted only when caching is allowed. With allowCaching false, a
            // fresh table is parsed and any existing cache entry is left untouched.
            if (allowCaching && symbolTableCache.containsKey(fileUrl)) {
                symbolTable = symbolTableCache.get(fileUrl);
            } else {
                if (FILE_PROTOCOL.equals(fileURL.getProtocol())) {
                    // VfsUtil turns the file URL into a filesystem path. FileReader and
                    // InputStreamReader both decode with the platform default charset.
                    String filePath = VfsUtil.urlToPath(fileUrl);
                    reader = new FileReader(filePath);
                } else {
                    InputStream inputStream = URLUtil.openStream(new URL(fileUrl));
                    reader = new InputStreamReader(inputStream);
                }

                final int baseLineNumber = 0;
                symbolTable = getSymbolTable(fileUrl, baseLineNumber, reader);

                if (allowCaching) {
                    // Only a successfully parsed table reaches this line, because getSymbolTable
                    // never returns null and any failure jumps to the catch.
                    symbolTableCache.put(fileUrl, symbolTable);
                }
            }
        }
        catch (IOException ioException) {
            // Covers malformed URLs, missing files and stream failures alike; the method then
            // returns null and nothing is cached.
            LOG.warn("Failed to load symbols from JavaScript file " + fileUrl, ioException);
        }

        return symbolTable;
    }


    /**
     * Parses script text held in memory. baseLineNumber is handed to the parser as the starting
     * line, so recorded line numbers are shifted by it. The result is never cached, and on an
     * IOException the whole script body is logged and null is returned.
     */
    @Nullable
    public static SimpleJavaScriptSymbolTable getSymbolTableForScript(@NotNull String fileUrl, int baseLineNumber, @NotNull String scriptBody) {
        SimpleJavaScriptSymbolTable symbolTable = null;

        try {
            Reader reader = new StringReader(scriptBody);
            symbolTable = getSymbolTable(fileUrl, baseLineNumber, reader);
        } catch (IOException ioException) {
            LOG.warn("Failed to load symbols from JavaScript " + scriptBody, ioException);
        }

        return symbolTable;
    }


    /**
     * Parses the reader, logs parse problems when debug logging is on, and returns a table built
     * from whatever the visitor collected. fileUrl is used only to stamp each symbol; the parser
     * itself gets a null source name.
     */
    @NotNull
    private static SimpleJavaScriptSymbolTable getSymbolTable(@Nullable String fileUrl, int baseLineNumber, @NotNull Reader reader) throws IOException {
        final CompilerEnvirons compilerEnvirons = new CompilerEnvirons();
        // IDE mode with error recovery lets the parser build a tree for broken source instead of
        // failing at the first error; problems go to the ErrorCollector.
        compilerEnvirons.setIdeMode(true);
        compilerEnvirons.setRecoverFromErrors(true);

        ErrorCollector errorCollector = new ErrorCollector();
        IRFactory irFactory = new IRFactory(compilerEnvirons, errorCollector);
        AstRoot rootNode = irFactory.parse(reader, null, baseLineNumber);

        // Parse problems are only reported here and never change the resulting table.
        if (LOG.isDebugEnabled()) {
            List<ParseProblem> parseProblems = errorCollector.getErrors();
            if (!ContainerUtil.isEmpty(parseProblems)) {
                for (ParseProblem parseProblem : parseProblems) {
                    String parseProblemMessage = parseProblem.getType() + " - " + parseProblem.getSourceName() + ":" + parseProblem.getFileOffset() + " - " + parseProblem.getMessage();
                    LOG.debug(parseProblemMessage);
                }
            }
        }

        SimpleJavaScriptNodeVisitor nodeVisitor = new SimpleJavaScriptNodeVisitor(fileUrl);
        // The visitor is called for the root and then for each child whose parent visit returned
        // true, which reaches the whole tree.
        rootNode.visit(nodeVisitor);

        Collection<? extends SimpleJavaScriptIdentifier> types = nodeVisitor.getTypes();
        Collection<? extends SimpleJavaScriptFunction> functions = nodeVisitor.getFunctions();
        Collection<? extends SimpleJavaScriptVariable> variables = nodeVisitor.getVariables();

        SimpleJavaScriptSymbolTable symbolTable = new SimpleJavaScriptSymbolTable(types, functions, variables);
        return symbolTable;
    }


    /**
     * A NodeVisitor implementation that looks for identifiers, functions and variables.
     */
    private static class SimpleJavaScriptNodeVisitor implements NodeVisitor {

        /**
         * A chain component with this exact name is dropped from dotted type names and marks a
         * prototype assignment in findTypeNameFromPrototype.
         */
        private static final String PROTOTYPE_PROPERTY_NAME = "prototype";
        /**
         * Target name of a call whose first argument, if it ends in .prototype, supplies the type
         * name when no assignment encloses the node.
         */
        private static final String EXTEND_FUNCTION_NAME = "__extend__";

        /**
         * Keyed by symbol name so that several symbols with the same name, such as functions from
         * different scopes, are kept side by side; the public getters flatten them into one
         * collection.
         */
        private final MultiMap<String, SimpleJavaScriptIdentifier> typesByName = new LinkedSetBasedMultiMap<>();
        private final MultiMap<String, SimpleJavaScriptFunction> functionsByName = new LinkedSetBasedMultiMap<>();
        private final MultiMap<String, SimpleJavaScriptVariable> variablesByName = new LinkedSetBasedMultiMap<>();
        /**
         * Stamped onto every symbol this visitor creates; may be null.
         */
        private final String fileUrl;


        private SimpleJavaScriptNodeVisitor(@Nullable String fileUrl) {
            this.fileUrl = fileUrl;
        }


        /**
         * Returns false only for a null node. Returning true for every other node makes the walk
         * descend into all children, so nested functions and object literals are collected too.
         */
        @Override
        public boolean visit(AstNode node) {
            if (node == null) {
                return false;
            }

            if (node instanceof ObjectProperty) {
                // Typically used to handle properties declared as part of an array/object literal, e.g. { foo : '' }.
                // Calling node.toSource returns something like "foo:''"
                ObjectProperty propertyNode = (ObjectProperty) node;
                AstNode rightChildNode = propertyNode.getRight();
                // Function-valued properties are skipped here because their FunctionNode child is
                // visited on its own and recorded as a function.
                if (!(rightChildNode instanceof FunctionNode)) {
                    AstNode leftChildNode = propertyNode.getLeft();
                    // Only identifier keys are recorded; a key that is not a Name node is ignored.
                    if (leftChildNode instanceof Name) {
                        Name paramNameNode = (Name) leftChildNode;
                        String propertyName = paramNameNode.getIdentifier();
                        // In "ns.Foo.prototype = { size: 0 }" the nearest assignment's left side
                        // ends in prototype, so size gets the type "ns.Foo". In "config = { debug:
                        // true }" the left side is a plain Name, so debug gets the type "config".
                        String typeName = getTypeName(node);
                        boolean constant = false;
                        // The symbol is looked up by the bare property name in the enclosing
                        // scope, so the flag comes from a declared variable of that name there. It
                        // is set only when that symbol's declaration type equals 155.
                        Scope scope = propertyNode.getEnclosingScope();
                        if (scope != null) {
                            Symbol propertySymbol = scope.getSymbol(propertyName);
                            if (propertySymbol != null) {
                                constant = propertySymbol != null && propertySymbol.getDeclType() == 155;
                            }
                        }
                        int lineNumber = getLineNumber(propertyNode);
                        // Object properties are never recorded as global.
                        addVariable(propertyName, typeName, false, constant, lineNumber);

                        // Each non-empty type name also registers a type entry, once per
                        // occurrence.
                        if (StringUtil.isNotEmpty(typeName)) {
                            addType(typeName);
                        }
                    }
                }
            } else if (node instanceof FunctionNode) {
                FunctionNode functionNode = (FunctionNode) node;
                String functionName = functionNode.getName();
                // If the function name isn't specified then try the left-hand operand of the assignment, e.g "foo.bar = function() {};".
                if (StringUtil.isEmpty(functionName)) {
                    AstNode parentNode = functionNode.getParent();
                    if (parentNode instanceof InfixExpression) {
                        InfixExpression parentExpression = (InfixExpression) parentNode;
                        AstNode parentRightChildNode = parentExpression.getRight();
                        // The identity check ensures that only a function on the right-hand side
                        // of the expression takes its name from the left-hand side.
                        if (functionNode == parentRightChildNode) {
                            AstNode leftNode = parentExpression.getLeft();
                            if (leftNode instanceof Name) {
                                Name functionNameNode = (Name) leftNode;
                                functionName = functionNameNode.getIdentifier();
                            } else if (leftNode instanceof PropertyGet) {
                                PropertyGet propertyGetNode = (PropertyGet) leftNode;
                                // Prototype components are dropped from the chain, so
                                // "a.prototype.m = function() {}" names the function "a.m".
                                functionName = getTypeName(propertyGetNode);
                            }
                        }
                    }
                }
                if (StringUtil.isEmpty(functionName)) {
                    functionName = "<anonymous>";
                }

                List<SimpleJavaScriptVariable> parameters = new LinkedList<>();
                List<AstNode> params = functionNode.getParams();
                if (!ContainerUtil.isEmpty(params)) {
                    for (AstNode param : params) {
                        // Only simple Name parameters are recorded; a parameter of any other node
                        // kind is skipped.
                        if (param instanceof Name) {
                            Name paramNameNode = (Name) param;

                            int lineNumber = getLineNumber(paramNameNode);
                            String paramName = paramNameNode.getIdentifier();
                            // Each parameter gets a null type and is never global. Its constant
                            // flag comes from its symbol in the defining scope, with the same 155
                            // test as above.
                            Scope definingScope = paramNameNode.getDefiningScope();
                            Symbol paramSymbol = definingScope != null ? definingScope.getSymbol(paramName) : null;
                            boolean constant = paramSymbol != null && paramSymbol.getDeclType() == 155;
                            SimpleJavaScriptVariable parameter = new SimpleJavaScriptVariable(fileUrl,
                                    lineNumber,
                                    paramName,
                                    null,
                                    false,
                                    constant);
                            parameters.add(parameter);
                        }
                    }
                }

                // Resolved from the nearest Assignment ancestor at any depth, so a function nested
                // inside an assigned function expression takes the outer assignment's type. For
                // "foo.bar = function() {}" the prototype and infix steps yield null and the
                // assignment step yields "foo.bar".
                String typeName = getTypeName(node);
                AstNode parentNode = functionNode.getParent();
                // Checks the function itself and, for a function that is the value of an
                // object-literal property such as "get size() {}", the property node as well.
                boolean propertyAccessor = isGetter(functionNode) || isSetter(functionNode)
                        || (parentNode instanceof ObjectProperty && (isGetter(parentNode) || isSetter(parentNode)));
                int lineNumber = getLineNumber(functionNode);
                addFunction(functionName, parameters, typeName, propertyAccessor, lineNumber);

                if (StringUtil.isNotEmpty(typeName)) {
                    addType(typeName);
                }
            } else if (node instanceof Name) {
                // Get the names:
                //  + Declared as part of a var statement, e.g var bar = 5;
                //  + Assigned to a value without a defining scope, e.g bar = 5;
                Name nameNode = (Name) node;
                AstNode parentNode = nameNode.getParent();
                // Names whose parent is a PropertyGet, as in "a.b = 1", don't reach this branch.
                if (parentNode instanceof VariableInitializer
                        || parentNode instanceof VariableDeclaration
                        || parentNode instanceof Assignment) {
                    Scope definingScope = nameNode.getDefiningScope();
                    // Names under var declarations are always recorded. Names under an assignment
                    // are recorded only when they have no defining scope, as with "bar = 5" where
                    // bar was never declared.
                    if (!(parentNode instanceof Assignment) || definingScope == null) {
                        String variableName = nameNode.getIdentifier();
                        // An undeclared name gets no type and no symbol, and because its scope is
                        // null it is recorded with global false.
                        String typeName = definingScope != null ? getTypeName(nameNode) : null;
                        Symbol variableSymbol = definingScope != null ? definingScope.getSymbol(variableName) : null;
                        // Global only when the defining scope is the script root, i.e. a top-level
                        // var.
                        boolean global = definingScope instanceof AstRoot;
                        boolean constant = variableSymbol != null && variableSymbol.getDeclType() == 155;
                        int lineNumber = getLineNumber(nameNode);
                        addVariable(variableName, typeName, global, constant, lineNumber);
                    }
                }
            }

            return true;
        }


        /**
         * Tries a no-argument isGetter method first, then isGetterMethod, by reflection, so
         * whichever one the loaded node class provides is used. Any reflection failure or a
         * non-Boolean result gives false.
         */
        private static boolean isGetter(@Nullable AstNode node) {
            if (node != null) {
                Object isGetterResult = null;
                try {
                    isGetterResult = invokeMethod(node, "isGetter");
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException isGetterException) {
                    try {
                        isGetterResult = invokeMethod(node, "isGetterMethod");
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException isGetterMethodException) {
                        // Don't log getter exceptions
                    }
                }

                if (isGetterResult instanceof Boolean) {
                    return (Boolean) isGetterResult;
                }
            }

            return false;
        }


        /**
         * Same two-step reflective lookup as isGetter, using isSetter and then isSetterMethod.
         */
        private static boolean isSetter(@Nullable AstNode node) {
            if (node != null) {
                Object isSetterResult = null;
                try {
                    isSetterResult = invokeMethod(node, "isSetter");
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException isSetterException) {
                    try {
                        isSetterResult = invokeMethod(node, "isSetterMethod");
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException isSetterMethodException) {
                        // Don't log setter exceptions
                    }
                }

                if (isSetterResult instanceof Boolean) {
                    return (Boolean) isSetterResult;
                }
            }

            return false;
        }


        /**
         * Finds a no-argument method by name and invokes it on the instance, even if the method is
         * private or inherited.
         */
        @Nullable
        private static Object invokeMethod(@NotNull Object instance, @NotNull String methodName)
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            Method method = null;
            Class<?> currentClass = instance.getClass();
            // getDeclaredMethod only sees methods declared by one class, so the loop climbs
            // superclasses itself. The loop stops before Object, so methods declared only on
            // Object are never found.
            while (method == null && currentClass.getSuperclass() != null) {
                try {
                    method = currentClass.getDeclaredMethod(methodName);
                } catch (NoSuchMethodException methodException) {
                    // Ignore
                }
                currentClass = currentClass.getSuperclass();
            }

            if (method == null) {
                throw new NoSuchMethodException("No method named " + methodName + " in class " + instance.getClass().getName());
            }

            // Lifts access checks for the call and restores the previous flag in the finally
            // block, even when invoke throws. An exception thrown by the invoked method arrives
            // wrapped in InvocationTargetException.
            final boolean accessible = method.isAccessible();
            try {
                method.setAccessible(true);
                return method.invoke(instance);
            } finally {
                method.setAccessible(accessible);
            }
        }


        /**
         * Parser line number, already offset by the base line number passed to parse.
         */
        private int getLineNumber(@NotNull Node node) {
            return node.getLineno();
        }


        /**
         * A flattened view of every type entry; repeated registrations of one name each contribute
         * an entry.
         */
        @NotNull
        public Collection<? extends SimpleJavaScriptIdentifier> getTypes() {
            Collection<SimpleJavaScriptIdentifier> collection = typesByName.values();
            return collection;
        }


        private void addType(@NotNull String typeName) {
            // Types carry line number 0 and a null fourth argument; only the name and fileUrl
            // identify where they came from.
            SimpleJavaScriptIdentifier type = new SimpleJavaScriptIdentifier(fileUrl, 0, typeName, null);
            typesByName.putValue(typeName, type);
        }


        @NotNull
        public Collection<? extends SimpleJavaScriptVariable> getVariables() {
            Collection<SimpleJavaScriptVariable> collection = variablesByName.values();
            return collection;
        }


        /**
         * Each call adds an entry under the variable's name; earlier entries with the same name
         * are kept alongside it.
         */
        private void addVariable(@NotNull String variableName, @Nullable String typeName, boolean global, boolean constant, int lineNumber) {
            SimpleJavaScriptVariable variable = new SimpleJavaScriptVariable(fileUrl, lineNumber, variableName, typeName, global, constant);
            variablesByName.putValue(variableName, variable);
        }


        @NotNull
        public Collection<? extends SimpleJavaScriptFunction> getFunctions() {
            Collection<SimpleJavaScriptFunction> collection = functionsByName.values();
            return collection;
        }


        /**
         * Stores the function under its derived name, which may be "<anonymous>" or a dotted name
         * such as "foo.bar".
         */
        private void addFunction(@NotNull String functionName,
                                 @NotNull List<SimpleJavaScriptVariable> parameters,
                                 @Nullable String typeName,
                                 boolean propertyAccessor,
                                 int lineNumber) {
            SimpleJavaScriptFunction function = new SimpleJavaScriptFunction(fileUrl, lineNumber, functionName, parameters, typeName, propertyAccessor);
            functionsByName.putValue(functionName, function);
        }


        /**
         * Starts at the parent, so the node itself never matches, and returns the nearest match or
         * null at the root. isAssignableFrom also accepts subclasses, which justifies the
         * unchecked cast.
         */
        @Nullable
        private static <T> T findAncestorOfType(@NotNull AstNode node, @NotNull Class<T> type) {
            AstNode ancestorNode = node.getParent();
            while (ancestorNode != null) {
                if (type.isAssignableFrom(ancestorNode.getClass())) {
                    return (T) ancestorNode;
                }
                ancestorNode = ancestorNode.getParent();
            }
            return null;
        }


        /**
         * Attempts to find the name of the type (e.g function) of the specified node. The names will look something like
         * <pre>
         *      foo           (for a function declaration in the global scope or an object property)
         *      foo.bar       (for a function declaration in a namespace)
         *      foo.Baz       (for a function declared with an using __extend__ or assigned with the prototype property)
         *      foo.Baz.qux   (for a function declared as a member of a type)
         * </pre>
         *
         * If the type name can't be found, null is returned.
         *
         * @param node The node to get the name for, e.g. FunctionNode.
         * @return The name of the type related to the specified node, or null if one couldn't be found.
         */
        @Nullable
        private static String getTypeName(@NotNull AstNode node) {
            // Tries the three strategies in order, and only null moves on to the next one. An
            // empty string from an earlier step therefore also ends the chain, and callers treat
            // it like no type.
            String typeName = findTypeNameFromPrototype(node);

            if (typeName == null) {
                typeName = findTypeNameFromInfixExpression(node);
            }

            if (typeName == null) {
                typeName = findTypeNameFromAssignment(node);
            }

            return typeName;
        }


        /**
         * Attempts to find the name of the type of the specified node from an enclosing assignment to, or an
         * __extend__ call on, a type's prototype property, e.g. "foo.Baz.prototype = {...}".
         *
         * @param node The AST node to get the type name for.
         * @return The name of the type, or null if it couldn't be found.
         */
        @Nullable
        private static String findTypeNameFromPrototype(@NotNull AstNode node) {
            String typeName = null;

            PropertyGet propertyGetNode = null;
            // Only the nearest assignment is examined. The __extend__ call is considered only when
            // there is no Assignment ancestor at all.
            Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
            if (assignmentNode != null) {
                AstNode leftChildNode = assignmentNode.getLeft();
                if (leftChildNode instanceof PropertyGet) {
                    propertyGetNode = (PropertyGet) leftChildNode;
                }
            } else {
                // Could be in an __extend__ functional call
                FunctionCall functionCallNode = findAncestorOfType(node, FunctionCall.class);
                if (functionCallNode != null) {
                    AstNode targetNode = functionCallNode.getTarget();
                    if (targetNode instanceof Name) {
                        Name targetNameNode = (Name) targetNode;
                        String targetName = targetNameNode.getIdentifier();
                        if (StringUtil.equals(EXTEND_FUNCTION_NAME, targetName)) {
                            List<AstNode> arguments = functionCallNode.getArguments();
                            // An empty argument list gives no first item, which fails the
                            // instanceof test and leaves the type name null.
                            AstNode firstArgument = ContainerUtil.getFirstItem(arguments);
                            if (firstArgument instanceof PropertyGet) {
                                propertyGetNode = (PropertyGet) firstArgument;
                            }
                        }
                    }
                }
            }

            if (propertyGetNode != null) {
                AstNode rightChildNode = propertyGetNode.getRight();
                if (rightChildNode instanceof Name) {
                    Name rightChildNameNode = (Name) rightChildNode;
                    String rightChildName = rightChildNameNode.getIdentifier();
                    // Applies only when the last component is literally prototype; "foo.Baz =
                    // {...}" falls through to the later steps.
                    if (StringUtil.equals(PROTOTYPE_PROPERTY_NAME, rightChildName)) {
                        typeName = getTypeName(propertyGetNode);
                    }
                }
            }

            return typeName;
        }


        @Nullable
        private static String findTypeNameFromInfixExpression(@NotNull AstNode node) {
            String typeName = null;

            InfixExpression infixExpressionNode = null;
            // Uses the nearest assignment's right side when it is an infix expression. For the
            // property k in "x = y || { k: 1 }", the right side is the || expression, which
            // contains no property chain, so the result is "" and k gets no type.
            Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
            if (assignmentNode != null) {
                AstNode rightChildNode = assignmentNode.getRight();
                if (rightChildNode instanceof InfixExpression) {
                    infixExpressionNode = (InfixExpression) rightChildNode;
                }
            }

            if (infixExpressionNode != null) {
                typeName = getTypeName(infixExpressionNode);
            }

            return typeName;
        }


        @Nullable
        private static String findTypeNameFromAssignment(@NotNull AstNode node) {
            String typeName = null;

            // A left-hand PropertyGet gives its dotted chain and a left-hand Name gives its
            // identifier; any other left side gives null.
            Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
            if (assignmentNode != null) {
                AstNode leftChildNode = assignmentNode.getLeft();
                if (leftChildNode instanceof PropertyGet) {
                    PropertyGet propertyGetNode = (PropertyGet) leftChildNode;
                    typeName = getTypeName(propertyGetNode);
                } else if (leftChildNode instanceof Name) {
                    Name nameNode = (Name) leftChildNode;
                    typeName = nameNode.getIdentifier();
                }
            }

            return typeName;
        }


        /**
         * Attempts to find the name of the type (e.g function) of the specified node, such as an InfixExpression.
         * If an name can't be found, an empty string is returned.
         *
         * @param infixExpressionNode The node to get the name for, e.g. InfixExpression.
         * @return The name of the type related to the specified node, or an empty string if one couldn't be found.
         */
        @NotNull
        private static String getTypeName(@NotNull InfixExpression infixExpressionNode) {
            // Walks a property chain from right to left, collecting each right-hand identifier
            // except prototype, then the leftmost Name. It reverses and joins them with dots, so
            // an infix expression that is not a PropertyGet yields "".
            String typeName = null;
            AstNode currentNode = infixExpressionNode;
            List<String> nameComponents = new LinkedList<>();
            while (currentNode instanceof PropertyGet) {
                PropertyGet propertyGetNode = (PropertyGet) currentNode;
                AstNode leftChildNode = propertyGetNode.getRight();
                // For foo.Baz.prototype, prototype is skipped, Baz is collected and the walk moves
                // left to foo, giving the components [Baz, foo] and, after reversal, "foo.Baz".
                if (leftChildNode instanceof Name) {
                    Name rightChildNameNode = (Name) leftChildNode;
                    String rightChildName = rightChildNameNode.getIdentifier();
                    if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, rightChildName)) {
                        nameComponents.add(rightChildName);
                    }
                }
                currentNode = propertyGetNode.getLeft();
            }

            // A leftmost operand that is not a Name, such as this in "this.a.b", contributes
            // nothing, giving "a.b".
            if (currentNode instanceof Name) {
                Name leftChildNameNode = (Name) currentNode;
                String leftChildName = leftChildNameNode.getIdentifier();
                if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, leftChildName)) {
                    nameComponents.add(leftChildName);
                }
            }

            Collections.reverse(nameComponents);
            typeName = StringUtil.join(nameComponents, ".");

            return typeName;
        }
    }
}
