/*
 * A button that is enabled only while the active player of the running tournament is a human with
 * throws left. It follows the tournament's flow events: it switches off on pause, result, end and
 * abort, and on any other event it checks the active player again.
 */
package quaribex.bedienung;

import quaribex.logik.Bot;
import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Der Becher: nur bedienbar, solange ein Mensch an der Reihe ist und noch würfeln darf.
 */
public class Becher extends JButton implements ChangeListener {
    Becher() {
        super("Würfeln!");
        // It starts disabled because no tournament has sent an event yet.
        setEnabled(false);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            switch (cej.ereignis()) {
                case PAUSE:
                case RESULTAT:
                case ENDE:
                case ABBRUCH:
                    setEnabled(false);
                    break;
                default:
                    // The cast in quelle means that events of this kind must come from a Turnier.
                    // A player for whom fertig() is true has no throws left and cannot throw
                    // again.
                    Spieler aktiver = cej.quelle(Turnier.class).aktiver();
                    setEnabled(!(aktiver instanceof Bot) && !aktiver.fertig());
                    break;
            }
        }
    }
}
