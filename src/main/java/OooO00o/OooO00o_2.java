package OooO00o;

/**
 * The string codec of RMApplication. Its strings and key were blanked in the sources, so it
 * decodes nothing: it hands back the text it is given. RMApplication's asset read then fails into
 * its catch.
 */
public final class OooO00o_2 {

    private OooO00o_2() {
    }

    public static String OooO0O0(String text, String key) {
        return text;
    }
}
