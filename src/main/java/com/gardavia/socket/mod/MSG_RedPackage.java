/*
 * Gson model of a red-packet message, filled by field name; the nested MoneyInfo and Rule are null
 * when their keys are absent, and the int and long fields read 0.
 */
package com.gardavia.socket.mod;

/** Socket type 4: a red packet of this live (times in epoch seconds). */
public class MSG_RedPackage {

    public String scene_code;
    public int status;
    public int redpack_type;
    public long start_time;
    public long end_time;
    public long advance_time;
    private int isRob;
    private MoneyInfo moneyInfo;
    private Rule rule;

    public static class MoneyInfo {
        public double receive_money;
    }

    public static class Rule {
        public int condition;
    }

    /**
     * Returns the int as sent, not a boolean; callers compare the value themselves.
     */
    public int isRob() {
        return isRob;
    }

    public MoneyInfo getMoneyInfo() {
        return moneyInfo;
    }

    public Rule getRule() {
        return rule;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getAdvance_time() {
        return advance_time;
    }
}
