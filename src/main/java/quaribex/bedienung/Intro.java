package quaribex.bedienung;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Die Intro-Karte: das Intro-Bild, mittig.
 */
class Intro extends JLabel {
    Intro() {
        super(Grafik.icon("Intro.png"), SwingConstants.CENTER);
    }
}
