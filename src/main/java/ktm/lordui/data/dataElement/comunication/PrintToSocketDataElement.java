/*
 * Sends one text message over a new TCP connection on each run. The host, port and message are
 * evaluated from their expression fields, the message is written through an OutputStreamWriter
 * using the platform default charset, and the stream is flushed. The socket is always closed in
 * finally, and nothing is read back. I/O failures become AutoclickerRuntimeException.
 */
package ktm.lordui.data.dataElement.comunication;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class PrintToSocketDataElement extends DataElementGeneric {

	/**
	 * definition
	 */
	public static final int FIELD_HOST = 0;
	public static final int FIELD_PORT = 1;
	public static final int FIELD_MESSAGE = 2;
	  
	 /**
	  * settings 
	  */
	 private static final DataElementFieldDefinition host = new DataElementFieldDefinition("Host address", ObjectType.Expression, "\"localhost\"");
	 private static final DataElementFieldDefinition port = new DataElementFieldDefinition("Port", ObjectType.Expression, "80");
	 private static final DataElementFieldDefinition message = new DataElementFieldDefinition("Message", ObjectType.Expression, "\"Message to send\"");

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_HOST:
				return host;
			case FIELD_PORT:
				return port;
			case FIELD_MESSAGE:
				return message;
				
			default:
				// Indexes other than 0, 1 and 2 are rejected with the index as the message.
				throw new RuntimeException(no+"");
		}
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.printToSocket;
	}

	@Override
	public void run(Player player, Memory memory) {
		Socket socket = null;
		
		String message = calculateString(FIELD_MESSAGE, memory);
		String host = calculateString(FIELD_HOST, memory);
		// The Integer is unboxed when the Socket constructor is called.
		Integer port = calculateInteger(FIELD_PORT, memory);
		
		try {
			socket = new Socket(host, port);
			OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream());
			osw.write(message, 0, message.length());
			// The flush pushes the buffered characters out before the socket closes, because the
			// writer itself is never closed.
			osw.flush();
						
		} catch (IOException e) {
			throw new AutoclickerRuntimeException(e);
		}finally{
			try {
				if(socket != null){
					socket.close();
				}
			} catch (IOException e) {
				// An exception thrown here replaces any exception already propagating from the try
				// block.
				throw new AutoclickerRuntimeException(e);
			}
		}
	}

}
