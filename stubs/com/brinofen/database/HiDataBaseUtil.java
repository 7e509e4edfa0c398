// Stands in for the transaction platform's database access, over one JDBC connection. The URL is
// the system property jdbc.url, by default H2 in Oracle mode with the component's schema.
package com.brinofen.database;

import com.brinofen.exception.HiException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HiDataBaseUtil
{
    private final Connection conn;

    public HiDataBaseUtil() throws SQLException
    {
        conn = DriverManager.getConnection(System.getProperty("jdbc.url",
            "jdbc:h2:mem:gwa;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:gwa.sql'"));
    }

    // one map a row, column label to value, in column order
    public List<HashMap<String, String>> execQuery(String sql) throws HiException
    {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql))
        {
            ResultSetMetaData meta = rs.getMetaData();
            List<HashMap<String, String>> rows = new ArrayList<>();
            while (rs.next())
            {
                HashMap<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++)
                    row.put(meta.getColumnLabel(i), rs.getString(i));
                rows.add(row);
            }
            return rows;
        }
        catch (SQLException e)
        {
            throw new HiException(String.valueOf(e.getErrorCode()), e.getMessage());
        }
    }

    public HiResultSet execQuerySQL(String sql) throws HiException
    {
        return new HiResultSet(execQuery(sql));
    }
}
