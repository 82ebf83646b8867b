package com.raldevo.intellij.javascript.simple.parser;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.ast.Assignment;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.FunctionCall;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.InfixExpression;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.ObjectProperty;
import org.mozilla.javascript.ast.PropertyGet;
import org.mozilla.javascript.ast.Scope;
import org.mozilla.javascript.ast.ScriptNode;
import org.mozilla.javascript.ast.Symbol;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.ast.VariableInitializer;

/**
 * Walks a Rhino AST and records object properties, functions and declared or assigned names, each
 * with the dotted type name it belongs to when one can be found. The same name may be recorded
 * many times.
 */
class SimpleJavaScriptNodeVisitor implements NodeVisitor {

    private static final String PROTOTYPE_PROPERTY_NAME = "prototype";
    private static final String EXTEND_FUNCTION_NAME = "__extend__";

    @NotNull
    private final MultiMap<String, SimpleJavaScriptIdentifier> typesByName;

    @NotNull
    private final MultiMap<String, SimpleJavaScriptFunction> functionsByName;

    @NotNull
    private final MultiMap<String, SimpleJavaScriptVariable> variablesByName;

    @Nullable
    private final String fileUrl;

    SimpleJavaScriptNodeVisitor(@Nullable final String fileUrl) {
        // Linked-set multimaps keep values in visit order and drop a value that equals one already
        // stored under the same name.
        this.typesByName = MultiMap.createLinkedSet();
        this.functionsByName = MultiMap.createLinkedSet();
        this.variablesByName = MultiMap.createLinkedSet();
        this.fileUrl = fileUrl;
    }

    /**
     * Returning true tells Rhino to descend into the children. A null node stops that branch.
     */
    public boolean visit(AstNode node) {

        if (node == null) {
            return false;
        }

        /*
         * class[className] = { key1: value1, key2: value2, ... };
         */
        if (node instanceof ObjectProperty) {
            final ObjectProperty objectProperty = (ObjectProperty) node;

            // Resolve functions elsewhere
            if (!(objectProperty.getRight() instanceof FunctionNode)) {
                // Property values that are functions are skipped here, since the FunctionNode
                // branch records them when the walk reaches them.
                AstNode left = objectProperty.getLeft();
                if (left instanceof Name) {
                    final String name = ((Name) left).getIdentifier();
                    // The type comes from the surrounding assignment or __extend__ call. Example:
                    // a property inside "Foo.prototype = { x: 1 }" gets type "Foo".
                    final String objectType = getTypeName(node);

                    boolean isConstant = false;
                    final Scope enclosingScope = objectProperty.getEnclosingScope();
                    if (enclosingScope != null) {
                        Symbol symbol = enclosingScope.getSymbol(name);
                        if (symbol != null) {
                            isConstant = symbol != null && symbol.getDeclType() == 158;
                        }
                    }

                    addVariable(
                            name,
                            objectType,
                            false,
                            isConstant,
                            getStartLineNumber(objectProperty),
                            getEndLineNumber(objectProperty));

                    if (StringUtil.isNotEmpty(objectType)) {
                        addType(objectType);
                    }
                }
            }
        }

        /*
         * function functionName(param0, param1, ...) {}
         * [anonymousFunction](param0, param1, ...) {}
         * constVariable = function(param0, param1, ...) {}
         * type = {
         *   get accessorName() { /* ... ; }
         * }
         */
        else if (node instanceof FunctionNode) {
            final FunctionNode functionNode = (FunctionNode) node;
            String name = functionNode.getName();

            /*
             * Make sure we get the name of the anonymous function.
             */
            if (StringUtil.isEmpty(name)) {
                /*
                 * If the parent is a variable reference, use that as the name.
                 */
                AstNode parent = functionNode.getParent();
                // Assignment and ObjectProperty are both InfixExpressions. So "foo = function()
                // {}" names the function "foo", and "{ bar: function() {} }" names it "bar".
                if (parent instanceof InfixExpression) {
                    final InfixExpression parentExpression = (InfixExpression) parent;
                    if (functionNode == parentExpression.getRight()) {
                        AstNode left = parentExpression.getLeft();
                        if (left instanceof Name) {
                            name = ((Name) left).getIdentifier();
                        } else if (left instanceof PropertyGet) {
                            // A PropertyGet is an InfixExpression, so this calls the chain walker.
                            // "a.b.prototype.c = function() {}" gives "a.b.c".
                            name = getTypeName((PropertyGet) left);
                        }
                    }
                }
            }

            /*
             * If we still don't have a name, set it to <anonymous>.
             */
            if (StringUtil.isEmpty(name)) {
                name = "<anonymous>";
            }

            /*
             * Add optional parameters.
             */
            final List<SimpleJavaScriptVariable> parameters = new LinkedList<>();
            // Only plain Name parameters are recorded. Any other parameter form is skipped.
            final List params = ((FunctionNode) node).getParams();
            if (!ContainerUtil.isEmpty(params)) {
                for (Object param : params) {
                    if (param instanceof Name) {
                        final Name name1 = (Name) param;

                        /*
                         * Function parameters are defined by the scope.
                         */
                        int startLineNumber = getStartLineNumber(name1);
                        int endLineNumber = getEndLineNumber(name1);
                        String parameterName = name1.getIdentifier();
                        Scope scope = name1.getDefiningScope();
                        Symbol symbol = scope != null ? scope.getSymbol(parameterName) : null;

                        boolean isConstant = symbol != null && symbol.getDeclType() == 158;

                        parameters.add(
                                new SimpleJavaScriptVariable(
                                        fileUrl,
                                        startLineNumber,
                                        endLineNumber,
                                        parameterName,
                                        null,
                                        false,
                                        isConstant));
                    }
                }
            }

            final String objectType = getTypeName(node);
            AstNode parent = functionNode.getParent();
            // The function counts as an accessor when the function node or its ObjectProperty
            // parent reports getter or setter.
            addFunction(
                    name,
                    parameters,
                    objectType,
                    isGetter(functionNode) || isSetter(functionNode) ||
                            (parent instanceof ObjectProperty && (isGetter(parent) || isSetter(parent))),
                    getStartLineNumber(functionNode),
                    getEndLineNumber(functionNode));

            if (StringUtil.isNotEmpty(objectType)) {
                addType(objectType);
            }
        }

        /*
         * var variableName;
         */
        else if (node instanceof Name) {
            final Name name = (Name) node;

            /*
             * We only want to process these if they are variable declarations that
             * have instantiations.
             */
            AstNode parent = name.getParent();
            // A Name is recorded only as a declared variable, a variable initializer, or a side of
            // an assignment. Names used anywhere else are ignored.
            if (parent instanceof VariableInitializer
                    || parent instanceof VariableDeclaration
                    || parent instanceof Assignment) {

                /*
                 * Ignore assignments to names that already have a defining scope.
                 */
                final Scope definingScope = name.getDefiningScope();
                // An assignment to a name that already has a defining scope records nothing, and
                // the walk continues into its children.
                if (parent instanceof Assignment && definingScope != null) {
                    return true;
                }

                final String variableName = name.getIdentifier();

                final String objectType = definingScope != null ? getTypeName(name) : null;
                final Symbol symbol = definingScope != null ? definingScope.getSymbol(variableName) : null;

                // A variable is global only when its defining scope is the script root. Names with
                // no defining scope get no type and are not global.
                addVariable(
                        variableName,
                        objectType,
                        definingScope instanceof AstRoot,
                        symbol != null && symbol.getDeclType() == 158,
                        getStartLineNumber(name),
                        getEndLineNumber(name));
            }
        } else if (SimpleJavaScriptSymbolTable.LOG.isDebugEnabled()) {
            // Every node not handled above is only logged at debug level. The walk still continues
            // into it.
            SimpleJavaScriptSymbolTable.LOG.debug("Unknown node type "
                    + node.getClass().getSimpleName());
        }

        /*
         * Return true to continue walking down the tree.
         */
        return true;
    }

    /**
     * Determine if this is a get accessor by checking the possible matching methods.
     * Return true if one is found and reports true.
     *
     * @param instance an object
     * @return true if this is a getter method
     */
    private static boolean isGetter(@Nullable final AstNode instance) {
        // Reflection tries "isGetter" first and then "isGetterMethod", using whichever the loaded
        // node class declares. If neither exists, the call fails, or the result is not a Boolean,
        // the answer is false.
        if (instance != null) {
            Object result0;
            try {
                result0 = invokeMethod(instance, "isGetter");
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException nsme) {
                try {
                    result0 = invokeMethod(instance, "isGetterMethod");
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException nsme2) {
                    return false;
                }
            }

            if (result0 instanceof Boolean) {
                return (Boolean) result0;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Determine if this is a set accessor by checking the possible matching methods.
     * Return true if one is found and reports true.
     *
     * @param instance an object
     * @return true if this is a setter method
     */
    private static boolean isSetter(@Nullable final AstNode instance) {
        // Same lookup as isGetter, tried with "isSetter" and then "isSetterMethod".
        if (instance != null) {
            Object result0;
            try {
                result0 = invokeMethod(instance, "isSetter");
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException nsme) {
                try {
                    result0 = invokeMethod(instance, "isSetterMethod");
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException nsme2) {
                    return false;
                }
            }

            if (result0 instanceof Boolean) {
                return (Boolean) result0;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Utility method for calling zero-arg methods.
     *
     * @param instance An object.
     * @param methodName The name of the method.
     * @return The result of the method.
     * @throws NoSuchMethodException If no such method exists in the type hierarchy.
     */
    @Nullable
    private static Object invokeMethod(@NotNull final Object instance, @NotNull final String methodName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        /*
         * Walk the type hierarchy looking for the most sub-type that has this method.
         */
        Method method = null;
        Class<?> type = instance.getClass();
        // Searches the runtime class first, then its superclasses, stopping before Object, so the
        // most specific declaration wins. getDeclaredMethod also finds non-public methods, which
        // is why the call below sets accessibility.
        while (method == null && type.getSuperclass() != null) {
            try {
                method = type.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException nsme) {
                // Ignore.
            }

            type = type.getSuperclass();
        }

        if (method != null) {
            /*
             * Make the method accessible for the call and restore it afterwards.
             */
            boolean accessible = method.isAccessible();
            try {
                method.setAccessible(true);
                return method.invoke(instance);
            } finally {
                // Restored even when invoke throws, so the Method is left as it was found.
                method.setAccessible(accessible);
            }
        }

        throw new NoSuchMethodException(
                "No method named " + methodName + " in class " + instance.getClass().getName());
    }

    private int getStartLineNumber(@NotNull final Node node) {
        return node.getLineno();
    }

    private int getEndLineNumber(@NotNull final Node node) {
        // Only ScriptNodes such as functions carry an end line. Every other node starts and ends
        // on the same line.
        return node instanceof ScriptNode ? ((ScriptNode) node).getEndLineno() : node.getLineno();
    }

    @NotNull
    public Collection<? extends SimpleJavaScriptIdentifier> getTypes() {
        final Collection<? extends SimpleJavaScriptIdentifier> types = typesByName.values();

        return types;
    }

    /**
     * Types recorded by the visitor carry no position and always use lines 0 and 0.
     */
    private void addType(@NotNull final String typeName) {
        final SimpleJavaScriptIdentifier type =
                new SimpleJavaScriptIdentifier(fileUrl, 0, 0, typeName, null);
        typesByName.putValue(typeName, type);
    }

    @NotNull
    public Collection<? extends SimpleJavaScriptVariable> getVariables() {
        final Collection<? extends SimpleJavaScriptVariable> variables = variablesByName.values();

        return variables;
    }

    private void addVariable(@NotNull final String variableName,
                             @Nullable final String objectType,
                             final boolean isGlobal,
                             final boolean isConstant,
                             final int startLineNumber,
                             final int endLineNumber) {
        final SimpleJavaScriptVariable variable = new SimpleJavaScriptVariable(
                fileUrl, startLineNumber, endLineNumber, variableName, objectType, isGlobal, isConstant);
        variablesByName.putValue(variableName, variable);
    }

    @NotNull
    public Collection<? extends SimpleJavaScriptFunction> getFunctions() {
        final Collection<? extends SimpleJavaScriptFunction> functions = functionsByName.values();

        return functions;
    }

    private void addFunction(@NotNull final String functionName,
                             @NotNull final List<SimpleJavaScriptVariable> parameters,
                             @Nullable final String objectType,
                             final boolean isAccessor,
                             final int startLineNumber,
                             final int endLineNumber) {
        final SimpleJavaScriptFunction function = new SimpleJavaScriptFunction(
                fileUrl, startLineNumber, endLineNumber, functionName, parameters, objectType, isAccessor);
        functionsByName.putValue(functionName, function);
    }

    /**
     * Finds the first ancestor whose type matches the parameter or null if not found.
     *
     * @param node The node to find an ancestor of.
     * @param type The type of the ancestor to search for.
     * @return The cast ancestor or null if it wasn't found.
     */
    @Nullable
    private static <T> T findAncestorOfType(@NotNull final AstNode node, @NotNull final Class<T> type) {
        // Starts at the parent, so the node itself never matches. isAssignableFrom lets subclasses
        // match, and the nearest ancestor wins.
        AstNode ancestor = node.getParent();
        while (ancestor != null) {
            //noinspection unchecked
            if (type.isAssignableFrom(ancestor.getClass())) {
                return (T) ancestor;
            }

            ancestor = ancestor.getParent();
        }

        return null;
    }

    /**
     * Find the first ancestor variable reference, function reference type from
     * a prototype clause, or an assignment clause that might become the type
     * name or null if no type name is able to be determined.
     *
     * @param node The node to get a type name for.
     * @return The type name or null if not able to be found.
     */
    @Nullable
    private static String getTypeName(@NotNull final AstNode node) {

        /*
         * Find the module name found with a get prototype call.
         */
        String objectType = findTypeNameFromPrototype(node);

        /*
         * If we didn't find a type name with a prototype clause, look for an
         * infix expression.
         */
        if (objectType == null) {
            // The three searches run in order, and the first non-null result ends the search. An
            // empty string counts as found.
            objectType = findTypeNameFromInfixExpression(node);
        }

        /*
         * If we didn't find a type name with a prototype clause, look for an
         * assignment that came from a prototype, property or plain assignment.
         */
        if (objectType == null) {
            objectType = findTypeNameFromAssignment(node);
        }

        return objectType;
    }

    /**
     * Find an ancestor with a get prototype clause or an ancestor with an
     * __extend__ method and return the type name from the first argument.  If
     * not found, null is returned.
     *
     * @param node The node to get a type name for.
     * @return The type name or null if not found.
     */
    @Nullable
    private static String findTypeNameFromPrototype(@NotNull final AstNode node) {
        // Takes the nearest enclosing Assignment whose left side is a property access. Only when
        // there is no Assignment ancestor at all is an __extend__ call looked for.
        String objectType = null;
        PropertyGet propertyGet = null;

        /*
         * Search for a immediate property assignment.
         */
        Assignment assignment = findAncestorOfType(node, Assignment.class);
        if (assignment != null) {
            final AstNode left = assignment.getLeft();
            if (left instanceof PropertyGet) {
                propertyGet = (PropertyGet) left;
            }
        }

        /*
         * We didn't find an assignment, look for an __extend__ call.
         */
        else {
            final FunctionCall functionCall = findAncestorOfType(node, FunctionCall.class);
            if (functionCall != null) {
                final AstNode calleeExpression = functionCall.getTarget();
                if (calleeExpression instanceof Name
                        && StringUtil.equals(
                        EXTEND_FUNCTION_NAME,
                        ((Name) calleeExpression).getIdentifier())) {

                    // For __extend__, the first argument is used. "__extend__(Foo.prototype,
                    // {...})" gives "Foo".
                    final AstNode leftExpression =
                            (AstNode) ContainerUtil.getFirstItem(functionCall.getArguments());
                    if (leftExpression instanceof PropertyGet) {
                        propertyGet = (PropertyGet) leftExpression;
                    }
                }
            }
        }

        /*
         * If we found a candidate, is its right hand side prototype?
         */
        if (propertyGet != null) {
            // The access must end in ".prototype" to count. "Foo.Bar.prototype = ..." gives
            // "Foo.Bar", while "Foo.Bar = ..." gives null here.
            final AstNode propertyGetRightExpression = propertyGet.getRight();
            if (propertyGetRightExpression instanceof Name) {
                final String name = ((Name) propertyGetRightExpression).getIdentifier();
                if (StringUtil.equals(PROTOTYPE_PROPERTY_NAME, name)) {
                    objectType = getTypeName(propertyGet);
                }
            }
        }

        return objectType;
    }

    /**
     * Find the first ancestor infix expression that can be resolved to an
     * object and resolve the fully qualified name of that object.
     *
     * @param node The node to get an expression for.
     * @return The type name or null if not found.
     */
    @Nullable
    private static String findTypeNameFromInfixExpression(@NotNull final AstNode node) {
        String objectType = null;
        InfixExpression infixExpression = null;

        /*
         * Search for a immediate property assignment.
         */
        Assignment assignment = findAncestorOfType(node, Assignment.class);
        // Uses the right side of the nearest assignment. "x = a.b.c" gives "a.b.c".
        if (assignment != null) {
            final AstNode left = assignment.getRight();
            if (left instanceof InfixExpression) {
                infixExpression = (InfixExpression) left;
            }
        }

        /*
         * If we found a candidate, walk the type hierarchy.
         */
        if (infixExpression != null) {
            objectType = getTypeName(infixExpression);
        }

        return objectType;
    }

    /**
     * Find the first ancestor assignment clause or the object on the left
     * hand side of the expression and the type name or null if no type name is
     * able to be determined.
     *
     * @param node The node to get a type name for.
     * @return The type name or null if not able to be found.
     */
    @Nullable
    private static String findTypeNameFromAssignment(@NotNull final AstNode node) {
        String objectType = null;

        /*
         * Search for a immediate property assignment.
         */
        Assignment assignment = findAncestorOfType(node, Assignment.class);
        // Falls back to the assignment target itself. "ns.Widget = ..." gives "ns.Widget" and
        // "Widget = ..." gives "Widget".
        if (assignment != null) {
            final AstNode left = assignment.getLeft();
            if (left instanceof PropertyGet) {
                objectType = getTypeName((PropertyGet) left);
            } else if (left instanceof Name) {
                objectType = ((Name) left).getIdentifier();
            }
        }

        return objectType;
    }

    /**
     * Walk a get prototype clause and return a fully qualified
     * name for an object for it.
     *
     * @param infixExpressionNode The infix expression node to resolve to a full type name.
     * @return The type name.
     */
    @NotNull
    private static String getTypeName(@NotNull final InfixExpression infixExpressionNode) {

        /*
         * Walk the chain to build a the fully qualified name.
         */
        Node next = infixExpressionNode;
        // Never null: a chain with no Name parts gives an empty string.
        String typeName = null;
        final List<String> memberNames = new LinkedList<>();
        // Walks from the rightmost member leftward and skips "prototype". For "a.b.prototype.c" it
        // collects c, then b, then a.
        while (next instanceof PropertyGet) {
            PropertyGet propertyGet = (PropertyGet) next;
            AstNode right = propertyGet.getRight();
            if (right instanceof Name) {
                String memberName = ((Name) right).getIdentifier();
                if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, memberName)) {
                    memberNames.add(memberName);
                }
            }

            // Stops at the first left side that is not a property access. Only a Name there is
            // added, so "f().x" gives just "x".
            next = propertyGet.getLeft();
        }

        /*
         * If we broke out of the chain, the conclusion of it that the name part is
         * the left most node.
         */
        if (next instanceof Name) {
            String memberName = ((Name) next).getIdentifier();
            if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, memberName)) {
                memberNames.add(memberName);
            }
        }

        /*
         * Reverse and join the position parts of the type name.
         */
        Collections.reverse(memberNames);
        // Reverses the collected names into source order and joins them with dots, so c, b, a
        // becomes "a.b.c".
        typeName = StringUtil.join(memberNames, ".");

        return typeName;
    }
}
