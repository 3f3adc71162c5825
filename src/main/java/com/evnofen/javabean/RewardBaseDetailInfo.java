/*
 * Describes one agent's recommendation-fee setting as strings: an id, several rates, a start and
 * end date, and a referral bonus cap. The rates are basic, expand, total expand, temporary extra
 * and total. Values are stored as given, so totalFeeRate and totalExpandFeeRate are not recomputed
 * from the other rates. The dates are not parsed or checked for order.
 */
package com.evnofen.javabean;

public class RewardBaseDetailInfo {
	/**
	 * Declared apart from the other fields but part of the same record. Only its setter can fill
	 * it, since neither constructor takes it.
	 */
	private String referalBonusCaps;

	public String getReferalBonusCaps() {
		return referalBonusCaps;
	}

	public void setReferalBonusCaps(String referalBonusCaps) {
		this.referalBonusCaps = referalBonusCaps;
	}

	//代理人费用设置编号
    private String agentRecomFeeId;
    // 基本费率
    private String basicFeeRate;
    // 开始时间
    private String startDate;
    // 结束时间
    private String endDate;

    // 拓展费率
    private String expandFeeRate;

    // 总拓展费率
    private String totalExpandFeeRate;
    //临时拓展费率
    private String extraAddReeRate;

    //总费率
    private String totalFeeRate;

    
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public RewardBaseDetailInfo(){}
    
    /**
     * The parameters run: id, basic rate, expand rate, total expand rate, start date, end date,
     * extra rate, total rate. All are strings, so passing them in the wrong order still compiles
     * and stores values under the wrong names. referalBonusCaps stays null.
     */
    public RewardBaseDetailInfo(String agentRecomFeeId,
                                String basicFeeRate, String expandFeeRate,
                                String totalExpandFeeRate, String startDate, String endDate,
                                String extraAddReeRate, String totalFeeRate) {
        super();
        this.agentRecomFeeId = agentRecomFeeId;
        this.basicFeeRate = basicFeeRate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalExpandFeeRate = totalExpandFeeRate;
        this.expandFeeRate = expandFeeRate;
        this.extraAddReeRate = extraAddReeRate;
        this.totalFeeRate = totalFeeRate;
    }

    public String getExtraAddReeRate() {
        return extraAddReeRate;
    }

    public void setExtraAddReeRate(String extraAddReeRate) {
        this.extraAddReeRate = extraAddReeRate;
    }

    public String getTotalFeeRate() {
        return totalFeeRate;
    }

    public void setTotalFeeRate(String totalFeeRate) {
        this.totalFeeRate = totalFeeRate;
    }
    
    

	public String getTotalExpandFeeRate() {
        return totalExpandFeeRate;
    }

    public void setTotalExpandFeeRate(String totalExpandFeeRate) {
        this.totalExpandFeeRate = totalExpandFeeRate;
    }

    public String getExpandFeeRate() {
		return expandFeeRate;
	}

	public void setExpandFeeRate(String expandFeeRate) {
		this.expandFeeRate = expandFeeRate;
	}

	public String getAgentRecomFeeId() {
		return agentRecomFeeId;
	}

	public void setAgentRecomFeeId(String agentRecomFeeId) {
		this.agentRecomFeeId = agentRecomFeeId;
	}

	public String getBasicFeeRate() {
		return basicFeeRate;
	}

	public void setBasicFeeRate(String basicFeeRate) {
		this.basicFeeRate = basicFeeRate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// Prints all nine fields unquoted, with referalBonusCaps last. A null field prints as
		// null.
		return "RewardBaseDetailInfo [agentRecomFeeId=" + agentRecomFeeId
				+ ", basicFeeRate=" + basicFeeRate + ", startDate=" + startDate
				+ ", endDate=" + endDate + ", totalExpandFeeRate="
				+ totalExpandFeeRate + ", expandFeeRate=" + expandFeeRate
				+ ", extraAddReeRate=" + extraAddReeRate + ", totalFeeRate="
				+ totalFeeRate + ", referalBonusCaps=" + referalBonusCaps + "]";
	}

}
