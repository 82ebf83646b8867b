/*
 * Walks a Rhino JavaScript syntax tree and collects three kinds of symbols, each grouped by name:
 * functions, variables and type names. Once the visitor is passed to a node's visit method, every
 * node reaches visit, which always returns true so children are visited too. Three kinds of node
 * become entries tagged with the URL given at construction: object properties with non-function
 * values, function nodes, and names that are declared or assigned without a defining scope. Type
 * names are inferred from the surrounding assignment or __extend__ call by walking up the parent
 * chain and turning property chains into dotted names, with "prototype" left out. After the
 * traversal, the three get methods read back what was collected.
 */
package com.raldevo.javascript;

import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.Token;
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
import org.mozilla.javascript.ast.Symbol;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.ast.VariableInitializer;

/**
 * Holds maps that are filled during a traversal and never cleared, so entries from every tree
 * visited with one instance accumulate together.
 */
class SimpleJavaScriptNodeVisitor implements NodeVisitor {
    private static final String PROTOTYPE_PROPERTY_NAME = "prototype";
    private static final String EXTEND_FUNCTION_NAME = "__extend__";

    private final MultiMap<String, SimpleJavaScriptIdentifier> typesByName;
    private final MultiMap<String, SimpleJavaScriptFunction> functionsByName;
    private final MultiMap<String, SimpleJavaScriptVariable> variablesByName;
    private final String fileUrl;

    /**
     * fileUrl may be null; it is stored on every entry this visitor creates.
     */
    public SimpleJavaScriptNodeVisitor(@Nullable final String fileUrl) {
        this.fileUrl = fileUrl;
        typesByName = new LinkedSetBasedMultiMap<String, SimpleJavaScriptIdentifier>();
        functionsByName = new LinkedSetBasedMultiMap<String, SimpleJavaScriptFunction>();
        variablesByName = new LinkedSetBasedMultiMap<String, SimpleJavaScriptVariable>();
    }

    @Override
    public boolean visit(final AstNode node) {
        if (node != null) {
            if (node instanceof ObjectProperty) {
                final ObjectProperty objectPropertyNode = (ObjectProperty) node;
                final AstNode valueNode = objectPropertyNode.getRight();
                // Properties whose value is a function are left to the FunctionNode branch, which
                // sees that value as a child node because visit returns true.
                if (!(valueNode instanceof FunctionNode)) {
                    final AstNode keyNode = objectPropertyNode.getLeft();
                    // Only plain identifier keys are recorded, so properties written with string
                    // or numeric keys, as in {'a': 1} or {1: 2}, are skipped.
                    if (keyNode instanceof Name) {
                        final Name keyNameNode = (Name) keyNode;
                        final String variableName = keyNameNode.getIdentifier();
                        // The type comes from the nearest assignment or __extend__ call above the
                        // property; e.g. in Foo.prototype = {size: 0} the property size gets type
                        // Foo, and Foo is also recorded as a type below.
                        final String typeName = getTypeName(node);
                        final int lineno = getLineNumber(objectPropertyNode);
                        boolean isConst = false;
                        // Const-ness is looked up in the property's enclosing scope; without a
                        // scope or a symbol of that name it stays false.
                        final Scope scope = objectPropertyNode.getEnclosingScope();
                        if (scope != null) {
                            final Symbol symbol = scope.getSymbol(variableName);
                            if (symbol != null) {
                                isConst = symbol != null && symbol.getDeclType() == Token.CONST;
                            }
                        }

                        // Object properties are never marked global.
                        addVariable(variableName, typeName, false, isConst, lineno);
                        if (StringUtil.isNotEmpty(typeName)) {
                            addType(typeName);
                        }
                    }
                }
            } else if (node instanceof FunctionNode) {
                final FunctionNode functionNode = (FunctionNode) node;
                String functionName = functionNode.getName();
                // Unnamed functions assigned in an expression take the name of the assignment target
                if (StringUtil.isEmpty(functionName)) {
                    final AstNode parentNode = functionNode.getParent();
                    if (parentNode instanceof InfixExpression) {
                        final InfixExpression infixExpressionNode = (InfixExpression) parentNode;
                        // Only a function on the value side is named from the left side; e.g.
                        // Foo.bar = function() {} names it Foo.bar through the dotted-chain
                        // builder, and x = function() {} names it x.
                        if (functionNode == infixExpressionNode.getRight()) {
                            final AstNode left = infixExpressionNode.getLeft();
                            if (left instanceof Name) {
                                final Name nameNode = (Name) left;
                                functionName = nameNode.getIdentifier();
                            } else if (left instanceof PropertyGet) {
                                final PropertyGet propertyGetNode = (PropertyGet) left;
                                functionName = getTypeName(propertyGetNode);
                            }
                        }
                    }
                }
                // Functions still without a name, such as callbacks passed as arguments, all share
                // this placeholder key.
                if (StringUtil.isEmpty(functionName)) {
                    functionName = "<anonymous>";
                }
                final List<SimpleJavaScriptVariable> parameters = new LinkedList<SimpleJavaScriptVariable>();
                final List<AstNode> astNodeParameters = functionNode.getParams();
                if (!ContainerUtil.isEmpty(astNodeParameters)) {
                    // Only simple identifier parameters are kept; other parameter forms are
                    // dropped, so the list can be shorter than the declared parameter count.
                    for (final AstNode paramNode : astNodeParameters) {
                        if (paramNode instanceof Name) {
                            final Name nameNode = (Name) paramNode;
                            final int lineno = getLineNumber(nameNode);
                            final String paramName = nameNode.getIdentifier();
                            boolean isConst = false;
                            final Scope scope = nameNode.getDefiningScope();
                            final Symbol symbol = scope != null ? scope.getSymbol(paramName) : null;
                            if (symbol != null) {
                                isConst = symbol.getDeclType() == Token.CONST;
                            }
                            // Parameters get no type and are never marked global.
                            parameters.add(new SimpleJavaScriptVariable(fileUrl, lineno, paramName, null, false, isConst));
                        }
                    }
                }
                // For x = function() {} this resolves through findTypeNameFromAssignment to x, so
                // the function x also gets type x and x is recorded as a type.
                final String typeName = getTypeName(node);
                final AstNode parentNode = functionNode.getParent();
                // True for getter or setter syntax on the function itself, or when its parent
                // object property is a getter or setter.
                final boolean isGetterOrSetter = functionNode.isGetterOrSetter() ||
                        (parentNode instanceof ObjectProperty) &&
                                (((ObjectProperty)parentNode).isGetter() || ((ObjectProperty)parentNode).isSetter());
                addFunction(functionName, parameters, typeName, isGetterOrSetter, getLineNumber(functionNode));
                if (StringUtil.isNotEmpty(typeName)) {
                    addType(typeName);
                }
            } else if (node instanceof Name) {
                final Name nameNode = (Name) node;
                final AstNode parentNode = nameNode.getParent();
                if ((parentNode instanceof VariableInitializer) || (parentNode instanceof VariableDeclaration || (parentNode instanceof Assignment))) {
                    final Scope definingScope = nameNode.getDefiningScope();
                    // Assignments only count as declarations when the name isn't already defined in a scope
                    if (!(parentNode instanceof Assignment) || definingScope == null) {
                        final String variableName = nameNode.getIdentifier();
                        final String typeName = definingScope != null ? getTypeName(nameNode) : null;
                        final Symbol symbol = definingScope != null ? definingScope.getSymbol(variableName) : null;
                        // Global means the name's defining scope is the root of the tree, as with
                        // a top-level var.
                        final boolean isGlobal = definingScope instanceof AstRoot;
                        final boolean isConst = symbol != null && symbol.getDeclType() == Token.CONST;
                        final int lineno = getLineNumber(nameNode);
                        addVariable(variableName, typeName, isGlobal, isConst, lineno);
                    }
                }
            }
        }
        // Returning true makes the traversal descend into every child node, which is how nested
        // functions and properties are reached.
        return true;
    }

    /**
     * Line numbers are taken as the parser set them, so they already include any starting line
     * given to the parse.
     */
    private int getLineNumber(@NotNull final Node node) {
        int lineno = node.getLineno();
        return lineno;
    }

    /**
     * Returns every type entry across all names, not one per name.
     */
    @NotNull
    public Collection<? extends SimpleJavaScriptIdentifier> getTypes() {
        return typesByName.values();
    }

    private void addType(@NotNull final String typeName) {
        // Type entries carry no line, only the name and the URL.
        final SimpleJavaScriptIdentifier type = new SimpleJavaScriptIdentifier(fileUrl, 0, typeName, null);
        typesByName.putValue(typeName, type);
    }

    @NotNull
    public Collection<? extends SimpleJavaScriptVariable> getVariables() {
        return variablesByName.values();
    }

    /**
     * One name can map to several entries, one per declaration or property found.
     */
    private void addVariable(@NotNull final String variableName, @Nullable final String typeName, final boolean global, final boolean isConst, final int lineno) {
        final SimpleJavaScriptVariable type = new SimpleJavaScriptVariable(fileUrl, lineno, variableName, typeName, global, isConst);
        variablesByName.putValue(variableName, type);
    }

    @NotNull
    public Collection<? extends SimpleJavaScriptFunction> getFunctions() {
        return functionsByName.values();
    }

    private void addFunction(@NotNull final String functionName,
                             @NotNull final List<SimpleJavaScriptVariable> parameters,
                             @Nullable final String typeName,
                             final boolean isGetterOrSetter,
                             final int lineno) {
        final SimpleJavaScriptFunction method = new SimpleJavaScriptFunction(fileUrl, lineno, functionName, parameters, typeName, isGetterOrSetter);
        functionsByName.putValue(functionName, method);
    }

    @Nullable
    private static <T> T findAncestorOfType(@NotNull final AstNode node, @NotNull final Class<T> type) {
        T result = null;
        AstNode currentNode = node.getParent();
        while (currentNode != null) {
            if (type.isAssignableFrom(currentNode.getClass())) {
                @SuppressWarnings("unchecked")
                final T t = (T) currentNode;
                result = t;
                break;
            }
            currentNode = currentNode.getParent();
        }
        return result;
    }

    @Nullable
    private static String getTypeName(@NotNull final AstNode node) {
        String typeName = findTypeNameFromPrototype(node);
        if (typeName == null) {
            typeName = findTypeNameFromInfixExpression(node);
        }
        if (typeName == null) {
            typeName = findTypeNameFromAssignment(node);
        }
        return typeName;
    }

    // Handles "Type.prototype.member = ..." and "__extend__(Type.prototype, ...)"
    @Nullable
    private static String findTypeNameFromPrototype(@NotNull final AstNode node) {
        String typeName = null;
        PropertyGet propertyGetNode = null;
        // If any Assignment lies above the node, no __extend__ call is looked for, even when that
        // call is nearer.
        final Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
        if (assignmentNode != null) {
            final AstNode left = assignmentNode.getLeft();
            if (left instanceof PropertyGet) {
                propertyGetNode = (PropertyGet) left;
            }
        } else {
            final FunctionCall functionCallNode = findAncestorOfType(node, FunctionCall.class);
            if (functionCallNode != null) {
                final AstNode target = functionCallNode.getTarget();
                if (target instanceof Name) {
                    final Name nameNode = (Name) target;
                    if (StringUtil.equals(EXTEND_FUNCTION_NAME, nameNode.getIdentifier())) {
                        final List<AstNode> arguments = functionCallNode.getArguments();
                        // Only the first argument is examined; e.g. __extend__(a.B.prototype,
                        // {...}) yields a.B.
                        final AstNode firstArgument = ContainerUtil.getFirstItem(arguments);
                        if (firstArgument instanceof PropertyGet) {
                            propertyGetNode = (PropertyGet) firstArgument;
                        }
                    }
                }
            }
        }
        if (propertyGetNode != null) {
            final AstNode right = propertyGetNode.getRight();
            if (right instanceof Name) {
                final Name nameNode = (Name) right;
                // The chain must end in prototype: Foo.prototype = {...} gives Foo, while a left
                // side Foo.prototype.bar ends in bar and yields null here, leaving
                // findTypeNameFromAssignment to produce Foo.bar.
                if (StringUtil.equals(PROTOTYPE_PROPERTY_NAME, nameNode.getIdentifier())) {
                    typeName = getTypeName(propertyGetNode);
                }
            }
        }
        return typeName;
    }

    @Nullable
    private static String findTypeNameFromInfixExpression(@NotNull final AstNode node) {
        String typeName = null;
        InfixExpression infixExpressionNode = null;
        final Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
        if (assignmentNode != null) {
            final AstNode right = assignmentNode.getRight();
            // PropertyGet is an InfixExpression, so x = a.b.c gives a.b.c; other operators such as
            // a + b hold no property chain and give an empty name, which still ends the search in
            // getTypeName.
            if (right instanceof InfixExpression) {
                infixExpressionNode = (InfixExpression) right;
            }
        }
        if (infixExpressionNode != null) {
            // The static type InfixExpression selects the chain-building overload, not the AstNode
            // one.
            typeName = getTypeName(infixExpressionNode);
        }
        return typeName;
    }

    @Nullable
    private static String findTypeNameFromAssignment(@NotNull final AstNode node) {
        String typeName = null;
        final Assignment assignmentNode = findAncestorOfType(node, Assignment.class);
        if (assignmentNode != null) {
            final AstNode left = assignmentNode.getLeft();
            // E.g. in a.b = ... the type is a.b, and in x = ... it is x.
            if (left instanceof PropertyGet) {
                final PropertyGet propertyGetNode = (PropertyGet) left;
                typeName = getTypeName(propertyGetNode);
            } else if (left instanceof Name) {
                final Name nameNode = (Name) left;
                typeName = nameNode.getIdentifier();
            }
        }
        return typeName;
    }

    // Builds a dotted name from a property chain, leaving out "prototype"
    @NotNull
    private static String getTypeName(@NotNull final InfixExpression infixExpressionNode) {
        AstNode currentNode = infixExpressionNode;
        final LinkedList<String> typeNameParts = new LinkedList<String>();
        while (currentNode instanceof PropertyGet) {
            final PropertyGet propertyGetNode = (PropertyGet) currentNode;
            final AstNode right = propertyGetNode.getRight();
            if (right instanceof Name) {
                final Name nameNode = (Name) right;
                final String nameNodeIdentifier = nameNode.getIdentifier();
                if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, nameNodeIdentifier)) {
                    typeNameParts.add(nameNodeIdentifier);
                }
            }
            currentNode = propertyGetNode.getLeft();
        }
        if (currentNode instanceof Name) {
            final Name nameNode = (Name) currentNode;
            final String nameNodeIdentifier = nameNode.getIdentifier();
            if (!StringUtil.equals(PROTOTYPE_PROPERTY_NAME, nameNodeIdentifier)) {
                typeNameParts.add(nameNodeIdentifier);
            }
        }
        Collections.reverse(typeNameParts);
        final String typeName = StringUtil.join(typeNameParts, ".");
        return typeName;
    }

}
