/*
 * Follows one background job's progress record in Redis: insert with title and total, count
 * successes and failures, set a result, then remove. A record whose result was set to 2 is
 * returned once more and then gone, while removeJobProgress drops it at once.
 */
package cog.bengxiao.business.cache;

import cog.bengxiao.business.cache.model.BackgroundJobProgress;
import cog.bengxiao.business.cache.services.imple.SmsSendJobProgress;

import org.junit.Test;

import static org.junit.Assert.*;

public class SmsSendJobProgressTest {

    @Test
    public void progressIsCountedAndDroppedOnceItHasAResult() {
        TestRedis.flush();
        SmsSendJobProgress progress = new SmsSendJobProgress();
        progress.setJedisDataSource(TestRedis.DATA_SOURCE);

        progress.insertJobProgress("群发", "J1", 10);
        progress.updateSuccessJobProgress("J1");
        progress.updateSuccessJobProgress("J1");
        progress.updateErrorJobProgress("J1");
        BackgroundJobProgress running = progress.queryJobProgress("J1");
        assertEquals("群发", running.getJobTitle());
        assertEquals(10, running.getJobCount());
        assertEquals(2, running.getSuccessCount());
        assertEquals(1, running.getFailCount());
        // While counting, the result stays 1 and repeated queries keep returning the record.
        assertEquals(1, running.getResult());
        assertNotNull(progress.queryJobProgress("J1"));

        progress.setJobProgressResult("J1", 2);
        assertEquals(2, progress.queryJobProgress("J1").getResult());
        assertNull(progress.queryJobProgress("J1"));

        progress.insertJobProgress("群发", "J2", 1);
        progress.removeJobProgress("J2");
        assertNull(progress.queryJobProgress("J2"));
    }
}
