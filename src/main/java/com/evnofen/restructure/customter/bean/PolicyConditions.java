/*
 * Filter choices for the policy list: agency companies are held in an array and order statuses in
 * a List, and each entry pairs a code with its display name.
 */
package com.evnofen.restructure.customter.bean;

import java.util.List;

/**
 * Describe: 保单筛选中的筛选条件
 */
public class PolicyConditions {
    public AgencyCompany[] agencyComList;
    public List<OrderStatus> orderStatusList;

    public class OrderStatus {
        public String orderStatusCode;
        public String orderStatusName;
    }

    public class AgencyCompany {
        public String agencyComCode;
        public String agencyComName;
    }
}
