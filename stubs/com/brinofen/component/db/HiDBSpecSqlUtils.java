// Stands in for the transaction platform's database-specific SQL: a system property named by the key.
package com.brinofen.component.db;

public class HiDBSpecSqlUtils
{
    public static HiDBSpecSqlUtils getInstance()
    {
        return new HiDBSpecSqlUtils();
    }

    public String getValueTrim(String key, String defaultSql)
    {
        String sql = System.getProperty(key);
        return sql == null ? defaultSql : sql.trim();
    }
}
