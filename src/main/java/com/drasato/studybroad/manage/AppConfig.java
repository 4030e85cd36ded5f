/*
 * Process-wide singleton over the "userinfo" SharedPreferences file, holding the user's identity,
 * tokens, class selections, test scores, flags and server base URLs. getConfig must be called
 * before any other method. It captures the application context and opens the preferences, and
 * every other method uses mPreferences directly. Each setter opens an editor, writes one key and
 * commits synchronously on the calling thread. Getters return a default chosen per key when
 * nothing has been stored: mostly "", but some return null, true, "2" or a base URL.
 */
package com.drasato.studybroad.manage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	private static String TAG = AppConfig.class.getSimpleName();
	private Context mContext;
	public SharedPreferences mPreferences;
	private static boolean DEBUG = false;
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static AppConfig instance = new AppConfig();
	private AppConfig(){}

	/**
	 * Only the first call's context matters. It is narrowed to the application context so the
	 * singleton does not hold an Activity, and later calls ignore their argument. A null context
	 * on the first call throws.
	 */
	public static AppConfig getConfig(Context context) {
		if (instance.mContext == null) {
			instance.mContext = context.getApplicationContext();
		}
		if (instance.mPreferences == null) {
			// MODE_PRIVATE keeps the "userinfo" file readable only by this app.
			instance.mPreferences = instance.mContext.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Sets the static flag to isDebug and returns the singleton so calls can be chained after
	 * getConfig.
	 */
	public AppConfig setDebug(boolean isDebug){
		if(isDebug){
			DEBUG = true;
		}else{
			DEBUG = false;
		}
		return instance;
	}

	
	/**
	 * SharedPreferences keeps listeners by weak reference, so the caller must hold a strong
	 * reference for callbacks to keep arriving.
	 */
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l){
		mPreferences.registerOnSharedPreferenceChangeListener(l);
	}

	public void unregisterOnSharedPreferenceChangeListener (SharedPreferences.OnSharedPreferenceChangeListener l){
		mPreferences.unregisterOnSharedPreferenceChangeListener(l);
	}
	
	/**
	 * Writes made through the returned object bypass the one-key-per-commit setters below.
	 */
	public SharedPreferences getSharedPreferences(){
		return mPreferences;
	}

    /**
     * Stored as an int under "alarmsum"; getAlarmSum returns 0 until it is set.
     */
    public void setAlarmSum(int alarmsum) {
        SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("alarmsum", alarmsum);
        editor.commit();
    }

    public int getAlarmSum() {
        return mPreferences.getInt("alarmsum", 0);
    }
	/**
	 * Always returns true; the boolean that commit returns is not passed on, so a failed write is
	 * not reported.
	 */
	public boolean setToken(String token) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Token", token);

		editor.commit();
		return true;
	}

	public String getToken() {

		return mPreferences.getString("Token", "");
	}
	
	public boolean setVersion(String version) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("version", version);

		editor.commit();
		return true;
	}

	public String getVersion() {

		return mPreferences.getString("version", "e");
	}

	public boolean setUserName(String username) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("username", username);
		editor.commit();
		return true;
	}

	public String getUserName() {
		return mPreferences.getString("username", "");
	}

	public boolean setUserPass(String userpass) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("userPass", userpass);
		editor.commit();
		return true;
	}

	/**
	 * Deletes the key, so getUserPass falls back to "" afterwards.
	 */
	public boolean removeUserPass() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.remove("userPass");
		editor.commit();
		return true;
	}

	public String getUserPass() {

		return mPreferences.getString("userPass", "");
	}

	public boolean setEmail(String email) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Email", email);
		editor.commit();
		return true;
	}

	public String getEmail() {
		return mPreferences.getString("Email", "");
	}


	public boolean setUID(String uid) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("UID", uid);
		editor.commit();
		return true;
	}

	public String getUID() {
		return mPreferences.getString("UID", "");
	}
	
	public boolean setNickName(String nickname) {
 
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("NickName", nickname);
		editor.commit();
		return true;
	}

	public String getNickName() {
		return mPreferences.getString("NickName", "");
	}

	public boolean setPassword(String password) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Password", password);
		editor.commit();
		return true;
	}

	public String getPassword() {
		return mPreferences.getString("Password", "");
	}
	
	public boolean setAccount(String account) {
 
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Account", account);
		editor.commit();
		return true;
	}

	public String getAccount() {
		return mPreferences.getString("Account", "");
	}
	
	public boolean setRoleID(String roleid) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("RoleID", roleid);
		editor.commit();
		return true;
	}

	public String getRoleID() {
		// Returns "2" when no role has been stored, not the empty string used by most getters.
		return mPreferences.getString("RoleID", "2");
	}
	
	public boolean setIconUrl(String iconurl) {
 
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("IconUrl", iconurl);
		editor.commit();
		return true;
	}

	public String getIconUrl() {
		return mPreferences.getString("IconUrl", "");
	}

	public boolean setChatToken(String chattoken) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("chatToken", chattoken);
		editor.commit();
		return true;
	}

	public String getChatToken() {
		return mPreferences.getString("chatToken", "");
	}

	public boolean setTeacherCode(String teachercode) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("teacherCode", teachercode);
		editor.commit();
		return true;
	}

	public String getTeacherCode() {
		return mPreferences.getString("teacherCode", "");
	}

	/**
	 * Key "sTeacherID" is separate from "teacherCode" and from "TEACHERID" used by setTeacherId.
	 */
	public boolean setsTeacherID(String steacherid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("sTeacherID", steacherid);
		editor.commit();
		return true;
	}

	public String getsTeacherID() {
		return mPreferences.getString("sTeacherID", "");
	}

	public boolean setPaperId(String paperId){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("paperId",paperId);
		editor.commit();
		return true;
	}

	public String getPaperId(){
		return mPreferences.getString("paperId","");
	}

	public boolean setCode(String code) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("code", code);
		editor.commit();
		return true;
	}

	public String getCode() {
		// Returns null when absent, unlike most getters here, so callers must check for null
		// before using the value.
		return mPreferences.getString("code", null);
	}

    public boolean setPassCode(String passcode) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("passcode", passcode);
        editor.commit();
        return true;
    }

    public String getPassCode() {
        return mPreferences.getString("passcode", "");
    }

	public boolean setActiveClassId(String activeClassId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("activeClassId", activeClassId);
		editor.commit();
		return true;
	}

    public String getActiveClassId() {
        return mPreferences.getString("activeClassId", "");
    }

	public boolean setSize(String size) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("size", size);
		editor.commit();
		return true;
	}

	public String getSize() {
		return mPreferences.getString("size", "");
	}

	public boolean setClassName(String className) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("className", className);
		editor.commit();
		return true;
	}

	public String getClassName() {
		return mPreferences.getString("className", "");
	}

	public boolean setOriginalClassName(String originalClassName) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("originalClassName", originalClassName);
		editor.commit();
		return true;
	}

	public String getOriginalClassName() {
		return mPreferences.getString("originalClassName", "");
	}

	public boolean setChatId(String chat_id) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("chat_id",chat_id);
		editor.commit();
		return true;
	}

	public String getChatId(){
		return mPreferences.getString("chat_id","");
	}

	public boolean setccId(String ccId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("ccId",ccId);
		editor.commit();
		return true;
	}

	public String getccId(){
		// Also returns null when absent, as do the IELTS, TOEFL and SAT getters below.
		return mPreferences.getString("ccId",null);
	}


	public boolean setClickTag(int clicktag) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("clicktag",clicktag);
		editor.commit();
		return true;
	}

	public int getClickTag(){
		return mPreferences.getInt("clicktag",0);
	}

	public boolean setChoose(int choose) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("choose",choose);
		editor.commit();
		return true;
	}

	public int getChoose(){
		return mPreferences.getInt("choose",0);
	}

	public boolean setIsOut(boolean isout) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("isout", isout);
		editor.commit();
		return true;
	}

	public boolean getIsOut(){
		// Reads true when "isout" has never been written.
		return mPreferences.getBoolean("isout",true);

	}

	public boolean setIELTS(String IELTS) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("IELTS", IELTS);
		editor.commit();
		return true;
	}

	public String getIELTS(){
		return mPreferences.getString("IELTS",null);
	}

	public boolean setIELTSR(String IELTSR) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("IELTSR", IELTSR);
		editor.commit();
		return true;
	}

	public String getIELTSR(){
		return mPreferences.getString("IELTSR",null);
	}

	public boolean setTOEFL(String TOEFL) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("TOEFL", TOEFL);
		editor.commit();
		return true;
	}

	public String getTOEFL(){
		return mPreferences.getString("TOEFL",null);
	}

	public boolean setTOEFLSR(String TOEFLSR) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("TOEFLSR", TOEFLSR);
		editor.commit();
		return true;
	}

	public String getTOEFLSR(){
		return mPreferences.getString("TOEFLSR",null);
	}


	public boolean setSAT(String SAT) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("SAT", SAT);
		editor.commit();
		return true;
	}

	public String getSAT(){
		return mPreferences.getString("SAT",null);
	}

	public boolean setSATSR(String SATSR) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("SATSR", SATSR);
		editor.commit();
		return true;
	}

	public String getSATSR(){
		return mPreferences.getString("SATSR",null);
	}

	/**
	 * The method name differs from its key: the value is stored under "fromActivity".
	 */
	public boolean setToMainActivity(String fromActivity) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("fromActivity", fromActivity);
		editor.commit();
		return true;
	}





	/**
	 * The id itself is the key, with "1" as the value. After setRemindId("abc"),
	 * getRemindId("abc") returns "1", and any id never set returns "". An id equal to a fixed key
	 * such as "Token" would overwrite that entry.
	 */
	public boolean setRemindId(String remindId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(remindId, "1");
		editor.commit();
		return true;
	}
	public String getRemindId(String remindId) {
		return mPreferences.getString(remindId, "");
	}

	public boolean setAttendacePhoneState(String state){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("attendace_phone_state", state);
		editor.commit();
		return true;
	}

	public String getAttendacePhoneState(){
		return mPreferences.getString("attendace_phone_state", "");
	}

	/**
	 * Key constant shared by setSchoolId and getSchoolId.
	 */
	private static final String SCHOOL_ID = "school_id";
	public boolean setSchoolId(String schoolId){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SCHOOL_ID, schoolId);
		editor.commit();
		return true;
	}

	public String getSchoolId(){
		return mPreferences.getString(SCHOOL_ID,"");
	}

	/**
	 * Stored under "teacher_phone", a key name that differs from the method names.
	 */
	private static final String PHONE_NUM = "teacher_phone";
	public boolean setPhoneNum(String phoneNum){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(PHONE_NUM, phoneNum);
		editor.commit();
		return true;
	}

	public String getPhoneNum(){
		// The default is a single space, so an unset value is not empty and an isEmpty() check on
		// it returns false.
		return mPreferences.getString(PHONE_NUM, " ");
	}


	private static final String PROFILE_INDEX = "profile_index";

	/**
	 * Unlike the other setters, this one returns nothing.
	 */
	public void setProFileIndex(int index){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(PROFILE_INDEX, index);
		editor.commit();
	}

	public int getProFileIndex(){
		return mPreferences.getInt(PROFILE_INDEX, 0);
	}

	/**
	 * "TEACHERID" is its own entry, independent of "sTeacherID" and "teacherCode".
	 */
	public boolean setTeacherId(String teacherid){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("TEACHERID", teacherid);
		editor.commit();
		return true;
	}

	public String getTeacherId(){
		return mPreferences.getString("TEACHERID","");
	}

	public boolean setNetworkEnvironmental(String networkEnvironmental){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("NetworkEnvironmental", networkEnvironmental);
		editor.commit();
		return true;
	}

	public String getNetworkEnvironmental(){
		// Returns the built-in API base URL until setNetworkEnvironmental stores a different one.
		return mPreferences.getString("NetworkEnvironmental", "https://api.service.example");
	}

	public boolean setLeCiNetworkEnvironmental(String networkEnvironmental){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("LeCiNetworkEnvironmental", networkEnvironmental);
		editor.commit();
		return true;
	}

	/**
	 * Same pattern as getNetworkEnvironmental, with its own key and built-in default URL.
	 */
	public String getLeCiNetworkEnvironmental(){
		return mPreferences.getString("LeCiNetworkEnvironmental", "https://h5.service.example");
	}
	public boolean setIfRemind(boolean ifremind){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("IfRemind", ifremind);
		editor.commit();
		return true;
	}

	public boolean getIfRemind(){
		// Reads false when "IfRemind" has never been written.
		return mPreferences.getBoolean("IfRemind", false);
	}

}
