// Stand-in for the IntelliJ Platform: contributes results to a search.
package com.intellij.util;

public interface QueryExecutor<Result, Param> {
    boolean execute(Param queryParameters, Processor<? super Result> consumer);
}
