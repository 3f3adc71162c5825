/*
 * Holds one order's progress: order number, staff phone, product logo, current status code, and
 * the list of status nodes reached, in the shape of the JSON sample below.
 */
package com.evnofen.restructure.order.bean_model;

import java.util.List;

public class OrderProgress {
	
	/**
	 * orderNo : NO410573589077492696
	 * orderStatus : ORDER_STATUS_08
	 * orderStatusList : [{"orderStatus":"ORDER_STATUS_02","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_03","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_04","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_05","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_06","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_07","nodeStartDate":"2016-01-04"},{"orderStatus":"ORDER_STATUS_08","nodeStartDate":"2016-01-04"}]
	 */
	
	public String orderNo;
	public String staffPhone;
	public String productLogo;
	public String orderStatus;
	
	/**
	 * Has one entry per status node, pairing a status code with the date that node started. The
	 * sample lists them from the earliest status to the current one.
	 */
	public List<StatusDetail> orderStatusList;
	
	public class StatusDetail{
		public String orderStatus;
		public String nodeStartDate;
	}
}
