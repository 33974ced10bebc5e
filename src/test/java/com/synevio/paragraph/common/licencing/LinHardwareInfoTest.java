/*
 * Checks LinHardwareInfo against the machine it runs on: getSystemInfo gathers the values first,
 * and the getters then report them.
 */
package com.synevio.paragraph.common.licencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class LinHardwareInfoTest {

	@Test
	public void systemInfoReportsWhatTheMachineOffers() throws Exception {
		LinHardwareInfo.getSystemInfo();
		String[] volumes = new File("/dev/disk/by-id").list();
		if (volumes == null || volumes.length == 0) {
			// without /dev/disk the first step fails and nothing is reported
			assertEquals("", LinHardwareInfo.getVolumeID());
			assertEquals("", LinHardwareInfo.getNodeID());
		} else {
			Arrays.sort(volumes);
			// The volume ID is expected to be the alphabetically first entry of /dev/disk/by-id.
			assertEquals(volumes[0], LinHardwareInfo.getVolumeID());
			// the MAC is ifconfig's first "ether" (net-tools 2.10) or "HWaddr" value
			Matcher mac = Pattern.compile("(?:ether|HWaddr) (\\S{17})").matcher(new String(Runtime.getRuntime().exec("/sbin/ifconfig").getInputStream().readAllBytes()));
			assertTrue(mac.find());
			assertEquals(mac.group(1), LinHardwareInfo.getMACAddressInfo());
		}
	}
}
