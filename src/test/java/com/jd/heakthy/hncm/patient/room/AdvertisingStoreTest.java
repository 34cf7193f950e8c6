/*
 * Writes and reads AdvertisingBean records through the AdvertisingDao of the app's Room database
 * under Robolectric. The DAO's suspend functions are called from Java by passing the Continuation
 * in by hand. run drives each such call inside runBlocking on the IO dispatcher and returns its
 * result. Each test takes the DAO from AppDatabase.Companion.getDatabase and uses its own ids.
 */
package com.jd.heakthy.hncm.patient.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pop-up ad records, kept by the app's own Room database and DAO. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingStoreTest {

    /** Runs a DAO call off the main thread (as Room requires) and waits for it. */
    @SuppressWarnings("unchecked")
    static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        // runBlocking hands the coroutine's Continuation to the lambda as its second argument;
        // passing it to the suspend function lets Kotlin resume with the result, which runBlocking
        // then returns. The cast to T is unchecked, so the caller's target type must match what
        // the DAO returns.
        return (T) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> call.invoke((Continuation<? super T>) cont));
    }

    static AdvertisingBean ad(long id, String name, int shown, Map<String, Integer> days) {
        // Fills the other fields with fixed values: image and page strings built from the id, then
        // 1 and 3, then the shown total and the per-day count map.
        return new AdvertisingBean(id, name, "http://img/" + id, "http://page/" + id, 1, 3, shown, days);
    }

    @Test
    public void shownAdIsKeptWithItsDailyCounts() throws Exception {
        AdvertisingDao dao = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).AdvertisingDao();
        Map<String, Integer> days = new HashMap<>();
        days.put("2026-12-14", 1);
        // The per-day map is stored and read back, and the day's count still reading 1 shows it
        // survives the round trip.
        run(c -> dao.insertAdvertising(ad(7001, "春季义诊", 1, days), c));

        AdvertisingBean read = run(c -> dao.getAdvertisingById(7001, c));
        assertEquals("春季义诊", read.getName());
        assertEquals(1, read.getShowTotalNum());
        assertEquals(Integer.valueOf(1), read.getShowDayNum().get("2026-12-14"));
    }

    @Test
    public void sameIdReplacesAndDeleteRemoves() throws Exception {
        AdvertisingDao dao = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).AdvertisingDao();
        // 7002 is inserted twice, and the second insert replaces the first, so a single 7002 row
        // with total 2 remains.
        run(c -> dao.insertAdvertising(ad(7002, "A活动", 1, new HashMap<>()), c));
        Map<String, Integer> days = new HashMap<>();
        days.put("2026-12-14", 2);
        run(c -> dao.insertAdvertising(ad(7002, "A活动", 2, days), c));
        run(c -> dao.insertAdvertising(ad(7003, "B活动", 1, new HashMap<>()), c));

        // getAllAdvertisingSync takes no Continuation, but run still moves the call onto the IO
        // dispatcher. The rows are then filtered to this test's ids, so rows other than these
        // cannot change the counts.
        List<AdvertisingBean> all = run(c -> dao.getAllAdvertisingSync());
        List<AdvertisingBean> mine = new ArrayList<>();
        for (AdvertisingBean a : all) {
            if (a.getId() == 7002 || a.getId() == 7003) mine.add(a);
        }
        assertEquals(2, mine.size());
        assertEquals("B活动", mine.get(0).getName()); // ORDER BY name DESC
        assertEquals(2, mine.get(1).getShowTotalNum());
        // The pattern carries its own % wildcards, so searchAdvertising matches part of the name;
        // only B活动 contains B活.
        List<AdvertisingBean> found = run(c -> dao.searchAdvertising("%B活%", c));
        assertEquals(1, found.size());

        // deleteAdvertisingById returns the number of rows removed, 1 here, after which the lookup
        // by id gives null.
        assertEquals(1, (int) (Integer) run(c -> dao.deleteAdvertisingById(7002, c)));
        assertNull(run(c -> dao.getAdvertisingById(7002, c)));
    }
}
