/*
 * Holds a single URL string; Utils.fromJson builds lists of these from JSON.
 */
package com.evnofen.agent;

public final class WebServiceItem {
	private String url;  

	public WebServiceItem(String urlStr) {
		this.url = urlStr;
	}

	public String getmPictureUrl() {
		return url;
	}

	public void setmPictureUrl(String url) {
		this.url = url;
	}
}
