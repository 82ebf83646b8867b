/*
 * Builds the parameters of an asynchronous test run request: an array of per-class test entries
 * plus a flag to skip code coverage. The constructor fills the array once through create,
 * qualifying each class name with the optional namespace, and the getters return the stored
 * values.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunTestsAsyncRequestParams {

    private final RunTestsAsyncRequestParams$RunTestsAsyncTest[] tests;
    private final boolean skipCodeCoverage;

    public RunTestsAsyncRequestParams(@Nullable String namespace,
                                      @NotNull MultiMap<String, String> testMethodNamesByClassName,
                                      boolean skipCodeCoverage) {
        tests = create(namespace, testMethodNamesByClassName);
        this.skipCodeCoverage = skipCodeCoverage;
    }

    /**
     * Produces one entry per map key, in the MultiMap's entry order. For example, namespace "ns"
     * and "FooTest" -> [a, b] give className "ns.FooTest" with methods [a, b]. A null or empty
     * namespace leaves "FooTest" unqualified.
     */
    private RunTestsAsyncRequestParams$RunTestsAsyncTest[] create(@Nullable String namespace,
                                                @NotNull MultiMap<String, String> testMethodNamesByClassName) {
        List<RunTestsAsyncRequestParams$RunTestsAsyncTest> tests = new LinkedList<>();
        for (Map.Entry<String, Collection<String>> entry : testMethodNamesByClassName.entrySet()) {
            String unqualifiedClassName = entry.getKey();
            Collection<String> testMethodsNames = entry.getValue();
            String className = "";
            if (StringUtil.isNotEmpty(namespace)) {
                className += namespace + ".";
            }
            className += unqualifiedClassName;
            // A null or empty method collection yields null rather than an empty array, so the
            // entry names the class without methods.
            String[] testMethods = !ContainerUtil.isEmpty(testMethodsNames)
                    ? testMethodsNames.toArray(new String[0])
                    : null;
            RunTestsAsyncRequestParams$RunTestsAsyncTest test = new RunTestsAsyncRequestParams$RunTestsAsyncTest(className, testMethods);
            tests.add(test);
        }
        return tests.toArray(new RunTestsAsyncRequestParams$RunTestsAsyncTest[0]);
    }

    public RunTestsAsyncRequestParams$RunTestsAsyncTest[] getTests() {
        return tests;
    }

    public boolean isSkipCodeCoverage() {
        return skipCodeCoverage;
    }

}
