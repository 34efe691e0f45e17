/*
 * Runs one procedure of a project read from a URL without the editor window. callProcedure loads
 * the project into a fresh AutoclickerData, sets the given string arguments on a copy of the
 * procedure's default call and queues it on that call's player, optionally ending the JVM once no
 * procedure remains active. main turns command-line arguments into that call.
 */
package ktm.lordui;

import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

public class EngineMain {
	/**
	 * Static so the anonymous listener below can reach the player manager; each callProcedure call
	 * replaces it.
	 */
	private static AutoclickerData data;

	public static AutoclickerData callProcedure(final String projectURL, final String procedureName, final String[] args,
			final boolean stopOnTheEnd) {
		data = new AutoclickerData(false, null, null);
		// A project that cannot be read ends the process with status 1.
		try {
			data.open(new URL(projectURL).openStream(), null);
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println(e.getLocalizedMessage());
			System.exit(1);
		}
		Procedure proc = data.getProcedures().getProcedure(procedureName);
		if (proc == null) {
			JOptionPane.showMessageDialog(null, "Unknown procedure: " + procedureName);
			return null;
		}
		// Arguments go onto the copy in order: args[0] sets position 0, args[1] position 1, and so
		// on.
		ProcedureCallByNameElement call = proc.getDefaultCall().copy();
		for (int i = 0; i < args.length; i++) {
			call.setArgumentStringExpression(i, args[i]);
		}
		if (stopOnTheEnd) {
			data.getPlayerManager().addPlayerValueListener(new PlayerValueListener() {

				@Override
				public void removedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {
					// Checked after every event removal; the process exits with status 0 once the
					// player manager reports no active procedure.
					if (data.getPlayerManager().noActiveProcedure()) {
						System.exit(0);
					}
				}

				@Override
				public void addedPlayerEvent(Player player, PlayerEvent playerEvent, int index) {
					// not important
				}

				@Override
				public void addedPlayer(Player player) {
					// not important
				}

				@Override
				public void removedPlayer(Player player, int index) {
					// not important
				}
			});
		}
		// The start time is now plus the call's configured sleep before start, e.g. 1500 ms from
		// now for a sleep of 1500.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(
				System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
		return data;
	}

	public static void main(final String[] args) {
		// Needs at least a URL and a procedure name, otherwise it returns silently; for arguments
		// u p a b, pargs is [a, b].
		if (args.length < 2) {
			return;
		}
		JarLoading.addJars();
		String urlName = args[0];
		String procedureName = args[1];
		String[] pargs = new String[args.length - 2];
		for (int i = 0; i < pargs.length; i++) {
			pargs[i] = args[i + 2];
		}
		callProcedure(urlName, procedureName, pargs, true);
	}
}
