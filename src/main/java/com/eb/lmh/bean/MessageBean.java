/*
 * Maps the message list reply as a list of messages, each with id, time, type, content and read
 * flag.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/message/getMessage.
 */
public class MessageBean extends BaseBean<List<MessageBean.DataBean>> {
    public static class DataBean {
        private String id;
        /**
         * creatTime must match the reply's key as spelled. Gson matches by field name, so renaming
         * it would leave it null.
         */
        private String creatTime;
        // 1 system message, otherwise trade message.
        private int messageType;
        private String content;
        private int isRead;

        public String getId() {
            return id;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getContent() {
            return content;
        }

        public int getIsRead() {
            return isRead;
        }
    }
}
