package quaribex.bedienung;

import quaribex.logik.Bot;
import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Turnier;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reicht die Züge des Menschen am Zettel und im Menü an das laufende Turnier weiter.
 */
public class Setzen implements ChangeListener {
    private Turnier turnier;

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            switch (cej.ereignis()) {
                case START:
                    turnier = cej.quelle(Turnier.class);
                    break;
                case ENDE:
                case ABBRUCH:
                    turnier = null;
                    break;
                default:
                    break;
            }
        }
    }

    /** Setzt in die Zeile, außer ein Bot ist an der Reihe. */
    void setze(int zeile) {
        if ((turnier != null) && !(turnier.aktiver() instanceof Bot)) turnier.setze(zeile);
    }

    void rueckgaengig() {
        if (turnier != null) turnier.rueckgaengig();
    }
}
