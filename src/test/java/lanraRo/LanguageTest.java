/*
 * Switches the global language to Italian and back to English, checking several Language strings
 * after each load.
 */
package lanraRo;

import static org.junit.jupiter.api.Assertions.*;

import NetManager.visual.VisualConstants;
import org.junit.jupiter.api.Test;

class LanguageTest {

    @Test
    void switchingToItalianReadsItLngAndBackToEnglish() {
        // The chosen language is global state, so it is saved here and reloaded in finally; a
        // failed assertion then doesn't leave later tests running in Italian.
        VisualConstants.Languages before = VisualConstants.ChosenLanguage;
        try {
            Language.loadLanguage(VisualConstants.Languages.it);
            assertEquals(VisualConstants.Languages.it, VisualConstants.ChosenLanguage);
            assertEquals("Esci", Language.Exit);
            assertEquals("Indietro", Language.prev);          // empty default, only in the file
            assertEquals("Opacit\u00e0", Language.Opaque);    // non-ASCII escaped in it.lng
            assertEquals("Mostra", Language.showBorderTitle); // read under key ShowTitle

            Language.loadLanguage(VisualConstants.Languages.en);
            assertEquals("Exit", Language.Exit);
            assertEquals("Back", Language.prev);              // from en.lng
            assertEquals("Show", Language.showBorderTitle);
        } finally {
            Language.loadLanguage(before);
        }
    }
}
