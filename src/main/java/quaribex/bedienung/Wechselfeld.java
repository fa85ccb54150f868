/*
 * A titled frame around the dice row that is enabled only while a human is on turn and has already
 * thrown in that turn. It switches off on tournament end or abort, and on every other flow event
 * it recomputes from the active player.
 */
package quaribex.bedienung;

import quaribex.logik.Bot;
import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Rahmen der Würfelreihe; aktiv, solange ein Mensch in seinem Zug schon gewürfelt hat. Davon
 * hängen Kontextmenü und Sortieren per Doppelklick ab.
 */
class Wechselfeld extends JPanel implements ChangeListener {
    Wechselfeld(Wuerfelreihe wuerfelreihe) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Würfel"));
        add(wuerfelreihe, BorderLayout.CENTER);
        // It stays disabled until the first flow event arrives.
        setEnabled(false);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            switch (cej.ereignis()) {
                case ENDE:
                case ABBRUCH:
                    setEnabled(false);
                    break;
                default:
                    Spieler aktiver = cej.quelle(Turnier.class).aktiver();
                    // neu() is true while no throw of the turn has been used yet, so a human who
                    // has not thrown leaves the frame disabled. Unlike Becher, PAUSE and RESULTAT
                    // also go through this check.
                    setEnabled(!(aktiver instanceof Bot) && !aktiver.neu());
                    break;
            }
        }
    }
}
