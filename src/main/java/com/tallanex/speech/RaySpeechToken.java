/*
 * Turns a prompt token into something the speech layer can play: either a one-element path array
 * locating an .mp3 recording, or the token's translated text for speech synthesis. getFileResource
 * maps a language id through the two static SparseArray tables, probes asset folders with
 * checkAssets and pack zips with checkExternalAssets, and encodes a hit with buildAssetsPath or
 * buildExternalAssetsPath. getTTSResource goes through SoltaLin's text lookup instead. Both
 * methods write the instance field mContext before reading it. The nested static classes hold many
 * preset instances, each built from a token string alone, for the rest of the program to
 * reference.
 */
package com.tallanex.speech;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.util.SparseArray;

import com.soltalin.SoltaLin;
import com.tallanex.zip.ZipResourceFile;

/**
 * A prompt identified only by its token string. The same string serves as the file stem of the
 * recording, token plus ".mp3", and as the key handed to the text lookup, so changing a token
 * changes both which files and which translation entries it finds. The two static tables are
 * filled in the static initializer when RaySpeechToken is initialized, which happens before any
 * instance exists, so every call to getFileResource sees them complete.
 */
public class RaySpeechToken extends RaySpeechItem {

    /**
     * Maps a language id to the asset folder prefix, trailing slash included, that getFileResource
     * puts in front of the token: id 3 with token "yes" gives "fr/yes.mp3". The -1 key holds the
     * folder probed by the common-file steps. The table is static and shared by every instance,
     * and in this class it is written only in the static block below, so its key set stays fixed
     * once the class is initialized.
     */
    private static SparseArray<String> mLanguageDir =
            new SparseArray<String>();

    /**
     * Maps the same language ids to the package name handed to SoltaLin.getLatestLanguagePack.
     * getFileResource indexes both tables with one id, so keep their key sets identical. An id
     * added to only one table yields null from the other. The -1 entry is the same package name
     * that the final fallbacks open by literal.
     */
    private static SparseArray<String> mLanguagePackage =
            new SparseArray<String>();

    static {
        // Asset directory per language id (-1 is the common directory)
        mLanguageDir.put(0, "en/");
        // Ids 0 and 1 get separate folders, "en/" and "en_us/", and separate pack names below as
        // well, so a recording placed only in "en/" is not found by the language-folder step for
        // id 1; it can still be reached through the common folder if one is bundled there.
        mLanguageDir.put(1, "en_us/");
        // Folder names are plain prefixes; nothing checks that the folder exists, so a missing
        // folder simply makes the language-folder probe fail and the search move on.
        mLanguageDir.put(2, "heb/");
        mLanguageDir.put(3, "fr/");
        mLanguageDir.put(4, "ar/");
        mLanguageDir.put(5, "nl/");
        mLanguageDir.put(6, "pt/");
        mLanguageDir.put(7, "tt/");
        // Id 9 is put before id 8 here; the put order has no effect on lookups.
        mLanguageDir.put(9, "de/");
        mLanguageDir.put(10, "es/");
        mLanguageDir.put(11, "ze/");
        // SparseArray keeps its keys sorted and finds them by binary search, so putting 8 after 11
        // still gives get(8) the value "ru/"; new ids can be added anywhere in this block.
        mLanguageDir.put(8, "ru/");
        // The -1 key doubles as the special index value of getFileResource, but there -1 is
        // swapped for the current language before this table is read. This entry is therefore
        // reached through the explicit get(-1) calls that build the common path, or for the
        // language step if the current language id itself is -1, in which case the language and
        // common probes test the same "common/" path.
        mLanguageDir.put(-1, "common/");

        // Language pack package per language id
        mLanguagePackage.put(1, "com.ray.pack.english_us");
        // Written in a different order from the folder table, which is harmless for the same
        // sorted-key reason. Each value reaches SoltaLin.getLatestLanguagePack unchanged in the
        // pack step; for id 3 the request names "com.ray.pack.french", and for id 1 it names
        // "com.ray.pack.english_us", matching the "en_us/" folder of that id.
        mLanguagePackage.put(0, "com.ray.pack.english_gb");
        mLanguagePackage.put(2, "com.ray.pack.hebrew");
        mLanguagePackage.put(3, "com.ray.pack.french");
        mLanguagePackage.put(4, "com.ray.pack.arabic");
        mLanguagePackage.put(5, "com.ray.pack.dutch");
        mLanguagePackage.put(6, "com.ray.pack.portuguesebr");
        mLanguagePackage.put(7, "com.ray.pack.turkish");
        mLanguagePackage.put(8, "com.ray.pack.russian");
        mLanguagePackage.put(9, "com.ray.pack.german");
        mLanguagePackage.put(10, "com.ray.pack.spanish");
        mLanguagePackage.put(11, "com.ray.pack.chinese");
        // The pack step reads this entry only when the resolved language id is -1, in which case
        // it asks SoltaLin for a pack under the manager package name.
        mLanguagePackage.put(-1, "com.ray.manager");

    }

    /**
     * The token stem, set once by either constructor and never reassigned. getText returns it as
     * is, and getFileResource and getTTSResource build every file name and lookup key from it, so
     * two instances with equal tokens resolve identically for the same context and index.
     */
    private final String mToken;
    /**
     * Context whose assets the first two probes read and whose getPackageName goes into the
     * returned path. It is not a cache: getFileResource and getTTSResource both assign it before
     * their first read, so a value left by an earlier call is not used. getTTSResource sets it to
     * the caller's context whether or not a forced package was given.
     */
    private Context mContext;
    /**
     * When not null, names the package whose assets replace the caller's in the language and
     * common probes. The one-argument constructor leaves it null, as do all the nested constants,
     * so those resolve against whatever context the caller passes in.
     */
    private String mForcedPackageName = null;

    /**
     * Prompt resolved against the caller's own package: the first two probes look in the assets of
     * the context given to getFileResource.
     */
    public RaySpeechToken(String token) {
        mToken = token;
        // Explicitly null, so getFileResource takes the branch that uses the caller's context
        // unchanged.
        mForcedPackageName = null;
    }

    /**
     * Prompt whose bundled recordings live in defaultPackage instead of the caller's package. The
     * parameter order is package first, token second: a call with a package name and "yes" looks
     * for yes.mp3 under that package, and the package name itself is never used as a file stem.
     */
    public RaySpeechToken(String defaultPackage, String token) {
        mToken = token;
        // Read at the start of every getFileResource call to decide which package context to
        // build; getTTSResource does not read it.
        mForcedPackageName = defaultPackage;
    }

    /**
     * Locates a recording for this token. index is a language id from the tables above, or -1 for
     * the language SoltaLin reports as current. The search order is: (1) the language folder in
     * the chosen package, (2) the common folder in the same package, (3) the latest external pack
     * for the language, (4) the common folder of com.ray.manager. A language file therefore always
     * shadows a common one in the same package, and any bundled file shadows a pack. A hit yields
     * a one-element path array with a true flag. If nothing is found, the result holds a null
     * array and false.
     */
    @Override
    public SpeechResource getFileResource(Context context, int index) {

        // Picks the package whose assets the language and common probes read. With no forced
        // package the caller's context is used as it is.
        if (mForcedPackageName == null) {
            mContext = context;
        } else {
            try {
                // createPackageContext with flags 0 gives a context for the installed package; its
                // getAssets reads that package's assets and its getPackageName returns that
                // package's name, so any path built from the first two probes names the forced
                // package, not the caller.
                mContext = context.createPackageContext(mForcedPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                // A forced package that is not installed does not fail the call: the stack trace
                // is printed and the search continues in the caller's own assets, with the
                // caller's package name in any path built.
                e.printStackTrace();
                // Without this fallback mContext would keep whatever an earlier call left in it,
                // and the probes would read a context unrelated to this call.
                mContext = context;
            }
        }

        // -1 means the current language. It is replaced before either table is read, so the same
        // resolved id feeds the folder lookup here and, later, the pack lookup in the external
        // step.
        if (index == -1) {
            index = SoltaLin.getCurrentLanguage();
        }
        // Folder prefix for the language probe. For id 2 this is "heb/", and with token "yes" the
        // probe below tests "heb/yes.mp3".
        String language = mLanguageDir.get(index);

        // Check language file
        String assetsFile = language + mToken + ".mp3";
        // Assigned on each path that reaches the final return; the manager-package hit bypasses it
        // with its own return.
        SpeechResource res;
        // Language-folder hit: the path is the probing package name, then ":/:", then the asset
        // path, for instance "<package>:/:heb/yes.mp3". The array has exactly one element.
        if (checkAssets(mContext, assetsFile)) {
            res = new SpeechResource(new String[] {
                buildAssetsPath(mContext.getPackageName(), assetsFile)
            }, true);

        } else {
            // Check common file
            String commonFile = mLanguageDir.get(-1) + mToken + ".mp3";
            // Uses the same package context as the language probe, so a forced package's common
            // folder is tried before any external pack, and a bundled common recording wins over a
            // pack even when the pack holds a language-specific file for the token.
            if (checkAssets(mContext, commonFile)) {
                // Same encoding as the language hit, only with the "common/" prefix, so a result
                // reads like "<package>:/:common/yes.mp3".
                res = new SpeechResource(new String[] {
                    buildAssetsPath(mContext.getPackageName(), commonFile)
                }, true);
            } else {
                // Check external language pack
                String pakage = mLanguagePackage.get(index);
                // Asks SoltaLin for the latest pack registered under the pack name for the
                // resolved id; a null reply skips the zip probe below and falls through to the
                // manager-package step.
                String external = SoltaLin.getLatestLanguagePack(pakage);

                // Unlike the asset probes, no folder prefix is added: inside a pack the entry is
                // looked up by the bare name, for example "yes.mp3".
                String file = mToken + ".mp3";
                // The null test comes first so checkExternalAssets is never handed a null pack
                // reference; a pack that cannot be opened also returns false there and leads to
                // the manager-package step.
                if (external != null && checkExternalAssets(external, file)) {
                    // External hit: the path is "ext", ":/:", the value SoltaLin returned, ":/:"
                    // and the bare file name, so it has three segments where an asset path has
                    // two.
                    res = new SpeechResource(new String[] {
                        buildExternalAssetsPath(external, file)
                    }, true);
                } else {
                    // Check common file from the manager package.
                    try {
                        // Builds its own context from the caller's context rather than from
                        // mContext, and leaves mContext as it was, so a forced package plays no
                        // part in this step. Only the common folder of the manager package is
                        // searched here, not a language folder.
                        Context ctx = context.createPackageContext("com.ray.manager", 0);
                        // Same string as the common path of the second probe, for example
                        // "common/yes.mp3". When no forced package is set and the caller is itself
                        // the manager package, this repeats the second probe against the same
                        // assets.
                        String res_common = mLanguageDir.get(-1) + mToken + ".mp3";
                        // checkAssets catches its own failures, so a missing file here yields
                        // false and the code falls through to the not-found result rather than
                        // into the catch blocks.
                        if (checkAssets(ctx, res_common)) {
                            // Returns at once, unlike the other branches which assign res and
                            // reach the shared return at the end. The package name in the path is
                            // the literal, so the result reads "com.ray.manager:/:common/yes.mp3"
                            // whatever context the caller passed.
                            return new SpeechResource(new String[] {
                                buildAssetsPath("com.ray.manager", res_common)
                            }, true);
                        }
                    } catch (final PackageManager.NameNotFoundException e) {
                        // A manager package that is not installed only prints the trace; control
                        // drops to the not-found result below.
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other Exception raised while building the manager context or its
                        // path is printed the same way and ends in the not-found result, so this
                        // step returns normally instead of passing such an exception to the
                        // caller.
                        e.printStackTrace();
                    }
                    // resource not found anywhere
                    res = new SpeechResource(null, false);
                }
            }
        }

        // Single exit for the language, common and external hits and for the not-found case; only
        // the manager-package hit leaves earlier.
        return res;
    }

    /**
     * Tests whether file exists among the given context's assets by trying to open it. The result
     * is false for any Exception, which covers the FileNotFoundException for a missing path and
     * also the one openFd raises for an asset stored compressed in the package, so a compressed
     * recording counts as absent here.
     */
    private boolean checkAssets(Context context, String file) {
        boolean hasDir;
        try {
            // Only whether this call throws matters. The returned descriptor is closed at once.
            AssetFileDescriptor fd = context.getAssets().openFd(file);
            // Reached only once openFd has returned, so existence is settled before the close
            // attempt.
            hasDir = true;
            try {
                // Closing right away means the probe holds no descriptor after it returns; a
                // failure to close is swallowed and does not turn the true result into false.
                fd.close();
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            // Every failure of the probe, whatever its type, reports absence; the caller only
            // moves to the next step and never sees the exception.
            hasDir = false;
        }
        // true means openFd succeeded for exactly this path; a folder name alone is never probed.
        return hasDir;
    }

    /**
     * Reports whether file is an entry in the expansion zip that SoltaLin resolves from external.
     * Any exception or Error, including one raised while opening the zip, gives false. A pack that
     * cannot be read therefore just moves the search to the next step.
     */
    private boolean checkExternalAssets(String external, String file) {
        boolean hasDir;
        try {
            // SoltaLin.getZipResource turns the reference that getLatestLanguagePack returned into
            // a ZipResourceFile; any failure it throws is caught below.
            ZipResourceFile expansionFile = SoltaLin.getZipResource(external);
            // file is the bare entry name such as "yes.mp3". A null descriptor gives false without
            // an exception, the same outcome as a failure to open.
            AssetFileDescriptor fd = expansionFile.getAssetFileDescriptor(file);
            if (fd != null) {
                // Set before the close attempt, so a descriptor that was found counts as present
                // even if closing it fails.
                hasDir = true;
                try {
                    // The descriptor is only a probe and is released right away; the path string
                    // built later is what the caller receives.
                    fd.close();
                } catch (Exception ignored) {
                }
            } else {
                hasDir = false;
            }
        } catch (Exception e) {
            hasDir = false;
        } catch (Error e) {
            hasDir = false;
        }
        // false from any of the three paths sends getFileResource on to the manager-package step.
        return hasDir;
    }

    /**
     * Encodes a bundled asset location as package name, the ":/:" separator and the asset path,
     * such as "com.ray.manager:/:common/yes.mp3". No escaping is done, so a separator inside
     * either argument ends up in the result unchanged.
     */
    private String buildAssetsPath(String packageName, String path) {

        StringBuilder builder = new StringBuilder();
        builder.append(packageName);
        builder.append(":/:");
        builder.append(path);
        return builder.toString();
    }

    /**
     * Encodes a pack location with a literal "ext" first segment so its shape differs from
     * buildAssetsPath output. If SoltaLin returned a reference P for the pack, the token "yes"
     * gives "ext:/:P:/:yes.mp3".
     */
    private String buildExternalAssetsPath(String external, String path) {
        final StringBuilder builder = new StringBuilder();
        // The "ext" segment comes first and the same ":/:" separator follows, matching the
        // separator of bundled asset paths.
        builder.append("ext");
        builder.append(":/:");
        builder.append(external);
        builder.append(":/:");
        builder.append(path);
        return builder.toString();
    }

    /**
     * Produces the text form of the prompt for speech synthesis instead of a recording. Whenever
     * it returns, the result is a one-element array flagged true, even when no translation exists;
     * in that case the element is the token itself, for example ["yes"] for the token "yes".
     */
    @Override
    public SpeechResource getTTSResource(Context context) {

        // Set to the caller even for a token built with a forced package, so the first text lookup
        // uses the caller's translations, not the forced package's.
        mContext = context;
        // The token doubles as the lookup key here, just as getFileResource uses it as the file
        // stem, so one string ties a recording and its text together.
        String text = SoltaLin.getSystem(mContext).getText(mToken);

        // No translation found, try the manager package
        if (text.equals(mToken)) {
            // Retry: the token coming back unchanged is taken as a miss, and the manager package's
            // text is asked next. A translation that is spelled exactly like its token also
            // triggers this retry.
            try {
                // Starts from mContext, which at this point is the caller's context assigned
                // above.
                final Context ctx = mContext.createPackageContext("com.ray.manager", 0);

                // text now holds whatever the manager lookup returned; if that is the token again,
                // the token is what the result carries.
                text = SoltaLin.getSystem(ctx).getText(mToken);
            } catch (final PackageManager.NameNotFoundException e) {
                // When the manager package is absent, the first lookup's result, equal to the
                // token, is kept.
                e.printStackTrace();
            } catch (Exception e) {
                // Other Exceptions from the retry are printed and likewise leave text as the
                // token, so the method still returns a result.
                e.printStackTrace();
            }
        }

        // Wrapped the same way as a file hit, a one-element array with a true flag, so callers
        // receive a single string whichever lookup supplied it.
        return new SpeechResource(new String[] {
            text
        }, true);
    }

    @Override
    public String getText() {
        // Returns the raw token, not translated text; getTTSResource is where translation happens.
        return mToken;
    }

    /**
     * Preset action prompts. Each field is a separate instance built with the one-argument
     * constructor, so it resolves against the caller's package. Being a nested static class,
     * Actions creates its fields when it is first initialized, for instance on the first read of
     * Actions.YES, not when RaySpeechToken itself is initialized.
     */
    public static class Actions {
        /**
         * The token, not the field name, decides the lookup: with id 0 this field's language probe
         * tests "en/download.mp3".
         */
        public static final RaySpeechToken DOWNLOAD = new RaySpeechToken("download");
        /**
         * Library.REQUEST_BOOK is a second instance with the same "request_book" token; both find
         * the same files and text for the same context and index, though == tells them apart.
         */
        public static final RaySpeechToken REQUEST_BOOK = new RaySpeechToken("request_book");
        public static final RaySpeechToken DIAL = new RaySpeechToken("dial");
        public static final RaySpeechToken DELETE = new RaySpeechToken("delete");
        public static final RaySpeechToken READ = new RaySpeechToken("read");
        public static final RaySpeechToken MUTE = new RaySpeechToken("mute");
        public static final RaySpeechToken ANSWER_DO = new RaySpeechToken("answer_do");
        /**
         * ADD_FAVORITE carries the shorter token "add_fav", so its recording is add_fav.mp3 in the
         * chosen folder, for example "en/add_fav.mp3" for id 0; the field name never enters a
         * path.
         */
        public static final RaySpeechToken ADD_FAVORITE = new RaySpeechToken("add_fav");
        public static final RaySpeechToken PREV_SCREEN = new RaySpeechToken("prev_screen");
        public static final RaySpeechToken BACK_TO_HOME = new RaySpeechToken("back_to_home");
        public static final RaySpeechToken SEND = new RaySpeechToken("send");
        /**
         * Likewise REMOVE_FAVORITE uses "remove_fav", so its recording is remove_fav.mp3.
         */
        public static final RaySpeechToken REMOVE_FAVORITE = new RaySpeechToken("remove_fav");
        public static final RaySpeechToken PLAY_INFO = new RaySpeechToken("play_info");
        public static final RaySpeechToken REWIND = new RaySpeechToken("rewind");
        public static final RaySpeechToken REFRESH = new RaySpeechToken("refresh");
        public static final RaySpeechToken YES = new RaySpeechToken("yes");
        public static final RaySpeechToken NO = new RaySpeechToken("no");
        /**
         * CANCELATION maps to "cancel" while CANCEL_DO maps to "cancel_do": two tokens and two
         * recordings, like the "confirm" and "confirm_do" pair below.
         */
        public static final RaySpeechToken CANCELATION = new RaySpeechToken("cancel");
        public static final RaySpeechToken CANCEL_DO = new RaySpeechToken("cancel_do");
        /**
         * CONFIRMATION uses the token "confirm"; CONFIRM_DO on the next line needs its own
         * confirm_do.mp3.
         */
        public static final RaySpeechToken CONFIRMATION = new RaySpeechToken("confirm");
        public static final RaySpeechToken CONFIRM_DO = new RaySpeechToken("confirm_do");
        public static final RaySpeechToken OFF = new RaySpeechToken("off");
        public static final RaySpeechToken ON = new RaySpeechToken("on");
        public static final RaySpeechToken SET_PASSWORD = new RaySpeechToken("set_password");
        public static final RaySpeechToken CHANGE_PASSWORD = new RaySpeechToken("change_password");
        public static final RaySpeechToken INFORMATION = new RaySpeechToken("information");
        public static final RaySpeechToken ACTIVATE = new RaySpeechToken("activate");
        public static final RaySpeechToken LAST = new RaySpeechToken("last");
        public static final RaySpeechToken STOP = new RaySpeechToken("stop");
        public static final RaySpeechToken POWER_ACTION = new RaySpeechToken("power_action");
        public static final RaySpeechToken BACK = new RaySpeechToken("back");
        /**
         * Various.EDIT also carries "edit", so both resolve to the same recording.
         */
        public static final RaySpeechToken EDIT = new RaySpeechToken("edit");
    }

    /**
     * Preset app and menu prompts, built like Actions. Several tokens here recur in other groups:
     * "events" and "location" in Calendar, "contacts_menu" and "contacts_list" in Contacts,
     * "internet" in Status, "telephone" in Telephony and "clock" in UI; each such pair resolves to
     * the same file name.
     */
    public static class Apps {
        public static final RaySpeechToken LOCK_SCREEN = new RaySpeechToken("lock_screen");
        public static final RaySpeechToken ASSISTANCE = new RaySpeechToken("assistance");
        public static final RaySpeechToken NOTIFICATIONS = new RaySpeechToken("notifications");
        public static final RaySpeechToken MESSAGES = new RaySpeechToken("messages");
        /**
         * RECORDINGS uses the token "records", so its recording is records.mp3, not
         * recordings.mp3; RECORDER further down is the field with "recorder".
         */
        public static final RaySpeechToken RECORDINGS = new RaySpeechToken("records");
        public static final RaySpeechToken CAMERA = new RaySpeechToken("camera");
        public static final RaySpeechToken BUSES = new RaySpeechToken("buses");
        public static final RaySpeechToken CLOCK = new RaySpeechToken("clock");
        public static final RaySpeechToken BOOKS = new RaySpeechToken("books");
        public static final RaySpeechToken BANKNOTES = new RaySpeechToken("banknotes");
        public static final RaySpeechToken ENTERTAINMENT = new RaySpeechToken("entertainment");
        public static final RaySpeechToken PANIC = new RaySpeechToken("panic");
        public static final RaySpeechToken OTHER = new RaySpeechToken("other");
        public static final RaySpeechToken GALLERY = new RaySpeechToken("gallery");
        public static final RaySpeechToken RADIO = new RaySpeechToken("radio");
        public static final RaySpeechToken COLORS = new RaySpeechToken("colors");
        public static final RaySpeechToken WIZARD = new RaySpeechToken("wizard");
        public static final RaySpeechToken REMINDER = new RaySpeechToken("reminder");
        public static final RaySpeechToken INFORMATION_AND_SETTINGS = new RaySpeechToken("information_and_settings");
        /**
         * EXIT_RAY and EXIT_RAY_NO_CONFIRM are distinct tokens, so each needs its own recording
         * and text entry; nothing here derives one from the other.
         */
        public static final RaySpeechToken EXIT_RAY = new RaySpeechToken("exit_ray");
        public static final RaySpeechToken EXIT_RAY_NO_CONFIRM = new RaySpeechToken("exit_ray_no_confirm");
        /**
         * EXIT_TO_ANDROID and QUICK_EXIT_TO_ANDROID are likewise separate tokens with separate
         * files.
         */
        public static final RaySpeechToken EXIT_TO_ANDROID = new RaySpeechToken("exit_to_android");
        public static final RaySpeechToken QUICK_EXIT_TO_ANDROID = new RaySpeechToken("quick_exit_to_android");
        /**
         * "email" is also the token of Contacts.EMAILS_ADDRESS.
         */
        public static final RaySpeechToken EMAIL = new RaySpeechToken("email");
        public static final RaySpeechToken BROWSER = new RaySpeechToken("browser");
        public static final RaySpeechToken MAPS = new RaySpeechToken("maps");
        public static final RaySpeechToken LIBRARY = new RaySpeechToken("library");
        public static final RaySpeechToken PHONE = new RaySpeechToken("phone");
        public static final RaySpeechToken DIALER = new RaySpeechToken("dialer");
        public static final RaySpeechToken FAVORITES = new RaySpeechToken("favorites");
        public static final RaySpeechToken MORE = new RaySpeechToken("more");
        public static final RaySpeechToken APPLICATION_LIST = new RaySpeechToken("application_list");
        /**
         * The three ANDROID_APPLICATIONS fields differ only by suffix in their tokens, giving
         * android_applications.mp3, android_applications_menu.mp3 and
         * android_applications_list.mp3.
         */
        public static final RaySpeechToken ANDROID_APPLICATIONS = new RaySpeechToken("android_applications");
        public static final RaySpeechToken ANDROID_APPLICATIONS_MENU = new RaySpeechToken("android_applications_menu");
        public static final RaySpeechToken ANDROID_APPLICATIONS_LIST = new RaySpeechToken("android_applications_list");
        public static final RaySpeechToken INTERNET = new RaySpeechToken("internet");
        public static final RaySpeechToken MUSIC = new RaySpeechToken("music");
        public static final RaySpeechToken APPLICATION_LAUNCHER = new RaySpeechToken("application_launcher");
        public static final RaySpeechToken CALENDAR = new RaySpeechToken("calendar");
        public static final RaySpeechToken HISTORY = new RaySpeechToken("history");
        public static final RaySpeechToken ALARM_CLOCK = new RaySpeechToken("alarm_clock");
        public static final RaySpeechToken RECORDER = new RaySpeechToken("recorder");
        public static final RaySpeechToken EVENTS = new RaySpeechToken("events");
        public static final RaySpeechToken LOCATION = new RaySpeechToken("location");
        public static final RaySpeechToken TELEPHONE = new RaySpeechToken("telephone");
        public static final RaySpeechToken HOME_MENU = new RaySpeechToken("home_menu");
        public static final RaySpeechToken HOME = new RaySpeechToken("home");
        public static final RaySpeechToken KEYBOARD = new RaySpeechToken("keyboard");
        public static final RaySpeechToken INTERNET_PLAYER = new RaySpeechToken("internet_player");
        public static final RaySpeechToken INTERNET_RADIO = new RaySpeechToken("internet_radio");
        public static final RaySpeechToken EMERGENCY = new RaySpeechToken("emergency");
        public static final RaySpeechToken SPEED_DIAL = new RaySpeechToken("speed_dial");
        public static final RaySpeechToken SELECT_APPLICATION = new RaySpeechToken("select_application");
        /**
         * The currency names are single-word tokens; SHEKEL, for example, looks up shekel.mp3 in
         * the chosen folder.
         */
        public static final RaySpeechToken SHEKEL = new RaySpeechToken("shekel");
        public static final RaySpeechToken DOLLAR = new RaySpeechToken("dollar");
        public static final RaySpeechToken EURO = new RaySpeechToken("euro");
        public static final RaySpeechToken AUDIBLE_READER = new RaySpeechToken("audible_reader");
        public static final RaySpeechToken IDEALGROUP_READER = new RaySpeechToken("idealgroup_reader");
        public static final RaySpeechToken APPLICATION_SELECTED = new RaySpeechToken("application_selected");
        public static final RaySpeechToken PODCAST = new RaySpeechToken("podcast");
        public static final RaySpeechToken CONTACTS_MENU = new RaySpeechToken("contacts_menu");
        public static final RaySpeechToken CONTACTS_LIST = new RaySpeechToken("contacts_list");
        public static final RaySpeechToken REMOTE_SUPPORT = new RaySpeechToken("remote_support");
        public static final RaySpeechToken REBOOT = new RaySpeechToken("reboot");
        public static final RaySpeechToken CALCULATOR = new RaySpeechToken("calculator");
        public static final RaySpeechToken MOVIBILITY = new RaySpeechToken("movibility");
        public static final RaySpeechToken APPLICATION_STORE = new RaySpeechToken("application_store");
        public static final RaySpeechToken PLACES = new RaySpeechToken("places");
        public static final RaySpeechToken NFC = new RaySpeechToken("nfc");
        public static final RaySpeechToken TAG_READER = new RaySpeechToken("tag_reader");
        public static final RaySpeechToken GPS_MENU = new RaySpeechToken("gps_menu");
        public static final RaySpeechToken VOICE_RECOGNITION = new RaySpeechToken("voice_recognition");
        public static final RaySpeechToken VOICE_COMMANDS = new RaySpeechToken("voice_commands");
        public static final RaySpeechToken APPLICATION_NOT_INSTALLED = new RaySpeechToken("application_not_installed");
        public static final RaySpeechToken WHATSAPP = new RaySpeechToken("whatsapp");
        public static final RaySpeechToken MEDIA_PLAYER = new RaySpeechToken("media_player");
        public static final RaySpeechToken ORGANIZER = new RaySpeechToken("organizer");
        public static final RaySpeechToken COMMUNICATION = new RaySpeechToken("communication");
        public static final RaySpeechToken SOCIAL = new RaySpeechToken("social");
        public static final RaySpeechToken FACEBOOK = new RaySpeechToken("facebook");
        public static final RaySpeechToken BACK_TO_ANDROID = new RaySpeechToken("back_to_android");
    }

    /**
     * Preset calendar prompts. Inside RaySpeechToken the simple name Calendar refers to this
     * nested class, so code in this class that needs java.util.Calendar must write its full name.
     */
    public static class Calendar {
        public static final RaySpeechToken ALERT_ON_APPOINTMENT = new RaySpeechToken("alert_on_appointment");
        public static final RaySpeechToken APPOINTMENT = new RaySpeechToken("appointment");
        public static final RaySpeechToken APPOINTMENT_SAVED = new RaySpeechToken("appointment_saved");
        public static final RaySpeechToken SAVE_APPOINTMENT = new RaySpeechToken("save_appointment");
        public static final RaySpeechToken APPOINTMENT_FROM_PHONE = new RaySpeechToken("appointment_from_phone");
        public static final RaySpeechToken APPOINTMENT_WAS_NOT_SET = new RaySpeechToken("appointment_was_not_set");
        public static final RaySpeechToken APPOINTMENT_ALERT = new RaySpeechToken("appointment_alert");
        public static final RaySpeechToken APPOINTMENTS = new RaySpeechToken("appointments");
        public static final RaySpeechToken APPOINTMENTS_LIST = new RaySpeechToken("appointments_list");
        public static final RaySpeechToken ADD_APPOINTMENT = new RaySpeechToken("add_appointment");
        public static final RaySpeechToken APPOINTMENT_MANAGE = new RaySpeechToken("appointment_manage");
        public static final RaySpeechToken APPOINTMENT_DELETED = new RaySpeechToken("appointment_deleted");
        /**
         * The field name is shortened but the token is spelled out, so the file is
         * appointment_deleted_error.mp3.
         */
        public static final RaySpeechToken APPOINTMENT_DELETED_ERR = new RaySpeechToken("appointment_deleted_error");
        public static final RaySpeechToken DELETE_APPOINTMENT = new RaySpeechToken("delete_appointment");
        public static final RaySpeechToken UPDATE_APPOINTMENT = new RaySpeechToken("update_appointment");
        public static final RaySpeechToken APPOINTMENT_DETAILS = new RaySpeechToken("appointment_details");
        public static final RaySpeechToken SET_ALERT = new RaySpeechToken("set_alert");
        public static final RaySpeechToken UPDATE_ALERT = new RaySpeechToken("update_alert");
        public static final RaySpeechToken ALERT_WAS_SET = new RaySpeechToken("alert_was_set");
        public static final RaySpeechToken ALERT_WAS_NOT_SET = new RaySpeechToken("alert_was_not_set");
        public static final RaySpeechToken ALERT_SELECTED = new RaySpeechToken("alert_selected");
        public static final RaySpeechToken ALERT_NONE = new RaySpeechToken("alert_none");
        /**
         * The alert lengths are separate whole-phrase tokens: ALERT_HALF_HOUR looks up
         * alert_half_hour.mp3 and shares nothing with Time.HALF_HOUR, whose token is "half_hour".
         */
        public static final RaySpeechToken ALERT_TEN_MINUTES = new RaySpeechToken("alert_ten_minutes");
        public static final RaySpeechToken ALERT_HALF_HOUR = new RaySpeechToken("alert_half_hour");
        public static final RaySpeechToken ALERT_HOUR = new RaySpeechToken("alert_hour");
        public static final RaySpeechToken ALERT_TWO_HOURS = new RaySpeechToken("alert_two_hours");
        public static final RaySpeechToken CALENDAR_MENU = new RaySpeechToken("calendar_menu");
        public static final RaySpeechToken MANAGE_YOUR_CALENDAR = new RaySpeechToken("manage_your_calendar");
        /**
         * EVENTS repeats the token of Apps.EVENTS, and LOCATION below repeats Apps.LOCATION's.
         */
        public static final RaySpeechToken EVENTS = new RaySpeechToken("events");
        public static final RaySpeechToken ADD_EVENT = new RaySpeechToken("add_event");
        public static final RaySpeechToken NEW_EVENT = new RaySpeechToken("new_event");
        public static final RaySpeechToken EVENT_MANAGE = new RaySpeechToken("event_manage");
        public static final RaySpeechToken LOCATION = new RaySpeechToken("location");
    }

    /**
     * Colour names, one token each. For id 1 and WHITE the language probe tests "en_us/white.mp3",
     * then the common probe tests "common/white.mp3".
     */
    public static class Colors {
        public static final RaySpeechToken WHITE = new RaySpeechToken("white");
        public static final RaySpeechToken BLACK = new RaySpeechToken("black");
        public static final RaySpeechToken RED = new RaySpeechToken("red");
        public static final RaySpeechToken PINK = new RaySpeechToken("pink");
        public static final RaySpeechToken PURPLE = new RaySpeechToken("purple");
        public static final RaySpeechToken DEEP_PURPLE = new RaySpeechToken("deep_purple");
        public static final RaySpeechToken INDIGO = new RaySpeechToken("indigo");
        public static final RaySpeechToken BLUE = new RaySpeechToken("blue");
        public static final RaySpeechToken LIGHT_BLUE = new RaySpeechToken("light_blue");
        public static final RaySpeechToken CYAN = new RaySpeechToken("cyan");
        public static final RaySpeechToken TEAL = new RaySpeechToken("teal");
        public static final RaySpeechToken GREEN = new RaySpeechToken("green");
        public static final RaySpeechToken LIGHT_GREEN = new RaySpeechToken("light_green");
        public static final RaySpeechToken LIME = new RaySpeechToken("lime");
        public static final RaySpeechToken YELLOW = new RaySpeechToken("yellow");
        public static final RaySpeechToken AMBER = new RaySpeechToken("amber");
        public static final RaySpeechToken ORANGE = new RaySpeechToken("orange");
        public static final RaySpeechToken DEEP_ORANGE = new RaySpeechToken("deep_orange");
        public static final RaySpeechToken BROWN = new RaySpeechToken("brown");
        public static final RaySpeechToken GRAY = new RaySpeechToken("gray");
        /**
         * Compound colours join words with underscores, so BLUE_GRAY looks up blue_gray.mp3.
         */
        public static final RaySpeechToken BLUE_GRAY = new RaySpeechToken("blue_gray");
    }

    /**
     * Contact prompts, built like the other groups with the one-argument constructor;
     * CONTACTS_LIST and CONTACTS_MENU repeat tokens of the Apps group.
     */
    public static class Contacts {
        public static final RaySpeechToken CONTACT_REMOVED_FROM_FAVORITES = new RaySpeechToken("contact_removed_from_favorites");
        public static final RaySpeechToken CONTACT_ADDED_TO_FAVORITES = new RaySpeechToken("contact_added_to_favorites");
        public static final RaySpeechToken CONTACT_INFO = new RaySpeechToken("contact_info");
        public static final RaySpeechToken DELETE_CONTACT = new RaySpeechToken("delete_contact");
        public static final RaySpeechToken CONTACT_DELETED = new RaySpeechToken("contact_deleted");
        public static final RaySpeechToken CONTACT_SELECTED = new RaySpeechToken("contact_selected");
        public static final RaySpeechToken CONTACT = new RaySpeechToken("contact");
        public static final RaySpeechToken CONTACTS = new RaySpeechToken("contacts");
        public static final RaySpeechToken CONTACTS_LIST = new RaySpeechToken("contacts_list");
        public static final RaySpeechToken ADD_TO_CONTACTS = new RaySpeechToken("add_to_contacts");
        public static final RaySpeechToken SELECT_CONTACT = new RaySpeechToken("select_contact");
        public static final RaySpeechToken CONTACT_MANAGE = new RaySpeechToken("contact_manage");
        public static final RaySpeechToken CONTACTS_MANAGE = new RaySpeechToken("contacts_manage");
        public static final RaySpeechToken CONTACT_ADDED_SUCCESS = new RaySpeechToken("contact_added_success");
        public static final RaySpeechToken CONTACT_ADDED_ERROR = new RaySpeechToken("contact_added_error");
        public static final RaySpeechToken FAV_LIST = new RaySpeechToken("fav_list");
        /**
         * CONTACT_ADDED_TO_FAV and CONTACT_REMOVED_FAV below repeat the tokens of
         * CONTACT_ADDED_TO_FAVORITES and CONTACT_REMOVED_FROM_FAVORITES, so each pair plays the
         * same recording.
         */
        public static final RaySpeechToken CONTACT_ADDED_TO_FAV = new RaySpeechToken("contact_added_to_favorites");
        public static final RaySpeechToken CONTACT_REMOVED_FAV = new RaySpeechToken("contact_removed_from_favorites");
        public static final RaySpeechToken ADD_NEW_CONTACT = new RaySpeechToken("add_new_contact");
        public static final RaySpeechToken CONTACTS_MENU = new RaySpeechToken("contacts_menu");
        public static final RaySpeechToken ADD_RECORDED_NAME = new RaySpeechToken("add_recorded_name");
        public static final RaySpeechToken PLAY_RECORDED_NAME = new RaySpeechToken("play_recorded_name");
        public static final RaySpeechToken DELETE_RECORDED_NAME = new RaySpeechToken("delete_recorded_name");
        public static final RaySpeechToken RECORDED_NAME_DELETED = new RaySpeechToken("recorded_name_deleted");
        public static final RaySpeechToken PHONE_NUMBERS_LIST = new RaySpeechToken("phone_numbers_list");
        public static final RaySpeechToken EMAILS_LIST = new RaySpeechToken("emails_list");
        public static final RaySpeechToken SEND_EMAIL = new RaySpeechToken("send_email");
        /**
         * EMAILS_ADDRESS uses the bare token "email", shared with Apps.EMAIL.
         */
        public static final RaySpeechToken EMAILS_ADDRESS = new RaySpeechToken("email");
        public static final RaySpeechToken EDIT_CONTACT = new RaySpeechToken("edit_contact");
        public static final RaySpeechToken EDIT_EMAIL = new RaySpeechToken("edit_email");
        public static final RaySpeechToken EDIT_PHONE = new RaySpeechToken("edit_phone");
        public static final RaySpeechToken EDIT_NAME = new RaySpeechToken("edit_name");
        public static final RaySpeechToken CONTACT_UPDATE_SUCCESS = new RaySpeechToken("contact_update_success");
        public static final RaySpeechToken CONTACT_UPDATE_ERROR = new RaySpeechToken("contact_update_error");
        public static final RaySpeechToken ENTER_NAME = new RaySpeechToken("enter_name");
        public static final RaySpeechToken ENTER_EMAIL = new RaySpeechToken("enter_email");
    }

    /**
     * Weekday and month names. Inside RaySpeechToken the simple name Date means this nested class,
     * so java.util.Date needs its full name in this file.
     */
    public static class Date {
        /**
         * Day tokens are lowercase English words in every language folder; with id 2, SUNDAY looks
         * up "heb/sunday.mp3".
         */
        public static final RaySpeechToken SUNDAY = new RaySpeechToken("sunday");
        public static final RaySpeechToken MONDAY = new RaySpeechToken("monday");
        public static final RaySpeechToken TUESDAY = new RaySpeechToken("tuesday");
        public static final RaySpeechToken WEDNESDAY = new RaySpeechToken("wednesday");
        public static final RaySpeechToken THURSDAY = new RaySpeechToken("thursday");
        public static final RaySpeechToken FRIDAY = new RaySpeechToken("friday");
        public static final RaySpeechToken SATURDAY = new RaySpeechToken("saturday");
        public static final RaySpeechToken JANUARY = new RaySpeechToken("january");
        public static final RaySpeechToken FEBRUARY = new RaySpeechToken("february");
        public static final RaySpeechToken MARCH = new RaySpeechToken("march");
        public static final RaySpeechToken APRIL = new RaySpeechToken("april");
        public static final RaySpeechToken MAY = new RaySpeechToken("may");
        public static final RaySpeechToken JUNE = new RaySpeechToken("june");
        public static final RaySpeechToken JULY = new RaySpeechToken("july");
        public static final RaySpeechToken AUGUST = new RaySpeechToken("august");
        public static final RaySpeechToken SEPTEMBER = new RaySpeechToken("september");
        public static final RaySpeechToken OCTOBER = new RaySpeechToken("october");
        public static final RaySpeechToken NOVEMBER = new RaySpeechToken("november");
        public static final RaySpeechToken DECEMBER = new RaySpeechToken("december");
    }

    /**
     * Holds a single game prompt; its file is blackjack.mp3 in the chosen folder.
     */
    public static class Games {
        public static final RaySpeechToken BLACKJACK = new RaySpeechToken("blackjack");
    }

    /**
     * History prompts, three tokens each with its own file.
     */
    public static class History {
        public static final RaySpeechToken DELETE_HISTORY = new RaySpeechToken("delete_history");
        public static final RaySpeechToken HISTORY_LIST = new RaySpeechToken("history_list");
        public static final RaySpeechToken MANAGE_HISTORY = new RaySpeechToken("manage_history");
    }

    /**
     * Spoken names for symbol keys; each symbol is named by a word token rather than by the
     * character itself, so file names stay plain.
     */
    public static class Key {
        public static final RaySpeechToken LETTER_SPACE = new RaySpeechToken("letter_space");
        public static final RaySpeechToken HASH = new RaySpeechToken("hash");
        /**
         * STAR and ASTERISK are separate tokens, "star" and "asterisk", with separate recordings;
         * Various.STAR shares "star", while Theme.STAR uses "star_menu".
         */
        public static final RaySpeechToken STAR = new RaySpeechToken("star");
        public static final RaySpeechToken ASTERISK = new RaySpeechToken("asterisk");
        public static final RaySpeechToken PERCENT = new RaySpeechToken("percent");
        /**
         * DOT uses "dot", and POINT at the end of this group uses the different token "point".
         */
        public static final RaySpeechToken DOT = new RaySpeechToken("dot");
        public static final RaySpeechToken APOSTROPHE = new RaySpeechToken("apostrophe");
        public static final RaySpeechToken AT = new RaySpeechToken("at");
        public static final RaySpeechToken COLON = new RaySpeechToken("colon");
        public static final RaySpeechToken COMMA = new RaySpeechToken("comma");
        public static final RaySpeechToken DASH = new RaySpeechToken("dash");
        public static final RaySpeechToken EXP_MARK = new RaySpeechToken("exp_mark");
        public static final RaySpeechToken LEFT_BRACKET = new RaySpeechToken("left_bracket");
        public static final RaySpeechToken NEW_LINE = new RaySpeechToken("new_line");
        public static final RaySpeechToken PLUS = new RaySpeechToken("plus");
        public static final RaySpeechToken QUESTION_MARK = new RaySpeechToken("question_mark");
        /**
         * ARABIC_QUESTION_MARK has its own token, so it does not share the recording of
         * QUESTION_MARK.
         */
        public static final RaySpeechToken ARABIC_QUESTION_MARK = new RaySpeechToken("arabic_question_mark");
        public static final RaySpeechToken RIGHT_BRACKET = new RaySpeechToken("right_bracket");
        public static final RaySpeechToken SEMICOLON = new RaySpeechToken("semicolon");
        public static final RaySpeechToken SLASH = new RaySpeechToken("slash");
        public static final RaySpeechToken POINT = new RaySpeechToken("point");
    }

    /**
     * Keyboard prompts. FINISH_TYPING here and Various.FINISH_TYPING both carry "finish_typing";
     * Various also defines DONE_TYPING and END_TYPING with their own tokens.
     */
    public static class Keyboard {
        public static final RaySpeechToken FINISH_TYPING = new RaySpeechToken("finish_typing");
        public static final RaySpeechToken DELETE_NUMBER = new RaySpeechToken("delete_number");
        public static final RaySpeechToken DELETE_WORD = new RaySpeechToken("delete_word");
        public static final RaySpeechToken DELETE_WHOLE = new RaySpeechToken("delete_whole");
        public static final RaySpeechToken SET_CAPS_OFF = new RaySpeechToken("set_caps_off");
        public static final RaySpeechToken SET_CAPS_ON = new RaySpeechToken("set_caps_on");
        public static final RaySpeechToken TYPED_TEXT = new RaySpeechToken("typed_text");
        public static final RaySpeechToken ERASED = new RaySpeechToken("erased");
        public static final RaySpeechToken EMPTY_TEXT = new RaySpeechToken("empty_text");
        public static final RaySpeechToken TYPED_WORD = new RaySpeechToken("typed_word");
        public static final RaySpeechToken TYPE_SEARCH_TERM = new RaySpeechToken("type_search_term");
        public static final RaySpeechToken WAITING_FOR_ACTION = new RaySpeechToken("waiting_for_action");
        public static final RaySpeechToken UNRECOGNIZED_ACTION = new RaySpeechToken("unrecognized_action");
        /**
         * The longest token in this group still maps straight to a file,
         * voice_recognition_not_active.mp3.
         */
        public static final RaySpeechToken VOICE_RECOGNITION_NOT_ACTIVE = new RaySpeechToken("voice_recognition_not_active");
    }

    /**
     * Letter names. Hebrew letters use a "hebrew_letter_" prefix, lowercase Latin letters the bare
     * letter, Latin capitals a "capital_" prefix, Arabic letters an "arabic_letter_" prefix and
     * Cyrillic letters a "cyrillic_" or "cyrillic_capital_" prefix, so all share the flat file
     * namespace of one language folder without sharing a name.
     */
    public static class Letter {
        public static final RaySpeechToken HEBREW_ALEF = new RaySpeechToken("hebrew_letter_alef");
        public static final RaySpeechToken HEBREW_BET = new RaySpeechToken("hebrew_letter_bet");
        public static final RaySpeechToken HEBREW_GIMMEL = new RaySpeechToken("hebrew_letter_gimmel");
        public static final RaySpeechToken HEBREW_DALET = new RaySpeechToken("hebrew_letter_dalet");
        public static final RaySpeechToken HEBREW_HEH = new RaySpeechToken("hebrew_letter_heh");
        public static final RaySpeechToken HEBREW_VAV = new RaySpeechToken("hebrew_letter_vav");
        public static final RaySpeechToken HEBREW_ZAIN = new RaySpeechToken("hebrew_letter_zain");
        public static final RaySpeechToken HEBREW_HET = new RaySpeechToken("hebrew_letter_het");
        public static final RaySpeechToken HEBREW_TET = new RaySpeechToken("hebrew_letter_tet");
        public static final RaySpeechToken HEBREW_YOD = new RaySpeechToken("hebrew_letter_yod");
        public static final RaySpeechToken HEBREW_CAF = new RaySpeechToken("hebrew_letter_caf");
        /**
         * Final forms add a "_sof" suffix to the base token; HEBREW_CAF_SOF looks up
         * hebrew_letter_caf_sof.mp3.
         */
        public static final RaySpeechToken HEBREW_CAF_SOF = new RaySpeechToken("hebrew_letter_caf_sof");
        public static final RaySpeechToken HEBREW_LAMED = new RaySpeechToken("hebrew_letter_lamed");
        public static final RaySpeechToken HEBREW_MEM = new RaySpeechToken("hebrew_letter_mem");
        public static final RaySpeechToken HEBREW_MEM_SOF = new RaySpeechToken("hebrew_letter_mem_sof");
        public static final RaySpeechToken HEBREW_NUN = new RaySpeechToken("hebrew_letter_nun");
        public static final RaySpeechToken HEBREW_NUN_SOF = new RaySpeechToken("hebrew_letter_nun_sof");
        public static final RaySpeechToken HEBREW_SAMECH = new RaySpeechToken("hebrew_letter_samech");
        public static final RaySpeechToken HEBREW_AIN = new RaySpeechToken("hebrew_letter_ain");
        public static final RaySpeechToken HEBREW_PEY = new RaySpeechToken("hebrew_letter_pey");
        public static final RaySpeechToken HEBREW_PEY_SOF = new RaySpeechToken("hebrew_letter_pey_sof");
        public static final RaySpeechToken HEBREW_TZADI = new RaySpeechToken("hebrew_letter_tzadi");
        public static final RaySpeechToken HEBREW_TZADI_SOF = new RaySpeechToken("hebrew_letter_tzadi_sof");
        public static final RaySpeechToken HEBREW_KOF = new RaySpeechToken("hebrew_letter_kof");
        public static final RaySpeechToken HEBREW_REISH = new RaySpeechToken("hebrew_letter_reish");
        public static final RaySpeechToken HEBREW_SHIN = new RaySpeechToken("hebrew_letter_shin");
        public static final RaySpeechToken HEBREW_TAF = new RaySpeechToken("hebrew_letter_taf");
        /**
         * A lowercase Latin letter is its own token, so LATIN_A looks up "a.mp3", for example
         * "en/a.mp3" for id 0.
         */
        public static final RaySpeechToken LATIN_A = new RaySpeechToken("a");
        public static final RaySpeechToken LATIN_B = new RaySpeechToken("b");
        public static final RaySpeechToken LATIN_C = new RaySpeechToken("c");
        public static final RaySpeechToken LATIN_D = new RaySpeechToken("d");
        public static final RaySpeechToken LATIN_E = new RaySpeechToken("e");
        public static final RaySpeechToken LATIN_F = new RaySpeechToken("f");
        public static final RaySpeechToken LATIN_G = new RaySpeechToken("g");
        public static final RaySpeechToken LATIN_H = new RaySpeechToken("h");
        public static final RaySpeechToken LATIN_I = new RaySpeechToken("i");
        public static final RaySpeechToken LATIN_J = new RaySpeechToken("j");
        public static final RaySpeechToken LATIN_K = new RaySpeechToken("k");
        public static final RaySpeechToken LATIN_L = new RaySpeechToken("l");
        public static final RaySpeechToken LATIN_M = new RaySpeechToken("m");
        public static final RaySpeechToken LATIN_N = new RaySpeechToken("n");
        public static final RaySpeechToken LATIN_O = new RaySpeechToken("o");
        public static final RaySpeechToken LATIN_P = new RaySpeechToken("p");
        public static final RaySpeechToken LATIN_Q = new RaySpeechToken("q");
        public static final RaySpeechToken LATIN_R = new RaySpeechToken("r");
        public static final RaySpeechToken LATIN_S = new RaySpeechToken("s");
        public static final RaySpeechToken LATIN_T = new RaySpeechToken("t");
        public static final RaySpeechToken LATIN_U = new RaySpeechToken("u");
        public static final RaySpeechToken LATIN_V = new RaySpeechToken("v");
        public static final RaySpeechToken LATIN_W = new RaySpeechToken("w");
        public static final RaySpeechToken LATIN_X = new RaySpeechToken("x");
        public static final RaySpeechToken LATIN_Y = new RaySpeechToken("y");
        public static final RaySpeechToken LATIN_Z = new RaySpeechToken("z");
        /**
         * Capitals add "capital_" to the lowercase token, so LATIN_CAPITAL_Q looks up
         * capital_q.mp3.
         */
        public static final RaySpeechToken LATIN_CAPITAL_A = new RaySpeechToken("capital_a");
        public static final RaySpeechToken LATIN_CAPITAL_B = new RaySpeechToken("capital_b");
        public static final RaySpeechToken LATIN_CAPITAL_C = new RaySpeechToken("capital_c");
        public static final RaySpeechToken LATIN_CAPITAL_D = new RaySpeechToken("capital_d");
        public static final RaySpeechToken LATIN_CAPITAL_E = new RaySpeechToken("capital_e");
        public static final RaySpeechToken LATIN_CAPITAL_F = new RaySpeechToken("capital_f");
        public static final RaySpeechToken LATIN_CAPITAL_G = new RaySpeechToken("capital_g");
        public static final RaySpeechToken LATIN_CAPITAL_H = new RaySpeechToken("capital_h");
        public static final RaySpeechToken LATIN_CAPITAL_I = new RaySpeechToken("capital_i");
        public static final RaySpeechToken LATIN_CAPITAL_J = new RaySpeechToken("capital_j");
        public static final RaySpeechToken LATIN_CAPITAL_K = new RaySpeechToken("capital_k");
        public static final RaySpeechToken LATIN_CAPITAL_L = new RaySpeechToken("capital_l");
        public static final RaySpeechToken LATIN_CAPITAL_M = new RaySpeechToken("capital_m");
        public static final RaySpeechToken LATIN_CAPITAL_N = new RaySpeechToken("capital_n");
        public static final RaySpeechToken LATIN_CAPITAL_O = new RaySpeechToken("capital_o");
        public static final RaySpeechToken LATIN_CAPITAL_P = new RaySpeechToken("capital_p");
        public static final RaySpeechToken LATIN_CAPITAL_Q = new RaySpeechToken("capital_q");
        public static final RaySpeechToken LATIN_CAPITAL_R = new RaySpeechToken("capital_r");
        public static final RaySpeechToken LATIN_CAPITAL_S = new RaySpeechToken("capital_s");
        public static final RaySpeechToken LATIN_CAPITAL_T = new RaySpeechToken("capital_t");
        public static final RaySpeechToken LATIN_CAPITAL_U = new RaySpeechToken("capital_u");
        public static final RaySpeechToken LATIN_CAPITAL_V = new RaySpeechToken("capital_v");
        public static final RaySpeechToken LATIN_CAPITAL_W = new RaySpeechToken("capital_w");
        public static final RaySpeechToken LATIN_CAPITAL_X = new RaySpeechToken("capital_x");
        public static final RaySpeechToken LATIN_CAPITAL_Y = new RaySpeechToken("capital_y");
        public static final RaySpeechToken LATIN_CAPITAL_Z = new RaySpeechToken("capital_z");
        /**
         * Accented letters append the accent name to the base letter, so LATIN_E_ACUTE looks up
         * e_acute.mp3; LATIN_AE uses "a_e".
         */
        public static final RaySpeechToken LATIN_A_GRAVE = new RaySpeechToken("a_grave");
        public static final RaySpeechToken LATIN_A_ACUTE = new RaySpeechToken("a_acute");
        public static final RaySpeechToken LATIN_A_CIRCONFLEXE = new RaySpeechToken("a_circonflexe");
        public static final RaySpeechToken LATIN_A_TILDE = new RaySpeechToken("a_tilde");
        public static final RaySpeechToken LATIN_A_DIAERESIS = new RaySpeechToken("a_diaeresis");
        public static final RaySpeechToken LATIN_A_RING = new RaySpeechToken("a_ring");
        public static final RaySpeechToken LATIN_AE = new RaySpeechToken("a_e");
        public static final RaySpeechToken LATIN_C_CEDILLA = new RaySpeechToken("c_cedilla");
        public static final RaySpeechToken LATIN_E_GRAVE = new RaySpeechToken("e_grave");
        public static final RaySpeechToken LATIN_E_ACUTE = new RaySpeechToken("e_acute");
        public static final RaySpeechToken LATIN_E_CIRCONFLEXE = new RaySpeechToken("e_circonflexe");
        public static final RaySpeechToken LATIN_E_DIAERESIS = new RaySpeechToken("e_diaeresis");
        public static final RaySpeechToken LATIN_G_BREVE = new RaySpeechToken("g_breve");
        public static final RaySpeechToken LATIN_I_GRAVE = new RaySpeechToken("i_grave");
        public static final RaySpeechToken LATIN_I_ACUTE = new RaySpeechToken("i_acute");
        public static final RaySpeechToken LATIN_I_CIRCONFLEXE = new RaySpeechToken("i_circonflexe");
        public static final RaySpeechToken LATIN_I_DIAERESIS = new RaySpeechToken("i_diaeresis");
        public static final RaySpeechToken LATIN_I_DOTLESS = new RaySpeechToken("i_dotless");
        public static final RaySpeechToken LATIN_N_TILDE = new RaySpeechToken("n_tilde");
        public static final RaySpeechToken LATIN_O_GRAVE = new RaySpeechToken("o_grave");
        public static final RaySpeechToken LATIN_O_ACUTE = new RaySpeechToken("o_acute");
        public static final RaySpeechToken LATIN_O_CIRCONFLEXE = new RaySpeechToken("o_circonflexe");
        public static final RaySpeechToken LATIN_O_TILDE = new RaySpeechToken("o_tilde");
        public static final RaySpeechToken LATIN_O_DIAERESIS = new RaySpeechToken("o_diaeresis");
        public static final RaySpeechToken LATIN_O_STROKE = new RaySpeechToken("o_stroke");
        public static final RaySpeechToken LATIN_S_CEDILLA = new RaySpeechToken("s_cedilla");
        public static final RaySpeechToken LATIN_U_GRAVE = new RaySpeechToken("u_grave");
        public static final RaySpeechToken LATIN_U_ACUTE = new RaySpeechToken("u_acute");
        public static final RaySpeechToken LATIN_U_CIRCONFLEXE = new RaySpeechToken("u_circonflexe");
        public static final RaySpeechToken LATIN_U_DIAERESIS = new RaySpeechToken("u_diaeresis");
        public static final RaySpeechToken LATIN_Y_ACUTE = new RaySpeechToken("y_acute");
        public static final RaySpeechToken LATIN_Y_DIAERESIS = new RaySpeechToken("y_diaeresis");
        /**
         * Capital accented letters combine both rules, giving capital_a_grave.mp3 for
         * LATIN_CAPITAL_A_GRAVE.
         */
        public static final RaySpeechToken LATIN_CAPITAL_A_GRAVE = new RaySpeechToken("capital_a_grave");
        public static final RaySpeechToken LATIN_CAPITAL_A_ACUTE = new RaySpeechToken("capital_a_acute");
        public static final RaySpeechToken LATIN_CAPITAL_A_CIRCONFLEXE = new RaySpeechToken("capital_a_circonflexe");
        public static final RaySpeechToken LATIN_CAPITAL_A_TILDE = new RaySpeechToken("capital_a_tilde");
        public static final RaySpeechToken LATIN_CAPITAL_A_DIAERESIS = new RaySpeechToken("capital_a_diaeresis");
        public static final RaySpeechToken LATIN_CAPITAL_A_RING = new RaySpeechToken("capital_a_ring");
        public static final RaySpeechToken LATIN_CAPITAL_AE = new RaySpeechToken("capital_a_e");
        public static final RaySpeechToken LATIN_CAPITAL_C_CEDILLA = new RaySpeechToken("capital_c_cedilla");
        public static final RaySpeechToken LATIN_CAPITAL_E_GRAVE = new RaySpeechToken("capital_e_grave");
        public static final RaySpeechToken LATIN_CAPITAL_E_ACUTE = new RaySpeechToken("capital_e_acute");
        public static final RaySpeechToken LATIN_CAPITAL_E_CIRCONFLEXE = new RaySpeechToken("capital_e_circonflexe");
        public static final RaySpeechToken LATIN_CAPITAL_E_DIAERESIS = new RaySpeechToken("capital_e_diaeresis");
        public static final RaySpeechToken LATIN_CAPITAL_G_BREVE = new RaySpeechToken("capital_g_breve");
        public static final RaySpeechToken LATIN_CAPITAL_I_GRAVE = new RaySpeechToken("capital_i_grave");
        public static final RaySpeechToken LATIN_CAPITAL_I_ACUTE = new RaySpeechToken("capital_i_acute");
        public static final RaySpeechToken LATIN_CAPITAL_I_CIRCONFLEXE = new RaySpeechToken("capital_i_circonflexe");
        public static final RaySpeechToken LATIN_CAPITAL_I_DIAERESIS = new RaySpeechToken("capital_i_diaeresis");
        public static final RaySpeechToken LATIN_CAPITAL_I_DOTLESS = new RaySpeechToken("capital_i_dotless");
        public static final RaySpeechToken LATIN_CAPITAL_N_TILDE = new RaySpeechToken("capital_n_tilde");
        public static final RaySpeechToken LATIN_CAPITAL_O_GRAVE = new RaySpeechToken("capital_o_grave");
        public static final RaySpeechToken LATIN_CAPITAL_O_ACUTE = new RaySpeechToken("capital_o_acute");
        public static final RaySpeechToken LATIN_CAPITAL_O_CIRCONFLEXE = new RaySpeechToken("capital_o_circonflexe");
        public static final RaySpeechToken LATIN_CAPITAL_O_TILDE = new RaySpeechToken("capital_o_tilde");
        public static final RaySpeechToken LATIN_CAPITAL_O_DIAERESIS = new RaySpeechToken("capital_o_diaeresis");
        public static final RaySpeechToken LATIN_CAPITAL_O_STROKE = new RaySpeechToken("capital_o_stroke");
        public static final RaySpeechToken LATIN_CAPITAL_S_CEDILLA = new RaySpeechToken("capital_s_cedilla");
        public static final RaySpeechToken LATIN_CAPITAL_U_GRAVE = new RaySpeechToken("capital_u_grave");
        public static final RaySpeechToken LATIN_CAPITAL_U_ACUTE = new RaySpeechToken("capital_u_acute");
        public static final RaySpeechToken LATIN_CAPITAL_U_CIRCONFLEXE = new RaySpeechToken("capital_u_circonflexe");
        public static final RaySpeechToken LATIN_CAPITAL_U_DIAERESIS = new RaySpeechToken("capital_u_diaeresis");
        public static final RaySpeechToken LATIN_CAPITAL_Y_ACUTE = new RaySpeechToken("capital_y_acute");
        public static final RaySpeechToken LATIN_CAPITAL_Y_DIAERESIS = new RaySpeechToken("capital_y_diaeresis");
        /**
         * Arabic letters start here, each with the "arabic_letter_" prefix and the letter name, so
         * ARABIC_ALIF looks up arabic_letter_alif.mp3.
         */
        public static final RaySpeechToken ARABIC_ALIF = new RaySpeechToken("arabic_letter_alif");
        public static final RaySpeechToken ARABIC_BEH = new RaySpeechToken("arabic_letter_beh");
        public static final RaySpeechToken ARABIC_TEH = new RaySpeechToken("arabic_letter_teh");
        public static final RaySpeechToken ARABIC_THEH = new RaySpeechToken("arabic_letter_theh");
        public static final RaySpeechToken ARABIC_JEEM = new RaySpeechToken("arabic_letter_jeem");
        public static final RaySpeechToken ARABIC_HAH = new RaySpeechToken("arabic_letter_hah");
        public static final RaySpeechToken ARABIC_KHAH = new RaySpeechToken("arabic_letter_khah");
        public static final RaySpeechToken ARABIC_DAL = new RaySpeechToken("arabic_letter_dal");
        public static final RaySpeechToken ARABIC_THAL = new RaySpeechToken("arabic_letter_thal");
        public static final RaySpeechToken ARABIC_REH = new RaySpeechToken("arabic_letter_reh");
        public static final RaySpeechToken ARABIC_ZAIN = new RaySpeechToken("arabic_letter_zain");
        public static final RaySpeechToken ARABIC_SEEN = new RaySpeechToken("arabic_letter_seen");
        public static final RaySpeechToken ARABIC_SHEEN = new RaySpeechToken("arabic_letter_sheen");
        public static final RaySpeechToken ARABIC_SAD = new RaySpeechToken("arabic_letter_sad");
        public static final RaySpeechToken ARABIC_DAD = new RaySpeechToken("arabic_letter_dad");
        public static final RaySpeechToken ARABIC_TAH = new RaySpeechToken("arabic_letter_tah");
        public static final RaySpeechToken ARABIC_ZAH = new RaySpeechToken("arabic_letter_zah");
        public static final RaySpeechToken ARABIC_AIN = new RaySpeechToken("arabic_letter_ain");
        public static final RaySpeechToken ARABIC_GHAIN = new RaySpeechToken("arabic_letter_ghain");
        public static final RaySpeechToken ARABIC_FEH = new RaySpeechToken("arabic_letter_feh");
        public static final RaySpeechToken ARABIC_QAF = new RaySpeechToken("arabic_letter_qaf");
        public static final RaySpeechToken ARABIC_KAF = new RaySpeechToken("arabic_letter_kaf");
        public static final RaySpeechToken ARABIC_LAM = new RaySpeechToken("arabic_letter_lam");
        public static final RaySpeechToken ARABIC_MEEM = new RaySpeechToken("arabic_letter_meem");
        public static final RaySpeechToken ARABIC_NOON = new RaySpeechToken("arabic_letter_noon");
        public static final RaySpeechToken ARABIC_HEH = new RaySpeechToken("arabic_letter_heh");
        public static final RaySpeechToken ARABIC_WAW = new RaySpeechToken("arabic_letter_waw");
        public static final RaySpeechToken ARABIC_YEH = new RaySpeechToken("arabic_letter_yeh");
        public static final RaySpeechToken ARABIC_ALIF_MADDAH = new RaySpeechToken("arabic_letter_alif_maddah");
        public static final RaySpeechToken ARABIC_TA_MARBUTAH = new RaySpeechToken("arabic_letter_ta_marbutah");
        public static final RaySpeechToken ARABIC_ALIF_MAQSURAH = new RaySpeechToken("arabic_letter_alif_maqsurah");
        public static final RaySpeechToken ARABIC_TCHEH = new RaySpeechToken("arabic_letter_tchen");
        public static final RaySpeechToken ARABIC_PEH = new RaySpeechToken("arabic_letter_peh");
        public static final RaySpeechToken ARABIC_JEH = new RaySpeechToken("arabic_letter_jeh");
        /**
         * The hamza forms are separate tokens, so each variant needs its own recording.
         */
        public static final RaySpeechToken ARABIC_HAMZA = new RaySpeechToken("arabic_letter_hamza");
        public static final RaySpeechToken ARABIC_ALIF_HAMZA_ABOVE = new RaySpeechToken("arabic_letter_alif_hamza_above");
        public static final RaySpeechToken ARABIC_ALIF_HAMZA_BELOW = new RaySpeechToken("arabic_letter_alif_hamza_below");
        public static final RaySpeechToken ARABIC_YA_HAMZA = new RaySpeechToken("arabic_letter_ya_hamza");
        public static final RaySpeechToken ARABIC_WAW_HAMZA = new RaySpeechToken("arabic_letter_waw_hamza");
        public static final RaySpeechToken ARABIC_GAF = new RaySpeechToken("arabic_letter_gaf");
        /**
         * Cyrillic capitals come first with the "cyrillic_capital_" prefix; the lowercase set
         * starts at CYRILLIC_A with the plain "cyrillic_" prefix.
         */
        public static final RaySpeechToken CYRILLIC_CAPITAL_A = new RaySpeechToken("cyrillic_capital_a");
        public static final RaySpeechToken CYRILLIC_CAPITAL_BE = new RaySpeechToken("cyrillic_capital_be");
        public static final RaySpeechToken CYRILLIC_CAPITAL_VE = new RaySpeechToken("cyrillic_capital_ve");
        public static final RaySpeechToken CYRILLIC_CAPITAL_GHE = new RaySpeechToken("cyrillic_capital_ghe");
        public static final RaySpeechToken CYRILLIC_CAPITAL_DE = new RaySpeechToken("cyrillic_capital_de");
        public static final RaySpeechToken CYRILLIC_CAPITAL_IE = new RaySpeechToken("cyrillic_capital_ie");
        public static final RaySpeechToken CYRILLIC_CAPITAL_IO = new RaySpeechToken("cyrillic_capital_io");
        public static final RaySpeechToken CYRILLIC_CAPITAL_ZHE = new RaySpeechToken("cyrillic_capital_zhe");
        public static final RaySpeechToken CYRILLIC_CAPITAL_ZE = new RaySpeechToken("cyrillic_capital_ze");
        public static final RaySpeechToken CYRILLIC_CAPITAL_I = new RaySpeechToken("cyrillic_capital_i");
        public static final RaySpeechToken CYRILLIC_CAPITAL_SHORT_I = new RaySpeechToken("cyrillic_capital_short_i");
        public static final RaySpeechToken CYRILLIC_CAPITAL_KA = new RaySpeechToken("cyrillic_capital_ka");
        public static final RaySpeechToken CYRILLIC_CAPITAL_EL = new RaySpeechToken("cyrillic_capital_el");
        public static final RaySpeechToken CYRILLIC_CAPITAL_EM = new RaySpeechToken("cyrillic_capital_em");
        public static final RaySpeechToken CYRILLIC_CAPITAL_EN = new RaySpeechToken("cyrillic_capital_en");
        public static final RaySpeechToken CYRILLIC_CAPITAL_O = new RaySpeechToken("cyrillic_capital_o");
        public static final RaySpeechToken CYRILLIC_CAPITAL_PE = new RaySpeechToken("cyrillic_capital_pe");
        public static final RaySpeechToken CYRILLIC_CAPITAL_ER = new RaySpeechToken("cyrillic_capital_er");
        public static final RaySpeechToken CYRILLIC_CAPITAL_ES = new RaySpeechToken("cyrillic_capital_es");
        public static final RaySpeechToken CYRILLIC_CAPITAL_TE = new RaySpeechToken("cyrillic_capital_te");
        public static final RaySpeechToken CYRILLIC_CAPITAL_U = new RaySpeechToken("cyrillic_capital_u");
        public static final RaySpeechToken CYRILLIC_CAPITAL_EF = new RaySpeechToken("cyrillic_capital_ef");
        public static final RaySpeechToken CYRILLIC_CAPITAL_HA = new RaySpeechToken("cyrillic_capital_ha");
        public static final RaySpeechToken CYRILLIC_CAPITAL_TSE = new RaySpeechToken("cyrillic_capital_tse");
        public static final RaySpeechToken CYRILLIC_CAPITAL_CHE = new RaySpeechToken("cyrillic_capital_che");
        public static final RaySpeechToken CYRILLIC_CAPITAL_SHA = new RaySpeechToken("cyrillic_capital_sha");
        public static final RaySpeechToken CYRILLIC_CAPITAL_SHCHA = new RaySpeechToken("cyrillic_capital_shcha");
        public static final RaySpeechToken CYRILLIC_CAPITAL_HARD_SIGN = new RaySpeechToken("cyrillic_capital_hard_sign");
        public static final RaySpeechToken CYRILLIC_CAPITAL_YERU = new RaySpeechToken("cyrillic_capital_yeru");
        public static final RaySpeechToken CYRILLIC_CAPITAL_SOFT_SIGN = new RaySpeechToken("cyrillic_capital_soft_sign");
        public static final RaySpeechToken CYRILLIC_CAPITAL_E = new RaySpeechToken("cyrillic_capital_e");
        public static final RaySpeechToken CYRILLIC_CAPITAL_YU = new RaySpeechToken("cyrillic_capital_yu");
        public static final RaySpeechToken CYRILLIC_CAPITAL_YA = new RaySpeechToken("cyrillic_capital_ya");
        /**
         * Lowercase Cyrillic tokens mirror the capitals without "capital_", so CYRILLIC_A looks up
         * cyrillic_a.mp3 and CYRILLIC_CAPITAL_A looks up cyrillic_capital_a.mp3.
         */
        public static final RaySpeechToken CYRILLIC_A = new RaySpeechToken("cyrillic_a");
        public static final RaySpeechToken CYRILLIC_BE = new RaySpeechToken("cyrillic_be");
        public static final RaySpeechToken CYRILLIC_VE = new RaySpeechToken("cyrillic_ve");
        public static final RaySpeechToken CYRILLIC_GHE = new RaySpeechToken("cyrillic_ghe");
        public static final RaySpeechToken CYRILLIC_DE = new RaySpeechToken("cyrillic_de");
        public static final RaySpeechToken CYRILLIC_IE = new RaySpeechToken("cyrillic_ie");
        public static final RaySpeechToken CYRILLIC_IO = new RaySpeechToken("cyrillic_io");
        public static final RaySpeechToken CYRILLIC_ZHE = new RaySpeechToken("cyrillic_zhe");
        public static final RaySpeechToken CYRILLIC_ZE = new RaySpeechToken("cyrillic_ze");
        public static final RaySpeechToken CYRILLIC_I = new RaySpeechToken("cyrillic_i");
        public static final RaySpeechToken CYRILLIC_SHORT_I = new RaySpeechToken("cyrillic_short_i");
        public static final RaySpeechToken CYRILLIC_KA = new RaySpeechToken("cyrillic_ka");
        public static final RaySpeechToken CYRILLIC_EL = new RaySpeechToken("cyrillic_el");
        public static final RaySpeechToken CYRILLIC_EM = new RaySpeechToken("cyrillic_em");
        public static final RaySpeechToken CYRILLIC_EN = new RaySpeechToken("cyrillic_en");
        public static final RaySpeechToken CYRILLIC_O = new RaySpeechToken("cyrillic_o");
        public static final RaySpeechToken CYRILLIC_PE = new RaySpeechToken("cyrillic_pe");
        public static final RaySpeechToken CYRILLIC_ER = new RaySpeechToken("cyrillic_er");
        public static final RaySpeechToken CYRILLIC_ES = new RaySpeechToken("cyrillic_es");
        public static final RaySpeechToken CYRILLIC_TE = new RaySpeechToken("cyrillic_te");
        public static final RaySpeechToken CYRILLIC_U = new RaySpeechToken("cyrillic_u");
        public static final RaySpeechToken CYRILLIC_EF = new RaySpeechToken("cyrillic_ef");
        public static final RaySpeechToken CYRILLIC_HA = new RaySpeechToken("cyrillic_ha");
        public static final RaySpeechToken CYRILLIC_TSE = new RaySpeechToken("cyrillic_tse");
        public static final RaySpeechToken CYRILLIC_CHE = new RaySpeechToken("cyrillic_che");
        public static final RaySpeechToken CYRILLIC_SHA = new RaySpeechToken("cyrillic_sha");
        public static final RaySpeechToken CYRILLIC_SHCHA = new RaySpeechToken("cyrillic_shcha");
        public static final RaySpeechToken CYRILLIC_HARD_SIGN = new RaySpeechToken("cyrillic_hard_sign");
        public static final RaySpeechToken CYRILLIC_YERU = new RaySpeechToken("cyrillic_yeru");
        public static final RaySpeechToken CYRILLIC_SOFT_SIGN = new RaySpeechToken("cyrillic_soft_sign");
        public static final RaySpeechToken CYRILLIC_E = new RaySpeechToken("cyrillic_e");
        public static final RaySpeechToken CYRILLIC_YU = new RaySpeechToken("cyrillic_yu");
        public static final RaySpeechToken CYRILLIC_YA = new RaySpeechToken("cyrillic_ya");
    }

    /**
     * Library prompts for books, magazines and volumes. REQUEST_BOOK repeats the token of
     * Actions.REQUEST_BOOK.
     */
    public static class Library {
        public static final RaySpeechToken BOOK = new RaySpeechToken("book");
        public static final RaySpeechToken BOOKS_CATALOG = new RaySpeechToken("books_catalog");
        public static final RaySpeechToken BOOKS_LIST = new RaySpeechToken("books_list");
        public static final RaySpeechToken BOOK_DOWNLOAD_STATUS = new RaySpeechToken("book_download_status");
        /**
         * MAGAZINE_DOWNLOAD_STATUS uses the plural "magazines_download_status" while
         * BOOK_DOWNLOAD_STATUS uses the singular "book_download_status"; file names follow the
         * token, not the field.
         */
        public static final RaySpeechToken MAGAZINE_DOWNLOAD_STATUS = new RaySpeechToken("magazines_download_status");
        public static final RaySpeechToken DOWNLOADING_BOOK = new RaySpeechToken("downloading_book");
        public static final RaySpeechToken NOT_DOWNLOADING_BOOKS = new RaySpeechToken("not_downloading_books");
        public static final RaySpeechToken NOT_DOWNLOADING_MAGAZINES = new RaySpeechToken("not_downloading_magazines");
        public static final RaySpeechToken MY_BOOK_LIST = new RaySpeechToken("my_book_list");
        public static final RaySpeechToken MY_BOOKS = new RaySpeechToken("my_books");
        public static final RaySpeechToken MY_MAGAZINES = new RaySpeechToken("my_magazines");
        public static final RaySpeechToken MY_MAGAZINES_LIST = new RaySpeechToken("my_magazines_list");
        public static final RaySpeechToken PLAY_BOOK = new RaySpeechToken("play_book");
        public static final RaySpeechToken BOOK_MANAGE = new RaySpeechToken("book_manage");
        public static final RaySpeechToken DOWNLOAD_STARTED_MAGAZINE = new RaySpeechToken("download_started_magazine");
        public static final RaySpeechToken DOWNLOAD_STARTED_BOOK = new RaySpeechToken("download_started_book");
        public static final RaySpeechToken BOOK_ALREADY_EXISTS = new RaySpeechToken("book_already_exists");
        public static final RaySpeechToken MAGAZINE_ALREADY_EXISTS = new RaySpeechToken("magazine_already_exists");
        public static final RaySpeechToken BOOK_IN_DOWNLOAD = new RaySpeechToken("book_in_download");
        public static final RaySpeechToken MAGAZINE_IN_DOWNLOAD = new RaySpeechToken("magazine_in_download");
        public static final RaySpeechToken DOWNLOAD_FINISHED_MAGAZINE = new RaySpeechToken("download_finished_magazine");
        public static final RaySpeechToken DOWNLOAD_FINISHED_BOOK = new RaySpeechToken("download_finished_book");
        /**
         * MANAGE_MAGAZINE and MANAGE_LIBRARY put the verb last in their tokens, "magazine_manage"
         * and "library_manage".
         */
        public static final RaySpeechToken MANAGE_MAGAZINE = new RaySpeechToken("magazine_manage");
        public static final RaySpeechToken MAGAZINE_CATALOG = new RaySpeechToken("magazine_catalog");
        public static final RaySpeechToken MAGAZINE_LIST = new RaySpeechToken("magazine_list");
        public static final RaySpeechToken MAGAZINE = new RaySpeechToken("magazine");
        public static final RaySpeechToken MAGAZINES = new RaySpeechToken("magazines");
        public static final RaySpeechToken PLAY_MAGAZINE = new RaySpeechToken("play_magazine");
        public static final RaySpeechToken LIBRARY_MENU = new RaySpeechToken("library_menu");
        public static final RaySpeechToken MY_LIBRARY = new RaySpeechToken("my_library");
        public static final RaySpeechToken MY_LIBRARY_LIST = new RaySpeechToken("my_library_list");
        public static final RaySpeechToken MANAGE_LIBRARY = new RaySpeechToken("library_manage");
        public static final RaySpeechToken ARTICLE = new RaySpeechToken("article");
        public static final RaySpeechToken ARTICLES = new RaySpeechToken("articles");
        public static final RaySpeechToken ARTICLES_LIST = new RaySpeechToken("articles_list");
        public static final RaySpeechToken NEW_ITEM_LIB = new RaySpeechToken("new_item_lib");
        public static final RaySpeechToken AUTHOR = new RaySpeechToken("author");
        public static final RaySpeechToken READER = new RaySpeechToken("reader");
        public static final RaySpeechToken VOLUMES_LIST = new RaySpeechToken("volumes_list");
        public static final RaySpeechToken VOLUME = new RaySpeechToken("volume");
        public static final RaySpeechToken VOLUMES = new RaySpeechToken("volumes");
        public static final RaySpeechToken RECORDINGS_LIST = new RaySpeechToken("recordings_list");
        public static final RaySpeechToken DELETE_RECORDINGS = new RaySpeechToken("delete_recordings");
        public static final RaySpeechToken BOOKS_IN_DOWNLOAD = new RaySpeechToken("books_in_download");
        /**
         * Several fields here are worded differently from their tokens: BOOKS_MENU looks up
         * books_catalog_menu.mp3, BOOKS_NEW looks up new_books.mp3 and BOOKS_MOST_POPULAR looks up
         * most_popular.mp3.
         */
        public static final RaySpeechToken BOOKS_MENU = new RaySpeechToken("books_catalog_menu");
        public static final RaySpeechToken BOOKS_NEW = new RaySpeechToken("new_books");
        public static final RaySpeechToken BOOKS_RECOMMENDED = new RaySpeechToken("recommended_books");
        public static final RaySpeechToken BOOKS_NEW_THREE_MONTHS = new RaySpeechToken("new_books_three_months");
        public static final RaySpeechToken BOOKS_MOST_POPULAR = new RaySpeechToken("most_popular");
        public static final RaySpeechToken BOOK_REMOVED_FROM_FAVORITES = new RaySpeechToken("book_removed_from_favorites");
        public static final RaySpeechToken BOOK_ADDED_TO_FAVORITES = new RaySpeechToken("book_added_to_favorites");
        public static final RaySpeechToken BOOK_REQUESTED = new RaySpeechToken("book_requested");
        public static final RaySpeechToken REQUEST_BOOK = new RaySpeechToken("request_book");
        /**
         * MAGAZINES_MENU and MAGAZINES_ALL likewise use "magazines_catalog_menu" and
         * "all_magazines".
         */
        public static final RaySpeechToken MAGAZINES_MENU = new RaySpeechToken("magazines_catalog_menu");
        public static final RaySpeechToken MAGAZINES_ALL = new RaySpeechToken("all_magazines");
        public static final RaySpeechToken VOLUMES_NEW = new RaySpeechToken("new_volumes");
        public static final RaySpeechToken REGISTER_MAGAINES = new RaySpeechToken("register_magazines");
        public static final RaySpeechToken MANAGE_REGISTER_MAGAZINE = new RaySpeechToken("manage_register_magazine");
        public static final RaySpeechToken REGISTER_MAGAZINE_SUCCESS = new RaySpeechToken("register_magazine_success");
        public static final RaySpeechToken UNREGISTER_MAGAZINE_SUCCESS = new RaySpeechToken("unregister_magazine_success");
        public static final RaySpeechToken SEARCH_TERM_LENGTH_ERROR = new RaySpeechToken("search_term_length_error");
        public static final RaySpeechToken BOOK_ID = new RaySpeechToken("book_id");
    }

    /**
     * Note prompts; each field maps to one file stem, for example ADD_NOTE to add_note.mp3.
     */
    public static class Note {
        public static final RaySpeechToken ADD_NOTE = new RaySpeechToken("add_note");
        public static final RaySpeechToken PLAY_NOTE = new RaySpeechToken("play_note");
        public static final RaySpeechToken SET_NOTE = new RaySpeechToken("set_note");
        public static final RaySpeechToken DELETE_NOTE = new RaySpeechToken("delete_note");
        public static final RaySpeechToken NOTE_DELETED = new RaySpeechToken("note_deleted");
        public static final RaySpeechToken NOTE_RECORDED = new RaySpeechToken("note_recorded");
    }

    /**
     * Notification prompts; LIST_NOTIFICATIONS takes the token "notifications_list" rather than
     * the field's word order.
     */
    public static class Notificiation {
        public static final RaySpeechToken LIST_NOTIFICATIONS = new RaySpeechToken("notifications_list");
        public static final RaySpeechToken DELETE_NOTIFICATION = new RaySpeechToken("delete_notification");
        public static final RaySpeechToken NOTIFICATION = new RaySpeechToken("notification");
        public static final RaySpeechToken MANAGE_NOTIFICATION = new RaySpeechToken("manage_notification");
        public static final RaySpeechToken NEW_NOTIFICATION = new RaySpeechToken("new_notification");
        public static final RaySpeechToken MANAGE_NOTIFICATIONS = new RaySpeechToken("manage_notifications");
        /**
         * EVENTS_LIST carries the same "notifications_list" token as LIST_NOTIFICATIONS, so both
         * play the same recording.
         */
        public static final RaySpeechToken EVENTS_LIST = new RaySpeechToken("notifications_list");
        public static final RaySpeechToken NOTIFICATION_DELETED = new RaySpeechToken("notification_deleted");
    }

    /**
     * Number words. Inside RaySpeechToken the simple name Number refers to this nested class
     * instead of java.lang.Number.
     */
    public static class Number {
        public static final RaySpeechToken TEN = new RaySpeechToken("ten");
        public static final RaySpeechToken ELEVEN = new RaySpeechToken("eleven");
        public static final RaySpeechToken TWELVE = new RaySpeechToken("twelve");
        public static final RaySpeechToken THIRTEEN = new RaySpeechToken("thirteen");
        public static final RaySpeechToken FOURTEEN = new RaySpeechToken("fourteen");
        public static final RaySpeechToken FIFTEEN = new RaySpeechToken("fifteen");
        public static final RaySpeechToken SIXTEEN = new RaySpeechToken("sixteen");
        public static final RaySpeechToken SEVENTEEN = new RaySpeechToken("seventeen");
        public static final RaySpeechToken EIGHTEEN = new RaySpeechToken("eighteen");
        public static final RaySpeechToken NINETEEN = new RaySpeechToken("nineteen");
        public static final RaySpeechToken TWENTY = new RaySpeechToken("twenty");
        public static final RaySpeechToken THIRTY = new RaySpeechToken("thirty");
        public static final RaySpeechToken FORTY = new RaySpeechToken("forty");
        public static final RaySpeechToken FIFTY = new RaySpeechToken("fifty");
        public static final RaySpeechToken SIXTY = new RaySpeechToken("sixty");
        public static final RaySpeechToken SEVENTY = new RaySpeechToken("seventy");
        public static final RaySpeechToken EIGHTY = new RaySpeechToken("eighty");
        public static final RaySpeechToken NINETY = new RaySpeechToken("ninety");
        /**
         * HUNDRED, HUNDREDS and TWO_HUNDREDS are separate tokens, so each form has its own
         * recording; the same holds for the thousands below.
         */
        public static final RaySpeechToken HUNDRED = new RaySpeechToken("hundred");
        public static final RaySpeechToken HUNDREDS = new RaySpeechToken("hundreds");
        public static final RaySpeechToken TWO_HUNDREDS = new RaySpeechToken("two_hundreds");
        public static final RaySpeechToken THREE_HUNDREDS = new RaySpeechToken("three_hundreds");
        public static final RaySpeechToken THOUSAND = new RaySpeechToken("thousand");
        public static final RaySpeechToken THOUSANDS = new RaySpeechToken("thousands");
        public static final RaySpeechToken TWO_THOUSANDS = new RaySpeechToken("two_thousands");
        /**
         * The digits follow the tens and larger units here; declaration order has no effect on
         * lookups.
         */
        public static final RaySpeechToken ZERO = new RaySpeechToken("zero");
        public static final RaySpeechToken ONE = new RaySpeechToken("one");
        public static final RaySpeechToken TWO = new RaySpeechToken("two");
        public static final RaySpeechToken THREE = new RaySpeechToken("three");
        public static final RaySpeechToken FOUR = new RaySpeechToken("four");
        public static final RaySpeechToken FIVE = new RaySpeechToken("five");
        public static final RaySpeechToken SIX = new RaySpeechToken("six");
        public static final RaySpeechToken SEVEN = new RaySpeechToken("seven");
        public static final RaySpeechToken EIGHT = new RaySpeechToken("eight");
        public static final RaySpeechToken NINE = new RaySpeechToken("nine");
        /**
         * Fraction tokens spell the decimal point as "_dot_", so _0_25 looks up "0_dot_25.mp3".
         * The field names start with an underscore because a Java identifier cannot begin with a
         * digit.
         */
        public static final RaySpeechToken _0_25 = new RaySpeechToken("0_dot_25");
        public static final RaySpeechToken _0_5 = new RaySpeechToken("0_dot_5");
        public static final RaySpeechToken _0_75 = new RaySpeechToken("0_dot_75");
        public static final RaySpeechToken _1_25 = new RaySpeechToken("1_dot_25");
        public static final RaySpeechToken _1_5 = new RaySpeechToken("1_dot_5");
        public static final RaySpeechToken _1_75 = new RaySpeechToken("1_dot_75");
        /**
         * The ARABIC_ digit fields reuse the plain tokens "zero" to "nine", so for the same
         * context and index they resolve to the same recordings as ZERO to NINE; only the index or
         * context passed to getFileResource separates them.
         */
        public static final RaySpeechToken ARABIC_ZERO = new RaySpeechToken("zero");
        public static final RaySpeechToken ARABIC_ONE = new RaySpeechToken("one");
        public static final RaySpeechToken ARABIC_TWO = new RaySpeechToken("two");
        public static final RaySpeechToken ARABIC_THREE = new RaySpeechToken("three");
        public static final RaySpeechToken ARABIC_FOUR = new RaySpeechToken("four");
        public static final RaySpeechToken ARABIC_FIVE = new RaySpeechToken("five");
        public static final RaySpeechToken ARABIC_SIX = new RaySpeechToken("six");
        public static final RaySpeechToken ARABIC_SEVEN = new RaySpeechToken("seven");
        public static final RaySpeechToken ARABIC_EIGHT = new RaySpeechToken("eight");
        public static final RaySpeechToken ARABIC_NINE = new RaySpeechToken("nine");
    }

    /**
     * Player prompts; LIST_PARTS uses "parts_list", with the words in the opposite order from the
     * field name.
     */
    public static class Player {
        public static final RaySpeechToken CHAPTER = new RaySpeechToken("chapter");
        public static final RaySpeechToken CHAPTERS_LIST = new RaySpeechToken("chapters_list");
        public static final RaySpeechToken EPISODES_LIST = new RaySpeechToken("episodes_list");
        public static final RaySpeechToken CHAPTERS = new RaySpeechToken("chapters");
        public static final RaySpeechToken PAUSE = new RaySpeechToken("pause");
        public static final RaySpeechToken FAST_FORWARD = new RaySpeechToken("fast_forward");
        public static final RaySpeechToken FAST_BACKWARD = new RaySpeechToken("fast_backward");
        public static final RaySpeechToken SPEED_SELECT = new RaySpeechToken("speed_select");
        public static final RaySpeechToken SPEED_LIST = new RaySpeechToken("speed_list");
        public static final RaySpeechToken SPEED_SELECTED = new RaySpeechToken("speed_selected");
        public static final RaySpeechToken SPEED = new RaySpeechToken("speed");
        public static final RaySpeechToken PARTS = new RaySpeechToken("parts");
        public static final RaySpeechToken LIST_PARTS = new RaySpeechToken("parts_list");
        public static final RaySpeechToken PLAYER = new RaySpeechToken("player");
        /**
         * NEXT, PREVIOUS and PLAY are single-word tokens, so their files are next.mp3,
         * previous.mp3 and play.mp3.
         */
        public static final RaySpeechToken NEXT = new RaySpeechToken("next");
        public static final RaySpeechToken PREVIOUS = new RaySpeechToken("previous");
        public static final RaySpeechToken PLAY = new RaySpeechToken("play");
    }

    /**
     * Recording prompts; each field maps to one file stem, for example RECORD_DO to record_do.mp3.
     */
    public static class Record {
        public static final RaySpeechToken RECORD_DO = new RaySpeechToken("record_do");
        public static final RaySpeechToken RECORDS_LIST = new RaySpeechToken("records_list");
        public static final RaySpeechToken ADD_RECORD = new RaySpeechToken("add_record");
        public static final RaySpeechToken RECORD_SAVED = new RaySpeechToken("record_saved");
        public static final RaySpeechToken RECORD_MANAGE = new RaySpeechToken("record_manage");
        public static final RaySpeechToken DELETE_RECORD = new RaySpeechToken("delete_record");
        public static final RaySpeechToken RECORD_DELETED = new RaySpeechToken("record_deleted");
        public static final RaySpeechToken RECORD_DELETE_ERROR = new RaySpeechToken("record_delete_error");
        public static final RaySpeechToken PLAY_RECORD = new RaySpeechToken("play_record");
        public static final RaySpeechToken RECORD_DETAILS = new RaySpeechToken("record_details");
        public static final RaySpeechToken RECORDED_IN = new RaySpeechToken("recorded_in");
        public static final RaySpeechToken RECORD_CANCELED = new RaySpeechToken("record_canceled");
        public static final RaySpeechToken RECORD_FINISHED = new RaySpeechToken("record_finished");
        /**
         * RECORDING and RECORDING_DELETED have tokens distinct from RECORD_SAVED and
         * RECORD_DELETED, so the two families need separate files.
         */
        public static final RaySpeechToken RECORDING = new RaySpeechToken("recording");
        public static final RaySpeechToken RECORDING_DELETED = new RaySpeechToken("recording_deleted");
    }

    /**
     * Message prompts.
     */
    public static class SMS {
        public static final RaySpeechToken READ_MESSAGE = new RaySpeechToken("read_message");
        public static final RaySpeechToken SEND_MESSAGE = new RaySpeechToken("send_message");
        public static final RaySpeechToken UNREAD_MESSAGES = new RaySpeechToken("unread_messages");
        public static final RaySpeechToken UNREAD_MESSAGES_LIST = new RaySpeechToken("unread_messages_list");
        public static final RaySpeechToken READ_MESSAGES = new RaySpeechToken("read_messages");
        public static final RaySpeechToken READ_MESSAGES_LIST = new RaySpeechToken("read_messages_list");
        public static final RaySpeechToken SENT_MESSAGES = new RaySpeechToken("sent_messages");
        public static final RaySpeechToken SENT_MESSAGES_LIST = new RaySpeechToken("sent_messages_list");
        public static final RaySpeechToken MESSAGES_MENU = new RaySpeechToken("messages_menu");
        public static final RaySpeechToken MESSAGES_LOG = new RaySpeechToken("messages_log");
        public static final RaySpeechToken SET_MESSAGE = new RaySpeechToken("set_message");
        public static final RaySpeechToken MESSAGE_CONTACT = new RaySpeechToken("message_contact");
        public static final RaySpeechToken MESSAGE_FAVORITE = new RaySpeechToken("message_favorite");
        /**
         * MESSAGES_LIST shares "messages_list" with Telephony.MESSAGES_LIST.
         */
        public static final RaySpeechToken MESSAGES_LIST = new RaySpeechToken("messages_list");
    }

    /**
     * Settings prompts; like every group they use the one-argument constructor and resolve against
     * the caller's package.
     */
    public static class Settings {
        public static final RaySpeechToken DOWN_MENU = new RaySpeechToken("down_menu");
        public static final RaySpeechToken DOWN_LEFT_MENU = new RaySpeechToken("down_left_menu");
        public static final RaySpeechToken HOME_DOWN_MENU = new RaySpeechToken("home_down_menu");
        public static final RaySpeechToken HOME_DOWN_LEFT_MENU = new RaySpeechToken("home_down_left_menu");
        public static final RaySpeechToken POWER_DOWN_MENU = new RaySpeechToken("power_down_menu");
        public static final RaySpeechToken POWER_DOWN_LEFT_MENU = new RaySpeechToken("power_down_left_menu");
        public static final RaySpeechToken SETTINGS = new RaySpeechToken("settings");
        public static final RaySpeechToken SETTINGS_LIST = new RaySpeechToken("settings_list");
        public static final RaySpeechToken RAY_SERVER_URL = new RaySpeechToken("ray_server_url");
        public static final RaySpeechToken SERVER_LIST = new RaySpeechToken("server_list");
        public static final RaySpeechToken PRODUCTION_SERVER = new RaySpeechToken("production_server");
        public static final RaySpeechToken TESTING_SERVER = new RaySpeechToken("testing_server");
        public static final RaySpeechToken DEVELOPMENT_SERVER = new RaySpeechToken("development_server");
        public static final RaySpeechToken BOOKS_DOWNLOAD_VIA_DATA = new RaySpeechToken("books_download_via_data");
        public static final RaySpeechToken MAGAZINES_DOWNLOAD_VIA_DATA = new RaySpeechToken("magazines_download_via_data");
        public static final RaySpeechToken UPDATE_DOWNLOAD_VIA_DATA = new RaySpeechToken("update_download_via_data");
        public static final RaySpeechToken UPDATE_BOOKS_CATALOG = new RaySpeechToken("update_books_catalog");
        public static final RaySpeechToken TOGGLE_BLACK_SCREEN = new RaySpeechToken("toggle_black_screen");
        public static final RaySpeechToken SYSTEM_LANGUAGE = new RaySpeechToken("system_language");
        public static final RaySpeechToken KEYBOARD_LANGUAGE = new RaySpeechToken("keyboard_language");
        /**
         * KEYBOARD_ALTERNATE_LANGUAGE uses the shorter token "keyboard_alt_language".
         */
        public static final RaySpeechToken KEYBOARD_ALTERNATE_LANGUAGE = new RaySpeechToken("keyboard_alt_language");
        public static final RaySpeechToken ACCESSIBILITY_MODE = new RaySpeechToken("accessibility_mode");
        public static final RaySpeechToken LANGUAGE_LIST = new RaySpeechToken("language_list");
        public static final RaySpeechToken CHANGE_LANGUAGE = new RaySpeechToken("change_language");
        public static final RaySpeechToken TOGGLE_SMS_ACK = new RaySpeechToken("toggle_sms_ack");
        public static final RaySpeechToken TOGGLE_SPEECH_RECOGNISER = new RaySpeechToken("toggle_speech_recogniser");
        public static final RaySpeechToken SPEECH_SPEED = new RaySpeechToken("speech_speed");
        public static final RaySpeechToken AUTH_GOOGLE_DRIVE = new RaySpeechToken("auth_google_drive");
        public static final RaySpeechToken RAY_KEYBOARD = new RaySpeechToken("ray_keyboard");
        public static final RaySpeechToken RAY_PHONE = new RaySpeechToken("ray_phone");
        public static final RaySpeechToken EXTENDED_SETTINGS = new RaySpeechToken("extended_settings");
        public static final RaySpeechToken CONFIG_UI_COLOR = new RaySpeechToken("config_ui_color");
        public static final RaySpeechToken CONFIG_UI_THEME = new RaySpeechToken("config_ui_theme");
        public static final RaySpeechToken CONFIG_MENU_STYLE = new RaySpeechToken("config_menu_style");
        public static final RaySpeechToken CONFIG_TEXT_SIZE = new RaySpeechToken("config_text_size");
        public static final RaySpeechToken CONFIG_SCROLL_TYPE = new RaySpeechToken("config_scroll_type");
        /**
         * SCROLL_TYPE_RAY and SCROLL_TYPE_TOUCH use the tokens "ray_scroll" and "touch_scroll", in
         * the opposite word order from the field names.
         */
        public static final RaySpeechToken SCROLL_TYPE_RAY = new RaySpeechToken("ray_scroll");
        public static final RaySpeechToken SCROLL_TYPE_TOUCH = new RaySpeechToken("touch_scroll");
    }

    /**
     * Status prompts for battery, signal, language names and device state. The language tokens
     * here are prompts that name a language; nothing in this file links them to the ids in
     * mLanguageDir.
     */
    public static class Status {
        public static final RaySpeechToken BETTERY_LEVEL = new RaySpeechToken("battery_level");
        public static final RaySpeechToken BATTERY = new RaySpeechToken("battery");
        public static final RaySpeechToken LOW_BATTERY = new RaySpeechToken("low_battery");
        /**
         * Signal levels are six fixed tokens, signal_strength_0 to signal_strength_5, one file
         * each.
         */
        public static final RaySpeechToken SIGNAL_STRENGTH_0 = new RaySpeechToken("signal_strength_0");
        public static final RaySpeechToken SIGNAL_STRENGTH_1 = new RaySpeechToken("signal_strength_1");
        public static final RaySpeechToken SIGNAL_STRENGTH_2 = new RaySpeechToken("signal_strength_2");
        public static final RaySpeechToken SIGNAL_STRENGTH_3 = new RaySpeechToken("signal_strength_3");
        public static final RaySpeechToken SIGNAL_STRENGTH_4 = new RaySpeechToken("signal_strength_4");
        public static final RaySpeechToken SIGNAL_STRENGTH_5 = new RaySpeechToken("signal_strength_5");
        /**
         * ENGLISH, ENGLISH_GB and ENGLISH_US are three separate tokens with three separate files.
         */
        public static final RaySpeechToken ENGLISH = new RaySpeechToken("english");
        public static final RaySpeechToken ENGLISH_GB = new RaySpeechToken("english_gb");
        public static final RaySpeechToken ENGLISH_US = new RaySpeechToken("english_us");
        public static final RaySpeechToken HEBREW = new RaySpeechToken("hebrew");
        public static final RaySpeechToken FRENCH = new RaySpeechToken("french");
        public static final RaySpeechToken ARABIC = new RaySpeechToken("arabic");
        public static final RaySpeechToken DUTCH = new RaySpeechToken("dutch");
        public static final RaySpeechToken PORTUGUESE_BR = new RaySpeechToken("portuguese_br");
        public static final RaySpeechToken TURKISH = new RaySpeechToken("turkish");
        public static final RaySpeechToken RUSSIAN = new RaySpeechToken("russian");
        public static final RaySpeechToken GERMAN = new RaySpeechToken("german");
        public static final RaySpeechToken SPANISH = new RaySpeechToken("spanish");
        public static final RaySpeechToken CHINESE = new RaySpeechToken("chinese");
        /**
         * NO_SERVICE and MOBILE_SERVICE further down are separate tokens.
         */
        public static final RaySpeechToken NO_SERVICE = new RaySpeechToken("no_service");
        public static final RaySpeechToken MANAGE_ACCESSIBILITY_MODE = new RaySpeechToken("manage_accessibility_mode");
        public static final RaySpeechToken POWER_PRESSED = new RaySpeechToken("power_pressed");
        public static final RaySpeechToken POWER_MENU = new RaySpeechToken("power_menu");
        public static final RaySpeechToken POWER_DOWN = new RaySpeechToken("power_down");
        /**
         * AIRPLANE_MODE and FLIGHT_MODE are two tokens, "airplane_mode" and "flight_mode";
         * FLIGHT_MODE_ON below is a third.
         */
        public static final RaySpeechToken AIRPLANE_MODE = new RaySpeechToken("airplane_mode");
        public static final RaySpeechToken FLIGHT_MODE = new RaySpeechToken("flight_mode");
        public static final RaySpeechToken CONNECTIVITY_MODE = new RaySpeechToken("connectivity_mode");
        public static final RaySpeechToken CHARGING_FINISHED = new RaySpeechToken("charging_finished");
        public static final RaySpeechToken CHARGING_STARTED = new RaySpeechToken("charging_started");
        public static final RaySpeechToken GENERAL_ERROR = new RaySpeechToken("general_error");
        public static final RaySpeechToken INTERNET_ERROR = new RaySpeechToken("internet_error");
        public static final RaySpeechToken DOWNLOAD_FINISHED = new RaySpeechToken("download_finished");
        public static final RaySpeechToken DOWNLOAD_STARTED = new RaySpeechToken("download_started");
        public static final RaySpeechToken SUPPORT_DETAILS = new RaySpeechToken("support_details");
        public static final RaySpeechToken INTERNET_STATUS = new RaySpeechToken("internet_status");
        public static final RaySpeechToken MEMORY_STATUS = new RaySpeechToken("memory_status");
        public static final RaySpeechToken CONNECTED = new RaySpeechToken("connected");
        public static final RaySpeechToken CONNECTING = new RaySpeechToken("connecting");
        public static final RaySpeechToken DISCONNECTED = new RaySpeechToken("disconnected");
        public static final RaySpeechToken VERSION = new RaySpeechToken("version");
        public static final RaySpeechToken MODEL = new RaySpeechToken("model");
        public static final RaySpeechToken BRAND = new RaySpeechToken("brand");
        public static final RaySpeechToken SUPPORT = new RaySpeechToken("support");
        public static final RaySpeechToken RAY_X3 = new RaySpeechToken("ray_x3");
        public static final RaySpeechToken G300 = new RaySpeechToken("g300");
        public static final RaySpeechToken NOT_ENOUGH_MEM = new RaySpeechToken("not_enough_mem");
        public static final RaySpeechToken DOWNLOAD_CANCELED = new RaySpeechToken("download_canceled");
        public static final RaySpeechToken LESS_THAN_2G = new RaySpeechToken("less_than_2g");
        public static final RaySpeechToken NETWORK_RECEPTION = new RaySpeechToken("network_reception");
        public static final RaySpeechToken NORMAL_MODE = new RaySpeechToken("normal_mode");
        public static final RaySpeechToken VIBRATE_MODE = new RaySpeechToken("vibrate_mode");
        public static final RaySpeechToken MOBILE_NETWORK = new RaySpeechToken("mobile_network");
        public static final RaySpeechToken PING_TIME = new RaySpeechToken("ping_time");
        public static final RaySpeechToken DOWNLOAD_FINISHED_VERSION = new RaySpeechToken("download_finished_version");
        public static final RaySpeechToken UPGRADE_AVAILABLE = new RaySpeechToken("upgrade_available");
        public static final RaySpeechToken MOBILE_SERVICE = new RaySpeechToken("mobile_service");
        public static final RaySpeechToken NO_SD_CARD = new RaySpeechToken("no_sd_card");
        public static final RaySpeechToken SYSTEM_STATUS = new RaySpeechToken("system_status");
        /**
         * INTERNET shares "internet" with Apps.INTERNET.
         */
        public static final RaySpeechToken INTERNET = new RaySpeechToken("internet");
        public static final RaySpeechToken USER_INFO = new RaySpeechToken("user_info");
        public static final RaySpeechToken FLIGHT_MODE_ON = new RaySpeechToken("flight_mode_on");
        public static final RaySpeechToken CHARGING = new RaySpeechToken("charging");
        public static final RaySpeechToken ABOUT = new RaySpeechToken("about");
        public static final RaySpeechToken INFORMATION_AND_SETTINGS_LIST = new RaySpeechToken("information_and_settings_list");
    }

    /**
     * Generic system prompts. Inside RaySpeechToken the simple name System means this nested
     * class, so a call such as System.currentTimeMillis written in this file would not compile
     * unless written as java.lang.System.
     */
    public static class System {
        public static final RaySpeechToken NOT_IMPLEMENTED = new RaySpeechToken("not_implemented");
        public static final RaySpeechToken NOT_RECOGNIZED = new RaySpeechToken("not_recognized");
        public static final RaySpeechToken EMPTY = new RaySpeechToken("empty");
        public static final RaySpeechToken NO_PERMISSION_FOR_APP = new RaySpeechToken("no_permission_for_app");
        public static final RaySpeechToken PERMISSION_LIMIT_FOR_APP = new RaySpeechToken("permission_limit_for_app");
    }

    /**
     * Telephony prompts. TELEPHONE shares its token with Apps.TELEPHONE and MESSAGES_LIST with
     * SMS.MESSAGES_LIST.
     */
    public static class Telephony {
        public static final RaySpeechToken FAX = new RaySpeechToken("fax");
        public static final RaySpeechToken MOBILE = new RaySpeechToken("mobile");
        public static final RaySpeechToken WORK = new RaySpeechToken("work");
        public static final RaySpeechToken CALL_ENDED = new RaySpeechToken("call_ended");
        public static final RaySpeechToken CALL_LOG = new RaySpeechToken("call_log");
        public static final RaySpeechToken SMS_LOG = new RaySpeechToken("sms_log");
        public static final RaySpeechToken CALL_REJECTED = new RaySpeechToken("call_rejected");
        public static final RaySpeechToken CALL = new RaySpeechToken("call");
        public static final RaySpeechToken CALLING = new RaySpeechToken("calling");
        public static final RaySpeechToken UNANSWERED_CALLS = new RaySpeechToken("unanswered_calls");
        public static final RaySpeechToken INCOMING_CALLS = new RaySpeechToken("incoming_calls");
        public static final RaySpeechToken OUTGOING_CALLS = new RaySpeechToken("outgoing_calls");
        public static final RaySpeechToken NEW_MESSAGES = new RaySpeechToken("new_messages");
        public static final RaySpeechToken MESSAGE_ARRIVED = new RaySpeechToken("message_arrived");
        public static final RaySpeechToken NEW_VOICE_MAIL = new RaySpeechToken("new_voice_mail");
        public static final RaySpeechToken NEW_MESSAGE = new RaySpeechToken("new_message");
        public static final RaySpeechToken MESSAGE_SENT = new RaySpeechToken("message_sent");
        public static final RaySpeechToken MESSAGE_NOT_SENT = new RaySpeechToken("message_not_sent");
        public static final RaySpeechToken MESSAGE_DELETED = new RaySpeechToken("message_deleted");
        public static final RaySpeechToken INCOMING_MESSAGE = new RaySpeechToken("incoming_message");
        public static final RaySpeechToken OUTGOING_MESSAGE = new RaySpeechToken("outgoing_message");
        public static final RaySpeechToken UNANSWERED_CALL = new RaySpeechToken("unanswered_call");
        public static final RaySpeechToken OUTGOING_CALL = new RaySpeechToken("outgoing_call");
        public static final RaySpeechToken CALL_MANAGE = new RaySpeechToken("call_manage");
        /**
         * The call-manage tokens differ by prefix, giving incoming_call_manage.mp3,
         * outgoing_call_manage.mp3 and missed_call_manage.mp3.
         */
        public static final RaySpeechToken INCOMING_CALL_MANAGE = new RaySpeechToken("incoming_call_manage");
        public static final RaySpeechToken OUTGOING_CALL_MANAGE = new RaySpeechToken("outgoing_call_manage");
        public static final RaySpeechToken MISSED_CALL_MANAGE = new RaySpeechToken("missed_call_manage");
        public static final RaySpeechToken INCOMING_CALLS_LIST = new RaySpeechToken("incoming_calls_list");
        public static final RaySpeechToken OUTGOING_CALLS_LIST = new RaySpeechToken("outgoing_calls_list");
        public static final RaySpeechToken UNANSWERED_CALLS_LIST = new RaySpeechToken("unanswered_calls_list");
        public static final RaySpeechToken CALLS_LIST = new RaySpeechToken("calls_list");
        public static final RaySpeechToken NUMBER_WAS_NOT_SET = new RaySpeechToken("number_was_not_set");
        public static final RaySpeechToken MESSAGE_WAS_NOT_SET = new RaySpeechToken("message_was_not_set");
        public static final RaySpeechToken TYPED_MESSAGE = new RaySpeechToken("typed_message");
        public static final RaySpeechToken TYPED_NUMBER = new RaySpeechToken("typed_number");
        public static final RaySpeechToken RETURN_MESSAGE = new RaySpeechToken("return_message");
        public static final RaySpeechToken MANAGE_MESSAGE = new RaySpeechToken("manage_message");
        public static final RaySpeechToken MESSAGES_LIST = new RaySpeechToken("messages_list");
        public static final RaySpeechToken ONE_MESSAGE = new RaySpeechToken("one_message");
        public static final RaySpeechToken ONE_NEW_MESSAGE = new RaySpeechToken("one_new_message");
        public static final RaySpeechToken INCOMING_CALL = new RaySpeechToken("incoming_call");
        public static final RaySpeechToken IS_CALLING = new RaySpeechToken("is_calling");
        public static final RaySpeechToken CALL_DO = new RaySpeechToken("call_do");
        public static final RaySpeechToken CALLING_TO = new RaySpeechToken("calling_to");
        public static final RaySpeechToken TELEPHONE_MENU = new RaySpeechToken("telephone_menu");
        public static final RaySpeechToken TELEPHONE = new RaySpeechToken("telephone");
        public static final RaySpeechToken SPEAKER_OFF = new RaySpeechToken("speaker_off");
        public static final RaySpeechToken SPEAKER_ON = new RaySpeechToken("speaker_on");
        public static final RaySpeechToken RINGING = new RaySpeechToken("ringing");
        public static final RaySpeechToken SET_PHONE_NUM = new RaySpeechToken("set_phone_num");
        public static final RaySpeechToken SET_SPEED_DIAL = new RaySpeechToken("set_speed_dial");
        public static final RaySpeechToken SPEED_DIAL_MENU = new RaySpeechToken("speed_dial_menu");
        public static final RaySpeechToken SYNC_SIM_CONTACTS = new RaySpeechToken("sync_sim_contacts");
        public static final RaySpeechToken SET_NAME = new RaySpeechToken("set_name");
        public static final RaySpeechToken CALL_CONTACT = new RaySpeechToken("call_contact");
        public static final RaySpeechToken CALL_FAVORITE = new RaySpeechToken("call_favorite");
        public static final RaySpeechToken ENTER_MESSAGE = new RaySpeechToken("enter_message");
        public static final RaySpeechToken ENTER_PHONE_NUMBER = new RaySpeechToken("enter_phone_number");
    }

    /**
     * Theme and size prompts. STAR and MATRIX carry "star_menu" and "matrix_menu", so Theme.STAR
     * does not share a file with Key.STAR.
     */
    public static class Theme {
        public static final RaySpeechToken DARK = new RaySpeechToken("theme_dark");
        public static final RaySpeechToken LIGHT = new RaySpeechToken("theme_light");
        public static final RaySpeechToken COLOR = new RaySpeechToken("theme_color");
        public static final RaySpeechToken RAY = new RaySpeechToken("theme_ray");
        public static final RaySpeechToken STAR = new RaySpeechToken("star_menu");
        public static final RaySpeechToken MATRIX = new RaySpeechToken("matrix_menu");
        /**
         * NORMAL, LARGE and EXTRA_LARGE are plain size words without a "theme_" prefix.
         */
        public static final RaySpeechToken NORMAL = new RaySpeechToken("normal");
        public static final RaySpeechToken LARGE = new RaySpeechToken("large");
        public static final RaySpeechToken EXTRA_LARGE = new RaySpeechToken("extra_large");
    }

    /**
     * Relative time and duration prompts; FIFTEEN_MINUTES and HALF_HOUR are whole-phrase tokens,
     * separate from the Calendar "alert_" tokens.
     */
    public static class Time {
        public static final RaySpeechToken THIS_WEEK = new RaySpeechToken("this_week");
        public static final RaySpeechToken TODAY = new RaySpeechToken("today");
        public static final RaySpeechToken TOMORROW = new RaySpeechToken("tomorrow");
        public static final RaySpeechToken YESTERDAY = new RaySpeechToken("yesterday");
        public static final RaySpeechToken DAY_BEFORE_YESTERDAY = new RaySpeechToken("day_before_yesterday");
        public static final RaySpeechToken MORE_THAN_A_WEEK = new RaySpeechToken("more_than_a_week");
        public static final RaySpeechToken THE_TIME_IS = new RaySpeechToken("the_time_is");
        public static final RaySpeechToken THIS_MONTH = new RaySpeechToken("this_month");
        public static final RaySpeechToken MONTH = new RaySpeechToken("month");
        public static final RaySpeechToken DAY = new RaySpeechToken("day");
        public static final RaySpeechToken FIFTEEN_MINUTES = new RaySpeechToken("fifteen_minutes");
        public static final RaySpeechToken HALF_HOUR = new RaySpeechToken("half_hour");
        public static final RaySpeechToken HOUR = new RaySpeechToken("hour");
        public static final RaySpeechToken TWO_HOURS = new RaySpeechToken("two_hours");
        public static final RaySpeechToken FOUR_HOURS = new RaySpeechToken("four_hours");
        public static final RaySpeechToken FULL_DAY = new RaySpeechToken("full_day");
        public static final RaySpeechToken WEEK = new RaySpeechToken("week");
        public static final RaySpeechToken MINUTES = new RaySpeechToken("minutes");
    }

    /**
     * Generic UI prompts. ACTION and ACTIONS repeat the tokens of Various.ACTION and
     * Various.ACTIONS, and CLOCK repeats Apps.CLOCK's.
     */
    public static class UI {
        public static final RaySpeechToken ACTION = new RaySpeechToken("action");
        public static final RaySpeechToken ACTIONS = new RaySpeechToken("actions");
        public static final RaySpeechToken MANAGE = new RaySpeechToken("manage");
        public static final RaySpeechToken EMPTY_LIST = new RaySpeechToken("empty_list");
        public static final RaySpeechToken NUM_OF_ITEMS = new RaySpeechToken("num_of_items");
        public static final RaySpeechToken SINGLE_ITEM = new RaySpeechToken("single_item");
        public static final RaySpeechToken CURRENT_ITEM = new RaySpeechToken("current_item");
        public static final RaySpeechToken FROM = new RaySpeechToken("from");
        public static final RaySpeechToken ACTIVATION_MANAGE = new RaySpeechToken("activation_manage");
        public static final RaySpeechToken AND = new RaySpeechToken("and");
        public static final RaySpeechToken OR = new RaySpeechToken("or");
        /**
         * The select and selected prompts are separate tokens, so SELECT_HOUR and HOUR_SELECTED
         * each need their own file.
         */
        public static final RaySpeechToken SELECT_HOUR = new RaySpeechToken("select_hour");
        public static final RaySpeechToken SELECT_MINUTES = new RaySpeechToken("select_minutes");
        public static final RaySpeechToken PHOTO = new RaySpeechToken("photo");
        public static final RaySpeechToken ANSWER = new RaySpeechToken("answer");
        public static final RaySpeechToken LENGTH = new RaySpeechToken("length");
        public static final RaySpeechToken FINISHED = new RaySpeechToken("finished");
        public static final RaySpeechToken DELETED = new RaySpeechToken("deleted");
        public static final RaySpeechToken START = new RaySpeechToken("start");
        public static final RaySpeechToken START_IN = new RaySpeechToken("start_in");
        public static final RaySpeechToken CLOCK = new RaySpeechToken("clock");
        public static final RaySpeechToken IN = new RaySpeechToken("in");
        public static final RaySpeechToken TYPE_TITLE = new RaySpeechToken("type_title");
        public static final RaySpeechToken UPDATE_TITLE = new RaySpeechToken("update_title");
        public static final RaySpeechToken TYPED_TITLE = new RaySpeechToken("typed_title");
        public static final RaySpeechToken UPDATE_END_DATE = new RaySpeechToken("update_end_date");
        public static final RaySpeechToken SELECT_YEAR = new RaySpeechToken("select_year");
        public static final RaySpeechToken SELECT_MONTH = new RaySpeechToken("select_month");
        public static final RaySpeechToken SELECT_DAY = new RaySpeechToken("select_day");
        public static final RaySpeechToken UPDATE_START_DATE = new RaySpeechToken("update_start_date");
        public static final RaySpeechToken START_DATE_NOT_SET = new RaySpeechToken("start_date_not_set");
        public static final RaySpeechToken END_DATE_NOT_SET = new RaySpeechToken("end_date_not_set");
        public static final RaySpeechToken SELECT_DURATION = new RaySpeechToken("select_duration");
        public static final RaySpeechToken SET_START_DATE = new RaySpeechToken("set_start_date");
        public static final RaySpeechToken TIME = new RaySpeechToken("time");
        public static final RaySpeechToken TIME_AND_DATE = new RaySpeechToken("time_and_date");
        public static final RaySpeechToken DATE_SELECTED = new RaySpeechToken("date_selected");
        public static final RaySpeechToken YEAR_SELECTED = new RaySpeechToken("year_selected");
        public static final RaySpeechToken MONTH_SELECTED = new RaySpeechToken("month_selected");
        public static final RaySpeechToken DAY_SELECTED = new RaySpeechToken("day_selected");
        public static final RaySpeechToken HOUR_SELECTED = new RaySpeechToken("hour_selected");
        public static final RaySpeechToken MINUTES_SELECTED = new RaySpeechToken("minutes_selected");
        public static final RaySpeechToken AT_TIME = new RaySpeechToken("at_time");
        public static final RaySpeechToken TIME_SELECTED = new RaySpeechToken("time_selected");
        public static final RaySpeechToken DURATION_SELECTED = new RaySpeechToken("duration_selected");
        public static final RaySpeechToken DURATION = new RaySpeechToken("duration");
        public static final RaySpeechToken UPDATE_DURATION = new RaySpeechToken("update_duration");
        public static final RaySpeechToken END_IN = new RaySpeechToken("end_in");
        public static final RaySpeechToken UNDEFINED = new RaySpeechToken("undefined");
        public static final RaySpeechToken NOT_READY = new RaySpeechToken("not_ready");
        public static final RaySpeechToken DETAILS = new RaySpeechToken("details");
        public static final RaySpeechToken DATE = new RaySpeechToken("date");
        public static final RaySpeechToken MANAGE_DELETE_CONFIRM = new RaySpeechToken("manage_delete_confirm");
        public static final RaySpeechToken MANAGE_EXIT_CONFIRM = new RaySpeechToken("manage_exit_confirm");
        public static final RaySpeechToken DELETING = new RaySpeechToken("deleting");
        public static final RaySpeechToken NOT_SET = new RaySpeechToken("not_set");
        public static final RaySpeechToken PLEASE_WAIT = new RaySpeechToken("please_wait");
        public static final RaySpeechToken ERROR_LAUNCHING_ACTION = new RaySpeechToken("error_launching_action");
        public static final RaySpeechToken MANAGE_ON_OFF = new RaySpeechToken("manage_on_off");
        public static final RaySpeechToken UNKNOWN = new RaySpeechToken("unknown");
        public static final RaySpeechToken AVAILABLE = new RaySpeechToken("available");
        public static final RaySpeechToken GIGABYTE = new RaySpeechToken("gigabyte");
        public static final RaySpeechToken MILLISECONDS = new RaySpeechToken("milliseconds");
        public static final RaySpeechToken UNRECOGNIZED = new RaySpeechToken("unrecognized");
        public static final RaySpeechToken LOADING = new RaySpeechToken("loading");
        public static final RaySpeechToken CHANNELS_LIST = new RaySpeechToken("channels_list");
        public static final RaySpeechToken SEARCH = new RaySpeechToken("search");
        /**
         * The voice-dialing and voice-typing states are each a separate token rather than a base
         * word plus "on" or "off".
         */
        public static final RaySpeechToken VOICE_DIALING = new RaySpeechToken("voice_dialing");
        public static final RaySpeechToken VOICE_DIALING_OFF = new RaySpeechToken("voice_dialing_off");
        public static final RaySpeechToken VOICE_DIALING_ON = new RaySpeechToken("voice_dialing_on");
        public static final RaySpeechToken VOICE_TYPING = new RaySpeechToken("voice_typing");
        public static final RaySpeechToken VOICE_TYPING_ON = new RaySpeechToken("voice_typing_on");
        public static final RaySpeechToken VOICE_TYPING_OFF = new RaySpeechToken("voice_typing_off");
        public static final RaySpeechToken PODCASTS_LIST = new RaySpeechToken("podcasts_list");
        public static final RaySpeechToken ENTER_YOUR_PHONE_NUMBER = new RaySpeechToken("enter_your_phone_number");
        public static final RaySpeechToken DEFAULT_VALUE = new RaySpeechToken("default_value");
    }

    /**
     * Assorted prompts. STAR repeats Key.STAR's token, EDIT repeats Actions.EDIT's and
     * FINISH_TYPING repeats Keyboard.FINISH_TYPING's.
     */
    public static class Various {
        public static final RaySpeechToken AGENDA = new RaySpeechToken("agenda");
        public static final RaySpeechToken AGENDA_LIST = new RaySpeechToken("agenda_list");
        public static final RaySpeechToken ALERT = new RaySpeechToken("alert");
        public static final RaySpeechToken BUSY = new RaySpeechToken("busy");
        public static final RaySpeechToken CONTROL = new RaySpeechToken("control");
        public static final RaySpeechToken CONTROLS = new RaySpeechToken("controls");
        public static final RaySpeechToken DISMISS = new RaySpeechToken("dismiss");
        public static final RaySpeechToken EDIT = new RaySpeechToken("edit");
        public static final RaySpeechToken EDIT_DO = new RaySpeechToken("edit_do");
        public static final RaySpeechToken END = new RaySpeechToken("end");
        public static final RaySpeechToken ERASE = new RaySpeechToken("erase");
        public static final RaySpeechToken FAST_CONNECTION = new RaySpeechToken("fast_connection");
        public static final RaySpeechToken GOTO = new RaySpeechToken("goto");
        public static final RaySpeechToken HELP = new RaySpeechToken("help");
        public static final RaySpeechToken HOLD = new RaySpeechToken("hold");
        public static final RaySpeechToken ISSUE = new RaySpeechToken("issue");
        public static final RaySpeechToken ISSUES = new RaySpeechToken("issues");
        public static final RaySpeechToken ITEM = new RaySpeechToken("item");
        public static final RaySpeechToken ITEMS = new RaySpeechToken("items");
        public static final RaySpeechToken JUMP = new RaySpeechToken("jump");
        public static final RaySpeechToken LASTS = new RaySpeechToken("lasts");
        public static final RaySpeechToken LEISURE = new RaySpeechToken("leisure");
        public static final RaySpeechToken MEDIA = new RaySpeechToken("media");
        /**
         * MAIN_MENU, SECOND_MENU and THIRD_MENU are three tokens, one file each.
         */
        public static final RaySpeechToken MAIN_MENU = new RaySpeechToken("main_menu");
        public static final RaySpeechToken SECOND_MENU = new RaySpeechToken("second_menu");
        public static final RaySpeechToken THIRD_MENU = new RaySpeechToken("third_menu");
        public static final RaySpeechToken MODE = new RaySpeechToken("mode");
        public static final RaySpeechToken MESSAGE = new RaySpeechToken("message");
        public static final RaySpeechToken NOT_AVAILABLE = new RaySpeechToken("not_available");
        public static final RaySpeechToken OPEN = new RaySpeechToken("open");
        public static final RaySpeechToken PREVIOUS_THE = new RaySpeechToken("previous_the");
        public static final RaySpeechToken RAY = new RaySpeechToken("ray");
        public static final RaySpeechToken TO_CONFIG = new RaySpeechToken("to_config");
        public static final RaySpeechToken SCREEN = new RaySpeechToken("screen");
        public static final RaySpeechToken STAR = new RaySpeechToken("star");
        public static final RaySpeechToken START_DO = new RaySpeechToken("start_do");
        public static final RaySpeechToken APPS_LIST = new RaySpeechToken("apps_list");
        public static final RaySpeechToken TASK = new RaySpeechToken("task");
        public static final RaySpeechToken VIBRATE = new RaySpeechToken("vibrate");
        public static final RaySpeechToken VOICE_MAIL = new RaySpeechToken("voice_mail");
        public static final RaySpeechToken STANDARD_LAUNCHER = new RaySpeechToken("standard_launcher");
        public static final RaySpeechToken FREE = new RaySpeechToken("free");
        public static final RaySpeechToken FILES = new RaySpeechToken("files");
        public static final RaySpeechToken FILES_LIST = new RaySpeechToken("files_list");
        public static final RaySpeechToken FINISH = new RaySpeechToken("finish");
        public static final RaySpeechToken INTRO = new RaySpeechToken("intro");
        public static final RaySpeechToken LISTEN = new RaySpeechToken("listen");
        public static final RaySpeechToken NAME = new RaySpeechToken("name");
        public static final RaySpeechToken CULTURE = new RaySpeechToken("culture");
        public static final RaySpeechToken DATES = new RaySpeechToken("dates");
        public static final RaySpeechToken WAIT = new RaySpeechToken("wait");
        public static final RaySpeechToken UNIDENTIFIED = new RaySpeechToken("unidentified");
        public static final RaySpeechToken SENDER = new RaySpeechToken("sender");
        public static final RaySpeechToken ID = new RaySpeechToken("id");
        /**
         * ACTION and ACTIONS repeat the UI group's tokens "action" and "actions".
         */
        public static final RaySpeechToken ACTION = new RaySpeechToken("action");
        public static final RaySpeechToken ACTIONS = new RaySpeechToken("actions");
        public static final RaySpeechToken DONE_TYPING = new RaySpeechToken("done_typing");
        public static final RaySpeechToken FINISH_TYPING = new RaySpeechToken("finish_typing");
        public static final RaySpeechToken END_TYPING = new RaySpeechToken("end_typing");
        public static final RaySpeechToken CONNECTED_ACCOUNT = new RaySpeechToken("connected_account");
        public static final RaySpeechToken NO_ACCOUNT = new RaySpeechToken("no_account");
    }

    /**
     * Wi-Fi prompts; the field WI_FI carries the plain token "wifi", and FORGET_NETWORK and
     * FORGET_WIFI are separate tokens.
     */
    public static class Wifi {
        public static final RaySpeechToken WIFI_RECEPTION = new RaySpeechToken("wifi_reception");
        public static final RaySpeechToken WI_FI = new RaySpeechToken("wifi");
        public static final RaySpeechToken WIFI_LIST = new RaySpeechToken("wifi_list");
        public static final RaySpeechToken WIFI_SEARCH = new RaySpeechToken("wifi_search");
        public static final RaySpeechToken WIFI_DEFINITION = new RaySpeechToken("wifi_definition");
        public static final RaySpeechToken WIFI_CONNECT_OK = new RaySpeechToken("wifi_connect_ok");
        public static final RaySpeechToken WIFI_CONNECT_ERROR = new RaySpeechToken("wifi_connect_error");
        public static final RaySpeechToken WIFI_MANAGE = new RaySpeechToken("wifi_manage");
        public static final RaySpeechToken FORGET_NETWORK = new RaySpeechToken("forget_network");
        public static final RaySpeechToken FORGET_WIFI = new RaySpeechToken("forget_wifi");
        public static final RaySpeechToken WIFI_FORGET_FAILED = new RaySpeechToken("wifi_forget_failed");
        public static final RaySpeechToken WIFI_FORGET_SUCCESS = new RaySpeechToken("wifi_forget_success");
        public static final RaySpeechToken WIFI_CONNECT_KNOWN = new RaySpeechToken("wifi_connect_known");
    }

}
