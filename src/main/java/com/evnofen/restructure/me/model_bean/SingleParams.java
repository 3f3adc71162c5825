/*
 * Parameter model holding only an agent id; the no-argument constructor leaves it null.
 */
package com.evnofen.restructure.me.model_bean;

public class SingleParams {
    public String agentId;

    public SingleParams() {
    }

    public SingleParams(String agentId) {
        this.agentId = agentId;
    }
}
