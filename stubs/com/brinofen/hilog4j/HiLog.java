// Stands in for the transaction platform's log: one logger to standard error.
package com.brinofen.hilog4j;

import com.brinofen.message.HiMessage;

public class HiLog
{
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger(HiMessage msg)
    {
        return LOGGER;
    }
}
