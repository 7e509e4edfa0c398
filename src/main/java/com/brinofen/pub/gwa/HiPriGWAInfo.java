/*
 * Builds and maintains the GWA node inside a message's ETF body, which carries per-transaction
 * fields such as date, time, journal number, channel and accounting date. InitGWAPri creates the
 * node if absent, stamps date and time from the database clock (with an optional date override
 * from GWA.properties through getTxDt), copies request fields from the root body, assigns a
 * journal number and normalizes the transaction mode. GetJournalNo, SetGWAVar and setGWAAcDt each
 * throw error 220026 unless a GWA node, such as the one InitGWAPri creates, is already in the
 * body. Journal numbers come from the PUBSJRN sequence query and are the transaction date followed
 * by the zero-padded sequence value.
 */
package com.brinofen.pub.gwa;

import com.brinofen.atc.common.HiArgUtils;
import com.brinofen.component.db.HiDBSpecSqlUtils;
import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.database.HiResultSet;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.hilog4j.HiLog;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.util.HiICSProperty;
import com.brinofen.util.HiStringManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class HiPriGWAInfo
{
    private static HiStringManager sm = HiStringManager.getManager();
    /**
     * Returns 0 on success and throws 220040 when the date query yields no row; the SQL is looked
     * up by key in HiDBSpecSqlUtils, with the shown Oracle-style text as the default.
     */
    public int InitGWAPri(HiATLParam argsMap, HiMessageContext ctx)
        throws HiException 
    {
        HiMessage mess = ctx.getCurrentMsg();
        HiLog.getLogger(mess);
        HiETF root = mess.getETFBody();
        HiETF gwa = root.getChildNode("GWA");
        if (gwa == null)
        {
            root.addNode("GWA");
            gwa = root.getChildNode("GWA");
        }

        HiDataBaseUtil dbUtil = ctx.getDataBaseUtil();
        // CURR_DT is read as a 14-digit string whose first 8 digits are the date and last 6 the
        // time; a shorter value makes the substring calls throw.
        List ret = dbUtil.execQuery(HiDBSpecSqlUtils.getInstance().getValueTrim("QueryDBSysDateSql", "select to_char(sysdate,'YYYYMMDDHH24MISS') CURR_DT from dual"));

        if (ret.isEmpty())
        {
            throw new HiException("220040", "GET SYSTEM DATE FAIL!");
        }
        
        HashMap record = (HashMap)ret.get(0);
        String curr_dt = (String)record.get("CURR_DT");
        String tx_dt = curr_dt.substring(0, 8);
        tx_dt = getTxDt(tx_dt, ctx);
        // TX_DT is written unconditionally here, before getJrnNo, which prefixes the journal
        // number with it.
        gwa.setChildValue("TX_DT", tx_dt);
    
        String tx_tm = curr_dt.substring(8, 14);
        gwa.setChildValue("tx_tm", tx_tm);

        if(gwa.getChildValue("JRN_SEQ") == null)
            gwa.setChildValue("JRN_SEQ", "1");

        // From here each field is copied from the root body only when GWA has no value for it yet,
        // so values placed in GWA earlier take precedence.
        if (gwa.getGrandChildValue("PRD_CD") == null)
            gwa.setChildValue("PRD_CD", root.getChildValue("PRD_CD"));

        if (gwa.getChildValue("SYS_CNL") == null)
            gwa.setChildValue("SYS_CNL", root.getChildValue("SYS_CNL"));

        if (gwa.getChildValue("BUS_CNL") == null)
            gwa.setChildValue("BUS_CNL",
                              root.getChildValue("BUS_CNL"));

        if (gwa.getChildValue("TRM_ID") == null)
            gwa.setChildValue("TRM_ID", root.getChildValue("TRM_ID"));

        if (gwa.getChildValue("OPR_ID") == null)
            gwa.setChildValue("OPR_ID", root.getChildValue("OPR_ID"));

        if (gwa.getChildValue("OLD_JRN_NO") == null)
            gwa.setChildValue("OLD_JRN_NO",
                              root.getChildValue("OLD_JRN_NO"));

        if (gwa.getChildValue("AP_CD") == null)
            gwa.setChildValue("AP_CD", root.getChildValue("AP_CD"));
        
        if (gwa.getChildValue("CNL_TX_CD") == null)
            gwa.setChildValue("CNL_TX_CD",root.getChildValue("CNL_TX_CD"));
            
        // Unlike its neighbours, TX_CD is always overwritten, and from the root field TXN_CD
        // rather than a field of the same name.
        gwa.setChildValue("TX_CD", root.getChildValue("TXN_CD"));
            
        if (gwa.getChildValue("TX_TYP") == null)
            gwa.setChildValue("TX_TYP", root.getChildValue("TX_TYP"));
        if (gwa.getChildValue("BUS_TYP") == null)
            gwa.setChildValue("BUS_TYP", root.getChildValue("BUS_TYP"));
        if (gwa.getChildValue("JRN_NO") == null)
            getJrnNo(gwa, dbUtil);
        if (gwa.getChildValue("TX_DT") == null)
            gwa.setChildValue("TX_DT",tx_dt);
        if (gwa.getChildValue("TX_TM") == null)
            gwa.setChildValue("TX_TM",tx_tm);
        
        // Matching ignores case but the stored value keeps the input's case, so "b" is stored as
        // "b" while "X" or a missing mode becomes "O".
        String txnMod = root.getChildValue("TXN_MOD"); 
        
        // only online (O) and batch (B) modes are accepted, anything else falls back to online
        if (txnMod == null)
            gwa.setChildValue("TXN_MOD","O");
        else if (!"O".equalsIgnoreCase(txnMod) && !"B".equalsIgnoreCase(txnMod))
            gwa.setChildValue("TXN_MOD", "O");
        else
            gwa.setChildValue("TXN_MOD", txnMod);
        
        return 0;
    }
    
    // a non-blank TX_DT in GWA.properties overrides the given transaction date
    public  String getTxDt(String txDt, HiMessageContext ctx){
        // A missing or unreadable file leaves gwaTxDt null, so the given date is returned; the
        // stream is closed in finally whichever path is taken.
        FileInputStream fis = null;
        String gwaTxDt = null;
        try{
            fis = new FileInputStream(HiICSProperty.getWorkDir() + "/app/conf/GWA.properties");
            Properties p = new Properties();
            p.load(fis);
            // The value is trimmed, so a TX_DT of only spaces counts as blank and does not
            // override the database date.
            gwaTxDt = StringUtils.trim(p.getProperty("TX_DT"));
        }catch (FileNotFoundException e) {
        }catch (IOException e) {
        }finally{
            if (fis != null){
                try{
                    fis.close();
                }catch (IOException e){
                    
                }
            }
        }
        if (StringUtils.isNotBlank(gwaTxDt)){
            return gwaTxDt;
        }
        return txDt;    
    }
    
    private String getBillingDate(Boolean adjustFlg, String winSts, String billingDt, String currAcDt, String nextAcDt)
    {
        String acDate = null;
        
        if (adjustFlg) {
            if (winSts.compareTo("N") == 0 || winSts.compareTo("B") == 0)
                acDate = currAcDt;
            else if (winSts.compareTo("P") == 0) {
                if (billingDt.compareTo(currAcDt) <= 0)
                    acDate = currAcDt;
                else
                    acDate = nextAcDt;
            } 
            else if (winSts.compareTo("H") == 0)
                acDate = nextAcDt; 
        }
        else if ((winSts.compareTo("N") == 0 || winSts.compareTo("B") == 0) && billingDt.compareTo(currAcDt) == 0 || winSts.compareTo("P") == 0 && (billingDt.compareTo(currAcDt) == 0 || billingDt.compareTo(nextAcDt) == 0) || winSts.compareTo("H") == 0 && billingDt.compareTo(nextAcDt) == 0)
            acDate = billingDt; 
        
        return acDate;
    }

    /**
     * Throws 220026 for a null node, 241194 when the sequence query returns no row and 220062 when
     * the value exceeds 10 characters. For a sequence value of 123, JRN_NO becomes TX_DT followed
     * by "0000000123".
     */
    private int getJrnNo(HiETF gwa, HiDataBaseUtil dbUtil)
            throws HiException
        {
            if (gwa == null)
                throw new HiException("220026", "GWA IS NOT EXISTS");
            String txDt = HiArgUtils.getStringNotNull(gwa, "TX_DT");

            HiResultSet ret = dbUtil.execQuerySQL(HiDBSpecSqlUtils.
                                                  getInstance().getValueTrim(
                "QueryPUBSJRNSql", "select PUBSJRN.NEXTVAL from dual"));
            if (ret.size() == 0)
                throw new HiException("241194", "JOURNAL NUMBER NOT FOUND");
            String jrnNo = ret.getValue(0, 0);
            if (jrnNo.length() > 10)
                throw new HiException("220062",
                                      "JOURNAL NUMBER OVER MAX LENGTH 10");
            gwa.setChildValue("JRN_NO",
                              txDt +
                              StringUtils.leftPad(ret.getValue(0, 0), 10, '0'));
            return 0;
        }
    
    /**
     * MOD_FLG blank or "0" keeps an existing JRN_NO and returns 0 without touching the sequence;
     * any other value fetches a new number and overwrites it. Len sets the padded width,
     * defaulting to 10 when zero or negative, so Len 12 and sequence value 4567 give TX_DT
     * followed by "000000004567".
     */
    public int GetJournalNo(HiATLParam argsMap, HiMessageContext ctx)
    throws HiException
           {
        HiMessage msg = ctx.getCurrentMsg();
        Logger log = HiLog.getLogger(msg);

        HiETF root = (HiETF)msg.getBody();                             

        String modifyFlg = argsMap.get("MOD_FLG");

        if (StringUtils.isBlank(modifyFlg) || modifyFlg.equals("0"))
            modifyFlg = "0";
        else
            modifyFlg = "1";

        HiETF gwa = root.getChildNode("GWA");

        if (gwa == null)
            throw new HiException("220026", "GWA IS NOT EXIST");

        String txDt = HiArgUtils.getStringNotNull(gwa, "TX_DT");                    

        if ((gwa.getChildValue("JRN_NO") != null) && modifyFlg.equals("0")) {        
            if (log.isInfoEnabled())
                log.info("JRN_NO IS EXISTS IN GWA AND NOT ALLOWED TO MODIFY");
            return 0;
        }

        HiDataBaseUtil dbUtil = ctx.getDataBaseUtil();
        HiResultSet ret = dbUtil.execQuerySQL(HiDBSpecSqlUtils.getInstance().getValueTrim("QueryPUBSJRNSql", "select PUBSJRN.NEXTVAL from dual"));

        if (ret.size() == 0) 
            throw new HiException("241194", "JOURNAL NUMBER NOT FOUND");

        int maxLen = argsMap.getInt("Len");
        
        if (maxLen <= 0)
            maxLen = 10;

        // The check uses maxLen, but the error text names 10 whatever Len was.
        if (ret.getValue(0, 0).length() > maxLen)                                          
            throw new HiException("220062",
                                  "JOURNAL NUMBER OVER MAX LENGTH 10");

        gwa.setChildValue("JRN_NO",
                          txDt +
                          StringUtils.leftPad(ret.getValue(0, 0), maxLen, '0'));                
        
        return 0;
    }
    
    /**
     * Nam and Val are "|"-separated lists paired by position, so Nam "A|B" with Val "1|2" sets
     * GWA.A to "1" and GWA.B to "2". Because Java's split drops trailing empty strings, Val "1|"
     * yields one value and the count check throws.
     */
    public int SetGWAVar(HiATLParam argsMap, HiMessageContext ctx)
    throws HiException
           {
        HiMessage mess = ctx.getCurrentMsg();
        HiETF root = mess.getETFBody();
        Logger log = HiLog.getLogger(mess);
        
        HiETF gwa = root.getChildNode("GWA");
        
        if (gwa == null)
            throw new HiException("220026", "GWA IS NOT EXIST");
        
        String varName = HiArgUtils.getStringNotNull(argsMap, "Nam");
        String varVal = HiArgUtils.getStringNotNull(argsMap, "Val");
        
        String[] varNmArray = varName.split("\\|");
        String[] varValArray = varVal.split("\\|");
        
        if (varNmArray.length != varValArray.length)
            throw new HiException("220026", "NUMBER OF VARIES NOT EQUALS TO VALUES");
        
        // Existing names are checked one at a time, so names processed before a clash stay set
        // when the exception is thrown.
        for (int i = 0; i < varNmArray.length; i++) {
            HiETF gwaNode = gwa.getChildNode(varNmArray[i]);
            
            if (gwaNode != null)
                throw new HiException("220026", "NODE[" + varName + "] IS ALREADY IN GWA");
            
            gwa.setChildValue(varNmArray[i], varValArray[i]);
            log.info("SET ["+"GWA."+varNmArray[i]+"]-->["+varValArray[i]+"]");
        }
        
        return 0;
    }
    
    /**
     * MOD_AC_DT equal to the current AC_DT, ignoring case, returns 0 unchanged. With FORCE_FLG
     * absent or "0" the date is changed only when WIN_STS is "P" in any case, otherwise -1 is
     * returned; FORCE_FLG "1" always changes it; any other FORCE_FLG returns 0 without a change.
     */
    public int setGWAAcDt(HiATLParam argsMap, HiMessageContext ctx)
    throws HiException
           {
        HiMessage mess = ctx.getCurrentMsg();
        HiETF root = mess.getETFBody();
        HiLog.getLogger(mess);
        
        HiETF gwa = root.getChildNode("GWA");

        if (gwa == null)
            throw new HiException ("220026", "GWA IS NOT EXIST");

        String modAcDt = HiArgUtils.getStringNotNull(argsMap, "MOD_AC_DT");
        String forceFlg = argsMap.get("FORCE_FLG");
        
        String gwaAcDt = HiArgUtils.getStringNotNull(gwa, "AC_DT");
        
        if (gwaAcDt.equalsIgnoreCase(modAcDt))
            return 0;
        
        String winSts = HiArgUtils.getStringNotNull(gwa, "WIN_STS");

        if (forceFlg == null || forceFlg.equalsIgnoreCase("0"))
        {
            if (winSts.equalsIgnoreCase("P"))
            {
                gwa.setChildValue("AC_DT", modAcDt);
                
                return 0;
            } else 
                return -1;  
        } else if ((forceFlg != null) && forceFlg.equals("1")) {
            gwa.setChildValue("AC_DT", modAcDt);
            
            return 0;
        }
        
        return 0;
    }
}
