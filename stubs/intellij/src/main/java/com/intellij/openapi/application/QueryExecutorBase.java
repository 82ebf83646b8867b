// Stand-in for the IntelliJ Platform: the usual base of search executors.
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

public abstract class QueryExecutorBase<Result, Params> implements QueryExecutor<Result, Params> {
    /**
     * The flag is ignored here, while the platform then runs processQuery inside a read action.
     */
    protected QueryExecutorBase(boolean requireReadAction) {}

    protected QueryExecutorBase() {}

    @Override
    public final boolean execute(Params queryParameters, Processor<? super Result> consumer) {
        boolean[] stopped = {false};
        processQuery(queryParameters, r -> {
            if (stopped[0]) return false;
            if (!consumer.process(r)) stopped[0] = true;
            return !stopped[0];
        });
        return !stopped[0];
    }

    public abstract void processQuery(Params queryParameters, Processor<? super Result> consumer);
}
