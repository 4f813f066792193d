// Stand-in for the maker's native library EcalendarLib (not served by any registry here): a plain pass-through, as the stand-in server serves chapter and audio paths as plain text.
package cn.ralvitor.ecalendar.common.libs;

/** Text transform applied to chapter content and audio paths. */
public class EcalendarLib {
    private static final EcalendarLib INSTANCE = new EcalendarLib();

    public static EcalendarLib getInstance() {
        return INSTANCE;
    }

    /** Returns the text unchanged; the mode is ignored. */
    public String doTheSecrypt(String text, int mode) {
        return text;
    }
}
