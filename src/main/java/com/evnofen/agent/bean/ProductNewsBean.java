/*
 * Holds one product-news response in three levels: code and msg at the top, a DataDTO with a count
 * and a list of items, and a ListDTO for each item with ids, title, content, send time, read flag
 * and product link. Every class is a plain getter/setter holder with no checks or conversions, so
 * values come out exactly as stored.
 */
package com.evnofen.agent.bean;

import java.util.List;

/** 产品动态列表的回复：data {count, list[{id, productId, messageTitle, messageContent, sendTime, readFlag, productUrl}]}。 */
public class ProductNewsBean {

    private int code;
    private String msg;
    /**
     * data is null when never set, so callers check it before reaching count or list.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * count is kept apart from list; nothing here ties it to list.size(), so it can report a
         * total different from the number of items held.
         */
        private int count;
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {
            /**
             * The int ids read as 0 when never set, while the String fields below read as null.
             */
            private int id;
            private int productId;
            private String messageTitle;
            private String messageContent;
            /**
             * sendTime and readFlag stay raw strings; no date parsing or boolean conversion
             * happens here.
             */
            private String sendTime;
            private String readFlag;
            private String productUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public String getProductUrl() {
                return productUrl;
            }

            public void setProductUrl(String productUrl) {
                this.productUrl = productUrl;
            }
        }
    }
}
