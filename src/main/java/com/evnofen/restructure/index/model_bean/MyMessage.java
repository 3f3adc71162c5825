/*
 * Plain message record whose msgId is marked as the primary key by fastlib's Database annotation,
 * so stored rows are keyed by it. toString prints the id, type, subtype, url, title and content,
 * but leaves out readFlag and sendTime.
 */
package com.evnofen.restructure.index.model_bean;

import com.fastlib.annotation.Database;

public class MyMessage {

    @Database(keyPrimary = true)
    public String msgId;
    public String msgType;
    public String msgSubType;
    public String url;
    public String title;
    public String content;
    /**消息是否被查看**/
    public String readFlag;
    public String sendTime;

    @Override
    public String toString() {
        return "msgId:"+msgId+" msgType:"+msgType+" msgSubType:"+msgSubType+" url:"+url+
                " title:"+title+" content:"+content;
    }
}
