// Stand-in for Umeng Update's UpdateResponse: an empty answer meaning "no update available".
package com.umeng.update;

public class UpdateResponse {
    @Override
    public String toString() {
        return "UpdateResponse{hasUpdate=false}";
    }
}
