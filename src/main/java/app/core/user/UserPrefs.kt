/*
 * Keeps login and profile values in SPUtil storage, with a memory copy for some fields. Each
 * setter writes both the field and storage. Each getter returns the field unless it is empty or
 * zero, and then reads storage, so values survive a process restart. Getters that fall back do not
 * refill the field, so they reread storage until a setter runs.
 */
package app.core.user

import android.text.TextUtils
import app.core.common.prefs.SPUtil

object UserPrefs {

    private var token: String = ""
    fun setToken(t: String?) {
        // Null becomes an empty string, which getToken treats as not set and which isLogin reports
        // as logged out.
        this.token = t ?: ""
        SPUtil.get().putString("key_t", this.token)
    }

    fun getToken(): String {
        return if (TextUtils.isEmpty(token)) SPUtil.get().getString("key_t", "") else token
    }

    private var uk: String = ""
    fun setUk(uk: String?) {
        this.uk = uk ?: ""
        SPUtil.get().putString("key_uk", this.uk)
    }

    @JvmStatic
    fun getUk(): String {
        return if (TextUtils.isEmpty(uk)) SPUtil.get().getString("key_uk", "") else uk
    }
    private var appId:String = ""
    fun setAppId(appId:String?){
        this.appId = appId?:""
        SPUtil.get().putString("key_appId",appId)
    }

    fun getAppId():String{
        return if(TextUtils.isEmpty(appId)) SPUtil.get().getString("key_appId","")?:""else appId
    }

    private var createTime:Long = 0

    fun setCreateTime(createTime:Long){
        this.createTime = createTime
        SPUtil.get().putLong("key_createTime",createTime)
    }


    fun getCreateTime():Long{
        // Zero means not set here, so a stored time of 0 looks the same as no value and storage is
        // reread on each call.
        return if(createTime == 0L) SPUtil.get().getLong("key_createTime",0L) else createTime
    }


    private var activeDay:Int = 0
    fun setActiveDay(activeDay:Int){
        this.activeDay = activeDay
        SPUtil.get().putInt("key_activeDay",activeDay)
    }

    fun getActiveDay(): Int{
        return if(activeDay == 0) SPUtil.get().getInt("key_activeDay",0) else activeDay
    }

    /**
     * User name and picture have no memory copy; every call goes to storage.
     */
    fun getUserName(): String {
        return SPUtil.get().getString("key_user_name", "")
    }
    fun setUserName(userName: String?) {
        SPUtil.get().putString("key_user_name", userName)
    }

    fun getUserPic():String {
        return SPUtil.get().getString("key_user_pic","")
    }

    fun setUserPic(userPic:String?){
        SPUtil.get().putString("key_user_pic",userPic)
    }

    private var thirdPartType = 0
    fun setThirdPartType(type:Int){
        thirdPartType = type
        SPUtil.get().putInt("key_thirdPartType",thirdPartType)
    }

    fun isThirdPartyType() :Boolean{
        // Unlike the other getters, this always reads storage and overwrites the field; only type
        // 1 counts as third party.
        thirdPartType = SPUtil.get().getInt("key_thirdPartType",0)
        return thirdPartType == 1
    }

    val isAvailable: Boolean
        get() = true

    /** The same flag for callers that call it as a method. */
    @JvmName("available")
    fun isAvailable(): Boolean = isAvailable

    /** The same values for callers that read them as properties. */
    @get:JvmName("userPic")
    val userPic: String get() = getUserPic()

    @get:JvmName("thirdPartyType")
    val isThirdPartyType: Boolean get() = isThirdPartyType()

    /** Logged in once a token is held. */
    fun isLogin(): Boolean = !TextUtils.isEmpty(getToken())

}
