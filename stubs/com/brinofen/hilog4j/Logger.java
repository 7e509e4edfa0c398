// Stands in for the transaction platform's logger: writes a line to standard error.
package com.brinofen.hilog4j;

public class Logger
{
    public boolean isInfoEnabled()
    {
        return true;
    }

    public void info(String msg)
    {
        System.err.println("INFO " + msg);
    }
}
