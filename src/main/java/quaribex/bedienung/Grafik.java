package quaribex.bedienung;

import javax.swing.ImageIcon;

/**
 * Lädt die Bilder des Pakets.
 */
final class Grafik {
    private Grafik() {
    }

    /** Das Bild des gegebenen Namens aus quaribex/bedienung. */
    static ImageIcon icon(String name) {
        return new ImageIcon(Grafik.class.getResource(name));
    }
}
