/*
 * Implements IDataService by sending HTTP requests through HttpHelper to a remote service and
 * turning the JSON replies into bean objects with Gson. Most methods issue one GET, POST, form
 * POST or DELETE, check the status for 200, parse the body, and read a field such as data,
 * comments or ret_code. Many replies carry a list as JSON text inside a string field, so that text
 * is parsed a second time into the typed list. Some list methods also write the raw, re-serialised
 * or encoded payload to a cache file through FileUtils. The class holds no mutable state, so its
 * methods can be called in any order, and failure is reported by returning null, an empty list or
 * an empty string, which differ from method to method.
 */
package com.torbevel.pad.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.AdBean;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.bean.MsgVideo;
import com.torbevel.pad.bean.MusicChannelBean;
import com.torbevel.pad.bean.MusicMsg;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.bean.NewsMsg;
import com.torbevel.pad.bean.SearchCommentsBean;
import com.torbevel.pad.shopping.bean.ShoppingBean;
import com.torbevel.pad.shopping.bean.ShoppingItem;
import com.torbevel.pad.bean.VideoCollectBean;
import com.torbevel.pad.bean.VideoCommentsBean;
import com.torbevel.pad.bean.VideoHistoryBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.parse.LoginUserParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 数据服务实现类
 */
public class DataServiceImpl implements IDataService {

    private static final String TAG = "DataServiceImpl";

    /**
     * Posts the form params with the extra headers in map and hands a 200 body to LoginUserParser.
     * No result, a non-200 status or a JSONException from the parser all give null, while an
     * UnsupportedEncodingException from building the form goes to the caller.
     */
    @Override
    public LoginUser getUserByLoginName(List<NameValuePair> params, Map<String, String> map) throws UnsupportedEncodingException {

        HttpHelper.HttpResult httpResult = HttpHelper.postForm("http://service.example/v1/api/users/getUserByLoginName", params, map);
        if(httpResult != null && httpResult.getCode() == 200)
            try {
                return new LoginUserParser().parseLoginUser(httpResult.getBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * Sends the comment body as default-charset bytes and returns the raw 200 body unparsed, or
     * null when there is no result or the status differs.
     */
    @Override
    public String postVideoComment(String postBody, Map<String, String> map) {
        HttpHelper.HttpResult httpResult = HttpHelper.post("http://service.example/v1/api/analysis/videos/comments", postBody.getBytes(), map);
        if(httpResult != null && httpResult.getCode() == 200){
            try{
                L.debug("用户发表评论...."+httpResult.getBody());
                return httpResult.getBody();
            }catch (Exception e){

            }
        }
        return null;
    }

    /**
     * Uncached variant that passes a null cache name, so getVideoListCached skips the disk write.
     */
    @Override
    public List<IqiyiVideo> getVideoList(String channelUrl) {
        return getVideoListCached(channelUrl,null);
    }
    /**
     * Expects a JSON object whose data field holds the video list as a JSON string. Returns null
     * only when HttpHelper gives no result, an empty list for a non-200 status, a body that isn't
     * an object or a missing data field, and the filtered list otherwise.
     */
    @Override
    public List<IqiyiVideo> getVideoListCached(String channelUrl,String cacheFile) {
        List<IqiyiVideo> results = new ArrayList<>();
        HttpHelper.HttpResult httpResult = HttpHelper.get(channelUrl);
    	if(httpResult == null){
    		results = null;
    	} else if(httpResult.getCode()==200){
    		Log.d("FilmFragment",httpResult.getBody());
            Gson gson = new Gson();
            JsonParser parser=new JsonParser();
            JsonElement jsonElement;
            JsonObject json ;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return results;
            }

            jsonElement = json.get("data");
            if(jsonElement == null){
                return new ArrayList<IqiyiVideo>();
            }
            // The inner data text is saved as-is, before any parsing, by concatenating the cache
            // name onto the video cache dir string with no separator added here.
            if(cacheFile != null){
                FileUtils.writeStringToFile(jsonElement.getAsString(),FileUtils.getVideoCacheDir()+cacheFile,false);
            }
            // data must be a JSON string holding the list text; Gson parses that text again into a
            // list of video beans, using the TypeToken's generic type.
            results = gson.fromJson(jsonElement.getAsString(), new TypeToken<List<IqiyiVideo>>(){}.getType());
            // Removal goes through the iterator, so the list can shrink during the loop. A video
            // is dropped only when its name is longer than six characters and its first six equal
            // the fixed prefix, so a name exactly six characters long is kept even if it matches.
            Iterator<IqiyiVideo> it = results.iterator();
            while(it.hasNext()){
                IqiyiVideo video =it.next();
                if(video.getVideoName().length() > 6 && video.getVideoName().substring(0, 6).equals("爱奇艺爱电影")){
                    it.remove();
                }
            }
    	}
        return results;
    }

    /**
     * Reads comments, a JSON string inside the top-level object, parses it into a JsonArray and
     * maps each element to a CommentsBean. Returns null for no result or a body that isn't an
     * object, and an empty list for a non-200 status or a missing comments field.
     */
    @Override
    public List<CommentsBean> getComments(String url) {
        List<CommentsBean> comments = new ArrayList<>();
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        if (httpResult != null) {
            if (httpResult.getCode() == 200) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonElement jsonElement;
                JsonObject json;
                try {
                    json = parser.parse(httpResult.getBody()).getAsJsonObject();
                } catch (Exception e) {
                    return null;
                }

                json.get("ret_code");
                json.get("ret_msg");
                json.get("comment_sum");
                jsonElement = json.get("comments");
                if(jsonElement == null){
                    return comments;
                }
                // Second parse, because the field's string value is itself JSON array text.
                JsonArray jsonArray = parser.parse(jsonElement.getAsString()).getAsJsonArray();
                Iterator<JsonElement> it = jsonArray.iterator();
                while (it.hasNext()) {
                    CommentsBean comment = gson.fromJson(it.next(), CommentsBean.class);
                    comments.add(comment);
                }
            }

        } else {
            comments = null;
        }
        return comments;
    }

    /**
     * Maps the whole body straight onto VideoCommentsBean. A non-200 status returns the empty bean
     * built up front, so null comes back only when there is no result or Gson fails to parse.
     */
    @Override
    public VideoCommentsBean getVideoComments(String url) {
        VideoCommentsBean commentsBean = new VideoCommentsBean();
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        if (httpResult == null) {
            commentsBean = null;
        } else {
            if (httpResult.getCode() == 200) {
                L.info("评论内容：" + httpResult.getBody());
                Gson gson = new Gson();
                try {
                    commentsBean = gson.fromJson(httpResult.getBody(), VideoCommentsBean.class);
                } catch (Exception e) {
                    return null;
                }
            }
            // Runs for every non-null result, including non-200 ones, where it reads the count
            // from the default bean.
            L.info("评论数：" + commentsBean.getComment_sum());
        }
        return commentsBean;
    }

    /**
     * Returns favoriteId from a 200 reply. Null means no result, a body that isn't an object or a
     * missing field, and an empty string means any other status, so null and "" mark different
     * failures.
     */
    @Override
    public String addFavorite(String postBody, Map<String, String> headers) {
        String favoriteId = null;
        HttpHelper.HttpResult httpResult = HttpHelper.post("http://service.example/v1/api/favorite/",
                postBody.getBytes(), headers);
        if (httpResult == null) {
            return favoriteId;
        }
        if (httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return favoriteId;
            }

            JsonElement jsonElement = json.get("favoriteId");
            if (jsonElement != null) {
                favoriteId = jsonElement.getAsString();
            }
        } else {
            return "";
        }
        return favoriteId;
    }

    /**
     * Returns video_history_id from a 200 reply, which is expected to carry that field. Null is
     * returned for no result, a non-200 status or a body that isn't a JSON object.
     */
    @Override
    public String addVideoHistory(String postBody, Map<String, String> headers) {
        String videoHistoryId = null;
        HttpHelper.HttpResult httpResult = HttpHelper.post("http://service.example/v1/api/analysis/videoHistorys",
                postBody.getBytes(), headers);
        if (httpResult == null) {
            return videoHistoryId;
        }
        L.debug("" + httpResult.getCode());
        if (httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return videoHistoryId;
            }

            JsonElement jsonElement = json.get("video_history_id");
            String id = jsonElement.getAsString();
            videoHistoryId = id;
        }
        return videoHistoryId;
    }

    /**
     * Reads video_history_list, a JSON string holding the list, and parses it into
     * VideoHistoryBean objects. The result stays null unless a 200 reply parses as an object.
     */
    @Override
    public List<VideoHistoryBean> getVideoHistory(String url) {
        List<VideoHistoryBean> videoHistoryBeans = null;
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        if (httpResult != null && httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return videoHistoryBeans;
            }

            JsonElement jsonElement = json.get("video_history_list");
            L.debug(jsonElement.getAsString());
            Gson gson = new Gson();
            videoHistoryBeans = gson.fromJson(jsonElement.getAsString(), new TypeToken<List<VideoHistoryBean>>() {
            }.getType());
        }
        return videoHistoryBeans;
    }

    /**
     * Same reply shape as getComments, but the comments string is parsed by Gson in one step. Null
     * is returned for no result, a non-200 status, a body that isn't an object or a missing
     * comments field.
     */
    @Override
    public List<SearchCommentsBean> getSearchComments(String url) {
        L.debug("Url::::::>>>>>"+url);
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        List<SearchCommentsBean> searchCommentsList = null;
        if (httpResult == null) {
            return searchCommentsList;
        }
        L.debug("" + httpResult.getCode());
        if (httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return searchCommentsList;
            }

            JsonElement jsonElement = json.get("comments");
            Gson gson = new Gson();
            if(jsonElement != null){
                searchCommentsList = gson.fromJson(jsonElement.getAsString(),
                        new TypeToken<List<SearchCommentsBean>>() {
                        }.getType());
            }
        }
        return searchCommentsList;
    }

    /**
     * Here data is an inline JSON array, not a string, so it goes to Gson as a JsonArray. The list
     * is filled only when ret_code is "80000"; any other code, a non-200 status, no result or a
     * bad body give null.
     */
    @Override
    public List<VideoCollectBean> getVideoCollects(String url) {
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        List<VideoCollectBean> videoCollectBeans = null;
        if (httpResult == null) {
            return videoCollectBeans;
        }
        L.debug("" + httpResult.getCode());
        if (httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return videoCollectBeans;
            }

            JsonElement retCode = json.get("ret_code");
            JsonElement data = json.get("data");
            // ret_code is compared as text, so a numeric 80000 in the JSON matches too, since
            // getAsString renders it as "80000".
            if (retCode.getAsString().equals("80000")) {
                Gson gson = new Gson();
                videoCollectBeans = gson.fromJson(data.getAsJsonArray(), new TypeToken<List<VideoCollectBean>>() {
                }.getType());
            }
        }
        return videoCollectBeans;
    }

    /**
     * Like getVideoList without caching or filtering: data is a JSON string parsed into video
     * beans, and each failure path returns null rather than an empty list.
     */
    @Override
    public List<IqiyiVideo> getVideoFeed(String url) {
        List<IqiyiVideo> videos = null;
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        if (httpResult != null && httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return videos;
            }
            JsonElement data = json.get("data");
            if (data != null) {
                Gson gson = new Gson();
                videos = gson.fromJson(data.getAsString(), new TypeToken<List<IqiyiVideo>>() {
                }.getType());
            }
        }
        return videos;
    }

    /**
     * Builds a JSON filter request. channelId goes under the key type, and type goes under genre.
     * Each of type, area, year and yearEnd is sent only when it is neither "" nor "全部". For
     * example, type "" and area "全部" with a non-empty year give an object with type, year, start
     * and amount, and no genre or area key. Videos are returned only when ret_code is "60005",
     * otherwise null.
     */
    @Override
    public List<IqiyiVideo> filterVideos(String channelId, String type, String area, String year, String yearEnd, int start, int amount) {
        List<IqiyiVideo> videos = null;
        JsonObject object = new JsonObject();
        object.addProperty("type", channelId);
        if (!"".equals(type) && !"全部".equals(type)) object.addProperty("genre", type);
        if (!"".equals(area) && !"全部".equals(area)) object.addProperty("area", area);
        if (!"".equals(year) && !"全部".equals(year)) object.addProperty("year", year);
        if (!"".equals(yearEnd) && !"全部".equals(yearEnd)) object.addProperty("year_end", yearEnd);
        object.addProperty("start", start);
        object.addProperty("amount", amount);
        Log.d("VideoFilter", object.toString());
        Map<String, String> headers = new HashMap<>();
        // The access token is read from CloudToken on every call rather than kept here.
        headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
        headers.put("Content-Type", "application/json");
        HttpHelper.HttpResult httpResult = HttpHelper.post("http://service.example/v1/api/videos/filter",
                object.toString().getBytes(), headers);
        if (httpResult != null) {
            Log.d("VideoFilter", "响应码：" + httpResult.getCode());
            if (httpResult.getCode() == 200) {
                JsonParser parser = new JsonParser();
                // This parse has no try around it, so a body that isn't a JSON object raises
                // Gson's exception to the caller instead of returning null.
                JsonObject json = parser.parse(httpResult.getBody()).getAsJsonObject();
                JsonElement retCode = json.get("ret_code");
                JsonElement data = json.get("data");
                if("60005".equals(retCode.getAsString())) {
                    Gson gson = new Gson();
                    videos = gson.fromJson(data.getAsString(), new TypeToken<List<IqiyiVideo>>() {
                    }.getType());
                }

            }
        }
        return videos;
    }

	/**
	 * Posts postBody to the caller's url and reads data as a JSON string of games, saving that
	 * string under the game cache dir first when a cache name is given. Any exception while
	 * parsing or writing is printed and leaves the initial empty list, which is also returned for
	 * no result or a non-200 status.
	 */
	@Override
	public List<GameBean> getGames(String url, String postBody,
			Map<String, String> headers,String cacheFile) {
		 List<GameBean> gameList = new ArrayList<>();
	        HttpHelper.HttpResult httpResult = HttpHelper.post(url, postBody.getBytes(), headers);
	        if (httpResult != null) {
	            if (httpResult.getCode() == 200) {
	                JsonParser parser = new JsonParser();
	                try {
	                    JsonObject json = parser.parse(httpResult.getBody()).getAsJsonObject();
	                    JsonElement jsonElement = json.get("data");
	                    if(jsonElement != null){
	                    	if(cacheFile != null){
	                    		FileUtils.writeStringToFile(jsonElement.getAsString(),FileUtils.getGameCacheDir()+cacheFile,false);
	                    	}
	                        gameList = new Gson().fromJson(jsonElement.getAsString(), new TypeToken<List<GameBean>>() {}.getType());
	                    } 
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return gameList;
	}
	/**
	 * The reply body and status are only logged; nothing is reported back to the caller.
	 */
	@Override
	public void sendFeedback(String postBody, Map<String, String> headers) {
		HttpHelper.HttpResult httpResult = HttpHelper.post("http://service.example/v1/api/feedback/add",
                postBody.getBytes(), headers);
		if (httpResult == null) {
			return;
		}
		LogUtils.info("UserFeedBackActivity", "sendFeedback_+"+httpResult.getBody() + "|getCode:"+httpResult.getCode());
		if(httpResult.getCode()==200){
			
		}
		
	}

	/**
	 * data is mapped from the JsonElement itself, so here it is an inline array rather than a
	 * string. Null is returned only when a 200 body isn't a JSON object; no result or another
	 * status give an empty list.
	 */
	@Override
	public List<AdBean> getAds(String url) {
		L.debug("AdUrl::::::>>>>>>"+url);
		List<AdBean> ads = new ArrayList<>();
		HttpHelper.HttpResult httpResult = HttpHelper.get(url);
		if(httpResult != null && httpResult.getCode() == 200){
			JsonParser parser = new JsonParser();
			JsonObject json;
			try{
				json = parser.parse(httpResult.getBody()).getAsJsonObject();
			}catch (Exception e) {
				return null;
			}
			
			JsonElement jsonElement = json.get("data");
			ads = new Gson().fromJson(jsonElement, new TypeToken<List<AdBean>>(){}.getType());
			return ads;
		}
		return ads;
	}

	/**
	 * Sends a DELETE and returns ret_code as text. An empty string means no result or a non-200
	 * status, while null means a 200 body that wasn't a JSON object.
	 */
	@Override
	public String deleteCollection(String url) {
		String retCode = "";
		Log.d("Del", "Url：" + url);
		HttpHelper.HttpResult httpResult = HttpHelper.delete(url);
		if (httpResult != null) {
			Log.d("Del", "响应码：" + httpResult.getCode());
			if (httpResult.getCode() == 200) {
				JsonParser parser = new JsonParser();
				JsonObject json;
				try {
					json = parser.parse(httpResult.getBody()).getAsJsonObject();
				} catch (Exception e) {
					return null;
				}
				JsonElement code = json.get("ret_code");
				Log.d("Del", "Delete Collection::::>>>>" + code.getAsString());
				retCode = code.getAsString();
			}
		}
		return retCode;
	}

	/**
	 * Issues a GET to the given url and returns data.id from the reply. An empty string comes back
	 * for no result, a non-200 status or a missing data field; null when the body isn't a JSON
	 * object.
	 */
	@Override
	public String addCollection(String url) {
		String colletionId = "";
		  HttpHelper.HttpResult httpResult = HttpHelper.get(url);
	        if (httpResult != null) {
	            if (httpResult.getCode() == 200) {
	                JsonParser parser = new JsonParser();
	                JsonObject json;
	                try {
	                    json = parser.parse(httpResult.getBody()).getAsJsonObject();
	                } catch (Exception e) {
	                    return null;
	                }

	               JsonElement code = json.get("ret_code");
	                JsonElement msg = json.get("ret_msg");
	                JsonElement data = json.get("data");
	                if(data != null) {
	                	 L.debug("Collection Data--------"+data.toString());
	                	  // data is serialised back to text and parsed again to get a JsonObject,
	                	  // so it must be an object with an id field.
	                	  JsonObject object = parser.parse(data.toString()).getAsJsonObject();
	                	  JsonElement id = object.get("id");
	                	  return id.getAsString();
	                } 
	            }

	        }
		return colletionId;
	}

	/**
	 * Returns ret_code as an int from a 200 reply, and 0 for no result, another status or a body
	 * that isn't an object, so a server code of 0 looks the same as a failure.
	 */
	@Override
	public int getRetCode(String url) {
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        Log.d("HotCommentsAdapter", "请求URL：" + url);
        if (httpResult != null) Log.d("HotCommentsAdapter", "响应码：" + httpResult.getCode());
        if (httpResult != null && httpResult.getCode() == 200) {
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                json = parser.parse(httpResult.getBody()).getAsJsonObject();
            } catch (Exception e) {
                return 0;
            }
            JsonElement retCode = json.get("ret_code");
            int code = retCode.getAsInt();
            Log.d("HotCommentsAdapter", code + "");
            return code;
        }
		return 0;
	}

	/**
	 * Maps the body to NewsMsg, and only when its code equals 60500 turns its data into NewsBean
	 * objects, which are re-serialised with Gson and written under the news cache dir. Returns
	 * null for no result, an empty list for a non-200 status, another code or malformed JSON, and
	 * the parsed list otherwise.
	 */
	@Override
	public List<NewsBean> getNews(String url,boolean isSave,String cacheFile) {
		
		ArrayList<NewsBean> data = new ArrayList<NewsBean>();

		HttpHelper.HttpResult httpResult = HttpHelper.get(url);
		if (httpResult == null) {
			data = null;
		} else if (httpResult.getCode() == 200) {
			Gson gson = new Gson();
			try {
				NewsMsg newsMsg = gson.fromJson(httpResult.getBody(),
						new TypeToken<NewsMsg>() {}.getType());
				// NewsMsg carries code as text, which is parsed to an int before the comparison,
				// so "60500" matches.
				if(Integer.parseInt(newsMsg.getCode())==60500){
					data = gson.fromJson(newsMsg.getData(),
							new TypeToken<List<NewsBean>>() {}.getType());
					// a successful news list is always written to the cache file
					try {
						// File(parent, child) joins dir and name with a separator, unlike the
						// string concatenation used by the other cache writes.
						File file = new File(FileUtils.getNewsCacheDir(),cacheFile);
						String saveContent = gson.toJson(data);
						LogUtils.info("Debug_load", "content:"+saveContent);
						boolean W = FileUtils.writeStringToFile(saveContent,file.getAbsolutePath(),false);
						LogUtils.info("Debug_load", "writeFile:"+W);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return data;


	}

	/**
	 * Follows getNews with MusicMsg, accepting ret_code 60005 compared as a long. When isSave is
	 * set, the raw data string, not the parsed list, goes through
	 * StringUtils.encryptWithDefaultKey before being written, so the cache holds the server's text
	 * in that encoded form.
	 */
	@Override
	public List<MusicChannelBean> getMusicChannels(String url, boolean isSave,
			String cacheFile) {
		 ArrayList<MusicChannelBean> data = new ArrayList<MusicChannelBean>();

	        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
	        if (httpResult == null) {
	            data = null;
	        } else if (httpResult.getCode() == 200) {
	            Gson gson = new Gson();
	            LogUtils.error("DataServiceImpl", "music  result  " + httpResult.getBody());
	            try {
	            	MusicMsg musicMsg = gson.fromJson(httpResult.getBody(),
	                        new TypeToken<MusicMsg>() {}.getType());
	            	// Any other code leaves the empty list built up front.
	            	if (musicMsg.getRet_code() == 60005L)
	                {
	                    data = gson.fromJson(musicMsg.getData(),
	                            new TypeToken<List<MusicChannelBean>>(){}.getType());
	                    if (isSave) {
	                        FileUtils.writeStringToFile(StringUtils.encryptWithDefaultKey(musicMsg.getData()),
	                                FileUtils.getMusicCacheDir() + cacheFile, false);
	                    }
	                    try {
	                        LogUtils.debug("DataServiceImpl", data.toString());
	                    } catch (JsonSyntaxException e) {
	                        LogUtils.error("DataServiceImpl", e.toString());
	                        e.printStackTrace();
	                    }
	                }
               
            } catch (JsonSyntaxException e) {
            	LogUtils.error("DataServiceImpl", e.toString());
                e.printStackTrace();
            }
        }
        return data;

	}

	/**
	 * Posts the form params and returns ShoppingBean's data from a 200 body. A JSON syntax error
	 * or a non-200 status give an empty list, while an encoding failure leaves httpResult null, so
	 * null is returned as for no result.
	 */
	@Override
	public List<ShoppingItem> getShoppingItems(String url, boolean isSave,
			String cacheFile,List<NameValuePair> params) {
		List<ShoppingItem> data = null;
		HttpHelper.HttpResult httpResult = null;
		try {
		   httpResult = HttpHelper.postForm(url, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.debug("DataServiceImpl", " get shoping  error");
		}
		if (httpResult != null) {
			if (httpResult.getCode() == 200) {
				Gson gson = new Gson();
				try {
					ShoppingBean shopping = gson.fromJson(
							httpResult.getBody(), new TypeToken<ShoppingBean>() {
							}.getType());
					data = shopping.getData();

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					data = new ArrayList<ShoppingItem>();
				}

				// With isSave, the whole raw body is encoded through StringUtils and cached, even
				// when parsing just failed.
				if (isSave) {
					
					File file = new File(FileUtils.getShoppingCacheDir()+cacheFile);
					
					FileUtils.writeStringToFile(StringUtils.encryptWithDefaultKey(httpResult.getBody()),file.getAbsolutePath(), false);
				}
			} else {
				data = new ArrayList<ShoppingItem>();
			}
		}
		return data;
	}
	/**
	 * Unwraps a two-level reply: the body maps to MsgVideo, whose video field is itself JSON text
	 * that maps to the video bean. A non-200 status returns the blank bean created up front.
	 */
	@Override
	public IqiyiVideo getVideoDetail(String url) {
		IqiyiVideo iqiyiVideo = new IqiyiVideo();
		HttpHelper.HttpResult httpResult = HttpHelper.get(url);
		if( httpResult.getCode()==200){
			Gson gson = new Gson();
			// Cleared first, so any failure below leaves null rather than the blank bean.
			iqiyiVideo= null;;
			try{
			MsgVideo msgVdeo = gson.fromJson(httpResult.getBody(),  new TypeToken<MsgVideo>() {}.getType());
			String videoString = msgVdeo.getVideo();
			iqiyiVideo = gson.fromJson(videoString, new TypeToken<IqiyiVideo>() {}.getType());
			}catch (Exception e) {
				iqiyiVideo= null;;
			}
		}
		return iqiyiVideo;
	}
}
