// Stand-in for the host framework: the user's font size adjustment (setting oasis.fontAdjust, default 0).
package ingen.oasis.core;

public class MainFontAdjust {

    public static int getMainFontAdjust() {
        return Integer.getInteger("oasis.fontAdjust", 0);
    }
}
