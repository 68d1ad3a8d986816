/*
 * Declares the app's data calls in one interface. Reads take a URL and return parsed beans or
 * lists. Calls that send a body take it as a String together with a header map. postVideoComment,
 * addFavorite and addVideoHistory return the reply as a String, sendFeedback returns nothing, and
 * getGames returns a list. getVideoListCached, getGames, getNews, getMusicChannels and
 * getShoppingItems also take a cache file name, and the last three also take an isSave flag.
 */
package com.torbevel.pad.utils;

import com.torbevel.pad.bean.AdBean;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.bean.MusicChannelBean;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.bean.SearchCommentsBean;
import com.torbevel.pad.bean.VideoCollectBean;
import com.torbevel.pad.bean.VideoCommentsBean;
import com.torbevel.pad.bean.VideoHistoryBean;
import com.torbevel.pad.shopping.bean.ShoppingItem;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * The app's blocking data calls (run them off the main thread); DataServiceImpl does them over HTTP.
 */
public interface IDataService {

	/**
	 * Takes form parameters plus a header map and declares the same checked exception as
	 * HttpHelper.postForm.
	 */
	LoginUser getUserByLoginName(List<NameValuePair> params, Map<String, String> map) throws UnsupportedEncodingException;

	String postVideoComment(String postBody, Map<String, String> map);

	List<IqiyiVideo> getVideoList(String channelUrl);

	List<IqiyiVideo> getVideoListCached(String channelUrl, String cacheFile);

	List<CommentsBean> getComments(String url);

	VideoCommentsBean getVideoComments(String url);

	String addFavorite(String postBody, Map<String, String> headers);

	String addVideoHistory(String postBody, Map<String, String> headers);

	List<VideoHistoryBean> getVideoHistory(String url);

	List<SearchCommentsBean> getSearchComments(String url);

	List<VideoCollectBean> getVideoCollects(String url);

	List<IqiyiVideo> getVideoFeed(String url);

	List<IqiyiVideo> filterVideos(String channelId, String type, String area, String year, String yearEnd, int start, int amount);

	List<GameBean> getGames(String url, String postBody, Map<String, String> headers, String cacheFile);

	void sendFeedback(String postBody, Map<String, String> headers);

	List<AdBean> getAds(String url);

	String deleteCollection(String url);

	String addCollection(String url);

	int getRetCode(String url);

	List<NewsBean> getNews(String url, boolean isSave, String cacheFile);

	List<MusicChannelBean> getMusicChannels(String url, boolean isSave, String cacheFile);

	/**
	 * Unlike the other list calls, it also takes form parameters next to its URL and cache
	 * settings.
	 */
	List<ShoppingItem> getShoppingItems(String url, boolean isSave, String cacheFile, List<NameValuePair> params);

	IqiyiVideo getVideoDetail(String url);
}
