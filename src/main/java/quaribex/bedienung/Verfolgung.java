/*
 * A panel that lists each player's name and current final sum in two columns and refreshes on
 * every flow event of a tournament. On START and SPIEL it rebuilds one pair of labels per player.
 * After that, every event rewrites the texts and marks the active player with "» ".
 */
package quaribex.bedienung;

import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Zwischenstand: je Spieler Name und Endsumme, der aktive Spieler hervorgehoben.
 */
public class Verfolgung extends JPanel implements ChangeListener {
    /**
     * namen and summen always have the same length, with index i holding the labels of player i.
     * The update loop relies on this and on the tournament having at least that many players.
     */
    private final ArrayList<JLabel> namen = new ArrayList<>();
    private final ArrayList<JLabel> summen = new ArrayList<>();

    Verfolgung() {
        super(new GridLayout(0, 2, 8, 0));
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            Turnier turnier = cej.quelle(Turnier.class);
            // Labels are rebuilt only on START and SPIEL. Before the first START the lists are
            // empty, so the loop below does nothing.
            if ((cej.ereignis() == CEAblauf.START) || (cej.ereignis() == CEAblauf.SPIEL)) {
                baue(turnier.spieler());
            }
            for (int i = 0; i < namen.size(); i++) {
                Spieler s = turnier.spieler().get(i);
                namen.get(i).setText(((s == turnier.aktiver()) ? "» " : "") + s);
                summen.get(i).setText(Integer.toString(s.endsumme()));
            }
        }
    }

    private void baue(ArrayList<Spieler> spieler) {
        removeAll();
        namen.clear();
        summen.clear();
        for (int i = 0; i < spieler.size(); i++) {
            namen.add(new JLabel());
            summen.add(new JLabel("", SwingConstants.RIGHT));
            add(namen.get(i));
            add(summen.get(i));
        }
        // revalidate makes the layout take the new rows into account.
        revalidate();
    }
}
