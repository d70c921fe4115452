/*
 * Loads the data shown on the home screen: banners, product lists, notices, paged activity and
 * news lists, scrolling messages, recommended modules and server time. Every method follows one
 * pattern: it asks Base for a response string, wraps it with getResult, and, when the result
 * reports success, parses its JSON into model arrays or objects stored with setData. Parse errors
 * make most methods return null, though getProductConfigData and getSystemTime keep the result
 * without data. getBannerList and getHomeProductList share one "indexnew" response through the
 * cacheData field.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Banner;
import com.mivevio.android.wealth88.model.BannerSet;
import com.mivevio.android.wealth88.model.HomePageData;
import com.mivevio.android.wealth88.model.HomeProduct;
import com.mivevio.android.wealth88.model.HomeProductX;
import com.mivevio.android.wealth88.model.HomeProductX.BannerX;
import com.mivevio.android.wealth88.model.HomeProductX.ProductX;
import com.mivevio.android.wealth88.model.News;
import com.mivevio.android.wealth88.model.NewsSet;
import com.mivevio.android.wealth88.model.Notice;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageManage extends Base {

	/**
	 * Holds the response string from the last no-argument getBannerList call; getHomeProductList
	 * re-parses it instead of issuing its own request, so both lists come from the same response.
	 */
	private String cacheData;
	
	public HomePageManage(Context cont) {
		super(cont);
	}

	/**
	 * Get the banners
	 * @return
	 */
	public synchronized Result getBannerList() {
		String url = httpGet("indexnew", null);
		// Stored before parsing, so cacheData is set even when the result is null or unsuccessful.
		cacheData = url;
		Result result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					// Banners sit under data.banner; a missing data or banner key throws
					// JSONException, and the method then returns null rather than an unsuccessful
					// result.
					JSONArray array = result.getJsonObject().getJSONObject("data").getJSONArray("banner");
					Banner[] banners = new Banner[array.length()];
					for (int i = 0; i < array.length(); i ++) {
						Banner banner = new Banner();
						JSONObject object = array.getJSONObject(i);
						banner.setName(object.optString("name"));
						banner.setPictureUrl(object.optString("picUrl"));
						banner.setLink(object.optString("link"));
						banner.setDescription(object.optString("description"));
						banners[i] = banner;
					}
					
					result.setData(banners);
				} catch (JSONException e) {
					result = null;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * get information about products to display in the main interface
	 * @return
	 */
	public Result getHomeProductList() {
		Result result = null;
		// Runs getBannerList first to fill cacheData; once it has run, the stored response is
		// reused as is, so the products can be as old as the last banner fetch.
		if (cacheData == null) {
			getBannerList();
		}
		// getResult receives the stored string a second time, producing a new Result rather than
		// the one getBannerList returned.
		result = this.getResult(cacheData, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					JSONArray array = result.getJsonObject().getJSONObject("data").getJSONArray("product");
					Product[] tmpProduct = new Product[array.length()];
					
					for (int i = 0; i < array.length(); i++) {
						Product product = new Product();
						JSONObject tmpJsonObject = array.getJSONObject(i);
						product.setId(tmpJsonObject.optString("id"));
						product.setName(tmpJsonObject.optString("productName"));
						product.setHopeRate(tmpJsonObject.optString("hopeRate"));
						product.setBeginMoneyNew(tmpJsonObject.optString("beginMoney"));
						product.setReturnType(tmpJsonObject.optString("returnType"));
						// pType and times are read as ints, defaulting to 0 when absent; the other
						// fields default to empty strings.
						product.setpType(tmpJsonObject.optInt("pType"));
						
						product.setInvestMoney(tmpJsonObject.optString("investMoney"));
						product.setInvestTime(tmpJsonObject.optString("investTime"));
						product.setTimes(tmpJsonObject.optInt("times"));
						
						tmpProduct[i] = product;
					}
					
					result.setData(tmpProduct);
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure, including a missing product array, discards the result
					// and returns null.
					return null;
				}
			}
			
			// Cleared whether or not parsing ran, so callers of this method receive no raw JSON.
			result.setJsonObject(null);
		}
		
		return result;
	}
	
	public Result getNotice() {
		Result result = null;
		String url = httpGet("appnewslist", null);
		result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					// Notices arrive as a bare array under data, not wrapped in an object as the
					// banner and news responses are.
					JSONArray array = result.getJsonObject().getJSONArray("data");
					Notice[] notices = new Notice[array.length()];
					for (int i = 0; i < array.length(); i ++) {
						Notice notice = new Notice();
						JSONObject object = array.getJSONObject(i);
						notice.setTitle(object.optString("title"));
						notice.setTime(object.optString("addTime"));
						notice.setContent(object.optString("content"));
						notice.setUrl(object.optString("url"));
						notice.setImgUrl(object.optString("image"));
						notices[i] = notice;
					}
					
					result.setData(notices);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			result.setJsonObject(null);
		}
		
		return result;
	}
	/**
	 * Paged variant that reads the "appactivity" list; its items use title, image and url keys,
	 * which are mapped onto the same Banner fields the no-argument overload fills from name,
	 * picUrl and link.
	 */
	public Result getBannerList(int page) {
		Result result = null;
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		// The page number travels as a string, for example page 2 becomes "2".
		param.put("page", page + "");
		url = httpGet("appactivity", param);
		result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					JSONObject object = result.getJsonObject().getJSONObject("data");
					BannerSet bannerSet = new BannerSet();
					// The date string sits beside the list in data and is kept on the BannerSet,
					// not on each banner.
					bannerSet.setDate(object.optString("date"));
					JSONArray array = object.getJSONArray("list");
					Banner[] banners = new Banner[array.length()];
					for (int i = 0; i < array.length(); i ++) {
						Banner banner = new Banner();
						JSONObject object2 = array.getJSONObject(i);
						banner.setName(object2.optString("title"));
						banner.setPictureUrl(object2.optString("image"));
						banner.setLink(object2.optString("url"));
						banner.setDescription(object2.optString("description"));
						banners[i] = banner;
					}
					bannerSet.setBanners(banners);
					result.setData(bannerSet);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			result.setJsonObject(null);
		}
		
		return result;
	}
	
	/**
	 * get NewsList
	 * @param page which page
	 * @return
	 */
	public Result getNewsList(int page) {
		Result result = null;
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		url = httpGet("apptradenewslist", param);
		result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					// Same shape as the paged banner response: data holds a date and a list, and
					// each item gives image, title, url and description.
					JSONObject object = result.getJsonObject().getJSONObject("data");
					NewsSet newsSet = new NewsSet();
					newsSet.setDate(object.optString("date"));
					JSONArray array = object.getJSONArray("list");
					News[] newsList = new News[array.length()];
					for (int i = 0; i < array.length(); i ++) {
						News news = new News();
						JSONObject object2 = array.getJSONObject(i);
						news.setImageUrl(object2.optString("image"));
						news.setTitle(object2.optString("title"));
						news.setUrl(object2.optString("url"));
						news.setDescription(object2.optString("description"));
						newsList[i] = news;
					}
					newsSet.setNews(newsList);
					result.setData(newsSet);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			
			result.setJsonObject(null);
		}
		
		return result;
	}
	
	/**
	 * Get scrolling messages etc.
	 * @return
	 */
	public Result getHomePageData() {
		Result result = null;
		String url = httpGet("indexdata", null);
		result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					JSONObject object = result.getJsonObject().getJSONObject("data");
					HomePageData hpData = new HomePageData();
					// Each scroll entry has an info sentence with a data fragment inside it; the
					// fragment is coloured red and the rest of the sentence grey.
					JSONArray infoArray = object.getJSONArray("scroll");
					String[] tmp = new String[infoArray.length()];
					for (int i = 0; i < infoArray.length(); i++) {
						JSONObject object2 = infoArray.getJSONObject(i);
						String info1 = object2.optString("info");
						String info2 = object2.optString("data");
						// Example: info "Earned 500 points" with data "500" yields <font
						// color="#a0a0a0">Earned </font><font color="#ff0000">500</font><font
						// color="#a0a0a0"> points</font>. String.replace changes every occurrence
						// of the fragment, so each one is coloured.
						tmp[i] = "<font color=\"#a0a0a0\">" + info1.replace(info2, "</font><font color=\"#ff0000\">" + info2 + "</font><font color=\"#a0a0a0\">") + "</font>";
						ILog.e("tag", tmp[i]);
					}
					hpData.setScrollNews(tmp);
					// The dt and fl values are stored as they arrive, without checking that they
					// exist.
					hpData.setDingtou(object.optString("dt"));
					hpData.setFuli(object.optString("fl"));
					result.setData(hpData);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		
		return result;
	}
	
	public Result getProductConfigData() {
		Result result = null;
		String url = httpGet("recommendlist", null);
		result = this.getResult(url, true);
		
		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				try {
					JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
					// An empty array leaves the result's data untouched while the result still
					// reports success.
					if (jsonArray != null && jsonArray.length() > 0) {
						int len = jsonArray.length();
						HomeProduct[] data = new HomeProduct[len];
						for (int i = 0; i < len; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							HomeProduct item = new HomeProduct();
							item.setTitle(jsonObject.optString("title"));
							item.setIconUrl(jsonObject.optString("image"));
							item.setUrl(jsonObject.optString("url"));
							item.setModuleType(jsonObject.optInt("tag"));
							item.setType(jsonObject.optInt("type"));
							// proInfo is optional: modules without it keep the product fields at
							// their defaults and carry only title, image, url, tag and type.
							JSONObject productJSONObject = jsonObject.optJSONObject("proInfo");
							if (productJSONObject != null) {
								item.setInvestTime(productJSONObject.optString("investTime"));
								item.setpId(productJSONObject.optInt("pid"));
								item.setCategory(productJSONObject.optInt("cat"));
								item.setpType(productJSONObject.optInt("pType"));
								item.setBeginMoney(productJSONObject.optString("beginMoney"));
								item.setRate(productJSONObject.optDouble("yield"));
								item.setDesc(productJSONObject.optString("returnType"));
							}
							data[i] = item;
						}
						result.setData(data);
					}
				} catch (JSONException e) {
					
				}
			}
		}
		
		return result;
	}
	
	
	public Result getHomeProductX() {
		Result result = null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "new");
		// Unlike the other requests in this class, this one goes through httpGetNeedSession, with
		// ac=new and a null third argument.
		String url = httpGetNeedSession("index", param, null);
		result = getResult(url, true);
		if (result == null) {
			
		} else {
			if (result.isSucc()) {
				try {
					HomeProductX data = new HomeProductX();
					JSONObject object = result.getJsonObject().getJSONObject("data");
					Product[] recProductsList = new Product[1];
					JSONArray bannerArray = object.getJSONArray("banner");
					// recProductsList was just allocated, so this branch always runs and the
					// "product" object is required; without it getJSONObject throws and the method
					// returns null.
					if (recProductsList != null) {
						// The response holds a single product object, so the list is sized for
						// exactly one entry.
						List<ProductX> rpList = new ArrayList<ProductX>(1);
						JSONObject item = object.getJSONObject("product");
						ProductX product = new ProductX();
						product.setpType(item.optInt("pType"));
						product.setId(item.optInt("id"));
						product.setInvestType(item.optString("investType"));
						product.setInvestTime(item.optString("investTime"));
						product.setYield(item.optString("yield"));
						product.setBeginMoney(item.optString("beginMoney"));
						product.setHopeRatel(item.optString("hopeRate1"));
						product.setHopeRate2(item.optString("hopeRate2"));
						product.setInvestUnit(item.optString("investUnit"));
						product.setTimes(item.optString("times"));
						product.setProductName(item.optString("productName"));
						product.setCat(item.optInt("cat"));
						product.setTag(item.optInt("tag"));
						// The pdesc key feeds returnType and ordernum feeds count; optDouble
						// yields NaN when Bl is absent.
						product.setReturnType(item.optString("pdesc"));
						product.setBl(item.optDouble("Bl"));
						product.setCount(item.optInt("ordernum"));
						rpList.add(product);
						data.setProduct(rpList);
					}
					// An empty banner array leaves HomeProductX without a banner list; a missing
					// banner key has already thrown when bannerArray was read.
					if (bannerArray != null && bannerArray.length() > 0) {
						List<BannerX> bannerList = new ArrayList<BannerX>(bannerArray.length());
						for (int i = 0; i < bannerArray.length(); i ++) {
							JSONObject item = bannerArray.getJSONObject(i);
							BannerX bannerX = new BannerX();
							bannerX.setName(item.optString("name"));
							bannerX.setPicUrl(item.optString("picUrl"));
							bannerX.setLink(item.optString("link"));
							ILog.m("item.getLink="+bannerX.getLink());
							bannerList.add(bannerX);
						}
						data.setBanner(bannerList);
					}
					result.setData(data);
					ILog.m("result="+result);
				} catch (Exception e) {
					ILog.m("e="+e);
					e.printStackTrace();
					ILog.m("Exception e");
					return null;
				}
			}
			ILog.m("result="+result);
		}
		
		return result;
	}
	
	public Result getSystemTime() {
		Result result = null;
		String url = httpGet("getsystime", null);
		result = this.getResult(url, true);
		
		if (result == null) {
			
		} else {
			if (result.isSucc()) {
				try {
					JSONObject object = result.getJsonObject();
					// getLong accepts a number or a numeric string under data; anything else
					// throws, and the empty catch leaves the successful result without data.
					long time = object.getLong("data");
					result.setData(time);
				} catch (JSONException e) {
					
				}
			}
		}
		
		return result;
	}
}
