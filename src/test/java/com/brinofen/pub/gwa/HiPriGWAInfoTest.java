/*
 * These are JUnit tests for HiPriGWAInfo, which keeps a GWA node under the message body "ROOT".
 * Each test gets a fresh body, a context over a new HiDataBaseUtil connection, and a work
 * directory in a temporary folder. The tests call one public job at a time with named arguments.
 * They check the return code, the GWA fields the job leaves behind, and the error code that
 * HiException carries at the start of its message.
 */
package com.brinofen.pub.gwa;

import static org.junit.Assert.*;

import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class HiPriGWAInfoTest
{
    @Rule
    public TemporaryFolder workDir = new TemporaryFolder();

    private final HiPriGWAInfo gwaInfo = new HiPriGWAInfo();
    private final HiETF body = new HiETF("ROOT");
    private HiMessageContext ctx;

    @Before
    public void setUp() throws Exception
    {
        // HiICSProperty reads the work directory from this property, so each test gets a new empty
        // folder; the TX_DT test writes app/conf/GWA.properties into it.
        System.setProperty("work.dir", workDir.getRoot().getPath());
        ctx = new HiMessageContext(new HiMessage(body), new HiDataBaseUtil());
    }

    /**
     * Names sit at even indexes and each value follows its name; for example, args("MOD_FLG", "1",
     * "Len", "12") gives two entries, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static HiATLParam args(String... pairs)
    {
        HiATLParam params = new HiATLParam();
        for (int i = 0; i < pairs.length; i += 2)
            params.put(pairs[i], pairs[i + 1]);
        return params;
    }

    /**
     * The node is looked up on each call, so this gives null until a job or the test adds GWA.
     */
    private HiETF gwa()
    {
        return body.getChildNode("GWA");
    }

    /**
     * The stub exception message is the code, a space, then the text; matching the trailing space
     * keeps a longer code from passing as a shorter one.
     */
    private static void assertCode(String code, ThrowingRunnable call)
    {
        assertTrue(assertThrows(HiException.class, call).getMessage().startsWith(code + " "));
    }

    @Test
    public void initGWAPriFillsGWAFromDatabaseAndBody() throws Exception
    {
        body.setChildValue("PRD_CD", "P01");
        body.setChildValue("TXN_CD", "T100");
        body.setChildValue("TXN_MOD", "b");
        // JRN_NO is expected to be TX_DT followed by 10 digits when no Len is given, and the
        // body's TXN_CD is expected in GWA as TX_CD.
        assertEquals(0, gwaInfo.InitGWAPri(args(), ctx));
        String txDt = gwa().getChildValue("TX_DT");
        assertTrue(txDt.matches("\\d{8}"));
        assertTrue(gwa().getChildValue("TX_TM").matches("\\d{6}"));
        assertTrue(gwa().getChildValue("JRN_NO").matches(txDt + "\\d{10}"));
        assertEquals("P01", gwa().getChildValue("PRD_CD"));
        assertEquals("T100", gwa().getChildValue("TX_CD"));
        assertEquals("b", gwa().getChildValue("TXN_MOD"));
    }

    @Test
    public void initGWAPriTakesTxDtFromPropertiesAndKeepsWhatGWAHolds() throws Exception
    {
        File conf = new File(workDir.getRoot(), "app/conf");
        conf.mkdirs();
        // The spaces around the value are here on purpose; the next lines expect the trimmed date.
        Files.writeString(new File(conf, "GWA.properties").toPath(), "TX_DT = 20200102 \n");
        body.setChildValue("PRD_CD", "P01");
        body.setChildValue("TXN_CD", "T100");
        body.setChildValue("TXN_MOD", "X");
        gwaInfo.InitGWAPri(args(), ctx);
        assertEquals("20200102", gwa().getChildValue("TX_DT"));
        assertTrue(gwa().getChildValue("JRN_NO").startsWith("20200102"));
        assertEquals("O", gwa().getChildValue("TXN_MOD"));

        // On a second call, PRD_CD and JRN_NO already in GWA must survive, TX_CD must follow the
        // body again, and a null TXN_MOD must still leave "O".
        gwa().setChildValue("PRD_CD", "P02");
        String jrnNo = gwa().getChildValue("JRN_NO");
        body.setChildValue("TXN_CD", "T200");
        body.setChildValue("TXN_MOD", null);
        gwaInfo.InitGWAPri(args(), ctx);
        assertEquals("P02", gwa().getChildValue("PRD_CD"));
        assertEquals(jrnNo, gwa().getChildValue("JRN_NO"));
        assertEquals("T200", gwa().getChildValue("TX_CD"));
        assertEquals("O", gwa().getChildValue("TXN_MOD"));
    }

    @Test
    public void getJournalNoDrawsANumberOfTheGivenLength() throws Exception
    {
        body.addNode("GWA").setChildValue("TX_DT", "20261212");
        assertEquals(0, gwaInfo.GetJournalNo(args("MOD_FLG", "1", "Len", "12"), ctx));
        assertTrue(gwa().getChildValue("JRN_NO").matches("20261212\\d{12}"));
    }

    @Test
    public void getJournalNoKeepsAnExistingNumberUnlessAskedToDrawOne() throws Exception
    {
        body.addNode("GWA").setChildValue("TX_DT", "20261212");
        gwa().setChildValue("JRN_NO", "OLD");
        // A blank MOD_FLG and "0" both keep the existing number, while "2" draws a new one; with
        // Len -1 that number falls back to the 10 digits used by default.
        gwaInfo.GetJournalNo(args("MOD_FLG", " "), ctx);
        gwaInfo.GetJournalNo(args("MOD_FLG", "0"), ctx);
        assertEquals("OLD", gwa().getChildValue("JRN_NO"));
        gwaInfo.GetJournalNo(args("MOD_FLG", "2", "Len", "-1"), ctx);
        assertTrue(gwa().getChildValue("JRN_NO").matches("20261212\\d{10}"));
    }

    @Test
    public void getJournalNoErrors() throws Exception
    {
        // There is no GWA node yet, so the call must fail with 220026; the next call has a GWA
        // without TX_DT and must also throw, with any code.
        assertCode("220026", () -> gwaInfo.GetJournalNo(args(), ctx));
        body.addNode("GWA");
        assertThrows(HiException.class, () -> gwaInfo.GetJournalNo(args(), ctx));
        gwa().setChildValue("TX_DT", "20261212");
        // The stub HiDBSpecSqlUtils takes SQL from this system property. The query returns 11
        // digits, one more than the default length of 10, which must give 220062. The finally
        // block clears the property so other tests use the default SQL.
        System.setProperty("QueryPUBSJRNSql", "select 12345678901 from dual");
        try
        {
            assertCode("220062", () -> gwaInfo.GetJournalNo(args(), ctx));
        }
        finally
        {
            System.clearProperty("QueryPUBSJRNSql");
        }
    }

    @Test
    public void setGWAVarSetsNamesToValuesPairwise() throws Exception
    {
        body.addNode("GWA");
        // Nam and Val are split on '|' and paired by position.
        assertEquals(0, gwaInfo.SetGWAVar(args("Nam", "AC_DT|WIN_STS", "Val", "20261212|P"), ctx));
        assertEquals("20261212", gwa().getChildValue("AC_DT"));
        assertEquals("P", gwa().getChildValue("WIN_STS"));
    }

    @Test
    public void setGWAVarErrors() throws Exception
    {
        body.addNode("GWA").setChildValue("B", "old");
        // An empty second value must fail before anything is written, so A stays absent.
        assertCode("220026", () -> gwaInfo.SetGWAVar(args("Nam", "A|B", "Val", "1|"), ctx));
        assertNull(gwa().getChildNode("A"));
        // This call fails at B, which GWA already holds, after A was written; the earlier pair is
        // not undone.
        assertCode("220026", () -> gwaInfo.SetGWAVar(args("Nam", "A|B", "Val", "1|2"), ctx));
        assertEquals("1", gwa().getChildValue("A"));
        assertEquals("old", gwa().getChildValue("B"));
    }

    @Test
    public void setGWAAcDtForcedChangesAccountingDate() throws Exception
    {
        body.addNode("GWA").setChildValue("AC_DT", "20261212");
        gwa().setChildValue("WIN_STS", "N");
        // FORCE_FLG 1 changes AC_DT even though WIN_STS is "N".
        assertEquals(0, gwaInfo.setGWAAcDt(args("MOD_AC_DT", "20261213", "FORCE_FLG", "1"), ctx));
        assertEquals("20261213", gwa().getChildValue("AC_DT"));
    }

    @Test
    public void setGWAAcDtFollowsWindowStatusAndFlag() throws Exception
    {
        body.addNode("GWA").setChildValue("AC_DT", "20261212");
        gwa().setChildValue("WIN_STS", "N");
        // With WIN_STS "N", the same date returns 0, a new date with no flag returns -1, and flag
        // "2" returns 0 but leaves AC_DT as it was. With WIN_STS "P", flag "0" does change it.
        assertEquals(0, gwaInfo.setGWAAcDt(args("MOD_AC_DT", "20261212"), ctx));
        assertEquals(-1, gwaInfo.setGWAAcDt(args("MOD_AC_DT", "20261213"), ctx));
        assertEquals(0, gwaInfo.setGWAAcDt(args("MOD_AC_DT", "20261213", "FORCE_FLG", "2"), ctx));
        assertEquals("20261212", gwa().getChildValue("AC_DT"));
        gwa().setChildValue("WIN_STS", "P");
        assertEquals(0, gwaInfo.setGWAAcDt(args("MOD_AC_DT", "20261213", "FORCE_FLG", "0"), ctx));
        assertEquals("20261213", gwa().getChildValue("AC_DT"));
    }
}
