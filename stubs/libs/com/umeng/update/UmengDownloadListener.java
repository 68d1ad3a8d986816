// Stand-in for Umeng Update's UmengDownloadListener: only the parameter type of
// UmengUpdateAgent.setDownloadListener (the app passes null); nothing is ever downloaded.
package com.umeng.update;

public interface UmengDownloadListener {
}
