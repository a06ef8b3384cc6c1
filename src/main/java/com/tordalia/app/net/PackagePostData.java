/*
 * Builds JSON request bodies as strings for a command-based server API, with one static method per
 * command. Each method creates a root object holding a "cmd" name and a nested "params" object,
 * then fills params. It then either passes the root to autoAdd, which adds an "auth" block built
 * from the stored user preferences, or serializes it directly with no auth block. The class keeps
 * no state of its own. Shared inputs such as user prefs, device fields and auth info are read from
 * MyApplication at call time. Every builder catches JSONException, prints it and returns null, so
 * callers must handle a null body.
 */
package com.tordalia.app.net;

import android.text.TextUtils;

import com.tordalia.app.AppConstants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean.Loc;
import com.tordalia.app.bean.VehicleServiceBean.Attr;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 整合接口
public class PackagePostData {

	/**
	 * Adds an "auth" object to a command that is already filled, then serializes the command. It
	 * must be called last, because the returned text is a snapshot and later puts on the command
	 * are not in it. userName and password are each skipped when the prefs or that field is null.
	 * A signed-out user therefore gets an auth block holding only the fixed mapType and appName.
	 * If a put fails, the partly built command is still serialized rather than returning null.
	 */
	private static String autoAdd(JSONObject cmdObject) {
		JSONObject authParams = new JSONObject();
		// getUserPrefs may return null here. This is the only place in the class that checks the
		// prefs for null before reading their fields.
		UserPrefs userPrefs = MyApplication.getUserPrefs();
		// auth
		try {
			if (userPrefs != null && userPrefs.username != null) {
				authParams.put("userName", userPrefs.username);
			}
			if (userPrefs != null && userPrefs.password != null) {
				authParams.put("password", userPrefs.password);
			}
			// This mapType belongs to the auth block and is separate from any mapType a builder
			// puts into params. POISearchDistance, for example, sends a different value in params,
			// and the server receives both.
			authParams.put("mapType", "google");
			authParams.put("appName", "ChiXingTianXia");
			// After this, every request that goes through autoAdd has three top-level keys: cmd,
			// params and auth.
			cmdObject.put("auth", authParams);
			return cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cmdObject.toString();
	}

	/**
	 * Builds a paged search for points of interest around a coordinate, with all four arguments
	 * sent as strings. pageSize is not a parameter; it is always AppConstants.PAGE_SIZE, so every
	 * page request uses the same size.
	 */
	public static String POISearchDistance(String longitude, String latitude, String category, String pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "POISearchDistance");
			// params is attached to the root before it is filled. org.json stores the object
			// itself rather than a copy, so the puts that follow still appear when the root is
			// serialized. Swapping params for a new object after this line would lose those
			// values.
			cmdObject.put("params", params);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("category", category);
			params.put("pageNo", pageNo);
			params.put("pageSize", AppConstants.PAGE_SIZE);
			// This params-level mapType differs from the one autoAdd writes into auth.
			params.put("mapType", "gaode");
			// If any put above throws, this assignment is skipped and mString stays null, which
			// the method then returns.
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends an empty params object. The request still carries "params": {} together with the auth
	 * block, so the server learns the user only from auth.
	 */
	public static String accessoryCorpList() {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "accessoryCorpList");
			cmdObject.put("params", params);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * 添加试乘试驾卖车人以及试乘试驾预约
	 * 
	 * @param storeId
	 * @param userName
	 * @param bookTime
	 *            预约时间
	 * @param productId
	 * @return
	 */
	public static String addBookTestdrive(String storeId, String userName, String mobilephone, String bookTime, String productId) {
		// userId is not a parameter; it is read from the stored prefs. The other five values are
		// copied from the arguments under their own names.
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			cmdObject.put("cmd", "addBookTestdrive");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("storeId", storeId);
			// getUserPrefs is not null-checked here. A NullPointerException is not caught by the
			// JSONException handler and would reach the caller.
			params.put("userId", MyApplication.getUserPrefs().userId);
			params.put("productId", productId);
			params.put("mobilephone", mobilephone);
			params.put("bookTime", bookTime);
			// The method returns from inside the try block, so the null at the end is reached only
			// after a JSONException.
			return autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the user name and feedback text unchanged. clientType is always the string "2", the
	 * same literal that changePassword sends.
	 */
	public static String addFeedback(String userName, String content) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			cmdObject.put("cmd", "addFeedback");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("clientType", "2");
			params.put("content", content);
			return autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Serialized with toString instead of autoAdd, so this request has no auth block and contains
	 * only cmd and params.
	 */
	public static String addPicWeibo(String userId, String oauthType, String content, String pic) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			cmdObject.put("cmd", "addPicWeibo");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("oauthType", oauthType);
			params.put("content", content);
			// The sent pic value is a fixed string literal, the same literal that weiboSignin
			// sends.
			params.put("pic", "iVBORw0KGgoAAAANSUhEUgAAAN4AAADeAQMAAABoqSz0AAAABlBMVEUAAAD///+l2Z/dAAAB0UlEQVRYhc2Y0Y3DMAxDBXiAjOTVPVIGEKATSbntbcCgCBy/fMQuRUmOwLVxe86qE0/1td74Xk5w9fjd+fS0yGmy3t0jR8hhPtUcE31v8m6uzxT2CpLT/ZiYtIbiEkZvvy+kTKhicGx5q/ufhoygQlCr+fn9xqcRrHtxp3f2i20YnEk/mPPNcIsmCr72OejFEWLYd9mbpul2XIoZhJZhEtjyfsjxY9qzH6QoJr/VBOIM0g9yHcjJ/e3JWIRqXv0bfpBLQbrgnW8h3SUkbQe/ZvycyRtMejEycYMnVZTVUbqAsT01ecUNIi1H3JJnwjKUPexgMuZivh3T2vtJHW6QkadvVwKhH7Ns94MqJIPBF/PWVjlsCPP2QEWxYBo2LDO2g9P6MARVRbLeOSou3ODY29whGf4Pqn3sYO/3kp9B1KUyDc0QNeQGQy0amwkuKC7fhnDdtBw046KxqQROSxiqcVTsXFGz4/SDN+yYNGjDdOVSFrSDMR7MV66WqXQ/SGnM6QKbNgmnPCEvNkCKOAaigjL84Kf4Le764unI9EaG8B47pVqK29AzP5vCORibk12KxRqeORR5gxlPNaYfnETxyc+0YTVwflAhyIJ9fO6Oww/+Ac2xn4AlYgE8AAAAAElFTkSuQmCC");
			return cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the add-vehicle request from thirteen string fields. With Android's org.json, putting
	 * a null value removes the key, so null arguments are left out of params while empty strings
	 * are sent as "". vin is handled differently: it is left out both when null and when empty.
	 */
	public static String addVehicle(String lpno, String brandId, String idName, String vin, String productId, String fuelType, String authstoreId, String ownerName,
			String ownerTelephone, String userId, String styleId, String displacement, String transmissionType) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			cmdObject.put("cmd", "addVehicle");
			cmdObject.put("params", params);
			params.put("lpno", lpno);
			params.put("brandId", brandId);
			params.put("idName", idName);
			params.put("productId", productId);
			params.put("fuelType", fuelType);
			params.put("authstoreId", authstoreId);
			params.put("styleId", styleId);
			params.put("displacement", displacement);
			params.put("transmissionType", transmissionType);
			// TextUtils.isEmpty is true for null or a length of 0. For example, vin "" produces no
			// vin key at all, while ownerName "" is sent as an empty string.
			if (!TextUtils.isEmpty(vin)) {
				params.put("vin", vin);
			}
			params.put("ownerName", ownerName);
			params.put("ownerTelephone", ownerTelephone);
			params.put("userId", userId);
			return autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies all eight arguments one-to-one into params under their own names. cost and handleDate
	 * stay strings, so the caller is responsible for their number and date formats.
	 */
	public static String addVehicleBusinessHis(String objId, String handleDate, String topic, String content, String type, String storeId, String cost, String orderId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			cmdObject.put("cmd", "addVehicleBusinessHis");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("handleDate", handleDate);
			params.put("topic", topic);
			params.put("content", content);
			params.put("type", type);
			params.put("storeId", storeId);
			params.put("cost", cost);
			params.put("orderId", orderId);
			return autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The command sent is "storeList", filtered by corpId and cityId. A null id drops that filter
	 * key from params.
	 */
	public static String appAuthListForBenz(String corpId, String cityId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "storeList");
			cmdObject.put("params", params);
			params.put("corpId", corpId);
			params.put("cityId", cityId);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends empty params, so the request is defined only by the command name and the auth block
	 * that autoAdd adds.
	 */
	public static String availableObjList() {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "availableObjList");
			cmdObject.put("params", params);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Binds a device to a vehicle object for an owner. The three ids are sent as given, and a null
	 * id removes its key.
	 */
	public static String bindDeviceVehicle(String deviceId, String objId, String ownerUserId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "bindDeviceVehicle");
			cmdObject.put("params", params);
			params.put("deviceId", deviceId);
			params.put("objId", objId);
			params.put("ownerUserId", ownerUserId);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends a single carrierId. A null carrierId leaves params empty.
	 */
	public static String carrierPoiTypeList(String carrierId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "carrierPoiTypeList");
			cmdObject.put("params", params);
			params.put("carrierId", carrierId);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Both passwords go into params as given, with encryptMethod fixed at "0" and clientType at
	 * "2". autoAdd also puts the password stored in prefs into auth. The request therefore carries
	 * the stored value next to oldPassword, and the two can differ.
	 */
	public static String changePassword(String userName, String oldPassword, String newPassword) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "changePassword");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("oldPassword", oldPassword);
			params.put("newPassword", newPassword);
			params.put("encryptMethod", "0");
			params.put("clientType", "2");

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The coordinates are sent under the keys posLongitude and posLatitude. The argument order
	 * here is longitude first, unlike departmentDetail and findVehicleListByPoint, which take
	 * latitude first.
	 */
	public static String cityTreeByCurrentCity(String longitude, String latitude, String vspId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cityTreeByCurrentCity");
			cmdObject.put("params", params);
			params.put("vspId", vspId);
			params.put("posLongitude", longitude);
			params.put("posLatitude", latitude);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The params key is spelled receivedUsreId. pickMeUp and pickMeUpList use the same spelling,
	 * so all three requests name the receiver the same way.
	 */
	public static String cleanPickMeUp(String receivedUserId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cleanPickMeUp");
			cmdObject.put("params", params);
			params.put("receivedUsreId", receivedUserId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Applies for an activity identified by infoId, for the given user and vehicle. All three ids
	 * come from the caller.
	 */
	public static String cmsApply4Activity(String infoId, String userId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsApply4Activity");
			cmdObject.put("params", params);
			params.put("infoId", infoId);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "cmsCarouselFigureV1". carrierId and userId are read from the stored prefs, so the
	 * prefs must be non-null. carrierDeptId falls back to prefs.operatorDeptId when
	 * StringUtils.isEmpty reports the argument as empty. For example, "" with operatorDeptId "12"
	 * sends "12", and "34" sends "34".
	 */
	public static String cmsCarouselFigure(String brandId, String carrierDeptId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsCarouselFigureV1");
			cmdObject.put("params", params);
			params.put("carrierId", MyApplication.getUserPrefs().operatorCorpId);
			params.put("carrierDeptId", StringUtils.isEmpty(carrierDeptId) ? MyApplication.getUserPrefs().operatorDeptId : carrierDeptId);
			params.put("brandId", brandId);
			params.put("vehicleId", vehicleId);
			params.put("userId", MyApplication.getUserPrefs().userId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only carrierDeptId. A null value leaves params empty.
	 */
	public static String cmsDeptScope(String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsDeptScope");
			cmdObject.put("params", params);
			params.put("carrierDeptId", carrierDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * carrierId and carrierDeptId are optional, and each is added only when non-empty. Calling
	 * with ("", null) sends empty params.
	 */
	public static String cmsGetBrandInfo(String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsGetBrandInfo");
			cmdObject.put("params", params);
			if (!TextUtils.isEmpty(carrierId)) {
				params.put("carrierId", carrierId);
			}
			if (!TextUtils.isEmpty(carrierDeptId)) {
				params.put("carrierDeptId", carrierDeptId);
			}
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Unlike cmsGetBrandInfo, both ids are put unconditionally. An empty string is sent as "", and
	 * only null removes the key.
	 */
	public static String cmsGetCityStore(String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsGetCityStore");
			cmdObject.put("params", params);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * brandId is always put, so only null removes it. The two carrier ids follow the same
	 * add-only-if-non-empty rule as cmsGetBrandInfo.
	 */
	public static String cmsGetSeriesOfBrand(String brandId, String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsGetSeriesOfBrand");
			cmdObject.put("params", params);
			params.put("brandId", brandId);
			if (!TextUtils.isEmpty(carrierId)) {
				params.put("carrierId", carrierId);
			}
			if (!TextUtils.isEmpty(carrierDeptId)) {
				params.put("carrierDeptId", carrierDeptId);
			}
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Uses the same optional-carrier rule as cmsGetSeriesOfBrand, with seriesId as the required
	 * key instead of brandId.
	 */
	public static String cmsGetStyleOfSeries(String seriesId, String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsGetStyleOfSeries");
			cmdObject.put("params", params);
			params.put("seriesId", seriesId);
			if (!TextUtils.isEmpty(carrierId)) {
				params.put("carrierId", carrierId);
			}
			if (!TextUtils.isEmpty(carrierDeptId)) {
				params.put("carrierDeptId", carrierDeptId);
			}
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * storeId falls back to prefs.operatorDeptId when empty, vspId is read from
	 * prefs.operatorCorpId, and userId comes from prefs. newsState and onePageNum are fixed string
	 * literals rather than AppConstants.PAGE_SIZE. The prefs must be non-null.
	 */
	@Deprecated
	public static String cmsHomePage4zt(String storeId, String brandId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsHomePage4zt");
			cmdObject.put("params", params);
			params.put("storeId", StringUtils.isEmpty(storeId) ? MyApplication.getUserPrefs().operatorDeptId : storeId);
			params.put("brandId", brandId);
			params.put("vspId", MyApplication.getUserPrefs().operatorCorpId);
			params.put("newsState", "1");
			params.put("onePageNum", "6");
			params.put("userId", MyApplication.getUserPrefs().userId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * infoId, userId and vehicleId come from the caller, but carrierId is read from
	 * prefs.operatorCorpId, so the prefs must be non-null.
	 */
	public static String cmsInfoDetail(String infoId, String userId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsInfoDetail");
			cmdObject.put("params", params);
			params.put("infoId", infoId);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			params.put("carrierId", MyApplication.getUserPrefs().operatorCorpId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "cmsInfoListV1". carrierId and the params userId are both read from prefs. infoStatus
	 * is fixed at "1", and paging uses pageNo with AppConstants.PAGE_SIZE as onePageNum.
	 */
	public static String cmsInfoList(String infoTypeId, String brandId, String carrierDeptId, String userId, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsInfoListV1");
			cmdObject.put("params", params);
			params.put("infoTypeId", infoTypeId);
			params.put("brandId", brandId);
			// The same empty-to-prefs fallback for carrierDeptId as in cmsCarouselFigure.
			params.put("carrierDeptId", StringUtils.isEmpty(carrierDeptId) ? MyApplication.getUserPrefs().operatorDeptId : carrierDeptId);
			params.put("carrierId", MyApplication.getUserPrefs().operatorCorpId);
			params.put("infoStatus", "1");
			params.put("userId", MyApplication.getUserPrefs().userId);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			params.put("pageNo", pageNo);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * storeId is reassigned in place to the prefs fallback when empty. The new value lasts only
	 * for this call. vspId and paging follow the same prefs and PAGE_SIZE pattern as cmsInfoList.
	 */
	@Deprecated
	public static String cmsList4zt(String newsType, String brandId, String storeId, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsList4zt");
			cmdObject.put("params", params);
			params.put("newsType", newsType);
			params.put("brandId", brandId);
			storeId = StringUtils.isEmpty(storeId) ? MyApplication.getUserPrefs().operatorDeptId : storeId;

			params.put("vspId", MyApplication.getUserPrefs().operatorCorpId);
			params.put("storeId", storeId);
			params.put("newsState", "1");
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			params.put("pageNo", pageNo);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serializes a point list for a conversion between the two coordinate systems named by the
	 * arguments. It uses no autoAdd, so the request has no auth block. listLocs must be non-null,
	 * and an empty list sends "coordinate": [].
	 */
	public static String coordinateChange(String fromCoordinate, String toCoordinate, List<Loc> listLocs) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "coordinateChange");
			cmdObject.put("params", params);
			params.put("fromCoordinate", fromCoordinate);
			params.put("toCoordinate", toCoordinate);
			JSONArray array = new JSONArray();
			// Points keep their list order. A null from getLoc is skipped, so the array can be
			// shorter than listLocs, and the positions after the skipped point shift down by one.
			for (Loc loc : listLocs) {
				JSONObject object = getLoc(loc);
				if (object != null) {
					array.put(object);
				}
			}
			params.put("coordinate", array);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only objId. The response handling and any confirmation are the caller's concern.
	 */
	public static String delVehicle(String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "delVehicle");
			cmdObject.put("params", params);
			params.put("objId", objId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Takes latitude before longitude and sends both as strings alongside the department and
	 * vehicle ids.
	 */
	public static String departmentDetail(String deptId, String vehicleId, String latitude, String longitude) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "departmentDetail");
			cmdObject.put("params", params);
			params.put("deptId", deptId);
			params.put("vehicleId", vehicleId);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Answers a pick-me-up record identified by recdId. status is passed through as the caller's
	 * string without any check on its value.
	 */
	public static String echoPickMeUp(String recdId, String status, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "echoPickMeUp");
			cmdObject.put("params", params);
			params.put("recdId", recdId);
			params.put("status", status);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "vehicleBusinessHisList", with the type filter as given. Paging is pageNo with
	 * AppConstants.PAGE_SIZE as onePageNum.
	 */
	public static String findVehicleBusinessHisList(String objId, String type, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleBusinessHisList");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("type", type);
			params.put("pageNo", pageNo);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Queries vehicles inside a rectangle given by two corners, each as a latitude and longitude
	 * string. The page size is the literal 20 here, not AppConstants.PAGE_SIZE.
	 */
	public static String findVehicleList(String leftLatitude, String leftLongitude, String rightLatitude, String rightLongitude, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "findVehicleList");
			cmdObject.put("params", params);
			params.put("pageNo", pageNo);
			params.put("mapType", "google");// 坐标系
			params.put("leftLatitude", leftLatitude);
			params.put("leftLongitude", leftLongitude);
			params.put("rightLongitude", rightLongitude);
			params.put("rightLatitude", rightLatitude);
			params.put("onePageNum", 20);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The single-point version of findVehicleList. It uses the same fixed page size of 20 and the
	 * same params-level mapType.
	 */
	public static String findVehicleListByPoint(String latitude, String longitude, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "findVehicleListByPoint");
			cmdObject.put("params", params);
			params.put("pageNo", pageNo);
			params.put("mapType", "google");// 坐标系
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("onePageNum", 20);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends four ids as given, and a null one drops its key. cityName travels together with
	 * cityId.
	 */
	public static String firstPageData(String cityId, String cityName, String userId, String objId) {// 首页信息初始化接口
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "firstPageData");
			cmdObject.put("params", params);
			params.put("cityId", cityId);
			params.put("cityName", cityName);
			params.put("userId", userId);
			params.put("objId", objId);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "insuranceCorpList". insureCorpList further down sends a different command name, also
	 * with empty params.
	 */
	public static String getAllInsuranceCorpList() {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "insuranceCorpList");
			cmdObject.put("params", params);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Wraps one Attr as a service attribute entry for updateSingleVehicleServiceDef. attributeName
	 * is always "SPEED_LIMIT" whatever the Attr holds; only attributeValue is taken from attr.
	 * attr must be non-null. The method returns null only when a put throws, and the caller then
	 * skips the entry.
	 */
	public static JSONObject getAttribute(Attr attr) {
		try {
			JSONObject object = new JSONObject();
			object.put("attributeName", "SPEED_LIMIT");
			object.put("attributeValue", attr.attributeValue);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends "cityTree" for one vspId.
	 */
	public static String getCityList(String vspId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cityTree");
			cmdObject.put("params", params);
			params.put("vspId", vspId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "getCityStore" with vspId and productId in params.
	 */
	public static String getCityStore(String vspId, String authstoreId, String productId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getCityStore");
			cmdObject.put("params", params);
			params.put("vspId", vspId);
			params.put("productId", productId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "cityTreeByHotPoint" with only vspId in params.
	 */
	public static String getCityTreeByFirstLetter(String vspId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cityTreeByHotPoint");
			cmdObject.put("params", params);
			params.put("vspId", vspId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	@Deprecated
	public static String getCmsInfo4zt(String newsId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "cmsInfo4zt");
			cmdObject.put("params", params);
			params.put("newsId", newsId);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId, and a null id leaves params empty.
	 */
	public static String getCurrentServicePeriod(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getCurrentServicePeriod");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Reads the driving-record switch for one vehicle. Only vehicleId is sent.
	 */
	public static String getDrivingRecordSwitch(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getDrivingRecordSwitch");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "vehicleTroubleCodeHis". The time range and tcCode filter are strings; a null tcCode
	 * removes the key instead of sending an empty filter. Paging uses AppConstants.PAGE_SIZE.
	 */
	public static String getFaultHis(String vehicleId, String beginTime, String endTime, String tcCode, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleTroubleCodeHis");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			params.put("tcCode", tcCode);
			params.put("pageNo", pageNo);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "grantToMeVehicleList" with coordinates and a fixed page size of 20.
	 */
	public static String getGrantedToMeVehicleList(String latitude, String longitude, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "grantToMeVehicleList");
			cmdObject.put("params", params);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("pageNo", pageNo);
			params.put("onePageNum", 20);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "myGrantedVehicleList" with only pageNo and no page size.
	 */
	public static String getGrantedVehicleList(int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "myGrantedVehicleList");
			cmdObject.put("params", params);
			params.put("pageNo", pageNo);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only objId, under the command name with its V1 suffix.
	 */
	public static String getLastVehicleExamV1(String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getLastVehicleExamV1");
			cmdObject.put("params", params);
			params.put("objId", objId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Turns one Loc into a {longitude, latitude} object for coordinateChange, and point must be
	 * non-null. It returns null only when a put throws, and coordinateChange skips that point.
	 */
	public static JSONObject getLoc(Loc point) {
		try {
			JSONObject object = new JSONObject();
			object.put("longitude", point.longitude);
			object.put("latitude", point.latitude);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends "vecMaintainGuide" with authId and productId.
	 */
	public static String getMaintainGuide(String authId, String productId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vecMaintainGuide");
			cmdObject.put("params", params);
			params.put("authId", authId);
			params.put("productId", productId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "indVecMStatusList" with the user and object ids.
	 */
	public static String getMaintainInfo(String userId, String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "indVecMStatusList");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("objId", objId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends the "getUser" command for userName. It is serialized without autoAdd, so the request
	 * has no auth block.
	 */
	public static String getMapNearbyParams(String userName) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getUser");
			cmdObject.put("params", params);
			params.put("userName", userName);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only recUid to fetch one merchant activity.
	 */
	public static String getMerchantActInfo(String recUid) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getMerchantActInfo");
			cmdObject.put("params", params);
			params.put("recUid", recUid);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * isHomeRecommend is a string flag, and pageNo is sent without a page size.
	 */
	public static String getMerchants(String merchantType, String isHomeRecommend, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getMerchants");
			cmdObject.put("params", params);
			params.put("merchantType", merchantType);
			params.put("isHomeRecommend", isHomeRecommend);
			params.put("pageNo", pageNo);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "vehicleSummary", with today fixed to the int 1 and month passed as the caller
	 * formatted it.
	 */
	public static String getMonthStatistics(String vehicleId, String month) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleSummary");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("month", month);
			params.put("today", 1);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "vehicleFourEmerSummary" for one vehicle and month.
	 */
	public static String getMonthVehicleFourEmerSummary(String vehicleId, String month) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleFourEmerSummary");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("month", month);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Reads the message-reminder settings of one vehicle. switchMsgRemind writes them.
	 */
	public static String getMsgRemind(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getMsgRemind");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd. latitude and longitude are doubles, and JSONObject.put rejects
	 * NaN and infinite values with a JSONException, which makes this return null. otherVehicle is
	 * a boxed Boolean, so null removes the key.
	 */
	public static String getNearbyParams(String brandId, String productId, Boolean otherVehicle, int gender, double latitude, double longitude, int pageNo,
			int pageSize) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "userNearby");
			cmdObject.put("params", params);
			params.put("brandId", brandId);
			params.put("productId", productId);
			params.put("otherVehicle", otherVehicle);
			params.put("gender", gender);
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	@Deprecated
	public static String getParticipateActivities(String newsId, String userId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "participateActivities");
			cmdObject.put("params", params);
			params.put("newsId", newsId);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends objId and time, with the time string in whatever format the caller supplies.
	 */
	public static String getPosition(String objId, String time) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getPosition");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("time", time);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The page size is fixed at 20 and no pageNo is sent, so only the first page can be requested.
	 */
	public static String getSOSDeptList(String type) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getSOSDeptList");
			cmdObject.put("params", params);
			params.put("type", type);
			params.put("onePageNum", 20);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only recUid for one second-hand vehicle.
	 */
	public static String getSecondhandVehicleInfo(String recUid) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getSecondhandVehicleInfo");
			cmdObject.put("params", params);
			params.put("recUid", recUid);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The caller chooses the page size here through onePageNum, while status is fixed at "1".
	 */
	public static String getSecondhandVehicleList(String ageRange, String brandId, String priceRange, String cityId, String storeId, int onePageNum, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getSecondhandVehicleList");
			cmdObject.put("params", params);
			params.put("ageRange", ageRange);
			params.put("brandId", brandId);
			params.put("priceRange", priceRange);
			params.put("cityId", cityId);
			// Only the exact empty string triggers the prefs fallback. For example, "" sends
			// prefs.operatorDeptId, while null stays null and drops the storeId key. The prefs are
			// read only in the "" case.
			storeId = "".equals(storeId) ? MyApplication.getUserPrefs().operatorDeptId : storeId;
			params.put("storeId", storeId);
			params.put("status", "1");
			params.put("onePageNum", onePageNum);
			params.put("pageNo", pageNo);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "shareTrack" for one object and time window.
	 */
	public static String getShareTrack(String userId, String objId, String startTime, String endTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "shareTrack");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("objId", objId);
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId.
	 */
	public static String getVehicleExamEvent(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getVehicleExamEvent");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "vehicleFuelAna". month is sent in the format the caller gives it.
	 */
	public static String getVehicleFuelAna(String vehicleId, String month) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleFuelAna");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("month", month);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends cityId and cityName together, the same pair that getWeatherAndWashIndex and
	 * firstPageData send.
	 */
	public static String getVehicleRest(String cityId, String cityName) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getVehicleRest");
			cmdObject.put("params", params);
			params.put("cityId", cityId);
			params.put("cityName", cityName);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Uses the same city pair as getVehicleRest, under its own command name.
	 */
	public static String getWeatherAndWashIndex(String cityId, String cityName) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "getWeatherAndWashIndex");
			cmdObject.put("params", params);
			params.put("cityId", cityId);
			params.put("cityName", cityName);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * type is always "1". suggestType and suggestTime are sent as given.
	 */
	public static String gidAppSuggest(String userId, String suggestTime, String suggestType, String content) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "gidAppSuggest");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("suggestTime", suggestTime);
			params.put("suggestType", suggestType);
			params.put("content", content);
			params.put("type", "1");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd. The double coordinates are subject to the same NaN and infinity
	 * JSONException as in getNearbyParams.
	 */
	public static String gjqueryMultiSet(String storeId, double longitude, double latitude) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "gjqueryMultiSet");
			cmdObject.put("params", params);
			params.put("storeId", storeId);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd. toEveryone and toFriends are always false. The ids go into a
	 * JSON array in the given order. privIds must be non-null, and an empty array sends "privId":
	 * [].
	 */
	public static String grantPrivacy(String objId, String userName, String[] privIds) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "grantPrivacy");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("userName", userName);
			params.put("toEveryone", false);
			params.put("toFriends", false);
			JSONArray array = new JSONArray();

			for (String privId : privIds) {
				array.put(privId);
			}
			params.put("privId", array);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Always sends hidden as "1". No builder here sends any other value for it.
	 */
	public static String hiddenTrackSegment(String recUid) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "hiddenTrackSegment");
			cmdObject.put("params", params);
			params.put("recUid", recUid);
			params.put("hidden", "1");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Builds the startup request from device fields held statically in MyApplication. It carries
	 * no auth block. The appVersion and appName literals also appear in signin, autoAdd,
	 * msgListPage and syncPushId, so a change has to be made in each place.
	 */
	public static String init() {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "init");
			cmdObject.put("params", params);
			params.put("ua", MyApplication.userAgent);// 系统型号
			params.put("sdk", MyApplication.sdk);// 系统sdk
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			params.put("appVersion", "1.3");
			params.put("mapType", "google");
			params.put("appName", "ChiXingTianXia");
			params.put("platformType", "android");
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The operator ids come from the arguments rather than from prefs.
	 */
	public static String initVehicleServiceDef(String vehicleId, String operatorCorpId, String operatorDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "initVehicleServiceDef");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("operatorCorpId", operatorCorpId);
			params.put("operatorDeptId", operatorDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "insureCorpList" with empty params.
	 */
	public static String insureCorpList() {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "insureCorpList");
			cmdObject.put("params", params);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Nests the caller's JSONObject unchanged under insurProperty. The root is serialized inside
	 * this call, so only the changes the caller made before the call are sent.
	 */
	public static String modInsurProperty(JSONObject insurProperty) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modInsurProperty");
			cmdObject.put("params", params);
			params.put("insurProperty", insurProperty);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Works like modInsurProperty, under the salesProperty key.
	 */
	public static String modSalesProperty(JSONObject salesProperty) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modSalesProperty");
			cmdObject.put("params", params);
			params.put("salesProperty", salesProperty);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Works like modInsurProperty, under the basicProperty key.
	 */
	public static String modVehicleProperty(JSONObject basicProperty) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modVehicleProperty");
			cmdObject.put("params", params);
			params.put("basicProperty", basicProperty);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * userId is read from prefs, so the prefs must be non-null. appName is the same literal as in
	 * autoAdd, and paging uses AppConstants.PAGE_SIZE.
	 */
	public static String msgListPage(String msgType, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "msgListPage");
			cmdObject.put("params", params);
			params.put("userId", MyApplication.getUserPrefs().userId);
			params.put("appName", "ChiXingTianXia");
			params.put("msgType", msgType);
			params.put("pageNo", pageNo);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends "onlineBookingV1". bookType and bookTime are strings in the caller's format.
	 */
	public static String onlineBooking(String userId, String carrierDeptId, String vehicleId, String bookType, String bookTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "onlineBookingV1");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("carrierDeptId", carrierDeptId);
			params.put("vehicleId", vehicleId);
			params.put("bookType", bookType);
			params.put("bookTime", bookTime);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * vehicleId is sent under the key objId, and the caller chooses the page size.
	 */
	public static String onlineBookingHis(String vehicleId, String userId, int pageNo, int pageSize) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "onlineBookingHis");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("pageNo", pageNo);
			params.put("objId", vehicleId);
			params.put("onePageNum", pageSize);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * All numeric inputs are strings, so the server parses them and nothing is validated here.
	 */
	public static String paidInFull(String price, String factoryPrice, String seatNum) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "paidInFull");
			cmdObject.put("params", params);
			params.put("price", price);
			params.put("factoryPrice", factoryPrice);
			params.put("seatNum", seatNum);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Extends paidInFull with the loan terms downPayment, loanPeriod and annualRate, all as
	 * strings.
	 */
	public static String paidInLoan(String price, String factoryPrice, String downPayment, String loanPeriod, String annualRate, String seatNum) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "paidInLoan");
			cmdObject.put("params", params);
			params.put("price", price);
			params.put("factoryPrice", factoryPrice);
			params.put("downPayment", downPayment);
			params.put("loanPeriod", loanPeriod);
			params.put("annualRate", annualRate);
			params.put("seatNum", seatNum);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends the receiver under receivedUsreId, like cleanPickMeUp, with the requester's position,
	 * vehicle and address.
	 */
	public static String pickMeUp(String receivedUserId, String longitude, String latitude, String userId, String vehicleId, String address) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "pickMeUp");
			cmdObject.put("params", params);
			params.put("receivedUsreId", receivedUserId);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			params.put("address", address);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only recdId, the same record key used by echoPickMeUp.
	 */
	public static String pickMeUpDetail(String recdId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "pickMeUpDetail");
			cmdObject.put("params", params);
			params.put("recdId", recdId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * onePageNum is the string "10" here, not a number or AppConstants.PAGE_SIZE.
	 */
	public static String pickMeUpList(String receivedUserId, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "pickMeUpList");
			cmdObject.put("params", params);
			params.put("receivedUsreId", receivedUserId);
			params.put("pageNo", pageNo);
			params.put("onePageNum", "10");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String queryPeccOperRecord(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "queryPeccOperRecord");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * storeId is sent under the key carrierDeptId. It is serialized without autoAdd, so the
	 * request has no auth block.
	 */
	public static String queryStaffList(String storeId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "queryStaffList");
			cmdObject.put("params", params);
			params.put("carrierDeptId", storeId);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * serviceId is the literal 9000, the same value updateSingleVehicleServiceDef sends. The two
	 * must agree.
	 */
	public static String queryVehicleServiceDef(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "queryVehicleServiceDef");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("serviceId", 9000);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId.
	 */
	public static String realTimeDetect(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "realTimeDetect");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String register(String userName, String password, String phone, String cityId, String provinceId, String birthday, String operatorCorpId,
			String operatorDeptId) {
		// Sends the new account's password in params, while autoAdd adds any credentials already
		// stored in prefs to auth. phone travels under the key mobile.
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "register");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("password", password);
			params.put("mobile", phone);
			params.put("birthday", birthday);
			params.put("cityId", cityId);
			params.put("provinceId", provinceId);
			params.put("operatorCorpId", operatorCorpId);
			params.put("operatorDeptId", operatorDeptId);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends price, startDate and seatNum as strings.
	 */
	public static String renewalCalculation(String price, String startDate, String seatNum) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "renewalCalculation");
			cmdObject.put("params", params);
			params.put("price", price);
			params.put("startDate", startDate);
			params.put("seatNum", seatNum);

			mString = autoAdd(cmdObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId.
	 */
	public static String reportRescue(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "reportRescue");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * resuceType is sent as an int, and userVehicleId as a string.
	 */
	public static String resuceDynamicInfo(int resuceType, String userVehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "resuceDynamicInfo");
			cmdObject.put("params", params);
			params.put("resuceType", resuceType);
			params.put("userVehicleId", userVehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends vehicleId and carrierDeptId.
	 */
	public static String resuceOrgList(String vehicleId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "resuceOrgList");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("carrierDeptId", carrierDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd, like grantPrivacy, so the request has no auth block.
	 */
	public static String revokeViewPrivacy(String userName, String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "revokeViewPrivacy");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("objId", objId);
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * fileType and filePath are fixed, so every upload through this builder is labelled as the
	 * same type and path. fileContent is sent exactly as the caller encoded it.
	 */
	public static String saveFile(String fileContent) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "saveFile");
			cmdObject.put("params", params);
			params.put("fileType", "jpg");// 文件类型
			params.put("filePath", "/upload/vmaster/");// 文件路径
			params.put("fileContent", fileContent);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends the vehicle identifiers lpno, vin and engineNumber with cityId. Unlike addVehicle, vin
	 * is put even when empty.
	 */
	public static String savePeccOperRecord(String userId, String vehicleId, String lpno, String vin, String engineNumber, String cityId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "savePeccOperRecord");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			params.put("lpno", lpno);
			params.put("vin", vin);
			params.put("engineNumber", engineNumber);
			params.put("cityId", cityId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * searchKey becomes the params key itself. For example, searchKey "lpno" with content "ABC"
	 * puts lpno:"ABC". The command sent is "searchVehicle", with paging from
	 * AppConstants.PAGE_SIZE.
	 */
	public static String searchPublicVehicle(String searchKey, String searchContent, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "searchVehicle");
			cmdObject.put("params", params);
			params.put(searchKey, searchContent);
			params.put("mapType", "google");
			params.put("pageNo", pageNo);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * phone and lpno are both put, and a null one is dropped. onePageNum is the string "10".
	 */
	public static String searchUserOrVeh(String searchPhone, String searchLpno, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "searchUserOrVeh");
			cmdObject.put("params", params);
			params.put("phone", searchPhone);
			params.put("lpno", searchLpno);
			params.put("pageNo", pageNo);
			params.put("onePageNum", "10");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends objId and the time window, with no mapType, unlike segTrackPressData.
	 */
	public static String segTrackData(String objId, String beginTime, String endTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "segTrackData");
			cmdObject.put("params", params);

			params.put("objId", objId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Adds recUid and a params-level mapType to the segTrackData fields.
	 */
	public static String segTrackPressData(String recUid, String objId, String beginTime, String endTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "segTrackPressData");
			cmdObject.put("params", params);

			params.put("objId", objId);
			params.put("recUid", recUid);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			params.put("mapType", "google");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * vehicleId is sent under the key source.
	 */
	public static String serviceDeptDetail(String deptId, String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "serviceDeptDetail");
			cmdObject.put("params", params);
			params.put("deptId", deptId);
			params.put("source", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * objsString is passed preformatted as paraValue, with paraType fixed to the int 1.
	 */
	public static String serviceObjsRealTrack(String objsString) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "serviceObjsRealTrack");
			cmdObject.put("params", params);
			params.put("paraValue", objsString);
			params.put("paraType", 1);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Credentials from the arguments go into params. autoAdd adds whatever credentials prefs
	 * already hold to auth, which may differ from these or be missing on a first login. The device
	 * fields match those in init.
	 */
	public static String signin(String userName, String password) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "signin");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("password", password);
			params.put("ua", MyApplication.userAgent);// 系统型号
			params.put("sdk", MyApplication.sdk);// 系统sdk
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			params.put("appVersion", "1.3");
			params.put("mapType", "google");
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The coordinates are doubles, so NaN or infinite values make this return null. pageNo is a
	 * string here, and storeId is sent under the key carrierDeptId.
	 */
	public static String sosDeptList(String stateOfServiceType, String cityId, String storeId, double latitude, double longitude, String pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "sosDeptList");
			cmdObject.put("params", params);

			params.put("type", stateOfServiceType);
			params.put("cityId", cityId);
			params.put("carrierDeptId", storeId);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			params.put("pageNo", pageNo);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Nests the caller-built attribute array unchanged for the vehicle. getMsgRemind reads these
	 * settings back.
	 */
	public static String switchMsgRemind(String vehicleId, JSONArray serviceAttrList) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "switchMsgRemind");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("serviceAttrList", serviceAttrList);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd. platform is the int 0, firstOpen is passed through as an int,
	 * and appName is the shared literal.
	 */
	public static String syncPushId(String userId, String pushId, int firstOpen) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "syncPushId");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("platform", 0);
			params.put("pushId", pushId);
			params.put("firstOpen", firstOpen);
			params.put("appName", "ChiXingTianXia");
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends objId and the time window.
	 */
	public static String trackSegmentListWithTime(String objId, String beginTime, String endTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "trackSegmentListWithTime");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * objId is sent under the key vehicleId.
	 */
	public static String transformVehicleInvisibleState(String objId, String invisibleState) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "transformVehicleInvisibleState");
			cmdObject.put("params", params);
			params.put("vehicleId", objId);
			params.put("invisibleState", invisibleState);

			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The boolean is mapped to a string: true sends "1" and false sends "0".
	 */
	public static String transformVehiclePublicState(String objId, boolean publicState, String serviceTypeDesc) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "transformVehiclePublicState");
			cmdObject.put("params", params);
			params.put("vehicleId", objId);
			params.put("shareState", publicState ? "1" : "0");
			params.put("serviceTypeDesc", serviceTypeDesc);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends objId and deviceId, the reverse of bindDeviceVehicle.
	 */
	public static String unBindDeviceVehicle(String objId, String deviceId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "unBindDeviceVehicle");
			cmdObject.put("params", params);
			params.put("objId", objId);
			params.put("deviceId", deviceId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * storeId is sent under the key authstoreId. serviceId 9000 matches queryVehicleServiceDef.
	 */
	public static String updateSingleVehicleServiceDef(String vehicleId, String vspId, String storeId, List<Attr> attrs) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "updateSingleVehicleServiceDef");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("serviceId", 9000);
			params.put("vspId", vspId);
			params.put("authstoreId", storeId);
			JSONArray array = new JSONArray();
			// attrs must be non-null. Each Attr becomes one entry, and a null result from
			// getAttribute is skipped.
			for (Attr attr : attrs) {
				JSONObject object = getAttribute(attr);
				if (object != null) {
					array.put(object);
				}
			}

			params.put("serviceAttrList", array);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * modUser is shared by three builders. Each sends userName plus only the fields it changes.
	 */
	public static String updateUserInfoBrithDay(String userName, String birthday) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modUser");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("birthday", birthday);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * A modUser call sending the province and city pair.
	 */
	public static String updateUserInfoCity(String cityId, String provinceId, String userName) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modUser");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * A modUser call sending only mobile.
	 */
	public static String updateUserInfoMobile(String userName, String mobile) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "modUser");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("mobile", mobile);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * operaType is turned into a string for flag, so 2 sends "2". mobile and email are both put,
	 * and a null one is dropped.
	 */
	public static String userPasswordReset(String userName, int operaType, String mobile, String email) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "userPasswordReset");
			cmdObject.put("params", params);
			params.put("userName", userName);
			params.put("flag", "" + operaType);
			params.put("mobile", mobile);
			params.put("email", email);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * lpno and userName are each optional and added only when non-empty. With both empty, only the
	 * paging keys are sent.
	 */
	public static String userSearch(String lpno, String userName, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "userSearch");
			cmdObject.put("params", params);
			if (!TextUtils.isEmpty(lpno)) {
				params.put("lpno", lpno);
			}
			if (!TextUtils.isEmpty(userName)) {
				params.put("userName", userName);
			}
			params.put("pageNo", pageNo);
			params.put("pageSize", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * deviceNumber is sent under the key deviceSn.
	 */
	public static String validateDevice(String deviceNumber, String deviceId, String objId, String lpno) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "validateDevice");
			cmdObject.put("params", params);
			params.put("deviceSn", deviceNumber);
			params.put("deviceId", deviceId);
			params.put("objId", objId);
			params.put("lpno", lpno);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * objId is sent under the key vehicleId, along with the time window.
	 */
	public static String vehicleBehaviorDetail(String objId, String beginTime, String endTime) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleBehaviorDetail");
			cmdObject.put("params", params);
			params.put("vehicleId", objId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Uses the same optional-carrier rule as cmsGetBrandInfo.
	 */
	public static String vehicleBrandInfoV3(String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleBrandInfoV3");
			cmdObject.put("params", params);
			if (!TextUtils.isEmpty(carrierId)) {
				params.put("carrierId", carrierId);
			}
			if (!TextUtils.isEmpty(carrierDeptId)) {
				params.put("carrierDeptId", carrierDeptId);
			}
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Argument names are mapped to different keys: createdDate becomes complainTime,
	 * complainTypeId becomes complainType and serverTypeId becomes complainTarget.
	 */
	public static String vehicleComplain(String objId, String createdDate, String complainTypeId, String serverTypeId, String complainContent) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleComplain");
			cmdObject.put("params", params);
			params.put("vehicleId", objId);
			params.put("complainTime", createdDate);
			params.put("complainType", complainTypeId);
			params.put("complainTarget", serverTypeId);
			params.put("content", complainContent);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId.
	 */
	public static String vehicleDangerDetail(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleDangerDetail");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only objId.
	 */
	public static String vehicleDynamicInfo(String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleDynamicInfo");
			cmdObject.put("params", params);
			params.put("objId", objId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends brandId and vspId unconditionally.
	 */
	public static String vehicleProductInfoV2(String brandId, String vspId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleProductInfoV2");
			cmdObject.put("params", params);
			params.put("brandId", brandId);
			params.put("vspId", vspId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Unlike vehicleBrandInfoV3, both carrier ids are put unconditionally, so "" is sent as an
	 * empty value.
	 */
	public static String vehicleProductInfoV3(String brandId, String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleProductInfoV3");
			cmdObject.put("params", params);
			params.put("brandId", brandId);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only productId.
	 */
	public static String vehicleProductPic(String productId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleProductPic");
			cmdObject.put("params", params);
			params.put("productId", productId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only objId.
	 */
	public static String vehicleProperty(String objId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleProperty");
			cmdObject.put("params", params);
			params.put("objId", objId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only recUid.
	 */
	public static String vehicleRentDetail(String recUid) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleRentDetail");
			cmdObject.put("params", params);
			params.put("recUid", recUid);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Uses the same exact-empty-string fallback to prefs.operatorDeptId as
	 * getSecondhandVehicleList. The page size comes from AppConstants.PAGE_SIZE.
	 */
	public static String vehicleRentList(String cityId, String storeId, int pageNo) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleRentList");
			cmdObject.put("params", params);
			params.put("cityId", cityId);
			storeId = "".equals(storeId) ? MyApplication.getUserPrefs().operatorDeptId : storeId;
			params.put("storeId", storeId);
			params.put("status", "1");
			params.put("pageNo", pageNo);
			params.put("onePageNum", AppConstants.PAGE_SIZE);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Most arguments are sent under other key names: userName becomes realName, objId becomes
	 * vehicleId, createdDate becomes reportTime and picsString becomes photoUrls. picsString is
	 * sent as a single preformatted string.
	 */
	public static String vehicleReportDanger(String userId, String userName, String objId, String phone, String address, String occurTime, String createdDate,
			String insurCorpId, String latitude, String longitude, String picsString, String description) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleReportDanger");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("realName", userName);
			params.put("vehicleId", objId);
			params.put("mobilePhone", phone);
			params.put("address", address);// 事故地点
			params.put("occurTime", occurTime);
			params.put("reportTime", createdDate);
			params.put("insuranceId", insurCorpId);// 保险公司id
			params.put("userLatitude", latitude);
			params.put("userLongitude", longitude);// 经度
			params.put("photoUrls", picsString);
			params.put("detail", description);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only vehicleId.
	 */
	public static String vehicleRescueDetail(String vehicleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleRescueDetail");
			cmdObject.put("params", params);
			params.put("vehicleId", vehicleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only styleId.
	 */
	public static String vehicleStyleDetail(String styleId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleStyleDetail");
			cmdObject.put("params", params);
			params.put("styleId", styleId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * The command sent is "vehicleStyleInfoV2", and authstoreId goes under the key storeId. authId
	 * is added only when MyApplication has auth info, so without it the request carries just
	 * storeId and productId.
	 */
	public static String vehicleStyleInfoV1(String vspId, String authstoreId, String productId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleStyleInfoV2");
			cmdObject.put("params", params);
			params.put("storeId", authstoreId);
			params.put("productId", productId);
			if (MyApplication.getAuthInfo() != null) {
				params.put("authId", MyApplication.getAuthInfo().authId);
			}
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Puts all three ids unconditionally, like vehicleProductInfoV3.
	 */
	public static String vehicleStyleInfoV3(String productId, String carrierId, String carrierDeptId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleStyleInfoV3");
			cmdObject.put("params", params);
			params.put("productId", productId);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Sends only productId.
	 */
	public static String vehicleStyleNewList(String productId) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "vehicleStyleNewList");
			cmdObject.put("params", params);
			params.put("productId", productId);
			mString = autoAdd(cmdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

	/**
	 * Serialized without autoAdd, so the request has no auth block. Like addPicWeibo, it sends a
	 * fixed string literal as pic.
	 */
	public static String weiboSignin(String userId, String oauthType, String content, String pic) {
		JSONObject cmdObject = new JSONObject();
		JSONObject params = new JSONObject();
		String mString = null;

		try {
			cmdObject.put("cmd", "weiboSignin");
			cmdObject.put("params", params);
			params.put("userId", userId);
			params.put("oauthType", oauthType);
			params.put("content", content);
			params.put("pic", "iVBORw0KGgoAAAANSUhEUgAAAN4AAADeAQMAAABoqSz0AAAABlBMVEUAAAD///+l2Z/dAAAB0UlEQVRYhc2Y0Y3DMAxDBXiAjOTVPVIGEKATSbntbcCgCBy/fMQuRUmOwLVxe86qE0/1td74Xk5w9fjd+fS0yGmy3t0jR8hhPtUcE31v8m6uzxT2CpLT/ZiYtIbiEkZvvy+kTKhicGx5q/ufhoygQlCr+fn9xqcRrHtxp3f2i20YnEk/mPPNcIsmCr72OejFEWLYd9mbpul2XIoZhJZhEtjyfsjxY9qzH6QoJr/VBOIM0g9yHcjJ/e3JWIRqXv0bfpBLQbrgnW8h3SUkbQe/ZvycyRtMejEycYMnVZTVUbqAsT01ecUNIi1H3JJnwjKUPexgMuZivh3T2vtJHW6QkadvVwKhH7Ns94MqJIPBF/PWVjlsCPP2QEWxYBo2LDO2g9P6MARVRbLeOSou3ODY29whGf4Pqn3sYO/3kp9B1KUyDc0QNeQGQy0amwkuKC7fhnDdtBw046KxqQROSxiqcVTsXFGz4/SDN+yYNGjDdOVSFrSDMR7MV66WqXQ/SGnM6QKbNgmnPCEvNkCKOAaigjL84Kf4Le764unI9EaG8B47pVqK29AzP5vCORibk12KxRqeORR5gxlPNaYfnETxyc+0YTVwflAhyIJ9fO6Oww/+Ac2xn4AlYgE8AAAAAElFTkSuQmCC");
			mString = cmdObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}

}
