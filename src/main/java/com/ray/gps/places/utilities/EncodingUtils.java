/*
 * Decodes HTML character entities back into the characters they stand for, using one static table
 * shared by every caller. The table maps each character to its entity, so decoding looks up by
 * value and writes back the key.
 */
package com.ray.gps.places.utilities;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {
	
	/**
	 * Public and mutable, so anything added here from elsewhere is also decoded by
	 * replaceSpecialChar.
	 */
	public static Map<String, String> charMap = new HashMap<String, String>();
	
	static {
		// Keys are single characters and values are either named entities or decimal &#N; forms,
		// with no two entries sharing a value.
		charMap.put("<", "&lt;");
		charMap.put(">", "&gt;");
		charMap.put("&", "&amp;");
		charMap.put("\"", "&quot;");
		charMap.put("\t", "&#9;");
		charMap.put("!", "&#33;");
		charMap.put("#", "&#35;");
		charMap.put("$", "&#36;");
		charMap.put("%", "&#37;");
		charMap.put("'", "&#39;");
		charMap.put("(", "&#40;");
		charMap.put(")", "&#41;");
		charMap.put("*", "&#42;");
		charMap.put("+", "&#43;");
		charMap.put(",", "&#44;");
		charMap.put("-", "&#45;");
		charMap.put(".", "&#46;");
		charMap.put("/", "&#47;");
		charMap.put(":", "&#58;");
		charMap.put(";", "&#59;");
		charMap.put("=", "&#61;");
		charMap.put("?", "&#63;");
		charMap.put("@", "&#64;");
		charMap.put("[", "&#91;");
		charMap.put("\\", "&#92;");
		charMap.put("]", "&#93;");
		charMap.put("^", "&#94;");
		charMap.put("_", "&#95;");
		charMap.put("`", "&#96;");
		charMap.put("{", "&#123;");
		charMap.put("|", "&#124;");
		charMap.put("}", "&#125;");
		charMap.put("~", "&#126;");
	}
	
	/**
	 * Input must not be null. For example, "a&#44; b" becomes "a, b". Text with no listed entity
	 * comes back unchanged.
	 */
	public static String replaceSpecialChar(String original) {
		// One pass in HashMap order, which is not specified, so how an entity whose text contains
		// another entity (such as "&amp;lt;") decodes depends on that order.
		for (Map.Entry<String, String> entry : charMap.entrySet()) {
			if (original.contains(entry.getValue())) {
				original = original.replace(entry.getValue(), entry.getKey());
			}
		}
		return original;
	}
}
