package com.dorrivik.lekste.domain;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * DK_EN and EN_IE share the "en" language code, so lookups by language code alone return whichever
 * is listed first and offered.
 */
public enum Language {
	DK_DK(R.string.lang_name_DK, "da", "DK", "da-DK", R.drawable.flag_dk),
	DK_EN(R.string.lang_name_EN, "en", "GB", "en-GB", R.drawable.flag_en),
	EN_IE(R.string.lang_name_EN, "en", "IE", "en-IE", R.drawable.flag_ie);

	private int languageNameResId;
	private String languageCode;
	private String countryCode;
	/**
	 * apiLanguage is kept separate from the locale fields so the server value can differ from the
	 * device Locale.
	 */
	private String apiLanguage; // The language to be sent to the server. The above fields are used for the local device.
	private int languageDrawableResId;

	private Language(int langNameResId, String langCode, String ctryCode, String apiLanguage, int langDrawableResId) {
		this.languageNameResId = langNameResId;
		this.languageCode = langCode;
		this.countryCode = ctryCode;
		this.apiLanguage = apiLanguage;
		this.languageDrawableResId = langDrawableResId;
	}

	/**
	 * @return The language name resource ID
	 */
	public int getLanguageNameResId() {
		return languageNameResId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * @return Locale representing this language
	 */
	public Locale getLocale() {
		// Built anew on each call from the language and country codes, e.g. new Locale("da",
		// "DK").
		return new Locale(languageCode, countryCode);
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getLanguageDrawableResId() {
		return languageDrawableResId;
	}

	/**
	 * @return Language code with country code appended to it with a dash
	 */
	public String getLanguageAndCountryCode() {
		// Gives e.g. "da-DK"; this is the form matched against the flavour's languages array.
		return languageCode + "-" + countryCode;
	}

	/**
	 * @return This language's name taken from the string resource
	 */
	public String getLanguageName() {
		// Needs App.getContext() to be available when called.
		return App.getContext().getString(getLanguageNameResId());
	}

	/**
	 * @return The language to be sent to the server. The above fields are used for the local device.
	 */
	public String getApiLanguage() {
		return apiLanguage;
	}

	/**
	 * @param languageCode Language code to search
	 * @return A matching Language or DK_EN
	 */
	public static Language getLanguageByCode(String languageCode) {
		// For "en", DK_EN wins over EN_IE if both are offered, since values() keeps declaration
		// order.
		for (Language lang : Language.getLanguages()) {
			if (languageCode.equalsIgnoreCase(lang.getLanguageCode())) {
				return lang;
			}
		}

		// Fallback even when DK_EN is not among the flavour's languages.
		return Language.DK_EN;
	}

	/**
	 * @param languageAndCountryCode Language code with country code appended to it with a dash
	 * @return A matching Language or DK_EN
	 */
	public static Language getLanguageByLanguageAndCountryCode(String languageAndCountryCode) {
		for (Language lang : Language.getLanguages()) {
			if (languageAndCountryCode.equalsIgnoreCase(lang.getLanguageAndCountryCode())) {
				return lang;
			}
		}

		return Language.DK_EN;
	}

	/**
	 * @return List of Languages taken from the list of languages which the current flavour offers
	 */
	public static List<Language> getLanguages() {
		// Reads the resource array on every call; the result follows enum order, not array order.
		String[] flavorLanguages = App.getContext().getResources().getStringArray(R.array.languages);

		List<Language> languages = new ArrayList<>();

		for (Language lang : Language.values()) {
			// An entry is kept only if its exact "lang-COUNTRY" string is in the array; case
			// matters here.
			if (Arrays.asList(flavorLanguages).contains(lang.getLanguageAndCountryCode())) {
				languages.add(lang);
			}
		}

		return languages;
	}

	/**
	 * @param languageCode Language code to check
	 * @return Whether the list of languages contain a language with the specified code
	 */
	public static boolean contains(String languageCode) {
		boolean contains = false;

		for (Language lang : getLanguages()) {
			if (lang.getLanguageCode().equalsIgnoreCase(languageCode)) {
				contains = true;
				break;
			}
		}

		return contains;
	}
}
