/*
 * Service subclass of the JPush JCommonService that adds no behavior.
 */
package com.evnofen.restructure.commom;

import cn.jpush.android.service.JCommonService;

public class PushCommonService extends JCommonService {
    public PushCommonService() {
    }
}
