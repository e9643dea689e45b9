/*
 * Paints the program's name and version on a white canvas, right-aligned and centred vertically,
 * from a language template whose ${application} and ${version} placeholders are replaced with the
 * values in GeneralInfo.
 */
package NetManager.visual;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Scrive nome e versione del programma sopra l'immagine dello splash screen.
 */
public class VersionCanvas extends Canvas {

    public VersionCanvas() {
        setBackground(Color.WHITE);
        setForeground(Color.DARK_GRAY);
    }

    @Override
    public void paint(Graphics g) {
        String text = Language.AC_Splash_Version;
        if (text == null || text.length() == 0)
            text = "${application} ${version}";
        text = text.replace("${application}", GeneralInfo.appName).replace("${version}", GeneralInfo.version);
        FontMetrics fm = g.getFontMetrics();
        // x = width minus text width puts the text's end on the right edge; y = (height + ascent -
        // descent) / 2 centres the glyphs, e.g. height 40, ascent 12, descent 3 gives baseline 24.
        g.drawString(text, getWidth() - fm.stringWidth(text), (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
    }
}
