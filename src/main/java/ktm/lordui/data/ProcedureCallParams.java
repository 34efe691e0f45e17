package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

/**
 * Parameters of a procedure call: how long to wait, in milliseconds, before the called procedure
 * starts when the call is queued on a player.
 */
public class ProcedureCallParams {

	/**
	 * Milliseconds. It is 0 by default, and also when the XML has no value.
	 */
	private int sleepBeforeStart;

	public int getSleepBeforeStart() {
		return sleepBeforeStart;
	}

	public void setSleepBeforeStart(int sleepBeforeStart) {
		this.sleepBeforeStart = sleepBeforeStart;
	}

	public void save(SaveByteBuffer sbb) throws IOException {
		// A single int; open reads the same int back.
		sbb.saveInt(sleepBeforeStart);
	}

	public void open(OpenByteBuffer obb) throws IOException {
		sleepBeforeStart = obb.readInt();
	}

	public ProcedureCallParams copy() {
		ProcedureCallParams copy = new ProcedureCallParams();
		copy.sleepBeforeStart = sleepBeforeStart;
		return copy;
	}

	public void saveAsXML(SaveXMLData out) throws IOException {
		out.openFlag("ProcedureCallParameters");
		out.saveValue("SleepBeforeStart", "" + sleepBeforeStart);
		out.closeFlag("ProcedureCallParameters");
	}

	/**
	 * @param paramsFlag the flag saveAsXML wrote; null (not in the file) gives the defaults
	 */
	public void loadFromXML(FlagaXML paramsFlag) throws IOException {
		// Reset first, so a missing flag or value never keeps a previous value.
		sleepBeforeStart = 0;
		if (paramsFlag == null)
			return;
		FlagaXML sleepFlag = paramsFlag.getSubflag("SleepBeforeStart", false);
		if (sleepFlag != null)
			sleepBeforeStart = Integer.parseInt(sleepFlag.caption().trim());
	}
}
