/*
 * Builds an alphabetic jump index over a list of speech items. For each distinct lowercased first
 * character among the items, it records four things: the list position of the first item that
 * starts with it, the character itself, a spoken item for it, and a language number. Two static
 * tables map single characters to speech tokens and language numbers; a character missing from
 * them falls back to text-to-speech in the current language. The inherited setIndexes sorts with
 * the comparator given to the constructor and then calls initIndexes, which fills the arrays that
 * getIndexNumberOfString and the base navigation and lookup methods read. initIndexes must run
 * before any of those, because mIndexes is null until then.
 */
package com.dalvirix;

import android.util.SparseIntArray;

import com.dalvirix.comperators.RayNameItemABComparator;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RayListSortingAB extends RayListSorting
{
    /**
     * Language number for each key of mKeyMap. Both tables are filled with the same keys, so any
     * character found in mKeyMap also has a value here.
     */
    private static final HashMap<String, Integer> mKeyMapLang= new HashMap<>();
    /**
     * Speech token for each single-character key. Letters are stored only in lower case, which
     * matches the lowercased first characters that initIndexes looks up.
     */
    private static final HashMap<String, RaySpeechToken> mKeyMap = new HashMap<>();
    /**
     * Runs once when the class is loaded. Each group of tokens is followed by a matching group of
     * language entries under the same keys.
     */
    static
    {
        //  Key map
        mKeyMap.put("0", RaySpeechToken.Number.ZERO);
        mKeyMap.put("1", RaySpeechToken.Number.ONE);
        mKeyMap.put("2", RaySpeechToken.Number.TWO);
        mKeyMap.put("3", RaySpeechToken.Number.THREE);
        mKeyMap.put("4", RaySpeechToken.Number.FOUR);
        mKeyMap.put("5", RaySpeechToken.Number.FIVE);
        mKeyMap.put("6", RaySpeechToken.Number.SIX);
        mKeyMap.put("7", RaySpeechToken.Number.SEVEN);
        mKeyMap.put("8", RaySpeechToken.Number.EIGHT);
        mKeyMap.put("9", RaySpeechToken.Number.NINE);
        mKeyMap.put("*", RaySpeechToken.Key.STAR);
        mKeyMap.put("#", RaySpeechToken.Key.HASH);
        mKeyMap.put(" ", RaySpeechToken.Key.LETTER_SPACE);
        mKeyMap.put(".", RaySpeechToken.Key.DOT);
        mKeyMap.put("'", RaySpeechToken.Key.APOSTROPHE);
        mKeyMap.put("@", RaySpeechToken.Key.AT);
        mKeyMap.put(":", RaySpeechToken.Key.COLON);
        mKeyMap.put(",", RaySpeechToken.Key.COMMA);
        mKeyMap.put("-", RaySpeechToken.Key.DASH);
        mKeyMap.put("!", RaySpeechToken.Key.EXP_MARK);
        mKeyMap.put("(", RaySpeechToken.Key.LEFT_BRACKET);
        mKeyMap.put("\n", RaySpeechToken.Key.NEW_LINE);
        mKeyMap.put("+", RaySpeechToken.Key.PLUS);
        mKeyMap.put("?", RaySpeechToken.Key.QUESTION_MARK);
        mKeyMap.put(")", RaySpeechToken.Key.RIGHT_BRACKET);
        mKeyMap.put(";", RaySpeechToken.Key.SEMICOLON);
        mKeyMap.put("/", RaySpeechToken.Key.SLASH);

        //  Key map lang
        mKeyMapLang.put("0", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("1", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("2", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("3", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("4", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("5", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("6", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("7", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("8", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("9", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("*", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("#", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(" ", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(".", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("'", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("@", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(":", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(",", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("-", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("!", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("(", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("\n", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("+", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("?", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(")", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put(";", SoltaLin.getCurrentLanguage());
        mKeyMapLang.put("/", SoltaLin.getCurrentLanguage());

        //  Hebrew
        mKeyMap.put("\u05D0", RaySpeechToken.Letter.HEBREW_ALEF);
        mKeyMap.put("\u05D1", RaySpeechToken.Letter.HEBREW_BET);
        mKeyMap.put("\u05D2", RaySpeechToken.Letter.HEBREW_GIMMEL);
        mKeyMap.put("\u05D3", RaySpeechToken.Letter.HEBREW_DALET);
        mKeyMap.put("\u05D4", RaySpeechToken.Letter.HEBREW_HEH);
        mKeyMap.put("\u05D5", RaySpeechToken.Letter.HEBREW_VAV);
        mKeyMap.put("\u05D6", RaySpeechToken.Letter.HEBREW_ZAIN);
        mKeyMap.put("\u05D7", RaySpeechToken.Letter.HEBREW_HET);
        mKeyMap.put("\u05D8", RaySpeechToken.Letter.HEBREW_TET);
        mKeyMap.put("\u05D9", RaySpeechToken.Letter.HEBREW_YOD);
        mKeyMap.put("\u05DB", RaySpeechToken.Letter.HEBREW_CAF);
        mKeyMap.put("\u05DA", RaySpeechToken.Letter.HEBREW_CAF_SOF);
        mKeyMap.put("\u05DC", RaySpeechToken.Letter.HEBREW_LAMED);
        mKeyMap.put("\u05DE", RaySpeechToken.Letter.HEBREW_MEM);
        mKeyMap.put("\u05DD", RaySpeechToken.Letter.HEBREW_MEM_SOF);
        mKeyMap.put("\u05E0", RaySpeechToken.Letter.HEBREW_NUN);
        mKeyMap.put("\u05DF", RaySpeechToken.Letter.HEBREW_NUN_SOF);
        mKeyMap.put("\u05E1", RaySpeechToken.Letter.HEBREW_SAMECH);
        mKeyMap.put("\u05E2", RaySpeechToken.Letter.HEBREW_AIN);
        mKeyMap.put("\u05E4", RaySpeechToken.Letter.HEBREW_PEY);
        mKeyMap.put("\u05E3", RaySpeechToken.Letter.HEBREW_PEY_SOF);
        mKeyMap.put("\u05E6", RaySpeechToken.Letter.HEBREW_TZADI);
        mKeyMap.put("\u05E5", RaySpeechToken.Letter.HEBREW_TZADI_SOF);
        mKeyMap.put("\u05E7", RaySpeechToken.Letter.HEBREW_KOF);
        mKeyMap.put("\u05E8", RaySpeechToken.Letter.HEBREW_REISH);
        mKeyMap.put("\u05E9", RaySpeechToken.Letter.HEBREW_SHIN);
        mKeyMap.put("\u05EA", RaySpeechToken.Letter.HEBREW_TAF);

        //  lang
        mKeyMapLang.put("\u05D0", 2);
        mKeyMapLang.put("\u05D1", 2);
        mKeyMapLang.put("\u05D2", 2);
        mKeyMapLang.put("\u05D3", 2);
        mKeyMapLang.put("\u05D4", 2);
        mKeyMapLang.put("\u05D5", 2);
        mKeyMapLang.put("\u05D6", 2);
        mKeyMapLang.put("\u05D7", 2);
        mKeyMapLang.put("\u05D8", 2);
        mKeyMapLang.put("\u05D9", 2);
        mKeyMapLang.put("\u05DB", 2);
        mKeyMapLang.put("\u05DA", 2);
        mKeyMapLang.put("\u05DC", 2);
        mKeyMapLang.put("\u05DE", 2);
        mKeyMapLang.put("\u05DD", 2);
        mKeyMapLang.put("\u05E0", 2);
        mKeyMapLang.put("\u05DF", 2);
        mKeyMapLang.put("\u05E1", 2);
        mKeyMapLang.put("\u05E2", 2);
        mKeyMapLang.put("\u05E4", 2);
        mKeyMapLang.put("\u05E3", 2);
        mKeyMapLang.put("\u05E6", 2);
        mKeyMapLang.put("\u05E5", 2);
        mKeyMapLang.put("\u05E7", 2);
        mKeyMapLang.put("\u05E8", 2);
        mKeyMapLang.put("\u05E9", 2);
        mKeyMapLang.put("\u05EA", 2);

        //  English
        mKeyMap.put("a", RaySpeechToken.Letter.LATIN_A);
        mKeyMap.put("b", RaySpeechToken.Letter.LATIN_B);
        mKeyMap.put("c", RaySpeechToken.Letter.LATIN_C);
        mKeyMap.put("d", RaySpeechToken.Letter.LATIN_D);
        mKeyMap.put("e", RaySpeechToken.Letter.LATIN_E);
        mKeyMap.put("f", RaySpeechToken.Letter.LATIN_F);
        mKeyMap.put("g", RaySpeechToken.Letter.LATIN_G);
        mKeyMap.put("h", RaySpeechToken.Letter.LATIN_H);
        mKeyMap.put("i", RaySpeechToken.Letter.LATIN_I);
        mKeyMap.put("j", RaySpeechToken.Letter.LATIN_J);
        mKeyMap.put("k", RaySpeechToken.Letter.LATIN_K);
        mKeyMap.put("l", RaySpeechToken.Letter.LATIN_L);
        mKeyMap.put("m", RaySpeechToken.Letter.LATIN_M);
        mKeyMap.put("n", RaySpeechToken.Letter.LATIN_N);
        mKeyMap.put("o", RaySpeechToken.Letter.LATIN_O);
        mKeyMap.put("p", RaySpeechToken.Letter.LATIN_P);
        mKeyMap.put("q", RaySpeechToken.Letter.LATIN_Q);
        mKeyMap.put("r", RaySpeechToken.Letter.LATIN_R);
        mKeyMap.put("s", RaySpeechToken.Letter.LATIN_S);
        mKeyMap.put("t", RaySpeechToken.Letter.LATIN_T);
        mKeyMap.put("u", RaySpeechToken.Letter.LATIN_U);
        mKeyMap.put("v", RaySpeechToken.Letter.LATIN_V);
        mKeyMap.put("w", RaySpeechToken.Letter.LATIN_W);
        mKeyMap.put("x", RaySpeechToken.Letter.LATIN_X);
        mKeyMap.put("y", RaySpeechToken.Letter.LATIN_Y);
        mKeyMap.put("z", RaySpeechToken.Letter.LATIN_Z);

        //  Key map lang
        mKeyMapLang.put("a", 1);
        mKeyMapLang.put("b", 1);
        mKeyMapLang.put("c", 1);
        mKeyMapLang.put("d", 1);
        mKeyMapLang.put("e", 1);
        mKeyMapLang.put("f", 1);
        mKeyMapLang.put("g", 1);
        mKeyMapLang.put("h", 1);
        mKeyMapLang.put("i", 1);
        mKeyMapLang.put("j", 1);
        mKeyMapLang.put("k", 1);
        mKeyMapLang.put("l", 1);
        mKeyMapLang.put("m", 1);
        mKeyMapLang.put("n", 1);
        mKeyMapLang.put("o", 1);
        mKeyMapLang.put("p", 1);
        mKeyMapLang.put("q", 1);
        mKeyMapLang.put("r", 1);
        mKeyMapLang.put("s", 1);
        mKeyMapLang.put("t", 1);
        mKeyMapLang.put("u", 1);
        mKeyMapLang.put("v", 1);
        mKeyMapLang.put("w", 1);
        mKeyMapLang.put("x", 1);
        mKeyMapLang.put("y", 1);
        mKeyMapLang.put("z", 1);

        //  Arabic
        mKeyMap.put("\u0622", RaySpeechToken.Letter.ARABIC_ALIF_MADDAH);
        mKeyMap.put("\u0627", RaySpeechToken.Letter.ARABIC_ALIF);
        mKeyMap.put("\u0628", RaySpeechToken.Letter.ARABIC_BEH);
        mKeyMap.put("\u0629", RaySpeechToken.Letter.ARABIC_TA_MARBUTAH);
        mKeyMap.put("\u062A", RaySpeechToken.Letter.ARABIC_TEH);
        mKeyMap.put("\u062B", RaySpeechToken.Letter.ARABIC_THEH);
        mKeyMap.put("\u062C", RaySpeechToken.Letter.ARABIC_JEEM);
        mKeyMap.put("\u062D", RaySpeechToken.Letter.ARABIC_HAH);
        mKeyMap.put("\u062E", RaySpeechToken.Letter.ARABIC_KHAH);
        mKeyMap.put("\u062F", RaySpeechToken.Letter.ARABIC_DAL);
        mKeyMap.put("\u0630", RaySpeechToken.Letter.ARABIC_THAL);
        mKeyMap.put("\u0631", RaySpeechToken.Letter.ARABIC_REH);
        mKeyMap.put("\u0632", RaySpeechToken.Letter.ARABIC_ZAIN);
        mKeyMap.put("\u0633", RaySpeechToken.Letter.ARABIC_SEEN);
        mKeyMap.put("\u0634", RaySpeechToken.Letter.ARABIC_SHEEN);
        mKeyMap.put("\u0635", RaySpeechToken.Letter.ARABIC_SAD);
        mKeyMap.put("\u0636", RaySpeechToken.Letter.ARABIC_DAD);
        mKeyMap.put("\u0637", RaySpeechToken.Letter.ARABIC_TAH);
        mKeyMap.put("\u0638", RaySpeechToken.Letter.ARABIC_ZAH);
        mKeyMap.put("\u0639", RaySpeechToken.Letter.ARABIC_AIN);
        mKeyMap.put("\u063A", RaySpeechToken.Letter.ARABIC_GHAIN);
        mKeyMap.put("\u0641", RaySpeechToken.Letter.ARABIC_FEH);
        mKeyMap.put("\u0642", RaySpeechToken.Letter.ARABIC_QAF);
        mKeyMap.put("\u0643", RaySpeechToken.Letter.ARABIC_KAF);
        mKeyMap.put("\u0644", RaySpeechToken.Letter.ARABIC_LAM);
        mKeyMap.put("\u0645", RaySpeechToken.Letter.ARABIC_MEEM);
        mKeyMap.put("\u0646", RaySpeechToken.Letter.ARABIC_NOON);
        mKeyMap.put("\u0647", RaySpeechToken.Letter.ARABIC_HEH);
        mKeyMap.put("\u0648", RaySpeechToken.Letter.ARABIC_WAW);
        mKeyMap.put("\u0649", RaySpeechToken.Letter.ARABIC_ALIF_MAQSURAH);
        mKeyMap.put("\u064A", RaySpeechToken.Letter.ARABIC_YEH);

        //  Key map lang
        mKeyMapLang.put("\u0622", 4);
        mKeyMapLang.put("\u0627", 4);
        mKeyMapLang.put("\u0628", 4);
        mKeyMapLang.put("\u0629", 4);
        mKeyMapLang.put("\u062A", 4);
        mKeyMapLang.put("\u062B", 4);
        mKeyMapLang.put("\u062C", 4);
        mKeyMapLang.put("\u062D", 4);
        mKeyMapLang.put("\u062E", 4);
        mKeyMapLang.put("\u062F", 4);
        mKeyMapLang.put("\u0630", 4);
        mKeyMapLang.put("\u0631", 4);
        mKeyMapLang.put("\u0632", 4);
        mKeyMapLang.put("\u0633", 4);
        mKeyMapLang.put("\u0634", 4);
        mKeyMapLang.put("\u0635", 4);
        mKeyMapLang.put("\u0636", 4);
        mKeyMapLang.put("\u0637", 4);
        mKeyMapLang.put("\u0638", 4);
        mKeyMapLang.put("\u0639", 4);
        mKeyMapLang.put("\u063A", 4);
        mKeyMapLang.put("\u0641", 4);
        mKeyMapLang.put("\u0642", 4);
        mKeyMapLang.put("\u0643", 4);
        mKeyMapLang.put("\u0644", 4);
        mKeyMapLang.put("\u0645", 4);
        mKeyMapLang.put("\u0646", 4);
        mKeyMapLang.put("\u0647", 4);
        mKeyMapLang.put("\u0648", 4);
        mKeyMapLang.put("\u0649", 4);
        mKeyMapLang.put("\u064A", 4);
    }

    public RayListSortingAB()
    {
        // This comparator is the one the inherited sortItems uses in setIndexes, before
        // initIndexes builds the index from the sorted order.
        super(new RayNameItemABComparator());
    }

    /**
     * Finds the index number whose character begins the given string, scanning mIndexes in order
     * and returning the first match. For example, with mIndexes ["a", "b"], the string "Bob"
     * lowercases to "bob" and gives 1.
     */
    protected int getIndexNumberOfString(String itemStr)
    {
        for (int index = 0; index < mIndexes.length; index++)
        {
            // Index entries are always one character long, so this prefix test only compares the
            // first character. An empty string matches nothing.
            if (itemStr.toLowerCase().startsWith(mIndexes[index]))
            {
                return index;
            }
        }

        // An unmatched string, or an empty index, counts as index number 0, so moving next or
        // previous then starts from the first index.
        return 0;
    }

    /*
        initIndexes - Create a list of indexes by the start letter of the items
     */
    protected void initIndexes(RayNameItem[] pListItems, int pPrevIndex)
    {
        // A new map on every call drops the positions of an earlier list. The constructor argument
        // is only an initial capacity.
        mIndexesToListMap = new SparseIntArray(pListItems.length);

        List<String> indexes = new ArrayList<>();

        for (int index = 0; index < pListItems.length; index++)
        {
            // setIndexes passes -1, so no position is skipped there. A non-negative value leaves
            // that single list position out of the index.
            if (index != pPrevIndex)
            {
                RayNameItem rli = pListItems[index];
                if (rli != null)
                {
                    // Trimming makes leading whitespace not count as the first character; text
                    // that is empty after trimming is skipped below.
                    String s = rli.getText().trim();
                    if (s.length() > 0)
                    {
                        // Takes one UTF-16 char and lowercases it, so "Apple" and "avocado" share
                        // the index "a".
                        String c = s.substring(0, 1).toLowerCase();
                        // Only the first item with a given character is recorded. For example,
                        // with items "apple", "Avocado", " banana", the index becomes ["a", "b"]
                        // and the map becomes {0 -> 0, 1 -> 2}.
                        if (!indexes.contains(c))
                        {
                            indexes.add(c);
                            // The key is the new entry's index number and the value is its
                            // position in pListItems. This is the map that getItemIndex and
                            // getIndexNumberOfIndex read in the base class.
                            mIndexesToListMap.put(indexes.size() - 1, index);
                        }
                    }
                }
            }
        }

        // The three arrays are parallel: index number i refers to the same character in each of
        // them and to key i of mIndexesToListMap.
        mIndexes = new String[indexes.size()];
        mIndexesText = new RayNameItem[indexes.size()];
        // Because this array is never null after initIndexes, the base getIndexLang reads the
        // language for each index from it instead of asking for the current language.
        mTextForcedLang = new int[indexes.size()];
        for (int i = 0; i < indexes.size(); i++)
        {
            String indexeStr = indexes.get(i);
            mIndexes[i] = indexeStr;
            // When the character is found here, the unboxing on the language lookup below always
            // gets a value, since both static tables hold the same keys.
            if (mKeyMap.get(indexeStr) != null)
            {
                mIndexesText[i] = new RayNameItem(mKeyMap.get(indexeStr));
                mTextForcedLang[i] = mKeyMapLang.get(indexeStr);
            }
            else
            {
                // A character without a token, such as an uppercase-only symbol or an unlisted
                // letter, is spoken as plain text in the language current at this call.
                mIndexesText[i] = new RayNameItem(new RaySpeechTTS(indexeStr));
                mTextForcedLang[i] = SoltaLin.getCurrentLanguage();
            }
        }
    }
}
