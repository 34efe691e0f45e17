/*
 * Closes a JDBC connection that the connect element stored in a script variable. The single
 * Connect field is evaluated to a variable name, and that variable's value is cast to Connection
 * and closed.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class DisconnectDatabaseDataElement extends DataElementGeneric {
	private static final DataElementFieldDefinition connection=new DataElementFieldDefinition("Connect",ObjectType.Expression,"\"SQLConnection\"");
	public static final int FIELD_CONNECTION=0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case FIELD_CONNECTION:return connection;
		default:throw new RuntimeException(no+"");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.SQLDisconnect;
	}

	public DisconnectDatabaseDataElement(AutoclickerData data) {
	}
	
	@Override
	public void run(Player player, Memory memory) {
		try {
			// A variable whose value is not a Connection fails the cast with ClassCastException,
			// which is wrapped below like an SQLException from close; the variable is not removed
			// here and still holds the closed connection.
			Connection con=(Connection)memory.getVariable(calculateString(FIELD_CONNECTION, memory)).getValue();
			con.close();
		}catch(Exception e) {
			throw new AutoclickerRuntimeException(e);
		}
	}

}
