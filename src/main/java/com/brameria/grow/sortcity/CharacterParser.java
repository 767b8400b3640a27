/*
 * Turns Chinese text into toneless lowercase pinyin so cities can be sorted by initial and
 * searched by spelling. A single lazily created instance owns the pinyin4j output format.
 * getSpelling walks the input left to right; at each position the fixed city-word table is tried
 * before single-character lookup, so those words get their place-name reading.
 */
package com.brameria.grow.sortcity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 汉字转拼音(小写、不带声调、ü写作v)，用于城市按首字母排序和按拼音搜索。
 * 多音字取常用读音；城市名里读法不同的几个词按城市名的读法。
 */
public class CharacterParser {

	private static CharacterParser instance;

	/** 城市名里的多音字词 */
	private static final Map<String, String> WORDS = new LinkedHashMap<String, String>();

	static {
		WORDS.put("重庆", "chongqing");
		WORDS.put("长沙", "changsha");
		WORDS.put("长春", "changchun");
		WORDS.put("长治", "changzhi");
		WORDS.put("厦门", "xiamen");
		WORDS.put("蚌埠", "bengbu");
		WORDS.put("六安", "luan");
		WORDS.put("成都", "chengdu");
		WORDS.put("都江堰", "dujiangyan");
		WORDS.put("番禺", "panyu");
	}

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot build two instances.
	 */
	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** 整句的拼音，如"北京市"得"beijingshi"；不是汉字的字符原样保留 */
	public String getSpelling(String chs) {
		StringBuilder sb = new StringBuilder();
		if (chs == null) {
			return "";
		}
		int i = 0;
		// Example "重庆市": at index 0 "重庆" matches, "chongqing" is appended and i jumps to 2; '市'
		// then goes through the per-character lookup and gives "shi", so the result is
		// "chongqingshi".
		outer: while (i < chs.length()) {
			for (Map.Entry<String, String> word : WORDS.entrySet()) {
				if (chs.startsWith(word.getKey(), i)) {
					sb.append(word.getValue());
					i += word.getKey().length();
					continue outer;
				}
			}
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, so digits, letters
				// and punctuation fall through to the append below unchanged.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 上面的格式组合是合法的
			}
			if (pinyins != null && pinyins.length > 0) {
				// A polyphonic character returns several readings, and only the first one is used.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
			i++;
		}
		return sb.toString();
	}
}
