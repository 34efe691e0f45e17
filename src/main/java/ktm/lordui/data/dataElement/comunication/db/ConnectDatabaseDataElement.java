/*
 * Opens a JDBC connection from user-configured expressions and stores the live Connection object
 * in a script variable. The six scalar fields and the key/value property collection are served by
 * index to the generic element code through getField and getCollectionDefinition. run evaluates
 * them against Memory, loads the driver class, builds the URL and passes the collection pairs as
 * connection properties. The disconnect and query elements later look the connection up by the
 * stored variable name, so their Connect field must evaluate to the same name.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ConnectDatabaseDataElement extends DataElementGeneric {
	/**
	 * The defaults are quoted literals, so these Expression fields evaluate to plain strings, for
	 * example SQLConnection or org.postgresql.Driver.
	 */
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("VariableName",ObjectType.Expression,"\"SQLConnection\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition driver=new DataElementFieldDefinition("Driver",ObjectType.Expression,"\"org.postgresql.Driver\"");
	private static final DataElementFieldDefinition protocol=new DataElementFieldDefinition("Protocol",ObjectType.Expression,"\"jdbc:postgresql\"");
	private static final DataElementFieldDefinition serverURL=new DataElementFieldDefinition("Server",ObjectType.Expression,"\"server.com\"");
	private static final DataElementFieldDefinition database=new DataElementFieldDefinition("Database",ObjectType.Expression,"\"DatabaseName\"");
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));
	/**
	 * Keys are plain String values and are not evaluated, while values are Expressions, so only
	 * the property values can depend on memory.
	 */
	private static final DataElementFieldDefinition propertieKeys=new DataElementFieldDefinition("", ObjectType.String, "Key");
	private static final DataElementFieldDefinition propertieValues=new DataElementFieldDefinition("",ObjectType.Expression,"\"Value\"");
	
	/**
	 * These indexes select fields in getField and calculateString; they must stay in step with the
	 * switch and with getFieldsCount, which returns 6.
	 */
	public static final int FIELD_VARIABLE_NAME=0;
	public static final int FIELD_DRIVER=1;
	public static final int FIELD_PROTOCOL=2;
	public static final int FIELD_SERVER_URL=3;
	public static final int FIELD_DATABASE=4;
	public static final int FIELD_RESULT_IS_GLOBAL=5;
	
	/**
	 * Column indexes of the property collection; row i pairs key i with value i.
	 */
	public static final int COLLECTION_KEY=0;
	public static final int COLLECTION_VALUE=1;
	

	@Override
	public int getFieldsCount() {
		return 6;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_VARIABLE_NAME: return variableName;
		case FIELD_DRIVER: return driver;
		case FIELD_PROTOCOL: return protocol;
		case FIELD_SERVER_URL: return serverURL;
		case FIELD_DATABASE: return database;
		case FIELD_RESULT_IS_GLOBAL: return resultVariableIsGlobal;
		default:throw new RuntimeException(no+"");
		}
	}
	
	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch(collectionNo) {
		case COLLECTION_KEY:return propertieKeys;
		case COLLECTION_VALUE:return propertieValues;
		default:throw new RuntimeException(collectionNo+"");
		}
	}
	
	@Override
	public int getCollectionFieldsCount() {
		return 2;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.SQLConnect;
	}
	
	public ConnectDatabaseDataElement(AutoclickerData data) {
	}

	@Override
	public void run(Player player, Memory memory) {
		try {
			String driver=calculateString(FIELD_DRIVER, memory);
			// Loading the class by name runs its static initializer, which is how drivers that
			// register themselves become known to DriverManager; an unknown name throws
			// ClassNotFoundException, which is wrapped below.
			Class.forName(driver);
			String protocol=calculateString(FIELD_PROTOCOL, memory);
			String server=calculateString(FIELD_SERVER_URL, memory);
			String database=calculateString(FIELD_DATABASE, memory);
			
			String url=protocol+"://"+server+"/"+database;
			Properties props=new Properties();
			// The loop is bounded by the number of keys and reads the value at the same index;
			// appending "" turns a null key or value into the text "null" instead of throwing.
			for(int i=0;i<getCollectionSize(COLLECTION_KEY);i++) {
				String key=getCollectionValue(COLLECTION_KEY, i)+"";
				String value=calculateCollectionValue(COLLECTION_VALUE, i, memory)+"";
				props.setProperty(key, value);
			}
			Connection connect=DriverManager.getConnection(url, props);
			String varName=calculateString(FIELD_VARIABLE_NAME, memory);
			// The Connection is stored as ObjectType.Other under the evaluated name, and the
			// boolean field decides whether the variable is set as global.
			memory.setVariable(new ClickerObject(ObjectType.Other, connect, varName),getBoolean(FIELD_RESULT_IS_GLOBAL));
		}catch(Exception e) {
			throw new AutoclickerRuntimeException(e);
		}
	}
}
