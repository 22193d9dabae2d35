/*
 * Moves the chat account's user data between a Bundle passed between screens and a private
 * preferences file, using the same four keys in both. getUserDataBundle packs the values, and
 * saveUserData unpacks them, starts a login and persists them. Each Bundle-based getter reads one
 * of those keys back, and each Context-based getter reads one back from the file, returning null
 * when it was never saved. newInstanceUser merges a name, nickname and avatar into a User object.
 * headUrl parses both parties' details from a JSON attribute on a message.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.domain.User;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 获取IM账号信息
 */
public class UserEditor {

	/**
	 * These key names are shared by the Bundle and the preferences file, so renaming one breaks
	 * the round trip between them.
	 */
	private static final String SHARE_P_NAME = "user_data_client";
	private static final String HEAD_URL_TAG = "head_url";
	private static final String USER_NAME_TAG = "userName";
	private static final String NEEK_NAME_TAG = "neekName";
	private static final String PASSWORD_TAG = "password";

	public static void saveUserData(Context context,Bundle savedInstanceState){
		// Requires a non-null Bundle. A key that is missing yields null here.
		String headUrl=savedInstanceState.getString(HEAD_URL_TAG);
		String neekName=savedInstanceState.getString(NEEK_NAME_TAG);
		String userName=savedInstanceState.getString(USER_NAME_TAG);
		String password=savedInstanceState.getString(PASSWORD_TAG);
		
		// The login runs on its own background thread and is not awaited. The values are saved
		// whether or not it later succeeds.
		DemoApplication.hxSDKHelper.loginThread(userName, password);
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et= sp.edit();
		et.putString(NEEK_NAME_TAG, neekName);
		et.putString(HEAD_URL_TAG, headUrl);
		et.putString(USER_NAME_TAG, userName);
		// Android treats putString with a null value as removing that key, so a missing Bundle
		// entry erases the previously saved value.
		et.putString(PASSWORD_TAG, password);
		et.commit();
	}
	/**
	 * saveUserData
	 * @param userName
	 * @param neekName
	 * @param headUrl
	 * @return
	 */
	public static User newInstanceUser(Context context,String userName,String neekName,String headUrl){

		// Starts from the user already known under this name when one exists, otherwise from a new
		// User with only the name.
		User user=UserUtils.getUserInfo(userName);
		if(user==null){
			user=new User(userName);
		}
		// Empty or null values leave the existing avatar and nickname on the User untouched.
		if(!TextUtils.isEmpty(headUrl)){
			user.setAvatar(headUrl);
		}
		if(!TextUtils.isEmpty(neekName)){
			user.setNick(neekName);
		}

		// Unlike the User update above, the file is overwritten even with empty or null values.
		// The saved password is left as it was.
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et= sp.edit();
		et.putString(NEEK_NAME_TAG, neekName);
		et.putString(HEAD_URL_TAG, headUrl);
		et.putString(USER_NAME_TAG, userName);
		et.commit();
		return user;
	}
	
	
	/**
	 * Same merge as the Context overload, but nothing is written to the preferences file.
	 */
	public static User newInstanceUser(String userName, String neekName, String headUrl) {
		User user = UserUtils.getUserInfo(userName);
		if (user == null) {
			user = new User(userName);
		}

		if(!TextUtils.isEmpty(headUrl)){
			user.setAvatar(headUrl);
		}
		if(!TextUtils.isEmpty(neekName)){
			user.setNick(neekName);
		}
		
		return user;
	}
	
	/**
	 * 用于页面之间的数据传递
	 * @return
	 */
	public static Bundle getUserDataBundle(String userName,String neekName,String password,String headUrl){
		
		// Produces the Bundle that saveUserData and the Bundle getters below expect.
		Bundle bundle=new Bundle();
		bundle.putString(NEEK_NAME_TAG, neekName);
		bundle.putString(USER_NAME_TAG, userName);
		bundle.putString(PASSWORD_TAG,password);
		bundle.putString(HEAD_URL_TAG, headUrl);
		return bundle;
	}
	public static final String getHeadUrl(Context context){
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		// Returns null when no value has been saved under this key, or when it was saved as null
		// and so removed.
		return sp.getString(HEAD_URL_TAG, null);
	}
	public static final String getNeekName(Context context){
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		return sp.getString(NEEK_NAME_TAG, null);
	}
	public static final String getUserName(Context context){
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		return sp.getString(USER_NAME_TAG, null);
	}
	public static final String getPassword(Context context){
		SharedPreferences sp=context.getSharedPreferences(SHARE_P_NAME, Context.MODE_PRIVATE);
		return sp.getString(PASSWORD_TAG, null);
	}
	
	public static final String getHeadUrl(Bundle savedInstanceState){
		// Requires a non-null Bundle. Returns null when the key is absent.
		String headUrl=savedInstanceState.getString(HEAD_URL_TAG);
		return headUrl;
	}
	
	public static final String getNeekName(Bundle savedInstanceState){
		String neekName=savedInstanceState.getString(NEEK_NAME_TAG);
		return neekName;
	}
	public static final String getUserName(Bundle savedInstanceState){
		String userName=savedInstanceState.getString(USER_NAME_TAG);
		return userName;
	}
	public static final String getPassword(Bundle savedInstanceState){
		String password=savedInstanceState.getString(PASSWORD_TAG);
		return password;
		
	}

	/**
	 * 从消息的user_info属性中解析双方的用户信息，失败时返回null
	 * @return
	 */
	public static final Hashtable<String, String> headUrl(EMMessage message){
		// Stays null for a null message or an empty attribute, so callers must handle null.
		Hashtable<String, String> returnData = null;
		try {
			if(message == null){
				return returnData;
			}
			else{
				String user_information=message.getStringAttribute("user_info");
				if(TextUtils.isEmpty(user_information)){
					return returnData;
				}
				// Created before parsing, but reset to null on any failure, so callers never see a
				// partly filled table.
				returnData = new Hashtable<String, String>();
				JSONObject  user_info_jsob=new JSONObject(user_information);
				// getString throws when a key is missing, so all six keys must be present in the
				// JSON for a result.
				String user_avatar_url=user_info_jsob.getString("user_avatar_url");
				String user_id=user_info_jsob.getString("user_id");
				String user_nick=user_info_jsob.getString("user_nick");
				String to_user_nick=user_info_jsob.getString("to_user_nick");
				String to_user_avatar_url=user_info_jsob.getString("to_user_avatar_url");
				String to_user_id=user_info_jsob.getString("to_user_id");

				// Each value is stored as a non-null string, because Hashtable rejects null
				// values.
				returnData.put("user_avatar_url",user_avatar_url==null?"":user_avatar_url);
				returnData.put("user_id",user_id==null?"":user_id);
				returnData.put("user_nick",user_nick==null?"":user_nick);
				returnData.put("to_user_nick",to_user_nick==null?"":to_user_nick);
				returnData.put("to_user_avatar_url",to_user_avatar_url==null?"":to_user_avatar_url);
				returnData.put("to_user_id",to_user_id==null?"":to_user_id);
			}
		}catch (Exception e){
			e.printStackTrace();
			// Any exception, whether from reading the attribute, parsing the JSON or a missing
			// key, ends with null being returned.
			returnData = null;
        }
		return returnData;
	}
}
