// Stands in for the transaction platform's settings: the work directory.
package com.brinofen.util;

public class HiICSProperty
{
    // the system property work.dir, else the current directory
    public static String getWorkDir()
    {
        return System.getProperty("work.dir", ".");
    }
}
