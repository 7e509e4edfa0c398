// Stands in for the transaction platform's result set: rows of values by column index.
package com.brinofen.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HiResultSet
{
    private final List<HashMap<String, String>> rows;

    public HiResultSet(List<HashMap<String, String>> rows)
    {
        this.rows = rows;
    }

    public int size()
    {
        return rows.size();
    }

    public String getValue(int row, int col)
    {
        return new ArrayList<>(rows.get(row).values()).get(col);
    }
}
