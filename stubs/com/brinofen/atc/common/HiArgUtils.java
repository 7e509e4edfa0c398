// Stands in for the transaction platform's argument helper.
package com.brinofen.atc.common;

import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiETF;

public class HiArgUtils
{
    public static String getStringNotNull(HiATLParam args, String name) throws HiException
    {
        return notEmpty(args.get(name), name);
    }

    public static String getStringNotNull(HiETF etf, String name) throws HiException
    {
        return notEmpty(etf.getChildValue(name), name);
    }

    private static String notEmpty(String value, String name) throws HiException
    {
        if (value == null || value.isEmpty())
            throw new HiException("220011", "[" + name + "] IS EMPTY");
        return value;
    }
}
