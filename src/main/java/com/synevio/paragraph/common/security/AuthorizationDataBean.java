/*
 * Serializable holder for one licence authorization result: user ID, application and licence IDs,
 * expiry date, licence count, a long mask and granted/deregistered flags, each with a plain getter
 * and setter.
 */
package com.synevio.paragraph.common.security;

import java.io.Serializable;
import java.util.Date;

public class AuthorizationDataBean implements Serializable {

	public AuthorizationDataBean(){
		super();
	}
	
	/**
	 * Fixed value, so serialized instances stay readable while the field layout stays compatible.
	 */
	public final static long serialVersionUID = 3000;
	private String UID = null;
	private Integer ApplicationID = null;
	private Integer LicenceID = null;
	private Date expiringDate = null;
	private int NumberOfLicences = 0;
	/**
	 * Starts at zero and is stored and returned exactly as given; no bits are interpreted in this
	 * class.
	 */
	private long supermask = 0;
	private boolean granted = false;
	private boolean deregistered = false;
	public int getNumberOfLicences() {
		return NumberOfLicences;
	}
	public void setNumberOfLicences(int numberOfLicences) {
		NumberOfLicences = numberOfLicences;
	}
	public Integer getApplicationID() {
		return ApplicationID;
	}
	public void setApplicationID(Integer applicationID) {
		ApplicationID = applicationID;
	}
	public Date getExpiringDate() {
		return expiringDate;
	}
	public void setExpiringDate(Date expiringDate) {
		this.expiringDate = expiringDate;
	}
	/**
	 * Copies a java.sql.Date into a plain java.util.Date with the same millisecond value, and null
	 * clears the field; callers whose argument is statically a java.sql.Date get this overload.
	 */
	public void setExpiringDate(java.sql.Date expiringDate) {
		if(expiringDate!=null)
		this.expiringDate = new Date(expiringDate.getTime());
		else 
			this.expiringDate = null; 
	}
	public Integer getLicenceID() {
		return LicenceID;
	}
	public void setLicenceID(Integer licenceID) {
		LicenceID = licenceID;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uid) {
		UID = uid;
	}
	public long getSupermask() {
		return supermask;
	}
	public void setSupermask(long supermask) {
		this.supermask = supermask;
	}
	public boolean isGranted() {
		return granted;
	}
	public void setGranted(boolean granted) {
		this.granted = granted;
	}
	public boolean isDeregistered() {
		return deregistered;
	}
	public void setDeregistered(boolean deregistered) {
		this.deregistered = deregistered;
	}
	
}
