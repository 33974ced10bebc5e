/*
 * Holds a set of machine details: a native method supplied by a library loaded when the class
 * initializes, plus a setter and getter for each field. Most getters treat zero or null as unset
 * and return a fixed fallback value instead, so callers always get a non-null, non-zero result.
 * Several getters also print the raw field to standard output. MAC addresses arrive as one flat
 * int array, which setMACAddresses splits into six-value rows and also into dash-joined strings.
 */
package com.synevio.paragraph.common.licencing;

import java.util.Vector;

public final class WinHardwareInfo 
{
    /**
     * Runs once, when the class is first initialized. If the native library cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError, the class fails to initialize and no
     * instance can be created.
     */
    static 
    {
        System.loadLibrary("WinHardwareInfo");
    }
    
    private int oemId;
    private int numberOfProcessors;
    private int pageSize;
    private int processorType;
    private int activeProcessorMask;
    private String computerName;
    private int dockInfo;
    private String hwProfileGuid;
    private String hwProfileName;
    private int build;
    private int majorVersion;
    private int minorVersion;
    private String userName;
    private long volSerialNum;
    /**
     * One row of six ints per address, filled only by setMACAddresses. It stays null until that
     * method receives at least six values, which is the case getMACAddresses tests for.
     */
    private int[][] MACAddresses;
    /**
     * Starts as an empty vector, so getStrMACAddresses never returns null unless
     * setStrMACAddresses is given null.
     */
    private Vector<String> StrMACAddresses = new Vector<String>();

    /**
     * Prints the raw fields in declaration order, one per line, so unset values show as 0 or null
     * rather than the getters' fallbacks. MAC addresses are not included.
     */
    @Override
    public String toString() 
    {
       String result = "---"+super.toString()+"---\n";
       result += oemId +"\n";
       result += numberOfProcessors +"\n";
       result += pageSize +"\n";
       result += processorType +"\n";
       result += activeProcessorMask +"\n";
       result += computerName +"\n";
       result += dockInfo +"\n";
       result += hwProfileGuid +"\n";
       result += hwProfileName +"\n";
       result += build +"\n";
       result += majorVersion +"\n";
       result += minorVersion +"\n";
       result += userName +"\n";
       result += volSerialNum +"\n";
       return result;
    }
    
    /**
     * Declared here but implemented in the library loaded by the static initializer.
     */
    public native WinHardwareInfo getSystemInfo();

    public void setOemId(int oemId) {
        this.oemId = oemId;
    }

    public void setNumberOfProcessors(int numberOfProcessors) {
        this.numberOfProcessors = numberOfProcessors;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProcessorType(int processorType) {
        this.processorType = processorType;
    }

    public void setActiveProcessorMask(int activeProcessorMask) {
        this.activeProcessorMask = activeProcessorMask;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setDockInfo(int dockInfo) {
        this.dockInfo = dockInfo;
    }

    public void setHwProfileGuid(String hwProfileGuid) {
        this.hwProfileGuid = hwProfileGuid;
    }

    public void setHwProfileName(String hwProfileName) {
        this.hwProfileName = hwProfileName;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVolSerialNum(long volSerialNum) {
        this.volSerialNum = volSerialNum;
    }

    /**
     * Splits a flat array into six-value groups. For example, 12 values
     * [0,26,43,60,77,94,1,2,3,4,5,6] become two rows and the strings "0-26-43-60-77-94" and
     * "1-2-3-4-5-6". Values are written in decimal. With 13 values, 13/6 = 2, so the trailing
     * value is ignored. A null array throws NullPointerException on .length.
     */
    public void setMACAddresses(int[] MACAddresses) {
        String tempAddress = "";
        int addressesCount = MACAddresses.length / 6;
        // With fewer than six values the count is 0, so both fields keep their previous contents
        // and the loop below does nothing.
        if (addressesCount > 0) {
            this.MACAddresses = new int[addressesCount][6];
            this.StrMACAddresses = new Vector<String>();
        }
        for (int i = 0; i < addressesCount; i++) {
            for(int j = 0; j < 6; j++) {
                // Group i occupies flat indices i*6 through i*6+5. Only the first five values get
                // a trailing dash, so the string has no dash at the end.
                this.MACAddresses[i][j] = MACAddresses[i * 6 + j];
                if (j < 5) {
                    tempAddress += MACAddresses[i * 6 + j] + "-";
                } else {
                    tempAddress += MACAddresses[i * 6 + j];
                }
            }
            tempAddress.toUpperCase();
            this.StrMACAddresses.add(tempAddress);
            tempAddress = "";
        }
    }

    public void setStrMACAddresses(Vector<String> StrMACAddresses) {
        this.StrMACAddresses = StrMACAddresses;
    }

    /**
     * Zero counts as unset, so a genuine zero reported for this field is also replaced by the
     * fallback constant. The other int and long getters below follow the same rule.
     */
    public int getOemId() {
        System.out.println("OEM :: " + oemId);
        if (oemId != 0) { 
            return oemId;    
        }
        return 2120121201;
    }

    public int getNumberOfProcessors() {
        System.out.println("CPU :: " + numberOfProcessors);
        if (numberOfProcessors != 0) 
            return numberOfProcessors;
        return 2120121201;
    }

    public int getPageSize() {
        System.out.println("Page size :: " + pageSize);
        if (pageSize != 0)
            return pageSize;
        return 2120121201;
    }

    public int getProcessorType() {
        System.out.println("CPU type :: " + processorType);
        if (processorType != 0)
            return processorType;
        return 2120121201;
    }

    public int getActiveProcessorMask() {
        if (activeProcessorMask != 0)
            return activeProcessorMask;
        return 2120121201;
    }

    /**
     * Only null triggers the fallback name. An empty string is returned as it is.
     */
    public String getComputerName() {
        if (computerName != null) 
            return computerName;
        return "DefaultHostName";
    }

    public int getDockInfo() {
        if (dockInfo != 0)
            return dockInfo;
        return 2120121201;
    }

    public String getHwProfileGuid() {
        System.out.println("hwProfileGuid :: " + hwProfileGuid);
        if (hwProfileGuid != null)
            return hwProfileGuid;
        return "DefaultHWGUID";
    }

    public String getHwProfileName() {
        System.out.println("hwProfileName :: " + hwProfileName);
        if (hwProfileName != null) 
            return hwProfileName;
        return "DefaultHWName";
    }

    public int getBuild() {
        if (build != 0)
            return build;
        return 2120121201;
    }

    public int getMajorVersion() {
        if (majorVersion != 0)
            return majorVersion;
        return 2120121201;
    }

    public int getMinorVersion() {
        if (minorVersion != 0)
            return minorVersion;
        return 2120121201;
    }

    public String getUserName() {
        if (userName != null) 
            return userName;
        return "DefaultUserName";
    }

    public long getVolSerialNum() {
        System.out.println("Vol :: " + volSerialNum);
        if (volSerialNum != 0)
            return volSerialNum;
        return 2120121201L;
    }

    /**
     * When no addresses were set, the result is a one-by-one array, not a six-column row, so
     * callers cannot assume each row has six entries.
     */
    public int[][] getMACAddresses() {
        System.out.println("MAC :: " + MACAddresses);
        if (MACAddresses != null ) 
            return MACAddresses;
        return new int[][] {{21201}};
    }

    /**
     * No fallback here: the result is the empty initial vector when no addresses were set, and it
     * is the live field, not a copy.
     */
    public Vector<String> getStrMACAddresses() {
        return StrMACAddresses;
    }
    
    
}
