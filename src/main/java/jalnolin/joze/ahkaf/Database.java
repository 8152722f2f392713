/*
 * Holds parallel static arrays for five surahs: index i of surahNamesArb, TAWFEEQ_AS_SAYEGH and
 * surahNamesEng describes one surah, and MainActivity reads names and audio paths by that same
 * playback index.
 */
package jalnolin.joze.ahkaf;

public class Database {

    public static final String[] surahNamesArb = new String[]{
            "سورة الأحقاف", "سورة محمد", "سورة الفتح", "سورة الحجرات", "سورة ق"
    };

    public static final String[] TAWFEEQ_AS_SAYEGH = new String[]{
            "audio/046.mp3", "audio/047.mp3", "audio/048.mp3", "audio/049.mp3", "audio/050.mp3"
    };

    public static final String[] surahNamesEng = new String[]{
            "Al-Ahqaf", "Muhammad", "Al-Fath", "Al-Hujurat", "Qaf"
    };

    public static String QARI_NAMES_ARB = "تحفيظ جزء الذاريات";

}
