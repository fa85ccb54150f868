/*
 * Builds the window's main area as a CardLayout with three cards: the game field (score sheet on
 * the left, dice field on the right), an intro card and a title card. Clicking the intro or title
 * card fires a "Beginnen" property change that carries the root pane. At construction,
 * Eigenschaften.GLOBAL.aktiv(INTRO) picks the intro or the title card, and later "Karte" property
 * events switch between the two. Tournament change events go first to the dice field and the score
 * sheet. After that, START flips to the field card and RESULTAT opens a ranking dialog.
 */
package quaribex.bedienung;

import quaribex.Eigenschaften;
import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Spielplatz des jeweiligen {@link Turnier}s und steht für die gesamte
 * Panelfläche des Fensters. Es wird der aktive {@link Spieler} in einem
 * {@link Wuerfelfeld} präsentiert und die bisherigen Ergebnisse aller
 * {@link Spieler} eines {@link Turnier}s in einem {@link Zettel}.
 */
public class Spielplatz extends JPanel
        implements PropertyChangeListener, ChangeListener {
    /**
     * HTML tooltip shared by both clickable cards; it names the click and the menu entry as the
     * two ways to start.
     */
    private static final String KLICKEN =
            "<html><p>Turnier beginnen:<ul><li>Hier klicken</li>"
            + "<li>Menü: Turnier&rarr;Beginnen...</li></ul></p></html>";
    /**
     * Card keys for the CardLayout; INTRO is also the value that "Karte" events are compared
     * against and the key passed to Eigenschaften.aktiv.
     */
    static final String INTRO = "Intro";
    static final String TEXT = "Text";
    static final String FELD = "Feld";
    /**
     * Width in pixels of the empty border put on all four sides of both halves of the game field.
     */
    private static final int KOMPONENTENRAND = 2;

    private static final ImageIcon KRANZ = Grafik.icon("Kranz.png");

    private static final Font TITEL =
            new Font("SansSerif", Font.BOLD | Font.ITALIC, 32);
    private static final Font UNTERTITEL = new Font("SansSerif", Font.BOLD, 24);

    private final Zettel zettel;
    private final Wuerfelfeld wuerfelfeld;

    public Spielplatz(Becher becher, Verfolgung verfolgung, Setzen setzen) {
        super(new CardLayout());

        zettel = new Zettel(setzen);
        wuerfelfeld = new Wuerfelfeld(becher, verfolgung);
        // Registering with UIManager lets propertyChange receive "lookAndFeel" changes, so the
        // whole card tree can be restyled.
        UIManager.addPropertyChangeListener(this);

        JPanel zettelfeld = new JPanel(new BorderLayout());
        zettelfeld.add(zettel, BorderLayout.CENTER);
        // Reaktion auf Mausklicks implementieren
        MouseAdapter klick = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The old value is null, so firePropertyChange never suppresses the event as
                // unchanged, and every click reaches this panel's listeners.
                firePropertyChange("Beginnen", null, getRootPane());
            }
        };

        // Karten: Spielfeld, Intro und Titel; Klick auf Intro oder Titel
        // beginnt ein Turnier
        add(spielfeld(zettelfeld), FELD);
        Intro intro = new Intro();
        intro.addMouseListener(klick);
        intro.setToolTipText(KLICKEN);
        add(intro, INTRO);
        JPanel titelfeld = titelfeld();
        titelfeld.addMouseListener(klick);
        titelfeld.setToolTipText(KLICKEN);
        add(titelfeld, TEXT);
        // The field card was added first and would show by default, so this call immediately
        // selects intro or title instead.
        zeige(Eigenschaften.GLOBAL.aktiv(INTRO));
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("lookAndFeel")) {
            // Restyles all three cards, including the hidden ones, because they all belong to this
            // panel.
            SwingUtilities.updateComponentTreeUI(this);
        } else if (e.getPropertyName().equals("Karte")) {
            // Any new value other than INTRO selects the title card.
            zeige(e.getNewValue().equals(INTRO));
        }
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Forwarding comes before the CEAblauf filter, so both children see every event, including
        // ones this panel ignores.
        wuerfelfeld.stateChanged(ce);
        zettel.stateChanged(ce);
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            switch (cej.ereignis()) {
                case START:
                    ((CardLayout) getLayout()).show(this, FELD);
                    break;
                case RESULTAT:
                    // The event source is cast to Turnier, so RESULTAT events must come from a
                    // tournament.
                    zeigeTurnierausgang((Turnier) ce.getSource());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Places the score sheet and the dice field side by side along the X axis, each inside a
     * KOMPONENTENRAND border.
     */
    private JPanel spielfeld(JPanel zettelfeld) {
        JPanel spielfeld = new JPanel();
        spielfeld.setLayout(new BoxLayout(spielfeld, BoxLayout.X_AXIS));
        zettelfeld.setBorder(
                BorderFactory.createEmptyBorder(KOMPONENTENRAND, KOMPONENTENRAND,
                        KOMPONENTENRAND, KOMPONENTENRAND));
        spielfeld.add(zettelfeld);
        wuerfelfeld.setBorder(
                BorderFactory.createEmptyBorder(KOMPONENTENRAND, KOMPONENTENRAND,
                        KOMPONENTENRAND, KOMPONENTENRAND));
        spielfeld.add(wuerfelfeld);
        return spielfeld;
    }

    private JPanel titelfeld() {
        JPanel titelfeld = new JPanel();
        titelfeld.setLayout(new BoxLayout(titelfeld, BoxLayout.PAGE_AXIS));
        JLabel titel
                = new JLabel("QuariBex!", SwingConstants.CENTER);
        // Disabled labels are drawn in the look and feel's greyed text colour, giving the title
        // its muted look.
        titel.setEnabled(false);
        titel.setFont(TITEL);
        titel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titelfeld.add(titel, BorderLayout.CENTER);
        JLabel untertitel
                = new JLabel("- Das Würfelspiel -", SwingConstants.CENTER);
        untertitel.setEnabled(false);
        untertitel.setFont(UNTERTITEL);
        untertitel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // BoxLayout shares extra height equally among the five glues, so the gap above the title
        // and below the subtitle is twice the gap between them.
        titelfeld.add(Box.createVerticalGlue());
        titelfeld.add(Box.createVerticalGlue());
        titelfeld.add(titel);
        titelfeld.add(Box.createVerticalGlue());
        titelfeld.add(untertitel);
        titelfeld.add(Box.createVerticalGlue());
        titelfeld.add(Box.createVerticalGlue());
        return titelfeld;
    }

    private void zeige(boolean intro) {
        ((CardLayout) getLayout()).show(this, (intro) ? INTRO : TEXT);
    }

    private void zeigeTurnierausgang(Turnier t) {
        JPanel rangliste = new JPanel();
        ArrayList<Spieler> spieler = t.spieler();
        if (spieler.size() != 1) {
            // The array is sorted by Spieler's natural order, and the code below treats the last
            // entry as first place.
            Spieler[] plaetze = spieler.toArray(new Spieler[0]);
            // Aufsteigendes Sortieren
            Arrays.sort(plaetze);
            // Starting lowscore at the top entry's total lets the first player receive rank 1
            // without an increment.
            int lowscore = plaetze[spieler.size() - 1].endsumme();
            // Zero rows lets the grid grow: each player fills one row with rank, name and points.
            rangliste.setLayout(new GridLayout(0, 3));
            // Die Schleife wird rückwärts durchlaufen, damit die Ränge
            // aufsteigend dargestellt werden; dazu wird ein Zähler benötigt.
            for (int i = spieler.size() - 1, rang = 1; i >= 0; i--) {
                int score = plaetze[i].endsumme();
                if (score < lowscore) {
                    // Bei niedrigerer Punktzahl rückt der Rang um eins weiter
                    rang += 1;
                    lowscore = score;
                }
                rangliste.add(new JLabel(Integer.toString(rang) + ". Platz: "));
                rangliste.add(new JLabel(plaetze[i].toString()));
                rangliste.add(new JLabel(Integer.toString(score) + " Punkte",
                        SwingConstants.RIGHT));
            }
        } else {
            // A single player gets no rank column, only name and points.
            rangliste.setLayout(new GridLayout(1, 2));
            rangliste.add(new JLabel(spieler.get(0).toString(),
                    SwingConstants.CENTER));
            rangliste.add(new JLabel(
                    Integer.toString(spieler.get(0).endsumme()) + " Punkte",
                    SwingConstants.CENTER));
        }
        // The title reads "letztes Spiel" only when nummer reaches anzahl and anzahl is non-zero;
        // with anzahl 3 and nummer 3 it is the last game, while with anzahl 0 the game number is
        // always shown.
        JOptionPane.showMessageDialog(this, rangliste,
                ((t.nummer() >= t.anzahl()) && (t.anzahl() != 0))
                        ? "QuariBex (Resultat letztes Spiel)"
                        : "QuariBex (Resultat "
                                + Integer.toString(t.nummer()) + ". Spiel)",
                JOptionPane.INFORMATION_MESSAGE,
                KRANZ);
    }
}
