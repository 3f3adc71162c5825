package com.evnofen.inter;

/**
 * Receives the confirmed choice as two arrays, provinces and provincesID, delivered together.
 */
public interface ChooseCityInterface {

	/**
	 * @param provinces 省名数组
	 * @param provincesID
	 */
	public void sure(String[] provinces ,String[] provincesID);

}
