/*
 * Stores the SDK's shared settings as strings in the app's default SharedPreferences, each under a
 * fully qualified key, through one static instance. Every setter writes one key with a synchronous
 * commit, and every getter returns null for a key never written. Booleans and locales are
 * converted to and from strings. The license key and the beacon password each have a manually set
 * variant that takes precedence over the server-provided value.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

/**
 * プリファレンスアクセッサ、SDK内部で利用する共通情報を保持。
 * 
 */
class Preference {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	static final Preference instance = new Preference();
	
	private Preference() {
		// Do nothing. 
	}
	
	static Preference getInstance() {
		return instance;
	}
	
	/**
	 * Switching to the application context means any Context, such as an Activity, reaches the
	 * same preference file and is not held by the returned object.
	 */
	private SharedPreferences getDefaultSharedPreference(Context context) {
		context = context.getApplicationContext();
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns null when the key has never been written, so every getter gives null until
	 * initialization stores a value.
	 */
	private String getValue(Context context, String key) {
		return getDefaultSharedPreference(context).getString(key, null);
	}
	
	/**
	 * commit() writes synchronously and its boolean result is ignored. Because each call commits
	 * alone, multi-key updates such as setLocale or the initialization setters are not atomic.
	 */
	private void setValue(Context context, String key, String value) {
		SharedPreferences.Editor editor = getDefaultSharedPreference(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	String getTenantId(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId");
	}
	
	void setTenantId(Context context, String tenantId) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantId", tenantId);
	}
	
	String getTenantSecurityKey(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey");
	}
	
	void setTenantSecurityKey(Context context, String tenantSecurityKey) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantSecurityKey", tenantSecurityKey);
	}
	
	String getRegistEventNo(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo");
	}
	
	void setRegistEventNo(Context context, String registEventNo) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.registEventNo", registEventNo);
	}
	
	String getTenantBaseUrl(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl");
	}
	
	void setTenantBaseUrl(Context context, String tenantBaseUrl) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.tenantBaseUrl", tenantBaseUrl);
	}
	
	String getBasicAuthPassword(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword");
	}
	
	void setBasicAuthPassword(Context context, String basicAuthPassword) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthPassword", basicAuthPassword);
	}
	
	String getBasicAuthId(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId");
	}
	
	void setBasicAuthId(Context context, String basicAuthId) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.basicAuthId", basicAuthId);
	}
	
	/**
	 * The value is stored as the string produced by StringUtil.parseString, so it is read back
	 * through StringUtil.parseBoolean.
	 */
	Boolean isUseBasicAuth(Context context) {
		return StringUtil.parseBoolean(getValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth"));
	}
	
	void setUseBasicAuth(Context context, boolean useBasicAuth) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.useBasicAuth", 
				StringUtil.parseString(Boolean.valueOf(useBasicAuth)));
	}
	
	String getSdkLicenseKey(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey");
	}
	
	void setSdkLicenseKey(Context context, String sdkLicenseKey) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey", sdkLicenseKey);
	}
	
	String getBeaconetsAuthPassword(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword");
	}
	
	void setBeaconetsAuthPassword(Context context, String beaconetsAuthPassword) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword", beaconetsAuthPassword);
	}
	
	String getBeaconetsAuthPasswordManuallySet(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set");
	}
	
	void setBeaconetsAuthPasswordManuallySet(Context context, String beaconetsAuthPassword) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.beaconetsAuthPassword_manually_set", beaconetsAuthPassword);
	}
	
	String getSdkLicenseKeyManuallySet(Context context) {
		return getValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set");
	}
	
	void setSdkLicenseKeyManuallySet(Context context, String sdkLicenseKey) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.sdkLicenseKey_manually_set", sdkLicenseKey);
	}
	
	/**
	 * A non-empty manually set license key wins. Otherwise the key stored from the server during
	 * initialization is returned, which is null if neither was ever written.
	 */
	String getEnabledSdkLicenseKey(Context context) {
		String sdkLicenseKey = getSdkLicenseKeyManuallySet(context);
		if (StringUtil.isEmpty(sdkLicenseKey)) {
			sdkLicenseKey = getSdkLicenseKey(context);
		}
		return sdkLicenseKey;
	}
	
	/**
	 * Same precedence as the license key: the manual value first, with the server value as
	 * fallback.
	 */
	String getEnabledBeaconetsAuthPassword(Context context) {
		String beaconetsAuthPassword = getBeaconetsAuthPasswordManuallySet(context);
		if (StringUtil.isEmpty(beaconetsAuthPassword)) {
			beaconetsAuthPassword = getBeaconetsAuthPassword(context);
		}
		return beaconetsAuthPassword;
	}
	
	/**
	 * Builds the most specific Locale the stored parts allow. All three empty gives
	 * Locale.getDefault(), and "ja", "JP", "" gives new Locale("ja", "JP"). Only a non-empty
	 * variant uses the three-argument constructor.
	 */
	Locale getLocale(Context context) {
		String language = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.language");
		String country = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.country");
		String variant = getValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant");
		return StringUtil.isEmpty(language) && StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)
					? Locale.getDefault()
					: StringUtil.isEmpty(country) && StringUtil.isEmpty(variant)
					? new Locale(language) : StringUtil.isEmpty(variant)
					? new Locale(language, country) : new Locale(language, country, variant);
	}
	
	/**
	 * Locale getters return "" rather than null for absent parts. A locale without a country
	 * therefore stores an empty country, and getLocale rebuilds it with fewer arguments.
	 */
	void setLocale(Context context, Locale locale) {
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.language", locale.getLanguage());
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.country", locale.getCountry());
		setValue(context, "jp.co.quarenia.android.baasatrakuza.client.variant", locale.getVariant());
	}
}
