// Stand-in for PolyScope's HTML: Swing label markup.
package com.ur.util.swing;

public final class HTML {
    private HTML() {}

    public static String html(String body) {
        return "<html>" + body + "</html>";
    }

    public static String fontColor(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    public static String italic(String text) {
        return "<i>" + text + "</i>";
    }
}
