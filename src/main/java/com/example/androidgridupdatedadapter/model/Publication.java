/*
 * Carries what the app knows about one publication: its identity and text, where its PDF and cover
 * live remotely and locally, whether it is downloaded, and a product id, price and owned marker
 * for each of two stores. Apart from the download flag and the int order value, every value is a
 * string and is stored exactly as given, with no parsing or checks.
 */
package com.example.androidgridupdatedadapter.model;

public class Publication {
	private String publicationID;
	private String publicationTitle;
	private String pdfFileName;
	/**
	 * Kept as text; any arithmetic on the page count needs parsing first.
	 */
	private String totalPages;
	private String Description;
	private String pdfurl;
	private String coverurl;
	private String pdfabslutepath;
	private String coverabslutepath;
	private String arrayofxmlist;
	private boolean isdownloaded;
	private String userid;
	private String googleProductID;
	private String googleprice;
	/**
	 * Defaults to "not" only for the empty constructor; the full constructor overwrites it with
	 * whatever it is given, null included.
	 */
	private String googleplay_owned = "not";
	/**
	 * Stored as an int with no range check; 0 until set.
	 */
	private int periorty;
	private String amazonProductID;
	private String amazonprice;
	/**
	 * Same "not" default and overwrite rule as googleplay_owned.
	 */
	private String amazon_owned = "not";

	/**
	 * Leaves every string null except the two owned markers, which stay "not"; isdownloaded is
	 * false and periorty 0.
	 */
	public Publication() {
	}

	/**
	 * Takes all nineteen values in field order; the owned markers passed here replace the "not"
	 * defaults.
	 */
	public Publication(String publicationID, String publicationTitle, String pdfFileName, String totalPages, String Description, String pdfurl, String coverurl, String pdfabslutepath, String coverabslutepath, String arrayofxmlist, boolean isdownloaded, String userid, String googleProductID, String googleprice, String googleplay_owned, int periorty, String amazonProductID, String amazonprice, String amazon_owned) {
		this.publicationID = publicationID;
		this.publicationTitle = publicationTitle;
		this.pdfFileName = pdfFileName;
		this.totalPages = totalPages;
		this.Description = Description;
		this.pdfurl = pdfurl;
		this.coverurl = coverurl;
		this.pdfabslutepath = pdfabslutepath;
		this.coverabslutepath = coverabslutepath;
		this.arrayofxmlist = arrayofxmlist;
		this.isdownloaded = isdownloaded;
		this.userid = userid;
		this.googleProductID = googleProductID;
		this.googleprice = googleprice;
		this.googleplay_owned = googleplay_owned;
		this.periorty = periorty;
		this.amazonProductID = amazonProductID;
		this.amazonprice = amazonprice;
		this.amazon_owned = amazon_owned;
	}

	public String getPublicationID() {
		return publicationID;
	}

	public void setPublicationID(String publicationID) {
		this.publicationID = publicationID;
	}

	public String getPublicationTitle() {
		return publicationTitle;
	}

	public void setPublicationTitle(String publicationTitle) {
		this.publicationTitle = publicationTitle;
	}

	public String getPdfFileName() {
		return pdfFileName;
	}

	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getPdfurl() {
		return pdfurl;
	}

	public void setPdfurl(String pdfurl) {
		this.pdfurl = pdfurl;
	}

	public String getCoverurl() {
		return coverurl;
	}

	public void setCoverurl(String coverurl) {
		this.coverurl = coverurl;
	}

	public String getPdfabslutepath() {
		return pdfabslutepath;
	}

	public void setPdfabslutepath(String pdfabslutepath) {
		this.pdfabslutepath = pdfabslutepath;
	}

	public String getCoverabslutepath() {
		return coverabslutepath;
	}

	public void setCoverabslutepath(String coverabslutepath) {
		this.coverabslutepath = coverabslutepath;
	}

	public String getArrayofxmlist() {
		return arrayofxmlist;
	}

	public void setArrayofxmlist(String arrayofxmlist) {
		this.arrayofxmlist = arrayofxmlist;
	}

	/**
	 * Returns the flag from setIsdownloaded or the constructor; false for a Publication built
	 * empty.
	 */
	public boolean getisIsdownloaded() {
		return isdownloaded;
	}

	public void setIsdownloaded(boolean isdownloaded) {
		this.isdownloaded = isdownloaded;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGoogleProductID() {
		return googleProductID;
	}

	public void setGoogleProductID(String googleProductID) {
		this.googleProductID = googleProductID;
	}

	public String getGoogleprice() {
		return googleprice;
	}

	public void setGoogleprice(String googleprice) {
		this.googleprice = googleprice;
	}

	public String getgoogleplay_owned() {
		return googleplay_owned;
	}

	/**
	 * Sets the value that getgoogleplay_owned returns; the setter and getter names differ.
	 */
	public void setgoogleplay_ownedsku(String googleplay_owned) {
		this.googleplay_owned = googleplay_owned;
	}

	public int getPeriorty() {
		return periorty;
	}

	public void setPeriorty(int periorty) {
		this.periorty = periorty;
	}

	public String getAmazonProductID() {
		return amazonProductID;
	}

	public void setAmazonProductID(String amazonProductID) {
		this.amazonProductID = amazonProductID;
	}

	public String getAmazonprice() {
		return amazonprice;
	}

	public void setAmazonprice(String amazonprice) {
		this.amazonprice = amazonprice;
	}

	public String getamazon_owned() {
		return amazon_owned;
	}

	/**
	 * Sets the value that getamazon_owned returns; the setter and getter names differ.
	 */
	public void setamazon_ownedsku(String amazon_owned) {
		this.amazon_owned = amazon_owned;
	}
}
