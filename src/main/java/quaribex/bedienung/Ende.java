/*
 * Handles closing of the tournament window by asking for confirmation, saving the settings with
 * the window bounds and the serialized statistics, then ending the JVM. The running tournament is
 * tracked from flow events so that it can be ended first. Save errors trigger an alarm and a
 * dialog, but shutdown still goes on.
 */
package quaribex.bedienung;

import quaribex.Eigenschaften;
import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Statistik;
import quaribex.logik.Turnier;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Bestimmt das Verhalten beim Beenden des Turnier-Fensters.
 */
public class Ende
	extends WindowAdapter
	implements ChangeListener
{
	private final Eigenschaften eigenschaften;
	private final Statistik statistik;
	/**
	 * Set on START and cleared on ENDE or ABBRUCH, so it is non-null only while a tournament runs.
	 */
	private Turnier turnier;
	
	
	public Ende (Eigenschaften eigenschaften, Statistik statistik)
	{
		this.eigenschaften = eigenschaften;
		this.statistik = statistik;
	}
	
	
	public void stateChanged (ChangeEvent ce)
	{
		// Events not addressed to CEAblauf are ignored.
		if(CEQuariBex.adressiert(ce, CEAblauf.class))
		{
			CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
			switch(cej.ereignis())
			{
				case START:
					// The START event's source must be a Turnier, or the cast throws
					// ClassCastException.
					turnier = (Turnier)ce.getSource();
					break;
				
				case ENDE:
				case ABBRUCH:
					turnier = null;
					break;
			}
		}
	}
	
	
	/**
	 * Wird ausgeführt, wenn das Schließen des Fensters beauftragt wird.<br>
	 * Versucht Turnier-Eigenschaften und Statistik zu speichern.<br>
	 * Meldet, falls Speichervorgänge fehlschlagen.
	 */
	public void windowClosing (WindowEvent we)
	{
		Window fenster = we.getWindow();
		
		// During a restart the question is skipped and shutdown proceeds directly.
		if(!Eigenschaften.GLOBAL.neustart())
			if(JOptionPane.showConfirmDialog(fenster, "QuariBex beenden?", "QuariBex (Frage)", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
				return;
		
		// Both saves must run before beendeApplikation, because System.exit ends the process.
		sichereTurnierEigenschaften(fenster);
		sichereStatistik(fenster);
		beendeApplikation();
	}
	
	
	private void beendeApplikation ()
	{
		// Ends a still running tournament before the JVM exits.
		if(turnier!=null)
			turnier.beende();
		
		System.exit(0);
	}
	
	
	private void sichereStatistik (Window fenster)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(eigenschaften.datei("Statistik.obj")));
			out.writeObject(statistik);
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Signal.ALARM.play();
			JOptionPane.showMessageDialog(
				fenster,
				"Statistik konnte nicht gesichert werden!\nJava-Exception:\n" + e,
				"QuariBex (Fehler)",
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	private void sichereTurnierEigenschaften (Window fenster)
	{
		try
		{
			// Stores the window's position and size along with the settings.
			eigenschaften.speichere(fenster.getX(), fenster.getY(), fenster.getWidth(), fenster.getHeight());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Signal.ALARM.play();
			JOptionPane.showMessageDialog(
				fenster,
				"QuariBex-Einstellungen konnten nicht gesichert werden!\nJava-Exception:\n" + e,
				"QuariBex (Fehler)",
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
