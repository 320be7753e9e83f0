/*
 * Holds endpoint address strings and a built-in catalogue of the 114 surahs, all as static members
 * read without creating an instance. Most addresses are built by appending a script file name to
 * URL_BASE. A second group near the end spells out the full address literally, and the LOGIN and
 * SIGNUP pair sits on a different host. The surah catalogue is a JSON string that
 * getQuranSurahArray parses on demand down to its inner array. getQuran and getCompleteUrl build
 * addresses from a caller-supplied id or path each time they are called.
 */
package com.pelmenex.app.models;

/**
 * Every member is static, so the class works as a namespace. It declares no constructor, so Java
 * supplies a public no-argument one, but an instance holds no fields of its own and reading
 * members through it gives the same static values.
 */
public class URLS {


    /**
     * Ends with a slash, so each constant built as URL_BASE plus a file name, and each
     * getCompleteUrl result, forms a valid path without adding a separator; appending login.php
     * puts the file name directly after the final api segment. This value and the constants
     * derived from it are final Strings built only from literals, which makes them compile-time
     * constants that Java copies into every class reading them. After changing this value, those
     * classes must be recompiled as well. The literal addresses near the end of the class repeat
     * this text and do not follow a change here.
     */
    public static final String URL_BASE = "https://www.app-backend.example/public/api/";


    /**
     * URL_LOGIN and URL_SIGN_UP resolve against URL_BASE, while LOGIN and SIGNUP below are
     * separate literals on another host. The two pairs are different values, so the pair a caller
     * picks decides which server receives the request.
     */
    public static final String URL_LOGIN = URL_BASE + "login.php";

    public static final String URL_SIGN_UP = URL_BASE + "signup.php";


    /**
     * Host and path are written out in full here and in SIGNUP, so a change to URL_BASE leaves
     * both values untouched.
     */
    public static final String LOGIN = "https://mirror-host.example/app/public/api/login.php";

    public static final String SIGNUP = "https://mirror-host.example/app/public/api/signup.php";

    /**
     * The constants from here down to URL_GET_QURAN follow one pattern: the base plus a single
     * script name. Each therefore differs from the others only in its last path segment, and a new
     * endpoint of this kind is added by appending its file name to URL_BASE in the same way.
     */
    public static final String URL_HOME_SCREEN = URL_BASE + "home_feed.php";


    public static final String URL_ISLAMIC = URL_BASE + "get_main_parents.php";


    /**
     * Uses the add_verse_comment script, which is separate from the add_post_comment script held
     * in URL_POST_ADD_COMMENT further down. The two fields are not interchangeable by value.
     */
    public static final String URL_ADD_COMMENT = URL_BASE + "add_verse_comment.php";

    /**
     * URL_REGISTER_SHARE and URL_SHARE resolve to two different scripts, register_share and share,
     * even though both names mention sharing.
     */
    public static final String URL_REGISTER_SHARE = URL_BASE + "register_share.php";


    public static final String URL_SHARE = URL_BASE + "share.php";


    /**
     * The field name mentions comments and likes, but the value is the get_verse_info script. It
     * is also distinct from likes_comments_for_post in URL_POST_LIKES_COMMENTS.
     */
    public static final String URL_COMMENTS_LIKES = URL_BASE + "get_verse_info.php";


    /**
     * The three quiz constants here and URL_GET_ALL_QUIZES further down all derive from URL_BASE
     * and each names a different script.
     */
    public static final String URL_GET_QUIZ_BY_ID = URL_BASE + "get_quiz_by_id.php";

    public static final String URL_TAKE_QUIZ = URL_BASE + "take_quiz.php";

    public static final String URL_CREATE_QUIZ = URL_BASE + "create_quiz.php";


    /**
     * URL_ADD_LIKE and URL_REMOVE_LIKE use the add_like and remove_like scripts. These differ from
     * the add_post_like and remove_post_like scripts held in URL_POST_ADD_LIKE and
     * URL_POST_REMOVE_LIKE, so the two pairs are separate constants.
     */
    public static final String URL_ADD_LIKE = URL_BASE + "add_like.php";

    public static final String URL_REMOVE_LIKE = URL_BASE + "remove_like.php";

    /**
     * The field name says language selection, but the value is the list_qurans script on the
     * URL_BASE host. It is unrelated to URL_LANGUAGES, which points at an outside service.
     */
    public static final String URL_LANGUAGE_SELECTION = URL_BASE + "list_qurans.php";

    /**
     * Resolves on the URL_BASE host, unlike getQuran, which builds an address on the public
     * globalquran API. The two are separate sources even though both names refer to fetching a
     * Quran.
     */
    public static final String URL_GET_QURAN = URL_BASE + "get_quran_by_id.php";

    /**
     * Points at the public globalquran API rather than the URL_BASE host, as getQuran does. These
     * two values therefore depend on that outside service, and changing URL_BASE does not move
     * them.
     */
    public static final String URL_LANGUAGES = "https://api.globalquran.com/all";


    /**
     * A JSON document kept in code: one object whose suras member holds an object whose sura
     * member is an array of 114 entries in ascending index order from 1 to 114. Every field is a
     * JSON string, numbers included, so ayas "7" for index 1 must be converted before any
     * arithmetic. The name field holds the Arabic title, tname a transliteration and ename an
     * English rendering without spaces; a few ename values, such as ThePower,Fate, contain commas.
     * The field is static but not final, so assigning it changes what the next getQuranSurahArray
     * call parses.
     */
    public static String quranList = "{" +
            "  \"suras\":{" +
            "  \"sura\":[" +
            "  {" +
            "  \"index\":\"1\"," +
            "  \"ayas\":\"7\"," +
            "  \"name\":\"الفاتحة\"," +
            "  \"tname\":\"Al-Faatiha\"," +
            "  \"ename\":\"TheOpening\"" +
            "  }," +
            "  {" +
            "  \"index\":\"2\"," +
            "  \"ayas\":\"286\"," +
            "  \"name\":\"البقرة\"," +
            "  \"tname\":\"Al-Baqara\"," +
            "  \"ename\":\"TheCow\"" +
            "  }," +
            "  {" +
            "  \"index\":\"3\"," +
            "  \"ayas\":\"200\"," +
            "  \"name\":\"آلعمران\"," +
            "  \"tname\":\"Aal-i-Imraan\"," +
            "  \"ename\":\"TheFamilyofImraan\"" +
            "  }," +
            "  {" +
            "  \"index\":\"4\"," +
            "  \"ayas\":\"176\"," +
            "  \"name\":\"النساء\"," +
            "  \"tname\":\"An-Nisaa\"," +
            "  \"ename\":\"TheWomen\"" +
            "  }," +
            "  {" +
            "  \"index\":\"5\"," +
            "  \"ayas\":\"120\"," +
            "  \"name\":\"المائدة\"," +
            "  \"tname\":\"Al-Maaida\"," +
            "  \"ename\":\"TheTable\"" +
            "  }," +
            "  {" +
            "  \"index\":\"6\"," +
            "  \"ayas\":\"165\"," +
            "  \"name\":\"الأنعام\"," +
            "  \"tname\":\"Al-An'aam\"," +
            "  \"ename\":\"TheCattle\"" +
            "  }," +
            "  {" +
            "  \"index\":\"7\"," +
            "  \"ayas\":\"206\"," +
            "  \"name\":\"الأعراف\"," +
            "  \"tname\":\"Al-A'raaf\"," +
            "  \"ename\":\"TheHeights\"" +
            "  }," +
            "  {" +
            "  \"index\":\"8\"," +
            "  \"ayas\":\"75\"," +
            "  \"name\":\"الأنفال\"," +
            "  \"tname\":\"Al-Anfaal\"," +
            "  \"ename\":\"TheSpoilsofWar\"" +
            "  }," +
            "  {" +
            "  \"index\":\"9\"," +
            "  \"ayas\":\"129\"," +
            "  \"name\":\"التوبة\"," +
            "  \"tname\":\"At-Tawba\"," +
            "  \"ename\":\"TheRepentance\"" +
            "  }," +
            "  {" +
            "  \"index\":\"10\"," +
            "  \"ayas\":\"109\"," +
            "  \"name\":\"يونس\"," +
            "  \"tname\":\"Yunus\"," +
            "  \"ename\":\"Jonas\"" +
            "  }," +
            "  {" +
            "  \"index\":\"11\"," +
            "  \"ayas\":\"123\"," +
            "  \"name\":\"هود\"," +
            "  \"tname\":\"Hud\"," +
            "  \"ename\":\"Hud\"" +
            "  }," +
            "  {" +
            "  \"index\":\"12\"," +
            "  \"ayas\":\"111\"," +
            "  \"name\":\"يوسف\"," +
            "  \"tname\":\"Yusuf\"," +
            "  \"ename\":\"Joseph\"" +
            "  }," +
            "  {" +
            "  \"index\":\"13\"," +
            "  \"ayas\":\"43\"," +
            "  \"name\":\"الرعد\"," +
            "  \"tname\":\"Ar-Ra'd\"," +
            "  \"ename\":\"TheThunder\"" +
            "  }," +
            "  {" +
            "  \"index\":\"14\"," +
            "  \"ayas\":\"52\"," +
            "  \"name\":\"ابراهيم\"," +
            "  \"tname\":\"Ibrahim\"," +
            "  \"ename\":\"Abraham\"" +
            "  }," +
            "  {" +
            "  \"index\":\"15\"," +
            "  \"ayas\":\"99\"," +
            "  \"name\":\"الحجر\"," +
            "  \"tname\":\"Al-Hijr\"," +
            "  \"ename\":\"TheRock\"" +
            "  }," +
            "  {" +
            "  \"index\":\"16\"," +
            "  \"ayas\":\"128\"," +
            "  \"name\":\"النحل\"," +
            "  \"tname\":\"An-Nahl\"," +
            "  \"ename\":\"TheBee\"" +
            "  }," +
            "  {" +
            "  \"index\":\"17\"," +
            "  \"ayas\":\"111\"," +
            "  \"name\":\"الإسراء\"," +
            "  \"tname\":\"Al-Israa\"," +
            "  \"ename\":\"TheNightJourney\"" +
            "  }," +
            "  {" +
            "  \"index\":\"18\"," +
            "  \"ayas\":\"110\"," +
            "  \"name\":\"الكهف\"," +
            "  \"tname\":\"Al-Kahf\"," +
            "  \"ename\":\"TheCave\"" +
            "  }," +
            "  {" +
            "  \"index\":\"19\"," +
            "  \"ayas\":\"98\"," +
            "  \"name\":\"مريم\"," +
            "  \"tname\":\"Maryam\"," +
            "  \"ename\":\"Mary\"" +
            "  }," +
            "  {" +
            "  \"index\":\"20\"," +
            "  \"ayas\":\"135\"," +
            "  \"name\":\"طه\"," +
            "  \"tname\":\"Taa-Haa\"," +
            "  \"ename\":\"Taa-Haa\"" +
            "  }," +
            "  {" +
            "  \"index\":\"21\"," +
            "  \"ayas\":\"112\"," +
            "  \"name\":\"الأنبياء\"," +
            "  \"tname\":\"Al-Anbiyaa\"," +
            "  \"ename\":\"TheProphets\"" +
            "  }," +
            "  {" +
            "  \"index\":\"22\"," +
            "  \"ayas\":\"78\"," +
            "  \"name\":\"الحج\"," +
            "  \"tname\":\"Al-Hajj\"," +
            "  \"ename\":\"ThePilgrimage\"" +
            "  }," +
            "  {" +
            "  \"index\":\"23\"," +
            "  \"ayas\":\"118\"," +
            "  \"name\":\"المؤمنون\"," +
            "  \"tname\":\"Al-Muminoon\"," +
            "  \"ename\":\"TheBelievers\"" +
            "  }," +
            "  {" +
            "  \"index\":\"24\"," +
            "  \"ayas\":\"64\"," +
            "  \"name\":\"النور\"," +
            "  \"tname\":\"An-Noor\"," +
            "  \"ename\":\"TheLight\"" +
            "  }," +
            "  {" +
            "  \"index\":\"25\"," +
            "  \"ayas\":\"77\"," +
            "  \"name\":\"الفرقان\"," +
            "  \"tname\":\"Al-Furqaan\"," +
            "  \"ename\":\"TheCriterion\"" +
            "  }," +
            "  {" +
            "  \"index\":\"26\"," +
            "  \"ayas\":\"227\"," +
            "  \"name\":\"الشعراء\"," +
            "  \"tname\":\"Ash-Shu'araa\"," +
            "  \"ename\":\"ThePoets\"" +
            "  }," +
            "  {" +
            "  \"index\":\"27\"," +
            "  \"ayas\":\"93\"," +
            "  \"name\":\"النمل\"," +
            "  \"tname\":\"An-Naml\"," +
            "  \"ename\":\"TheAnt\"" +
            "  }," +
            "  {" +
            "  \"index\":\"28\"," +
            "  \"ayas\":\"88\"," +
            "  \"name\":\"القصص\"," +
            "  \"tname\":\"Al-Qasas\"," +
            "  \"ename\":\"TheStories\"" +
            "  }," +
            "  {" +
            "  \"index\":\"29\"," +
            "  \"ayas\":\"69\"," +
            "  \"name\":\"العنكبوت\"," +
            "  \"tname\":\"Al-Ankaboot\"," +
            "  \"ename\":\"TheSpider\"" +
            "  }," +
            "  {" +
            "  \"index\":\"30\"," +
            "  \"ayas\":\"60\"," +
            "  \"name\":\"الروم\"," +
            "  \"tname\":\"Ar-Room\"," +
            "  \"ename\":\"TheRomans\"" +
            "  }," +
            "  {" +
            "  \"index\":\"31\"," +
            "  \"ayas\":\"34\"," +
            "  \"name\":\"لقمان\"," +
            "  \"tname\":\"Luqman\"," +
            "  \"ename\":\"Luqman\"" +
            "  }," +
            "  {" +
            "  \"index\":\"32\"," +
            "  \"ayas\":\"30\"," +
            "  \"name\":\"السجدة\"," +
            "  \"tname\":\"As-Sajda\"," +
            "  \"ename\":\"TheProstration\"" +
            "  }," +
            "  {" +
            "  \"index\":\"33\"," +
            "  \"ayas\":\"73\"," +
            "  \"name\":\"الأحزاب\"," +
            "  \"tname\":\"Al-Ahzaab\"," +
            "  \"ename\":\"TheClans\"" +
            "  }," +
            "  {" +
            "  \"index\":\"34\"," +
            "  \"ayas\":\"54\"," +
            "  \"name\":\"سبإ\"," +
            "  \"tname\":\"Saba\"," +
            "  \"ename\":\"Sheba\"" +
            "  }," +
            "  {" +
            "  \"index\":\"35\"," +
            "  \"ayas\":\"45\"," +
            "  \"name\":\"فاطر\"," +
            "  \"tname\":\"Faatir\"," +
            "  \"ename\":\"TheOriginator\"" +
            "  }," +
            "  {" +
            "  \"index\":\"36\"," +
            "  \"ayas\":\"83\"," +
            "  \"name\":\"يس\"," +
            "  \"tname\":\"Yaseen\"," +
            "  \"ename\":\"Yaseen\"" +
            "  }," +
            "  {" +
            "  \"index\":\"37\"," +
            "  \"ayas\":\"182\"," +
            "  \"name\":\"الصافات\"," +
            "  \"tname\":\"As-Saaffaat\"," +
            "  \"ename\":\"ThosedrawnupinRanks\"" +
            "  }," +
            "  {" +
            "  \"index\":\"38\"," +
            "  \"ayas\":\"88\"," +
            "  \"name\":\"ص\"," +
            "  \"tname\":\"Saad\"," +
            "  \"ename\":\"TheletterSaad\"" +
            "  }," +
            "  {" +
            "  \"index\":\"39\"," +
            "  \"ayas\":\"75\"," +
            "  \"name\":\"الزمر\"," +
            "  \"tname\":\"Az-Zumar\"," +
            "  \"ename\":\"TheGroups\"" +
            "  }," +
            "  {" +
            "  \"index\":\"40\"," +
            "  \"ayas\":\"85\"," +
            "  \"name\":\"غافر\"," +
            "  \"tname\":\"Al-Ghaafir\"," +
            "  \"ename\":\"TheForgiver\"" +
            "  }," +
            "  {" +
            "  \"index\":\"41\"," +
            "  \"ayas\":\"54\"," +
            "  \"name\":\"فصلت\"," +
            "  \"tname\":\"Fussilat\"," +
            "  \"ename\":\"Explainedindetail\"" +
            "  }," +
            "  {" +
            "  \"index\":\"42\"," +
            "  \"ayas\":\"53\"," +
            "  \"name\":\"الشورى\"," +
            "  \"tname\":\"Ash-Shura\"," +
            "  \"ename\":\"Consultation\"" +
            "  }," +
            "  {" +
            "  \"index\":\"43\"," +
            "  \"ayas\":\"89\"," +
            "  \"name\":\"الزخرف\"," +
            "  \"tname\":\"Az-Zukhruf\"," +
            "  \"ename\":\"Ornamentsofgold\"" +
            "  }," +
            "  {" +
            "  \"index\":\"44\"," +
            "  \"ayas\":\"59\"," +
            "  \"name\":\"الدخان\"," +
            "  \"tname\":\"Ad-Dukhaan\"," +
            "  \"ename\":\"TheSmoke\"" +
            "  }," +
            "  {" +
            "  \"index\":\"45\"," +
            "  \"ayas\":\"37\"," +
            "  \"name\":\"الجاثية\"," +
            "  \"tname\":\"Al-Jaathiya\"," +
            "  \"ename\":\"Crouching\"" +
            "  }," +
            "  {" +
            "  \"index\":\"46\"," +
            "  \"ayas\":\"35\"," +
            "  \"name\":\"الأحقاف\"," +
            "  \"tname\":\"Al-Ahqaf\"," +
            "  \"ename\":\"TheDunes\"" +
            "  }," +
            "  {" +
            "  \"index\":\"47\"," +
            "  \"ayas\":\"38\"," +
            "  \"name\":\"محمد\"," +
            "  \"tname\":\"Muhammad\"," +
            "  \"ename\":\"Muhammad\"" +
            "  }," +
            "  {" +
            "  \"index\":\"48\"," +
            "  \"ayas\":\"29\"," +
            "  \"name\":\"الفتح\"," +
            "  \"tname\":\"Al-Fath\"," +
            "  \"ename\":\"TheVictory\"" +
            "  }," +
            "  {" +
            "  \"index\":\"49\"," +
            "  \"ayas\":\"18\"," +
            "  \"name\":\"الحجرات\"," +
            "  \"tname\":\"Al-Hujuraat\"," +
            "  \"ename\":\"TheInnerApartments\"" +
            "  }," +
            "  {" +
            "  \"index\":\"50\"," +
            "  \"ayas\":\"45\"," +
            "  \"name\":\"ق\"," +
            "  \"tname\":\"Qaaf\"," +
            "  \"ename\":\"TheletterQaaf\"" +
            "  }," +
            "  {" +
            "  \"index\":\"51\"," +
            "  \"ayas\":\"60\"," +
            "  \"name\":\"الذاريات\"," +
            "  \"tname\":\"Adh-Dhaariyat\"," +
            "  \"ename\":\"TheWinnowingWinds\"" +
            "  }," +
            "  {" +
            "  \"index\":\"52\"," +
            "  \"ayas\":\"49\"," +
            "  \"name\":\"الطور\"," +
            "  \"tname\":\"At-Tur\"," +
            "  \"ename\":\"TheMount\"" +
            "  }," +
            "  {" +
            "  \"index\":\"53\"," +
            "  \"ayas\":\"62\"," +
            "  \"name\":\"النجم\"," +
            "  \"tname\":\"An-Najm\"," +
            "  \"ename\":\"TheStar\"" +
            "  }," +
            "  {" +
            "  \"index\":\"54\"," +
            "  \"ayas\":\"55\"," +
            "  \"name\":\"القمر\"," +
            "  \"tname\":\"Al-Qamar\"," +
            "  \"ename\":\"TheMoon\"" +
            "  }," +
            "  {" +
            "  \"index\":\"55\"," +
            "  \"ayas\":\"78\"," +
            "  \"name\":\"الرحمن\"," +
            "  \"tname\":\"Ar-Rahmaan\"," +
            "  \"ename\":\"TheBeneficent\"" +
            "  }," +
            "  {" +
            "  \"index\":\"56\"," +
            "  \"ayas\":\"96\"," +
            "  \"name\":\"الواقعة\"," +
            "  \"tname\":\"Al-Waaqia\"," +
            "  \"ename\":\"TheInevitable\"" +
            "  }," +
            "  {" +
            "  \"index\":\"57\"," +
            "  \"ayas\":\"29\"," +
            "  \"name\":\"الحديد\"," +
            "  \"tname\":\"Al-Hadid\"," +
            "  \"ename\":\"TheIron\"" +
            "  }," +
            "  {" +
            "  \"index\":\"58\"," +
            "  \"ayas\":\"22\"," +
            "  \"name\":\"المجادلة\"," +
            "  \"tname\":\"Al-Mujaadila\"," +
            "  \"ename\":\"ThePleadingWoman\"" +
            "  }," +
            "  {" +
            "  \"index\":\"59\"," +
            "  \"ayas\":\"24\"," +
            "  \"name\":\"الحشر\"," +
            "  \"tname\":\"Al-Hashr\"," +
            "  \"ename\":\"TheExile\"" +
            "  }," +
            "  {" +
            "  \"index\":\"60\"," +
            "  \"ayas\":\"13\"," +
            "  \"name\":\"الممتحنة\"," +
            "  \"tname\":\"Al-Mumtahana\"," +
            "  \"ename\":\"Shethatistobeexamined\"" +
            "  }," +
            "  {" +
            "  \"index\":\"61\"," +
            "  \"ayas\":\"14\"," +
            "  \"name\":\"الصف\"," +
            "  \"tname\":\"As-Saff\"," +
            "  \"ename\":\"TheRanks\"" +
            "  }," +
            "  {" +
            "  \"index\":\"62\"," +
            "  \"ayas\":\"11\"," +
            "  \"name\":\"الجمعة\"," +
            "  \"tname\":\"Al-Jumu'a\"," +
            "  \"ename\":\"Friday\"" +
            "  }," +
            "  {" +
            "  \"index\":\"63\"," +
            "  \"ayas\":\"11\"," +
            "  \"name\":\"المنافقون\"," +
            "  \"tname\":\"Al-Munaafiqoon\"," +
            "  \"ename\":\"TheHypocrites\"" +
            "  }," +
            "  {" +
            "  \"index\":\"64\"," +
            "  \"ayas\":\"18\"," +
            "  \"name\":\"التغابن\"," +
            "  \"tname\":\"At-Taghaabun\"," +
            "  \"ename\":\"MutualDisillusion\"" +
            "  }," +
            "  {" +
            "  \"index\":\"65\"," +
            "  \"ayas\":\"12\"," +
            "  \"name\":\"الطلاق\"," +
            "  \"tname\":\"At-Talaaq\"," +
            "  \"ename\":\"Divorce\"" +
            "  }," +
            "  {" +
            "  \"index\":\"66\"," +
            "  \"ayas\":\"12\"," +
            "  \"name\":\"التحريم\"," +
            "  \"tname\":\"At-Tahrim\"," +
            "  \"ename\":\"TheProhibition\"" +
            "  }," +
            "  {" +
            "  \"index\":\"67\"," +
            "  \"ayas\":\"30\"," +
            "  \"name\":\"الملك\"," +
            "  \"tname\":\"Al-Mulk\"," +
            "  \"ename\":\"TheSovereignty\"" +
            "  }," +
            "  {" +
            "  \"index\":\"68\"," +
            "  \"ayas\":\"52\"," +
            "  \"name\":\"القلم\"," +
            "  \"tname\":\"Al-Qalam\"," +
            "  \"ename\":\"ThePen\"" +
            "  }," +
            "  {" +
            "  \"index\":\"69\"," +
            "  \"ayas\":\"52\"," +
            "  \"name\":\"الحاقة\"," +
            "  \"tname\":\"Al-Haaqqa\"," +
            "  \"ename\":\"TheReality\"" +
            "  }," +
            "  {" +
            "  \"index\":\"70\"," +
            "  \"ayas\":\"44\"," +
            "  \"name\":\"المعارج\"," +
            "  \"tname\":\"Al-Ma'aarij\"," +
            "  \"ename\":\"TheAscendingStairways\"" +
            "  }," +
            "  {" +
            "  \"index\":\"71\"," +
            "  \"ayas\":\"28\"," +
            "  \"name\":\"نوح\"," +
            "  \"tname\":\"Nooh\"," +
            "  \"ename\":\"Noah\"" +
            "  }," +
            "  {" +
            "  \"index\":\"72\"," +
            "  \"ayas\":\"28\"," +
            "  \"name\":\"الجن\"," +
            "  \"tname\":\"Al-Jinn\"," +
            "  \"ename\":\"TheJinn\"" +
            "  }," +
            "  {" +
            "  \"index\":\"73\"," +
            "  \"ayas\":\"20\"," +
            "  \"name\":\"المزمل\"," +
            "  \"tname\":\"Al-Muzzammil\"," +
            "  \"ename\":\"TheEnshroudedOne\"" +
            "  }," +
            "  {" +
            "  \"index\":\"74\"," +
            "  \"ayas\":\"56\"," +
            "  \"name\":\"المدثر\"," +
            "  \"tname\":\"Al-Muddaththir\"," +
            "  \"ename\":\"TheCloakedOne\"" +
            "  }," +
            "  {" +
            "  \"index\":\"75\"," +
            "  \"ayas\":\"40\"," +
            "  \"name\":\"القيامة\"," +
            "  \"tname\":\"Al-Qiyaama\"," +
            "  \"ename\":\"TheResurrection\"" +
            "  }," +
            "  {" +
            "  \"index\":\"76\"," +
            "  \"ayas\":\"31\"," +
            "  \"name\":\"الانسان\"," +
            "  \"tname\":\"Al-Insaan\"," +
            "  \"ename\":\"Man\"" +
            "  }," +
            "  {" +
            "  \"index\":\"77\"," +
            "  \"ayas\":\"50\"," +
            "  \"name\":\"المرسلات\"," +
            "  \"tname\":\"Al-Mursalaat\"," +
            "  \"ename\":\"TheEmissaries\"" +
            "  }," +
            "  {" +
            "  \"index\":\"78\"," +
            "  \"ayas\":\"40\"," +
            "  \"name\":\"النبإ\"," +
            "  \"tname\":\"An-Naba\"," +
            "  \"ename\":\"TheAnnouncement\"" +
            "  }," +
            "  {" +
            "  \"index\":\"79\"," +
            "  \"ayas\":\"46\"," +
            "  \"name\":\"النازعات\"," +
            "  \"tname\":\"An-Naazi'aat\"," +
            "  \"ename\":\"Thosewhodragforth\"" +
            "  }," +
            "  {" +
            "  \"index\":\"80\"," +
            "  \"ayas\":\"42\"," +
            "  \"name\":\"عبس\"," +
            "  \"tname\":\"Abasa\"," +
            "  \"ename\":\"Hefrowned\"" +
            "  }," +
            "  {" +
            "  \"index\":\"81\"," +
            "  \"ayas\":\"29\"," +
            "  \"name\":\"التكوير\"," +
            "  \"tname\":\"At-Takwir\"," +
            "  \"ename\":\"TheOverthrowing\"" +
            "  }," +
            "  {" +
            "  \"index\":\"82\"," +
            "  \"ayas\":\"19\"," +
            "  \"name\":\"الإنفطار\"," +
            "  \"tname\":\"Al-Infitaar\"," +
            "  \"ename\":\"TheCleaving\"" +
            "  }," +
            "  {" +
            "  \"index\":\"83\"," +
            "  \"ayas\":\"36\"," +
            "  \"name\":\"المطففين\"," +
            "  \"tname\":\"Al-Mutaffifin\"," +
            "  \"ename\":\"Defrauding\"" +
            "  }," +
            "  {" +
            "  \"index\":\"84\"," +
            "  \"ayas\":\"25\"," +
            "  \"name\":\"الإنشقاق\"," +
            "  \"tname\":\"Al-Inshiqaaq\"," +
            "  \"ename\":\"TheSplittingOpen\"" +
            "  }," +
            "  {" +
            "  \"index\":\"85\"," +
            "  \"ayas\":\"22\"," +
            "  \"name\":\"البروج\"," +
            "  \"tname\":\"Al-Burooj\"," +
            "  \"ename\":\"TheConstellations\"" +
            "  }," +
            "  {" +
            "  \"index\":\"86\"," +
            "  \"ayas\":\"17\"," +
            "  \"name\":\"الطارق\"," +
            "  \"tname\":\"At-Taariq\"," +
            "  \"ename\":\"TheMorningStar\"" +
            "  }," +
            "  {" +
            "  \"index\":\"87\"," +
            "  \"ayas\":\"19\"," +
            "  \"name\":\"الأعلى\"," +
            "  \"tname\":\"Al-A'laa\"," +
            "  \"ename\":\"TheMostHigh\"" +
            "  }," +
            "  {" +
            "  \"index\":\"88\"," +
            "  \"ayas\":\"26\"," +
            "  \"name\":\"الغاشية\"," +
            "  \"tname\":\"Al-Ghaashiya\"," +
            "  \"ename\":\"TheOverwhelming\"" +
            "  }," +
            "  {" +
            "  \"index\":\"89\"," +
            "  \"ayas\":\"30\"," +
            "  \"name\":\"الفجر\"," +
            "  \"tname\":\"Al-Fajr\"," +
            "  \"ename\":\"TheDawn\"" +
            "  }," +
            "  {" +
            "  \"index\":\"90\"," +
            "  \"ayas\":\"20\"," +
            "  \"name\":\"البلد\"," +
            "  \"tname\":\"Al-Balad\"," +
            "  \"ename\":\"TheCity\"" +
            "  }," +
            "  {" +
            "  \"index\":\"91\"," +
            "  \"ayas\":\"15\"," +
            "  \"name\":\"الشمس\"," +
            "  \"tname\":\"Ash-Shams\"," +
            "  \"ename\":\"TheSun\"" +
            "  }," +
            "  {" +
            "  \"index\":\"92\"," +
            "  \"ayas\":\"21\"," +
            "  \"name\":\"الليل\"," +
            "  \"tname\":\"Al-Lail\"," +
            "  \"ename\":\"TheNight\"" +
            "  }," +
            "  {" +
            "  \"index\":\"93\"," +
            "  \"ayas\":\"11\"," +
            "  \"name\":\"الضحى\"," +
            "  \"tname\":\"Ad-Dhuhaa\"," +
            "  \"ename\":\"TheMorningHours\"" +
            "  }," +
            "  {" +
            "  \"index\":\"94\"," +
            "  \"ayas\":\"8\"," +
            "  \"name\":\"الشرح\"," +
            "  \"tname\":\"Ash-Sharh\"," +
            "  \"ename\":\"TheConsolation\"" +
            "  }," +
            "  {" +
            "  \"index\":\"95\"," +
            "  \"ayas\":\"8\"," +
            "  \"name\":\"التين\"," +
            "  \"tname\":\"At-Tin\"," +
            "  \"ename\":\"TheFig\"" +
            "  }," +
            "  {" +
            "  \"index\":\"96\"," +
            "  \"ayas\":\"19\"," +
            "  \"name\":\"العلق\"," +
            "  \"tname\":\"Al-Alaq\"," +
            "  \"ename\":\"TheClot\"" +
            "  }," +
            "  {" +
            "  \"index\":\"97\"," +
            "  \"ayas\":\"5\"," +
            "  \"name\":\"القدر\"," +
            "  \"tname\":\"Al-Qadr\"," +
            "  \"ename\":\"ThePower,Fate\"" +
            "  }," +
            "  {" +
            "  \"index\":\"98\"," +
            "  \"ayas\":\"8\"," +
            "  \"name\":\"البينة\"," +
            "  \"tname\":\"Al-Bayyina\"," +
            "  \"ename\":\"TheEvidence\"" +
            "  }," +
            "  {" +
            "  \"index\":\"99\"," +
            "  \"ayas\":\"8\"," +
            "  \"name\":\"الزلزلة\"," +
            "  \"tname\":\"Az-Zalzala\"," +
            "  \"ename\":\"TheEarthquake\"" +
            "  }," +
            "  {" +
            "  \"index\":\"100\"," +
            "  \"ayas\":\"11\"," +
            "  \"name\":\"العاديات\"," +
            "  \"tname\":\"Al-Aadiyaat\"," +
            "  \"ename\":\"TheChargers\"" +
            "  }," +
            "  {" +
            "  \"index\":\"101\"," +
            "  \"ayas\":\"11\"," +
            "  \"name\":\"القارعة\"," +
            "  \"tname\":\"Al-Qaari'a\"," +
            "  \"ename\":\"TheCalamity\"" +
            "  }," +
            "  {" +
            "  \"index\":\"102\"," +
            "  \"ayas\":\"8\"," +
            "  \"name\":\"التكاثر\"," +
            "  \"tname\":\"At-Takaathur\"," +
            "  \"ename\":\"Competition\"" +
            "  }," +
            "  {" +
            "  \"index\":\"103\"," +
            "  \"ayas\":\"3\"," +
            "  \"name\":\"العصر\"," +
            "  \"tname\":\"Al-Asr\"," +
            "  \"ename\":\"TheDecliningDay,Epoch\"" +
            "  }," +
            "  {" +
            "  \"index\":\"104\"," +
            "  \"ayas\":\"9\"," +
            "  \"name\":\"الهمزة\"," +
            "  \"tname\":\"Al-Humaza\"," +
            "  \"ename\":\"TheTraducer\"" +
            "  }," +
            "  {" +
            "  \"index\":\"105\"," +
            "  \"ayas\":\"5\"," +
            "  \"name\":\"الفيل\"," +
            "  \"tname\":\"Al-Fil\"," +
            "  \"ename\":\"TheElephant\"" +
            "  }," +
            "  {" +
            "  \"index\":\"106\"," +
            "  \"ayas\":\"4\"," +
            "  \"name\":\"قريش\"," +
            "  \"tname\":\"Quraish\"," +
            "  \"ename\":\"Quraysh\"" +
            "  }," +
            "  {" +
            "  \"index\":\"107\"," +
            "  \"ayas\":\"7\"," +
            "  \"name\":\"الماعون\"," +
            "  \"tname\":\"Al-Maa'un\"," +
            "  \"ename\":\"Almsgiving\"" +
            "  }," +
            "  {" +
            "  \"index\":\"108\"," +
            "  \"ayas\":\"3\"," +
            "  \"name\":\"الكوثر\"," +
            "  \"tname\":\"Al-Kawthar\"," +
            "  \"ename\":\"Abundance\"" +
            "  }," +
            "  {" +
            "  \"index\":\"109\"," +
            "  \"ayas\":\"6\"," +
            "  \"name\":\"الكافرون\"," +
            "  \"tname\":\"Al-Kaafiroon\"," +
            "  \"ename\":\"TheDisbelievers\"" +
            "  }," +
            "  {" +
            "  \"index\":\"110\"," +
            "  \"ayas\":\"3\"," +
            "  \"name\":\"النصر\"," +
            "  \"tname\":\"An-Nasr\"," +
            "  \"ename\":\"DivineSupport\"" +
            "  }," +
            "  {" +
            "  \"index\":\"111\"," +
            "  \"ayas\":\"5\"," +
            "  \"name\":\"المسد\"," +
            "  \"tname\":\"Al-Masad\"," +
            "  \"ename\":\"ThePalmFibre\"" +
            "  }," +
            "  {" +
            "  \"index\":\"112\"," +
            "  \"ayas\":\"4\"," +
            "  \"name\":\"الإخلاص\"," +
            "  \"tname\":\"Al-Ikhlaas\"," +
            "  \"ename\":\"Sincerity\"" +
            "  }," +
            "  {" +
            "  \"index\":\"113\"," +
            "  \"ayas\":\"5\"," +
            "  \"name\":\"الفلق\"," +
            "  \"tname\":\"Al-Falaq\"," +
            "  \"ename\":\"TheDawn\"" +
            "  }," +
            "  {" +
            "  \"index\":\"114\"," +
            "  \"ayas\":\"6\"," +
            "  \"name\":\"الناس\"," +
            "  \"tname\":\"An-Naas\"," +
            "  \"ename\":\"Mankind\"" +
            "  }" +
            "  ]" +
            "  }" +
            "  }";


    /**
     * Returns the sura array of quranList by parsing the whole string and walking down through
     * suras and then sura. Position i of the result holds the entry whose index is i plus one:
     * position 0 is index 1 with 7 ayas, and position 113 is index 114 with 6 ayas. A caller
     * looking up a surah by its number n therefore reads position n minus 1.
     */
    public static SafeJSONArray getQuranSurahArray(){


        // A new parse on every call, reading the current value of quranList. Calling this inside a
        // loop repeats the full parse of all 114 entries each time. The result depends on the text
        // staying valid JSON, so an edit that drops a comma between two entries, or a closing
        // brace, affects this parse.
        SafeJSONObject json = new SafeJSONObject(quranList);

        // The key names suras and sura must match the document exactly. The outer objects only
        // wrap the array, and the array is the single value handed back.
        return json.getJSONObject("suras").getJSONArray("sura");
    }

    /**
     * Unlike the constants, this address is built on each call. The id is placed between the
     * complete path segment and the format=json query with no escaping. An id of abc gives an
     * address ending in complete/abc?format=json, a null id puts the text null in that place, and
     * characters such as a space or a question mark in the id go into the address unchanged.
     */
    public static String getQuran(String quranId){
        return "https://api.globalquran.com/complete/"+quranId+"?format=json";
    }



    /**
     * Prefixes URL_BASE to a relative script name, so getCompleteUrl("login.php") equals URL_LOGIN
     * by value. No separator is added or removed. Because the base already ends with a slash, a
     * path starting with a slash produces a double slash, and an empty string returns the base
     * itself.
     */
    public static String getCompleteUrl(String url){

        // Java string concatenation turns a null argument into the text null, so a null url gives
        // the base followed by null rather than throwing.
        return URL_BASE+url;
    }



    /**
     * URL_FORGOT_PASSWORD and URL_RESET_PASSWORD further down name two different scripts,
     * forgot_password and reset_password. One cannot replace the other by value.
     */
    public static final String URL_FORGOT_PASSWORD = URL_BASE+"forgot_password.php";
    /**
     * The field is named only for editing, but the value is the edit_profile script. The profile
     * image uses a different script, edit_profile_image, in the literal EDIT_PROFILE_PIC near the
     * end.
     */
    public static final String URL_EDIT = URL_BASE+"edit_profile.php";


    /**
     * URL_EDIT_SECTION and URL_CREATE_SUB_SECTION further down name the edit_section and
     * create_subsection scripts respectively. Both are on the URL_BASE host.
     */
    public static final String URL_EDIT_SECTION = URL_BASE+"edit_section.php";
    public static final String URL_CREATE_POST = URL_BASE+"create_post.php";
    public static final String URL_GET_POST_BY_ID = URL_BASE+"get_post_by_id.php";
    /**
     * The field name says users list, but the value is the search_user script. Callers choose the
     * endpoint through this constant, so the file name in the value decides what is requested, not
     * the field name.
     */
    public static final String URL_GET_USERS_LIST = URL_BASE+"search_user.php";
    /**
     * URL_CREATE_CHAT_ROOM and the chat room constants that follow all derive from URL_BASE. The
     * private chat addresses near the end of the class are literals instead.
     */
    public static final String URL_CREATE_CHAT_ROOM = URL_BASE+"create_chat_room.php";

    public static final String URL_GET_CHAT_ROOM = URL_BASE+"get_chat_rooms.php";
    /**
     * The field name suggests a general room list, but the value is the pending_chat_rooms script.
     * That differs from the get_chat_rooms script of URL_GET_CHAT_ROOM just above.
     */
    public static final String URL_CHAT_ROOM_LIST = URL_BASE+"pending_chat_rooms.php";

    /**
     * URL_APPROVE_CHAT_ROOM and URL_REJECT_CHAT_ROOM name chat room scripts. They must not be
     * confused with URL_APPROVE and URL_REJECT below, which name edit post scripts.
     */
    public static final String URL_APPROVE_CHAT_ROOM = URL_BASE+"approve_chat_room.php";
    public static final String URL_REJECT_CHAT_ROOM = URL_BASE+"reject_chat_room.php";


    /**
     * The field name and the script name in the value are spelled differently. Only the script
     * name in the value reaches the request.
     */
    public static final String URL_GET_ALL_QUIZES = URL_BASE+"get_all_quizs.php";

    public static final String URL_GET_CHAT_ROOM_BY_ID = URL_BASE+"get_chat_room_by_id.php";
    /**
     * The value is the get_private_messages_for_room script on the URL_BASE host. The literal
     * CREATE_PRIVATE_CHAT_MSG near the end names a separate script, create_private_chat_msg.
     */
    public static final String URL_GET_PRIVATE_MSGS = URL_BASE+"get_private_messages_for_room.php";
    /**
     * The value is the add_chat_message script, which is a different file from the
     * create_private_chat_msg script in CREATE_PRIVATE_CHAT_MSG.
     */
    public static final String URL_ADD_MESSAGE = URL_BASE+"add_chat_message.php";
    public static final String URL_DELETE_CHAT_ROOM = URL_BASE+"delete_chat_room.php";
    /**
     * The field name says read count, but the value is the get_room_unread_count script.
     */
    public static final String URL_READ_COUNT = URL_BASE+"get_room_unread_count.php";
    public static final String URL_REMOVE_TOKEN = URL_BASE+"remove_token.php";
    /**
     * The field name says pending post, but the value is the pending_edits script.
     */
    public static final String URL_PENDING_POST = URL_BASE+"pending_edits.php";
    public static final String URL_RESET_PASSWORD = URL_BASE+"reset_password.php";

    /**
     * The values are the accept_edit_post and reject_edit_post scripts, not the approve_chat_room
     * and reject_chat_room scripts of URL_APPROVE_CHAT_ROOM and URL_REJECT_CHAT_ROOM. The short
     * field names alone do not show which scripts they use.
     */
    public static final String URL_APPROVE = URL_BASE+"accept_edit_post.php";
    public static final String URL_REJECT = URL_BASE+"reject_edit_post.php";
    public static final String URL_CREATE_SUB_SECTION = URL_BASE+"create_subsection.php";


    /**
     * The post constants from here to URL_POST_ADD_COMMENT derive from URL_BASE and pair each post
     * action with its own script. They are separate from the verse-level constants such as
     * URL_ADD_COMMENT and URL_ADD_LIKE above.
     */
    public static final String URL_POST_REMOVE_COMMENT = URL_BASE+"remove_post_comment.php";
    public static final String URL_POST_REMOVE_LIKE = URL_BASE+"remove_post_like.php";
    public static final String URL_POST_ADD_LIKE = URL_BASE+"add_post_like.php";
    /**
     * Uses likes_comments_for_post, a different script from get_verse_info in URL_COMMENTS_LIKES,
     * even though both field names mention likes and comments.
     */
    public static final String URL_POST_LIKES_COMMENTS = URL_BASE+"likes_comments_for_post.php";
    /**
     * The value is the new_edit_post script, not a script named edit_post.
     */
    public static final String URL_EDIT_POST = URL_BASE+"new_edit_post.php";
    public static final String URL_POST_EDIT_COMMENT = URL_BASE+"edit_post_comment.php";
    /**
     * The value is the post_image_upload script. It sits on the same host as the other post
     * constants because it also derives from URL_BASE.
     */
    public static final String URL_POST_IMAGE = URL_BASE+"post_image_upload.php";
    public static final String URL_POST_ADD_COMMENT = URL_BASE+"add_post_comment.php";


    /**
     * From here to the end, each address is a full literal that repeats the URL_BASE text instead
     * of concatenating it, and most of these fields drop the URL_ prefix. They match the base
     * today only because the text is the same; a change to URL_BASE does not reach any of them.
     */
    public static final String CREATE_AMA_QUESTIONS = "https://www.app-backend.example/public/api/create_ama_question.php";
    public static final String CREATE_AMA_ANSWER = "https://www.app-backend.example/public/api/create_ama_answer.php";
    /**
     * DELETE_STATUS_LIKE here and CREATE_STATUS_LIKE below name separate delete and create
     * scripts. Both are literals, not derived from URL_BASE.
     */
    public static final String DELETE_STATUS_LIKE = "https://www.app-backend.example/public/api/delete_status_like.php";
    public static final String GET_STATUS = "https://www.app-backend.example/public/api/get_status.php";
    public static final String DELETE_STATUS = "https://www.app-backend.example/public/api/delete_status.php";
    public static final String GET_AMA_QUESTIONS_DETAIL = "https://www.app-backend.example/public/api/get_ama_question_detail.php";
    /**
     * The field name says profile, but the value is the delete_account script.
     */
    public static final String DELETE_PROFILE = "https://www.app-backend.example/public/api/delete_account.php";
    /**
     * The value is edit_profile_image, which differs from the edit_profile script of URL_EDIT. The
     * two also differ in how they are built: this one is a literal, the other is derived from
     * URL_BASE.
     */
    public static final String EDIT_PROFILE_PIC = "https://www.app-backend.example/public/api/edit_profile_image.php";
    /**
     * BLOCK_USER, REPORT_USER and UNBLOCK_USER resolve to chat scripts: block_chat_user,
     * create_chat_report and unblock_chat_user. The values tie them to chat even though the field
     * names do not.
     */
    public static final String BLOCK_USER = "https://www.app-backend.example/public/api/block_chat_user.php";
    public static final String REPORT_USER = "https://www.app-backend.example/public/api/create_chat_report.php";
    public static final String UNBLOCK_USER = "https://www.app-backend.example/public/api/unblock_chat_user.php";

    /**
     * GET_STATUS_BY_ID and GET_STATUS above name two different scripts, get_status_by_id and
     * get_status.
     */
    public static final String GET_STATUS_BY_ID = "https://www.app-backend.example/public/api/get_status_by_id.php";


    public static final String CREATE_STATUS_LIKE = "https://www.app-backend.example/public/api/create_status_like.php";
    public static final String CREATE_STATUS = "https://www.app-backend.example/public/api/create_status.php";
    /**
     * The field name says chat list, but the value is the get_private_chat_rooms_for_user script.
     * That differs from get_chat_rooms in URL_GET_CHAT_ROOM and from pending_chat_rooms in
     * URL_CHAT_ROOM_LIST.
     */
    public static final String GET_CHAT_LIST = "https://www.app-backend.example/public/api/get_private_chat_rooms_for_user.php";
    public static final String CREATE_PRIVATE_CHAT_MSG = "https://www.app-backend.example/public/api/create_private_chat_msg.php";
    public static final String GET_QUESTIONS = "https://www.app-backend.example/public/api/get_ama_questions.php";
    /**
     * CREATE_POLL_SELECTION and CREATE_UPDATE_ANSWER_VOTE name the create_poll_selection and
     * create_update_answer_vote scripts. Like their neighbours, they are literals on the URL_BASE
     * host text.
     */
    public static final String CREATE_POLL_SELECTION = "https://www.app-backend.example/public/api/create_poll_selection.php";
    public static final String CREATE_UPDATE_ANSWER_VOTE = "https://www.app-backend.example/public/api/create_update_answer_vote.php";
    /**
     * This field keeps the URL_ prefix yet is a full literal like its neighbours, not a
     * concatenation of URL_BASE. It also does not follow a change to the base.
     */
    public static final String URL_ACTIVITIES = "https://www.app-backend.example/public/api/user_activity.php";

}
