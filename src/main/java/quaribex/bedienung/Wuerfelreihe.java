package quaribex.bedienung;

import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;
import quaribex.logik.Wuerfel;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Zusammenfassung der 5 Wuerfel zu einem Bauelement.
 */
class Wuerfelreihe 
extends JPanel
implements ChangeListener {
	/** Minimaler Abstand zwischen den Wuerfeln. */
	private static final int MINDESTWUERFELABSTAND = 2;
	
	/** Aktuell zugeordnetes Wuerfelsatzmodell. */
	private Wuerfel[] wuerfel;
	/** Wuerfel. */
	private final Wuerfelbild[] wuerfelbilder = new Wuerfelbild[ 5 ];

	/**
	 * 5 Wuerfel.
	 */
	Wuerfelreihe() {
		super( new BorderLayout() );
		for( int i = 0; i < 5; i++ ) {
			// Each die image gets its position 0 to 4. The models are only attached at START, in
			// verwende.
			wuerfelbilder[i] = new Wuerfelbild( i );
		}
		add( baue(), BorderLayout.CENTER );
	}

	/**
	 * Wuerfelauswahl aktivieren oder deaktiveren. Je nach Spielverlauf.
	 * @see Status#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged( ChangeEvent evt ) {
		if( CEQuariBex.adressiert( evt, CEAblauf.class ) ) {
			CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter( evt );
			Turnier turnier = cej.quelle( Turnier.class );
			switch ( cej.ereignis() ) {
				// Falls through on purpose: at START the tournament's die set is attached first,
				// and then the selection is reset as for SPIEL and GESETZT.
				case START:
					verwende( turnier.wuerfel() );
				case SPIEL:
				case GESETZT:
					akzeptiere( turnier.aktiver().neu() );
					break;
				// GEWUERFELT and RUECKGAENGIG only lead on to aktiviere below, which adjusts the
				// enabled state to the throws left.
				case GEWUERFELT:
					break;
				case RUECKGAENGIG:
					break;
				case VORGESCHLAGEN:
					// Suggestion and pause return early so that aktiviere does not turn the dice
					// back on afterwards.
					uebernehme();
					return;
				case PAUSE:
					pausiere();
					return;
				default:
					return;
			}
			aktiviere( turnier.aktiver() );
		}
	}

	/**
	 * Wuerfelwahl je nach Spielerkonstellation abschalten.
	 * @param aktiver Spieler.
	 */
	private void aktiviere( Spieler aktiver ) {
		// Wuerfelauswahl nur aktivieren, solange Wuerfe uebrig sind:
		boolean fertig = aktiver.rest() == 0;
		for( Wuerfelbild wuerfelbild: wuerfelbilder ) {
			// With rest() equal to 0 all dice are disabled, so no more selection is possible.
			wuerfelbild.setEnabled( ! fertig );
		}
	}

	/**
	 * Wuerfel zur Auswahl bereitstellen.
	 * @param neu Neuwuerfelfall?
	 */
	private void akzeptiere( boolean neu ) {
		for( Wuerfelbild bild: wuerfelbilder ) {
			// Everything is enabled here first; aktiviere may disable it again right afterwards if
			// no throws are left. When the player is new, all dice are preselected for rolling.
			bild.setEnabled( true );
			bild.setSelected( neu );
		}
	}

	/**
	 * Zusammensetzen der Wuerfelelemente.
	 * @return JPanel.
	 */
	private JPanel baue() {
		JPanel wuerfelauswahl = new JPanel();

		wuerfelauswahl.setLayout( new BoxLayout( wuerfelauswahl, BoxLayout.X_AXIS ) );
		for( Wuerfelbild bild: wuerfelbilder ) {
			wuerfelauswahl.add( Box.createHorizontalGlue() );
			// Each die gets glue plus a 2-pixel strut on both sides, and one more glue at the end.
			// This spreads the dice evenly with a minimum gap of 4 pixels between them.
			wuerfelauswahl.add( Box.createHorizontalStrut( MINDESTWUERFELABSTAND ) );
			wuerfelauswahl.add( bild );
			wuerfelauswahl.add( Box.createHorizontalStrut( MINDESTWUERFELABSTAND ) );
		}
		wuerfelauswahl.add( Box.createHorizontalGlue() );

		return wuerfelauswahl;
	}

	/**
	 * Wuerfelzustand fuer Aktualisierung vorbereiten.
	 */
	private void pausiere() {
		for( Wuerfelbild bild: wuerfelbilder ) {
			bild.setEnabled( false );
			bild.setSelected( false );
		}
	}

	/**
	 * Anzeige der vorgeschlagenen Wuerfelauswahl.
	 */
	private void uebernehme() {
		for( Wuerfelbild bild: wuerfelbilder ) {
			// Toggling with doClick instead of setSelected fires the button's listeners, so the
			// model follows the suggested state too.
			if( bild.isSelected() != bild.modell().vorgeschlagen()) {
				bild.doClick();
			}
		}
	}

	/**
	 * Wuerfelsatz den Wuerfelbildern zuordnen.
	 * @param w Wuerfelsatz.
	 */
	private void verwende( Wuerfel[] w ) {
		wuerfel = w;
		for( int i = 0; i < 5; i++ ) {
			// w must hold at least 5 dice. Position i of the array decides where die i appears.
			wuerfelbilder[i].setModel( w[i] );
		}
	}

	/**
	 * Auswahl der bereits gewaehlten bzw. der noch nicht gewaehlten Wuerfel.
	 * Dann Wechsel in ungekehrte Auswahl.
	 * @param a Ausgewaehlte Wuerfel selektieren.
	 */
	void klicke( boolean a ) {
		for( Wuerfelbild bild: wuerfelbilder ) {
				// Umschalten nur gewuenschte Wuerfel.
				if( bild.isSelected() == a ) {
					bild.doClick();
				}
			}
	}

	/**
	 * Bereits selektierter Wuerfel?
	 * @return boolean.
	 */
	boolean selektiert() {
		boolean selektiert = false;
		for( Wuerfelbild bild: wuerfelbilder ) {
			selektiert = selektiert || bild.isSelected();
		}
		return selektiert;
	}

	/**
	 * Sortieren der Wuerfel nach Augenanzahl.
	 */
	void sortiere() {
		// This sorts the tournament's own array in place, which requires Wuerfel to be Comparable.
		// Rebinding afterwards shows the new order. wuerfel is only set after START.
		Arrays.sort( wuerfel );
		verwende( wuerfel );
	}

	/**
	 * Wuerfel sortiert?
	 * @return boolean.
	 */
	boolean sortiert() {
		boolean sortiert = true;
		// Checks the four neighbouring pairs; the order is ascending if no pair decreases. For
		// example 1,3,3,5,6 counts as sorted.
		for( int i = 0; i < 4; i++ ) {
			sortiert = sortiert &&
				( wuerfel[i].augen() <= wuerfel[i + 1].augen() );
		}
		return sortiert;
	}
}
