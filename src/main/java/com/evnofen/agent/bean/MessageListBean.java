/*
 * Data holder with a code, a msg and a DataDTO that pairs an int count with a list of messages.
 * Each ListDTO describes one message: a numeric id, title and content, type and subtype, send time
 * and send type, a read flag and a success flag. Every per-message field except id is a String, so
 * flags and times are stored as raw text and nothing here parses or checks them.
 */
package com.evnofen.agent.bean;

import java.util.List;

public class MessageListBean {

    private int code;
    private DataDTO data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataDTO {

        /**
         * Stored apart from list; nothing ties it to list.size().
         */
        private int count;
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {

            /**
             * A primitive int, so an unset id reads as 0.
             */
            private int id;
            /**
             * A String rather than a boolean, so it can hold any value, null included.
             */
            private String isSuccess;
            private String messageContent;
            private String messageSubType;
            private String messageTitle;
            private String messageType;
            /**
             * Raw text whose possible values are set by whoever writes it, not checked here.
             */
            private String readFlag;
            /**
             * Not a date type, so comparing or ordering send times needs parsing first.
             */
            private String sendTime;
            private String sendType;

            public int getId() {
                return id;
            }

            public String getIsSuccess() {
                return isSuccess;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getMessageSubType() {
                return messageSubType;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getMessageType() {
                return messageType;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getSendType() {
                return sendType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsSuccess(String isSuccess) {
                this.isSuccess = isSuccess;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public void setMessageSubType(String messageSubType) {
                this.messageSubType = messageSubType;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public void setMessageType(String messageType) {
                this.messageType = messageType;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public void setSendType(String sendType) {
                this.sendType = sendType;
            }
        }
    }
}
