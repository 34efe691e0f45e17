/*
 * Runs an SQL statement on a stored connection and copies any result rows into a script array
 * variable. run looks up the Connection by the evaluated variable name and executes the evaluated
 * query text. When the statement yields a result set, run builds one array AtomValue per row, and
 * each cell is tagged with a type that mapToType picks from the column's JDBC type. The whole
 * result is held in memory before the variable is set, and statements that return no result set,
 * such as updates, leave the result variable untouched.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class SelectDataElement extends DataElementGeneric {
	private static final DataElementFieldDefinition connection=new DataElementFieldDefinition("Connect", ObjectType.Expression, "\"SQLConnection\"");
	private static final DataElementFieldDefinition query=new DataElementFieldDefinition("Query", ObjectType.Expression, "\"Select * from bug_reports\"");
	private static final DataElementFieldDefinition resultVariableName=new DataElementFieldDefinition("ResultVariableName",ObjectType.Expression,"\"ResultName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));
	
	/**
	 * Field indexes for getField; getFieldsCount returns 4 to match.
	 */
	public static final int FIELD_CONNECTION=0;
	public static final int FIELD_QUERY=1;
	public static final int FIELD_RESULT=2;
	public static final int FIELD_RESULT_IS_GLOBAL=3;

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no) {
		case FIELD_CONNECTION:return connection;
		case FIELD_QUERY:return query;
		case FIELD_RESULT:return resultVariableName;
		case FIELD_RESULT_IS_GLOBAL: return resultVariableIsGlobal;
		default:throw new RuntimeException(no+"");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.SQLQuery;
	}

	public SelectDataElement(AutoclickerData data) {
	}
	
	@Override
	public void run(Player player, Memory memory) {
		try {
			Connection con=(Connection)memory.getVariable(calculateString(FIELD_CONNECTION, memory)).getValue();
			Statement statement=con.createStatement();
			String query=calculateString(FIELD_QUERY, memory);
			// execute returns true only when the first result is a ResultSet; for an update count
			// the block is skipped and only the statement is closed.
			if(statement.execute(query)) {
				ResultSet rs=statement.getResultSet();
				ArrayList<AbstractTreeElement> results=new ArrayList<>();
				// The column count is read once; JDBC columns are numbered from 1, hence i+1
				// below.
				int cols=rs.getMetaData().getColumnCount();
				while(rs.next()) {
					List<AbstractTreeElement> row=new ArrayList<>(cols);
					for(int i=0;i<cols;i++) {
						// Example: a table with an INTEGER id and a VARCHAR name gives rows such
						// as [AtomValue(5, Integer), AtomValue("bob", String)].
						int sqlType=rs.getMetaData().getColumnType(i+1);
						ObjectType type=mapToType(sqlType);
						// getObject returns the driver's Java value, or null for SQL NULL; the
						// ObjectType tag is attached without converting that value.
						Object val=rs.getObject(i+1);
						row.add(new AtomValue(val, type));
					}
					results.add(new AtomValue(row, ObjectType.Array));
				}
				String varName=calculateString(FIELD_RESULT, memory);
				// The result is an array of rows and each row is itself an Array AtomValue, so
				// reaching a cell takes two indexes; a query with zero rows still stores an empty
				// array.
				ClickerObject co=new ClickerObject(ObjectType.Array, results, varName);
				memory.setVariable(co, getBoolean(FIELD_RESULT_IS_GLOBAL));
				rs.close();
			}
			statement.close();
		}catch(Exception e) {
			throw new AutoclickerRuntimeException(e);
		}
	}

	/**
	 * Maps a java.sql.Types code to a script ObjectType. Every numeric type listed, floating point
	 * included, maps to Integer, most character types map to String, and dates, times and binary
	 * data map to Other.
	 */
	private ObjectType mapToType(int sqlType) {
		switch(sqlType) {
		case Types.BIGINT:return ObjectType.Integer;
		case Types.BINARY:return ObjectType.Boolean;
		case Types.BIT:return ObjectType.Boolean;
		case Types.BLOB:return ObjectType.Other;
		case Types.BOOLEAN: return ObjectType.Boolean;
		case Types.CHAR: return ObjectType.String;
		case Types.CLOB: return ObjectType.Other;
		case Types.DATALINK: return ObjectType.Other;
		case Types.DATE: return ObjectType.Other;
		case Types.DECIMAL: return ObjectType.Integer;
		case Types.DISTINCT: return ObjectType.Other;
		case Types.OTHER: return ObjectType.Other;
		case Types.DOUBLE: return ObjectType.Integer;
		case Types.FLOAT: return ObjectType.Integer;
		case Types.INTEGER: return ObjectType.Integer;
		case Types.JAVA_OBJECT: return ObjectType.Other;
		case Types.LONGNVARCHAR: return ObjectType.Other;
		case Types.LONGVARBINARY: return ObjectType.Other;
		case Types.LONGVARCHAR: return ObjectType.String;
		case Types.NCHAR: return ObjectType.Other;
		case Types.NCLOB: return ObjectType.Other;
		case Types.NULL: return ObjectType.Other;
		case Types.NUMERIC: return ObjectType.Integer;
		case Types.NVARCHAR: return ObjectType.String;
		case Types.ARRAY: return ObjectType.Other;
		case Types.REAL: return ObjectType.Integer;
		case Types.REF: return ObjectType.Other;
		case Types.ROWID: return ObjectType.Integer;
		case Types.SMALLINT: return ObjectType.Integer;
		case Types.SQLXML: return ObjectType.String;
		case Types.STRUCT: return ObjectType.Other;
		case Types.TIME: return ObjectType.Other;
		case Types.TIMESTAMP: return ObjectType.Other;
		case Types.TINYINT: return ObjectType.Integer;
		case Types.VARBINARY: return ObjectType.Other;
		case Types.VARCHAR: return ObjectType.String;
		}
		// Reached only for codes that no case matches, such as Types.TIME_WITH_TIMEZONE; the
		// message text comes from LangSupportEngine.
		throw new AutoclickerRuntimeException(LangSupportEngine.unknownType(sqlType));
	}

}
