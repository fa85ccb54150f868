package quaribex.bedienung;

import quaribex.logik.Wuerfel;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToggleButton;

/**
 * Bild eines Würfels mit seinen Augen. Ausgewählt heißt: im Becher, wird neu geworfen.
 */
class Wuerfelbild extends JToggleButton {
    /** Kantenlänge in Pixeln. */
    private static final int GROESSE = 48;
    /** Lage der Augen je Augenzahl in einem 3x3-Raster, zeilenweise von 0 bis 8 gezählt. */
    private static final int[][] AUGEN = {{4}, {0, 8}, {0, 4, 8}, {0, 2, 6, 8}, {0, 2, 4, 6, 8},
        {0, 2, 3, 5, 6, 8}};

    /**
     * @param position Platz des Würfels in der Reihe, 0 bis 4.
     */
    Wuerfelbild(int position) {
        setPreferredSize(new Dimension(GROESSE, GROESSE));
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
        setToolTipText((position + 1) + ". Würfel: ausgewählt wird er neu geworfen");
    }

    Wuerfel modell() {
        return (Wuerfel) getModel();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Vor dem ersten Turnier hat das Bild noch keinen Würfel.
        if (getModel() instanceof Wuerfel) {
            int feld = Math.min(getWidth(), getHeight()) / 4;
            int x = (getWidth() - 3 * feld) / 2, y = (getHeight() - 3 * feld) / 2;
            g.setColor(getForeground());
            for (int auge : AUGEN[modell().augen() - 1]) {
                g.fillOval(x + (auge % 3) * feld + feld / 4, y + (auge / 3) * feld + feld / 4,
                        feld / 2 + 1, feld / 2 + 1);
            }
        }
    }
}
