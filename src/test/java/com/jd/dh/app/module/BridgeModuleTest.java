/*
 * Calls JDReactDataStatisticsModule.dataStatisticsEvent directly and reads what the statistics
 * engine logs under the Statistics tag through ShadowLog, so each test checks the exact log lines
 * produced.
 */
package com.jd.dh.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The RN pages' statistics calls (DataStatisticsModule.dataStatisticsEvent) reach the statistics engine.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeModuleTest {

    private JDReactDataStatisticsModule module;

    @Before
    public void setUp() {
        // ShadowLog keeps entries across tests; clearing it makes tracked() see only this test's
        // events.
        ShadowLog.clear();
        module = new JDReactDataStatisticsModule(new ReactApplicationContext(RuntimeEnvironment.application));
    }

    /**
     * Collects every message logged under the Statistics tag, in logging order; each call re-reads
     * the whole log.
     */
    private static List<String> tracked() {
        List<String> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            records.add(item.msg);
        }
        return records;
    }

    @Test
    public void pageEventIsTrackedWithItsParamsOrAlone() {
        module.dataStatisticsEvent("rx_pouch_submit", JavaOnlyMap.of("patientId", "42"));
        // With a null params map, only the event id is logged, with no braces.
        module.dataStatisticsEvent("patient_tab_open", null);

        assertEquals(2, tracked().size());
        assertEquals("event rx_pouch_submit {patientId=42}", tracked().get(0));
        assertEquals("event patient_tab_open", tracked().get(1));
    }

    @Test
    public void emptyEventIdIsNotTracked() {
        // An empty event id logs nothing, even when params are given.
        module.dataStatisticsEvent("", JavaOnlyMap.of("patientId", "42"));

        assertTrue(tracked().isEmpty());
    }
}
