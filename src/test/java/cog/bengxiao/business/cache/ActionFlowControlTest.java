/*
 * Runs against a freshly flushed Redis and checks that ActionFlowControl gives -1 for an action
 * never recorded, and an interval under 5000 right after recordThisActionTime for the same action
 * name.
 */
package cog.bengxiao.business.cache;

import cog.bengxiao.business.cache.util.ActionFlowControl;

import org.junit.Test;

import static org.junit.Assert.*;

public class ActionFlowControlTest {

    @Test
    public void intervalSinceLastRecordedAction() {
        TestRedis.flush();
        ActionFlowControl flowControl = new ActionFlowControl();
        flowControl.setJedisDataSource(TestRedis.DATA_SOURCE);

        assertEquals(-1, flowControl.getLastActionTimeInterval("send"));
        flowControl.recordThisActionTime("send");
        long interval = flowControl.getLastActionTimeInterval("send");
        assertTrue(interval >= 0 && interval < 5000);
    }
}
