/*
 * Checks CachePool expiry, where a timeout of 0 never expires and a null value is not stored, and
 * checks how SerialNoCache hands out a range.
 */
package jvc.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CachePoolTest {

	@Test
	public void objectsTimeOut() throws Exception {
		CachePool.putObject("t.short", "a", 50);
		CachePool.putObject("t.never", "b", 0);
		CacheObject co = new CacheObject("c");
		co.setTimeOut(5000);
		CachePool.put("t.long", co);
		assertEquals("a", CachePool.getObject("t.short"));
		// The sleep outlasts the 50 ms timeout.
		Thread.sleep(120);
		assertNull(CachePool.getObject("t.short"));
		assertNull(CachePool.get("t.short"));
		assertEquals("b", CachePool.getObject("t.never"));
		assertNotNull(CachePool.get("t.long"));
		CachePool.putObject("t.null", null, 0);
		assertNull(CachePool.get("t.null"));
	}

	@Test
	public void serialNumbersHandedOutUntilRangeUsed() {
		SerialNoCache c = new SerialNoCache();
		assertEquals(0, c.getAppSerialNo());
		// After 11 to 13 is set, the numbers above 11 come out one at a time, then 0 once the
		// range is used up.
		c.setAppSerialNo(11, 13);
		assertEquals(12, c.getAppSerialNo());
		assertEquals(13, c.getAppSerialNo());
		assertEquals(0, c.getAppSerialNo());
	}
}
