package com.ixnevex.reslib.enums;

/**
 * The app config's "otherFunction": which optional functions the server switches on (above 0 = on).
 */
public class OtherFunctionBean {

    private Login login;
    private int bind_mobile;
    /** Minutes before a live's start within which it can no longer be booked. */
    public int push_appointment_time = 10;
    /** Minutes of a live stream the look-back bar reaches back (0: all of it). */
    public int micro_progress_bar_time_limit;

    public Login getLogin() {
        return login;
    }

    public int getBind_mobile() {
        return bind_mobile;
    }

    /** The social logins the login screen offers. */
    public static class Login {
        private int wechat;
        private int qq;
        private int weibo;

        public int getWechat() {
            return wechat;
        }

        public int getQq() {
            return qq;
        }

        public int getWeibo() {
            return weibo;
        }
    }
}
