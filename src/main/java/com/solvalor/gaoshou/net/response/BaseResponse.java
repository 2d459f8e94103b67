/*
 * Base of every reply: a status code, a message and an action for the client, plus extra flags and
 * lists. Typed replies extend it, so shared checks such as ret_code == 1 work on any of them.
 */
package com.solvalor.gaoshou.net.response;

import java.util.List;

/**
 * The fields every reply carries. ret_code 1 is success. The setters let fastjson fill a reply
 * that comes back over the RPC.
 */
public class BaseResponse {
    /**
     * ret_code is 0 when the reply has none, so a missing code never counts as success.
     */
    private int ret_code;
    private String msg_desc;
    private String ret_action;
    private int has_max;
    private String open_toast;
    private String ret_cpi;
    private String client_ip;
    /**
     * safs is a list of Integers, so its items can be null; the list itself is null when absent.
     */
    private List<Integer> safs;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public String getRet_action() {
        return ret_action;
    }

    public void setRet_action(String ret_action) {
        this.ret_action = ret_action;
    }

    public int getHas_max() {
        return has_max;
    }

    public void setHas_max(int has_max) {
        this.has_max = has_max;
    }

    public String getOpen_toast() {
        return open_toast;
    }

    public void setOpen_toast(String open_toast) {
        this.open_toast = open_toast;
    }

    public String getRet_cpi() {
        return ret_cpi;
    }

    public void setRet_cpi(String ret_cpi) {
        this.ret_cpi = ret_cpi;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public List<Integer> getSafs() {
        return safs;
    }

    public void setSafs(List<Integer> safs) {
        this.safs = safs;
    }
}
