/*
 * Collects tooling query batches of ApexLog headers into a list owned by the caller, which
 * LoadLogHeadersTask later gives to the table model. The reported total size is only written to
 * the debug log.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogHeaderBatchProcessor implements ToolingQueryResultBatchProcessor< ApexLog >
{

    private final LoadLogHeadersTask task;
    private final List< ApexLog >    apexLogs;


    LogHeaderBatchProcessor( final LoadLogHeadersTask task,
                             final List< ApexLog > apexLogs )
    {
        this.task = task;
        this.apexLogs = apexLogs;
    }


    @Override
    public void setTotalSize( final int totalSize )
    {
        if( LogAnalyzerToolWindow.LOG.isDebugEnabled() )
        {
            LogAnalyzerToolWindow.LOG.debug( "  There are " + totalSize + " log headers in the result set." );
        }
    }

    @Override
    public void process( @NotNull final List< ApexLog > results )
    {
        if( LogAnalyzerToolWindow.LOG.isDebugEnabled() )
        {
            LogAnalyzerToolWindow.LOG.debug( "  Adding a batch of " + results.size() + " log headers." );
        }
        // addAllNotNull skips null entries, so the list can be shorter than the sum of the batch
        // sizes logged above. Headers keep the order in which batches arrive.
        ContainerUtil.addAllNotNull( this.apexLogs, results );
    }
}
