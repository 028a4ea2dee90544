/*
 * Turns a decimal string into the ordered list of number tokens to speak. parseNumSTR splits the
 * string at the point into two ints, and parseNum(int) breaks each int into thousands, hundreds,
 * tens and units. getNum and getNumTenth map small values to single tokens and call back into
 * parseNum for larger ones. The HEBREW and ARABIC language constants select their own tokens for
 * one and two thousand and two hundred, and a different placement of the joining token before
 * units.
 */
package com.tallanex.speech;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken.Key;
import com.tallanex.speech.RaySpeechToken.Number;
import com.tallanex.speech.RaySpeechToken.UI;

import java.util.ArrayList;

public class NumberParser {

	public static ArrayList<RaySpeechToken> parseNum(String pNum, int pLang) {
		return parseNumSTR(pNum, pLang);
	}//parseNum(String)
	// ==========================================================================
	private static ArrayList<RaySpeechToken> parseNumSTR(String num, int pLang){
		// A null string gives null, as does any string that fails to parse, so callers must check
		// for null before using the list.
		if(num == null)
			return null;
		
		int decimalPoint = 0;
		int leadingZeros = 0;
		int intPart;
		// Integer and fraction parts are parsed as separate ints. For example, "12.05" gives
		// intPart 12, decimalPoint 5 and leadingZeros 1, "12.50" gives decimalPoint 5, and "12."
		// gives decimalPoint 0.
		if(num.indexOf(".") != -1)
			try{
				// validates the whole string as a number
				@SuppressWarnings("unused")
				Double doubleVal = Double.parseDouble(num);
				// The part before the point must itself parse as an int, so ".5" passes
				// Double.parseDouble but fails here and the call returns null.
				String intPartStr = num.substring(0, num.indexOf("."));
				// Trailing zeros of the fraction do not change its value and are dropped.
				String decimalPointStr = num.substring(num.indexOf(".") +1).replaceAll("0+$", "");
				intPart = Integer.parseInt(intPartStr);
				if(decimalPointStr.equals(""))
						decimalPoint = 0;
				else{
						// A fraction beyond the int range makes parseInt throw, and the whole call
						// then returns null.
						decimalPoint = Integer.parseInt(decimalPointStr);
						// leading zeros of the fraction are spoken one by one
						leadingZeros = decimalPointStr.length() - String.valueOf(decimalPoint).length();
				}
			}catch(Exception ex){
				return null;
			}
		else
			try{
				intPart = Integer.parseInt(num);
			}catch(Exception ex){
				return null;
			}
			
		
		ArrayList<RaySpeechToken> intPartToken = parseNum(intPart, pLang);
		// Only a fraction with a nonzero digit is spoken, so "7.000" strips to an empty fraction
		// and is read as plain seven. For "0.05" the list is ZERO, POINT, ZERO, FIVE.
		if(decimalPoint > 0){
			intPartToken.add(Key.POINT);
			for(int i = 0; i < leadingZeros; i++)
				intPartToken.add(Number.ZERO);
			intPartToken.addAll(parseNum(decimalPoint, pLang));
		}
		
		return intPartToken;
	}//parseNumSTR
	// ==========================================================================
	private static ArrayList<RaySpeechToken> parseNum(int num, int pLang){
		// Splits the value by place. Tens are split off only above 20 because 0 to 20 each have
		// one token in getNum, so a remainder of exactly 20 stays whole as TWENTY. For 1234 this
		// gives thousands 1, hundreds 2, tenth 3 and units 4.
		int remain = num;
		int thousands = remain  / 1000;
		remain = remain - thousands*1000;
		int hundreds = remain / 100;
		remain = remain - hundreds*100;
		int tenth = 0;
		if(remain > 20){
			tenth = remain / 10;
			remain = remain - tenth*10;
		}
		int units = remain;
		
		// languages 2 and 4 have dedicated words for one/two thousand and two hundred
	    ArrayList<RaySpeechToken> str = new ArrayList<RaySpeechToken>();
		// Thousands above 20, such as 25 in 25000, are spelled through getNum and so through
		// parseNum again, then followed by THOUSANDS.
		if(thousands > 0){
			if(thousands == 1){
				if(pLang == SoltaLin.HEBREW || pLang == SoltaLin.ARABIC)
					str.add(Number.THOUSAND);
				else{
					str.addAll(getNum(thousands, pLang));	
					str.add(Number.THOUSANDS);
				}
			}else if(thousands == 2){
				if(pLang == SoltaLin.HEBREW || pLang == SoltaLin.ARABIC)
					str.add(Number.TWO_THOUSANDS);
				else{
					str.addAll(getNum(thousands, pLang));
					str.add(Number.THOUSANDS);
				}
			}else{
				str.addAll(getNum(thousands, pLang));
				str.add(Number.THOUSANDS);
			}
		}
			
		if(hundreds > 0){
			// One hundred is the single HUNDRED token in every language, unlike one thousand.
			if(hundreds == 1)
				str.add(Number.HUNDRED);
			else if(hundreds == 2){
				if(pLang == SoltaLin.HEBREW || pLang == SoltaLin.ARABIC)
					str.add(Number.TWO_HUNDREDS);
				else{
					str.addAll(getNum(hundreds, pLang));
					str.add(Number.HUNDREDS);
				}
			}else{
				str.addAll(getNum(hundreds, pLang));
				str.add(Number.HUNDREDS);
			}
		}
			
		if(tenth > 0)
			str.addAll(getNumTenth(tenth, pLang));
		
		// An empty list here means there are no thousands, hundreds or tens, so the units are said
		// alone. This is the only path that says ZERO, for input 0, which is why 100 ends with
		// HUNDRED and no zero.
		if(str.size() < 1)
			try {
				str.addAll(getNum(units, pLang));
			} catch (Exception e) {
				e.printStackTrace();
			}
		else if(units > 0){
			// Outside Hebrew and Arabic the joining token is added only when there are no tens, so
			// 1234 ends THIRTY, FOUR but 105 ends HUNDRED, AND, FIVE. Hebrew and Arabic put it
			// before every trailing unit.
			if(tenth==0 || pLang == SoltaLin.HEBREW || pLang == SoltaLin.ARABIC)
				str.add(UI.AND);
			str.addAll(getNum(units, pLang));
		}
			
		return str;
	}// parseNum(int, lang)
	// ==========================================================================
	private static ArrayList<RaySpeechToken> getNumTenth(int num, int pLang){
		// Maps a tens digit to its token. parseNum passes only 2 to 9, since it splits off tens
		// only above 20. A value above 9 recurses into parseNum, and a value with no case returns
		// an empty list.
		ArrayList<RaySpeechToken> str = null;
		if(num > 9)
			str = parseNum(num, pLang);
		else{
			str = new ArrayList<RaySpeechToken>();
			switch (num) {
				case 1:
					str.add(Number.TEN);
					break;
				case 2:
					str.add(Number.TWENTY);
					break;
				case 3:
					str.add(Number.THIRTY);
					break;
				case 4:
					str.add(Number.FORTY);
					break;
				case 5:
					str.add(Number.FIFTY);
					break;
				case 6:
					str.add(Number.SIXTY);
					break;
				case 7:
					str.add(Number.SEVENTY);
					break;
				case 8:
					str.add(Number.EIGHTY);
					break;
				case 9:
					str.add(Number.NINETY);
					break;
			}
		}
		return str;
	}//getNumTenth
	// ==========================================================================
	private static ArrayList<RaySpeechToken> getNum(int num, int pLang){
		// Values 0 to 20 map to one token each, while larger ones, such as a thousands count of
		// 25, go back through parseNum.
		ArrayList<RaySpeechToken> str = null;
		if(num > 20)
			str = parseNum(num, pLang);
		else{
			str = new ArrayList<RaySpeechToken>();
			switch (num) {
				case 0:
					str.add(Number.ZERO);
					break;
				case 1:
					str.add(Number.ONE);
					break;
				case 2:
					str.add(Number.TWO);
					break;
				case 3:
					str.add(Number.THREE);
					break;
				case 4:
					str.add(Number.FOUR);
					break;
				case 5:
					str.add(Number.FIVE);
					break;
				case 6:
					str.add(Number.SIX);
					break;
				case 7:
					str.add(Number.SEVEN);
					break;
				case 8:
					str.add(Number.EIGHT);
					break;
				case 9:
					str.add(Number.NINE);
					break;
				// ------------------- 
				case 10:
					str.add(Number.TEN);
					break;
				case 11:
					str.add(Number.ELEVEN);
					break;
				case 12:
					str.add(Number.TWELVE);
					break;
				case 13:
					str.add(Number.THIRTEEN);
					break;
				case 14:
					str.add(Number.FOURTEEN);
					break;
				case 15:
					str.add(Number.FIFTEEN);
					break;
				case 16:
					str.add(Number.SIXTEEN);
					break;
				case 17:
					str.add(Number.SEVENTEEN);
					break;
				case 18:
					str.add(Number.EIGHTEEN);
					break;
				case 19:
					str.add(Number.NINETEEN);
					break;
				// ------------------ 
				case 20:
					str.add(Number.TWENTY);
					break;
			}
		}
		return str;
	}//getNum
	// ==========================================================================
}//Class NumberParser
