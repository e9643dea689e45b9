/*
 * Checks how QuabenexRRManager decodes the farm's queue-status and kilopixel-status messages,
 * built here by hand. MESSAGE_PRIMARY_SEPARATOR separates the fields, and
 * MESSAGE_SECONDARY_SEPARATOR separates each field's label from its values. A freshly built
 * manager decodes without any connection.
 */
package NetManager.RRManager;

import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR;
import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_SECONDARY_SEPARATOR;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskStatus;

import org.junit.jupiter.api.Test;

/** The farm's status messages as QuabenexRRManager decodes them. */
class QuabenexRRManagerParsingTest {

    private static final String P = MESSAGE_PRIMARY_SEPARATOR, S = MESSAGE_SECONDARY_SEPARATOR;

    @Test
    void queueStatusDropsTheLabelOfEachOfTheSixFields() {
        // Six fields in a fixed order, each a label followed by task ids. The labels are dropped,
        // and "sup" and "ing" have no ids, so each decodes to a single empty string.
        String args = "up" + S + "t1" + P + "sup" + P + "vec" + S + "t2" + S + "t3" + P
                + "dl" + S + "t4" + P + "ing" + P + "sdl" + S + "t5";
        TaskStatus ts = new QuabenexRRManager().decodeTaskStatus(args);
        assertArrayEquals(new String[]{"t1"}, ts.uploading);
        assertArrayEquals(new String[]{""}, ts.suspendedUploading);
        assertArrayEquals(new String[]{"t2", "t3"}, ts.underVectorization);
        assertArrayEquals(new String[]{"t4"}, ts.downloadable);
        assertArrayEquals(new String[]{""}, ts.downloading);
        assertArrayEquals(new String[]{"t5"}, ts.suspendedDownloading);
    }

    @Test
    void kilopixelsAreShownAsMegapixelsLockedRoundedUp() {
        // Worked numbers: 12999 kilopixels bought shows as "12" and 7999 available shows as "7"
        // (remainder dropped), while 1001 locked shows as "2" (rounded up). The expected free
        // value, 5, equals 7 − 2.
        String args = "b" + S + "12999" + P + "a" + S + "7999" + P + "l" + S + "1001";
        KiloPixelsStatus kps = new QuabenexRRManager().decodeKiloPixelsStatus(args);
        assertEquals("12", kps.megapixelsBought);
        assertEquals("7", kps.megapixelsAvailable);
        assertEquals(7L, kps.megapixelsAvailableAsLong);
        assertEquals("2", kps.megapixelsLocked);
        assertEquals("5", kps.megapixelsFree);
    }
}
