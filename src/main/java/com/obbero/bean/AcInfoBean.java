/*
 * Holds a code, a message and one nested record of pushed content with an id, title, body, image,
 * type and time. Only the nested ResultBean has getters and setters, and each is a plain read or
 * write of its field with no checks; the outer fields are reached directly.
 */
package com.obbero.bean;

public class AcInfoBean {

    public int code;
    public ResultBean result;
    public String msg;

    public static class ResultBean {

        public int pushid;
        public String pushtitle;
        public String pushcontent;
        /**
         * Typed as Object, so whatever is assigned is kept as it is and getImg returns it uncast;
         * a caller must check its runtime type before use.
         */
        public Object img;
        public String type;
        public String pushtime;

        public String getPushtime() {
            return pushtime;
        }

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        public String getPushtitle() {
            return pushtitle;
        }

        public void setPushtitle(String pushtitle) {
            this.pushtitle = pushtitle;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getPushcontent() {
            return pushcontent;
        }

        public void setPushcontent(String pushcontent) {
            this.pushcontent = pushcontent;
        }

        public int getPushid() {
            return pushid;
        }

        public void setPushid(int pushid) {
            this.pushid = pushid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
