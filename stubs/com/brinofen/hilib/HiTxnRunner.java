// Plays the transaction platform's part, so that each job can be run by hand. Standard input's
// first line is the message, NAME=VALUE pairs set on the body; each further line calls one public
// method of HiPriGWAInfo with its NAME=VALUE arguments, and prints its return code or exception.
// At the end it prints the message body.
package com.brinofen.hilib;

import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.pub.gwa.HiPriGWAInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class HiTxnRunner
{
    public static void main(String[] args) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        HiETF body = new HiETF("ROOT");
        String first = in.readLine();
        if (first != null)
            for (Map.Entry<String, String> field : pairs(first.trim().split("\\s+"), 0).entrySet())
                body.setChildValue(field.getKey(), field.getValue());
        HiMessageContext ctx = new HiMessageContext(new HiMessage(body), new HiDataBaseUtil());
        HiPriGWAInfo gwaInfo = new HiPriGWAInfo();
        for (String line; (line = in.readLine()) != null; )
        {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty())
                continue;
            Method job = HiPriGWAInfo.class.getMethod(words[0], HiATLParam.class, HiMessageContext.class);
            try
            {
                System.out.println(words[0] + " -> " + job.invoke(gwaInfo, pairs(words, 1), ctx));
            }
            catch (InvocationTargetException e)
            {
                System.out.println(words[0] + " -> " + e.getCause());
            }
        }
        System.out.println(body);
    }

    private static HiATLParam pairs(String[] words, int from)
    {
        HiATLParam params = new HiATLParam();
        for (int i = from; i < words.length; i++)
        {
            int eq = words[i].indexOf('=');
            if (eq > 0)
                params.put(words[i].substring(0, eq), words[i].substring(eq + 1));
        }
        return params;
    }
}
