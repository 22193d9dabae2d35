/*
 * Wraps one private preferences file named "hpsetting". It pairs each setting with a fixed key and
 * a default: empty string for text, 0 for versions, false for flags, -1 for getKeyValue and null
 * for the per-account lookups. Every setter commits at once. The three version setters compare the
 * new number with the stored one and record a matching need-update flag. Callers read that flag
 * later to decide whether to refresh data.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting {

    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    public final String TAG = "com.moduleLogin.login.Setting";

    /**
     * Keeps a single editor for the whole instance, so every setter writes through the same editor
     * and commits immediately.
     */
    private Setting(Context context) {

        super();
        mPref = context.getSharedPreferences("hpsetting",
                context.MODE_PRIVATE);
        mEditor = mPref.edit();


    }

    /**
     * Creates a new wrapper over the application context on every call. All such wrappers read and
     * write the same named file.
     */
    public static Setting getPreferences() {
        return new Setting(DemoApplication.getInstance());
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPref.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unRegisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPref.unregisterOnSharedPreferenceChangeListener(listener);

    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }

    public void setSessionId(String sid) {
        mEditor.putString("sid", sid);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored here.
        mEditor.commit();
    }

    public String getSessionId() {
        return mPref.getString("sid", "");
    }

    public void setUid(String uid) {
        mEditor.putString("uid", uid);
        mEditor.commit();

    }

    public String getUid() {
        return mPref.getString("uid", "");
    }

    public void setShortCutSet() {
        mEditor.putBoolean("shortcut", true);
        mEditor.commit();

    }

    public boolean getShortCutSet() {
        return mPref.getBoolean("shortcut", false);

    }

    public void setMsgLoginName(String name) {
        mEditor.putString("msg_login_name", name);
        mEditor.commit();
    }

    public void setMsgLoginPwd(String pwd) {
        mEditor.putString("msg_login_pwd", pwd);
        mEditor.commit();
    }

    public String getMsgLoginName() {
        return mPref.getString("msg_login_name", "");
    }

    public String getMsgLoginPwd() {
        return mPref.getString("msg_login_pwd", "");
    }

    public void setUserPhone(String phone) {
        mEditor.putString("user_phone", phone);
        mEditor.commit();
    }

    public String getUserPhone() {
        return mPref.getString("user_phone", "");
    }

    public void setHXUserName(String HXacount) {
        mEditor.putString("HXacount", HXacount);
        mEditor.commit();
    }

    public String getHXUserName() {
        return mPref.getString("HXacount", "");
    }

    public void setHXPassword(String HXpassword) {
        mEditor.putString("HXpassword", HXpassword);
        mEditor.commit();
    }

    public String getHXPassword() {
        return mPref.getString("HXpassword", "");
    }

    public void setUserHead(String headUrl) {
        mEditor.putString("HXHeadUrl", headUrl);
        mEditor.commit();
    }

    public void setUserNike(String nike) {
        mEditor.putString("HXNike", nike).commit();
    }

    public String getUserHead() {
        return mPref.getString("HXHeadUrl", "");
    }

    public String getNike() {
        return mPref.getString("HXNike", "");
    }

    /**
     * 车型数据版本
     *
     * @param car_version
     */
    public void setCar_version(int car_version) {
        // Reads the old value before overwriting it. For example, with nothing stored the old
        // value is 0, so setting 3 marks an update as needed. Setting 3 again later clears the
        // flag.
        int version = getCar_version();
        if (version != car_version) {
            setCarVersionNeedUpdata(true);
        } else {
            setCarVersionNeedUpdata(false);
        }
        // The flag is committed first, in its own write, and the version follows in a second
        // commit.
        mEditor.putInt("car_version", car_version);
        mEditor.commit();
    }

    public int getCar_version() {
        return mPref.getInt("car_version", 0);
    }

    public void setCarVersionNeedUpdata(boolean need) {
        // Stored as an int, 1 or 0, so the getter treats only an exact 1 as true.
        mEditor.putInt("car_version_need", need ? 1 : 0);
        mEditor.commit();
    }

    public boolean getCarVersionNeedUpdata() {
        return mPref.getInt("car_version_need", 0) == 1;
    }


    /**
     * 个人车型版本
     *
     * @param usercar_version
     */
    public void setUsercar_version(int usercar_version) {
        int version = getUsercar_version();
        if (version != usercar_version) {
            setUsercarVersionNeedUpdata(true);
        } else {
            setUsercarVersionNeedUpdata(false);
        }
        mEditor.putInt("usercar_version", usercar_version);
        mEditor.commit();
    }

    public int getUsercar_version() {
        return mPref.getInt("usercar_version", 0);
    }

    public void setUsercarVersionNeedUpdata(boolean need) {
        mEditor.putInt("user_car_version_need", need ? 1 : 0);
        mEditor.commit();
    }

    public boolean getUsercarVersionNeedUpdata() {
        return mPref.getInt("user_car_version_need", 0) == 1;
    }

    /**
     * 车型城市默认版本
     *
     * @param carcity_version
     */
    public void setCarcity_version(int carcity_version) {
        int version = getCarcity_version();
        if (version != carcity_version) {
            setCarCityVersionNeedUpdata(true);
        } else {
            setCarCityVersionNeedUpdata(false);
        }
        mEditor.putInt("carcity_version", carcity_version);
        mEditor.commit();
    }

    public int getCarcity_version() {
        return mPref.getInt("carcity_version", 0);
    }

    public void setCarCityVersionNeedUpdata(boolean need) {
        mEditor.putInt("car_city_version_need", need ? 1 : 0);
        mEditor.commit();
    }

    public boolean getCarCityVersionNeedUpdata() {
        return mPref.getInt("car_city_version_need", 0) == 1;
    }

    /**
     * Stores an int under any key the caller chooses, in the same file as the fixed keys above.
     */
    public void setKeyValue(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public boolean getMessageState() {
        return mPref.getBoolean("message_show", false);
    }

    public void setMessageState(boolean needShow) {
        mEditor.putBoolean("message_show", needShow);
        mEditor.commit();
    }

    public int getKeyValue(String key) {
        // -1 tells the caller that the key was never set, since setKeyValue can store any other
        // int.
        return mPref.getInt(key, -1);
    }

    /**
     * Also wipes the stored version numbers, so afterwards any nonzero version passed to a version
     * setter marks an update as needed.
     */
    public void clearAll() {
        mEditor.clear();
        mEditor.commit();
    }

    public void setIMCount_Avartar(String imaccount, String uid) {
        // The key is built from the account, for example account "a1" gives "a1_avartar". Each
        // account therefore keeps its own entry.
        mEditor.putString(imaccount + "_avartar", uid).commit();
    }

    public String getIMCount_Avartar(String imaccount) {

        // Returns null rather than an empty string when the account has no entry, unlike the
        // fixed-key getters.
        return mPref.getString(imaccount + "_avartar", null);

    }

    public void setIMCount_NickName(String imaccount, String nickName) {

        mEditor.putString(imaccount + "_nickName", nickName).commit();

    }

    public String getIMCount_NickName(String imaccount) {

        return mPref.getString(imaccount + "_nickName", null);

    }

}
