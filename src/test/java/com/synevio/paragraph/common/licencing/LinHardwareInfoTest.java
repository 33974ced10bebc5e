package com.synevio.paragraph.common.licencing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class LinHardwareInfoTest {

	@Test
	public void systemInfoReportsWhatTheMachineOffers() {
		LinHardwareInfo.getSystemInfo();
		String[] volumes = new File("/dev/disk/by-id").list();
		if (volumes == null || volumes.length == 0) {
			// without /dev/disk the first step fails and nothing is reported
			assertEquals("", LinHardwareInfo.getVolumeID());
			assertEquals("", LinHardwareInfo.getNodeID());
		} else {
			Arrays.sort(volumes);
			assertEquals(volumes[0], LinHardwareInfo.getVolumeID());
		}
	}
}
