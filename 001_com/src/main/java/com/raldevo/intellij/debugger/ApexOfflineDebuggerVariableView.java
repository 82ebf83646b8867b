/*
 * Shows one offline Apex debugger variable as a node in the IntelliJ debugger tree, building its
 * type label, value text and child nodes from a captured ApexVariable and the debugger's heap. The
 * first getter call runs computeVariableInformation once, which resolves the display name, infers
 * the expression type and turns the value into children. Values are looked up in the heap by
 * address or by value, rewritten from Apex display forms such as Foo {...} into JSON, and parsed
 * leniently with Gson. Lists and maps become child views whose parent is this view, so each child
 * can read this view's type for its own inference and expands lazily when opened.
 */
package com.raldevo.intellij.debugger;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexVariable;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.NamespaceUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the captured variable plus lazily filled name, type, value, address and children; all
 * derived state is written under the instance lock the first time any getter needs it.
 */
public class ApexOfflineDebuggerVariableView extends XValue {

    // this kind of value should show up as Foo {...}
    public static final String RAW_TYPE_JSON_VALUE_PATTERN = "(\\w+)\\s+([{\\[].*)";
    /**
     * Anchored form of the raw pattern: "Foo {bar=1}" matches with group 1 = Foo and group 2 =
     * {bar=1}, which computeValueAndFields turns into {"Foo":"{bar=1}"}.
     */
    public static final String TYPE_JSON_VALUE_PATTERN = "^" + RAW_TYPE_JSON_VALUE_PATTERN + "$";
    /**
     * Same shape wrapped in double quotes, so "\"Foo [1, 2]\"" yields Foo and [1, 2] without the
     * quotes.
     */
    public static final String QUOTED_TYPE_JSON_VALUE_PATTERN = "^\"" + RAW_TYPE_JSON_VALUE_PATTERN + "\"$";
    // this kind of value should show up as Foo (...)
    public static final String TYPE_PAREN_JSON_VALUE_PATTERN = "^\\W*(\\w+)\\s+\\((.*)\\)\\W*$";
    /**
     * Matches a quoted, truncated display such as "\"[1, 2, ...]\"": group 1 takes "[1, 2" lazily,
     * group 2 takes "]", and the replacement "$1$2" gives "[1, 2]".
     */
    private static final String TRUNCATED_VALUE_PATTERN = "^\"([{\\[].*?)" + ",\\s+\\.\\.\\." + "([}\\]])\"$";
    /**
     * A parsed map whose key set is exactly these two keys is treated as a collection wrapper;
     * only the "v" entry is unpacked as the real contents.
     */
    private static final Set<String> APEX_COLLECTION_KEYS = new HashSet<String>(Arrays.asList("s", "v"));
    private static final String APEX_COLLECTION_REAL_VALUE_KEY = "v";

    private final @NotNull Project project;
    private final @NotNull ApexStackFrame stackFrame;
    private final @Nullable ApexOfflineDebuggerVariableView parent;
    /**
     * Type name given at construction; for "this" and "value" variables it names the enclosing
     * type whose declaration is searched.
     */
    private final String typeName;

    private final @NotNull ApexVariable variable;
    private String variableName;
    /**
     * Doubles as the "already computed" flag for the double-checked locking in
     * computeVariableInformation, so it is volatile and assigned only inside that lock.
     */
    private volatile ApexExpressionType variableExpressionType;
    /**
     * Filled by computeFields during computeVariableInformation; cleared first so a recomputation
     * never appends to stale entries.
     */
    private List<ApexOfflineDebuggerVariableView> children;
    private String variableValue = null;
    /**
     * Heap address shown after the type as Type@address; only the null, primitive and unparsable
     * value paths assign it, so list and map values keep it null.
     */
    private String address = null;

    public ApexOfflineDebuggerVariableView(
            @NotNull Project project,
            @NotNull ApexStackFrame stackFrame,
            @NotNull String typeName,
            @NotNull ApexVariable variable
    ) {
        // A root view has no parent, so Object-typed variables other than "this" or "value" keep
        // their declared type.
        this(project, stackFrame, null, typeName, variable);
    }

    public ApexOfflineDebuggerVariableView(
            @NotNull Project project,
            @NotNull ApexStackFrame stackFrame,
            @Nullable ApexOfflineDebuggerVariableView parent,
            @NotNull String typeName,
            @NotNull ApexVariable variable
    ) {
        this.children = new LinkedList<>(); // make sure this is instantiated first
        this.project = project;
        this.stackFrame = stackFrame;
        this.parent = parent;
        this.typeName = typeName;
        this.variable = variable;
    }

    /**
     * Package-private accessor used by child sorting and by computeChildren to read the raw
     * variable name.
     */
    final @NotNull ApexVariable getVariable() {
        return this.variable;
    }


    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
        final Icon icon = AllIcons.Debugger.Value;
        final String type = getVariableType();
        String address;
        String s = type;
        // The address suffix is appended only when present, e.g. type Account with address 0x1
        // shows "Account@0x1".
        if (StringUtil.isNotEmpty((address = getAddress())))
            s = type + '@' + address;
        final boolean hasChildren = hasChildren();
        // Composite nodes show an empty value and an expand arrow; leaves show their text value
        // with no arrow.
        node.setPresentation(icon, s, hasChildren ? "" : getVariableValue(), hasChildren);
    }

    public void computeChildren(@NotNull final XCompositeNode node) {
        computeVariableInformation();
        // Triggers the lazy computation before children is read, since the list is empty until
        // then.
        final XValueChildrenList list = new XValueChildrenList(children.size());
        for (final ApexOfflineDebuggerVariableView child : children) {

            final String fieldName = child.getVariable().getVariableName();

            // try to get the current value from the heap
            final ApexOfflineDebugger debugger = stackFrame.getDebugger();
            // A child's heap entry keyed by its name supplies the label; when there is none the
            // raw name is used.
            final ApexVariable heapVariable = debugger.getHeapVariable(fieldName);
            final String heapValue = (heapVariable != null) ? heapVariable.getVariableValue() : fieldName;
            // The label is namespace-restored; the child view itself is added unchanged and
            // expands on demand.
            list.add(restoreNamespaces(project, stackFrame, heapValue), child);
        }
        node.addChildren(list, true);
        super.computeChildren(node);
    }

    @NotNull
    private List<ApexOfflineDebuggerVariableView> getChildren() {
        computeVariableInformation();
        return children;
    }

    private boolean hasChildren() {
        // Calling getChildren rather than reading the field ensures the children exist before the
        // emptiness test.
        return !ContainerUtil.isEmpty(getChildren());
    }

    public @NotNull String getVariableName() {
        computeVariableInformation();
        return variableName;
    }

    private @NotNull ApexExpressionType getVariableExpressionType() {
        computeVariableInformation();
        return variableExpressionType;
    }

    private synchronized @NotNull String getVariableType() {
        return getVariableExpressionType().toString();
    }

    private @NotNull String getVariableValue() {
        computeVariableInformation();
        // A missing value is shown as the literal text "null" so the presentation never receives a
        // null string.
        return (variableValue != null) ? variableValue : "null";
    }

    private @Nullable String getAddress() {
        computeVariableInformation();
        return address;
    }

    private void computeVariableInformation() {
        // First check without the lock keeps later calls cheap; the second check inside the lock
        // stops two threads computing at once.
        if (variableExpressionType == null) {
            synchronized (this) {
                if (variableExpressionType == null) {
                    // Order matters: the type is set before children are built, and each child
                    // later asks this view for its type during its own inference.
                    computeVariableName();
                    computeExpressionType();
                    children.clear();
                    computeValueAndFields(this, variable.getVariableValue(), variable.getAddress());
                    // Children are sorted by the name comparator ApexVariable supplies; a pair
                    // with a missing variable compares equal and keeps its relative order.
                    Collections.sort(children, new Comparator<ApexOfflineDebuggerVariableView>() {
                        public int compare(ApexOfflineDebuggerVariableView first, ApexOfflineDebuggerVariableView second) {
                            final ApexVariable v1 = (first != null) ? first.getVariable() : null;
                            final ApexVariable v2 = (second != null) ? second.getVariable() : null;
                            if (v1 != null && v2 != null) {
                                return ApexVariable.VARIABLE_NAME_COMPARATOR.compare(v1, v2);
                            } else {
                                return 0;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The display name is the heap value stored under the variable's name when one exists,
     * otherwise the name itself.
     */
    private void computeVariableName() {
        final ApexOfflineDebugger debugger = stackFrame.getDebugger();
        final ApexVariable heapVariable = debugger.getHeapVariable(variable.getVariableName());
        final String heapValue = (heapVariable != null) ? heapVariable.getVariableValue() : variable.getVariableName();
        variableName = heapValue;
    }

    private void computeExpressionType() {
        // get the declared type of the variable
        String currentVariableValue = variable.getVariableType();
        // Unknown declared types fall back to ApexVariable.DEFAULT_TYPE so parsing always gets a
        // usable type string.
        if (ApexVariable.isUnknownType(currentVariableValue)) {
            currentVariableValue = ApexVariable.DEFAULT_TYPE;
        }
        currentVariableValue = restoreNamespaces(project, stackFrame, currentVariableValue);
        variableExpressionType = ApexExpressionUtil.parseExpressionType(project, currentVariableValue);

        // Only Object-typed values are refined further; any other declared type is kept exactly as
        // parsed.
        if (ApexDataType.isInstance(currentVariableValue, ApexDataType.OBJECT)) {
            // there are some objects (like the actual inner class representations)
            // that we must check further to ascertain their real type
            final String currentVarName = restoreNamespaces(project, stackFrame, variable.getVariableName());
            // Names are compared both fully qualified and namespace-relative, because declarations
            // may carry either form.
            final String currentVarNameRel = ApexLanguage.toNamespaceRelativeName(project, currentVarName);

            final String currentTypeName = restoreNamespaces(project, stackFrame, typeName);
            // For "this", the type is the declaration found for the enclosing type name, used as
            // both halves of the expression type.
            if ("this".equalsIgnoreCase(currentVarName)) {
                final ApexTypeDeclaration declaration = ApexDeclarationUtil.findTypeDeclaration(currentTypeName, project);
                if (declaration != null) {
                    variableExpressionType = new ApexExpressionType(declaration, declaration);
                }
            } else if (StringUtil.equalsIgnoreCase("value", currentVarName)) {
                final ApexTypeDeclaration declaration = ApexDeclarationUtil.findTypeDeclaration(currentTypeName, project);
                if (declaration != null) {
                    // check if we are in a property
                    final String methodName = restoreNamespaces(project, stackFrame, stackFrame.getMethodName());
                    final String methodNameRel = ApexLanguage.toNamespaceRelativeName(project, methodName);

                    outer:
                    for (ApexDeclaration bodyDeclaration : declaration.getAllBodyDeclarations()) {
                        if (bodyDeclaration instanceof ApexPropertyDeclaration) {
                            if (StringUtil.equalsIgnoreCase(methodName, bodyDeclaration.getName())
                                    || StringUtil.equalsIgnoreCase(methodNameRel, bodyDeclaration.getName())) {
                                variableExpressionType = bodyDeclaration.getExpressionType();
                                break outer;
                            }
                        }
                    }
                }
            } else {
                // get it from the parent, recursing up as far as necessary to get the parent real type declaration
                ApexExpressionType pt;
                ApexTypeDeclaration pd;
                // Children of a List or Set take the single type parameter, so List<Account> gives
                // Account; children of a Map take the second parameter, so Map<Id, Contact> gives
                // Contact.
                if (parent != null) {
                    pt = parent.getVariableExpressionType();
                    pd = ApexDeclarationUtil.findTypeDeclaration(pt.getFullTypeName(), project);
                    if (pd != null) {
                        if (ApexDataType.isInstance(pd, ApexDataType.LIST) || ApexDataType.isInstance(pd, ApexDataType.SET)) {
                            ApexExpressionType[] params = pt.getTypeParameters();
                            // The parameter count is checked so raw or malformed collection types
                            // leave the declared type unchanged.
                            if (params != null && params.length == 1) {
                                variableExpressionType = params[0];
                            }
                        } else if (ApexDataType.isInstance(pd, ApexDataType.MAP)) {
                            ApexExpressionType[] params = pt.getTypeParameters();
                            if (params != null && params.length == 2) {
                                variableExpressionType = params[1];
                            }
                        } else {
                            // just find the matching field in the declarations and use the type
                            outer:
                            for (ApexDeclaration bodyDeclaration : pd.getAllBodyDeclarations()) {
                                if (bodyDeclaration instanceof ApexVariableDeclaration || bodyDeclaration instanceof ApexPropertyDeclaration) {
                                    if (StringUtil.equalsIgnoreCase(currentVarName, bodyDeclaration.getName())
                                            || StringUtil.equalsIgnoreCase(currentVarNameRel, bodyDeclaration.getName())) {
                                        variableExpressionType = bodyDeclaration.getExpressionType();
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Some enums will return the type in the value
     */
    private static void computeValueAndFields(@NotNull ApexOfflineDebuggerVariableView variableView, @Nullable String jsonVal, @Nullable String address) {
        // Fields start as the variable's own and are replaced by the heap entry's fields when the
        // heap lookup succeeds.
        List<ApexVariable> fields = variableView.variable.getFields();
        final ApexOfflineDebugger debugger = variableView.stackFrame.getDebugger();
        // check for an address
        if (StringUtil.isNotEmpty(address)) {
            // the address is the actual id in the heap to get the real variable
            final ApexVariable heapVariable = debugger.getHeapVariable(address);
            if (heapVariable != null) {
                address = (!StringUtil.isEmpty(address)) ? address : jsonVal;
                jsonVal = heapVariable.getVariableValue();
                fields = heapVariable.getFields();
            }
        } else {
            // the value is the actual id in the heap to get the real variable
            final ApexVariable heapVariable = debugger.getHeapVariable(jsonVal);
            if (heapVariable != null) {
                address = (!StringUtil.isEmpty(address)) ? address : jsonVal;
                jsonVal = heapVariable.getVariableValue();
                fields = heapVariable.getFields();
            }
        }

        // some fields are primary values that look like objects but are not, so we must force them to be represented correctly
        try {
            // The three display rewrites are tried in order and at most one applies; each produces
            // a one-entry map whose key is the type name and whose value is the body text.
            if (jsonVal != null && jsonVal.matches(TYPE_JSON_VALUE_PATTERN)) {
                // convert Foo {...} to a real map entry
                jsonVal = jsonVal.replaceFirst(TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
            } else if (jsonVal != null && jsonVal.matches(QUOTED_TYPE_JSON_VALUE_PATTERN)) {
                // convert "Foo {...}" to a real map entry
                jsonVal = jsonVal.replaceFirst(QUOTED_TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
            } else if (jsonVal != null && jsonVal.matches(TYPE_PAREN_JSON_VALUE_PATTERN)) {
                // convert Foo (...) to a real map entry (using braces to make JSON map/list type parsing work)
                jsonVal = jsonVal.replaceFirst(TYPE_PAREN_JSON_VALUE_PATTERN, "{\"$1\":\"{$2}\"}");
            }

            // Runs after the type rewrites, so it only applies to values that were not rewritten
            // into a map.
            if (jsonVal != null && jsonVal.matches(TRUNCATED_VALUE_PATTERN)) {
                // remove the second-level truncation
                jsonVal = jsonVal.replaceFirst(TRUNCATED_VALUE_PATTERN, "$1$2");
            }

            // we are dealing with a primitive most likely now that may have Foo suffix
            if (jsonVal == null) {
                // A null value still gets its fields turned into children, with no JSON-derived
                // entries.
                variableView.variableValue = null;
                variableView.address = address;
                computeFields(variableView, null, fields);
                return;
            }

            JsonReader reader = new JsonReader(new StringReader(jsonVal));
            // Lenient mode accepts unquoted names and = separators, so toString forms such as
            // {bar=1.0} produced for nested children parse again at the next level.
            reader.setLenient(true);
            final Gson gson = new Gson();
            Object json = gson.fromJson(reader, Object.class);
            // Only list and map results become children; any other result keeps the original text,
            // so "1" stays "1" rather than Gson's 1.0.
            if (json instanceof List || json instanceof Map) {
                computeFields(variableView, json, fields);
            } else {
                // we are some sort of primitive
                variableView.variableValue = jsonVal;
                variableView.address = address;
                computeFields(variableView, null, fields);
            }
        } catch(JsonIOException e) {
            variableView.variableValue = jsonVal;
            variableView.address = address;
            computeFields(variableView, null, fields);
        } catch(JsonSyntaxException jpex) {
            variableView.variableValue = jsonVal;
            variableView.address = address;
            computeFields(variableView, null, fields);
        }
    }

    /**
     * Merges declared fields with entries from the parsed value into one multimap keyed by
     * upper-cased restored name, then keeps one child per key.
     */
    private static void computeFields(@NotNull ApexOfflineDebuggerVariableView variableView, @Nullable Object json, @NotNull List<ApexVariable> fields) {
        final MultiMap<String, ApexVariable> variableMap = new LinkedSetBasedMultiMap<String, ApexVariable>();

        for (ApexVariable variable : fields) {
            // Upper-casing makes the merge case-insensitive, so fields Name and NAME collapse into
            // a single child.
            final String variableName = restoreNamespaces(variableView.project, variableView.stackFrame, variable.getVariableName()).toUpperCase();
            variableMap.putValue(variableName, variable);
        }

        if (json instanceof List) {
            // this is an anonymous new List<Object>{...} that needs to become a list of children
            variableView.variableValue = "";
            final List<?> jsonList = (List<?>) json;
            int idx = 0;
            for (Object o : jsonList) {
                // List elements are named by position, [0], [1] and so on; Gson yields numbers as
                // doubles, so element 2 shows as 2.0.
                final String variableName = "[" + (idx++) + "]";
                final String variableValue = (o != null) ? o.toString() : "";
                // Element children carry no last-modified date, so a same-named field that has a
                // date wins the selection below.
                ApexVariable kid = new ApexVariable("UNKNOWN_TYPE", variableName, false, variableValue, null);
                final String restoredName = restoreNamespaces(variableView.project, variableView.stackFrame, variableName);
                variableMap.putValue(restoredName.toUpperCase(), kid);
            }
        } else if (json instanceof Map) {
            // this is an anonymous new Map<Object, Object>{...} that needs to become a list of children
            final Map<?, ?> parsedValueMap = (Map<?, ?>) json;
            // Example: {"s":2,"v":[1,2]} is unwrapped by reprocessing only the "v" value's text
            // against this same view.
            if (parsedValueMap.size() == 2 && parsedValueMap.keySet().equals(APEX_COLLECTION_KEYS)) {
                // this is an Apex collection display structure
                final Object realValueObject = parsedValueMap.get(APEX_COLLECTION_REAL_VALUE_KEY);
                final String realValueJson = (realValueObject != null) ? realValueObject.toString() : "";
                // Passing no address makes the nested call try the unwrapped value as a heap key
                // first.
                computeValueAndFields(variableView, realValueJson, null);
            } else {
                variableView.variableValue = "";
                for (Map.Entry<?, ?> entry : parsedValueMap.entrySet()) {
                    final Object key = entry.getKey();
                    final Object value = entry.getValue();

                    final String variableName = (key != null) ? key.toString() : "null";
                    final String variableValue = (value != null) ? value.toString() : "";

                    final String restoredName = restoreNamespaces(variableView.project, variableView.stackFrame, variableName);
                    // Map entries become children named by their restored key, with the value's
                    // toString text as their value to be parsed when expanded.
                    final ApexVariable kid = new ApexVariable("UNKNOWN_TYPE", restoredName, false, variableValue, null);
                    // Entries inherit the parent variable's timestamp so they compete fairly with
                    // same-named fields in the selection below.
                    kid.setVariableValueLastModified(variableView.variable.getVariableValueLastModified());
                    variableMap.putValue(restoredName.toUpperCase(), kid);
                }
            }
        } else if (json != null) {
            final String jsonStr = (json != null) ? json.toString() : null;
            // Any other non-null value is reprocessed as text through the full lookup and rewrite
            // path.
            computeValueAndFields(variableView, jsonStr, null);
        }

        // now make sure to get all the fields and convert them to models and put in children
        for (Map.Entry<String, Collection<ApexVariable>> entry : variableMap.entrySet()) {
            final Collection<ApexVariable> entryValues = entry.getValue();
            if (!ContainerUtil.isEmpty(entryValues)) {
                final List<ApexVariable> reversed = new ArrayList<>(entryValues);
                Collections.sort(reversed, new Comparator<ApexVariable>() {
                    public final int compare(ApexVariable a, ApexVariable b) {
                        final Date aDate = (a != null ? a.getVariableValueLastModified() : null);
                        final Date bDate = (b != null ? b.getVariableValueLastModified() : null);
                        int result;
                        if (aDate == null && bDate == null) {
                            result = 0;
                        } else if (aDate != null && bDate == null) {
                            result = -1;
                        } else if (aDate == null && bDate != null) {
                            result = 1;
                        } else {
                            // Descending order, most recent first
                            result = bDate.compareTo(aDate);
                        }
                        return result;
                    }
                });
                // Only the first, most recent candidate becomes a child view, with this view as
                // its parent and its own type as the type name.
                final ApexVariable entryVariable = ContainerUtil.getFirstItem(reversed);
                // Only ever take the most recent one
                if (entryVariable != null) {
                    final ApexOfflineDebuggerVariableView view = new ApexOfflineDebuggerVariableView(
                            variableView.project,
                            variableView.stackFrame,
                            variableView,
                            entryVariable.getVariableType(),
                            entryVariable
                    );
                    variableView.children.add(view);
                }
            }
        }
    }

    /**
     * Restore namespaces in the given string.
     *
     * @param project the project context
     * @param frame the stack frame whose module is used
     * @param str the string to use
     * @return the fixed string
     */
    @Nullable
    public static String restoreNamespaces(@NotNull Project project, @NotNull ApexStackFrame frame, @Nullable String str) {
        if (StringUtil.isNotEmpty(str)) {
            final Module currentModule = frame.getModule(project);
            if (currentModule != null) {
                try {
                    str = NamespaceUtil.restoreNamespaces(currentModule, str);
                } catch(UnsupportedEncodingException uee) {
                    RaldeVoExceptionUtil.handleError(project, uee);
                }
            }
        }
        return str;
    }

}
