package quaribex.logik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Betreibt das laufende {@link Turnier}: meldet ihm die Beobachter an und spielt die Züge der
 * {@link Bot}s, einen Schritt nach dem anderen.
 */
public class Manager implements ChangeListener {
    /** Bedenkzeit eines Bots je Schritt in Millisekunden. */
    private static final int BEDENKZEIT = 800;

    private final ChangeListener[] beobachter;
    private Turnier turnier;
    private Timer schritt;

    public Manager(ChangeListener... beobachter) {
        this.beobachter = beobachter;
    }

    /** Beendet das laufende Turnier und beginnt das neue. */
    public void betreibe(Turnier neu) {
        if (turnier != null) turnier.beende();
        turnier = neu;
        for (ChangeListener l : beobachter) {
            neu.addChangeListener(l);
        }
        neu.addChangeListener(this);
        neu.starte();
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (!CEQuariBex.adressiert(ce, CEAblauf.class) || (ce.getSource() != turnier)
                || !(turnier.aktiver() instanceof Bot)) return;
        CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
        switch (cej.ereignis()) {
            case START:
            case SPIEL:
            case GEWUERFELT:
            case GESETZT:
            case VORGESCHLAGEN:
                plane(turnier, (Bot) turnier.aktiver(), cej.ereignis() == CEAblauf.VORGESCHLAGEN);
                break;
            default:
                break;
        }
    }

    /**
     * Plant den nächsten Schritt des Bots: werfen bei neuem Zug oder nach dem Vorschlag, sonst
     * vorschlagen oder setzen. Der Schritt entfällt, wenn der Bot nicht mehr an der Reihe ist.
     */
    private void plane(final Turnier t, final Bot bot, final boolean werfen) {
        if (schritt != null) schritt.stop();
        schritt = new Timer(BEDENKZEIT, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if ((t != turnier) || (t.aktiver() != bot)) return;
                int[] augen = t.augen();
                if (werfen || bot.neu()) {
                    t.actionPerformed(new ActionEvent(Manager.this, ActionEvent.ACTION_PERFORMED, "Gewuerfelt"));
                } else if (bot.fertig() || bot.genug(augen)) {
                    t.setze(bot.zeile(augen));
                } else {
                    t.schlageVor(bot.waehle(augen));
                }
            }
        });
        schritt.setRepeats(false);
        schritt.start();
    }
}
