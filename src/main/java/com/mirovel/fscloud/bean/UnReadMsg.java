/*
 * Wraps a response whose result holds one NoticeMsg each for recordCaseMsg, recordMsg, urgentMsg
 * and systemMsg.
 */
package com.mirovel.fscloud.bean;

public class UnReadMsg {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A plain nested holder that is neither Serializable nor Parcelable. Any category that is not
     * set stays null, so callers must check each getter before reading a count or content.
     */
    public static class Result  {
        private NoticeMsg recordCaseMsg;
        private NoticeMsg recordMsg;
        private NoticeMsg urgentMsg;
        private NoticeMsg systemMsg;

        public NoticeMsg getRecordCaseMsg() {
            return recordCaseMsg;
        }

        public void setRecordCaseMsg(NoticeMsg recordCaseMsg) {
            this.recordCaseMsg = recordCaseMsg;
        }

        public NoticeMsg getRecordMsg() {
            return recordMsg;
        }

        public void setRecordMsg(NoticeMsg recordMsg) {
            this.recordMsg = recordMsg;
        }

        public NoticeMsg getUrgentMsg() {
            return urgentMsg;
        }

        public void setUrgentMsg(NoticeMsg urgentMsg) {
            this.urgentMsg = urgentMsg;
        }

        public NoticeMsg getSystemMsg() {
            return systemMsg;
        }

        public void setSystemMsg(NoticeMsg systemMsg) {
            this.systemMsg = systemMsg;
        }
    }


}
