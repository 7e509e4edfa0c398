// Stands in for the transaction platform's call arguments, by name.
package com.brinofen.hilib;

import java.util.HashMap;

public class HiATLParam extends HashMap<String, String>
{
    // 0 when absent
    public int getInt(String name)
    {
        String value = get(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
