/*
 * Runs an operating-system command given as an array expression, the first element being the
 * program and the rest its arguments. After the process starts, two threads copy its standard
 * output lines to Logging.info and its error lines to Logging.error. Unless the background flag is
 * set, run waits for the process to exit. The process and threads are kept in fields, so each run
 * replaces the previous ones, and p must be assigned before the logger threads are created because
 * they read it.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class RunCommandElement extends DataElementGeneric {
	/**
	 * Default array: a command followed by two arguments.
	 */
	private static final DataElementFieldDefinition command = new DataElementFieldDefinition("Command", ObjectType.Array, "[\"Cmnd\", \"Arg1\", \"Arg2\"]");
	private static final DataElementFieldDefinition inBackground = new DataElementFieldDefinition("Run in background", ObjectType.Boolean, false);

	public static final int COMMAND_EXPRESSION_FIELD = 0;
	public static final int RUN_IN_BACKGROUND_FIELD = 1;
	
	private Thread output;
	private Thread errOutput;
	private Process p;

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case 0 : 	return command;
		case 1 :	return inBackground;
		default : throw new RuntimeException(no + "");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.RunOSCommand;
	}

	@Override
	public void run(Player player, Memory memory) {
		// Each array element must be an AtomValue; it is converted to text against memory.
		List<AbstractTreeElement> val = calculateObject(0, memory).getArrayValue();
		String[] cmnd = new String[val.size()];
		List<String> cmdList = new ArrayList<>();
		for(int i=0; i < val.size(); i++){
			cmnd[i] = ((AtomValue)val.get(i)).toString(memory);
			cmdList.add(cmnd[i]);
		}

		// Read as a stored value through getBoolean rather than calculated against memory.
		boolean inBackgroundBool = getBoolean(RUN_IN_BACKGROUND_FIELD);
		
		ProcessBuilder pb = new ProcessBuilder(cmdList);
		
		try {
			// If the command cannot be started, the IOException is printed and no logger threads
			// start.
			p = pb.start();

			// Started before waitFor so both pipes are drained while the process runs; a child
			// whose output buffer fills could otherwise block.
			createOutputLogger(memory);
			createErrorLogger(memory);

			if(!inBackgroundBool){
				// Blocks until exit; the exit code is not read.
				p.waitFor();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	private void createOutputLogger(final Memory memory) {
		output = new Thread("CommandLineDataElementLogger") {
			@Override
			public void run() {

				try {
					// readLine returns null once the process closes its output, ending the thread.
					BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line;
					while ((line = input.readLine()) != null) {
						Logging.info(line);
					}
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		output.start();
	}
	
	private void createErrorLogger(final Memory memory) {
		errOutput = new Thread("CommandLineDataElementErrLogger") {
			@Override
			public void run() {

				try {
					// Read separately because ProcessBuilder keeps stderr apart from stdout unless
					// redirected.
					BufferedReader input = new BufferedReader(new InputStreamReader(p.getErrorStream()));
					String line;
					while ((line = input.readLine()) != null) {
						Logging.error(line);
					}
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		errOutput.start();
	}

}
