// Stands in for the transaction platform's string manager.
package com.brinofen.util;

public class HiStringManager
{
    public static HiStringManager getManager()
    {
        return new HiStringManager();
    }
}
