// Stands in for the transaction platform's message context: the current message and its database.
package com.brinofen.message;

import com.brinofen.database.HiDataBaseUtil;

public class HiMessageContext
{
    private final HiMessage msg;
    private final HiDataBaseUtil dbUtil;

    public HiMessageContext(HiMessage msg, HiDataBaseUtil dbUtil)
    {
        this.msg = msg;
        this.dbUtil = dbUtil;
    }

    public HiMessage getCurrentMsg()
    {
        return msg;
    }

    public HiDataBaseUtil getDataBaseUtil()
    {
        return dbUtil;
    }
}
