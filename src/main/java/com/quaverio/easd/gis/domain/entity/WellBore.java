package com.quaverio.easd.gis.domain.entity;

/**
 * This is Domain Model for EASD Well Bore
 */
public class WellBore {
	
	private String epANum;
	private String wellLabel;
	private String primaryHoleId;
	/**
	 * Boxed Double, so an unset coordinate stays null rather than 0.0.
	 */
	private Double longitude;
	/**
	 * Spelled "latitue"; the getter and setter use the same spelling, so bean-style property
	 * access goes by the name latitue.
	 */
	private Double latitue;
	
	
	/**
	 * Constructs WellBore with with specified EPA number.
	 * 
	 * @param epANum
	 */
	public WellBore(String epANum){
		// Only the EPA number is set; the label, the hole ID and both coordinates stay null.
		this.epANum = epANum;
	}
	
	/**
	 * No-argument constructor leaves every field null, including epANum.
	 */
	public WellBore(){
	}
	

	/**
	 * Gets EPA number.
	 * 
	 * @return
	 */
	public String getEpANum() {
		return epANum;
	}

	
	/**
	 * Sets EPA number.
	 * 
	 * @param epANum
	 */
	public void setEpANum(String epANum) {
		this.epANum = epANum;
	}
	
	/**
	 * Gets well label name.
	 * 
	 * @return
	 */
	public String getWellLabel() {
		return wellLabel;
	}

	/**
	 * Sets well label name.
	 * 
	 * @param wellLabel
	 */
	public void setWellLabel(String wellLabel) {
		this.wellLabel = wellLabel;
	}

	/**
	 * Gets primary hole ID.
	 * 
	 * @return
	 */
	public String getPrimaryHoleId() {
		return primaryHoleId;
	}

	/**
	 * Sets primary hole ID.
	 * 
	 * @param primaryHoleId
	 */
	public void setPrimaryHoleId(String primaryHoleId) {
		this.primaryHoleId = primaryHoleId;
	}

	/**
	 * Gets longitude coordinate.
	 * 
	 * @return
	 */
	public Double getLongitude() {
		return longitude;
	}

	
	/**
	 * Sets longitude coordinate.
	 * 
	 * @param longitude
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Gets latitude coordinate.
	 * 
	 * @return
	 */
	public Double getLatitue() {
		return latitue;
	}

	/**
	 * Sets latitude coordinate.
	 * 
	 * @param latitue
	 */
	public void setLatitue(Double latitue) {
		this.latitue = latitue;
	}


}
