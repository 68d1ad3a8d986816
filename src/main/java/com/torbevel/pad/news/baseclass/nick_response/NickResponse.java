package com.torbevel.pad.news.baseclass.nick_response;

/**
 * Reply of the nickname and device-register calls, also cached in the "NickResponse" preference:
 * result_code ("A00" on success) and the user data.
 */
public class NickResponse {
    /**
     * Named as the reply's JSON key so Gson fills it; "A00" marks success.
     */
    private String result_code;
    private NickResponseData datas;

    public String getResult_code() {
        return result_code;
    }

    public NickResponseData getDatas() {
        return datas;
    }

    public void setDatas(NickResponseData datas) {
        this.datas = datas;
    }

}
