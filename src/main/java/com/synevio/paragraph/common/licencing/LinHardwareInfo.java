/*
 * Collects Linux machine identifiers by running shell commands and keeps them in static fields.
 * getSystemInfo lists /dev/disk/by-id and /dev/disk/by-uuid and keeps the first entry of each. It
 * takes the host name from uname -n and slices a MAC address out of /sbin/ifconfig output. Each
 * value's hash is also stored in HWInfo under the hash of its label. The getters return empty
 * strings until getSystemInfo succeeds, and the setters let callers replace any value.
 */
package com.synevio.paragraph.common.licencing;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class LinHardwareInfo {

	/**
	 * Recreated on each getSystemInfo call; keys are the hashCode of the labels "volume", "uuid",
	 * "node" and "MACAddress", and values are the hashCode of the matching untrimmed text.
	 */
	private static HashMap<Integer, Integer> HWInfo = null;

	private static String VolumeID = "";
	private static String UUID = "";
	private static String NodeID = "";
	private static String MACAddressInfo = "";

	public static String getMACAddressInfo() {
		return MACAddressInfo;
	}

	public static void setMACAddressInfo(String address) {
		MACAddressInfo = address;
	}

	public static String getNodeID() {
		return NodeID;
	}

	public static void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public static String getUUID() {
		return UUID;
	}

	public static void setUUID(String uuid) {
		UUID = uuid;
	}

	public static String getVolumeID() {
		return VolumeID;
	}

	public static void setVolumeID(String volumeID) {
		VolumeID = volumeID;
	}

	/**
	 * The steps run in order inside one try block. Any exception is printed and swallowed, so
	 * fields assigned before the failure keep their new values and the later ones keep their old
	 * values.
	 */
	public static void getSystemInfo() {
		try {

			HWInfo = new HashMap<Integer, Integer>();

			File baseDir = new File("/dev/disk/by-id");

			Process pr = Runtime.getRuntime().exec("ls", null, baseDir);

			InputStream parsingInput = pr.getInputStream();
			byte[] buffer = new byte[8192];

			String parsingText = "";
			int n = 0;

			// separate volume infos
			while (-1 != (n = parsingInput.read(buffer))) {
				parsingText = parsingText + (new String(buffer, 0, n));
			}

			parsingInput.close();

			Integer key = 0;
			Integer value = 0;
			int begin = 0;
			int end = 0;

			// ls writes one name per line when its output is not a terminal, so this keeps the
			// first entry; output without a newline makes indexOf return -1, and substring then
			// throws.
			end = parsingText.indexOf('\n');

			parsingText = parsingText.substring(begin, end);

			// separate volume key
			key = ("volume").hashCode();

			// separate volume value
			value = parsingText.hashCode();

			// put volume into hash map
			HWInfo.put(key, value);

			VolumeID = new String((parsingText.trim()).getBytes());

			parsingText = "";

			// get disk UUID info
			File baseDir2 = new File("/dev/disk/by-uuid");

			pr = Runtime.getRuntime().exec("ls", null, baseDir2);

			// separate UUID infos
			parsingInput = pr.getInputStream();
			byte[] buffer2 = new byte[8192];
			n = 0;

			while (-1 != (n = parsingInput.read(buffer2))) {
				parsingText = parsingText + (new String(buffer2, 0, n));
			}

			parsingInput.close();

			begin = 0;
			end = 0;

			end = parsingText.indexOf('\n');

			parsingText = parsingText.substring(begin, end);

			// separate UUID key
			key = ("uuid").hashCode();

			// separate UUID value
			value = parsingText.hashCode();

			// put UUID into hash map
			HWInfo.put(key, value);

			UUID = new String((parsingText.trim()).getBytes());

			parsingText = "";

			// get node info
			pr = Runtime.getRuntime().exec("uname -n");

			// separate node infos
			parsingInput = pr.getInputStream();

			byte[] buffer3 = new byte[8192];
			n = 0;

			while (-1 != (n = parsingInput.read(buffer3))) {
				parsingText = parsingText + (new String(buffer3, 0, n));
			}

			parsingInput.close();

			// separate node key
			key = ("node").hashCode();

			// separate node value
			value = parsingText.hashCode();

			// put node info into hash map
			HWInfo.put(key, value);

			NodeID = new String((parsingText.trim()).getBytes());

			pr = Runtime.getRuntime().exec("/sbin/ifconfig");

			InputStream processState = pr.getInputStream();
			parsingText = "";

			n = 0;

			byte[] buffer4 = new byte[8192];

			while (-1 != (n = processState.read(buffer4))) {
				parsingText = parsingText + (new String(buffer4, 0, n));
			}

			processState.close();

			// MAC address is the 17 characters after "HWaddr " (older net-tools) or "ether "
			String marker = parsingText.contains("HWaddr ") ? "HWaddr " : "ether ";
			// Only the first occurrence of the marker is used, so the address comes from the first
			// interface in the ifconfig listing that shows one.
			int beginIndex = parsingText.indexOf(marker) + marker.length();

			String MACAddress = parsingText.substring(beginIndex,
					(beginIndex + 17));

			// separate MACAddress key
			key = ("MACAddress").hashCode();

			// separate MACAddress value
			value = MACAddress.hashCode();

			// put MACAddress into hash map
			HWInfo.put(key, value);

			MACAddressInfo = MACAddress;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
